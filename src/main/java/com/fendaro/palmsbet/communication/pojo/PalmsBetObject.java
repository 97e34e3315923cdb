package com.fendaro.palmsbet.communication.pojo;

import java.util.List;

/**
 * Everything the API's "all" request returns: the app's config, the casinos and the news.
 */
public class PalmsBetObject {
    private Config config;
    private List<Casino> casinos;
    private List<News> news;

    public Config getConfig() {
        return config;
    }

    public List<Casino> getCasinos() {
        return casinos;
    }

    public List<News> getNews() {
        return news;
    }
}
