/*
 * Fetches the data record for one event from the server and hands it to local listeners as JSON.
 * The event id is echoed in the broadcast so receivers can match the answer to their event. Any
 * IOException, from the fetch or from serialization, is only logged and nothing is broadcast.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.eventdataendpoint.model.EventData;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

public class GetEventDataService extends IntentService {

	public static final String EVENT_ACTION_GET_DATA = "com.sydeto.event.get.data";

	public static final String EXTRA_GET_EVENT_DATA_EVENT_ID = "com.sydeto.extra.GET_EVENT_DATA_EVENT_ID";
	public static final String EXTRA_GET_EVENT_DATA = "com.sydeto.extra.GET_EVENT_DATA";

	public GetEventDataService(){
		super("Get Event Data Service");
	}
	
	public GetEventDataService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			String eventId = intent.getStringExtra(EXTRA_GET_EVENT_DATA_EVENT_ID);
			EventData eventData = GAEManager.getEventData(this, eventId);
			broadcastEventDataDetails(this, eventId, eventData);
		}
		catch(IOException e){
			Log.e(GetEventDataService.class.getName(), e.getMessage(), e);
		}
	}

	private void broadcastEventDataDetails(Context context, String eventId, EventData eventData) {
		try{
			Intent intent = new Intent(EVENT_ACTION_GET_DATA);
			intent.putExtra(EXTRA_GET_EVENT_DATA_EVENT_ID, eventId);
			// EventData is sent as a JSON string, so receivers must parse it back with the same
			// JSON factory.
			intent.putExtra(EXTRA_GET_EVENT_DATA, JsonFactorylHelper.getInstance().toString(eventData));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		catch(IOException e){
			Log.e(GetEventDataService.class.getName(), e.getMessage(), e);
		}
	}
}
