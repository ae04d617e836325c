package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.SoundPoolHelper;
import com.sydeto.parecelables.EventInvitationParcelable;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.FacebookUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs start-up work, then resolves any invitations carried by the launching intent's data URI and
 * broadcasts one status to the app.
 */
public class InitializeAppService extends IntentService {

	/**
	 * App actions
	 */
	public static final String APP_ACTION_INITIALIZE = 
			"com.sydeto.app.initialize";

	/**
	 * Initialize app defines
	 */
	public static final String EXTRA_INITIALIZE_APP_IMPORT_FB_EVENTS =
			"com.sydeto.extra.INITIALIZE_APP_IMPORT_FB_EVENTS";
	public static final String EXTRA_INITIALIZE_APP_STATUS = 
			"com.sydeto.extra.INITIALIZE_APP_STATUS";
	public static final String EXTRA_INITIALIZE_APP_MESSAGE =
			"com.sydeto.extra.INITIALIZE_APP_MESSAGE";
	public static final String EXTRA_INITIALIZE_APP_INVITATIONS_WRAPPER = 
			"com.sydeto.extra.INITIALIZE_APP_INVITATIONS_WRAPPER";
	
	/**
	 * Initialize app return codes
	 */
	public enum RETURN_CODE {
	    SUCCESS(0),
	    NETWORK_ERROR(1),
	    UNKNOWN_ERROR(2);

	    private final int value;
	    private RETURN_CODE(int value) { this.value = value; } 
	    public int getValue() { 
	    	return value; 
	    }
	}
	
	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public InitializeAppService() {
		super("Initialize App Service");
	}

	/**
	 * Constructor.
	 * 
	 * @param name Name used for the worker thread.
	 */
	public InitializeAppService(String name) {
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
		String returnMessage = null;
		
		// Importing Facebook events is off unless the extra is set to true.
		boolean isSuccess = initializeApplication(this, 
				intent.getBooleanExtra(EXTRA_INITIALIZE_APP_IMPORT_FB_EVENTS, false));
		
		// Only two codes are produced here; NETWORK_ERROR is never returned by this service.
		RETURN_CODE returnCode = 
				((isSuccess) ? RETURN_CODE.SUCCESS : RETURN_CODE.UNKNOWN_ERROR);
		
		ArrayList<EventInvitationParcelable> invitationsList = null;
		
		if (returnCode == RETURN_CODE.SUCCESS) {
			// Check if we were triggered from deep linking (in which case there is only one
			// event we need to display) or from a facebook app/web request link (in which
			// case we may have multiple events to display)
			Uri data = intent.getData();
			// With no data URI, a successful initialization is broadcast with a null invitations
			// list and no message.
			if (data != null) {
				String requestsIds = data.getQueryParameter("request_ids");
				if (requestsIds != null) {
					// This is a facebook app/web request
					invitationsList = handleFacebookRequestInitilization(requestsIds);
				} else {
					// This is a deep linking message
					invitationsList = handleDeepLinkingInitialization(data);
				}		
				
				// A link that yields no usable invitation is reported as an error with a
				// user-facing message, even though initialization itself succeeded.
				if (invitationsList == null || invitationsList.size() == 0) {
					returnCode = RETURN_CODE.UNKNOWN_ERROR;
					returnMessage = getString(R.string.event_view_open_error_message);
				}
			}
		}		
		
		broadcastInitializeAppDetails(this, returnCode, returnMessage, invitationsList);
	}

	/**
	 * Handles the application initialization.
	 * 
	 */
	private boolean initializeApplication(Context context, boolean importFacebookEvents) {
		boolean result = true;
		
		try {
			// These steps run in order and any IOException stops the rest, so later caches may be
			// left unfilled.
			AccountsUtils.resetShowInstructions(context);
			EventsFinderApplication.initializeImageLoader(context
					.getApplicationContext());
			SoundPoolHelper.getInstance().initSounds(
					context.getApplicationContext());
			EventsFinderApplication.cacheUserData(context, importFacebookEvents);
			EventsFinderApplication.cacheAppData(context);

		} catch (IOException e) {
			Log.e(InitializeAppService.class.getName(), e.getMessage(), e);

			result = false;
		}
		
		return result;
	}

