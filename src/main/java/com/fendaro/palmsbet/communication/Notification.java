package com.fendaro.palmsbet.communication;

/**
 * One of the user's notifications as the API sends it. The action is "type:item", as
 * Utils.getActions reads it.
 */
public class Notification implements Listable {
    private Integer id;
    private String title;
    private String content;
    private String action;

    @Override
    public String getName() {
        return title;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getThumb() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }
}
