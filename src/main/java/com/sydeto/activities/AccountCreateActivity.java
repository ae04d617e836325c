/*
 * Shows a form that creates a new account or, when the launching intent carries a user as JSON,
 * edits that user with the fields prefilled and the username locked. The save button runs
 * isValidInput, then for a changed password a confirmation dialog, then CreateAccountTask, which
 * calls GAEManager off the main thread and starts UploadBlobService when a profile photo was
 * picked. On success in create mode, the new id and password go back to the caller through
 * setResult. On success in update mode, the display name is stored and a local
 * ACCOUNT_ACTION_UPDATE broadcast is sent. mUser, mPasswordUpdated and mProfilePhotoPath are
 * shared between the UI handlers and the task, and a null mUser is what selects create mode
 * throughout.
 */
package com.sydeto.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.adapters.CountryAdapter;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.dialogs.DatePickerFragment;
import com.sydeto.dialogs.DatePickerFragment.OnDateSelectedListener;
import com.sydeto.dialogs.PhotoPickerFragment;
import com.sydeto.dialogs.PhotoPickerFragment.PhotoPickerDialogListener;
import com.sydeto.dialogs.ProgressFragment;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.helpers.TypefaceHelper;
import com.sydeto.server.GAEManager;
import com.sydeto.server.UploadBlobService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.geo.MapUtils;
import com.sydeto.utils.layout.CircleBitmapDisplayer;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public class AccountCreateActivity extends SherlockFragmentActivity implements PhotoPickerDialogListener,
		OnDateSelectedListener, ConfirmationFragment.ConfirmationDialogListener
{
	/**
	 * Intent extra holding a User serialized as JSON; onCreate reads it to enter update mode, and
	 * the update broadcast writes the saved user back under the same key.
	 */
	public static final String EXTRA_CREATE_ACCOUNT_USER = "com.sydeto.extra.CREATE_ACCOUNT_USER";
	/**
	 * Boolean extra in the update broadcast, true when a new profile photo was chosen and its
	 * upload was started.
	 */
	public static final String EXTRA_UPDATED_USER_MAIN_PIC = "com.sydeto.extra.UPDATED_USER_MAIN_PIC";
	/**
	 * Result extra set only after a successful create, holding the username field text.
	 */
	public static final String EXTRA_NEW_CREATED_USER_ID = "com.sydeto.extra.EXTRA_NEW_CREATED_USER_ID";
	/**
	 * Result extra set only after a successful create, holding the password exactly as typed.
	 */
	public static final String EXTRA_NEW_CREATED_USER_PASSWORD = "com.sydeto.extra.EXTRA_NEW_CREATED_USER_PASSWORD";

	public static final String ACCOUNT_ACTION_CREATE = "com.sydeto.account.create";
	/**
	 * Action of the local broadcast sent after a successful update, carrying the user id and the
	 * updated user JSON.
	 */
	public static final String ACCOUNT_ACTION_UPDATE = "com.sydeto.account.update";
	public static final String ACCOUNT_ACTION_REMOVE = "com.sydeto.account.remove";

	/**
	 * Shared tag so that showProgress and hideProgress address the same progress dialog.
	 */
	public static final String CREATE_ACCOUNT_PROGRESS_FRAGMENT_TAG = "CreateAccountProgress";
	/**
	 * Text preloaded into both password fields in update mode. If the password still equals it,
	 * the password counts as unchanged: no confirmation is asked and updateUser receives null for
	 * it.
	 */
	private static final String DUMMY_PASSWORD_TEXT = "$@&123#^%xyz";

	private ImageButton mUserPhotoView;

	private TextView mUsernameView;
	private TextView mPasswordView;
	private TextView mConfirmPasswordView;
	private TextView mFirstNameView;
	private TextView mLastNameView;
	private TextView mDateOfBirthView;
	private Spinner mOriginCountryView;
	private ImageView mOriginCountryHandleView;
	/**
	 * Single line that shows the current validation or failure message. onPostExecute also treats
	 * a null value here as the sign that onDestroy has run.
	 */
	TextView mMessageView;

	/**
	 * Path of the picked photo, null until onPhotoSelection; a non-null value makes the task start
	 * an upload after saving.
	 */
	String mProfilePhotoPath = null;
	/**
	 * Set by passwordTextListener once either password field is edited. It stays false in create
	 * mode because the listener is attached only when mUser exists.
	 */
	boolean mPasswordUpdated = false;

	/**
	 * User being edited, parsed from the intent extra; null means create mode. After a successful
	 * update the task replaces it with the result of updateUser.
	 */
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityHelper.initialize(this);
		setContentView(R.layout.activity_account_create);
		getWindow().setBackgroundDrawableResource(R.drawable.app_background);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		try
		{
			Intent intent = getIntent();
			// A JSON parse failure throws IOException, which is caught at the end of this method,
			// logged, and closes the screen.
			mUser = (User) JsonFactorylHelper.getInstance().fromString(
					intent.getStringExtra(EXTRA_CREATE_ACCOUNT_USER), User.class);

			mUsernameView = (EditText) findViewById(R.id.create_account_username);
			mPasswordView = (EditText) findViewById(R.id.create_account_password);
			mConfirmPasswordView = (EditText) findViewById(R.id.create_account_confirm_password);
			if (mUser != null)
			{
				mPasswordView.setText(DUMMY_PASSWORD_TEXT);
				// The listener is attached after setText so that loading the preloaded text does
				// not itself mark the password as updated.
				mPasswordView.addTextChangedListener(passwordTextListener);

				mConfirmPasswordView.setText(DUMMY_PASSWORD_TEXT);
				mConfirmPasswordView.addTextChangedListener(passwordTextListener);
			}
			mFirstNameView = (EditText) findViewById(R.id.create_account_fname);
			mLastNameView = (EditText) findViewById(R.id.create_account_lname);
			mDateOfBirthView = (EditText) findViewById(R.id.create_account_dob);

			mUserPhotoView = (ImageButton) findViewById(R.id.create_account_photo);
			mUserPhotoView.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					ImageButton view = (ImageButton) v;
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						// Pressed feedback: the colour filter goes on the image drawable when
						// there is one, otherwise on the background, and it is removed on release
						// or cancel.
						if (view.getDrawable() != null)
							view.getDrawable().setColorFilter(0x7733b5e5, Mode.SRC_ATOP);
						else
							view.getBackground().setColorFilter(0x7733b5e5, Mode.SRC_ATOP);
						view.invalidate();
						break;
					case MotionEvent.ACTION_UP:
						// There is no break here, so ACTION_UP falls through to ACTION_CANCEL and
						// the filter is cleared after the click runs. Returning true consumes
						// every event, so a click happens only through this performClick.
						v.performClick();
					case MotionEvent.ACTION_CANCEL:
						if (view.getDrawable() != null)
							view.getDrawable().clearColorFilter();
						else
							view.getBackground().clearColorFilter();
						view.invalidate();
						break;
					default:
						break;
					}
					return true;
				}
			});

			mMessageView = (TextView) findViewById(R.id.create_account_message);

			mOriginCountryView = (Spinner) findViewById(R.id.create_account_country);
			// Position 0 of this list becomes the prompt, and isValidInput rejects any save while
			// position 0 is selected.
			List<String> countries = MapUtils.getAllCountries();

			// pre-pend select country option
			countries.add(0, getString(R.string.create_account_country));

			ArrayAdapter<String> countriesAdapter = new CountryAdapter(this, R.layout.category_event_create_row,
					countries);
			mOriginCountryView.setAdapter(countriesAdapter);
			mOriginCountryView.setSelection(0); // 'Select ...' option selected by default
			mOriginCountryView.setOnItemSelectedListener(new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Restyles the spinner's displayed child on each selection: the prompt at
					// position 0 gets the hint colour, and any real country at a position above 0
					// shows in white with the regular typeface.
					if (parent != null && parent.getChildAt(0) != null)
					{
						TextView displayedView = (TextView) parent.getChildAt(0);

						// Change the text of the displayed item
						if (position == 0)
							displayedView.setTextColor(getResources().getColor(R.color.accountCreateEditTextHint));
						else
							displayedView.setTextColor(getResources().getColor(android.R.color.white));
						
						displayedView.setTypeface(TypefaceHelper.getTypeface(AccountCreateActivity.this,
								TypefaceHelper.Kind.regular));
						displayedView.setText(parent.getAdapter().getItem(position).toString());
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
			mOriginCountryView.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					Spinner view = (Spinner) v;
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						// Same pressed feedback as the photo button, applied to the spinner
						// background; ACTION_UP again falls through to clear it.
						view.getBackground().setColorFilter(0x7733b5e5, Mode.SRC_ATOP);
						view.invalidate();
						break;
					case MotionEvent.ACTION_UP:
						v.performClick();
					case MotionEvent.ACTION_CANCEL:
						view.getBackground().clearColorFilter();
						view.invalidate();
						break;
					default:
						break;
					}
					return true;
				}
			});
			mOriginCountryHandleView = (ImageView) findViewById(R.id.create_account_country_handle);
			mOriginCountryHandleView.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Forwards every touch on the handle arrow to the spinner, so pressing the
					// arrow tints and opens it just like a press on the spinner itself.
					mOriginCountryView.dispatchTouchEvent(event);
					return true;
				}
			});

			ActionBar actionBar = getSupportActionBar();

			actionBar.setDisplayShowCustomEnabled(true);
			// Inflated here but installed only after the update-mode changes below; its up arrow
			// closes the screen with the reverse transition.
			View actionBarView = getLayoutInflater().inflate(R.layout.account_create_action_bar, null);

			if (mUser != null)
			{
				// In update mode the username identifies the account and keys the photo upload, so
				// it cannot be edited.
				mUsernameView.setEnabled(false);
				populateAccountFields();

				// Change 'Create Account' title to 'Update Account'
				TextView titleView = (TextView) findViewById(R.id.create_account_title);
				titleView.setText(R.string.title_activity_account_update);

				// Change 'Create' button to 'Update'
				Button saveButton = (Button) findViewById(R.id.create_account_save_button);
				saveButton.setText(getString(R.string.create_account_update_button));
			}

			actionBar.setCustomView(actionBarView);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			ImageView upView = (ImageView) actionBarView.findViewById(R.id.home_as_up_indicator);
			LayoutUtils.setScaleOnPressedState(this, upView, R.drawable.ic_up, 0.8f);
			upView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
					finish();
				}
			});
		}
		catch (IOException e)
		{
			// Reached when the user JSON cannot be parsed; the screen closes instead of showing a
			// partly set-up form.
			Log.e(AccountCreateActivity.class.getName(), e.getMessage(), e);
			finish();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Opens an analytics session for each visible period; onStop closes it.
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
		// The reverse transition makes leaving slide the opposite way to the entering animation
		// set in onCreate.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Drops view and user references. CreateAccountTask later checks mMessageView for null so
		// it skips a destroyed screen.
		mUsernameView = null;

		mPasswordView.removeTextChangedListener(passwordTextListener);
		mPasswordView = null;

		mConfirmPasswordView.removeTextChangedListener(passwordTextListener);
		mConfirmPasswordView = null;

		mFirstNameView = null;
		mLastNameView = null;
		mDateOfBirthView = null;
		mOriginCountryView = null;
		mUserPhotoView = null;
		mMessageView = null;
		mUser = null;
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

	private void populateAccountFields()
	{
		// Fills the form from mUser. The birthdate is formatted with the full-year pattern, the
		// same pattern isValidInput and the task use to parse it back.
		mUsernameView.setText(mUser.getUserid());
		mFirstNameView.setText(mUser.getFirstname());
		mLastNameView.setText(mUser.getLastname());
		mDateOfBirthView.setText(ConversionUtils.getFormattedDate(mUser.getBirthdate().getValue(),
				getString(R.string.global_date_format_full_year)));
		// Linear search for the adapter entry equal to the stored country. If none matches, the
		// selection stays on the prompt at 0 and validation will ask for a country.
		for (int i = 0; i < mOriginCountryView.getAdapter().getCount(); i++)
		{
			if (mOriginCountryView.getAdapter().getItem(i).equals(mUser.getCountry()))
			{
				mOriginCountryView.setSelection(i);
				break;
			}
		}

		// Options for a circular photo with a gray border of the profile border width, scaled by
		// integer subsampling; the photo is loaded only when the user has an image URL.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.displayer(
					new CircleBitmapDisplayer(getResources().getDimensionPixelSize(
							R.dimen.profile_pic_border_width), Color.GRAY))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();
		if (mUser.getImageurl() != null)
			ImageLoader.getInstance().displayImage(mUser.getImageurl().replace("0.0.0.0", "10.0.0.1"),
					mUserPhotoView, options);
	}

	public void selectDateOfBirth(View view)
	{
		// The field text is in full-year format and is converted to the other global date format
		// to preselect it in the picker; it stays null when the field is empty.
		String defaultDate = null;
		if (mDateOfBirthView.getText().length() != 0)
		{
			defaultDate = ConversionUtils.getFormattedDate(mDateOfBirthView.getText().toString(),
					getString(R.string.global_date_format_full_year), getString(R.string.global_date_format));
		}

		Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("datePicker");
		// Only one picker at a time: a tap while a dialog with this tag exists does nothing.
		if (prevFragment == null)
		{
			DialogFragment newFragment = DatePickerFragment.newInstance(defaultDate, 0, System.currentTimeMillis(),
					null);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(null);
			newFragment.show(ft, "datePicker");
		}
	}

	@Override
	public void onDateSelected(String tag, int year, int monthOfYear, int dayOfMonth)
	{
		// Written back in full-year format, which isValidInput parses with getDateObj.
		String formattedDate = ConversionUtils.getFormattedDate(year, monthOfYear, dayOfMonth,
				getString(R.string.global_date_format_full_year));
		mDateOfBirthView.setText(formattedDate);
	}

	public void pickUserPhoto(View view)
	{
		// Same single-instance guard as the date picker, keyed by this dialog's tag.
		Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("PHOTO_PICKER_FRAGMENT");
		if (prevFragment == null)
		{
			DialogFragment newFragment = PhotoPickerFragment.newInstance(null, null);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack(null);
			newFragment.show(getSupportFragmentManager(), "PHOTO_PICKER_FRAGMENT");
		}
	}

	@Override
	public void onPhotoSelection(String photoPath, float rotationAngle)
	{
		// Clears old error markers. The photo is only shown and remembered here; CreateAccountTask
		// uploads it once the account is saved.
		resetErrorMarkers();
		mUserPhotoView = (ImageButton) findViewById(R.id.create_account_photo);
		LayoutUtils.setScaledPicCircle(photoPath, mUserPhotoView, rotationAngle, getResources()
				.getDimensionPixelSize(R.dimen.profile_pic_border_width), Color.GRAY);
		mProfilePhotoPath = photoPath;
	}

	public void saveAccount(View view)
	{
		if (isValidInput())
		{
			// In update mode a real password edit asks for confirmation first, and onConfirm then
			// starts the task. A password typed back to the preloaded text counts as unchanged and
			// saves directly.
			if (mPasswordUpdated && !mPasswordView.getText().toString().equals(DUMMY_PASSWORD_TEXT))
			{
				Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("ConfirmationFragment");
				// If the confirmation dialog is already showing, the tap is ignored.
				if (prevFragment == null)
				{
					ConfirmationFragment confirmationFragment = ConfirmationFragment
							.newInstance(getString(R.string.update_account_password_change_confirmation_message));
					getSupportFragmentManager().beginTransaction().addToBackStack(null);
					confirmationFragment.show(getSupportFragmentManager(), "ConfirmationFragment");
				}
			}
			else
				EventsFinderApplication.executeAsyncTask(new CreateAccountTask(this));
		}
	}

	@Override
	public void onConfirm(String fragmentTag, String extras)
	{
		// Runs only after the user accepts the password-change dialog, so the same task starts as
		// for a direct save.
		EventsFinderApplication.executeAsyncTask(new CreateAccountTask(this));
	}

	@Override
	public void onCancel(String fragmentTag)
	{
		// nothing to do here, user pressed cancel
	}

	private boolean isValidInput()
	{
		// Checks run in order and stop at the first failure, which gets focus, a red X on the
		// field's right and a message. For example, an empty email together with mismatched
		// passwords reports only the missing email.
		boolean valid = false;
		resetErrorMarkers();
		if (mUsernameView.getText().toString().trim().isEmpty())
		{
			mUsernameView.requestFocus();
			mUsernameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
			mMessageView.setText(getString(R.string.create_account_email_missing_message));
		}
		else if (!AccountsUtils.isValidEmailFormat(mUsernameView.getText()))
		{
			mUsernameView.requestFocus();
			mUsernameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
			mMessageView.setText(getString(R.string.create_account_email_invalid_message));
		}
		else if (mPasswordView.getText().toString().trim().isEmpty())
		{
			mPasswordView.requestFocus();
			mPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
			mMessageView.setText(getString(R.string.create_account_password_missing_message));
		}
		else if (!mPasswordView.getText().toString().equals(mConfirmPasswordView.getText().toString()))
		{
			mConfirmPasswordView.requestFocus();
			mConfirmPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
			mMessageView.setText(getString(R.string.create_account_passwords_not_matching_message));
		}
		else if (mFirstNameView.getText().toString().trim().isEmpty())
		{
			mFirstNameView.requestFocus();
			mFirstNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
			mMessageView.setText(getString(R.string.create_account_first_name_missing_message));
		}
		else if (mLastNameView.getText().toString().trim().isEmpty())
		{
			mLastNameView.requestFocus();
			mLastNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
			mMessageView.setText(getString(R.string.create_account_last_name_missing_message));
		}
		else if (ConversionUtils.getDateObj(mDateOfBirthView.getText().toString(),
				getString(R.string.global_date_format_full_year)) == null)
		{
			mDateOfBirthView.requestFocus();
			mDateOfBirthView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_x, 0);
			mMessageView.setText(getString(R.string.create_account_dob_missing_message));
		}
		else if (mOriginCountryView.getSelectedItemPosition() == 0)
		{
			mOriginCountryView.requestFocus();
			mMessageView.setText(getString(R.string.create_account_country_missing_message));
		}
		else
			valid = true;
		return valid;
	}

	private void resetErrorMarkers()
	{
		// Clears the message and every red X before a new validation or photo selection. A
		// NullPointerException from a view that is already null is logged, not thrown.
		try
		{
			mMessageView.setText(null);
			mUsernameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mPasswordView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mFirstNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mLastNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mDateOfBirthView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			mConfirmPasswordView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		catch (NullPointerException e)
		{
			Log.e(AccountCreateActivity.class.getName(), e.getMessage(), e);
		}
	}

	private void showProgress(String progressMessage)
	{
		ProgressFragment progressFragment = ProgressFragment.newInstance(progressMessage);
		progressFragment.show(getSupportFragmentManager(), CREATE_ACCOUNT_PROGRESS_FRAGMENT_TAG);
	}

	private void hideProgress()
	{
		ProgressFragment progressFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(
				CREATE_ACCOUNT_PROGRESS_FRAGMENT_TAG);
		// Dismisses only when both the fragment and its dialog exist; otherwise nothing happens.
		if (progressFragment != null && progressFragment.getDialog() != null)
		{
			progressFragment.getDialog().dismiss();
		}
	}

	/**
	 * Creates a new account or updates the existing one on the server
	 */
	public class CreateAccountTask extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * A weak reference, so the pending task does not keep a closed activity alive; each
		 * callback checks it before use.
		 */
		private WeakReference<Activity> mActivity;

		public CreateAccountTask(Activity activity)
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

			// Without a network the task is cancelled here, so no progress dialog is shown and
			// onPostExecute is not reached.
			if (!LoginActivity.isNetworkConnected(activity))
			{
				LayoutUtils.showAlertDialogBox(activity, getString(R.string.no_network_message), false);
				this.cancel(true);
			}
			else
			{
				// show progress
				showProgress(mUser == null ? activity.getString(R.string.create_account_progress_message) : activity
						.getString(R.string.update_account_progress_message));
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
				// Create mode returns GAEManager's Boolean. Update mode replaces mUser with the
				// returned user and counts reaching the next line as success.
				if (mUser == null)
				{
					result = GAEManager.addUser(activity, mUsernameView.getText().toString(), mPasswordView.getText()
							.toString(), mFirstNameView.getText().toString(), mLastNameView.getText().toString(),
							ConversionUtils.getDateObj(mDateOfBirthView.getText().toString(),
									getString(R.string.global_date_format_full_year)), mOriginCountryView
									.getSelectedItem().toString());
				}
				else
				{
					mUser = GAEManager.updateUser(
							activity,
							mUser,
							mPasswordUpdated && !mPasswordView.getText().toString().equals(DUMMY_PASSWORD_TEXT) ? mPasswordView
									.getText().toString() : null,
							mFirstNameView.getText().toString(),
							mLastNameView.getText().toString(),
							ConversionUtils.getDateObj(mDateOfBirthView.getText().toString(),
									getString(R.string.global_date_format_full_year)), mOriginCountryView
									.getSelectedItem().toString());
					result = true;
				}

				// The upload starts after a successful save when a photo was picked, keyed by the
				// username field text; the service runs apart from this screen.
				if ((result || mUser != null) && mProfilePhotoPath != null)
				{
					Intent intent = new Intent(activity, UploadBlobService.class);
					intent.putExtra("com.sydeto.extra.UPLOAD_BLOB_PATH", mProfilePhotoPath);
					intent.putExtra("com.sydeto.extra.UPLOAD_BLOB_USER_ID", mUsernameView.getText().toString());
					intent.putExtra("com.sydeto.extra.UPLOAD_BLOB_IS_MAIN_PIC", true);
					activity.startService(intent);
				}
			}
			catch (Exception e)
			{
				// Any exception from the server calls or from starting the service is reported as
				// false. In update mode mUser then keeps its previous value, so onPostExecute
				// still takes the update branch.
				result = false;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// onDestroy nulls mMessageView, so a task that finishes after the screen is gone
			// returns without touching views.
			if (mMessageView == null)
				return;
			hideProgress();
			// Branches on mUser, which after an update holds the user returned by the server.
			if (mUser == null)
			{
				if (result)
				{
					Toast.makeText(AccountCreateActivity.this,
							getString(R.string.create_account_finished_successfuly_message), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra(EXTRA_NEW_CREATED_USER_ID, mUsernameView.getText().toString());
					intent.putExtra(EXTRA_NEW_CREATED_USER_PASSWORD, mPasswordView.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else
				{
					mMessageView.setText(getString(R.string.create_account_failed_message));
				}
			}
			else
			{
				if (result)
				{
					// The stored name is the first name and the last name joined by one space.
					AccountsUtils.storeUserDataOnActiveAccount(AccountCreateActivity.this, "username",
							mUser.getFirstname() + " " + mUser.getLastname());
					// send broadcast regarding the account update
					Intent intent = new Intent(ACCOUNT_ACTION_UPDATE);
					// A serialization failure is only logged; the broadcast is still sent with the
					// photo flag and any extras added before the failure.
					try
					{
						intent.putExtra("com.sydeto.extra.USER_ID", mUser.getUserid());
						intent.putExtra(EXTRA_CREATE_ACCOUNT_USER, JsonFactorylHelper.getInstance().toString(mUser));
					}
					catch (IOException e)
					{
						Log.e(AccountCreateActivity.class.getName(), e.getMessage(), e);
					}
					intent.putExtra(EXTRA_UPDATED_USER_MAIN_PIC, mProfilePhotoPath != null);
					LocalBroadcastManager.getInstance(AccountCreateActivity.this).sendBroadcast(intent);

					Toast.makeText(AccountCreateActivity.this,
							getString(R.string.update_account_finished_successfuly_message), Toast.LENGTH_SHORT).show();
					finish();
				}
				else
				{
					mMessageView.setText(getString(R.string.create_account_failed_message));
				}
			}
		}
	}

	TextWatcher passwordTextListener = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Matches the edited text to a field by hash code, and a change to either password
			// field marks the password as updated. The flag is never reset here, so once set it
			// stays set for the life of the screen.
			if (mPasswordView.getText().hashCode() == s.hashCode())
			{
				mPasswordUpdated = true;
			}
			else if (mConfirmPasswordView.getText().hashCode() == s.hashCode())
			{
				mPasswordUpdated = true;
			}
		}
	};
}
