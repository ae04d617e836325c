/*
 * Lists Event objects in rows that show a category icon, the event name and one line of details.
 * The details are the formatted start time, the address and, when a current location is known, the
 * distance to the event. The list given to the constructor is the one counted, indexed, searched
 * by id and appended to. Passing animate as true makes each row play a vertical grow animation
 * every time getView binds it. A location set through setCurrLocation affects only rows bound
 * afterwards, because no refresh is triggered.
 */
package com.sydeto.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.geo.MapUtils;
import com.sydeto.utils.layout.LayoutUtils;
import com.sydeto.widgets.RecyclingImageView;

import java.util.List;

public class EventDataAdapter extends ArrayAdapter<Event>
{
	private static final String        SEPARATOR_PLACEHOLDER = "[*]";
	private static final String        SPACE_CHAR            = " ";

	private int                        mLayoutResourceId;

	private List<Event>                mEvents               = null;

	/**
	 * May be null; in that case the details line has no distance.
	 */
	private Location                   mCurrLocation;

	/**
	 * Non-null only when animation was requested; getView uses its presence as the switch.
	 */
	private DisplayMetrics             mMetrics;

	private final Object               mLock                 = new Object();

	public EventDataAdapter(Context context,
	                        int layoutResourceId,
	                        List<Event> events,
	                        Location currLocation,
	                        boolean animate)
	{
		super(context, layoutResourceId, events);

		mLayoutResourceId = layoutResourceId;

		mEvents = events;

		mCurrLocation = currLocation;

		if (animate)
		{

			mMetrics = new DisplayMetrics();
			// get screen width and height
			((Activity) getContext()).getWindowManager()
			                         .getDefaultDisplay()
			                         .getMetrics(mMetrics);
		}
	}

	public EventDataAdapter(Context context,
	                        int layoutResourceId,
	                        List<Event> events,
	                        Location currLocation)
	{
		this(context, layoutResourceId, events, currLocation, false);
	}

	public List<Event> getList()
	{
		return mEvents;
	}

	/**
	 * Appends under mLock, then notifies the view outside the lock.
	 */
	public void addAll(List<Event> events)
	{
		synchronized (mLock)
		{
			mEvents.addAll(events);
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
		// Empties the shared list in place; no notifyDataSetChanged is issued here.
		mEvents.clear();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return mEvents.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	@Override
	public Event getItem(int position)
	{
		return mEvents.get(position);
	}

	/**
	 * Scans from the last position to the first, so with duplicate ids the later entry is
	 * returned, and null when no event has the id. Each event's id must be non-null, since equals
	 * is called on it.
	 */
	public Event getItem(String eventId)
	{
		for (int i = getCount() - 1; i >= 0; --i)
		{
			if (getItem(i).getEventid().equals(eventId))
			{
				return getItem(i);
			}
		}

		return null;
	}

	/**
	 * Uses the same backward scan as getItem(String) and returns true on the first match.
	 */
	public boolean contains(String eventId)
	{
		for (int i = getCount() - 1; i >= 0; --i)
		{
			if (getItem(i).getEventid().equals(eventId))
			{
				return true;
			}
		}

		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		EventDataHolder holder = null;

		if (null == row)
		{
			// The Context is cast to Activity here and to FragmentActivity for icon loading below,
			// so it must be a FragmentActivity.
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			row = inflater.inflate(mLayoutResourceId,
			                       parent,
			                       false);

			holder = new EventDataHolder();
			holder.eventCategory = (RecyclingImageView) row.findViewById(R.id.result_event_category);
			holder.eventName = (TextView) row.findViewById(R.id.result_event_name);
			holder.eventData = (TextView) row.findViewById(R.id.result_event_data);

			row.setTag(holder);
		}
		else
		{
			holder = (EventDataHolder) row.getTag();
		}

		Event event = mEvents.get(position);
		holder.eventName.setText(event.getName());

		SpannableStringBuilder ssbEventData = new SpannableStringBuilder();

		setSpannableEventData(ssbEventData,
		                      event,
		                      holder.eventData);

		// Load category icon using the application's image resizer
		((EventsFinderApplication) getContext()
		                                       .getApplicationContext()).getImageResizer((FragmentActivity) getContext())
		                                                                .loadImage(LayoutUtils.getCategoryDrawableResId(getContext(),
		                                                                                                                event.getCategory(),
		                                                                                                                false,
		                                                                                                                false),
		                                                                           holder.eventCategory);

		if (null != mMetrics)
		{
			// scale the row vertically from its top edge
			Animation animation = new ScaleAnimation(1,
			                                         1,
			                                         0,
			                                         1);

			// Width stays at full scale while height goes from 0 to full over 750 ms. The
			// animation restarts whenever a row is bound, including when it is scrolled back into
			// view.
			animation.setDuration(750);

			row.startAnimation(animation);
		}

		return row;
	}

	public void setCurrLocation(Location currLocation)
	{
		mCurrLocation = currLocation;
	}

	/**
	 * Builds the time, a separator and the address; only with a known location does it add a
	 * second separator and the distance. Each separator has a space on both sides, and the
	 * finished text is set on the view in one call.
	 */
	private void setSpannableEventData(SpannableStringBuilder ssbEventData,
	                                   Event event,
	                                   TextView eventDataView)
	{
		// The time is formatted in the event's own timezone with the global_date_time_format
		// pattern.
		ssbEventData.append(ConversionUtils.getFormattedDate(event.getTime()
		                                                          .getValue(),
		                                                     getContext().getString(R.string.global_date_time_format),
		                                                     event.getTimezone()));

		ssbEventData.append(SPACE_CHAR);

		ssbEventData.append((char) 0x2022);

		ssbEventData.append(SPACE_CHAR);

		ssbEventData.append(event.getAddress());

		if (null != mCurrLocation)
		{
			ssbEventData.append(SPACE_CHAR);

			ssbEventData.append((char) 0x2022);

			ssbEventData.append(SPACE_CHAR);

			double distance = MapUtils.getDistance(mCurrLocation.getLatitude(),
			                                       mCurrLocation.getLongitude(),
			                                       event.getLatitude(),
			                                       event.getLongitude());

			// In metric mode the raw getDistance value is passed with the flag true; otherwise it
			// goes through convertKmToMiles first and the flag is false.
			if (EventsFinderApplication.isMetric(getContext()))
			{
				ssbEventData.append(MapUtils.getRadiusSpannableStringValue(distance,
				                                                           true));
			}
			else
			{
				ssbEventData.append(MapUtils.getRadiusSpannableStringValue(MapUtils.convertKmToMiles(distance),
				                                                           false));
			}
		}

		eventDataView.setText(ssbEventData);
	}

	private class EventDataHolder
	{
		RecyclingImageView eventCategory;

		TextView           eventName;

		TextView           eventData;
	}
}
