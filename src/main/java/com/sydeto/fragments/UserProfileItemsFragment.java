/*
 * Shows one list from a user's profile (joined events, owned events, uploaded pictures, posts,
 * followers or followees), chosen by the type stored in the fragment arguments. newInstance puts
 * the user id and type into the arguments, and onCreate reads them back. onActivityCreated
 * registers one of four local broadcast receivers for that type's action and starts the matching
 * service with the user id as an extra. When the service broadcasts, the receiver checks the
 * action and user id, parses the payload, and either installs an adapter and click listener or
 * reveals the empty view. Once a result for this user is handled, the receiver unregisters itself;
 * onDetach unregisters all four and drops the adapters and the host listener.
 */
package com.sydeto.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.sydeto.R;
import com.sydeto.adapters.EventDataAdapter;
import com.sydeto.adapters.EventPictureAdapter;
import com.sydeto.adapters.EventPostAdapter;
import com.sydeto.adapters.UserAdapter;
import com.sydeto.adapters.UserProfileListItemAdapter;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.server.GetUserFolloweesService;
import com.sydeto.server.GetUserFollowersService;
import com.sydeto.server.GetUserJoinedEventsService;
import com.sydeto.server.GetUserOwnedEventsService;
import com.sydeto.server.GetUserPicturesService;
import com.sydeto.server.GetUserPostsService;
import com.sydeto.utils.ActivityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The list view, progress indicator and list container come from SherlockListFragment; this class
 * adds the empty view, the adapter and the listeners once a service result arrives.
 */
