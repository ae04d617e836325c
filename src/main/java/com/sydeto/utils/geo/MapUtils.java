/*
 * Parses, converts and formats search radii between metric and imperial units, and computes map
 * bounds and distances in kilometers through a WGS84 geodetic calculation. Radius resource strings
 * go through getRadiusNumericValue and are then turned into kilometers. getRadius measures back
 * from a center to the northeast corner, which is the corner getBoundingBox builds. It also lists
 * country names from the available locales and fetches a time zone id over HTTP; all methods are
 * static.
 */
package com.sydeto.utils.geo;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sydeto.EventsFinderApplication;
import com.sydeto.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {
    /**
     * These suffixes are both matched when parsing and appended when formatting, so changing one
     * affects both directions.
     */
    private static final String DISTANCE_UNIT_METER = "m";
    private static final String DISTANCE_UNIT_KILOMETER = "km";
    private static final String DISTANCE_UNIT_FOOT = "ft";
    private static final String DISTANCE_UNIT_MILE = "mi";



    public enum DISTANCE_UNIT {
        KILOMETER, METER, MILE, FOOT
    }

    /**
     * Strips every character except digits and dots before parsing, so text with no digits, or
     * with two dots, makes Double.valueOf throw NumberFormatException. Only metre-to-kilometre and
     * foot-to-mile conversions happen: "500 m" with KILOMETER gives 0.5, but "3 mi" with KILOMETER
     * stays 3.
     */
    public static double getRadiusNumericValue(String distanceValue, DISTANCE_UNIT distanceUnit) {
        String radiusVal = distanceValue.replaceAll("[^0-9\\.]+", "");
        double radius = Double.valueOf(radiusVal);
        double ret;

        boolean radiusInKm = distanceValue.contains(DISTANCE_UNIT_KILOMETER);
        boolean radiusInMi = distanceValue.contains(DISTANCE_UNIT_MILE);
        // Both "mi" and "km" contain "m", so metres are assumed only when neither longer unit
        // matched.
        boolean radiusInM = !radiusInMi && !radiusInKm && distanceValue.contains(DISTANCE_UNIT_METER);
        boolean radiusInFt = distanceValue.contains(DISTANCE_UNIT_FOOT);

        switch (distanceUnit) {
            case KILOMETER:
                if (radiusInM) {
                    radius /= 1000;
                }
                break;

            case METER:
                if (radiusInKm) {
                    radius *= 1000;
                }
                break;

            case MILE:
                if (radiusInFt) {
                    radius /= 5280;
                }
                break;

            case FOOT:
                if (radiusInMi) {
                    radius *= 5280;
                }
                break;
        }
        ret = radius;
        return ret;
    }


    /**
     * Values below 1 are shown whole in the smaller unit, and larger ones are rounded to one
     * decimal. For example, 0.4567 metric gives 457m, 12.34 gives 12.3km, and 0.5 imperial gives
     * 2640ft; exactly 1 prints as 1.0km because a double is appended.
     */
    public static String getRadiusStringValue(double radius, boolean isMetricSystem) {

        StringBuilder value = new StringBuilder();

        if (isMetricSystem) {
            if (radius < 1) {
                value.append((int) Math.round(radius * 1000));
                value.append(DISTANCE_UNIT_METER);
            } else {
                value.append(Math.round(radius * 10) / 10.);
                value.append(DISTANCE_UNIT_KILOMETER);
            }
        } else {
            if (radius < 1) {
                value.append((int) Math.round(radius * 5280));
                value.append(DISTANCE_UNIT_FOOT);
            } else {
                value.append(Math.round(radius * 10) / 10.);
                value.append(DISTANCE_UNIT_MILE);
            }

        }
        return value.toString();
    }

    public static SpannableString getRadiusSpannableStringValue(double radius, boolean isMetricSystem) {
        String distance = MapUtils.getRadiusStringValue(radius, isMetricSystem);

        // Splitting at each digit/non-digit boundary leaves the unit as the last piece: 12.3km
        // splits into 12, ., 3 and km, so only km is shrunk to 75%.
        String[] distanceArr = distance.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");

        SpannableString ss = new SpannableString(distance);
        ss.setSpan(new RelativeSizeSpan(0.75f), distance.length() - distanceArr[distanceArr.length - 1].length(),
                distance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static double convertMilesToKm(double miles) {
        // 0.621371192 is miles per kilometer, so dividing by it gives kilometers and multiplying
        // gives miles.
        return miles / 0.621371192;
    }

    public static double convertKmToMiles(double kms) {
        return kms * 0.621371192;
    }


    /**
     * ortogonalDistance is in kilometers and is multiplied by 1000 for the calculator. The corners
     * are taken at bearings 45 and 225, the two diagonals, so each corner, not each edge, lies
     * that distance from the center.
     */
    public static LatLngBounds getBoundingBox(double Lat, double Long, double ortogonalDistance) {
        GeodeticCalculator geoCalc = new GeodeticCalculator();
        GlobalCoordinates centerPoint = new GlobalCoordinates(Lat, Long);
        GlobalCoordinates nortEastCorner = geoCalc.calculateEndingGlobalCoordinates(Ellipsoid.WGS84, centerPoint, 45., ortogonalDistance * 1000);
        GlobalCoordinates southWestCorner = geoCalc.calculateEndingGlobalCoordinates(Ellipsoid.WGS84, centerPoint, 225., ortogonalDistance * 1000);

        return new LatLngBounds(new LatLng(southWestCorner.getLatitude(), southWestCorner.getLongitude()), new LatLng(nortEastCorner.getLatitude(), nortEastCorner.getLongitude()));
    }

    /**
     * Returns, in kilometers, the ellipsoidal distance from the center to the northeast corner of
     * bounds.
     */
    public static double getRadius(double Lat, double Long, LatLngBounds bounds) {
        GeodeticCalculator geoCalc = new GeodeticCalculator();
        GlobalCoordinates centerPoint = new GlobalCoordinates(Lat, Long);
        GlobalCoordinates northEastCorner = new GlobalCoordinates(bounds.northeast.latitude, bounds.northeast.longitude);

        GeodeticCurve geoCurve = geoCalc.calculateGeodeticCurve(Ellipsoid.WGS84, centerPoint, northEastCorner);

        return geoCurve.getEllipsoidalDistance() / 1000;

    }

    /**
     * Either branch yields kilometers: the imperial string is read as miles, with a feet value
     * turned into miles first, and then converted.
     */
    public static double getDefaultRadiusInKm(Context context) {
        if (EventsFinderApplication.isMetric(context)) return getRadiusNumericValue(context.getString(R.string.default_search_radius), DISTANCE_UNIT.KILOMETER);
        else return convertMilesToKm(getRadiusNumericValue(context.getString(R.string.default_search_radius_imperial), DISTANCE_UNIT.MILE));
    }

    public static double getFocusedRadiusInKm(Context context) {
        if (EventsFinderApplication.isMetric(context)) return getRadiusNumericValue(context.getString(R.string.default_focus_radius), DISTANCE_UNIT.KILOMETER);
        else return convertMilesToKm(getRadiusNumericValue(context.getString(R.string.default_focus_radius_imperial), DISTANCE_UNIT.MILE));
    }

    /**
     * Both points pass through GlobalCoordinates, so out-of-range input is folded before the
     * distance in kilometers is measured.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        GeodeticCalculator geoCalc = new GeodeticCalculator();
        GlobalCoordinates c1 = new GlobalCoordinates(lat1, lon1);
        GlobalCoordinates c2 = new GlobalCoordinates(lat2, lon2);

        GeodeticCurve geoCurve = geoCalc.calculateGeodeticCurve(Ellipsoid.WGS84, c1, c2);

        return geoCurve.getEllipsoidalDistance() / 1000;
    }

    /**
     * Several locales share a country, so names in the default locale's language are deduplicated
     * and blank ones skipped. The literal Israel is added when that exact string is missing, and
     * sorting uses String's case-sensitive natural order.
     */
    public static List<String> getAllCountries() {
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> countries = new ArrayList<>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry();
            if (country.trim().length() > 0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        if (!countries.contains("Israel")) {
            countries.add("Israel");
        }
        Collections.sort(countries);
        return countries;
    }

    public static String getDefaultCountry() {
        return Locale.getDefault().getDisplayCountry();
    }


    public static String getLocationTimeZone(Context context, String location, long eventDate) {
        // eventDate is divided by 1000, so it is taken in milliseconds and sent as seconds.
        String urlString = String.format(context.getString(R.string.google_apis_url) + "/maps/api/timezone/json?location=%s&&timestamp=%d&sensor=false&language=" + Locale.getDefault().getLanguage(), location, eventDate / 1000);

        HttpURLConnection conn = null;
        StringBuilder jsonResult = new StringBuilder();
        // This performs blocking network I/O with a 3000 ms read timeout, which Android rejects on
        // the main thread.
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(3000);
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // read returns -1 at end of stream, and only the chars actually read are appended.
            while ((read = in.read(buff)) != -1) {
                jsonResult.append(buff, 0, read);
            }
            in.close();

            JSONObject jsonObj = new JSONObject();
            jsonObj = new JSONObject(jsonResult.toString());
            // Only a status of OK, in any letter case, yields timeZoneId; anything else falls
            // through to null.
            if("OK".equalsIgnoreCase(jsonObj.getString("status")))
                return jsonObj.getString("timeZoneId");

        } catch (IOException e) {
            Log.e("MapUtils.getLocationTimeZone()", e.getMessage(), e);
        } catch (JSONException e) {
            Log.e("MapUtils.getLocationTimeZone()", e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Null covers a non-OK status as well as IO and JSON errors, which are logged rather than
        // rethrown.
        return null;
    }

}
