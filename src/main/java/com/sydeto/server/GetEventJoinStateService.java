/*
 * Asks the server whether the active account has joined a given event and broadcasts the boolean
 * answer with the event id. When the server reports the event as missing, it instead sends an
 * event-removed broadcast through EventBroadcastUtils so listeners can drop the event. Other
 * IOExceptions are only logged.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.EventBroadcastUtils;

import java.io.IOException;

public class GetEventJoinStateService extends IntentService {

	public static final String EVENT_ACTION_JOIN_STATE = "com.sydeto.event.join.state";

	public static final String EXTRA_JOIN_EVENT_STATE_EVENT_ID = "com.sydeto.extra.JOIN_EVENT_STATE_EVENT_ID";
	public static final String EXTRA_JOIN_EVENT_STATE = "com.sydeto.extra.JOIN_EVENT_STATE";

	public GetEventJoinStateService(){
		super("Get Event Join State Service");
	}
	
	public GetEventJoinStateService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Read before the try so the catch block can still name the event in the removal
		// broadcast.
		String eventId = intent.getStringExtra(EXTRA_JOIN_EVENT_STATE_EVENT_ID);
		try{
			String loggedInUserId = AccountsUtils.getActiveAccount(GetEventJoinStateService.this, "com.sydeto").name;
			boolean state = GAEManager.isUserInEvent(GetEventJoinStateService.this, loggedInUserId, eventId);
			broadcastEventStateDetails(this, eventId, state);
		}
		catch(IOException e){
			// Matches on the exception message text; a null message goes straight to logging.
			if(e.getMessage() != null && e.getMessage().indexOf("Event doesn't exist") != -1){
				EventBroadcastUtils.sendEventRemoveBroadcast(this, eventId, true);
			}
			else{
				Log.e(GetEventJoinStateService.class.getName(), e.getMessage(), e);
			}
		}
	}

	private void broadcastEventStateDetails(Context context, String eventId, boolean state) {
		Intent intent = new Intent(EVENT_ACTION_JOIN_STATE);
		intent.putExtra(EXTRA_JOIN_EVENT_STATE_EVENT_ID, eventId);
		intent.putExtra(EXTRA_JOIN_EVENT_STATE, state);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
