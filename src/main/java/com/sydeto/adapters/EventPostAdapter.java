/*
 * Shows wall posts as list rows. A row has either the poster's picture and name or, when no user
 * infos are held, the event's name, followed by the post text and a relative-time caption. Names
 * come from two JsonMaps keyed by user id and by event id; their values are lists where index 0 is
 * the name and, for users, index 1 is the picture URL. The styled name line is built once per
 * position and kept in cachedPostRows, which tracks mPosts by index: add, remove and clear change
 * both lists, while addAll adds only posts and leaves the cache to fill as rows are bound. The
 * signed-in user's own posts get a delete button that opens a confirmation dialog.
 */
package com.sydeto.adapters;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.sydeto.R;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.endpoints.wallpostendpoint.model.JsonMap;
import com.sydeto.endpoints.wallpostendpoint.model.WallPost;
import com.sydeto.helpers.TypefaceHelper;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.CircleBitmapDisplayer;
import com.sydeto.utils.layout.LayoutUtils;
import com.sydeto.widgets.CustomTypefaceSpan;
import com.sydeto.widgets.EventPostClickableSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EventPostAdapter extends ArrayAdapter <WallPost> {
	
	private int mLayoutResourceId;
	
	private List<WallPost> mPosts = null;
	
	/**
	 * Maps a user id to a list holding the display name at USER_INFO_NAME_INDEX and the picture
	 * URL at USER_INFO_IMAGE_URL_INDEX. An empty map switches every row to event-name mode.
	 */
	private JsonMap /*<String, List<String>>*/ mUsersInfos = null;
	
	/**
	 * Maps an event id to a list holding the event name at EVENT_INFO_NAME_INDEX.
	 */
	private JsonMap /*<String, List<String>>*/ mEventsInfos = null;
	
	/**
	 * One styled name line per position, matching mPosts by index. An empty builder means the line
	 * is not built yet, and getView rebuilds it.
	 */
	private List<SpannableStringBuilder> cachedPostRows = new ArrayList<SpannableStringBuilder>();

	/**
	 * Kept as a field so getView can also draw the fallback picture through it directly, not only
	 * through mImageOptions.
	 */
	private CircleBitmapDisplayer mCircleDisplayer;
	
	/**
	 * Memory caching is off and disc caching is on. An empty URI or a failed load falls back to
	 * the empty-user drawable, and mCircleDisplayer draws the result.
	 */
	private DisplayImageOptions mImageOptions;

	private String mLoggedInUserId;
	
    // cache locks for thread-safe access
    private final Object mLock = new Object();
    
    private static final String SPACE_CHAR = " ";
    
    public static final int USER_INFO_NAME_INDEX = 0; 
    public static final int USER_INFO_IMAGE_URL_INDEX = 1; 	
    
    private static final int EVENT_INFO_NAME_INDEX = 0; 
    
	public EventPostAdapter(Context context, int layoutResourceId, List<WallPost> posts, JsonMap /*<String, List<String>>*/ usersInfos,
														JsonMap /*<String, List<String>>*/ eventsInfos) {
		super(context, layoutResourceId, posts);
		mLayoutResourceId = layoutResourceId;
		mPosts = posts;
		mUsersInfos = usersInfos;
		mEventsInfos = eventsInfos;
		// An active account must exist; its name is compared with each post's user id to decide
		// whether the row gets a delete button.
		Account account = AccountsUtils.getActiveAccount(getContext(), "com.sydeto");
		mLoggedInUserId = account.name;
		mCircleDisplayer = new CircleBitmapDisplayer(0.0f, 0);
		mImageOptions = new DisplayImageOptions.Builder().displayer(mCircleDisplayer)
															.resetViewBeforeLoading(true)
															.cacheInMemory(false)
															.cacheOnDisc(true)
															.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
															.showImageForEmptyUri(R.drawable.ic_empty_user)
															.showImageOnFail(R.drawable.ic_empty_user)
															.bitmapConfig(Bitmap.Config.RGB_565)
															.build();		
	}
	
	public List<WallPost> getList() {
		return mPosts;
	}

    /**
     * New posts go to the front, and a placeholder goes to index 0 of the cache too, so cached
     * rows keep the index of their post. For example, with 3 posts the old position 0 becomes 1 in
     * both lists.
     */
    @Override
    public void add(WallPost object) {
        synchronized (mLock) {
            mPosts.add(0, object);
            // empty placeholder row; the spannable is built when the row is displayed in getView
            cachedPostRows.add(0, new SpannableStringBuilder());
        }
        notifyDataSetChanged();
    }
    
	/**
	 * Appends posts at the end and merges the info maps, skipping null ones. The cache is not
	 * extended here; new positions miss it and setCachedPostRow fills them as they are bound.
	 */
	public void addAll(List<WallPost> collection, JsonMap /*<String, List<String>>*/ usersInfosCollection,
												JsonMap /*<String, List<String>>*/ eventsInfos) {
	    synchronized(mLock) {
	        mPosts.addAll(collection);
	        if (usersInfosCollection != null) {
	        	mUsersInfos.putAll(usersInfosCollection);
	        }
	        if (eventsInfos != null) {
	        	mEventsInfos.putAll(eventsInfos);
	        }
	    }
	    notifyDataSetChanged();
	}
	
	/**
	 * Removes the post and its cached row at the same position under one lock, so the two lists
	 * stay aligned.
	 */
	public void remove(int position) {
	    synchronized(mLock) {
	        mPosts.remove(getItem(position));
	        removeCachedPostRow(position);
	    }
        notifyDataSetChanged();
	}	
	
	/**
	 * Spans, which hold the click handlers, are stripped from each cached builder before the cache
	 * list itself is emptied.
	 */
	@Override
	public void clear() {
	    mPosts.clear();
	    mUsersInfos.clear();
	    mEventsInfos.clear();
	    clearSpansFromCachedPostRows();
	    cachedPostRows.clear();
	    notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mPosts.size();
	}

	@Override
	public WallPost getItem(int position) {
		return mPosts.get(position);
	}

	/**
	 * Ids come from each post's key, which hasStableIds relies on, so every post must carry a key.
	 */
	@Override
	public long getItemId(int position) {
		return mPosts.get(position).getPostkey().getId();
	}	
	
	@Override
	public boolean hasStableIds() {
		return true;
	}	
	
	/**
	 * Adds or replaces one user's info list without a refresh. Rows already cached keep their old
	 * name line until their cache entry is cleared.
	 */
	public void addUserInfo(String userId, List<String> userInfos) {
		mUsersInfos.put(userId, userInfos);
	}
	
	/**
	 * Same as addUserInfo, but for event infos.
	 */
	public void addEventsInfos(String eventId, List<String> eventInfos) {
		mEventsInfos.put(eventId, eventInfos);
	}
	
	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		EventPostHolder holder = null;
		
        if(row == null)
        {
            LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
            row = inflater.inflate(mLayoutResourceId, parent, false);
            holder = new EventPostHolder();
            holder.userPic = (ImageView)row.findViewById(R.id.event_post_row_user_image);
            holder.name = (TextView)row.findViewById(R.id.event_post_row_name);
            holder.postText = (TextView)row.findViewById(R.id.event_post_row_text);
            holder.postTime = (TextView)row.findViewById(R.id.event_post_row_time);
            holder.deletePost = (ImageView) row.findViewById(R.id.event_post_row_delete);
            row.setTag(holder);
        }
        else
        {
            holder = (EventPostHolder)row.getTag();
        }
        
        // get post data:
        final WallPost postItem = mPosts.get(position);
        SpannableStringBuilder ssbPostItem = null;
        // The mode is chosen from the whole map, not per post: once any user info is present,
        // every row uses user mode, and each post's user id must then be in the map.
        if (mUsersInfos != null && mUsersInfos.size() > 0) { // user infos are present: show the user name and picture
            // show the user picture
        	holder.userPic.setVisibility(View.VISIBLE);
        	final ImageView picView = holder.userPic;
        	
        	// Posting defers the lookup to the view's message queue. Any failure there, including
        	// a missing user entry or a null URL, ends in the catch, which draws the bundled
        	// empty-user bitmap through the circle displayer.
        	holder.userPic.post(new Runnable() {
				
        		@Override
        		public void run() {
        			try {
        				String imageUrl = (String) ((List<?>) mUsersInfos.get(postItem.getUserid())).get(USER_INFO_IMAGE_URL_INDEX);
        				if (imageUrl == null) {
        					// Sends a null URL to the same fallback as a missing entry.
        					throw new Exception();
        				} else {
        					ImageLoader.getInstance().displayImage(imageUrl, picView, mImageOptions); 
        				}
        			} catch (Exception e) { // empty pic
            			Bitmap emptyPic = LayoutUtils.decodeMutableBitmapFromResourceId(getContext(), R.drawable.ic_empty_user);
            			ImageAware imageAware = new ImageViewAware(picView, false);
            			mCircleDisplayer.display(emptyPic, imageAware, null);
        			}				
        		}
        	});
        	
        	holder.userPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 ActivityUtils.launchUserProfileActivity((Activity)getContext(), v, postItem.getUserid());
				}
			});
        	
            ssbPostItem = getCachedPostRow(position);
            // An empty builder is the placeholder left by add, so it is rebuilt, here and in the
            // event branch below.
            if (ssbPostItem == null || ssbPostItem.length() == 0) {
	            // add the name (user name)
                ssbPostItem = new SpannableStringBuilder();
	            addSpannableUserName(ssbPostItem, postItem);
	            // Stored so later binds of this position reuse the built line instead of creating
	            // new spans.
	            setCachedPostRow(position, ssbPostItem);
            }

            // add the delete icon:
            if (postItem.getUserid().equals(mLoggedInUserId)){
            	// The scale-on-pressed drawable and the listener are set on every bind because the
            	// view may be recycled from another row.
            	holder.deletePost.setVisibility(View.VISIBLE);
            	LayoutUtils.setScaleOnPressedState(getContext(), holder.deletePost, R.drawable.ic_delete_event_post, 0f);
            	holder.deletePost.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// The ListView is reached by climbing four parents from the delete icon,
						// so this depends on the row layout's nesting depth; a different layout
						// makes the cast fail.
						removeEventPost((ListView) v.getParent().getParent().getParent().getParent(), position, EventPostAdapter.this);
					}
            		
            	});
            } else {
            	// A recycled view may have shown an own post, so visibility, drawable and listener
            	// are all cleared.
            	holder.deletePost.setVisibility(View.GONE);
            	holder.deletePost.setImageDrawable(null);
            	holder.deletePost.setOnClickListener(null);
            }
        	
        } else { // no user infos: show the event name
        	// Event mode: each post's event id must be present in mEventsInfos.
        	holder.userPic.setVisibility(View.GONE);
            ssbPostItem = getCachedPostRow(position);
            if (ssbPostItem == null || ssbPostItem.length() == 0) {
                // add the event name:
            	ssbPostItem = new SpannableStringBuilder();
	            addSpannableEventName(ssbPostItem, postItem);
	            setCachedPostRow(position, ssbPostItem);
            }
        }
        // LinkMovementMethod is what lets the clickable span on the name respond to taps.
        holder.name.setText(ssbPostItem, TextView.BufferType.SPANNABLE);
        holder.name.setMovementMethod(LinkMovementMethod.getInstance());            
        
        // add post text
		holder.postText.setText(postItem.getText().getValue());
		
        // add post date/time info
		holder.postTime.setText(getTimeGapString(System.currentTimeMillis(), postItem.getTimestamp().getValue()));
		
        return row;
    }
	
	/**
	 * Returns null instead of throwing for a position past the end of the cache, and getView
	 * treats that like the empty placeholder. It synchronizes on the adapter instance, not on
	 * mLock.
	 */
	private synchronized SpannableStringBuilder getCachedPostRow(int position) {
		SpannableStringBuilder cachedPostRow = null;
		try {
			cachedPostRow = cachedPostRows.get(position);
		} catch (IndexOutOfBoundsException e) {
			// position out of the cached range; treated as not cached
		}
		return cachedPostRow;
	}
	
	/**
	 * Replaces an existing entry or inserts a new one, and insertion only works at the current
	 * end. For example, with 5 cached rows, position 5 is appended, while position 7 throws; that
	 * is ignored, and the row stays uncached and is rebuilt on each bind.
	 */
	private synchronized void setCachedPostRow(int position, SpannableStringBuilder post) {
		try {
			if (getCachedPostRow(position) != null) {
				cachedPostRows.set(position, post);
			} else {
				cachedPostRows.add(position, post);
			}
		} catch (IndexOutOfBoundsException e) {
			// position out of the cached range; ignored
		}
	}

	/**
	 * Shifts later cached rows down one index, mirroring mPosts.remove so positions stay matched.
	 */
	public synchronized void removeCachedPostRow(int position) {
		try {
			cachedPostRows.remove(position);
		} catch (IndexOutOfBoundsException e) {
			// position out of the cached range; ignored
		}
	}	

	/**
	 * Appends the name plus a trailing space, then puts a clickable span and a bold typeface span
	 * over the name only. For example, for a 4-character name both spans cover 0 to 4 and the
	 * space at index 4 stays plain. Tapping the name opens that user's profile.
	 */
	private void addSpannableUserName(SpannableStringBuilder ssbPostItem, final WallPost postItem) {
        String userName = (String) ((List<?>) mUsersInfos.get(postItem.getUserid())).get(USER_INFO_NAME_INDEX);
        ssbPostItem.append(userName + SPACE_CHAR);
    	// assign the on click action:
    	EventPostClickableSpan urlSpan = new EventPostClickableSpan(){
        	@Override
        	public void onClick(View textView) {
        		ActivityUtils.launchUserProfileActivity((Activity)getContext(), textView, postItem.getUserid());
        	}
        };
        // make the name clickable and bold:
        ssbPostItem.setSpan(urlSpan, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbPostItem.setSpan(new CustomTypefaceSpan(TypefaceHelper.getTypeface(getContext(), 
        								TypefaceHelper.Kind.bold)), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	/**
	 * Built the same way as the user name, but the name comes from mEventsInfos and a tap opens
	 * the event view.
	 */
	private void addSpannableEventName(SpannableStringBuilder ssbPostItem, final WallPost postItem) {
        String eventName = (String) ((List<?>) mEventsInfos.get(postItem.getEventid())).get(EVENT_INFO_NAME_INDEX);
        ssbPostItem.append(eventName + SPACE_CHAR);
    	// assign the on click action:
    	EventPostClickableSpan urlSpan = new EventPostClickableSpan(){
        	@Override
        	public void onClick(View textView) {
        		ActivityUtils.launchEventViewActivity((Activity)getContext(), textView, postItem.getEventid());        		
        	}
        };
        // make the name clickable and bold:
        ssbPostItem.setSpan(urlSpan, 0, eventName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbPostItem.setSpan(new CustomTypefaceSpan(TypefaceHelper.getTypeface(getContext(), 
        								TypefaceHelper.Kind.bold)), 0, eventName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}	
	
	/**
	 * Public holder kept in each row's tag.
	 */
	public class EventPostHolder
    {
		public ImageView userPic;
		public TextView name;
		public TextView postText;
		public TextView postTime;
		public ImageView deletePost;
    }
	
	/**
	 * Picks the first range the gap falls under and rounds the count down. Under a minute gives
	 * the just-now caption, then minutes, hours, days up to 13, weeks up to 29 days, months of 30
	 * days below 365, and years of 365. For example, 20 days gives 20/7 = 2 weeks, and 400 days
	 * gives 1 year. A future timestamp makes the gap negative and so also gives the just-now
	 * caption.
	 */
	private String getTimeGapString(long now, long then) {
		String timeGap = "";
		if (now - then < DateUtils.MINUTE_IN_MILLIS) {
			timeGap = getContext().getString(R.string.news_feed_just_now_caption);
		} else if (now - then < DateUtils.HOUR_IN_MILLIS) {
			timeGap = String.format(getContext().getString(R.string.news_feed_minutes_ago_caption),
								TimeUnit.MILLISECONDS.toMinutes(now - then));
		} else if (now - then < DateUtils.DAY_IN_MILLIS) {
			timeGap = String.format(getContext().getString(R.string.news_feed_hours_ago_caption),
								TimeUnit.MILLISECONDS.toHours(now - then));
		} else if (now - then < 14 * DateUtils.DAY_IN_MILLIS) {
			timeGap = String.format(getContext().getString(R.string.news_feed_days_ago_caption),
								TimeUnit.MILLISECONDS.toDays(now - then));
		} else if (now - then < 30 * DateUtils.DAY_IN_MILLIS) {
			timeGap = String.format(getContext().getString(R.string.news_feed_weeks_ago_caption),
								TimeUnit.MILLISECONDS.toDays(now - then) / 7);
		} else if (now - then < 365 * DateUtils.DAY_IN_MILLIS) {
			timeGap = String.format(getContext().getString(R.string.news_feed_months_ago_caption),
								TimeUnit.MILLISECONDS.toDays(now - then) / 30);
		} else { 
			timeGap = String.format(getContext().getString(R.string.news_feed_years_ago_caption),
								TimeUnit.MILLISECONDS.toDays(now - then) / 365);
		}
		return timeGap;
	}
	
	/**
	 * Removes every span of type CharacterStyle from each cached builder, one by one.
	 */
	private void clearSpansFromCachedPostRows() {
		for (int i = 0; i < cachedPostRows.size(); i++) {
			CharacterStyle cs[];
			SpannableStringBuilder ssb = cachedPostRows.get(i);
			cs = ssb.getSpans(0, ssb.length(), CharacterStyle.class);
			for (int index = 0; index < cs.length; index++) {
				ssb.removeSpan(cs[index]);
			}
		}
	}		
	
	/**
	 * Keeps to one dialog at a time under its own tag. When none is attached, the dialog gets the
	 * delete message, null, 1 and the position as a string, and show() adds it with that tag.
	 */
	private void removeEventPost(ListView listview, int position, EventPostAdapter adapter) {
        Fragment prev = ((FragmentActivity) getContext()).getSupportFragmentManager()
        		.findFragmentByTag("ConfirmationFragmentRemovePost");
        if (prev == null) {
	        ConfirmationFragment confirmationFragment = ConfirmationFragment.newInstance(
	        		getContext().getString(R.string.event_message_board_delete_confirmation_message),
	        		null,
	        		1,
	        		String.valueOf(position));
	        FragmentTransaction fragmentTransaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
	        fragmentTransaction.addToBackStack(null);        
	        confirmationFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), 
	        		"ConfirmationFragmentRemovePost");
        }		
	}	
}
