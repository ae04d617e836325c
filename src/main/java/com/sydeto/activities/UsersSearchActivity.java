/*
 * Search screen for users: typing at least three characters starts a background SearchUsersTask
 * that fills the results list, and clearing the field empties it. onCreate also starts
 * GetUserFacebookFriendsService with the active account name and listens on a local broadcast for
 * its reply, showing the returned users under a people you may know header. Tapping a row in
 * either list opens that user's profile. onDestroy cancels the search, unregisters the receiver
 * and clears the image loader's caches.
 */
package com.sydeto.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.adapters.UserAdapter;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GetUserFacebookFriendsService;
import com.sydeto.tasks.SearchUsersTask;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UsersSearchActivity extends SherlockActivity {
	
	/**
	 * With 3, typing "ab" starts nothing while "abc" starts a search; lengths 1 and 2 leave the
	 * current results as they are.
	 */
	private static final int MIN_TEXT_LENGTH_TO_SEARCH = 3;
	
	/**
	 * Points to this activity; it is handed to each new SearchUsersTask and nulled in onDestroy.
	 */
	UsersSearchActivity mContext;
	
	ViewFlipper mResultsView;
	
	ListView mUsersListView;
	
	ListView mPeopleYouMayKnowListView;
	
	TextView mPeopleYouMayKnowHeader;
	
	/**
	 * At most one search is kept; the previous one is canceled before a new one is stored here.
	 */
	SearchUsersTask mSearchUsersTask;
	
	private EditText mSearchedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.initialize(this);
		
		setContentView(R.layout.activity_users_search);
		
		mContext = this;
		
		mSearchedUser = (EditText)findViewById(R.id.user_to_search);
		mSearchedUser.addTextChangedListener(mSearchUserTextChangeListener);
		getWindow().setBackgroundDrawableResource(R.drawable.app_background);
		
		mResultsView = (ViewFlipper)findViewById(R.id.users_search_results_container);
		// The content child is shown first, and the list is that same child of the flipper, taken
		// by the same index.
		mResultsView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
		mUsersListView = (ListView)mResultsView.getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
		mUsersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				// Rows are cast to User, so the adapter set on this list must hold User items.
				ActivityUtils.launchUserProfileActivity(UsersSearchActivity.this,view,((User)mUsersListView.getItemAtPosition(position)).getUserid());
			}
		});
		
		mPeopleYouMayKnowHeader = (TextView)findViewById(R.id.people_you_may_know_header);
		mPeopleYouMayKnowHeader.setText(R.string.people_you_may_know_title);
		
		mPeopleYouMayKnowListView = (ListView)findViewById(R.id.people_you_may_know_list);
		mPeopleYouMayKnowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				ActivityUtils.launchUserProfileActivity(UsersSearchActivity.this,view,((User)mPeopleYouMayKnowListView.getItemAtPosition(position)).getUserid());
			}
		});
		
		final ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayShowCustomEnabled(true);
		View actionBarView = getLayoutInflater().inflate(R.layout.users_search_action_bar, null);
		actionBar.setCustomView(actionBarView);
    	actionBar.setDisplayShowTitleEnabled(false);
    	actionBar.setDisplayHomeAsUpEnabled(false);
    	
    	ImageView upView = (ImageView)actionBarView.findViewById(R.id.home_as_up_indicator);
		LayoutUtils.setScaleOnPressedState(this, upView, R.drawable.ic_up, .8f);
    	upView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CLEAR_TOP returns to an existing MainActivity and drops the activities above it.
				startActivity(new Intent(UsersSearchActivity.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
    	
    	try {
			// The receiver is registered before the service starts so that its reply is not
			// missed.
			LocalBroadcastManager.getInstance(this).registerReceiver(getUserFriendsReceiver, new IntentFilter("com.sydeto.event.get.users"));
			Intent getUserFacebookFriendsService = new Intent(this,GetUserFacebookFriendsService.class);
			getUserFacebookFriendsService.putExtra("com.sydeto.extra.GET_USERS_USER_ID", AccountsUtils.getActiveAccount(this,"com.sydeto").name);
			startService(getUserFacebookFriendsService);
		}
		catch (RuntimeException e) {}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, this.getString(R.string.flurry_app_key));
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityHelper.getInstance().clearFrontActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.getInstance().setFrontActivity(getClass().getName());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				startActivity(new Intent(this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	private TextWatcher mSearchUserTextChangeListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable user) {
			
			String userText = user.toString();
			if (userText.length() >= MIN_TEXT_LENGTH_TO_SEARCH) {
				// Canceling first keeps an older query from landing after a newer one; typing
				// "abc" then "abcd" starts two searches and cancels the first.
				cancelSearchUsersTask();
				mSearchUsersTask = new SearchUsersTask(mContext,mResultsView);
				EventsFinderApplication.executeAsyncTask(mSearchUsersTask,userText);
			}
			else if (userText.length() == 0) {
				UserAdapter adapter = (UserAdapter)mUsersListView.getAdapter();
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is canceled before the fields it was given are nulled.
		cancelSearchUsersTask();
		mContext = null;
		mResultsView = null;
		mUsersListView = null;
		mSearchedUser.removeTextChangedListener(mSearchUserTextChangeListener);
		mSearchedUser = null;
		mSearchUserTextChangeListener = null;
		
		// Caches are cleared only when the loader was initialized.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
		// Also runs when the receiver already unregistered itself; LocalBroadcastManager ignores a
		// receiver it no longer holds.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getUserFriendsReceiver);
		getUserFriendsReceiver = null;
	}
	
	private void cancelSearchUsersTask() {
		
		if (mSearchUsersTask != null) {
			mSearchUsersTask.cancel(true);
			mSearchUsersTask = null;
		}
	}
	
	private BroadcastReceiver getUserFriendsReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Any intent other than the friends reply is ignored; this early return happens before
			// the try, so the receiver stays registered.
			if (intent == null || !"com.sydeto.event.get.users".equals(intent.getAction())) {
				return;
			}
			try {
				// The reply carries the users as a JSON list string; a null or empty list returns
				// early, and the finally still unregisters.
				List<User> users = (List<User>)JsonFactorylHelper.getInstance().fromString(intent.getStringExtra("com.sydeto.extra.GET_USERS_USERS"),List.class, User.class);
				if (users == null || users.size() == 0) {
					return;
				}
				
				UserAdapter adapter = (UserAdapter)mPeopleYouMayKnowListView.getAdapter();
				if (adapter == null) {
					// The adapter is created on the first non-empty reply and reused after that,
					// being cleared before new users are added.
					adapter = new UserAdapter(UsersSearchActivity.this,R.layout.user_row,new ArrayList<User>());
					mPeopleYouMayKnowListView.setAdapter(adapter);
				}
				
				adapter.clear();
				// Image loading is paused only while the list flings, not during ordinary
				// scrolling.
				mPeopleYouMayKnowListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false, true));
				adapter.addAll(users);
				mPeopleYouMayKnowListView.setVisibility(View.VISIBLE);
				mPeopleYouMayKnowHeader.setVisibility(View.VISIBLE);
			} 
			catch (IOException e) {
				Log.e(UsersSearchActivity.class.getName(), e.getMessage(),e);
			}
			finally {
				// The receiver is one-shot: after the first matching reply it removes itself
				// whether parsing succeeded, failed or found no users.
				LocalBroadcastManager.getInstance(UsersSearchActivity.this).unregisterReceiver(this);
			}
		}
	};
}
