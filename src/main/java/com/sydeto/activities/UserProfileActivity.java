/*
 * Shows one user's profile, chosen by the id passed in EXTRA_USER_ID. onCreate builds the custom
 * action bar and a summary list with four fixed rows, registers eight local broadcast receivers
 * and then starts GetUserService. The screen leaves its loading child only when getUserReceiver
 * receives the reply for this id. It then fills the fields, adds the followers and followees rows,
 * counts and action-bar icons. The other receivers keep the shared adapter counts, and any open
 * detail fragment tagged "UserProfileItems", in step with follow, join, upload, post, event and
 * account broadcasts. Tapping a row slides that fragment in, and back slides it out.
 */
package com.sydeto.activities;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.IntentCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.adapters.EventDataAdapter;
import com.sydeto.adapters.UserAdapter;
import com.sydeto.adapters.UserProfileListItemAdapter;
import com.sydeto.adapters.UserProfileListItemAdapter.USER_ITEMS_TYPE;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.endpoints.userendpoint.model.UserSettings;
import com.sydeto.fragments.UserProfileItemsFragment;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.server.FollowUserService;
import com.sydeto.server.GetUserService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.ActivityUtils.LOADING_ACTIVITY_CHILDREN;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.comparators.SortUserByNameComparator;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Implements the items-fragment listener, whose onNavigationBack is also called from
 * onBackPressed.
 */
public class UserProfileActivity extends SherlockFragmentActivity implements UserProfileItemsFragment.OnUserProfileItemsFragmentListener {

    /**
     * Key of the extra holding the profile's user id. onCreate calls equals on the value at once,
     * so the launching intent must set it.
     */
    public static final String EXTRA_USER_ID = "com.sydeto.extra.USER_ID";
    /**
     * Child indexes of mUserItemsListContainer: 0 is the summary list and 1 is the area that hosts
     * the detail fragment.
     */
    public static final int USER_ITEMS_LIST = 0;
    public static final int USER_ITEMS_CHILDREN_LIST = 1;

