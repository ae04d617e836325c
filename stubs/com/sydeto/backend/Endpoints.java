// Part of the backend replacement server: a stand-in for the app's App Engine backend and the Google
// web services it calls (see README.md and the class comment below).
package com.sydeto.backend;

import com.sydeto.backend.BackendServer.HttpError;
import com.sydeto.backend.BackendServer.Request;
import com.sydeto.backend.BackendServer.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for: the Cloud Endpoints of the app's App Engine backend (userendpoint, eventendpoint,
 * eventdataendpoint, blobendpoint, wallpostendpoint, actionlogendpoint, categoryendpoint,
 * tutorialendpoint, facebookendpoint), at the REST paths of the app's generated clients.
 */
final class Endpoints {

    private final BackendServer server;
    private final Store store;

    Endpoints(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** One call: the state of a request while it is routed. */
    private final class Call {
        final String method;
        final String[] seg;
        final Map<String, String> q;
        final Request request;
        final String caller;
        List<String> params;

        Call(Request r, String[] seg, String caller) {
            this.request = r;
            this.method = r.method;
            this.seg = seg;
            this.q = r.query;
            this.caller = caller;
        }

        /** True when the method and path match; "{}" segments are kept in params. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!m.equals(method) || p.length != seg.length) {
                return false;
            }
            List<String> found = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("{}")) {
                    found.add(BackendServer.decodeSegment(seg[i]));
                } else if (!p[i].equals(seg[i])) {
                    return false;
                }
            }
            params = found;
            return true;
        }

        String param(int i) {
            return params.get(i);
        }

        String query(String name) {
            String v = q.get(name);
            if (v == null) {
                throw new HttpError(400, "Missing parameter " + name);
            }
            return v;
        }

        Map<String, Object> body() {
            return Json.parseObject(request.text());
        }
    }

    Response handle(Request r, String rest) {
        String[] parts = rest.split("/", 3);
        if (parts.length < 3 || !parts[1].equals("v1")) {
            throw new HttpError(404, "Unknown API " + rest);
        }
        Call c = new Call(r, parts[2].split("/"), server.caller(r));
        Object result;
        switch (parts[0]) {
            case "userendpoint": result = user(c); break;
            case "eventendpoint": result = event(c); break;
            case "eventdataendpoint": result = eventData(c); break;
            case "blobendpoint": result = blob(c); break;
            case "wallpostendpoint": result = wallPost(c); break;
            case "actionlogendpoint": result = actionLog(c); break;
            case "categoryendpoint": result = category(c); break;
            case "tutorialendpoint": result = tutorial(c); break;
            case "facebookendpoint": result = facebook(c); break;
            default: throw new HttpError(404, "Unknown API " + parts[0]);
        }
        return result == null ? Response.empty(204) : Response.json(result);
    }

    private static HttpError notFound(String what) {
        return new HttpError(404, what + " doesn't exist");
    }

    private Store.User user(String id) {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw notFound("User");
        }
        return u;
    }

    private Store.Event event(String id) {
        Store.Event e = store.events.get(id);
        if (e == null) {
            throw notFound("Event");
        }
        return e;
    }

    private static void allow(boolean allowed) {
        if (!allowed) {
            throw new HttpError(403, "Not allowed");
        }
    }

    private List<Object> usersJson(Iterable<Store.User> users, String caller) {
        List<Object> items = new ArrayList<>();
        for (Store.User u : users) {
            items.add(store.userJson(u, caller));
        }
        return items;
    }

    private static Map<String, Object> items(List<?> items) {
        return Json.obj("items", items);
    }

    /** One page of a list: items [cursor, cursor+limit) and nextPageToken unless it is the last. */
    private static <T> List<T> page(List<T> all, Call c, Map<String, Object> collection) {
        int from = c.q.containsKey("cursor") ? Integer.parseInt(c.q.get("cursor")) : 0;
        int limit = c.q.containsKey("limit") ? Integer.parseInt(c.q.get("limit")) : all.size();
        int to = Math.min(all.size(), from + limit);
        List<T> page = new ArrayList<>(all.subList(Math.min(from, to), to));
        if (to < all.size()) {
            collection.put("nextPageToken", Integer.toString(to));
        }
        return page;
    }

    // --- userendpoint -----------------------------------------------------------------------

    private Object user(Call c) {
        if (c.is("GET", "user/{}")) {
            Store.User u = store.users.get(c.param(0));
            return u == null ? null : store.userJson(u, c.caller);
        }
        if (c.is("GET", "user/light/{}")) {
            Store.User u = store.users.get(c.param(0));
            return u == null ? null : Json.obj("userid", u.id, "firstname", u.firstname, "lastname", u.lastname,
                    "imageurl", u.imageurl, "isfollowed", store.users.get(c.caller).followees.contains(u.id),
                    "usersettings", store.settingsJson(u));
        }
        if (c.is("PUT", "user")) {
            Map<String, Object> b = c.body();
            Store.User u = user((String) b.get("userid"));
            allow(u.id.equals(c.caller));
            u.firstname = (String) b.getOrDefault("firstname", u.firstname);
            u.lastname = (String) b.getOrDefault("lastname", u.lastname);
            u.country = (String) b.getOrDefault("country", u.country);
            if (b.get("birthdate") != null) {
                u.birthdate = Store.parseDate((String) b.get("birthdate"));
            }
            if (b.get("password") != null) {
                u.password = new String(Base64.getDecoder().decode((String) b.get("password")), StandardCharsets.UTF_8);
            }
            return store.userJson(u, c.caller);
        }
        if (c.is("GET", "usersettings/{}")) {
            return store.settingsJson(user(c.param(0)));
        }
        if (c.is("PUT", "usersettings/{}")) {
            Store.User u = user(c.param(0));
            allow(u.id.equals(c.caller));
            Map<String, Object> b = c.body();
            u.showFollowees = (Boolean) b.getOrDefault("isShowFollowees", u.showFollowees);
            u.chatEnabled = (Boolean) b.getOrDefault("chatEnabled", u.chatEnabled);
            u.followEnabled = (Boolean) b.getOrDefault("followEnabled", u.followEnabled);
            u.eventsUpdateEnabled = (Boolean) b.getOrDefault("evensUpdateNotificationEnabled", u.eventsUpdateEnabled);
            u.distanceUnitsType = (String) b.getOrDefault("distanceUnitsType", u.distanceUnitsType);
            return store.settingsJson(u);
        }
        if (c.is("PUT", "usersettings/{}/categories")) {
            Store.User u = user(c.param(0));
            allow(u.id.equals(c.caller));
            u.categories = c.q.get("categories");
            return store.settingsJson(u);
        }
        if (c.is("GET", "userdatawrapper/{}")) {
            Store.User u = user(c.param(0));
            return Json.obj("privateEvents", Store.eventsJson(privateEvents(u.id)), "settings", store.settingsJson(u));
        }
        if (c.is("GET", "users/search")) {
            String term = c.query("term").toLowerCase();
            List<Store.User> found = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (u.name().toLowerCase().contains(term) || u.id.toLowerCase().equals(term)) {
                    found.add(u);
                }
            }
            return items(usersJson(found, c.caller));
        }
        if (c.is("GET", "users")) {
            List<Store.User> found = new ArrayList<>();
            for (String id : c.query("ids").split(",")) {
                if (store.users.containsKey(id)) {
                    found.add(store.users.get(id));
                }
            }
            return items(usersJson(found, c.caller));
        }
        if (c.is("POST", "event/user")) {
            Store.Event e = event(c.query("eventid"));
            Store.User u = user(c.query("userid"));
            if (e.participants.add(u.id)) {
                store.log(u.id, "JOINED_EVENT", e.id, null, null, null);
            }
            return store.userJson(u, c.caller);
        }
        if (c.is("DELETE", "event/user")) {
            Store.Event e = event(c.query("eventid"));
            if (e.participants.remove(c.query("userid"))) {
                store.log(c.query("userid"), "LEFT_EVENT", e.id, null, null, null);
            }
            return null;
        }
        if (c.is("GET", "event/user")) {
            Store.Event e = event(c.query("eventid"));
            String userid = c.query("userid");
            return e.participants.contains(userid) ? Json.obj("eventid", e.id, "userkey", Json.obj("kind", "User", "name", userid)) : null;
        }
        if (c.is("GET", "event/users")) {
            Store.Event e = event(c.query("eventid"));
            List<Store.User> users = new ArrayList<>();
            for (String id : e.participants) {
                users.add(store.users.get(id));
            }
            return items(usersJson(users, c.caller));
        }
        if (c.is("POST", "registration/{}")) {
            Store.User u = user(c.param(0));
            allow(u.id.equals(c.caller));
            String regid = c.query("regid");
            if (c.q.get("oldregid") != null) {
                u.regids.remove(c.q.get("oldregid"));
            }
            for (Store.User other : store.users.values()) {
                other.regids.remove(regid);
            }
            u.regids.add(regid);
            return null;
        }
        if (c.is("DELETE", "registration")) {
            Store.User u = user(c.caller);
            if (c.q.get("regid") == null) {
                u.regids.clear();
            } else {
                u.regids.remove(c.q.get("regid"));
            }
            return null;
        }
        if (c.is("POST", "message/event")) {
            Store.Event e = event(c.query("eventid"));
            String message = c.q.get("message");
            store.pushToParticipants(e, c.caller, "event_update", message != null ? message : c.query("eventname"));
            return Json.obj("result", true, "message", "Message sent to the event's participants");
        }
        if (c.is("POST", "message/friends")) {
            Store.User from = user(c.caller);
            int sent = 0;
            for (String id : c.query("friendsids").split(",")) {
                if (store.users.containsKey(id) && !id.equals(from.id)) {
                    store.push(id, "notification_type", "friend_action", "message_title", Store.enc(from.name()),
                            "message_text", Store.enc(from.name() + " joined"), "user_id", from.id);
                    sent++;
                }
            }
            return Json.obj("result", sent > 0);
        }
        if (c.is("POST", "message/{}")) {
            Store.User to = user(c.param(0));
            Store.User from = user(c.query("fromuserid"));
            allow(from.id.equals(c.caller));
            if (!to.chatEnabled) {
                return Json.obj("result", false, "message", to.name() + " doesn't accept chat messages");
            }
            store.push(to.id, "notification_type", "chat_message", "uid_to", to.id, "uid_from", from.id,
                    "uname_from", Store.enc(from.name()), "message_text", Store.enc(c.query("message")));
            return Json.obj("result", true);
        }
        if (c.is("GET", "followees")) {
            List<Store.User> users = new ArrayList<>();
            for (String id : user(c.query("userid")).followees) {
                users.add(store.users.get(id));
            }
            return items(usersJson(users, c.caller));
        }
        if (c.is("GET", "followers")) {
            return items(usersJson(store.followersOf(user(c.query("userid")).id), c.caller));
        }
        if (c.is("POST", "follower")) {
            Store.User followee = user(c.query("followeeid"));
            Store.User follower = user(c.query("userid"));
            allow(follower.id.equals(c.caller) && followee.followEnabled);
            if (follower.followees.add(followee.id)) {
                store.log(follower.id, "FOLLOWED_USER", null, followee.id, null, null);
            }
            return store.userJson(follower, c.caller);
        }
        if (c.is("DELETE", "follower")) {
            user(c.query("userid")).followees.remove(c.query("followeeid"));
            return null;
        }
        if (c.is("GET", "follower")) {
            String followee = c.query("followeeid");
            String userid = c.query("userid");
            return user(userid).followees.contains(followee)
                    ? Json.obj("followeeuserid", followee, "userkey", Json.obj("kind", "User", "name", userid)) : null;
        }
        throw new HttpError(404, "Unknown userendpoint method");
    }

    private List<Store.Event> privateEvents(String userid) {
        List<Store.Event> list = new ArrayList<>();
        for (Store.Event e : store.events.values()) {
            if (e.isPrivate && (e.ownerid.equals(userid) || e.participants.contains(userid))) {
                list.add(e);
            }
        }
        return list;
    }

    // --- eventendpoint ----------------------------------------------------------------------

    private void applyEvent(Store.Event e, Map<String, Object> b) {
        e.name = (String) b.get("name");
        e.isPrivate = Boolean.TRUE.equals(b.get("isPrivate"));
        e.time = Store.parseDate((String) b.get("time"));
        e.timezone = (String) b.get("timezone");
        e.address = (String) b.get("address");
        e.latitude = ((Number) b.get("latitude")).doubleValue();
        e.longitude = ((Number) b.get("longitude")).doubleValue();
        e.category = (String) b.get("category");
        e.lastUpdated = System.currentTimeMillis();
        if (e.name == null || e.address == null) {
            throw new HttpError(400, "An event needs a name and an address");
        }
        store.places.put(e.address, new double[] {e.latitude, e.longitude});
    }

    private Object event(Call c) {
        if (c.is("GET", "event/{}")) {
            Store.Event e = store.events.get(c.param(0));
            return e == null ? null : Store.eventJson(e);
        }
        if (c.is("GET", "events")) {
            List<Store.Event> found = new ArrayList<>();
            for (String id : c.query("ids").split(",")) {
                if (store.events.containsKey(id)) {
                    found.add(store.events.get(id));
                }
            }
            return items(Store.eventsJson(found));
        }
        if (c.is("POST", "event")) {
            Map<String, Object> b = c.body();
            Store.Event e = new Store.Event();
            e.ownerid = b.get("ownerid") != null ? (String) b.get("ownerid") : c.caller;
            applyEvent(e, b);
            for (Store.Event old : store.events.values()) {
                // The same event imported again is the one already stored.
                if (old.ownerid.equals(e.ownerid) && old.name.equals(e.name) && old.time == e.time
                        && old.latitude == e.latitude && old.longitude == e.longitude) {
                    return Store.eventJson(old);
                }
            }
            e.id = "e" + store.newId();
            store.events.put(e.id, e);
            store.log(c.caller, "CREATED_EVENT", e.id, null, null, null);
            return Store.eventJson(e);
        }
        if (c.is("PUT", "event")) {
            Map<String, Object> b = c.body();
            Store.Event e = event((String) b.get("eventid"));
            allow(e.ownerid.equals(c.caller));
            applyEvent(e, b);
            store.log(c.caller, "UPDATED_EVENT", e.id, null, null, null);
            return Store.eventJson(e);
        }
        if (c.is("DELETE", "event/{}")) {
            Store.Event e = event(c.param(0));
            allow(e.ownerid.equals(c.caller));
            store.events.remove(e.id);
            store.removedEventNames.put(e.id, e.name);
            store.pushToParticipants(e, c.caller, "event_remove", e.name + " was cancelled");
            store.log(c.caller, "DELETED_EVENT", e.id, null, null, null);
            return null;
        }
        if (c.is("GET", "events/search")) {
            long start = Long.parseLong(c.query("starttime"));
            long end = Long.parseLong(c.query("endtime"));
            double nelat = Double.parseDouble(c.query("nelat"));
            double nelng = Double.parseDouble(c.query("nelng"));
            double swlat = Double.parseDouble(c.query("swlat"));
            double swlng = Double.parseDouble(c.query("swlng"));
            String categories = c.q.get("categories");
            List<String> wanted = categories == null ? null : Arrays.asList(categories.split(","));
            List<Store.Event> found = new ArrayList<>();
            for (Store.Event e : store.events.values()) {
                if (!e.isPrivate && start <= e.time && e.time <= end
                        && swlat < e.latitude && e.latitude < nelat && swlng < e.longitude && e.longitude < nelng
                        && (wanted == null || wanted.contains(e.category))) {
                    found.add(e);
                }
            }
            return items(Store.eventsJson(found));
        }
        if (c.is("GET", "usereventswrapper/{}")) {
            String userid = user(c.param(0)).id;
            return Json.obj("ownedEvents", Store.eventsJson(store.ownedEvents(userid)), "joinedEvents", Store.eventsJson(store.joinedEvents(userid)));
        }
        if (c.is("GET", "events/joined")) {
            return items(Store.eventsJson(store.joinedEvents(user(c.query("userid")).id)));
        }
        if (c.is("GET", "events/owned")) {
            return items(Store.eventsJson(store.ownedEvents(user(c.query("userid")).id)));
        }
        if (c.is("GET", "events/private")) {
            return items(Store.eventsJson(privateEvents(user(c.query("userid")).id)));
        }
        throw new HttpError(404, "Unknown eventendpoint method");
    }

    // --- eventdataendpoint ------------------------------------------------------------------

    private static void applyEventData(Store.Event e, Map<String, Object> b) {
        Object description = b.get("description");
        e.description = description instanceof Map ? (String) ((Map<?, ?>) description).get("value") : null;
        e.fee = (String) b.get("fee");
        e.imageurl = b.get("imageurl") != null ? (String) b.get("imageurl") : e.imageurl;
        Object rating = b.get("rating");
        e.rating = rating instanceof Map ? (Long) ((Map<?, ?>) rating).get("rating") : null;
        e.hasData = true;
    }

    private Object eventData(Call c) {
        if (c.is("GET", "eventdata/{}")) {
            return Store.eventDataJson(event(c.param(0)));
        }
        if (c.is("POST", "eventdata/{}")) {
            Store.Event e = event(c.param(0));
            if (e.hasData) {
                throw new HttpError(409, "Event Data already exists");
            }
            applyEventData(e, c.body());
            return Store.eventDataJson(e);
        }
        if (c.is("PUT", "eventdata/{}/{}")) {
            Store.Event e = event(c.param(0));
            allow(e.ownerid.equals(c.param(1)) && e.ownerid.equals(c.caller));
            applyEventData(e, c.body());
            return Store.eventDataJson(e);
        }
        throw new HttpError(404, "Unknown eventdataendpoint method");
    }

    // --- blobendpoint -----------------------------------------------------------------------

    private Map<String, Object> blobsWrapper(List<Store.Blob> all, Call c) {
        all.sort(Comparator.comparingLong((Store.Blob b) -> b.id).reversed());
        Map<String, Object> collection = new LinkedHashMap<>();
        Map<String, Object> usersInfo = new LinkedHashMap<>();
        Map<String, Object> eventsInfo = new LinkedHashMap<>();
        List<Object> items = new ArrayList<>();
        for (Store.Blob b : page(all, c, collection)) {
            items.add(Json.obj("blobentitykey", Store.key("Blob", b.id), "url", b.url, "userid", b.userid,
                    "eventid", b.eventid, "created", Store.date(b.created), "mainpic", b.mainpic));
            store.addUserInfo(usersInfo, b.userid);
            store.addEventInfo(eventsInfo, b.eventid);
        }
        collection.put("items", items);
        return Json.obj("collectionResponse", collection, "usersInfoMap", usersInfo, "eventsInfoMap", eventsInfo);
    }

    private Object blob(Call c) {
        if (c.is("GET", "event/images")) {
            String eventid = event(c.query("eventid")).id;
            List<Store.Blob> list = new ArrayList<>();
            for (Store.Blob b : store.blobs.values()) {
                if (eventid.equals(b.eventid)) {
                    list.add(b);
                }
            }
            return blobsWrapper(list, c);
        }
        if (c.is("GET", "user/images")) {
            String userid = user(c.query("userid")).id;
            List<Store.Blob> list = new ArrayList<>();
            for (Store.Blob b : store.blobs.values()) {
                if (userid.equals(b.userid)) {
                    list.add(b);
                }
            }
            return blobsWrapper(list, c);
        }
        if (c.is("DELETE", "blob/{}/{}")) {
            Store.Blob b = store.blobs.get(Long.valueOf(c.param(1)));
            if (b == null || !b.userid.equals(c.param(0))) {
                throw notFound("Picture");
            }
            Store.Event e = b.eventid == null ? null : store.events.get(b.eventid);
            allow(b.userid.equals(c.caller) || (e != null && e.ownerid.equals(c.caller)));
            store.blobs.remove(b.id);
            if (e != null && b.url.equals(e.imageurl)) {
                e.imageurl = null;
            }
            return null;
        }
        throw new HttpError(404, "Unknown blobendpoint method");
    }

    // --- wallpostendpoint -------------------------------------------------------------------

    private Map<String, Object> postsWrapper(List<Store.Post> all, Call c) {
        all.sort(Comparator.comparingLong((Store.Post p) -> p.id).reversed());
        Map<String, Object> collection = new LinkedHashMap<>();
        Map<String, Object> usersInfo = new LinkedHashMap<>();
        Map<String, Object> eventsInfo = new LinkedHashMap<>();
        List<Object> items = new ArrayList<>();
        for (Store.Post p : page(all, c, collection)) {
            items.add(Json.obj("postkey", Store.key("WallPost", p.id), "eventid", p.eventid, "userid", p.userid,
                    "text", Json.obj("value", p.text), "timestamp", Store.date(p.timestamp)));
            store.addUserInfo(usersInfo, p.userid);
            store.addEventInfo(eventsInfo, p.eventid);
        }
        collection.put("items", items);
        return Json.obj("collectionResponse", collection, "usersInfoMap", usersInfo, "eventsInfoMap", eventsInfo);
    }

    private Object wallPost(Call c) {
        if (c.is("POST", "posts")) {
            Store.Event e = event(c.query("eventid"));
            Store.User u = user(c.query("userid"));
            allow(u.id.equals(c.caller));
            Object text = c.body().get("value");
            Store.Post p = new Store.Post();
            p.id = store.newId();
            p.eventid = e.id;
            p.userid = u.id;
            p.text = text == null ? "" : (String) text;
            p.timestamp = System.currentTimeMillis();
            store.posts.put(p.id, p);
            store.log(u.id, "POSTED_ON_WALL", e.id, null, p.id, null);
            store.pushToParticipants(e, u.id, "event_update", u.name() + ": " + p.text);
            return postsWrapper(new ArrayList<>(Collections.singletonList(p)), c);
        }
        if (c.is("GET", "posts/event")) {
            String eventid = event(c.query("eventid")).id;
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : store.posts.values()) {
                if (p.eventid.equals(eventid)) {
                    list.add(p);
                }
            }
            return postsWrapper(list, c);
        }
        if (c.is("GET", "posts/user")) {
            String userid = user(c.query("userid")).id;
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : store.posts.values()) {
                if (p.userid.equals(userid)) {
                    list.add(p);
                }
            }
            return postsWrapper(list, c);
        }
        if (c.is("GET", "wallpostresponsewrapper/{}/{}")) {
            Store.Post p = store.posts.get(Long.valueOf(c.param(1)));
            return p == null || !p.userid.equals(c.param(0)) ? null : postsWrapper(new ArrayList<>(Collections.singletonList(p)), c);
        }
        if (c.is("DELETE", "wallpost/{}/{}")) {
            Store.Post p = store.posts.get(Long.valueOf(c.param(1)));
            if (p == null || !p.userid.equals(c.param(0))) {
                throw notFound("Post");
            }
            Store.Event e = store.events.get(p.eventid);
            allow(p.userid.equals(c.caller) || (e != null && e.ownerid.equals(c.caller)));
            store.posts.remove(p.id);
            return null;
        }
        throw new HttpError(404, "Unknown wallpostendpoint method");
    }

    // --- actionlog, category, tutorial, facebook --------------------------------------------

    private Object actionLog(Call c) {
        if (c.is("GET", "newsfeed")) {
            Store.User u = user(c.query("userid"));
            List<Store.Action> all = new ArrayList<>();
            for (Store.Action a : store.actions) {
                if (u.followees.contains(a.userid)) {
                    all.add(a);
                }
            }
            Collections.reverse(all);
            Map<String, Object> collection = new LinkedHashMap<>();
            Map<String, Object> usersInfo = new LinkedHashMap<>();
            Map<String, Object> eventsInfo = new LinkedHashMap<>();
            List<Object> items = new ArrayList<>();
            for (Store.Action a : page(all, c, collection)) {
                items.add(Json.obj("actionlogkey", Store.key("ActionLog", a.id), "userid", a.userid, "actiontype", a.type,
                        "timestamp", Store.date(a.timestamp), "eventid", a.eventid, "followeeid", a.followeeid,
                        "postkey", a.postid == null ? null : Store.key("WallPost", a.postid), "imageurl", a.imageurl));
                store.addUserInfo(usersInfo, a.userid);
                if (a.followeeid != null) {
                    store.addUserInfo(usersInfo, a.followeeid);
                }
                store.addEventInfo(eventsInfo, a.eventid);
            }
            collection.put("items", items);
            return Json.obj("collectionResponse", collection, "usersInfoMap", usersInfo, "eventsInfoMap", eventsInfo);
        }
        throw new HttpError(404, "Unknown actionlogendpoint method");
    }

    private Object category(Call c) {
        if (c.is("GET", "category")) {
            List<Object> items = new ArrayList<>();
            for (String name : store.categories) {
                items.add(Json.obj("categoryname", name));
            }
            return items(items);
        }
        throw new HttpError(404, "Unknown categoryendpoint method");
    }

    private Object tutorial(Call c) {
        if (c.is("GET", "tutorial")) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> t : store.tutorials) {
                items.add(Json.obj("tutorialkey", Store.key("Tutorial", (Long) t.get("id")), "appVersion", t.get("appVersion"),
                        "newUsers", t.get("newUsers"), "text", Json.obj("value", t.get("text"))));
            }
            return items(items);
        }
        throw new HttpError(404, "Unknown tutorialendpoint method");
    }

    private Object facebook(Call c) {
        if (c.is("GET", "facebookaccesstoken")) {
            // Facebook can't be reached from here, so the server holds no app token.
            return null;
        }
        throw new HttpError(404, "Unknown facebookendpoint method");
    }
}
