package com.sydeto.authenticators;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;
import com.sydeto.utils.AccountsUtils;

import java.io.IOException;

/**
 * <p>
 * EventsFinder credentials class to be used by the app to perform server requests.
 * </p>
 * <p>
 * Adds a Basic authorization header to each request and retries once
 * after a 401 response.
 * </p>
 *
 */
public class EventsFinderAccountCredentials implements HttpRequestInitializer {

	String mUserId = null;
	String mToken = null;

	/**
	 * Plugs Basic credentials into each request made with this initializer.
	 */
	final Context mContext;

	/**
	 * Create account credentials based on current active account.
	 *
	 * @param context Application context (or Activity)
	 *
	 */
	public EventsFinderAccountCredentials(Context context) {
		mContext = context;
	}

	/**
	 * Create account credentials object.
	 *
	 * @param context Application context (or Activity)
	 * @param userId User Id (in case it was retrieved from the server)
	 * @param token Authentication token (in case it was retrieved from the server)
	 *
	 */
	public EventsFinderAccountCredentials(Context context, String userId, String token) {
		mContext = context;
		mUserId = userId;
		mToken = token;
	}

	/**
	 * Called for initialization.
	 */
	@Override
	public void initialize(HttpRequest request) {
		// One handler per request, so the single 401 retry is tracked per request.
		RequestHandler handler = new RequestHandler();
		request.setInterceptor(handler);
		request.setUnsuccessfulResponseHandler(handler);
	}

	/**
	 * HTTP handler
	 */
	class RequestHandler implements HttpExecuteInterceptor,
	HttpUnsuccessfulResponseHandler {

		boolean received401;
		String userId;
		String token;

		@Override
		public void intercept(HttpRequest request) throws IOException {
			try {
				// Explicit credentials from the constructor win over the stored account.
				if((mToken != null) && (mUserId != null)) {
					userId = mUserId;
					token = mToken;
				} else {
					// Setup a new authorization
					AccountManager accountManager = AccountManager.get(mContext);
					// A missing active account makes name access throw, handled below.
					Account activeAccount = AccountsUtils.getActiveAccount(mContext, "com.sydeto");
					userId = activeAccount.name;
					token = accountManager.getPassword(activeAccount);
				}

				if ((token != null) && (userId != null)) {
					// Header value is "Basic " plus Base64 of "userId:token" without line breaks.
					request.getHeaders().setAuthorization(
							"Basic " + new String(Base64.encode((userId + ":"  + token)
									.getBytes(), Base64.NO_WRAP)));
				}
			} catch (NullPointerException e) {
				// Any null along the lookup sends fixed placeholder credentials instead of failing
				// the request.
				Log.e(EventsFinderAccountCredentials.class.getName(),
						"Couldn't get user credentials for request. Log out might have taken place in parallel.", e);
				request.getHeaders().setAuthorization(
						"Basic " + new String(Base64.encode(("xxx:xxx").getBytes(), Base64.NO_WRAP)));
			}
		}

		@Override
		public boolean handleResponse(HttpRequest request,
				HttpResponse response, boolean supportsRetry) {
			// Retries only the first 401; the next one is returned to the caller.
			if (response.getStatusCode() == 401 && !received401) {
				received401 = true;
				return true;
			}
			return false;
		}
	}
}
