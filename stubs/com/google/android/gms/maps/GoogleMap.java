// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (the old API, reached
// through SupportMapFragment.getMap()). It draws nothing. It keeps the camera, markers and circles
// it is given and answers from them; a camera move made through it (moveCamera, animateCamera)
// is reported to the OnCameraChangeListener on the main thread after the call returns, as the real
// map does. Animations take no time: an animation ends (CancelableCallback.onFinish, then the camera
// change) when the main looper next runs, unless a newer move cancels it first (onCancel).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Circle> mCircles = new ArrayList<Circle>();
    private int mNextMarkerId;

    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 0);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Animation mAnimation;

    GoogleMap(View view) {
        mView = view;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    /**
     * The flag is only stored; this stub draws and tracks no location, unlike the real map.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /**
     * The listener is only stored; this stub takes no taps, so it is never called, while the real
     * map calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * The adapter is only stored and never asked for a view, since this stub shows no info
     * windows, unlike the real map.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mapWidth(), mapHeight());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition camera = update.apply(mCamera, mView.getWidth(), mView.getHeight());
        cancelAnimation();
        mCamera = camera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportCameraChange();
            }
        });
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    /**
     * durationMs is ignored: the move ends when the main looper next runs, unlike the real map,
     * which animates over that time.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        CameraPosition camera = update.apply(mCamera, mView.getWidth(), mView.getHeight());
        cancelAnimation();
        mAnimation = new Animation(camera, callback);
        mHandler.post(mAnimation);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mNextMarkerId++, options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mCircles);
        mCircles.add(circle);
        return circle;
    }

    public void clear() {
        mMarkers.clear();
        mCircles.clear();
    }

    /** The map's view is gone: no more callbacks. */
    void release() {
        mHandler.removeCallbacksAndMessages(null);
        mAnimation = null;
    }

    private void cancelAnimation() {
        if (mAnimation != null) {
            Animation cancelled = mAnimation;
            mAnimation = null;
            mHandler.removeCallbacks(cancelled);
            if (cancelled.mCallback != null) {
                cancelled.mCallback.onCancel();
            }
        }
    }

    private void reportCameraChange() {
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCamera);
        }
    }

    /** Before layout the map is taken to fill the screen. */
    private int mapWidth() {
        return mView.getWidth() > 0 && mView.getHeight() > 0 ? mView.getWidth() : displayMetrics().widthPixels;
    }

    private int mapHeight() {
        return mView.getWidth() > 0 && mView.getHeight() > 0 ? mView.getHeight() : displayMetrics().heightPixels;
    }

    private DisplayMetrics displayMetrics() {
        return mView.getResources().getDisplayMetrics();
    }

    private final class Animation implements Runnable {

        private final CameraPosition mTarget;
        private final CancelableCallback mCallback;

        Animation(CameraPosition target, CancelableCallback callback) {
            mTarget = target;
            mCallback = callback;
        }

        @Override
        public void run() {
            mAnimation = null;
            mCamera = mTarget;
            if (mCallback != null) {
                mCallback.onFinish();
            }
            reportCameraChange();
        }
    }
}
