// Stand-in for Google Play services' com.google.android.gms.maps.model.CircleOptions: what a circle
// is added to the map with (radius in metres).
package com.google.android.gms.maps.model;

public final class CircleOptions {

    private LatLng mCenter;
    private double mRadius;
    private int mStrokeColor = 0xff000000;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    LatLng getCenter() {
        return mCenter;
    }

    double getRadius() {
        return mRadius;
    }

    int getStrokeColor() {
        return mStrokeColor;
    }
}
