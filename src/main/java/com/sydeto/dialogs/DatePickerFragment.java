/*
 * Shows a date picker dialog and reports the chosen date to a listener that is found when the
 * fragment attaches. newInstance packs the start date, the optional min/max bounds and the
 * caller's tag into the arguments. onAttach resolves the listener from those arguments.
 * onCreateDialog builds the dialog and applies the bounds in one of two ways: on Honeycomb and
 * later it sets them on the picker directly; on older versions it stores them in
 * mMinDate/mMaxDate, which the inner dialog reads when the date changes. The instance is retained,
 * and window animation styles are swapped so that opening and closing play different animations.
 */
package com.sydeto.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.DatePicker;

import com.sydeto.R;
import com.sydeto.utils.ConversionUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements
                                                       DatePickerDialog.OnDateSetListener {
    public static final String ARG_DATE_PICKER_MIN_DATE = "DATE_PICKER_MIN_DATE";
    public static final String ARG_DATE_PICKER_MAX_DATE = "DATE_PICKER_MAX_DATE";
    public static final String ARG_DATE_PICKER_DATE = "DATE_PICKER_DATE";
    public static final String ARG_DATE_PICKER_CALLER_FRAGMENT_TAG_NAME = "DATE_PICKER_CALLER_FRAGMENT_TAG_NAME";
    private OnDateSelectedListener mListener;
    /**
     * Stays true only until the first dialog is built. Because the instance is retained, later
     * rebuilds see false and get the reversed animation.
     */
    private boolean mFirstTime = true;
    /**
     * Filled only on pre-Honeycomb devices, read by DatePickerDialogImpl.onDateChanged, and nulled
     * in onDetach; a null value means that side has no bound.
     */
    private Calendar mMinDate;
    private Calendar mMaxDate;
    
    public DatePickerFragment() {
    }

    /**
     * date is a string in the R.string.global_date_format pattern, or null for today. minDate and
     * maxDate are epoch milliseconds, where 0 means no bound. fragmentTagName may be null, in
     * which case the activity becomes the listener.
     */
    public static DatePickerFragment newInstance(String date,
                                                 long minDate,
                                                 long maxDate,
                                                 String fragmentTagName) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATE_PICKER_DATE, date);
        args.putLong(ARG_DATE_PICKER_MIN_DATE, minDate);
        args.putLong(ARG_DATE_PICKER_MAX_DATE, maxDate);
        args.putString(ARG_DATE_PICKER_CALLER_FRAGMENT_TAG_NAME, fragmentTagName);
        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, and therefore mFirstTime, across configuration changes instead of
        // recreating it.
        setRetainInstance(true);
    }

    @TargetApi(11)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        // A missing date starts the picker at the current time; otherwise the argument is parsed
        // with the app's global date format.
        if (getArguments().getString(ARG_DATE_PICKER_DATE) == null) {
            c.setTimeInMillis(System.currentTimeMillis());
        } else {
            c.setTime(ConversionUtils.getDateObj(getArguments().getString(ARG_DATE_PICKER_DATE), getString(R.string.global_date_format)));
        }
        // Calendar.MONTH is 0-based, which is what DatePickerDialog expects, so March is passed as
        // 2.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialogImpl(getActivity(),
                                      this,
                                      year,
                                      month,
                                      day);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            DatePicker datePicker = dialog.getDatePicker();
            // 0 acts as the "no bound" sentinel, so a bound of exactly the epoch cannot be
            // expressed.
            if (getArguments().getLong(ARG_DATE_PICKER_MIN_DATE) != 0) {
                datePicker.setMinDate(getArguments().getLong(ARG_DATE_PICKER_MIN_DATE));
            }
            if (getArguments().getLong(ARG_DATE_PICKER_MAX_DATE) != 0) {
                datePicker.setMaxDate(getArguments().getLong(ARG_DATE_PICKER_MAX_DATE));
            }
        } else {
            // These pickers have no min/max support, so the bounds are kept as Calendars for the
            // manual clamp in onDateChanged.
            if (getArguments().getLong(ARG_DATE_PICKER_MIN_DATE) != 0) {
                mMinDate = Calendar.getInstance(Locale.getDefault());
                mMinDate.setTimeInMillis(getArguments().getLong(ARG_DATE_PICKER_MIN_DATE));
            }
            if (getArguments().getLong(ARG_DATE_PICKER_MAX_DATE) != 0) {
                mMaxDate = Calendar.getInstance(Locale.getDefault());
                mMaxDate.setTimeInMillis(getArguments().getLong(ARG_DATE_PICKER_MAX_DATE));
            }
        }
        // An alpha of 0.9 makes the dialog window slightly translucent.
        dialog.getWindow().getAttributes().alpha = 0.9f;
        dialog.setCanceledOnTouchOutside(true);

        // The cancel button only switches the exit animation to the reversed style; closing is
        // left to the dialog's own button handling.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                         getString(R.string.date_picker_cancel),
                         new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 if (which == DialogInterface.BUTTON_NEGATIVE) {
                                     getDialog().getWindow().setWindowAnimations(R.style.DatePickerDialogReversedAnimation);
                                 }
                             }
                         });
        // Handles back on key release when the key was not cancelled: it sets the reversed
        // animation and calls dismiss(), returning true to consume the key. Because it dismisses
        // rather than cancels, this path does not run onCancel.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
                    getDialog().getWindow().setWindowAnimations(R.style.DatePickerDialogReversedAnimation);
                    dismiss();
                    return true;
                }
                return false;
            }
       });
        // Only the very first creation without saved state plays the opening animation. Every
        // rebuild after that, such as after a rotation, gets the reversed style.
        if ((savedInstanceState == null) && mFirstTime) {
            mFirstTime = false;
            dialog.getWindow().setWindowAnimations(R.style.DatePickerDialogAnimation);
        } else {
            dialog.getWindow().setWindowAnimations(R.style.DatePickerDialogReversedAnimation);
        }
        
        return dialog;
    }
    
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached when the dialog is cancelled, for example by touching outside it. It
        // synchronously pops the back stack down to and including the entry named
        // "SEARCH_DATE_FRAGMENT_BACK_STATE".
        getActivity().getSupportFragmentManager().popBackStackImmediate("SEARCH_DATE_FRAGMENT_BACK_STATE", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Depends on arguments set by newInstance. If the tag matches a fragment, that fragment is
        // the listener; otherwise the activity is. A failed cast from either is rethrown with a
        // clearer message.
        String callingFragmentTagName = getArguments().getString(ARG_DATE_PICKER_CALLER_FRAGMENT_TAG_NAME);
        try {
            if (callingFragmentTagName != null) {
                Fragment fragment = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag(callingFragmentTagName);
                if (fragment != null) {
                    mListener = (OnDateSelectedListener)fragment;
                } else {
                    mListener = (OnDateSelectedListener)activity;
                }
            } else {
                mListener = (OnDateSelectedListener)activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling entity must implement OnDateSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping these references stops the retained instance from holding the old activity or
        // caller after detach. The bounds are rebuilt in onCreateDialog only when they are
        // non-zero.
        mListener = null;
        mMinDate = null;
        mMaxDate = null;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (view.isShown()) {
            getDialog().getWindow().setWindowAnimations(R.style.DatePickerDialogAnimation);
            mListener.onDateSelected(getTag(), year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Prefixes the title according to the owning fragment's tag. On each date change it either
     * clamps the selection to the stored bounds (pre-Honeycomb) or rewrites the title with the
     * formatted date.
     */
    private class DatePickerDialogImpl extends DatePickerDialog {
        private static final String START_DATE_HEADER = "Start Date \n";
        private static final String END_DATE_HEADER = "End Date \n";
        private SimpleDateFormat mSdf;
        private Calendar mCalendar;

        public DatePickerDialogImpl(Context context, OnDateSetListener callBack,
                                    int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
            // A scratch calendar that holds the latest picked date. Only year, month and day are
            // overwritten on change; the time of day stays as it was at construction.
            mCalendar = Calendar.getInstance();
            mSdf = new SimpleDateFormat(getString(R.string.date_picker_title_date_format), Locale.getDefault());
        }

        @Override
        public void setTitle(CharSequence title) {
            // The tags "DATE_PICKER_START_DATE_FRAGMENT" and "DATE_PICKER_END_DATE_FRAGMENT" get a
            // header and a newline, so the title shows on two lines; any other tag keeps the plain
            // title.
            if ("DATE_PICKER_START_DATE_FRAGMENT".equals(DatePickerFragment.this.getTag())) {
                super.setTitle(START_DATE_HEADER + title);
            } else if ("DATE_PICKER_END_DATE_FRAGMENT".equals(DatePickerFragment.this.getTag())) {
                super.setTitle(END_DATE_HEADER + title);
            } else {
                super.setTitle(title);
            }
        }
        
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            mCalendar.set(year, month, day);
            // Before Honeycomb the picker has no min/max support, so clamp manually
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                // If the pick falls before mMinDate, view.init snaps the picker back to the min
                // date and re-registers this as listener; the max check mirrors it. For example,
                // with a min of the 10th, picking the 9th resets to the 10th.
                if ((mMinDate != null) && mMinDate.after(mCalendar)) {
                    view.init(mMinDate.get(Calendar.YEAR), mMinDate.get(Calendar.MONTH), mMinDate.get(Calendar.DAY_OF_MONTH), this);
                }
                if ((mMaxDate != null) && mCalendar.after(mMaxDate)) {
                    view.init(mMaxDate.get(Calendar.YEAR), mMaxDate.get(Calendar.MONTH), mMaxDate.get(Calendar.DAY_OF_MONTH), this);
                }
            } else {
                // Goes through the overridden setTitle, so the start/end header is kept while the
                // date text follows the date_picker_title_date_format pattern.
                setTitle(mSdf.format(mCalendar.getTime()));
            }
        }
    }

    /**
     * Calling activity or fragment should implement this interface
     */
    public interface OnDateSelectedListener {
        /**
         * Listener interface to be notified when a date is selected from the
         * date picker
         *
         * @param tag
         *            To deal with multiple DateSelection fragments
         * @param year
         *            Year selected
         * @param monthOfYear
         *            Month selected 0-11.
         * @param dayOfMonth
         *            Day of month (1-31)
         */

        void onDateSelected(String tag, int year, int monthOfYear, int dayOfMonth);
    }
}
