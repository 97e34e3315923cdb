/*
 * Runs one password change off the main thread, using the stored session from
 * Utils.getUser(context) together with the old and new passwords. The API's JSON answer decides
 * the result: a "result" key means success, and anything else ends in onError and false. onError
 * does nothing unless a subclass overrides it.
 */
package com.fendaro.palmsbet.communication.login;

import android.content.Context;
import android.os.AsyncTask;

import com.fendaro.palmsbet.R;
import com.fendaro.palmsbet.Utils;
import com.fendaro.palmsbet.communication.RetrofitInitializer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Changes the stored user's password. onPostExecute gets true on success; on failure onError gets
 * the API's message first, called from the background thread.
 */
public class ChangePassword extends AsyncTask<Void, Void, Boolean> {
    private final String oldPassword;
    private final String newPassword;
    private final Context context;

    public ChangePassword(String oldPassword, String newPassword, Context context) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Response<ResponseBody> response = RetrofitInitializer.getApi().changePassword(Utils.getUser(context), oldPassword, newPassword).execute();
            // For a non-2xx status the error body is parsed instead, so the API's error JSON is
            // still read rather than lost.
            JSONObject json = new JSONObject((response.isSuccessful() ? response.body() : response.errorBody()).string());
            if (json.has("result")) {
                return true;
            }
            // A missing step in error.data.status.msg throws JSONException. The catch below then
            // shows the generic network text instead of the API's message.
            onError(json.getJSONObject("error").getJSONObject("data").getJSONObject("status").getString("msg"));
        } catch (IOException | JSONException e) {
            // Both a failed connection and unparsable JSON lead here. The message is the two
            // string resources joined by ". ".
            onError(context.getString(R.string.network_problem) + ". " + context.getString(R.string.try_again_later));
        }
        return false;
    }

    /**
     * It runs on the worker thread, so an override that touches views has to hand the work to the
     * main thread.
     */
    public void onError(String message) {
    }
}
