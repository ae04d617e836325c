/*
 * Shows a one-to-one chat between the logged-in user and one other user, while
 * ChatMessagesFragment holds the message list and reads both ids back through getChateeUID and
 * getMyUID. onCreate reads the ids from the launching intent and sets up the action bar and send
 * button. It then fills the header from intent extras, or asks GetUserLightService for the other
 * user and waits for that service's local broadcast. Three local receivers update the header, the
 * connection subtitle and the handling of incoming messages. Sending goes through a GCMUtils
 * instance built later in onCreate, and each time the screen leaves the foreground the unread
 * count for this conversation is reset.
 */
package com.sydeto.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sydeto.R;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.fragments.ChatMessagesFragment;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.helpers.SoundPoolHelper;
import com.sydeto.providers.GCMDataProvider;
import com.sydeto.receivers.GCMBroadcastReceiver;
import com.sydeto.server.GetUserLightService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.GCMUtils;
import com.sydeto.utils.layout.CircleBitmapDisplayer;

import java.io.IOException;

public class ChatActivity extends SherlockFragmentActivity implements ChatMessagesFragment.OnChatMessagesFragmentListener {
	public final static String MESSAGE_ACTION_GET = "com.sydeto.message.get";

	public final static String EXTRA_USER_ID = "com.sydeto.extra.USER_ID";
	public static final String EXTRA_LOGGED_IN_USER_ID = "com.sydeto.extra.LOGGED_IN_USER_ID";
	public static final String EXTRA_FROM_USER_NAME = "com.sydeto.extra.FROM_USER_NAME";
	public static final String EXTRA_USER_NAME = "com.sydeto.extra.USER_NAME";
	public static final String EXTRA_USER_PIC = "com.sydeto.extra.USER_PIC";
	public static final String EXTRA_IS_CHAT_ENABLED = "com.sydeto.extra.IS_CHAT_ENABLED";
	
