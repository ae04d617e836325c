package com.sydeto.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.adapters.CategoryEventCreateAdapter;
import com.sydeto.adapters.CurrencyAdapter;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.dialogs.DatePickerFragment;
import com.sydeto.dialogs.DatePickerFragment.OnDateSelectedListener;
import com.sydeto.dialogs.PhotoPickerFragment;
import com.sydeto.dialogs.PhotoPickerFragment.PhotoPickerDialogListener;
import com.sydeto.dialogs.ProgressFragment;
import com.sydeto.dialogs.TimePickerFragment;
import com.sydeto.dialogs.TimePickerFragment.OnTimeSelectedListener;
import com.sydeto.endpoints.eventdataendpoint.model.EventData;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GAEManager;
import com.sydeto.server.GetPlaceDetailsService;
import com.sydeto.server.SendEventMessageService;
import com.sydeto.server.UploadBlobService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.CalendarUtils;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.CurrencyUtils;
import com.sydeto.utils.EventBroadcastUtils;
import com.sydeto.utils.geo.MapUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Creates an event, or, when a serialised event is passed in (EventViewActivity.editEvent), edits
 * or deletes that event. Changes are announced through the EventBroadcastUtils broadcasts.
 */
public class EventCreateActivity extends SherlockFragmentActivity implements PhotoPickerDialogListener,
		OnDateSelectedListener, OnTimeSelectedListener, ConfirmationFragment.ConfirmationDialogListener
{
	public static final String EXTRA_CREATE_EVENT_CURR_LOCATION = "com.sydeto.extra.CREATE_EVENT_CURR_LOCATION";
	public static final String EXTRA_CREATE_EVENT_CURR_ADDRESS_TEXT = "com.sydeto.extra.CREATE_EVENT_CURR_ADDRESS_TEXT";
	public static final String EXTRA_CREATE_EVENT_EVENT = "com.sydeto.extra.CREATE_EVENT_EVENT";
	public static final String EXTRA_CREATE_EVENT_EVENT_DATA = "com.sydeto.extra.CREATE_EVENT_EVENT_DATA";

	public static final String CREATE_EVENT_PROGRESS_FRAGMENT_TAG = "CreateEventProgress";

	private ImageButton mEventPhotoView;
	private TextView mNameView;
	private CheckBox mPrivateView;
	private TextView mAddressView;
	private TextView mDateView;
	private TextView mTimeView;
	private Spinner mCategoryView;
	private TextView mFeeView;
	private Spinner mCurrencyView;
	private TextView mDescriptionView;
	TextView mMessageView;

	String mEventPhotoPath = null;
	// The coordinates of the address shown; null while a chosen address has no coordinates yet.
	Double mLatitude;
	Double mLongitude;

	private Event mEvent;
	private EventData mEventData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityHelper.initialize(this);
		setContentView(R.layout.activity_event_create);
		getWindow().setBackgroundDrawableResource(R.drawable.app_background);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		try
		{
			Intent intent = getIntent();
			// A null event selects create mode; an event selects edit mode.
			mEvent = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra(EXTRA_CREATE_EVENT_EVENT), Event.class);
			mEventData = JsonFactorylHelper.getInstance().fromString(intent.getStringExtra(EXTRA_CREATE_EVENT_EVENT_DATA),
					EventData.class);

			mEventPhotoView = (ImageButton) findViewById(R.id.create_event_photo);
			mNameView = (EditText) findViewById(R.id.create_event_name);
			mPrivateView = (CheckBox) findViewById(R.id.create_event_private);
			mAddressView = (EditText) findViewById(R.id.create_event_address);
			mDateView = (EditText) findViewById(R.id.create_event_date);
			mTimeView = (EditText) findViewById(R.id.create_event_time);
			mFeeView = (EditText) findViewById(R.id.create_event_fee);
			mDescriptionView = (EditText) findViewById(R.id.create_event_description);
			mMessageView = (TextView) findViewById(R.id.create_event_message);

			mCategoryView = (Spinner) findViewById(R.id.create_event_category);
			List<String> categories = new ArrayList<String>();
			// pre-pend select category option
			categories.add(getString(R.string.create_event_category_hint));
			// The categories are cached by EventsFinderApplication.cacheAppData, comma-joined.
			String allCategories = EventsFinderApplication.getAllEventCategories(this);
			if (allCategories != null && allCategories.length() != 0)
			{
				categories.addAll(Arrays.asList(allCategories.split(",")));
			}
			mCategoryView.setAdapter(new CategoryEventCreateAdapter(this, R.layout.category_event_create_row, categories));
			mCategoryView.setSelection(0); // 'Select ...' option selected by default
			mCategoryView.setOnItemSelectedListener(spinnerItemSelectedListener);

			mCurrencyView = (Spinner) findViewById(R.id.create_event_currency);
			CurrencyAdapter currencyAdapter = new CurrencyAdapter(this, R.layout.event_create_currency_row,
					CurrencyUtils.getInstance().getAllCurrenciesNames());
			mCurrencyView.setAdapter(currencyAdapter);
			mCurrencyView.setOnItemSelectedListener(spinnerItemSelectedListener);

			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);

			if (mEvent != null)
			{
				populateEventFields(currencyAdapter);

				// Change 'Create Event' title to 'Edit Event'
				TextView titleView = (TextView) findViewById(R.id.create_event_title);
				titleView.setText(R.string.title_activity_event_update);

				// Change 'Create' button to 'Update' and offer to delete the event
				Button saveButton = (Button) findViewById(R.id.create_event_save_button);
				saveButton.setText(getString(R.string.create_event_update_button));
				findViewById(R.id.create_event_remove_button).setVisibility(View.VISIBLE);
			}
			else
			{
				// The new event starts at the place shown on the map when the screen was opened.
				Location currentLocation = (Location) intent.getParcelableExtra(EXTRA_CREATE_EVENT_CURR_LOCATION);
				if (currentLocation != null)
				{
					mLatitude = currentLocation.getLatitude();
					mLongitude = currentLocation.getLongitude();
				}
				mAddressView.setText(intent.getStringExtra(EXTRA_CREATE_EVENT_CURR_ADDRESS_TEXT));

				int defaultCurrency = currencyAdapter.getPosition(CurrencyUtils.getInstance().getCurrencyName(
						CurrencyUtils.getInstance().getDefaultCurrency()));
				if (defaultCurrency != -1)
				{
					mCurrencyView.setSelection(defaultCurrency);
				}
			}
		}
		catch (IOException e)
		{
			// If the event extras cannot be parsed, the screen closes instead of showing a
			// half-initialised form.
			Log.e(EventCreateActivity.class.getName(), e.getMessage(), e);
			finish();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(placeDetailsReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
		case android.R.id.home:
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void populateEventFields(CurrencyAdapter currencyAdapter)
	{
		mNameView.setText(mEvent.getName());
		mPrivateView.setChecked(Boolean.TRUE.equals(mEvent.getIsPrivate()));
		mAddressView.setText(mEvent.getAddress());
		mLatitude = mEvent.getLatitude();
		mLongitude = mEvent.getLongitude();
		// The time is shown in the event's own time zone, as EventDetailsFragment shows it.
		mDateView.setText(ConversionUtils.getFormattedDate(mEvent.getTime().getValue(),
				getString(R.string.global_date_format), mEvent.getTimezone()));
		mTimeView.setText(ConversionUtils.getFormattedDate(mEvent.getTime().getValue(),
				getString(R.string.global_time_format), mEvent.getTimezone()));
		// An unknown category leaves the prompt selected, and validation then asks for one.
		int category = ((CategoryEventCreateAdapter) mCategoryView.getAdapter()).getPosition(mEvent.getCategory());
		if (category != -1)
		{
			mCategoryView.setSelection(category);
		}

		if (mEventData != null)
		{
			// The fee is stored as "<value> <currency code>", as EventDetailsFragment reads it.
			String fee = mEventData.getFee();
			if (fee != null && fee.indexOf(" ") != -1)
			{
				mFeeView.setText(fee.substring(0, fee.indexOf(" ")).trim());
				int currency = currencyAdapter.getPosition(CurrencyUtils.getInstance().getCurrencyName(
						fee.substring(fee.indexOf(" ")).trim()));
				if (currency != -1)
				{
					mCurrencyView.setSelection(currency);
				}
			}
			if (mEventData.getDescription() != null)
			{
				mDescriptionView.setText(mEventData.getDescription().getValue());
			}
			if (mEventData.getImageurl() != null)
			{
				if (!ImageLoader.getInstance().isInited())
				{
					EventsFinderApplication.initializeImageLoader(getApplicationContext());
				}
				ImageLoader.getInstance().displayImage(mEventData.getImageurl(), mEventPhotoView);
			}
		}
	}

	/**
	 * The adapters never set the closed spinner's text, so the selected item is shown here, with
	 * the category prompt in the hint colour.
	 */
	private OnItemSelectedListener spinnerItemSelectedListener = new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			if (parent != null && parent.getChildAt(0) != null)
			{
				TextView displayedView = (TextView) parent.getChildAt(0);
				if (parent == mCategoryView && position == 0)
					displayedView.setTextColor(getResources().getColor(R.color.editTextHint));
				else
					displayedView.setTextColor(getResources().getColor(android.R.color.black));
				displayedView.setText(parent.getAdapter().getItem(position).toString());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	public void searchAddress(View view)
	{
		Intent intent = new Intent(this, AddressSearchActivity.class);
		if (mLatitude != null)
		{
			// Biases the address search to the place chosen so far.
			Location location = new Location("");
			location.setLatitude(mLatitude);
			location.setLongitude(mLongitude);
			intent.putExtra(AddressSearchActivity.EXTRA_CURRENT_LOCATION, location);
		}
		startActivityForResult(intent, AddressSearchActivity.SEARCH_ADDRESS_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AddressSearchActivity.SEARCH_ADDRESS_REQUEST && resultCode == RESULT_OK && data != null)
		{
			mAddressView.setText(data.getStringExtra(AddressSearchActivity.EXTRA_SEARCHED_ADDRESS_DESCRIPTION));
			// The chosen address has no coordinates until the place details arrive.
			mLatitude = null;
			mLongitude = null;

			LocalBroadcastManager.getInstance(this).registerReceiver(placeDetailsReceiver,
					new IntentFilter(GetPlaceDetailsService.PLACE_ACTION_GET));
			Intent intent = new Intent(this, GetPlaceDetailsService.class);
			intent.putExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_REFERENCE,
					data.getStringExtra(AddressSearchActivity.EXTRA_SEARCHED_ADDRESS_REFERENCE));
			startService(intent);
		}
	}

	private BroadcastReceiver placeDetailsReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null && GetPlaceDetailsService.PLACE_ACTION_GET.equals(intent.getAction()))
			{
				mAddressView.setText(intent.getStringExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_DESCRIPTION));
				mLatitude = intent.getDoubleExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_LATITUDE, 0);
				mLongitude = intent.getDoubleExtra(GetPlaceDetailsService.EXTRA_GET_PLACE_DETAILS_LONGITUDE, 0);
				LocalBroadcastManager.getInstance(EventCreateActivity.this).unregisterReceiver(this);
			}
		}
	};

	public void selectDate(View view)
	{
		// An existing picker under this tag blocks a second one from opening on a double tap.
		Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("datePicker");
		if (prevFragment == null)
		{
			DialogFragment newFragment = DatePickerFragment.newInstance(
					mDateView.getText().length() != 0 ? mDateView.getText().toString() : null, 0, 0, null);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(null);
			newFragment.show(ft, "datePicker");
		}
	}

	@Override
	public void onDateSelected(String tag, int year, int monthOfYear, int dayOfMonth)
	{
		mDateView.setText(ConversionUtils.getFormattedDate(year, monthOfYear, dayOfMonth,
				getString(R.string.global_date_format)));
	}

	public void selectTime(View view)
	{
		Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(TimePickerFragment.TIME_PICKER_FRAGMENT_TAG_NAME);
		if (prevFragment == null)
		{
			DialogFragment newFragment = TimePickerFragment.newInstance(
					mTimeView.getText().length() != 0 ? mTimeView.getText().toString() : null, null);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(null);
			newFragment.show(ft, TimePickerFragment.TIME_PICKER_FRAGMENT_TAG_NAME);
		}
	}

	@Override
	public void onTimeSelected(String tag, int hour, int minute)
	{
		mTimeView.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
	}

	public void pickEventPhoto(View view)
	{
		Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(PhotoPickerFragment.PHOTO_PICKER_FRAGMENT_TAG_NAME);
		if (prevFragment == null)
		{
			DialogFragment newFragment = PhotoPickerFragment.newInstance(null, null);
			newFragment.show(getSupportFragmentManager(), PhotoPickerFragment.PHOTO_PICKER_FRAGMENT_TAG_NAME);
		}
	}

	@Override
	public void onPhotoSelection(String photoPath, float rotationAngle)
	{
		LayoutUtils.setScaledPic(photoPath, mEventPhotoView, rotationAngle);
		mEventPhotoPath = photoPath;
	}

	public void saveEvent(View view)
	{
		if (isValidInput())
		{
			EventsFinderApplication.executeAsyncTask(new SaveEventTask(this, view));
		}
	}

	public void removeEvent(View view)
	{
		Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(ConfirmationFragment.CONFIRMATION_FRAGMENT_TAG);
		if (prevFragment == null)
		{
			ConfirmationFragment confirmationFragment = ConfirmationFragment
					.newInstance(getString(R.string.remove_event_confirmation_message));
			confirmationFragment.show(getSupportFragmentManager(), ConfirmationFragment.CONFIRMATION_FRAGMENT_TAG);
		}
	}

	@Override
	public void onConfirm(String fragmentTag, String extras)
	{
		EventsFinderApplication.executeAsyncTask(new RemoveEventTask(this));
	}

	@Override
	public void onCancel(String fragmentTag)
	{
		// nothing to do here, user pressed cancel
	}

	private boolean isValidInput()
	{
		boolean valid = false;
		mMessageView.setText(null);
		if (mNameView.getText().toString().trim().isEmpty())
		{
			mNameView.requestFocus();
			mMessageView.setText(getString(R.string.create_event_name_missing_message));
		}
		else if (mAddressView.getText().toString().trim().isEmpty() || mLatitude == null)
		{
			mMessageView.setText(getString(R.string.create_event_address_missing_message));
		}
		else if (mDateView.getText().length() == 0)
		{
			mMessageView.setText(getString(R.string.create_event_date_missing_message));
		}
		else if (mTimeView.getText().length() == 0)
		{
			mMessageView.setText(getString(R.string.create_event_time_missing_message));
		}
		else if (mCategoryView.getSelectedItemPosition() <= 0)
		{
			mCategoryView.requestFocus();
			mMessageView.setText(getString(R.string.create_event_category_missing_message));
		}
		else
			valid = true;
		return valid;
	}

	private void showProgress(String progressMessage)
	{
		ProgressFragment progressFragment = ProgressFragment.newInstance(progressMessage);
		progressFragment.show(getSupportFragmentManager(), CREATE_EVENT_PROGRESS_FRAGMENT_TAG);
	}

	private void hideProgress()
	{
		ProgressFragment progressFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(
				CREATE_EVENT_PROGRESS_FRAGMENT_TAG);
		if (progressFragment != null && progressFragment.getDialog() != null)
		{
			progressFragment.getDialog().dismiss();
		}
	}

	/**
	 * Keeps the public and private caches exclusive, as the Facebook import does: the event goes
	 * into the one that matches its privacy and out of the other.
	 */
	private static void cacheEvent(Context context, Event event)
	{
		if (!event.getIsPrivate())
		{
			EventsCacheHelper.getInstance().addToUpdatedEventsCache(context, event);
			EventsCacheHelper.getInstance().removeFromPrivateEventsCache(context, event.getEventid());
		}
		else
		{
			EventsCacheHelper.getInstance().addToPrivateEventsCache(context, event);
			EventsCacheHelper.getInstance().removeFromUpdatedEventsCache(context, event.getEventid());
		}
	}

	/**
	 * Creates a new event or updates the existing one on the server
	 */
	public class SaveEventTask extends AsyncTask<Void, Void, Boolean>
	{
		private WeakReference<Activity> mActivity;
		private View mSourceView;

		private String mName;
		private boolean mIsPrivate;
		private String mAddress;
		private double mLat;
		private double mLng;
		private String mDateTime;
		private String mCategory;
		private String mFee;
		private String mDescription;
		private String mPhotoPath;

		public SaveEventTask(Activity activity, View sourceView)
		{
			mActivity = new WeakReference<Activity>(activity);
			mSourceView = sourceView;
		}

		@Override
		protected void onPreExecute()
		{
			Activity activity = mActivity.get();
			if (activity == null)
			{
				this.cancel(true);
				return;
			}

			if (!LoginActivity.isNetworkConnected(activity))
			{
				LayoutUtils.showAlertDialogBox(activity, getString(R.string.no_network_message), false);
				this.cancel(true);
			}
			else
			{
				// The input is read here, on the main thread, for doInBackground.
				mName = mNameView.getText().toString().trim();
				mIsPrivate = mPrivateView.isChecked();
				mAddress = mAddressView.getText().toString();
				mLat = mLatitude;
				mLng = mLongitude;
				mDateTime = mDateView.getText() + " " + mTimeView.getText();
				mCategory = mCategoryView.getSelectedItem().toString();
				// A fee is "<value> <currency code>"; no value means a free event.
				mFee = mFeeView.getText().toString().trim().isEmpty() ? null : mFeeView.getText().toString().trim() + " "
						+ CurrencyUtils.getInstance().getCurrencyCode(mCurrencyView.getSelectedItem().toString());
				mDescription = mDescriptionView.getText().toString();
				mPhotoPath = mEventPhotoPath;

				showProgress(mEvent == null ? activity.getString(R.string.create_event_progress_message) : activity
						.getString(R.string.update_event_progress_message));
			}
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			Activity activity = mActivity.get();
			if (activity == null)
			{
				this.cancel(true);
				return false;
			}

			Boolean result = false;
			try
			{
				String loggedUserId = AccountsUtils.getActiveAccount(activity, "com.sydeto").name;

				// The date and time are those of the event's place, so they are read in the
				// place's time zone.
				Date localDate = ConversionUtils.getDateObj(mDateTime, getString(R.string.global_date_time_format));
				String timeZoneId = MapUtils.getLocationTimeZone(activity, mLat + "," + mLng, localDate.getTime());
				Date eventDate = ConversionUtils.getDateObj(mDateTime, getString(R.string.global_date_time_format), timeZoneId);

				Event event;
				if (mEvent == null)
				{
					event = GAEManager.addEvent(activity, mName, mIsPrivate, loggedUserId, mAddress, mLat, mLng, eventDate,
							timeZoneId, mCategory);
					// Without a picture of its own the event shows the default picture, as
					// imported events do; a picked picture is uploaded below.
					GAEManager.addEventData(activity, event.getEventid(), mDescription, mFee,
							mPhotoPath == null ? getString(R.string.empty_event_pic_url) : null, null);
				}
				else
				{
					event = GAEManager.updateEvent(activity, mEvent, mName, mIsPrivate, mAddress, mLat, mLng, eventDate,
							timeZoneId, mCategory);
					GAEManager.updateEventData(activity, event.getEventid(), loggedUserId, mEventData, mDescription, mFee,
							mEventData.getImageurl(),
							mEventData.getRating() == null ? null : mEventData.getRating().getRating());
				}

				cacheEvent(activity, event);
				if (CalendarUtils.isCalendarSyncable(activity))
				{
					if (mEvent == null)
						CalendarUtils.addEvent(activity, loggedUserId, event);
					else
						CalendarUtils.updateEvent(activity, loggedUserId, event);
				}

				// The picture is uploaded by a separate service once the event exists; the event
				// screen waits for its upload broadcast.
				if (mPhotoPath != null)
				{
					Intent intent = new Intent(activity, UploadBlobService.class);
					intent.putExtra(UploadBlobService.EXTRA_UPLOAD_BLOB_PATH, mPhotoPath);
					intent.putExtra(UploadBlobService.EXTRA_UPLOAD_BLOB_USER_ID, loggedUserId);
					intent.putExtra(UploadBlobService.EXTRA_UPLOAD_BLOB_EVENT_ID, event.getEventid());
					intent.putExtra(UploadBlobService.EXTRA_UPLOAD_BLOB_IS_MAIN_PIC, true);
					activity.startService(intent);
				}

				if (mEvent == null)
				{
					EventBroadcastUtils.sendEventCreateBroadcast(activity, event.getEventid(), event);
				}
				else
				{
					EventBroadcastUtils.sendEventUpdateBroadcast(activity, event.getEventid(), event, true, true,
							mPhotoPath != null);

					// The participants are told that the event changed
					Intent intent = new Intent(activity, SendEventMessageService.class);
					intent.putExtra(SendEventMessageService.EXTRA_SEND_EVENT_MESSAGE_EVENT_ID, event.getEventid());
					intent.putExtra(SendEventMessageService.EXTRA_SEND_EVENT_MESSAGE_EVENT_NAME, event.getName());
					intent.putExtra(SendEventMessageService.EXTRA_SEND_EVENT_MESSAGE_MESSAGE_TEXT,
							getString(R.string.update_event_participants_message));
					activity.startService(intent);
				}
				mEvent = event;
				result = true;
			}
			catch (Exception e)
			{
				Log.e(EventCreateActivity.class.getName(), e.getMessage(), e);
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			hideProgress();
			if (result)
			{
				if (getIntent().getStringExtra(EXTRA_CREATE_EVENT_EVENT) == null)
				{
					// A new event opens in its own screen.
					ActivityUtils.launchEventViewActivity(EventCreateActivity.this, mSourceView, mEvent);
				}
				else
				{
					setResult(Activity.RESULT_OK);
				}
				finish();
			}
			else
			{
				mMessageView.setText(getString(R.string.create_event_failed_message));
			}
		}
	}

	/**
	 * Deletes the edited event on the server
	 */
	public class RemoveEventTask extends AsyncTask<Void, Void, Boolean>
	{
		private WeakReference<Activity> mActivity;

		public RemoveEventTask(Activity activity)
		{
			mActivity = new WeakReference<Activity>(activity);
		}

		@Override
		protected void onPreExecute()
		{
			Activity activity = mActivity.get();
			if (activity == null)
			{
				this.cancel(true);
				return;
			}

			if (!LoginActivity.isNetworkConnected(activity))
			{
				LayoutUtils.showAlertDialogBox(activity, getString(R.string.no_network_message), false);
				this.cancel(true);
			}
			else
			{
				showProgress(activity.getString(R.string.remove_event_progress_message));
			}
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			Activity activity = mActivity.get();
			if (activity == null)
			{
				this.cancel(true);
				return false;
			}

			Boolean result = false;
			try
			{
				// The server tells the participants; the broadcast clears the caches and the
				// device calendar.
				GAEManager.removeEvent(activity, mEvent.getEventid());
				EventBroadcastUtils.sendEventRemoveBroadcast(activity, mEvent.getEventid(), false);
				result = true;
			}
			catch (Exception e)
			{
				Log.e(EventCreateActivity.class.getName(), e.getMessage(), e);
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			hideProgress();
			if (result)
			{
				Toast.makeText(EventCreateActivity.this, getString(R.string.remove_event_finished_successfuly_message),
						Toast.LENGTH_SHORT).show();
				// The removed event's screen is closed too.
				startActivity(new Intent(EventCreateActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
			else
			{
				mMessageView.setText(getString(R.string.create_event_failed_message));
			}
		}
	}
}
