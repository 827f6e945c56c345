// Stands in for the app's backend (POST http://localhost/api, method codes M01..M27), for its image host
// (http://www.images.example/media/photos/...) and, over TLS on 443, for the QQ and Weibo user-info web APIs.
// Everything is kept in memory and built from the requests; the domains live in Accounts, Events, Invitations,
// Messages and ThirdParty. Started by Server.start() (tests and stubs.Start), from the project root.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    static final int PAGE = 30;
    static final Gson GSON = new Gson();
    private static final Pattern PHOTO = Pattern.compile("/media/photos/(\\d{4})/(\\d{4})/(\\d{5})/\\1\\2\\3_[abc]\\.jpg");
    final Map<String, byte[]> images = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    final Invitations invitations = new Invitations(this);
    final Messages messages = new Messages(this);
    final Events events;
    private int seq;
    private long lastImageId;
    /** What M26 reports as the newest app version (setVersion changes it). */
    private String version = "1.0.0", versionDesc = "", apkUrl = "";

    /** A refused request; the message is the result code the reply carries. */
    static class Fail extends RuntimeException {
        Fail(String code) {
            super(code);
        }
    }

    Server() throws IOException {
        events = new Events(this);
    }

    /** Starts the backend and image host on port 80 and the QQ/Weibo stand-ins on 443. */
    public static Server start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Server s = new Server();
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/api", s::api);
        http.createContext("/media/photos/", s::photo);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        ThirdParty.register(https);
        http.start();
        https.start();
        return s;
    }

    /** Adds a system message for user uid (nothing in the app creates one). */
    public synchronized void addSystemMessage(int uid, String text) {
        messages.system.add(new Messages.Msg(next(), 0, accounts.user(uid).id, text));
    }

    /** Adds an event (nothing in the app creates one) at 19:00 in inDays days for two hours, with one price and
     *  one quota for both genders, a cover of the first colour and a picture of each other one; returns its id. */
    public synchronized int addEvent(String name, String desc, int inDays, double price, int limit, String... colours) {
        Events.Event e = new Events.Event();
        e.name = name;
        e.desc = desc;
        e.address = e.priceDesc = "";
        e.inDays = inDays;
        e.hours = 2;
        e.malePrice = e.femalePrice = price;
        e.maleLimit = e.femaleLimit = limit;
        e.colours = List.of(colours);
        return events.add(e);
    }

    /** Removes an event that addEvent added, so that tests leave the seeded ones alone. */
    public synchronized void removeEvent(int id) {
        events.all.remove(events.get(id));
    }

    /** The feedback user uid sent (M25), oldest first. */
    public synchronized List<String> feedbackOf(int uid) {
        return messages.feedback.stream().filter(f -> f.uid() == uid).map(Messages.Feedback::content).toList();
    }

    /** The password-reset code last mailed to email (M03) and not yet used, as its mailbox shows it. */
    public synchronized String mailedCode(String email) {
        return accounts.codes.get(email);
    }

    public synchronized void setVersion(String code, String desc, String url) {
        version = code;
        versionDesc = desc;
        apkUrl = url;
    }

    private void api(HttpExchange x) throws IOException {
        Object key = "";
        String code = null;
        try {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            key = dispatch(JsonParser.parseString(body).getAsJsonObject());
        } catch (Fail e) {
            code = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = "";
        }
        json(x, obj("success", code == null, "resultCode", code == null ? "" : code, "result", obj("key", key)));
    }

    private synchronized Object dispatch(JsonObject req) {
        int m = Integer.parseInt(req.get("m").getAsString().substring(1));
        JsonElement key = req.getAsJsonObject("p").get("key");
        Accounts.User me = req.has("uuid") ? accounts.sessions.get(req.get("uuid").getAsString()) : null;
        if (m > 4 && me == null) {
            throw new Fail("");
        }
        return switch (m) {
            case 1, 2, 3, 4, 10, 11, 12, 13, 14, 15, 21, 22 -> accounts.handle(m, me, key);
            case 5, 6, 7, 8 -> events.handle(m, me, key);
            case 16, 17, 18 -> invitations.handle(m, me, key);
            case 19, 20, 23, 24, 25 -> messages.handle(m, me, key);
            case 26 -> obj("code", version, "verDesc", versionDesc, "url", apkUrl);
            case 27 -> {
                int mark = me.heartbeat;
                me.heartbeat = seq;
                yield obj("sysMsg", messages.arrived(messages.system, me, mark) ? 1 : 0,
                        "topic", messages.arrived(messages.letters, me, mark) ? 1 : 0,
                        "invitation", invitations.arrived(me, mark) ? 1 : 0);
            }
            default -> throw new Fail("");
        };
    }

    /** Serves /media/photos/dddd/dddd/ddddd/<id>_<a|b|c>.jpg, the id's 13 digits split as FileUtil does. */
    private synchronized void photo(HttpExchange x) throws IOException {
        Matcher m = PHOTO.matcher(x.getRequestURI().getPath());
        byte[] b = m.matches() ? images.get(m.group(1) + m.group(2) + m.group(3)) : null;
        send(x, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
    }

    /** Ids are 13 digits (a millisecond clock, kept increasing), the length FileUtil splits into the path. */
    String store(byte[] picture) {
        lastImageId = Math.max(lastImageId + 1, System.currentTimeMillis());
        images.put(String.valueOf(lastImageId), picture);
        return String.valueOf(lastImageId);
    }

    String storeBase64(String picture) {
        return store(Base64.getMimeDecoder().decode(picture));
    }

    int next() {
        return ++seq;
    }

    static byte[] jpeg(int rgb, int w, int h) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static void json(HttpExchange x, Object body) throws IOException {
        send(x, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static <T> void toggle(Set<T> set, T item, boolean in) {
        if (in) {
            set.add(item);
        } else {
            set.remove(item);
        }
    }

    static <T> List<T> page(List<T> all, int index) {
        int from = Math.min(all.size(), Math.max(index, 0) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** A parameter of the request's key object as text, or null. */
    static String str(JsonElement key, String name) {
        JsonElement e = key.getAsJsonObject().get(name);
        return e == null ? null : e.getAsString();
    }

    /** A parameter as a number, 0 when absent. */
    static int num(JsonElement key, String name) {
        try {
            return Integer.parseInt(str(key, name));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
