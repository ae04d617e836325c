/*
 * Supplies country names to a spinner. Each drop-down row shows the name with a flag image chosen
 * by name, while the closed spinner uses a fixed single-text layout. An entry equal to the
 * create_account_country string acts as the hint, shown in the hint colour with no flag. The flag
 * drawable is looked up at run time by resource name, so a country without a matching drawable
 * shows no image. The Context must be a FragmentActivity whose application is an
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

import java.util.List;
import java.util.Locale;

public class CountryAdapter extends ArrayAdapter<String>
{
	// ================================
	// Private classes start
	// ================================

	// country drop down menu item
	private class CountryItemHolder
	{
		TextView  country;
		ImageView flag;
	}

	// selected country item
	private class CountrySelectedItemHolder
	{
		TextView category;
	}

	// ================================
	// Private classes end
	// ================================

	private int mLayoutResourceId;

	private List<String> mCountries = null;

	public CountryAdapter(Context context, int layoutResourceId, List<String> countries)
	{
		super(context, layoutResourceId, countries);

		mLayoutResourceId = layoutResourceId;
		mCountries = countries;
	}

	/**
	 * Return country data by index
	 */
	@Override
	public String getItem(int position)
	{
		return mCountries.get(position);
	}
	
	/**
	 * Return country index by data
	 */
	@Override
	public int getPosition(String item)
	{
		// indexOf returns the first matching position, or -1 when the country is absent.
		return mCountries.indexOf(item);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		CountryItemHolder holder = null;

		if (null == row)
		{
			LayoutInflater inflater = ((FragmentActivity) getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId,
			                       parent,
			                       false);

			holder = new CountryItemHolder();
			// The drop-down layout must use the same view ids as the category rows.
			holder.country = (TextView) row.findViewById(R.id.category_caption);
			holder.flag = (ImageView) row.findViewById(R.id.category_image);

			row.setTag(holder);
		}
		else
		{
			holder = (CountryItemHolder) row.getTag();
		}
		
		holder.country.setText(mCountries.get(position));
		
		if (!getContext().getString(R.string.create_account_country).equals(mCountries.get(position)))
		{
			holder.country.setTextColor(getContext().getResources().getColor(android.R.color.black));
			
			// Clearing first keeps a recycled row from showing the previous country's flag when no
			// drawable is found below.
			holder.flag.setImageDrawable(null);
			
			// Example: "United States" becomes ic_flag_united_states.
			String flagResName = "ic_flag_" + mCountries.get(position).replace(" ", "_").toLowerCase(Locale.getDefault());
			int flagResId = getContext().getResources().getIdentifier(flagResName, "drawable", getContext().getPackageName());
			
			// getIdentifier returns 0 when no drawable has that name, and then the image stays
			// cleared.
			if (flagResId != 0)
			{
				((EventsFinderApplication) getContext()
                                                       .getApplicationContext()).getImageResizer((FragmentActivity) getContext())
                                                                                .loadImage(flagResId,
                                                                                           holder.flag);
			}
		}
		else
		{
			holder.flag.setImageDrawable(null);
			holder.country.setTextColor(getContext().getResources().getColor(R.color.accountCreateEditTextHint));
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

		CountrySelectedItemHolder holder = null;

		if (null == row)
		{
			LayoutInflater inflater = ((FragmentActivity) getContext()).getLayoutInflater();
			row = inflater.inflate(R.layout.spinner_as_edit_text_item,
			                       parent,
			                       false);

			holder = new CountrySelectedItemHolder();
			holder.category = (TextView) row.findViewById(android.R.id.text1);

			row.setTag(holder);
		}
		else
		{
			holder = (CountrySelectedItemHolder) row.getTag();
		}
		
		return row;
	}
}
