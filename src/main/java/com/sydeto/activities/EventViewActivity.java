/*
 * Shows one event as a four-page tabbed pager (details, message board, participants, photos), with
 * a custom action bar for joining, editing and going up, and bottom buttons for sharing the event.
 * The event arrives as a JSON extra, or only as an ID, in which case GetEventService fetches it
 * and answers with a local broadcast. Join state is fetched the same way, but only for users other
 * than the owner. Local broadcast receivers, each filtered by mEventId, keep the pages and the
 * join toggle in step with join, update, remove, follow and notification events, and they reach
 * the live pages through the adapter's position map. Sharing stays disabled until the details page
 * reports its data loaded. A Facebook post requested before the session opens is held in a flag
 * that survives instance state and resumes once the session opens.
 */
package com.sydeto.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.IntentCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.dialogs.FacebookSharePickerFragment;
import com.sydeto.endpoints.eventdataendpoint.model.EventData;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.fragments.EventDetailsFragment;
import com.sydeto.fragments.EventMessageBoardFragment;
import com.sydeto.fragments.EventParticipantsFragment;
import com.sydeto.fragments.EventPicturesFragment;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.EventPublishedMessageBuilder;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.receivers.GCMBroadcastReceiver;
import com.sydeto.server.GAEManager;
import com.sydeto.server.GetEventJoinStateService;
import com.sydeto.server.GetEventService;
import com.sydeto.server.JoinEventService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.FacebookUtils;
import com.sydeto.utils.PublishUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Implements three callbacks: Facebook session state changes, the share type picked in
 * FacebookSharePickerFragment, and the details fragment's report that its data has loaded.
 */
