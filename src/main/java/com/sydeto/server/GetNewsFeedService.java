/*
 * Loads one page of a user's news feed on a worker thread and broadcasts the serialized result
 * together with a paging cursor. The incoming cursor is wrapped in a StringBuilder that is passed
 * to GAEManager.getNewsFeed, and the builder's contents after that call become the cursor sent
 * back. A network failure still produces a broadcast, so listeners get a reply.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.endpoints.actionlogendpoint.model.ActionLogResponseWrapper;
import com.sydeto.helpers.JsonFactorylHelper;

import java.io.IOException;

public class GetNewsFeedService extends IntentService {

    public static final String NEWS_FEED_ACTION_GET = "com.sydeto.newsfeed.get";

    public static final String EXTRA_GET_NEWS_FEED_USER_ID = "com.sydeto.extra.GET_NEWS_FEED_USER_ID";
    public static final String EXTRA_GET_NEWS_FEED_RESULTS_LIMIT = "com.sydeto.extra.GET_NEWS_FEED_RESULTS_LIMIT";
    public static final String EXTRA_GET_NEWS_FEED_CURSOR = "com.sydeto.extra.GET_NEWS_FEED_CURSOR";

    public static final String EXTRA_GET_NEWS_FEED_RESPONSE = "com.sydeto.extra.GET_NEWS_FEED_RESPONSE";

    public GetNewsFeedService() {
        super("Get News Feed Service");
    }

    public GetNewsFeedService(String name){
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String userId = intent.getStringExtra(EXTRA_GET_NEWS_FEED_USER_ID);
        try {
            // Falls back to -1 when the caller sets no limit, and the value is passed to the
            // server unchanged.
            int resultsLimit = intent.getIntExtra(EXTRA_GET_NEWS_FEED_RESULTS_LIMIT, -1);
            String cursor = intent.getStringExtra(EXTRA_GET_NEWS_FEED_CURSOR);
            StringBuilder cursorBuilder = new StringBuilder(cursor);

            // The builder is read back after this call, so whatever getNewsFeed leaves in it is
            // what listeners receive as the cursor.
            ActionLogResponseWrapper newsFeedResult = GAEManager.getNewsFeed(this, userId, resultsLimit, cursorBuilder);
            broadcastNewsFeedDetails(this, userId, newsFeedResult, cursorBuilder.toString());
        } catch (IOException e) {
            Log.e(GetNewsFeedService.class.getName(), e.getMessage(), e);
            // On a network error, listeners receive a null response and an empty cursor rather
            // than no broadcast at all.
            broadcastNewsFeedDetails(this, userId, null, "");
        }
    }

    private void broadcastNewsFeedDetails(Context context, String userId, ActionLogResponseWrapper newsFeedResult, String cursor) {
        try {
            Intent intent = new Intent(NEWS_FEED_ACTION_GET);
            intent.putExtra(EXTRA_GET_NEWS_FEED_RESPONSE, JsonFactorylHelper.getInstance().toString(newsFeedResult));
            // The outgoing cursor uses the same extra key as the incoming request.
            intent.putExtra(EXTRA_GET_NEWS_FEED_CURSOR, cursor);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (IOException e) {
            Log.e(GetNewsFeedService.class.getName(), e.getMessage(), e);
        }
    }
}
