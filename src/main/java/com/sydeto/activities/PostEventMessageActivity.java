/*
 * Lets the user write a text post for one event and sends it to the server off the main thread.
 * onCreate reads the event id from the launching intent and the active account name, wires a text
 * watcher that enables the save icon only while the text is non-empty, and a save click that shows
 * a progress dialog and starts PostEventMessageTask with the current text. The task posts through
 * GAEManager in the background, then on the main thread hides the progress, returns the first
 * returned post and the poster's info as the activity result, and broadcasts locally that a post
 * was added. Up and home return RESULT_CANCELED.
 */
package com.sydeto.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.dialogs.ProgressFragment;
import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PostEventMessageActivity extends SherlockFragmentActivity {
	
	/**
	 * Tag shared by showProgress and hideProgress so both find the same progress dialog fragment.
	 */
	private static final String POST_EVENT_MESSAGE_FRAGMENT_TAG = "PostEventMessageProgress";
	
	/**
	 * Action of the local broadcast sent after a successful post; receivers get the poster's id
	 * under EXTRA_EVENT_POST_USER_ID and true under EXTRA_EVENT_POST_ADDED.
	 */
	public static final String EVENT_ACTION_POST = "com.sydeto.event.post";
	
	public static final String EXTRA_EVENT_ID = "com.sydeto.extra.EVENT_ID";
	
	/**
	 * Result extra holding the new post as a JSON string; EXTRA_EVENT_POST_USER_INFO holds the
	 * poster's info list.
	 */
	public static final String EXTRA_EVENT_POST = "com.sydeto.extra.EVENT_POST";
	
	public static final String EXTRA_EVENT_POST_USER_INFO = "com.sydeto.extra.EVENT_POST_USER_INFO";
	
	public static final String EXTRA_EVENT_POST_ADDED = "com.sydeto.extra.EVENT_POST_ADDED";
	
	public static final String EXTRA_EVENT_POST_USER_ID = "com.sydeto.extra.EVENT_POST_USER_ID";
	
	/**
	 * Set once in onCreate from the launching intent and read by the task in the background; it is
	 * null when the caller put no event id.
	 */
	String mEventId;
	
	String mUserId;
	
	EditText mPostTextView;
	
	ImageView mSaveImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.initialize(this);
		
		setContentView(R.layout.activity_post_event_message);
		
		mEventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
		// The account name serves as the user id, later used as the key into the response's user
		// info map and in the broadcast.
		mUserId = AccountsUtils.getActiveAccount(this,"com.sydeto").name;
		
		mPostTextView = (EditText)findViewById(R.id.post_event_message_text);
		mPostTextView.addTextChangedListener(mPostTextChangeListener);
		
		final ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayShowCustomEnabled(true);
		
		View actionBarView = getLayoutInflater().inflate(R.layout.post_event_message_action_bar, null);
		mSaveImage = (ImageView)actionBarView.findViewById(R.id.post_event_message_action_bar_save_image);
		LayoutUtils.setScaleOnPressedState(this, mSaveImage, R.drawable.ic_save, .8f);
		// Starts disabled so an empty post cannot be sent; afterTextChanged turns it on and off as
		// text appears and disappears.
		mSaveImage.setEnabled(false);
		mSaveImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showProgress();
				// The text is read at click time on the main thread and becomes params[0]; each
				// click builds a new task because an AsyncTask runs only once.
				EventsFinderApplication.executeAsyncTask(new PostEventMessageTask(PostEventMessageActivity.this),mPostTextView.getText().toString());
			}
		});
		actionBar.setCustomView(actionBarView);
    	actionBar.setDisplayShowTitleEnabled(false);
    	actionBar.setDisplayHomeAsUpEnabled(false);
    	
    	ImageView upView = (ImageView)actionBarView.findViewById(R.id.home_as_up_indicator);
		LayoutUtils.setScaleOnPressedState(this, upView, R.drawable.ic_up, .8f);
    	upView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The caller sees RESULT_CANCELED with no data, the same as the home item in
				// onOptionsItemSelected.
				PostEventMessageActivity.this.setResult(RESULT_CANCELED);
				PostEventMessageActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    // The analytics session spans onStart to onStop of this screen.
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
		// Paired with setFrontActivity in onResume, so the helper names this screen only while it
		// is in front.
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
				PostEventMessageActivity.this.setResult(RESULT_CANCELED);
				
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	private TextWatcher mPostTextChangeListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable post) {
			
			String postText = post.toString();
			// Any non-empty text enables saving, so a post of only spaces also counts.
			if (postText.length() == 0) {
				mSaveImage.setEnabled(false);
			}
			else {
				mSaveImage.setEnabled(true);
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is detached before the fields are nulled so no later text callback touches
		// a nulled mSaveImage.
		mPostTextView.removeTextChangedListener(mPostTextChangeListener);
		mPostTextChangeListener = null;
		mPostTextView = null;
		mSaveImage = null;
	}
	
	private void showProgress() {

		ProgressFragment progressFragment = (ProgressFragment)getSupportFragmentManager().findFragmentByTag(POST_EVENT_MESSAGE_FRAGMENT_TAG);
		// A new dialog is made only when none is attached, so repeated save clicks do not stack
		// dialogs.
		if (progressFragment == null || !progressFragment.isAdded()) {
			progressFragment =  ProgressFragment.newInstance(this.getString(R.string.post_event_message_progress_message));		
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(POST_EVENT_MESSAGE_FRAGMENT_TAG);
			if (prevFragment != null) {
				fragmentTransaction.remove(prevFragment);
			}
			fragmentTransaction.addToBackStack(POST_EVENT_MESSAGE_FRAGMENT_TAG);
			progressFragment.show(getSupportFragmentManager(), POST_EVENT_MESSAGE_FRAGMENT_TAG);
			// Runs the show at once so that hideProgress can find the dialog by tag even if the
			// task finishes quickly.
			getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	private void hideProgress() {
		ProgressFragment progressFragment = (ProgressFragment)getSupportFragmentManager().findFragmentByTag(POST_EVENT_MESSAGE_FRAGMENT_TAG);
		// The dialog may be gone or the state already saved, for example after a rotation.
		if (progressFragment != null) {
			progressFragment.dismissAllowingStateLoss();
		}
	}
	
	/**
	 * Holds the activity only through a weak reference; when it has been cleared, doInBackground
	 * skips the request and returns null.
	 */
	public class PostEventMessageTask extends AsyncTask<String, Void, WallPostResponseWrapper> {

		private WeakReference<Activity> mActivity;
		
		public PostEventMessageTask(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Activity activity = mActivity.get();
			if (activity != null) {
				InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard from the focused view before the request starts;
				// onPreExecute runs on the main thread.
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
		
		@Override
		protected WallPostResponseWrapper doInBackground(String... params) {

			// Only the first argument is used, the post text passed by the save click.
			String postText = params[0];
			
			WallPostResponseWrapper wppResponse = null;
			
			Activity activity = mActivity.get();
			if (activity != null) {
				// The account is looked up again here rather than reading mUserId.
				String userId = AccountsUtils.getActiveAccount(activity,"com.sydeto").name;
				try {
					wppResponse = GAEManager.addPostToEvent(activity,postText,userId,mEventId);	
				} 
				catch (IOException e) {
					// A network failure yields null, and onPostExecute keeps the screen open.
					Log.e(PostEventMessageActivity.class.getName(), e.getMessage(),e);
				}
			}
			
			return wppResponse;
		}
		
		@Override
		protected void onPostExecute(WallPostResponseWrapper wppResponse) {
			super.onPostExecute(wppResponse);
			
			hideProgress();
			
			Intent resultIntent = new Intent();
			// Null means the activity was gone or the request failed. A failed send keeps the screen
			// and its text so the user can send again.
			if (wppResponse == null) {
				if (mActivity.get() != null) {
					Toast.makeText(PostEventMessageActivity.this, R.string.message_send_failure_message, Toast.LENGTH_SHORT).show();
					return;
				}
				PostEventMessageActivity.this.setResult(RESULT_CANCELED,resultIntent);
				PostEventMessageActivity.this.finish();
				return;
			}
			try {
				// The first item of the returned collection is taken as the new post and stored as
				// JSON text in the result.
				resultIntent.putExtra(EXTRA_EVENT_POST, JsonFactorylHelper.getInstance().toString(wppResponse.getCollectionResponse().getItems().get(0)));
				ArrayList<String> userInfo = (ArrayList<String>)wppResponse.getUsersInfoMap().get(mUserId);
				// The second entry of the user info list is replaced with null whenever it is not
				// a String, so the list placed in the intent carries at that position only a
				// String or null.
				if (!(userInfo.get(1) instanceof String)) {
					userInfo.set(1, null);
				}
				resultIntent.putExtra(EXTRA_EVENT_POST_USER_INFO, userInfo);
				PostEventMessageActivity.this.setResult(RESULT_OK,resultIntent);
				
				Toast.makeText(PostEventMessageActivity.this, R.string.post_event_message_successful_post_message, Toast.LENGTH_SHORT).show();
				
				// Notify that the post is added and send the added user Id about the added post.
				Activity activity = mActivity.get();
				if (activity != null) {
					Intent intent = new Intent(EVENT_ACTION_POST);
					intent.putExtra(EXTRA_EVENT_POST_USER_ID, mUserId);
					intent.putExtra(EXTRA_EVENT_POST_ADDED, true);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
				}

			} 
			catch (IOException e) {
				// A serialization failure turns the result into RESULT_CANCELED; the activity
				// still finishes below.
				PostEventMessageActivity.this.setResult(RESULT_CANCELED,resultIntent);
				Log.e(PostEventMessageActivity.class.getName(), e.getMessage(),e);
			}

			PostEventMessageActivity.this.finish();
		}
	}	
}