public class EventViewActivity extends SherlockFragmentActivity implements FacebookUtils.FacebookContext, 
																		FacebookSharePickerFragment.FBShareChooserDialogListener,
																		EventDetailsFragment.EventDetailsListener {	
	/**
	 * Action of the local broadcast for event-update notifications; its receiver is registered
	 * only between onResume and onPause, so it fires only while this screen is in front.
	 */
	public static final String EVENT_ACTION_NOTIFICATION_GET = "com.sydeto.event.notification.get";
	public static final String EXTRA_EVENT_NAME = "com.sydeto.extra.EVENT_NAME";
	public static final String EXTRA_EVENT_ID = "com.sydeto.extra.EVENT_ID";
	public static final String EXTRA_EVENT = "com.sydeto.extra.EVENT";
	/**
	 * Boolean extra checked by removeEventReceiver; a remove broadcast closes the screen only when
	 * this flag is true.
	 */
	public static final String EXTRA_EVENT_REMOVE_NOTIFICATION = "com.sydeto.extra.EVENT_REMOVE_NOTIFICATION";
	/**
	 * Same key that getEventNotificationReceiver reads, as a literal, to get the text for a
	 * notification about another event.
	 */
	public static final String EXTRA_EVENT_UPDATE_NOTIFICATION_TEXT = "com.sydeto.extra.EVENT_UPDATE_NOTIFICATION_TEXT";

	/**
	 * Bundle key under which mPublishEventWhenSessionOpened survives recreation.
	 */
	private static final String STATE_PUBLISH_EVENT_ON_FACEBOOK_LOGIN = "facebookLogin";
	
	/**
	 * Page positions used by getPageTitle, getItem and every getInitializedFragment lookup;
	 * changing one changes which fragment class the casts in the receivers expect.
	 */
	public static final int DETAILS_TAB_INDEX = 0;
	public static final int MESSAGE_BOARD_TAB_INDEX = 1;
	public static final int PARTICIPANTS_TAB_INDEX = 2;
	public static final int PHOTOS_TAB_INDEX = 3;
	/**
	 * With four pages, the offscreen limit set in onCreate is 3, so every page stays attached once
	 * it has been created.
	 */
	private static final int EVENT_VIEW_PAGES_COUNT = 4;
	
	private ViewSwitcher mActionBarJoinImageSwitcher;
	private ProgressBar mActionBarProgressBar;
	private ImageView mActionBarEditImageView;
	private ImageView facebookImageView;
	private ImageView twitterImageView;
	private ImageView whatsappImageView;
	private ImageView mailImageView;
	private LinearLayout mBottomContainer;
	
	EventViewTabsPagerAdapter mEventViewTabPagerAdapter;
	private ViewPager mViewPager;
	private PagerTabStrip mViewPagerTabString;
	
	/**
	 * Tracks which switcher child is shown; joinEvent asks the service for the opposite of this
	 * value.
	 */
	private boolean mIsJoinedEvent = false;
	
	/**
	 * Null until loaded when the activity was started with only an ID; the adapter and several
	 * receivers branch on that.
	 */
	Event mEvent;
	/**
	 * Every receiver compares its broadcast's event ID against this value and ignores broadcasts
	 * for other events.
	 */
	String mEventId;
	String mLoggedInUserId;
	/**
	 * Set when a Facebook post was asked for before the session was open; onFBSessionStateChanged
	 * and onDataLoadCompleted check it and carry on with the post.
	 */
	private boolean mPublishEventWhenSessionOpened;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityHelper.initialize(this);
		
		setContentView(R.layout.activity_event_view);
		
		Intent intent = getIntent();
		
		try {
			// If parsing throws, the error is logged and mEvent stays null, so the ID-only path
			// below fetches the event from the server.
			mEvent = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra(EXTRA_EVENT),Event.class);
		} catch (IOException e) {
			Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
		}
		
		// Prefers the ID inside the parsed event; otherwise falls back to the plain ID extra.
		mEventId = mEvent!=null ? mEvent.getEventid() : intent.getStringExtra(EXTRA_EVENT_ID);
		// The active account's name serves as the user ID that is compared with the event's owner
		// ID.
		mLoggedInUserId = AccountsUtils.getActiveAccount(this, "com.sydeto").name;
		



		ActionBar actionBar = getSupportActionBar();
		
		// Show a custom action bar
		actionBar.setDisplayShowCustomEnabled(true);
		// Inflated with no parent because the action bar takes it as its custom view below.
		View actionBarView = getLayoutInflater().inflate(R.layout.event_view_action_bar, null);
		
		mActionBarJoinImageSwitcher = (ViewSwitcher) actionBarView.findViewById(R.id.event_view_action_bar_join_image);
		mActionBarJoinImageSwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joinEvent();
			}
		});
		// Child 0 of the switcher is the not-joined icon and child 1 the joined icon;
		// toggleJoinEventImages depends on this order.
		LayoutUtils.setScaleOnPressedState(this, (ImageView) mActionBarJoinImageSwitcher.getCurrentView(), R.drawable.ic_unfollowing, 0.8f);
		LayoutUtils.setScaleOnPressedState(this, (ImageView) mActionBarJoinImageSwitcher.getNextView(), R.drawable.ic_following, 0.8f);
		
		mActionBarEditImageView = (ImageView) actionBarView.findViewById(R.id.event_view_action_bar_edit_image);
		LayoutUtils.setScaleOnPressedState(this, mActionBarEditImageView, R.drawable.ic_edit, 0.8f);
		mActionBarEditImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the event data held by the details page, so that page must already be in
				// the adapter's map when the edit icon is tapped.
				editEvent(mEvent, ((EventDetailsFragment) mEventViewTabPagerAdapter.getInitializedFragment(DETAILS_TAB_INDEX)).mEventData);
			}
		});
		
		mActionBarProgressBar = (ProgressBar) actionBarView.findViewById(R.id.event_view_action_bar_progress_bar);
			
		actionBar.setCustomView(actionBarView);
		
		actionBar.setDisplayShowTitleEnabled(false);
		
		// The built-in up arrow is turned off and replaced by an image inside the custom view,
		// whose click handler does the same as the home case in onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(false);
		ImageView upView = (ImageView) actionBarView.findViewById(R.id.home_as_up_indicator);
		LayoutUtils.setScaleOnPressedState(this, upView, R.drawable.ic_up, 0.8f);
		upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (AccountsUtils.isShowInstructions(EventViewActivity.this)) {
    				LayoutUtils.stopAllPointingArrowAnimations(EventViewActivity.this);
    				AccountsUtils.disableInstructions(EventViewActivity.this);
    			}
            	Intent intent = new Intent(EventViewActivity.this, MainActivity.class);
            	// Normal launch: CLEAR_TOP brings an existing MainActivity to the front and drops
            	// the activities above it. Launch from a notification: makeRestartActivityTask
            	// starts a new task rooted at MainActivity instead.
            	if (!getIntent().getBooleanExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", false)) {
            		startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					// launched from a notification: restart the task with the main activity
					ComponentName cn = intent.getComponent();
					Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
					startActivity(mainIntent);
				}
            }
        });
		
		mBottomContainer = (LinearLayout) findViewById(R.id.event_view_bottom_container);
		
		facebookImageView = (ImageView) findViewById(R.id.event_view_facebook_image);
		LayoutUtils.setScaleOnPressedState(this, facebookImageView, R.drawable.ic_facebook_logo, 0.8f);
		// All four share buttons start disabled; onDataLoadCompleted enables them once the details
		// page has its data.
		facebookImageView.setEnabled(false);
		twitterImageView = (ImageView) findViewById(R.id.event_view_twitter_image);
		LayoutUtils.setScaleOnPressedState(this, twitterImageView, R.drawable.ic_twitter_logo, 0.8f);
		twitterImageView.setEnabled(false);
		whatsappImageView = (ImageView) findViewById(R.id.event_view_whatsapp_image);
		LayoutUtils.setScaleOnPressedState(this, whatsappImageView, R.drawable.ic_whatsapp_logo, 0.8f);
		whatsappImageView.setEnabled(false);
		mailImageView = (ImageView) findViewById(R.id.event_view_mail_image);
		LayoutUtils.setScaleOnPressedState(this, mailImageView, R.drawable.ic_mail, 0.8f);
		mailImageView.setEnabled(false);
		
				
		// Initialize the ViewPager and set an adapter
        // Create an adapter that when requested, will return a fragment representing an object in
 		// the collection.
 		//
 		// ViewPager and its adapters use support library
 		// fragments, so we must use getSupportFragmentManager.
 		mEventViewTabPagerAdapter = new EventViewTabsPagerAdapter(getSupportFragmentManager());
 			
 		mViewPager = (ViewPager) findViewById(R.id.event_view_pager);
 		// A limit of 3 keeps every other page alive, so destroyItem does not remove entries from
 		// the adapter's map while the user swipes and the receivers can still cast the pages they
 		// look up.
 		mViewPager.setOffscreenPageLimit(EVENT_VIEW_PAGES_COUNT -1);
 		mViewPagerTabString = (PagerTabStrip) findViewById(R.id.event_view_pager_tab_strip);
 			
 		// Spreads the tab titles over the screen width; for example, 1080 px gives (1080 - 50) / 4
 		// = 257 px of spacing.
 		mViewPagerTabString.setTextSpacing((getResources().getDisplayMetrics().widthPixels - 50)/4);
 			
 		mViewPager.setAdapter(mEventViewTabPagerAdapter);
 					
 			
 		// On each page change, the selected fragment is told it was selected, the swipe hint is
 		// shown if that page has not loaded yet, and every live page is told whether it now owns
 		// the action bar.
 		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
 		
 			@Override
 			public void onPageSelected(int position) {
 				Fragment fragment = mEventViewTabPagerAdapter.getInitializedFragment(position);
 					
 				if (fragment instanceof InitializeFragmentListener) {
 					
 					/*******Pointing Arrow************/
 					if (AccountsUtils.isShowInstructions(EventViewActivity.this)) {
 						LayoutUtils.stopAllPointingArrowAnimations(EventViewActivity.this);
 						 // The photos tab is the last page, so the swipe-right hint is not shown
 						 // there.
 						 if(position != PHOTOS_TAB_INDEX) {
							if (! ((InitializeFragmentListener) fragment).isFragmentInitialized()) {
								showInstructions(false);
							}
 						 }
 					}
 					/*******Pointing Arrow************/
 						
 					((InitializeFragmentListener) fragment).onFragmentSelected();
 				} 
 				refreshActionBar(position);
 			}
 				
 			@Override
 			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels ){}
 				
 			@Override
 			public void onPageScrollStateChanged(int state){}
 		}); 
        
        // Restores a pending Facebook post across recreation; the session itself is saved
        // separately in onSaveInstanceState.
        if (savedInstanceState != null) {
            mPublishEventWhenSessionOpened = savedInstanceState.getBoolean(STATE_PUBLISH_EVENT_ON_FACEBOOK_LOGIN);
        }
        
        // These four receivers live from here until onDestroy; the notification receiver is
        // registered separately in onResume.
        registerAllReceivers();
        
        // Without a parsed event, the whole event is fetched, and getEventReceiver then requests
        // the join state. With a parsed event, only non-owners ask for their join state.
        if (mEvent == null) {
        	callGetEventService();
        } else {
        	if (!mEvent.getOwnerid().equals(mLoggedInUserId)) {
        		callGetEventJoinState();
        	}
        }
	}
	
	@Override
	protected void onStart() {
	   super.onStart();
	   // Each onStart opens an analytics session that the matching onStop closes.
	   FlurryAgent.onStartSession(this,  getString(R.string.flurry_app_key));
	}

	@Override
	protected void onStop() {
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	   
	}
	
	/**
	 * Registers the receivers for join, update, remove and follow broadcasts. The get-event and
	 * join-state receivers are registered on demand by the methods that start their services.
	 */
	private void registerAllReceivers() {
		LocalBroadcastManager.getInstance(this).registerReceiver(joinEventReceiver, new IntentFilter("com.sydeto.event.join"));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(updateEventReceiver, new IntentFilter("com.sydeto.event.update"));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(removeEventReceiver, new IntentFilter("com.sydeto.event.remove"));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(followParticipantReceiver, new IntentFilter("com.sydeto.user.follow"));
	}
	
	@Override
	public void onFBSessionStateChanged(Session session, SessionState state, Exception exception,	Session.StatusCallback callback) {
		// The flag is cleared before publishing, so a later state change does not open the picker
		// a second time.
		if (mPublishEventWhenSessionOpened) {
			// if the session is open, continue with post
            if (state.isOpened()) {
            	mPublishEventWhenSessionOpened = false;
            	publishEventOnFacebook(null);
            }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Registered here and unregistered in onPause, so update notifications reach this screen
		// only while it is visible; otherwise, presumably, they are handled elsewhere.
		LocalBroadcastManager.getInstance(this).registerReceiver(getEventNotificationReceiver, new IntentFilter(EVENT_ACTION_NOTIFICATION_GET));
		
		// Records this class as the front activity while resumed; onPause clears it.
		ActivityHelper.getInstance().setFrontActivity(getClass().getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getEventNotificationReceiver);
		
		ActivityHelper.getInstance().clearFrontActivity();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass activity results on to the active Facebook session
        if (Session.getActiveSession() != null) {
        	// Forwards every result, including those of the Facebook login flow, to the active
        	// session before normal handling.
        	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the pending-publish flag, then lets Facebook store its active session in the same
		// bundle.
		outState.putBoolean(STATE_PUBLISH_EVENT_ON_FACEBOOK_LOGIN, mPublishEventWhenSessionOpened);
		
		super.onSaveInstanceState(outState);
		
		Session.saveSession(Session.getActiveSession(), outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases view and adapter references, then unregisters each receiver and nulls it, and
		// finally clears the image loader's memory and disc caches.
		mEventViewTabPagerAdapter = null;
		mViewPager = null;
		mViewPagerTabString = null;
		mActionBarJoinImageSwitcher = null;
		mActionBarProgressBar = null;
		facebookImageView = null;
		twitterImageView = null;
		whatsappImageView = null;
		mailImageView = null;
		mBottomContainer = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getEventReceiver);
		getEventReceiver = null;
		
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(joinEventReceiver);
		joinEventReceiver = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getEventJoinStateReceiver);
		getEventJoinStateReceiver = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateEventReceiver);
		updateEventReceiver = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(removeEventReceiver);
		removeEventReceiver = null;
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(followParticipantReceiver);
		followParticipantReceiver = null;
		
		getEventNotificationReceiver = null;
		
		// The caches are cleared only when the image loader has been initialized.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
		
		mEvent = null;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item does the same as the custom up view: it ends any instruction arrows and
        // returns to MainActivity, restarting the task when the screen was launched from a
        // notification.
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
            case android.R.id.home:
            	if (AccountsUtils.isShowInstructions(this)) {
    				LayoutUtils.stopAllPointingArrowAnimations(this);
    				AccountsUtils.disableInstructions(this);
    			}
            	Intent intent = new Intent(this, MainActivity.class);
    			if (!getIntent().getBooleanExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", false)) {
    				startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    			} else {
    				// launched from a notification: restart the task with the main activity
    				ComponentName cn = intent.getComponent();
    				Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
    				startActivity(mainIntent);
    			}
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Instruction arrows are stopped and turned off after the normal back handling.
		if (AccountsUtils.isShowInstructions(this)) {
			LayoutUtils.stopAllPointingArrowAnimations(this);
			AccountsUtils.disableInstructions(this);
		}
	}
	
	/**
	 * Implemented by pages that load lazily. onPageSelected uses it to start loading and to decide
	 * on the swipe hint, and refreshActionBar uses it to tell each page whether it is the selected
	 * one.
	 */
	public interface InitializeFragmentListener {
		public void onFragmentSelected();
		public boolean isFragmentInitialized();
		public void refreshActionBar(boolean isFragmentSelected);
	}
	
	/**
	 * A state-saving pager adapter that also remembers which fragment is currently live at each
	 * position, so the activity can call into pages directly.
	 */
	public class EventViewTabsPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Filled by instantiateItem and emptied by destroyItem; get returns null for a position
		 * with no live fragment.
		 */
		private SparseArray<Fragment> initailizedFragments = new SparseArray<Fragment> ();
		
		public EventViewTabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case DETAILS_TAB_INDEX:
				return getString(R.string.title_event_details_tab);
			case MESSAGE_BOARD_TAB_INDEX:
				return getString(R.string.title_event_message_board_tab);
			case PARTICIPANTS_TAB_INDEX:
				return getString(R.string.title_event_participants_tab);
			case PHOTOS_TAB_INDEX:
				return getString(R.string.title_event_photos_tab);
			default:
				return super.getPageTitle(position);
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case DETAILS_TAB_INDEX:
				fragment =  (mEvent != null) ? 
						EventDetailsFragment.newInstance(mEventId, mEvent.getName(), mEvent.getAddress(), Long.valueOf(mEvent.getTime().getValue()),mEvent.getTimezone(),mEvent.getOwnerid(), mEvent.getIsPrivate()) :
						EventDetailsFragment.newInstance(mEventId, null, null, Long.valueOf(0), null, null, false);
				break;
			
			case MESSAGE_BOARD_TAB_INDEX:
				fragment = EventMessageBoardFragment.newInstance(mEventId);
				break;
			
			case PARTICIPANTS_TAB_INDEX:
				fragment = EventParticipantsFragment.newInstance(mEventId,(mEvent != null) ? mEvent.getOwnerid() : null);
				break;
				
			case PHOTOS_TAB_INDEX:
				fragment = EventPicturesFragment.newInstance(mEventId);
				break;	
			default:
				break;	
			}
			// Positions outside 0 to 3 return null, but getCount keeps the pager from asking for
			// them.
			return fragment;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the restored fragment or a new one from getItem; both are
			// recorded so lookups match what is on screen.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			initailizedFragments.put(position, fragment);
			return fragment;
		}

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	    	initailizedFragments.remove(position);
	    	super.destroyItem(container, position, object);
	    }
	    
	    /**
	     * POSITION_NONE makes ViewPager treat every page as changed whenever notifyDataSetChanged
	     * runs, so all pages are rebuilt rather than reused.
	     */
	    public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public int getCount() {
			return EVENT_VIEW_PAGES_COUNT;
		}
		
		public Fragment getInitializedFragment(int position) {
			return initailizedFragments.get(position);
		}
	}
	
	/**
	 * A one-shot receiver for the reply to callGetEventService. A null parsed event means the
	 * event no longer exists, so the screen shows a toast and closes. Otherwise the loaded event
	 * is pushed into the details and participants pages.
	 */
	private BroadcastReceiver getEventReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context , Intent intent) {
			if (intent != null && "com.sydeto.event.get".equals(intent.getAction())) {
				// Replies for other event IDs are ignored, and the receiver stays registered until
				// its own reply arrives.
				if (mEventId.equals(intent.getStringExtra("com.sydeto.extra.GET_EVENT_EVENT_ID"))) {
					try {
						mEvent = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra("com.sydeto.extra.GET_EVENT_EVENT"),Event.class);

						if (mEvent == null) {
							Toast.makeText(EventViewActivity.this, getString(R.string.event_view_removed_event_message), Toast.LENGTH_LONG).show();
							finish();
							return;
						}
						
						// The join state is fetched only for users other than the owner.
						if (!mEvent.getOwnerid().equals(mLoggedInUserId)) {
	        				// the join state is only fetched for users other than the owner
	        				callGetEventJoinState();
						}
							
						((EventDetailsFragment) mEventViewTabPagerAdapter.getInitializedFragment(DETAILS_TAB_INDEX)).
							initializeFragment(mEventId, mEvent.getName(), mEvent.getAddress(), mEvent.getTime().getValue(), mEvent.getTimezone(), mEvent.getOwnerid(), mEvent.getIsPrivate());
						
						((EventParticipantsFragment) mEventViewTabPagerAdapter.getInitializedFragment(EventViewActivity.PARTICIPANTS_TAB_INDEX)).
							initializeFragment(mEventId, mEvent.getOwnerid());
					} catch (IOException e) {
						Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
					}  finally {
						// The finally block also runs after the early return above, so the
						// receiver is removed for a missing event too.
						LocalBroadcastManager.getInstance(EventViewActivity.this).unregisterReceiver(this);
					}
				}
			}
		}
	};
	
	/**
	 * Handles an edited event for this ID. It re-parses the event, hides the edit icon, flips the
	 * details page to its progress child and reloads it with the new fields.
	 */
	private BroadcastReceiver updateEventReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.event.update".equals(intent.getAction())) {
				
				if (mEventId.equals(intent.getStringExtra("com.sydeto.extra.EVENT_ID"))) {
					try {
						mEvent = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra("com.sydeto.extra.EVENT"),Event.class);
						mEventId = intent.getStringExtra("com.sydeto.extra.EVENT_ID");
						
						// Copies the main-picture-updated flag into this activity's own intent, so
						// later readers of getIntent see it.
						getIntent().putExtra("com.sydeto.extra.UPDATED_EVENT_MAIN_PIC", intent.getBooleanExtra("com.sydeto.extra.UPDATED_EVENT_MAIN_PIC", false));
						
						mActionBarEditImageView.setVisibility(View.GONE);
						
						EventDetailsFragment detailsFragment = ((EventDetailsFragment) mEventViewTabPagerAdapter.getInitializedFragment(DETAILS_TAB_INDEX));
						ViewFlipper fragmentRootView = (ViewFlipper) detailsFragment.getView().findViewById(R.id.event_view_root);
						// The details root is a ViewFlipper; showing the progress-bar child makes
						// the reload visible until initializeFragment finishes.
						fragmentRootView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.PROGRESS_BAR_INDEX.getValue());
						
						detailsFragment.initializeFragment(mEventId, mEvent.getName(), mEvent.getAddress(), mEvent.getTime().getValue(), mEvent.getTimezone(), mEvent.getOwnerid(), mEvent.getIsPrivate());
							
					} catch (IOException e) {
						Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
					}  
				}
			}
		}
	};
	
	/**
	 * Closes the screen when this event is removed with the notification flag set.
	 */
	private BroadcastReceiver removeEventReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.event.remove".equals(intent.getAction())) {
				
				/*
				 * when this event was removed and the logged in user is not its owner,
				 * show a toast and close the screen
				 */
				
				if ((mEventId.equals(intent.getStringExtra("com.sydeto.extra.EVENT_ID"))) && 
					(intent.getBooleanExtra(EXTRA_EVENT_REMOVE_NOTIFICATION, false))) {
					
					// A viewer whose event never loaded is always closed; a loaded event closes
					// the screen only when the logged-in user is not its owner.
					if (mEvent == null || (mEvent != null && !mEvent.getOwnerid().equals(mLoggedInUserId))) {
						Toast.makeText(EventViewActivity.this, getString(R.string.event_view_removed_event_message), Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}
		}
	};
	
	/**
	 * Receives JoinEventService results for this event. It updates the participants list if that
	 * list has loaded, sets the switcher to the new state and re-enables it, and shows a joined or
	 * left toast.
	 */
	private BroadcastReceiver joinEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.event.join".equals(intent.getAction())) {
				try {
					if (mEventId.equals(intent.getStringExtra("com.sydeto.extra.JOIN_EVENT_EVENT_ID"))) {
						boolean enableJoined = intent.getBooleanExtra("com.sydeto.extra.JOIN_EVENT_ENABLE_JOINED", false);

						User user = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra("com.sydeto.extra.JOIN_EVENT_USER"),User.class);
						
						String userId = intent.getStringExtra("com.sydeto.extra.JOIN_EVENT_USER_ID");
						
						// updating the event participants
						EventParticipantsFragment mParticipantsFragment = (EventParticipantsFragment) mEventViewTabPagerAdapter.getInitializedFragment(EventViewActivity.PARTICIPANTS_TAB_INDEX);
						// A participants page that has not loaded yet is skipped; it gets the
						// current list when it loads.
						if (mParticipantsFragment.isFragmentInitialized()) {
							mParticipantsFragment.updateParticipants(enableJoined, null, user,	userId);
						}
						
						toggleJoinEventImages(enableJoined);
						Toast.makeText(EventViewActivity.this, (enableJoined) ? R.string.event_view_joined_event_message : R.string.event_view_left_event_message, Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) {
					Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
				} 
			}
		}
	};
	
	/**
	 * A one-shot receiver for GetEventJoinStateService. It sets the switcher for this event's join
	 * state and then unregisters itself.
	 */
	private BroadcastReceiver getEventJoinStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.event.join.state".equals(intent.getAction())) {
				if (mEventId.equals(intent.getStringExtra("com.sydeto.extra.JOIN_EVENT_STATE_EVENT_ID"))) {
					boolean eventState = intent.getBooleanExtra("com.sydeto.extra.JOIN_EVENT_STATE", false);
					toggleJoinEventImages(eventState);
					LocalBroadcastManager.getInstance(EventViewActivity.this).unregisterReceiver(this);
				}
			}
		}
	};
	
	/**
	 * For this event, shows an updated toast and plays the configured update ringtone. For any
	 * other event ID, it posts a system notification instead, since this screen would otherwise
	 * swallow it.
	 */
	private BroadcastReceiver getEventNotificationReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && EVENT_ACTION_NOTIFICATION_GET.equals(intent.getAction())) {
				if (mEventId.equals(intent.getStringExtra("com.sydeto.extra.EVENT_ID"))) {
					Toast.makeText(EventViewActivity.this, getString(R.string.event_view_updated_event_message), Toast.LENGTH_LONG).show();

					// play the event update ringtone
					Uri notification = Uri.parse(EventsFinderApplication.getEventUpdateRingtone(EventViewActivity.this));
		            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
		            ringtone.play();
				} else {
					// event notification not belong to the current event so create notification for updated event
					GCMBroadcastReceiver.sendEventNotification(EventViewActivity.this,
						intent.getStringExtra("com.sydeto.extra.EVENT_ID"), 
						intent.getStringExtra("com.sydeto.extra.EVENT_NAME"), 
						intent.getStringExtra("com.sydeto.extra.EVENT_UPDATE_NOTIFICATION_TEXT"));
				}
			}
		}
	};
	
	/**
	 * Follow results are not tied to an event, so there is no ID check; the participants page gets
	 * null for the join flag and the user, and only the follow flag and followee ID are passed on.
	 */
	private BroadcastReceiver followParticipantReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.user.follow".equals(intent.getAction())) {
				
				boolean enableFollowing = intent.getBooleanExtra("com.sydeto.extra.FOLLOW_USER_ENABLE_FOLLOWING", false);
				String followeeId = intent.getStringExtra("com.sydeto.extra.FOLLOW_USER_FOLLOWEE_ID");
				
				// updating the event participants
				EventParticipantsFragment mParticipantsFragment = (EventParticipantsFragment) mEventViewTabPagerAdapter.getInitializedFragment(EventViewActivity.PARTICIPANTS_TAB_INDEX);
				if (mParticipantsFragment.isFragmentInitialized()) {
					mParticipantsFragment.updateParticipants(null, enableFollowing, null, followeeId);
				}
			}
		}
	};
	
	private void callGetEventService() {
		
		// Registered before the service starts, so the reply broadcast cannot arrive before a
		// receiver exists.
		LocalBroadcastManager.getInstance(this).registerReceiver(getEventReceiver, new IntentFilter("com.sydeto.event.get"));
		
		Intent intent = new Intent(this, GetEventService.class);
		intent.putExtra("com.sydeto.extra.GET_EVENT_EVENT_ID", mEventId);
		startService(intent);
	}
	
	/**
	 * Opens EventCreateActivity with the event and its details data serialized to JSON. The same
	 * request code is passed both as an extra and to startActivityForResult. A serialization error
	 * is logged, and nothing is started.
	 */
	public void editEvent(Event event, EventData eventData) {
		try {
			Intent intent = new Intent(this, EventCreateActivity.class);
			intent.putExtra("com.sydeto.extra.CREATE_EVENT_EVENT", JsonFactorylHelper.getInstance().toString(event));
			intent.putExtra("com.sydeto.extra.CREATE_EVENT_EVENT_DATA", JsonFactorylHelper.getInstance().toString(eventData));
			intent.putExtra("com.sydeto.extra.requestCode", 7000);
			startActivityForResult(intent, 7000);
		} catch (IOException e) {
			Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
		}	
	}
	
		
	public void joinEvent() {
		// The switcher stays disabled until a join broadcast arrives and toggleJoinEventImages
		// re-enables it, which blocks double taps. The request is the opposite of the current
		// state, so a joined user leaves.
		mActionBarJoinImageSwitcher.setEnabled(false);
		callJoinEventService(!mIsJoinedEvent);
	}
	
	private void callJoinEventService(boolean enableJoinedEvent) {
		try {
			Intent intent = new Intent(this, JoinEventService.class);
			intent.putExtra("com.sydeto.extra.JOIN_EVENT_EVENT_ID", mEventId);
			// The full event is sent along with its ID as JSON; if serialization fails, no service
			// is started.
			intent.putExtra("com.sydeto.extra.JOIN_EVENT_EVENT", JsonFactorylHelper.getInstance().toString(mEvent));
			intent.putExtra("com.sydeto.extra.JOIN_EVENT_ENABLE_JOINED", enableJoinedEvent);			
			startService(intent);
		} catch (IOException e) {
			Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
		}
	}
	
	private void callGetEventJoinState() {
		// As in callGetEventService, the receiver is registered before the request goes out.
		LocalBroadcastManager.getInstance(this).registerReceiver(getEventJoinStateReceiver, new IntentFilter("com.sydeto.event.join.state"));
		
		Intent joinStateIntent = new Intent(this, GetEventJoinStateService.class);
		joinStateIntent.putExtra("com.sydeto.extra.JOIN_EVENT_STATE_EVENT_ID",mEventId);
		startService(joinStateIntent);
	}
	
	/**
	 * Syncs the switcher with a join state and makes it visible. For example, joined = true while
	 * child 0 is shown calls showNext to show child 1, while joined = true with child 1 already
	 * shown changes nothing. It always ends with the switcher enabled again.
	 */
	public void toggleJoinEventImages(boolean enableJoined) {
		mIsJoinedEvent = enableJoined;
		mActionBarJoinImageSwitcher.setVisibility(View.VISIBLE);
		if (enableJoined && mActionBarJoinImageSwitcher.getDisplayedChild() == 0) {
			mActionBarJoinImageSwitcher.showNext();
		} else {
			if (!enableJoined && mActionBarJoinImageSwitcher.getDisplayedChild() == 1) {
				mActionBarJoinImageSwitcher.showPrevious();
			}
		}
		mActionBarJoinImageSwitcher.setEnabled(true);
	}
	
	private void refreshActionBar(int position) {
		// Walks every position; positions with no live fragment return null and fail the
		// instanceof check, so only the selected live page gets true.
		for (int i = 0 ; i < mEventViewTabPagerAdapter.getCount() ; i++) {
			Fragment fragment = mEventViewTabPagerAdapter.getInitializedFragment(i);
			
			if (fragment instanceof InitializeFragmentListener) {
				if (i == position) {
					((InitializeFragmentListener) fragment).refreshActionBar(true);
				} else {
					((InitializeFragmentListener) fragment).refreshActionBar(false);
				}
			}
		}
	}
	
	public ProgressBar getActionBarProgressBar() {
		return mActionBarProgressBar;
	}
	
	
	/*******Pointing Arrow************/
	private void showInstructions(boolean isShowInviteFriends) {
		if (AccountsUtils.isShowInstructions(this)) {
			int[] screenSize = LayoutUtils.getScreenSize(this);
			// Anchors the swipe arrow 30 px from the right edge and two-thirds of the way down;
			// for a 1080 x 1920 screen that is (1050, 1267).
			Point point = new Point(screenSize[0] - 30, (int) (screenSize[1] * 0.66));
			LayoutUtils.startPointingArrowAnimation(this, point, null, getString(R.string.swipe_for_more_event_details_message), R.style.InstructionMessage, LayoutUtils.POINTING_ARROW_DIRECTION.RIGHT);
			// The invite-friends arrow is added only when called after the bottom container has
			// animated in.
			if (isShowInviteFriends) {
				LayoutUtils.startPointingArrowAnimation(this, mBottomContainer , getString(R.string.click_to_invite_friends_message), R.style.InstructionMessage, LayoutUtils.POINTING_ARROW_DIRECTION.DOWN);
			}
		}
	}
	/*******Pointing Arrow************/
	
	
	public void publishEventOnFacebook(View anchorView) {
		// With an open session, shows the share picker. Otherwise it records the request, which
		// resumes from onFBSessionStateChanged or onDataLoadCompleted once a session opens.
		if (FacebookUtils.ensureOpenSession(this)) {
			
			// Show the share type picker unless it is already shown
			FragmentManager fm = getSupportFragmentManager();
		    // The tag lookup keeps a second picker from being stacked while one is already shown.
		    Fragment prevFragment = fm.findFragmentByTag("FACEBOOK_SHARE_PICKER_FRAGMENT");
		    
		    if (prevFragment == null) {
		    	DialogFragment newFragment = new FacebookSharePickerFragment();
			    FragmentTransaction ft = fm.beginTransaction();
			    
			    // Adding to the back stack lets Back dismiss the picker.
			    ft.addToBackStack(null);
			    newFragment.show(ft, "FACEBOOK_SHARE_PICKER_FRAGMENT");
		    }
		} else {
			mPublishEventWhenSessionOpened = true;
		}
	}
	
	@Override
	public void onFBShareTypeSelection(FacebookUtils.SHARE_TYPE shareType) {
		Session session = Session.getActiveSession();
		
		// With no active session nothing is posted, and the choice is dropped.
		if (session != null) {
			// The image URL comes from the details page's loaded data, so that page must be live
			// when the user picks a share type.
			String eventPic = ((EventDetailsFragment) mEventViewTabPagerAdapter.getInitializedFragment(DETAILS_TAB_INDEX)).mEventData.getImageurl();
			switch (shareType) {
				case WALL_POST_DIALOG:
					try {
				    	FacebookUtils.publishFeedDialog(this,mEvent,eventPic,mLoggedInUserId);
				    } catch (Exception e) {
				    	Toast.makeText(getApplicationContext(), "Error sending event", Toast.LENGTH_SHORT).show();
				    	Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
					}
					break;
				case REQUEST_DIALOG:
					FacebookUtils.sendRequestDialog(this,mEvent,eventPic,mLoggedInUserId);
					break;
			}
		}
	}
		
	@Override
	public void onDataLoadCompleted() {
		// continue posting on Facebook once event details loaded
		if (mPublishEventWhenSessionOpened) {
			publishEventOnFacebook(null);
		}
		
		facebookImageView.setEnabled(true);
		twitterImageView.setEnabled(true);
		whatsappImageView.setEnabled(true);
		mailImageView.setEnabled(true);
		
		LayoutUtils.showInviteFriendsContainer(mBottomContainer, new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				/*******Pointing Arrow************/
				showInstructions(true);
				/*******Pointing Arrow************/
			}
		});
	}
	
	public void publishEventOnTwitter(View anchorView) {
		try {
			// Builds deepLink?eventid=%s&from_id=%s&created_time=%s from the event ID, user ID and
			// current time in ms; for example, event abc and user u1 at 1000 give
			// deepLink?eventid=abc&from_id=u1&created_time=1000.
			String longEventLink = String.format(new StringBuilder(String.valueOf(EventsFinderApplication.getAppDeepLink(this)))
													.append("?").append("eventid").append("=%s&")
													.append("from_id").append("=%s&")
													.append("created_time").append("=%s").toString(), mEventId, mLoggedInUserId, String.valueOf(System.currentTimeMillis()));
			// Shortening runs on a background task that then hands the short link to Twitter. Any
			// error while building the link or starting the task gives an error toast.
			EventsFinderApplication.executeAsyncTask(new publishEventUrlTask(EventViewActivity.this, PublishUtils.PUBLISH_TYPE.TWITTER, longEventLink), new Void[0]);
		} catch (Exception e) {
	    	Toast.makeText(getApplicationContext(), "Error sending event", Toast.LENGTH_SHORT).show();
	    	Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
		}
	}
	
	public void sendEventOnWhatsapp(View anchorView) {
		try {
			String longEventLink = String.format(new StringBuilder(String.valueOf(EventsFinderApplication.getAppDeepLink(this)))
													.append("?").append("eventid").append("=%s&")
													.append("from_id").append("=%s&")
													.append("created_time").append("=%s").toString(), mEventId, mLoggedInUserId, String.valueOf(System.currentTimeMillis()));
			// Same link as the Twitter share; only the publish type differs.
			EventsFinderApplication.executeAsyncTask(new publishEventUrlTask(EventViewActivity.this, PublishUtils.PUBLISH_TYPE.WHATSAPP, longEventLink), new Void[0]);
		} catch (Exception e) {
	    	Toast.makeText(getApplicationContext(), "Error sending event", Toast.LENGTH_SHORT).show();
	    	Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
		}
	}
	
	public void sendEventOnMail(View anchorView) {
		try {
			String longEventLink = String.format(new StringBuilder(String.valueOf(EventsFinderApplication.getAppDeepLink(this)))
													.append("?").append("eventid").append("=%s&")
													.append("from_id").append("=%s&")
													.append("created_time").append("=%s").toString(), mEventId, mLoggedInUserId, String.valueOf(System.currentTimeMillis()));
			// Same link again; for mail, the task also passes the long link and the event image
			// URL.
			EventsFinderApplication.executeAsyncTask(new publishEventUrlTask(EventViewActivity.this, PublishUtils.PUBLISH_TYPE.MAIL, longEventLink), new Void[0]);
		} catch (Exception e) {
	    	Toast.makeText(getApplicationContext(), "Error sending event", Toast.LENGTH_SHORT).show();
	    	Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
		}
	}
	
	/**
	 * Turns the long link into a short one off the main thread, then sends the event through the
	 * chosen channel.
	 */
	private class publishEventUrlTask extends AsyncTask<Void, Void, String> {

		/**
		 * The task cancels itself when this reference has been cleared.
		 */
		private WeakReference<Activity> mActivity;
		private PublishUtils.PUBLISH_TYPE mPublishType;
		private String mLongLink;
	    
		
		public publishEventUrlTask(Activity activity,PublishUtils.PUBLISH_TYPE publishType, String longEventLink) {
			mActivity = new WeakReference<Activity>(activity);
			mPublishType = publishType;
			mLongLink = longEventLink;
		}
		
		@Override
		protected void onPreExecute() {
			// check for network conectivity
			final Activity activity = mActivity.get();
			// Cancels when the activity is gone or there is no network, after showing an alert; a
			// cancelled task skips onPostExecute.
			if (activity == null) {
				this.cancel(true);
			} else if (!LoginActivity.isNetworkConnected(activity)) {
				LayoutUtils.showAlertDialogBox(activity, activity.getString(R.string.no_network_message), false);
				this.cancel(true);
			}
		}
		
		@Override
		protected String doInBackground(Void... params) {
			final Activity activity = mActivity.get();
			String shortUrl = null;
			
			if (activity == null) {
				cancel(true);
			} else {
				try {
					// Any exception from the shortener is swallowed and leaves the result null,
					// which onPostExecute reports as an error.
					shortUrl = GAEManager.getShortUrl(activity, mLongLink);
				} catch (Exception e) {
				}
			}
			return shortUrl;
		}
		
		@Override
		protected void onPostExecute(String shortUrl) {
			// A null result covers both a failed shortening and a lookup that returned nothing.
			if (shortUrl == null) {
				Toast.makeText(getApplicationContext(), "Error sending event", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Each channel gets the event's name, address and time with the short link;
					// mail also receives the long link and the details page's image URL.
					switch (mPublishType) {
						case TWITTER:
							PublishUtils.tweetEvent(getApplicationContext(), mEventId, mEvent.getName(), mEvent.getAddress(), mEvent.getTime().getValue(), shortUrl, mLoggedInUserId);
							break;
						case WHATSAPP:
							PublishUtils.sendEventOnWhatsApp(getApplicationContext(), mEventId, mEvent.getName(), mEvent.getAddress(), mEvent.getTime().getValue(), shortUrl, mLoggedInUserId);
							break;
						case MAIL:
							PublishUtils.mailEvent(getApplicationContext(), mEventId, mEvent.getName(), mEvent.getAddress(), mEvent.getTime().getValue(), shortUrl, mLongLink, mLoggedInUserId,
								((EventDetailsFragment) mEventViewTabPagerAdapter.getInitializedFragment(DETAILS_TAB_INDEX)).mEventData.getImageurl());
							break;
						default:
							break;
					}
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "There's no matching app found on your device" , Toast.LENGTH_SHORT).show();
					Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
				} catch (Exception e) {
			    	Toast.makeText(getApplicationContext(), "Error sending event", Toast.LENGTH_SHORT).show();
				    Log.e(EventViewActivity.class.getName() , e.getMessage() ,e);
				}
			} 
		}
		
	}

	/**
	 * Builds a plain-text SEND intent with the event name as subject and a message assembled from
	 * the event's name, address and time.
	 */
	private Intent getEventShareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mEvent.getName());
		intent.putExtra(Intent.EXTRA_TEXT, new EventPublishedMessageBuilder(this)
										.setEventName(mEvent.getName())
										.setEventAddress(mEvent.getAddress())
										.setEventTime(Long.valueOf(mEvent.getTime().getValue()))
										.build());
		return intent;
	}
}
