package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

/**
 * This service fetches the requested user's details
 *
 */
public class GetUserService extends IntentService {

	/**
	 * User actions
	 */
	public static final String USER_ACTION_GET = 
			"com.sydeto.user.get";

	/**
	 * Get user defines
	 */
	public static final String EXTRA_GET_USER_USER_ID = 
			"com.sydeto.extra.GET_USER_USER_ID";
	public static final String EXTRA_GET_USER_USER =
			"com.sydeto.extra.GET_USER_USER";
	public static final String EXTRA_GET_USER_IS_LOGGED_IN = 
			"com.sydeto.extra.GET_USER_IS_LOGGED_IN";
	
	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public GetUserService() {
		super("Get User Service");
	}

	/**
	 * Constructor.
	 * 
	 * @param name Name used for the worker thread.
	 */
	public GetUserService(String name) {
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
			// The requested id is only used for the fetch; the broadcast carries the id taken from
			// the returned user.
			userId = intent.getStringExtra(EXTRA_GET_USER_USER_ID);
			
			User loggedUser = GAEManager.getUser(this, userId);
			
			// Broadcast the user details
			broadcastUserDetails(this, loggedUser);
		} catch (IOException e) {
			// On IOException no broadcast is sent.
			Log.e(GetUserService.class.getName(), e.getMessage(), e);
		}
	}
	
	/**
	 * Broadcasts the user details.
	 */
	private void broadcastUserDetails(Context context, User user) {
		try {
			Intent intent = new Intent(USER_ACTION_GET);
			// A null user from the fetch would throw a NullPointerException here, which the
			// IOException handler does not catch.
			intent.putExtra(EXTRA_GET_USER_USER_ID, user.getUserid());
			intent.putExtra(EXTRA_GET_USER_USER, 
					JsonFactorylHelper.getInstance().toString(user));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} catch (IOException e) {
			Log.e(GetUserService.class.getName(), e.getMessage(), e);
		}
	}
}
