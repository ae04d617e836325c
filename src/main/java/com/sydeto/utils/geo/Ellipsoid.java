package com.sydeto.utils.geo;

/**
 * A reference ellipsoid, given by its semi-major axis in metres and its flattening.
 */
/*package*/ class Ellipsoid {

    /** The WGS84 ellipsoid used by GPS and by the map. */
    static final Ellipsoid WGS84 = new Ellipsoid(6378137.0, 1 / 298.257223563);

    private final double mSemiMajorAxis;
    private final double mFlattening;
    private final double mSemiMinorAxis;

    private Ellipsoid(double semiMajorAxis, double flattening) {
        mSemiMajorAxis = semiMajorAxis;
        mFlattening = flattening;
        // b = a(1 - f); for WGS84 this is about 6356752.314 m.
        mSemiMinorAxis = (1 - flattening) * semiMajorAxis;
    }

    double getSemiMajorAxis() {
        return mSemiMajorAxis;
    }

    double getSemiMinorAxis() {
        return mSemiMinorAxis;
    }

    double getFlattening() {
        return mFlattening;
    }
}
