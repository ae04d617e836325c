/*
 * Queries the Places autocomplete web service with the typed text and shows the returned
 * predictions in a list inside a ViewFlipper. The constructor reads the API key from the manifest
 * metadata. onPreExecute switches the flipper to its progress child and takes the ListView at the
 * content index. doInBackground builds the request URL, reads the whole response and extracts the
 * "predictions" array. onPostExecute copies each prediction's description and reference into the
 * list's AddressAdapter and switches to the content child. A null array, which any error caught in
 * doInBackground produces, makes onPostExecute stop at its first length() call, so the progress
 * child stays visible.
 */
package com.sydeto.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.sydeto.R;
import com.sydeto.adapters.AddressAdapter;
import com.sydeto.utils.ActivityUtils;
import com.sydeto.utils.geo.MapUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddressTask extends AsyncTask<String, Void, JSONArray> {
    private Context mContext;
    private String mApiKey;
    private ViewFlipper mResultsView;
    private ListView mAddressesList;
    private Location mCurrentLocation;
    private String mCurrentRadius;

    private static final String PLACES_API_BASE = "/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    public SearchAddressTask(Context context, ViewFlipper resultsView, Location currentLocation, String currentRadius) {
        super();
        this.mContext = context;
        this.mResultsView = resultsView;

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the package lookup fails, mApiKey stays null.
            mApiKey = ai.metaData.getString("com.google.browser.maps.API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SearchAddressTask.class.getName(), e.getMessage(), e);
        }

        // Location and radius are optional: a null value drops the matching query parameter in
        // doInBackground.
        this.mCurrentLocation = currentLocation;
        this.mCurrentRadius = currentRadius;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Show progress bar
        mResultsView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.PROGRESS_BAR_INDEX.getValue());
        mAddressesList = (ListView) mResultsView.getChildAt(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
    }

    @Override
    protected JSONArray doInBackground(final String... input) {
        JSONObject jsonObj = null;
        JSONArray predsJsonArray = null;

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(mContext.getString(R.string.google_apis_url) + PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?sensor=false&key=" + mApiKey);
            if (mCurrentLocation != null) {
                sb.append("&location=" + mCurrentLocation.getLatitude() + "," + mCurrentLocation.getLongitude());
            }
            if (mCurrentRadius != null) {
                sb.append("&radius=" + MapUtils.getRadiusNumericValue(mCurrentRadius, MapUtils.DISTANCE_UNIT.METER));
            }
            sb.append("&" + "language=" + Locale.getDefault().getLanguage());
            // Only input[0] is sent, so execute needs at least one string. It is UTF-8 URL-encoded
            // so spaces and symbols cannot break the query string.
            sb.append("&input=" + URLEncoder.encode(input[0], "UTF-8"));

            // Cancellation is checked before the connection opens and again after the body is
            // read, so a cancelled search returns null early.
            if (this.isCancelled()) {
                return null;
            }

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            // A 3000 ms read timeout raises SocketTimeoutException, an IOException, which is
            // logged below and leaves the result null.
            conn.setReadTimeout(3000);
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            int read;
            char[] buff = new char[1024];
            // Appends the body in chunks of up to 1024 chars until read returns -1 at end of
            // stream.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
            in.close();

            if (this.isCancelled()) {
                return null;
            }

            jsonObj = new JSONObject(jsonResults.toString());
            // A response without a "predictions" key throws JSONException, which is logged, so
            // null is returned.
            predsJsonArray = jsonObj.getJSONArray("predictions");
        } catch (MalformedURLException e) {
            Log.e(SearchAddressTask.class.getName(), e.getMessage(), e);
        } catch (IOException e) {
            Log.e(SearchAddressTask.class.getName(), e.getMessage(), e);
        } catch (JSONException e) {
            Log.e(SearchAddressTask.class.getName(), e.getMessage(), e);
        } finally {
            // Disconnects on both success and failure.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return predsJsonArray;
    }

    @Override
    protected void onPostExecute(final JSONArray predsJsonArray) {
        super.onPostExecute(predsJsonArray);

        try {
            // Both lists are filled before the adapter is touched, so a prediction missing
            // "description" or "reference" throws before the old results are cleared. Index i in
            // both lists belongs to the same prediction.
            List<String> descriptionsList = new ArrayList<String>(predsJsonArray.length());
            List<String> referencesList = new ArrayList<String>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                descriptionsList.add(predsJsonArray.getJSONObject(i).getString("description"));
                referencesList.add(predsJsonArray.getJSONObject(i).getString("reference"));
            }
            AddressAdapter adapter = (AddressAdapter) mAddressesList.getAdapter();
            // The adapter is created on the first result and reused for later searches on the same
            // list.
            if (adapter == null) {
                adapter = new AddressAdapter(mContext, android.R.layout.simple_list_item_1,
                        new ArrayList<String>(), new ArrayList<String>());
                mAddressesList.setAdapter(adapter);
            }
            // Clearing first makes each search replace the previous results instead of adding to
            // them.
            adapter.clear();

            if (predsJsonArray != null && predsJsonArray.length() > 0) {
                adapter.addAll(descriptionsList, referencesList);
            } else {
                // With zero predictions, the list is only refreshed so that it shows the cleared,
                // empty state.
                adapter.notifyDataSetChanged();
            }

            mResultsView.setDisplayedChild(ActivityUtils.LOADING_ACTIVITY_CHILDREN.CONTENT_INDEX.getValue());
        } catch (NullPointerException e) {
            // if we have null here means that we cancelled task
        } catch (JSONException e) {
            Log.e(SearchAddressTask.class.getName(), e.getMessage(), e);
        }
    }
}
