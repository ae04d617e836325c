/*
 * Binds a list of action-log items to news-feed rows. Each row shows the acting user's picture, a
 * relative time and a sentence whose names are clickable and bold, built from two lookup maps of
 * user and event details. getView reuses a per-row holder, loads the picture through the shared
 * image loader and reads the sentence from a position-indexed cache, starting a background loader
 * on a miss. The loader builds the sentence under mLock, caches it and sets it on the row only if
 * the row still shows the same item. addAll and clear change the list and maps under mLock; clear
 * also empties the cache.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.endpoints.actionlogendpoint.model.ActionLog;
import com.sydeto.endpoints.actionlogendpoint.model.JsonMap;
import com.sydeto.helpers.TypefaceHelper;
import com.sydeto.helpers.TypefaceHelper.Kind;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.widgets.CustomTypefaceSpan;
import com.sydeto.widgets.NewsFeedClickableSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each user id, followee id and event id that a row uses must have an entry in the matching info
 * map, because the lookups cast the value to a list and index it without checking.
 */
public class NewsFeedAdapter extends ArrayAdapter<ActionLog> {

	/* Indexes into the user and event info lists */
	private static final int USER_INFO_NAME_INDEX = 0;
	private static final int USER_INFO_IMAGE_URL_INDEX = 1;
	private static final int EVENT_INFO_NAME_INDEX = 0;

	private static final long MINUTE_MILLIS = 60000L;
	private static final long HOUR_MILLIS = 3600000L;
	private static final long DAY_MILLIS = 86400000L;

	private int mLayoutResourceId;
	private List<ActionLog> mNews = null;
	/**
	 * Maps a user id to a list whose element 0 is the display name and element 1 the picture URL;
	 * it must be non-null because addAll and clear use it directly.
	 */
	private JsonMap mUsersInfos = null;
	/**
	 * Maps an event id to a list whose element 0 is the event name; it must also be non-null for
	 * addAll and clear.
	 */
	private JsonMap mEventsInfos = null;
	private DisplayImageOptions mImageOptions;
	/**
	 * Built row sentences indexed by list position. An entry stays valid only while positions keep
	 * their items, which holds for appends in addAll and is reset by clear. Guarded by the
	 * adapter's own monitor, not mLock.
	 */
	private List<SpannableStringBuilder> cachedNewsFeedRows = new ArrayList<SpannableStringBuilder>();

	/**
	 * Guards mNews and both info maps between the UI thread and the background loader. Where both
	 * locks are needed, mLock is taken before the adapter's monitor, in clear as in the loader.
	 */
	private final Object mLock = new Object();

	/**
	 * Each constant's type number equals its declaration order, 0 to 8, so getItemViewType stays
	 * inside the 0 to getViewTypeCount()-1 range that ListView requires; a new constant needs the
	 * next number.
	 */
	private enum ACTION_TYPE {
		CREATED_USER(0), JOINED_EVENT(1), LEFT_EVENT(2), CREATED_EVENT(3), UPDATED_EVENT(
				4), DELETED_EVENT(5), UPLOADED_BLOB(6), POSTED_ON_WALL(7), FOLLOWED_USER(8);

		private final int type;

		ACTION_TYPE(int type) {
			this.type = type;
		}

		public final int getType() {
			return type;
		}
	};

	/**
	 * Implemented by the hosting activity to load more items. getView calls it whenever the
	 * second-to-last row is bound, so it can fire again when that row is rebound after scrolling;
	 * with a single item it never fires.
	 */
	public interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	/**
	 * Keeps a row's three child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class NewsFeedHolder {
		public ImageView userPic;
		public TextView action;
		public TextView actionTime;
	}

	/**
	 * Keeps the given list and maps by reference, so later addAll and clear change the caller's
	 * objects.
	 */
	public NewsFeedAdapter(Activity context, int layoutResourceId,
			List<ActionLog> news, JsonMap userInfos, JsonMap eventInfos) {
		super(context, layoutResourceId, news);
		this.mLayoutResourceId = layoutResourceId;
		this.mNews = news;
		this.mUsersInfos = userInfos;
		this.mEventsInfos = eventInfos;
		// Pictures are cached on disc but not in memory and decoded as RGB_565, two bytes per
		// pixel. The empty-user drawable covers both a missing URL and a failed load.
		mImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ic_empty_user)
				.showImageOnLoading(R.drawable.ic_loading_pic)
				.showImageOnFail(R.drawable.ic_empty_user)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Returns the live backing list, not a copy; changes made through it skip mLock and the change
	 * notification.
	 */
	public List<ActionLog> getList() {
		return mNews;
	}

