// Stand-in for Google Play services' com.google.android.gms.maps.model.VisibleRegion: the part of
// the world the map shows, as the smallest box around it (latLngBounds).
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    /**
     * The real class also holds the corner points nearLeft, nearRight, farLeft and farRight. This
     * one holds only the bounds.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
