/*
 * A time picker dialog opens on a time parsed from its arguments in global_time_format, or on the
 * current time, and follows the device 12 or 24 hour setting. The chosen hour and minute go, with
 * this fragment's tag, to a listener found in onAttach under the caller fragment tag, falling back
 * to the activity. Instances are retained across configuration changes, and mFirstTime lets only
 * the first creation use the opening animation. Cancel, back and set each swap the window
 * animation before the dialog closes, so closing runs the other animation.
 */
package com.sydeto.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.widget.TimePicker;

import com.sydeto.R;
import com.sydeto.utils.ConversionUtils;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
	public static final String ARG_TIME_PICKER_TIME = "TIME_PICKER_TIME";
	public static final String ARG_TIME_PICKER_CALLER_FRAGMENT_TAG_NAME = "TIME_PICKER_CALLER_FRAGMENT_TAG_NAME";
	public static final String TIME_PICKER_FRAGMENT_TAG_NAME = "TIME_PICKER_FRAGMENT";
    
    /**
     * Because the instance is retained, this flag survives recreation, so a rebuilt dialog does
     * not replay the opening animation.
     */
    private boolean mFirstTime = true;
	
	private OnTimeSelectedListener mListener;
	
	public interface OnTimeSelectedListener
	{
		public void onTimeSelected(final String tag,final int hour, final int minute);
	}
	
	public static TimePickerFragment newInstance(final String timeStr,final String callerFragmentTagName)
	{
		TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TIME_PICKER_TIME, timeStr);
        args.putString(ARG_TIME_PICKER_CALLER_FRAGMENT_TAG_NAME, callerFragmentTagName);
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override  
    public void onCreate(final Bundle savedInstanceState) 
	{  
        super.onCreate(savedInstanceState);  
        // Retaining the instance keeps mFirstTime across rotation; the listener is still
        // re-resolved on each attach.
        setRetainInstance(true);  
    }  
	
	@Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) 
	{
		//Calendar instance
		final Calendar now = Calendar.getInstance(Locale.getDefault());
		//Time is null: default to current time
		if(getArguments().getString(ARG_TIME_PICKER_TIME) == null)
		{
			// Both branches only feed the hour and minute to the picker; the date part of now is
			// never used.
			now.setTimeInMillis(System.currentTimeMillis());
		}
		//Time not null: default to time passed by caller
		else
		{
			// The argument must parse with global_time_format, since its result is passed straight
			// to setTime.
			now.setTime(ConversionUtils.getDateObj(getArguments().getString(ARG_TIME_PICKER_TIME), getString(R.string.global_time_format)));
		}
		//Time picker dialog instance
		final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
		//Alpha
		timePickerDialog.getWindow().getAttributes().alpha = 0.9f;
		//Outside touch
		timePickerDialog.setCanceledOnTouchOutside(true);
		//Cancel button
		timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.date_picker_cancel),new DialogInterface.OnClickListener() 
		{
            @Override
            public void onClick(final DialogInterface dialog, final int which) 
            {
                // Setting the reversed animation before the dialog closes makes the close run it.
                if(which == DialogInterface.BUTTON_NEGATIVE) 
                {
                    getDialog().getWindow().setWindowAnimations(R.style.DatePickerDialogReversedAnimation);
                }
            }
        });
		//Key listener
		timePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) 
			{
				boolean handled = false;
				// Only a back key release that was not cancelled is handled; returning true
				// consumes it, and other keys get default handling.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled())
				{
					getDialog().getWindow().setWindowAnimations(R.style.DatePickerDialogReversedAnimation);
					dismiss();
					handled = true;
				}
				return handled;
			}
		});
		//Window animation
        if (savedInstanceState == null && mFirstTime) 
        {
            mFirstTime = false;
            timePickerDialog.getWindow().setWindowAnimations(R.style.DatePickerDialogAnimation);
        }
        else 
        {
            timePickerDialog.getWindow().setWindowAnimations(R.style.DatePickerDialogReversedAnimation);
        }
		//Return time picker dialog
        return timePickerDialog;
	}
	
	@Override
	public void onAttach(final Activity activity) 
	{
	    super.onAttach(activity);
	    // The listener is resolved just as in SearchDateFragment: the fragment under the caller
	    // tag if found, else the activity.
	    final String callingFragmentTagName = getArguments().getString(ARG_TIME_PICKER_CALLER_FRAGMENT_TAG_NAME);
	    try 
	    {
	    	if(callingFragmentTagName != null)
	    	{
	    		final Fragment callingFragment = (( FragmentActivity ) activity).getSupportFragmentManager().findFragmentByTag(callingFragmentTagName);
		        if(callingFragment != null)
		        {
		        	mListener = (OnTimeSelectedListener) callingFragment;
		        }
		        else
		        {
		        	mListener = (OnTimeSelectedListener) activity;
		        }
	    	}
	    	else
	    	{
	    		mListener = (OnTimeSelectedListener) activity;
	    	}
	    } 
	    catch (ClassCastException e) 
	    {
	        throw new ClassCastException("Calling entity must implement OnDateSelectedListener");
	    }
	}
	
	@Override
    public void onDetach() 
	{
        super.onDetach();
        mListener = null;
    }

	@Override
	public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) 
	{
		getDialog().getWindow().setWindowAnimations(R.style.DatePickerDialogAnimation);
		// The tag this fragment was shown under lets one listener tell several time pickers apart.
		mListener.onTimeSelected(getTag(), hourOfDay, minute);
	}	
}
