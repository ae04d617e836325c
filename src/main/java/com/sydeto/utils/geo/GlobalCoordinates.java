/*
 * Holds a latitude and longitude pair that canonicalize folds into range on construction and after
 * every setter, so (100, 10) and (80, -170) end up as the same stored pair and compare, hash and
 * test equal. Ordering goes by longitude first, then latitude, and toString prints hemisphere
 * letters instead of signs.
 */
package com.sydeto.utils.geo;

import java.io.Serializable;

/*package*/ class GlobalCoordinates implements Comparable<GlobalCoordinates>,Serializable {

    /**
     * bring all coordinates in regular range considering all possible values
     */
    private void canonicalize() {

        //latitude
        mLatitude = (mLatitude + 180) % 360; //now it's -360 to 360
        // Java's % keeps the sign of the dividend, so negative results need this shift.
        if (mLatitude < 0)
            mLatitude += 360; //now it's 0 to 360
        mLatitude = mLatitude - 180; //now it's -180 to 180
        // Passing a pole, for example latitude 100 with longitude 10, reflects the latitude to 80
        // and moves the longitude to the opposite meridian, 190, which the longitude step below
        // turns into -170.
        if (mLatitude > 90) //check similar to 91
        {
            mLatitude = 180 - mLatitude; //now it's -90 to 90
            mLongitude += 180;
        } else if (mLatitude < -90) //check similar to -91
        {
            mLatitude = -180 - mLatitude; //now it's -90 to 90
            mLongitude += 180;
        }

        //longitude
        mLongitude = (mLongitude + 180) % 360; //now it's -360 to 360
        // Using <= maps both -180 and 180 to 180, so the stored longitude lies in (-180, 180] and
        // the latitude in [-90, 90].
        if (mLongitude <= 0)
            mLongitude += 360; //now it's positive
        mLongitude = mLongitude - 180; //now it's range of -180 to 180

    }

    private double mLatitude;
    private double mLongitude;

    GlobalCoordinates(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        canonicalize();
    }


    double getLatitude() {
        return mLatitude;
    }

    /**
     * Setting one coordinate re-folds both, so setLatitude(100) also shifts the stored longitude
     * by 180.
     */
    void setLatitude(double latitude) {
        mLatitude = latitude;
        canonicalize();
    }

    double getLongitude() {
        return mLongitude;
    }

    void setLongitude(double longitude) {
        mLongitude = longitude;
        canonicalize();
    }

    @Override
    public int compareTo(GlobalCoordinates other) {
        int retval;
        if (mLongitude < other.mLongitude)
            retval = -1;
        else if (mLongitude > other.mLongitude)
            retval = 1;
        else if (mLatitude < other.mLatitude)
            retval = -1;
        else if (mLatitude > other.mLatitude)
            retval = 1;
        else
            retval = 0;

        return retval;
    }

    /**
     * Equal coordinates give equal products and so equal hashes, which keeps this consistent with
     * equals.
     */
    public int hashCode() {
        // good enough for most practical cases.
        return (int) ((mLongitude * mLatitude * 1000000.0 + 1021.0)) * 1000033;
    }

    public boolean equals(Object obj) {
        boolean retval = false;

        if (obj instanceof GlobalCoordinates) {
            GlobalCoordinates other = (GlobalCoordinates) obj;
            retval = (mLongitude == other.mLongitude) && (mLatitude == other.mLatitude);
        }

        return retval;
    }

    /**
     * Prints absolute values with hemisphere letters and a trailing semicolon, so latitude -33.5
     * and longitude 151.2 give 33.5S;151.2E;, and zero counts as N or E.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(Math.abs(mLatitude));
        buffer.append(mLatitude >= 0 ? 'N' : 'S');
        buffer.append(';');
        buffer.append(Math.abs(mLongitude));
        buffer.append(mLongitude >= 0 ? 'E' : 'W');
        buffer.append(';');

        return buffer.toString();
    }
}
