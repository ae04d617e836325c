/*
 * Builds a month grid for a GridView as 42 formatted date strings: six weeks of seven days,
 * starting on the Sunday on or before the first of the given month and padded with days of the
 * previous and next months. The constructor records today's formatted date and month, then
 * refreshDays fills the list. getView shows the day number and styles each cell as today, in-month
 * or outside the month. setSelected and clearSelected keep at most one highlighted cell in
 * mSelectedView, restoring the previous cell's unselected style before highlighting the new one.
 * The Context must be an Activity.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarAdapter extends ArrayAdapter<String>
{
	/**
	 * Six rows of seven columns cover any month: a 31-day month starting on Saturday needs 6
	 * leading cells plus 31 days, which is 37 cells.
	 */
	private static final int MAX_NUM_CALANDERIC_DAYS = 42;
	
	private int mLayoutResourceId;
	
	private int mMonth;
	
	/**
	 * getView compares this with mMonth, so a cell matching today's date string is marked as today
	 * only when the grid's month equals this value.
	 */
	private int mCurrentMonthInt;
	
	/**
	 * Calendar.DAY_OF_WEEK of the month's first day, from SUNDAY (1) to SATURDAY (7). It is also
	 * the number of leading previous-month cells plus one.
	 */
	private int mMonthFirstDayOfWeek;
	
	private String mCurrentDateString;
	
	/**
	 * The single highlighted cell, or null; clearSelected needs it to restore the plain style.
	 */
	private View mSelectedView;
	
	private List<String> mCalandericDays;

	public CalendarAdapter(Context context, int layoutResourceId, GregorianCalendar monthToSet)
	{
		super(context, layoutResourceId);
		mLayoutResourceId = layoutResourceId;
		
		mCalandericDays = new ArrayList<String>();
		
		mCurrentDateString = ConversionUtils.getFormattedDate(System.currentTimeMillis(), getContext().getString(R.string.global_date_format));
		mCurrentMonthInt = ConversionUtils.getPartialDate(mCurrentDateString, getContext().getString(R.string.global_date_format), Calendar.MONTH);
		
		refreshDays(monthToSet);
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return mCalandericDays.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public String getItem(int position)
	{
		return mCalandericDays.get(position);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		CalendarItemHolder holder = null;

		if (null == row)
		{
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId, parent, false);

			holder = new CalendarItemHolder();
			holder.date = (TextView) row.findViewById(R.id.calendar_item_date);
			holder.eventsCount = (TextView) row.findViewById(R.id.calendar_item_events_count);
			holder.events = (TextView) row.findViewById(R.id.calendar_item_events);
			
			row.setTag(holder);
		}
		else
		{
			holder = (CalendarItemHolder) row.getTag();
		}		
		
		boolean isToday = false;
		if (mCalandericDays.get(position).equals(mCurrentDateString) && mMonth == mCurrentMonthInt)
		{
			isToday = true;
		}
		
		// The unselected style is always reapplied because a recycled cell may still carry the
		// selected or today styling of another position.
		setDateNotSelectedStyle(row, position, isToday);
		
		int calendaricDay = ConversionUtils.getPartialDate(mCalandericDays.get(position), getContext().getString(R.string.global_date_format), Calendar.DATE);
		holder.date.setText(String.valueOf(calendaricDay));		

		// Stored on the holder so setSelected and clearSelected can tell from the view alone
		// whether the cell is today.
		holder.dateString = mCalandericDays.get(position);
		
		return row;
	}
	
	/**
	 * The view must be a cell produced by getView, because its tag holder supplies the date. The
	 * today check here compares only the date string, unlike getView, which also checks the month.
	 */
	public void setSelected(View view)
	{
		clearSelected();
		
		CalendarItemHolder holder = (CalendarItemHolder) view.getTag();
		boolean isToday = mCurrentDateString.equals(holder.dateString);
		
		setDateSelectedStyle(view, isToday);
		mSelectedView = view;
	}
	
	public void clearSelected()
	{
		if (mSelectedView !=null)
		{
			// The cell's position is recovered from its parent because isInCalendaricMonth needs
			// it, so the view must still be attached to a GridView.
			int position = ((GridView) mSelectedView.getParent()).getPositionForView(mSelectedView);

			CalendarItemHolder holder = (CalendarItemHolder) mSelectedView.getTag();
			boolean isPreviousToday = mCurrentDateString.equals(holder.dateString);
			
			setDateNotSelectedStyle(mSelectedView, position, isPreviousToday);
			
			mSelectedView = null;
		}
	}
	
	private void refreshDays(GregorianCalendar monthToSet)
	{
		// clear items
		mCalandericDays.clear();
		
		mMonth = monthToSet.get(Calendar.MONTH);
		// Works on a clone so the caller's calendar is not moved.
		GregorianCalendar calandericMonth = (GregorianCalendar) monthToSet.clone();

		mMonthFirstDayOfWeek = getMonthFirstDayOfWeek(calandericMonth);

		// Start the grid with the trailing days of the previous month, if needed.
		int firstCalandericDate = 1;
		// When the month starts on Sunday (1), no previous-month days are needed and the grid
		// starts directly at the 1st.
		if (mMonthFirstDayOfWeek > Calendar.SUNDAY)
		{
			calandericMonth = getPreviousMonth(calandericMonth);
			// Example: a month starting on Wednesday (4) after a 30-day month starts the grid at
			// 30 - 4 + 2 = 28. That gives cells 28, 29 and 30 before the 1st, which is 4 - 1
			// leading days.
			firstCalandericDate = (calandericMonth.getActualMaximum(Calendar.DATE) - mMonthFirstDayOfWeek) + 2;
		}

		calandericMonth.set(Calendar.DAY_OF_MONTH, firstCalandericDate);

		// Each cell's date is formatted before one day is added, so the calendar rolls across
		// month and year ends by itself.
		for (int n = 0; n < MAX_NUM_CALANDERIC_DAYS; n++)
		{
			mCalandericDays.add(ConversionUtils.getFormattedDate(calandericMonth.getTime(), getContext().getString(R.string.global_date_format)));
			calandericMonth.add(Calendar.DATE, 1);
		}
	}
	
	private GregorianCalendar getPreviousMonth(Calendar month)
	{
		GregorianCalendar previousMonth = (GregorianCalendar) month.clone();
		// Adding -1 to MONTH also adjusts the year when going back from January.
		previousMonth.add(Calendar.MONTH, -1);

		return previousMonth;
	}

	private int getMonthFirstDayOfWeek(Calendar month)
	{
		GregorianCalendar monthClone = (GregorianCalendar) month.clone();
		monthClone.set(Calendar.DAY_OF_MONTH, 1);

		return monthClone.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * Resets every property that setDateSelectedStyle changes, so a cell returns fully to its
	 * plain look.
	 */
	private void setDateNotSelectedStyle(View view, int position, boolean isToday)
	{
		view.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
		
		CalendarItemHolder holder = (CalendarItemHolder) view.getTag();
		holder.eventsCount.setBackgroundResource(R.drawable.calendar_item_events_count_background);
		holder.eventsCount.setTextColor(getContext().getResources().getColor(android.R.color.white));
		
		if (isToday)
			holder.date.setBackgroundResource(R.drawable.ic_calendar_today);
		else 
			holder.date.setBackgroundResource(0);
		
		if (isInCalendaricMonth(view, position))
			holder.date.setTextColor(getContext().getResources().getColor(R.color.calendar_current_month_date));
		else
			holder.date.setTextColor(getContext().getResources().getColor(R.color.calendar_not_current_month_date));
	}
	
	private void setDateSelectedStyle(View view, boolean isToday)
	{
		view.setBackgroundColor(getContext().getResources().getColor(R.color.app_green));
		
		CalendarItemHolder holder = (CalendarItemHolder) view.getTag();
		holder.date.setTextColor(getContext().getResources().getColor(android.R.color.white));
		holder.eventsCount.setBackgroundResource(R.drawable.calendar_item_events_count_selected_background);
		holder.eventsCount.setTextColor(getContext().getResources().getColor(R.color.app_blue));
		
		if (isToday)
			holder.date.setBackgroundResource(R.drawable.ic_calendar_today_selected);
		else 
			holder.date.setBackgroundResource(0);
	}
	
	/**
	 * Leading cells occupy positions 0 to first day of week minus 2. Next-month cells sit only at
	 * position 28 or later, since even a 28-day month starting on Sunday ends at position 27, and
	 * there they show day 14 or lower. Current-month days at those positions are at least 23, so
	 * the threshold of 15 separates the two. Example: a 30-day month starting Wednesday ends at
	 * position 32, and position 33 shows day 1, failing both tests.
	 */
	private boolean isInCalendaricMonth(View view, int position)
	{
		int calendaricDay = ConversionUtils.getPartialDate(mCalandericDays.get(position), getContext().getString(R.string.global_date_format), Calendar.DATE);
		
		// Excludes leading days of the previous month and trailing days of the next month
		return position >= mMonthFirstDayOfWeek - 1 && (calendaricDay >= 15 || position <= 27);
	}
	
	/**
	 *  CalendarItemHolder class.
	 */
	public class CalendarItemHolder
	{
		public String dateString;
		
		public TextView date;
		
		public TextView eventsCount;
		
		public TextView events;
	}
}
