/*
 * Wraps the message board of one event. onCreate reads the event id, user id and post key from the
 * intent, registers a local receiver and starts GetEventPostService with those values. When the
 * service's broadcast for this event arrives, the receiver puts a fresh EventMessageBoardFragment
 * built from the post data in place of any earlier one. It then flips the container to its content
 * child and unregisters itself. The up arrow and the home item both return to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.sydeto.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.sydeto.R;
import com.sydeto.fragments.EventMessageBoardFragment;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.server.GetEventPostService;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.LayoutUtils;

public class EventMessageBoardWrapperActivity extends SherlockFragmentActivity {
	public static final String EXTRA_EVENT_ID = "com.sydeto.extra.EVENT_ID";
	public static final String EXTRA_USER_ID = "com.sydeto.extra.USER_ID";
	public static final String EXTRA_EVENT_POST_KEY = "com.sydeto.extra.EVENT_POST_KEY";
	
	private String mEventId, mUserId;
	private Long mEventPostKey;
	private ViewFlipper mContainerView;

	/**
	 * Ignores broadcasts for other events. Any existing fragment tagged "EventMessageBoard" is
	 * removed first, so at most one board is shown. commitAllowingStateLoss lets the commit go
	 * through even when the broadcast arrives after the state is saved, at the cost of that change
	 * being lost if the activity is restored.
	 */
	private BroadcastReceiver getEventPostReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.event.get.post".equals(intent.getAction())) {
				if (mEventId.equals(intent.getStringExtra("com.sydeto.extra.GET_EVENT_POST_EVENT_ID"))) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			        Fragment fragment = getSupportFragmentManager().findFragmentByTag("EventMessageBoard");
			        if (fragment != null)
			        	fragmentTransaction.remove(fragment);	
					
					fragment = EventMessageBoardFragment.newInstance(mEventId, intent.getStringExtra("com.sydeto.extra.GET_EVENT_POST"));
					fragmentTransaction.add(R.id.event_message_board_fragment, fragment, "EventMessageBoard");
					fragmentTransaction.commitAllowingStateLoss();
					
					// Switches the flipper from whatever child the layout shows first to the
					// content child, only once the fragment is in place.
					mContainerView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
					
					LocalBroadcastManager.getInstance(EventMessageBoardWrapperActivity.this).unregisterReceiver(this);
				}
			}
		}
	};		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);
		 
		 setContentView(R.layout.activity_event_message_board_wrapper);
	
		 Intent intent = getIntent();		 
		 mEventId = intent.getStringExtra(EXTRA_EVENT_ID);
		 mUserId = intent.getStringExtra(EXTRA_USER_ID);
		 // A missing extra gives a key of 0, which is passed on to the service unchanged.
		 mEventPostKey = intent.getLongExtra(EXTRA_EVENT_POST_KEY, 0);
		 
		 ActionBar actionBar = getSupportActionBar();
		 actionBar.setDisplayShowCustomEnabled(true);
		 View view = getLayoutInflater().inflate(R.layout.event_message_board_wrapper_action_bar, null);
		 actionBar.setCustomView(view);
		 actionBar.setDisplayShowTitleEnabled(false);
		 actionBar.setDisplayHomeAsUpEnabled(false);
		 
		 ImageView imageView = (ImageView) view.findViewById(R.id.home_as_up_indicator);	
		 
		 LayoutUtils.setScaleOnPressedState(this, imageView, R.drawable.ic_up, 0.8f);
		 imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and
				// finishes the activities above it in the task, including this one.
				startActivity(new Intent(EventMessageBoardWrapperActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));					
			}
		 });
		 
		 mContainerView = (ViewFlipper) findViewById(R.id.event_message_board_wrapper_container);
		 
		 // The receiver must be registered before the service starts so that the reply cannot be
		 // missed.
		 LocalBroadcastManager.getInstance(this).registerReceiver(getEventPostReceiver, new IntentFilter("com.sydeto.event.get.post"));
		 Intent service = new Intent(this, GetEventPostService.class);
		 service.putExtra("com.sydeto.extra.GET_EVENT_POST_EVENT_ID", mEventId);
		 service.putExtra("com.sydeto.extra.GET_EVENT_POST_USER_ID", mUserId);
		 service.putExtra("com.sydeto.extra.GET_EVENT_POST_POST_KEY", mEventPostKey);
		 startService(service);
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
	protected void onPause() {
		super.onPause();
        ActivityHelper.getInstance().clearFrontActivity();     
	}
    
    @Override
    protected void onResume() {
    	super.onResume();   
        ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
    }
	
	/**
	 * Unregisters the receiver again for the case where the post never arrived and the receiver
	 * did not remove itself.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContainerView = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getEventPostReceiver);
		getEventPostReceiver = null;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:	
			startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
}
