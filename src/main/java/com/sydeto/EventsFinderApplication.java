/*
 * Application subclass that owns two image pipelines: the process-wide Universal Image Loader
 * singleton, set up by initializeImageLoader, and an ImageResizer built lazily on first request;
 * onLowMemory clears both. Static helpers fetch user and category data from the server through
 * GAEManager, store it in shared preferences, and read those preferences back with defaults.
 * cacheUserData needs an active account. It registers for cloud messaging when no registration id
 * is stored, optionally imports Facebook events, then stores settings and private events before
 * requesting a calendar sync.
 */
package com.sydeto;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sydeto.endpoints.categoryendpoint.model.Category;
import com.sydeto.endpoints.userendpoint.model.UserDataWrapper;
import com.sydeto.endpoints.userendpoint.model.UserSettings;
import com.sydeto.helpers.EventsCacheHelper;
import com.sydeto.server.GAEManager;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.CalendarUtils;
import com.sydeto.utils.FacebookUtils;
import com.sydeto.utils.GCMUtils;
import com.sydeto.utils.SharedPreferencesWrapper;
import com.sydeto.utils.layout.ImageCache;
import com.sydeto.utils.layout.ImageResizer;
import com.sydeto.utils.layout.LayoutUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Define the application context so it will be visible while application work
 */
public class EventsFinderApplication extends Application {

	// Properties
	private ImageResizer mImageResizer;

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// The loader caches are cleared only once it has been initialized.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
		
