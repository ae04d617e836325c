/*
 * Shows a list of event invitations, one row each, with the sender's name as a tappable link, the
 * event time, the formatted creation time and the event picture. The adapter reads and changes the
 * one list passed to its constructor, so getList, addAll, clear, getCount, getItem and getView all
 * work on that same list. Callers must call notifyDataSetChanged after any change they make
 * through getList; addAll and clear call it themselves. Rows are built once, and the holder stored
 * in the row's tag lets later calls reuse the row's views.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sydeto.R;
import com.sydeto.parecelables.EventInvitationParcelable;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.ConversionUtils;

import java.util.List;

public class FacebookRequestAdapter extends ArrayAdapter<EventInvitationParcelable> {

	/**
	 * Row layout to inflate, passed to the constructor and also to the superclass.
	 */
	private int mLayoutResourceId;
	/**
	 * The caller's own list, not a copy.
	 */
	private List<EventInvitationParcelable> mInvitations = null;
	private DisplayImageOptions mImageOptions;
	/**
	 * Guards the list only inside addAll.
	 */
	private final Object mLock = new Object();

	public FacebookRequestAdapter(Context context, int layoutResourceId, List<EventInvitationParcelable> objects) {
		super(context, layoutResourceId, objects);
		mLayoutResourceId = layoutResourceId;
		mInvitations = objects;
		// Image options shared by every row: clear a reused ImageView before loading so an old
		// picture never shows, cache on disc, scale to the view's exact size, and fade in over 300
		// ms.
		mImageOptions = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(true)
        .cacheOnDisc(true)                      
        .bitmapConfig(Bitmap.Config.RGB_565)     //save memory
        .imageScaleType(ImageScaleType.EXACTLY)  
        .displayer(new FadeInBitmapDisplayer(300))  
        .build();
	}

	/**
	 * Returns the live backing list, so edits through it show only after notifyDataSetChanged.
	 */
	public List<EventInvitationParcelable> getList() {
		return mInvitations;
	}

	public void addAll(List<EventInvitationParcelable> collection) {
		synchronized (mLock) {
			// Appends in the given order, after any invitations already in the list.
			mInvitations.addAll(collection);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the shared list and refreshes the view; call from the UI thread.
	 */
	public void clear() {
		mInvitations.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mInvitations.size();
	}

	@Override
	public EventInvitationParcelable getItem(int position) {
		return mInvitations.get(position);
	}

	/**
	 * Scans from the last item to the first and stops at the first event id that matches. An empty
	 * list or a null eventId gives false.
	 */
	public boolean contains(String eventId) {
		boolean eventInList = false;
		for (int i = getCount() - 1; i >= 0; i--) {
			if (getItem(i).getEventId().equals(eventId)) {
				eventInList = true;
				break;
			}
		}
		return eventInList;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		EventInvitationsHolder holder = null;

		// Inflates and looks up the child views only when there is no row to reuse; otherwise
		// reads them back from the tag.
		if (row == null) {
			// getContext must be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);
			ViewGroup vg = (ViewGroup) row;
			// Blocks focus on child views so the row itself, not its linked header, takes focus.
			vg.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			holder = new EventInvitationsHolder();
			holder.header = (TextView) row.findViewById(R.id.facebook_request_event_header);
			holder.eventTime = (TextView) row.findViewById(R.id.facebook_request_event_time);
			holder.created = (TextView) row.findViewById(R.id.facebook_request_time);
			holder.pic = (ImageView) row.findViewById(R.id.facebook_request_event_picture);
			row.setTag(holder);
		} else {
			holder = (EventInvitationsHolder) row.getTag();
		}
		
		EventInvitationParcelable invitation = mInvitations.get(position);
		// parent must be a ListView, or this cast throws.
		setHeaderText(invitation, holder.header, (ListView) parent, row, position);
		holder.eventTime.setText(invitation.getEventTime());
		// Formats the creation time with the app's shared date-time pattern.
		holder.created.setText(ConversionUtils.getFormattedDate(invitation.getCreationTime(), getContext().getString(R.string.global_date_time_format)));
		ImageLoader.getInstance().displayImage(invitation.getEventPic(), holder.pic, mImageOptions);
		
		return row;
	}
	
	private void setHeaderText(final EventInvitationParcelable invitation, final TextView headerView,
			final ListView parent, final View row, final int position) {
		// Builds the header as sender name, fixed invitation text, then event name; only the
		// sender name opens the profile.
		SpannableStringBuilder ssbRequestHeaderItem = new SpannableStringBuilder();
		ssbRequestHeaderItem.append(invitation.getSenderName());

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				ActivityUtils.launchUserProfileActivity((Activity)getContext(), headerView, invitation.getSenderId());
			}
		};
		// The span covers exactly the sender name: for "Ann" it is 0 to 3. Exclusive-exclusive
		// bounds keep the text added after it from joining the link.
		ssbRequestHeaderItem.setSpan(clickableSpan, 0, invitation.getSenderName().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssbRequestHeaderItem.append(getContext().getString(R.string.facebook_requests_invitation_header));
		ssbRequestHeaderItem.append(invitation.getEventName());

		headerView.setText(ssbRequestHeaderItem, TextView.BufferType.SPANNABLE);
		// Without a link movement method the ClickableSpan does not receive taps.
		headerView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Holds events elements.
	 */
	private class EventInvitationsHolder {
		TextView header;
		TextView eventTime;
		TextView created;
		ImageView pic;
	}
}
