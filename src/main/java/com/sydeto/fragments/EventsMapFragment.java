package com.sydeto.fragments;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.sydeto.activities.MainActivity;
import com.sydeto.adapters.DummyMarkerInfoAdapter;
import com.sydeto.utils.geo.MapUtils;
import com.sydeto.utils.layout.LayoutUtils;

/**
 * Retains a map object that provide methods about setting location on the map and getting different parameters from it.
 * The location may be set either by a call to one of the setCurrentLocation() methods, or by the user
 * moving the map (drag or pinch gesture), which is reported through the camera change callback.
 * 
 * Each location change and each marker click is reported to the attached OnMapEventsListener.
 *
 */
public class EventsMapFragment extends SupportMapFragment implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {
	
	GoogleMap mEventMap;
	public Location mCurrLocation;
	public String mCurrAddress;
	public double mCurrRadius;
	MainActivity.LOCATION_SET_TYPE mLocationSetType = MainActivity.LOCATION_SET_TYPE.BY_MAP_UI;
	private LatLngBounds mBoundingBox;
	private boolean mCameraAnimated;
	
	private OnMapEventsListener mListener;
	
	public interface OnMapEventsListener {
		
		public void onLocationOnMapChanged(Location mapCenterLocation, String address, LatLngBounds mapBounds, double radius, MainActivity.LOCATION_SET_TYPE setLocationType);
		public void onMarkerClicked(Marker marker);
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// The host activity must implement OnMapEventsListener, because every camera change
        	// and marker click is forwarded to it without a null check.
        	mListener = (OnMapEventsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMapEventsListener");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		initializeMap();
		return rootView;
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here means any camera callback after detach would throw on the
        // null listener.
        mListener = null;
        mEventMap = null;
        mCurrLocation = null;
        mLocationSetType = null;
        mBoundingBox = null;
	}
	
	public void initializeMap() {
        
        // Zero is the success status of the Play Services check. When it fails, mEventMap stays
        // null and every later method that uses the map fails on it.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == 0) {
               
        	mEventMap = getMap();
            mEventMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mEventMap.setMyLocationEnabled(true);
            
            UiSettings mapSettings = mEventMap.getUiSettings();
            mapSettings.setCompassEnabled(false);
            mapSettings.setZoomControlsEnabled(false); 
            mapSettings.setTiltGesturesEnabled(false);
            mapSettings.setRotateGesturesEnabled(false);
            mapSettings.setScrollGesturesEnabled(true);
            mapSettings.setMyLocationButtonEnabled(false);
            
            mEventMap.setOnCameraChangeListener(this);
            mEventMap.setInfoWindowAdapter(new DummyMarkerInfoAdapter(getActivity()));
            mEventMap.setOnMarkerClickListener(this);
        }
    }
	
	/**
	 * Sets the map camera to center the new location
	 * 
	 * @param currentLocation the location object to center the map around
	 * @param animate true to animate the camera, false to move it at once
	 * @param locationSetType the way the location has been set
	 */
	public void setCurrentLocation(Location currentLocation, boolean animate, final MainActivity.LOCATION_SET_TYPE locationSetType) {
		
		mCurrLocation = currentLocation;
		mCameraAnimated = animate;
		
		LatLng currentMapPoint = new LatLng(mCurrLocation.getLatitude(), mCurrLocation.getLongitude());
		
		if (animate) {
			mEventMap.animateCamera(CameraUpdateFactory.newLatLng(currentMapPoint), new GoogleMap.CancelableCallback() {
				
				@Override
				public void onFinish() {
					// The set type is applied only once the animation finishes, so the camera
					// changes fired during the animation are treated as user moves; a cancel falls
					// back to BY_MAP_UI.
					mLocationSetType = locationSetType;
				}

				@Override
				public void onCancel() {
					mLocationSetType = MainActivity.LOCATION_SET_TYPE.BY_MAP_UI;
				}
			});
		}
		
		else {
			// The type must be set before moveCamera, since the camera change callback may read it
			// during or right after the move.
			mLocationSetType = locationSetType;
			mEventMap.moveCamera(CameraUpdateFactory.newLatLng(currentMapPoint));
		}
	}
	