		// This does nothing until getImageResizer has created the resizer.
		clearImagesCache();
	}

	/**
	 * Does nothing if the loader is already initialized, so the first caller's configuration wins.
	 * Memory and disc caches hold images sized up to the screen width and height. The memory cache
	 * evicts least-recently-used entries beyond 5 * 1024 * 1024 = 5,242,880 bytes, while the disc
	 * cache in the app cache directory has no limit. Five download threads run one step below
	 * normal priority and take tasks in FIFO order.
	 */
	public static void initializeImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			int[] screenSize = LayoutUtils.getScreenSize(context);
			File cacheDir = StorageUtils.getCacheDirectory(context);
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).memoryCacheExtraOptions(screenSize[0], screenSize[1])
					.discCacheExtraOptions(screenSize[0], screenSize[1], Bitmap.CompressFormat.PNG, 75, null)
					.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 1)
					.tasksProcessingOrder(QueueProcessingType.FIFO)
					.memoryCache(new LRULimitedMemoryCache(5 * 1024 * 1024))
					.discCache(new UnlimitedDiscCache(cacheDir))
					.imageDownloader(new BaseImageDownloader(context))
					.imageDecoder(new BaseImageDecoder(false))
					.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
					.build();
			ImageLoader.getInstance().init(config);
		}
	}
	
	/**
	 * Only the first call's activity is used, to attach the cache to its fragment manager; later
	 * calls return the same resizer and ignore their argument.
	 */
	public ImageResizer getImageResizer(FragmentActivity activity){
	    if (mImageResizer == null) {
			initializeImagesCache(activity);
		}
	    return mImageResizer;
	}

	/**
	 * Each call replaces any existing resizer, so calling it directly discards the previous
	 * instance and its cache link. While an image loads, a transparent placeholder is shown.
	 */
	public void initializeImagesCache(FragmentActivity activity){
		
        final ImageCache.ImageCacheParams cacheParms =
                new ImageCache.ImageCacheParams(this, "icons");
        cacheParms.setMemCacheSizePercent(0.15f); // Set memory cache to 15% of app memory
        
        mImageResizer = new ImageResizer(this, Integer.MAX_VALUE, Integer.MAX_VALUE);
        mImageResizer.setLoadingImage(android.R.color.transparent);
        mImageResizer.addImageCache(activity.getSupportFragmentManager(), cacheParms);
	}
	
	public void clearImagesCache(){
		if(mImageResizer !=null){
	        mImageResizer.clearCache();
		}
	}
	
	/**
	 * Locking on the singleton keeps two callers from both clearing and destroying it at once.
	 * Clearing the disc cache deletes the downloaded files as well.
	 */
	public static void terminateImageLoader() {
		synchronized (ImageLoader.getInstance()) {
			if (ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().destroy();
			}
		}
	}

	/**
	 * Registration runs only when no registration id is stored. The messaging instance is closed
	 * whether or not registration worked. A failure throws IOException before any user data is
	 * fetched or stored.
	 */
	public static void cacheUserData(Context context, boolean importEvenstFromFacebook) throws IOException{
		String accountName = AccountsUtils.getActiveAccount(context, Common.ACCOUNT_TYPE).name;
		
		String registrationId = GCMUtils.getRegistrationId(context);
		if (registrationId == null) {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			boolean isUserRegistered = GAEManager.registerUser(context, gcm, accountName);
			gcm.close();
			if (!isUserRegistered) {
				throw new IOException("Could not register user to GoogleCloudMessaging.");
			}
		}
		
		if(importEvenstFromFacebook){
			FacebookUtils.importUserEvents(context);
		}
		
		UserDataWrapper userData = GAEManager.getUserData(context, accountName);
		SharedPreferences sharedPreferences = SharedPreferencesWrapper.getDefaultSharedPreferences(context);
		UserSettings userSettings = userData.getSettings();
		// When the server sends no settings, the preference values from earlier runs are left in
		// place.
		if(userSettings!=null){
			SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, "preferred_event_categories", userSettings.getCategories());
			SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, "show_followees", userSettings.getIsShowFollowees());
			SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, "enable_users_chat", userSettings.getChatEnabled());
			SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, "enable_follow", userSettings.getFollowEnabled());
			SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, "enable_event_update_notification", userSettings.getEvensUpdateNotificationEnabled());
			SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, "distance_units_type", userSettings.getDistanceUnitsType());
		}	
		// Private events are cached even when settings are absent.
		EventsCacheHelper.getInstance().setCachedPrivateEvents(context,userData.getPrivateEvents());
		
		if(CalendarUtils.isCalendarSyncable(context)){
			syncEventsCalendar(context);
		}
	}
	
	public static void cacheAppData(Context context) throws IOException{
		List<Category> categoriesObjs = GAEManager.getAllCategories(context);
		
		// Example: categories "Music" and "Sports" build "Music,Sports,". The trailing comma at
		// index 12 is then cut to give "Music,Sports". An empty list stores "".
		StringBuilder categories = new StringBuilder();
		for(Category categoryObj:categoriesObjs){
			categories.append(categoryObj.getCategoryname()).append(Common.COMMA_DELIMETER);
		}
		// Drop the trailing delimiter, if any categories were appended
		int lastDelimiterIndex = categories.lastIndexOf(Common.COMMA_DELIMETER);
		if(lastDelimiterIndex >= 0){
			categories.replace(lastDelimiterIndex, categories.length(), "");
		}
		
		SharedPreferences sharedPreferences = SharedPreferencesWrapper.getDefaultSharedPreferences(context);
		SharedPreferencesWrapper.storeValueInSharedPreferences(sharedPreferences, "all_event_categories", categories.toString());
	}

	public static boolean isChatMessagesEnable(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true when the key was never written.
		return SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(sharedPreferences, "enable_users_chat", true);
	}
	
	public static String getNewMessageRingtone(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String ringtone = SharedPreferencesWrapper.getStringValueFromSharedPreferences(sharedPreferences, "new_message_notification_ringtone");
		// An unset ringtone falls back to the system default notification sound URI as a string.
		if(ringtone == null){
			ringtone = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
		}
		return ringtone;
	}
	
	public static boolean isEventsNotify(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true when the key was never written.
		return SharedPreferencesWrapper.getBooleanValueFromSharedPreferences(sharedPreferences, "enable_event_update_notification", true);
	}
	
	public static String getEventUpdateRingtone(Context context){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String ringtone = SharedPreferencesWrapper.getStringValueFromSharedPreferences(sharedPreferences, "event_update_notification_ringtone");
		// Uses the same default-sound fallback as the new-message ringtone.
		if(ringtone == null){
			ringtone = Settings.System.DEFAULT_NOTIFICATION_URI.toString();
		}
		return ringtone;
	}
	
	public static boolean isMetric(Context context){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String distanceMeasurementUnit = SharedPreferencesWrapper.getStringValueFromSharedPreferences(sharedPreferences, "distance_units_type");
		// Only the exact, case-sensitive value "Miles" means imperial; a missing or any other
		// value counts as metric.
		return !"Miles".equals(distanceMeasurementUnit);
	}
	
	public static String getAllEventCategories(Context context){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String categories = SharedPreferencesWrapper.getStringValueFromSharedPreferences(sharedPreferences, "all_event_categories");
		// Returns the comma-joined names that cacheAppData stored.
		return categories;
	}
	
	public static String getPreferedEventCategories(Context context){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns the preferred categories that cacheUserData copied from the server settings.
		String categories = SharedPreferencesWrapper.getStringValueFromSharedPreferences(sharedPreferences, "preferred_event_categories");
		return categories;
	}
	
	@TargetApi(11)
	public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
	    // From API 11 on, plain execute runs tasks one after another, so the thread-pool executor
	    // is chosen to let tasks run in parallel. Older versions run tasks in parallel anyway and
	    // get the same params array.
	    if (Build.VERSION.SDK_INT >= 11) 
	        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	    else // Compatible because all params are passed in array 
	        asyncTask.execute(params);
	}
	
	public static String getAppDeepLink(Context context){
		// The two resource strings are joined as they stand, with no separator added.
		return new StringBuilder(context.getString(R.string.google_app_engine_url)).append(context.getString(R.string.shared_url_extension)).toString();
	}
	
	@TargetApi(14)
	public static void syncEventsCalendar(Context context){
		Bundle settings = new Bundle();
		settings.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL,true);
		settings.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED,true);
		ContentResolver.requestSync(AccountsUtils.getActiveAccount(context, Common.ACCOUNT_TYPE), CalendarContract.AUTHORITY, settings);
	}
}
