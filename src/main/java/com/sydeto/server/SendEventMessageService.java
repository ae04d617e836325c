/*
 * Sends a text message to the users of an event through GAEManager.sendMessageToEventUsers, using
 * the event id, event name and message text taken from the intent extras. The server's result
 * message is then shown to the user as a long toast. An IOException is only logged, so the user
 * gets no feedback when the request fails.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sydeto.endpoints.userendpoint.model.SendMessageResult;

import java.io.IOException;

public class SendEventMessageService extends IntentService {
	
	public static final String EVENT_ACTION_SEND_MESSAGE = "com.sydeto.event.send.message";
	
	public static final String EXTRA_SEND_EVENT_MESSAGE_EVENT_ID = "com.sydeto.extra.SEND_EVENT_MESSAGE_EVENT_ID";
	public static final String EXTRA_SEND_EVENT_MESSAGE_EVENT_NAME = "com.sydeto.extra.SEND_EVENT_MESSAGE_EVENT_NAME";
	public static final String EXTRA_SEND_EVENT_MESSAGE_MESSAGE_TEXT = "com.sydeto.extra.SEND_EVENT_MESSAGE_MESSAGE_TEXT";
	
	public SendEventMessageService() {
		super("Send Event Message Service");
	}

	public SendEventMessageService(String name) {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String eventId = intent.getStringExtra(EXTRA_SEND_EVENT_MESSAGE_EVENT_ID);
			String eventName = intent.getStringExtra(EXTRA_SEND_EVENT_MESSAGE_EVENT_NAME);
			String message = intent.getStringExtra(EXTRA_SEND_EVENT_MESSAGE_MESSAGE_TEXT);
			
			SendMessageResult result = GAEManager.sendMessageToEventUsers(this, eventId, eventName, message);
			broadcastEventMessageResultDetails(this, eventId, result);
		} catch (IOException e) {
			Log.e(SendEventMessageService.class.getName(), e.getMessage(), e);
		} 
	}
	
	/**
	 * In spite of its name, this method broadcasts nothing; its only output is a toast showing the
	 * result's message text.
	 */
	private void broadcastEventMessageResultDetails(Context context, String eventId, SendMessageResult result) {
		Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
	}
}
