/*
 * Runs the casinos request synchronously on the AsyncTask's worker thread and converts each API
 * casino with Utils.generateCasino. The list is then delivered on the main thread through
 * onPostExecute. Subclasses supply handleResult, and the parameters passed to execute become the
 * request's query map.
 */
package com.fendaro.palmsbet.communication;

import android.os.AsyncTask;

import com.fendaro.palmsbet.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Fetches the casinos and hands them to handleResult as communication.Casino objects. A refused
 * request or no answer calls nothing.
 */
public abstract class GetCasinosTask extends AsyncTask<QueryParameter, Void, List<Casino>> {

    @Override
    protected List<Casino> doInBackground(QueryParameter... parameters) {
        try {
            Response<List<com.fendaro.palmsbet.communication.pojo.Casino>> response =
                    RetrofitInitializer.getApi().casinos(QueryParameter.toMap(parameters)).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            List<Casino> casinos = new ArrayList<>();
            for (com.fendaro.palmsbet.communication.pojo.Casino casino : response.body()) {
                casinos.add(Utils.generateCasino(casino));
            }
            return casinos;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Casino> result) {
        if (result != null) {
            handleResult(result);
        }
    }

    protected abstract void handleResult(List<Casino> result);
}
