package com.sydeto.activities;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.sydeto.R;
import com.sydeto.adapters.NewsFeedAdapter;
import com.sydeto.endpoints.actionlogendpoint.model.ActionLog;
import com.sydeto.endpoints.actionlogendpoint.model.ActionLogResponseWrapper;
import com.sydeto.endpoints.actionlogendpoint.model.JsonMap;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.helpers.TypefaceHelper;
import com.sydeto.server.GetNewsFeedService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Feed screen that pages through the user's news feed 15 rows at a time, using a cursor returned
 * by GetNewsFeedService through a local broadcast. Pull-to-refresh restarts from an empty cursor
 * and replaces the list.
 */
public class NewsFeedActivity extends SherlockActivity
	implements NewsFeedAdapter.OnLastItemVisibleListener {
	
	/**********************************************************
	 * 
	 * Members
	 * 
	 **********************************************************/
	static final int NEWS_FEED_RESULTS_LIMIT = 15;
	private NewsFeedAdapter mNewsFeedAdapter;
	private PullToRefreshListView mNewsFeedListView;
	private ProgressBar mActionBarProgressBar;
	String mUserId;
	/**
	 * An empty cursor means "first page" when sent to the service and "no more pages" when checked
	 * in onLastItemVisible.
	 */
	String mCursor = "";
	String mPreviousCursor = "";
	/**
	 * Set only in onLastItemVisible and cleared when a result arrives, so scrolling to the bottom
	 * again cannot queue a second page request.
	 */
	boolean mIsFetchingData = false;
	private ViewFlipper mContainerView;
	private boolean mIsFirstTime = true;
	
	/** Broadcast receiver for handling news feed results. */
	private BroadcastReceiver getNewsFeedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent != null
				&& "com.sydeto.newsfeed.get".equals(intent.getAction())) {
				
				try {
					// A parse failure lands in the IOException handler, which skips the cursor
					// updates below and only clears the fetching flag and ends the refresh.
					ActionLogResponseWrapper newsFeedResult = JsonFactorylHelper.getInstance().fromString(
						intent.getStringExtra("com.sydeto.extra.GET_NEWS_FEED_RESPONSE"),
						ActionLogResponseWrapper.class);
					
					// Get next result page's cursor
					mCursor = intent.getStringExtra("com.sydeto.extra.GET_NEWS_FEED_CURSOR");
					
					// If pull-to-refresh was triggered, clear the adapter
					if (mNewsFeedListView.isRefreshing()) {
						// Clearing happens only after a refresh response arrives, so the old rows
						// stay visible until replacement data is ready.
						mNewsFeedAdapter.clear();
					}
					
					// Check if there is any result
					if (newsFeedResult != null
						&& newsFeedResult.getCollectionResponse() != null
						&& newsFeedResult.getCollectionResponse().getItems() != null
						&& newsFeedResult.getCollectionResponse().getItems().size() > 0) {
						
						// Add each result to our news feed adapter
						mNewsFeedAdapter
							.addAll(
								newsFeedResult.getCollectionResponse().getItems(),
								newsFeedResult.getUsersInfoMap(),
								newsFeedResult.getEventsInfoMap());
						
						// A repeated cursor means there are no more pages
						if (mPreviousCursor.equals(mCursor)) {
							// When the server hands back the cursor that was used for the previous
							// page, paging stops here instead of fetching that page again.
							mCursor = "";
						} else {
							// This is our previous request's cursor
							mPreviousCursor = mCursor;
						}
					} else {
						// Set cursor to empty as we obviously reached to the end of the list
						mCursor = "";
						
						// Notify the adapter so the empty view can be shown
						mNewsFeedAdapter.notifyDataSetChanged();

						// Show the empty view only if there is no result in the list
						if (mNewsFeedAdapter.getCount() == 0) {
							((ListView) mNewsFeedListView.getRefreshableView()).getEmptyView().setVisibility(View.VISIBLE);
						} else {
							((ListView) mNewsFeedListView.getRefreshableView()).getEmptyView().setVisibility(View.GONE);
						}
					}
					
					// Set flag to false so we can request more data
					mIsFetchingData = false;
					
					// Notify the PullToRefreshListView that refreshing is complete
					mNewsFeedListView.onRefreshComplete();
					
					// Switch the child of content view as we already have the data ready to show
					if (mIsFirstTime) {
						// The flipper starts on a loading child; the content child is shown once,
						// on the first response that parses, including an empty one.
						mContainerView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
						mIsFirstTime = false;
					}
				} catch (IOException e) {
					Log.e(NewsFeedActivity.class.getName(), e.getMessage(), e);
					mIsFetchingData = false;
					mNewsFeedListView.onRefreshComplete();
				} finally {
					// Runs even when parsing fails, so the action bar spinner never stays on.
					mActionBarProgressBar.setVisibility(View.GONE);
					
					// The receiver is registered again before every request and removed after each
					// response, so one response is handled per request.
					LocalBroadcastManager.getInstance(NewsFeedActivity.this).unregisterReceiver(this);
				}
			}
		}
	};
	
	/** Broadcasts's receiver for handling a removed event. */
	private BroadcastReceiver removeEventReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
				&& "com.sydeto.event.remove".equals(intent
					.getAction())) {
				
				String removedEventId = intent
					.getStringExtra("com.sydeto.extra.EVENT_ID");
				
				// Rows are removed through the iterator so the list can be changed while it is
				// walked; several rows may share the same event id.
				Iterator<ActionLog> feedIterator = mNewsFeedAdapter.getList().iterator();
				
				while (feedIterator.hasNext()) {
					ActionLog feedRow = feedIterator.next();
					// removedEventId is the receiver of equals, so an intent without this extra
					// throws here.
					if (removedEventId.equals(feedRow.getEventid())) {
						// Remove the item from the social feed
						feedIterator.remove();
						// The row is already out of the list at this point, so the position passed
						// here comes from getItemPosition after removal.
						mNewsFeedAdapter.removeCachedNewsFeedRow(mNewsFeedAdapter
							.getItemPosition(feedRow));
					}
				}
				
				// Notify adapter
				mNewsFeedAdapter.notifyDataSetChanged();
				
				// Show the empty view if there is no result left in the list
				if (mNewsFeedAdapter.getCount() == 0) {
					((ListView) mNewsFeedListView.getRefreshableView()).getEmptyView().setVisibility(
						View.VISIBLE);
				}
			}
		}
	};
	
	/**********************************************************
	 * 
	 * Lifecycle Methods
	 * 
	 **********************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.initialize(this);
		setContentView(R.layout.activity_news_feed);
		
		// getActiveAccount must return an account here; the rest of the screen relies on this user
		// id.
		mUserId = AccountsUtils.getActiveAccount(this, "com.sydeto").name;
		
		// Setup actionBar contents
		ActionBar actionBar = getSupportActionBar();
		
		// Set actionBar custom view
		actionBar.setDisplayShowCustomEnabled(true);
		View actionBarView = getLayoutInflater().inflate(R.layout.news_feed_action_bar, null);
		mActionBarProgressBar = (ProgressBar) actionBarView
			.findViewById(R.id.news_feed_action_bar_progress_bar);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowTitleEnabled(false);
		// The home button is drawn by the custom view below, so the built-in up arrow is turned
		// off.
		actionBar.setDisplayHomeAsUpEnabled(false); // Override ActionBarSherlock abilities
		
		// Have custom up back button that moves back to the main Activity ignoring the stack
		ImageView upView = (ImageView) actionBarView.findViewById(R.id.home_as_up_indicator);
		LayoutUtils.setScaleOnPressedState(this, upView, R.drawable.ic_up, 0.8f);
		// Set click listener to notification view
		upView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLEAR_TOP returns to an existing MainActivity and finishes the screens above it,
				// rather than stacking a new copy.
				startActivity(new Intent(NewsFeedActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		
		// Initialize container view
		mContainerView = (ViewFlipper) findViewById(R.id.news_feed_container);
		// Initialize News Feed ListView
		mNewsFeedListView = (PullToRefreshListView) mContainerView
			.getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
		mNewsFeedAdapter = new NewsFeedAdapter(this, R.layout.news_feed_row, new ArrayList<ActionLog>(),
			new JsonMap(), new JsonMap());
		mNewsFeedListView.setAdapter(mNewsFeedAdapter);
		// Rows moved to the scrap heap have their bitmap, listeners and spans cleared before they
		// are reused.
		mNewsFeedListView.getRefreshableView().setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				cleanNewsFeedRow(view);
			}
		});
		// Scrolling is locked during a refresh, because the adapter is cleared once the refresh
		// response arrives.
		mNewsFeedListView.setScrollingWhileRefreshingEnabled(false);
		mNewsFeedListView.setPullToRefreshOverScrollEnabled(false);
		mNewsFeedListView.getLoadingLayoutProxy().setReleaseLabel("");
		mNewsFeedListView.getLoadingLayoutProxy().setPullLabel("");
		mNewsFeedListView.getLoadingLayoutProxy().setTextTypeface(
			TypefaceHelper.getTypeface(this, TypefaceHelper.Kind.bold));
		// Pause on scrolling in order to make smooth scrolling events
		mNewsFeedListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
			true, true));
		
		// Set the empty view for the listView
		mNewsFeedListView.setEmptyView(getEmptyView());
		
		// Add listener to the PullRefresh component
		mNewsFeedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clean any old cursor values and start from the beginning
				mCursor = "";
				// Both cursors are cleared; a leftover previous cursor could match the first new
				// cursor and end paging early.
				mPreviousCursor = "";
				callGetNewsFeedService();
			}
		});
		
		// Add listener for event deletion messages
		LocalBroadcastManager.getInstance(this).registerReceiver(removeEventReceiver,
			new IntentFilter("com.sydeto.event.remove"));
		
		// Call the GetNewsFeed service to fill the ListView
		callGetNewsFeedService();
	}
	
	@Override
	public void onLastItemVisible() {
		// Only one page request may run at a time, and paging waits while a pull-to-refresh is in
		// progress.
		if (mCursor.length() > 0 && !mIsFetchingData && !mNewsFeedListView.isRefreshing()) {
			mIsFetchingData = true;
			mActionBarProgressBar.setVisibility(View.VISIBLE);
			
			// Ask for the next result page in the feed
			Log.i(NewsFeedActivity.class.getSimpleName(), "callGetNewsFeedService()");
			// mCursor is sent as the page cursor, so this request asks for the page after the last
			// one received.
			callGetNewsFeedService();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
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
		
		// Set front Activity to the current Activity's class name
		ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Clear the front Activity
		ActivityHelper.getInstance().clearFrontActivity();
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				consumed = true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}
	
	@Override
	public void onBackPressed() {
		// Notify parent android.app.Activity that it should finish
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregistering the page receiver also covers a request that was still pending when the
		// screen closed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getNewsFeedReceiver);
		getNewsFeedReceiver = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(removeEventReceiver);
		removeEventReceiver = null;
		
		mContainerView = null;
		// Must run before mNewsFeedListView is nulled, because it reads the list's visible
		// children.
		cleanAllNewsFeedRows(mNewsFeedListView.getRefreshableView());
		mNewsFeedListView = null;
		mNewsFeedAdapter.clear();
		mNewsFeedAdapter = null;
		mActionBarProgressBar = null;
		
		// Both the memory and disk image caches are cleared whenever this screen closes.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
	}
	
	/**********************************************************
	 * 
	 * Custom Methods
	 * 
	 **********************************************************/
	private void callGetNewsFeedService() {
		
		// Register receiver for news feed GET result
		LocalBroadcastManager.getInstance(this).registerReceiver(getNewsFeedReceiver,
			new IntentFilter("com.sydeto.newsfeed.get"));
		
		Intent intent = new Intent(this, GetNewsFeedService.class);
		intent.putExtra("com.sydeto.extra.GET_NEWS_FEED_USER_ID", mUserId);
		intent.putExtra("com.sydeto.extra.GET_NEWS_FEED_RESULTS_LIMIT",
			NEWS_FEED_RESULTS_LIMIT);
		intent.putExtra("com.sydeto.extra.GET_NEWS_FEED_CURSOR", mCursor);
		
		startService(intent);
	}
	
	private TextView getEmptyView() {
		TextView emptyView = new TextView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(params);
		emptyView.setText(getString(R.string.news_feed_no_news_message));
		emptyView.setTextAppearance(this, android.R.style.TextAppearance_Small);
		emptyView.setVisibility(View.GONE);
		emptyView.setGravity(Gravity.CENTER);
		return emptyView;
	}
	
	/**
	 * Cleans recycled/scrap Views from any cached resource
	 * 
	 * @param view
	 */
	private void cleanNewsFeedRow(View view) {
		try {
			if (view != null) {
				// A child without a NewsFeedHolder tag, or text that is not a Spannable, throws;
				// the catch below logs that, and the row is left partly cleaned.
				final NewsFeedAdapter.NewsFeedHolder rowHolder = (NewsFeedAdapter.NewsFeedHolder) view.getTag();
				rowHolder.userPic.setImageBitmap(null);
				rowHolder.userPic.setOnClickListener(null);
				rowHolder.action.setOnClickListener(null);
				Spannable text = (Spannable) rowHolder.action.getText();
				// Removes every CharacterStyle span, including clickable ones, so a recycled view
				// drops its links to the old row.
				CharacterStyle[] spans = text.getSpans(0, text.length(), CharacterStyle.class);
				for (int i = 0; i < spans.length; i++) {
					text.removeSpan(spans[i]);
				}
				rowHolder.action.setText(null);
				rowHolder.actionTime.setText(null);
			}
		} catch (Exception e) {
			Log.e(NewsFeedActivity.class.getName(), "News Feed cleanup error.", e);
		}
	}
	
	/**
	 * Cleans all the visible list's Views from any cached resource
	 * 
	 * @param newsFeedListView
	 */
	private void cleanAllNewsFeedRows(ListView newsFeedListView) {
		// Counts the rows on screen; for example, first visible position 4 and last 10 give 7
		// children, indexed from 0.
		int listItemsCount = newsFeedListView.getLastVisiblePosition() - newsFeedListView.getFirstVisiblePosition() + 1;
		for (int i = 0; i < listItemsCount; i++) {
			cleanNewsFeedRow(newsFeedListView.getChildAt(i));
		}
	}
}
