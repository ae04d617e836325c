/*
 * Shows one month as a grid backed by a CalendarAdapter, which newInstance builds for the chosen
 * month and onCreateView attaches to the grid. The hosting activity must implement
 * CalendarListener. A tap marks the cell selected through the adapter and reports that cell's date
 * string to the listener. refreshEvents pulls a date-to-events map from the listener and writes
 * the first event's name and a "+N" overflow count into each day cell. The listener, grid and
 * adapter references are dropped in onDetach.
 */
package com.sydeto.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sydeto.R;
import com.sydeto.adapters.CalendarAdapter;
import com.sydeto.endpoints.eventendpoint.model.Event;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class CalendarFragment extends Fragment {

    private GridView mCalendarView;
    private CalendarAdapter mCalendarAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while attached.
     */
    CalendarListener mListener;

    public interface CalendarListener {
        Map<String, List<Event>> getCalendarEvents();
        void onDateSelected(String yyyymmdd);
    }

    public static CalendarFragment newInstance(Context context, GregorianCalendar selectedMonth) {

        CalendarFragment cf = new CalendarFragment();
        // The adapter exists before any view does; onCreateView later hands this same instance to
        // the grid.
        cf.setAdapter(new CalendarAdapter(context, R.layout.calendar_item, selectedMonth));

        return cf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_calendar, container, false);

        // Get a reference for the grid view
        mCalendarView = (GridView)rootView.findViewById(R.id.calendar_gridview);
        mCalendarView.setAdapter(mCalendarAdapter);
        mCalendarView.setOnItemClickListener(new GridView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                ((CalendarAdapter)a.getAdapter()).setSelected(view);

                // Reads the date string from the tapped cell's tag, so the adapter must tag every
                // cell view with a CalendarItemHolder.
                mListener.onDateSelected(((CalendarAdapter.CalendarItemHolder)view.getTag()).dateString);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mListener = (CalendarListener)activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the activity, so a host that lacks the interface
            // fails at attach time rather than on the first tap.
            throw new ClassCastException(activity.toString() + " must implement CalendarListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After these are cleared, refreshEvents or a tap would hit a null reference, so both must
        // run between onCreateView and onDetach.
        mCalendarView = null;
        mListener = null;
        mCalendarAdapter = null;
    }

    protected void setAdapter(CalendarAdapter mAdapter) {
        this.mCalendarAdapter = mAdapter;
    }

    public CalendarAdapter getAdapter() {
        return mCalendarAdapter;
    }

    public void refreshEvents() {

        // Get calendar events from the listener
        Map<String, List<Event>> calendarEvents = mListener.getCalendarEvents();
        // A null or empty map returns before the loop, so cells keep whatever event text they
        // showed before.
        if (calendarEvents == null || calendarEvents.size() == 0) return;

        // Loop each calendar day item and insert event names if any
        for (int i=0;i<mCalendarView.getChildCount();i++) {
            // getChildCount covers only the child views the grid has created, not every adapter
            // position.
            View calendarItem = mCalendarView.getChildAt(i);
            CalendarAdapter.CalendarItemHolder itemHolder = (CalendarAdapter.CalendarItemHolder)calendarItem.getTag();

            // Hide first; shown again below only for days with events
            itemHolder.eventsCount.setVisibility(View.GONE);
            // Both fields are reset on every pass, so a day whose events were removed shows none.
            itemHolder.events.setVisibility(View.GONE);

            if (calendarEvents.containsKey(itemHolder.dateString)) {
                List<Event> dateEvents = calendarEvents.get(itemHolder.dateString);

                // For example, three events show the first event's name plus "+2"; a single event
                // shows its name with no counter.
                if (dateEvents.size()>1) {
                    itemHolder.eventsCount.setVisibility(View.VISIBLE);
                    itemHolder.eventsCount.setText("+" + Integer.toString(dateEvents.size()-1));
                }
                itemHolder.events.setVisibility(View.VISIBLE);
                itemHolder.events.setText(dateEvents.get(0).getName());
            }

        }
    }
}
