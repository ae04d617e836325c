/*
 * Shows one event's message board as a pull-to-refresh list of wall posts, loaded a page at a time
 * from a background service. onCreateView sets up one of two modes. If the arguments carry a JSON
 * post result, the list is filled from it once and refresh is disabled. Otherwise refresh and
 * last-item listeners are wired, and both call callGetEventPostsService. That method registers
 * getEventPostsReceiver and starts the service with the event id, page limit and cursor. The
 * receiver parses the reply, moves the cursor, appends or replaces rows, switches the ViewFlipper
 * from loading to content on the first reply, and unregisters itself. The host activity starts the
 * first fetch through onFragmentSelected; new posts arrive in onActivityResult and deletions in
 * onConfirm.
 */
package com.sydeto.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.sydeto.R;
import com.sydeto.activities.EventViewActivity;
import com.sydeto.activities.NewsFeedActivity;
import com.sydeto.activities.PostEventMessageActivity;
import com.sydeto.adapters.EventPostAdapter;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.endpoints.wallpostendpoint.model.JsonMap;
import com.sydeto.endpoints.wallpostendpoint.model.WallPost;
import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.helpers.TypefaceHelper;
import com.sydeto.server.DeleteEventPostService;
import com.sydeto.server.GetEventPostsService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host activity drives this fragment through InitializeFragmentListener, the action bar add
 * button reaches it through OnClickListener, and the delete-post dialog answers through
 * ConfirmationDialogListener.
 */
public class EventMessageBoardFragment extends SherlockFragment implements EventViewActivity.InitializeFragmentListener, View.OnClickListener, ConfirmationFragment.ConfirmationDialogListener {

    //Constants
    public static final String EVENT_MESSAGE_BOARD_FRAGMENT_TAG = "EventMessageBoard";

    /**
     * Argument keys. The event id is always set; the event post key holds a serialized
     * WallPostResponseWrapper and switches the board to read-only mode.
     */
    private static final String ARG_EVENT_ID = "eventId";
    private static final String ARG_EVENT_POST = "eventPost";

    /**
     * Saved-state keys; only the cursor and the first-time flag survive re-creation, not the
     * loaded rows.
     */
    private static final String STATE_RESULTS_CURSOR = "resultsCursor";
    private static final String STATE_IS_FIRST_TIME = "isFirstTime";

    public static final String CONFIRMATION_FRAGMENT_REMOVE_POST_TAG = "ConfirmationFragmentRemovePost";

    /**
     * Request code that onActivityResult matches to recognise the post screen's result.
     */
    public static final int POST_EVENT_MESSAGE_REQUEST = 1000;
    /**
     * Page size sent to the service and also used to detect the last page: a reply with fewer
     * items clears the cursor.
     */
    static final int MESSAGE_BOARD_RESULTS_LIMIT = 10;

    //Members
    private boolean mFragmentInitialized;

    /**
     * Paging cursor for the next page; an empty string means no further page is available, so
     * onLastItemVisible does nothing.
     */
    String mCursor = "";
    String mEventId;

    /**
     * Set when a last-item page load starts and cleared by the receiver, so repeated last-item
     * callbacks don't start duplicate loads.
     */
    boolean mIsFetchingData = false;
    /**
     * While true, the ViewFlipper stays on its loading child until the receiver handles the first
     * reply.
     */
    private boolean mIsFirstTime = true;
    private boolean mIsFragmentVisible = false;

    //Views
    private ViewFlipper mRootView;
    /**
     * Content child of mRootView; its inner ListView is what the adapter fills.
     */
    private PullToRefreshListView mPostsListView;

    private EventPostAdapter mEventPostAdapter;

    //Action bar views
    private ImageView mActionBarAddEventPost;


    /**
     * Creates a live board that fetches its posts from the service.
     */
    public static EventMessageBoardFragment newInstance(String eventId) {
        EventMessageBoardFragment fragment = new EventMessageBoardFragment();

        //Pass arguments to fragment
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        fragment.setArguments(args);

        return fragment;
    }

