package com.fendaro.palmsbet.communication.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named jackpot and its lines. Serializable, so that it travels in communication.Casino's Parcel.
 */
public class Jackpot implements Serializable {
    private String name;
    private ArrayList<JackpotValue> lines;

    public String getName() {
        return name;
    }

    public ArrayList<JackpotValue> getLines() {
        return lines;
    }
}
