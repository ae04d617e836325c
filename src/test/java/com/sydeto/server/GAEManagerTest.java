/*
 * GAEManager's server calls are exercised against a local BackendServer that is started before and
 * stopped after each test. The tests cover account creation and password sign-in, event search by
 * box, time and category, paged post listing with a cursor and post removal, picture upload and
 * listing, and the followers' news feed. Most tests sign in through AppHost first, because calls
 * are made as the signed-in account. Where a user switch happens, as in the news feed test, the
 * order of sign-ins decides who creates which data.
 */
package com.sydeto.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.sydeto.AppHost;
import com.sydeto.backend.BackendServer;
import com.sydeto.endpoints.actionlogendpoint.model.ActionLog;
import com.sydeto.endpoints.actionlogendpoint.model.ActionLogResponseWrapper;
import com.sydeto.endpoints.blobendpoint.model.Blob;
import com.sydeto.endpoints.blobendpoint.model.BlobResponseWrapper;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.wallpostendpoint.model.WallPost;
import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The app's server calls (sign-in, events, posts, pictures, news feed) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class GAEManagerTest {

    /**
     * HOUR is in milliseconds, and TIME is the fixed epoch-millisecond instant the events are
     * placed at.
     */
    private static final long HOUR = 3600 * 1000L;
    private static final long TIME = 1400000000000L;
    /**
     * The search box spans latitude 32.0 to 32.2 and longitude 34.7 to 34.9.
     */
    private static final LatLngBounds TEL_AVIV = new LatLngBounds(new LatLng(32.0, 34.7), new LatLng(32.2, 34.9));

    private BackendServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Every event gets the same address and time zone, so only the arguments passed vary between
     * events.
     */
    private Event addEvent(String owner, String name, boolean isPrivate, double lat, double lng, long time, String category) throws Exception {
        return GAEManager.addEvent(context, name, isPrivate, owner, "1 Main St, Tel Aviv", lat, lng, new Date(time), "Asia/Jerusalem", category);
    }

    /**
     * Order is kept, so the assertions also check the order the server returns.
     */
    private static List<String> names(List<Event> events) {
        List<String> names = new ArrayList<>();
        for (Event e : events) {
            names.add(e.getName());
        }
        return names;
    }

    @Test
    public void accountCreateAndSignIn() throws Exception {
        assertTrue(GAEManager.addUser(context, "ann@example.com", "secret", "Ann", "Lee", new Date(0), "Israel"));
        // Adding the same email again returns false, even with a different password.
        assertFalse(GAEManager.addUser(context, "ann@example.com", "other", "Ann", "Lee", new Date(0), "Israel"));

        JSONObject result = GAEManager.authenticate(context, "ann@example.com", "secret", false, null, null);
        // The username comes back URL-encoded; decoded, it is the first and last name joined by a
        // space.
        assertEquals("Ann Lee", URLDecoder.decode(result.getString("username"), "UTF-8"));
        assertFalse(result.getString("token").isEmpty());
        // A wrong password gives null rather than an exception.
        assertNull(GAEManager.authenticate(context, "ann@example.com", "wrong", false, null, null));

        // The stored account token is not the one issued at sign-in, so getUser must fail with
        // 401.
        AccountManager.get(context).addAccountExplicitly(new Account("ann@example.com", "com.sydeto"), "not-the-token", null);
        try {
            GAEManager.getUser(context, "ann@example.com");
            fail("a wrong token must be refused");
        } catch (GoogleJsonResponseException e) {
            assertEquals(401, e.getStatusCode());
        }
    }

    @Test
    public void searchKeepsPublicEventsInTheBoxTimeRangeAndCategories() throws Exception {
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        // Each of the other four events differs from this one in exactly one respect: it is
        // private, in another category, outside the box, or a week later.
        addEvent(ann, "Beach party", false, 32.08, 34.78, TIME, "Party");
        addEvent(ann, "Private party", true, 32.08, 34.78, TIME, "Party");
        addEvent(ann, "Concert", false, 32.10, 34.80, TIME, "Other");
        addEvent(ann, "New York party", false, 40.7, -74.0, TIME, "Party");
        addEvent(ann, "Next week party", false, 32.08, 34.78, TIME + 7 * 24 * HOUR, "Party");

        // Only the public, in-box, in-window Party event passes all filters.
        assertEquals(List.of("Beach party"), names(GAEManager.getEvents(context, TEL_AVIV, TIME - HOUR, TIME + HOUR, "Party")));
        // A null category drops the category filter, which adds the Other event. The result lists
        // events in creation order.
        assertEquals(List.of("Beach party", "Concert"), names(GAEManager.getEvents(context, TEL_AVIV, TIME - HOUR, TIME + HOUR, null)));
        // A window starting one hour after TIME leaves out the events at TIME, and the event a
        // week later is far past its end.
        assertTrue(GAEManager.getEvents(context, TEL_AVIV, TIME + HOUR, TIME + 2 * HOUR, null).isEmpty());
    }

    @Test
    public void postsPageWithACursorAndCanBeRemoved() throws Exception {
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        String eventId = addEvent(ann, "Beach party", false, 32.08, 34.78, TIME, "Party").getEventid();
        for (String text : new String[] {"first", "second", "third"}) {
            GAEManager.addPostToEvent(context, text, ann, eventId);
        }

        // The cursor is passed in and filled in by each call: it starts empty, holds the next
        // page's position after each call, and is empty again when no posts are left.
        StringBuilder cursor = new StringBuilder();
        // Posts come back newest first, so a page of two holds the third and then the second post.
        List<WallPost> page = GAEManager.getEventPosts(context, eventId, 2, cursor).getCollectionResponse().getItems();
        assertEquals("third", page.get(0).getText().getValue());
        assertEquals("second", page.get(1).getText().getValue());
        WallPostResponseWrapper last = GAEManager.getEventPosts(context, eventId, 2, cursor);
        assertEquals("first", last.getCollectionResponse().getItems().get(0).getText().getValue());
        assertEquals(1, last.getCollectionResponse().getItems().size());
        // The last page has one post, and the cursor is cleared to mark the end.
        assertEquals(0, cursor.length());

        GAEManager.removeEventPost(context, ann, page.get(0).getPostkey().getId());
        // With the cursor empty again and a limit of -1, the listing returns both remaining posts.
        List<WallPost> left = GAEManager.getEventPosts(context, eventId, -1, cursor).getCollectionResponse().getItems();
        assertEquals(2, left.size());
        assertEquals("second", left.get(0).getText().getValue());
    }

    @Test
    public void uploadedPictureIsListedWithTheEvent() throws Exception {
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        String eventId = addEvent(ann, "Beach party", false, 32.08, 34.78, TIME, "Party").getEventid();
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A few header bytes are enough, because the upload is checked by its key and url, not
            // by its content.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }

        // The upload reply is JSON whose key and url must match the Blob that the listing returns.
        JSONObject uploaded = GAEManager.uploadBlob(context, picture.getPath(), ann, eventId, false);
        BlobResponseWrapper pictures = GAEManager.getEventPictures(context, eventId, 30, new StringBuilder());

        Blob blob = pictures.getCollectionResponse().getItems().get(0);
        assertEquals(uploaded.getLong("key"), (long) blob.getBlobentitykey().getId());
        assertEquals(uploaded.getString("url"), blob.getUrl());
        assertEquals(ann, blob.getUserid());
        // The listing also carries info about the uploader, keyed by the user id.
        assertNotNull(pictures.getUsersInfoMap().get(ann));
    }

    @Test
    public void followeesActionsReachTheNewsFeed() throws Exception {
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        // The second user follows the first (the follower is the first argument), so the first
        // user's actions appear in the second user's feed.
        GAEManager.followUser(context, bob, ann);

        // The test signs back in as the first user so that the event and the post are created by
        // her.
        AppHost.signIn(context, "ann@example.com", "Ann");
        String eventId = addEvent(ann, "Beach party", false, 32.08, 34.78, TIME, "Party").getEventid();
        GAEManager.addPostToEvent(context, "hello", ann, eventId);

        AppHost.signIn(context, "bob@example.com", "Bob");
        ActionLogResponseWrapper feed = GAEManager.getNewsFeed(context, bob, 15, new StringBuilder());
        List<String> actions = new ArrayList<>();
        for (ActionLog action : feed.getCollectionResponse().getItems()) {
            assertEquals(ann, action.getUserid());
            actions.add(action.getActiontype());
        }
        // The feed is newest first and includes the first user's account creation as the oldest
        // entry.
        assertEquals(List.of("POSTED_ON_WALL", "CREATED_EVENT", "CREATED_USER"), actions);
        assertEquals(eventId, feed.getCollectionResponse().getItems().get(0).getEventid());
        // The feed also returns event details keyed by event id, so the post's event can be shown.
        assertNotNull(feed.getEventsInfoMap().get(eventId));
    }
}
