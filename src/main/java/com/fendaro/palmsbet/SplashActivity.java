/*
 * Acts as the entry screen: it loads all API data with ApiCommunicator.loadAll, and on success
 * starts MainListActivity and closes itself. Any notification extras it was started with are
 * passed on. Without a network connection it shows a dialog instead, and dismissing that dialog
 * closes the screen.
 */
package com.fendaro.palmsbet;

import android.content.Intent;
import android.os.Bundle;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.Listable;

import java.util.List;

public class SplashActivity extends BaseActivity implements ApiCommunicator.APIListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (IsNetworkConnected(this)) {
            // The activity is both the context and the listener, so the result comes back through
            // onSuccess or onFail.
            ApiCommunicator.getInstance().loadAll(this, this);
        } else {
            displayConnectivityDialog(this, getString(R.string.network_problem), getString(R.string.try_again_later));
        }
    }

    @Override
    protected void handleConnectivityErrorDismissal() {
        finish();
    }

    @Override
    public void onSuccess(List<Listable> listables) {
        // The extras are null when the app is opened normally rather than from a notification.
        // They are passed on unchanged.
        String category = getIntent().getStringExtra(PalmsBetApplication.INTENT_CATEGORY);
        String actionItem = getIntent().getStringExtra(PalmsBetApplication.INTENT_ACTION_ITEM);
        String title = getIntent().getStringExtra(PalmsBetApplication.INTENT_TITLE);
        String body = getIntent().getStringExtra(PalmsBetApplication.INTENT_BODY);

        Intent intent = new Intent(this, MainListActivity.class);
        intent.putExtra(PalmsBetApplication.INTENT_CATEGORY, category);
        intent.putExtra(PalmsBetApplication.INTENT_ACTION_ITEM, actionItem);
        intent.putExtra(PalmsBetApplication.INTENT_TITLE, title);
        intent.putExtra(PalmsBetApplication.INTENT_BODY, body);
        startActivity(intent);

        // Finishing here means pressing back from the list does not return to the splash screen.
        finish();

    }

    /**
     * A failed load does nothing, so the splash screen stays up.
     */
    @Override
    public void onFail() {
    }
}
