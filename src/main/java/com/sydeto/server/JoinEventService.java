package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.CalendarUtils;
import com.sydeto.utils.EventBroadcastUtils;

import java.io.IOException;

/**
 * This service joins the logged in user to the selected event
 *
 */
public class JoinEventService extends IntentService {

	/**
	 * Event actions
	 */
	public static final String EVENT_ACTION_JOIN = 
			"com.sydeto.event.join";
	
	/**
	 * Join event defines
	 */
	public static final String EXTRA_JOIN_EVENT_EVENT_ID =
			"com.sydeto.extra.JOIN_EVENT_EVENT_ID";
	public static final String EXTRA_JOIN_EVENT_EVENT =
			"com.sydeto.extra.JOIN_EVENT_EVENT";
	public static final String EXTRA_JOIN_EVENT_ENABLE_JOINED =
			"com.sydeto.extra.JOIN_EVENT_ENABLE_JOINED";
	public static final String EXTRA_JOIN_EVENT_USER =
			"com.sydeto.extra.JOIN_EVENT_USER";
	public static final String EXTRA_JOIN_EVENT_USER_ID =
			"com.sydeto.extra.JOIN_EVENT_USER_ID";
	
	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public JoinEventService() {
		super("Join Event Service");
	}

	/**
	 * Constructor.
	 * 
	 * @param name Name used for the worker thread.
	 */
	public JoinEventService(String name) {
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
		String eventId = intent.getStringExtra(EXTRA_JOIN_EVENT_EVENT_ID);
		try {
			String loggedUserId = 
					AccountsUtils.getActiveAccount(this, "com.sydeto").name;
			Event event = JsonFactorylHelper.getInstance().fromString(
					intent.getStringExtra(EXTRA_JOIN_EVENT_EVENT), Event.class);
			
			// Join or leave the event and update the data store
			boolean enableJoin = intent.getBooleanExtra(EXTRA_JOIN_EVENT_ENABLE_JOINED, false);
			User loggedUser = null;
			// Only joining returns the updated user; when leaving, the broadcast carries a null
			// user.
			if (enableJoin) {
				loggedUser = GAEManager.addUserToEvent(this, loggedUserId, eventId);	
			} else {
				GAEManager.removeUserFromEvent(this, loggedUserId, eventId);
			}
			
			// Broadcast the join result
			broadcastJoinResult(this, 
					intent.getBooleanExtra(EXTRA_JOIN_EVENT_ENABLE_JOINED, false),
					eventId, 
					loggedUser,
					loggedUserId);
			
			// If the event is private, update the cache
			if (event.getIsPrivate()) {
				if (enableJoin) {
					// Add it to the private events cache
					EventsCacheHelper.getInstance().addToPrivateEventsCache(this, event);
				} else {
					// Remove it from the private events cache
					EventsCacheHelper.getInstance().removeFromPrivateEventsCache(this, eventId);
				}
			}
			
			// If the calendar sync is enabled - handle the calendar management
			if (CalendarUtils.isCalendarSyncable(this)) {
				// If we joined the event - add the event to the calendar
				if (enableJoin) {
					CalendarUtils.addEvent(this, loggedUserId, event);
				// If we left the event - remove the event from the calendar
				} else {
					CalendarUtils.removeEvent(this, loggedUserId, eventId);
				}
			}
		} catch (IOException e) {
			// The server's error text is matched to detect a deleted event, which is then removed
			// from the app instead of logged.
			if (e.getMessage() != null && e.getMessage().indexOf("Event doesn't exist") != -1) {
				EventBroadcastUtils.sendEventRemoveBroadcast(this, eventId, true);
			} else {
				Log.e(JoinEventService.class.getName(), e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Broadcasts the join event details.
	 */
	private void broadcastJoinResult(Context context, 
			Boolean applyJoinToUI, String eventId, User loggedUser, String userId) {
		try {
			Intent intent = new Intent(EVENT_ACTION_JOIN);
			intent.putExtra(EXTRA_JOIN_EVENT_EVENT_ID, eventId);
			intent.putExtra(EXTRA_JOIN_EVENT_ENABLE_JOINED, applyJoinToUI);
			intent.putExtra(EXTRA_JOIN_EVENT_USER, 
					JsonFactorylHelper.getInstance().toString(loggedUser));
			intent.putExtra(EXTRA_JOIN_EVENT_USER_ID, userId);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} catch (IOException e) {
			Log.e(JoinEventService.class.getName(), e.getMessage(), e);
		}
	}
}
