/*
 * Drives EventViewActivity and the screens it opens under Robolectric against a BackendServer
 * started for each test. Each test seeds data through GAEManager calls and then checks both the
 * views and what the server holds. Users sign in through AppHost, and the screen is opened either
 * with an event id or with the event serialized to JSON. After each click the test calls
 * AppHost.runStartedServices or idles the main looper, so the work the click started completes
 * before any assertion. Child screens are built by hand from the intents the shadow records, and
 * their results are fed back with receiveResult.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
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
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.server.GAEManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The event screen's jobs against the backend replacement: view, join/leave, participants,
 * message board, pictures with full screen, share, open from a shared link.
 */
@RunWith(RobolectricTestRunner.class)
public class EventViewActivityTest {

    /** 2030-06-01 18:00 UTC. */
    private static final long TIME = 1906567200000L;

    /**
     * A new server is started before and stopped after every test; the failed-post test also stops
     * it itself partway through.
     */
    private BackendServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        context = RuntimeEnvironment.getApplication();
        // Runs each AsyncTask's work inline on the calling thread, so its result has been
        // delivered by the time the click or runStartedServices call returns; without this the
        // assertions would race a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Ann's event, as the create screen stores it. */
    private Event annsEvent() throws Exception {
        // The creator signs in first because addEvent takes the returned id as owner; the tests
        // rely on a later sign-in being the user the screen then acts as.
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        Event event = GAEManager.addEvent(context, "Beach party", false, ann, "1 Main St, Tel Aviv", 32.08, 34.78,
                new Date(TIME), "Asia/Jerusalem", "Party");
        // The details are stored by a separate call after the event exists, keyed by its id; the
        // description checked on screen comes from here, and the picture is the app's
        // empty-picture URL.
        GAEManager.addEventData(context, event.getEventid(), "Bring a towel", "20 USD",
                context.getString(R.string.empty_event_pic_url), null);
        return event;
    }

