package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.comparators.SortEventByDateComparator;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * This service fetches the requested user's owned events details
 *
 */
public class GetUserOwnedEventsService extends IntentService {

	/**
	 * User actions
	 */
	public static final String USER_ACTION_GET_OWNED_EVENTS = 
			"com.sydeto.user.get.events.owned";

	/**
	 * Get user defines
	 */
	public static final String EXTRA_GET_USER_OWNED_EVENTS_USER_ID = 
			"com.sydeto.extra.GET_USER_OWNED_EVENTS_USER_ID";
	public static final String EXTRA_GET_USER_OWNED_EVENTS =
			"com.sydeto.extra.GET_USER_OWNED_EVENTS";
	
	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public GetUserOwnedEventsService() {
		super("Get User Owned Events Service");
	}

	/**
	 * Constructor.
	 * 
	 * @param name Name used for the worker thread.
	 */
	public GetUserOwnedEventsService(String name) {
		super(name);
	}

	/**
	 * The IntentService calls this method from the default worker thread with the
	 * intent that started the service. When this method returns, IntentService
	 * stops the service, as appropriate.
	 * 
	 * @param intent Intent
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String userId = null;
		
		try {
			userId = intent.getStringExtra(EXTRA_GET_USER_OWNED_EVENTS_USER_ID);
			
			// A missing user id extra arrives here as null and is passed on unchecked.
			List<Event> result = GAEManager.getUserOwnedEvents(this, userId);
			// A null result skips sorting and is still broadcast, so receivers must handle a null
			// or empty payload.
			if (result != null) {
				Collections.sort(result, new SortEventByDateComparator());
			}
			
			// Broadcast the user details
			broadcastUserDetails(this, userId, result);
		} catch (IOException e) {
			// An IOException from the fetch means no broadcast is sent at all, so listeners get no
			// reply on failure.
			Log.e(GetUserOwnedEventsService.class.getName(), e.getMessage(), e);
		}
	}
	
	/**
	 * Broadcasts the user event details.
	 */
	private void broadcastUserDetails(Context context, String userId,
			List<Event> ownedEvents) {
		try {
			Intent intent = new Intent(USER_ACTION_GET_OWNED_EVENTS);
			intent.putExtra(EXTRA_GET_USER_OWNED_EVENTS_USER_ID, userId);
			// The list travels as a JSON string rather than a parcelable, so receivers must parse
			// it back with the same helper.
			intent.putExtra(EXTRA_GET_USER_OWNED_EVENTS, 
					JsonFactorylHelper.getInstance().toString(ownedEvents));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} catch (IOException e) {
			Log.e(GetUserOwnedEventsService.class.getName(), e.getMessage(), e);
		}
	}
}
