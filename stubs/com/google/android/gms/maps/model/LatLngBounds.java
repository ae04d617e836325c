// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLngBounds: a box aligned
// with latitude and longitude, from its southwest to its northeast corner (a box whose west edge has
// a greater longitude than its east edge crosses the 180th meridian). Parcelable, as it travels in
// Intents.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * equals and hashCode are not overridden, so two boxes with the same corners are unequal here,
 * unlike the real class, which compares the corners.
 */
public final class LatLngBounds implements Parcelable {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * There is no check here, so a southwest latitude above the northeast one is kept, where the
     * real class throws IllegalArgumentException.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && containsLongitude(southwest.longitude, northeast.longitude, point.longitude);
    }

    public LatLngBounds including(LatLng point) {
        return new Builder().include(southwest).include(northeast).include(point).build();
    }

    public LatLng getCenter() {
        double west = southwest.longitude;
        double east = northeast.longitude;
        if (east < west) {
            east += 360;
        }
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (west + east) / 2);
    }

    private static boolean containsLongitude(double west, double east, double longitude) {
        if (west <= east) {
            return longitude >= west && longitude <= east;
        }
        return longitude >= west || longitude <= east;
    }

    /** Degrees to go east from {@code from} to reach {@code to}, in [0, 360). */
    private static double eastwardSpan(double from, double to) {
        return ((to - from) % 360 + 360) % 360;
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(southwest.latitude);
        out.writeDouble(southwest.longitude);
        out.writeDouble(northeast.latitude);
        out.writeDouble(northeast.longitude);
    }

    public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
        @Override
        public LatLngBounds createFromParcel(Parcel in) {
            LatLng southwest = new LatLng(in.readDouble(), in.readDouble());
            LatLng northeast = new LatLng(in.readDouble(), in.readDouble());
            return new LatLngBounds(southwest, northeast);
        }

        @Override
        public LatLngBounds[] newArray(int size) {
            return new LatLngBounds[size];
        }
    };

    /** Grows the smallest box around the included points; each longitude widens it the shorter way. */
    public static final class Builder {

        private double mSouth = Double.POSITIVE_INFINITY;
        private double mNorth = Double.NEGATIVE_INFINITY;
        private double mWest = Double.NaN;
        private double mEast = Double.NaN;

        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(mWest)) {
                mWest = longitude;
                mEast = longitude;
            } else if (!containsLongitude(mWest, mEast, longitude)) {
                if (eastwardSpan(longitude, mWest) < eastwardSpan(mEast, longitude)) {
                    mWest = longitude;
                } else {
                    mEast = longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(mWest)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
