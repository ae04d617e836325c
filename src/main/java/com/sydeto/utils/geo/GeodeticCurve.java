package com.sydeto.utils.geo;

/**
 * The geodesic between two points on an ellipsoid.
 */
/*package*/ class GeodeticCurve {

    private final double mEllipsoidalDistance;

    /**
     * Distance in metres; the calculator passes 0 for coincident points.
     */
    GeodeticCurve(double ellipsoidalDistance) {
        mEllipsoidalDistance = ellipsoidalDistance;
    }

    /**
     * The length of the geodesic in metres.
     */
    double getEllipsoidalDistance() {
        return mEllipsoidalDistance;
    }
}
