/*
 * Downloads the terms page synchronously in the background, reads its whole body as a string, and
 * passes it to handleResult on the main thread wrapped in a one-item list.
 */
package com.fendaro.palmsbet.communication;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Fetches the terms; handleResult gets the HTML as its only string. A refused request or no answer
 * calls nothing.
 */
public abstract class GetTermsTask extends AsyncTask<QueryParameter, Void, List<String>> {

    @Override
    protected List<String> doInBackground(QueryParameter... parameters) {
        try {
            Response<ResponseBody> response = RetrofitInitializer.getApi().terms(QueryParameter.toMap(parameters)).execute();
            // string() reads the body through to the end and closes it. A null body throws a
            // NullPointerException, which the RuntimeException catch below handles.
            return response.isSuccessful() ? Collections.singletonList(response.body().string()) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> result) {
        if (result != null) {
            handleResult(result);
        }
    }

    protected abstract void handleResult(List<String> result);
}