	/**
	 * Handles the event data retrieval from the initialization intent for deep linking events.
	 * 
	 */
	private ArrayList<EventInvitationParcelable> handleDeepLinkingInitialization(Uri data) {
		String eventId = data.getQueryParameter("eventid");
		String senderId = data.getQueryParameter("from_id");
		Long timeInvited = null;
		// created_time is optional; a non-numeric value is ignored and leaves the time
		// null.
		if (data.getQueryParameter("created_time") != null) {
			try {
				timeInvited = Long.valueOf(data.getQueryParameter("created_time"));
			} catch (NumberFormatException e) {
				Log.e(InitializeAppService.class.getName(), "Invalid created_time parameter.", e);
			}
		}

		ArrayList<EventInvitationParcelable> list = new ArrayList<EventInvitationParcelable>();
		// Only the event id, sender id and time are known from the link; the other fields stay
		// null.
		list.add(new EventInvitationParcelable(
				null,
				eventId,
				null,
				null,
				null,
				senderId,
				null,
				null,				
				timeInvited));
		
		return list;
	}
	
	/**
	 * Handles the event data retrieval from the initialization intent for facebook app/web request events.
	 * 
	 */
	private ArrayList<EventInvitationParcelable> handleFacebookRequestInitilization(String requestsIds) {
		// Set the active session
		FacebookUtils.ensureOpenSessionFromCache(this);
		
		final List<EventInvitationParcelable> invitations =
				new ArrayList<EventInvitationParcelable>();
		final List<String> eventsIds = new ArrayList<String>();
		
		// Loop through the request ids to get all the facebook passed events details
		String[] requests = requestsIds.split(",");
		// Every request id becomes one Graph request in a single batch, so the ids are fetched
		// together.
		RequestBatch requestBatch = new RequestBatch();
		for (String requestId : requests) {
			Request asyncRequest = new Request(
					Session.getActiveSession(), 
					requestId, 
					null, 
					HttpMethod.GET, 
					new Request.Callback() {
						@Override
				        public void onCompleted(Response response) {
							GraphObject graphObject = response.getGraphObject();
				            if(graphObject != null) {
				                Object data = graphObject.getProperty("data");

				                try {
									if(data != null) {
										// The request's data property is itself a JSON string that
										// must hold eventid, from_id and event_pic; a request
										// missing any of them is silently skipped.
										JSONObject dataObj = new JSONObject((String) data);
										JSONObject fromObj = (JSONObject) graphObject.getProperty("from");
										
										EventInvitationParcelable invitation = new EventInvitationParcelable(
												(String) graphObject.getProperty("message"),
												dataObj.getString("eventid"),
												null,
												null,
												null,
												dataObj.getString("from_id"),
												fromObj.getString("name"),
												dataObj.getString("event_pic"),				
												ConversionUtils.getDate((String) graphObject.getProperty("created_time"), 
														getString(R.string.facebook_date_time_format)));
										
										invitations.add(invitation);
										eventsIds.add(dataObj.getString("eventid"));
									}
								} catch (JSONException e) { }
				            }
				        }
					});
			requestBatch.add(asyncRequest);
		}
		// Blocks this worker thread until every callback has run, so the two lists are complete
		// before the events lookup.
		requestBatch.executeAndWait();
		
		// Retrieve all the passed events details
		List<EventInvitationParcelable> refactoredInvitations = 
				new ArrayList<EventInvitationParcelable>();
		try {
			// All collected event ids are looked up in one call as a comma-separated list.
			List<Event> events = GAEManager.getEvents(this, TextUtils.join(",", eventsIds));
			for (EventInvitationParcelable invitation : invitations) {
				for (Event event : events) {
					// Invitations whose event is not returned are dropped, so the result can be
					// smaller than the request count.
					if (invitation.getEventId().equals(event.getEventid())) {
						invitation.setEventName(event.getName());
						invitation.setEventAddress(event.getAddress());
						// The time is formatted in the event's own timezone and the timezone name
						// is appended.
						invitation.setEventTime(
								ConversionUtils.getFormattedDate(
									      event.getTime().getValue(), 
									      getString(R.string.global_full_date_time_format),
									      event.getTimezone())
								      + " " + event.getTimezone());
						refactoredInvitations.add(invitation);
					}
				}
			}		
		} catch (IOException e) {
			Log.e(InitializeAppService.class.getName(), "Couldnt get events for facebook invitations.", e);
			// Returning null makes the caller report an error with the open-event message.
			return null;
		}
		
		return (ArrayList<EventInvitationParcelable>) refactoredInvitations;
	}

	/**
	 * Broadcasts the initialize app details.
	 */
	private void broadcastInitializeAppDetails(Context context, RETURN_CODE returnCode, String returnMessage,
			ArrayList<EventInvitationParcelable> invitationsList) {
		Intent intent = new Intent(APP_ACTION_INITIALIZE);
		intent.putExtra(EXTRA_INITIALIZE_APP_STATUS, returnCode);
		intent.putExtra(EXTRA_INITIALIZE_APP_MESSAGE, returnMessage);
		intent.putExtra(EXTRA_INITIALIZE_APP_INVITATIONS_WRAPPER, invitationsList);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
