/*
 * Shows a drop-down list of search radii. The labels come from the metric or imperial string
 * array, chosen by the app's unit setting when the popup is built or reloaded. Picking an item
 * dismisses the popup and parses the label in the current unit. Imperial values are converted from
 * miles, and the result goes to the registered listener. Call reload after the unit setting
 * changes. The click handler re-reads the setting on each pick, so old labels would be parsed in
 * the wrong unit.
 */
package com.sydeto.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.adapters.SearchRadiusAdapter;
import com.sydeto.utils.geo.MapUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchRadiusPopupWindow extends PopupWindow {

	Context mContext;
	ListView mSearchRadiusList;
	/**
	 * Optional. While it is null, a pick only dismisses the popup.
	 */
	OnSearchRadiusPopupWindowListener mListener = null; 

	public SearchRadiusPopupWindow(final Context context) {
		super(context);

		mContext = context;

		View popupView = LayoutInflater.from(mContext).inflate(R.layout.search_radius_popup_window, null);
		setContentView(popupView);

		mSearchRadiusList = (ListView) popupView.findViewById(R.id.search_radius_popup_window_list);
		if (EventsFinderApplication.isMetric(mContext)) {
			mSearchRadiusList.setAdapter(new SearchRadiusAdapter(context, R.layout.search_radius_item, new ArrayList<String>(Arrays
					.asList(mContext.getResources().getStringArray(R.array.search_radius_values)))));
		} else {
			mSearchRadiusList.setAdapter(new SearchRadiusAdapter(context, R.layout.search_radius_item, new ArrayList<String>(Arrays
					.asList(mContext.getResources().getStringArray(R.array.search_radius_imperial_values)))));
		}
		mSearchRadiusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissal happens first and runs even when no listener is set.
				dismiss();

				if (mListener != null) {

					double radiusInKm = 0;
					// The unit is read again here, so it must match the labels the adapter
					// currently holds. A mismatch would treat kilometre labels as miles or the
					// reverse.
					if (EventsFinderApplication.isMetric(mContext)) {
						radiusInKm = MapUtils.getRadiusNumericValue(mSearchRadiusList.getAdapter().getItem(position).toString(), MapUtils.DISTANCE_UNIT.KILOMETER);
					} else {
						radiusInKm = MapUtils.convertMilesToKm(MapUtils.getRadiusNumericValue(mSearchRadiusList.getAdapter().getItem(position).toString(), MapUtils.DISTANCE_UNIT.MILE));
					}

					mListener.onSearchRadiusSelected(radiusInKm);
				}
			}
		});

		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.search_radius_popup_window_width));
		// Outside-touch dismissal together with the background drawable below lets a tap outside
		// close the popup. Older platforms ignore outside touches when no background is set.
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnSearchRadiusPopupWindowListener(OnSearchRadiusPopupWindowListener listener) {
		mListener = listener;
	}

	public void reload() {
		SearchRadiusAdapter adapter = (SearchRadiusAdapter) mSearchRadiusList.getAdapter();
		// Refills the adapter the list already uses instead of replacing it. The click handler
		// reads labels from that adapter by position.
		adapter.clear();

		if (EventsFinderApplication.isMetric(mContext)) {
			adapter.addAll(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.search_radius_values))));
		} else {
			adapter.addAll(new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.search_radius_imperial_values))));
		}
	}

	/**
	 * x and y are pixel offsets from the anchor's bottom-left corner, passed straight to
	 * showAsDropDown.
	 */
	public void show(View anchor, int x, int y) {
		showAsDropDown(anchor, x, y);
	}

	/**
	 * Called once per pick with the value the click handler computed as radiusInKm.
	 */
	public interface OnSearchRadiusPopupWindowListener {
		public void onSearchRadiusSelected(double searchRadius);
	}
}
