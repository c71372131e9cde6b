// Stand-in for the app's server: an in-memory HTTP server that answers the app's calls.
package com.branebex.chatpet.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Replaces the app's server for tests and the start: a JDK {@link HttpServer} that keeps users
 * (loaded from a seed file), tokens, SMS codes, uploaded files, goods posts with likes, comments
 * and collects, friendships, reports, addresses and orders in memory. Every endpoint of the app's
 * AppConfig does its real work. Params come as a POST form (or the query string); answers are
 * {"resultCode":1,"resultMsg":"","data":...}, failures another code and a message.
 * Times are in seconds.
 */
public class StubServer {

    public static final int BAD_TOKEN = 1030102;
    private static final int FAIL = 0;
    private static final long UNPAID_LIMIT = 30 * 60;
    private static final long AUTO_RECEIVE = 10 * 24 * 3600;

    private HttpServer http;
    private long nextId = 1000;
    private final Random random = new Random();

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> userId
    private final Map<String, String> smsCodes = new HashMap<>();        // areaCode+telephone -> code
    private final Map<String, String> payPasswords = new HashMap<>();    // userId -> md5(plain)
    private final Set<String> friendships = new HashSet<>();             // "a>b"
    private final List<JSONObject> reports = new ArrayList<>();
    private final JSONArray types = new JSONArray();
    private final Map<String, Post> posts = new LinkedHashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> addresses = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** A post as kept here; view() gives the caller's JSON of it. */
    private static class Post {
        JSONObject data = new JSONObject();
        List<JSONObject> praises = new ArrayList<>();
        List<JSONObject> comments = new ArrayList<>();   // newest first
        Set<String> collectors = new HashSet<>();
        int views;
    }

