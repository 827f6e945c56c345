// Stands in for the QQ and Weibo web APIs LoginActivity asks for a signed-in user's name, gender and picture:
// https://graph.qq.com/user/get_user_info and https://api.weibo.com/2/users/show.json, answered for any account id
// the sign-in stand-ins hand out (name and gender derived from the id), and the pictures they point at (/avatar/...).
package stubs.server;

import static stubs.server.Server.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class ThirdParty {
    static void register(HttpsServer https) {
        https.createContext("/user/get_user_info", x -> {
            Map<String, String> q = query(x);
            String id = q.get("openid");
            json(x, 200, id.isEmpty() || q.get("access_token").isEmpty() ? obj("ret", 100016, "msg", "access token check failed")
                    : obj("ret", 0, "msg", "", "nickname", "QQ用户" + tail(id), "gender", female(id) ? "女" : "男",
                            "figureurl_qq_1", avatar("graph.qq.com", id, 40), "figureurl_qq_2", avatar("graph.qq.com", id, 100)));
        });
        https.createContext("/2/users/show.json", x -> {
            Map<String, String> q = query(x);
            String id = q.get("uid");
            if (id.isEmpty() || q.get("access_token").isEmpty()) {
                json(x, 400, obj("error", "invalid_access_token", "error_code", 21332));
            } else {
                json(x, 200, obj("id", id, "idstr", id, "screen_name", "微博用户" + tail(id), "gender", female(id) ? "f" : "m",
                        "avatar_large", avatar("api.weibo.com", id, 180)));
            }
        });
        https.createContext("/avatar/", x -> {
            String[] p = x.getRequestURI().getPath().split("/"); // /avatar/<id>/<size>.jpg
            int size = Integer.parseInt(p[3].replace(".jpg", ""));
            Server.send(x, 200, "image/jpeg", Server.jpeg(p[2].hashCode() & 0xffffff, size, size));
        });
    }

    private static Map<String, String> query(HttpExchange x) {
        Map<String, String> q = new HashMap<>(Map.of("openid", "", "uid", "", "access_token", ""));
        String raw = x.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static boolean female(String id) {
        return (id.hashCode() & 1) == 1;
    }

    private static String tail(String id) {
        return id.substring(Math.max(0, id.length() - 4));
    }

    private static String avatar(String host, String id, int size) {
        return "https://" + host + "/avatar/" + URLEncoder.encode(id, StandardCharsets.UTF_8) + "/" + size + ".jpg";
    }

    private static void json(HttpExchange x, int code, Object body) throws IOException {
        Server.send(x, code, "application/json; charset=utf-8", Server.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
