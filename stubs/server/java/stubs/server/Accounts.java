// Stands in for the backend's accounts and profiles: sign-up and sign-in (own e-mail, QQ, Weibo), sessions,
// forgotten and changed passwords, profiles and mate conditions, photos and head pictures, attention and fans,
// and the user lists (M01-M04, M10-M15, M21, M22).
package stubs.server;

import static stubs.server.Server.num;
import static stubs.server.Server.obj;
import static stubs.server.Server.page;
import static stubs.server.Server.str;
import static stubs.server.Server.toggle;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Accounts {
    /** Profile keys that each add 10 to the sincerity (trust) value, the head picture making the tenth. */
    private static final String[] TRUST = {"nickName", "age", "height", "education", "income", "province", "monologue",
            "realName", "mobile"};

    static class User {
        final int id;
        final String email;
        final int third;
        String pwd;
        int gender;
        /** Set until the first profile update (finish profile): logins answer isFirst "1" till then. */
        boolean first = true;
        int heartbeat;
        String head = "";
        final List<String> photos = new ArrayList<>();
        final Map<String, String> profile = new LinkedHashMap<>();
        final Set<Integer> follows = new LinkedHashSet<>();

        User(int id, String email, String pwd, int gender, int third) {
            this.id = heartbeat = id;
            this.email = email;
            this.pwd = pwd;
            this.gender = gender;
            this.third = third;
        }

        String p(String key) {
            return profile.getOrDefault(key, "");
        }
    }

    private final Server s;
    final Map<String, User> byEmail = new HashMap<>(), sessions = new HashMap<>();
    final Map<Integer, User> byId = new LinkedHashMap<>();
    /** Forgotten-password codes issued (M03), by e-mail; a reset (M04) that carries one uses it up. */
    final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    Accounts(Server s) {
        this.s = s;
    }

    Object handle(int m, User me, JsonElement key) {
        return switch (m) {
            case 1 -> login(key);
            case 2 -> {
                if (byEmail.containsKey(str(key, "email"))) {
                    throw new Server.Fail("EB01");
                }
                yield session(create(key, 0));
            }
            case 3 -> {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(known(str(key, "email")).email, code);
                yield "";
            }
            case 4 -> {
                User u = known(str(key, "email"));
                if (!codes.remove(u.email, str(key, "verifyCode"))) {
                    throw new Server.Fail("");
                }
                u.pwd = str(key, "newPwd");
                yield "";
            }
            case 10 -> obj("headPhoto", me.head, "trustValue", trust(me), "topics", s.messages.unread(s.messages.letters, me),
                    "funs", fans(me).size(), "attentions", me.follows.size(), "photos", String.join(";", me.photos),
                    "monologue", me.p("monologue"), "signedPartys", s.events.count(me, true),
                    "interestedPartys", s.events.count(me, false), "sysTopics", s.messages.unread(s.messages.system, me),
                    "fateValue", fate(me, me), "hadMobile", !me.p("mobile").isEmpty(), "hadRealName", !me.p("realName").isEmpty());
            case 11 -> {
                User u = other(me, key.getAsString());
                Map<String, Object> r = profile(u, false);
                r.putAll(obj("photos", String.join(";", u.photos), "isFans", me.follows.contains(u.id),
                        "invitationParyIds", s.invitations.partyIds(me, u), "fateValue", fate(me, u), "trustValue", trust(u)));
                yield r;
            }
            case 12 -> {
                key.getAsJsonObject().entrySet().forEach(e -> {
                    String v = e.getValue().getAsString();
                    if (!e.getKey().equals("photo")) {
                        me.profile.put(e.getKey(), v);
                    } else if (me.photos.contains(v)) {
                        me.head = v;
                    } else {
                        throw new Server.Fail("");
                    }
                });
                me.first = false;
                yield "";
            }
            case 13 -> photo(me, key);
            case 14 -> {
                int party = num(key, "partyId");
                List<User> users = switch (num(key, "userType")) {
                    case 0 -> byId.values().stream().filter(u -> u != me).sorted((a, b) -> b.id - a.id).toList();
                    case 1 -> fans(me);
                    case 2 -> me.follows.stream().map(byId::get).toList();
                    case 3, 4 -> s.events.users(party, num(key, "userType") == 4);
                    default -> throw new Server.Fail("");
                };
                yield page(users, num(key, "pageIndex")).stream().map(u -> obj("id", u.id, "age", u.p("age"),
                        "fateValue", fate(me, u), "gender", u.gender, "height", u.p("height"), "income", u.p("income"),
                        "trustValue", trust(u), "occupation", u.p("occupation"), "constellation", u.p("constellation"),
                        "location", u.p("province"), "nickName", u.p("nickName"), "monologue", u.p("monologue"),
                        "topics", s.messages.from(u, me), "hasSigned", party > 0 && s.events.signed(party, u),
                        "photo", u.head)).toList();
            }
            case 15 -> {
                User u = user(num(key, "userId"));
                if (u == me) {
                    throw new Server.Fail("");
                }
                toggle(me.follows, u.id, "true".equals(str(key, "isFuns")));
                yield "";
            }
            case 21 -> {
                if (!me.pwd.equalsIgnoreCase(str(key, "oldPwd"))) {
                    throw new Server.Fail("EB03");
                }
                me.pwd = str(key, "newPwd");
                yield "";
            }
            case 22 -> profile(other(me, key.getAsString()), true);
            default -> throw new Server.Fail("");
        };
    }

    private Object login(JsonElement key) {
        int third = num(key, "isThird");
        User u = third == 0 ? known(str(key, "email")) : byEmail.get(str(key, "email"));
        if (third == 0 && !u.pwd.equalsIgnoreCase(str(key, "password"))) {
            throw new Server.Fail("EB03");
        }
        if (u == null) {
            u = create(key, third);
            u.profile.put("nickName", String.valueOf(str(key, "nickName")));
        } else if (u.third != third) {
            throw new Server.Fail("EB01");
        }
        Map<String, Object> r = session(u);
        r.put("isFirst", u.first ? "1" : "0");
        r.put("nickName", u.p("nickName"));
        return r;
    }

    private User create(JsonElement key, int third) {
        String email = str(key, "email"), image = str(key, "image");
        User u = new User(s.next(), email, str(key, "password"), num(key, "gender"), third);
        if (image != null && !image.isEmpty()) {
            u.head = s.storeBase64(image);
        }
        byEmail.put(email, u);
        byId.put(u.id, u);
        return u;
    }

    private Map<String, Object> session(User u) {
        String uuid = UUID.randomUUID().toString();
        sessions.put(uuid, u);
        return obj("uuid", uuid, "gender", u.gender, "id", u.id);
    }

    private Object photo(User me, JsonElement key) {
        String image = str(key, "image"), id = str(key, "photoId");
        if ("true".equals(str(key, "isAdd"))) {
            if (image == null || image.isEmpty()) {
                throw new Server.Fail("");
            }
            id = s.storeBase64(image);
            if (num(key, "type") == 0) {
                me.head = id;
            } else {
                me.photos.add(id);
            }
        } else if (me.photos.remove(id)) {
            if (!id.equals(me.head)) {
                s.images.remove(id);
            }
        } else {
            throw new Server.Fail("");
        }
        return obj("imageId", id);
    }

    /** The profile keys of u that are mate conditions (lover...) or, without lover, the others. */
    private static Map<String, Object> profile(User u, boolean lover) {
        Map<String, Object> r = new LinkedHashMap<>();
        u.profile.forEach((k, v) -> {
            if (k.startsWith("lover") == lover) {
                r.put(k, v);
            }
        });
        return r;
    }

    User user(int id) {
        User u = byId.get(id);
        if (u == null) {
            throw new Server.Fail("");
        }
        return u;
    }

    private User known(String email) {
        User u = byEmail.get(email);
        if (u == null || u.third != 0) {
            throw new Server.Fail("EB02");
        }
        return u;
    }

    /** "" means the caller; otherwise a user id. */
    User other(User me, String uid) {
        return uid == null || uid.isEmpty() ? me : user(Integer.parseInt(uid));
    }

    private List<User> fans(User me) {
        return byId.values().stream().filter(u -> u.follows.contains(me.id)).toList();
    }

    int trust(User u) {
        int t = u.head.isEmpty() ? 0 : 10;
        for (String k : TRUST) {
            t += u.p(k).isEmpty() ? 0 : 10;
        }
        return t;
    }

    /** 10 for each event both take part in or like, 10 for each way they follow one another, 100 at most;
     *  one's own fate value is the highest one has with anybody. */
    int fate(User a, User b) {
        if (a == b) {
            return byId.values().stream().filter(u -> u != a).mapToInt(u -> fate(a, u)).max().orElse(0);
        }
        int f = 10 * s.events.shared(a, b) + (a.follows.contains(b.id) ? 10 : 0) + (b.follows.contains(a.id) ? 10 : 0);
        return Math.min(100, f);
    }
}
