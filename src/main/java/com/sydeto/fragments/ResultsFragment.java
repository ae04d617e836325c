package com.sydeto.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydeto.R;
import com.sydeto.activities.EventCreateActivity;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.TypefaceHelper;
import com.sydeto.utils.ActivityUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The class representing the results fragment that lists the events retrieved by the search.
 * 
 * NOTE: Requires API level 11.
 */
public class ResultsFragment extends ListFragment {

	/**
	 * The interface that needs to be implemented by the parent activity in order to handle the selection
	 * of an event in the results list. 
	 */
	public interface OnEventSelectedListener {
		
		/**
		 * Triggered when the user selects an item in the results view. 
		 * @param position the position of the event in the list
		 * @param event the selected event
		 */
		public void onEventSelected(int position, Event event);
		
	}
	
	/**
	 * Set in onAttach and cleared in onDetach, so list clicks reaching it while detached would
	 * throw a NullPointerException.
	 */
	OnEventSelectedListener mListener;
	ListView mResultsList;
	
	public ResultsFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setBackgroundResource(R.drawable.events_results_background);
		// Converts 1dp to whole pixels for the current density, for example 1.5 on a hdpi screen
		// rounds to 2 pixels of padding.
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
		view.setPadding(padding, padding, padding, padding);
		
		return view;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list view only exists after onCreateView, so it is fetched here and not in onAttach.
		mResultsList = getListView();
		mResultsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mResultsList.setDivider(new ColorDrawable(Color.BLACK));
		mResultsList.setDividerHeight(1);
		// the list doesn't need to be focusable
		mResultsList.setFocusable(false);
        // hardware acceleration requires API level 11
		if(Build.VERSION.SDK_INT >= 11) {
			mResultsList.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		// creates the drawable for the background of a list view item
		mResultsList.setSelector(R.drawable.events_results_background_selector);
		mResultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// sends the clicked event to the parent activity
				mListener.onEventSelected(position, 
						(Event) mResultsList.getItemAtPosition(position));
			}
			
		});
		// The empty view is added to the list's parent container, so mResultsList must already be
		// set before getEmptyView runs.
		mResultsList.setEmptyView(getEmptyView());
		// Must run after the list is set, because it walks up from the list to find the progress
		// container.
		changeProgressBarSize();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails early here, so a host activity that does not implement the listener
			// throws on attach and not on the first click.
			mListener = (OnEventSelectedListener) activity;
		}
		catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + 
					" must implement OnEventSelectedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		mResultsList = null;
	}

	/**
	 * Creates a TextView used to indicate if there were no results on a search or if there was an
	 * error while retrieving results.
	 * @return a TextView instance
	 */
	private TextView getEmptyView() {
		TextView emptyText = new TextView(getActivity());   
		FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvParams.gravity = Gravity.CENTER;
		emptyText.setLayoutParams(tvParams);
		emptyText.setTextAppearance(getActivity(), R.style.NoResultsTextAppearance);
		emptyText.setTypeface(TypefaceHelper.getTypeface(getActivity(), TypefaceHelper.Kind.regular));
		emptyText.setHighlightColor(getResources().getColor(R.color.yellow));
		// If the selector cannot be parsed, both exceptions are ignored and the link keeps the
		// default link color.
		XmlResourceParser parser = getResources().getXml(R.drawable.add_event_link_selector);
		try {
			emptyText.setLinkTextColor(ColorStateList.createFromXml(getResources(), parser));
		}
		catch (XmlPullParserException e) {}
		catch (IOException e) {}
		// Starts hidden; the list shows it when it has no items, and showEmptyView makes it
		// visible with a message.
		emptyText.setVisibility(View.GONE);
		emptyText.setGravity(Gravity.CENTER);
		// Relies on the list already being inside a ViewGroup; a null parent would throw here.
		final ViewGroup parentView = (ViewGroup) mResultsList.getParent();
		parentView.addView(emptyText);
		return emptyText;
	}
	
	/**
	 * Shows the text view used when there are no search results
	 */
	public void showEmptyView(boolean isError) {
		// Assumes onActivityCreated has already set the empty view; called earlier, mResultsList
		// or the empty view would be null.
		TextView emptyView = (TextView) mResultsList.getEmptyView();
		if(isError) {
			emptyView.setText(getString(R.string.events_results_error_message));
		}
		else {
			emptyView.setText(createNoEventsSpannableString(), TextView.BufferType.SPANNABLE);
			// needed to make the link clickable
			emptyView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		emptyView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Creates a SpannableStringBuilder object used to set the text of the TextView shown when there
	 * are no search results. 
	 */
	private SpannableStringBuilder createNoEventsSpannableString() {
		// The text is the message followed by the link text, and only the appended link part is
		// made clickable.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.
				events_results_no_events_message));
		stringBuilder.append(getString(R.string.events_results_no_events_message_add_event_link));
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				final Intent intent = new Intent(getActivity(), EventCreateActivity.class);
				// Casts the host activity to NavigationFragment.OnSearchLocationListener; a host
				// that does not implement it throws ClassCastException on click.
				intent.putExtra("com.sydeto.extra.CREATE_EVENT_CURR_LOCATION", ((NavigationFragment.OnSearchLocationListener)
						getActivity()).getCurrentLocation());
				intent.putExtra("com.sydeto.extra.CREATE_EVENT_CURR_ADDRESS", ((NavigationFragment.OnSearchLocationListener)
						getActivity()).getCurrentAddress());
				intent.putExtra("com.sydeto.extra.CREATE_EVENT_CURR_ADDRESS_TEXT", ((NavigationFragment.OnSearchLocationListener)
						getActivity()).getCurrentAddressText());
				ActivityUtils.launchActivity(getActivity(), intent, widget);
			}
			
		};
		// The span starts right after the message, for example a 20 character message and 9
		// character link give the range 20 to 29.
		int spanStart = getString(R.string.events_results_no_events_message).length();
		stringBuilder.setSpan(clickableSpan, spanStart, 
				spanStart + getString(R.string.events_results_no_events_message_add_event_link).length(), 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return stringBuilder;
	}
	
	/**
	 * Retrieves the ProgressBar used by {@link android.support.v4.app.ListFragment} and replaces it
	 * with a smaller one.
	 */
	private void changeProgressBarSize() {
		// the layout built by the ListFragment is not guaranteed, so any failure here is ignored
		try {
			// 0 is the Layout that contains the ProgressBar set up by the ListFragment that needs
			// to be changed
			final FrameLayout frameParent = (FrameLayout) mResultsList.getParent().getParent();
			// Takes the first child of the progress container as a LinearLayout; any other layout
			// fails the cast and is caught below.
			final LinearLayout linearParent = (LinearLayout) frameParent.getChildAt(0);
			// removes the current ProgressView and all its attributes 
			linearParent.removeAllViews();
			// The default progressBarStyle is the medium spinner, which takes the place of the
			// larger one built by the ListFragment.
			final ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
			linearParent.addView(progressBar, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		catch(Exception e) {}
	}
	
}
