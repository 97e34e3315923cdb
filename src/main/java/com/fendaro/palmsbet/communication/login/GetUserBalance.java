/*
 * Asks the API for the balances of one session token in doInBackground and hands back the "result"
 * array. On failure, doInBackground saves a code and a message in fields, and onPostExecute, which
 * runs on the main thread, passes them to onError. Unlike ChangePassword, onError here is reached
 * from the main thread.
 */
package com.fendaro.palmsbet.communication.login;

import android.content.Context;
import android.os.AsyncTask;

import com.fendaro.palmsbet.PalmsBetApplication;
import com.fendaro.palmsbet.R;
import com.fendaro.palmsbet.communication.RetrofitInitializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Fetches the balances of a session: one JSON object per casino. On an error answer onPostExecute
 * gets null and calls onError with the API's message and code ("RMA003": the session is unknown,
 * the user is logged out).
 */
public class GetUserBalance extends AsyncTask<Void, Void, JSONArray> {
    private final String sessionToken;
    /**
     * Written on the worker thread and read in onPostExecute. A null errorCode means no failure
     * was recorded.
     */
    private String errorMessage;
    private String errorCode;

    public GetUserBalance(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        try {
            Response<ResponseBody> response = RetrofitInitializer.getApi().balance(sessionToken).execute();
            JSONObject json = new JSONObject((response.isSuccessful() ? response.body() : response.errorBody()).string());
            if (json.has("result")) {
                return json.getJSONArray("result");
            }
            JSONObject error = json.getJSONObject("error");
            // optString gives "" when "code" is absent, so errorCode is still non-null and onError
            // still fires.
            errorCode = error.optString("code");
            errorMessage = error.getJSONObject("data").getJSONObject("status").getString("msg");
        } catch (IOException | JSONException e) {
            Context context = PalmsBetApplication.getAppContext();
            // An empty code sets network and parse failures apart from codes the API sends, such
            // as "RMA003".
            errorCode = "";
            errorMessage = context.getString(R.string.network_problem) + ". " + context.getString(R.string.try_again_later);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        // A subclass that overrides onPostExecute to use the balances must call super, or onError
        // never runs.
        if (result == null && errorCode != null) {
            onError(errorMessage, errorCode);
        }
    }

    public void onError(String message, String code) {
    }
}
