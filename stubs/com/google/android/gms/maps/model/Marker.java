// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a marker shown on a
// map (the map keeps it in its list of markers until it is removed).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final String mId;
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final String mTitle;
    private final String mSnippet;
    private final Collection<Marker> mShownOn;

    public Marker(String id, MarkerOptions options, Collection<Marker> shownOn) {
        mId = id;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mShownOn = shownOn;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void remove() {
        mShownOn.remove(this);
    }
}
