/*
 * Wraps the Facebook Android SDK for the app's social features: cached app access tokens, session
 * opening and closing, share and invite dialogs, blocking Graph API lookups of the current user,
 * and importing the user's attended events into the app's backend. The Graph lookups all use the
 * same pattern: a callback writes into a one-element array or list, and the method reads it after
 * Request.executeAndWait returns. Those blocking calls and the backend calls through GAEManager
 * hold the calling thread until the network answers. Feed publishing either shows the dialog at
 * once or first fetches a short picture URL through the nested AsyncTask.
 */
package com.sydeto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;
import com.sydeto.CloudEndpointUtils;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.activities.LoginActivity;
import com.sydeto.endpoints.eventdataendpoint.model.EventData;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.EventPublishedMessageBuilder;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.server.GAEManager;
import com.sydeto.tasks.ReverseGeocodingTask;
import com.sydeto.utils.geo.MapUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtils {
	
	/**
	 * Package name of the Facebook app, published for callers elsewhere in the program.
	 */
	public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
	
	/**
	 * Preference key under which the app access token is cached.
	 */
	private static final String FB_APP_ACCESS_TOKEN = "FB_APP_ACCESS_TOKEN";

    /**
     * Returns the app access token, from the private Facebook preferences file unless
     * forceTokenRequest is set, otherwise from the backend. A fresh request is written back to
     * preferences, so later non-forced calls reuse it.
     */
    public static String getAppAccessToken(Context context, boolean forceTokenRequest) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.sydeto.userpreferences.FACEBOOK", Context.MODE_PRIVATE);

        String access_token = null;

        // Locking on the preferences object makes the read-fetch-store sequence one step for
        // threads that share that instance, so two callers do not both fetch and overwrite the
        // token.
        synchronized (sharedPreferences) {
            // With forceTokenRequest false, a cached non-null value wins and no network call is
            // made.
            if (!forceTokenRequest) {
                access_token = SharedPreferencesWrapper.getStringValueFromSharedPreferences(sharedPreferences, FB_APP_ACCESS_TOKEN);
                if (access_token != null) {
                    return access_token;
                }
            }

            try {
                access_token = GAEManager.getFacebookAppAccessToken(context);
            } catch (IOException e) {
            	// The Context is cast to Activity for the error display, so callers on this path
            	// must pass an Activity. After a failure access_token is still null, and that null
            	// is what gets stored and returned.
            	CloudEndpointUtils.logAndShow((Activity) context, FacebookUtils.class.toString(), e.getMessage());
            }
            SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, FB_APP_ACCESS_TOKEN, access_token);
        }

        return access_token;
    }

    /**
     * Returns true only when an open active session already exists. Otherwise it starts opening
     * one and returns false at once; the result arrives later through the FacebookContext
     * callback. The argument is cast to Activity, so the implementer must be one.
     */
    public static boolean ensureOpenSession(final FacebookContext context) {
        Session activeSession = Session.getActiveSession();
		if (activeSession == null
                || !activeSession.isOpened()) {
            // Every state change of the session being opened is forwarded to the context, along
            // with this callback, so the context can decide how to react.
            Session.StatusCallback callback = new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    if (context != null) {
                        context.onFBSessionStateChanged(session, state, exception, this);
                    }
                }
            };

            // Try with no UI prompt
            if (Session.openActiveSession((Activity) context, false, callback) == null) {
                // If no token available then open a new session with UI prompt
                Session.openActiveSession((Activity) context, true, callback);
            }
            // False means "not open yet", not "failed": the caller must wait for
            // onFBSessionStateChanged before using the session.
            return false;
        }
		return true;
    }

    /**
     * Restores a session from the SDK's cached token without any UI; getUserFriends relies on this
     * before its open-session check.
     */
    public static void ensureOpenSessionFromCache(final Context context) {
        Session.openActiveSessionFromCache(context);
    }

    /**
     * With clearTokenInfo set, the cached token is wiped as well as the session closed; without it
     * an existing session is only closed and the token survives for a later cache restore.
     */
    public static void ensureCloseSession(final Context context, boolean clearTokenInfo) {
		Session activeSession = Session.getActiveSession();
		if (clearTokenInfo) {
	        // An already-closed session is left untouched so its state is not changed a second
	        // time.
	        if (activeSession != null) {
	        	if (!activeSession.isClosed()) {
	        		activeSession.closeAndClearTokenInformation();
	        	}
	        } else {
	        	// With no active session there is still a cached token to erase, so a throwaway
	        	// session is created and made active only to clear it.
	        	activeSession = new Session(context);
	        	Session.setActiveSession(activeSession);
	        	activeSession.closeAndClearTokenInformation();
	        }
		} else if (activeSession != null) {
        	activeSession.close();
		}
    }

	/**
	 * Callback contract for ensureOpenSession; the implementer receives each session state change
	 * together with the callback that reported it.
	 */
	public interface FacebookContext {
        public void onFBSessionStateChanged(Session session, SessionState state, 
        		Exception exception, Session.StatusCallback callback);
	}
    
	/**
	 * Names the two sharing routes, which match publishFeedDialog (wall post) and
	 * sendRequestDialog (friend request).
	 */
	public enum SHARE_TYPE {
		WALL_POST_DIALOG,
		REQUEST_DIALOG;
	};
	
	/**
	 * Builds the feed-dialog parameters from the event and shows the dialog. If the picture URL
	 * contains "fbcdn" it instead hands off to publishFeedDialogWithShortUrlTask, which shortens
	 * that URL and shows the same kind of dialog.
	 */
	public static void publishFeedDialog(final Context context, 
			Event event,
			String eventPic,
			String senderId) throws IOException, JSONException {
        Bundle params = new Bundle();
        params.putString("name", event.getName());
        // Caption is the event time formatted in the event's own time zone, followed by the zone
        // id, e.g. a formatted date and time then " " and the zone id.
        params.putString("caption", 
        		ConversionUtils.getFormattedDate(event.getTime().getValue(), 
        				context.getString(R.string.global_full_date_time_format),
        				event.getTimezone()) + " " 
        		+ event.getTimezone());
        String description = 
    		new EventPublishedMessageBuilder(context).setEventAddress(event.getAddress()).build();
        params.putString("description", description);
        // The link carries the event id, the sender id and the current time in milliseconds as
        // query parameters. For event 42 and sender 7 it becomes deep link +
        // "?eventid=42&from_id=7&created_time=" + millis.
        params.putString("link", String.format(EventsFinderApplication.getAppDeepLink(context) + "?"
                + "eventid" + "=%s&"
                + "from_id" + "=%s&"
                + "created_time" + "=%s", 
                new Object[] {event.getEventid(), senderId, String.valueOf(System.currentTimeMillis())}));
        // Picture URLs without "fbcdn" are put into the dialog as they are; the other branch sends
        // the URL to the task, which stores the shortened form as the picture instead.
        if (eventPic.indexOf("fbcdn") == -1) { 
	        params.putString("picture", eventPic);
	        
		    WebDialog feedDialog = (
	                new WebDialog.FeedDialogBuilder(context,
	                    Session.getActiveSession(),
	                    params))
	                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	
	                    @Override
	                    public void onComplete(Bundle values,
	                        FacebookException error) {
	                        // Outcome mapping: a post_id means posted and is logged to Flurry; no
	                        // post_id means the Cancel button; FacebookOperationCanceledException
	                        // means the dialog was closed; any other error is reported as a
	                        // posting error.
	                        if (error == null) {
	                            // A post id means the story was posted
	                            final String postId = values.getString("post_id");
	                            if (postId != null) {
	                            	FlurryAgent.logEvent("Publish_Event_To_Facebook_Wall");
	                                Toast.makeText(context,
	                                    "Publish completed",
	                                    Toast.LENGTH_SHORT).show();
	                            } else {
	                                // User clicked the Cancel button
	                                Toast.makeText(context.getApplicationContext(), 
	                                    "Publish cancelled", 
	                                    Toast.LENGTH_SHORT).show();
	                            }
	                        } else if (error instanceof FacebookOperationCanceledException) {
	                            // User clicked the "x" button
	                            Toast.makeText(context.getApplicationContext(), 
	                                "Publish cancelled", 
	                                Toast.LENGTH_SHORT).show();
	                        } else {
	                            // Generic, ex: network error
	                            Toast.makeText(context.getApplicationContext(), 
	                                "Error posting event", 
	                                Toast.LENGTH_SHORT).show();
	                        }
	                    }
	
	                })
	                .build();
	        feedDialog.show();
        }
        else {
    		// The Context is cast to Activity because the task keeps a weak reference to an
    		// Activity; params already holds every field except the picture.
    		EventsFinderApplication.executeAsyncTask(
    				new publishFeedDialogWithShortUrlTask(
    						(Activity) context, eventPic, params), new Void[0]);
        }
    }
	
	/**
	 * Shows the friend request dialog. The event id, picture and sender id travel in the request's
	 * data field, so the invited user's app can read them back.
	 */
	public static void sendRequestDialog(final Context context, 
			Event event,
			String eventPic,
			String senderId) {
        Bundle params = new Bundle();
        params.putString("message", 
        		context.getString(R.string.event_facebook_friends_invite_message));
        params.putString("title", 
        		context.getString(R.string.event_facebook_friends_invite_title));
        // The data value is a JSON object built by concatenation, e.g.
        // {"eventid":"42","event_pic":"<url>","from_id":"7"}. Values are inserted as they are,
        // without escaping.
        params.putString("data", 
        		"{" + 
        		"\"" + "eventid" + "\":\"" + event.getEventid() + "\"," + 
        		"\"" + "event_pic" + "\":\"" + eventPic + "\"," + 
        		"\"" + "from_id" + "\":\"" + senderId + "\"" + 
        		"}");
        WebDialog requestsDialog = (
                new WebDialog.RequestsDialogBuilder(context,
                    Session.getActiveSession(),
                    params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                        FacebookException error) {
                        // An error is either the user closing the dialog, reported as a cancel, or
                        // anything else, reported as a network error.
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                            	Toast.makeText(context.getApplicationContext(),
                                    "Invitation cancelled", 
                                    Toast.LENGTH_SHORT).show();
                            } else {
                            	Toast.makeText(context.getApplicationContext(),
                                    "Network Error", 
                                    Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Without an error, a "request" id in the result means invitations
                            // were sent; its absence is treated as a cancel.
                            final String requestId = values.getString("request");
                            if (requestId != null) {
                            	FlurryAgent.logEvent("Publish_Event_To_Facebook_User");
                            	Toast.makeText(context.getApplicationContext(),
                                    "Invitation sent",
                                    Toast.LENGTH_SHORT).show();
                            } else {
                            	Toast.makeText(context.getApplicationContext(), 
                                    "Invitation cancelled", 
                                    Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                })
                .build();
        requestsDialog.show();
	}

    /**
     * Returns the current user's Graph id, or null when there is no open session or the me request
     * yields no user.
     */
    public static String getUserId() {
        // A one-element array lets the anonymous callback, which may only capture final locals,
        // hand the id back to this method.
        final String[] userId = new String[] {null};

        if (Session.getActiveSession() != null
        		&& Session.getActiveSession().isOpened()) {
            Request request = Request.newMeRequest(Session.getActiveSession(),
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        if (user != null) {
                            userId[0] = user.getId();
                        }
                    }
                });

            // Blocks until the request completes; the result is read from the array only after
            // this returns.
            Request.executeAndWait(request);
        }

        return userId[0];
    }

    /**
     * Same blocking me-request pattern as getUserId, but returns the whole GraphUser and logs the
     * raw response when no user comes back.
     */
    public static GraphUser getUser() {
        final GraphUser[] userArray = new GraphUser[] {null};

        if (Session.getActiveSession() != null
        		&& Session.getActiveSession().isOpened()) {
            Request request = Request.newMeRequest(Session.getActiveSession(),
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        if (user != null) {
                            userArray[0] = user;
                        } else {
                            Log.e("FacebookUtils.getUser()", response.getRawResponse());
                        }
                    }
                });

            Request.executeAndWait(request);
        }

        return userArray[0];
    }

    /**
     * Requests only the picture field, sized 600 by 600, and returns its URL or null.
     */
    public static String getUserLargePic() {
        final String[] picArray = new String[] {null};

        if (Session.getActiveSession() != null
        		&& Session.getActiveSession().isOpened()) {
            Bundle params = new Bundle();
            params.putString("fields", "picture.width(600).height(600)");
            Request request = new Request(Session.getActiveSession(),
                    "me/",
                    params,
                    HttpMethod.GET,
                    new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                        	GraphObject responseObject = response.getGraphObject();
                        	try {
	                        	// Expects a response shaped like picture -> data -> url. Any
	                        	// missing level, a null graph object or a type mismatch lands in
	                        	// the catch, and the slot stays null.
	                        	picArray[0] = ((JSONObject) ((JSONObject) responseObject.getProperty("picture")).get("data")).getString("url");
                        	} catch (Exception e) {
                                Log.e("FacebookUtils.getUserLargePic()", String.valueOf(response.getRawResponse()));
                                Log.e("FacebookUtils.getUserLargePic()", e.getMessage(), e);
							}
                        }
                    });

            Request.executeAndWait(request);
        }

        return picArray[0];
    }
    
    /**
     * Returns the name of the current user's location from the me endpoint. The uid argument takes
     * no part in the request; null comes back when there is no session or no location field.
     */
    public static String getUserLocation(String uid) {
        final String[] locationArray = new String[] {null};

        if (Session.getActiveSession() != null
        		&& Session.getActiveSession().isOpened()) {
            Bundle params = new Bundle();
            params.putString("fields", "location");
            Request request = new Request(Session.getActiveSession(),
                    "me/",
                    params,
                    HttpMethod.GET,
                    new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                        	GraphObject responseObject = response.getGraphObject();
                        	try {
	                        	// A response without a location object throws inside the try, so
	                        	// the result stays null instead of propagating.
	                        	locationArray[0] = ((JSONObject) responseObject.getProperty("location")).getString("name");
                        	} catch (Exception e) {
                                Log.e("FacebookUtils.getUserLocation()", e.getMessage(), e);
							}
                        }
                    });

            Request.executeAndWait(request);
        }

        return locationArray[0];
    }

    /**
     * Returns the ids of the current user's friends as the me/friends endpoint reports them. The
     * list is empty, never null, when no session can be restored or the response cannot be parsed.
     */
    public static List<String> getUserFriends(Context context, String uid) {

        final List<String> fbFriendsIds = new ArrayList<String>();
        
        // Tries to restore a cached session first, so this can run without ensureOpenSession
        // having been called by the caller.
        FacebookUtils.ensureOpenSessionFromCache(context);
        if (Session.getActiveSession() != null
        		&& Session.getActiveSession().isOpened()) {
            Request request = new Request(Session.getActiveSession(),
                    "me/friends", 
                    null, 
                    HttpMethod.GET, 
                    new Request.Callback() {
                        public void onCompleted(Response response) {
                            try
                            {
                            	GraphObject responseObject = response.getGraphObject();
                                // Takes only the first page of the data array; any further pages
                                // are not requested.
                                JSONArray friendsArray = responseObject.getInnerJSONObject().getJSONArray("data");
                                for (int i = 0; i < friendsArray.length(); ++i)
                                {
                                    JSONObject friend = (JSONObject) friendsArray.get(i);
                                    // A parse error partway through keeps the ids already added
                                    // and logs the rest away.
                                    fbFriendsIds.add(friend.getString("id"));
                                }
                            } catch (Exception e) {
                                Log.e("FacebookUtils.getUserFriends()", e.getMessage(), e);
                            }
                        }
                    });
            Request.executeAndWait(request);
        }
        
        return fbFriendsIds;
    }

    /**
     * Imports the user's attended Facebook events into the backend in two blocking phases. The
     * first collects event ids from me/events/attending; the second batch-fetches each event's
     * details and creates the event, its data and the user's membership. Needs an open session and
     * an active account of type "com.sydeto".
     */
    public static void importUserEvents(final Context context) {
        // The account name serves as the logged-in user id, later compared with each event's owner
        // id.
        final String loggedInUserId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

        if (Session.getActiveSession() != null
        		&& Session.getActiveSession().isOpened()) {
            final List<String> fbEventIds = new ArrayList<String>();
            
        	// Lower bound is fourteen days before now in the default zone, sent in seconds: a time
        	// of 1,400,000,000,000 ms becomes "since" = "1400000000".
        	Calendar twoWeeksAgo = Calendar.getInstance(TimeZone.getDefault());
        	twoWeeksAgo.add(Calendar.DAY_OF_YEAR, -14);
            Bundle params = new Bundle();
            params.putString("since", String.valueOf(twoWeeksAgo.getTimeInMillis() / 1000));
            // At most 30 events are listed per import.
            params.putString("limit", "30");
            Request request = new Request(Session.getActiveSession(),
                "me/events/attending",
                params,
                HttpMethod.GET,
                new Request.Callback() {

                    @Override
                    public void onCompleted(Response response) {
                        try
                        {
                        	GraphObject responseObject = response.getGraphObject();
                            JSONArray eventsArray = responseObject.getInnerJSONObject().getJSONArray("data");
                            for (int i = 0; i < eventsArray.length(); ++i)
                            {
                                JSONObject fbevent = (JSONObject) eventsArray.get(i);
                                // Only entries whose rsvp_status is exactly "attending" are kept;
                                // other statuses are skipped.
                                if ("attending".equals(fbevent.getString("rsvp_status")))
                                {
                                    fbEventIds.add(fbevent.getString("id"));
                                }
                            }
                        } catch (Exception e) {
                            Log.e("FacebookUtils.importUserEventsAsync()", e.getMessage(), e);
                        } 
                    }
                });
            Request.executeAndWait(request);
            
			// One detail request per kept id, sent together as a batch; the batch is skipped when
			// no ids were collected.
			List<Request> eventRequests = new ArrayList<Request>();
			for (String fbEventId : fbEventIds) {
                Bundle eventParams = new Bundle();
                eventParams.putString("fields", 
                        "name,owner,privacy,location,venue,start_time,timezone,cover,description");
                Request eventRequest = new Request(Session.getActiveSession(),
                        fbEventId,
                        eventParams,
                        HttpMethod.GET,
                        new Request.Callback() {

                            @Override
                            public void onCompleted(Response eventResponse) {
                                try {
        							GraphObject eventResponseObject = eventResponse.getGraphObject();
        							JSONObject fbevent = eventResponseObject.getInnerJSONObject();
        							
        	    					// Venue latitude and longitude are required: an event without
        	    					// them throws, is logged by the outer catch and is not
        	    					// imported.
        	    					double eventLatitude = fbevent.getJSONObject("venue").getDouble("latitude");
        	    					double eventLongitude = fbevent.getJSONObject("venue").getDouble("longitude");
        	    					String eventAddress;
        	    					// Address is "street, city" when the venue has both; otherwise
        	    					// it is reverse-geocoded from the coordinates.
        	    					try {
	        	    					eventAddress = fbevent.getJSONObject("venue").getString("street") + ","
	        	    						+ " " + fbevent.getJSONObject("venue").getString("city");
        	    					}
        	    					catch (JSONException e) {
        	    						eventAddress = ReverseGeocodingTask.reverseGeocode(
        	    								context, eventLatitude, eventLongitude).addressText;
        	    					}
        									
        	    					// start_time is parsed with the app's Facebook date format
        	    					// resource; a parse failure also ends this event's import
        	    					// through the outer catch.
        	    					Date eventDate = ConversionUtils.getDateObj(fbevent.getString("start_time"), 
        	    							context.getString(R.string.facebook_date_time_format));
        	    					String timeZoneId;
        	    					// Uses the event's own timezone field when present; otherwise
        	    					// it looks up the zone for the coordinates at the event's
        	    					// start time.
        	    					try {
        	    						timeZoneId = (String) fbevent.getString("timezone");
        	    					}
        	    					catch (JSONException e) {
        	    						timeZoneId = MapUtils.getLocationTimeZone(context, eventLatitude + "," + eventLongitude, 
        	    								eventDate.getTime());
        	    					}

                                    String eventName = (String) fbevent.getString("name");
        	    					// Type defaults to "Other" and becomes "Party" when the
        	    					// lowercased name contains "party", "parties" or one of the
        	    					// two Hebrew keywords.
        	    					String eventType = "Other";
                                    if (eventName.toLowerCase().indexOf("party") != -1 ||
                                            eventName.toLowerCase().indexOf("parties") != -1 ||
                                            eventName.toLowerCase().indexOf("מסיבה") != -1 ||
                                            eventName.toLowerCase().indexOf("מסיבות") != -1) {
                                        eventType = "Party";
                                    }

        	    					// An event is private when its privacy field is exactly
        	    					// "SECRET"; the Facebook owner id becomes the event owner.
        	    					Event event = GAEManager.addEvent(context, eventName,
        	    						"SECRET".equals(fbevent.getString("privacy")), 
        	    						fbevent.getJSONObject("owner").getString("id"), eventAddress, 
        	    						eventLatitude, eventLongitude, eventDate, timeZoneId, eventType);

        	    					if (event != null) {
        	    						String eventPicUrl;
        	    						// Uses the cover image when there is one, else the app's
        	    						// placeholder picture URL.
        	    						if (fbevent.has("cover")) {
        	    							eventPicUrl = fbevent.getJSONObject("cover").getString("source");
        	    						}
        	    						else {
        	    							eventPicUrl = context.getString(R.string.empty_event_pic_url);
        	    						}
        	    						EventData eventData = null;
                                        try {
                                            eventData = GAEManager.addEventData(context, event.getEventid(),
        	            							(String) fbevent.getString("description"), null, eventPicUrl, null);
                                        } catch (IOException e) {
                                            // Given that event can be imported multiple times
                                            // we should ignore this case
                                            if (e.getMessage() == null || e.getMessage().indexOf("Event Data already exists") == -1) {
                                                // Only the "Event Data already exists" case is
                                                // tolerated, since the same event can be imported on
                                                // later runs. Any other IOException is wrapped and
                                                // rethrown, ending this event in the outer catch,
                                                // which skips the cache updates and the membership
                                                // step.
                                                throw new IOException(e);
                                            }
                                        }

        	    						// Cache updates happen only when event data was created
        	    						// just now, so a re-import that hit the duplicate case
        	    						// leaves the caches as they are.
        	    						if (eventData != null) {
        	    		                    // Keeps each event in exactly one of the two caches:
        	    		                    // public events go to the updated cache and leave the
        	    		                    // private one, and private events the reverse.
        	    		                    if (!event.getIsPrivate()) {
        	    		                    	EventsCacheHelper.getInstance().addToUpdatedEventsCache(context, event);
        	    		                    	EventsCacheHelper.getInstance().removeFromPrivateEventsCache(context, event.getEventid());
        	    		                    }
        	    		                    else {
        	    		                    	EventsCacheHelper.getInstance().addToPrivateEventsCache(context, event);
        	    		                    	EventsCacheHelper.getInstance().removeFromUpdatedEventsCache(context, event.getEventid());
        	    		                    }
        	    		                }
                                        
        	    						// Owners are not added as members of their own events;
        	    						// everyone else is joined to the imported event.
        	    						if (!loggedInUserId.equals(event.getOwnerid())) {
        	    							GAEManager.addUserToEvent(context, loggedInUserId, event.getEventid());
        	    						}
        	    					}
        	                    } catch (Exception e)
        	                    {
                                    Log.e("FacebookUtils.importUserEventsAsync()", e.getMessage(), e);
        	                    }
                            }

    					});
				eventRequests.add(eventRequest);
			}
			if (eventRequests.size() > 0) {
				// Blocks until every detail callback has run; each event succeeds or fails on its
				// own inside its callback.
				Request.executeBatchAndWait(eventRequests);
			}
        }
    }
	
	/**
	 * Shortens the picture URL in the background and then shows the feed dialog with the short URL
	 * as picture. The Activity is held weakly so a finished screen can still be collected while
	 * the request runs.
	 */
	static class publishFeedDialogWithShortUrlTask extends AsyncTask<Void, Void, String> {
		private String mLongLink;
		private Bundle mParams;
		private WeakReference<Activity> mActivity;  
		/**
		 * Application context kept strongly, so the failure toast can still be shown after the
		 * Activity is gone.
		 */
		private Context mAppContext;
		
		public publishFeedDialogWithShortUrlTask(Activity activity,
				String longEventLink, Bundle params) {
			mActivity = new WeakReference<Activity>(activity);
			mAppContext = activity.getApplicationContext();
			this.mLongLink = longEventLink;
			this.mParams = params;
		}

        @Override
        protected void onPreExecute() {
        	// Cancels before any work if the Activity is already gone, or shows the no-network
        	// alert and cancels when offline. A cancelled AsyncTask delivers onCancelled instead
        	// of onPostExecute, so no dialog follows.
        	Activity activity = mActivity.get();
    		if (activity == null) {
    			this.cancel(true);
    		}
    		else {
	            if (!LoginActivity.isNetworkConnected(activity)) {
	                LayoutUtils.showAlertDialogBox(activity, 
	            		activity.getString(R.string.no_network_message), false);
	
	                this.cancel(true);
	            }
        	}

        }
        
		@Override
		protected String doInBackground(Void... _ignored) {
			String shortUrl = null;
        	// The Activity is fetched again because it may have been collected since onPreExecute.
        	Activity activity = mActivity.get();
    		if (activity == null) {
    			this.cancel(true);
    		}
    		else {
    			try {
    				// Any failure is swallowed and leaves shortUrl null, which onPostExecute
    				// reports as a posting error.
    				shortUrl = GAEManager.getShortUrl(activity, mLongLink);
    			}
                catch (Exception e) {
                }
    		}
			
			return shortUrl;
		}
			
        /**
         * Runs on the UI thread. With the Activity gone, only the error toast is shown through the
         * application context; with a null short URL, the toast goes to the Activity.
         */
        protected void onPostExecute(String shortUrl) {  
        	final Activity activity = mActivity.get();
    		if (activity == null) {
                Toast.makeText(mAppContext,
                        "Error posting event", 
                        Toast.LENGTH_SHORT).show();
    		}
    		else {
	        	if (shortUrl == null) {
	                Toast.makeText(activity,
	                        "Error posting event", 
	                        Toast.LENGTH_SHORT).show();
	        	}
	        	else {
			        // Fills the picture parameter that publishFeedDialog left out, then builds the
			        // same feed dialog against the live Activity.
			        mParams.putString("picture", shortUrl);
			        
				    WebDialog feedDialog = (
			                new WebDialog.FeedDialogBuilder(activity,
			                    Session.getActiveSession(),
			                    mParams))
			                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
			
			                    @Override
			                    public void onComplete(Bundle values,
			                        FacebookException error) {
			                        // Same outcome mapping as in publishFeedDialog: a post_id
			                        // means success, no post_id or an operation-cancel means
			                        // cancelled, and any other error is a posting error.
			                        if (error == null) {
			                            // A post id means the story was posted
		                            final String postId = values.getString("post_id");
		                            if (postId != null) {
		                            	FlurryAgent.logEvent("Publish_Event_To_Facebook_Wall");
		                                Toast.makeText(activity,
		                                    "Publish completed",
		                                    Toast.LENGTH_SHORT).show();
		                            } else {
		                                // User clicked the Cancel button
		                                Toast.makeText(activity.getApplicationContext(), 
		                                    "Publish cancelled", 
		                                    Toast.LENGTH_SHORT).show();
		                            }
			                        } else if (error instanceof FacebookOperationCanceledException) {
			                            // User clicked the "x" button
			                            Toast.makeText(activity.getApplicationContext(), 
			                                "Publish cancelled", 
			                                Toast.LENGTH_SHORT).show();
			                        } else {
			                            // Generic, ex: network error
			                            Toast.makeText(activity.getApplicationContext(), 
			                                "Error posting event", 
			                                Toast.LENGTH_SHORT).show();
			                        }
			                    }
			
			                })
			                .build();
			        feedDialog.show();
	        	}
    		}
        }
	}
	
    /**
     * Logs a Base64-encoded SHA digest of each signing certificate of the "com.sydeto" package
     * under the tag "KeyHash:". A missing package or digest algorithm logs nothing.
     */
    public static void printKeyHash(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.sydeto",
            		PackageManager.GET_SIGNATURES);
            // One log line per signature, so a package signed with several certificates yields
            // several hashes.
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
