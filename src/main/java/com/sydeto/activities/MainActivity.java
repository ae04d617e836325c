/*
 * Ties the map, search bar, results list and navigation drawer into one search loop. The map
 * fragment reports each new centre, bounds and radius through onLocationOnMapChanged. That stores
 * them in mCurrLocation, mCurrMapBounds and mCurrRadius, may start a reverse geocoding for the
 * search bar, and calls searchEvents, which starts SearchEventsService. The service's local
 * broadcast reaches searchEventsReceiver, which rebuilds the adapter rows and the map markers. An
 * address search goes through AddressSearchActivity, onActivityResult, GetPlaceDetailsService and
 * getPlaceDetailsReceiver, which recentres the map and so starts the loop again.
 */
package com.sydeto.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.adapters.EventDataAdapter;
import com.sydeto.dialogs.CategoriesFragment;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.fragments.EventsMapFragment;
import com.sydeto.fragments.NavigationFragment;
import com.sydeto.fragments.ResultsFragment;
import com.sydeto.fragments.SearchBarFragment;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.AppRaterHelper;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GetPlaceDetailsService;
import com.sydeto.server.SearchEventsService;
import com.sydeto.tasks.ReverseGeocodingTask;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.geo.MapUtils;
import com.sydeto.utils.layout.LayoutUtils;
import com.sydeto.widgets.SearchRadiusPopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the events map between the search bar and the results list, and the navigation
 * drawer. Every location set on the map (by a user move, the device location, a searched address or
 * a new radius) and every date or category choice searches the events inside the map's bounds; the
 * results fill the list and the map's markers, and a row or a marker opens its event.
 */
