// Stand-in for Google Play services' com.google.android.gms.maps.model.Circle: a circle shown on a
// map (the map keeps it in its list of circles until it is removed).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final LatLng mCenter;
    private final int mStrokeColor;
    private final Collection<Circle> mShownOn;
    private double mRadius;

    public Circle(CircleOptions options, Collection<Circle> shownOn) {
        mCenter = options.getCenter();
        mRadius = options.getRadius();
        mStrokeColor = options.getStrokeColor();
        mShownOn = shownOn;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public void remove() {
        mShownOn.remove(this);
    }
}
