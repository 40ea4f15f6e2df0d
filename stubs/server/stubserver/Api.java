/*
 * Serves the merchant API from in-memory Store data. The constructor fills a route table. call
 * strips leading slashes and the merchant/ prefix, splits the path into segments and takes the
 * first route whose method and segment count match, where {} matches any segment. Routes flagged
 * for a session first resolve the merchant from the key query parameter and the optional mid
 * parameter. Handlers run while holding the Store's monitor, so the sessions, codes, upload tokens
 * and per-merchant lists they read and change are touched by one call at a time. A handler's Reply
 * is sent as it is; any other result, a Fail or another runtime exception is wrapped in the JSON
 * envelope and logged.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.Store.Merchant;

/**
 * The merchant API as the app's Retrofit interfaces call it, one handler per endpoint, over the
 * {@link Store}. Paths are served under /merchant/ (the base path of the app's "someone"
 * environment) and also under /. Every answer is HTTP 200 with {code, message, result}: 0 ok,
 * -1 missing or wrong session key, -1000 a message for the user.
 */
final class Api {

    static final Gson GSON = new Gson();
    private static final List<String> PLANS = Arrays.asList("None", "Cancel", "Appointment", "Reservation",
            "Rest", "Activity", "OtherJob");
    private static final String[] PHOTO_STEPS = {"已预约", "待拍摄", "待初修", "待精修设计", "已完成"};
    private static final int PAGE = 10;

    /** A finished HTTP body. */
    static final class Reply {
        final String type;
        final byte[] bytes;

        Reply(String type, String text) {
            this.type = type;
            this.bytes = text.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** Ends a handler with a non-zero code. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object result;

        Fail(int code, String message, Object result) {
            super(message);
            this.code = code;
            this.result = result;
        }
    }

    /** One request: path segments, query parameters, body, and the signed-in merchant. */
    static final class Req {
        final String[] seg;
        final Map<String, String> query;
        final byte[] body;
        Merchant m;

        Req(String[] seg, Map<String, String> query, byte[] body) {
            this.seg = seg;
            this.query = query;
            this.body = body;
        }

        String q(String name) {
            return query.get(name);
        }

