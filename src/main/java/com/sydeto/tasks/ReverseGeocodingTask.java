package com.sydeto.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.sydeto.R;
import com.sydeto.fragments.SearchBarFragment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reverse geocodes the given locations in the background and shows the first result's address in
 * the search bar fragment.
 */
public class ReverseGeocodingTask extends AsyncTask<Location, Void, List<ReverseGeocodingTask.AddressResultHolder>> {
    private Context mContext;
    private SearchBarFragment mSearchBarFragment;

    public ReverseGeocodingTask(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Runs on the UI thread; the context must be a FragmentActivity hosting search_bar_fragment,
     * or the cast or lookup fails here.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set loading caption
        mSearchBarFragment = (SearchBarFragment) ((FragmentActivity) mContext).
                getSupportFragmentManager().findFragmentById(R.id.search_bar_fragment);
        mSearchBarFragment.setSearchAddress(mContext.getString(R.string.search_button_loading_caption));
    }

    @Override
    protected List<AddressResultHolder> doInBackground(final Location... params) {
        List<AddressResultHolder> addressesResult = new ArrayList<>();

        // A cancelled task returns null instead of a partial list, which onPostExecute treats as
        // nothing to show.
        for (Location param : params) {
            if (isCancelled()) {
                addressesResult = null;
                return addressesResult;
            }
            // Reverse geocode each location synchronously
            AddressResultHolder addressResult = reverseGeocode(mContext, param.getLatitude(), param.getLongitude());
            addressesResult.add(addressResult);
        }

        if (isCancelled()) {
            addressesResult = null;
        }

        return addressesResult;
    }

    @Override
    protected void onPostExecute(final List<AddressResultHolder> result) {
        super.onPostExecute(result);
        // A null result, from cancellation, throws on get(0) and is swallowed here. An empty list
        // would throw IndexOutOfBoundsException, which is not caught.
        try {
            // Store address object
            mSearchBarFragment.mCurrAddress = result.get(0).address;
            // Update search bar ui
            mSearchBarFragment.setSearchAddress(result.get(0).addressText);
        } catch (NullPointerException e) {
            // if we have null here means that we cancelled task
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Class for holding results of reverse geocoding
     */
    public static class AddressResultHolder {
        public Address address;
        public String addressText;
    }

    /**
     * Handles reverse geocoding using the Geocoder, falling back to the web geocoding API on I/O errors
     *
     * @return AddressResultHolder that holds reverse geocoding data
     */
    public static AddressResultHolder reverseGeocode(Context context, double lat, double lng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        AddressResultHolder holder = new AddressResultHolder();
        try {
            // Call the synchronous getFromLocation() method by passing in the lat/long values.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                holder.address = addresses.get(0);
                holder.addressText = getAddressText(context, addresses.get(0));
            } else {
                holder.address = null;
                holder.addressText = context.getString(R.string.search_button_no_address_caption);
            }
        } catch (IOException e) {
            // The web result carries only an address line, so address is left null and only the
            // text is kept.
            List<Address> addresses = getFromLocation(context, lat, lng, 1);
            holder.address = null;
            if (addresses != null && addresses.size() > 0) {
                holder.addressText = addresses.get(0).getAddressLine(0);
            } else {
                holder.addressText = context.getString(R.string.search_button_no_address_caption);
            }
        } catch (IllegalArgumentException e) {
            // Catch invalid location values.
            String errorString = "Illegal arguments " +
                    Double.toString(lat) +
                    " , " +
                    Double.toString(lng) +
                    " passed to address service";
            holder.address = null;
            holder.addressText = errorString;
        }

        return holder;
    }

    /**
     * Builds "street, city", falling back to the admin area when locality is null. Address line 0
     * is used whenever the address has at least one line.
     */
    private static String getAddressText(Context context, Address address) {
        // Ensure that the Geocoder returned a valid address
        if (address.getMaxAddressLineIndex() >= 0 || address.getLocality() != null) {
            // Format the first line of address
            // Get the current address from the object
            return String.format("%s%s",
                    // If there's a street address, add it
                    address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "",
                    // If there's any city value add it
                    address.getLocality() != null ? ", " + address.getLocality() :
                            address.getAdminArea() != null ? ", " + address.getAdminArea() : ""
            );
        } else {
            return context.getString(R.string.search_button_no_address_caption);
        }
    }

    /**
     * Call Google GeoCoding API and parse data
     * Returns NULL if the request fails before the response is parsed
     */
    private static List<Address> getFromLocation(Context context, double lat, double lng, int maxResult) {

        // %f formats with six decimals in Locale.US, so the latlng value always uses a decimal
        // point.
        String urlString = String.format(Locale.US,
                context.getString(R.string.google_apis_url) + "/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=false&language=" + Locale.getDefault().getLanguage(), lat, lng);
        List<Address> resultList = null;
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(3000);
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
            in.close();

            JSONObject jsonObj = new JSONObject();
            jsonObj = new JSONObject(jsonResults.toString());

            // From here on an empty list is returned when status is not OK; null is returned only
            // if the request or parsing fails.
            resultList = new ArrayList<>();
            // If the reverse geocode returned an address
            if ("OK".equalsIgnoreCase(jsonObj.getString("status"))) {
                JSONArray results = jsonObj.getJSONArray("results");
                for (int i = 0; (i < results.length()) && (i < maxResult); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String addressStr = result.getString("formatted_address");

                    Address addr = new Address(Locale.getDefault());
                    // Drops the text after the last comma, e.g. "1 Main St, Springfield, USA"
                    // becomes "1 Main St, Springfield".
                    int countryComma = addressStr.lastIndexOf(",");
                    if (countryComma != -1) {
                        addr.setAddressLine(0, addressStr.substring(0, countryComma));
                    } else {
                        addr.setAddressLine(0, addressStr);
                    }
                    resultList.add(addr);
                }
            }

            return resultList;
        } catch (SocketTimeoutException e) {
            Log.e(ReverseGeocodingTask.class.getName(), e.getMessage(), e);
        } catch (IOException e) {
            Log.e(ReverseGeocodingTask.class.getName(), e.getMessage(), e);
        } catch (JSONException e) {
            Log.e(ReverseGeocodingTask.class.getName(), e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resultList;
    }
}
