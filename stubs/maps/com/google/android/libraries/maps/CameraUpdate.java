/*
 * Stand-in for the Google Maps SDK (com.google.android.libraries.maps), which no registry serves
 * here: just the members CasinoProfile calls. It draws no map; SupportMapFragment shows a plain
 * panel and hands out one GoogleMap that keeps what the app puts on it.
 */
package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.LatLng;

public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