        int qi(String name, int otherwise) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        int id(int segment) {
            try {
                return Integer.parseInt(seg[segment]);
            } catch (NumberFormatException e) {
                throw fail("编号错误：" + seg[segment]);
            }
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean session;
        final Handler handler;

        Route(String method, String path, boolean session, Handler handler) {
            this.method = method;
            this.pattern = path.split("/");
            this.session = session;
            this.handler = handler;
        }

        boolean matches(String method, String[] seg) {
            if (!this.method.equals(method) || seg.length != pattern.length) {
                return false;
            }
            for (int i = 0; i < seg.length; i++) {
                if (!pattern[i].equals("{}") && !pattern[i].equals(seg[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final Store s;
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();

    Api(Store store) {
        s = store;
        account();
        comments();
        hotel();
        mall();
        shelves("mallService", "services");
        shelves("mallWork", "works");
        messages();
        schedule();
    }

    /** Answers one API request (path with or without the /merchant/ prefix). */
    Reply call(String method, String path, String rawQuery, byte[] body) {
        String p = (path == null ? "" : path).replaceFirst("^/+", "").replaceFirst("^merchant/", "");
        String[] seg = p.isEmpty() ? new String[0] : p.split("/");
        JsonObject envelope = new JsonObject();
        synchronized (s) {
            try {
                Route route = routes.stream().filter(x -> x.matches(method, seg)).findFirst()
                        .orElseThrow(() -> fail("no such endpoint: " + method + " /merchant/" + p));
                Req r = new Req(seg, query(rawQuery), body);
                if (route.session) {
                    r.m = session(r);
                }
                Object result = route.handler.handle(r);
                if (result instanceof Reply) {
                    return (Reply) result;
                }
                envelope.addProperty("code", 0);
                envelope.addProperty("message", "ok");
                envelope.add("result", GSON.toJsonTree(result));
            } catch (Fail f) {
                envelope.addProperty("code", f.code);
                envelope.addProperty("message", f.getMessage());
                envelope.add("result", GSON.toJsonTree(f.result));
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.addProperty("code", -1000);
                envelope.addProperty("message", "服务异常：" + e);
            }
        }
        System.out.println(method + " /" + p + (rawQuery == null ? "" : "?" + rawQuery)
                + " -> " + envelope.get("code").getAsInt());
        return new Reply("application/json; charset=utf-8", GSON.toJson(envelope));
    }

    // ---- account (AccountApi) ----------------------------------------------------------------

    private void account() {
        route("POST", "loginByPassword", false, r -> {
            Merchant m = s.byPhone(r.q("mobile"));
            if (m == null || !m.password.equals(r.q("password"))) {
                throw fail("账号或密码错误");
            }
            return signIn(m);
        });
        route("POST", "logout", false, r -> {
            Integer mid = r.q("key") == null ? null : s.sessions.get(r.q("key"));
            if (mid != null && (r.q("mid") == null || String.valueOf(mid).equals(r.q("mid")))) {
                s.sessions.remove(r.q("key"));
            }
            return true;
        });
        route("POST", "autoLogin", false, r -> {
            Merchant m = session(r);
            return user(m, r.q("key"));
        });
        route("GET", "merchant/existence", false, r -> s.byPhone(r.q("mobile")) != null);
        route("POST", "verificationCode/{}", false, r -> {
            if (s.byPhone(r.seg[1]) == null) {
                throw fail("该手机号尚未注册");
            }
            return issueCode(r.seg[1]);
        });
        route("GET", "verificationCode", false, r -> {
            if ("Register".equals(r.q("verificationType")) && s.byPhone(r.q("mobile")) != null) {
                throw fail("该手机号已注册");
            }
            return issueCode(r.q("mobile"));
        });
        route("POST", "merchant/register", false, r -> {
            JsonObject body = r.json();
            String mobile = Store.str(body, "mobile");
            String password = Store.str(body, "password");
            checkCode(mobile, Store.str(body, "code"));
            if (s.byPhone(mobile) != null) {
                throw fail("该手机号已注册");
            }
            checkPassword(password, null);
            JsonObject user = new JsonObject();
            user.addProperty("id", s.newId());
            user.addProperty("phone", mobile);
            user.addProperty("name", "商户" + mobile.substring(mobile.length() - 4));
            user.addProperty("avatar", "http://" + s.imageHost + "/avatar-new.png");
            user.addProperty("type", "weddingHuman");
            user.addProperty("status", "Registered");
            user.addProperty("approvalStatus", "Registered");
            user.addProperty("newMerchant", true);
            user.add("categoryList", new JsonArray());
            user.add("categoryArray", new JsonArray());
            Merchant m = new Merchant(user);
            m.password = password;
            s.merchants.add(m);
            s.codes.remove(mobile);
            return signIn(m);
        });
        route("POST", "resetPwd", false, r -> {
            Merchant m = s.byPhone(r.q("mobile"));
            if (m == null) {
                throw fail("该手机号尚未注册");
            }
            checkCode(r.q("mobile"), r.q("verificationCode"));
            checkPassword(r.q("password"), null);
            m.password = r.q("password");
            s.codes.remove(r.q("mobile"));
            return true;
        });
        route("POST", "modifyPwd", true, r -> {
            if (r.q("mobile") != null && !r.q("mobile").equals(r.m.phone())) {
                throw new Fail(-1000, "手机号与当前账号不符", false);
            }
            if (!r.m.password.equals(r.q("oldPwd"))) {
                throw new Fail(-1000, "原密码错误", false);
            }
            checkPassword(r.q("newPwd"), false);
            r.m.password = r.q("newPwd");
            return true;
        });
        route("GET", "image/defaultCover", false, r -> s.defaultCovers);
        route("GET", "image/token", true, r -> {
            String category = r.q("category") == null || r.q("category").isEmpty() ? "image" : r.q("category");
            String key = category + "/" + r.m.id() + "-" + UUID.randomUUID().toString().replace("-", "");
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "stand-in:" + key);
            policy.addProperty("deadline", deadline);
            Base64.Encoder b64 = Base64.getUrlEncoder();
            String token = "standin:" + b64.encodeToString(sha1(key.getBytes(StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8)) + ":" + b64.encodeToString(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
            JsonObject issued = new JsonObject();
            issued.addProperty("key", key);
            issued.addProperty("deadline", deadline);
            s.uploadTokens.put(token, issued);
            Map<String, String> map = new LinkedHashMap<>();
            for (String name : new String[]{"fileName", "filename", "key"}) {
                map.put(name, key);
            }
            map.put("token", token);
            map.put("uploadToken", token);
            map.put("url", "http://" + s.imageHost + "/" + key);
            return map;
        });
        route("GET", "merchant/validity", true, r -> {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("valid", "Approved".equals(Store.str(r.m.user, "status")));
            map.put("expireTime", s.start + 365L * 86_400_000L);
            return map;
        });
        route("GET", "merchant/listMerchantType", false, r -> s.categories);
        route("GET", "merchant", true, r -> user(r.m, r.q("key")));
        route("PATCH", "merchant/update", true, r -> {
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                if (!Arrays.asList("id", "token", "key", "type", "phone", "mobile", "status", "newMerchant").contains(e.getKey())) {
                    r.m.user.add(e.getKey(), e.getValue());
                }
            }
            if (Store.str(r.m.user, "coverFileName") != null) {
                r.m.user.addProperty("coverFileUrl", "http://" + s.imageHost + "/" + Store.str(r.m.user, "coverFileName"));
            }
            if (r.m.user.has("categoryArray")) {
                JsonArray chosen = new JsonArray();
                for (JsonElement c : s.categories) {
                    if (r.m.user.getAsJsonArray("categoryArray").contains(c.getAsJsonObject().get("sub_category"))) {
                        chosen.add(c);
                    }
                }
                r.m.user.add("categoryList", chosen);
            }
            r.m.user.addProperty("status", "PendingApproval");
            r.m.user.addProperty("approvalStatus", "PendingApproval");
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("status", "PendingApproval");
            return map;
        });
        route("GET", "followOrder/{}/preparation", false, r -> new Reply("text/html; charset=utf-8", page("拍摄准备 " + r.seg[1])));
        route("GET", "hdd/loginFromMerchant", true, r -> new Reply("text/html; charset=utf-8", page("婚多多 " + r.m.id())));
        route("GET", "hotelOrder/confirmation", false, r -> new Reply("text/html; charset=utf-8",
                page("确认单 " + (r.q("orderId") == null ? "" : r.q("orderId")))));
    }

    private JsonObject signIn(Merchant m) {
        String key = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(key, m.id());
        return user(m, key);
    }

    private JsonObject user(Merchant m, String key) {
        JsonObject user = copy(m.user);
        user.addProperty("token", key);
        user.addProperty("key", key);
        user.addProperty("mobile", m.phone());
        return user;
    }

    private boolean issueCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.codes.put(phone, code);
        System.out.println("code for " + phone + ": " + code);
        return true;
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(s.codes.get(phone))) {
            throw fail("验证码错误");
        }
    }

    private static void checkPassword(String password, Object result) {
        if (password == null || password.length() < 6 || password.length() > 12) {
            throw new Fail(-1000, "密码长度应为6-12位", result);
        }
    }

    /** The merchant whose session key came with the request; code -1 otherwise. */
    private Merchant session(Req r) {
        Integer mid = r.q("key") == null ? null : s.sessions.get(r.q("key"));
        Merchant m = mid == null ? null : s.merchant(mid);
        if (m == null || (r.q("mid") != null && !r.q("mid").equals(String.valueOf(mid)))) {
            throw new Fail(-1, "登录已过期，请重新登录", null);
        }
        return m;
    }

    // ---- photo-team comments (CommentApi, PhotoCommentApi) -------------------------------------

    private void comments() {
        route("GET", "photoTeamComment/{}/unRead", true, r ->
                (int) ownComments(r).stream().filter(c -> c.get("createTime").getAsLong() > r.m.commentsSeen).count());
        route("GET", "photoTeamComment/{}/overview", true, r -> {
            List<JsonObject> all = ownComments(r);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("commentCount", all.size());
            map.put("totalGrade", average(all, "totalGrade"));
            map.put("photoRate", average(all, "photoGrade"));
            map.put("modelRate", average(all, "modelGrade"));
            map.put("serviceRate", average(all, "serviceGrade"));
            return map;
        });
        route("GET", "photoTeamComment/{}/list", true, r -> {
            int page = r.qi("page", 1);
            if (page <= 1) {
                r.m.commentsSeen = Store.stamp();
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page(newestFirst(ownComments(r)), page, r.qi("rows", PAGE), 1)) {
                JsonObject copy = copy(c);
                JsonObject order = c.has("orderId") ? r.m.find("photoOrders", c.get("orderId").getAsInt()) : null;
                copy.add("photoFollowOrder", order);
                out.add(copy);
            }
            return out;
        });
    }

    private List<JsonObject> ownComments(Req r) {
        if (!r.seg[1].equals(String.valueOf(r.m.id()))) {
            throw new Fail(-1, "登录已过期，请重新登录", null);
        }
        return r.m.list("comments");
    }

    private static String average(List<JsonObject> items, String field) {
        double sum = 0;
        for (JsonObject o : items) {
            sum += o.has(field) ? o.get(field).getAsDouble() : 0;
        }
        return String.format(Locale.US, "%.1f", items.isEmpty() ? 0 : sum / items.size());
    }

    // ---- hotel (HotelApi) ----------------------------------------------------------------------

    private void hotel() {
        route("GET", "hotelOrder/list", true, r -> s.newerThan(r.m.list("hotelOrders"), "updateTime", r.q("lastReceiveTime")));
        route("PATCH", "hotelOrder/{}/followUp", true, r -> {
            JsonObject order = find(r.m, "hotelOrders", r.id(1));
            if ("Pending".equals(Store.str(order, "progress"))) {
                order.addProperty("progress", "InProgress");
            }
            order.addProperty("updateTime", Store.stamp());
            return null;
        });
        route("PATCH", "hotelOrder/{}/important", true, r -> {
            JsonObject order = find(r.m, "hotelOrders", r.id(1));
            order.addProperty("importantCustomer", Boolean.parseBoolean(r.q("importantCustomer")));
            order.addProperty("updateTime", Store.stamp());
            return null;
        });
        route("PATCH", "hotelOrder/{}/visitStore", true, r -> {
            JsonObject order = find(r.m, "hotelOrders", r.id(1));
            order.addProperty("visitStore", true);
            order.addProperty("updateTime", Store.stamp());
            return null;
        });
        route("GET", "hotelOrder/{}/isFollowUp", true, r -> {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("isFollowUp", !"Pending".equals(Store.str(find(r.m, "hotelOrders", r.id(1)), "progress")));
            return map;
        });
        route("GET", "hotel/comment/unReadCount", true, r ->
                s.newerThan(hotelComments(r.qi("hotelId", 0)), "createTime", r.q("lastReceiveTime")).size());
        route("GET", "hotel/comment/list", true, r ->
                page(newestFirst(hotelComments(r.qi("hotelId", 0))), r.qi("page", 1), PAGE, 1));
        route("GET", "hotel/{}", true, r -> {
            JsonObject hotel = s.hotels.get(r.id(1));
            if (hotel == null) {
                throw fail("酒店不存在");
            }
            JsonObject copy = copy(hotel);
            copy.addProperty("commentCount", hotelComments(r.id(1)).size());
            return copy;
        });
    }

    private List<JsonObject> hotelComments(int hotelId) {
        return s.hotelComments.getOrDefault(hotelId, Collections.emptyList());
    }

    // ---- mall orders and store gift (MallOrderApi, MallStoreGiftApi) ----------------------------

    private void mall() {
        route("GET", "mall/order/list", true, r -> s.newerThan(r.m.list("mallOrders"), "updateTime", r.q("updateTime")));
        route("PATCH", "mall/order/{}/followUp", true, r -> {
            JsonObject order = find(r.m, "mallOrders", r.id(2));
            order.addProperty("status", "FollowUp");
            order.addProperty("updateTime", Store.stamp());
            return order;
        });
        route("GET", "mall/storeGift", true, r -> r.m.storeGift);
        route("POST", "mall/storeGift", true, r -> {
            JsonObject body = r.json();
            if (Store.str(body, "storeGift") == null || Store.str(body, "storeGift").trim().isEmpty()) {
                throw fail("请填写礼品内容");
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("id", r.m.storeGift.has("id") ? r.m.storeGift.get("id").getAsInt() : s.newId());
            gift.addProperty("storeGift", Store.str(body, "storeGift"));
            gift.addProperty("description", Store.str(body, "description"));
            gift.addProperty("createTime", Store.stamp());
            r.m.storeGift = gift;
            return gift;
        });
    }

    // ---- mall services and works (MallServiceApi, MallWorkApi) -----------------------------------

    /**
     * list, takeUp, takeDown, delete and swap for services or works. Status is TakenUp, TakenDown
     * or (services) PendingApproval/Reject, shown in the Approving tab. "sort" orders the lists.
     */
    private void shelves(String path, String list) {
        boolean works = list.equals("works");
        route("GET", path + "/list", true, r -> {
            String type = r.q("type");
            int page = r.qi("page", 0);
            if (page < 1 || "TakeUp".equals(type) || "TakeDown".equals(type)) {
                return new ArrayList<>();   // the app's sync producers (page 0, TakeUp/TakeDown) can't store rows
            }
            List<JsonObject> matching = r.m.list(list).stream()
                    .filter(o -> Store.str(o, "category").equals(r.q("category")))
                    .filter(o -> "Approving".equals(type)
                            ? Arrays.asList("PendingApproval", "Reject").contains(Store.str(o, "status"))
                            : Store.str(o, "status").equals(type))
                    .sorted(Comparator.comparingInt(o -> o.get("sort").getAsInt()))
                    .collect(Collectors.toList());
            return page(matching, page, PAGE, 1);
        });
        route("PATCH", path + "/{}/takeUp", true, r -> {
            JsonObject item = find(r.m, list, r.id(1));
            if (!"TakenDown".equals(Store.str(item, "status"))) {
                throw fail("只有已下架的" + (works ? "作品" : "套餐") + "可以上架");
            }
            int last = r.m.list(list).stream().mapToInt(o -> o.get("sort").getAsInt()).max().orElse(0);
            item.addProperty("status", "TakenUp");
            item.addProperty("sort", last + 1);
            if (works) {
                item.addProperty("takeUpTime", Store.stamp());
            }
            return null;
        });
        route("PATCH", path + "/{}/takeDown", true, r -> {
            JsonObject item = find(r.m, list, r.id(1));
            if (!"TakenUp".equals(Store.str(item, "status"))) {
                throw fail("只有已上架的" + (works ? "作品" : "套餐") + "可以下架");
            }
            item.addProperty("status", "TakenDown");
            if (works) {
                item.addProperty("takeDownTime", Store.stamp());
            }
            return null;
        });
        route("DELETE", path + "/{}", true, r -> {
            JsonObject item = find(r.m, list, r.id(1));
            if ("PendingApproval".equals(Store.str(item, "status"))) {
                throw fail("审核中的套餐不能删除");
            }
            r.m.list(list).remove(item);
            return null;
        });
        route("PATCH", path + "/swap", true, r -> {
            JsonObject body = r.json();
            JsonObject a = find(r.m, list, body.has("preId") ? body.get("preId").getAsInt() : 0);
            JsonObject b = find(r.m, list, body.has("afterId") ? body.get("afterId").getAsInt() : 0);
            JsonElement sort = a.get("sort");
            a.add("sort", b.get("sort"));
            b.add("sort", sort);
            return null;
        });
    }

    // ---- messages (MessageApi and the message calls of HotelApi) ---------------------------------

    private void messages() {
        route("GET", "planSchedule/message", true, r -> {
            List<JsonObject> channel = r.m.list("messages").stream()
                    .filter(o -> String.valueOf(r.q("messageType")).equals(o.has("channel") ? Store.str(o, "channel") : Store.str(o, "type")))
                    .collect(Collectors.toList());
            return s.newerThan(channel, "createTime", r.q("lastReceiveDate"));
        });
        route("POST", "planSchedule/readMulti", true, r -> {
            JsonObject body = r.json();
            for (JsonElement id : body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray()) {
                JsonObject message = r.m.find("messages", id.getAsInt());
                if (message != null) {
                    markRead(message);
                }
            }
            return null;
        });
        route("PATCH", "planSchedule/{}/read", true, r -> {
            markRead(find(r.m, "messages", r.id(1)));
            return null;
        });
    }

    private static void markRead(JsonObject message) {
        if (!message.has("read") || !message.get("read").getAsBoolean()) {
            message.addProperty("read", true);
            message.addProperty("readTime", Store.stamp());
        }
    }

    // ---- photo orders and schedule (PhotoOrderApi, OrderApi, ScheduleApi) -------------------------

    private void schedule() {
        route("GET", "planSchedule/order", true, r -> s.newerThan(r.m.list("photoOrders"), "updateTime", r.q("lastReceiveDate")));
        route("GET", "planSchedule/progress", true, r -> {
            JsonObject order = find(r.m, "photoOrders", r.qi("id", 0));
            int current = Arrays.asList(PHOTO_STEPS).indexOf(Store.str(order, "progress"));
            List<Map<String, String>> items = new ArrayList<>();
            for (int i = 0; i < PHOTO_STEPS.length; i++) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("icon", "http://" + s.imageHost + "/progress-" + i + ".png");
                item.put("text", PHOTO_STEPS[i]);
                item.put("status", current < 0 || i < current ? "past" : i == current ? "current" : "future");
                items.add(item);
            }
            return items;
        });
        route("GET", "planSchedule/{}/demandSurveyH5Url", true, r -> {
            String url = Store.str(find(r.m, "photoOrders", r.id(1)), "demandSurveyH5Url");
            return url == null ? "" : url;
        });
        route("GET", "planSchedule", true, r -> s.newerThan(r.m.list("schedules"), "updateTime", r.q("lastModifyDate")));
        route("POST", "planSchedule", true, r -> {
            Long date = s.parseDate(r.q("scheduleDate"));
            if (date == null) {
                throw fail("日期格式错误");
            }
            String plan = plan(r.q("plan"));
            long day = s.dayStart(date);
            JsonObject schedule = r.m.list("schedules").stream()
                    .filter(o -> s.dayStart(o.get("scheduleDate").getAsLong()) == day).findFirst().orElse(null);
            if (schedule != null && Arrays.asList("Appointment", "Reservation").contains(Store.str(schedule, "plan"))) {
                throw fail("当天已有预约");
            }
            if (schedule == null) {
                schedule = new JsonObject();
                schedule.addProperty("id", s.newId());
                schedule.addProperty("followOrderId", 0);
                schedule.addProperty("scheduleDate", day);
                schedule.addProperty("createTime", Store.stamp());
                r.m.list("schedules").add(schedule);
            }
            schedule.addProperty("plan", plan);
            schedule.addProperty("remark", r.q("remark") == null ? "" : r.q("remark"));
            schedule.addProperty("updateTime", Store.stamp());
            scheduleMessage(r.m, schedule);
            return schedule;
        });
        route("PATCH", "planSchedule/{}", true, r -> {
            JsonObject schedule = find(r.m, "schedules", r.id(1));
            if (r.q("plan") != null) {
                schedule.addProperty("plan", plan(r.q("plan")));
            }
            if (r.q("remark") != null) {
                schedule.addProperty("remark", r.q("remark"));
            }
            schedule.addProperty("updateTime", Store.stamp());
            scheduleMessage(r.m, schedule);
            return null;
        });
    }

    private static String plan(String plan) {
        if (!PLANS.contains(plan)) {
            throw fail("未知的日程类型：" + plan);
        }
        return plan;
    }

    /** A "schedule" message telling what happened to the day, as the real backend sends. */
    private void scheduleMessage(Merchant m, JsonObject schedule) {
        String plan = Store.str(schedule, "plan");
        Map<String, String> operations = new HashMap<>();
        operations.put("Appointment", "Appoint");
        operations.put("Reservation", "Reserve");
        operations.put("Rest", "Rest");
        operations.put("Activity", "Activity");
        operations.put("Cancel", "Cancel");
        operations.put("OtherJob", "OtherJob");
        if (operations.containsKey(plan)) {
            JsonObject content = new JsonObject();
            content.addProperty("planScheduleId", schedule.get("id").getAsInt());
            content.addProperty("remark", Store.str(schedule, "remark"));
            content.addProperty("operation", operations.get(plan));
            JsonObject message = new JsonObject();
            message.addProperty("id", s.newId());
            message.addProperty("type", "schedule");
            message.addProperty("title", "档期变更");
            message.addProperty("description", "档期已更新");
            message.addProperty("read", false);
            message.addProperty("createTime", Store.stamp());
            message.add("content", content);
            m.list("messages").add(message);
        }
    }

    // ---- shared helpers --------------------------------------------------------------------------

    private void route(String method, String path, boolean session, Handler handler) {
        routes.add(new Route(method, path, session, handler));
    }

    static Fail fail(String message) {
        return new Fail(-1000, message, null);
    }

    private static JsonObject find(Merchant m, String list, int id) {
        JsonObject o = m.find(list, id);
        if (o == null) {
            throw fail("记录不存在：" + id);
        }
        return o;
    }

    /** Page `page` (pages counted from `first`) of `size` items; [] past the end. */
    private static <T> List<T> page(List<T> items, int page, int size, int first) {
        int from = (page - first) * Math.max(size, 1);
        return from < 0 || from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return sorted;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                    // skip a malformed pair
                }
            }
        }
        return q;
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small web page for the screens that open a URL in a WebView. */
    static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>stand-in page</p></body></html>";
    }

    /** A deep copy (Gson 2.7 has no public deepCopy). */
    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }
}