    /**
     * Follow state last applied by toggleFollowImages. followUser sends its negation, so each tap
     * asks for the opposite state.
     */
    boolean mIsFollowingUser;
    /**
     * Id of the profile shown. Most receivers compare incoming ids against it so they can drop
     * broadcasts meant for other users.
     */
    String mUserId;
    /**
     * Stays null until getUserReceiver parses the service reply, and updateUserReceiver replaces
     * it. chatWithUser, editUser and the upload receiver read it.
     */
    User mUser;
    private ViewSwitcher mActionBarFollowImageSwitcher;
    private ImageView mActionBarChatImageView;
    private ImageView mActionBarEditImageView;
    private ImageView mUserPicView;
    private TextView mUserNameView;
    private TextView mUserCountryView;
    private TextView mUserBirthDateView;
    private ListView mUserItemsList;
    private TextView mUserItemsListHeader;
    /**
     * Flips between the summary list (USER_ITEMS_LIST) and the detail area
     * (USER_ITEMS_CHILDREN_LIST).
     */
    private ViewFlipper mUserItemsListContainer;
    private RelativeLayout mUserProfileContainer;
    /**
     * Root flipper taken from the content view. It shows its loading child until the user data
     * arrives.
     */
    private ViewFlipper mRootView;
    private DisplayImageOptions mOptions;
    /**
     * True when mUserId matches the active account name. It unlocks the followees row and the edit
     * icon and is also sent to GetUserService.
     */
    private boolean mIsLoggedInUserProfile = false;
    /**
     * Handles the GetUserService reply. Whether it succeeds, parses null or throws, the finally
     * block unregisters it, so it acts at most once per activity.
     */
    private BroadcastReceiver getUserReceiver = new BroadcastReceiver() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.user.get".equals(intent.getAction())) {
                // got invalid intent, do nothing
                return;
            }
            String requestUserId = intent.getStringExtra("com.sydeto.extra.GET_USER_USER_ID");
            // Replies for another user id are ignored and leave the receiver registered, so it can
            // still catch the reply for this profile.
            if (!mUserId.equals(requestUserId)) {
                // got update that was requested for another user, do nothing
                return;
            }
            try {
                // If parsing gives null, the screen cannot be shown, so the user sees a toast and
                // the activity finishes. The finally block still unregisters the receiver.
                mUser = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra("com.sydeto.extra.GET_USER_USER"), User.class);
                if (mUser == null) {
                    Toast.makeText(UserProfileActivity.this, R.string.user_profile_open_error_message, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                // These settings drive which rows and which action-bar icons appear below.
                UserSettings settings = mUser.getUsersettings();
                populateUserProfileFields();

                // add the followers/followees items only if the user's settings allow it
                UserProfileListItemAdapter listAdapter = (UserProfileListItemAdapter) mUserItemsList.getAdapter();
                // A LinkedHashMap keeps insertion order, so the followers row is handed to addAll
                // before the followees row.
                Map<USER_ITEMS_TYPE, String> items = new LinkedHashMap<USER_ITEMS_TYPE, String>(USER_ITEMS_TYPE.values().length);
                if (settings.getFollowEnabled()) {
                    items.put(USER_ITEMS_TYPE.FOLLOWERS, getString(R.string.user_profile_followers_header));
                }
                // The owner always sees their own followees row. Other viewers see it only when
                // the user's setting allows it.
                if (mIsLoggedInUserProfile || settings.getIsShowFollowees()) {
                    items.put(USER_ITEMS_TYPE.FOLLOWEES, getString(R.string.user_profile_followees_header));
                }
                listAdapter.addAll(items);

                // add the counts
                Map<USER_ITEMS_TYPE, Integer> counts = new LinkedHashMap<USER_ITEMS_TYPE, Integer>(USER_ITEMS_TYPE.values().length);
                counts.put(USER_ITEMS_TYPE.JOINED_EVENTS, mUser.getJoinedeventscount());
                counts.put(USER_ITEMS_TYPE.OWNED_EVENTS, mUser.getOwnedeventscount());
                counts.put(USER_ITEMS_TYPE.UPLOADED_BLOBS, mUser.getBlobscount());
                counts.put(USER_ITEMS_TYPE.EVENT_POSTS, mUser.getPostscount());
                counts.put(USER_ITEMS_TYPE.FOLLOWERS, mUser.getFollowerscount());
                counts.put(USER_ITEMS_TYPE.FOLLOWEES, mUser.getFolloweescount());
                listAdapter.addCounts(counts);
                
                // show/hide the edit/chat/follow icons according to the settings that the user set
                if (mIsLoggedInUserProfile) {
                	// On the owner's own profile, the edit icon appears only when the id passes
                	// the email-format check.
                	if (AccountsUtils.isValidEmailFormat(mUserId)) {
                		mActionBarEditImageView.setVisibility(View.VISIBLE);
                	}
                } else {
                	// The chat icon needs both the profile's chat setting and the app-wide chat
                	// flag.
                	if (settings.getChatEnabled() && EventsFinderApplication.isChatMessagesEnable(UserProfileActivity.this) ) {
                		mActionBarChatImageView.setVisibility(View.VISIBLE);
                	}
                	// The follow switcher appears only when the profile allows following, and its
                	// image starts from the isfollowed flag in the reply.
                	if (settings.getFollowEnabled()) {
                		mActionBarFollowImageSwitcher.setVisibility(View.VISIBLE);
                        // set the follow image according to whether the user is followed
                        toggleFollowImages(mUser.getIsfollowed());
                	}
                }

                // Only the success path reaches this switch. After an IOException the loading
                // child stays on screen and the receiver is already unregistered.
                mRootView.setDisplayedChild(LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
            } catch (IOException e) {
                // A parse failure is only logged, with no toast and no finish.
                Log.e(UserProfileActivity.class.getName(), e.getMessage(), e);
            } finally {
                LocalBroadcastManager.getInstance(UserProfileActivity.this).unregisterReceiver(this);
            }
        }
    };
    /**
     * Follow results come in two cases: the shown user is the followee, or the shown user is the
     * follower. Broadcasts matching neither id are ignored.
     */
    private BroadcastReceiver followUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.user.follow".equals(intent.getAction())) {
                // invalid intent - do nothing
                return;
            }
            // A missing extra reads as false, which counts as an unfollow.
            boolean isFollowing = intent.getBooleanExtra("com.sydeto.extra.FOLLOW_USER_ENABLE_FOLLOWING", false);
            try {
                // Followee branch: someone followed or unfollowed the shown user. This updates the
                // count, the open followers list, the follow image and a toast.
                if (mUserId.equals(intent.getStringExtra("com.sydeto.extra.FOLLOW_USER_FOLLOWEE_ID"))) {
                    User follower = JsonFactorylHelper.getInstance().fromString(
                            intent.getStringExtra("com.sydeto.extra.FOLLOW_USER_FOLLOWER"), User.class);
                    String user_followerId = intent.getStringExtra("com.sydeto.extra.FOLLOW_USER_FOLLOWER_ID");

                    // update the followers counter in the list items
                    UserProfileListItemAdapter listAdapter = (UserProfileListItemAdapter) mUserItemsList.getAdapter();
                    Map<USER_ITEMS_TYPE, Integer> counts = listAdapter.getItemsCounts();
                    // Adds or subtracts one, so 5 followers become 6 on a follow and 4 on an
                    // unfollow. The map is the adapter's own, so notifyDataSetChanged redraws the
                    // new value.
                    counts.put(USER_ITEMS_TYPE.FOLLOWERS, counts.get(USER_ITEMS_TYPE.FOLLOWERS) + (isFollowing ? 1 : -1));
                    listAdapter.notifyDataSetChanged();

                    // if the followers list is displayed, update it
                    UserProfileItemsFragment showFollowersFragment = (UserProfileItemsFragment) getSupportFragmentManager()
                            .findFragmentByTag("UserProfileItems");
                    // The followers list is edited in place only when the open fragment shows
                    // followers. Other lists are left untouched.
                    if (showFollowersFragment != null && showFollowersFragment.mItemsType.equals(USER_ITEMS_TYPE.FOLLOWERS)) {
                        UserAdapter followers = (UserAdapter) showFollowersFragment.getListAdapter();
                        // The fragment may not have an adapter yet, so an empty one is attached
                        // that the new follower can be added to.
                        if (followers == null) {
                            followers = new UserAdapter(UserProfileActivity.this, R.layout.user_row, new ArrayList<User>());
                            showFollowersFragment.setListAdapter(followers);
                        }
                        List<User> followersList = followers.getList();
                        if (!isFollowing) {
                            // find the user in the list and remove it
                            ListIterator<User> iter = followersList.listIterator(followersList.size());
                            while (iter.hasPrevious()) {
                                User participant = iter.previous();
                                if (participant.getUserid().equals(user_followerId)) {
                                    iter.remove();
                                    break;
                                }
                            }
                        } else {
                            // add the user to the list
                            followersList.add(follower);
                            // Re-sorts after the append so the list stays in name order.
                            Collections.sort(followersList, new SortUserByNameComparator());
                        }
                        followers.notifyDataSetChanged();
                    }

                    // set the follow image according to the new following state
                    toggleFollowImages(isFollowing);
                    Toast.makeText(UserProfileActivity.this, isFollowing ? R.string.user_profile_follow_message : R.string.user_profile_unfollow_message, Toast.LENGTH_SHORT).show();
                } else if (mUserId.equals(intent.getStringExtra("com.sydeto.extra.FOLLOW_USER_FOLLOWER_ID"))) {
                    // this user is the follower
                    // update counts of followees
                    UserProfileListItemAdapter listAdapter = (UserProfileListItemAdapter) mUserItemsList.getAdapter();
                    Map<USER_ITEMS_TYPE, Integer> counts = listAdapter.getItemsCounts();
                    counts.put(USER_ITEMS_TYPE.FOLLOWEES, counts.get(USER_ITEMS_TYPE.FOLLOWEES) + (isFollowing ? 1 : -1));
                    listAdapter.notifyDataSetChanged();
                    // if the followees list is displayed, update it
                    UserProfileItemsFragment showFolloweesFragment = (UserProfileItemsFragment) getSupportFragmentManager()
                            .findFragmentByTag("UserProfileItems");
                    // Instead of editing the open followees list, it is replaced with a fresh
                    // fragment of the same type, which rebuilds it.
                    if (showFolloweesFragment != null && showFolloweesFragment.mItemsType.equals(USER_ITEMS_TYPE.FOLLOWEES)) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId, USER_ITEMS_TYPE.FOLLOWEES);
                        fragmentTransaction.replace(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                        // commitAllowingStateLoss lets the swap go through even if the broadcast
                        // arrives after the activity state has been saved.
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            } catch (IOException e) {
                Log.e(UserProfileActivity.class.getName(), e.getMessage(), e);
            }
        }
    };
    /**
     * Keeps the joined-events count and any open joined-events list current when the shown user
     * joins or leaves an event.
     */
    private BroadcastReceiver joinEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.event.join".equals(intent.getAction())) {
                // invalid intent - do nothing
                return;
            }
            String userId = intent.getStringExtra("com.sydeto.extra.JOIN_EVENT_USER_ID");
            if (!mUserId.equals(userId)) {
                // got update that was requested for another user, do nothing
                return;
            }
            // A missing extra reads as false, so the count goes down by one.
            boolean isJoining = intent.getBooleanExtra("com.sydeto.extra.JOIN_EVENT_ENABLE_JOINED", false);
            UserProfileListItemAdapter listAdapter = (UserProfileListItemAdapter) mUserItemsList.getAdapter();
            // update the joined events counter in the list items
            Map<USER_ITEMS_TYPE, Integer> counts = listAdapter.getItemsCounts();
            // For example, 3 joined events become 4 on a join or 2 on a leave.
            counts.put(USER_ITEMS_TYPE.JOINED_EVENTS, counts.get(USER_ITEMS_TYPE.JOINED_EVENTS) + (isJoining ? 1 : -1));
            listAdapter.notifyDataSetChanged();

            // if the joined events list is displayed, update it
            UserProfileItemsFragment showJoinedEventsFragment = (UserProfileItemsFragment) getSupportFragmentManager().findFragmentByTag(
                    "UserProfileItems");
            // An open joined-events list is reloaded by replacing it with a new fragment under the
            // same tag.
            if (showJoinedEventsFragment != null && showJoinedEventsFragment.mItemsType.equals(USER_ITEMS_TYPE.JOINED_EVENTS)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId, USER_ITEMS_TYPE.JOINED_EVENTS);
                fragmentTransaction.replace(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    };

    /**
     * Upload results either replace the profile picture or change the uploaded-blobs count.
     */
    private BroadcastReceiver uploadBlobReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.blobs.upload".equals(intent.getAction())) {
                // invalid intent - do nothing
                return;
            }
            String userId = intent.getStringExtra("com.sydeto.extra.UPLOAD_BLOB_USER_ID");
            if (!mUserId.equals(userId)) {
                // got update that was requested for another user, do nothing
                return;
            }
            String requestEventId = intent.getStringExtra("com.sydeto.extra.UPLOAD_BLOB_EVENT_ID");
            // no event ID was attached to the uploaded blob and it is the main user picture
            if (requestEventId == null && intent.getBooleanExtra("com.sydeto.extra.UPLOAD_BLOB_IS_MAIN_PIC", false)) {
                // show the new uploaded picture
                ImageLoader.getInstance().displayImage(
                        (intent.getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_URL") != null) ?
                                intent.getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_URL").
                                replace("0.0.0.0", "10.0.0.1") :
                                null,
                        mUserPicView,
                        mOptions);
                // keep the new image url on the user
                mUser.setImageurl(intent.getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_URL"));
                // The view shows the URL after the host substitution, while mUser keeps the
                // unaltered URL, as populateUserProfileFields also expects. The edit icon is made
                // visible here on every such upload.
                mActionBarEditImageView.setVisibility(View.VISIBLE);
            } else {
                UserProfileListItemAdapter listAdapter = (UserProfileListItemAdapter) mUserItemsList.getAdapter();
                // update the uploaded blobs counter in the list items
                Map<USER_ITEMS_TYPE, Integer> counts = listAdapter.getItemsCounts();
                // The IS_ADDED extra defaults to true, so a missing extra counts as an addition,
                // for example 7 becomes 8.
                counts.put(USER_ITEMS_TYPE.UPLOADED_BLOBS,
                        counts.get(USER_ITEMS_TYPE.UPLOADED_BLOBS) + (intent.getBooleanExtra("com.sydeto.extra.UPLOAD_BLOB_IS_ADDED", true) ? 1 : -1));
                listAdapter.notifyDataSetChanged();
                // if the uploaded blobs list is displayed, update it
                UserProfileItemsFragment showUploadedBlobsFragment = (UserProfileItemsFragment) getSupportFragmentManager().findFragmentByTag(
                        "UserProfileItems");
                // An open uploaded-blobs list is rebuilt by swapping in a new fragment of the same
                // type.
                if (showUploadedBlobsFragment != null && showUploadedBlobsFragment.mItemsType.equals(USER_ITEMS_TYPE.UPLOADED_BLOBS)) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId, USER_ITEMS_TYPE.UPLOADED_BLOBS);
                    fragmentTransaction.replace(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    };
    /**
     * Keeps the posts count and any open posts list current for this user's event wall posts.
     */
    private BroadcastReceiver eventPostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.event.post".equals(intent.getAction())) {
                // invalid intent - do nothing
                return;
            }
            String userId = intent.getStringExtra("com.sydeto.extra.EVENT_POST_USER_ID");
            if (!mUserId.equals(userId)) {
                // got update that was requested for another user, do nothing
                return;
            }
            UserProfileListItemAdapter listAdapter = (UserProfileListItemAdapter) mUserItemsList.getAdapter();
            // update the posts counter in the list items
            Map<USER_ITEMS_TYPE, Integer> counts = listAdapter.getItemsCounts();
            // The ADDED extra defaults to true, so a broadcast without it raises the count by one.
            counts.put(USER_ITEMS_TYPE.EVENT_POSTS,
                    counts.get(USER_ITEMS_TYPE.EVENT_POSTS) + (intent.getBooleanExtra("com.sydeto.extra.EVENT_POST_ADDED", true) ? 1 : -1));
            listAdapter.notifyDataSetChanged();
            // if the posts list is displayed, update it
            UserProfileItemsFragment showEventPostsFragment = (UserProfileItemsFragment) getSupportFragmentManager().findFragmentByTag(
                    "UserProfileItems");
            if (showEventPostsFragment != null && showEventPostsFragment.mItemsType.equals(USER_ITEMS_TYPE.EVENT_POSTS)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId, USER_ITEMS_TYPE.EVENT_POSTS);
                fragmentTransaction.replace(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    };

    /**
     * Reacts to event edits from any user, since it checks no user id. It reloads an open joined
     * or owned events list only if that list holds the event.
     */
    private BroadcastReceiver updateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.event.update".equals(intent.getAction())) {
                // invalid intent - do nothing
                return;
            }
            // A missing extra reads as false, so the broadcast is ignored.
            boolean isUpdated = intent.getBooleanExtra("com.sydeto.extra.UPDATED_EVENT", false);
            if (!isUpdated) {
                // the event was not updated, do nothing
                return;
            }
            // if the updated event is in any of the events lists showed, update the lists
            UserProfileItemsFragment showItemsFragment = (UserProfileItemsFragment) getSupportFragmentManager().findFragmentByTag(
                    "UserProfileItems");
            if (showItemsFragment != null
                    && (showItemsFragment.mItemsType.equals(USER_ITEMS_TYPE.JOINED_EVENTS) || showItemsFragment.mItemsType
                            .equals(USER_ITEMS_TYPE.OWNED_EVENTS))) {
                EventDataAdapter requestCurrentAdapter = (EventDataAdapter) showItemsFragment.getListAdapter();
                String eventId = intent.getStringExtra("com.sydeto.extra.EVENT_ID");
                // Reloads only when the adapter exists and holds the event id, so edits to
                // unrelated events cost nothing.
                if (requestCurrentAdapter != null && requestCurrentAdapter.contains(eventId)) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The new fragment keeps the type of the one it replaces, so the joined or
                    // owned view stays on screen.
                    Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId, showItemsFragment.mItemsType);
                    fragmentTransaction.replace(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    };

    /**
     * Same refresh as updateEventReceiver but with no updated flag to check. No counts change
     * here.
     */
    private BroadcastReceiver removeEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.event.remove".equals(intent.getAction())) {
                // invalid intent - do nothing
                return;
            }
            // if the removed event is in any of the events lists showed, update the lists
            UserProfileItemsFragment showItemsFragment = (UserProfileItemsFragment) getSupportFragmentManager().findFragmentByTag(
                    "UserProfileItems");
            if (showItemsFragment != null
                    && (showItemsFragment.mItemsType.equals(USER_ITEMS_TYPE.JOINED_EVENTS) || showItemsFragment.mItemsType
                            .equals(USER_ITEMS_TYPE.OWNED_EVENTS))) {
                EventDataAdapter requestCurrentAdapter = (EventDataAdapter) showItemsFragment.getListAdapter();
                String eventId = intent.getStringExtra("com.sydeto.extra.EVENT_ID");
                if (requestCurrentAdapter != null && requestCurrentAdapter.contains(eventId)) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId, showItemsFragment.mItemsType);
                    fragmentTransaction.replace(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    };

    /**
     * Account updates either refresh this profile's own fields or reload an open followers or
     * followees list that shows the updated user.
     */
    private BroadcastReceiver updateUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.sydeto.account.update".equals(intent.getAction())) {
                // invalid intent - do nothing
                return;
            }
            if (mUserId.equals(intent.getStringExtra("com.sydeto.extra.USER_ID"))) {
                try {
                    // Replaces mUser with the user parsed from the broadcast and re-fills the
                    // name, country, birth date and picture.
                    mUser = JsonFactorylHelper.getInstance().fromString(
                            intent.getStringExtra("com.sydeto.extra.CREATE_ACCOUNT_USER"), User.class);
                    mUserId = intent.getStringExtra("com.sydeto.extra.USER_ID");
                    populateUserProfileFields();

                    // When the main picture was updated, the edit icon is hidden. The upload
                    // receiver shows it again on the next main-picture upload.
                    if (intent.getBooleanExtra("com.sydeto.extra.UPDATED_USER_MAIN_PIC", false)) {
                        mActionBarEditImageView.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    // A parse failure is only logged, and the previous field values stay on
                    // screen.
                    Log.e(UserProfileActivity.class.getName(), e.getMessage(), e);
                }
            } else {
                UserProfileItemsFragment showItemsFragment = (UserProfileItemsFragment) getSupportFragmentManager().findFragmentByTag(
                        "UserProfileItems");
                // Other users can appear only in the followers or followees lists, so only those
                // fragment types are checked.
                if (showItemsFragment != null
                        && (showItemsFragment.mItemsType.equals(USER_ITEMS_TYPE.FOLLOWEES) || showItemsFragment.mItemsType
                                .equals(USER_ITEMS_TYPE.FOLLOWERS))) {
                    // that user may be shown on the followees or followers list
                    UserAdapter requestCurrentAdapter = (UserAdapter) showItemsFragment.getListAdapter();
                    String userId = intent.getStringExtra("com.sydeto.extra.USER_ID");
                    if (requestCurrentAdapter != null && requestCurrentAdapter.contains(userId)) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The rebuilt fragment still lists the shown profile's users (mUserId),
                        // not the updated user's own lists.
                        Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId, showItemsFragment.mItemsType);
                        fragmentTransaction.replace(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        }
    };

    /**
     * Order matters here. The views must exist before createUserProfileItemsList sets the adapter,
     * mOptions must exist before any reply is displayed, and receivers are registered before the
     * service starts so its reply cannot be missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.initialize(this);
        setContentView(R.layout.activity_user_profile);
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);

        // The profile counts as the logged-in user's when its id equals the active account name of
        // type com.sydeto; this flag is also sent to GetUserService.
        if (mUserId.equals(AccountsUtils.getActiveAccount(this, "com.sydeto").name)) {
            mIsLoggedInUserProfile = true;
        }
        createActionBar();

        // set views
        mRootView = (ViewFlipper) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        mUserProfileContainer = (RelativeLayout) mRootView.getChildAt(LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
        mUserPicView = (ImageView) mUserProfileContainer.findViewById(R.id.user_profile_pic);
        mUserNameView = (TextView) mUserProfileContainer.findViewById(R.id.user_profile_name);
        mUserCountryView = (TextView) mUserProfileContainer.findViewById(R.id.user_profile_country);
        mUserBirthDateView = (TextView) mUserProfileContainer.findViewById(R.id.user_profile_dob);
        mUserItemsListHeader = (TextView) mUserProfileContainer.findViewById(R.id.user_profile_items_list_header);
        mUserItemsListContainer = (ViewFlipper) mUserProfileContainer.findViewById(R.id.user_profile_items_list_container);
        mUserItemsList = (ListView) mUserProfileContainer.findViewById(R.id.user_profile_items_list);
        createUserProfileItemsList();

        // Image options: the view is reset before each load, files are cached on disc, images are
        // scaled exactly, and RGB_565 uses 2 bytes per pixel instead of 4. The user placeholder
        // covers empty and failed loads.
        mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_empty_user)
                .showImageOnLoading(R.drawable.ic_loading_pic)
                .showImageOnFail(R.drawable.ic_empty_user)
                .build();

        registerAllReceivers();
        // call web service to get user info
        callGetUserService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens an analytics session that onStop closes, one pair per visible period.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as the one in front. onPause clears the record.
        ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
    }

    /**
     * Registers all eight receivers. Each filter's action equals the action that receiver checks
     * first in onReceive.
     */
    private void registerAllReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(getUserReceiver, new IntentFilter("com.sydeto.user.get"));
        LocalBroadcastManager.getInstance(this).registerReceiver(followUserReceiver, new IntentFilter("com.sydeto.user.follow"));
        LocalBroadcastManager.getInstance(this).registerReceiver(joinEventReceiver, new IntentFilter("com.sydeto.event.join"));
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadBlobReceiver, new IntentFilter("com.sydeto.blobs.upload"));
        LocalBroadcastManager.getInstance(this).registerReceiver(eventPostReceiver, new IntentFilter("com.sydeto.event.post"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateEventReceiver, new IntentFilter("com.sydeto.event.update"));
        LocalBroadcastManager.getInstance(this).registerReceiver(removeEventReceiver, new IntentFilter("com.sydeto.event.remove"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateUserReceiver, new IntentFilter("com.sydeto.account.update"));
    }

    /**
     * Undoes registerAllReceivers from onDestroy and drops each receiver reference.
     */
    private void unregisterAllReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getUserReceiver);
        getUserReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(followUserReceiver);
        followUserReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(joinEventReceiver);
        joinEventReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadBlobReceiver);
        uploadBlobReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventPostReceiver);
        eventPostReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateEventReceiver);
        updateEventReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(removeEventReceiver);
        removeEventReceiver = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateUserReceiver);
        updateUserReceiver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityHelper.getInstance().clearFrontActivity();
    }

    @Override
    public void onBackPressed() {
        // Back first lets onNavigationBack close an open detail list. Only when no such list is
        // showing does the default back behaviour run.
        if (!onNavigationBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Requests the profile data. The result comes back as a "com.sydeto.user.get" broadcast
     * carrying the same user id, which getUserReceiver matches.
     */
    private void callGetUserService() {
        Intent intent = new Intent(this, GetUserService.class);
        intent.putExtra("com.sydeto.extra.GET_USER_USER_ID", mUserId);
        intent.putExtra("com.sydeto.extra.GET_USER_IS_LOGGED_IN", mIsLoggedInUserProfile);
        startService(intent);
    }

    /**
     * Fills the header views from mUser and sets a click handler that opens the picture full
     * screen. It is called on the first load and after account updates.
     */
    private void populateUserProfileFields() throws UnsupportedEncodingException {
        String dob = null;
        // The birth date is formatted with the app's date format, and the unknown-info text is
        // used when it is absent.
        if (mUser.getBirthdate() != null) {
            dob = ConversionUtils.getFormattedDate(mUser.getBirthdate().getValue(), getString(R.string.global_date_format));
        }

        // set the fields
        mUserNameView.setText(new StringBuilder(String.valueOf(mUser.getFirstname())).append(" ").append(mUser.getLastname()).toString());
        mUserCountryView.setText(mUser.getCountry() != null ? mUser.getCountry() : getString(R.string.unknown_user_info));
        mUserBirthDateView.setText(dob != null ? dob : getString(R.string.unknown_user_info));

        // Initializes the shared ImageLoader if needed, because onDestroy of a profile screen
        // clears its caches and displayImage requires an initialized loader.
        if (!ImageLoader.getInstance().isInited()) {
            EventsFinderApplication.initializeImageLoader(getApplicationContext());
        }
        ImageLoader.getInstance().displayImage(
                (mUser.getImageurl() != null) ? mUser.getImageurl().replace("0.0.0.0", "10.0.0.1") : null,
                mUserPicView,
                mOptions);

        // A one-element list holding the current picture URL. The click opens the pager at index
        // 0, and the email-format check on mUserId decides the isMyUser flag.
        final ArrayList<BlobParcelable> userPicBlob = new ArrayList<BlobParcelable>(Arrays.asList(new BlobParcelable(mUser.getImageurl())));
        mUserPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isMyUser = AccountsUtils.isValidEmailFormat(mUserId);
                // open the user's pic in full screen
                ActivityUtils.launchImagePagerActivity(UserProfileActivity.this, userPicBlob, 0, isMyUser);

            }
        });
    }

    /**
     * Drops view references, unregisters receivers and clears the ImageLoader singleton's memory
     * and disc caches. Cached images therefore have to be fetched again by any screen that uses
     * it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mOptions = null;
        mActionBarFollowImageSwitcher = null;
        mActionBarChatImageView = null;
        mActionBarEditImageView = null;
        mUserPicView = null;
        mUserNameView = null;
        mUserCountryView = null;
        mUserBirthDateView = null;
        mUserItemsListContainer = null;
        mUserItemsList = null;
        mUserProfileContainer = null;
        mUserItemsListHeader = null;
        mRootView = null;

        // unregister the receivers
        unregisterAllReceivers();

        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiscCache();
        }

        mUser = null;
    }

    /**
     * Returns true when it handles home itself. Other items go to the superclass, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent1 = new Intent(this, MainActivity.class);
                // A normal launch returns to an existing MainActivity with CLEAR_TOP. A launch
                // from a notification instead restarts the task with MainActivity as its root.
                if (!getIntent().getBooleanExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", false)) {
                    startActivity(intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    ComponentName cn = intent1.getComponent();
                    Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
                    startActivity(mainIntent);
                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * Disables the switcher so repeated taps cannot send several requests while one is pending.
     * toggleFollowImages re-enables it when the follow broadcast for this user arrives.
     */
    public void followUser(View view) {
        mActionBarFollowImageSwitcher.setEnabled(false);
        // update the follow status with the service
        Intent intent = new Intent(this, FollowUserService.class);
        intent.putExtra("com.sydeto.extra.FOLLOW_USER_USER_ID", mUserId);
        intent.putExtra("com.sydeto.extra.FOLLOW_USER_ENABLE_FOLLOWING", !mIsFollowingUser);
        startService(intent);
    }

    /**
     * Child 0 is the not-following image and child 1 the following image. It flips only when the
     * shown child differs, so calling it twice with true leaves child 1 showing.
     */
    public void toggleFollowImages(boolean isFollow) {
        mIsFollowingUser = isFollow;
        if (isFollow && mActionBarFollowImageSwitcher.getDisplayedChild() == 0) {
            // switch to the following image
            mActionBarFollowImageSwitcher.showNext();
        } else if (!isFollow && mActionBarFollowImageSwitcher.getDisplayedChild() == 1) {
            // switch to the not following image
            mActionBarFollowImageSwitcher.showPrevious();
        }
        mActionBarFollowImageSwitcher.setEnabled(true);
    }

    /**
     * Passes the name as shown in the header, along with the picture URL and chat setting from
     * mUser, which getUserReceiver must already have set.
     */
    public void chatWithUser(View view) {
        // open the chat activity
        ActivityUtils.launchChatActivity(this, null, mUserId, mUserNameView.getText().toString(), mUser.getImageurl(), mUser.getUsersettings()
                .getChatEnabled());
    }

    /**
     * Passes mUser to the account screen as JSON. If serialization fails, the error is logged and
     * no screen opens.
     */
    public void editUser(View view) {
        try {
            // open the account activity with the user details
            Intent intent = new Intent(this, AccountCreateActivity.class);
            intent.putExtra("com.sydeto.extra.CREATE_ACCOUNT_USER", JsonFactorylHelper.getInstance().toString(mUser));
            startActivity(intent);
        } catch (IOException e) {
            Log.e(UserProfileActivity.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Builds a custom action-bar view with follow, chat, edit and up controls. The follow, chat
     * and edit icons are made visible later by getUserReceiver.
     */
    private void createActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        View v = getLayoutInflater().inflate(R.layout.user_profile_action_bar, null);

        // follow action_bar
        mActionBarFollowImageSwitcher = (ViewSwitcher) v.findViewById(R.id.user_profile_action_bar_follow_image);
        mActionBarFollowImageSwitcher.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                followUser(v);
            }
        });

        // The current view gets the unfollowing image and the next view the following image, which
        // matches the child indexes toggleFollowImages relies on.
        LayoutUtils.setScaleOnPressedState(this, (ImageView) mActionBarFollowImageSwitcher.getCurrentView(), R.drawable.ic_unfollowing, 0.8f);
        LayoutUtils.setScaleOnPressedState(this, (ImageView) mActionBarFollowImageSwitcher.getNextView(), R.drawable.ic_following, 0.8f);

        // chat action_bar
        mActionBarChatImageView = (ImageView) v.findViewById(R.id.user_profile_action_bar_chat_image);
        LayoutUtils.setScaleOnPressedState(this, mActionBarChatImageView, R.drawable.ic_chat2, 0.8f);

        mActionBarChatImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                chatWithUser(v);
            }
        });
        // edit action_bar
        mActionBarEditImageView = (ImageView) v.findViewById(R.id.user_profile_action_bar_edit_image);
        LayoutUtils.setScaleOnPressedState(this, mActionBarEditImageView, R.drawable.ic_edit, 0.8f);

        mActionBarEditImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                editUser(v);
            }
        });

        actionBar.setCustomView(v);
        // The title and built-in up arrow are turned off because the custom up indicator below
        // takes their place, using the same navigation as the home menu item.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // set a custom action_bar up arrow with the home logo
        ImageView upView = (ImageView) v.findViewById(R.id.home_as_up_indicator);
        LayoutUtils.setScaleOnPressedState(this, upView, R.drawable.ic_up, 0.8f);
        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserProfileActivity.this, MainActivity.class);
                if (!getIntent().getBooleanExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", false)) {
                    startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    ComponentName cn = intent.getComponent();
                    Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
                    startActivity(mainIntent);
                }
            }
        });

    }

    /**
     * Fills the adapter with the four rows every profile shows. Followers and followees rows are
     * appended by getUserReceiver, and the counts map starts empty until then.
     */
    private void createUserProfileItemsList() {
        // show the blobs, events and event wall posts always
        LinkedHashMap<USER_ITEMS_TYPE, String> items = new LinkedHashMap<USER_ITEMS_TYPE, String>(USER_ITEMS_TYPE.values().length);
        items.put(USER_ITEMS_TYPE.JOINED_EVENTS, getString(R.string.user_profile_events_joined_header));
        items.put(USER_ITEMS_TYPE.OWNED_EVENTS, getString(R.string.user_profile_events_own_header));
        items.put(USER_ITEMS_TYPE.UPLOADED_BLOBS, getString(R.string.user_profile_blobs_uploaded_header));
        items.put(USER_ITEMS_TYPE.EVENT_POSTS, getString(R.string.user_profile_posts_added_header));

        // set a listener to open the clicked item's list
        mUserItemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // show the children list
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // search if there's already a currently shown fragment and remove it if so
                Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("UserProfileItems");
                if (prevFragment != null) {
                    fragmentTransaction.remove(prevFragment);
                }
                // The fragment is created for the row type at the tapped position and this
                // profile's id.
                Fragment currentFragment = UserProfileItemsFragment.newInstance(mUserId,
                        ((UserProfileListItemAdapter) mUserItemsList.getAdapter()).getItemType(position));
                fragmentTransaction.add(R.id.user_profile_items_fragment, currentFragment, "UserProfileItems");
                // A plain commit, because this runs from a user tap while the activity is in
                // front.
                fragmentTransaction.commit();

                mUserItemsListContainer.setInAnimation(UserProfileActivity.this, R.anim.trans_left_in);
                mUserItemsListContainer.setOutAnimation(UserProfileActivity.this, R.anim.trans_left_out);
                mUserItemsListContainer.setDisplayedChild(USER_ITEMS_CHILDREN_LIST);
                // The header shows the text of the tapped row's adapter item.
                mUserItemsListHeader.setText(mUserItemsList.getAdapter().getItem(position).toString());
            }
        });

        mUserItemsList.setAdapter(new UserProfileListItemAdapter(this, R.layout.user_profile_items_list_row, items, new LinkedHashMap<USER_ITEMS_TYPE, Integer>(
                USER_ITEMS_TYPE.values().length)));
    }

    /**
     * Returns true when it closed a detail list. The list slides back at once, and the fragment is
     * removed a short animation time later so it stays visible while sliding out.
     */
    @Override
    public boolean onNavigationBack() {
        boolean res = false;
        // Declared final so the delayed runnable can remove this same fragment instance.
        final Fragment userItemsFragment = (Fragment) getSupportFragmentManager().findFragmentByTag("UserProfileItems");
        if (userItemsFragment != null) {
            // current fragment is being shown, return to the list
            mUserItemsListHeader.setText(null);
            mUserItemsListContainer.setInAnimation(this, R.anim.trans_right_in);
            mUserItemsListContainer.setOutAnimation(this, R.anim.trans_right_out);
            mUserItemsListContainer.setDisplayedChild(USER_ITEMS_LIST);

            // remove the fragment after the animation ends
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(userItemsFragment);
                    fragmentTransaction.commit();
                }
            }, getResources().getInteger(android.R.integer.config_shortAnimTime));
            res = true;
        }
        return res;
    }

}
