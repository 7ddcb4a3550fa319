// Stand-in for the app's backend (see README, "Stand-ins"): a small HTTP server on this machine's
// loopback serving the REST calls of the app's Retrofit services (ApiService, MaintenanceApiService,
// OAuth2TokenApiService, RemoteLogApiService) and the issue files, from dataset.json beside it.
// Start: BackendServer.start(port) from a test, or main() (port from -Dbackend.port, default 8089).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendServer {

    /** What the server was sent and keeps: statistics events, privacy consents, remote log lines. */
    public final List<Map<String, Object>> stats = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> consents = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> logs = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> issues = new LinkedHashMap<>();
    private final long tokenSeconds = Long.getLong("backend.tokenSeconds", 3600);

    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    private final Map<String, String> authTokens = new ConcurrentHashMap<>();
    private final Map<String, Object[]> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> userDevices = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> bookmarks = new ConcurrentHashMap<>();
    private final Map<String, String> bookmarkTimes = new ConcurrentHashMap<>();
    private int lastServerId;
    private final Map<String, String> downloadTokens = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> searches = new ConcurrentHashMap<>();

    private BackendServer(int port, File dataFile) throws IOException {
        data = obj(Json.parse(new String(java.nio.file.Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        for (Object o : list(data, "issues")) issues.put(str(obj(o), "issueId"), obj(o));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port with the data set stubs/backend/dataset.json. */
    public static BackendServer start(int port) throws IOException {
        File file = new File("stubs/backend/dataset.json");
        return new BackendServer(port, file.exists() ? file : new File("../stubs/backend/dataset.json"));
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.getInteger("backend.port", 8089));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    // HTTP

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Request {
        String method;
        String[] path;
        Map<String, String> query;
        HttpExchange exchange;
        String body;
        String base;

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        Map<String, Object> json() {
            if (body.isEmpty()) throw new Fail(400, "bad_request", "A JSON body is required.");
            return obj(Json.parse(body));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            r.exchange = exchange;
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            r.query = form(exchange.getRequestURI().getRawQuery());
            r.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            r.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            reply = route(r);
        } catch (Fail f) {
            reply = json(f.status, error(f.code, f.getMessage()));
        } catch (RuntimeException e) {
            reply = json(400, error("bad_request", String.valueOf(e)));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        if (reply.type != null) exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request r) {
        String path = String.join("/", r.path);
        String route = r.method + " " + (path.matches("files/[^/]+/cover\\.png") ? "files/*/cover.png"
                : path.matches("files/[^/]+/.+") ? "files/*/*"
                : path.replaceAll("^(api/issues|api/shelf/rows|share|widgets)/[^/]+", "$1/*"));
        switch (route) {
            case "GET device/rest/api/ping": return new Reply(200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            case "POST oauth/token": return token(form(r.body));
            case "GET maintenance/status": return json(200, maintenance());
            case "GET maintenance": return statusPage();
            case "POST log": logs.add(r.json()); return empty();
            case "POST api/devices": return json(200, register(r.json(), r.header("User-Agent")));
            case "GET files/*/cover.png": return cover(r);
            case "GET files/*/*": return file(r);
            case "GET share/*": return share(r.path[1], r.query.get("n"));
            case "GET widgets/*": return widget(r);
            case "GET web/abo": return authView(r.query.get("issueId"), r.query.get("voucher"), r.query.get("aboResultCode"), null, r.query.get("deviceId"));
            case "GET web/voucher": return voucher(r.query.get("code"), r.query.get("issueId"), r.query.get("deviceId"));
            case "GET livecontent/channels.xml": return xml(liveChannels());
            case "GET feeds/newsticker.xml": return xml(newsTickerChannels(r));
            case "GET feeds/podcast.rss": return xml(podcast(r));
            case "GET web/actions": return actionsPage(r);
            default:
                if (route.startsWith("GET web")) return page(path.replaceAll("^web/?", ""));
                if (path.matches("feeds/[A-Z]+\\.rss")) return xml(rss(r, path.substring(6, path.length() - 4)));
                if (path.matches("podcast/[^/]+\\.wav")) return new Reply(200, "audio/wav", Files.wav(podcastSeconds(issue(r.path[1].replace(".wav", "")))));
                if (route.startsWith("GET _ANDROID_TESTING/images/")) return testImage(path);
        }
        Map<String, Object> device = device(r);
        switch (route) {
            case "GET api/device": return json(200, device);
            case "PUT api/device": return updateDevice(device, r.json());
            case "GET api/settings": return json(200, settings(r));
            case "GET api/clientupdate": return json(200, clientUpdate(r));
            case "GET api/features": return json(200, data.get("applicationFeatures"));
            case "GET api/regions": return json(200, regions());
            case "GET api/regiongroups": return json(200, regionGroups());
            case "GET api/shelf/rows": return json(200, data.get("shelfRows"));
            case "GET api/shelf/rows/*": return json(200, row(r.path[3]));
            case "POST api/shelf/issues": return json(200, shelfIssues(r));
            case "GET api/dashboard/widgets": return json(200, widgets(r));
            case "GET api/vouchers": return json(200, data.get("vouchers"));
            case "POST api/vouchers/redeem": return json(200, redeem(device, str(r.json(), "code")));
            case "GET api/products": return json(200, products(r, r.query.get("issueId")));
            case "PUT api/device/region": return changeRegion(device, str(r.json(), "regionId"));
            case "GET api/issues": return json(200, issueIdFor(r.query.get("mutation"), r.query.get("date")));
            case "GET api/issues/*": return json(200, issueResponse(issue(r.path[2]), r, user(r), true));
            case "GET api/issues/*/previous": return json(200, previous(issue(r.path[2])));
            case "GET api/issues/*/details": return json(200, details(issue(r.path[2]), r, device));
            case "POST api/abo/devicelimit": deviceLimit(requireUser(r), device); return empty();
            case "GET api/abo/contenttypes": return json(200, contentTypes(requireUser(r)));
            case "POST api/archive/search": return json(200, search(r, r.json()));
            case "POST api/sharelink": return json(200, shareLink(r, r.json()));
            case "POST api/stats": return statsEvent(r.json());
            case "POST api/dsgvo": consents.add(r.json()); return empty();
            case "GET api/bookmarks": return bookmarkReply(requireUser(r));
            case "POST api/bookmarks": return syncBookmarks(requireUser(r), r.json());
            default: throw new Fail(404, "not_found", "No such resource: " + r.method + " /" + String.join("/", r.path));
        }
    }

    // devices and tokens

    /** The client version is the one the request names, else the one of the app's user agent (name/version). */
    private Map<String, Object> register(Map<String, Object> request, String userAgent) {
        String deviceType = str(request, "deviceType");
        if (deviceType == null || deviceType.isEmpty()) throw new Fail(400, "invalid_request", "deviceType is missing.");
        String udid = str(request, "udid");
        String id = UUID.randomUUID().toString();
        boolean admin = udid != null && list(data, "adminUdids").contains(udid);
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("id", id);
        device.put("udid", udid);
        device.put("deviceType", deviceType);
        for (String key : Arrays.asList("deviceModel", "osVersion", "pushToken", "clientVersion")) device.put(key, request.get(key));
        if (device.get("clientVersion") == null && userAgent != null) device.put("clientVersion", userAgent.replaceFirst("^[^/]*/", ""));
        device.put("adminDevice", admin);
        device.put("alwaysAuthorized", admin);
        devices.put(id, device);
        System.out.println("Device " + id + " registered, udid " + udid + (admin ? " (admin device)" : ""));
        String authToken = UUID.randomUUID().toString();
        authTokens.put(authToken, id);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("deviceId", id);
        reply.put("authToken", authToken);
        return reply;
    }

    private Map<String, Object> device(Request r) {
        String token = r.header("X-Auth-Token");
        String id = token == null ? null : authTokens.get(token);
        if (id == null) throw new Fail(401, "unauthorized", "The device is not registered or its token is invalid.");
        return devices.get(id);
    }

    private Reply updateDevice(Map<String, Object> device, Map<String, Object> update) {
        for (String key : Arrays.asList("deviceModel", "osVersion", "pushToken", "clientVersion")) {
            if (update.containsKey(key)) device.put(key, update.get(key));
        }
        return empty();
    }

    private Reply changeRegion(Map<String, Object> device, String regionId) {
        for (Object region : regions()) {
            if (str(obj(region), "id").equals(regionId)) {
                device.put("region", regionId);
                return empty();
            }
        }
        throw new Fail(404, "not_found", "No region " + regionId);
    }

    /** Redeems a voucher for the device: it may read every issue for the voucher's days. */
    private String redeem(Map<String, Object> device, String code) {
        for (Object o : list(data, "vouchers")) {
            Map<String, Object> voucher = obj(o);
            if (str(voucher, "code").equalsIgnoreCase(String.valueOf(code))
                    && parseTime(str(voucher, "validUntil")) > System.currentTimeMillis()) {
                device.put("voucherUntil", System.currentTimeMillis() + num(voucher.get("days"), 0) * 86400000L);
                return "Voucher " + str(voucher, "code") + " redeemed: " + str(voucher, "title");
            }
        }
        throw new Fail(400, "invalid_voucher", "This voucher is not valid.");
    }

    /** The subscriptions on sale, and the named issue as a single purchase. */
    private List<Object> products(Request r, String issueId) {
        List<Object> products = new ArrayList<>(list(data, "products"));
        if (issueId != null) {
            Map<String, Object> issue = issue(issueId);
            Map<String, Object> single = new LinkedHashMap<>();
            single.put("type", "inapp");
            single.put("productId", "issue_" + issueId);
            single.put("paymentTypeLabel", "Single issue");
            single.put("buttonText", "Buy");
            single.put("title", mutationName(issue));
            single.put("date", str(issue, "date"));
            single.put("description", "This issue");
            single.put("coverUrl", r.base + "files/" + issueId + "/cover.png");
            products.add(single);
        }
        return products;
    }

    private Reply token(Map<String, String> form) {
        String user;
        if ("password".equals(form.get("grant_type"))) {
            Map<String, Object> u = findUser(form.get("username"));
            if (u == null || !str(u, "password").equals(form.get("password"))) {
                throw new Fail(400, "invalid_grant", "Wrong user name or password.");
            }
            user = str(u, "username");
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            String refresh = form.get("refresh_token");
            user = refresh == null ? null : refreshTokens.remove(refresh);
            if (user == null) throw new Fail(400, "invalid_grant", "The refresh token is invalid.");
            accessTokens.values().removeIf(t -> t[2].equals(refresh));
        } else {
            throw new Fail(400, "unsupported_grant_type", "Grant type not supported.");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Object[]{user, System.currentTimeMillis() + tokenSeconds * 1000, refresh});
        refreshTokens.put(refresh, user);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", access);
        reply.put("token_type", "bearer");
        reply.put("expires_in", tokenSeconds);
        reply.put("refresh_token", refresh);
        Map<String, Object> u = findUser(user);
        reply.put("abo_number", u.get("aboNumber"));
        Map<String, Object> abo = u.get("subscription") == null ? null : obj(u.get("subscription"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        reply.put("abo_valid", abo != null && today.compareTo(str(abo, "from")) >= 0 && today.compareTo(str(abo, "to")) <= 0);
        List<String> editions = new ArrayList<>();
        if (abo != null) for (Object m : list(abo, "mutations")) editions.add(str(obj(data.get("mutations")), (String) m));
        reply.put("abo_root", abo == null ? null : String.join("|", editions));
        return json(200, reply);
    }

    /** The user of the request's bearer token, null without one; 401 for an unknown or expired one. */
    private Map<String, Object> user(Request r) {
        String header = r.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        Object[] token = accessTokens.get(header.substring(7).trim());
        if (token == null || (long) token[1] < System.currentTimeMillis()) {
            throw new Fail(401, "invalid_token", "The access token is invalid or expired.");
        }
        return findUser((String) token[0]);
    }

    private Map<String, Object> requireUser(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) throw new Fail(401, "invalid_token", "Login required.");
        return user;
    }

    private Map<String, Object> findUser(String name) {
        for (Object o : list(data, "users")) {
            if (str(obj(o), "username").equalsIgnoreCase(String.valueOf(name))) return obj(o);
        }
        return null;
    }

    // settings, regions, shelves

    private Map<String, Object> settings(Request r) {
        Map<String, Object> settings = new LinkedHashMap<>(obj(data.get("applicationSettings")));
        settings.put("emergencyStatusUrl", r.base + "maintenance/");
        return settings;
    }

    /**
     * The data set's update notice, for a client whose version code (the first number of its user
     * agent's version, as in ReaderClient_Android/6701/6700) is lower than the newer version's;
     * otherwise no notice (no text).
     */
    private Map<String, Object> clientUpdate(Request r) {
        Map<String, Object> update = obj(data.get("clientUpdate"));
        java.util.regex.Matcher client = java.util.regex.Pattern.compile("^[^/]*/(\\d+)").matcher(String.valueOf(r.header("User-Agent")));
        Map<String, Object> info = new LinkedHashMap<>();
        if (client.find() && Integer.parseInt(client.group(1)) < num(update.get("versionCode"), 0)) {
            info.put("infoText", update.get("infoText"));
            info.put("updateUrl", r.base + str(update, "updatePath"));
        }
        return info;
    }

    private Map<String, Object> maintenance() {
        long now = System.currentTimeMillis();
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("maintenance", false);
        state.put("message", "");
        state.put("blocking", false);
        for (Object o : list(data, "maintenance")) {
            Map<String, Object> window = obj(o);
            if (parseTime(str(window, "from")) <= now && now < parseTime(str(window, "to"))) {
                state.put("maintenance", true);
                state.put("message", window.get("message"));
                state.put("blocking", window.get("blocking"));
            }
        }
        return state;
    }

    /** The emergency status page: the maintenance notice, if any. */
    private Reply statusPage() {
        Map<String, Object> state = maintenance();
        String text = Boolean.TRUE.equals(state.get("maintenance")) ? escape(str(state, "message")) : "All services are running.";
        return new Reply(200, "text/html; charset=utf-8", ("<html><body><h1>Service status</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Puts the service into maintenance from now on for the given seconds, as its operators do. */
    public void startMaintenance(String message, boolean blocking, int seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        Map<String, Object> window = new LinkedHashMap<>();
        window.put("from", format.format(new java.util.Date(System.currentTimeMillis() - 1000)));
        window.put("to", format.format(new java.util.Date(System.currentTimeMillis() + seconds * 1000L)));
        window.put("message", message);
        window.put("blocking", blocking);
        list(data, "maintenance").add(window);
    }

    private List<Object> regions() {
        List<Object> regions = new ArrayList<>();
        for (Object g : list(data, "regionGroups")) {
            for (Object o : list(obj(g), "regions")) {
                Map<String, Object> region = new LinkedHashMap<>(obj(o));
                region.put("groupId", obj(g).get("id"));
                regions.add(region);
            }
        }
        return regions;
    }

    private List<Object> regionGroups() {
        List<Object> groups = new ArrayList<>();
        for (Object g : list(data, "regionGroups")) {
            Map<String, Object> group = new LinkedHashMap<>(obj(g));
            group.remove("regions");
            groups.add(group);
        }
        return groups;
    }

    private Map<String, Object> row(String key) {
        for (Object o : list(data, "shelfRows")) {
            if (key.equalsIgnoreCase(str(obj(o), "key")) || key.equalsIgnoreCase(str(obj(o), "categoryId"))) return obj(o);
        }
        throw new Fail(404, "not_found", "No shelf row " + key);
    }

    private Map<String, Object> shelfIssues(Request r) {
        Map<String, Object> request = r.json();
        Map<String, Object> criteria = request.get("criteria") == null ? Collections.emptyMap() : obj(request.get("criteria"));
        Object rowId = criteria.get("multishelfRowConfigId");
        List<Object> mutations = rowId == null ? Collections.emptyList() : list(row(String.valueOf(rowId)), "mutations");
        boolean withSubIssues = Boolean.TRUE.equals(criteria.get("includeSubIssues"));
        int page = num(request.get("page"), 0);
        int size = num(request.get("size"), 10);
        Map<String, Object> user = user(r);
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> issue : issues.values()) {
            if (issue.containsKey("replacedBy") || issue.containsKey("partOf")) continue;
            boolean match = mutations.isEmpty() || mutations.contains(str(issue, "mutation"));
            for (Map<String, Object> member : members(issue)) match |= mutations.contains(str(member, "mutation"));
            if (match) matching.add(issue);
        }
        matching.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<Object> pageItems = new ArrayList<>();
        for (int n = page * size; n < Math.min(matching.size(), (page + 1) * size); n++) {
            pageItems.add(issueResponse(matching.get(n), r, user, withSubIssues));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("issueResponse", pageItems);
        return response;
    }

    // issues

    private Map<String, Object> issue(String id) {
        Map<String, Object> issue = issues.get(id);
        if (issue == null) throw new Fail(404, "not_found", "Issue " + id + " is not available.");
        return issue;
    }

    private Map<String, Object> current(Map<String, Object> issue) {
        while (issue.containsKey("replacedBy")) issue = issue(str(issue, "replacedBy"));
        return issue;
    }

    private List<Map<String, Object>> members(Map<String, Object> issue) {
        List<Map<String, Object>> members = new ArrayList<>();
        if (issue.containsKey("bundleOf")) for (Object id : list(issue, "bundleOf")) members.add(issue((String) id));
        return members;
    }

    /** The parts (sub-issues) of an issue: its members for a bundle, else the issue itself. */
    private List<Map<String, Object>> parts(Map<String, Object> issue) {
        return issue.containsKey("bundleOf") ? members(issue) : Collections.singletonList(issue);
    }

    private Object issueIdFor(String mutation, String date) {
        for (Map<String, Object> issue : issues.values()) {
            if (str(issue, "mutation").equals(mutation) && str(issue, "date").equals(date) && !issue.containsKey("replacedBy")) {
                return Long.valueOf(str(issue, "issueId"));
            }
        }
        throw new Fail(404, "not_found", "No issue of " + mutation + " on " + date);
    }

    private List<Object> previous(Map<String, Object> issue) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> other : issues.values()) {
            if (other != issue && current(other) == issue) ids.add(str(other, "issueId"));
        }
        return ids;
    }

    private Map<String, Object> issueResponse(Map<String, Object> issue, Request r, Map<String, Object> user, boolean withSubIssues) {
        Map<String, Object> response = new LinkedHashMap<>();
        String id = str(issue, "issueId");
        response.put("issueId", id);
        response.put("issueName", mutationName(issue));
        response.put("issueDate", str(issue, "date") + "T00:00:00+0000");
        Map<String, Object> mutation = new LinkedHashMap<>();
        mutation.put("name", mutationName(issue));
        mutation.put("shortcut", str(issue, "mutation"));
        response.put("mutation", mutation);
        response.put("contentType", "PDF");
        response.put("zipBytes", issueBytes(issue));
        response.put("firstPageThumbUrl", r.base + "files/" + id + "/cover.png");
        response.put("alreadyPurchased", user != null && covers(user, issue));
        List<Object> subIssues = new ArrayList<>();
        if (withSubIssues) for (Map<String, Object> member : members(issue)) subIssues.add(issueResponse(member, r, user, false));
        response.put("subIssues", subIssues);
        return response;
    }

    private String mutationName(Map<String, Object> issue) {
        return str(obj(data.get("mutations")), str(issue, "mutation"));
    }

    private boolean covers(Map<String, Object> user, Map<String, Object> issue) {
        Map<String, Object> abo = user.get("subscription") == null ? null : obj(user.get("subscription"));
        if (abo == null) return false;
        String date = str(issue, "date");
        return list(abo, "mutations").contains(str(issue, "mutation"))
                && date.compareTo(str(abo, "from")) >= 0 && date.compareTo(str(abo, "to")) <= 0;
    }

    private Map<String, Object> details(Map<String, Object> requested, Request r, Map<String, Object> device) {
        Map<String, Object> issue = current(requested);
        Map<String, Object> user = user(r);
        Map<String, Object> details = new LinkedHashMap<>();
        String code = null;
        String message = null;
        boolean authorized = Boolean.TRUE.equals(issue.get("free")) || Boolean.TRUE.equals(device.get("alwaysAuthorized"))
                || (device.get("voucherUntil") != null && (long) device.get("voucherUntil") > System.currentTimeMillis());
        if (!authorized && user == null) {
            code = "NOT_LOGGED_IN";
            message = "Please log in to read this issue.";
        } else if (!authorized && !covers(user, issue)) {
            code = "NO_SUBSCRIPTION";
            message = "Your subscription does not include this issue.";
        } else if (!authorized) {
            deviceLimit(user, device);
            authorized = true;
        }
        details.put("issue", issueResponse(issue, r, user, true));
        details.put("authorized", authorized);
        List<Object> urls = new ArrayList<>();
        if (authorized) {
            String id = str(issue, "issueId");
            String dl = UUID.randomUUID().toString();
            downloadTokens.put(dl, id);
            for (String file : files(issue)) urls.add(r.base + "files/" + id + "/" + file + "?dl=" + dl);
        }
        details.put("downloadUrls", urls);
        details.put("aboResultCode", code);
        details.put("aboCustomerErrorCode", null);
        details.put("aboErrorMessage", message);
        return details;
    }

    /** Admits the device to the user's subscription, or answers 403 when its device limit is reached. */
    private void deviceLimit(Map<String, Object> user, Map<String, Object> device) {
        Map<String, Object> abo = user.get("subscription") == null ? null : obj(user.get("subscription"));
        if (abo == null) throw new Fail(403, "forbidden_nosubscription", "There is no subscription for this user.");
        Set<String> used = userDevices.computeIfAbsent(str(user, "username"), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        synchronized (used) {
            if (!used.contains(str(device, "id")) && used.size() >= num(abo.get("maxDevices"), 1)) {
                throw new Fail(403, "forbidden_devicelimit", "Your subscription is used on too many devices.");
            }
            used.add(str(device, "id"));
        }
    }

    /** The paid-content types the user's subscription covers while it runs: its editions. */
    private List<Object> contentTypes(Map<String, Object> user) {
        Map<String, Object> abo = user.get("subscription") == null ? null : obj(user.get("subscription"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        boolean running = abo != null && today.compareTo(str(abo, "from")) >= 0 && today.compareTo(str(abo, "to")) <= 0;
        return running ? list(abo, "mutations") : Collections.emptyList();
    }

    // files

    private int pageCount(Map<String, Object> part) {
        int pages = 0;
        for (Object s : list(part, "sections")) pages = Math.max(pages, num(obj(s).get("page"), 1));
        return pages;
    }

    /**
     * An issue's files, below its directory: issue.json (the issue with its sub-issues), then per
     * sub-issue subIssueId.json (its sections, news items and pages), subIssueId/pageId.pdf and one
     * archive sectionId.zip of each section's articles (an HTML page and a plain text each).
     */
    private List<String> files(Map<String, Object> issue) {
        List<String> files = new ArrayList<>();
        files.add("issue.json");
        for (Map<String, Object> part : parts(issue)) {
            String partId = str(part, "issueId");
            files.add(partId + ".json");
            for (int page = 1; page <= pageCount(part); page++) files.add(partId + "/" + partId + "-" + page + ".pdf");
            for (int s = 1; s <= list(part, "sections").size(); s++) files.add(partId + "-s" + s + ".zip");
        }
        return files;
    }

    private byte[] fileContent(Map<String, Object> issue, String file) {
        if (file.equals("issue.json")) return Json.write(issueStructure(issue)).getBytes(StandardCharsets.UTF_8);
        for (Map<String, Object> part : parts(issue)) {
            String partId = str(part, "issueId");
            if (file.equals(partId + ".json")) return Json.write(subIssue(issue, part, true)).getBytes(StandardCharsets.UTF_8);
            for (int page = 1; page <= pageCount(part); page++) {
                if (file.equals(partId + "/" + partId + "-" + page + ".pdf")) return pagePdf(part, page);
            }
            for (int s = 1; s <= list(part, "sections").size(); s++) {
                if (file.equals(partId + "-s" + s + ".zip")) return sectionZip(part, s);
            }
        }
        throw new Fail(404, "not_found", "No file " + file + " in issue " + str(issue, "issueId"));
    }

    private long issueBytes(Map<String, Object> issue) {
        long bytes = 0;
        for (String file : files(issue)) bytes += fileContent(issue, file).length;
        return bytes;
    }

    private Map<String, Object> issueStructure(Map<String, Object> issue) {
        Map<String, Object> structure = new LinkedHashMap<>();
        structure.put("id", str(issue, "issueId"));
        structure.put("contentType", "PDF");
        int newsItems = 0;
        List<Object> subIssues = new ArrayList<>();
        for (Map<String, Object> part : parts(issue)) {
            for (Object s : list(part, "sections")) newsItems += list(obj(s), "articles").size();
            subIssues.add(subIssue(issue, part, false));
        }
        structure.put("newsItemCount", newsItems);
        structure.put("subIssueList", subIssues);
        return structure;
    }

    /** A sub-issue of the issue, with its sections, news items and pages when asked. */
    private Map<String, Object> subIssue(Map<String, Object> issue, Map<String, Object> part, boolean content) {
        String id = str(issue, "issueId");
        String partId = str(part, "issueId");
        Map<String, Object> subIssue = new LinkedHashMap<>();
        subIssue.put("id", partId);
        subIssue.put("owningIssueId", id);
        subIssue.put("mutationName", mutationName(part));
        subIssue.put("mutationShortcut", str(part, "mutation"));
        subIssue.put("issueOrMutationName", mutationName(part));
        subIssue.put("issueDate", str(part, "date") + "T00:00:00+0000");
        if (!content) return subIssue;
        List<Object> pages = new ArrayList<>();
        for (int page = 1; page <= pageCount(part); page++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", partId + "-" + page);
            p.put("owningIssueId", id);
            p.put("subIssueId", partId);
            p.put("number", String.valueOf(page));
            p.put("directory", partId);
            pages.add(p);
        }
        List<Object> sections = new ArrayList<>();
        List<Object> partSections = list(part, "sections");
        for (int s = 1; s <= partSections.size(); s++) {
            Map<String, Object> source = obj(partSections.get(s - 1));
            String sectionId = partId + "-s" + s;
            Map<String, Object> section = new LinkedHashMap<>();
            section.put("id", sectionId);
            section.put("owningIssueId", id);
            section.put("subIssueId", partId);
            section.put("title", source.get("title"));
            List<Object> items = new ArrayList<>();
            for (Object a : list(source, "articles")) {
                Map<String, Object> article = obj(a);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(article.get("id")));
                item.put("owningIssueId", id);
                item.put("sectionId", sectionId);
                item.put("pageId", partId + "-" + source.get("page"));
                item.put("pageNumber", String.valueOf(source.get("page")));
                item.put("title", article.get("title"));
                item.put("lead", article.get("lead"));
                item.put("directory", sectionId);
                item.put("text", article.get("id") + ".txt");
                items.add(item);
            }
            section.put("newsItemList", items);
            sections.add(section);
        }
        subIssue.put("sectionList", sections);
        subIssue.put("pageList", pages);
        return subIssue;
    }

    private byte[] pagePdf(Map<String, Object> part, int page) {
        List<String> lines = new ArrayList<>();
        lines.add(mutationName(part) + " - " + str(part, "date") + " - page " + page);
        for (Object s : list(part, "sections")) {
            if (num(obj(s).get("page"), 1) != page) continue;
            lines.add(str(obj(s), "title"));
            for (Object a : list(obj(s), "articles")) {
                lines.add(str(obj(a), "title"));
                lines.add(str(obj(a), "lead"));
            }
        }
        return Files.pdf(lines);
    }

    private byte[] sectionZip(Map<String, Object> part, int section) {
        Map<String, String> entries = new LinkedHashMap<>();
        for (Object a : list(obj(list(part, "sections").get(section - 1)), "articles")) {
            Map<String, Object> article = obj(a);
            entries.put(article.get("id") + ".html", "<html><body><h1>" + article.get("title") + "</h1><p><b>"
                    + article.get("lead") + "</b></p><p>" + article.get("text") + "</p></body></html>");
            entries.put(article.get("id") + ".txt", str(article, "text"));
        }
        return Files.zip(entries);
    }

    /** An issue's cover, last modified on the issue's date; a client with that copy gets 304. */
    private Reply cover(Request r) {
        Map<String, Object> issue = issue(r.path[1]);
        long modified = parseTime(str(issue, "date") + "T00:00:00+0000");
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        String since = r.header("If-Modified-Since");
        try {
            if (since != null && httpDate.parse(since).getTime() >= modified) return new Reply(304, null, new byte[0]);
        } catch (java.text.ParseException e) {
            throw new Fail(400, "bad_request", "If-Modified-Since is not an HTTP date.");
        }
        Reply reply = new Reply(200, "image/png", Files.png(84, 120, Math.abs(mutationName(issue).hashCode()) & 0xFFFFFF));
        reply.headers.put("Last-Modified", httpDate.format(new java.util.Date(modified)));
        return reply;
    }

    /** A test image of the developer screens: a plain placeholder of the size its name ends in (_280x408.jpg), else 200 x 200. */
    private Reply testImage(String path) {
        java.util.regex.Matcher size = java.util.regex.Pattern.compile("(\\d+)x(\\d+)\\.\\w+$").matcher(path);
        boolean sized = size.find();
        return new Reply(200, "image/png", Files.png(sized ? Integer.parseInt(size.group(1)) : 200, sized ? Integer.parseInt(size.group(2)) : 200, 0x607080));
    }

    private Reply file(Request r) {
        String issueId = r.path[1];
        Map<String, Object> issue = issue(issueId);
        String dl = r.query.get("dl");
        if (dl == null || !issueId.equals(downloadTokens.get(dl))) {
            throw new Fail(403, "forbidden", "No download right for issue " + issueId);
        }
        String file = String.join("/", Arrays.copyOfRange(r.path, 2, r.path.length));
        String type = file.endsWith(".pdf") ? "application/pdf" : file.endsWith(".zip") ? "application/zip" : "application/json";
        return new Reply(200, type, fileContent(issue, file));
    }

    // search, sharing, statistics

    private Map<String, Object> search(Request r, Map<String, Object> request) {
        Map<String, Object> criteria = request.get("archiveCriteria") == null ? Collections.emptyMap() : obj(request.get("archiveCriteria"));
        String searchId = str(criteria, "psSearchId");
        List<Map<String, Object>> hits = searchId == null ? null : searches.get(searchId);
        if (hits == null) {
            String expression = String.valueOf(criteria.getOrDefault("searchExpression", "")).toLowerCase(Locale.ROOT).trim();
            if (expression.isEmpty()) throw new Fail(400, "invalid_request", "searchExpression is missing.");
            String from = str(criteria, "dateFrom");
            String to = str(criteria, "dateTo");
            hits = new ArrayList<>();
            for (Map<String, Object> issue : issues.values()) {
                String date = str(issue, "date");
                if (issue.containsKey("replacedBy") || issue.containsKey("bundleOf")
                        || (from != null && date.compareTo(from.substring(0, 10)) < 0)
                        || (to != null && date.compareTo(to.substring(0, 10)) > 0)) {
                    continue;
                }
                for (Object s : list(issue, "sections")) {
                    for (Object a : list(obj(s), "articles")) {
                        Map<String, Object> article = obj(a);
                        String text = (article.get("title") + " " + article.get("lead") + " " + article.get("text")).toLowerCase(Locale.ROOT);
                        boolean all = true;
                        for (String word : expression.split("\\s+")) all &= text.contains(word);
                        if (!all) continue;
                        Map<String, Object> hit = new LinkedHashMap<>();
                        hit.put("newsItemId", article.get("id"));
                        hit.put("newsItemTitle", article.get("title"));
                        hit.put("newsItemText", article.get("text"));
                        hit.put("issueId", Long.valueOf(str(issue, "issueId")));
                        hit.put("issueDate", date);
                        hit.put("issueTitle", mutationName(issue));
                        hits.add(hit);
                    }
                }
            }
            hits.sort((a, b) -> str(b, "issueDate").compareTo(str(a, "issueDate")));
            searchId = UUID.randomUUID().toString();
            searches.put(searchId, hits);
        }
        int page = num(request.get("page"), 0);
        int size = num(request.get("size"), 15);
        Map<String, Object> archivePage = new LinkedHashMap<>();
        archivePage.put("totalElements", hits.size());
        archivePage.put("hasNext", (page + 1) * size < hits.size());
        archivePage.put("number", page);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("archivePage", archivePage);
        response.put("psSearchId", searchId);
        response.put("archiveArticleList", new ArrayList<>(hits.subList(Math.min(hits.size(), page * size), Math.min(hits.size(), (page + 1) * size))));
        return response;
    }

    private Map<String, Object> article(Map<String, Object> issue, String newsItemId) {
        for (Map<String, Object> part : parts(issue)) {
            for (Object s : list(part, "sections")) {
                for (Object a : list(obj(s), "articles")) {
                    if (String.valueOf(obj(a).get("id")).equals(newsItemId)) return obj(a);
                }
            }
        }
        throw new Fail(404, "not_found", "No news item " + newsItemId + " in issue " + str(issue, "issueId"));
    }

    private Map<String, Object> shareLink(Request r, Map<String, Object> request) {
        String issueId = String.valueOf(request.get("issueId"));
        String newsItemId = String.valueOf(request.get("newsItemId"));
        article(issue(issueId), newsItemId);
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("url", r.base + "share/" + issueId + "?n=" + newsItemId);
        return link;
    }

    private Reply share(String issueId, String newsItemId) {
        Map<String, Object> article = article(issue(issueId), String.valueOf(newsItemId));
        String html = "<html><body><h1>" + article.get("title") + "</h1><p>" + article.get("lead") + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private List<Object> widgets(Request r) {
        List<Object> widgets = new ArrayList<>();
        for (Object o : list(data, "dashboardWidgets")) {
            Map<String, Object> widget = new LinkedHashMap<>();
            widget.put("key", str(obj(o), "key"));
            widget.put("url", r.base + "widgets/" + str(obj(o), "key"));
            widgets.add(widget);
        }
        return widgets;
    }

    /** A dashboard widget's page: the three latest issues of its shelf row, each linking its first article. */
    private Reply widget(Request r) {
        for (Object o : list(data, "dashboardWidgets")) {
            if (!r.path[1].equals(str(obj(o), "key"))) continue;
            StringBuilder html = new StringBuilder("<html><body><h2>" + str(obj(o), "title") + "</h2><ul>");
            List<Object> mutations = list(row(str(obj(o), "categoryId")), "mutations");
            List<Map<String, Object>> latest = new ArrayList<>();
            for (Map<String, Object> issue : issues.values()) {
                if (!issue.containsKey("replacedBy") && !issue.containsKey("partOf") && (mutations.isEmpty() || mutations.contains(str(issue, "mutation")))) latest.add(issue);
            }
            latest.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            for (Map<String, Object> issue : latest.subList(0, Math.min(3, latest.size()))) {
                Object article = obj(list(obj(list(parts(issue).get(0), "sections").get(0)), "articles").get(0)).get("id");
                html.append("<li><a href=\"").append(r.base).append("share/").append(str(issue, "issueId")).append("?n=").append(article)
                        .append("\">").append(mutationName(issue)).append(", ").append(str(issue, "date")).append("</a></li>");
            }
            return new Reply(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        throw new Fail(404, "not_found", "No widget " + r.path[1]);
    }

    /**
     * The auth view: the subscription result, the issue's purchase, a login form and a voucher form
     * (for the device the page was opened for). Its app links (MPS.purchase://, MPS.login://,
     * MPS.webLogin://, MPS.close://) are handled by the app's web view client.
     */
    private Reply authView(String issueId, String voucher, String aboResultCode, String error, String deviceId) {
        String issue = issueId == null ? "" : issueId;
        StringBuilder html = new StringBuilder("<html><body><h2>Login and subscription</h2>");
        if (aboResultCode != null) html.append("<p>Result: ").append(escape(aboResultCode)).append("</p>");
        if (error != null) html.append("<p>").append(error).append("</p>");
        if (!issue.isEmpty()) html.append("<a href=\"MPS.purchase://?issueId=").append(escape(issue)).append("&amp;productId=issue_").append(escape(issue)).append("\">Buy this issue</a>");
        html.append("<form onsubmit=\"location='MPS.login://?username='+encodeURIComponent(this.u.value)")
                .append("+'&password='+encodeURIComponent(this.p.value);return false;\">")
                .append("<input name=\"u\" type=\"email\"><input name=\"p\" type=\"password\"><button>Login</button></form>")
                .append("<form action=\"voucher\"><input name=\"code\" value=\"").append(voucher == null ? "" : escape(voucher))
                .append("\"><input type=\"hidden\" name=\"issueId\" value=\"").append(escape(issue))
                .append("\"><input type=\"hidden\" name=\"deviceId\" value=\"").append(deviceId == null ? "" : escape(deviceId))
                .append("\"><button>Redeem voucher</button></form><a href=\"MPS.webLogin://\">Log in in the app</a>")
                .append("<a href=\"MPS.close://\">Close</a></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Redeems a voucher for the device, as api/vouchers/redeem does: a valid one sends the app to
     * MPS.voucherConsumed://, else the auth view says why.
     */
    private Reply voucher(String code, String issueId, String deviceId) {
        for (Object o : list(data, "vouchers")) {
            Map<String, Object> voucher = obj(o);
            if (str(voucher, "code").equalsIgnoreCase(String.valueOf(code))
                    && parseTime(str(voucher, "validUntil")) > System.currentTimeMillis()) {
                if (!devices.containsKey(String.valueOf(deviceId))) return authView(issueId, code, null, "The device is not registered.", deviceId);
                redeem(devices.get(deviceId), code);
                Reply reply = new Reply(302, null, new byte[0]);
                reply.headers.put("Location", "MPS.voucherConsumed://?voucherCode=" + str(voucher, "code")
                        + (issueId == null || issueId.isEmpty() ? "" : "&issueId=" + issueId));
                return reply;
            }
        }
        return authView(issueId, code, null, "This voucher is not valid.", deviceId);
    }

    /** A static page of the data set (imprint, terms, ...). */
    private Reply page(String name) {
        Object html = obj(data.get("webPages")).get(name);
        if (html == null) throw new Fail(404, "not_found", "No page " + name);
        return new Reply(200, "text/html; charset=utf-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // feeds

    /** The live-content source: a channel per region. */
    private String liveChannels() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><channels>");
        for (Object region : regions()) {
            xml.append("<channel id=\"").append(escape(str(obj(region), "id"))).append("\" name=\"")
                    .append(escape(str(obj(region), "name"))).append("\"/>");
        }
        return xml.append("</channels>").toString();
    }

    /** The news ticker's channel list: an RSS feed per edition with articles of its own. */
    private String newsTickerChannels(Request r) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel><title>News ticker</title>");
        for (String mutation : obj(data.get("mutations")).keySet()) {
            List<Map<String, Object>> issues = tickerIssues(mutation);
            if (issues.isEmpty()) continue;
            boolean paid = issues.stream().anyMatch(i -> !Boolean.TRUE.equals(i.get("free")));
            xml.append("<item><title>").append(escape(str(obj(data.get("mutations")), mutation))).append("</title><link>")
                    .append(r.base).append("feeds/").append(mutation).append(".rss</link><mps:show-premium-icon>").append(paid)
                    .append("</mps:show-premium-icon><mps:show-free-icon>").append(!paid).append("</mps:show-free-icon></item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    /**
     * An edition's articles, newest issue first; those of issues not free to read are paid content
     * of the edition's type (a subscription to the edition covers it).
     */
    private String rss(Request r, String mutation) {
        List<Map<String, Object>> issues = tickerIssues(mutation);
        if (issues.isEmpty()) throw new Fail(404, "not_found", "No feed " + mutation);
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc822.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel><title>")
                .append(escape(str(obj(data.get("mutations")), mutation))).append("</title>");
        for (Map<String, Object> issue : issues) {
            String date = rfc822.format(new java.util.Date(parseTime(str(issue, "date") + "T05:00:00+0000")));
            for (Object s : list(issue, "sections")) {
                for (Object a : list(obj(s), "articles")) {
                    Map<String, Object> article = obj(a);
                    xml.append("<item><guid>").append(article.get("id")).append("</guid><title>").append(escape(str(article, "title")))
                            .append("</title><link>").append(r.base).append("share/").append(str(issue, "issueId")).append("?n=")
                            .append(article.get("id")).append("</link><description>").append(escape(str(article, "lead")))
                            .append("</description><category>").append(escape(str(obj(s), "title"))).append("</category><pubDate>")
                            .append(date).append("</pubDate>");
                    if (!Boolean.TRUE.equals(issue.get("free"))) xml.append("<mps:paid-content-type>").append(mutation).append("</mps:paid-content-type>");
                    xml.append("</item>");
                }
            }
        }
        return xml.append("</channel></rss>").toString();
    }

    /**
     * The podcast of the news of the day: an episode per issue with articles, newest first, each a
     * recording of a second per article.
     */
    private String podcast(Request r) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" "
                + "xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel><title>News of the day</title>");
        List<Map<String, Object>> episodes = new ArrayList<>();
        for (String mutation : obj(data.get("mutations")).keySet()) episodes.addAll(tickerIssues(mutation));
        episodes.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        for (Map<String, Object> issue : episodes) {
            String id = str(issue, "issueId");
            StringBuilder titles = new StringBuilder();
            for (Object s : list(issue, "sections")) for (Object a : list(obj(s), "articles")) titles.append(str(obj(a), "title")).append(". ");
            xml.append("<item><guid>").append(id).append("</guid><title>").append(escape(mutationName(issue) + ", " + str(issue, "date")))
                    .append("</title><description>").append(escape(titles.toString().trim())).append("</description><enclosure url=\"")
                    .append(r.base).append("podcast/").append(id).append(".wav\" type=\"audio/wav\"/><itunes:duration>")
                    .append(podcastSeconds(issue)).append("</itunes:duration></item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    private int podcastSeconds(Map<String, Object> issue) {
        int articles = 0;
        for (Object s : list(issue, "sections")) articles += list(obj(s), "articles").size();
        if (articles == 0) throw new Fail(404, "not_found", "No episode of issue " + str(issue, "issueId"));
        return articles;
    }

    /**
     * A page of the app's actions (as the dashboard's action widget opens it): the podcast, a
     * search, the city shelf, reload and close.
     */
    private Reply actionsPage(Request r) {
        String podcast = java.net.URLEncoder.encode(r.base + "feeds/podcast.rss", StandardCharsets.UTF_8);
        String html = "<html><body><h1>Listen and browse</h1><ul><li><a href=\"MPS.podcast://?url=" + podcast + "\">News of the day</a></li>"
                + "<li><a href=\"MPS.search://?text=festival\">Festivals</a></li><li><a href=\"MPS.openGridShelf://?shelfId=2\">City Edition</a></li>"
                + "<li><a href=\"MPS.reload://\">Reload</a></li><li><a href=\"MPS.close://\">Close</a></li></ul></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The edition's issues with articles (not replaced by a newer version), newest first. */
    private List<Map<String, Object>> tickerIssues(String mutation) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> issue : issues.values()) {
            if (mutation.equals(str(issue, "mutation")) && !issue.containsKey("replacedBy") && !list(issue, "sections").isEmpty()) result.add(issue);
        }
        result.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return result;
    }

    private Reply statsEvent(Map<String, Object> event) {
        if (str(event, "eventType") == null || str(event, "issueId") == null) {
            throw new Fail(400, "invalid_request", "eventType and issueId are required.");
        }
        stats.add(event);
        return empty();
    }

    // bookmarks

    private Reply bookmarkReply(Map<String, Object> user) {
        String name = str(user, "username");
        Reply reply = json(200, new ArrayList<>(bookmarks.computeIfAbsent(name, k -> new LinkedHashMap<>()).values()));
        reply.headers.put("X-Change-Time", bookmarkTimes.getOrDefault(name, ""));
        return reply;
    }

    /**
     * Takes the client's list: when the client had seen the latest server state ("since"), its list
     * replaces the stored one (deletions included); otherwise the two lists are merged.
     */
    private Reply syncBookmarks(Map<String, Object> user, Map<String, Object> request) {
        String name = str(user, "username");
        synchronized (bookmarks) {
            Map<String, Map<String, Object>> stored = bookmarks.computeIfAbsent(name, k -> new LinkedHashMap<>());
            if (String.valueOf(bookmarkTimes.getOrDefault(name, "")).equals(String.valueOf(request.getOrDefault("since", "")))) {
                stored.clear();
            }
            for (Object o : list(request, "bookmarks")) {
                Map<String, Object> bookmark = new LinkedHashMap<>(obj(o));
                if (num(bookmark.get("serverId"), 0) == 0) bookmark.put("serverId", ++lastServerId);
                stored.put(str(bookmark, "newsItemId"), bookmark);
            }
            bookmarkTimes.put(name, String.valueOf(System.currentTimeMillis()));
            return bookmarkReply(user);
        }
    }

    // helpers

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply xml(String body) {
        return new Reply(200, "application/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply empty() {
        return new Reply(204, null, new byte[0]);
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", code);
        error.put("message", message);
        return error;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static long parseTime(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? Collections.emptyList() : (List<Object>) value;
    }

    private static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static int num(Object value, int fallback) {
        return value == null ? fallback : Integer.parseInt(String.valueOf(value).replaceAll("\\.0$", ""));
    }
}