    /** A failure answered to the app. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        String seed = System.getProperty("chatpet.seed", "stubs/server/seed.json");
        s.loadSeed(new String(Files.readAllBytes(new File(seed).toPath()), StandardCharsets.UTF_8));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    private void loadSeed(String json) {
        JSONObject seed = JSON.parseObject(json);
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            JSONObject user = new JSONObject(true);
            user.put("userId", u.containsKey("userId") ? u.getString("userId") : String.valueOf(100100 + users.size()));
            user.put("nickName", u.getString("nickname"));
            user.put("telephone", u.getString("phone"));
            user.put("areaCode", u.containsKey("areaCode") ? u.getString("areaCode") : "86");
            user.put("balance", u.getDoubleValue("balance"));
            user.put("idCardisAuth", "0");
            user.put("password", md5(u.getString("password")));
            users.put(user.getString("userId"), user);
        }
        types.addAll(seed.getJSONArray("types"));
        long now = now();
        JSONArray seedPosts = seed.getJSONArray("posts");
        for (int i = 0; i < seedPosts.size(); i++) {
            JSONObject p = seedPosts.getJSONObject(i);
            Map<String, String> params = new HashMap<>();
            for (String k : p.keySet()) {
                params.put(k, p.getString(k));
            }
            params.put("isCommodity", "1");
            Post post = addPost(p.getString("userId"), params);
            post.data.put("time", now - (seedPosts.size() - i) * 3600L);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        try {
            if (path.startsWith("u/")) {
                serveFile(ex, path.substring(2));
                return;
            }
            Map<String, String> p = new HashMap<>();
            List<String[]> uploads = new ArrayList<>(); // {fileName, index into uploadBytes}
            List<byte[]> uploadBytes = new ArrayList<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, p, uploads, uploadBytes);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), p);
            }
            Object answer;
            try {
                answer = route(ex, path, p, uploads, uploadBytes);
            } catch (Fail f) {
                answer = result(f.code, f.getMessage(), null);
            } catch (RuntimeException e) { // e.g. a malformed number or JSON param
                answer = result(FAIL, "参数错误: " + e, null);
            }
            send(ex, answer == NOT_FOUND ? 404 : 200, "application/json; charset=utf-8",
                    JSON.toJSONString(answer == NOT_FOUND ? result(FAIL, "not found: " + path, null) : answer)
                            .getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Object NOT_FOUND = new Object();

    private Object route(HttpExchange ex, String path, Map<String, String> p,
                         List<String[]> uploads, List<byte[]> uploadBytes) {
        if (path.equals("user/login")) {
            return ok(login(p));
        }
        if (path.equals("basic/randcode/sendSms")) {
            return ok(sendSms(p));
        }
        String token = p.get("access_token");
        String me = token == null ? null : tokens.get(token);
        if (me == null) {
            throw new Fail(BAD_TOKEN, "bad token");
        }
        switch (path) {
            case "user/get": return ok(publicUser(user(need(p, "userId")), me));
            case "user/update": return ok(updateUser(me, p));
            case "user/update/payPassword":
                checkSmsCode(user(me), p);
                payPasswords.put(me, need(p, "payPassword"));
                return ok(null);
            case "friends/attention/add": return ok(addFriend(me, p));
            case "user/report": return ok(report(me, p));
            case "upload/UploadServlet": return upload(ex, uploads, uploadBytes);
            case "b/circle/msg/types": return ok(types);
            case "b/circle/msg/add": return ok(addOrEditPost(me, p));
            case "b/circle/msg/get": {
                Post post = post(need(p, "messageId"));
                if (!canSee(post, me)) {
                    throw new Fail(FAIL, "商品不存在");
                }
                post.views++;
                return ok(view(post, me));
            }
            case "b/circle/msg/goodList": return ok(goodList(me, p));
            case "b/circle/msg/praise/add": return ok(praise(me, p, true));
            case "b/circle/msg/praise/delete": return ok(praise(me, p, false));
            case "b/circle/msg/comment/add": return ok(addComment(me, p));
            case "b/circle/msg/comment/delete": return ok(deleteComment(me, p));
            case "b/circle/msg/comment/list": {
                Post post = post(need(p, "messageId"));
                return ok(page(post.comments, p, 20));
            }
            case "b/circle/msg/price": return ok(price(me, p));
            case "user/emoji/add": return ok(collect(me, p));
            case "user/emoji/delete":
                post(need(p, "messageId")).collectors.remove(me);
                return ok(null);
            case "order/add": return ok(addOrder(me, p));
            case "order/get": return ok(orderView(myOrder(me, need(p, "msgOrderId"), null)));
            case "order/pay": return ok(pay(me, p));
            case "order/sold": return ok(orderList(me, p, "sellerUserId"));
            case "order/bought": return ok(orderList(me, p, "userId"));
            case "order/ship": return ok(ship(me, p));
            case "order/receive": return ok(receive(me, p));
            case "address/list": return ok(myAddresses(me));
            case "address/add": return ok(saveAddress(me, new JSONObject(true), p));
            case "address/update": return ok(saveAddress(me, address(me, need(p, "userAddressId")), p));
            case "address/delete": return ok(deleteAddress(me, p));
            case "address/default": return ok(defaultAddress(me, need(p, "userAddressId")));
            default: return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- users

    private JSONObject login(Map<String, String> p) {
        String phone = need(p, "telephone");
        String password = need(p, "password");
        String areaCode = empty(p.get("areaCode")) ? null : p.get("areaCode").replace("+", "").trim();
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("telephone"))
                    && (areaCode == null || areaCode.equals(u.getString("areaCode")))
                    && password.equalsIgnoreCase(u.getString("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u.getString("userId"));
                JSONObject data = ownUser(u);
                data.put("access_token", token);
                data.put("payPasswordSet", payPasswords.containsKey(u.getString("userId")));
                return data;
            }
        }
        throw new Fail(FAIL, "账号或密码错误");
    }

    private JSONObject user(String userId) {
        JSONObject u = users.get(userId);
        if (u == null) {
            throw new Fail(FAIL, "用户不存在");
        }
        return u;
    }

    /** All fields of the user but the password. */
    private JSONObject ownUser(JSONObject u) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(u);
        copy.remove("password");
        return copy;
    }

    /** What others may see of a user; the user itself sees all. */
    private JSONObject publicUser(JSONObject u, String me) {
        if (u.getString("userId").equals(me)) {
            return ownUser(u);
        }
        JSONObject copy = new JSONObject(true);
        for (String k : new String[]{"userId", "nickName", "telephone", "areaCode", "idCardisAuth"}) {
            copy.put(k, u.get(k));
        }
        return copy;
    }

    private JSONObject updateUser(String me, Map<String, String> p) {
        JSONObject u = user(me);
        for (String k : new String[]{"name", "idcard", "idcardUrl", "idcardUrl2", "idCardisAuth"}) {
            if (p.containsKey(k)) { // real-name data only with the code sent to the user's own phone
                checkSmsCode(u, p);
                break;
            }
        }
        for (String k : new String[]{"nickName", "name", "idcard", "idcardUrl", "idcardUrl2", "idCardisAuth"}) {
            if (p.containsKey(k)) {
                u.put(k, p.get(k));
            }
        }
        JSONObject data = new JSONObject();
        data.put("idCardisAuth", u.getString("idCardisAuth"));
        return data;
    }

    private JSONObject sendSms(Map<String, String> p) {
        String phone = need(p, "telephone");
        String areaCode = p.containsKey("areaCode") ? p.get("areaCode") : "86";
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(areaCode + phone, code);
        return new JSONObject(); // the code goes to the phone only, never in the answer
    }

    /** The code typed by the user (randcode) must be the one last sent to the user's own phone. */
    private void checkSmsCode(JSONObject u, Map<String, String> p) {
        String code = smsCodes.get(u.getString("areaCode") + u.getString("telephone"));
        if (code == null || !code.equals(p.get("randcode"))) {
            throw new Fail(FAIL, "验证码错误");
        }
    }

    /** For tests: the SMS code last sent to the phone, as the phone receives it. */
    public String smsCode(String areaCode, String telephone) {
        return smsCodes.get(areaCode + telephone);
    }

    private JSONObject addFriend(String me, Map<String, String> p) {
        String to = need(p, "toUserId");
        user(to);
        if (to.equals(me)) {
            throw new Fail(FAIL, "不能添加自己");
        }
        friendships.add(me + ">" + to);
        friendships.add(to + ">" + me);
        JSONObject data = new JSONObject(true);
        data.put("type", 2); // 2: both are friends now
        data.put("fromUserId", me);
        data.put("toUserId", to);
        return data;
    }

    private Object report(String me, Map<String, String> p) {
        JSONObject r = new JSONObject(true);
        r.put("userId", me);
        r.put("toUserId", user(need(p, "toUserId")).getString("userId"));
        r.put("reason", need(p, "reason"));
        r.put("time", now());
        reports.add(r);
        return null;
    }

    // ---------------------------------------------------------------- files

    private Object upload(HttpExchange ex, List<String[]> uploads, List<byte[]> uploadBytes) {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/u/";
        JSONArray images = new JSONArray();
        JSONArray videos = new JSONArray();
        JSONArray audios = new JSONArray();
        JSONArray others = new JSONArray();
        int success = 0;
        for (int i = 0; i < uploads.size(); i++) {
            String name = uploads.get(i)[0];
            String contentType = uploads.get(i)[1];
            byte[] bytes = uploadBytes.get(i);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            String stored = (nextId++) + "_" + UUID.randomUUID().toString().substring(0, 8) + (ext.isEmpty() ? "" : "." + ext);
            files.put(stored, bytes);
            success++;
            JSONObject item = new JSONObject(true);
            item.put("oFileName", name);
            item.put("oUrl", base + stored);
            item.put("tUrl", base + stored);
            item.put("originalUrl", base + stored);
            item.put("size", bytes.length);
            item.put("length", 0);
            if (contentType.startsWith("image/") || ext.matches("jpg|jpeg|png|webp|gif|bmp")) {
                images.add(item);
            } else if (contentType.startsWith("video/") || ext.matches("mp4|3gp|mov|avi|mkv|webm")) {
                videos.add(item);
            } else if (contentType.startsWith("audio/") || ext.matches("mp3|amr|aac|m4a|wav")) {
                audios.add(item);
            } else {
                others.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("images", images);
        data.put("videos", videos);
        data.put("audios", audios);
        data.put("others", others);
        JSONObject r = result(uploads.isEmpty() ? FAIL : 1, uploads.isEmpty() ? "没有文件" : "", data);
        r.put("total", uploads.size());
        r.put("success", success);
        r.put("failure", uploads.size() - success);
        return r;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(new File(name).toPath());
        send(ex, 200, type != null ? type : "application/octet-stream", bytes);
    }

    // ---------------------------------------------------------------- posts

    private String addOrEditPost(String me, Map<String, String> p) {
        String messageId = p.get("messageId");
        if (messageId != null && !messageId.isEmpty()) {
            Post old = post(messageId);
            if (!me.equals(old.data.getString("userId"))) {
                throw new Fail(FAIL, "只能编辑自己的商品");
            }
            Post edited = addPost(me, p);
            posts.remove(edited.data.getString("messageId"));
            old.data = edited.data;
            old.data.put("messageId", messageId);
            old.data.put("msgId", messageId);
            return messageId;
        }
        return addPost(me, p).data.getString("messageId");
    }

    private Post addPost(String userId, Map<String, String> p) {
        user(userId);
        boolean commodity = "1".equals(p.get("isCommodity"));
        String text = p.containsKey("text") ? p.get("text") : "";
        JSONArray images = jsonArray(p.get("images"));
        JSONArray videos = jsonArray(p.get("videos"));
        if (text.trim().isEmpty() && images.isEmpty() && videos.isEmpty()) {
            throw new Fail(FAIL, "内容不能为空");
        }
        Post post = new Post();
        String id = String.valueOf(nextId++);
        JSONObject d = post.data;
        d.put("messageId", id);
        d.put("msgId", id);
        d.put("userId", userId);
        d.put("type", p.containsKey("type") ? Integer.parseInt(p.get("type")) : (images.isEmpty() ? 1 : 2));
        d.put("time", now());
        JSONObject body = new JSONObject(true);
        body.put("type", d.getIntValue("type"));
        body.put("text", text);
        body.put("images", images);
        body.put("videos", videos);
        d.put("body", body);
        d.put("isCommodity", commodity ? "1" : "0");
        if (commodity) {
            d.put("moneyNew", money(need(p, "money")));
            d.put("freight", money(need(p, "freight")));
            d.put("commodityType", p.get("commodityType"));
        }
        for (String k : new String[]{"location", "userLook", "userNotLook"}) {
            d.put(k, p.get(k));
        }
        d.put("latitude", p.containsKey("latitude") ? Double.parseDouble(p.get("latitude")) : 0);
        d.put("longitude", p.containsKey("longitude") ? Double.parseDouble(p.get("longitude")) : 0);
        d.put("visible", p.containsKey("visible") ? Integer.parseInt(p.get("visible")) : 0);
        d.put("isAllowComment", "1".equals(p.get("isAllowComment")) ? 1 : 0);
        posts.put(id, post);
        return post;
    }

    private Post post(String messageId) {
        Post post = posts.get(messageId);
        if (post == null) {
            throw new Fail(FAIL, "商品不存在");
        }
        return post;
    }

    /** visible: 0/1 public, 2 only the owner, 3 the owner and userLook, 4 all but userNotLook. */
    private boolean canSee(Post post, String me) {
        JSONObject d = post.data;
        if (me.equals(d.getString("userId"))) {
            return true;
        }
        switch (d.getIntValue("visible")) {
            case 2: return false;
            case 3: return idList(d.getString("userLook")).contains(me);
            case 4: return !idList(d.getString("userNotLook")).contains(me);
            default: return true;
        }
    }

    /** The post as the caller sees it (PublicMessage fields). */
    private JSONObject view(Post post, String me) {
        JSONObject v = new JSONObject(true);
        v.putAll(post.data);
        v.remove("userLook");
        v.remove("userNotLook");
        JSONObject owner = users.get(post.data.getString("userId"));
        v.put("nickName", owner.getString("nickName"));
        v.put("idCardisAuth", owner.getString("idCardisAuth"));
        v.put("praise", post.praises.size());
        v.put("praises", post.praises);
        v.put("isPraise", indexOfUser(post.praises, me) >= 0 ? 1 : 0);
        v.put("commnet", post.comments.size());
        v.put("comments", post.comments.subList(0, Math.min(20, post.comments.size())));
        v.put("isCollect", post.collectors.contains(me) ? 1 : 0);
        JSONObject count = new JSONObject(true);
        count.put("comment", post.comments.size());
        count.put("total", post.views);
        v.put("count", count);
        return v;
    }

    private List<JSONObject> goodList(String me, Map<String, String> p) {
        String content = p.get("content");
        String userId = p.get("userId");
        List<Post> list = new ArrayList<>(posts.values());
        list.sort((a, b) -> {
            int c = Long.compare(b.data.getLongValue("time"), a.data.getLongValue("time"));
            return c != 0 ? c : Long.compare(Long.parseLong(b.data.getString("messageId")),
                    Long.parseLong(a.data.getString("messageId")));
        });
        List<JSONObject> out = new ArrayList<>();
        for (Post post : list) {
            JSONObject d = post.data;
            if (!"1".equals(d.getString("isCommodity")) || !canSee(post, me)) {
                continue;
            }
            if (content != null && !content.isEmpty()
                    && !d.getJSONObject("body").getString("text").toLowerCase(Locale.ROOT)
                    .contains(content.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (userId != null && !userId.isEmpty() && !userId.equals(d.getString("userId"))) {
                continue;
            }
            out.add(view(post, me));
        }
        return page(out, p, 20);
    }

    private Object praise(String me, Map<String, String> p, boolean add) {
        Post post = post(need(p, "messageId"));
        int i = indexOfUser(post.praises, me);
        if (add && i < 0) {
            JSONObject praise = new JSONObject(true);
            praise.put("praiseId", String.valueOf(nextId++));
            praise.put("userId", me);
            praise.put("nickName", user(me).getString("nickName"));
            post.praises.add(praise);
        } else if (!add && i >= 0) {
            post.praises.remove(i);
        }
        return null;
    }

    private String addComment(String me, Map<String, String> p) {
        Post post = post(need(p, "messageId"));
        JSONObject c = new JSONObject(true);
        c.put("commentId", String.valueOf(nextId++));
        c.put("userId", me);
        c.put("nickName", user(me).getString("nickName"));
        String toUserId = p.get("toUserId");
        if (toUserId != null && !toUserId.isEmpty()) {
            c.put("toUserId", toUserId);
            c.put("toNickname", p.containsKey("toNickname") ? p.get("toNickname") : user(toUserId).getString("nickName"));
        }
        c.put("body", need(p, "body"));
        c.put("time", now());
        post.comments.add(0, c);
        return c.getString("commentId");
    }

    private Object deleteComment(String me, Map<String, String> p) {
        Post post = post(need(p, "messageId"));
        String commentId = need(p, "commentId");
        for (int i = 0; i < post.comments.size(); i++) {
            JSONObject c = post.comments.get(i);
            if (commentId.equals(c.getString("commentId"))) {
                if (!me.equals(c.getString("userId")) && !me.equals(post.data.getString("userId"))) {
                    throw new Fail(FAIL, "无权删除该评论");
                }
                post.comments.remove(i);
                return null;
            }
        }
        throw new Fail(FAIL, "评论不存在");
    }

    /** type "1": new money and/or freight for the post and its unpaid orders; else polish (renew time). */
    private Object price(String me, Map<String, String> p) {
        Post post = post(need(p, "msgId"));
        if (!me.equals(post.data.getString("userId"))) {
            throw new Fail(FAIL, "只能修改自己的商品");
        }
        if (!"1".equals(p.get("type"))) {
            post.data.put("time", Math.max(now(), post.data.getLongValue("time") + 1));
            return null;
        }
        String money = empty(p.get("money")) ? null : money(p.get("money"));
        String freight = empty(p.get("freight")) ? null : money(p.get("freight"));
        if (money == null && freight == null) {
            throw new Fail(FAIL, "请输入金额");
        }
        if (money != null) {
            post.data.put("moneyNew", money);
        }
        if (freight != null) {
            post.data.put("freight", freight);
        }
        for (JSONObject o : orders.values()) {
            if (post.data.getString("msgId").equals(o.getString("msgId")) && "0".equals(refresh(o).getString("status"))) {
                o.put("money", Double.parseDouble(post.data.getString("moneyNew")));
                o.put("freight", Double.parseDouble(post.data.getString("freight")));
            }
        }
        return null;
    }

    private Object collect(String me, Map<String, String> p) {
        JSONArray emoji = JSON.parseArray(need(p, "emoji"));
        for (Object o : emoji) {
            String id = ((JSONObject) o).getString("collectMsgId");
            if (id == null) {
                throw new Fail(FAIL, "缺少参数 collectMsgId");
            }
            post(id).collectors.add(me);
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    private JSONObject addOrder(String me, Map<String, String> p) {
        Post post = post(need(p, "msgId"));
        JSONObject d = post.data;
        if (!"1".equals(d.getString("isCommodity"))) {
            throw new Fail(FAIL, "不是商品");
        }
        if (me.equals(d.getString("userId"))) {
            throw new Fail(FAIL, "不能购买自己的商品");
        }
        String addressId = p.get("userAddressId");
        JSONObject address = empty(addressId) ? null : addresses.get(addressId);
        if (address == null || !me.equals(address.getString("userId"))) {
            throw new Fail(FAIL, "请添加收货地址");
        }
        JSONObject o = new JSONObject(true);
        String id = String.valueOf(nextId++);
        long now = now();
        o.put("orderrId", id);
        o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now * 1000)) + id);
        o.put("msgId", d.getString("msgId"));
        o.put("userId", Integer.parseInt(me));
        o.put("sellerUserId", Integer.parseInt(d.getString("userId")));
        o.put("money", Double.parseDouble(d.getString("moneyNew")));
        o.put("freight", Double.parseDouble(d.getString("freight")));
        o.put("payType", p.containsKey("payType") ? p.get("payType") : "0");
        o.put("status", "0");
        o.put("createDate", now);
        JSONObject a = new JSONObject(true);
        a.putAll(address);
        a.put("userId", Integer.parseInt(me));
        o.put("userAddress", a);
        orders.put(id, o);
        return o;
    }

    /** Times out unpaid orders and auto-receives shipped ones whose time has come. */
    private JSONObject refresh(JSONObject o) {
        long now = now();
        if ("0".equals(o.getString("status")) && now > o.getLongValue("createDate") + UNPAID_LIMIT) {
            o.put("status", "10");
        } else if ("2".equals(o.getString("status")) && now > o.getLongValue("automaticDate")) {
            receiveOrder(o);
        }
        return o;
    }

    /** The order if the caller is its buyer or seller (or the given side only). */
    private JSONObject myOrder(String me, String orderId, String side) {
        JSONObject o = orders.get(orderId);
        if (o == null) {
            throw new Fail(FAIL, "订单不存在");
        }
        boolean buyer = me.equals(o.getString("userId"));
        boolean seller = me.equals(o.getString("sellerUserId"));
        if (side == null ? !(buyer || seller) : !me.equals(o.getString(side))) {
            throw new Fail(FAIL, "无权操作该订单");
        }
        return refresh(o);
    }

    /** Order fields plus the post's text, first image, counts and the seller's phone. */
    private JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.putAll(o);
        Post post = posts.get(o.getString("msgId"));
        JSONObject body = post.data.getJSONObject("body");
        v.put("text", body.getString("text"));
        JSONArray images = body.getJSONArray("images");
        v.put("urlImage", images.isEmpty() ? "" : images.getJSONObject(0).getString("oUrl"));
        v.put("comment", post.comments.size());
        v.put("total", post.views);
        v.put("sellerUserPhone", users.get(o.getString("sellerUserId")).getString("telephone"));
        return v;
    }

    private Object pay(String me, Map<String, String> p) {
        JSONObject o = myOrder(me, need(p, "orderId"), "userId");
        if ("10".equals(o.getString("status"))) {
            throw new Fail(FAIL, "订单已超时");
        }
        if (!"0".equals(o.getString("status"))) {
            throw new Fail(FAIL, "订单已支付");
        }
        String payPassword = payPasswords.get(me);
        if (payPassword == null) {
            throw new Fail(FAIL, "请先设置支付密码");
        }
        // added in decimal as the app adds it (0.1 + 0.2 is 0.3), so both sign the same figure
        double total = java.math.BigDecimal.valueOf(o.getDoubleValue("money")).add(java.math.BigDecimal.valueOf(o.getDoubleValue("freight"))).doubleValue();
        String moneyStr = need(p, "moneyStr");
        if (Math.abs(Double.parseDouble(moneyStr) - total) > 0.001) {
            throw new Fail(FAIL, "支付金额与订单金额不符");
        }
        String secret = md5(payPassword + String.valueOf(total) + need(p, "time"));
        if (!secret.equalsIgnoreCase(need(p, "secret"))) {
            throw new Fail(FAIL, "支付密码错误");
        }
        JSONObject buyer = user(me);
        if (buyer.getDoubleValue("balance") < total) {
            throw new Fail(FAIL, "余额不足");
        }
        buyer.put("balance", round(buyer.getDoubleValue("balance") - total));
        o.put("status", "1");
        o.put("payDate", now());
        return null;
    }

    private List<JSONObject> orderList(String me, Map<String, String> p, String side) {
        String status = p.get("status");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            refresh(o);
            if (me.equals(o.getString(side)) && (empty(status) || status.equals(o.getString("status")))) {
                out.add(0, orderView(o));
            }
        }
        return page(out, p, 10);
    }

    private Object ship(String me, Map<String, String> p) {
        JSONObject o = myOrder(me, need(p, "orderrId"), "sellerUserId");
        String expressNum = need(p, "expressNum");
        String expressVal = need(p, "expressVal");
        if (!"1".equals(o.getString("status"))) {
            throw new Fail(FAIL, "订单未付款或已发货");
        }
        o.put("expressNum", expressNum);
        o.put("expressVal", expressVal);
        o.put("expressDate", now());
        o.put("automaticDate", now() + AUTO_RECEIVE);
        o.put("status", "2");
        return null;
    }

    private Object receive(String me, Map<String, String> p) {
        JSONObject o = myOrder(me, need(p, "orderrId"), "userId");
        if (!"2".equals(o.getString("status"))) {
            throw new Fail(FAIL, "订单未发货");
        }
        receiveOrder(o);
        return null;
    }

    /** Done: the seller gets the money the buyer paid. */
    private void receiveOrder(JSONObject o) {
        o.put("status", "3");
        JSONObject seller = users.get(o.getString("sellerUserId"));
        seller.put("balance", round(seller.getDoubleValue("balance") + o.getDoubleValue("money") + o.getDoubleValue("freight")));
    }

    // ---------------------------------------------------------------- addresses

    private List<JSONObject> myAddresses(String me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : addresses.values()) {
            if (me.equals(a.getString("userId"))) {
                out.add(a);
            }
        }
        return out;
    }

    private JSONObject address(String me, String id) {
        JSONObject a = addresses.get(id);
        if (a == null || !me.equals(a.getString("userId"))) {
            throw new Fail(FAIL, "地址不存在");
        }
        return a;
    }

    private JSONObject saveAddress(String me, JSONObject a, Map<String, String> p) {
        String name = need(p, "addressNickName");
        String phone = need(p, "addressPhone");
        String text = need(p, "addressAddress");
        if (!a.containsKey("userAddressId")) {
            a.put("userAddressId", String.valueOf(nextId++));
            a.put("addressStatus", myAddresses(me).isEmpty() ? "1" : "0");
            a.put("userId", Integer.parseInt(me));
            addresses.put(a.getString("userAddressId"), a);
        }
        a.put("addressNickName", name);
        a.put("addressPhone", phone);
        a.put("addressAddress", text);
        return a;
    }

    private Object deleteAddress(String me, Map<String, String> p) {
        JSONObject a = address(me, need(p, "userAddressId"));
        addresses.remove(a.getString("userAddressId"));
        List<JSONObject> left = myAddresses(me);
        if ("1".equals(a.getString("addressStatus")) && !left.isEmpty()) {
            left.get(0).put("addressStatus", "1");
        }
        return null;
    }

    private Object defaultAddress(String me, String id) {
        address(me, id);
        for (JSONObject a : myAddresses(me)) {
            a.put("addressStatus", id.equals(a.getString("userAddressId")) ? "1" : "0");
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject result(int code, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("resultCode", code);
        r.put("resultMsg", msg);
        r.put("data", data);
        return r;
    }

    private static JSONObject ok(Object data) {
        return result(1, "", data);
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(FAIL, "缺少参数 " + key);
        }
        return v.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** A non-negative amount as the app sends it, e.g. "12.5". */
    private static String money(String s) {
        try {
            if (Double.parseDouble(s.trim()) < 0) {
                throw new NumberFormatException(s);
            }
            return s.trim();
        } catch (NumberFormatException e) {
            throw new Fail(FAIL, "金额格式错误");
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JSONArray jsonArray(String s) {
        if (empty(s) || s.equals("{}") || s.equals("[{}]")) {
            return new JSONArray();
        }
        return JSON.parseArray(s);
    }

    private static List<String> idList(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String id : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                if (!id.isEmpty()) {
                    out.add(id);
                }
            }
        }
        return out;
    }

    private static int indexOfUser(List<JSONObject> list, String userId) {
        for (int i = 0; i < list.size(); i++) {
            if (userId.equals(list.get(i).getString("userId"))) {
                return i;
            }
        }
        return -1;
    }

    /** pageIndex (from 0) and pageSize of the list. */
    private static <T> List<T> page(List<T> list, Map<String, String> p, int defaultSize) {
        int index = empty(p.get("pageIndex")) ? 0 : Integer.parseInt(p.get("pageIndex").trim());
        int size = empty(p.get("pageSize")) ? defaultSize : Integer.parseInt(p.get("pageSize").trim());
        int from = Math.min(list.size(), index * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseQuery(String q, Map<String, String> out) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Text parts go to params; file parts to uploads ({fileName, contentType}) and bytes. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       List<String[]> uploads, List<byte[]> bytes) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String partType = "";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    partType = line.substring(13).trim().toLowerCase(Locale.ROOT);
                }
            }
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (fileName != null) {
                uploads.add(new String[]{fileName, partType});
                bytes.add(data);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
