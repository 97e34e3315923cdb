/*
 * Shows the terms text. When online, GetTermsTask fetches the content and the first string it
 * returns is loaded into the WebView as HTML. When offline, a dialog is shown, and dismissing it
 * closes the screen.
 */
package com.fendaro.palmsbet;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.fendaro.palmsbet.communication.GetTermsTask;

import java.util.List;

public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final WebView webView = findViewById(R.id.webView);

        if (IsNetworkConnected(this)) {
            new GetTermsTask() {
                @Override
                protected void handleResult(List<String> content) {
                    // Only the first entry of the result is shown. The empty base URL gives the
                    // HTML no base for relative links.
                    webView.loadDataWithBaseURL("", content.get(0), "text/html", "UTF-8", "");
                }
            }.execute();
        } else {
            displayConnectivityDialog(this, getString(R.string.network_problem), getString(R.string.try_again_later));
        }
    }

    @Override
    protected void handleConnectivityErrorDismissal() {
        finish();
    }
}
