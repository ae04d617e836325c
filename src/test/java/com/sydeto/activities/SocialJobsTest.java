/*
 * Checks user search, chat and the news feed, each opened from its own activity, with a new
 * BackendServer per test and AsyncTasks run inline. Users are created with AppHost.signIn, and
 * later calls switch the signed-in user, so call order decides whose view a screen shows; the chat
 * test switches to send as one user and read as the other. texts() is the shared way to read list
 * rows: it builds every row once, idles the looper so rows that fill their text in a task finish,
 * then builds them again and reads the text. Push delivery is imitated by copying the data the
 * backend recorded into a GCM receive broadcast sent to the app.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydeto.AppHost;
import com.sydeto.R;
import com.sydeto.adapters.NewsFeedAdapter;
import com.sydeto.backend.BackendServer;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** User search, chat and news feed, each from the screen where it starts. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * One fixed start time used for every event these tests create.
     */
    private static final long TIME = 1906567200000L;
    /**
     * Index of the content child inside the screens' loading containers; the result lists are
     * found at this index and the news feed test checks that it is the child on display.
     */
    private static final int CONTENT = ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue();

    private BackendServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows' texts, once the adapter has built each row (some build their text in a task). */
    private static List<String> texts(ListAdapter adapter, ListView parent, int textId) {
        List<String> texts = new ArrayList<>();
        // The first pass only builds rows, so that any tasks they start are queued.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            adapter.getView(i, null, parent);
        }
        // Running the queued work lets those tasks fill in the row text before the second pass
        // reads it.
        idle();
        // A null adapter gives an empty list, so a list that was never filled compares equal to
        // List.of().
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Non-breaking spaces become plain spaces so rows compare with plain strings such as
            // "Bob Lee created Party 16".
            texts.add(((TextView) adapter.getView(i, null, parent).findViewById(textId)).getText().toString().replace('\u00A0', ' '));
        }
        return texts;
    }

    @Test
    public void searchFindsUsersFromThreeCharactersAndOpensTheProfile() throws Exception {
        AppHost.signIn(context, "bob@example.com", "Bob");
        // The user signed in last does the search.
        AppHost.signIn(context, "ann@example.com", "Ann");
        UsersSearchActivity screen = Robolectric.buildActivity(UsersSearchActivity.class).setup().get();
        // People you may know asks Facebook, which has no session here: the section stays hidden.
        AppHost.runStartedServices();
        assertEquals(View.GONE, screen.findViewById(R.id.people_you_may_know_list).getVisibility());

        TextView search = (TextView) screen.findViewById(R.id.user_to_search);
        // The results list is the CONTENT child of the search container.
        ListView results = (ListView) ((ViewGroup) screen.findViewById(R.id.users_search_results_container)).getChildAt(CONTENT);
        search.setText("bo");
        // Idling runs any search the text change posted to the main looper.
        idle();
        // Two characters bring no results.
        assertEquals(List.of(), texts(results.getAdapter(), results, R.id.user_name));

        search.setText("bob");
        idle();
        // At three characters the search returns the matching user, shown by full name.
        assertEquals(List.of("Bob Lee"), texts(results.getAdapter(), results, R.id.user_name));

        // The click passes a row view built by the adapter, at position and id 0.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());
        // The profile intent names the chosen user by id.
        assertEquals("bob@example.com", opened.getStringExtra(UserProfileActivity.EXTRA_USER_ID));
    }

    @Test
    public void chatSendsThroughTheServerAndShowsTheIncomingPush() throws Exception {
        // This process is one device with one GCM registration id: Bob's device holds it first.
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        // Registers the device's GCM id for the first user while that user is signed in.
        GAEManager.registerUser(context, GoogleCloudMessaging.getInstance(context), bob);
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        Intent profile = new Intent(context, UserProfileActivity.class).putExtra(UserProfileActivity.EXTRA_USER_ID, bob);
        // The second user, now signed in, views the first user's profile.
        UserProfileActivity profileScreen = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        AppHost.runStartedServices();
        profileScreen.findViewById(R.id.user_profile_action_bar_chat_image).performClick();
        // The chat icon starts ChatActivity; that started intent is used to build the chat screen.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(profileScreen).getNextStartedActivity()).setup().get();
        AppHost.runStartedServices();
        // After the started services run, the action bar subtitle shows the other user as online.
        assertEquals("online", ((TextView) chat.getSupportActionBar().getCustomView().findViewById(R.id.chat_action_bar_subtitle)).getText());

        ((TextView) chat.findViewById(R.id.chat_msg_edit)).setText("Hi Bob");
        chat.findViewById(R.id.chat_send_button).performClick();
        idle();
        // The last recorded push is the chat message just sent.
        BackendServer.Push sent = server.pushes().get(server.pushes().size() - 1);
        assertEquals(bob, sent.userid);
        assertEquals("chat_message", sent.data.get("notification_type"));
        // Message text in push data is URL-encoded, so it is decoded before comparing.
        assertEquals("Hi Bob", URLDecoder.decode(sent.data.get("message_text"), "UTF-8"));

        // Ann's device then registers, and Bob answers: the server's push reaches the app's GCM
        // receiver while the chat is open.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("gcm_reg_id").commit();
        // With the stored id removed, registering again gives the second user its own registration
        // on the backend.
        GAEManager.registerUser(context, GoogleCloudMessaging.getInstance(context), ann);
        // Switches to the first user to send the reply, then back so the chat screen's user
        // receives it.
        AppHost.signIn(context, bob, "Bob");
        GAEManager.sendMessage(context, bob, ann, "Hi Ann");
        AppHost.signIn(context, ann, "Ann");
        BackendServer.Push reply = server.pushes().get(server.pushes().size() - 1);
        // GCM receive action with the app's category and package, so only the app's own receivers
        // get it.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.sydeto").setPackage("com.sydeto");
        // Each data field of the recorded push becomes an extra, the form in which a GCM push
        // arrives.
        for (Map.Entry<String, String> e : reply.data.entrySet()) {
            push.putExtra(e.getKey(), e.getValue());
        }
        context.sendOrderedBroadcast(push, null);
        // Runs what the receiver posted, so the open chat can show the reply.
        idle();

        // The message list is the ListView inside the fragment tagged "chat_messages".
        ListView messages = (ListView) chat.getSupportFragmentManager().findFragmentByTag("chat_messages").getView().findViewById(android.R.id.list);
        // Both messages appear in send order.
        assertEquals(List.of("Hi Bob", "Hi Ann"), texts(messages.getAdapter(), messages, R.id.chat_message_text));
    }

    @Test
    public void chatKeepsItsMessagesWhenTheScreenTurns() throws Exception {
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        AppHost.signIn(context, "ann@example.com", "Ann");
        // The chat is opened straight from an intent with the other user's id instead of going
        // through the profile.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(context, ChatActivity.class).putExtra(ChatActivity.EXTRA_USER_ID, bob)).setup();
        AppHost.runStartedServices();
        ((TextView) controller.get().findViewById(R.id.chat_msg_edit)).setText("Hi Bob");
        controller.get().findViewById(R.id.chat_send_button).performClick();
        idle();

        // recreate() destroys the activity and builds a new one, as a rotation does.
        ChatActivity chat = controller.recreate().get();
        idle();
        ListView messages = (ListView) chat.getSupportFragmentManager().findFragmentByTag("chat_messages").getView().findViewById(android.R.id.list);
        // The sent message is still listed in the new instance.
        assertEquals(List.of("Hi Bob"), texts(messages.getAdapter(), messages, R.id.chat_message_text));
    }

    /** Bob creates sixteen parties; Ann, then signed in, follows him. */
    private void signInFollowingSixteenParties() throws Exception {
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        // Sixteen events are more than the first feed page holds, so loading more has something to
        // fetch.
        for (int i = 1; i <= 16; i++) {
            GAEManager.addEvent(context, "Party " + i, false, bob, "2 Sea Rd, Tel Aviv", 32.09, 34.77,
                    new Date(TIME), "Asia/Jerusalem", "Party");
        }
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        // The follow is made after the events exist.
        GAEManager.followUser(context, ann, bob);
    }

    @Test
    public void newsFeedShowsAFolloweesNewEventAndLoadsMore() throws Exception {
        signInFollowingSixteenParties();

        // Opened as the follower, whose feed shows the followee's events.
        NewsFeedActivity screen = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        AppHost.runStartedServices();
        ListView list = ((PullToRefreshListView) ((ViewGroup) screen.findViewById(R.id.news_feed_container)).getChildAt(CONTENT)).getRefreshableView();
        // The pull-to-refresh list wraps the feed adapter in a HeaderViewListAdapter; the feed
        // adapter itself is taken out for reading rows.
        NewsFeedAdapter feed = (NewsFeedAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = texts(feed, list, R.id.news_feed_row_action);
        // The first page has 15 rows, with the newest event first.
        assertEquals(15, rows.size());
        assertEquals("Bob Lee created Party 16", rows.get(0));

        // Showing the rows near the end has asked for the next page.
        AppHost.runStartedServices();
        rows = texts(feed, list, R.id.news_feed_row_action);
        // After the second page there are 17 rows, and the oldest event is at index 15.
        assertEquals(17, rows.size());
        assertEquals("Bob Lee created Party 1", rows.get(15));
    }

    @Test
    public void newsFeedShowsTheFirstPageAgainWhenTheScreenTurns() throws Exception {
        signInFollowingSixteenParties();
        ActivityController<NewsFeedActivity> controller = Robolectric.buildActivity(NewsFeedActivity.class).setup();
        AppHost.runStartedServices();

        // After recreate the started services run again and reload the feed.
        NewsFeedActivity screen = controller.recreate().get();
        AppHost.runStartedServices();
        ViewFlipper container = (ViewFlipper) screen.findViewById(R.id.news_feed_container);
        // The flipper has switched from loading to content.
        assertEquals(CONTENT, container.getDisplayedChild());
        ListView list = ((PullToRefreshListView) container.getChildAt(CONTENT)).getRefreshableView();
        NewsFeedAdapter feed = (NewsFeedAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The reload starts from the first page, so the newest event is first again.
        assertEquals("Bob Lee created Party 16", texts(feed, list, R.id.news_feed_row_action).get(0));
    }

    @Test
    public void facebookSignInWithoutFacebookReturnsToTheSignInScreen() throws Exception {
        // The first-run flag is cleared so the sign-in form, with its Facebook button, is shown.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_time_run", false).commit();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        screen.findViewById(R.id.login_facebook_button).performClick();
        idle();
        Intent facebookLogin = shadowOf(screen).getNextStartedActivity();
        // The button starts the Facebook SDK's sign-in activity.
        assertEquals(com.facebook.LoginActivity.class.getName(), facebookLogin.getComponent().getClassName());
        // A progress fragment tagged "UserLoginProgress" stays added while the sign-in is pending.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("UserLoginProgress").isAdded());

        // Facebook's sign-in screen can't reach Facebook and comes back without a session.
        shadowOf(screen).receiveResult(facebookLogin, android.app.Activity.RESULT_CANCELED, null);
        idle();
        // A canceled result removes the progress fragment.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("UserLoginProgress"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // No screen is opened and no account is created for this app.
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.sydeto").length);
    }
}