     /**
      * Creates a read-only board; postResult is the JSON of a WallPostResponseWrapper that is
      * parsed in onCreateView.
      */
     public static EventMessageBoardFragment newInstance(String eventId, String postResult) {
        EventMessageBoardFragment fragment = new EventMessageBoardFragment();

        //Pass arguments to fragment
        Bundle args = new Bundle();

        args.putString(ARG_EVENT_ID, eventId);
        args.putString(ARG_EVENT_POST, postResult);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; state
     * travels only through the arguments bundle.
     */
    public EventMessageBoardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is a ViewFlipper, and it is cast to one below.
        View view = inflater.inflate(R.layout.fragment_event_message_board, container, false);

        //Set fragment arguments
        Bundle arguments = getArguments();
        this.mEventId = arguments.getString(ARG_EVENT_ID);

        //Set views
        this.mRootView = (ViewFlipper) view;
        // The list is the flipper child at the content index; the other child acts as the loading
        // indicator.
        this.mPostsListView = (PullToRefreshListView) this.mRootView.getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());

        //Set posts list adapter
        this.mEventPostAdapter = new EventPostAdapter(getActivity(), R.layout.event_post_row, new ArrayList<WallPost>(), new JsonMap(), new JsonMap());
        // The adapter starts empty and is filled either from the arguments or by the receiver.
        this.mPostsListView.setAdapter(this.mEventPostAdapter);
        // Rows leaving the screen are stripped of bitmaps, listeners and spans before the list
        // reuses them.
        this.mPostsListView.getRefreshableView().setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                cleanPostRow(view);
            }
        });
        this.mPostsListView.setScrollingWhileRefreshingEnabled(false);
        this.mPostsListView.setPullToRefreshOverScrollEnabled(false);
        // Blank labels leave the pull header without text; only its typeface is set.
        this.mPostsListView.getLoadingLayoutProxy().setReleaseLabel("");
        this.mPostsListView.getLoadingLayoutProxy().setPullLabel("");
        this.mPostsListView.getLoadingLayoutProxy().setTextTypeface(TypefaceHelper.getTypeface(this.getActivity(), TypefaceHelper.Kind.bold));

        //Set scroll listeners
        this.mPostsListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // getEmptyView creates the view hidden; the list makes it visible when the adapter has no
        // rows.
        this.mPostsListView.setEmptyView(getEmptyView());

        //Restore saved state
        if(savedInstanceState != null) {
            // A missing cursor becomes "" so that mCursor.length() in onLastItemVisible never sees
            // null.
            this.mCursor = savedInstanceState.getString(STATE_RESULTS_CURSOR) != null ? savedInstanceState.getString(STATE_RESULTS_CURSOR) : "";
            // Defaults to false, so a restored state without the key does not wait for a first
            // reply to leave the loading child.
            this.mIsFirstTime = savedInstanceState.getBoolean(STATE_IS_FIRST_TIME, false);
        }

        // Read-only mode: posts come from the arguments, not from the service.
        if(arguments.getString(ARG_EVENT_POST) != null) {
            WallPostResponseWrapper postResult = null;

            try {
                // A parse failure is swallowed; postResult stays null and falls through to the
                // empty-view branch.
                postResult = JsonFactorylHelper.getInstance().fromString(arguments.getString(ARG_EVENT_POST), WallPostResponseWrapper.class);
            } catch (IOException e) {}

            if(postResult != null && postResult.getCollectionResponse() != null && postResult.getCollectionResponse().getItems() != null && postResult.getCollectionResponse().getItems().size() > 0) {
                this.mEventPostAdapter.addAll(postResult.getCollectionResponse().getItems(), postResult.getUsersInfoMap(), postResult.getEventsInfoMap());
            }
            else {
                this.mPostsListView.setEmptyView(this.getEmptyView());
            }

            // Refresh is turned off and the content is shown right away; no list listeners are set
            // and the action bar button is not looked up in this mode.
            this.mPostsListView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.mRootView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
        }
        else {
            //Set posts list listeners
            this.mPostsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Clearing the cursor makes the service return the first page; the receiver
                    // sees isRefreshing() and replaces the old rows instead of appending.
                    EventMessageBoardFragment.this.mCursor = "";
                    callGetEventPostsService();
                }
            });
            this.mPostsListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // A page is loaded only if another page exists, no page load is pending and no
                    // pull refresh is running.
                    if(mCursor.length() > 0) {
                        if(!mIsFetchingData) {
                            if(!mPostsListView.isRefreshing()) {
                                mIsFetchingData = true;

                                //Show action bar progress bar
                                ((EventViewActivity) getActivity()).getActionBarProgressBar().setVisibility(View.VISIBLE);

                                //Start intent service to fetch new data
                                callGetEventPostsService();
                            }
                        }
                    }
                }
            });

            //Get action bar views and set listeners
            this.mActionBarAddEventPost = (ImageView) ((SherlockFragmentActivity)getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.event_view_action_bar_post_message_image);
            // Gives the add button a scaled pressed state using the add-post drawable.
            LayoutUtils.setScaleOnPressedState(getActivity(), this.mActionBarAddEventPost, com.sydeto.R.drawable.ic_add_event_post, 0f);
            this.mActionBarAddEventPost.setOnClickListener(this);
        }

        //Set initialization state to false
        this.mFragmentInitialized = false;

        // Left false so that the first onFragmentSelected call starts the fetch.
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go to the superclass.
        switch(requestCode) {
            case POST_EVENT_MESSAGE_REQUEST:
                if(resultCode == Activity.RESULT_OK) {
                    //Get posted wall post
                    try {
                        // Reads the new post's JSON and the author info list from the result
                        // extras of PostEventMessageActivity.
                        WallPost newPost = JsonFactorylHelper.getInstance().fromString(data.getStringExtra("com.sydeto.extra.EVENT_POST"), WallPost.class);
                        List<String> userInfo = data.getStringArrayListExtra("com.sydeto.extra.EVENT_POST_USER_INFO");

                        // The user info is stored in the adapter under the active account's name
                        // before the post itself is added.
                        this.mEventPostAdapter.addUserInfo(AccountsUtils.getActiveAccount(this.getActivity(), "com.sydeto").name, userInfo);
                        this.mEventPostAdapter.add(newPost);
                    } catch (IOException e) {
                        // On a parse error the failure is logged and no row is added.
                        Log.e(EventMessageBoardFragment.class.getName(), e.getMessage(), e);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the cursor lets paging continue after re-creation; saving the flag controls
        // whether the loading child is shown again.
        outState.putString(STATE_RESULTS_CURSOR, this.mCursor);
        outState.putBoolean(STATE_IS_FIRST_TIME, this.mIsFirstTime);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        // Releases views, adapter rows and the receiver. The receiver is unregistered even if no
        // fetch is pending.
        super.onDetach();

        //Clean views up
        this.mRootView = null;
        this.mActionBarAddEventPost = null;

        // Visible rows are cleaned while the list reference is still available; it is cleared
        // right after.
        this.cleanAllPostRows(this.mPostsListView.getRefreshableView());
        this.mPostsListView = null;

        //Clean adapter up
        this.mEventPostAdapter.clear();
        this.mEventPostAdapter = null;

        //Unregister receiver for data
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.getEventPostsReceiver);
        this.getEventPostsReceiver = null;
    }

    /**
     * Stores the event id, but fetches only if the fragment was already selected once; otherwise
     * onFragmentSelected starts the first fetch.
     */
    public void initializeFragment(String eventId) {
        this.mEventId = eventId;

        //If initialized call GetEventPostsService
        if(this.mFragmentInitialized) {
            callGetEventPostsService();
        }
    }

    /**
     * Only the first selection does anything. The flag is set even when the event id is still
     * null, so a later initializeFragment call then performs the fetch.
     */
    @Override
    public void onFragmentSelected() {
        //When fragment is selected for the first time get data from network
        if(!this.mFragmentInitialized) {
            //Start event posts retrieval process
            if(this.mEventId != null) {
                callGetEventPostsService();
            }

            this.mFragmentInitialized = true;
        }
    }

    @Override
    public boolean isFragmentInitialized() {
        return this.mFragmentInitialized;
    }

    /**
     * The add button is shown only when the fragment is visible and the flipper shows content; the
     * receiver calls this again after the first reply.
     */
    @Override
    public void refreshActionBar(boolean isFragmentVisible) {
        this.mIsFragmentVisible = isFragmentVisible;

        //When fragment is visible refresh action bar buttons
        if(this.mIsFragmentVisible && this.mRootView.getDisplayedChild() == ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue()) {
            this.mActionBarAddEventPost.setVisibility(View.VISIBLE);
        }
        else {
            this.mActionBarAddEventPost.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver is registered before the service starts so the reply broadcast cannot arrive
     * unheard; the receiver unregisters itself in its finally block.
     */
    private void callGetEventPostsService() {
        //Register a receiver to get data
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.getEventPostsReceiver, new IntentFilter("com.sydeto.event.get.posts"));

        //Create a service intent
        Intent getEventPostsIntent = new Intent(this.getActivity(), GetEventPostsService.class);
        // The event id goes out so the receiver can ignore replies meant for other events.
        getEventPostsIntent.putExtra("com.sydeto.extra.GET_EVENT_POSTS_EVENT_ID", this.mEventId);
        getEventPostsIntent.putExtra("com.sydeto.extra.GET_EVENT_POSTS_RESULTS_LIMIT", MESSAGE_BOARD_RESULTS_LIMIT);
        getEventPostsIntent.putExtra("com.sydeto.extra.GET_EVENT_POSTS_CURSOR", this.mCursor);

        this.getActivity().startService(getEventPostsIntent);
    }

    /**
     * All event post fetches broadcast the same action, so replies are matched to this fragment by
     * the event id extra.
     */
    private BroadcastReceiver getEventPostsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                if("com.sydeto.event.get.posts".equals(intent.getAction())) {
                    //Check if intent corresponds to this fragment
                    if(EventMessageBoardFragment.this.mEventId.equals(intent.getStringExtra("com.sydeto.extra.GET_EVENT_POSTS_EVENT_ID"))) {
                        try {
                            WallPostResponseWrapper postsResult = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra("com.sydeto.extra.GET_EVENT_POSTS_RESPONSE"), WallPostResponseWrapper.class);

                            // Takes the service's next-page cursor; the checks below may still
                            // clear it.
                            EventMessageBoardFragment.this.mCursor = intent.getStringExtra("com.sydeto.extra.GET_EVENT_POSTS_CURSOR");

                            // A running pull refresh means this reply is the first page again, so
                            // the current rows are dropped before the new ones are added.
                            if(EventMessageBoardFragment.this.mPostsListView.isRefreshing()) {
                                EventMessageBoardFragment.this.mEventPostAdapter.clear();
                            }

                            if(postsResult != null && postsResult.getCollectionResponse() != null && postsResult.getCollectionResponse().getItems() != null && postsResult.getCollectionResponse().getItems().size() > 0) {
                                EventMessageBoardFragment.this.mEventPostAdapter.addAll(postsResult.getCollectionResponse().getItems(), postsResult.getUsersInfoMap(), postsResult.getEventsInfoMap());

                                // With a limit of 10, a page of 7 items clears the cursor and
                                // paging stops. A full page of 10 keeps it, and if the next page
                                // is empty the else branch clears it.
                                if(postsResult.getCollectionResponse().getItems().size() < MESSAGE_BOARD_RESULTS_LIMIT) {
                                    EventMessageBoardFragment.this.mCursor = "";
                                }
                            }
                            else {
                                // An empty or missing page ends paging. The inner list is hidden
                                // when the adapter has no rows and shown otherwise.
                                EventMessageBoardFragment.this.mCursor = "";
                                EventMessageBoardFragment.this.mEventPostAdapter.notifyDataSetChanged();

                                if(EventMessageBoardFragment.this.mEventPostAdapter.getCount() != 0) {
                                    ((ListView)EventMessageBoardFragment.this.mPostsListView.getRefreshableView()).setVisibility(View.VISIBLE);
                                }
                                else {
                                    ((ListView)EventMessageBoardFragment.this.mPostsListView.getRefreshableView()).setVisibility(View.GONE);
                                }
                            }

                            //Reset is fetching data flag
                            EventMessageBoardFragment.this.mIsFetchingData = false;

                            //Inform ui for refreshing state
                            EventMessageBoardFragment.this.mPostsListView.onRefreshComplete();

                            // Only the first reply switches the flipper to content. It then
                            // re-applies the action bar, because the add button depends on the
                            // content child being displayed.
                            if(EventMessageBoardFragment.this.mIsFirstTime) {
                                //Hide loading indicator and show content
                                EventMessageBoardFragment.this.mRootView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());

                                EventMessageBoardFragment.this.mIsFirstTime = false;

                                //Correct action bar
                                refreshActionBar(EventMessageBoardFragment.this.mIsFragmentVisible);
                            }
                        } catch(IOException e) {
                            // On a parse error the cursor, row and flag updates above are skipped,
                            // but the finally block still hides the progress bar and unregisters.
                            Log.e(EventMessageBoardFragment.class.getName(), e.getMessage(), e);
                        } finally {
                            ((EventViewActivity) EventMessageBoardFragment.this.getActivity()).getActionBarProgressBar().setVisibility(View.GONE);

                            //Unregister receiver
                            LocalBroadcastManager.getInstance(EventMessageBoardFragment.this.getActivity()).unregisterReceiver(this);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the action bar add button is registered with this listener.
        switch(v.getId()) {
            case R.id.event_view_action_bar_post_message_image:
                //Open the screen to add a post
                Intent postEventMessageIntent = new Intent(this.getActivity(), PostEventMessageActivity.class);
                postEventMessageIntent.putExtra("com.sydeto.extra.EVENT_ID", this.mEventId);
                // The posted message comes back through onActivityResult with
                // POST_EVENT_MESSAGE_REQUEST.
                this.startActivityForResult(postEventMessageIntent, POST_EVENT_MESSAGE_REQUEST);

                break;
        }
    }

    /**
     * Each call builds a new centered, hidden text view with the no-posts message.
     */
    private TextView getEmptyView() {
        TextView emptyView = new TextView(this.getActivity());

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText(this.getActivity().getString(R.string.event_message_board_no_posts_message));
        emptyView.setTextAppearance(this.getActivity(), android.R.style.TextAppearance_Small);
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER);

        return emptyView;
    }

    /**
     * Drops bitmaps, click listeners and text from a row's holder. Any exception, such as a tag or
     * text of an unexpected type, is logged instead of thrown.
     */
    private void cleanPostRow(View row) {
        try {
            if(row != null) {
                EventPostAdapter.EventPostHolder rowHolder = (EventPostAdapter.EventPostHolder)row.getTag();

                rowHolder.userPic.setImageBitmap(null);
                rowHolder.userPic.setOnClickListener(null);

                rowHolder.name.setOnClickListener(null);
                // The name text is treated as Spannable; its character styles are removed before
                // the text is cleared.
                Spannable textSpan = (Spannable) rowHolder.name.getText();
                CharacterStyle[] spans = textSpan.getSpans(0, textSpan.length(),CharacterStyle.class);

                for(int i = 0; i < spans.length; i++) {
                    textSpan.removeSpan(spans[i]);
                }
                rowHolder.name.setText(null);

                rowHolder.postText.setText(null);
                rowHolder.postTime.setText(null);

                rowHolder.deletePost.setImageBitmap(null);
                rowHolder.deletePost.setOnClickListener(null);
            }
        }
        catch(Exception e) {
            Log.e(NewsFeedActivity.class.getName(), "Message board cleanup error.", e);
        }
    }

    private void cleanAllPostRows(ListView postsList) {
        // Counts the visible rows. For example, first visible 3 and last visible 8 give 6 rows,
        // which are child views 0 to 5 of the list.
        int listItems = postsList.getLastVisiblePosition() - postsList.getFirstVisiblePosition() + 1;

        for(int i = 0; i < listItems; i++) {
            View row = postsList.getChildAt(i);

            cleanPostRow(row);
        }
    }

    /**
     * extras carries the row position as a decimal string; a non-numeric value makes
     * Integer.valueOf throw.
     */
    @Override
    public void onConfirm(String fragmentTag, String extras) {
        if(CONFIRMATION_FRAGMENT_REMOVE_POST_TAG.equals(fragmentTag)) {
            int postPosition = Integer.valueOf(extras);

            //Delete post on server and remove it from list
            Intent deleteEventPostServiceIntent = new Intent(this.getActivity(), DeleteEventPostService.class);

            // The post key and user id are read before the row is removed, because removal shifts
            // later positions. The row is removed locally without waiting for the service.
            deleteEventPostServiceIntent.putExtra("com.sydeto.extra.DELETE_EVENT_POST_POST_KEY", this.mEventPostAdapter.getItemId(postPosition));
            deleteEventPostServiceIntent.putExtra("com.sydeto.extra.DELETE_EVENT_POST_USER_ID", this.mEventPostAdapter.getItem(postPosition).getUserid());

            this.getActivity().startService(deleteEventPostServiceIntent);

            this.mEventPostAdapter.remove(postPosition);

            Toast.makeText(this.getActivity(), R.string.event_post_delete_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel(String fragmentTag) {}

}
