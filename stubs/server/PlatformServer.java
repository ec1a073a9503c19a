// Stands in for the platform server (MTXPlatform-service) that the parent app talks to, and for the
// update-check and crash-report services. Data lives in memory, loaded at start from seed.json beside
// this file (property server.seed); verification codes are "sent" by printing them to stdout.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PlatformServer {
    static final String ROOT = "/MTXPlatform-service/";
    static final Gson G = new Gson();
    static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    static final long CODE_TTL = 10 * 60 * 1000L;

    static class Kds { long kdsId, schoolId; String kdsName, kdsPhone; }
    static class Clazz { long classId, kdsId; String className; }
    static class User {
        long userId, parentId, kdsId, activeTime, lastLoginTime;
        String loginName, nickName, userEmail, userPhone, userStatusCode, userTypeCode, headImgResourceUuid, activeIp,
                lastLoginIp, password;
    }
    static class Parent {
        long parentId, userId, schoolId, createdBy, creationDate, lastUpdatedBy, lastUpdateDate, recordVersionNumber;
        String parentName, parentGranderCode, parentBirthday, headImgResourceUuid, parentEmail, userWechat, recordStatusCode;
    }
    static class Child {
        long childId, classId, childBirthday, childStartStudyTime, createdBy, creationDate, lastUpdatedBy, lastUpdateDate,
                recordVersionNumber;
        String childName, childGender, headImgResourceUuid, recordStatusCode;
        List<Long> parentIds = new ArrayList<>();
    }
    static class Pic { String originPictureResourceUuid, thumbPictureResourceUuid; }
    /** The narrowest non-zero of childId, classId, kdsId, schoolId is the message's audience. */
    static class Message {
        long messageId, createdBy, lastUpdateDate, viewedCount, schoolId, kdsId, classId, childId;
        String messageType, messageTypeCode, messageTitle, messageContent;
        boolean isShowViewedCount;
        List<Pic> pictureList = new ArrayList<>();
        Map<String, String> fees = new HashMap<>();
    }
    static class Comment {
        long commentId, messageId, commentUserId, commentToWhoId, commentTime, replyCommentId;
        String commentContent;
    }
    static class Like { long likeId, messageId, likerId, likeTime; }
    static class Fav { long messageId, userId, time; }
    static class Notif {
        long notificationId, creationDate, sendToUserId, messageId;
        String notificationTypeCode, messageSimpleContent, messageSmallImageUUID, messageSenderName, content, creatorName,
                creatorHeadImageUUID, isRead = "N", recordStatusCode = "ACTIVE";
        transient long creatorId;
    }
    static class Album {
        long albumId, classId, kdsId, schoolId, childId, createdBy, creationDate, lastUpdatedBy, lastUpdateDate,
                recordVersionNumber;
        String albumName, albumTypeCode, coverPicUuid, recordStatusCode = "ACTIVE";
    }
    static class Photo {
        long albumPictureId, albumId, sequenceId, classId, kdsId, schoolId, createdBy, creationDate, lastUpdatedBy,
                lastUpdateDate, recordVersionNumber;
        String pictureUuid, thumbPictureUuid, recordStatusCode = "ACTIVE";
    }
    static class Recipe { long kdsId; String yearAndMonth; List<Map<String, String>> weekRecipeItems = new ArrayList<>(); }
    /** pattern: one letter per weekday, oldest first, ending today (N normal, S sick leave, A affair leave). */
    static class Attend {
        long childId;
        String pattern;
        Map<String, String> reasons = new HashMap<>();
        transient TreeMap<String, String> days = new TreeMap<>();
    }
    static class Feedback {
        long feedbackId, feedbackerId, schoolId, createdBy, creationDate, lastUpdatedBy, lastUpdateDate, recordVersionNumber;
        String feedbackCode = "SUGGESTION", feedbackDescription, recordStatusCode = "ACTIVE";
    }
    static class Code { String code; long expires; boolean used; }
    static class Res { byte[] bytes; String type; }
    static class Data {
        long schoolId;
        List<Kds> kds = new ArrayList<>();
        List<Clazz> classes = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Parent> parents = new ArrayList<>();
        List<Child> children = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
        List<Fav> favorites = new ArrayList<>();
        List<Notif> notifications = new ArrayList<>();
        List<Album> albums = new ArrayList<>();
        List<Photo> photos = new ArrayList<>();
        List<Recipe> recipes = new ArrayList<>();
        List<Attend> attendance = new ArrayList<>();
        List<Feedback> feedback = new ArrayList<>();
        Map<String, String> pages = new HashMap<>();
        Map<String, String> resources = new HashMap<>();
    }
    /** One call: its JSON body, the token's user, the selected child, and a token to hand out. */
    static class Req { JsonObject b; User u; Child c; String newToken; }

    private final HttpServer http;
    private final Data d;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, String> hashes = new HashMap<>();
    private final Map<String, Res> res = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<String> crashes = new ArrayList<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private long next = 10000;

    public PlatformServer(File seed, int port) throws IOException {
        d = G.fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), Data.class);
        File dir = seed.getAbsoluteFile().getParentFile();
        for (Map.Entry<String, String> e : d.resources.entrySet()) {
            store(e.getKey(), Files.readAllBytes(new File(dir, e.getValue()).toPath()));
        }
        for (User u : d.users) {
            if (u.password != null) hashes.put(u.userId, hash(u.userId, u.password));
            u.password = null;
        }
        for (Message m : d.messages) {
            if (m.messageTypeCode == null) m.messageTypeCode = m.messageType;
        }
        for (Photo p : d.photos) {
            Album a = album(p.albumId);
            p.albumPictureId = next++;
            p.sequenceId = p.albumPictureId;
            p.classId = a.classId;
            p.kdsId = a.kdsId;
            p.schoolId = a.schoolId;
            p.createdBy = a.createdBy;
            p.creationDate = p.lastUpdateDate = a.creationDate;
        }
        for (Message m : d.messages) {
            if (!"NOTICE".equals(m.messageType)) continue;
            for (User u : d.users) {
                if (kids(u).stream().anyMatch(c -> sees(m, c))) notify("NOTICE", m, u.userId, user(m.createdBy), m.messageTitle, m.lastUpdateDate);
            }
        }
        List<Comment> cs = d.comments;
        d.comments = new ArrayList<>();
        for (Comment c : cs) addComment(c, message(c.messageId), user(c.commentUserId));
        List<Like> ls = d.likes;
        d.likes = new ArrayList<>();
        for (Like l : ls) addLike(l, message(l.messageId), user(l.likerId));
        for (Attend a : d.attendance) {
            LocalDate day = LocalDate.now();
            for (int i = a.pattern.length() - 1; i >= 0; day = day.minusDays(1)) {
                if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
                char k = a.pattern.charAt(i--);
                a.days.put(day.toString(), k == 'S' ? "SICK_LEAVE" : k == 'A' ? "AFFAIR_LEAVE" : "NORMAL");
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the given port (0 picks a free one) with the seed at server.seed or stubs/server/seed.json. */
    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(new File(System.getProperty("server.seed", "stubs/server/seed.json")), port);
    }

    public static void main(String[] args) throws IOException {
        PlatformServer s = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8090")));
        System.out.println("Platform server at http://127.0.0.1:" + s.port() + ROOT);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last verification code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The feedback texts received so far. */
    public synchronized List<String> feedback() {
        return d.feedback.stream().map(f -> f.feedbackDescription).collect(Collectors.toList());
    }

    /** How many calls reached this service path (e.g. "rest/v1/sec/message/homemessage/parent") so far. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The bodies of the crash reports received so far. */
    public synchronized List<String> crashReports() {
        return new ArrayList<>(crashes);
    }

    /** While true, every call is answered 503, as by a server that is down. */
    public volatile boolean down;

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            if (down) {
                send(ex, 503, "text/plain", "service unavailable");
                return;
            }
            String origin = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/apps/latest/")) {
                JsonObject o = new JsonObject();
                o.addProperty("build", System.getProperty("server.build", "24"));
                o.addProperty("update_url", origin + "/apps/download/" + path.substring(13) + ".apk");
                send(ex, 200, "application/json;charset=utf-8", o.toString());
            } else if (path.equals("/fir/crash") && "POST".equals(ex.getRequestMethod())) {
                crashes.add(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                send(ex, 200, "application/json", "{\"status\":\"ok\"}");
            } else if (path.startsWith(ROOT)) {
                service(ex, path.substring(ROOT.length()).replaceAll("/+$", ""), body, origin + ROOT);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (JsonParseException e) {
            send(ex, 400, "text/plain", "bad JSON body");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void service(HttpExchange ex, String p, String raw, String base) throws IOException {
        hits.merge(p, 1, Integer::sum);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (p.startsWith("rest/v1/resource/") && !p.equals("rest/v1/resource/upload")) {
            Res r = res.get(p.substring(17));
            if (r == null) send(ex, 404, "text/plain", "no such resource");
            else send(ex, 200, r.type, r.bytes);
            return;
        }
        if (p.startsWith("rest/v1/page/")) {
            String page = d.pages.get(p.substring(13));
            if (page == null) send(ex, 404, "text/plain", "no such page");
            else send(ex, 200, "text/html;charset=utf-8", html(page.replace("{base}", base)));
            return;
        }
        if (p.equals("rest/v1/fee/page/view")) {
            Message m = message(num(q.get("messageId")));
            Child c = child(num(q.get("childId")));
            if (m == null || c == null || !"ORDER".equals(m.messageType) || !sees(m, c)) {
                send(ex, 404, "text/html;charset=utf-8", html("<p>账单不存在</p>"));
                return;
            }
            String fee = m.fees.get(String.valueOf(c.childId));
            send(ex, 200, "text/html;charset=utf-8", html("<h3>" + esc(m.messageTitle) + "</h3><p>" + esc(m.messageContent)
                    + "</p><p>幼儿：" + esc(c.childName) + "</p><p>" + (fee == null ? "暂无该幼儿的账单" : "应缴金额：￥" + esc(fee)) + "</p>"));
            return;
        }
        Req r = new Req();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Long uid = auth != null && auth.startsWith("Basic ") ? tokens.get(auth.substring(6).trim()) : null;
        r.u = uid == null ? null : user(uid);
        if (r.u == null && (p.contains("/sec/") || p.equals("rest/v1/resource/upload"))) {
            send(ex, 401, "text/plain", "unauthorized");
            return;
        }
        JsonObject env;
        if (p.equals("rest/v1/resource/upload")) {
            env = upload(ex, raw);
        } else {
            String text = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
            JsonElement b = text.isEmpty() ? null : JsonParser.parseString(text);
            r.b = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
            if (r.u != null) r.c = selected(r.u, num(r.b, "childId"));
            env = route(p, r);
        }
        if (env == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        if (r.newToken != null) ex.getResponseHeaders().set("Black-Content", r.newToken);
        send(ex, 200, "application/json;charset=utf-8", G.toJson(env).replace("{base}", base));
    }

    private JsonObject route(String p, Req r) {
        JsonObject b = r.b;
        User u = r.u;
        Child c = r.c;
        long now = System.currentTimeMillis();
        switch (p) {
            case "rest/v1/login/parent": return login(r);
            case "rest/v1/sec/message/homemessage/parent": {
                long size = num(b, "pageSize") > 0 ? num(b, "pageSize") : 20;
                long last = b.has("lastMessageId") ? num(b, "lastMessageId") : Long.MAX_VALUE;
                return ok(d.messages.stream().filter(m -> m.messageId < last && (sees(m, c) || m.createdBy == u.userId))
                        .sorted(Comparator.comparingLong((Message m) -> m.messageId).reversed()).limit(size)
                        .map(m -> msg(m, u, false)).collect(Collectors.toList()));
            }
            case "rest/v1/sec/message/messagedetail": {
                Message m = visible(num(b, "messageId"), u);
                if (m == null) return fail("消息不存在或已删除");
                m.viewedCount++;
                return ok(list(msg(m, u, true)));
            }
            case "rest/v1/sec/comment/create": {
                Message m = visible(num(b, "messageId"), u);
                String text = str(b, "commentContent");
                if (m == null) return fail("消息不存在或已删除");
                if (text == null || text.trim().isEmpty()) return fail("评论内容不能为空");
                Comment k = new Comment();
                k.messageId = m.messageId;
                k.commentUserId = u.userId;
                k.commentContent = text;
                k.commentTime = now;
                k.replyCommentId = num(b, "replyCommentId");
                return ok("评论成功", list(comment(addComment(k, m, u))));
            }
            case "rest/v1/sec/comment/delete": {
                long id = num(b, "commentId");
                if (!d.comments.removeIf(k -> k.commentId == id && k.commentUserId == u.userId)) return fail("只能删除自己的评论");
                return ok("删除成功", null);
            }
            case "rest/v1/sec/like/create": {
                Message m = visible(num(b, "messageId"), u);
                if (m == null) return fail("消息不存在或已删除");
                Like l = new Like();
                l.messageId = m.messageId;
                l.likerId = u.userId;
                l.likeTime = now;
                return ok(list(like(addLike(l, m, u))));
            }
            case "rest/v1/sec/like/cancel": {
                long id = num(b, "messageId");
                d.likes.removeIf(l -> l.messageId == id && l.likerId == u.userId);
                d.notifications.removeIf(n -> n.messageId == id && n.creatorId == u.userId && "LIKE".equals(n.notificationTypeCode) && "N".equals(n.isRead));
                return ok(null);
            }
            case "rest/v1/sec/favorite/create": {
                Message m = visible(num(b, "messageId"), u);
                if (m == null) return fail("消息不存在或已删除");
                if (d.favorites.stream().noneMatch(f -> f.messageId == m.messageId && f.userId == u.userId)) {
                    Fav f = new Fav();
                    f.messageId = m.messageId;
                    f.userId = u.userId;
                    f.time = now;
                    d.favorites.add(f);
                }
                return ok("收藏成功", null);
            }
            case "rest/v1/sec/favorite/cancel": {
                long id = num(b, "messageId");
                d.favorites.removeIf(f -> f.messageId == id && f.userId == u.userId);
                return ok("已取消收藏", null);
            }
            case "rest/v1/sec/favorite/userfavoritelist": {
                long size = num(b, "pageSize") > 0 ? num(b, "pageSize") : 20;
                long from = (Math.max(num(b, "pageNo"), 1) - 1) * size;
                return ok(d.favorites.stream().filter(f -> f.userId == u.userId)
                        .sorted(Comparator.comparingLong((Fav f) -> f.time).reversed()).skip(from).limit(size)
                        .map(f -> msg(message(f.messageId), u, false)).collect(Collectors.toList()));
            }
            case "rest/v1/sec/message/delete": {
                Message m = message(num(b, "messageId"));
                if (m == null) return fail("消息不存在或已删除");
                if (m.createdBy != u.userId) return fail("只能删除自己发布的消息");
                d.messages.remove(m);
                d.comments.removeIf(k -> k.messageId == m.messageId);
                d.likes.removeIf(l -> l.messageId == m.messageId);
                d.favorites.removeIf(f -> f.messageId == m.messageId);
                d.notifications.removeIf(n -> n.messageId == m.messageId);
                return ok("删除成功", null);
            }
            case "rest/v1/sec/message/notification/unread/flag": {
                long n = d.notifications.stream().filter(x -> x.sendToUserId == u.userId && "N".equals(x.isRead)).count();
                return env("SUCCESS", "操作成功", n > 0 ? "SUCCESS" : "NONE", String.valueOf(n));
            }
            case "rest/v1/sec/message/notification/notice":
            case "rest/v1/sec/message/notification/comment": {
                boolean comments = p.endsWith("comment");
                long since = num(b, "timestamp");
                List<Notif> list = d.notifications.stream().filter(n -> n.sendToUserId == u.userId && n.creationDate > since
                        && comments == "COMMENT".equals(n.notificationTypeCode) && (!comments || "N".equals(n.isRead)))
                        .sorted(Comparator.comparingLong((Notif n) -> n.creationDate).reversed()).collect(Collectors.toList());
                JsonObject out = ok(list.isEmpty() ? (comments ? "暂无评论" : "暂无通知") : "操作成功", list);
                if (!comments) list.forEach(n -> n.isRead = "Y");
                return out;
            }
            case "rest/v1/sec/message/notification/read": {
                long id = num(b, "notificationId");
                Notif n = d.notifications.stream().filter(x -> x.notificationId == id && x.sendToUserId == u.userId).findFirst().orElse(null);
                if (n == null) return fail("通知不存在");
                n.isRead = "Y";
                return ok(null);
            }
            case "rest/v1/sec/kds/contact": {
                Kds k = kds(clazz(c.classId).kdsId);
                JsonObject o = G.toJsonTree(k).getAsJsonObject();
                JsonArray staff = new JsonArray();
                for (User s : d.users) {
                    if (!"STAFF".equals(s.userTypeCode) || s.kdsId != k.kdsId) continue;
                    JsonObject x = new JsonObject();
                    x.addProperty("staffId", s.userId);
                    x.addProperty("staffName", s.nickName);
                    x.addProperty("staffPhone", s.userPhone);
                    staff.add(x);
                }
                o.add("staffContact", staff);
                return ok(list(o));
            }
            case "rest/v1/sec/album/class/list":
                return ok(d.albums.stream().filter(a -> a.childId == 0 && a.classId == c.classId).collect(Collectors.toList()));
            case "rest/v1/sec/album/class/detail": {
                Album a = album(num(b, "albumId"));
                if (a == null || a.childId != 0 || a.classId != c.classId) return fail("相册不存在");
                return ok(d.photos.stream().filter(x -> x.albumId == a.albumId).collect(Collectors.toList()));
            }
            case "rest/v1/sec/album/parent/baby/detail":
                return ok(d.photos.stream().filter(x -> album(x.albumId).childId == c.childId).collect(Collectors.toList()));
            case "rest/v1/sec/recipe/list":
                return ok(d.recipes.stream().filter(x -> x.kdsId == clazz(c.classId).kdsId).collect(Collectors.toList()));
            case "rest/v1/sec/daily/check/childinfo": {
                String month = YearMonth.of((int) num(b, "year"), 1).plusMonths(num(b, "month") - 1).toString();
                Attend a = d.attendance.stream().filter(x -> x.childId == c.childId).findFirst().orElse(new Attend());
                JsonArray days = new JsonArray(), reasons = new JsonArray();
                a.days.subMap(month, month + "~").forEach((day, code) -> {
                    JsonObject x = new JsonObject();
                    x.addProperty("day", Integer.parseInt(day.substring(8)));
                    x.addProperty("checkCode", code);
                    days.add(x);
                    if (code.equals("NORMAL")) return;
                    JsonObject y = new JsonObject();
                    y.addProperty("date", day);
                    y.addProperty("reason", a.reasons.getOrDefault(code, code));
                    reasons.add(y);
                });
                JsonObject o = new JsonObject();
                o.add("dailyCheckInfoList", days);
                o.add("exceptionReasonList", reasons);
                return ok(list(o));
            }
            case "rest/v1/sec/child/list":
                return ok(kids(u).stream().map(k -> child(k, u)).collect(Collectors.toList()));
            case "rest/v1/sec/child/update": {
                Child k = selected(u, num(b, "childId"));
                if (k == null || k.childId != num(b, "childId")) return fail("无权修改该孩子信息");
                if (b.has("childGender")) k.childGender = str(b, "childGender");
                if (b.has("childBirthday")) k.childBirthday = num(b, "childBirthday");
                if (b.has("headImgResourceUuid")) k.headImgResourceUuid = str(b, "headImgResourceUuid");
                k.lastUpdateDate = now;
                k.lastUpdatedBy = u.userId;
                k.recordVersionNumber++;
                return ok("修改成功", list(child(k, u)));
            }
            case "rest/v1/sec/user/feedback": {
                String text = str(b, "feedbackDescription");
                if (text == null || text.trim().isEmpty()) return fail("反馈内容不能为空");
                Feedback f = new Feedback();
                f.feedbackId = next++;
                f.feedbackerId = f.createdBy = f.lastUpdatedBy = u.userId;
                f.feedbackDescription = text;
                f.schoolId = d.schoolId;
                f.creationDate = f.lastUpdateDate = now;
                f.recordVersionNumber = 1;
                d.feedback.add(f);
                return ok("感谢您的反馈", list(f));
            }
            case "rest/v1/sec/user/password/update": {
                String pw = str(b, "password");
                if (pw == null || pw.length() < 6) return fail("密码不能少于6位");
                setPassword(u, pw);
                r.newToken = token(u);
                return ok("密码修改成功", null);
            }
            case "rest/v1/sec/parent/update": {
                Parent x = parent(u);
                for (String k : new String[] {"parentName", "parentGranderCode", "parentBirthday", "parentEmail", "userWechat", "headImgResourceUuid"}) {
                    if (!b.has(k)) continue;
                    String v = str(b, k);
                    switch (k) {
                        case "parentName": x.parentName = u.nickName = v; break;
                        case "parentGranderCode": x.parentGranderCode = v; break;
                        case "parentBirthday": x.parentBirthday = v; break;
                        case "parentEmail": x.parentEmail = u.userEmail = v; break;
                        case "userWechat": x.userWechat = v; break;
                        default: x.headImgResourceUuid = u.headImgResourceUuid = v;
                    }
                }
                x.lastUpdateDate = now;
                x.lastUpdatedBy = u.userId;
                x.recordVersionNumber++;
                return ok("修改成功", list(x));
            }
            case "rest/v1/verification/message/send/changephone": return sendCode(b, "changephone");
            case "rest/v1/verification/message/send/changepassword": return sendCode(b, "changepassword");
            case "rest/v1/verification/message/auth/validation":
                return check(b, "changepassword") == null ? fail("验证码错误或已过期") : ok("验证成功", valid(true));
            case "rest/v1/verification/message/auth/changephone": {
                String phone = str(b, "phoneNumber");
                if (u == null) return fail("请先登录");
                if (phoneUser(phone) != null) return fail("该手机号已被使用");
                Code k = check(b, "changephone");
                if (k == null) return fail("验证码错误或已过期");
                k.used = true;
                if (u.userPhone.equals(u.loginName)) u.loginName = phone;
                u.userPhone = phone;
                return ok("手机号修改成功", valid(true));
            }
            case "rest/v1/verification/message/auth/changepassword": {
                User x = phoneUser(str(b, "phoneNumber"));
                String pw = str(b, "password");
                Code k = check(b, "changepassword");
                if (x == null || k == null) return fail("验证码错误或已过期");
                if (pw == null || pw.length() < 6) return fail("密码不能少于6位");
                k.used = true;
                setPassword(x, pw);
                return ok("密码重置成功", valid(true));
            }
            default:
                if (p.equals("rest/v1/sec/parent") || p.startsWith("rest/v1/sec/parent/")) return ok(list(parent(u)));
                if (p.startsWith("rest/v1/sec/child/")) {
                    long id = num(p.substring(18));
                    Child k = selected(u, id);
                    return k == null || k.childId != id ? fail("无权查看该孩子信息") : ok(list(child(k, u)));
                }
                return null;
        }
    }

    private JsonObject login(Req r) {
        String name = str(r.b, "username"), pw = str(r.b, "password");
        User u = d.users.stream().filter(x -> x.parentId != 0 && name != null && (name.equals(x.userPhone) || name.equals(x.loginName)))
                .findFirst().orElse(null);
        if (u == null || pw == null || !hash(u.userId, pw).equals(hashes.get(u.userId))) return fail("用户名或密码错误");
        u.lastLoginTime = System.currentTimeMillis();
        u.lastLoginIp = "127.0.0.1";
        if (u.activeTime == 0) {
            u.activeTime = u.lastLoginTime;
            u.activeIp = u.lastLoginIp;
        }
        r.newToken = token(u);
        List<Child> kids = kids(u);
        long bodyUser = num(r.b, "userId");
        // One child, or another account's ids left in the app: send a child's ids. Else 0 keeps the app's choice.
        Child c = !kids.isEmpty() && (kids.size() == 1 || (bodyUser != 0 && bodyUser != u.userId)) ? kids.get(0) : null;
        JsonObject o = G.toJsonTree(u).getAsJsonObject();
        o.addProperty("childCount", kids.size());
        o.addProperty("childId", c == null ? 0 : c.childId);
        o.addProperty("classId", c == null ? 0 : c.classId);
        o.addProperty("kdsId", c == null ? 0 : clazz(c.classId).kdsId);
        o.addProperty("schoolId", c == null ? 0 : kds(clazz(c.classId).kdsId).schoolId);
        return ok("登录成功", list(o));
    }

    private JsonObject upload(HttpExchange ex, String raw) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return fail("没有上传文件");
        String boundary = "--" + type.substring(at + 9).replaceAll("[\";].*$", "").replace("\"", "");
        for (String part : raw.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = PART_NAME.matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find() || !part.substring(0, head).contains("filename=") || !part.endsWith("\r\n")) continue;
            store(m.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return ok("上传成功", m.group(1));
        }
        return fail("没有上传文件");
    }

    private JsonObject sendCode(JsonObject b, String purpose) {
        String phone = str(b, "phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        User owner = phoneUser(phone);
        if (purpose.equals("changephone") && owner != null) return fail("该手机号已被使用");
        if (purpose.equals("changepassword") && (owner == null || owner.parentId == 0)) return fail("该手机号未注册");
        Code k = new Code();
        k.code = String.format("%06d", rnd.nextInt(1000000));
        k.expires = System.currentTimeMillis() + CODE_TTL;
        codes.put(phone + "|" + purpose, k);
        lastCodes.put(phone, k.code);
        System.out.println("[SMS] to " + phone + ": 您的验证码是 " + k.code + "（" + purpose + "，10分钟内有效）");
        return ok("验证码已发送", null);
    }

    /** The unused, unexpired code of this purpose that matches the body, or null. */
    private Code check(JsonObject b, String purpose) {
        Code k = codes.get(str(b, "phoneNumber") + "|" + purpose);
        boolean good = k != null && !k.used && k.expires > System.currentTimeMillis() && k.code.equals(str(b, "verificationCode"));
        return good ? k : null;
    }

    private void setPassword(User u, String pw) {
        hashes.put(u.userId, hash(u.userId, pw));
        tokens.values().removeIf(id -> id == u.userId);
    }

    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.userId);
        return t;
    }

    private Comment addComment(Comment k, Message m, User u) {
        if (k.commentId == 0) k.commentId = next++;
        Comment reply = d.comments.stream().filter(x -> x.commentId == k.replyCommentId && x.messageId == m.messageId).findFirst().orElse(null);
        k.commentToWhoId = reply == null ? 0 : reply.commentUserId;
        d.comments.add(k);
        notify("COMMENT", m, reply == null ? m.createdBy : reply.commentUserId, u, k.commentContent, k.commentTime);
        return k;
    }

    private Like addLike(Like l, Message m, User u) {
        Like old = d.likes.stream().filter(x -> x.messageId == m.messageId && x.likerId == u.userId).findFirst().orElse(null);
        if (old != null) return old;
        l.likeId = next++;
        d.likes.add(l);
        notify("LIKE", m, m.createdBy, u, "赞了你的消息", l.likeTime);
        return l;
    }

    private void notify(String type, Message m, long to, User from, String content, long time) {
        if (to == from.userId || user(to) == null) return;
        Notif n = new Notif();
        n.notificationId = next++;
        n.notificationTypeCode = type;
        n.messageId = m.messageId;
        n.sendToUserId = to;
        n.creatorId = from.userId;
        n.creatorName = from.nickName;
        n.creatorHeadImageUUID = from.headImgResourceUuid;
        n.content = content;
        n.messageSenderName = user(m.createdBy).nickName;
        String text = m.messageTitle == null || m.messageTitle.isEmpty() ? m.messageContent : m.messageTitle;
        n.messageSimpleContent = text.length() > 30 ? text.substring(0, 30) + "…" : text;
        n.messageSmallImageUUID = m.pictureList.isEmpty() ? null : m.pictureList.get(0).thumbPictureResourceUuid;
        n.creationDate = time;
        d.notifications.add(n);
    }

    private JsonObject msg(Message m, User u, boolean full) {
        JsonObject o = G.toJsonTree(m).getAsJsonObject();
        o.remove("fees");
        Clazz cl = m.classId != 0 ? clazz(m.classId) : m.childId != 0 ? clazz(child(m.childId).classId) : null;
        Kds k = m.kdsId != 0 ? kds(m.kdsId) : cl != null ? kds(cl.kdsId) : null;
        User by = user(m.createdBy);
        o.addProperty("kdsName", k == null ? "" : k.kdsName);
        o.addProperty("className", cl == null ? "全园" : cl.className);
        o.addProperty("createdByName", by.nickName);
        o.addProperty("createdByResourceUuid", by.headImgResourceUuid);
        o.addProperty("commentCount", d.comments.stream().filter(x -> x.messageId == m.messageId).count());
        o.addProperty("likeCount", d.likes.stream().filter(x -> x.messageId == m.messageId).count());
        o.addProperty("isLike", d.likes.stream().anyMatch(x -> x.messageId == m.messageId && x.likerId == u.userId));
        o.addProperty("isFavorite", d.favorites.stream().anyMatch(x -> x.messageId == m.messageId && x.userId == u.userId));
        o.addProperty("isLocal", false);
        if (full) {
            o.add("commentList", G.toJsonTree(d.comments.stream().filter(x -> x.messageId == m.messageId)
                    .sorted(Comparator.comparingLong(x -> x.commentTime)).map(this::comment).collect(Collectors.toList())));
            o.add("likerList", G.toJsonTree(d.likes.stream().filter(x -> x.messageId == m.messageId).map(this::like).collect(Collectors.toList())));
        }
        return o;
    }

    private JsonObject comment(Comment k) {
        JsonObject o = G.toJsonTree(k).getAsJsonObject();
        User a = user(k.commentUserId), to = user(k.commentToWhoId);
        o.addProperty("commentUserName", a.nickName);
        o.addProperty("commmentUserResourceUuid", a.headImgResourceUuid);
        if (to != null) {
            o.addProperty("commentToWhoName", to.nickName);
            o.addProperty("commentToWhoResourceUuid", to.headImgResourceUuid);
        }
        return o;
    }

    private JsonObject like(Like l) {
        JsonObject o = G.toJsonTree(l).getAsJsonObject();
        User a = user(l.likerId);
        o.addProperty("userId", l.likerId);
        o.addProperty("likerName", a.nickName);
        o.addProperty("likerResourceUUid", a.headImgResourceUuid);
        o.addProperty("lastUpdateDate", l.likeTime);
        return o;
    }

    private JsonObject child(Child c, User u) {
        JsonObject o = G.toJsonTree(c).getAsJsonObject();
        o.remove("parentIds");
        Clazz cl = clazz(c.classId);
        Kds k = kds(cl.kdsId);
        o.addProperty("className", cl.className);
        o.addProperty("kdsId", k.kdsId);
        o.addProperty("kdsName", k.kdsName);
        o.addProperty("schoolId", k.schoolId);
        o.addProperty("parentPhone", u.userPhone);
        return o;
    }

    private boolean sees(Message m, Child c) {
        Clazz cl = clazz(c.classId);
        if (m.childId != 0) return m.childId == c.childId;
        if (m.classId != 0) return m.classId == c.classId;
        if (m.kdsId != 0) return m.kdsId == cl.kdsId;
        return m.schoolId == kds(cl.kdsId).schoolId;
    }

    private Message visible(long id, User u) {
        Message m = message(id);
        return m != null && (m.createdBy == u.userId || kids(u).stream().anyMatch(c -> sees(m, c))) ? m : null;
    }

    /** The parent's child with this id, else the parent's first child. */
    private Child selected(User u, long childId) {
        List<Child> kids = kids(u);
        return kids.stream().filter(c -> c.childId == childId).findFirst().orElse(kids.isEmpty() ? null : kids.get(0));
    }

    private List<Child> kids(User u) {
        return d.children.stream().filter(c -> u.parentId != 0 && c.parentIds.contains(u.parentId)).collect(Collectors.toList());
    }

    private Parent parent(User u) {
        return d.parents.stream().filter(x -> x.parentId == u.parentId).findFirst().orElse(null);
    }

    private User phoneUser(String phone) {
        return d.users.stream().filter(x -> x.userPhone.equals(phone)).findFirst().orElse(null);
    }

    private User user(long id) {
        return d.users.stream().filter(x -> x.userId == id).findFirst().orElse(null);
    }

    private Child child(long id) {
        return d.children.stream().filter(x -> x.childId == id).findFirst().orElse(null);
    }

    private Clazz clazz(long id) {
        return d.classes.stream().filter(x -> x.classId == id).findFirst().orElse(null);
    }

    private Kds kds(long id) {
        return d.kds.stream().filter(x -> x.kdsId == id).findFirst().orElse(null);
    }

    private Album album(long id) {
        return d.albums.stream().filter(x -> x.albumId == id).findFirst().orElse(null);
    }

    private Message message(long id) {
        return d.messages.stream().filter(x -> x.messageId == id).findFirst().orElse(null);
    }

    private void store(String uuid, byte[] bytes) {
        Res r = new Res();
        r.bytes = bytes;
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        r.type = png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream";
        res.put(uuid, r);
    }

    static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    static List<Object> valid(boolean result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return list(o);
    }

    static JsonObject env(String code, String usrMsg, String devMsg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("usrMsg", usrMsg);
        o.addProperty("devMsg", devMsg);
        o.add("data", G.toJsonTree(data));
        return o;
    }

    static JsonObject ok(String usrMsg, Object data) {
        return env("SUCCESS", usrMsg, "SUCCESS", data);
    }

    static JsonObject ok(Object data) {
        return ok("操作成功", data);
    }

    static JsonObject fail(String usrMsg) {
        return env("FAIL", usrMsg, "FAIL", null);
    }

    static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long num(JsonObject b, String k) {
        return num(str(b, k));
    }

    static long num(String s) {
        try {
            return new BigDecimal(s.trim()).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String hash(long userId, String password) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((userId + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : h) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'></head><body>"
                + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
