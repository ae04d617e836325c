// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a camera move, made
// by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng mTarget;
    private final LatLngBounds mBounds;
    private final int mWidth;
    private final int mHeight;
    private final int mPadding;

    /** A move of the target that keeps the zoom. */
    CameraUpdate(LatLng target) {
        this(target, null, 0, 0, 0);
    }

    /** A move that frames bounds; width and height 0 stand for the map's own size. */
    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this(null, bounds, width, height, padding);
    }

    private CameraUpdate(LatLng target, LatLngBounds bounds, int width, int height, int padding) {
        mTarget = target;
        mBounds = bounds;
        mWidth = width;
        mHeight = height;
        mPadding = padding;
    }

    /**
     * The camera after this update, from the current camera on a map that is mapWidth x mapHeight
     * pixels once laid out (0 before).
     */
    CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
        if (mBounds == null) {
            return new CameraPosition(mTarget, current.zoom);
        }
        if (mWidth > 0 && mHeight > 0) {
            return Projection.cameraFor(mBounds, mWidth, mHeight, mPadding);
        }
        if (mapWidth == 0 || mapHeight == 0) {
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        return Projection.cameraFor(mBounds, mapWidth, mapHeight, mPadding);
    }
}
