/*
 * Shows a list of radius strings in simple text rows, drawing the last run of digits or of
 * non-digits in each string at three quarters of the normal size. addAll appends under a lock and
 * then notifies the list.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SearchRadiusAdapter extends ArrayAdapter<String> {

	private int mLayoutResourceId;
	private List<String> mRadiuses = null;

	private final Object mLock = new Object();

	private class RadiusHolder {
		TextView radius;
	}

	public SearchRadiusAdapter(Context context, int layoutResourceId,
			List<String> radiuses) {
		super(context, layoutResourceId, radiuses);
		this.mLayoutResourceId = layoutResourceId;
		this.mRadiuses = radiuses;
	}

	public void addAll(List<String> collection) {
		synchronized (mLock) {
			mRadiuses.addAll(collection);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		mRadiuses.clear();
	}

	@Override
	public int getCount() {
		return mRadiuses.size();
	}

	@Override
	public String getItem(int position) {
		return mRadiuses.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		RadiusHolder holder;
		if (row == null) {
			LayoutInflater inflater = ((Activity) getContext())
					.getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new RadiusHolder();
			// The row layout must contain a TextView with the platform id text1.
			holder.radius = (TextView) row.findViewById(android.R.id.text1);
			row.setTag(holder);
		} else {
			holder = (RadiusHolder) row.getTag();
		}

		String radius = mRadiuses.get(position);

		// Split at every boundary between digits and non-digits
		String[] radiusArr = radius.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

		SpannableString ss = new SpannableString(radius);
		// The smaller size covers the last split piece. Example: "10 km" splits into "10" and "
		// km", so the range 2 to 5 is shrunk, while "25" has one piece and shrinks whole.
		ss.setSpan(new RelativeSizeSpan(0.75f), radius.length()
				- radiusArr[radiusArr.length - 1].length(), radius.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.radius.setText(ss);

		return row;
	}
}
