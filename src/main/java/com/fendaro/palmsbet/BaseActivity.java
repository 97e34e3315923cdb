/*
 * Gives activities a shared way to check for an active network connection and to show a
 * connectivity alert. Pressing OK dismisses the alert and then calls the subclass hook
 * handleConnectivityErrorDismissal.
 */
package com.fendaro.palmsbet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the application handling
 * check for network errors.
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds only the most recently shown dialog, so hideConnectivityDialog can dismiss that one
     * and no earlier one.
     */
    private AlertDialog connectivityDialog;

    /**
     * Returns false for a null context or when there is no active network. Returns true only when
     * the active network reports that it is connected.
     */
    protected boolean IsNetworkConnected(Context context) {

        boolean connected = false;
        if (context != null) {
            ConnectivityManager co = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = co.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;

    }

    public void displayConnectivityDialog(Context con, String title, String message) {

        connectivityDialog = new AlertDialog.Builder(con).create();

        connectivityDialog.setTitle(title);
        connectivityDialog.setMessage(message);

        connectivityDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            connectivityDialog.dismiss();
            handleConnectivityErrorDismissal();
        });

        connectivityDialog.show();
    }

    public void hideConnectivityDialog(Context context) {
        if (connectivityDialog != null) {
            connectivityDialog.dismiss();
        }
    }

    protected abstract void handleConnectivityErrorDismissal();
}
