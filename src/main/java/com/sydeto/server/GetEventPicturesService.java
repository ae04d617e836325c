/*
 * Loads one page of an event's pictures and broadcasts them as BlobParcelables together with the
 * cursor for the next page. GAEManager receives the cursor in a StringBuilder, and whatever the
 * builder holds after the call is what gets broadcast, which lets the caller request the following
 * page. Uploader name and picture URL come from the response's users-info map keyed by user id.
 * When the server reports the event as missing, an event-removed broadcast is sent instead.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.blobendpoint.model.Blob;
import com.sydeto.endpoints.blobendpoint.model.BlobResponseWrapper;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.utils.EventBroadcastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetEventPicturesService extends IntentService {

	public static final String EVENT_ACTION_GET_PICTURES = "com.sydeto.event.get.pictures";

	public static final String EXTRA_GET_EVENT_PICTURES_EVENT_ID = "com.sydeto.extra.GET_EVENT_PICTURES_EVENT_ID";
	public static final String EXTRA_GET_EVENT_PICTURES_RESULTS_LIMIT = "com.sydeto.extra.GET_EVENT_PICTURES_RESULTS_LIMIT";
	public static final String EXTRA_GET_EVENT_PICTURES_CURSOR = "com.sydeto.extra.GET_EVENT_PICTURES_CURSOR";
	public static final String EXTRA_GET_EVENT_PICTURES = "com.sydeto.extra.GET_EVENT_PICTURES";

	private static final int EVENT_INFO_NAME_INDEX = 0;
	
	/**
	 * Positions within each users-info list: the uploader's name first, then the uploader's image
	 * URL.
	 */
	private static final int USER_INFO_NAME_INDEX = 0;
	private static final int USER_INFO_IMAGE_URL_INDEX = 1;
	public GetEventPicturesService(){
		super("Get Event Pictures Service");
	}
	
	public GetEventPicturesService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String eventId = intent.getStringExtra(EXTRA_GET_EVENT_PICTURES_EVENT_ID);
		try{
			int resultsLimit = intent.getIntExtra(EXTRA_GET_EVENT_PICTURES_RESULTS_LIMIT, -1);
			String cursor = intent.getStringExtra(EXTRA_GET_EVENT_PICTURES_CURSOR);
			// The builder is a mutable holder that the server call can rewrite with the next-page
			// cursor; constructing it from null throws NullPointerException, so the cursor extra
			// must be present.
			StringBuilder cursorBuilder = new StringBuilder(cursor);
			BlobResponseWrapper eventBlobsResult = GAEManager.getEventPictures(this, eventId, resultsLimit, cursorBuilder);
			ArrayList<BlobParcelable> eventParcelableBlobs = new ArrayList<BlobParcelable>();
			// An empty or absent page still broadcasts an empty list and the cursor.
			if(eventBlobsResult != null && 
					eventBlobsResult.getCollectionResponse() != null && 
					eventBlobsResult.getCollectionResponse().getItems() != null && 
					eventBlobsResult.getCollectionResponse().getItems().size() > 0){

				for(Blob blob : eventBlobsResult.getCollectionResponse().getItems()){
					// The name lookup requires an info entry for the blob's user id; only the
					// image URL below is treated as optional.
					String uploaderName = (String) ((List) eventBlobsResult.getUsersInfoMap().get(blob.getUserid())).get(USER_INFO_NAME_INDEX);
					String uploaderPic = null;
					// A missing or short info list leaves the uploader picture null rather than
					// failing the whole page.
					try{
						uploaderPic = (String) ((List) eventBlobsResult.getUsersInfoMap().get(blob.getUserid())).get(USER_INFO_IMAGE_URL_INDEX);
					}
					catch(Exception e){
						uploaderPic = null;
					}
					BlobParcelable blobParcelable = new BlobParcelable(blob.getBlobentitykey().getId(), blob.getUrl(), blob.getUserid(), uploaderName, uploaderPic, blob.getCreated().getValue(), blob.getMainpic());
					eventParcelableBlobs.add(blobParcelable);

				}
			}
			broadcastEventPicturesDetails(this, eventId, eventParcelableBlobs, cursorBuilder.toString());
		}
		catch(IOException e){
			if(e.getMessage() != null && e.getMessage().indexOf("Event doesn't exist") != -1){
				EventBroadcastUtils.sendEventRemoveBroadcast(this, eventId, true);
			}
			else{
				Log.e(GetEventPicturesService.class.getName(), e.getMessage(), e);
			}
		}
	}

	private void broadcastEventPicturesDetails(Context context, String eventId, ArrayList<BlobParcelable> eventPicturesResult, String cursor) {
		Intent intent = new Intent(EVENT_ACTION_GET_PICTURES);
		intent.putExtra(EXTRA_GET_EVENT_PICTURES_EVENT_ID, eventId);
		intent.putExtra(EXTRA_GET_EVENT_PICTURES, eventPicturesResult);
		intent.putExtra(EXTRA_GET_EVENT_PICTURES_CURSOR, cursor);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
