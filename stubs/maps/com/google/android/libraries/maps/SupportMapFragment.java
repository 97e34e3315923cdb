/*
 * Stand-in for the Google Maps SDK (com.google.android.libraries.maps), which no registry serves
 * here: just the members CasinoProfile calls. It draws no map; SupportMapFragment shows a plain
 * panel and hands out one GoogleMap that keeps what the app puts on it.
 */
package com.google.android.libraries.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View panel = new View(inflater.getContext());
        panel.setBackgroundColor(Color.LTGRAY);
        return panel;
    }

    /** Hands the map to the callback on the main thread, as the SDK does once the map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
