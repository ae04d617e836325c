/*
 * Turns a place reference into a formatted address and coordinates by calling the Google Places
 * details web service, then broadcasts them locally. getPlaceLocation performs the HTTP request
 * and the JSON parsing. It returns a three-element list of strings indexed by the LOCATION_*
 * constants, or null on any failure. It is static, so it can be used without the service.
 * onHandleIntent converts the coordinate strings to doubles and broadcasts only when a list came
 * back, so a failed lookup produces no broadcast.
 */
package com.sydeto.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sydeto.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPlaceDetailsService extends IntentService {

    public static final String PLACE_ACTION_GET = "com.sydeto.place.get";

    public static final String EXTRA_GET_PLACE_DETAILS_REFERENCE = "com.sydeto.extra.GET_PLACE_DETAILS_REFERENCE";
    public static final String EXTRA_GET_PLACE_DETAILS_DESCRIPTION = "com.sydeto.extra.GET_PLACE_DETAILS_DESCRIPTION";
    public static final String EXTRA_GET_PLACE_DETAILS_LATITUDE = "com.sydeto.extra.GET_PLACE_DETAILS_LATITUDE";
    public static final String EXTRA_GET_PLACE_DETAILS_LONGITUDE = "com.sydeto.extra.GET_PLACE_DETAILS_LONGITUDE";

    /**
     * Positions in the list returned by getPlaceLocation: the address, then the latitude, then the
     * longitude, matching the order of the add calls there.
     */
    public final static int LOCATION_ADDRESS_INDEX = 0;
    public final static int LOCATION_LATITUDE_INDEX = 1;
    public final static int LOCATION_LONGITUDE_INDEX = 2;

    public GetPlaceDetailsService() {
        super("Get Place Details Service");
    }

    public GetPlaceDetailsService(String name){
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String id = intent.getStringExtra(EXTRA_GET_PLACE_DETAILS_REFERENCE);
        List<String> location = getPlaceLocation(this, id);
        if (location != null) {
            broadcastPlaceDetails(this, location.get(LOCATION_ADDRESS_INDEX), Double.parseDouble(location.get(LOCATION_LATITUDE_INDEX)),
                                  Double.parseDouble(location.get(LOCATION_LONGITUDE_INDEX)));
        }
    }

    public static List<String> getPlaceLocation(Context context, String addressReference) {
        try {
            // The API key comes from a meta-data entry in the app's manifest; if the package
            // lookup fails, the method logs the error and returns null.
            String apiKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.google.browser.maps.API_KEY");

            // The base URL is a string resource, and the key and reference fill the two %s slots.
            // The device's default language code is appended so the service answers in that
            // language.
            String urlString = String.format(context.getString(R.string.google_apis_url) + "/maps/api/place/details/json?key=%s&reference=%s&sensor=false&language="
                                            + Locale.getDefault().getLanguage(), apiKey, addressReference);

            HttpURLConnection conn = null;
            StringBuilder jsonResult = new StringBuilder();
            try {
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                // Only reads are bounded, at 3000 milliseconds; no connect timeout is set here.
                conn.setReadTimeout(3000);
                InputStreamReader in = new InputStreamReader(conn.getInputStream());

                int read;
                char[] buff = new char[1024];
                // Reads the whole response body in chunks of up to 1024 characters until the end
                // of the stream.
                while ((read = in.read(buff)) != -1) {
                    jsonResult.append(buff, 0, read);
                }

                in.close();

                JSONObject jsonObject = new JSONObject();
                jsonObject = new JSONObject(jsonResult.toString());
                // Only a status of OK, in any letter case, yields a result; any other status falls
                // through to the final return null, as do IO and JSON errors.
                if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {

                    List<String> location = new ArrayList<>();
                    location.add(jsonObject.getJSONObject("result").getString("formatted_address"));
                    // Coordinates stay as the JSON text of lat and lng, for example "48.85" and
                    // "2.35", and the caller converts them to doubles.
                    location.add(jsonObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getString("lat"));
                    location.add(jsonObject.getJSONObject("result").getJSONObject("geometry").getJSONObject("location").getString("lng"));

                    return location;
                }
            } catch (IOException e) {
                Log.e(GetPlaceDetailsService.class.getName(), e.getMessage(), e);
            } catch (JSONException e) {
                Log.e(GetPlaceDetailsService.class.getName(), e.getMessage(), e);
            } finally {
                // Runs whether the method returned a result, fell through or caught an exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(GetPlaceDetailsService.class.getName(), e.getMessage(), e);
        }
        return null;
    }

    private void broadcastPlaceDetails(Context context, String address, double latitude, double longtitude) {
        Intent intent = new Intent(PLACE_ACTION_GET);
        intent.putExtra(EXTRA_GET_PLACE_DETAILS_LATITUDE, latitude);
        intent.putExtra(EXTRA_GET_PLACE_DETAILS_LONGITUDE, longtitude);
        intent.putExtra(EXTRA_GET_PLACE_DETAILS_DESCRIPTION, address);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
