package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * In-memory state of the stand-in backend, seeded from a JSON file. Rows are Gson JsonObjects
 * shaped like the app's models. Times are epoch milliseconds in whole seconds. In the seed a time
 * may be written relative to the server start: "@day+3" (local midnight three days from today),
 * "@day-2 14:30", "@ago 5h" (s, m, h, d) or "@in 2d".
 */
final class Store {

    /** The per-merchant lists a seed merchant may hold; every other key is a UserModel field. */
    static final String[] LISTS = {"schedules", "photoOrders", "mallOrders", "hotelOrders", "messages",
            "comments", "services", "works"};

    static final class Merchant {
        final JsonObject user;
        String password;
        long commentsSeen;
        JsonObject storeGift = new JsonObject();
        final Map<String, List<JsonObject>> lists = new HashMap<>();

        Merchant(JsonObject user) {
            this.user = user;
        }

        int id() {
            return user.get("id").getAsInt();
        }

        String phone() {
            return str(user, "phone");
        }

        List<JsonObject> list(String name) {
            return lists.computeIfAbsent(name, k -> new ArrayList<>());
        }

        /** The row of the list with that id (hotel orders are keyed by orderId), or null. */
        JsonObject find(String list, int id) {
            String key = list.equals("hotelOrders") ? "orderId" : "id";
            for (JsonObject o : list(list)) {
                if (o.has(key) && o.get(key).getAsInt() == id) {
                    return o;
                }
            }
            return null;
        }
    }

    final TimeZone zone;
    final long start = System.currentTimeMillis() / 1000 * 1000;
    final List<Merchant> merchants = new ArrayList<>();
    final Map<Integer, JsonObject> hotels = new LinkedHashMap<>();
    final Map<Integer, List<JsonObject>> hotelComments = new HashMap<>();
    JsonArray categories = new JsonArray();
    JsonArray defaultCovers = new JsonArray();
    String imageHost = "img.stand-in.test";

    final Map<String, Integer> sessions = new HashMap<>();      // key -> merchant id
    final Map<String, String> codes = new HashMap<>();          // phone -> captcha
    final Map<String, JsonObject> uploadTokens = new HashMap<>(); // token -> {scope, deadline}
    final Map<String, byte[]> uploads = new HashMap<>();         // object key -> bytes
    private int nextId = 100000;

    Store(Path seed, TimeZone zone) throws IOException {
        this.zone = zone;
        JsonObject root = resolve(new JsonParser().parse(new String(Files.readAllBytes(seed),
                StandardCharsets.UTF_8))).getAsJsonObject();
        if (root.has("imageHost")) {
            imageHost = str(root, "imageHost");
        }
        if (root.has("categories")) {
            categories = root.getAsJsonArray("categories");
        }
        if (root.has("defaultCovers")) {
            defaultCovers = root.getAsJsonArray("defaultCovers");
        }
        for (JsonElement e : arr(root, "hotels")) {
            JsonObject hotel = e.getAsJsonObject();
            hotelComments.put(hotel.get("id").getAsInt(), objects(hotel.remove("comments")));
            hotels.put(hotel.get("id").getAsInt(), hotel);
        }
        for (JsonElement e : arr(root, "merchants")) {
            JsonObject user = e.getAsJsonObject();
            Merchant m = new Merchant(user);
            m.password = user.remove("password").getAsString();
            JsonElement seen = user.remove("commentsSeen");
            m.commentsSeen = seen == null ? 0 : seen.getAsLong();
            JsonElement gift = user.remove("storeGift");
            if (gift != null) {
                m.storeGift = gift.getAsJsonObject();
            }
            for (String name : LISTS) {
                m.lists.put(name, objects(user.remove(name)));
            }
            merchants.add(m);
        }
    }

    int newId() {
        return ++nextId;
    }

    Merchant merchant(int id) {
        for (Merchant m : merchants) {
            if (m.id() == id) {
                return m;
            }
        }
        return null;
    }

    Merchant byPhone(String phone) {
        for (Merchant m : merchants) {
            if (phone != null && phone.equals(m.phone())) {
                return m;
            }
        }
        return null;
    }

    // ---- time -----------------------------------------------------------------------------

    /**
     * The time to stamp a change with: the next whole second, so it is later than any cursor the
     * device built from its clock before the change.
     */
    static long stamp() {
        return (System.currentTimeMillis() / 1000 + 1) * 1000;
    }

    /** Parses the app's yyyy-MM-dd HH:mm:ss text in the device zone; null when missing or bad. */
    Long parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(zone);
        try {
            return f.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** Local midnight of the day holding ms. */
    long dayStart(long ms) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Items whose field is in a later second than the cursor text (missing/bad cursor = epoch 0),
     * oldest first, as the sync producers expect.
     */
    List<JsonObject> newerThan(List<JsonObject> items, String field, String cursorText) {
        Long cursor = parseDate(cursorText);
        long seconds = cursor == null ? 0 : Math.floorDiv(cursor, 1000L);
        return items.stream()
                .filter(o -> Math.floorDiv(o.get(field).getAsLong(), 1000L) > seconds)
                .sorted(Comparator.comparingLong(o -> o.get(field).getAsLong()))
                .collect(Collectors.toList());
    }

    private static final Pattern DAY = Pattern.compile("@day([+-]?\\d+)(?: (\\d{1,2}):(\\d{2}))?");
    private static final Pattern SPAN = Pattern.compile("@(ago|in) (\\d+)([smhd])");

    /** Replaces the seed's relative times by epoch milliseconds, recursively. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolve(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolve(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@")) {
            String s = e.getAsString();
            Matcher d = DAY.matcher(s);
            Matcher span = SPAN.matcher(s);
            if (d.matches()) {
                Calendar c = Calendar.getInstance(zone);
                c.setTimeInMillis(dayStart(start));
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(d.group(1)));
                if (d.group(2) != null) {
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(d.group(2)));
                    c.set(Calendar.MINUTE, Integer.parseInt(d.group(3)));
                }
                return new JsonPrimitive(c.getTimeInMillis());
            } else if (span.matches()) {
                long unit = "s".equals(span.group(3)) ? 1000L : "m".equals(span.group(3)) ? 60_000L
                        : "h".equals(span.group(3)) ? 3_600_000L : 86_400_000L;
                long delta = Long.parseLong(span.group(2)) * unit;
                return new JsonPrimitive(span.group(1).equals("ago") ? start - delta : start + delta);
            }
        }
        return e;
    }

    // ---- JSON helpers ------------------------------------------------------------------------

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }
}
