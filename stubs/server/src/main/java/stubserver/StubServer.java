// Local replacement of the app's backend, for development and tests: a small HTTP server that
// answers every endpoint the app calls from its own data (data.json) and state (users, tokens,
// favourites, history, clues, uploads), with the envelope {code, msg, data}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Year;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class StubServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** What the one-key login stand-in reports as tag: "onekey-" and the 11-digit phone number. */
    private static final Pattern ONE_KEY_TAG = Pattern.compile("onekey-(\\d{11})");
    private static final Pattern SEQ_ID = Pattern.compile("[A-Za-z0-9_-]{1,64}");
    private static final Set<String> OPERATORS = Set.of("CMCC", "CUCC", "CTCC");
    /** Alphabet of the share key: the phone in base 62, most significant digit first. */
    private static final String BASE62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final long CODE_TTL_SECONDS = 300;

    /*
     * Loan calculation (finance/calculate). Amounts are in yuan; a carMoney below 10000 is read
     * as 万 yuan. The loan is repaid as a monthly annuity at ANNUAL_RATE. Insurance is
     * PREMIUM_RATE of the price per year of the term, the deposit (保证金) MARGIN_RATE of the loan,
     * and the appraisal (评估检测费) and GPS fees are fixed. "首付贷款合计" is everything paid up
     * front (down payment and fees); "车款合计" adds all monthly repayments.
     */
    private static final double ANNUAL_RATE = 0.06;
    private static final double PREMIUM_RATE = 0.012;
    private static final double MARGIN_RATE = 0.05;
    private static final double SERVICE_FEE = 2000;
    private static final double GPS_FEE = 1500;

    /** A user; favourites and browsed hold equipment ids, oldest first, guarded by the User. */
    private record User(int id, String phone, Integer employeeId, Set<String> favourites, Set<String> browsed) { }

    private record Clue(int id, User user, String equipmentId, String kind, long time, Map<String, String> fields) { }

    private record Code(String code, long expires) { }

    private record Raw(int status, String type, byte[] data) { }

    /** Ends a request with {code, msg}: 401 for a missing or unknown token, 1 for bad input. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private record Req(HttpExchange ex, String method, String host, String path, Map<String, String> query,
                       byte[] body) {
        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v.trim();
        }
    }

    private final HttpServer http;
    /**
     * The port the app is pointed at. The JDK's HttpServer refuses a request line with a raw '|',
     * as HttpURLConnection sends the image-processing query; real hosts take it. This front hands
     * each connection on to the HttpServer with that '|' escaped, one request per connection.
     */
    private final ServerSocket front;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Catalog catalog;
    private final Media media;
    private final Qiniu qiniu = new Qiniu();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(), nextClueId = new AtomicInteger();
    private final List<Clue> clues = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> lastQueries = new ConcurrentHashMap<>();
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> outages = new ConcurrentHashMap<>();
    private volatile Catalog.Version version;

    private StubServer(HttpServer http, ServerSocket front) throws IOException {
        this.http = http;
        this.front = front;
        this.baseUrl = "http://127.0.0.1:" + front.getLocalPort() + "/";
        this.catalog = new Catalog(now());
        this.media = new Media(baseUrl);
        this.version = catalog.data.app;
        media.put(apkKey(version), apk(version), Media.typeOf(".apk"));
        this.pool = Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0),
                new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        server.http.start();
        daemon(server::accept);
        return server;
    }

    public int port() {
        return front.getLocalPort();
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // Closed already.
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last login code sent to this phone (also printed to stdout), or null. */
    public String smsCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Query parameters of the last request to an API path such as "equipment/search", or null. */
    public Map<String, String> lastQuery(String path) {
        return lastQueries.get(apiPath(path));
    }

    /** Body (UTF-8) of the last request to an API path, or null. */
    public String lastBody(String path) {
        return lastBodies.get(apiPath(path));
    }

    /** The next request to an API path (as in lastQuery) gets this HTTP status and no body. */
    public void failNext(String path, int status) {
        outages.put(apiPath(path), status);
    }

    /** Makes app/update offer this version, with force "1" (forced), "2" (soft) or "3" (none). */
    public void publishVersion(int versionCode, String force) {
        if (!Set.of("1", "2", "3").contains(force)) {
            throw new IllegalArgumentException("force must be 1, 2 or 3");
        }
        Catalog.Version v = new Catalog.Version();
        v.versionCode = versionCode;
        v.force = force;
        v.version = versionCode / 10 + "." + versionCode % 10 + ".0";
        v.intros = List.of("新版本 " + v.version);
        v.pic = version.pic;
        media.put(apkKey(v), apk(v), Media.typeOf(".apk"));
        version = v;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- HTTP plumbing ----

    private static void daemon(Runnable task) {
        Thread t = new Thread(task, "stubserver-front");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> relay(client));
            } catch (IOException e) {
                // Stopped.
            }
        }
    }

    private void relay(Socket client) {
        try (client; Socket inner = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            OutputStream out = inner.getOutputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
                line.write(b);
            }
            out.write((line.toString(StandardCharsets.ISO_8859_1).replace("|", "%7C") + "\nConnection: close\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException ignored) {
                    // The exchange is over.
                }
            });
            inner.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    /** Drops the leading slash, a first segment that is a host name (holds a '.'), and a trailing slash. */
    private static String apiPath(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        String first = slash < 0 ? p : p.substring(0, slash);
        if (first.contains(".")) {
            p = slash < 0 ? "" : p.substring(slash + 1);
        }
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String trimmed = path.startsWith("/") ? path.substring(1) : path;
            String host = trimmed.contains("/") ? trimmed.substring(0, trimmed.indexOf('/')) : trimmed;
            Req r = new Req(ex, ex.getRequestMethod(), host.contains(".") ? host : "", apiPath(path),
                    parseQuery(ex.getRequestURI().getRawQuery()), ex.getRequestBody().readAllBytes());
            lastQueries.put(r.path, Collections.unmodifiableMap(r.query));
            lastBodies.put(r.path, new String(r.body, StandardCharsets.UTF_8));
            Integer outage = outages.remove(r.path);
            Object out;
            try {
                out = outage != null ? new Raw(outage, "text/plain", new byte[0]) : Media.IMG_HOST.equals(r.host) ? file(r) : route(r);
            } catch (Failure e) {
                out = fail(e.code, e.getMessage());
            } catch (IllegalArgumentException e) {
                out = fail(1, e.getMessage());
            }
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw(200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type());
            ex.getResponseHeaders().set("X-Reqid", Long.toHexString(random.nextLong()));
            // The front's one request per connection.
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(raw.status(), raw.data().length == 0 ? -1 : raw.data().length);
            ex.getResponseBody().write(raw.data());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // The response had already started.
            }
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) {
        switch (r.path) {
            case "user/login": return sendCode(r);
            case "user/login-code": return loginWithCode(r);
            case "user/login-jy": return loginOneKey(r);
            case "user/info": return userInfo(r);
            case "user/getCenterData": return centerData(r);
            case "user/collect/upd": return collect(r);
            case "user/collect/findList": return idList(r, "collect");
            case "user/browse/add": return browse(r);
            case "user/browse/findList": return idList(r, "browse");
            case "crm/user-clue/findClueList": return idList(r, "clue");
            case "crm/user-clue/addBuyUserClue": return buyClue(r);
            case "crm/user-clue/add": return clue(r);
            case "banner": return ok(banners());
            case "app/config": return ok(config());
            case "app/update": return ok(update());
            case "app/share/imgUrl": return shareImage(r);
            case "msg/sell/new": return ok(tickers());
            case "equipment/search": return ok(Map.of("datas", items(Catalog.page(catalog.search(r.query), r.query))));
            case "equipment/findNewestQualityEquipmentLimit": return ok(items(Catalog.page(catalog.search(
                    Map.of("tagCodes.mq", "qualityEquipment", "createTime.sort.desc", "1")), r.query)));
            case "equipment/get": return equipment(r);
            case "equipment/category/getUsingCategorys": return ok(Catalog.tree(catalog.data.categories, false));
            case "equipment/brand/list": return ok(brands());
            case "equipment/model/list": return models(r);
            case "equipment/user/add": return addListing(r);
            case "equipment/shareEquipmentImg": return post(r) ? listingPoster(r) : notAllowed();
            case "crm/region/getCitysList":
            case "crm/region/getCitys": return regions(r);
            case "crm/saleRegion/getAllProvinceCity": return ok(Catalog.tree(catalog.data.regions, true));
            case "sellPoint/findValidPointList": return ok(catalog.data.sellingPoints);
            case "call/virtual/mobile": return callMobile(r);
            case "logstores/user_activity_log/track": return track(r);
            case "image/upload-token": return ok(qiniu.issue(now() + 3600));
            case "finance/calculate": return post(r) ? calculate(r) : notAllowed();
            case "": return post(r) ? formUpload(r) : file(r);
            default: return file(r);
        }
    }

    private static boolean post(Req r) {
        return "POST".equals(r.method);
    }

    private static Raw notAllowed() {
        return text(405, "method not allowed");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> ok(Object data) {
        return Catalog.map("code", 0, "msg", "", "data", data);
    }

    /** An error has no data, so it parses into any BaseBean<T> and the caller can read the code. */
    private static Map<String, Object> fail(int code, String msg) {
        return Catalog.map("code", code, "msg", msg);
    }

    /** Ends the request with code 1 and this message unless the condition holds. */
    private static void check(boolean condition, String msg) {
        if (!condition) {
            throw new Failure(1, msg);
        }
    }

    private static Raw text(int status, String msg) {
        return new Raw(status, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
    }

    private Object file(Req r) {
        Media.Stored s = r.path.isEmpty() ? null : media.get(r.path);
        return s == null ? text(404, "not found: " + r.path) : new Raw(200, s.type(), s.data());
    }

    // ---- users and login ----

    private User userByPhone(String phone) {
        return users.computeIfAbsent(phone, p -> {
            int staff = catalog.data.staffPhones.indexOf(p);
            return new User(nextUserId.incrementAndGet(), p, staff < 0 ? null : 1001 + staff,
                    new LinkedHashSet<>(), new LinkedHashSet<>());
        });
    }

    /** The user of the "token" header (or, if allowed, the "token" query parameter), or null. */
    private User user(Req r, boolean queryToo) {
        String token = r.ex.getRequestHeaders().getFirst("token");
        if ((token == null || token.isBlank()) && queryToo) {
            token = r.q("token");
        }
        return token == null || token.isBlank() ? null : sessions.get(token.trim());
    }

    /** Like user(), but a missing or unknown token ends the request with code 401. */
    private User need(Req r, boolean queryToo) {
        User u = user(r, queryToo);
        if (u == null) {
            throw new Failure(401, "请先登录");
        }
        return u;
    }

    private String issueToken(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), u);
        return token.toString();
    }

    private Object sendCode(Req r) {
        String phone = r.q("mobile");
        check(PHONE.matcher(phone).matches(), "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, now() + CODE_TTL_SECONDS));
        sentCodes.put(phone, code);
        // No text message is sent: the code goes only to stdout and to smsCode(phone), so a test
        // or developer must read it from there.
        System.out.println("[stubserver] SMS to " + phone + ": login code " + code);
        return ok("");
    }

    private Object loginWithCode(Req r) {
        String phone = r.q("mobile");
        Code c = codes.get(phone);
        check(c != null && c.expires() >= now(), "验证码已失效，请重新获取");
        check(c.code().equals(r.q("code")), "验证码错误");
        check(codes.remove(phone, c), "验证码已失效，请重新获取");
        return ok(issueToken(userByPhone(phone)));
    }

    private Object loginOneKey(Req r) {
        Matcher tag = ONE_KEY_TAG.matcher(r.q("tag"));
        // No operator service is asked. Any tag of the form "onekey-" plus 11 digits logs in,
        // together with one of the three operator names and a seqId of 1 to 64 letters, digits,
        // '_' or '-'. The phone number is taken from the tag itself.
        check(tag.matches() && OPERATORS.contains(r.q("operator")) && SEQ_ID.matcher(r.q("seqId")).matches(),
                "一键登录失败，请使用验证码登录");
        return ok(Catalog.map("phone", tag.group(1), "token", issueToken(userByPhone(tag.group(1)))));
    }

    private Object userInfo(Req r) {
        User u = need(r, false);
        return ok(Catalog.map("employeeDto", u.employeeId() == null ? null : Map.of("id", u.employeeId()),
                "userInfoDto", Map.of("id", u.id())));
    }

    // ---- favourites, history, clues ----

    private List<String> ids(User u, String kind) {
        List<String> ids;
        if ("clue".equals(kind)) {
            LinkedHashSet<String> seen = new LinkedHashSet<>();
            for (Clue c : clues) {
                if (c.user() == u && !c.equipmentId().isEmpty()) {
                    seen.remove(c.equipmentId());
                    seen.add(c.equipmentId());
                }
            }
            ids = new ArrayList<>(seen);
        } else {
            synchronized (u) {
                ids = new ArrayList<>("collect".equals(kind) ? u.favourites() : u.browsed());
            }
        }
        Collections.reverse(ids);
        return ids;
    }

    private Object idList(Req r, String kind) {
        User u = need(r, false);
        List<Map<String, String>> datas = new ArrayList<>();
        for (String id : Catalog.page(ids(u, kind), r.query)) {
            datas.add(Map.of("equipmentId", id));
        }
        return ok(Map.of("datas", datas));
    }

    private Object centerData(Req r) {
        User u = need(r, false);
        return ok(Catalog.map("browseNum", ids(u, "browse").size(), "collectNum", ids(u, "collect").size(),
                "inquiryNum", ids(u, "clue").size()));
    }

    private Catalog.Listing listingOf(Req r) {
        Catalog.Listing l = catalog.listing(r.q("equipmentId"));
        check(l != null, "设备不存在: " + r.q("equipmentId"));
        return l;
    }

    private Object collect(Req r) {
        User u = need(r, false);
        String id = String.valueOf(listingOf(r).id), status = r.q("collectStatus");
        check("0".equals(status) || "1".equals(status), "collectStatus 只能是 0 或 1");
        synchronized (u) {
            u.favourites().remove(id);
            if ("1".equals(status)) {
                u.favourites().add(id);
            }
        }
        return ok(Map.of());
    }

    private Object browse(Req r) {
        User u = need(r, false);
        String id = String.valueOf(listingOf(r).id);
        synchronized (u) {
            u.browsed().remove(id);
            u.browsed().add(id);
        }
        return ok(Map.of());
    }

    private Clue addClue(User u, String equipmentId, String kind, Map<String, String> query) {
        Map<String, String> fields = new LinkedHashMap<>(query);
        fields.remove("token");
        Clue c = new Clue(nextClueId.incrementAndGet(), u, equipmentId, kind, now(), fields);
        clues.add(c);
        return c;
    }

    /** The caller's user: by token if valid, else by the phone number given. */
    private User clueUser(Req r, boolean queryToken) {
        User u = user(r, queryToken);
        String mobile = r.q("mobile");
        check(u != null || PHONE.matcher(mobile).matches(), "请输入正确的手机号");
        return u != null ? u : userByPhone(mobile);
    }

    private Object buyClue(Req r) {
        String equipmentId = r.q("equipmentId").isEmpty() ? "" : String.valueOf(listingOf(r).id);
        User u = clueUser(r, true);
        return ok(String.valueOf(addClue(u, equipmentId, r.q("kind"), r.query).id()));
    }

    private Object clue(Req r) {
        check(PHONE.matcher(r.q("mobile")).matches(), "请输入正确的手机号");
        for (String key : List.of("provinceId", "cityId", "regionId")) {
            check(r.q(key).isEmpty() || catalog.regions.containsKey(r.q(key)), "地区不存在: " + r.q(key));
        }
        User u = null;
        for (User known : users.values()) {
            if (String.valueOf(known.id()).equals(r.q("userId"))) {
                u = known;
            }
        }
        u = u != null ? u : userByPhone(r.q("mobile"));
        return ok(String.valueOf(addClue(u, "", r.q("kind"), r.query).id()));
    }

    // ---- catalogue ----

    private List<Map<String, Object>> items(List<Catalog.Listing> listings) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalog.Listing l : listings) {
            out.add(catalog.item(l, media));
        }
        return out;
    }

    private Object equipment(Req r) {
        Catalog.Listing l = listingOf(r);
        User u = user(r, true);
        boolean collected = false;
        if (u != null) {
            synchronized (u) {
                collected = u.favourites().contains(String.valueOf(l.id));
            }
        }
        return ok(catalog.detail(l, collected, media));
    }

    private List<Map<String, Object>> brands() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalog.Brand b : catalog.data.brands) {
            out.add(Catalog.map("id", b.id, "name", b.name, "imageUrl", media.url(Media.picKey(b.pic))));
        }
        return out;
    }

    private Object models(Req r) {
        Catalog.Brand b = catalog.brands.get(r.q("brandId"));
        return b == null ? fail(1, "品牌不存在: " + r.q("brandId")) : ok(Catalog.idNames(b.models));
    }

    private Object regions(Req r) {
        String parent = r.q("parentId");
        if (parent.isEmpty() || "0".equals(parent)) {
            return ok(Catalog.idNames(catalog.data.regions));
        }
        Catalog.Node n = catalog.regions.get(parent);
        return n == null ? fail(1, "地区不存在: " + parent) : ok(Catalog.idNames(n.children));
    }

    private Object callMobile(Req r) {
        // The listing's own stored phone number is returned as it is, and no separate virtual
        // number is set up for the call.
        return ok(listingOf(r).phone);
    }

    private Object addListing(Req r) {
        User u = need(r, true);
        Catalog.Brand brand = catalog.brands.get(r.q("brandId"));
        Catalog.Node model = catalog.models.get(r.q("modelId"));
        check(brand != null && model != null && brand.models.contains(model), "请选择品牌和型号");
        check(catalog.categories.containsKey(r.q("categoryId")), "请选择设备类型");
        String place = "";
        for (String key : List.of("provinceId", "cityId", "regionId")) {
            if (catalog.regions.containsKey(r.q(key))) {
                place = r.q(key);
            }
        }
        check(!place.isEmpty(), "请选择设备所在地");
        String numbers = "价格、小时数或出厂年份不正确";
        double price = parse(r.q("price"), numbers), hours = parse(r.q("hours"), numbers);
        double year = parse(r.q("productionDate").replace("年", ""), numbers);
        check(price > 0 && hours >= 0 && hours == Math.rint(hours) && year == Math.rint(year) && year >= 1950
                && year <= Year.now().getValue() + 1, numbers);
        Catalog.Listing l = new Catalog.Listing();
        for (String id : r.q("sellingIdList").split(",")) {
            if (id.isBlank()) {
                continue;
            }
            int sid = (int) parse(id, "卖点不存在: " + id);
            check(catalog.data.sellingPoints.stream().anyMatch(p -> p.id == sid), "卖点不存在: " + id);
            l.sellingIds.add(sid);
        }
        List<String> keys = new ArrayList<>();
        for (String path : (r.q("firstPic") + "," + r.q("picList")).split(",")) {
            String key = Media.keyOf(path);
            if (!key.isEmpty() && !keys.contains(key)) {
                keys.add(key);
            }
        }
        check(!keys.isEmpty(), "请先上传设备图片");
        l.categoryId = r.q("categoryId");
        l.modelId = model.id;
        l.regionId = place;
        l.price = Catalog.num(price);
        l.hours = (int) hours;
        l.year = (int) year;
        l.desc = r.q("bossDescription");
        l.phone = PHONE.matcher(r.q("userMobile")).matches() ? r.q("userMobile") : u.phone();
        l.tags = new ArrayList<>(List.of("newAddEquipment"));
        l.picKeys = keys;
        l.groupKeys = new ArrayList<>();
        l.source = r.q("source");
        catalog.add(l, now());
        return ok(Map.of("id", l.id));
    }

    // ---- home screen, app ----

    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalog.Banner b : catalog.data.banners) {
            out.add(Catalog.map("imgUrl", media.url(Media.picKey(b.pic)), "type", b.type, "conent", b.conent, "title", b.title));
        }
        return out;
    }

    private Map<String, Object> config() {
        List<Map<String, Object>> entrances = new ArrayList<>();
        for (Catalog.Entrance e : catalog.data.entrances) {
            entrances.add(Catalog.map("name", e.name, "content", e.content, "status", e.status,
                    "iconUrl", media.url(Media.picKey(e.pic)), "res", -1));
        }
        return Catalog.map("entrances", entrances, "share",
                Catalog.map("shareShow", catalog.data.share.shareShow, "title", catalog.data.share.title));
    }

    private static String apkKey(Catalog.Version v) {
        return "app/release-" + v.versionCode + ".apk";
    }

    private static byte[] apk(Catalog.Version v) {
        // The download behind downloadUrl is this line of UTF-8 text under an .apk key, not an
        // installable package. An update flow can fetch it but cannot install it.
        return ("Placeholder package of version " + v.version + " (" + v.versionCode + ") served by the local backend stub.\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    private Map<String, Object> update() {
        Catalog.Version v = version;
        return Catalog.map("versionCode", v.versionCode, "force", v.force, "version", v.version, "intros", v.intros,
                "imgUrl", media.url(Media.picKey(v.pic)), "downloadUrl", media.url(apkKey(v)));
    }

    private Object shareImage(Req r) {
        String key = r.q("key");
        long n = 0;
        for (char c : key.toCharArray()) {
            check(BASE62.indexOf(c) >= 0 && key.length() <= 7, "分享码无效");
            n = n * 62 + BASE62.indexOf(c);
        }
        String phone = String.valueOf(n);
        check(PHONE.matcher(phone).matches(), "分享码无效");
        String file = "share/" + key + ".jpg";
        media.put(file, Media.sharePoster(phone), "image/jpeg");
        return ok(Map.of("downloadAppImgUrl", media.url(file)));
    }

    /** Ticker lines for the newest listings and inquiries, newest first. */
    private List<String> tickers() {
        Catalog.Tickers t = catalog.data.tickers;
        List<Object[]> events = new ArrayList<>();
        for (Catalog.Listing l : catalog.search(Map.of())) {
            events.add(new Object[]{l.createTime, String.format(t.listing, l.city.name, l.title())});
        }
        List<Clue> newestFirst = new ArrayList<>(clues);
        Collections.reverse(newestFirst);
        for (Clue c : newestFirst) {
            String phone = c.user().phone().substring(0, 3) + "****" + c.user().phone().substring(7);
            Catalog.Listing l = catalog.listing(c.equipmentId());
            if (l != null) {
                events.add(new Object[]{c.time(), String.format(t.clue, phone, l.title())});
            } else if ("1".equals(c.kind())) {
                events.add(new Object[]{c.time(), String.format(t.sell, phone)});
            }
        }
        events.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < events.size() && i < t.count; i++) {
            out.add((String) events.get(i)[1]);
        }
        return out;
    }

    /** The tracking log: printed to stdout (and kept as lastQuery). */
    private Object track(Req r) {
        // The event is only printed here and kept as lastQuery; it is not stored or forwarded
        // anywhere else.
        System.out.println("[stubserver] track " + r.q("activity") + " " + r.q("target") + " " + r.q("targetPage"));
        return ok(Map.of());
    }

    // ---- uploads and posters ----

    private Raw qiniuReply(int status, Map<String, Object> body) {
        return new Raw(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The Qiniu form upload: POST to the up host's root with fields token, key, crc32 and file. */
    private Raw formUpload(Req r) {
        Map<String, Qiniu.Part> parts;
        try {
            parts = Qiniu.multipart(r.ex.getRequestHeaders().getFirst("Content-Type"), r.body);
        } catch (IllegalArgumentException e) {
            return qiniuReply(400, Map.of("error", e.getMessage()));
        }
        Qiniu.Part file = parts.get("file"), token = parts.get("token");
        if (file == null) {
            return qiniuReply(400, Map.of("error", "file not specified"));
        }
        if (token == null) {
            return qiniuReply(401, Map.of("error", "token not specified"));
        }
        String hash = Qiniu.etag(file.data());
        String key = parts.containsKey("key") ? parts.get("key").text() : hash;
        if (key.isEmpty() || key.startsWith("/") || key.contains("..") || key.contains("\\")) {
            return qiniuReply(400, Map.of("error", "invalid key"));
        }
        String error = qiniu.verify(token.text(), key, now());
        if (error != null) {
            return qiniuReply(401, Map.of("error", error));
        }
        if (parts.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file.data());
            if (!parts.get("crc32").text().trim().equals(String.valueOf(crc.getValue()))) {
                return qiniuReply(406, Map.of("error", "crc32 not match"));
            }
        }
        Media.Stored old = media.get(key);
        if (old != null && !Arrays.equals(old.data(), file.data())) {
            return qiniuReply(614, Map.of("error", "file exists"));
        }
        String type = file.type() != null && file.type().startsWith("image/") ? file.type() : Media.typeOf(key);
        media.put(key, file.data(), type);
        return qiniuReply(200, Catalog.map("hash", hash, "key", key));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static JsonObject jsonBody(Req r) {
        try {
            return new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(1, "请求内容不是 JSON 对象");
        }
    }

    /** JPEG poster from the first picture and up to four more, fetched from this server's store. */
    private Object listingPoster(Req r) {
        JsonObject body;
        try {
            body = jsonBody(r);
        } catch (Failure e) {
            return text(400, e.getMessage());
        }
        List<String> paths = new ArrayList<>(List.of(str(body, "firstPic")));
        JsonArray list = body.has("picList") && body.get("picList").isJsonArray() ? body.getAsJsonArray("picList") : new JsonArray();
        list.forEach(e -> paths.add(e.isJsonNull() ? "" : e.getAsString()));
        List<BufferedImage> pictures = new ArrayList<>();
        for (String path : paths) {
            if (path.isBlank() && !pictures.isEmpty()) {
                continue;
            }
            BufferedImage img = media.image(path);
            if (img == null) {
                return text(404, "picture not found: " + path);
            }
            pictures.add(img);
        }
        Catalog.Listing l = catalog.listing(str(body, "id"));
        String header = l == null ? "Used equipment" : "No." + l.id + "  " + l.year + "  " + l.hours + "h";
        String footer = (l == null ? "" : "Price " + l.price + " x10k CNY  ")
                + (!str(body, "saleId").isEmpty() ? "Advisor " + str(body, "saleId")
                : !str(body, "userId").isEmpty() ? "Shared by " + str(body, "userId") : "");
        return new Raw(200, "image/jpeg", Media.listingPoster(pictures.get(0), pictures.subList(1, pictures.size()), header, footer));
    }

    /** A number, or code 1 with this message. */
    private static double parse(String value, String msg) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(1, msg);
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private Object calculate(Req r) {
        JsonObject body = jsonBody(r);
        double years = parse(str(body, "loanTerm"), "请选择贷款年限"), ratio = parse(str(body, "downPayment"), "请输入首付比例");
        check(ratio >= 35 && ratio <= 100 && ratio == Math.rint(ratio), "首付比例需在35%到100%之间");
        check(years == 1 || years == 2 || years == 3, "贷款年限只能是1到3年");
        String given = str(body, "carMoney");
        Catalog.Listing l = catalog.listing(str(body, "equipmentId"));
        double price = parse(given.isEmpty() && l != null ? l.price : given, "请输入设备报价");
        check(price > 0 && !Double.isInfinite(price), "设备报价必须大于0");
        double car = price < 10000 ? price * 10000 : price;
        double down = car * ratio / 100, loan = car - down;
        if (loan < 0.005) {
            // Paid in full: no loan, so no fees, term or repayments.
            return ok(Catalog.map("carMoney", money(car), "downPayment", money(down), "loansMoney", "0",
                    "premiumMoney", "", "serviceMoney", "", "gpsMoney", "", "marginMoney", "", "monthlyTimeLimit", 0,
                    "monthlyRepay", "", "interestTotal", "", "downPaymentInterestTotal", money(down),
                    "vehiclePaymentAmount", money(car)));
        }
        int months = (int) years * 12;
        double rate = ANNUAL_RATE / 12;
        double monthly = loan * rate / (1 - Math.pow(1 + rate, -months));
        double premium = car * PREMIUM_RATE * years, margin = loan * MARGIN_RATE;
        double upfront = down + premium + SERVICE_FEE + GPS_FEE + margin;
        return ok(Catalog.map("carMoney", money(car), "downPayment", money(down), "loansMoney", money(loan),
                "premiumMoney", money(premium), "serviceMoney", money(SERVICE_FEE), "gpsMoney", money(GPS_FEE),
                "marginMoney", money(margin), "monthlyTimeLimit", months, "monthlyRepay", money(monthly),
                "interestTotal", money(monthly * months - loan), "downPaymentInterestTotal", money(upfront),
                "vehiclePaymentAmount", money(upfront + monthly * months)));
    }
}
