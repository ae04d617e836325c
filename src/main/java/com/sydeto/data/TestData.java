/*
 * Registers a fixed set of user identifiers with one event through the user endpoint. The endpoint
 * is built with credentials holding only the context, so each request is authorized with the
 * active account's name and password. Each addUserToEvent request is executed in turn and blocks
 * the calling thread until it completes.
 */
package com.sydeto.data;

import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.sydeto.CloudEndpointUtils;
import com.sydeto.authenticators.EventsFinderAccountCredentials;
import com.sydeto.endpoints.userendpoint.Userendpoint;

import java.io.IOException;

public class TestData {
	private static final char QUOTES = '\"';

	public static void populateEventUsers(Context context) {
		// Build the user endpoint
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(
				AndroidHttp.newCompatibleTransport(),
				new JacksonFactory(),
				new EventsFinderAccountCredentials(context));
		Userendpoint mUserEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();

		// One try block covers all seven calls, so the first failing request stops the rest and is
		// only printed. Additions made before it stay in place.
		try {
			mUserEndpoint.addUserToEvent("ahJzfmV2ZW50c2ZpbmRlcjIwMTNyDgsSBUV2ZW50GJGu1QMM", "support@eventsapp.example").execute();
			mUserEndpoint.addUserToEvent("ahJzfmV2ZW50c2ZpbmRlcjIwMTNyDgsSBUV2ZW50GJGu1QMM", "user1@mail.example").execute();
			mUserEndpoint.addUserToEvent("ahJzfmV2ZW50c2ZpbmRlcjIwMTNyDgsSBUV2ZW50GJGu1QMM", "user2@eventsapp.example").execute();
			mUserEndpoint.addUserToEvent("ahJzfmV2ZW50c2ZpbmRlcjIwMTNyDgsSBUV2ZW50GJGu1QMM", "user3@eventsapp.example").execute();
			mUserEndpoint.addUserToEvent("ahJzfmV2ZW50c2ZpbmRlcjIwMTNyDgsSBUV2ZW50GJGu1QMM", "10000000000000001").execute();
			mUserEndpoint.addUserToEvent("ahJzfmV2ZW50c2ZpbmRlcjIwMTNyDgsSBUV2ZW50GJGu1QMM", "100000002").execute();
			mUserEndpoint.addUserToEvent("ahJzfmV2ZW50c2ZpbmRlcjIwMTNyDgsSBUV2ZW50GJGu1QMM", "10000000000000003").execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
