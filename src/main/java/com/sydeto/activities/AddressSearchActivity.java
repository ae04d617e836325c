package com.sydeto.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;
import com.sydeto.adapters.AddressAdapter;
import com.sydeto.helpers.ActivityHelper;
import com.sydeto.tasks.SearchAddressTask;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.layout.LayoutUtils;

/**
 * Takes the user to process of selecting an address
 */
public class AddressSearchActivity extends SherlockActivity {

    /**
     * Extra that tells the name of the address selected
     */
    public static final String EXTRA_SEARCHED_ADDRESS_DESCRIPTION = "com.sydeto.extra.SEARCHED_ADDRESS_DESCRIPTION";
    /**
     * Extra that tells the reference of the address selected
     */
    public static final String EXTRA_SEARCHED_ADDRESS_REFERENCE = "com.sydeto.extra.SEARCHED_ADDRESS_REFERENCE";
    /**
     * The current location
     */
    public static final String EXTRA_CURRENT_LOCATION = "com.sydeto.extra.CURRENT_LOCATION";
    /**
     * The current radius
     */
    public static final String EXTRA_CURRENT_RADIUS = "com.sydeto.extra.RADIUS";

    /**
     * The context
     */
    AddressSearchActivity mContext;
    /**
     * The children of this layout
     */
    ViewFlipper mResultsView;
    /**
     * The latest current location
     */
    Location mCurrentLocation;
    /**
     * The current radius in which the address needs to be searched
     */
    String mCurrentRadius;
    /**
     * The task to get addresses
     */
    SearchAddressTask mSearchAddressTask;
    /**
     * The list of found addresses
     */
    ListView mAddressesListView;
    /**
     * The place the user is supposed to enter its address to search
     */
    private EditText mSearchedAddress;

    /**
     * Sets up the address search screen
     *
     * @param savedInstanceState The state of the activity when it was recreated (if necessary)
     * @see {@link Activity#onCreate(android.os.Bundle)}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.initialize(this);

        setContentView(R.layout.activity_address_search);
        mContext = this;

        // Initilize the reference to current location
        Intent intent = getIntent();
        // The location and radius are stored as given; a missing extra leaves them null and they
        // are passed to each search as null.
        mCurrentLocation = (Location) intent.getParcelableExtra(EXTRA_CURRENT_LOCATION);
        mCurrentRadius = intent.getStringExtra(EXTRA_CURRENT_RADIUS);

        // Initialize the input to the search
        mSearchedAddress = (EditText) findViewById(R.id.address_to_search);
        mSearchedAddress.addTextChangedListener(mSearchAddressTextChangeListener);

        // Set the background of the window
        getWindow().setBackgroundDrawableResource(R.drawable.app_background);

        // Set the results view
        mResultsView = (ViewFlipper) findViewById(R.id.address_search_results_container);
        // The content page is shown at first, not the loading page, so the screen opens on the
        // empty list.
        mResultsView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
        // The list view is taken from the flipper by the same content index, so the layout must
        // keep the list at that child position.
        mAddressesListView = (ListView) mResultsView.getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
        mAddressesListView.setOnItemClickListener(onItemClickListener);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);

        final LayoutInflater inflater = getLayoutInflater();
        final View customActionBarView = inflater.inflate(R.layout.address_search_action_bar, null);
        actionBar.setCustomView(customActionBarView);

        actionBar.setDisplayShowTitleEnabled(false);
        // The built-in title and up arrow are hidden because the custom action bar view supplies
        // its own up indicator.
        actionBar.setDisplayHomeAsUpEnabled(false);

        ImageView homeAsUp = (ImageView) customActionBarView.findViewById(R.id.home_as_up_indicator);
        LayoutUtils.setScaleOnPressedState(this, homeAsUp, R.drawable.ic_up, 0.8f);
        homeAsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP brings back an existing MainActivity and removes the activities above
                // it instead of stacking a new copy.
                AddressSearchActivity.this.startActivity(new Intent(AddressSearchActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session is tied to start and stop so that it spans only the time this screen is
        // visible.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The front activity is cleared on pause and set again on resume, so it names this class
        // only while this screen is in the foreground.
        ActivityHelper.getInstance().clearFrontActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.getInstance().setFrontActivity(this.getClass().getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The system home item takes the same route as the custom up indicator, so both
                // lead back to MainActivity.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * To call when the AddressSearchActivity must be destroyed
     * Quits all the access to resources
     *
     * @see {@link Activity#onDestroy()}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a running search from delivering results to views that are
        // released below.
        cancelSearchAddressTask();
        // Free some members
        mContext = null;
        mResultsView = null;
        mCurrentLocation = null;
        mAddressesListView = null;
        // The watcher is detached before the field reference is dropped, so no later text change
        // can start a search against the nulled members.
        mSearchedAddress.removeTextChangedListener(mSearchAddressTextChangeListener);
        mSearchedAddress = null;
        mSearchAddressTextChangeListener = null;
        onItemClickListener = null;
    }

    /**
     * The listener for when the user does click on some item of the list of addresses
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        /**
         * To do when the user clicks or taps an address
         * @param adapterView The current adapter view
         * @param view The current view
         * @param ix The index of the item in the list
         * @param id The id of the row
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int ix, long id) {
            Intent returnIntent = new Intent();

            // The description and reference lists are read at the same index, so the adapter must
            // keep them the same length and order.
            returnIntent.putExtra(EXTRA_SEARCHED_ADDRESS_DESCRIPTION, ((AddressAdapter) adapterView.getAdapter()).getDescriptionsList().get(ix));
            returnIntent.putExtra(EXTRA_SEARCHED_ADDRESS_REFERENCE, ((AddressAdapter) adapterView.getAdapter()).getReferencesList().get(ix));
            // The caller reads both extras from the result intent; finishing right away returns
            // this screen as soon as one address is chosen.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    };

    /**
     * Minimum amount of characters that must be typed in order to search for addresses
     */
    private static final int MIN_TEXT_LENGTH_TO_SEARCH = 3;
    /**
     * Signals the request for searching an address
     */
    public static final int SEARCH_ADDRESS_REQUEST = 1000;

    /**
     * To be executed when there is some text change, executes the search with the text itself
     */
    private TextWatcher mSearchAddressTextChangeListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * To be executed after there is a change on the editable
         * @param editable the modified content
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // Lengths 1 and 2 do nothing, so the last result list stays shown until the text
            // reaches 3 characters or is emptied.
            String searchedAddress = editable.toString();

            // Process the text change just if the address has at least MIN_TEXT_LENGTH_TO_SEARCH characters
            if (searchedAddress.length() >= MIN_TEXT_LENGTH_TO_SEARCH) {
                // Only the newest query may publish results; cancelling first keeps a slower,
                // older search from overwriting the list for newer text.
                cancelSearchAddressTask();
                // Each keystroke needs a new task instance, because an AsyncTask can be executed
                // only once.
                mSearchAddressTask = new SearchAddressTask(mContext, mResultsView, mCurrentLocation, mCurrentRadius);
                EventsFinderApplication.executeAsyncTask(mSearchAddressTask, searchedAddress);
            } else if (searchedAddress.length() == 0) {
                // The adapter is null until a search has filled the list, so clearing an empty
                // field before any search is skipped.
                AddressAdapter adapter = ((AddressAdapter) mAddressesListView.getAdapter());
                if(adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Cancels the search address task
     */
    private void cancelSearchAddressTask() {
        // Cancel the running task, if any
        if (mSearchAddressTask != null) {
            mSearchAddressTask.cancel(true);
            mSearchAddressTask = null;
        }
    }
}
