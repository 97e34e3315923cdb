/*
 * Stand-in for the Google Maps SDK (com.google.android.libraries.maps), which no registry serves
 * here: just the members CasinoProfile calls. It draws no map; SupportMapFragment shows a plain
 * panel and hands out one GoogleMap that keeps what the app puts on it.
 */
package com.google.android.libraries.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType;
    private CameraUpdate camera;
    private final List<Marker> markers = new ArrayList<>();

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** With no tiles to load, the map counts as loaded at once; the callback runs on the main thread. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public int getMapType() {
        return mapType;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
