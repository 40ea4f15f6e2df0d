/*
 * Answers qiniu form uploads locally and forwards nothing. An upload is accepted only when its
 * token is a key of the store's uploadTokens map with a deadline still ahead. Qiniu instead reads
 * the upload policy out of the token itself and checks the token's signature, so here a properly
 * signed token that this server never recorded is rejected as invalid. The only policy fields
 * consulted are deadline and key.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the merchant backend, on 127.0.0.1 only. Requests for this host are the app's API
 * (under /merchant/, see {@link Api}). Requests for any other host arrive here because the app's
 * JVM runs with -Dhttp.proxyHost/-Dhttp.proxyPort pointing at this server: a multipart POST is a
 * qiniu form upload, a GET returns an uploaded object by key or, on the seed's image host, a small
 * generated PNG. Nothing is forwarded anywhere.
 *
 * <p>Usage: {@code java -cp <classes>:<gson.jar> stubserver.StubServer <port> [seedFile]}. The
 * device time zone used to read date parameters is the JVM's, or {@code -Dstub.tz=Asia/Shanghai}.
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> pngs = new HashMap<>();

    private StubServer(int port, Path seed) throws IOException {
        store = new Store(seed, TimeZone.getTimeZone(System.getProperty("stub.tz", TimeZone.getDefault().getID())));
        api = new Api(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port, Path seed) throws IOException {
        return new StubServer(port, seed);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last captcha issued for the phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer <port> [seedFile]");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/seed.json"));
        System.out.println("stub server listening on 127.0.0.1:" + server.port());
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostOf(ex.getRequestHeaders().getFirst("Host"));
            byte[] body = readAll(ex.getRequestBody());
            if (host == null || host.equals("127.0.0.1") || host.equals("localhost")) {
                Api.Reply r = api.call(ex.getRequestMethod(), uri.getPath(), uri.getRawQuery(), body);
                send(ex, 200, r.type, r.bytes);
            } else if (ex.getRequestMethod().equals("POST")) {
                upload(ex, host, body);
            } else {
                download(ex, host, uri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static String hostOf(String header) {
        if (header == null || header.isEmpty()) {
            return null;
        }
        int colon = header.lastIndexOf(':');
        return colon > header.lastIndexOf(']') ? header.substring(0, colon) : header;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---- outside hosts: qiniu form upload and image GETs ----------------------------------------

    /** qiniu's form upload: multipart fields token, key, file; answers {"key","hash"} + X-Reqid. */
    private void upload(HttpExchange ex, String host, byte[] body) throws IOException {
        Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = form.get("file");
        String hash = Api.sha1(file == null ? new byte[0] : file);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        String error = null;
        synchronized (store) {
            com.google.gson.JsonObject issued = token == null ? null : store.uploadTokens.get(token);
            if (file == null) {
                error = "file is empty";
            } else if (issued == null || issued.get("deadline").getAsLong() * 1000 < System.currentTimeMillis()) {
                error = "invalid token";
            } else if (Store.str(issued, "key") != null && !Store.str(issued, "key").equals(key)) {
                error = "key doesn't match with scope";
            } else {
                store.uploads.put(key, file);
            }
        }
        System.out.println("upload to " + host + " key=" + key + (error == null ? " ok" : " rejected: " + error));
        ex.getResponseHeaders().set("X-Reqid", "stand-in-" + Long.toHexString(System.nanoTime()));
        ex.getResponseHeaders().set("X-Log", "stand-in");
        String json = error == null ? "{\"key\":" + Api.GSON.toJson(key) + ",\"hash\":\"" + hash + "\"}"
                : "{\"error\":\"" + error + "\"}";
        send(ex, error == null ? 200 : error.startsWith("invalid") ? 401 : 400, "application/json",
                json.getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded object by key (any host), else on the image host a generated PNG or page. */
    private void download(HttpExchange ex, String host, String path) throws IOException {
        String key = path == null ? "" : path.replaceFirst("^/+", "");
        key = key.endsWith("-app.index.down.jpg") ? key.substring(0, key.length() - "-app.index.down.jpg".length()) : key;
        byte[] stored;
        synchronized (store) {
            stored = store.uploads.get(key);
        }
        if (stored != null) {
            boolean png = stored.length > 3 && stored[1] == 'P' && stored[2] == 'N' && stored[3] == 'G';
            boolean jpg = stored.length > 1 && (stored[0] & 0xff) == 0xff && (stored[1] & 0xff) == 0xd8;
            send(ex, 200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", stored);
        } else if (host.equals(store.imageHost) && key.endsWith(".html")) {
            send(ex, 200, "text/html; charset=utf-8", Api.page(key).getBytes(StandardCharsets.UTF_8));
        } else if (host.equals(store.imageHost)) {
            send(ex, 200, "image/png", png(key));
        } else {
            send(ex, 404, "text/plain", ("the stand-in has nothing at " + host + "/" + key).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 96x96 PNG whose colours come from the name, drawn once and kept. */
    private synchronized byte[] png(String name) throws IOException {
        byte[] cached = pngs.get(name);
        if (cached == null) {
            if (System.getProperty("java.awt.headless") == null) {
                System.setProperty("java.awt.headless", "true");
            }
            int h = name.hashCode();
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.getHSBColor(((h >> 8) & 0xff) / 255f, 0.6f, 0.6f));
            g.fillOval(24, 24, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            cached = out.toByteArray();
            pngs.put(name, cached);
        }
        return cached;
    }

    /** Parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headStart = pos + delimiter.length + 2;                      // skip CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int end = Math.max(headEnd + 4, next - 2);                    // drop the CRLF before the delimiter
                byte[] value = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
