// Part of the backend replacement server: a stand-in for the app's App Engine backend and the Google
// web services it calls (see README.md and the class comment below).
package com.sydeto.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for: the app's own App Engine backend (plain calls /auth, /accounts, /mail, /blobs, the
 * upload URL it hands out, the uploaded images, /tutorial, and the Cloud Endpoints under /_ah/api/)
 * and the Google web services the app calls (time zone, geocoding, place autocomplete and details,
 * URL shortener). One in-memory server on localhost; GCM pushes are only kept in {@link #pushes()}.
 * Standalone: {@code java -cp <classes>:<jasypt jar> com.sydeto.backend.BackendServer [port]}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    /** The key the app encrypts e-mail passwords with: its package name. */
    static final String APP_PACKAGE = "com.sydeto";

    final Store store = new Store();
    final String base;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Endpoints endpoints;

    private BackendServer(int port) throws IOException {
        base = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        endpoints = new Endpoints(this);
    }

    /** Starts a server with empty data on localhost:port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A GCM message the server would send: the user, the registration id and the data keys. */
    public static final class Push {
        public final String userid;
        public final String regid;
        public final Map<String, String> data;

        Push(String userid, String regid, Map<String, String> data) {
            this.userid = userid;
            this.regid = regid;
            this.data = data;
        }
    }

    /** The GCM messages the server would have sent, oldest first; nothing delivers them. */
    public List<Push> pushes() {
        synchronized (store) {
            return new ArrayList<>(store.pushes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Backend replacement listening on http://localhost:" + port);
    }

    // --- plumbing ---------------------------------------------------------------------------

    /** An error answer: Endpoints calls get the Endpoints error JSON, plain calls the text. */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Request {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        byte[] body;
        HttpExchange exchange;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    static final class Response {
        int status = 200;
        String contentType = "application/json; charset=UTF-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Response json(Object o) {
            Response r = new Response();
            r.body = Json.write(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response text(int status, String s) {
            Response r = new Response();
            r.status = status;
            r.contentType = "text/plain; charset=UTF-8";
            r.body = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response empty(int status) {
            Response r = new Response();
            r.status = status;
            return r;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Response resp;
        boolean api = ex.getRequestURI().getRawPath().startsWith("/_ah/api/");
        try {
            Request r = read(ex);
            synchronized (store) {
                resp = route(r);
            }
        } catch (HttpError e) {
            resp = api ? apiError(e.code, e.getMessage()) : Response.text(e.code, e.getMessage());
            if (e.code == 401) {
                resp.headers.put("WWW-Authenticate", "Basic realm=\"sydeto\"");
            }
        } catch (RuntimeException e) {
            resp = api ? apiError(400, String.valueOf(e)) : Response.text(400, String.valueOf(e));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (resp.body == null || resp.body.length == 0) {
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            ex.sendResponseHeaders(resp.status, resp.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }

    private static Response apiError(int code, String message) {
        String reason = code == 404 ? "notFound" : code == 401 ? "required" : code == 403 ? "forbidden" : code == 409 ? "conflict" : "badRequest";
        Response r = Response.json(Json.obj("error", Json.obj(
                "errors", Collections.singletonList(Json.obj("domain", "global", "reason", reason, "message", message)),
                "code", (long) code, "message", message)));
        r.status = code;
        return r;
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.exchange = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        InputStream in = ex.getRequestBody();
        byte[] raw = in.readAllBytes();
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding != null && encoding.contains("gzip") && raw.length > 0) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        r.body = raw;
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            // A long GET sent as POST: the query is in the form body.
            r.method = override;
            parseForm(r.text(), r.query);
            r.body = new byte[0];
        }
        return r;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Percent-decodes one path segment ('+' stays '+'). */
    static String decodeSegment(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private Response route(Request r) throws IOException {
        String p = r.path;
        if (p.startsWith("/_ah/api/")) {
            return endpoints.handle(r, p.substring("/_ah/api/".length()));
        }
        switch (r.method + " " + p) {
            case "GET /auth": return auth(r);
            case "POST /accounts": return accounts(r);
            case "POST /mail": return mail(r);
            case "GET /blobs": return blobs();
            case "GET /tutorial": return tutorial();
            case "GET /images/empty_event.png": return emptyEventPicture();
            case "GET /maps/api/timezone/json": return Response.json(GoogleServices.timeZone(store, r.query));
            case "GET /maps/api/geocode/json": return Response.json(GoogleServices.geocode(store, r.query));
            case "GET /maps/api/place/autocomplete/json": return Response.json(GoogleServices.autocomplete(store, r.query));
            case "GET /maps/api/place/details/json": return Response.json(GoogleServices.details(store, r.query));
            case "POST /urlshortener/v1/url": return Response.json(GoogleServices.shorten(store, base, r.text()));
            default:
        }
        if (r.method.equals("POST") && p.startsWith("/upload/")) {
            return upload(r, p.substring("/upload/".length()));
        }
        if (r.method.equals("GET") && p.startsWith("/img/")) {
            return image(p.substring("/img/".length()));
        }
        if (r.method.equals("GET") && p.startsWith("/s/")) {
            String longUrl = store.shortUrls.get(p.substring(3));
            if (longUrl == null) {
                throw new HttpError(404, "Unknown short URL");
            }
            Response resp = Response.empty(301);
            resp.headers.put("Location", longUrl);
            return resp;
        }
        throw new HttpError(404, "Not found: " + r.method + " " + p);
    }

    // --- Basic credentials ------------------------------------------------------------------

    /** [user, secret] from the Basic header, or null. */
    static String[] basic(Request r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Basic ")) {
            return null;
        }
        String plain;
        try {
            plain = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = plain.indexOf(':');
        return colon < 0 ? null : new String[] {plain.substring(0, colon), plain.substring(colon + 1)};
    }

    /** The endpoint caller: the Basic userId:token pair must match a signed-in user. */
    String caller(Request r) {
        String[] cred = basic(r);
        Store.User u = cred == null ? null : store.users.get(cred[0]);
        if (u == null || !u.token.equals(cred[1])) {
            throw new HttpError(401, "Invalid credentials");
        }
        return u.id;
    }

    private static String decryptPassword(String secret) {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword(APP_PACKAGE);
        try {
            return encryptor.decrypt(secret);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // --- plain calls ------------------------------------------------------------------------

    private Response auth(Request r) {
        String[] cred = basic(r);
        if (cred == null || cred[1].isEmpty()) {
            throw new HttpError(401, "Missing credentials");
        }
        Store.User u = store.users.get(cred[0]);
        if ("true".equals(r.query.get("fbuser"))) {
            // Facebook sign-in: the secret is the Facebook token, which only Facebook can check.
            if (u == null) {
                u = new Store.User();
                u.id = cred[0];
                store.users.put(u.id, u);
                store.log(u.id, "CREATED_USER", null, null, null, null);
            }
            u.firstname = r.query.getOrDefault("firstname", u.firstname);
            u.lastname = r.query.getOrDefault("lastname", u.lastname);
            u.imageurl = r.query.getOrDefault("pic", u.imageurl);
            u.country = r.query.getOrDefault("country", u.country);
            Long birthdate = parseDay(r.query.get("birthdate"), "MM/dd/yyyy");
            if (birthdate != null) {
                u.birthdate = birthdate;
            }
        } else {
            String password = decryptPassword(cred[1]);
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw new HttpError(401, "Wrong user name or password");
            }
        }
        u.lastlogin = System.currentTimeMillis();
        Map<String, Object> result = Json.obj("token", u.token, "username", Store.enc(u.name()));
        result.put("imageurl", u.imageurl);
        return Response.json(result);
    }

    private static Long parseDay(String s, String pattern) {
        try {
            return s == null ? null : LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Response accounts(Request r) {
        String[] cred = basic(r);
        String password = cred == null ? null : decryptPassword(cred[1]);
        if (password == null) {
            throw new HttpError(401, "Missing credentials");
        }
        if (store.users.containsKey(cred[0])) {
            throw new HttpError(409, "User already exists");
        }
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(r.text(), form);
        Store.User u = new Store.User();
        u.id = cred[0];
        u.password = password;
        u.firstname = form.get("firstname");
        u.lastname = form.get("lastname");
        u.country = form.get("country");
        u.birthdate = parseDay(form.get("dob"), "dd/MM/yyyy");
        store.users.put(u.id, u);
        store.log(u.id, "CREATED_USER", null, null, null, null);
        return Response.text(200, "");
    }

    private Response mail(Request r) {
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(r.text(), form);
        if (!store.users.containsKey(form.get("userid"))) {
            throw new HttpError(404, "User doesn't exist");
        }
        return Response.text(200, "");
    }

    private Response blobs() {
        String token = UUID.randomUUID().toString();
        store.uploadTokens.add(token);
        return Response.text(200, base + "/upload/" + token);
    }

    private Response tutorial() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : store.tutorials) {
            list.add(Json.obj("tutorialkey", t.get("id"), "appVersion", t.get("appVersion"), "newUsers", t.get("newUsers"), "text", t.get("text")));
        }
        return Response.json(list);
    }

    // --- pictures ---------------------------------------------------------------------------

    private Response upload(Request r, String token) {
        if (!store.uploadTokens.remove(token)) {
            throw new HttpError(404, "Upload URL is not valid");
        }
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.header("Content-Type")));
        if (!m.find()) {
            throw new HttpError(400, "Not a multipart request");
        }
        Map<String, byte[]> parts = multipart(r.body, m.group(1));
        String userid = text(parts.get("userid"));
        String eventid = text(parts.get("eventid"));
        byte[] file = parts.get("file");
        Store.User u = store.users.get(userid);
        if (file == null || u == null) {
            throw new HttpError(400, "Missing file or unknown user");
        }
        Store.Event e = eventid == null ? null : store.events.get(eventid);
        if (eventid != null && e == null) {
            throw new HttpError(404, "Event doesn't exist");
        }
        Store.Blob b = new Store.Blob();
        b.id = store.newId();
        b.userid = userid;
        b.eventid = eventid;
        b.mainpic = "true".equals(text(parts.get("mainpic")));
        b.created = System.currentTimeMillis();
        b.bytes = file;
        b.contentType = imageType(file);
        b.url = base + "/img/" + b.id;
        store.blobs.put(b.id, b);
        if (b.mainpic && e == null) {
            u.imageurl = b.url;
        } else if (b.mainpic) {
            e.imageurl = b.url;
        }
        if (e != null) {
            store.log(userid, "UPLOADED_BLOB", eventid, null, null, b.url);
        }
        return Response.json(Json.obj("key", b.id, "url", b.url, "uploadername", Store.enc(u.name()),
                "uploaderpic", u.imageurl == null ? "" : u.imageurl, "created", b.created));
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.US_ASCII);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /** The named parts of a multipart/form-data body. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int hdr = indexOf(body, headerEnd, start);
            if (next < 0 || hdr < 0 || hdr > next) {
                break;
            }
            String headers = new String(body, start, hdr - start, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, hdr + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The picture of an event that has none (the app's empty_event_pic_url): a plain grey square. */
    private static Response emptyEventPicture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        Response r = new Response();
        r.contentType = "image/png";
        r.body = out.toByteArray();
        return r;
    }

    private Response image(String idPart) {
        // Image URLs may carry a size suffix such as "=s0".
        int eq = idPart.indexOf('=');
        Store.Blob b;
        try {
            // Whatever follows '=' is dropped, so the stored bytes go out at their uploaded size.
            // An App Engine image serving URL would instead scale the picture to the size the
            // suffix names, with "=s0" keeping the original size.
            b = store.blobs.get(Long.parseLong(eq < 0 ? idPart : idPart.substring(0, eq)));
        } catch (NumberFormatException e) {
            b = null;
        }
        if (b == null) {
            throw new HttpError(404, "No such image");
        }
        Response r = new Response();
        r.contentType = b.contentType;
        r.body = b.bytes;
        return r;
    }
}
