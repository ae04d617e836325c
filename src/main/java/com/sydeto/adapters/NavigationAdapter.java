/*
 * Fills a navigation list from two arrays indexed by position: a label string and an icon resource
 * id from a TypedArray. The row count comes from the label array, so the TypedArray needs an entry
 * for every label. Each row is inflated once, and its icon and label views are stored in its tag
 * so later calls can reuse them.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydeto.R;

public class NavigationAdapter extends ArrayAdapter<String>{

	private int mLayoutResourceId;
	private String[] mActivities = null;
	private TypedArray mDrawables = null;
	
	public NavigationAdapter(Context context, int layoutResourceId, String[] objects, TypedArray drawableResources) {
		super(context, layoutResourceId, objects);
		mLayoutResourceId = layoutResourceId;
		mActivities = objects;
		mDrawables = drawableResources;
	}

	public String[] getArray() {
		return mActivities;
	}

	@Override
	public int getCount() {
		// The count comes from the labels only; the drawable array is never checked here.
		return mActivities.length;
	}

	@Override
	public String getItem(int position) {
		return mActivities[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserHolder holder = null;

		if (row == null) {
			// getContext must be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);
			holder = new UserHolder();
			holder.image = (ImageView) row.findViewById(R.id.navigation_icon);
			holder.name = (TextView) row.findViewById(R.id.navigation_header);

			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}
		
		holder.name.setText(mActivities[position]);
		// Reads the icon id at the same position as the label; -1 is returned when that entry has
		// no resource.
		holder.image.setImageResource(mDrawables.getResourceId(position, -1));
		
		return row;
	}
	
	/**
	 * Holds navigation item elements.
	 */
	private class UserHolder {
		ImageView image;
		TextView name;
	}
}
