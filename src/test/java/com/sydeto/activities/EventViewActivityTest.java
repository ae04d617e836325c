package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sydeto.AppHost;
import com.sydeto.R;
import com.sydeto.backend.BackendServer;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.endpoints.wallpostendpoint.model.WallPost;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GAEManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** J10–J13: the event screen, its details, join/leave, participants and message board, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class EventViewActivityTest {

    /** 2030-06-01 18:00 UTC. */
    private static final long TIME = 1906567200000L;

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

    /** Creates the account if new, signs in through /auth and makes it the active account, as LoginActivity does. */
    private String signIn(String email, String firstName) throws Exception {
        GAEManager.addUser(context, email, "secret", firstName, "Lee", new Date(0), "Israel");
        String token = GAEManager.authenticate(context, email, "secret", false, null, null).getString("token");
        AccountManager manager = AccountManager.get(context);
        for (Account other : manager.getAccountsByType("com.sydeto")) {
            manager.clearPassword(other);
        }
        Account account = new Account(email, "com.sydeto");
        manager.addAccountExplicitly(account, token, null);
        manager.setPassword(account, token);
        return email;
    }

    /** Ann's event, as the create screen stores it. */
    private Event annsEvent() throws Exception {
        String ann = signIn("ann@example.com", "Ann");
        Event event = GAEManager.addEvent(context, "Beach party", false, ann, "1 Main St, Tel Aviv", 32.08, 34.78,
                new Date(TIME), "Asia/Jerusalem", "Party");
        GAEManager.addEventData(context, event.getEventid(), "Bring a towel", "20 USD",
                context.getString(R.string.empty_event_pic_url), null);
        return event;
    }

    private static EventViewActivity open(Intent intent) throws Exception {
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class, intent).setup().get();
        AppHost.runStartedServices();
        return view;
    }

    private static void selectTab(EventViewActivity view, int tab) throws Exception {
        ((ViewPager) view.findViewById(R.id.event_view_pager)).setCurrentItem(tab);
        AppHost.runStartedServices();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> userIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((User) list.getAdapter().getItem(i)).getUserid());
        }
        return ids;
    }

    private static List<String> postTexts(ListView board) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < board.getAdapter().getCount(); i++) {
            Object item = board.getAdapter().getItem(i);
            if (item instanceof WallPost) {
                texts.add(((WallPost) item).getText().getValue());
            }
        }
        return texts;
    }

    @Test
    public void openedByIdShowsTheEventAndJoinAndLeaveChangeTheParticipants() throws Exception {
        Event event = annsEvent();
        String bob = signIn("bob@example.com", "Bob");
        EventViewActivity view = open(new Intent(context, EventViewActivity.class)
                .putExtra(EventViewActivity.EXTRA_EVENT_ID, event.getEventid()));
        assertEquals("Beach party", text(view, R.id.event_view_name));
        assertEquals("Bring a towel", text(view, R.id.event_view_description));

        selectTab(view, EventViewActivity.PARTICIPANTS_TAB_INDEX);
        String label = view.getString(R.string.event_participants_counter_label);
        ListView participants = (ListView) view.findViewById(R.id.event_participants_list);
        assertEquals(label + 1, text(view, R.id.event_participants_counter));
        assertEquals(List.of("ann@example.com"), userIds((ListView) view.findViewById(R.id.event_participants_creator)));
        assertEquals(List.of(), userIds(participants));

        view.findViewById(R.id.event_view_action_bar_join_image).performClick();
        AppHost.runStartedServices();
        assertEquals(label + 2, text(view, R.id.event_participants_counter));
        assertEquals(List.of(bob), userIds(participants));
        assertTrue(GAEManager.isUserInEvent(context, bob, event.getEventid()));

        view.findViewById(R.id.event_view_action_bar_join_image).performClick();
        AppHost.runStartedServices();
        assertEquals(label + 1, text(view, R.id.event_participants_counter));
        assertEquals(List.of(), userIds(participants));
        assertFalse(GAEManager.isUserInEvent(context, bob, event.getEventid()));
    }

    @Test
    public void aPostShowsAtTheTopOfTheBoardAndItsDeleteRemovesIt() throws Exception {
        Event event = annsEvent();
        GAEManager.addPostToEvent(context, "See you there", "ann@example.com", event.getEventid());
        String bob = signIn("bob@example.com", "Bob");
        EventViewActivity view = open(new Intent(context, EventViewActivity.class)
                .putExtra(EventViewActivity.EXTRA_EVENT, JsonFactorylHelper.getInstance().toString(event)));
        assertEquals("Beach party", text(view, R.id.event_view_name));
        selectTab(view, EventViewActivity.MESSAGE_BOARD_TAB_INDEX);
        // The support library wraps the tab's ViewFlipper; its second child is the board.
        ViewGroup tab = (ViewGroup) view.mEventViewTabPagerAdapter.getInitializedFragment(EventViewActivity.MESSAGE_BOARD_TAB_INDEX).getView();
        ListView board = ((PullToRefreshListView) ((ViewFlipper) tab.getChildAt(0)).getChildAt(1)).getRefreshableView();
        assertEquals(List.of("See you there"), postTexts(board));

        view.findViewById(R.id.event_view_action_bar_post_message_image).performClick();
        Intent request = shadowOf(view).getNextStartedActivity();
        PostEventMessageActivity post = Robolectric.buildActivity(PostEventMessageActivity.class, request).setup().get();
        TextView postText = (TextView) post.findViewById(R.id.post_event_message_text);
        shadowOf(post).setCurrentFocus(postText); // where the user types; Robolectric tracks the activity focus apart
        postText.setText("Bringing snacks");
        post.findViewById(R.id.post_event_message_action_bar_save_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(post.isFinishing());
        shadowOf(view).receiveResult(request, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Bringing snacks", "See you there"), postTexts(board));

        // Only Bob's own row has a delete icon; confirming removes the post here and on the server.
        View delete = null;
        for (int i = 0; i < board.getChildCount(); i++) {
            View icon = board.getChildAt(i).findViewById(R.id.event_post_row_delete);
            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                assertEquals(null, delete);
                delete = icon;
            }
        }
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.runStartedServices();
        assertEquals(List.of("See you there"), postTexts(board));
        assertEquals(1, GAEManager.getEventPosts(context, event.getEventid(), 10, new StringBuilder()).getCollectionResponse().getItems().size());
    }
}
