/*
 * Fetches one event from the server by id and broadcasts it to local listeners as a JSON string
 * alongside the event id. The fetch is wrapped in a catch for any Exception, so runtime failures
 * from the server call are logged too and simply produce no broadcast.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

public class GetEventService extends IntentService {

	public static final String EVENT_ACTION_GET = "com.sydeto.event.get";

	public static final String EXTRA_GET_EVENT_EVENT_ID = "com.sydeto.extra.GET_EVENT_EVENT_ID";
	public static final String EXTRA_GET_EVENT_EVENT = "com.sydeto.extra.GET_EVENT_EVENT";

	public GetEventService(){
		super("Get Event Service");
	}
	
	public GetEventService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String eventId = intent.getStringExtra(EXTRA_GET_EVENT_EVENT_ID);
		try{
			Event event = GAEManager.getEvent(this, eventId);
			broadcastEventDetails(this, eventId, event);
		}
		catch(Exception e)
		{
			Log.e(GetEventService.class.getName(), e.getMessage(), e);
		}
	}
	
	private void broadcastEventDetails(Context context, String eventId, Event event) {
		try{
			Intent intent = new Intent(EVENT_ACTION_GET);	
			intent.putExtra(EXTRA_GET_EVENT_EVENT_ID, eventId);
			// Serialization errors are caught here separately, so a fetched event that fails to
			// serialize is logged without reaching the outer handler.
			intent.putExtra(EXTRA_GET_EVENT_EVENT, JsonFactorylHelper.getInstance().toString(event));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		catch(IOException e){
			Log.e(GetEventService.class.getName(), e.getMessage(), e);
		}
	}
}
