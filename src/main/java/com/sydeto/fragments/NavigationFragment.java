/*
 * Drives the navigation drawer's content: a header with the active account's name and picture, a
 * list whose tapped position picks the activity to launch, and a logout button. The hosting
 * activity must implement OnSearchLocationListener, and its current location and address feed the
 * event-creation entry. onDrawerOpened refreshes the header and registers two local broadcast
 * receivers, which onDrawerClosed and onDetach unregister; while registered, they refresh the
 * picture or name only for broadcasts about the logged-in user. Logout opens a
 * ConfirmationFragment, and the onConfirm callback starts the termination service and restarts the
 * task at the login screen.
 */
package com.sydeto.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.IntentCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sydeto.R;
import com.sydeto.activities.CalendarActivity;
import com.sydeto.activities.EventCreateActivity;
import com.sydeto.activities.LoginActivity;
import com.sydeto.activities.NewsFeedActivity;
import com.sydeto.activities.SettingsActivity;
import com.sydeto.activities.UsersSearchActivity;
import com.sydeto.adapters.NavigationAdapter;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.server.TerminateAppService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;

/**
 * Provides functionality for the navigation list under the navigation drawer:
 * 
 * 1. Creation of my event.
 * 2. News feed opening.
 * 3. Users search.
 * 4. Calendar.
 * 5. User profile information displayal and opening.
 * 6. Settings.
 * 
 * Also handles the logout of the user.
 *
 */
public class NavigationFragment extends Fragment implements ConfirmationFragment.ConfirmationDialogListener {

	/**
	 * The attached activity, cast in onAttach and cleared in onDetach; it is read only when the
	 * first list entry is tapped.
	 */
	private OnSearchLocationListener mListener;
	
	private ListView mNavigationList;
	private TextView mUserNameView;
	private ImageView mUserPicView;
	private DisplayImageOptions mOptions;
	/**
	 * Active account name read once in onCreate; both receivers compare the user id extra of each
	 * broadcast against it to ignore other users.
	 */
	private String mLoggedInUserId;
	
	/**
	 * Passed to ConfirmationFragment.newInstance, while the logout tag below is the dialog's own
	 * tag, used to find an existing one.
	 */
	public final static String NAVIGATION_FRAGMENT_TAG = "navigation_fragment";
	public final static String CONFIRMATION_FRAGMENT_LOGOUT_TAG = "ConfirmationFragmentLogout";
	
	public interface OnSearchLocationListener {
		
