/*
 * Shows one event's details. The fragment takes its event parameters from its arguments or from
 * initializeFragment, asks GetEventDataService for the full event record by id, and fills the view
 * when a local broadcast carrying that id comes back. The reply receiver parses the JSON into
 * mEventData, writes the name, privacy, address, time, fee and description, starts a per-second
 * countdown for future events, and loads the main picture through ImageLoader. The ViewFlipper
 * switches to its content child once that image finishes or fails. When the record has no image,
 * or the host activity's intent flags an updated main picture, a second receiver waits for the
 * matching upload broadcast and shows the new image; the host activity must implement
 * EventDetailsListener, which is told when loading is done.
 */
package com.sydeto.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.endpoints.eventdataendpoint.model.EventData;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.server.GetEventDataService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.CurrencyUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link SherlockFragment} subclass.
 * Use the {@link EventDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 
 */
public class EventDetailsFragment extends SherlockFragment {

    // the fragment listener
    private EventDetailsListener mListener;

    // the fragment initialization parameters
    private static final String ARG_EVENT_ID = "eventId";
    /**
     * Argument keys written by newInstance and read back in onCreateView; each value must be
     * stored and read under the same key, or onCreateView gets a null or zero and skips the fetch.
     */
    private static final String ARG_EVENT_NAME = "eventName";
    private static final String ARG_EVENT_PRIVACY = "privacy";
    private static final String ARG_EVENT_ADDRESS = "eventAdress";
    private static final String ARG_EVENT_TIME = "eventTime";
    private static final String ARG_EVENT_TIMEZONE = "eventTimeZone";
    private static final String ARG_EVENT_OWNER_ID = "eventOwnerId";

    // parameters
    private String mEventId;
    /**
     * Event parameters, set either from the arguments in onCreateView or directly by
     * initializeFragment; mEventId is also the key that both receivers match incoming broadcasts
     * against.
     */
    private String mEventName;
    private String mEventAddress;
    private Long mEventTime;
    private String mEventTimeZone;
    private boolean mIsPrivate;
    private String mOwnerId;

    // the fragment views
    private ViewFlipper mRootView;
    private View mContentView;
    private TextView mCountDownTimerView;
    /**
     * At most one countdown runs at a time: every new timer is preceded by cancelCountDownTimer,
     * which cancels and clears the previous one.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Built once in onCreateView and shared by both image displays, the one for the fetched record
     * and the one for an uploaded picture.
     */
    private DisplayImageOptions mOptions;

    /**
     * Stays null until a reply for this event id is parsed; uploadBlobReceiver later overwrites
     * its image url with the uploaded one.
     */
    public EventData mEventData;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * 
     * @param eventId the event identifier.
     * @param eventName the event name.
     * @param eventAddress the event address.
     * @param eventTime the event time.
     * @param eventTimeZone the event time zone.
     * @param eventOwnerId the event owner identifier.
     * @param isPrivate {@code true} if the event is private, {@code false} if it is public.
     * @return A new instance of fragment EventDetailsFragment.
     */
    public static EventDetailsFragment newInstance(String eventId,
                                                   String eventName,
                                                   String eventAddress,
                                                   Long eventTime,
                                                   String eventTimeZone,
                                                   String eventOwnerId,
                                                   boolean isPrivate) {
        // The values travel in the arguments Bundle, which the framework keeps when it recreates
        // the fragment; eventTime is unboxed by putLong, so it must not be null.
        EventDetailsFragment fragment = new EventDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        args.putString(ARG_EVENT_NAME, eventName);
        args.putString(ARG_EVENT_ADDRESS, eventAddress);
        args.putLong(ARG_EVENT_TIME, eventTime);
        args.putString(ARG_EVENT_TIMEZONE, eventTimeZone);
        args.putString(ARG_EVENT_OWNER_ID, eventOwnerId);
        args.putBoolean(ARG_EVENT_PRIVACY, isPrivate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default constructor.
     */
    public EventDetailsFragment() {
        // A public no-argument constructor is needed because the framework re-creates fragments by
        // reflection; parameters come from the arguments instead.
        super();
    }

    /**
     * Inflates the layout, copies the arguments into fields, caches the views the receivers write
     * to, and starts the fetch only when every parameter is present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_details,
                                     container,
                                     false);
        // getArguments must be non-null, so the fragment has to be created through newInstance;
        // getLong yields 0 for a missing time, which the check below treats as absent.
        Bundle args = getArguments();
        mEventId = args.getString(ARG_EVENT_ID);
        mEventName = args.getString(ARG_EVENT_NAME);
        mEventAddress = args.getString(ARG_EVENT_ADDRESS);
        mEventTime = args.getLong(ARG_EVENT_TIME);
        mEventTimeZone = args.getString(ARG_EVENT_TIMEZONE);
        mOwnerId = args.getString(ARG_EVENT_OWNER_ID);
        mIsPrivate = args.getBoolean(ARG_EVENT_PRIVACY);

        // The layout root is a ViewFlipper; only its content child is searched for the detail
        // views, so those views must sit inside that child.
        mRootView = (ViewFlipper) view;
        mContentView = mRootView.getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
        mCountDownTimerView = (TextView)
            mContentView.findViewById(R.id.event_view_count_down);

        // Resets the ImageView before each load so a stale picture does not linger, caches on
        // disc, scales exactly to the view, and decodes as RGB_565, which uses 2 bytes per pixel
        // instead of 4.
        mOptions =  new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Starts the fetch only when every string is non-null and the time is non-zero; otherwise
        // the view stays as inflated until initializeFragment supplies the parameters and fetches.
        if (mEventId != null
            && mEventName != null
            && mEventAddress != null
            && mEventTime != 0
            && mEventTimeZone != null
            && mOwnerId != null) {
            callGetEventDataService();
        }

        return view;
    }

    /**
     * Stores the activity as the listener; a host that does not implement EventDetailsListener
     * fails here with a message naming it, not later when loading completes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (EventDetailsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                activity.toString() +
                    " must implement EventDetailsListener");
        }
    }

    /**
     * Drops the listener and view references and unregisters both broadcast receivers so no late
     * reply or upload broadcast writes into this detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;

        // clean up references
        mRootView = null;
        mContentView = null;
        // The timer is cancelled before its TextView is cleared, so no tick is left pending that
        // would write to the released view.
        cancelCountDownTimer();
        mCountDownTimerView = null;
        mOptions = null;
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(getEventDataReceiver);
        getEventDataReceiver = null;
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(uploadBlobReceiver);
        uploadBlobReceiver = null;
    }

    /**
     * Safe to call repeatedly: clearing the field after cancel makes a second call a no-op.
     */
    private void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * @param eventId the event identifier.
     * @param eventName the event name.
     * @param eventAddress the event address.
     * @param eventTime the event time.
     * @param eventTimeZone the event time zone.
     * @param eventOwnerId the event owner identifier.
     * @param isPrivate {@code true} if the event is private, {@code false} if it is public.
     */
    public void initializeFragment(String eventId,
                                   String eventName,
                                   String eventAddress,
                                   Long eventTime,
                                   String eventTimeZone,
                                   String eventOwnerId,
                                   boolean isPrivate) {
        // Replaces all parameters and fetches at once, without the non-null and non-zero check
        // that onCreateView applies.
        mEventId = eventId;
        mEventName = eventName;
        mEventAddress = eventAddress;
        mEventTime = eventTime;
        mEventTimeZone = eventTimeZone;
        mOwnerId = eventOwnerId;
        mIsPrivate = isPrivate;

        callGetEventDataService();
    }

    /**
     * Calls the {@link GetEventDataService} to fetch
     * the event data.
     */
    private void callGetEventDataService() {
        // The receiver is registered before the service is started so a reply cannot arrive while
        // nobody listens; the request carries only the event id, which the reply must echo for the
        // receiver to accept it.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(getEventDataReceiver,
                                  new IntentFilter("com.sydeto.event.get.data"));

        Intent intent = new Intent(getActivity(), GetEventDataService.class);
        intent.putExtra("com.sydeto.extra.GET_EVENT_DATA_EVENT_ID",
                        mEventId);
        getActivity().startService(intent);
    }

    /**
     * Handles the service reply: on a matching event id it fills every detail view, sets up the
     * countdown, fee, description and image, then notifies the listener.
     */
    private BroadcastReceiver getEventDataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                if ("com.sydeto.event.get.data".equals(intent.getAction())) {
                    try {
                        // The event id is compared before anything is parsed, so replies for other
                        // events are ignored; the finally block unregisters this receiver only
                        // for a reply that carries this fragment's event id.
                        if (mEventId.equals(intent.getStringExtra(
                            "com.sydeto.extra.GET_EVENT_DATA_EVENT_ID"))) {
                            // A parse failure throws IOException, which skips all view updates and
                            // the listener call below; it is only logged, and the finally block
                            // still unregisters.
                            mEventData = JsonFactorylHelper.getInstance()
                                    .fromString(intent.getStringExtra("com.sydeto.extra.GET_EVENT_DATA"),
                                                EventData.class);

                            ((TextView) mContentView.findViewById(R.id.event_view_name))
                                    .setText(mEventName);
                            ((TextView) mContentView.findViewById(R.id.event_view_privacy))
                                    .setText(mIsPrivate
                                             ? getString(R.string.event_view_private_event)
                                             : getString(R.string.event_view_public_event));
                            ((TextView) mContentView.findViewById(R.id.event_view_address))
                                    .setText(mEventAddress);
                            ((TextView) mContentView.findViewById(R.id.event_view_time))
                                    .setText(new StringBuilder(String.valueOf(ConversionUtils
                                            .getFormattedDate(mEventTime, getString(R.string.global_full_date_time_format),
                                                              mEventTimeZone)))
                                             .append(" ").append(mEventTimeZone).toString());

                            // start the count down to the event time
                            Long currentTime = System.currentTimeMillis();
                            // Clears any timer from an earlier reply, so a repeated reply restarts
                            // the countdown instead of running two timers against the same view.
                            cancelCountDownTimer();

                            // Only events still in the future get a countdown; past or current
                            // events hide the countdown view.
                            if (mEventTime > currentTime) {
                                mCountDownTimerView.setVisibility(View.VISIBLE);

                                // Counts down the whole remaining time with one tick per second;
                                // for an event 90 minutes away the timer lasts 5,400,000 ms.
                                mCountDownTimer = new CountDownTimer((mEventTime - currentTime), 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Shows hours:minutes:seconds with hours unbounded;
                                        // 3,723,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3723
                                        // − 3720 = 3 seconds, shown as 1:02:03.
                                        mCountDownTimerView.setText(
                                            String.format("%d:%02d:%02d",
                                                          TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                                          TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                                              - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                                          TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                                              - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                    }

                                    @Override
                                    public void onFinish() {
                                        // When the event time is reached the countdown view is
                                        // hidden and emptied.
                                        mCountDownTimerView.setVisibility(View.GONE);
                                        mCountDownTimerView.setText(null);
                                    }
                                };
                                mCountDownTimer.start();
                            } else {
                                mCountDownTimerView.setVisibility(View.GONE);
                            }

                            // The fee string is split at its first space into amount and currency
                            // code; "12.50 EUR" gives "12.50" and "EUR", and the amount is shown
                            // followed by the symbol CurrencyUtils returns for that code.
                            if (mEventData.getFee() != null) {
                                String feeValue = 
                                            mEventData.getFee()
                                            .substring(0,
                                                       mEventData.getFee().indexOf(" "))
                                            .trim();
                                String feeCurrencyCode = mEventData.getFee()
                                        .substring(mEventData.getFee().indexOf(" "))
                                        .trim();

                                ((TextView) mContentView.findViewById(R.id.event_view_fee))
                                                    .setText(new StringBuilder(feeValue)
                                                                .append(CurrencyUtils.getInstance().getCurrencySymbol(feeCurrencyCode))
                                                                .toString());
                            } else {
                                ((TextView) mContentView.findViewById(R.id.event_view_fee))
                                        .setText(R.string.event_view_free_event);
                            }

                            // Newlines are turned into <br/> before HTML parsing because HTML
                            // collapses plain newlines; "a\nb" becomes "a<br/>b" and shows on two
                            // lines.
                            if (mEventData.getDescription().getValue() != null) {
                                ((TextView) mContentView.findViewById(R.id.event_view_description))
                                    .setText(
                                        Html.fromHtml(mEventData.getDescription().getValue()
                                                        .replace("\n",
                                                                 "<br/>")),
                                            TextView.BufferType.SPANNABLE);
                            }

                            // The upload receiver is registered when the record has no image or
                            // the host intent flags an updated main picture; otherwise an image
                            // already exists and the owner's edit button is shown at once.
                            if (mEventData.getImageurl() == null
                                || getActivity().getIntent()
                                    .getBooleanExtra("com.sydeto.extra.UPDATED_EVENT_MAIN_PIC",
                                                     false)) {
                                LocalBroadcastManager.getInstance(getActivity())
                                    .registerReceiver(uploadBlobReceiver,
                                            new IntentFilter("com.sydeto.blobs.upload"));
                            } else {
                                displayActionBarEditEventImage();
                            }

                            // ImageLoader must be initialized before displayImage is used, so it
                            // is set up from the application context if nothing has done so yet.
                            if (!ImageLoader.getInstance().isInited()) {
                                EventsFinderApplication
                                    .initializeImageLoader(getActivity()
                                                            .getApplicationContext());
                            }

                            // The ViewFlipper only switches to the content child from this
                            // listener, after the image has loaded or failed, so the details
                            // appear together with their picture.
                            ImageLoader.getInstance().displayImage(
                                    // replace the unroutable host address in the image url
                                    mEventData.getImageurl() != null
                                        ? mEventData.getImageurl().replace("0.0.0.0",
                                                                           "10.0.0.1")
                                        : null,
                                    ((ImageView) mContentView.findViewById(R.id.event_main_picture)),
                                    mOptions,
                                    new SimpleImageLoadingListener() {
                                         @Override
                                         public void onLoadingComplete(String imageUri,
                                                                       View view,
                                                                       Bitmap loadedImage) {
                                             try {
                                                 // The view may have been released by onDetach before
                                                 // the load ends; the resulting NullPointerException
                                                 // is swallowed.
                                                 mRootView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
                                             } catch (NullPointerException npe) {
                                                 // the fragment views could have been de-referenced
                                             }
                                         }

                                        @Override
                                        public void onLoadingFailed(String imageUri,
                                                                    View view,
                                                                    FailReason failReason) {
                                            try {
                                                mRootView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
                                            } catch (NullPointerException npe) {
                                                // the fragment views could have been de-referenced
                                            }
                                        }
                                    });

                            // notify the data loading was completed
                            mListener.onDataLoadCompleted();
                        }
                    } catch (IOException ioe) {
                        // Only parse errors are caught; the reply is logged and the view is left
                        // as it was.
                        Log.e(EventDetailsFragment.class.getName(),
                              ioe.getMessage(),
                              ioe);
                    } finally {
                        // Repeats the id check so the receiver stays registered for replies meant
                        // for other events and is dropped only after handling its own.
                        if (mEventId.equals(intent.getStringExtra(
                            "com.sydeto.extra.GET_EVENT_DATA_EVENT_ID"))) {
                            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
                        }
                    }
                }
            }
        }
    };

    /**
     * Waits for an upload broadcast for this event id with the main-picture flag set, then shows
     * the uploaded image, records its url and shows the owner's edit button.
     */
    private BroadcastReceiver uploadBlobReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                if ("com.sydeto.blobs.upload".equals(intent.getAction())) {
                    if (mEventId.equals(intent.getStringExtra(
                        "com.sydeto.extra.UPLOAD_BLOB_EVENT_ID"))) {
                        if (intent.getBooleanExtra(
                            "com.sydeto.extra.UPLOAD_BLOB_IS_MAIN_PIC",
                            false)) {
                            // get the image view
                            ImageView imageView = 
                                    (ImageView)
                                        mContentView.findViewById(R.id.event_main_picture);
                            // The rewritten url is used only for display; a null url is passed
                            // through as null.
                            ImageLoader.getInstance().displayImage(
                                intent.getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_URL")
                                    // replace the unroutable host address in the image url
                                    != null
                                        ? intent.getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_URL")
                                        .replace("0.0.0.0",
                                                 "10.0.0.1")
                                        : null,
                                    imageView,
                                    mOptions);

                            // The record keeps the url exactly as broadcast, without the host
                            // rewrite applied for display.
                            mEventData.setImageurl(
                                intent.getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_URL"));
                            displayActionBarEditEventImage();

                            // Unregisters after the first matching main-picture upload; broadcasts
                            // for other events or without the flag leave it registered.
                            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
                        }
                    }
                }
            }
        }
    };

    /**
     * Makes the additional action bar buttons visible
     * only for the event owner.
     */
    private void displayActionBarEditEventImage() {
        // Shows the edit-image button in the custom action bar view only when the active account's
        // name equals the owner id; for other users the button is left as it is, never hidden
        // here.
        if (AccountsUtils.getActiveAccount(getActivity(), "com.sydeto")
                .name.equals(mOwnerId)) {
            ((ImageView) ((SherlockFragmentActivity)
                 getActivity()).getSupportActionBar()
                        .getCustomView()
                            .findViewById(
                                    R.id.event_view_action_bar_edit_image))
                                .setVisibility(View.VISIBLE);
        }
    }

    /**
     * This interface must be implemented by any activity
     * that contains this fragment and wants to interact
     * with it.
     * 
     */
    public interface EventDetailsListener {
        /**
         * Called when the event data loading is completed.
         */
        public void onDataLoadCompleted();
    }
}
