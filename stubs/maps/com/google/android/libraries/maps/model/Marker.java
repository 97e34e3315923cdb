/*
 * Stand-in for the Google Maps SDK (com.google.android.libraries.maps), which no registry serves
 * here: just the members CasinoProfile calls. It draws no map; SupportMapFragment shows a plain
 * panel and hands out one GoogleMap that keeps what the app puts on it.
 */
package com.google.android.libraries.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
