package com.fendaro.palmsbet.communication;

import com.fendaro.palmsbet.R;

/**
 * A city of the main list, made from the loaded casinos' city_id and city_name.
 */
public class ListableCity implements Listable {
    private final String name;
    private final Integer id;

    public ListableCity(String name, Integer id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getThumb() {
        return String.valueOf(R.drawable.palms);
    }
}
