/*
 * Shows a list of address description strings in single-text rows, and keeps a second list of
 * reference strings beside it that callers read back through the getters. The descriptions list
 * passed in is the one the adapter counts, indexes and appends to, so rows and positions follow
 * it. addAll appends to the descriptions but swaps in a whole new references list. Rows are built
 * in getView from the given layout, which must contain android.R.id.text1, and the Context must be
 * an Activity.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydeto.helpers.TypefaceHelper;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<String>
{
	/**
	 * This is the same list object handed to the constructor and to ArrayAdapter; getCount,
	 * getItem and getView read it directly.
	 */
	private List<String> mDescriptions = null;

	private List<String> mReferences   = null;

	private int          mLayoutResourceId;

	private Typeface     mTypeFace;

	private final Object mLock = new Object();
	
	public AddressAdapter(Context context,
	                      int layoutResourceId,
	                      List<String> descriptions,
	                      List<String> references)
	{
		super(context, layoutResourceId, descriptions);

		mLayoutResourceId = layoutResourceId;

		mDescriptions = descriptions;
		mReferences = references;
		
		mTypeFace = TypefaceHelper.getTypeface(getContext(), TypefaceHelper.Kind.regular);
	}

	public List<String> getDescriptionsList()
	{
		return mDescriptions;
	}

	public List<String> getReferencesList()
	{
		return mReferences;
	}

	/**
	 * Descriptions grow by appending, while references are replaced wholesale, so the caller must
	 * pass the complete references list that matches the combined descriptions.
	 * notifyDataSetChanged runs only after the lock is released.
	 */
	public void addAll(List<String> descriptions, List<String> references)
	{
		synchronized (mLock)
		{
			mDescriptions.addAll(descriptions);

			// References data must be replaced
			mReferences = references;
		}

		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#clear()
	 */
	@Override
	public void clear()
	{
		// Empties both held lists in place without notifying the view. After an addAll, the
		// references list cleared here is the one the caller passed in.
		mDescriptions.clear();
		mReferences.clear();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return mDescriptions.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public String getItem(int position)
	{
		return mDescriptions.get(position);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		AddressHolder holder = null;

		// A recycled row already carries its holder from setTag, so text1 is looked up only once
		// per inflated row.
		if (null == row)
		{
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new AddressHolder();
			holder.text = (TextView) row.findViewById(android.R.id.text1);

			row.setTag(holder);
		}
		else
		{
			holder = (AddressHolder) row.getTag();
		}

		// Set typeface first
		holder.text.setTypeface(mTypeFace);
		
		// Set data
		holder.text.setText(mDescriptions.get(position));

		return row;
	}

	/**
	 * Private AddressHolder class.
	 */
	private class AddressHolder
	{
		TextView text;
	}
}