		public Location getCurrentLocation();
		public Address getCurrentAddress();
		public String getCurrentAddressText();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so the e-mail format check there already has this id.
		mLoggedInUserId = AccountsUtils.getActiveAccount(getActivity(), "com.sydeto").name;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// A host that does not implement the interface fails here at attach time, with a
			// message naming the activity, rather than later on a list tap.
			mListener = (OnSearchLocationListener) activity;
		}
		
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSearchLocationListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_navigation, container, false);
		
		// Pictures are cached on disc and in memory, decoded as RGB_565, and replaced by the
		// empty-user drawable when the URI is empty or loading fails.
		mOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.showImageForEmptyUri(R.drawable.ic_empty_user) // resource or drawable
		.showImageOnFail(R.drawable.ic_empty_user) // resource or drawable
		.build();
		
		mUserPicView = (ImageView) rootView.findViewById(R.id.navigation_user_pic);
		mUserNameView = (TextView) rootView.findViewById(R.id.navigation_user_name);
		TextView userIdView = (TextView) rootView.findViewById(R.id.navigation_user_id);
		// The account name is shown only when it is an e-mail address
		if (AccountsUtils.isValidEmailFormat(mLoggedInUserId)) {
			userIdView.setText(AccountsUtils.getActiveAccount(getActivity(), "com.sydeto").name);
		}
		
		else {
			userIdView.setVisibility(View.GONE);
		}
		
		// Create separately the activities' images and text displayal
		TypedArray navigationDrawableIds = getResources().obtainTypedArray(R.array.navigation_activities_drawables);
		mNavigationList = (ListView) rootView.findViewById(R.id.navigation_list);
		// The adapter pairs the header strings and drawables by index, so both arrays must keep
		// the same order as the positions handled in the switch below.
		mNavigationList.setAdapter(new NavigationAdapter(getActivity(), R.layout.navigation_item, getResources().getStringArray(R.array.navigation_activities_headers), navigationDrawableIds));
		mNavigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent i = null;
				
				// Positions 0 to 5 are handled; any other position matches no case and launches
				// nothing.
				switch (position) {
				
					// Create event layout activity launch
					case 0: 
						i = new Intent(getActivity(), EventCreateActivity.class);
						// Only this entry carries extras, taken from the listener at the moment of
						// the tap, so the new event starts at the map's current location and
						// address.
						i.putExtra("com.sydeto.extra.CREATE_EVENT_CURR_LOCATION", mListener.getCurrentLocation());
						i.putExtra("com.sydeto.extra.CREATE_EVENT_CURR_ADDRESS", mListener.getCurrentAddress());
						i.putExtra("com.sydeto.extra.CREATE_EVENT_CURR_ADDRESS_TEXT", mListener.getCurrentAddressText());
						ActivityUtils.launchActivity(getActivity(), i, view);
						break;
						
					// News feed layout activity launch
					case 1:
						ActivityUtils.launchActivity(getActivity(), NewsFeedActivity.class, view);
						break;
					// Users search layout activity launch
					case 2:
						ActivityUtils.launchActivity(getActivity(), UsersSearchActivity.class, view);
						break;
						
					// Calendar activity launch
					case 3:
						ActivityUtils.launchActivity(getActivity(), CalendarActivity.class, view);
						break;
						
					// User profile activity launch
					case 4:
						ActivityUtils.launchUserProfileActivity(getActivity(), view, null);
						break;
					// Settings layout activity launch
					case 5:
						ActivityUtils.launchActivity(getActivity(), SettingsActivity.class, view);
						break;
				}
			}
		});
		
		ImageButton logoutView = (ImageButton) rootView.findViewById(R.id.navigation_logout);
		logoutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		});
		
		return rootView;
	}
	
	/**
	 * Called when the drawer opens; an IllegalArgumentException from either account lookup is
	 * swallowed, leaving the previous name or picture shown.
	 */
	public void onDrawerOpened() {
		
		try {
			mUserNameView.setText(AccountsUtils.getUserDataFromActiveAccount(getActivity(), "username"));
		}
		catch (IllegalArgumentException iae) {
			
		}
		
		try {
			String userPicUrl = AccountsUtils.getUserDataFromActiveAccount(getActivity(), "imageurl");
			// A null URL is passed through as null so the empty-URI drawable appears; a non-null
			// URL has one host string replaced before loading.
			ImageLoader.getInstance().displayImage(userPicUrl != null ? userPicUrl.replace("0.0.0.0", "10.0.0.1") : null, mUserPicView, mOptions);
		}
		catch (IllegalArgumentException iae) {
			
		}
		
		// Registering on each open pairs with the unregistering in onDrawerClosed, so updates are
		// only applied while the drawer is visible.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadBlobReceiver, new IntentFilter("com.sydeto.blobs.upload"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateUserReceiver, new IntentFilter("com.sydeto.account.update"));
	}
	
	public void onDrawerClosed() {
		
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadBlobReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateUserReceiver);
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
        mOptions = null;
        mNavigationList = null;
        mUserNameView = null;
        mUserPicView = null;
        // Unregistered again here for the case where the fragment detaches while the drawer is
        // still open.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadBlobReceiver);
        uploadBlobReceiver = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateUserReceiver);
        updateUserReceiver = null;
        mListener = null;
	}

	public void logout() {

		// The dialog is looked up by its tag, so repeated taps on the logout button do not stack
		// several confirmations.
		Fragment prevConfirmationFragment = getActivity().getSupportFragmentManager().findFragmentByTag(CONFIRMATION_FRAGMENT_LOGOUT_TAG);
    	
		// Create a confirmation dialog only if no logout confirmation is already shown
    	if (prevConfirmationFragment == null) {
    	        
	        ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(getString(R.string.navigation_logout_confirmation_message), NAVIGATION_FRAGMENT_TAG, null, null);
	        
	        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	        ft.addToBackStack(null);
	        confirmationFragment.show(getActivity().getSupportFragmentManager(), CONFIRMATION_FRAGMENT_LOGOUT_TAG);
    	}
	}


	private BroadcastReceiver uploadBlobReceiver = new BroadcastReceiver() {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Only a main-picture upload by the logged-in user that is not tied to an event
			// passes; for example, an upload with an event id extra returns here unchanged.
			if (intent == null || !"com.sydeto.blobs.upload".equals(intent.getAction()) || !mLoggedInUserId.equals(intent.getStringExtra("com.sydeto.extra.UPLOAD_BLOB_USER_ID")) ||
					intent.getStringExtra("com.sydeto.extra.UPLOAD_BLOB_EVENT_ID") != null || !intent.getBooleanExtra("com.sydeto.extra.UPLOAD_BLOB_IS_MAIN_PIC", false))
				return;
			
			// The URL is read again from the account data rather than from the intent, then loaded
			// with the same host replacement as in onDrawerOpened.
			String userPicUrl = AccountsUtils.getUserDataFromActiveAccount(getActivity(), "imageurl");
			ImageLoader.getInstance().displayImage(userPicUrl != null ? userPicUrl.replace("0.0.0.0", "10.0.0.1") : null, mUserPicView, mOptions);
		}
	};
	
	/**
	 * Updates the user's name after the logged in user's account has been updated.
	 */
	private BroadcastReceiver updateUserReceiver = new BroadcastReceiver() {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Broadcasts for any other user id, or with another action, are ignored.
			if (intent == null || !"com.sydeto.account.update".equals(intent.getAction()) || !mLoggedInUserId.equals(intent.getStringExtra("com.sydeto.extra.USER_ID"))) {
				return;
			}
			
			// Unlike onDrawerOpened, this lookup is not wrapped in a try block.
			mUserNameView.setText(AccountsUtils.getUserDataFromActiveAccount(getActivity(), "username"));
		}
	};

	@Override
	public void onConfirm(String fragmentTag, String extras) {
		
		// The fragment tag and extras are not used, since this fragment only ever asks for the
		// logout confirmation.
		Intent i = new Intent(getActivity(), TerminateAppService.class);
    	getActivity().startService(i);
    	Toast.makeText(getActivity(), R.string.logout_message, Toast.LENGTH_SHORT).show();

		Intent homeIntent = new Intent(getActivity(), LoginActivity.class);
		ComponentName cn = homeIntent.getComponent();
		// makeRestartActivityTask builds an intent with the new-task and clear-task flags, so the
		// login screen replaces the whole existing back stack and Back cannot return to it.
		Intent loginIntent = IntentCompat.makeRestartActivityTask(cn);
		getActivity().startActivity(loginIntent);
		getActivity().overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
	}

	/**
	 * Cancelling leaves the user logged in and changes no state here.
	 */
	@Override
	public void onCancel(String fragmentTag) {
		
		
	}
}
