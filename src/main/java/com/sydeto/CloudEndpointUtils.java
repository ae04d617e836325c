package com.sydeto;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.api.client.googleapis.services.AbstractGoogleClient;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

import java.io.IOException;

/**
 * Common settings of the Cloud Endpoints clients.
 */
public class CloudEndpointUtils {

	/**
	 * The backend server. Must stay equal to R.string.google_app_engine_url (no Context here to read it).
	 */
	protected static final String LOCAL_APP_ENGINE_URL = "http://localhost:8765";

	/**
	 * The Endpoints root every client is pointed at.
	 */
	protected static final String ROOT_URL = LOCAL_APP_ENGINE_URL + "/_ah/api/";

	/**
	 * Points the client builder at the backend server. GZip request bodies are sent only to an https root.
	 *
	 * @param builder the client builder
	 * @return the same builder
	 */
	public static <B extends AbstractGoogleClient.Builder> B updateBuilder(B builder) {
		builder.setRootUrl(ROOT_URL);
		if (!ROOT_URL.startsWith("https:")) {
			builder.setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
				@Override
				public void initialize(AbstractGoogleClientRequest<?> request) throws IOException {
					request.setDisableGZipContent(true);
				}
			});
		}
		return builder;
	}

	/**
	 * Logs the message and shows it in a toast on the activity's UI thread.
	 *
	 * @param activity the activity to show the toast in
	 * @param tag the log tag
	 * @param message the message
	 */
	public static void logAndShow(final Activity activity, String tag, final String message) {
		Log.e(tag, String.valueOf(message));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
