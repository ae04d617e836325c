package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.blobendpoint.model.Blob;
import com.sydeto.endpoints.blobendpoint.model.BlobResponseWrapper;
import com.sydeto.parecelables.BlobParcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This service fetches the requested user's pictures details
 *
 */
public class GetUserPicturesService extends IntentService {

	/**
	 * User actions
	 */
	public static final String USER_ACTION_GET_PICTURES = 
			"com.sydeto.user.get.pictures";

	/**
	 * Get user defines
	 */
	public static final String EXTRA_GET_USER_PICTURES_USER_ID = 
			"com.sydeto.extra.GET_USER_PICTURES_USER_ID";
	public static final String EXTRA_GET_USER_PICTURES_RESULTS_LIMIT = 
			"com.sydeto.extra.GET_USER_PICTURES_RESULTS_LIMIT";
	public static final String EXTRA_GET_USER_PICTURES_CURSOR = 
			"com.sydeto.extra.GET_USER_PICTURES_CURSOR";
	public static final String EXTRA_GET_USER_PICTURES =
			"com.sydeto.extra.GET_USER_PICTURES";
	
	/**
	 * Indexes for the event and user info lists
	 */
	private final static int EVENT_INFO_NAME_INDEX = 0;
	private final static int USER_INFO_NAME_INDEX = 0;
	private final static int USER_INFO_IMAGE_URL_INDEX = 1;
	
	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public GetUserPicturesService() {
		super("Get User Pictures Service");
	}

	/**
	 * Constructor.
	 * 
	 * @param name Name used for the worker thread.
	 */
	public GetUserPicturesService(String name) {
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
			userId = intent.getStringExtra(EXTRA_GET_USER_PICTURES_USER_ID);
			// -1 is passed on when no limit extra is given.
			int resultsLimit = intent.getIntExtra(EXTRA_GET_USER_PICTURES_RESULTS_LIMIT, -1);
			String cursor = intent.getStringExtra(EXTRA_GET_USER_PICTURES_CURSOR);
			// A missing cursor becomes an empty string so the StringBuilder can be built; the
			// builder is then handed to the fetch, which may write the next-page cursor into it.
			if (cursor == null) {
				cursor = "";
			}
			StringBuilder returnedCursor = new StringBuilder(cursor);
			
			BlobResponseWrapper userBlobsResult = 
					GAEManager.getUserPictures(this, userId, resultsLimit, returnedCursor);
			
			// Add all returned blobs to the parcelable list
			ArrayList<BlobParcelable> userParcelableBlobs = 
					new ArrayList<BlobParcelable>();
			// Any missing level of the response, or an empty item list, leaves the broadcast list
			// empty instead of failing.
			if (userBlobsResult != null && userBlobsResult.getCollectionResponse() != null && 
					userBlobsResult.getCollectionResponse().getItems() != null && 
					userBlobsResult.getCollectionResponse().getItems().size()>0) {
				for (Blob currBlob : userBlobsResult.getCollectionResponse().getItems()) {
					// Only pictures tied to an event are kept; pictures without an event id are
					// dropped from the result.
					if (currBlob.getEventid()!=null) {
						// The events info map is expected to hold, for each event id, a list whose
						// first entry is the event name; an id missing from the map would make
						// this throw a NullPointerException, which the IOException handler does
						// not catch.
						String eventName = (String) ((List<?>) userBlobsResult.getEventsInfoMap().get(currBlob.getEventid())).get(EVENT_INFO_NAME_INDEX);
						userParcelableBlobs.add(new BlobParcelable(currBlob.getUrl(),
								currBlob.getUserid(), null, null, currBlob.getEventid(),
								eventName, currBlob.getCreated().getValue()));
					}
				}
			}
			
			// Broadcast the user pictures details
			broadcastUserPicturesDetails(this, userId, userParcelableBlobs,
					    (returnedCursor != null ? returnedCursor.toString() : null));
		} catch (IOException e) {
			// On IOException nothing is broadcast, so the caller's paging state is left unchanged.
			Log.e(GetUserPicturesService.class.getName(), e.getMessage(), e);
		}
	}
	
	/**
	 * Broadcasts the user picture details.
	 */
	private void broadcastUserPicturesDetails(Context context, String userId,
			ArrayList<BlobParcelable> userPictures, String returnedCursor) {
		Intent intent = new Intent(USER_ACTION_GET_PICTURES);
		intent.putExtra(EXTRA_GET_USER_PICTURES_USER_ID, userId);
		intent.putExtra(EXTRA_GET_USER_PICTURES, userPictures);
		// The cursor sent back is the one the fetch wrote into the builder, letting the receiver
		// request the next page.
		intent.putExtra(EXTRA_GET_USER_PICTURES_CURSOR, returnedCursor);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