public class UserProfileItemsFragment extends SherlockListFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_USER_ITEMS_TYPE = "userItemsType";

    private String mUserId;
    /**
     * Picks the branch in onActivityCreated and is cleared in onDetach.
     */
    public UserProfileListItemAdapter.USER_ITEMS_TYPE mItemsType;
    /**
     * Each adapter field is filled by one receiver only; the pictures adapter is also read by its
     * click listener to find the tapped item.
     */
    private EventDataAdapter mEventsAdapter;
    private EventPictureAdapter mEventPictureAdapter;
    private UserAdapter mUsersAdapter;
    private EventPostAdapter mEventPostAdapter;

    /**
     * Holds the host activity cast in onAttach, and is cleared in onDetach.
     */
    OnUserProfileItemsFragmentListener mListener;

    public static final String USER_PROFILE_ITEMS_FRAGMENT_TAG = "UserProfileItems";

    /**
     * The id and type go into the arguments bundle rather than fields, so the framework can
     * restore them when it recreates the fragment; the enum is stored as a Serializable.
     */
    public static UserProfileItemsFragment newInstance(final String userId, final UserProfileListItemAdapter.USER_ITEMS_TYPE itemsType) {
        UserProfileItemsFragment fragment = new UserProfileItemsFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putSerializable(ARG_USER_ITEMS_TYPE, itemsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the fragment having been built through newInstance, since getArguments is
        // dereferenced without a check.
        final Bundle args = getArguments();
        mUserId = args.getString(ARG_USER_ID);
        mItemsType = (UserProfileListItemAdapter.USER_ITEMS_TYPE) args.getSerializable(ARG_USER_ITEMS_TYPE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The empty view is added beside the list and starts hidden; receivers make it visible
        // when a result has no items.
        getListView().setEmptyView(getEmptyView());

        // no pause on scroll listener by default
        getListView().setOnScrollListener(null);

        // register for the result and start the service that fetches the items
        Intent fetchIntent = null;
        // In each case the receiver is registered before the service starts, so a result broadcast
        // soon after start finds a listener. Each type pairs an action, a receiver, a service and
        // a user id extra, and the receiver later compares that extra with mUserId. For example,
        // FOLLOWERS registers getUsersReceiver for the followers action and sends the id under the
        // followers user id key.
        switch (mItemsType) {

            // Joined and owned events share getEventsReceiver, which tells them apart by the
            // broadcast action.
            case JOINED_EVENTS:
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getEventsReceiver,
                        new IntentFilter("com.sydeto.user.get.events.joined"));
                fetchIntent = new Intent(getActivity(), GetUserJoinedEventsService.class);
                // set params
                fetchIntent.putExtra("com.sydeto.extra.GET_USER_JOINED_EVENTS_USER_ID", mUserId);
                break;
            case UPLOADED_BLOBS:
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getBlobsReceiver,
                        new IntentFilter("com.sydeto.user.get.pictures"));
                fetchIntent = new Intent(getActivity(), GetUserPicturesService.class);
                // set params
                fetchIntent.putExtra("com.sydeto.extra.GET_USER_PICTURES_USER_ID", mUserId);
                break;
            case OWNED_EVENTS:
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getEventsReceiver,
                        new IntentFilter("com.sydeto.user.get.events.owned"));
               fetchIntent = new Intent(getActivity(), GetUserOwnedEventsService.class);
                // set params
                fetchIntent.putExtra("com.sydeto.extra.GET_USER_OWNED_EVENTS_USER_ID", mUserId);
                break;
            case EVENT_POSTS:
                // Posts get a transparent divider with a fixed height, so rows are spaced apart
                // without a visible line, and fast scrolling is turned off.
                getListView().setDivider(getResources().getDrawable(android.R.color.transparent));
                getListView().setDividerHeight(getResources().
                        getDimensionPixelSize(R.dimen.event_message_board_divider_height));
                getListView().setHeaderDividersEnabled(true);
                getListView().setFooterDividersEnabled(true);
                getListView().setClipToPadding(false);
                getListView().setFastScrollEnabled(false);
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getPostsReceiver,
                        new IntentFilter("com.sydeto.user.get.posts"));
                fetchIntent = new Intent(getActivity(), GetUserPostsService.class);
                // set params
                fetchIntent.putExtra("com.sydeto.extra.GET_USER_POSTS_USER_ID", mUserId);
                break;
            case FOLLOWERS:
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getUsersReceiver,
                        new IntentFilter("com.sydeto.user.get.followers"));
                fetchIntent = new Intent(getActivity(), GetUserFollowersService.class);
                // set params
                fetchIntent.putExtra("com.sydeto.extra.GET_USER_FOLLOWERS_USER_ID", mUserId);
                break;
            case FOLLOWEES:
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getUsersReceiver,
                        new IntentFilter("com.sydeto.user.get.followees"));
                fetchIntent = new Intent(getActivity(), GetUserFolloweesService.class);
                // set params
                fetchIntent.putExtra("com.sydeto.extra.GET_USER_FOLLOWEES_USER_ID", mUserId);
                break;
            default:
                break;
        }

        // One fetch is started per onActivityCreated call; its reply reaches whichever receiver
        // the switch registered.
        getActivity().startService(fetchIntent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails early with a message naming the activity, so a host that lacks the interface is
        // reported at attach time rather than on first use.
        try {
            // check to see if we can resolve the actual activity class
            mListener = (OnUserProfileItemsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnUserProfileItemsFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;

        // Adapters and the type are dropped so the detached fragment holds no list data.
        mEventsAdapter = null;
        mEventPictureAdapter = null;
        mUsersAdapter = null;
        mItemsType = null;

        // All four receivers are unregistered whatever the type was, which covers one still
        // waiting for its result, and each field is then set to null.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getUsersReceiver);
        getUsersReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getBlobsReceiver);
        getBlobsReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getPostsReceiver);
        getPostsReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getEventsReceiver);
        getEventsReceiver = null;
    }

    /**
     * Contract the host activity must meet; onAttach enforces it with a cast.
     */
    public interface OnUserProfileItemsFragmentListener {
        boolean onNavigationBack();
    }

    /**
     * Shared by the followers and followees lists, so the action tells which extras to read. An
     * intent whose user id does not match leaves this receiver registered for its own result.
     */
    private BroadcastReceiver getUsersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any broadcast that is not one of the two user-list actions; nothing is
            // parsed and the receiver stays registered.
            if (intent == null ||
                    (!"com.sydeto.user.get.followees".equals(intent.getAction())
                            && !"com.sydeto.user.get.followers".equals(intent.getAction()))) {
                return;
            }

            // Stays true on every path except a user id mismatch, so the finally block unregisters
            // after a parse, an empty result or a caught exception. Example: a followers result
            // for user "a" while mUserId is "b" reaches the else branch, sets matched to false and
            // returns, and the receiver keeps waiting.
            boolean matched = true;
            try {
                List<User> users = null;

                if ("com.sydeto.user.get.followees".equals(intent.getAction()) &&
                        mUserId.equals(intent.getStringExtra("com.sydeto.extra.GET_USER_FOLLOWEES_USER_ID"))) {
                    // The JSON payload is parsed into a List, with User passed separately as the
                    // element class because the generic type is not available at run time.
                    users = (List<User>)JsonFactorylHelper.getInstance().fromString(
                            intent.getStringExtra("com.sydeto.extra.GET_USER_FOLLOWEES"),
                            List.class, User.class);

                } else if ("com.sydeto.user.get.followers".equals(intent.getAction()) &&
                        mUserId.equals(intent.getStringExtra("com.sydeto.extra.GET_USER_FOLLOWERS_USER_ID"))) {
                    users = (List<User>)JsonFactorylHelper.getInstance().fromString(
                            intent.getStringExtra("com.sydeto.extra.GET_USER_FOLLOWERS"),
                            List.class, User.class);
                } else {
                    // result belongs to another user
                    matched = false;
                    return;
                }

                // Only a null list leads to the empty view; a non-null empty list still gets an
                // adapter, unlike the pictures and posts receivers, which also check the size.
                if (users != null) {
                    // pause image loading only while flinging
                    getListView().setOnScrollListener(
                            new PauseOnScrollListener(
                                    ImageLoader.getInstance(),
                                    false,
                                    true));

                    // set the users item click listener
                    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // The row's User is read from the list view by position, and its user
                            // id opens that user's profile.
                            User user = (User) getListView().getItemAtPosition(position);
                            ActivityUtils.launchUserProfileActivity(
                                    getActivity(),
                                    view,
                                    user.getUserid());
                        }
                    });

                    mUsersAdapter = new UserAdapter(getActivity(), R.layout.user_row, users);
                    // Setting the adapter on the ListFragment also replaces the progress indicator
                    // with the list.
                    setListAdapter(mUsersAdapter);

                } else {
                    // show empty view
                    getListView().getEmptyView().setVisibility(View.VISIBLE);
                    // setListShown(true) hides the progress indicator so the now-visible empty
                    // view can be seen.
                    setListShown(true);
                }
            } catch (IllegalStateException ise) {
                // Logged as a warning rather than rethrown, so a result that arrives when the list
                // cannot be reached does not crash the receiver.
                Log.w(UserProfileItemsFragment.class.getName(), ise.getMessage(), ise);
            } catch (IOException e) {
                // A payload that fails to parse is logged, and the list is left as it was.
                Log.e(UserProfileItemsFragment.class.getName(), e.getMessage(), e);
            }  finally {
                // done with this
                if (matched) {
                    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
                }
            }
        }
    };

    /**
     * Shared by the joined and owned lists, so the action tells which extras to read. An intent
     * whose user id does not match leaves this receiver registered for its own result.
     */
    private BroadcastReceiver getEventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same action guard as the users receiver, for the joined and owned event actions.
            if (intent == null ||
                    (!"com.sydeto.user.get.events.joined".equals(intent.getAction())
                            && !"com.sydeto.user.get.events.owned".equals(intent.getAction()))) {
                return;
            }
            // Same role as in the users receiver: only a user id mismatch leaves the receiver
            // registered.
            boolean matched = true;
            try {
                List<Event> events = null;

                if ("com.sydeto.user.get.events.joined".equals(intent.getAction()) &&
                        mUserId.equals(intent.getStringExtra("com.sydeto.extra.GET_USER_JOINED_EVENTS_USER_ID"))) {
                    events = (List<Event>)JsonFactorylHelper.getInstance().fromString(
                            intent.getStringExtra("com.sydeto.extra.GET_USER_JOINED_EVENTS"),
                            List.class, Event.class);

                } else if ("com.sydeto.user.get.events.owned".equals(intent.getAction()) &&
                        mUserId.equals(intent.getStringExtra("com.sydeto.extra.GET_USER_OWNED_EVENTS_USER_ID"))) {
                    events = (List<Event>)JsonFactorylHelper.getInstance().fromString(
                            intent.getStringExtra("com.sydeto.extra.GET_USER_OWNED_EVENTS"),
                            List.class, Event.class);
                } else {
                    // result belongs to another user
                    matched = false;
                    return;
                }

                // Only a null list shows the empty view here too; an empty parsed list gets an
                // adapter.
                if (events != null) {
                    // set the event item click listener
                    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            Event event = (Event) getListView().getItemAtPosition(position);
                            // The whole Event is passed on, whereas the pictures list passes only
                            // an event id.
                            ActivityUtils.launchEventViewActivity(getActivity(), view, event);
                        }
                    });

                    mEventsAdapter = new EventDataAdapter(getActivity(), R.layout.user_event_row, events, null);
                    setListAdapter(mEventsAdapter);

                } else {
                    // show empty view
                    getListView().getEmptyView().setVisibility(View.VISIBLE);
                    setListShown(true);
                }
            } catch (IllegalStateException ise) {
                Log.w(UserProfileItemsFragment.class.getName(), ise.getMessage(), ise);
            } catch (IOException e) {
                Log.e(UserProfileItemsFragment.class.getName(), e.getMessage(), e);
            }  finally {
                // done with this
                if (matched) {
                    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
                }
            }
        }
    };

    private BroadcastReceiver getBlobsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Action and user id are both checked before the try, so a result for another user
            // returns without reaching the finally block and the receiver stays registered.
            if (intent == null || !"com.sydeto.user.get.pictures".equals(intent.getAction()) ||
                    !mUserId.equals(intent.getStringExtra("com.sydeto.extra.GET_USER_PICTURES_USER_ID"))) {
                return;
            }
            try {
                // Pictures arrive as parcelables, not JSON, so no parse step runs and only
                // IllegalStateException is caught.
                ArrayList<BlobParcelable> blobs = intent.getParcelableArrayListExtra("com.sydeto.extra.GET_USER_PICTURES");
                // A missing list or one of size 0 shows the empty view.
                if (blobs != null && blobs.size() > 0) {
                    mEventPictureAdapter = new EventPictureAdapter(getActivity(), R.layout.event_picture_row, blobs);
                    setListAdapter(mEventPictureAdapter);

                    // pause image loading only while flinging
                    getListView().setOnScrollListener(new PauseOnScrollListener(
                            ImageLoader.getInstance(),
                            false,
                            true));

                    // set the event item click listener
                    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // The tapped item is taken from the pictures adapter field, and its
                            // event id opens the event.
                            ActivityUtils.launchEventViewActivity(getActivity(), view, mEventPictureAdapter.getItem(position).getEventId());
                        }
                    });

                } else {
                    // show empty view
                    getListView().getEmptyView().setVisibility(View.VISIBLE);
                    setListShown(true);
                }
            } catch (IllegalStateException ise) {
                Log.w(UserProfileItemsFragment.class.getName(), ise.getMessage(), ise);
            }  finally {
                // done with this
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
            }
        }
    };

    private BroadcastReceiver getPostsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same guard as the pictures receiver: a mismatched action or user id returns before
            // the try and leaves the receiver registered.
            if (intent == null || !"com.sydeto.user.get.posts".equals(intent.getAction()) ||
                    !mUserId.equals(intent.getStringExtra("com.sydeto.extra.GET_USER_POSTS_USER_ID"))) {
                return;
            }
            try {
                // The whole response wrapper is parsed, because the adapter needs the post items
                // together with the user and event info maps it carries.
                WallPostResponseWrapper postsResult = JsonFactorylHelper.getInstance().
                        fromString(intent.getStringExtra("com.sydeto.extra.GET_USER_POSTS_RESPONSE"),
                                WallPostResponseWrapper.class);

                // Any null level or zero items leads to the empty view; for example, a wrapper
                // whose collection holds an empty item list is treated the same as no wrapper.
                if (postsResult != null && postsResult.getCollectionResponse() != null &&
                        postsResult.getCollectionResponse().getItems() != null &&
                        postsResult.getCollectionResponse().getItems().size() > 0) {
                    // Posts get no click listener, unlike the other lists.
                    mEventPostAdapter = new EventPostAdapter(getActivity(),
                            R.layout.event_post_row, postsResult.getCollectionResponse().getItems(),
                            postsResult.getUsersInfoMap(), postsResult.getEventsInfoMap());
                    setListAdapter(mEventPostAdapter);

                } else {
                    // show empty view
                    getListView().getEmptyView().setVisibility(View.VISIBLE);
                    setListShown(true);
                }
            } catch (IllegalStateException ise) {
                Log.w(UserProfileItemsFragment.class.getName(), ise.getMessage(), ise);
            } catch (IOException e) {
                Log.e(UserProfileItemsFragment.class.getName(), e.getMessage(), e);
            } finally {
                // done with this
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
            }
        }
    };

    /**
     * Builds a centered TextView that fills its parent, holds the no-results message and starts
     * hidden. It is added to the list view's parent so it sits in the hierarchy beside the list,
     * which requires the list view to already exist and to have a ViewGroup parent; for that
     * reason it is called from onActivityCreated.
     */
    private TextView getEmptyView() {
        final TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(getActivity().getString(
                R.string.user_profile_no_results_message));
        emptyView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
        // Starts hidden so the message does not show while results are still being fetched.
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup)getListView().getParent()).addView(emptyView);

        return emptyView;
    }
}
