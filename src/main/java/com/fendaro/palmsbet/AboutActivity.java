/*
 * Sets up the about screen with a toolbar in the app's primary background colour and an up arrow,
 * then fills one text view with the app name above the version line built from
 * BuildConfig.VERSION_NAME.
 */
package com.fendaro.palmsbet;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls rely on setSupportActionBar having run first, because the action bar they
        // change is the toolbar installed there.
        getSupportActionBar().setTitle(R.string.about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Utils.getPrimaryBackground());

        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + "\n"
                + getString(R.string.version, BuildConfig.VERSION_NAME));
    }

    /**
     * Left empty, so this screen does nothing extra when a connectivity error is dismissed.
     */
    @Override
    protected void handleConnectivityErrorDismissal() {
    }
}
