/*
 * Stand-in for the Google Maps SDK (com.google.android.libraries.maps), which no registry serves
 * here: just the members CasinoProfile calls. It draws no map; SupportMapFragment shows a plain
 * panel and hands out one GoogleMap that keeps what the app puts on it.
 */
package com.google.android.libraries.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
