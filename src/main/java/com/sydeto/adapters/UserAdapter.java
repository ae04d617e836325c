/*
 * Binds a list of User records to rows that show the full name, a remotely loaded picture and a
 * following marker. The constructor keeps the caller's list as mUsers, and count, item lookup,
 * membership checks and row binding all read that same list. Changes made through addAll, or by
 * the caller, show up after the next refresh.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.endpoints.userendpoint.model.User;

import java.util.List;

public class UserAdapter extends ArrayAdapter<User> {
	private List<User> mUsers = null;
	private final Object mLock = new Object();

	/**
	 * Built once in the constructor and reused for every row's picture request, with placeholder
	 * drawables for loading, empty URLs and failures.
	 */
	private DisplayImageOptions mImageOptions;

	private int mLayoutResourceId;

	public UserAdapter(Context context, int resource,
			List<User> objects) {
		super(context, resource, objects);

		mLayoutResourceId = resource;
		mUsers = objects;

		// Initialize new images configuration
		mImageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageForEmptyUri((R.drawable.ic_empty_user))
				.showImageOnLoading(R.drawable.ic_loading_pic)
				.showImageOnFail(R.drawable.ic_empty_user)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}

	public List<User> getList() {
		return mUsers;
	}

	/**
	 * Appends under mLock, then notifies outside the lock so attached list views redraw with the
	 * new rows.
	 */
	public void addAll(List<User> collection) {
		synchronized(mLock) {
			mUsers.addAll(collection);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		mUsers.clear();
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public User getItem(int position) {
		return mUsers.get(position);
	}

	/**
	 * Walks from the last row to the first and stops at the first user whose id equals userId; an
	 * empty list returns false.
	 */
	public boolean contains(String userId) {
		boolean userInList = false;
		for(int i=getCount()-1;i>=0;i--) {
			if (getItem(i).getUserid().equals(userId)) {
				userInList = true;
				break;
			}
		}
		return userInList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserHolder holder = null;

		// A recycled row already carries its UserHolder in its tag, so view lookups happen only
		// when a row is first inflated.
		if(row == null) {
			LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new UserHolder();
			holder.userName = (TextView)row.findViewById(R.id.user_name);
			holder.userPic = (ImageView)row.findViewById(R.id.user_pic);
			holder.followingUser = (ImageView)row.findViewById(R.id.user_following);

			row.setTag(holder);
		} else {
			holder = (UserHolder)row.getTag();
		}

		User user = mUsers.get(position);
		holder.userName.setText(user.getFirstname() + " " + user.getLastname());

		// Set user pic
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initializes the shared image loader on demand with the application context, so rows can
		// bind even if the loader was not set up earlier.
		if (!imageLoader.isInited()) {
			EventsFinderApplication.initializeImageLoader(getContext().getApplicationContext());
		}
		imageLoader.displayImage(user.getImageurl(), holder.userPic, mImageOptions);

		// A missing follow flag counts as not followed and hides the marker.
		if((user.getIsfollowed() == null) || (user.getIsfollowed()) == false)
			holder.followingUser.setVisibility(View.GONE);
		else
			holder.followingUser.setVisibility(View.VISIBLE);

		return row;
	}

	private class UserHolder {
		TextView userName;
		ImageView userPic;
		ImageView followingUser;
	}
}
