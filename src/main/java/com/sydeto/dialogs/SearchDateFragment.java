/*
 * A dialog offers preset search date options and a custom range, and reports the chosen start and
 * end date strings to a listener. In onAttach the listener is found by the caller's fragment tag,
 * falling back to the activity. A preset row computes its dates with ConversionUtils in the
 * global_date_format pattern, calls the listener and dismisses. The range row removes this dialog
 * and shows a start date picker in the same back-stack transaction. The pickers report back
 * through onDateSelected: the start choice opens an end picker bounded by the start, and the end
 * choice calls the listener. getSearchDateString turns a start and end pair back into an option
 * label.
 */
package com.sydeto.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.layout.LayoutUtils;

/**
 * It implements OnDateSelectedListener so the start and end date pickers it opens can report their
 * choices back here.
 */
public class SearchDateFragment extends DialogFragment implements DatePickerFragment.OnDateSelectedListener
{
	public static final String ARG_SEARCH_START_DATE = "SEARCH_START_DATE";
	public static final String ARG_SEARCH_END_DATE = "SEARCH_END_DATE";
	public static final String ARG_SEARCH_DATE_CALLER_FRAGMENT_TAG_NAME = "SEARCH_DATE_CALLER_FRAGMENT_TAG_NAME";
	/**
	 * These indices must match the order of entries in R.array.search_date_dialog_options, because
	 * both the click handler and the adapter switch on list position.
	 */
	private static final int SEARCH_DATE_OPTIONS_TODAY_INDEX = 0;
	private static final int SEARCH_DATE_OPTIONS_TOMORROW_INDEX = 1;
	private static final int SEARCH_DATE_OPTIONS_THIS_WEEKEND_INDEX = 2;
	private static final int SEARCH_DATE_OPTIONS_THIS_WEEK_INDEX = 3;
	private static final int SEARCH_DATE_OPTIONS_DATE_RANGE_INDEX = 4;
	public static final String DATE_PICKER_START_DATE_FRAGMENT_TAG_NAME = "DATE_PICKER_START_DATE_FRAGMENT";
	public static final String DATE_PICKER_END_DATE_FRAGMENT_TAG_NAME = "DATE_PICKER_END_DATE_FRAGMENT";
	/**
	 * Set in onAttach and cleared in onDetach, so it is only non-null while attached.
	 */
	SearchDateDialogListener mListener;
	
	/**
	 * Both dates are kept as strings in the global_date_format pattern; the pickers open on them
	 * and onDateSelected compares them.
	 */
	private String mStartDate;
	private String mEndDate;
	
	public interface SearchDateDialogListener
	{
		public void onSearchDateSelected(String startDate,String endDate);
	}
	
	/**
	 * Any argument may be null: null dates fall back to this week in onCreateDialog, and a null
	 * caller tag makes the activity the listener.
	 */
	public static SearchDateFragment newInstance(final String startDate,final String endDate,final String callerFragmentTagName)
	{
		final SearchDateFragment fragment = new SearchDateFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_SEARCH_START_DATE, startDate);
        args.putString(ARG_SEARCH_END_DATE, endDate);
        args.putString(ARG_SEARCH_DATE_CALLER_FRAGMENT_TAG_NAME, callerFragmentTagName);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		//Bundle
		mStartDate = getArguments().getString(ARG_SEARCH_START_DATE);
		mEndDate = getArguments().getString(ARG_SEARCH_END_DATE);
		
		//Setup dates if not specified from caller
		if(mStartDate ==null || mEndDate == null)
		{
			// If either date is missing, both are replaced so that the start and end always come
			// from the same week range.
			final String[] thisWeekDates = ConversionUtils.getThisWeek(getString(R.string.global_date_format));
			mStartDate = thisWeekDates[0];
			mEndDate = thisWeekDates[1];
		}
		
