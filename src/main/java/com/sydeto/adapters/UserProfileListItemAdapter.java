/*
 * Shows a fixed set of profile sections, each a header string keyed by USER_ITEMS_TYPE with an
 * optional number beside it. Headers and counts live in two insertion-ordered maps, and a row
 * position picks the n-th value of each. So position 2 is the third header and, independently, the
 * third count entered. Rows are stretched to split the list's height evenly and slide up from the
 * screen's bottom with a staggered start.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydeto.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserProfileListItemAdapter extends ArrayAdapter<String> {

	public enum USER_ITEMS_TYPE {
		JOINED_EVENTS,
		OWNED_EVENTS,
		UPLOADED_BLOBS,
		EVENT_POSTS,
		FOLLOWERS,
		FOLLOWEES;
	}

	private LinkedHashMap<USER_ITEMS_TYPE, String> mUserItems = null;
	private LinkedHashMap<USER_ITEMS_TYPE, Integer> mUserItemsCounts = null;
	private final Object mLock = new Object();
	private int mLayoutResourceId;
	private DisplayMetrics mMetrics;

	public UserProfileListItemAdapter(Context context,
										int textViewResourceId, 
										LinkedHashMap<USER_ITEMS_TYPE, String> items,
										LinkedHashMap<USER_ITEMS_TYPE, Integer> counts) {
		// The items are held in mUserItems rather than passed to super, which is why getCount and
		// getItem are overridden to read the map.
		super(context, textViewResourceId);

		mLayoutResourceId = textViewResourceId;

		mUserItems = items;
		mUserItemsCounts = counts;

		// Display size is read once here; getView uses heightPixels as the animation's starting
		// offset.
		mMetrics = new DisplayMetrics();
		((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
	}

	public Map<USER_ITEMS_TYPE, String> getItems() {
		return mUserItems;
	}

	public Map<USER_ITEMS_TYPE, Integer> getItemsCounts() {
		return mUserItemsCounts;
	}

	public void add(USER_ITEMS_TYPE type,
					String item) {
		synchronized(mLock) {
			if(!mUserItems.containsKey(item))
				mUserItems.put(type, item);
		}
		notifyDataSetChanged();
	}

	public void addAll(Map<USER_ITEMS_TYPE, String> collection) {
		synchronized(mLock) {
			mUserItems.putAll(collection);
		}
		notifyDataSetChanged();
	}
	
	public void addCounts(Map<USER_ITEMS_TYPE, Integer> collection) {
		synchronized(mLock) {
			mUserItemsCounts.putAll(collection);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		mUserItems.clear();
	}

	public void clearCounts() {
		mUserItemsCounts.clear();
	}

	@Override
	public int getCount() {
		return mUserItems.size();
	}

	@Override
	public String getItem(int position) {
		// Copies the map's values into a list on each call so they can be indexed by position in
		// insertion order.
		return new ArrayList<String>(mUserItems.values()).get(position);
	}
	
	public Integer getItemCount(int position) {
		return new ArrayList<Integer>(mUserItemsCounts.values()).get(position);
	}
	
	public USER_ITEMS_TYPE getItemType(int position) {
		return new ArrayList<USER_ITEMS_TYPE>(mUserItems.keySet()).get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserItemHolder holder = null;

		if(row == null) {
			LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new UserItemHolder();
			holder.itemHeader = (TextView)row.findViewById(R.id.user_profile_items_list_header);
			holder.itemCount = (TextView)row.findViewById(R.id.user_profile_items_list_count);

			row.setTag(holder);
		} else {
			holder = (UserItemHolder)row.getTag();
		}

		holder.itemHeader.setText(getItem(position));
		// When the counts map has fewer entries than the headers map, the lookup for a later
		// position throws and that row hides its count.
		try
		{
			holder.itemCount.setText(String.valueOf(getItemCount(position)));
			holder.itemCount.setVisibility(View.VISIBLE);
		}
		catch (IndexOutOfBoundsException ex)
		{
			holder.itemCount.setVisibility(View.GONE);
		}

		int listViewHeight = parent.getHeight();

		// Height is 0 before the list is laid out, so sizing waits until then. With a 600 px list
		// and 6 sections, each row gets 600 / 6 - 2 = 98 px.
		if(listViewHeight != 0) {
			// Size Cell
			ViewGroup.LayoutParams params = row.getLayoutParams();

			params.height = (parent.getHeight() / getCount()) - 2;

			row.setLayoutParams(params);
		}

		// Start animation
		if(mMetrics != null) {  
			Animation animation = new TranslateAnimation(0, 0, mMetrics.heightPixels, 0);  
			animation.setDuration(300);  
			// Each row starts 20 ms after the one above it, so row 3 begins moving at 60 ms. Every
			// row slides up from one screen height below over 300 ms.
			animation.setStartOffset(position*20);  
			row.startAnimation(animation);  
		}

		return row;
	}

	private class UserItemHolder {
		TextView itemHeader;
		TextView itemCount;
	}
}
