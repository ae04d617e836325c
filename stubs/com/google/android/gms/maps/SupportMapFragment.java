// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment (the old API on
// the support library's Fragment, with getMap()). Its view is an empty View; the GoogleMap stand-in
// behind it keeps the camera, markers and circles and reports camera moves.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = new View(getActivity());
        mMap = new GoogleMap(mapView);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMap != null) {
            mMap.release();
            mMap = null;
        }
    }

    /** The map, or null while the fragment has no view. */
    public final GoogleMap getMap() {
        return mMap;
    }
}
