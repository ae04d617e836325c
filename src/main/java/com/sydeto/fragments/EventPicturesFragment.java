/*
 * Shows an event's pictures in a paged grid. It also lets the user add a picture through a photo
 * picker and remove one after confirming. Fetching, uploading and deleting run in started
 * services, and fetch and upload results come back as local broadcasts. Two receivers handle those
 * broadcasts and update the grid adapter, the paging cursor and the action bar. The hosting
 * activity drives loading: initializeFragment stores the event id, the first onFragmentSelected
 * requests the first page, and refreshActionBar swaps the add button and progress bar based on
 * visibility and the upload flag.
 */
package com.sydeto.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.sydeto.R;
import com.sydeto.activities.EventViewActivity;
import com.sydeto.adapters.EventPictureGridAdapter;
import com.sydeto.dialogs.ConfirmationFragment;
import com.sydeto.dialogs.PhotoPickerFragment;
import com.sydeto.parecelables.BlobParcelable;
import com.sydeto.server.DeleteEventPictureService;
import com.sydeto.server.GetEventPicturesService;
import com.sydeto.server.UploadBlobService;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Event Pictures Fragment Class
 */
public class EventPicturesFragment extends SherlockFragment implements EventViewActivity.InitializeFragmentListener,
        View.OnClickListener, PhotoPickerFragment.PhotoPickerDialogListener,
        ConfirmationFragment.ConfirmationDialogListener {

    /**
     * Bundle key under which newInstance stores the event id and onCreateView reads it back.
     */
    private static final String ARG_EVENT_ID = "eventId";

    /**
     * Lives in the activity's custom action bar view, not in this fragment's layout, so its
     * visibility is driven only through refreshActionBar.
     */
    ImageView mActionBarAddEventPicture;

    private String mEventId;

    public static final String EXTRA_EVENT_POST_ADDED = "com.sydeto.extra.EVENT_POST_ADDED";

    /**
     * True until the first page of results arrives; that first result flips the ViewFlipper from
     * its loading child to the content child exactly once per created view.
     */
    private boolean mIsFirstTime = true;

    private ViewFlipper mRootView;

    /**
     * Last value passed to refreshActionBar, reused when fetch or upload results need to re-apply
     * the action bar state.
     */
    private boolean mIsFragmentVisible = false;

    /**
     * Set while an upload started by onPhotoSelection awaits its result broadcast; while set, the
     * progress bar is shown in place of the add button.
     */
    private boolean mUploadingPicture = false;

    /**
     * Set by the first onFragmentSelected; once true, initializeFragment fetches immediately and
     * upload results are inserted into the grid instead of only being reported by a toast.
     */
    private boolean mFragmentInitialized;

    private GridView mPicturesView;

    private EventPictureGridAdapter mEventPictureAdapter;

    public static final int SELECT_IMAGE_REQUEST = 1000;

    public static final String CONFIRMATION_FRAGMENT_REMOVE_PICTURE_TAG = "ConfirmationFragmentRemovePicture";

    /**
     * Paging cursor sent with every fetch and replaced by the cursor in each result; an empty
     * value means there is no further page, which makes callGetEventPicturesServiceOnLastItem do
     * nothing.
     */
    String mCursor;

    /**
     * Page size sent to the service; a page shorter than this is treated as the last one, e.g. 30
     * requested and 12 returned clears the cursor.
     */
    static final int EVENT_PICTURES_RESULTS_LIMIT = 30;

    /**
     * The event id travels in the arguments bundle, which the framework keeps when it recreates
     * the fragment, rather than in a field.
     */
    public static EventPicturesFragment newInstance(String eventId) {
        EventPicturesFragment fragment = new EventPicturesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root must be a ViewFlipper whose content child holds the grid as its first
        // child; the casts below depend on that structure.
        View view = inflater.inflate(R.layout.fragment_event_pictures, container, false);

        mEventId = getArguments().getString(ARG_EVENT_ID);
        mRootView = (ViewFlipper)view;

        // Find the pictures grid view
        mPicturesView = (GridView)((ViewGroup)mRootView
                .getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue()))
                .getChildAt(0);
        // Pauses image loading while the grid is scrolled or flung, and resumes it when scrolling
        // stops.
        mPicturesView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mEventPictureAdapter = new EventPictureGridAdapter(getActivity(), R.layout.event_picture_grid_item, new ArrayList<BlobParcelable>());

        // An empty cursor on a fresh view makes the first request ask for the first page.
        mCursor = "";

        // The empty view is shown by the grid whenever the adapter holds no items.
        mPicturesView.setEmptyView(getEmptyView(view));
        mPicturesView.setAdapter(mEventPictureAdapter);

        // Set Add Picture Button
        mActionBarAddEventPicture = (ImageView)((SherlockFragmentActivity)getActivity()).getSupportActionBar()
                .getCustomView()
                .findViewById(R.id.event_view_action_bar_add_picture_image);
        LayoutUtils
                .setScaleOnPressedState(getActivity(), mActionBarAddEventPicture, R.drawable.ic_add_picture, 0.0f);

        mActionBarAddEventPicture.setOnClickListener(this);

        // Unregistering first keeps a recreated view from registering the same receiver twice,
        // which would deliver each upload result twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadBlobReceiver);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(uploadBlobReceiver, new IntentFilter("com.sydeto.blobs.upload"));

        // Resetting both flags makes the next selection fetch again and switch the new flipper to
        // its content child.
        mFragmentInitialized = false;
        mIsFirstTime = true;
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops view and adapter references and unregisters both receivers, then clears the
        // receiver fields.
        mRootView = null;

        mActionBarAddEventPicture = null;

        mPicturesView = null;
        mEventPictureAdapter = null;

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadBlobReceiver);
        uploadBlobReceiver = null;

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(getEventPicturesReceiver);
        getEventPicturesReceiver = null;
    }

    /**
     * Stores the event id from the activity; the fetch runs here only if the fragment was already
     * selected, otherwise it waits for onFragmentSelected.
     */
    public void initializeFragment(String eventId) {
        this.mEventId = eventId;

        if (mFragmentInitialized) {
            callGetEventPicturesService();
        }
    }

    /**
     * The first selection fetches when an id is known and marks the fragment initialized either
     * way, so later selections never refetch.
     */
    @Override
    public void onFragmentSelected() {
        if (!mFragmentInitialized) {
            if (mEventId != null) {
                callGetEventPicturesService();
            }
            mFragmentInitialized = true;
        }
    }

    @Override
    public boolean isFragmentInitialized() {
        return mFragmentInitialized;
    }

    /**
     * Controls are shown only when this fragment is current and the flipper shows content; then
     * exactly one of progress bar and add button is visible depending on mUploadingPicture,
     * otherwise both are hidden.
     */
    @Override
    public void refreshActionBar(boolean isEventFragment) {
        this.mIsFragmentVisible = isEventFragment;
        if (mIsFragmentVisible
                && mRootView.getDisplayedChild() == ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue()) {
            // Handle visibility of progress bar
            ((EventViewActivity)getActivity()).getActionBarProgressBar().setVisibility(
                    (mUploadingPicture) ? View.VISIBLE : View.GONE);

            // Handle visibility of add button
            mActionBarAddEventPicture.setVisibility((!mUploadingPicture) ? View.VISIBLE : View.GONE);

        }
        else {
            ((EventViewActivity)getActivity()).getActionBarProgressBar().setVisibility(View.GONE);
            mActionBarAddEventPicture.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver is registered before the service starts so the result cannot be missed; it
     * unregisters itself after a matching result, pairing one registration with each request.
     */
    private void callGetEventPicturesService() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(getEventPicturesReceiver,
                new IntentFilter("com.sydeto.event.get.pictures"));
        Intent intent = new Intent(getActivity(), GetEventPicturesService.class);
        intent.putExtra("com.sydeto.extra.GET_EVENT_PICTURES_EVENT_ID", mEventId);
        intent.putExtra("com.sydeto.extra.GET_EVENT_PICTURES_RESULTS_LIMIT", EVENT_PICTURES_RESULTS_LIMIT);
        intent.putExtra("com.sydeto.extra.GET_EVENT_PICTURES_CURSOR", mCursor);
        getActivity().startService(intent);
    }

    /**
     * Requests the next page only while the cursor is non-empty; the progress bar shown here is
     * hidden again by refreshActionBar when the page arrives, unless an upload is in progress.
     */
    public void callGetEventPicturesServiceOnLastItem() {
        if (mCursor.length() > 0) {
            ((EventViewActivity)getActivity()).getActionBarProgressBar().setVisibility(
                    View.VISIBLE);
            callGetEventPicturesService();
        }
    }

    @Override
    public void onClick(View view) {
        // Looking up the tag keeps a second picker from opening while one is already shown.
        Fragment prevFragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                "PHOTO_PICKER_FRAGMENT");
        if (prevFragment == null) {
            DialogFragment newFragment = PhotoPickerFragment.newInstance(null, 3);

            FragmentTransaction fragmentTransaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.addToBackStack(null);
            newFragment.show(getActivity().getSupportFragmentManager(),
                    "PHOTO_PICKER_FRAGMENT");
        }
    }

    @Override
    public void onPhotoSelection(String fileUri, float angle) {
        // The flag is set before the service starts so refreshActionBar immediately replaces the
        // add button with the progress bar.
        mUploadingPicture = true;
        refreshActionBar(mIsFragmentVisible);
        Intent uploadBlobService = new Intent(getActivity(), UploadBlobService.class);
        uploadBlobService.putExtra("com.sydeto.extra.UPLOAD_BLOB_PATH", fileUri);
        uploadBlobService.putExtra("com.sydeto.extra.UPLOAD_BLOB_EVENT_ID", mEventId);
        uploadBlobService.putExtra("com.sydeto.extra.UPLOAD_BLOB_USER_ID", AccountsUtils
                .getActiveAccount(getActivity(), "com.sydeto").name);
        // The upload receiver reads this same main-picture key, defaulting to false, when it
        // builds the new grid item.
        uploadBlobService.putExtra("com.sydeto.extra.UPLOAD_BLOB_IS_MAIN_PIC", false);
        getActivity().startService(uploadBlobService);
    }

    /**
     * Handles one fetched page. It ignores results for other events, appends the pictures and
     * takes the new cursor. It then rebinds the click listener, reveals the content on the first
     * page, refreshes the action bar and unregisters itself.
     */
    private BroadcastReceiver getEventPicturesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.sydeto.event.get.pictures".equals(intent.getAction())) {
                    String eventId = intent.getStringExtra("com.sydeto.extra.GET_EVENT_PICTURES_EVENT_ID");
                    if ((mEventId.equals(eventId))) {

                        // Add pictures
                        List<BlobParcelable> pictureList = intent
                                .getParcelableArrayListExtra("com.sydeto.extra.GET_EVENT_PICTURES");
                        // The cursor is replaced even when the page is empty, so an empty result
                        // with an empty cursor ends paging.
                        mCursor = intent.getStringExtra("com.sydeto.extra.GET_EVENT_PICTURES_CURSOR");
                        if (pictureList != null && pictureList.size() > 0) {
                            mEventPictureAdapter.addAll(pictureList);
                            // Is there more data?
                            if (pictureList.size() < EVENT_PICTURES_RESULTS_LIMIT) {
                                mCursor = "";
                            }
                        }

                        // Set onClick listener for view
                        mPicturesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ActivityUtils.launchImagePagerActivity(getActivity(),
                                        (ArrayList)mEventPictureAdapter.getList(), position, true);
                            }
                        });

                        if (mIsFirstTime) {
                            // Display child
                            mRootView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
                            mIsFirstTime = false;
                        }

                        refreshActionBar(mIsFragmentVisible);

                        // Only a result for this event unregisters the receiver; broadcasts for
                        // other events leave it registered for the pending request.
                        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
                    }
                }
            }
        }
    };

    /**
     * Handles upload results for this event. A broadcast lacking the added flag is treated as an
     * addition because the default is true.
     */
    private BroadcastReceiver uploadBlobReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("com.sydeto.blobs.upload".equals(intent.getAction()) &&
                        intent.getBooleanExtra("com.sydeto.extra.UPLOAD_BLOB_IS_ADDED", true) &&
                        mEventId.equals(intent.getStringExtra("com.sydeto.extra.UPLOAD_BLOB_EVENT_ID"))) {

                    // Missing extras fall back to -1 for the id and 0 for the creation time.
                    final Long blobId = intent.getLongExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_ID", -1);
                    final String blobUrl = intent.getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_URL");
                    final String uploaderId = intent.getStringExtra("com.sydeto.extra.UPLOAD_BLOB_USER_ID");
                    final String uploaderName = intent
                            .getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_UPLOADER_NAME");
                    final String uploaderPic = intent
                            .getStringExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_UPLOADER_PIC");
                    final Long created = intent.getLongExtra("com.sydeto.blobs.extra.UPLOAD_BLOB_CREATED", 0);
                    final Boolean isMainBlob = intent.getBooleanExtra("com.sydeto.extra.UPLOAD_BLOB_IS_MAIN_PIC",
                            false);
                    // Before the first selection the grid has not been fetched, so the outcome is
                    // only reported by a toast and nothing is inserted.
                    if (!mFragmentInitialized) {
                        // Show success or failure message
                        if (blobUrl != null) {
                            Toast.makeText(getActivity(), R.string.picture_upload_successful_message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(getActivity(), R.string.picture_upload_failure_message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // Add to adapter
                        if (blobUrl != null) {
                            EventPictureGridAdapter eventPictureGridAdapter = (EventPictureGridAdapter)mPicturesView
                                    .getAdapter();
                            // Creates and attaches an empty adapter if the grid has none, so the
                            // insert below always has a list to work on.
                            if (eventPictureGridAdapter == null) {
                                eventPictureGridAdapter = new EventPictureGridAdapter(getActivity(),
                                        R.layout.event_picture_grid_item,
                                        new ArrayList<BlobParcelable>());
                                mPicturesView.setAdapter(eventPictureGridAdapter);
                            }
                            final List<BlobParcelable> eventPictures = eventPictureGridAdapter.getList();

                            // The new picture goes at index 0 so it appears first; the adapter's
                            // list is changed directly, and notifyDataSetChanged then redraws the
                            // grid.
                            eventPictures.add(0, new BlobParcelable(blobId, blobUrl, uploaderId,
                                    uploaderName, uploaderPic, created, isMainBlob));
                            eventPictureGridAdapter.notifyDataSetChanged();

                            mPicturesView.setOnItemClickListener(null);
                            mPicturesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A copy of the list is taken at click time, so the pager does
                                    // not share the adapter's list.
                                    ActivityUtils.launchImagePagerActivity(getActivity(),
                                            new ArrayList<BlobParcelable>(eventPictures), position, true);
                                }
                            });

                            // Show success message
                            Toast.makeText(getActivity(), R.string.picture_upload_successful_message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(getActivity(), R.string.picture_upload_failure_message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Clears the uploading flag in both branches, then restores
                    // the add button in place of the progress bar.
                    mUploadingPicture = false;
                    refreshActionBar(mIsFragmentVisible);
                }
            }
        }
    };

    /**
     * The identifier is the adapter position as a decimal string, e.g. "4" selects the fifth
     * picture. The item is read before removal so its ids can be sent to the delete service.
     */
    @Override
    public void onConfirm(String confirmationTag, String identifier) {
        if (CONFIRMATION_FRAGMENT_REMOVE_PICTURE_TAG.equals(confirmationTag)) {
            BlobParcelable blob = mEventPictureAdapter.getItem(Integer.valueOf(identifier));

            // Call delete event picture service
            Intent deleteEventPictureService = new Intent(getActivity(), DeleteEventPictureService.class);
            deleteEventPictureService.putExtra("com.sydeto.extra.DELETE_EVENT_PICTURE_BLOB_KEY", blob.getBlobId());
            deleteEventPictureService.putExtra("com.sydeto.extra.DELETE_EVENT_PICTURE_USER_ID", blob.getUploaderId());
            deleteEventPictureService.putExtra("com.sydeto.extra.DELETE_EVENT_PICTURE_EVENT_ID", blob.getEventId());
            getActivity().startService(deleteEventPictureService);

            // Remove event picture from adapter
            mEventPictureAdapter.remove(Integer.valueOf(identifier).intValue());

            // Set onClick listener for view
            mPicturesView.setOnItemClickListener(null);
            // The listener is rebound so the pager opens on the list as it stands after the
            // removal.
            mPicturesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ActivityUtils.launchImagePagerActivity(getActivity(),
                            (ArrayList)mEventPictureAdapter.getList(), position, true);
                }
            });

            Toast.makeText(getActivity(),
                    R.string.event_pictures_delete_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelling a confirmation needs no action here.
     */
    @Override
    public void onCancel(String confirmationTag) {
        
    }

    /** Private Methods **/

    private TextView getEmptyView(View view) {
        // This is the grid's empty view; it must exist in the inflated layout, as onCreateView
        // passes it straight to setEmptyView.
        TextView emptyView = (TextView)view.findViewById(R.id.empty_grid_view);
        return emptyView;
    }
}
