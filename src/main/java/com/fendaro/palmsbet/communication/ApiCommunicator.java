package com.fendaro.palmsbet.communication;

import android.content.Context;

import com.fendaro.palmsbet.Utils;
import com.fendaro.palmsbet.communication.pojo.News;
import com.fendaro.palmsbet.communication.pojo.PalmsBetObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the app's data from the API and keeps the PalmsBetObject of the last loadAll. Results reach
 * the APIListener on the main thread; a refused request, an unreadable answer or no answer ends in
 * onFail.
 */
public class ApiCommunicator {
    private static ApiCommunicator instance;

    private PalmsBetObject palmsBetObject;

    public interface APIListener {
        void onSuccess(List<Listable> listables);

        void onFail();
    }

    private interface ToListables<T> {
        List<Listable> convert(T body);
    }

    public static synchronized ApiCommunicator getInstance() {
        if (instance == null) {
            instance = new ApiCommunicator();
        }
        return instance;
    }

    /**
     * Null until loadAll has succeeded.
     */
    public PalmsBetObject getPalmsBetObject() {
        return palmsBetObject;
    }

    /**
     * Loads the config, casinos and news, keeps them, and lists the casinos' cities.
     */
    public void loadAll(Context context, APIListener listener) {
        request(RetrofitInitializer.getApi().all(), listener, body -> {
            palmsBetObject = body;
            return cities(body.getCasinos());
        });
    }

    /**
     * Lists the cities of the casinos, one row per city_id, in the order they first appear.
     */
    public void loadCasinos(Context context, APIListener listener) {
        request(RetrofitInitializer.getApi().casinos(new LinkedHashMap<>()), listener, this::cities);
    }

    public void loadNews(Context context, APIListener listener) {
        request(RetrofitInitializer.getApi().news(), listener, news -> {
            List<Listable> listables = new ArrayList<>();
            for (News item : news) {
                item.initImageNames();
                listables.add(item);
            }
            return listables;
        });
    }

    public void loadNotifications(String base64UserName, Context context, APIListener listener) {
        Map<String, String> query = QueryParameter.toMap(new QueryParameter("username", base64UserName));
        request(RetrofitInitializer.getApi().notifications(query), listener, ArrayList::new);
    }

    /**
     * Sends the profile's tags JSON for the stored user name; the listener may be null.
     */
    public void sendTags(APIListener listener, String tagsJson, Context context) throws UnsupportedEncodingException {
        String tags = URLEncoder.encode(tagsJson, "UTF-8");
        request(RetrofitInitializer.getApi().tags(Utils.getUserName(context), tags), listener, body -> new ArrayList<>());
    }

    /**
     * The loaded news item with this id, or null.
     */
    public News getNewsById(String id) {
        if (palmsBetObject != null && palmsBetObject.getNews() != null) {
            for (News news : palmsBetObject.getNews()) {
                if (String.valueOf(news.getId()).equals(id)) {
                    return news;
                }
            }
        }
        return null;
    }

    /**
     * The loaded casino with this id, or null.
     */
    public com.fendaro.palmsbet.communication.pojo.Casino getCasinoById(String id) {
        if (palmsBetObject != null && palmsBetObject.getCasinos() != null) {
            for (com.fendaro.palmsbet.communication.pojo.Casino casino : palmsBetObject.getCasinos()) {
                if (String.valueOf(casino.getId()).equals(id)) {
                    return casino;
                }
            }
        }
        return null;
    }

    private List<Listable> cities(List<com.fendaro.palmsbet.communication.pojo.Casino> casinos) {
        Map<String, Listable> cities = new LinkedHashMap<>();
        for (com.fendaro.palmsbet.communication.pojo.Casino casino : casinos) {
            if (!cities.containsKey(casino.getCity_id())) {
                cities.put(casino.getCity_id(), new ListableCity(casino.getCity_name(), Integer.parseInt(casino.getCity_id())));
            }
        }
        return new ArrayList<>(cities.values());
    }

    private <T> void request(Call<T> call, APIListener listener, ToListables<T> converter) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccess(converter.convert(response.body()));
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
