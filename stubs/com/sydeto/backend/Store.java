// Part of the backend replacement server: a stand-in for the app's App Engine backend and the Google
// web services it calls (see README.md and the class comment below).
package com.sydeto.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for: the datastore of the app's App Engine backend (users, events, event data,
 * participants, followers, pictures, wall posts, the action log, categories, push registrations),
 * kept in memory, and the JSON shapes the app's endpoint models read.
 */
final class Store {

    static final class User {
        String id;
        String password;
        String token = UUID.randomUUID().toString();
        String firstname;
        String lastname;
        String imageurl;
        String country;
        Long birthdate;
        Long lastlogin;
        String categories;
        boolean chatEnabled = true;
        boolean followEnabled = true;
        boolean showFollowees = true;
        boolean eventsUpdateEnabled = true;
        String distanceUnitsType = "Kilometers";
        final Set<String> regids = new LinkedHashSet<>();
        final Set<String> followees = new LinkedHashSet<>();

        String name() {
            return firstname + " " + lastname;
        }
    }

    static final class Event {
        String id;
        String name;
        boolean isPrivate;
        String ownerid;
        long time;
        String timezone;
        String address;
        double latitude;
        double longitude;
        String category;
        long lastUpdated;
        final Set<String> participants = new LinkedHashSet<>();
        boolean hasData;
        String description;
        String fee;
        String imageurl;
        Long rating;
    }

    static final class Blob {
        long id;
        String userid;
        String eventid;
        boolean mainpic;
        long created;
        byte[] bytes;
        String contentType;
        String url;
    }

    static final class Post {
        long id;
        String eventid;
        String userid;
        String text;
        long timestamp;
    }

    static final class Action {
        long id;
        String userid;
        String type;
        String eventid;
        String followeeid;
        Long postid;
        String imageurl;
        long timestamp;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Event> events = new LinkedHashMap<>();
    /** Names of removed events, kept so old news-feed entries still show them. */
    final Map<String, String> removedEventNames = new LinkedHashMap<>();
    final Map<Long, Blob> blobs = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final List<Action> actions = new ArrayList<>();
    /** The category names the app has drawables for (ic_category_party, ic_category_other). */
    final List<String> categories = new ArrayList<>(Arrays.asList("Party", "Other"));
    final List<Map<String, Object>> tutorials = new ArrayList<>();
    final Set<String> uploadTokens = new LinkedHashSet<>();
    final Map<String, String> shortUrls = new LinkedHashMap<>();
    /** The places of places.tsv ("name, address"), then the addresses given with events, for the geocoding and places services. */
    final Map<String, double[]> places = places();
    final List<BackendServer.Push> pushes = new ArrayList<>();
    private long nextId = 1;

    private static Map<String, double[]> places() {
        Map<String, double[]> places = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Store.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] p = line.split("\t");
                if (!line.startsWith("#")) {
                    places.put(p[0] + ", " + p[1], new double[] {Double.parseDouble(p[2]), Double.parseDouble(p[3])});
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return places;
    }

    /**
     * One counter serves every kind and starts at 1 on each run because nothing is stored, whereas
     * datastore ids stay with their entities across restarts.
     */
    synchronized long newId() {
        return nextId++;
    }

    // --- time -------------------------------------------------------------------------------

    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static String date(long ms) {
        return RFC3339.format(Instant.ofEpochMilli(ms));
    }

