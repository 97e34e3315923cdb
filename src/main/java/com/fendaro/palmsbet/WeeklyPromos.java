/*
 * Builds the weekly promo screen by hand in a LinearLayout. For each day it filters the casino's
 * weeklyPromos and sorts them, then appends a bold day header followed by one inflated
 * promo_layout row per promo. The parcelled "casino" extra is required, since casino.name is read
 * with no null check.
 */
package com.fendaro.palmsbet;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fendaro.palmsbet.communication.Casino;
import com.fendaro.palmsbet.communication.WeeklyPromo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The week's promos of the casino in the "casino" extra, by day from Monday to Sunday, each day's
 * sorted by start time. Days with no promo are left out.
 */
public class WeeklyPromos extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_promos);
        Casino casino = getIntent().getParcelableExtra("casino");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(casino.name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Utils.getPrimaryBackground());

        LinearLayout days = findViewById(R.id.weekly_promos);
        // There are seven passes, one per day, and each one scans the whole promo list.
        for (int i = 0; i < 7; i++) {
            // Calendar.MONDAY is 2, so this runs 2, 3, ... 7, then 1 (Sunday).
            int day = (Calendar.MONDAY - 1 + i) % 7 + 1;
            List<WeeklyPromo> forDay = new ArrayList<>();
            for (WeeklyPromo p : casino.weeklyPromos) {
                // Because day uses Calendar numbering, WeeklyPromo.day must use it too: 1 for
                // Sunday up to 7 for Saturday.
                if (p.day == day) {
                    forDay.add(p);
                }
            }
            if (forDay.isEmpty()) {
                continue;
            }
            // Start times are compared as text, which matches clock order when every time is
            // zero-padded the same way, so "09:00:00" comes before "18:30:00".
            Collections.sort(forDay, (l, r) -> l.startTime.compareTo(r.startTime));

            TextView dayName = new TextView(this);
            // Utils.getDayName reads the days array at day - 1, so Sunday (1) reads entry 0.
            dayName.setText(Utils.getDayName(this, day).toUpperCase());
            dayName.setTypeface(Typeface.DEFAULT_BOLD);
            days.addView(dayName);
            for (WeeklyPromo p : forDay) {
                // The row is inflated with days as parent but not attached, so its layout
                // parameters come from the LinearLayout. The hours below keep the first five
                // characters of each time, so "09:00:00" shows as "09:00", and a shorter string
                // throws.
                View row = getLayoutInflater().inflate(R.layout.promo_layout, days, false);
                ((TextView) row.findViewById(R.id.name)).setText(p.name);
                ((TextView) row.findViewById(R.id.working_hours)).setText(p.startTime.substring(0, 5) + " - " + p.endTime.substring(0, 5));
                days.addView(row);
            }
        }
    }

    @Override
    protected void handleConnectivityErrorDismissal() {
    }
}
