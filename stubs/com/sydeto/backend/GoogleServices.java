// Part of the backend replacement server: a stand-in for the app's App Engine backend and the Google
// web services it calls (see README.md and the class comment below).
package com.sydeto.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for: the Google web services the app calls (Time Zone API, Geocoding API reverse
 * lookup, Places Autocomplete and Details, URL Shortener), answered from the coordinates given,
 * from the places of places.tsv and from the addresses the backend replacement has been given with
 * events. Autocomplete, like Google's, ranks by distance from the location and cuts nothing by the radius.
 */
final class GoogleServices {

    /** Places nearer than this are taken as the address of a coordinate. */
    private static final double GEOCODE_RADIUS_M = 2000;
    /** A known event nearer than this lends its time zone to a coordinate. */
    private static final double TIME_ZONE_RADIUS_M = 300000;

    private GoogleServices() {
    }

    private static double[] latLng(String s) {
        if (s == null) {
            return null;
        }
        String[] p = s.split(",");
        try {
            return p.length == 2 ? new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The zone of the nearest known event, else the whole-hour zone of the longitude. */
    static Map<String, Object> timeZone(Store store, Map<String, String> q) {
        // Unlike the Time Zone API, this ignores the timestamp parameter and returns only
        // timeZoneId, without rawOffset or dstOffset.
        double[] at = latLng(q.get("location"));
        if (at == null) {
            return Json.obj("status", "INVALID_REQUEST");
        }
        Store.Event nearest = null;
        double best = TIME_ZONE_RADIUS_M;
        for (Store.Event e : store.events.values()) {
            double d = distance(at[0], at[1], e.latitude, e.longitude);
            if (e.timezone != null && d < best) {
                best = d;
                nearest = e;
            }
        }
        String zone;
        if (nearest != null) {
            zone = nearest.timezone;
        } else {
            long hours = Math.round(at[1] / 15);
            // Etc/GMT zone names carry the inverted sign.
            zone = hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
        }
        return Json.obj("status", "OK", "timeZoneId", zone);
    }

    static Map<String, Object> geocode(Store store, Map<String, String> q) {
        double[] at = latLng(q.get("latlng"));
        if (at == null) {
            return Json.obj("status", "INVALID_REQUEST");
        }
        // The Geocoding API answers for any coordinate, but here only known places within 2 km
        // give results, so anywhere else the status is ZERO_RESULTS.
        List<Object> results = new ArrayList<>();
        for (Map.Entry<String, double[]> p : byDistance(store, at)) {
            if (distance(at[0], at[1], p.getValue()[0], p.getValue()[1]) <= GEOCODE_RADIUS_M) {
                results.add(Json.obj("formatted_address", p.getKey(), "geometry", geometry(p.getValue())));
            }
        }
        return Json.obj("status", results.isEmpty() ? "ZERO_RESULTS" : "OK", "results", results);
    }

    static Map<String, Object> autocomplete(Store store, Map<String, String> q) {
        String input = q.get("input");
        if (input == null) {
            return Json.obj("status", "INVALID_REQUEST");
        }
        double[] at = latLng(q.get("location"));
        List<String> addresses = new ArrayList<>(store.places.keySet());
        List<Object> predictions = new ArrayList<>();
        for (Map.Entry<String, double[]> p : at == null ? new ArrayList<>(store.places.entrySet()) : byDistance(store, at)) {
            if (p.getKey().toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) {
                predictions.add(Json.obj("description", p.getKey(), "reference", "place" + addresses.indexOf(p.getKey())));
            }
        }
        return Json.obj("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    static Map<String, Object> details(Store store, Map<String, String> q) {
        String ref = q.get("reference");
        List<String> addresses = new ArrayList<>(store.places.keySet());
        int index;
        try {
            index = ref != null && ref.startsWith("place") ? Integer.parseInt(ref.substring(5)) : -1;
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= addresses.size()) {
            return Json.obj("status", "NOT_FOUND");
        }
        String address = addresses.get(index);
        return Json.obj("status", "OK", "result", Json.obj("formatted_address", address, "geometry", geometry(store.places.get(address))));
    }

    static Map<String, Object> shorten(Store store, String base, String body) {
        Object longUrl = Json.parseObject(body).get("longUrl");
        if (!(longUrl instanceof String)) {
            throw new BackendServer.HttpError(400, "longUrl is required");
        }
        String code = Long.toString(store.newId(), 36);
        store.shortUrls.put(code, (String) longUrl);
        // The URL Shortener answered with a link on its own short domain, whereas this id points
        // at this server's /s/ path.
        return Json.obj("kind", "urlshortener#url", "id", base + "/s/" + code, "longUrl", longUrl);
    }

    private static Map<String, Object> geometry(double[] p) {
        return Json.obj("location", Json.obj("lat", p[0], "lng", p[1]));
    }

    private static List<Map.Entry<String, double[]>> byDistance(Store store, double[] at) {
        List<Map.Entry<String, double[]>> list = new ArrayList<>(store.places.entrySet());
        Collections.sort(list, Comparator.comparingDouble(p -> distance(at[0], at[1], p.getValue()[0], p.getValue()[1])));
        return list;
    }
}