    static long parseDate(String s) {
        if (s.length() <= 10) {
            return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        }
        return OffsetDateTime.parse(s).toInstant().toEpochMilli();
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    // --- relations --------------------------------------------------------------------------

    List<User> followersOf(String userid) {
        List<User> result = new ArrayList<>();
        for (User u : users.values()) {
            if (u.followees.contains(userid)) {
                result.add(u);
            }
        }
        return result;
    }

    List<Event> ownedEvents(String userid) {
        List<Event> result = new ArrayList<>();
        for (Event e : events.values()) {
            if (e.ownerid.equals(userid)) {
                result.add(e);
            }
        }
        return result;
    }

    List<Event> joinedEvents(String userid) {
        List<Event> result = new ArrayList<>();
        for (Event e : events.values()) {
            if (e.participants.contains(userid)) {
                result.add(e);
            }
        }
        return result;
    }

    String eventName(String eventid) {
        Event e = events.get(eventid);
        return e != null ? e.name : removedEventNames.get(eventid);
    }

    void log(String userid, String type, String eventid, String followeeid, Long postid, String imageurl) {
        Action a = new Action();
        a.id = newId();
        a.userid = userid;
        a.type = type;
        a.eventid = eventid;
        a.followeeid = followeeid;
        a.postid = postid;
        a.imageurl = imageurl;
        a.timestamp = System.currentTimeMillis();
        actions.add(a);
    }

    /** Keeps one push per registration id of the user; nothing is delivered. */
    void push(String userid, String... kv) {
        User u = users.get(userid);
        if (u == null) {
            return;
        }
        for (String regid : u.regids) {
            Map<String, String> data = new LinkedHashMap<>();
            for (int k = 0; k < kv.length; k += 2) {
                data.put(kv[k], kv[k + 1]);
            }
            pushes.add(new BackendServer.Push(userid, regid, data));
        }
    }

    /** Pushes an event change to the participants who allow event notifications. */
    void pushToParticipants(Event e, String exceptUserid, String type, String text) {
        for (String p : e.participants) {
            User u = users.get(p);
            if (u != null && !p.equals(exceptUserid) && u.eventsUpdateEnabled) {
                push(p, "notification_type", type, "event_id", e.id, "event_name", enc(e.name), "message_text", enc(text));
            }
        }
    }

    // --- JSON shapes ------------------------------------------------------------------------

    Map<String, Object> settingsJson(User u) {
        return Json.obj("categories", u.categories, "chatEnabled", u.chatEnabled, "followEnabled", u.followEnabled,
                "isShowFollowees", u.showFollowees, "evensUpdateNotificationEnabled", u.eventsUpdateEnabled,
                "distanceUnitsType", u.distanceUnitsType);
    }

    /** A User as the app reads it; isfollowed is relative to the caller. */
    Map<String, Object> userJson(User u, String callerId) {
        User caller = users.get(callerId);
        Map<String, Object> m = Json.obj("userid", u.id, "firstname", u.firstname, "lastname", u.lastname,
                "imageurl", u.imageurl, "country", u.country,
                "birthdate", u.birthdate == null ? null : date(u.birthdate),
                "lastlogin", u.lastlogin == null ? null : date(u.lastlogin),
                "isfollowed", caller != null && caller.followees.contains(u.id));
        m.put("joinedeventscount", (long) joinedEvents(u.id).size());
        m.put("ownedeventscount", (long) ownedEvents(u.id).size());
        long blobsCount = blobs.values().stream().filter(b -> b.userid.equals(u.id)).count();
        m.put("blobscount", blobsCount);
        m.put("postscount", posts.values().stream().filter(p -> p.userid.equals(u.id)).count());
        m.put("followerscount", (long) followersOf(u.id).size());
        m.put("followeescount", (long) u.followees.size());
        m.put("usersettings", settingsJson(u));
        return m;
    }

    static Map<String, Object> eventJson(Event e) {
        return Json.obj("eventid", e.id, "name", e.name, "isPrivate", e.isPrivate, "ownerid", e.ownerid,
                "time", date(e.time), "timezone", e.timezone, "address", e.address,
                "latitude", e.latitude, "longitude", e.longitude, "category", e.category,
                "lastUpdated", date(e.lastUpdated));
    }

    static List<Object> eventsJson(List<Event> list) {
        List<Object> items = new ArrayList<>();
        for (Event e : list) {
            items.add(eventJson(e));
        }
        return items;
    }

    static Map<String, Object> eventDataJson(Event e) {
        Map<String, Object> m = Json.obj("eventdatakey", Json.obj("kind", "EventData", "name", e.id),
                "description", Json.obj("value", e.description), "fee", e.fee, "imageurl", e.imageurl);
        if (e.rating != null) {
            m.put("rating", Json.obj("rating", e.rating));
        }
        return m;
    }

    static Map<String, Object> key(String kind, long id) {
        return Json.obj("kind", kind, "id", Long.toString(id));
    }

    void addUserInfo(Map<String, Object> usersInfo, String userid) {
        User u = users.get(userid);
        if (u != null) {
            usersInfo.put(userid, Arrays.asList(u.name(), u.imageurl == null ? "" : u.imageurl));
        }
    }

    void addEventInfo(Map<String, Object> eventsInfo, String eventid) {
        String name = eventName(eventid);
        if (eventid != null && name != null) {
            eventsInfo.put(eventid, Arrays.asList(name));
        }
    }
}
