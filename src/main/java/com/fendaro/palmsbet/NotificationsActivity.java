/*
 * Lists the current user's notifications, fetched once in onCreate by a GetNotificationsTask keyed
 * by the Base64-encoded username. Without a network connection, a connectivity dialog is shown
 * instead of fetching. Results are copied into a ListAdapter, and tapping a row does nothing on
 * this screen.
 */
package com.fendaro.palmsbet;

import android.os.Bundle;
import android.util.Base64;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendaro.palmsbet.communication.GetNotificationsTask;
import com.fendaro.palmsbet.communication.Listable;
import com.fendaro.palmsbet.communication.Notification;
import com.fendaro.palmsbet.communication.QueryParameter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends BaseActivity implements ListAdapter.ListSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setTitle(R.string.notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final RecyclerView mRecyclerView = findViewById(R.id.notifications_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        try {
            // The fetch starts only when a connection is reported; otherwise the list stays empty
            // and the dialog explains why.
            if (IsNetworkConnected(this)) {
                new GetNotificationsTask() {
                    @Override
                    protected void handleResult(List<Notification> res) {
                        // The copy is needed because a List<Notification> cannot be passed where a
                        // List<Listable> is expected.
                        List<Listable> toDisplay = new ArrayList<>();
                        for (Notification notification : res) {
                            toDisplay.add(notification);
                        }
                        mRecyclerView.setAdapter(new ListAdapter(toDisplay, NotificationsActivity.this));
                    }
                }.execute(new QueryParameter("username", Base64.encodeToString(Utils.getUserName(this).getBytes("UTF-8"), Base64.DEFAULT)));
            } else {
                displayConnectivityDialog(this, getString(R.string.network_problem), getString(R.string.try_again_later));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(List<Listable> items, Listable item) {
    }

    @Override
    protected void handleConnectivityErrorDismissal() {

    }
}
