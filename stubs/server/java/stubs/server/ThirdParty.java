// Stands in for the QQ and Weibo web APIs LoginActivity asks for a signed-in user's name, gender and picture:
// https://graph.qq.com/user/get_user_info and https://api.weibo.com/2/users/show.json, answered for any account id
// the sign-in stand-ins hand out (name and gender derived from the id), and the pictures they point at (/avatar/...).
package stubs.server;

import static stubs.server.Server.json;
import static stubs.server.Server.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

class ThirdParty {
    static void register(HttpsServer https) {
        https.createContext("/user/get_user_info", x -> {
            String id = param(x, "openid");
            json(x, obj("ret", 0, "nickname", "QQ用户" + tail(id), "gender", female(id) ? "女" : "男",
                    "figureurl_qq_1", avatar("graph.qq.com", id, 40), "figureurl_qq_2", avatar("graph.qq.com", id, 100)));
        });
        https.createContext("/2/users/show.json", x -> {
            String id = param(x, "uid");
            json(x, obj("screen_name", "微博用户" + tail(id), "gender", female(id) ? "f" : "m",
                    "avatar_large", avatar("api.weibo.com", id, 180)));
        });
        https.createContext("/avatar/", x -> {
            String[] p = x.getRequestURI().getPath().split("/"); // /avatar/<id>/<size>.jpg
            int size = Integer.parseInt(p[3].replace(".jpg", ""));
            Server.send(x, 200, "image/jpeg", Server.jpeg(p[2].hashCode() & 0xffffff, size, size));
        });
    }

    /** A query parameter of the request (the ids the stand-ins make are letters and digits, sent as they are). */
    private static String param(HttpExchange x, String name) {
        for (String kv : x.getRequestURI().getQuery().split("&")) {
            if (kv.startsWith(name + "=")) {
                return kv.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static boolean female(String id) {
        return (id.hashCode() & 1) == 1;
    }

    private static String tail(String id) {
        return id.substring(id.length() - 4);
    }

    private static String avatar(String host, String id, int size) {
        return "https://" + host + "/avatar/" + id + "/" + size + ".jpg";
    }
}
