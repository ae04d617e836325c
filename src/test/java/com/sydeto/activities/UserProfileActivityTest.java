/*
 * Drives the profile screen and the edit-profile screen against a local BackendServer, with every
 * scenario built through GAEManager client calls before the screen opens. openProfile builds the
 * screen for a user id and runs the services it starts, so rows and counts are loaded when tests
 * read them. rows() reads each row's type and count from the profile adapter; openRow taps one
 * row, keeps the adapter the items fragment shows, then presses back so the next row can be
 * tapped. picture() writes a small PNG to a temp file that serves both as an uploaded event blob
 * and as a new profile photo.
 */
package com.sydeto.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydeto.AppHost;
import com.sydeto.R;
import com.sydeto.adapters.UserProfileListItemAdapter;
import com.sydeto.adapters.UserProfileListItemAdapter.USER_ITEMS_TYPE;
import com.sydeto.backend.BackendServer;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.fragments.UserProfileItemsFragment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** A user's profile and its lists, follow/unfollow, edit my profile, from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * One fixed start time for the events these tests create.
     */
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

    private String picture() throws Exception {
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 image is enough for an upload; the quality value is ignored for lossless PNG.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private UserProfileActivity openProfile(String userId) throws Exception {
        Intent intent = new Intent(context, UserProfileActivity.class).putExtra(UserProfileActivity.EXTRA_USER_ID, userId);
        UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // Runs the services the screen started before the test reads the screen.
        AppHost.runStartedServices();
        return screen;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row of the profile with the count it shows. */
    private static Map<USER_ITEMS_TYPE, Integer> rows(UserProfileActivity screen) {
        UserProfileListItemAdapter rows = (UserProfileListItemAdapter) ((ListView) screen.findViewById(R.id.user_profile_items_list)).getAdapter();
        // Map equality ignores order, so the comparison checks types and counts only; a repeated
        // type would keep only its last count.
        Map<USER_ITEMS_TYPE, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < rows.getCount(); i++) {
            counts.put(rows.getItemType(i), rows.getItemCount(i));
        }
        return counts;
    }

    /** Taps a row and returns the list the items fragment then shows. */
    private static ListAdapter openRow(UserProfileActivity screen, int position) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.user_profile_items_list);
        // The tap uses the row view built by the adapter, with the position as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.runStartedServices();
        // The tapped row's list appears in the fragment tagged "UserProfileItems".
        UserProfileItemsFragment items = (UserProfileItemsFragment) screen.getSupportFragmentManager().findFragmentByTag("UserProfileItems");
        // The adapter is kept before going back, because back removes that fragment.
        ListAdapter shown = items.getListAdapter();
        screen.onBackPressed();
        // Idling completes the back navigation, so the profile list is on screen for the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void profileShowsTheUserAndEachRowOpensItsList() throws Exception {
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        Event jazz = GAEManager.addEvent(context, "Jazz night", false, ann, "1 Main St, Tel Aviv", 32.08, 34.78,
                new Date(TIME), "Asia/Jerusalem", "Music");
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        Event beach = GAEManager.addEvent(context, "Beach party", false, bob, "2 Sea Rd, Tel Aviv", 32.09, 34.77,
                new Date(TIME), "Asia/Jerusalem", "Party");
        // The second user joins and posts on the first user's event, and uploads a picture to his
        // own event, giving one item in each row.
        GAEManager.addUserToEvent(context, bob, jazz.getEventid());
        GAEManager.addPostToEvent(context, "See you there", bob, jazz.getEventid());
        GAEManager.uploadBlob(context, picture(), bob, beach.getEventid(), false);
        // Two follows make each user both follower and followee of the other.
        GAEManager.followUser(context, bob, ann);
        // Signs the first user in again, so the second user's profile is seen by another user.
        AppHost.signIn(context, ann, "Ann");
        GAEManager.followUser(context, ann, bob);

        UserProfileActivity screen = openProfile(bob);

        assertEquals("Bob Lee", text(screen, R.id.user_profile_name));
        assertEquals("Israel", text(screen, R.id.user_profile_country));
        Map<USER_ITEMS_TYPE, Integer> expected = new LinkedHashMap<>();
        expected.put(USER_ITEMS_TYPE.JOINED_EVENTS, 1);
        expected.put(USER_ITEMS_TYPE.OWNED_EVENTS, 1);
        expected.put(USER_ITEMS_TYPE.UPLOADED_BLOBS, 1);
        expected.put(USER_ITEMS_TYPE.EVENT_POSTS, 1);
        expected.put(USER_ITEMS_TYPE.FOLLOWERS, 1);
        expected.put(USER_ITEMS_TYPE.FOLLOWEES, 1);
        // The profile lists all six rows, each with a count of one.
        assertEquals(expected, rows(screen));
        // The chat icon shows because the profile belongs to another user.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_profile_action_bar_chat_image).getVisibility());

        // Rows 0 to 5 are opened in the same order as the expected map: joined, owned, blobs,
        // posts, followers, followees.
        ListAdapter joined = openRow(screen, 0);
        assertEquals("Jazz night", ((Event) joined.getItem(0)).getName());
        ListAdapter owned = openRow(screen, 1);
        assertEquals("Beach party", ((Event) owned.getItem(0)).getName());
        assertEquals(1, openRow(screen, 2).getCount());
        assertEquals(1, openRow(screen, 3).getCount());
        // The only follower and the only followee are both the viewer.
        assertEquals(ann, ((User) openRow(screen, 4).getItem(0)).getUserid());
        assertEquals(ann, ((User) openRow(screen, 5).getItem(0)).getUserid());
    }

    @Test
    public void followAndUnfollowChangeTheFollowersCount() throws Exception {
        String bob = AppHost.signIn(context, "bob@example.com", "Bob");
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        // The signed-in user views the other user's profile.
        UserProfileActivity screen = openProfile(bob);
        assertEquals(Integer.valueOf(0), rows(screen).get(USER_ITEMS_TYPE.FOLLOWERS));

        screen.findViewById(R.id.user_profile_action_bar_follow_image).performClick();
        // The follow icon toggles; after the services run the count goes up by one and the backend
        // lists the viewer as a follower.
        AppHost.runStartedServices();
        assertEquals(Integer.valueOf(1), rows(screen).get(USER_ITEMS_TYPE.FOLLOWERS));
        assertEquals(ann, GAEManager.getFollowers(context, bob).get(0).getUserid());

        screen.findViewById(R.id.user_profile_action_bar_follow_image).performClick();
        AppHost.runStartedServices();
        assertEquals(Integer.valueOf(0), rows(screen).get(USER_ITEMS_TYPE.FOLLOWERS));
        // After unfollowing, the backend may give null or an empty list.
        assertTrue(GAEManager.getFollowers(context, bob) == null || GAEManager.getFollowers(context, bob).isEmpty());
    }

    @Test
    public void editMyProfileSavesTheNamePasswordAndNewPhoto() throws Exception {
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        // The signed-in user's own profile offers the edit icon.
        UserProfileActivity screen = openProfile(ann);

        screen.findViewById(R.id.user_profile_action_bar_edit_image).performClick();
        Intent editIntent = shadowOf(screen).getNextStartedActivity();
        // The edit screen opens from the started intent, filled in with the user's id.
        AccountCreateActivity edit = Robolectric.buildActivity(AccountCreateActivity.class, editIntent).setup().get();
        assertEquals(ann, text(edit, R.id.create_account_username));
        ((TextView) edit.findViewById(R.id.create_account_fname)).setText("Anna");
        ((TextView) edit.findViewById(R.id.create_account_password)).setText("changed");
        ((TextView) edit.findViewById(R.id.create_account_confirm_password)).setText("changed");
        // Hands the temp PNG path to the edit screen as the selected photo.
        edit.onPhotoSelection(picture(), 0);
        edit.findViewById(R.id.create_account_save_button).performClick();
        // A new password is confirmed first.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing button2 confirms the new password; the started services then save the changes.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        AppHost.runStartedServices();

        assertTrue(edit.isFinishing());
        // The open profile screen shows the new first name with the old last name.
        assertEquals("Anna Lee", text(screen, R.id.user_profile_name));
        User saved = GAEManager.getUser(context, ann);
        assertEquals("Anna", saved.getFirstname());
        // The photo was uploaded, and the stored image URL is under the backend URL's "/img/"
        // path.
        assertTrue(saved.getImageurl().startsWith(context.getString(R.string.google_app_engine_url) + "/img/"));
        // The new password now authenticates.
        assertTrue(GAEManager.authenticate(context, ann, "changed", false, null, null).getString("token").length() > 0);
    }

    @Test
    public void touchingOnlyTheConfirmFieldKeepsThePassword() throws Exception {
        String ann = AppHost.signIn(context, "ann@example.com", "Ann");
        UserProfileActivity screen = openProfile(ann);
        screen.findViewById(R.id.user_profile_action_bar_edit_image).performClick();
        AccountCreateActivity edit = Robolectric.buildActivity(AccountCreateActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView confirm = (TextView) edit.findViewById(R.id.create_account_confirm_password);
        // The confirm field starts with a placeholder text, which is kept for putting back.
        String placeholder = confirm.getText().toString();
        confirm.setText("x");
        // Typing in the field and then restoring the placeholder leaves the field as it started.
        confirm.setText(placeholder);
        edit.findViewById(R.id.create_account_save_button).performClick();
        // No confirmation dialog is handled here, unlike the password-change test.
        AppHost.runStartedServices();

        assertTrue(edit.isFinishing());
        // The old password still authenticates, so touching only the confirm field did not change
        // it.
        assertTrue(GAEManager.authenticate(context, ann, "secret", false, null, null).getString("token").length() > 0);
    }
}
