/*
 * Holds a jackpot list. The getter returns the stored list itself, so a caller that edits it
 * changes this holder.
 */
package com.fendaro.palmsbet.communication.pojo;

import java.util.ArrayList;

/**
 * Holds the jackpots that CasinoProfile shows.
 */
public class DCasino {
    private ArrayList<Jackpot> jackpots;

    public ArrayList<Jackpot> getJackpots() {
        return jackpots;
    }

    public void setJackpots(ArrayList<Jackpot> jackpots) {
        this.jackpots = jackpots;
    }
}
