package com.sydeto.fragments;

import android.app.Activity;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.sydeto.R;
import com.sydeto.dialogs.SearchDateFragment;
import com.sydeto.utils.ConversionUtils;

/**
 * The class representing the search bar. Contains the search date and search address buttons as
 * well as the button used to trigger the event search.
 */
public class SearchBarFragment extends Fragment implements View.OnClickListener,
		SearchDateFragment.SearchDateDialogListener {

	/**
	 * The interface that needs to be implemented by the activity that uses the search bar fragment.
	 */
	public static interface OnSearchBarListener {
		
		/**
		 * Triggered when the user presses the events search button in the search bar fragment. Handles
		 * performing a search based on the selected date and location parameters.
		 * @param startDate the start date of the search range
		 * @param endDate the end date of the search range
		 */
		public void onSearchEvents(String startDate, String endDate);
		
		/**
		 * Triggered when the user presses the address button in the search bar fragment. Handles
		 * getting the search address from the user.
		 */
		public void onSearchAddress();
		
	}

	/**
	 * The tag name of the SearchDateFragment dialog used in the FragmentManager.
	 */
	public static final String SEARCH_DATE_FRAGMENT_TAG_NAME = "SEARCH_DATE_FRAGMENT";
	
	/**
	 * The tag name of the SearchDateFragment dialog used to enable back navigation.
	 */
	public static final String SEARCH_DATE_FRAGMENT_BACK_STATE_NAME = "SEARCH_DATE_FRAGMENT_BACK_STATE";
	
	/**
	 * Argument keys for the search date range.
	 */
	public static final String ARG_SEARCH_START_DATE = "search_start_date";
	public static final String ARG_SEARCH_END_DATE = "search_end_date";
	
	private OnSearchBarListener mListener;
	private Button mSearchDateButton, mSearchAddressButton;
	/**
	 * Cleared in onDetach, but nothing shown here ever sets it.
	 */
	public Address mCurrAddress = null;
	private String mStartDate, mEndDate;
	
	public SearchBarFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_search_bar, container, false);
		// On a weekend the default range is this weekend, and on other days it is the current
		// week; both use the global date format.
		if(ConversionUtils.isThisWeekend()) {
			// sets the search date range to this weekend
			String[] thisWeekend = ConversionUtils.getThisWeekend(getString(R.string.global_date_format));
			mStartDate = thisWeekend[0];
			mEndDate = thisWeekend[1];
		}
		else {
			// sets the search date range to the current week
			String[] thisWeek = ConversionUtils.getThisWeek(getString(R.string.global_date_format));
			mStartDate = thisWeek[0];
			mEndDate = thisWeek[1];
		}
		mSearchDateButton = (Button) view.findViewById(R.id.search_date);
		// the button needs to show the current date range
		mSearchDateButton.setText(SearchDateFragment.getSearchDateString(getActivity(), mStartDate, 
				mEndDate));
		mSearchDateButton.setOnClickListener(this);
		mSearchAddressButton = (Button) view.findViewById(R.id.search_address);
		mSearchAddressButton.setOnClickListener(this);
		final ImageButton eventsSearchButton = (ImageButton) view.findViewById(R.id.search_events);
		eventsSearchButton.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnSearchBarListener) activity;
		}
		catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + 
					" must implement OnEventsSearchedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCurrAddress = null;
		mListener = null;
		mSearchDateButton = null;
		mSearchAddressButton = null;
	}
	
	/**
	 * Creates a SearchDateFragment instance that enables the user to select an event search date.
	 * @param view the date button
	 */
	private void setDate(View view) {
		// Opens the dialog only when none with this tag exists, so repeated taps never stack a
		// second date dialog.
		final Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(
				SEARCH_DATE_FRAGMENT_TAG_NAME);
		if(prev == null) {
			// Passes this fragment's tag so the dialog can find this fragment and send the chosen
			// dates back.
			final DialogFragment newFragment = SearchDateFragment.newInstance(mStartDate, mEndDate, getTag());
			final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			// add the transaction to the back stack so that the dialog fragment can be closed with the
			// Android OS back button
			ft.addToBackStack(SEARCH_DATE_FRAGMENT_BACK_STATE_NAME);
			newFragment.show(ft, SEARCH_DATE_FRAGMENT_TAG_NAME);
		}
	}
	
	@Override
	public void onSearchDateSelected(String startDate, String endDate) {
		// Updates the stored range and the button text before searching, so the search uses the
		// newly chosen dates.
		setSearchDates(startDate, endDate);
		mListener.onSearchEvents(mStartDate, mEndDate);
	}
	
	/**
	 * Asks the listener to get the search address.
	 * @param view the address button
	 */
	public void searchAdderss(View view) {
		mListener.onSearchAddress();
	}
	
	/**
	 * Asks the listener to perform an events search for the current date range.
	 * @param view the events search button
	 */
	public void searchEvents(View view) {
		mListener.onSearchEvents(mStartDate, mEndDate);
	}

	@Override
	public void onClick(View v) {
		// Each button in this fragment has this fragment as its click listener; clicks from any
		// other id are ignored.
		switch(v.getId()) {
		case R.id.search_date:
			setDate(v);
			break;
		case R.id.search_address:
			searchAdderss(v);
			break;
		case R.id.search_events:
			searchEvents(v);
			break;
		}
	}
	
	public String getStartDate() { return mStartDate; }
	public String getEndDate() {	return mEndDate; }
	
	public String getSearchAddress(){
		// Returns null while the button shows either the no-address caption or the loading
		// caption, since neither is a real address.
		return !mSearchAddressButton.getText().toString().equals(getString(R.string.search_button_no_address_caption)) && 
				!mSearchAddressButton.getText().toString().equals(getString(R.string.search_button_loading_caption)) ?
						mSearchAddressButton.getText().toString() : null;
	}
	
	public void setSearchAddress(String addressText) { mSearchAddressButton.setText(addressText); }
	
	/**
	 * Sets the start and end date of the search duration. 
	 */
	public void setSearchDates(String startDate, String endDate) {
		// Needs the view to exist, because mSearchDateButton is null before onCreateView and after
		// onDetach.
		mStartDate = startDate;
		mEndDate = endDate;
		// the search date button needs to reflect the changes in the date range
		mSearchDateButton.setText(SearchDateFragment.getSearchDateString(getActivity(), mStartDate, mEndDate));
	}
	

}
