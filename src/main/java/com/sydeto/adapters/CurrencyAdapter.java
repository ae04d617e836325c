/*
 * Supplies currency names to a spinner. Drop-down rows show the name with its symbol, and the
 * closed spinner uses a fixed single-text layout. Each row's symbol is resolved through the
 * CurrencyUtils singleton, which first maps the displayed name to a currency code and then maps
 * that code to a symbol. Index and value lookups use the same list given to ArrayAdapter, and the
 * Context must be a FragmentActivity.
 */
package com.sydeto.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.utils.CurrencyUtils;

import java.util.List;

public class CurrencyAdapter extends ArrayAdapter<String>
{
	// ================================
	// Private classes start
	// ================================

	// currency drop down menu item
	private class CurrencyItemHolder
	{
		TextView caption;
		TextView symbol;
	}

	// selected currency item
	private class CurrencySelectedItemHolder
	{
		TextView caption;
	}

	// ================================
	// Private classes end
	// ================================

	private int mLayoutResourceId;
	
	private List<String> mCurrencies = null;
	
	public CurrencyAdapter(Context context, int layoutResourceId, List<String> currencies)
	{
		super(context, layoutResourceId, currencies);
		
		mLayoutResourceId = layoutResourceId;
		mCurrencies = currencies;
	}

	/**
	 * Return currency data by index
	 */
	@Override
	public String getItem(int position)
	{
		return mCurrencies.get(position);
	}

	/**
	 * Return currency index by data
	 */
	@Override
	public int getPosition(String item)
	{
		// indexOf returns the first matching position, or -1 when the currency is absent.
		return mCurrencies.indexOf(item);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		
		CurrencyItemHolder holder = null;
		
		if (null == row)
		{
			LayoutInflater inflater = ((FragmentActivity) getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);
			
			holder = new CurrencyItemHolder();
			// Both views are found once per inflated row and reused through the tag on recycling.
			holder.symbol = (TextView) row.findViewById(R.id.currency_symbol);
			holder.caption = (TextView) row.findViewById(R.id.currency_caption);
			
			row.setTag(holder);
		}
		else
		{
			holder = (CurrencyItemHolder) row.getTag();
		}
		
		holder.caption.setText(mCurrencies.get(position));
		// Both text fields are set on every call, so a recycled row never keeps the previous
		// currency's caption or symbol.
		holder.symbol.setText(CurrencyUtils.getInstance().getCurrencySymbol(CurrencyUtils.getInstance().getCurrencyCode(mCurrencies.get(position))));
		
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
		
		CurrencySelectedItemHolder holder = null;
		
		if (null == row)
		{
			LayoutInflater inflater = ((FragmentActivity) getContext()).getLayoutInflater();
			// The closed spinner ignores the constructor's layout and always inflates
			// spinner_as_edit_text_item.
			row = inflater.inflate(R.layout.spinner_as_edit_text_item, parent, false);
			
			holder = new CurrencySelectedItemHolder();
			holder.caption = (TextView) row.findViewById(android.R.id.text1);
			
			row.setTag(holder);
		}
		else
		{
			holder = (CurrencySelectedItemHolder) row.getTag();
		}
		
		return row;
	}
}
