package com.fendaro.palmsbet.communication;

import java.util.HashMap;
import java.util.Map;

/**
 * One query parameter of an API request made by the Get*Task classes.
 */
public class QueryParameter {
    public final String name;
    public final String value;

    public QueryParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    static Map<String, String> toMap(QueryParameter... parameters) {
        Map<String, String> map = new HashMap<>();
        for (QueryParameter parameter : parameters) {
            map.put(parameter.name, parameter.value);
        }
        return map;
    }
}