	/**
	 * Sets the map camera to display the bounds around the new location
	 * 
	 * @param currentLocation the location object to center the map around
	 * @param currentAddress the address of the location
	 * @param radiusInKm the new radius of the map
	 * @param animate true to animate the camera, false to move it at once
	 * @param durationMs the animation duration; the default duration is used if not positive
	 * @param locationSetType the way the location has been set
	 */
	public void setCurrentLocation(Location currentLocation, String currentAddress, double radiusInKm, boolean animate, int durationMs, final MainActivity.LOCATION_SET_TYPE locationSetType) {
		
		mCurrLocation = currentLocation;
		mCurrAddress = currentAddress;
		mCurrRadius = radiusInKm;
		// The bounds are kept so that onCameraChange can repeat the move without animation if the
		// animated result misses the requested radius.
		mBoundingBox = MapUtils.getBoundingBox(mCurrLocation.getLatitude(), mCurrLocation.getLongitude(), mCurrRadius);
		mCameraAnimated = animate;
		
		try {
			
			if (animate) {
				
				if (durationMs > 0) {
					mEventMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBoundingBox, 0), durationMs, new GoogleMap.CancelableCallback() {
						
						@Override
						public void onFinish() {
							mLocationSetType = locationSetType;
						}
	
						@Override
						public void onCancel() {
							mLocationSetType = MainActivity.LOCATION_SET_TYPE.BY_MAP_UI;
						}
					});
				}
			
				else {
					mEventMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBoundingBox, 0), new GoogleMap.CancelableCallback() {
						
						@Override
						public void onFinish() {
							mLocationSetType = locationSetType;
						}
	
						@Override
						public void onCancel() {
							mLocationSetType = MainActivity.LOCATION_SET_TYPE.BY_MAP_UI;
						}
					});
				}
			}
		
			else {
				mLocationSetType = locationSetType;
				mEventMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBoundingBox, 0));
			}
		}
		
		// This exception may be thrown if the map has not been laid out yet.
		// In this case the screen size is used for the camera while centering it around the bounding box.
		catch (IllegalStateException ise) {
			
			int[] dimensions = LayoutUtils.getScreenSize(getActivity());
			int width = dimensions[0];
			
			// Proportionally scale the layout to the camera zoom size.
			// It is necessary because temporarily the target layout is the whole screen.
			int height = (int) ((double) dimensions[1] * 0.59);
			
			if (animate) {
				
				if (durationMs > 0) {
					mEventMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBoundingBox, width, height, 0), durationMs, new GoogleMap.CancelableCallback() {
						
						@Override
						public void onFinish() {
							mLocationSetType = locationSetType;
						}
	
						@Override
						public void onCancel() {
							mLocationSetType = MainActivity.LOCATION_SET_TYPE.BY_MAP_UI;
						}
					});
				}
			
				else {
					mEventMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBoundingBox, width, height, 0), new GoogleMap.CancelableCallback() {
						
						@Override
						public void onFinish() {
							mLocationSetType = locationSetType;
						}
	
						@Override
						public void onCancel() {
							mLocationSetType = MainActivity.LOCATION_SET_TYPE.BY_MAP_UI;
						}
					});
				}
			}
			
			else {
				mLocationSetType = locationSetType;
				mEventMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBoundingBox, width, height, 0));
			}
		}
	}
	
	/**
	 * Invoked each time the map's camera location has changed. This could be either a drag action,
	 * a "pull" gesture or a camera animation between several locations.
	 * It handles the location change updates.
	 * 
	 * @param cameraPosition the position object which is used to obtain location coordinates on the fly
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
		// A target of exactly 0,0 is skipped, since that is what the camera reports before any
		// real position is set; an actual location at that point is ignored as well.
		if (cameraPosition.target.latitude != 0 || cameraPosition.target.longitude != 0) {
			
			// Handle the callback for updating the location info if necessary
			double newRadius = calculateRadius();
			
			// The UI camera (drag/pinch action) has changed, not a location set by the program.
			if (mLocationSetType == MainActivity.LOCATION_SET_TYPE.BY_MAP_UI) {
				
				if (mCurrLocation == null) {
					// When no location has been set yet, a location is created on the first user
					// move so the listener always receives a non-null location.
					mCurrLocation = new Location("Temp Provider");
				}
				
				mCurrLocation.setLatitude(mEventMap.getCameraPosition().target.latitude);
				mCurrLocation.setLongitude(mEventMap.getCameraPosition().target.longitude);
				
				// A user drag makes the previous address out of date, so the listener gets null
				// and has to resolve the new one.
				mCurrAddress = null;
			}
			
			// The location has been set by the program. The check below handles cases in which
			// the animated camera resulted in a different radius than the one requested.
			else {
				// The radii are compared by their formatted strings, so a difference too small to
				// change the displayed value does not count as a miss.
				boolean radiusAchievedOnFirstTry = MapUtils.getRadiusStringValue(mCurrRadius, true).equals(MapUtils.getRadiusStringValue(newRadius, true));
				if (!radiusAchievedOnFirstTry && mCameraAnimated && mBoundingBox != null) {
					
					// If the radius has not been achieved, set the same bounds again without animation.
					// The bounding box is cleared so that this is done only once.
					LatLngBounds originalBoundingBox = mBoundingBox;
					// Clearing the bounding box makes this correction run at most once per
					// programmatic set; the non-animated move triggers another camera change,
					// which then reports to the listener.
					mBoundingBox = null;
					mCameraAnimated = false;
					mEventMap.moveCamera(CameraUpdateFactory.newLatLngBounds(originalBoundingBox, 0));
					return;
				}
			}
			
			mCurrRadius = newRadius;
			// Notify the listener about the new location and map bounds
			mListener.onLocationOnMapChanged(mCurrLocation, mCurrAddress, mEventMap.getProjection().getVisibleRegion().latLngBounds, mCurrRadius, mLocationSetType);
			// The set type is reset after every report, so a later camera change with no
			// programmatic set in between is treated as a user gesture.
			mLocationSetType = MainActivity.LOCATION_SET_TYPE.BY_MAP_UI;
		}
	}

	/**
	 * Passes the clicked marker to the listener
	 * 
	 * @param selectedMarker - the selected event marker
	 * @return true, so that the default marker behaviour is not performed
	 */
	@Override
	public boolean onMarkerClick(Marker selectedMarker) {
		
		mListener.onMarkerClicked(selectedMarker);
		// Returning true consumes the click, so the default marker behavior does not run.
		return true;
	}
	
	/**
	 * Calculates the distance between the map's center point and its edge (meaning - the radius of the map view).
	 * 
	 * @return the map's radius
	 */
	public double calculateRadius() {

		LatLngBounds mapBounds = mEventMap.getProjection().getVisibleRegion().latLngBounds;
		return MapUtils.getRadius(mEventMap.getCameraPosition().target.latitude, mEventMap.getCameraPosition().target.longitude, mapBounds);
	}
	
}
