// Stand-in for the app's backend server (not available): a small HTTP server answering every ApiService
// call (POST /<group>/<METHOD>, headers appName and device, body {"vs": AES text}) from its data file
// backend-data.json and its in-memory state, with the JSON the app's beans read. It also serves the logos,
// voice tones and avatars it links to. SMS codes are printed on the console.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {
    // the app's 16-byte AES keys: "vs" and "device" are decrypted with the first that gives a JSON object
    private static final String[] KEYS = {"YOUR_BODY_KEY_16", "YOUR_HEAD_KEY_16", "YOUR_VS_KEY_HERE",
            "YOUR_HD_KEY_HERE", "YOUR_SIGN_KEY_00", "ASKIJHUJGJUJ9999", "ASKIJHUJGJUJ88r8"};
    private static final int RATE = 16000, TONE = RATE; // voice tones: 1 s of 16-bit mono PCM
    private static final String EXPIRED_ID = "S02-A1-9990", EXPIRED_TOKEN = "S02-A1-9991";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>(); // categoryId -> category
    private final Map<String, JsonObject> packages = new LinkedHashMap<>();   // secondCategoryId -> package
    private final Map<String, String> codes = new HashMap<>();       // mobile -> SMS code
    private final Map<String, JsonObject> users = new HashMap<>();   // mobile -> user info
    private final Map<String, String> accounts = new HashMap<>();    // accountId -> mobile
    private final Map<String, String> tokens = new HashMap<>();      // token -> mobile
    private final Map<String, JsonObject> orders = new HashMap<>();  // orderId -> order (pay and ad)
    private final Set<String> unlocks = new HashSet<>();             // "accountId/package", "uuid/package"
    private final Map<String, Integer> batches = new HashMap<>();    // "uuid/category" -> first of the batch shown
    private final Map<String, byte[]> images = new HashMap<>();      // uploaded avatars by file name
    private final List<JsonObject> feedback = new ArrayList<>(), reports = new ArrayList<>();
    private final Set<String> failing = new HashSet<>();             // methods whose next call fails
    private int seq = 1000;

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement c : data.getAsJsonArray("categories")) {
            categories.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject());
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("packages")) {
                JsonObject o = p.getAsJsonObject();
                if (!o.has("voices")) o.add("voices", c.getAsJsonObject().get("voices"));
                o.addProperty("categoryId", c.getAsJsonObject().get("id").getAsString());
                packages.put(o.get("id").getAsString(), o);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS last sent to this mobile (what the console shows), for tests. */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** The feedback (FEED_BACK) and the reports (ADD_REPORT) received, decrypted, for tests. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** For tests: the next call of this method answers HTTP 500, as a server fault would. */
    public synchronized void failNext(String method) {
        failing.add(method);
    }

    /** The loaded data file; tests may change it (e.g. the version info). */
    public JsonObject data() {
        return data;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            byte[] in = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                serve(ex, path.substring(1));
                return;
            }
            String method = path.substring(path.lastIndexOf('/') + 1);
            if (failing.remove(method)) {
                send(ex, 500, "text/plain", "server fault".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject dev = decrypt(ex.getRequestHeaders().getFirst("device")), b = new JsonObject(), out = new JsonObject();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart/")) {
                JsonElement body = gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonElement.class);
                if (body != null && body.isJsonObject() && body.getAsJsonObject().has("vs")) {
                    b = decrypt(body.getAsJsonObject().get("vs").getAsString());
                }
            }
            System.out.println(method + " " + b);
            try {
                out.add("result", "REQUEST_HEAD".equals(method) ? upload(in, type, base) : api(method, b, dev, base));
                out.addProperty("success", true);
                out.add("errorCode", null);
                out.add("errorMsg", null);
            } catch (Fail f) {
                out.add("result", null);
                out.addProperty("success", false);
                out.addProperty("errorCode", f.code);
                out.addProperty("errorMsg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String method, JsonObject b, JsonObject dev, String base) throws Exception {
        JsonObject r = new JsonObject();
        switch (method) {
            case "SEND_CODE": {
                String mobile = str(b, "mobile");
                if (mobile == null || mobile.isEmpty()) throw new Fail(null, "手机号码为空");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return null;
            }
            case "LOGIN": {
                String mobile = str(b, "mobile"), code = codes.get(mobile);
                if (code == null || !code.equals(str(b, "verifyCode"))) throw new Fail(null, "验证码错误");
                codes.remove(mobile);
                JsonObject u = users.get(mobile);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("mobile", mobile);
                    u.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                    u.addProperty("autograph", "");
                    u.addProperty("headImg", base + "head/default.png");
                    u.addProperty("type", "NORMAL");
                    u.add("vipExpireTime", null);
                    users.put(mobile, u);
                    newAccountId(mobile);
                }
                String token = hex(16);
                tokens.put(token, mobile);
                r.addProperty("token", token);
                r.add("accountId", u.get("accountId"));
                return r;
            }
            case "QUICK_LOGIN":
                throw new Fail(null, "一键登录不可用，请使用验证码登录");
            case "USER_INFO":
                return user(b);
            case "GET_NEW_ACCOUNT": {
                String mobile = str(b, "mobile");
                if (mobile == null || !mobile.equals(tokens.get(str(b, "token"))) || !users.containsKey(mobile)) {
                    throw new Fail(EXPIRED_TOKEN, "身份过期，请重新登录");
                }
                return gson.toJsonTree(newAccountId(mobile));
            }
            case "EDIT_USER_INFO": {
                JsonObject u = user(b);
                for (String k : new String[]{"nickname", "autograph", "headImg"}) {
                    if (str(b, k) != null) u.addProperty(k, str(b, k));
                }
                return null;
            }
            case "CANCEL_ACCOUNT": {
                JsonObject u = user(b);
                if (!u.has("applyTime")) u.addProperty("applyTime", now());
                r.add("applyTime", u.get("applyTime"));
                r.add("mobile", u.get("mobile"));
                return r;
            }
            case "FEED_BACK":
                feedback.add(b);
                return null;
            case "ADD_REPORT":
                reports.add(b);
                return null;
            case "BASE": {
                JsonObject v = data.has("version") && data.get("version").isJsonObject()
                        ? data.getAsJsonObject("version").deepCopy() : new JsonObject();
                if (!v.has("title")) v.add("title", null);
                v.addProperty("linkUrl", base + "download");
                r.add("versionInfoVo", v);
                return r;
            }
            case "VOICE_INFO": {
                JsonArray list = new JsonArray();
                for (JsonObject c : categories.values()) {
                    JsonObject o = new JsonObject();
                    o.add("categoryId", c.get("id"));
                    o.add("categoryName", c.get("name"));
                    list.add(o);
                }
                return list;
            }
            case "VOICE_PACKAGE_RES":
                return page(packagesOf(str(b, "categoryId")), b, dev, base, true);
            case "SEARCH_PACKAGE_VOICE": {
                List<JsonObject> found = new ArrayList<>();
                String text = str(b, "secondCategoryName");
                for (JsonObject p : packages.values()) {
                    if (text != null && p.get("name").getAsString().contains(text.trim())) found.add(p);
                }
                return page(found, b, dev, base, true);
            }
            case "LIST_CONTENT_EXCHANGE": {
                // the category's next six after the batch shown last to this device (page 1 at first)
                List<JsonObject> all = packagesOf(str(b, "categoryId"));
                String key = str(dev, "uuid") + "/" + str(b, "categoryId");
                int first = all.isEmpty() ? 0 : (batches.containsKey(key) ? batches.get(key) : 0) + 6;
                batches.put(key, all.isEmpty() ? 0 : first % all.size());
                JsonArray list = new JsonArray();
                for (int i = 0; i < Math.min(6, all.size()); i++) {
                    list.add(item(all.get((first + i) % all.size()), dev, base));
                }
                return list;
            }
            case "VOICE_RES": {
                JsonObject p = packages.get(str(b, "secondCategoryId"));
                if (p == null) throw new Fail(null, "语音包不存在");
                List<JsonObject> voices = new ArrayList<>();
                JsonArray names = p.getAsJsonArray("voices");
                for (int i = 0; i < names.size(); i++) {
                    JsonObject v = new JsonObject();
                    String id = p.get("id").getAsString() + String.format("%02d", i + 1);
                    v.addProperty("voiceId", id);
                    v.add("voiceName", names.get(i));
                    v.addProperty("url", base + "voice/" + id + ".wav");
                    voices.add(v);
                }
                return page(voices, b, dev, base, false);
            }
            case "VIDEO_ORDER": {
                // an ad order for a package; VOICE_CONFIG then unlocks it
                String acc = str(b, "objectAccountId");
                user(acc);
                if (!packages.containsKey(str(b, "content"))) throw new Fail(null, "语音包不存在");
                String id = "V" + System.currentTimeMillis() + (seq++);
                JsonObject o = new JsonObject();
                o.addProperty("orderId", id);
                o.addProperty("accountId", acc);
                o.add("secondCategoryId", b.get("content"));
                orders.put(id, o);
                return gson.toJsonTree(id);
            }
            case "VOICE_CONFIG": {
                String acc = str(b, "accountId"), pkg = str(b, "secondCategoryId");
                user(acc);
                boolean ordered = false;
                for (JsonObject o : orders.values()) {
                    ordered |= acc.equals(str(o, "accountId")) && pkg != null && pkg.equals(str(o, "secondCategoryId"));
                }
                if (!ordered) throw new Fail(null, "请先观看广告");
                unlocks.add(acc + "/" + pkg);
                unlocks.add(str(dev, "uuid") + "/" + pkg);
                return null;
            }
            case "PAY_CHANNEL":
                return data.get("channels");
            case "PRODUCT_LIST": {
                String acc = str(b, "accountId");
                if (acc != null && !"accountId_null".equals(acc)) user(acc);
                return data.get("products");
            }
            case "PAY_CREATE": {
                String acc = str(b, "accountId");
                user(acc);
                JsonObject product = null;
                for (JsonElement p : data.getAsJsonArray("products")) {
                    if (p.getAsJsonObject().get("productId").getAsString().equals(str(b, "productId"))) {
                        product = p.getAsJsonObject();
                    }
                }
                if (product == null) throw new Fail(null, "商品不存在");
                String id = "P" + System.currentTimeMillis() + (seq++);
                JsonObject o = new JsonObject();
                o.addProperty("orderId", id);
                o.addProperty("accountId", acc);
                o.add("product", product);
                orders.put(id, o);
                return gson.toJsonTree(id);
            }
            case "PAY_SUBMIT_ORDER": {
                JsonObject o = order(b);
                String channel = str(b, "payChannel"), amount = o.getAsJsonObject("product").get("discountPrice").getAsString();
                o.addProperty("payChannel", channel);
                JsonObject info = new JsonObject();
                if ("WECHAT_PAY".equals(channel)) {
                    info.addProperty("appid", "wx0000000000000000");
                    info.addProperty("partnerid", "1900000000");
                    info.addProperty("prepayid", "wx" + o.get("orderId").getAsString());
                    info.addProperty("noncestr", hex(8));
                    info.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    info.addProperty("package", "Sign=WXPay");
                    info.addProperty("packageValue", "Sign=WXPay");
                    info.addProperty("sign", md5(info.toString()));
                    r.addProperty("payInfo", info.toString());
                } else if ("ALIPAY".equals(channel)) {
                    String s = "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + o.get("orderId").getAsString()
                            + "&total_amount=" + amount + "&subject=" + o.getAsJsonObject("product").get("productName").getAsString();
                    r.addProperty("payInfo", s + "&sign=" + md5(s));
                } else {
                    throw new Fail(null, "不支持的支付方式");
                }
                r.add("orderId", o.get("orderId"));
                return r;
            }
            case "PAY_QUERY_ORDER":
                // nothing here takes money: every order stays unpaid
                r.add("orderId", order(b).get("orderId"));
                r.addProperty("resultCode", "FAIL");
                return r;
            default:
                throw new Fail(null, "未知接口 " + method);
        }
    }

    private JsonObject user(JsonObject b) {
        return user(str(b, "accountId"));
    }

    private JsonObject user(String accountId) {
        String mobile = accountId == null ? null : accounts.get(accountId);
        if (mobile == null) throw new Fail(EXPIRED_ID, "账号不存在或已过期");
        return users.get(mobile);
    }

    private String newAccountId(String mobile) {
        String id = hex(8);
        accounts.put(id, mobile);
        users.get(mobile).addProperty("accountId", id);
        return id;
    }

    private JsonObject order(JsonObject b) {
        JsonObject o = orders.get(str(b, "orderId"));
        if (o == null || !o.has("product")) throw new Fail(null, "订单不存在");
        return o;
    }

    private List<JsonObject> packagesOf(String categoryId) {
        JsonObject c = categories.get(categoryId);
        if (c == null) throw new Fail(null, "分类不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement p : c.getAsJsonArray("packages")) list.add(p.getAsJsonObject());
        return list;
    }

    /** One page (requestPage from 1, pageSize) under "object"; for packages a page past the end has none (null). */
    private JsonObject page(List<JsonObject> all, JsonObject b, JsonObject dev, String base, boolean isPackage) {
        int size = b.has("pageSize") ? b.get("pageSize").getAsInt() : 10;
        int from = ((b.has("requestPage") ? b.get("requestPage").getAsInt() : 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
            list.add(isPackage ? item(all.get(i), dev, base) : all.get(i));
        }
        JsonObject r = new JsonObject();
        r.addProperty("requestPage", from / size + 1);
        r.addProperty("pageSize", size);
        r.addProperty("total", all.size());
        r.add("object", isPackage && list.size() == 0 ? null : list);
        return r;
    }

    /** A package as the lists show it; one this device unlocked by ad counts as FREE. */
    private JsonObject item(JsonObject p, JsonObject dev, String base) {
        String id = p.get("id").getAsString(), logo = base + "logo/" + id + ".png";
        JsonObject o = new JsonObject();
        o.add("categoryId", p.get("categoryId"));
        o.addProperty("secondCategoryId", id);
        o.add("secondCategoryName", p.get("name"));
        o.addProperty("accessFlag", unlocks.contains(str(dev, "uuid") + "/" + id) ? "FREE" : p.get("accessFlag").getAsString());
        o.addProperty("logoUrl", logo);
        o.addProperty("logoUrlNew", logo);
        o.addProperty("logoThirdUrl", logo);
        o.addProperty("count", p.getAsJsonArray("voices").size());
        o.addProperty("size", String.valueOf(p.getAsJsonArray("voices").size() * (44L + TONE * 2)));
        return o;
    }

    /** REQUEST_HEAD: keeps the uploaded image and answers the URL it is served at. */
    private JsonElement upload(byte[] in, String type, String base) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!bm.find()) throw new Fail(null, "没有图片");
        for (String part : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!fm.find()) continue;
            String ext = fm.group(1).contains(".") ? fm.group(1).substring(fm.group(1).lastIndexOf('.')) : ".jpg";
            String name = "h" + (seq++) + ext.toLowerCase();
            images.put(name, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return gson.toJsonTree(base + "head/" + name);
        }
        throw new Fail(null, "没有图片");
    }

    private void serve(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (path.startsWith("logo/") && dot > 0) {
            send(ex, 200, "image/png", png(name.substring(0, dot).hashCode() * 0x9E3779B9 | 0x404040));
        } else if (path.startsWith("voice/") && dot > 0) {
            send(ex, 200, "audio/wav", wav(220 * Math.pow(2, Math.floorMod(name.substring(0, dot).hashCode(), 24) / 12.0)));
        } else if (path.equals("head/default.png")) {
            send(ex, 200, "image/png", png(0x8877ee));
        } else if (path.startsWith("head/") && images.containsKey(name)) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", images.get(name));
        } else if (path.equals("download")) {
            send(ex, 200, "text/plain; charset=utf-8", "后端替身：此处没有安装包".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject decrypt(String text) {
        if (text == null) return new JsonObject();
        for (String key : KEYS) {
            try {
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
                byte[] raw = Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
                JsonElement e = gson.fromJson(new String(c.doFinal(raw), StandardCharsets.UTF_8), JsonElement.class);
                if (e != null && e.isJsonObject()) return e.getAsJsonObject();
            } catch (Exception ignored) {
                // not this key
            }
        }
        return new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static String md5(String s) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02X", x));
        return h.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** A 1 s 16-bit mono PCM WAV tone, faded in and out. */
    private static byte[] wav(double hz) {
        ByteBuffer b = ByteBuffer.allocate(44 + TONE * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + TONE * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(TONE * 2);
        for (int i = 0; i < TONE; i++) {
            double fade = Math.min(1, Math.min(i, TONE - i) / 800.0);
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / RATE) * 9000 * fade));
        }
        return b.array();
    }

    /** A 64x64 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * (1 + w * 3) + 1 + x * 3;
                raw[p] = (byte) (rgb >> 16);
                raw[p + 1] = (byte) (rgb >> 8);
                raw[p + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(d);
        out.write(ByteBuffer.allocate(4).putInt(d.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(d);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
