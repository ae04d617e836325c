// Stand-in for Google Play services' com.google.android.gms.maps.Projection: converts between the
// map's screen pixels and the world for one camera position and map size, with the Web Mercator
// projection of the map tiles (a world 256 pixels wide at zoom 0, twice as wide at each zoom level).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final float MAX_ZOOM = 21;
    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final LatLng mTarget;
    private final double mWorldSize;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mTarget = camera.target;
        mWorldSize = TILE_SIZE * Math.pow(2, Math.max(camera.zoom, minZoom(width, height)));
        mWidth = width;
        mHeight = height;
    }

    /**
     * The real CameraPosition also has tilt and bearing. Here the camera always looks straight
     * down with north up, so neither enters the sums.
     */
    public Point toScreenLocation(LatLng location) {
        double dx = (x(location.longitude) - x(mTarget.longitude)) * mWorldSize;
        // The shorter way round the world.
        dx = ((dx + mWorldSize / 2) % mWorldSize + mWorldSize) % mWorldSize - mWorldSize / 2;
        double dy = (y(location.latitude) - y(mTarget.latitude)) * mWorldSize;
        return new Point((int) Math.round(mWidth / 2. + dx), (int) Math.round(mHeight / 2. + dy));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(locationAt(0, mHeight), locationAt(mWidth, 0)));
    }

    private LatLng locationAt(double screenX, double screenY) {
        double worldX = x(mTarget.longitude) + (screenX - mWidth / 2.) / mWorldSize;
        double worldY = y(mTarget.latitude) + (screenY - mHeight / 2.) / mWorldSize;
        return new LatLng(latitude(worldY), worldX * 360 - 180);
    }

    /**
     * The camera that shows bounds whole and as large as they fit in a map of width x height pixels
     * less padding on each side, centred on them.
     */
    static CameraPosition cameraFor(LatLngBounds bounds, int width, int height, int padding) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        if (east < west) {
            east += 360;
        }
        double north = y(bounds.northeast.latitude);
        double south = y(bounds.southwest.latitude);
        double zoomX = log2(Math.max(1, width - 2 * padding) / (TILE_SIZE * (east - west) / 360));
        double zoomY = log2(Math.max(1, height - 2 * padding) / (TILE_SIZE * (south - north)));
        float zoom = (float) Math.min(MAX_ZOOM, Math.max(minZoom(width, height), Math.min(zoomX, zoomY)));
        return new CameraPosition(new LatLng(latitude((north + south) / 2), (west + east) / 2), zoom);
    }

    /** The zoom below which the world would no longer fill a map of this size. */
    private static double minZoom(int width, int height) {
        return Math.max(0, log2(Math.max(width, height) / TILE_SIZE));
    }

    /** Longitude to the fraction of the world's width, from the 180th meridian eastwards. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to the fraction of the world's height, from the north edge downwards. */
    private static double y(double latitude) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / (2 * Math.PI);
    }

    private static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
