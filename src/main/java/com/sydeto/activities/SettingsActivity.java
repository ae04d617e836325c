package com.sydeto.activities;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.CalendarContract;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.sydeto.Common;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.dialogs.CategoriesFragment;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.server.SaveUserSettingsService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.CalendarUtils;
import com.sydeto.utils.SharedPreferencesWrapper;

import java.util.Arrays;
import java.util.List;

/**
 * The user's settings (xml/preferences), kept in the default shared preferences where the app
 * reads them. A change to a setting the server keeps sends all of them through
 * SaveUserSettingsService; the preferred categories go through CategoriesFragment; the calendar
 * switch turns the account's device-calendar sync on or off.
 */
public class SettingsActivity extends SherlockFragmentActivity
	implements CategoriesFragment.OnCategoriesSelectedDialogListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The tag is used to find the fragment again after the activity is recreated.
	 */
	private static final String SETTINGS_FRAGMENT_TAG = "settings_fragment";

	/** The settings the server keeps for the user. */
	private static final List<String> USER_SETTINGS_KEYS = Arrays.asList(
		SharedPreferencesWrapper.USER_DATA_IS_SHOW_FOLLOWEES,
		SharedPreferencesWrapper.USER_DATA_IS_CHAT_ENABLED,
		SharedPreferencesWrapper.USER_DATA_IS_FOLLOW_ENABLED,
		SharedPreferencesWrapper.USER_DATA_IS_EVENT_UPDATE_NOTIFICATIONS_ENABLED,
		SharedPreferencesWrapper.USER_DATA_DISTANCE_UNITS_TYPE);

	private SharedPreferences mSharedPreferences;
	String mUserId;

	/**********************************************************
	 * 
	 * Lifecycle Methods
	 * 
	 **********************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.initialize(this);

		// The account name is the user id sent to the server.
		mUserId = AccountsUtils.getActiveAccount(this, Common.ACCOUNT_TYPE).name;
		mSharedPreferences = SharedPreferencesWrapper.getDefaultSharedPreferences(this);

		getSupportActionBar().setTitle(R.string.settings_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The calendar switch shows whether the account syncs now; it is written before the change
		// listener is registered, so this starts no sync.
		SharedPreferencesWrapper.storeValueInSharedPreferences(mSharedPreferences,
			SharedPreferencesWrapper.USER_DATA_IS_SYNC_CALENDAR, CalendarUtils.isCalendarSyncable(this));

		// After recreation the framework restores the fragment, so it is added only once.
		if (getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG) == null) {
			getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment(), SETTINGS_FRAGMENT_TAG)
				.commit();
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

		ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
		// Changes are heard only while the screen is resumed. The calendar value written in
		// onCreate therefore triggers nothing.
		mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		ActivityHelper.getInstance().clearFrontActivity();
		// Changes made while the screen is paused are neither saved to the server nor applied to
		// the calendar sync.
		mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// CLEAR_TOP returns to the existing MainActivity instead of stacking a new one on
				// top.
				startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**********************************************************
	 * 
	 * Listeners Methods
	 * 
	 **********************************************************/

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (USER_SETTINGS_KEYS.contains(key)) {
			saveUserSettings(sharedPreferences);
		} else if (SharedPreferencesWrapper.USER_DATA_IS_SYNC_CALENDAR.equals(key)) {
			// A missing value counts as off.
			setCalendarSync(SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(sharedPreferences, key, false));
		}
	}

	@Override
	public void onCategoriesSelected(String categories) {
		SettingsFragment settingsFragment = (SettingsFragment) getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG);
		if (settingsFragment != null) {
			// The fragment may not have been added yet.
			settingsFragment.setCategoriesSummary(categories);
		}
	}

	/**********************************************************
	 * 
	 * Custom Methods
	 * 
	 **********************************************************/

	/**
	 * Sends every server-kept setting, since the service saves a missing flag as true.
	 */
	private void saveUserSettings(SharedPreferences sharedPreferences) {
		Intent intent = new Intent(this, SaveUserSettingsService.class);
		intent.putExtra(SaveUserSettingsService.EXTRA_USER_SETTINGS_USER_ID, mUserId);
		intent.putExtra(SaveUserSettingsService.EXTRA_USER_SETTINGS_IS_SHOW_FOLLOWEES,
			SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(sharedPreferences, SharedPreferencesWrapper.USER_DATA_IS_SHOW_FOLLOWEES, true));
		intent.putExtra(SaveUserSettingsService.EXTRA_USER_SETTINGS_IS_CHAT_ENABLED,
			EventsFinderApplication.isChatMessagesEnable(this));
		intent.putExtra(SaveUserSettingsService.EXTRA_USER_SETTINGS_IS_FOLLOW_ENABLED,
			SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(sharedPreferences, SharedPreferencesWrapper.USER_DATA_IS_FOLLOW_ENABLED, true));
		intent.putExtra(SaveUserSettingsService.EXTRA_USER_SETTINGS_IS_EVENT_UPDATE_NOTIFICATION_ENABLED,
			EventsFinderApplication.isEventsNotify(this));
		intent.putExtra(SaveUserSettingsService.EXTRA_USER_SETTINGS_DISTANCE_UNITS_TYPE,
			SharedPreferencesWrapper.getStringValueFromSharedPreferences(sharedPreferences, SharedPreferencesWrapper.USER_DATA_DISTANCE_UNITS_TYPE));
		startService(intent);
	}

	/**
	 * On: the account becomes syncable for the calendar provider and a sync is requested at once,
	 * which writes the user's events to the device calendar. Off: no more syncs; JoinEventService
	 * and the other updaters stop touching the calendar too.
	 */
	private void setCalendarSync(boolean isSync) {
		Account account = AccountsUtils.getActiveAccount(this, Common.ACCOUNT_TYPE);
		// 1 marks the account syncable for the calendar provider; 0 marks it not syncable.
		ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, isSync ? 1 : 0);
		if (isSync) {
			EventsFinderApplication.syncEventsCalendar(this);
		}
	}

	/**
	 * The list of all categories is stored by the app's initialisation; until then there is
	 * nothing to choose from.
	 */
	void showCategoriesDialog() {
		String allCategories = EventsFinderApplication.getAllEventCategories(this);
		if (allCategories != null) {
			CategoriesFragment.newInstance(allCategories).show(getSupportFragmentManager(),
				CategoriesFragment.CATEGORIES_PICKER_FRAGMENT_TAG_NAME);
		}
	}

	/**
	 * The preference screen; its values live in the default shared preferences.
	 */
	public static class SettingsFragment extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.preferences);

			// The summary shows the stored choice; null shows all categories.
			setCategoriesSummary(EventsFinderApplication.getPreferedEventCategories(getActivity()));
			findPreference(SharedPreferencesWrapper.USER_DATA_PREFERRED_EVENT_CATEGORIES).setOnPreferenceClickListener(
				new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						((SettingsActivity) getActivity()).showCategoriesDialog();
						// Returning true marks the click as handled.
						return true;
					}
				});
		}

		/**
		 * Null means all categories are preferred.
		 */
		void setCategoriesSummary(String categories) {
			findPreference(SharedPreferencesWrapper.USER_DATA_PREFERRED_EVENT_CATEGORIES).setSummary(
				categories == null ? getString(R.string.settings_all_categories) : categories.replace(Common.COMMA_DELIMETER, ", "));
		}
	}
}