	/**
	 * Keeps the send button enabled only while the text has at least one non-whitespace character,
	 * so typing "   " disables it and clearing the field after a send disables it again.
	 */
	private TextWatcher messageEditTextListener = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() == 0) {
                sendBtn.setEnabled(false);
            } else {
                sendBtn.setEnabled(true);
            }
        }
	};	
	/**
	 * Answers the GetUserLightService request made in onCreate. Only a reply for mUserId fills the
	 * header, and the finally block unregisters the receiver so it acts once even when parsing the
	 * user JSON throws. Replies for other users are ignored and leave it registered.
	 */
	private BroadcastReceiver getUserLightReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.user.get.light".equals(intent.getAction())) {
				// mUserId is the receiver of equals here, so it must be set before any such
				// broadcast arrives; onCreate assigns it before registering.
				if (mUserId.equals(intent.getStringExtra("com.sydeto.extra.GET_USER_LIGHT_USER_ID"))) {
					try {
						User user = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra("com.sydeto.extra.GET_USER_LIGHT_USER"), User.class);
						initializeActivityView(user.getFirstname() + " " +user.getLastname(), user.getImageurl(), user.getUsersettings().getChatEnabled());
					} catch (IOException e) {
						Log.e(ChatActivity.class.getName(), e.getMessage(), e);
					} finally {
						LocalBroadcastManager.getInstance(ChatActivity.this).unregisterReceiver(this);
					}
				}
			}
		}
	};		
	/**
	 * Maps the GCM registration status onto the subtitle text; a status that matches none of the
	 * three values leaves the subtitle as it was.
	 */
	private BroadcastReceiver registrationStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "com.sydeto.gcm.register".equals(intent.getAction())) {
				// Relies on the custom action bar view set in onCreate, which happens before this
				// receiver is registered.
				TextView subTitle = (TextView) getSupportActionBar().getCustomView()
						.findViewById(R.id.chat_action_bar_subtitle);
				int status = intent.getIntExtra("com.sydeto.gcm.extra.BROADCAST_STATUS", 100);

				if (status == GCMUtils.GCM_STATUS.CONNECTING.getValue()) {
					subTitle.setText("connecting ...");
				} else if (status == GCMUtils.GCM_STATUS.SUCCESS.getValue()) {
					subTitle.setText("online");
				} else if (status == GCMUtils.GCM_STATUS.FAILED.getValue()) {
					subTitle.setText("offline");
				}
			}
		}
	};
	/**
	 * Registered only between onResume and onPause. A new message from the user shown in this chat
	 * only plays a sound, because it is already visible here. A message from anyone else is turned
	 * into a system notification with the sender's id and name and the logged-in id.
	 */
	private BroadcastReceiver pingNewNotificationMessageReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null && MESSAGE_ACTION_GET.equals(intent.getAction())) {
				if (mUserId.equals(intent.getStringExtra(EXTRA_USER_ID))) {
					SoundPoolHelper.getInstance().playSound(SoundPoolHelper.APP_SOUNDS.CHAT_NEW_MESSAGE);
				} else {
					GCMBroadcastReceiver.sendNewMessageNotification(ChatActivity.this, 
							intent.getStringExtra(EXTRA_USER_ID),
							intent.getStringExtra(EXTRA_FROM_USER_NAME), 
							mLoggedInUserId);
				}
			}
		}
	};

	private Button sendBtn;
	EditText msgEdit;
	DisplayImageOptions mOptions;
	/**
	 * Id of the other user in the chat, taken from EXTRA_USER_ID; the receivers and the profile
	 * queries all match on it.
	 */
	String mUserId;
	GCMUtils gcmUtils;
	/**
	 * Comes from the intent extra, or otherwise from the active account's name, so it is set even
	 * when the caller omits the extra.
	 */
	private String mLoggedInUserId;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityHelper.initialize(this);
		
		setContentView(R.layout.activity_chat);		
		
		// Falls back to the active "com.sydeto" account name when the caller did not pass the
		// logged-in user id.
		mLoggedInUserId = getIntent().getStringExtra(EXTRA_LOGGED_IN_USER_ID) != null ? 
				getIntent().getStringExtra(EXTRA_LOGGED_IN_USER_ID) : AccountsUtils.getActiveAccount(this, "com.sydeto").name;
		mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
		msgEdit = (EditText) findViewById(R.id.chat_msg_edit);
		sendBtn = (Button) findViewById(R.id.chat_send_button);	
		getWindow().setBackgroundDrawableResource(R.drawable.app_background);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		View view = getLayoutInflater().inflate(R.layout.chat_action_bar, null);
		actionBar.setCustomView(view);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setIcon(android.R.color.transparent);
		
		// Add listeners
        msgEdit.addTextChangedListener(messageEditTextListener);
		// Checks again for non-blank text and then sends the untrimmed text to mUserId. Clearing
		// the field also fires the TextWatcher, which disables the button.
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (msgEdit.getText().toString().trim().length() > 0) {
					gcmUtils.sendBackground(msgEdit.getText().toString(), mUserId);
					msgEdit.setText(null);
				}
			}
		});
		
		// Initialize image loader
		mOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.displayer(new CircleBitmapDisplayer(0, 0))
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Initialize sounds
		SoundPoolHelper.getInstance().initSounds(getApplicationContext());
		
		// Registered before the CONNECTING status is broadcast so that status can reach the
		// subtitle; it stays registered until onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(registrationStatusReceiver, 
				new IntentFilter("com.sydeto.gcm.register"));
		GCMUtils.broadcastStatus(this, GCMUtils.GCM_STATUS.CONNECTING);
		
		// With both the name and picture extras present, the header is filled at once and chat
		// defaults to enabled. Otherwise the header stays empty until GetUserLightService answers
		// through getUserLightReceiver.
		if (getIntent().getStringExtra(EXTRA_USER_NAME) != null && 
				getIntent().getStringExtra(EXTRA_USER_PIC) != null) {
			initializeActivityView(getIntent().getStringExtra(EXTRA_USER_NAME), 
					getIntent().getStringExtra(EXTRA_USER_PIC), getIntent().getBooleanExtra(EXTRA_IS_CHAT_ENABLED, true));
		} else {
			LocalBroadcastManager.getInstance(this).registerReceiver(getUserLightReceiver, new IntentFilter("com.sydeto.user.get.light"));
			Intent service = new Intent(this, GetUserLightService.class);
			service.putExtra("com.sydeto.extra.GET_USER_LIGHT_USER_ID", mUserId);
			this.startService(service);
		}
		
		// Uses the application context and the logged-in id; the send handler uses this instance,
		// and onDestroy calls cleanup on it.
		gcmUtils = new GCMUtils(this.getApplicationContext(), mLoggedInUserId);				
		
		// Dismiss notification
		String where = "((uid_profile=?) AND (uid_from=?))";
		String[] whereArgs = new String[] { String.valueOf(mLoggedInUserId), String.valueOf(mUserId) };
		Cursor c = getContentResolver().query(GCMDataProvider.CONTENT_URI_PROFILES, new String[] { "_id" }, where, whereArgs, null);
		
		if (c.getCount() > 0) {
			c.moveToFirst();
			int notificationId = c.getInt(c.getColumnIndex("_id"));
			NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);	
			nMgr.cancel(notificationId);
		}
		
		c.close();		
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
	
	/**
	 * Fills the title and avatar in the custom action bar. The image load is posted to the
	 * ImageView so it runs after the current UI work. A disabled chat only disables the text
	 * field, and nothing here enables it again.
	 */
	private void initializeActivityView(String userName, final String userPic, boolean isChatEnabled) {
		TextView title = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.chat_action_bar_title);
		title.setText(userName);
		
		final ImageView picture = (ImageView) getSupportActionBar().getCustomView()
				.findViewById(R.id.chat_action_bar_image);
		picture.post(new Runnable() {
			public void run() {				
				ImageLoader.getInstance().displayImage(userPic, picture, mOptions);
			}
		});	
		
		if (!isChatEnabled)
			msgEdit.setEnabled(false);
	}
	
	/**
	 * Together with getMyUID, gives ChatMessagesFragment the two ids of the conversation it shows.
	 */
	@Override
	public String getChateeUID() {
		return mUserId;
	}

	@Override
	public String getMyUID() {
		return mLoggedInUserId;
	}
    
    /**
     * Records this class as the front activity in ActivityHelper and starts listening for new
     * messages only while the screen is visible.
     */
    @Override
    protected void onResume() {
    	super.onResume();
        ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
    	LocalBroadcastManager.getInstance(this).registerReceiver(pingNewNotificationMessageReceiver, 
    			new IntentFilter(MESSAGE_ACTION_GET));
    }
	
    /**
     * Mirrors onResume: it clears the front activity and stops message handling, then sets the
     * unread count to 0 on this conversation's profiles row.
     */
    @Override
	protected void onPause() {
		super.onPause();
        ActivityHelper.getInstance().clearFrontActivity();     

		LocalBroadcastManager.getInstance(this).unregisterReceiver(pingNewNotificationMessageReceiver);
		
		// Set count in profiles table
		ContentValues values = new ContentValues(1);
		values.put("count", 0);
		
		String where = "((uid_profile=?) AND (uid_from=?))";
		String[] whereArgs = new String[] { String.valueOf(mLoggedInUserId), String.valueOf(mUserId) };

		this.getContentResolver().update(GCMDataProvider.CONTENT_URI_PROFILES, values, where, whereArgs);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
	}
	
	/**
	 * The home item opens the other user's profile and passes on this intent's
	 * LAUNCHED_FROM_NOTIFICATION flag.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, UserProfileActivity.class);
			intent.putExtra("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION", getIntent().getExtras().getBoolean("com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION"));
			intent.putExtra(EXTRA_USER_ID, mUserId);
			this.startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Unregisters both remaining receivers, detaches the text watcher and drops the references.
	 * pingNewNotificationMessageReceiver was already unregistered in onPause.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationStatusReceiver);
		registrationStatusReceiver = null;
		pingNewNotificationMessageReceiver = null;
		gcmUtils.cleanup();
		sendBtn = null;
		gcmUtils = null;
		msgEdit.removeTextChangedListener(messageEditTextListener);
		messageEditTextListener = null;
		msgEdit = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(getUserLightReceiver);
		getUserLightReceiver = null;		
	}
}
