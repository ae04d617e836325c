/*
 * Solves two problems on an Ellipsoid: finding the end point from a start point, a bearing and a
 * distance, and finding the distance between two points. Both work on reduced latitudes. Each
 * refines one angle by fixed-point iteration until a step changes it by at most TOLERANCE radians
 * or MAX_ITERATIONS passes have run. Each then applies series coefficients built from uSq. The
 * ellipsoid supplies a, b and f, and the results come back as GlobalCoordinates or as a
 * GeodeticCurve that holds only the distance.
 */
package com.sydeto.utils.geo;

/**
 * Geodesic computations on an ellipsoid with Vincenty's formulas (T. Vincenty, "Direct and inverse
 * solutions of geodesics on the ellipsoid with application of nested equations", Survey Review
 * 1975). Bearings are in degrees clockwise from north, distances in metres.
 */
/*package*/ class GeodeticCalculator {

    /**
     * In radians; on WGS84, 1e-12 rad times about 6.4e6 m is roughly 6 micrometres.
     */
    private static final double TOLERANCE = 1e-12;
    /**
     * Because ++iterations is evaluated only while the change still exceeds TOLERANCE, each loop
     * makes at most 200 passes.
     */
    private static final int MAX_ITERATIONS = 200;

    /**
     * Direct problem: the point reached from start after travelling distance metres along the
     * geodesic that leaves start at startBearing.
     */
    GlobalCoordinates calculateEndingGlobalCoordinates(Ellipsoid ellipsoid, GlobalCoordinates start, double startBearing, double distance) {
        double a = ellipsoid.getSemiMajorAxis();
        double b = ellipsoid.getSemiMinorAxis();
        double f = ellipsoid.getFlattening();

        double alpha1 = Math.toRadians(startBearing);
        double sinAlpha1 = Math.sin(alpha1);
        double cosAlpha1 = Math.cos(alpha1);

        // Reduced latitude of the start point.
        double tanU1 = (1 - f) * Math.tan(Math.toRadians(start.getLatitude()));
        double cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1);
        double sinU1 = tanU1 * cosU1;

        // This is the angle on the auxiliary sphere from the equator to the start point along the
        // geodesic; for a start on the equator, tanU1 is 0, so it is 0.
        double sigma1 = Math.atan2(tanU1, cosAlpha1);
        double sinAlpha = cosU1 * sinAlpha1;
        double cosSqAlpha = 1 - sinAlpha * sinAlpha;
        // For WGS84 heading due north (sinAlpha 0), this gives (a² - b²) / b², about 0.00674;
        // heading due east on the equator, it gives 0, so bigA is 1 and bigB is 0.
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));

        // This is the first guess, distance over b·A; when bigB is 0, deltaSigma stays 0 and the
        // loop stops after one pass with this value.
        double sigma = distance / (b * bigA);
        double sinSigma;
        double cosSigma;
        double cos2SigmaM;
        double sigmaPrev;
        int iterations = 0;
        do {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                    - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            sigmaPrev = sigma;
            // Each pass keeps the fixed first term and adds the correction computed from the
            // previous sigma.
            sigma = distance / (b * bigA) + deltaSigma;
        } while (Math.abs(sigma - sigmaPrev) > TOLERANCE && ++iterations < MAX_ITERATIONS);

        // The trigonometric values from the loop belong to the sigma before its last update, so
        // they are recomputed for the final one.
        cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        sinSigma = Math.sin(sigma);
        cosSigma = Math.cos(sigma);

        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
        double latitude2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
                (1 - f) * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
        double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);
        double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
        double l = lambda - (1 - c) * f * sinAlpha
                * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));

        // The longitude is the start longitude plus the offset in degrees; no wrapping into a
        // range is applied.
        return new GlobalCoordinates(Math.toDegrees(latitude2), start.getLongitude() + Math.toDegrees(l));
    }

    /**
     * Inverse problem: the geodesic between two points. For nearly antipodal points, where the
     * iteration does not settle, the last iterate is used.
     */
    GeodeticCurve calculateGeodeticCurve(Ellipsoid ellipsoid, GlobalCoordinates start, GlobalCoordinates end) {
        double a = ellipsoid.getSemiMajorAxis();
        double b = ellipsoid.getSemiMinorAxis();
        double f = ellipsoid.getFlattening();

        // The difference is used as given; since only its sine and cosine enter sigma, -340° and
        // +20° lead to the same distance.
        double l = Math.toRadians(end.getLongitude() - start.getLongitude());
        double tanU1 = (1 - f) * Math.tan(Math.toRadians(start.getLatitude()));
        double cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1);
        double sinU1 = tanU1 * cosU1;
        double tanU2 = (1 - f) * Math.tan(Math.toRadians(end.getLatitude()));
        double cosU2 = 1 / Math.sqrt(1 + tanU2 * tanU2);
        double sinU2 = tanU2 * cosU2;

        // The first guess is the longitude difference itself, which is exact on a sphere.
        double lambda = l;
        double lambdaPrev;
        double sinSigma;
        double cosSigma;
        double sigma;
        double cosSqAlpha;
        double cos2SigmaM;
        int iterations = 0;
        do {
            double sinLambda = Math.sin(lambda);
            double cosLambda = Math.cos(lambda);
            double t1 = cosU2 * sinLambda;
            double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
            if (sinSigma == 0) {
                // The same point.
                return new GeodeticCurve(0);
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            // On the equator cosSqAlpha is zero and the term drops out.
            cos2SigmaM = cosSqAlpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
            double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            lambdaPrev = lambda;
            lambda = l + (1 - c) * f * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaPrev) > TOLERANCE && ++iterations < MAX_ITERATIONS);

        // This uses cosSqAlpha, sigma, sinSigma, cosSigma and cos2SigmaM from the last pass of the
        // loop.
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));

        // The result is b·A·(sigma − deltaSigma), in metres because b is in metres.
        return new GeodeticCurve(b * bigA * (sigma - deltaSigma));
    }
}