    private static EventViewActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; running the started
        // services afterwards means the returned screen already shows the loaded event, which the
        // first assertions of each test need.
        EventViewActivity view = Robolectric.buildActivity(EventViewActivity.class, intent).setup().get();
        AppHost.runStartedServices();
        return view;
    }

    /**
     * Switching pages can start the tab's own loading, so started services are run again before
     * the caller looks into the tab.
     */
    private static void selectTab(EventViewActivity view, int tab) throws Exception {
        ((ViewPager) view.findViewById(R.id.event_view_pager)).setCurrentItem(tab);
        AppHost.runStartedServices();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty list while the list has no adapter, so a list never filled compares equal
     * to List.of() just like an empty one.
     */
    private static List<String> userIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((User) list.getAdapter().getItem(i)).getUserid());
        }
        return ids;
    }

    /**
     * Keeps only WallPost items, so any other rows the board adapter holds are left out of the
     * comparison; the adapter must already be set.
     */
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
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        EventViewActivity view = open(new Intent(context, EventViewActivity.class)
                .putExtra(EventViewActivity.EXTRA_EVENT_ID, event.getEventid()));
        assertEquals("Beach party", text(view, R.id.event_view_name));
        assertEquals("Bring a towel", text(view, R.id.event_view_description));

        selectTab(view, EventViewActivity.PARTICIPANTS_TAB_INDEX);
        String label = view.getString(R.string.event_participants_counter_label);
        ListView participants = (ListView) view.findViewById(R.id.event_participants_list);
        // The counter is the label with the count appended; the creator is counted, so it reads 1
        // while the participants list itself is still empty.
        assertEquals(label + 1, text(view, R.id.event_participants_counter));
        assertEquals(List.of("ann@example.com"), userIds((ListView) view.findViewById(R.id.event_participants_creator)));
        assertEquals(List.of(), userIds(participants));

        // The same image toggles membership: this first click joins and the next one leaves, and
        // each server call finishes only once runStartedServices runs.
        view.findViewById(R.id.event_view_action_bar_join_image).performClick();
        AppHost.runStartedServices();
        assertEquals(label + 2, text(view, R.id.event_participants_counter));
        assertEquals(List.of(bob), userIds(participants));
        // Checks the server as well as the screen, so an update that changed only the views would
        // fail here.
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
        AppHost.signIn(context, "bob@example.com", "Bob");
        EventViewActivity view = open(new Intent(context, EventViewActivity.class)
                .putExtra(EventViewActivity.EXTRA_EVENT, JsonFactorylHelper.getInstance().toString(event)));
        assertEquals("Beach party", text(view, R.id.event_view_name));
        selectTab(view, EventViewActivity.MESSAGE_BOARD_TAB_INDEX);
        // The support library wraps the tab's ViewFlipper; its second child is the board.
        ViewGroup tab = (ViewGroup) view.mEventViewTabPagerAdapter.getInitializedFragment(EventViewActivity.MESSAGE_BOARD_TAB_INDEX).getView();
        // The ViewFlipper's child at index 1 is the pull-to-refresh wrapper; getRefreshableView
        // gives the ListView whose adapter holds the posts.
        ListView board = ((PullToRefreshListView) ((ViewFlipper) tab.getChildAt(0)).getChildAt(1)).getRefreshableView();
        assertEquals(List.of("See you there"), postTexts(board));

        view.findViewById(R.id.event_view_action_bar_post_message_image).performClick();
        // Robolectric records the start but does not launch the post screen, so it is built by
        // hand from the recorded intent.
        Intent request = shadowOf(view).getNextStartedActivity();
        PostEventMessageActivity post = Robolectric.buildActivity(PostEventMessageActivity.class, request).setup().get();
        TextView postText = (TextView) post.findViewById(R.id.post_event_message_text);
        shadowOf(post).setCurrentFocus(postText); // where the user types; Robolectric tracks the activity focus apart
        postText.setText("Bringing snacks");
        post.findViewById(R.id.post_event_message_action_bar_save_image).performClick();
        // The save's follow-up work is posted to the main looper; idling runs it before the test
        // checks that the screen finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(post.isFinishing());
        // Hands the post screen's result code and data back to the event screen, as the system
        // would on return; this is what makes the board add the new post.
        shadowOf(view).receiveResult(request, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The new post is listed before the older one, so the board shows the newest first.
        assertEquals(List.of("Bringing snacks", "See you there"), postTexts(board));

        // Only Bob's own row has a delete icon; confirming removes the post here and on the server.
        List<View> deletes = new ArrayList<>();
        // Walks the rows the list has laid out; with two posts both are present, and only the
        // signed-in user's own post should show its icon.
        for (int i = 0; i < board.getChildCount(); i++) {
            View icon = board.getChildAt(i).findViewById(R.id.event_post_row_delete);
            if (icon != null && icon.getVisibility() == View.VISIBLE) {
                deletes.add(icon);
            }
        }
        assertEquals(1, deletes.size());
        deletes.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // button2 is the dialog button that confirms; the delete call it makes then runs through
        // started services.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.runStartedServices();
        assertEquals(List.of("See you there"), postTexts(board));
        // Asks the server for up to 10 posts; exactly one left shows the delete reached the
        // backend and not just the list.
        assertEquals(1, GAEManager.getEventPosts(context, event.getEventid(), 10, new StringBuilder()).getCollectionResponse().getItems().size());
    }

    @Test
    public void aPostThatCannotBeSentKeepsTheScreenAndItsText() throws Exception {
        Event event = annsEvent();
        PostEventMessageActivity post = Robolectric.buildActivity(PostEventMessageActivity.class, new Intent(context, PostEventMessageActivity.class)
                .putExtra(PostEventMessageActivity.EXTRA_EVENT_ID, event.getEventid())).setup().get();
        TextView postText = (TextView) post.findViewById(R.id.post_event_message_text);
        shadowOf(post).setCurrentFocus(postText);
        postText.setText("Bringing snacks");
        // With the server stopped before the click, the send has nothing to reach.
        server.stop(); // the network is gone
        post.findViewById(R.id.post_event_message_action_bar_save_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On failure the screen stays open with the typed text and shows the failure toast, so the
        // user can retry without retyping.
        assertFalse(post.isFinishing());
        assertEquals("Bringing snacks", text(post, R.id.post_event_message_text));
        assertEquals(context.getString(R.string.message_send_failure_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCameraPictureIsUploadedShowsInTheGridAndOpensFullScreen() throws Exception {
        Event event = annsEvent();
        AppHost.signIn(context, "bob@example.com", "Bob");
        // Mounted external storage, a camera feature and a media-store provider are set up before
        // the screen opens, so the picker can offer the camera and the photo can be stored.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Robolectric.setupContentProvider(AppHost.MediaScanner.class, MediaStore.AUTHORITY);
        EventViewActivity view = open(new Intent(context, EventViewActivity.class)
                .putExtra(EventViewActivity.EXTRA_EVENT_ID, event.getEventid()));
        selectTab(view, EventViewActivity.PHOTOS_TAB_INDEX);
        ViewGroup tab = (ViewGroup) view.mEventViewTabPagerAdapter.getInitializedFragment(EventViewActivity.PHOTOS_TAB_INDEX).getView();
        // The tab's ViewFlipper holds the grid inside a container at child index 1; the grid
        // starts empty since the event has no pictures yet.
        GridView grid = (GridView) ((ViewGroup) ((ViewFlipper) tab.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertEquals(0, grid.getAdapter().getCount());

        // The picker's Camera row; the camera writes its photo where the app asked.
        view.findViewById(R.id.event_view_action_bar_add_picture_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView actions = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customPanel)).getChildAt(0);
        // Finds the Camera row by its label instead of a fixed position, so the test does not
        // depend on the order of the picker's options.
        int camera = ((ArrayAdapter<String>) actions.getAdapter()).getPosition(view.getString(R.string.photo_picker_dialog_options_camera));
        actions.performItemClick(null, camera, camera);
        Intent capture = shadowOf(view).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // These bytes are written as the captured photo and compared later with what the server
        // serves back.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Writes to the path the app put in EXTRA_OUTPUT, as a camera app would; the result
        // carries no data intent because the photo is already at that path.
        Files.write(Paths.get(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo);
        shadowOf(view).receiveResult(capture, Activity.RESULT_OK, null);
        AppHost.runStartedServices();

        assertEquals(1, grid.getAdapter().getCount());
        BlobParcelable shown = (BlobParcelable) grid.getAdapter().getItem(0);
        // Reads the picture back from the URL the grid item holds, so the bytes must have made the
        // round trip through the upload unchanged.
        try (InputStream in = new URL(shown.getUrl()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // Asks the server for up to 30 pictures and expects exactly the one uploaded.
        assertEquals(1, GAEManager.getEventPictures(context, event.getEventid(), 30, new StringBuilder()).getCollectionResponse().getItems().size());

        // Clicking the only item starts the full-screen pager; building it from the recorded
        // intent lets the test check its caption and that it pages over a single picture.
        grid.performItemClick(null, 0, 0);
        PicturesPagerActivity pager = Robolectric.buildActivity(PicturesPagerActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals("Bob Lee", text(pager, R.id.pictures_caption));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pictures_pager)).getAdapter().getCount());
    }

    @Test
    public void sharesCarryAShortLinkThatRedirectsToTheEventLink() throws Exception {
        Event event = annsEvent();
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        EventViewActivity view = open(new Intent(context, EventViewActivity.class)
                .putExtra(EventViewActivity.EXTRA_EVENT_ID, event.getEventid()));
        // The mail share must be usable as soon as the screen has loaded.
        assertTrue(view.findViewById(R.id.event_view_mail_image).isEnabled());

        view.findViewById(R.id.event_view_mail_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // Looks for the short link inside the mail body; \w+ matches the code after /s/.
        Matcher shortLink = Pattern.compile("http://localhost:8765/s/\\w+").matcher(mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertTrue(shortLink.find());
        HttpURLConnection connection = (HttpURLConnection) new URL(shortLink.group()).openConnection();
        // Redirects are not followed, so the 301 and its Location header can be read directly.
        connection.setInstanceFollowRedirects(false);
        assertEquals(301, connection.getResponseCode());
        Uri eventLink = Uri.parse(connection.getHeaderField("Location"));
        // Scheme, authority and path are joined to compare the target without its query; the
        // query's event id and sharing user id are then checked one at a time.
        assertEquals("http://localhost:8765/product/", eventLink.getScheme() + "://" + eventLink.getAuthority() + eventLink.getPath());
        assertEquals(event.getEventid(), eventLink.getQueryParameter("eventid"));
        assertEquals(bob, eventLink.getQueryParameter("from_id"));

        view.findViewById(R.id.event_view_twitter_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Uri tweet = shadowOf(view).getNextStartedActivity().getData();
        assertEquals("twitter.com", tweet.getHost());
        // (?s) lets . match line breaks, so the event name and the short link may sit on different
        // lines of the text.
        assertTrue(tweet.getQueryParameter("text").matches("(?s).*Beach party.*http://localhost:8765/s/\\w+.*"));

        view.findViewById(R.id.event_view_whatsapp_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent whatsapp = shadowOf(view).getNextStartedActivity();
        // The share is aimed at that app's package, and its text carries the event name and the
        // same kind of short link.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*Beach party.*http://localhost:8765/s/\\w+.*"));

        // Facebook sharing first opens a session, which the SDK asks for through its login screen.
        view.findViewById(R.id.event_view_facebook_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start of the SDK's login screen is checked; no post is made.
        assertEquals(com.facebook.LoginActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens a link the way the system does, through the activity the manifest's VIEW filter names. */
    private LoginActivity openLink(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest maps a browsable VIEW of
        // this link to LoginActivity before the activity is built.
        assertEquals(LoginActivity.class.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Started services are run so the login screen's handling of the link completes before the
        // caller checks it.
        AppHost.runStartedServices();
        return login;
    }

    @Test
    public void aSharedLinkOpensItsEvent() throws Exception {
        Event event = annsEvent();
        AppHost.signIn(context, "bob@example.com", "Bob");

        LoginActivity login = openLink("http://localhost:8765/product/?eventid=" + event.getEventid()
                + "&from_id=ann@example.com&created_time=1906567200000");
        // The login screen finishes once it has started the event screen; the started intent is
        // then opened as that screen.
        assertTrue(login.isFinishing());
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(EventViewActivity.class.getName(), opened.getComponent().getClassName());
        EventViewActivity view = open(opened);
        assertEquals("Beach party", text(view, R.id.event_view_name));
    }
}