	/**
	 * Appends items and merges their user and event details. The cache needs no change, because
	 * existing positions keep their items.
	 */
	public void addAll(List<ActionLog> collection, JsonMap usersInfosCollection,
			JsonMap eventsInfosCollection) {
		synchronized (mLock) {
			mNews.addAll(collection);
			// A null map means no new details, so items added here must already have entries in
			// the existing maps.
			if (usersInfosCollection != null)
				mUsersInfos.putAll(usersInfosCollection);
			if (eventsInfosCollection != null)
				mEventsInfos.putAll(eventsInfosCollection);
		}
		// Called after mLock is released, so list view callbacks run without it held.
		notifyDataSetChanged();
	}

	/**
	 * Empties items, details and the row cache together, since cached rows are indexed by position
	 * and would point at the wrong items once new data arrives.
	 */
	@Override
	public void clear() {
		synchronized (mLock) {
			mNews.clear();
			mUsersInfos.clear();
			mEventsInfos.clear();
			// Takes the adapter's monitor inside mLock, the same order the loader uses when it
			// caches a row, and strips spans before dropping the builders.
			synchronized (this) {
				clearSpansFromCachedNewsFeedRows();
				cachedNewsFeedRows.clear();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNews.size();
	}

	@Override
	public ActionLog getItem(int position) {
		return mNews.get(position);
	}

	public int getItemPosition(ActionLog item) {
		return mNews.indexOf(item);
	}

	/**
	 * Converts the item's action-type string with Enum.valueOf, so the string must match a
	 * constant name exactly, including case. Any other value throws IllegalArgumentException, and
	 * null throws NullPointerException.
	 */
	@Override
	public int getItemViewType(int position) {
		return ACTION_TYPE.valueOf(mNews.get(position).getActiontype())
				.getType();
	}

	/**
	 * Nine types, one per constant; ListView keeps a separate pool of recycled rows for each.
	 */
	@Override
	public int getViewTypeCount() {
		return ACTION_TYPE.values().length;
	}

	/**
	 * Binds one row: holder lookup, item tag, sentence from the cache or the background loader,
	 * relative time, and picture with its click listener.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Before load "n" resources and binding them, try to make some "n-2"
		// loadings. Optimize the list view.
		if (position == getCount() - 2
				&& getContext() instanceof OnLastItemVisibleListener) {
			((OnLastItemVisibleListener) getContext()).onLastItemVisible();
		}
		
		View row = convertView;

		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

		// Recycle
		NewsFeedHolder holder;
		if (row == null) {
			row = inflater.inflate(mLayoutResourceId, parent, false);
			holder = new NewsFeedHolder();
			holder.userPic = (ImageView) row
					.findViewById(R.id.news_feed_row_user_image);
			holder.action = (TextView) row
					.findViewById(R.id.news_feed_row_action);
			holder.actionTime = (TextView) row
					.findViewById(R.id.news_feed_row_action_time);
			row.setTag(holder);
		} else {
			holder = (NewsFeedHolder) row.getTag();
		}

		final ActionLog newsItem = mNews.get(position);
		// The tag records which item this row now shows. The loader compares it by identity before
		// writing text, since a recycled row may have moved on to another item.
		holder.action.setTag(newsItem);

		// Null when the position has no cache entry yet or lies past the cache's end.
		SpannableStringBuilder ssbNewsItem = getCachedNewsFeedRow(position);
		if (ssbNewsItem != null) {
			holder.action.setText(ssbNewsItem, TextView.BufferType.SPANNABLE);
			holder.action.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			// On a miss the loader sets the text later on the UI thread; until then this text view
			// is left unchanged.
			EventsFinderApplication.executeAsyncTask(new NewsFeedItemLoader(
					holder), position);
		}

		// The gap is measured from the device clock at bind time, so the caption is only refreshed
		// when the row is bound again.
		holder.actionTime.setText(getTimeGapString(System.currentTimeMillis(),
				newsItem.getTimestamp().getValue()));

		ImageAware imageAware = new ImageViewAware(holder.userPic, false);
		// The picture URL is element 1 of the user's details. The loading drawable shows first,
		// and the empty-user drawable if the URL is empty or the load fails.
		ImageLoader.getInstance().displayImage(
				(String) ((List) mUsersInfos.get(newsItem.getUserid())).get(
						USER_INFO_IMAGE_URL_INDEX), imageAware, mImageOptions);

		// A new listener is set on each bind, so a recycled picture view opens the profile of the
		// item it now shows.
		holder.userPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.launchUserProfileActivity((Activity) getContext(),
						v, newsItem.getUserid());
			}
		});

		return row;
	}

	/**
	 * Position-indexed read that turns an out-of-range index into null instead of an exception.
	 */
	private synchronized SpannableStringBuilder getCachedNewsFeedRow(
			int position) {
		SpannableStringBuilder builder = null;
		try {
			builder = cachedNewsFeedRows.get(position);
		} catch (IndexOutOfBoundsException ioobe) {
		}
		return builder;
	}

	/**
	 * Replaces an existing entry, or else inserts at the position. Insertion only works when the
	 * position equals the current size, so a row built ahead of earlier ones is dropped by the
	 * swallowed exception and rebuilt on its next bind. Example: with 3 cached rows, position 3 is
	 * appended but position 5 is not cached.
	 */
	private synchronized void setCachedNewsFeedRow(int position,
			SpannableStringBuilder ssb) {
		try {
			if (getCachedNewsFeedRow(position) != null)
				cachedNewsFeedRows.set(position, ssb);
			else
				cachedNewsFeedRows.add(position, ssb);
		} catch (IndexOutOfBoundsException ioobe) {
		}
	}

	/**
	 * Shifts every later cached row down one index; an out-of-range position is ignored.
	 */
	public synchronized void removeCachedNewsFeedRow(int position) {
		try {
			cachedNewsFeedRows.remove(position);
		} catch (IndexOutOfBoundsException ioobe) {
		}
	}

	/**
	 * Must run first, on an empty builder, because the span range starts at 0. This name keeps its
	 * ordinary spaces, unlike the names appended later.
	 */
	private void setSpannableUserName(SpannableStringBuilder ssbNewsItem,
			final ActionLog newsItem) {
		String userName = (String) ((List) mUsersInfos.get(newsItem.getUserid())).get(
				USER_INFO_NAME_INDEX);

		ssbNewsItem.append(userName);
		NewsFeedClickableSpan urlSpan = new NewsFeedClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityUtils.launchUserProfileActivity(
						(Activity) NewsFeedAdapter.this.getContext(), widget,
						newsItem.getUserid());
			}
		};
		// The clickable span and the bold span cover the same range; for example, the name Ann
		// gives 0 to 3.
		ssbNewsItem.setSpan(urlSpan, 0, userName.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbNewsItem
				.setSpan(
						new CustomTypefaceSpan(TypefaceHelper.getTypeface(
								getContext(), Kind.bold)), 0,
						userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Picks the unit by the first threshold the gap falls under: minute, hour, day, 14 days, 30
	 * days, 365 days; each count is truncated. Example: a 20-day gap is past 14 days but under 30,
	 * so it shows 20 / 7 = 2 weeks, and a 90-day gap shows 90 / 30 = 3 months. A future timestamp
	 * gives a negative gap and so the just-now caption.
	 */
	private String getTimeGapString(long currentTime, long pastTime) {
		return currentTime - pastTime < MINUTE_MILLIS ? getContext().getString(
				R.string.news_feed_just_now_caption)
				: currentTime - pastTime < HOUR_MILLIS ? String.format(
						getContext().getString(
								R.string.news_feed_minutes_ago_caption),
						TimeUnit.MILLISECONDS.toMinutes(currentTime - pastTime))
						: currentTime - pastTime < DAY_MILLIS ? String
								.format(getContext()
										.getString(
												R.string.news_feed_hours_ago_caption),
										TimeUnit.MILLISECONDS
												.toHours(currentTime
														- pastTime))
								: currentTime - pastTime < (DAY_MILLIS * 14) ? String
										.format(getContext()
												.getString(
														R.string.news_feed_days_ago_caption),
												TimeUnit.MILLISECONDS
														.toDays(currentTime
																- pastTime))
										: currentTime - pastTime < (DAY_MILLIS * 30) ? String
												.format(getContext()
														.getString(
																R.string.news_feed_weeks_ago_caption),
														(TimeUnit.MILLISECONDS
																.toDays(currentTime
																		- pastTime) / 7))
												: currentTime - pastTime < (DAY_MILLIS * 365) ? String
														.format(getContext()
																.getString(
																		R.string.news_feed_months_ago_caption),
																(TimeUnit.MILLISECONDS
																		.toDays(currentTime
																				- pastTime) / 30))
														: String.format(
																getContext()
																		.getString(
																				R.string.news_feed_years_ago_caption),
																(TimeUnit.MILLISECONDS
																		.toDays(currentTime
																				- pastTime) / 365));
	}

	/**
	 * Appends the action text and then the event name; only the name is clickable and bold, and it
	 * opens the event screen.
	 */
	private void setSpannableEventAction(SpannableStringBuilder ssbNewsItem,
			final ActionLog newsItem, String actionText) {
		ssbNewsItem.append(actionText);
		// Start offset of the event name. Example: Ann plus an 8-character action text gives 11,
		// so a 10-character name spans 11 to 21.
		int actionLength = ssbNewsItem.length();

		// Replace with non-breaking spaces, or the formatting of event names
		// made only by spaces will be broken
		String eventName = ((String) ((List) mEventsInfos.get(newsItem.getEventid()))
				.get(EVENT_INFO_NAME_INDEX)).replace(" ", "\u00A0");
		ssbNewsItem.append(eventName);
		NewsFeedClickableSpan urlSpan = new NewsFeedClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityUtils.launchEventViewActivity(
						(Activity) NewsFeedAdapter.this.getContext(), widget,
						newsItem.getEventid());
			}
		};
		ssbNewsItem.setSpan(urlSpan, actionLength, actionLength
				+ eventName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbNewsItem
				.setSpan(
						new CustomTypefaceSpan(TypefaceHelper.getTypeface(
								getContext(), Kind.bold)), actionLength,
						actionLength + eventName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private void setSpannableUserAction(SpannableStringBuilder ssbNewsItem,
			final ActionLog newsItem, String actionText) {
		ssbNewsItem.append(actionText);
		// Without a followee id only the action text is added; with one, the followee's name
		// follows as a link to their profile.
		if (newsItem.getFolloweeid() != null) {
			int actionLength = ssbNewsItem.length();
			// Replace with non-breaking spaces, or the formatting of follower
			// names made only by spaces will be broken
			String userName = ((String) ((List) mUsersInfos.get(newsItem.getFolloweeid())).get(
					USER_INFO_NAME_INDEX)).replace(" ", "\u00A0");
			ssbNewsItem.append(userName);
			NewsFeedClickableSpan urlSpan = new NewsFeedClickableSpan() {
				@Override
				public void onClick(View widget) {
					ActivityUtils.launchUserProfileActivity(
							(Activity) NewsFeedAdapter.this.getContext(),
							widget, newsItem.getFolloweeid());
				}
			};
			ssbNewsItem.setSpan(urlSpan, actionLength, actionLength
					+ userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbNewsItem
					.setSpan(
							new CustomTypefaceSpan(TypefaceHelper.getTypeface(
									getContext(), Kind.bold)), actionLength,
							actionLength + userName.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Appends action text, a linked picture caption, suffix text, then a linked event name. The
	 * caption opens the image pager at index 0 of a one-item list holding this item's image URL,
	 * uploader details and timestamp.
	 */
	private void setSpannableBlobAction(SpannableStringBuilder ssbNewsItem,
			final ActionLog newsItem, String actionText,
			String actionSuffixText) {
		ssbNewsItem.append(actionText);

		int actionLength = ssbNewsItem.length();
		ssbNewsItem
				.append(getContext().getString(
						R.string.news_feed_item_picture_caption));
		NewsFeedClickableSpan urlSpan = new NewsFeedClickableSpan() {
			@Override
			public void onClick(View widget) {
				ArrayList<BlobParcelable> itemPicBlob = new ArrayList<BlobParcelable>(
						Arrays.asList(new BlobParcelable(newsItem.getImageurl(),
								newsItem.getUserid(),
								(String) ((List) mUsersInfos.get(newsItem.getUserid())).get(
										USER_INFO_NAME_INDEX),
								(String) ((List) mUsersInfos.get(newsItem.getUserid())).get(
										USER_INFO_IMAGE_URL_INDEX), newsItem
										.getTimestamp().getValue())));
				ActivityUtils.launchImagePagerActivity(getContext(),
						itemPicBlob, 0, true);
			}
		};
		ssbNewsItem
				.setSpan(
						urlSpan,
						actionLength,
						actionLength
								+ getContext()
										.getString(
												R.string.news_feed_item_picture_caption)
										.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbNewsItem
				.setSpan(
						new CustomTypefaceSpan(TypefaceHelper.getTypeface(
								getContext(), Kind.bold)),
						actionLength,
						actionLength
								+ getContext()
										.getString(
												R.string.news_feed_item_picture_caption)
										.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssbNewsItem.append(actionSuffixText);

		// Recomputed after the suffix, so the event-name spans start past it.
		actionLength = ssbNewsItem.length();

		// Replace with non-breaking spaces, or the formatting of event names
		// made only by spaces will be broken
		String eventName = ((String) ((List) mEventsInfos.get(newsItem.getEventid()))
				.get(EVENT_INFO_NAME_INDEX)).replace(" ", "\u00A0");
		ssbNewsItem.append(eventName);
		NewsFeedClickableSpan urlSpan1 = new NewsFeedClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityUtils.launchEventViewActivity(
						(Activity) NewsFeedAdapter.this.getContext(), widget,
						newsItem.getEventid());
			}
		};
		ssbNewsItem.setSpan(urlSpan1, actionLength, actionLength
				+ eventName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbNewsItem
				.setSpan(
						new CustomTypefaceSpan(TypefaceHelper.getTypeface(
								getContext(), Kind.bold)), actionLength,
						actionLength + eventName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Same layout as the picture sentence, but the caption opens the event's message board at this
	 * item's post, so the item needs a post key when the caption is clicked.
	 */
	private void setSpannableEventPostAction(
			SpannableStringBuilder ssbNewsItem, final ActionLog newsItem,
			String actionText, String actionSuffixText) {
		ssbNewsItem.append(actionText);

		int actionLength = ssbNewsItem.length();
		ssbNewsItem.append(getContext().getString(
				R.string.news_feed_item_event_post_caption));
		NewsFeedClickableSpan urlSpan = new NewsFeedClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityUtils
						.launchEventMessageBoardActivity(
								(Activity) NewsFeedAdapter.this.getContext(),
								widget, newsItem.getEventid(),
								newsItem.getUserid(), newsItem.getPostkey()
										.getId());
			}
		};
		ssbNewsItem
				.setSpan(
						urlSpan,
						actionLength,
						actionLength
								+ getContext()
										.getString(
												R.string.news_feed_item_event_post_caption)
										.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbNewsItem
				.setSpan(
						new CustomTypefaceSpan(TypefaceHelper.getTypeface(
								getContext(), Kind.bold)),
						actionLength,
						actionLength
								+ getContext()
										.getString(
												R.string.news_feed_item_event_post_caption)
										.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ssbNewsItem.append(actionSuffixText);

		actionLength = ssbNewsItem.length();

		// Replace with non-breaking spaces, or the formatting of event names
		// made only by spaces will be broken
		String eventName = ((String) ((List) mEventsInfos.get(newsItem.getEventid()))
				.get(EVENT_INFO_NAME_INDEX)).replace(" ", "\u00A0");
		ssbNewsItem.append(eventName);
		NewsFeedClickableSpan urlSpan1 = new NewsFeedClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityUtils.launchEventViewActivity(
						(Activity) NewsFeedAdapter.this.getContext(), widget,
						newsItem.getEventid());
			}
		};
		ssbNewsItem.setSpan(urlSpan1, actionLength, actionLength
				+ eventName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbNewsItem
				.setSpan(
						new CustomTypefaceSpan(TypefaceHelper.getTypeface(
								getContext(), Kind.bold)), actionLength,
						actionLength + eventName.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Removes every CharacterStyle span from each cached builder. Its only caller is clear, which
	 * holds the adapter's monitor.
	 */
	private void clearSpansFromCachedNewsFeedRows() {
		for (int i = 0; i < cachedNewsFeedRows.size(); i++) {
			SpannableStringBuilder ssb = cachedNewsFeedRows.get(i);
			CharacterStyle[] spans = ssb.getSpans(0, ssb.length(), CharacterStyle.class);
			for (int j = 0; j < spans.length; j++) {
				ssb.removeSpan(spans[j]);
			}
		}
	}

	/**
	 * Builds one row's sentence off the UI thread, then sets it on the row that requested it.
	 */
	private class NewsFeedItemLoader extends
			AsyncTask<Integer, Void, SpannableStringBuilder> {

		/**
		 * Held weakly so a pending task does not keep a discarded row's views alive.
		 */
		private WeakReference<NewsFeedHolder> mHolder;
		/**
		 * Set in doInBackground and read in onPostExecute to check that the row still shows this
		 * item.
		 */
		private ActionLog newsItem;

		public NewsFeedItemLoader(NewsFeedHolder holder) {
			mHolder = new WeakReference<NewsFeedHolder>(holder);
		}

		/**
		 * Runs off the main thread and reads mNews and the info maps under mLock, so the UI thread
		 * cannot change those collections while a row is built.
		 */
		@Override
		protected SpannableStringBuilder doInBackground(Integer... params) {
			synchronized (mLock) {
			final int position = params[0];
			// The list may have shrunk, for example through clear, between the request and this
			// run; returning null makes onPostExecute skip the row.
			if (position >= mNews.size())
				return null;
			newsItem = mNews.get(position);

			final SpannableStringBuilder ssbNewsItem = new SpannableStringBuilder();
			// The user name goes first on the new builder, so every later helper appends after it.
			setSpannableUserName(ssbNewsItem, newsItem);

			// Each branch picks the action strings and the helper that shapes the rest of the
			// sentence; an unmatched type leaves only the user name.
			if (getItemViewType(position) == ACTION_TYPE.CREATED_USER.getType()) {
				setSpannableUserAction(ssbNewsItem, newsItem, String.format(
						getContext().getString(
								R.string.news_feed_create_user_action),
						getContext().getString(R.string.app_name)));
			} else if (getItemViewType(position) == ACTION_TYPE.JOINED_EVENT
					.getType()) {
				setSpannableEventAction(ssbNewsItem, newsItem, getContext()
						.getString(R.string.news_feed_join_event_action));
			} else if (getItemViewType(position) == ACTION_TYPE.LEFT_EVENT
					.getType()) {
				setSpannableEventAction(ssbNewsItem, newsItem, getContext()
						.getString(R.string.news_feed_leave_event_action));
			} else if (getItemViewType(position) == ACTION_TYPE.CREATED_EVENT
					.getType()) {
				setSpannableEventAction(ssbNewsItem, newsItem, getContext()
						.getString(R.string.news_feed_create_event_action));
			} else if (getItemViewType(position) == ACTION_TYPE.UPDATED_EVENT
					.getType()) {
				setSpannableEventAction(ssbNewsItem, newsItem, getContext()
						.getString(R.string.news_feed_update_event_action));
			} else if (getItemViewType(position) == ACTION_TYPE.DELETED_EVENT
					.getType()) {
				setSpannableEventAction(ssbNewsItem, newsItem, getContext()
						.getString(R.string.news_feed_delete_event_action));
			} else if (getItemViewType(position) == ACTION_TYPE.UPLOADED_BLOB
					.getType()) {
				setSpannableBlobAction(ssbNewsItem, newsItem,
						getContext().getString(
								R.string.news_feed_upload_blob_action),
						getContext().getString(
								R.string.news_feed_blob_action_suffix));
			} else if (getItemViewType(position) == ACTION_TYPE.POSTED_ON_WALL
					.getType()) {
				setSpannableEventPostAction(ssbNewsItem, newsItem,
						getContext().getString(
								R.string.news_feed_upload_blob_action),
						getContext().getString(
								R.string.news_feed_blob_action_suffix));
			} else if (getItemViewType(position) == ACTION_TYPE.FOLLOWED_USER
					.getType()) {
				setSpannableUserAction(ssbNewsItem, newsItem, getContext()
						.getString(R.string.news_feed_follow_user_action));
			}

			// Cached before returning, so later binds of this position skip the loader.
			setCachedNewsFeedRow(position, ssbNewsItem);
			return ssbNewsItem;
			}
		}

		@Override
		protected void onPostExecute(SpannableStringBuilder ssbNewsItem) {
			final NewsFeedHolder holder = mHolder.get();
			// The identity check stops a result for an old item from overwriting a recycled row
			// that now shows another item.
			if (holder != null && ssbNewsItem != null
					&& holder.action.getTag() == newsItem) {
				holder.action.setText(ssbNewsItem,
						TextView.BufferType.SPANNABLE);
				holder.action
						.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
}
