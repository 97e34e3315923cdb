package com.fendaro.palmsbet.communication.login;

import android.os.AsyncTask;

import com.fendaro.palmsbet.communication.RetrofitInitializer;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Logs in. onPostExecute gets the API's JSON answer as it is: {"result":{"session_token":…}} or
 * {"error":{"data":{"status":{"msg":…}}}}; null when there was no answer.
 */
public class GetSession extends AsyncTask<Void, Void, String> {
    private final String username;
    private final String password;

    public GetSession(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            Response<ResponseBody> response = RetrofitInitializer.getApi().login(username, password).execute();
            return (response.isSuccessful() ? response.body() : response.errorBody()).string();
        } catch (IOException e) {
            return null;
        }
    }
}
