/*
 * Supplies category names to a spinner. The open drop-down shows each name with its category icon,
 * while the closed spinner uses a fixed single-text layout. An entry equal to the
 * create_event_category_hint string is drawn in the hint colour with no icon instead of being
 * treated as a category. Index and value lookups go straight to the list passed in, which is also
 * the list given to ArrayAdapter. The Context must be a FragmentActivity whose application is an
 * EventsFinderApplication.
 */
package com.sydeto.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.utils.layout.LayoutUtils;

import java.util.List;

public class CategoryEventCreateAdapter extends ArrayAdapter<String>
{
	// ================================
	// Private classes start
	// ================================

	// category drop down menu item
	private class CategoryItemHolder
	{
		/**
		 * Caches the caption and icon views of a drop-down row so they are looked up once per
		 * inflated row.
		 */
		TextView  category;
		ImageView image;
	}

	// selected category item
	private class CategorySelectedItemHolder
	{
		TextView category;
	}

	// ================================
	// Private classes end
	// ================================

	private int          mLayoutResourceId;

	private List<String> mCategories = null;

	public CategoryEventCreateAdapter(Context context, int layoutResourceId, List<String> categories)
	{
		super(context, layoutResourceId, categories);

		mLayoutResourceId = layoutResourceId;
		mCategories = categories;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public String getItem(int position)
	{
		return mCategories.get(position);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getPosition(java.lang.Object)
	 */
	@Override
	public int getPosition(String item)
	{
		// indexOf gives the first matching position, or -1 when the name is not in the list.
		return mCategories.indexOf(item);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		CategoryItemHolder holder = null;

		if (null == row)
		{
			LayoutInflater inflater = ((FragmentActivity) getContext())
			                                                           .getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId,
			                       parent,
			                       false);

			holder = new CategoryItemHolder();
			holder.category = (TextView) row.findViewById(R.id.category_caption);
			holder.image = (ImageView) row.findViewById(R.id.category_image);

			row.setTag(holder);
		}
		else
		{
			holder = (CategoryItemHolder) row.getTag();
		}

		holder.category.setText(mCategories.get(position));
		
		// The hint is recognised by comparing text with the resource string, so a category whose
		// name equals that string would also be drawn as the hint.
		if (!getContext().getString(R.string.create_event_category_hint).equals(mCategories.get(position)))
		{
			// Load category icon using the application's image resizer
			((EventsFinderApplication) getContext()
			                                       .getApplicationContext()).getImageResizer((FragmentActivity) getContext())
			                                                                .loadImage(LayoutUtils.getCategoryDrawableResId(getContext(),
			                                                                                                                mCategories.get(position),
			                                                                                                                false,
			                                                                                                                false),
			                                                                           holder.image);
			
			
			// Set regular text color
			holder.category.setTextColor(getContext().getResources().getColor(android.R.color.black));
		}
		else
		{
			// Clearing the image matters on recycled rows, which may still show an icon drawn
			// earlier; the text colour is set in both branches for the same reason.
			holder.image.setImageDrawable(null);
			holder.category.setTextColor(getContext().getResources().getColor(R.color.editTextHint));
		}


		return row;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		CategorySelectedItemHolder holder = null;

		if (null == row)
		{
			LayoutInflater inflater = ((FragmentActivity) getContext())
			                                                           .getLayoutInflater();
			// The closed spinner always uses spinner_as_edit_text_item; the constructor's layout
			// serves only the drop-down rows.
			row = inflater.inflate(R.layout.spinner_as_edit_text_item,
			                       parent,
			                       false);

			holder = new CategorySelectedItemHolder();
			holder.category = (TextView) row.findViewById(android.R.id.text1);

			row.setTag(holder);
		}
		else
		{
			holder = (CategorySelectedItemHolder) row.getTag();
		}

		return row;
	}
}
