package com.fendaro.palmsbet;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.pojo.PalmsBetObject;

/**
 * First screen for a user who is not logged in: the config's welcome title and text over the
 * welcome gradient, with a way to log in and a way on without it. It closes once a login succeeds.
 */
public class WelcomeActivity extends BaseActivity {
    private static final int LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViewById(R.id.welcome_layout).setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{PalmsBetApplication.getWelcomeGradientStart(), PalmsBetApplication.getWelcomeGradientEnd()}));

        PalmsBetObject palmsBetObject = ApiCommunicator.getInstance().getPalmsBetObject();
        if (palmsBetObject != null) {
            ((TextView) findViewById(R.id.welcome_title)).setText(palmsBetObject.getConfig().getWelcomeTitle());
            ((TextView) findViewById(R.id.welcome_text)).setText(palmsBetObject.getConfig().getWelcomeText());
        }

        findViewById(R.id.welcome_login).setOnClickListener(v -> startActivityForResult(new Intent(this, LoginActivity.class), LOGIN));
        findViewById(R.id.welcome_continue).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN && Utils.getUser(this) != null) {
            finish();
        }
    }

    @Override
    protected void handleConnectivityErrorDismissal() {
    }
}
