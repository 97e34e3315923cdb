package com.fendaro.palmsbet.communication.pojo;

import java.io.Serializable;

/**
 * One line of a jackpot. The value is shown as the API formats it.
 */
public class JackpotValue implements Serializable {
    private String name;
    private String value;
    private String currency;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }
}
