package com.sydeto.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.sydeto.R;
import com.sydeto.activities.EventViewActivity;

public class ConfirmationFragment extends DialogFragment {
	
	public static final String ARG_CONFIRMATION_MESSAGE = "confirmationMessage";
	public static final String ARG_CONFIRMATION_CALLER_FRAGMENT_TAG_NAME = "CONFIRMATION_CALLER_FRAGMENT_TAG_NAME";
	public static final String ARG_CONFIRMATION_CALLER_FRAGMENT_POSITION = "CONFIRMATION_CALLER_FRAGMENT_POSITION";
	public static final String ARG_CONFIRMATION_EXTRAS = "confirmationExtras";
	public static final String CONFIRMATION_FRAGMENT_TAG = "ConfirmationFragment";
		
	ConfirmationDialogListener mListener;
	
	public interface ConfirmationDialogListener {
		public void onConfirm(String tag, String extras);
		public void onCancel(String tag);
	}

	/**
	 * Create a new instance of ConfirmationFragment with the given message, reporting to the host activity.
	 */
	public static ConfirmationFragment newInstance(String message) {

		return newInstance(message, null, null, null);
		
	}
	
	/**
	 * Create a new instance of ConfirmationFragment with the input extra events if want to use them 
	 */
	public static ConfirmationFragment newInstance(String message, String fragmentTag, Integer fragmentPosition, String extras) {
		ConfirmationFragment frag = new ConfirmationFragment();
		
        // Supply extra inputs.
		Bundle args = new Bundle();
		
		args.putString(ARG_CONFIRMATION_MESSAGE, message);
		args.putString(ARG_CONFIRMATION_CALLER_FRAGMENT_TAG_NAME, fragmentTag);
		args.putString(ARG_CONFIRMATION_CALLER_FRAGMENT_POSITION, fragmentPosition==null? null : String.valueOf(fragmentPosition));
		args.putString(ARG_CONFIRMATION_EXTRAS, extras);
		frag.setArguments(args);     
		
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// Falls back to the default confirmation message when no message is given.
		String message = (getArguments().getString(ARG_CONFIRMATION_MESSAGE)==null)? getActivity().getString(R.string.default_confirmation_message) : getArguments().getString(ARG_CONFIRMATION_MESSAGE);
		
	    return new AlertDialogBuilder(getActivity())
	           .setMessage(message)
	           .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
	    	           // Confirm the action
						mListener.onConfirm(getTag(), getArguments().getString(ARG_CONFIRMATION_EXTRAS));
					}

				})
	           .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
	    	          // Cancel dialog
						mListener.onCancel(getTag());
					}
				}).create();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		String fragmentCallerTagName = getArguments().getString(ARG_CONFIRMATION_CALLER_FRAGMENT_TAG_NAME);
		// -1 stands for "no pager position given", so a real position of -1 cannot be passed
		// through.
		int fragmentCallerPosition = getArguments().getString(ARG_CONFIRMATION_CALLER_FRAGMENT_POSITION) == null? -1 : Integer.valueOf(getArguments().getString(ARG_CONFIRMATION_CALLER_FRAGMENT_POSITION));
		
		// Verify that the host activity or the caller fragment implements the callback interface
		try {

			if (fragmentCallerTagName == null && fragmentCallerPosition == -1 ) //then calling and receiving entity are the activity 
				// Instantiate the ConfirmationDialogListener so we can send events to the host
				mListener = (ConfirmationDialogListener) activity;
			
			else {
				Fragment fragment = null;
				
				if (fragmentCallerTagName != null) //then calling entity is a fragment - get it by tag name
					fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(fragmentCallerTagName);
				
				else if (fragmentCallerPosition != -1) {//then calling entity is a fragment - get it by its position in the pager
					// This route works only when the host activity has an event_view_pager whose
					// adapter is an EventViewTabsPagerAdapter. Any other adapter type throws a
					// ClassCastException, which is reported as the listener error.
					EventViewActivity.EventViewTabsPagerAdapter fragmentTabsPagerAdapter = (EventViewActivity.EventViewTabsPagerAdapter)((ViewPager) activity.findViewById(R.id.event_view_pager)).getAdapter();
					fragment = fragmentTabsPagerAdapter.getInitializedFragment(fragmentCallerPosition);
				}
				
				if (fragment != null)
					mListener = (ConfirmationDialogListener) fragment;
				else //if didn't find calling fragment then send to the activity - must implement the interface then!!!
					mListener = (ConfirmationDialogListener) activity;
			}

		} catch (ClassCastException e) {
			// The calling entity doesn't implement the interface, throw exception
			throw new ClassCastException("Calling entity must implement ConfirmationDialogListener");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
	
	/**
	 * A back press or outside touch reports through onCancel just like the "no" button. This uses
	 * mListener, so it relies on the fragment still being attached.
	 */
	@Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onCancel(getTag());
    }

	
}
