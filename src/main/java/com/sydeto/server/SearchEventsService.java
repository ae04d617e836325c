/*
 * Searches server events inside a map rectangle over a date range and categories, then merges
 * locally cached events into the result and broadcasts it within the app. The date strings are
 * turned into whole-day millisecond bounds in the time zone at the map's centre, which needs a
 * time zone lookup first. The events are fetched through GAEManager, the list is changed in place
 * by syncWithEventsCache, and the list is then sent as JSON under EVENTS_ACTION_SEARCH. Any
 * IOException, including a failed time zone lookup, leads to an empty list being broadcast with
 * the error flag set.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLngBounds;
import com.sydeto.R;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.geo.MapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchEventsService extends IntentService {
	
	public static final String EVENTS_ACTION_SEARCH = "com.sydeto.events.search";
	
	public static final String EXTRA_SEARCH_EVENTS_MAP_BOUNDS = "com.sydeto.extra.SEARCH_EVENTS_MAP_BOUNDS";
	public static final String EXTRA_SEARCH_EVENTS_START_DATE = "com.sydeto.extra.SEARCH_EVENTS_START_DATE";
	public static final String EXTRA_SEARCH_EVENTS_END_DATE = "com.sydeto.extra.SEARCH_EVENTS_END_DATE";
	public static final String EXTRA_SEARCH_EVENTS_CATEGORIES = "com.sydeto.extra.SEARCH_EVENTS_CATEGORIES";
	public static final String EXTRA_SEARCH_EVENTS_RESULTS = "com.sydeto.extra.SEARCH_EVENTS_RESULTS";
	public static final String EXTRA_SEARCH_EVENTS_ERROR = "com.sydeto.extra.SEARCH_EVENTS_ERROR";


	public SearchEventsService() {
		super("Search Events Service");
	}

	public SearchEventsService(String name) {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			LatLngBounds mapBounds = intent.getParcelableExtra(EXTRA_SEARCH_EVENTS_MAP_BOUNDS);
			String searchStartDate = intent.getStringExtra(EXTRA_SEARCH_EVENTS_START_DATE);
			String searchEndDate = intent.getStringExtra(EXTRA_SEARCH_EVENTS_END_DATE);
			String searchCategories = intent.getStringExtra(EXTRA_SEARCH_EVENTS_CATEGORIES);
			
			// The centre is formatted as "latitude,longitude", for example "32.1,34.8", and the
			// start date is parsed with the app's global date format for the lookup.
			String location = mapBounds.getCenter().latitude + "," + mapBounds.getCenter().longitude;
			String timeZoneId = MapUtils.getLocationTimeZone(this, location, ConversionUtils.getDate(searchStartDate, getString(R.string.global_date_format)));
			// A failed lookup is turned into an IOException so that the catch block below sends
			// the error broadcast.
			if (timeZoneId == null) {
				throw new IOException();
			}
			
			// The start date is converted to the start of its day and the end date to the end of
			// its day, both in the looked-up zone, so both end days are fully covered.
			long requestStartDate = getRequestStartDate(searchStartDate, timeZoneId);
			long requestEndDate = getRequestEndDate(searchEndDate, timeZoneId);
			
			List<Event> events = GAEManager.getEvents(this, 
													  mapBounds, 
													  requestStartDate, 
													  requestEndDate, 
													  searchCategories);
			
			// This must run after the fetch and before the broadcast, because it adds the cached
			// events to the same list object that is broadcast.
			syncWithEventsCache(events, 
					   			mapBounds, 
					   			requestStartDate, 
					   			requestEndDate, 
					   			searchCategories);
			
			broadcastEventsResult(this, events, false);
		} catch (IOException e) {
			// Even on failure an empty list is serialised, so receivers always get a JSON list
			// together with the error flag.
			broadcastEventsResult(this, new ArrayList<Event>(), true);
			Log.e(SearchEventsService.class.getName(), e.getMessage(), e);
		} 
	}

	/**
	 * The events are sent as a JSON string made by JsonFactorylHelper rather than as objects. If
	 * serialisation fails, the failure is logged and no broadcast is sent.
	 */
	private void broadcastEventsResult(Context context, List<Event> events, boolean isErrorOccured) {
		try {
			Intent searchIntent = new Intent(SearchEventsService.EVENTS_ACTION_SEARCH);
	    	searchIntent.putExtra(EXTRA_SEARCH_EVENTS_RESULTS, JsonFactorylHelper.getInstance().toString(events));
	    	searchIntent.putExtra(EXTRA_SEARCH_EVENTS_ERROR, isErrorOccured);
	    	LocalBroadcastManager.getInstance(this).sendBroadcast(searchIntent);
		} catch (IOException e) {
			Log.e(SearchEventsService.class.getName(), e.getMessage(), e);
		}
	}
	
	private long getRequestStartDate(String startDate, String timeZoneId) {
		return ConversionUtils.getStartOfDay(startDate, getString(R.string.global_date_format), timeZoneId);
	}
	
	private long getRequestEndDate(String endDate, String timeZoneId) {
		return ConversionUtils.getEndOfDay(endDate, getString(R.string.global_date_format), timeZoneId);
	}
	
	/**
	 * Both cache lists are inserted at index 0, and the private events go in first, so the updated
	 * events end up at the front. Example: fetched [A,B], private [P], updated [U] gives [P,A,B]
	 * and then [U,P,A,B]. The cached updated events are synced with the fetched list before either
	 * filter runs.
	 */
	private void syncWithEventsCache(List<Event> fetchedEvents, 
									  LatLngBounds mapBounds, 
									  long requestStartDate, 
									  long requestEndDate, 
									  String categories) {
		// Sync the cached updated events with the fetched events
		EventsCacheHelper.getInstance().syncCachedUpdatedEvents(this, fetchedEvents);
		
		// Insert non-synced events to the beginning of the list
		List<Event> nonSyncedPrivateEvents = EventsCacheHelper.getInstance().filterPrivateEventsCache(this, 
																						mapBounds, 
																						requestStartDate, 
																						requestEndDate,
																						categories);
		if (!nonSyncedPrivateEvents.isEmpty()) {
			fetchedEvents.addAll(0, nonSyncedPrivateEvents);
		}
		
		// Insert updated cached events in the result request
		List<Event> cachedUpdatedEvents = EventsCacheHelper.getInstance().filterUpdatedEventsCache(this, 
																			mapBounds, 
																			requestStartDate, 
																			requestEndDate,
																			categories);
		if (!cachedUpdatedEvents.isEmpty()) {
			fetchedEvents.addAll(0, cachedUpdatedEvents);
		}
	}
}