public class MainActivity extends SherlockFragmentActivity implements EventsMapFragment.OnMapEventsListener,
		SearchBarFragment.OnSearchBarListener, ResultsFragment.OnEventSelectedListener,
		NavigationFragment.OnSearchLocationListener, SearchRadiusPopupWindow.OnSearchRadiusPopupWindowListener,
		CategoriesFragment.OnCategoriesSelectedDialogListener {

	/**
	 * How the location shown on the map was set: by the user moving the map, or by this screen.
	 */
	public enum LOCATION_SET_TYPE {
		/**
		 * This class passes the last three values itself; BY_ADDRESS_SEARCH is the only one
		 * onLocationOnMapChanged tests.
		 */
		BY_MAP_UI, BY_MY_LOCATION, BY_ADDRESS_SEARCH, BY_SEARCH_RADIUS
	}

	private DrawerLayout mDrawerLayout;
	private SearchBarFragment mSearchBarFragment;
	private EventsMapFragment mEventsMapFragment;
	private ResultsFragment mResultsFragment;
	private NavigationFragment mNavigationFragment;
	private Button mSearchRadiusButton;
	private SearchRadiusPopupWindow mSearchRadiusPopupWindow;
	private EventDataAdapter mResultsAdapter;
	/**
	 * Only one lookup is kept: a newer location cancels the older task, and onDestroy cancels the
	 * last one.
	 */
	private ReverseGeocodingTask mReverseGeocodingTask;
	/**
	 * The markers of the shown results; each carries its event id as its snippet.
	 */
	private List<Marker> mEventMarkers = new ArrayList<Marker>();

	/**
	 * The map's centre, bounds and radius (km) as last reported by the map; null bounds mean the map
	 * has not been set yet, so there is nothing to search.
	 */
	Location mCurrLocation;
	LatLngBounds mCurrMapBounds;
	/**
	 * Stays 0 until the map first reports a location; showMyLocation reads 0 as "no radius yet"
	 * and falls back to the default.
	 */
	double mCurrRadius;

	/** Fills the results list and the map markers with the events found. */
	private BroadcastReceiver searchEventsReceiver = new BroadcastReceiver() {
		// The JSON helper is given List.class and returns an untyped value, so the cast to
		// List<Event> cannot be checked.
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the error flag counts as a success.
			boolean isError = intent.getBooleanExtra(SearchEventsService.EXTRA_SEARCH_EVENTS_ERROR, false);
			List<Event> events;
			try {
				// If the JSON cannot be parsed, the result is an empty list marked as an error, so
				// the empty view shows its error form instead of "nothing found".
				events = (List<Event>) JsonFactorylHelper.getInstance().fromString(
						intent.getStringExtra(SearchEventsService.EXTRA_SEARCH_EVENTS_RESULTS), List.class, Event.class);
			} catch (IOException e) {
				Log.e(MainActivity.class.getName(), e.getMessage(), e);
				events = new ArrayList<Event>();
				isError = true;
			}

			// The rows are cleared before the new ones are added, and the adapter gets the map
			// centre current at receipt before the rows go in.
			mResultsAdapter.clear();
			mResultsAdapter.setCurrLocation(mCurrLocation);
			mResultsAdapter.addAll(events);
			// The markers are rebuilt from the same list as the rows, so each marker's event id
			// can be found in the adapter by onMarkerClicked.
			showEventMarkers(events);
			mResultsFragment.setListShown(true);
			// The empty view is only set when nothing came back; isError chooses between its error
			// and no-results forms.
			if (events.isEmpty()) {
				mResultsFragment.showEmptyView(isError);
			}
		}
	};

	/** Moves the map to the place chosen in the address search. */
	private BroadcastReceiver getPlaceDetailsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The provider string is only a label. A missing coordinate extra reads as 0.
			Location placeLocation = new Location("Place Details");
			placeLocation.setLatitude(intent.getDoubleExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_LATITUDE, 0));
			placeLocation.setLongitude(intent.getDoubleExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_LONGITUDE, 0));
			// The place description goes as the address and the type is BY_ADDRESS_SEARCH, so if
			// the map passes both on, onLocationOnMapChanged writes it to the search bar instead
			// of reverse geocoding.
			mEventsMapFragment.setCurrentLocation(placeLocation, intent.getStringExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_DESCRIPTION),
					MapUtils.getFocusedRadiusInKm(MainActivity.this), true, 0, LOCATION_SET_TYPE.BY_ADDRESS_SEARCH);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.initialize(this);
		setContentView(R.layout.activity_main);

		mSearchBarFragment = (SearchBarFragment) getSupportFragmentManager().findFragmentById(R.id.search_bar_fragment);
		mEventsMapFragment = (EventsMapFragment) getSupportFragmentManager().findFragmentById(R.id.events_map_fragment);
		mResultsFragment = (ResultsFragment) getSupportFragmentManager().findFragmentById(R.id.results_fragment);
		// The drawer's fragment is found by its tag, not by a layout id like the other three.
		mNavigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(NavigationFragment.NAVIGATION_FRAGMENT_TAG);

		// The adapter starts empty; only searchEventsReceiver fills it.
		mResultsAdapter = new EventDataAdapter(this, R.layout.user_event_row, new ArrayList<Event>(), null);
		mResultsFragment.setListAdapter(mResultsAdapter);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		// The navigation fragment learns of the drawer opening and closing only through this
		// listener.
		mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				mNavigationFragment.onDrawerOpened();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				mNavigationFragment.onDrawerClosed();
			}
		});
		findViewById(R.id.main_menu_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});

		// One popup is made per activity and reused. onResume reloads it and onDestroy dismisses
		// it.
		mSearchRadiusPopupWindow = new SearchRadiusPopupWindow(this);
		mSearchRadiusPopupWindow.setOnSearchRadiusPopupWindowListener(this);
		mSearchRadiusButton = (Button) findViewById(R.id.main_search_radius_button);
		mSearchRadiusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchRadiusPopupWindow.show(v, 0, 0);
			}
		});

		// The map's own my-location button is off (EventsMapFragment), this one takes its place.
		findViewById(R.id.main_my_location_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyLocation(true);
			}
		});
		findViewById(R.id.main_categories_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCategories();
			}
		});

		// The receivers stay registered from here until onDestroy, not just while resumed, so
		// results that arrive while paused still update the list and the map.
		LocalBroadcastManager.getInstance(this).registerReceiver(searchEventsReceiver, new IntentFilter(SearchEventsService.EVENTS_ACTION_SEARCH));
		LocalBroadcastManager.getInstance(this).registerReceiver(getPlaceDetailsReceiver, new IntentFilter(GetPlaceDetailsService.PLACE_ACTION_GET));

		// This runs only on a fresh start, not when the activity is rebuilt from saved state. The
		// first centring on the device location is not animated.
		if (savedInstanceState == null) {
			LayoutUtils.startMapAnimations(findViewById(R.id.main_menu_radius_container), findViewById(R.id.main_my_location_categories_container));
			AppRaterHelper.appLaunched(this);
			showMyLocation(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every session started here is ended in onStop.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The front activity is recorded while resumed and cleared in onPause.
		ActivityHelper.getInstance().setFrontActivity(getClass().getName());
		// The distance units may have been changed in the settings meanwhile.
		mSearchRadiusPopupWindow.reload();
		// Before the first location report the button would show the radius of 0, so it is left
		// alone.
		if (mCurrLocation != null) {
			updateSearchRadiusButton();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityHelper.getInstance().clearFrontActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen address is resolved to its coordinates; getPlaceDetailsReceiver then moves the map.
		if (requestCode == AddressSearchActivity.SEARCH_ADDRESS_REQUEST && resultCode == RESULT_OK) {
			mSearchBarFragment.setSearchAddress(data.getStringExtra(AddressSearchActivity.EXTRA_SEARCHED_ADDRESS_DESCRIPTION));
			Intent intent = new Intent(this, GetPlaceDetailsService.class);
			intent.putExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_REFERENCE, data.getStringExtra(AddressSearchActivity.EXTRA_SEARCHED_ADDRESS_REFERENCE));
			startService(intent);
		}
		// The parent is called for every result, including ones this method does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver is unregistered before its field is nulled, so no late broadcast reaches a
		// destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(searchEventsReceiver);
		searchEventsReceiver = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getPlaceDetailsReceiver);
		getPlaceDetailsReceiver = null;

		if (mReverseGeocodingTask != null) {
			// Cancelling stops a lookup that is still running from writing to this activity's
			// search bar after it is gone.
			mReverseGeocodingTask.cancel(true);
			mReverseGeocodingTask = null;
		}
		// The popup is dismissed so its window does not outlive the activity.
		mSearchRadiusPopupWindow.dismiss();
		mSearchRadiusPopupWindow = null;
		// This only empties the list; the markers are not removed from the map here.
		mEventMarkers.clear();
		mResultsAdapter.clear();
		mResultsAdapter = null;
		mDrawerLayout = null;
		mSearchRadiusButton = null;
	}

	@Override
	public void onLocationOnMapChanged(Location mapCenterLocation, String address, LatLngBounds mapBounds, double radius, LOCATION_SET_TYPE setLocationType) {
		// These fields are set first because updateSearchRadiusButton reads mCurrRadius and
		// searchEvents reads mCurrMapBounds.
		mCurrLocation = mapCenterLocation;
		mCurrMapBounds = mapBounds;
		mCurrRadius = radius;
		updateSearchRadiusButton();

		// A location with no address (a user move, or the device location) gets its address from the
		// reverse geocoding; the task shows it on the search bar.
		if (address == null) {
			if (mReverseGeocodingTask != null) {
				mReverseGeocodingTask.cancel(true);
			}
			mReverseGeocodingTask = new ReverseGeocodingTask(this);
			// The task gets its own copy of the location.
			EventsFinderApplication.executeAsyncTask(mReverseGeocodingTask, new Location(mapCenterLocation));
		} else if (setLocationType == LOCATION_SET_TYPE.BY_ADDRESS_SEARCH) {
			// The stored Address belonged to the previous location, so it is cleared and
			// getCurrentAddress returns null until a new one is set.
			mSearchBarFragment.mCurrAddress = null;
			mSearchBarFragment.setSearchAddress(address);
		}

		// Every location change searches again with the dates now on the search bar.
		searchEvents(mSearchBarFragment.getStartDate(), mSearchBarFragment.getEndDate());
	}

	@Override
	public void onMarkerClicked(Marker marker) {
		// The snippet holds the event id. A marker whose event is not in the adapter opens
		// nothing.
		Event event = mResultsAdapter.getItem(marker.getSnippet());
		if (event != null) {
			ActivityUtils.launchEventViewActivity(this, mEventsMapFragment.getView(), event);
		}
	}

	@Override
	public void onEventSelected(int position, Event event) {
		// The row's view at this position is passed as the view the event screen is launched from.
		ActivityUtils.launchEventViewActivity(this, LayoutUtils.getViewByPosition(position, mResultsFragment.getListView(), null), event);
	}

	@Override
	public void onSearchEvents(String startDate, String endDate) {
		searchEvents(startDate, endDate);
	}

	@Override
	public void onSearchAddress() {
		Intent intent = new Intent(this, AddressSearchActivity.class);
		if (mCurrLocation != null) {
			intent.putExtra(AddressSearchActivity.EXTRA_CURRENT_LOCATION, mCurrLocation);
			// SearchAddressTask reads the radius in metres or kilometres.
			intent.putExtra(AddressSearchActivity.EXTRA_CURRENT_RADIUS, MapUtils.getRadiusStringValue(mCurrRadius, true));
		}
		// The chosen address comes back in onActivityResult.
		startActivityForResult(intent, AddressSearchActivity.SEARCH_ADDRESS_REQUEST);
	}

	@Override
	public void onSearchRadiusSelected(double searchRadius) {
		// A radius picked before any location is known is ignored. Otherwise the map is recentred
		// on the same place with the new radius, and the current address text goes along.
		if (mCurrLocation != null) {
			mEventsMapFragment.setCurrentLocation(mCurrLocation, getCurrentAddressText(), searchRadius, true, 0, LOCATION_SET_TYPE.BY_SEARCH_RADIUS);
		}
	}

	@Override
	public void onCategoriesSelected(String categories) {
		// CategoriesFragment has stored the choice, which searchEvents reads.
		searchEvents(mSearchBarFragment.getStartDate(), mSearchBarFragment.getEndDate());
	}

	@Override
	public Location getCurrentLocation() {
		return mCurrLocation;
	}

	@Override
	public Address getCurrentAddress() {
		return mSearchBarFragment.mCurrAddress;
	}

	@Override
	public String getCurrentAddressText() {
		return mSearchBarFragment.getSearchAddress();
	}

	/**
	 * Searches the events inside the map's bounds, between the given dates and in the preferred
	 * categories (all of them when none is stored); searchEventsReceiver shows the answer.
	 */
	private void searchEvents(String startDate, String endDate) {
		// Until the map reports its bounds nothing is searched. The first report then searches
		// with the dates on the search bar.
		if (mCurrMapBounds == null) {
			return;
		}
		// The list stays hidden until searchEventsReceiver shows it again.
		mResultsFragment.setListShown(false);

		Intent intent = new Intent(this, SearchEventsService.class);
		intent.putExtra(SearchEventsService.EXTRA_SEARCH_EVENTS_MAP_BOUNDS, mCurrMapBounds);
		intent.putExtra(SearchEventsService.EXTRA_SEARCH_EVENTS_START_DATE, startDate);
		intent.putExtra(SearchEventsService.EXTRA_SEARCH_EVENTS_END_DATE, endDate);
		intent.putExtra(SearchEventsService.EXTRA_SEARCH_EVENTS_CATEGORIES, EventsFinderApplication.getPreferedEventCategories(this));
		startService(intent);
	}

	private void showEventMarkers(List<Event> events) {
		// Each old marker is removed from the map before the list is cleared; clearing alone would
		// leave markers on the map with no reference to them.
		for (Marker marker : mEventMarkers) {
			marker.remove();
		}
		mEventMarkers.clear();

		GoogleMap map = mEventsMapFragment.getMap();
		for (Event event : events) {
			mEventMarkers.add(map.addMarker(new MarkerOptions()
					.position(new LatLng(event.getLatitude(), event.getLongitude()))
					.title(event.getName())
					.snippet(event.getEventid())
					.icon(EventsCacheHelper.getInstance().getCategoryBitmapDescriptor(getResources(),
							LayoutUtils.getCategoryDrawableResId(this, event.getCategory(), true, false)))));
		}
	}

	/**
	 * Centres the map on the device's last known location, if one is known; the map then reports it
	 * back through onLocationOnMapChanged.
	 */
	private void showMyLocation(boolean animate) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location myLocation = null;
		// The newest fix across the enabled providers wins. For example, a GPS fix at time 1000 ms
		// and a network fix at 2000 ms pick the network fix.
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (myLocation == null || location.getTime() > myLocation.getTime())) {
				myLocation = location;
			}
		}

		if (myLocation != null) {
			// The radius from the last map report is kept if there is one. On the first launch
			// mCurrRadius is 0, so the default radius is used.
			double radius = mCurrRadius > 0 ? mCurrRadius : MapUtils.getDefaultRadiusInKm(this);
			// The null address makes onLocationOnMapChanged start a reverse geocoding.
			mEventsMapFragment.setCurrentLocation(myLocation, null, radius, animate, 0, LOCATION_SET_TYPE.BY_MY_LOCATION);
		}
	}

	private void showCategories() {
		// If the dialog is already showing, a second tap does not open another.
		if (getSupportFragmentManager().findFragmentByTag(CategoriesFragment.CATEGORIES_PICKER_FRAGMENT_TAG_NAME) == null) {
			CategoriesFragment.newInstance(EventsFinderApplication.getAllEventCategories(this))
					.show(getSupportFragmentManager(), CategoriesFragment.CATEGORIES_PICKER_FRAGMENT_TAG_NAME);
		}
	}

	private void updateSearchRadiusButton() {
		boolean isMetric = EventsFinderApplication.isMetric(this);
		// The radius is always kept in km and converted only for display. For example, 10 km shows
		// as about 6.2 miles when the units are not metric.
		mSearchRadiusButton.setText(MapUtils.getRadiusSpannableStringValue(isMetric ? mCurrRadius : MapUtils.convertKmToMiles(mCurrRadius), isMetric));
	}
}