		final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(getActivity())
		//title
		.setTitle(getString(R.string.search_date_dialog_title))
		//Cancel button
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
		{
			//Cancel button clicked - do nothing
			public void onClick(final DialogInterface dialog, final int id) 
			{
				//Do nothing
			}
		});
		//Options list
		final ListView searchDateListView = new ListView(getActivity());
		// Each option acts on click, so single choice mode only affects how the tapped row is
		// shown.
		searchDateListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final SearchDateAdapter searchDateAdapter = new SearchDateAdapter(getActivity(), R.layout.search_date_row, getResources().getStringArray(R.array.search_date_dialog_options));
		searchDateListView.setAdapter(searchDateAdapter);
		searchDateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The clicked position picks the option; any position other than the five known
				// indices is ignored.
				switch (position) 
				{
					case SEARCH_DATE_OPTIONS_TODAY_INDEX:
						//Set date
						mStartDate = ConversionUtils.getToday(getString(R.string.global_date_format));
						// Today and tomorrow are single-day ranges, so the start and end are
						// equal.
						mEndDate = mStartDate;
						//Callback
						mListener.onSearchDateSelected(mStartDate, mEndDate);
						//Dismiss dialog
						SearchDateFragment.this.dismiss();
						break;
					case SEARCH_DATE_OPTIONS_TOMORROW_INDEX:
						//Set date
						mStartDate = ConversionUtils.getTomorrow(getString(R.string.global_date_format));
						mEndDate = mStartDate;
						//Callback
						mListener.onSearchDateSelected(mStartDate, mEndDate);
						//Dismiss dialog
						SearchDateFragment.this.dismiss();
						break;
					case SEARCH_DATE_OPTIONS_THIS_WEEKEND_INDEX:
						//Set dates
						final String[] thisWeekendDates = ConversionUtils.getThisWeekend(getString(R.string.global_date_format));
						mStartDate = thisWeekendDates[0];
						mEndDate = thisWeekendDates[1];
						//Callback
						mListener.onSearchDateSelected(mStartDate, mEndDate);
						//Dismiss dialog
						SearchDateFragment.this.dismiss();
						break;
					case SEARCH_DATE_OPTIONS_THIS_WEEK_INDEX:
						//Set dates
						final String[] thisWeekDates = ConversionUtils.getThisWeek(getString(R.string.global_date_format));
						mStartDate = thisWeekDates[0];
						mEndDate = thisWeekDates[1];
						//Callback
						mListener.onSearchDateSelected(mStartDate, mEndDate);
						//Dismiss dialog
						SearchDateFragment.this.dismiss();
						break;
					case SEARCH_DATE_OPTIONS_DATE_RANGE_INDEX:
						//Replace date range dialog (self) with date picker with add to backstack 
						final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The removal and the start picker go into one transaction that
						// showDatePickerDialog adds to the back stack, so popping that entry shows
						// this dialog again.
						fragmentTransaction.remove(SearchDateFragment.this);
						//Date picker
						showDatePickerDialog(fragmentTransaction, mStartDate, DATE_PICKER_START_DATE_FRAGMENT_TAG_NAME, 0L);
						break;
					default:
						break;
				}
			}
		});
		alertDialogBuilder.setView(searchDateListView);
		//Resolve alert dialog instance		
	    final Dialog alertDialog = alertDialogBuilder.create();
	    // Window alpha 0.9 makes the dialog slightly translucent; it is shown first and then
	    // resized by LayoutUtils to 0.7 of the screen.
	    alertDialog.getWindow().getAttributes().alpha = 0.9f;
	    alertDialog.setCanceledOnTouchOutside(true);
	    alertDialog.show();
	    //Set alert dialog width
	    LayoutUtils.setDialogSizeByPrecentageOfScreen(getActivity(), alertDialog, 0.7f, null);
	    //Return dialog
	    return alertDialog;
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
	    super.onAttach(activity);
	 
	    // Arguments are read here, so they must be set before the fragment is attached, as
	    // newInstance does.
	    final String callingFragmentTagName = getArguments().getString(ARG_SEARCH_DATE_CALLER_FRAGMENT_TAG_NAME);
	    try 
	    {
	    	//Callback
	    	if(callingFragmentTagName != null)
	    	{
	    		final Fragment callingFragment = (( FragmentActivity ) activity).getSupportFragmentManager().findFragmentByTag(callingFragmentTagName);
		        if(callingFragment != null)
		        {
		        	mListener = (SearchDateDialogListener) callingFragment;
		        }
		        else
		        {
		        	mListener = (SearchDateDialogListener) activity;
		        }
	    	}
	    	else
	    	{
	    		mListener = (SearchDateDialogListener) activity;
	    	}
	    } 
	    catch (ClassCastException e) 
	    {
	        // The original cast failure is replaced by one with a clearer message, so the failure
	        // shows up as soon as the dialog is attached.
	        throw new ClassCastException("Calling entity must implement SearchDateDialogListener");
	    }
	}
	
	@Override
    public void onDetach() 
	{
        super.onDetach();
        // Dropping the reference keeps the detached activity or fragment from being held by this
        // dialog.
        mListener = null;
    }
	
	/**
	 * If a fragment with the given tag already exists, nothing is shown and the given transaction
	 * is never committed, including any removal already queued on it. Otherwise show() adds the
	 * picker and commits the transaction.
	 */
	private void showDatePickerDialog(final FragmentTransaction fragmentTransaction,final String initialDate,final String datePickerFragmentTagName,final Long minDate)
    {
		//Previous fragment
		final Fragment previousFragment = getActivity().getSupportFragmentManager().findFragmentByTag(datePickerFragmentTagName);
        if(previousFragment == null)
        {
			//New fragment
        	final DialogFragment dateFragment = DatePickerFragment.newInstance(initialDate, minDate, 0L,getTag());
        	//Add previous fragment to back stack
    		fragmentTransaction.addToBackStack(null);
    		//Show dialog
    		dateFragment.show(fragmentTransaction, datePickerFragmentTagName);
        }
    }
	
	/**
	 * The tag tells the two pickers apart; any other tag is ignored.
	 */
	@Override
	public void onDateSelected(String tag,int year, int month, int day)  
	{
		//Start date selected
		if(DATE_PICKER_START_DATE_FRAGMENT_TAG_NAME.equals(tag))
		{
			//Set start date
			mStartDate = ConversionUtils.getFormattedDate(year, month, day, getString(R.string.global_date_format));
			//Remove date picker dialog from backstack
			final Fragment startDateFragment = getActivity().getSupportFragmentManager().findFragmentByTag(DATE_PICKER_START_DATE_FRAGMENT_TAG_NAME);
			final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The start picker is removed in the same transaction that shows the end picker, so
			// one back-stack entry covers the swap.
			fragmentTransaction.remove(startDateFragment);
			//If start date is after end date, show end date picker with start date as min date and selected start date as initial date
			if(ConversionUtils.getDate(mStartDate, getString(R.string.global_date_format)) > ConversionUtils.getDate(mEndDate, getString(R.string.global_date_format)))
			{
				showDatePickerDialog(fragmentTransaction, mStartDate, DATE_PICKER_END_DATE_FRAGMENT_TAG_NAME,ConversionUtils.getDate(mStartDate, getString(R.string.global_date_format)));
			}
			//Otherwise, show end date picker with start date as min date and original end date as initial date
			else
			{
				showDatePickerDialog(fragmentTransaction, mEndDate, DATE_PICKER_END_DATE_FRAGMENT_TAG_NAME,ConversionUtils.getDate(mStartDate, getString(R.string.global_date_format)));
			}
		}
		//End date selected
		else if(DATE_PICKER_END_DATE_FRAGMENT_TAG_NAME.equals(tag))
		{
			//Set end date
			mEndDate = ConversionUtils.getFormattedDate(year, month, day, getString(R.string.global_date_format));			
			//Callback
			mListener.onSearchDateSelected(mStartDate, mEndDate);
			//Pop back stack
			getActivity().getSupportFragmentManager().popBackStackImmediate("SEARCH_DATE_FRAGMENT_BACK_STATE", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * It fills each row with the option caption plus, for preset options, the dates that option
	 * stands for, recomputed on every bind.
	 */
	private class SearchDateAdapter extends ArrayAdapter<String>
	{
		private int mLayoutResourceId;
		private String[] mOptions = null;
		
		public SearchDateAdapter(final Context context, final int layoutResourceId,final String[] options)
		{
			super(context, layoutResourceId, options);
			mLayoutResourceId = layoutResourceId; 
			mOptions = options;			
		}
		
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent)
		{
			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is inflated.
			View row = convertView; 
			SearchDateHolder holder = null;
			if(row == null)
			{
				//Inflate
				LayoutInflater inflater = ((FragmentActivity)getContext()).getLayoutInflater();  
				row = inflater.inflate(mLayoutResourceId, parent, false);
				//Holder
				holder = new SearchDateHolder();
				holder.caption = (TextView)row.findViewById(R.id.search_date_option_caption);
				holder.value = (TextView)row.findViewById(R.id.search_date_option_value);
				//Tag
				row.setTag(holder);
			}
			else
			{
				holder = (SearchDateHolder)row.getTag();
			}
			//Caption
			holder.caption.setText(mOptions[position]);
			// The date range row stays null here, which hides its value line and gives it a
			// different vertical padding.
			String searchDateOptionValue = null;
			//Value
			switch (position) 
			{
				case SEARCH_DATE_OPTIONS_TODAY_INDEX:
					searchDateOptionValue = ConversionUtils.getToday(getString(R.string.global_date_format));
					break;
				case SEARCH_DATE_OPTIONS_TOMORROW_INDEX:
					searchDateOptionValue = ConversionUtils.getTomorrow(getString(R.string.global_date_format));
					break;
				case SEARCH_DATE_OPTIONS_THIS_WEEKEND_INDEX:
					final String[] thisWeekendDates = ConversionUtils.getThisWeekend(getString(R.string.global_date_format));
					searchDateOptionValue = thisWeekendDates[0] + " - " + thisWeekendDates[1];
					break;
				case SEARCH_DATE_OPTIONS_THIS_WEEK_INDEX:
					final String[] thisWeekDates = ConversionUtils.getThisWeek(getString(R.string.global_date_format));
					searchDateOptionValue = thisWeekDates[0] + " - " + thisWeekDates[1];
					break;
				default:
					break;
			}
			//Set visibility and padding
			int verticalPadding = 0;
			if(searchDateOptionValue != null)
			{
				verticalPadding = getResources().getDimensionPixelSize(R.dimen.search_date_dialog_row_vertical_padding);
				holder.value.setVisibility(View.VISIBLE);
				holder.value.setText(searchDateOptionValue);
			}
			else
			{
				verticalPadding = getResources().getDimensionPixelSize(R.dimen.search_date_dialog_row_date_range_vertical_padding);
				holder.value.setVisibility(View.GONE);
			}
			// Only the vertical padding changes; the inflated horizontal padding is kept.
			row.setPadding(row.getPaddingLeft(), verticalPadding, row.getPaddingRight(), verticalPadding);
			//Return
			return row;
		}
		
		private class SearchDateHolder
		{
			TextView caption;
			TextView value;
		}
	}
	
	/**
	 * Returns null unless both dates are given. Checks run in order (today, tomorrow, this
	 * weekend, this week) and the first exact match returns that option label. Example: start and
	 * end both today gives the today label; any other pair gives "start\nend".
	 */
	public static String getSearchDateString(final Context context,final String startDate,final String endDate)
	{
		//Search date string
		String searchDateString = null;
		//Setup search date string if we have valid start and end dates
		if(startDate != null && endDate != null)
		{
			//Get search date options list
			final String[] searchDateOptions = context.getResources().getStringArray(R.array.search_date_dialog_options);
			final String todayDateString = ConversionUtils.getToday(context.getString(R.string.global_date_format));
			//Today
			if(startDate.equals(todayDateString) && endDate.equals(todayDateString))
			{
				searchDateString = searchDateOptions[SEARCH_DATE_OPTIONS_TODAY_INDEX];
			}
			else
			{
				//Tomorrow
				final String tomorrowDateString = ConversionUtils.getTomorrow(context.getString(R.string.global_date_format));
				if(startDate.equals(tomorrowDateString) && endDate.equals(tomorrowDateString))
				{
					searchDateString = searchDateOptions[SEARCH_DATE_OPTIONS_TOMORROW_INDEX];
				}
				else
				{
					//This week-end
					final String[] thisWeekend = ConversionUtils.getThisWeekend(context.getString(R.string.global_date_format));
					if(startDate.equals(thisWeekend[0]) && endDate.equals(thisWeekend[1]))
					{
						searchDateString = searchDateOptions[SEARCH_DATE_OPTIONS_THIS_WEEKEND_INDEX];
					}
					else
					{
						//This week
						final String[] thisWeek = ConversionUtils.getThisWeek(context.getString(R.string.global_date_format));
						if(startDate.equals(thisWeek[0]) && endDate.equals(thisWeek[1]))
						{
							searchDateString = searchDateOptions[SEARCH_DATE_OPTIONS_THIS_WEEK_INDEX];
						}
						//Date range
						else
						{
							searchDateString = startDate + "\n" + endDate;
						}
					}
				}
			}
		}
		//Return
		return searchDateString;
	}
}
