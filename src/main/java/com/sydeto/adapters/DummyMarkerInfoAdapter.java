package com.sydeto.adapters;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Gives markers an empty info window, so the map shows no default bubble for them.
 */
public class DummyMarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

	private Context mContext;

	public DummyMarkerInfoAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A blank view, new on each call, replaces the bubble.
		return new View(mContext);
	}

	/**
	 * Not asked for, since getInfoWindow always gives the window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
}
