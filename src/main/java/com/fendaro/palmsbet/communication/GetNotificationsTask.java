package com.fendaro.palmsbet.communication;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Fetches the notifications of the user named by the "username" parameter (Base64). A refused
 * request or no answer calls nothing.
 */
public abstract class GetNotificationsTask extends AsyncTask<QueryParameter, Void, List<Notification>> {

    @Override
    protected List<Notification> doInBackground(QueryParameter... parameters) {
        try {
            Response<List<Notification>> response = RetrofitInitializer.getApi().notifications(QueryParameter.toMap(parameters)).execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Notification> result) {
        if (result != null) {
            handleResult(result);
        }
    }

    protected abstract void handleResult(List<Notification> result);
}
