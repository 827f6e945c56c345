// Stands in for the backend's messages: private letters both ways, system messages (added through
// Server.addSystemMessage), deleting either, and feedback (M19, M20, M23, M24, M25).
package stubs.server;

import static stubs.server.Server.num;
import static stubs.server.Server.obj;
import static stubs.server.Server.page;
import static stubs.server.Server.str;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Messages {
    static class Msg {
        final int id, from, to;
        final String text;
        final long time = System.currentTimeMillis();
        boolean read;
        /** Users who deleted it on their side. */
        final Set<Integer> hidden = new HashSet<>();

        Msg(int id, int from, int to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    record Feedback(int uid, String content) {
    }

    private final Server s;
    /** Newest last; system messages come from user 0. */
    final List<Msg> letters = new ArrayList<>(), system = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();

    Messages(Server s) {
        this.s = s;
    }

    Object handle(int m, Accounts.User me, JsonElement key) {
        switch (m) {
            case 19 -> {
                if (num(key, "type") == 1) {
                    List<Msg> l = rev(mine(system, me));
                    return page(l, num(key, "pageIndex")).stream().map(x -> obj("id", x.id, "createTime", x.time,
                            "fromUserId", 0, "topic", x.text, "status", x.read ? "1" : "0", "photo", "",
                            "hasInvitation", false, "type", 1, "nickName", "", "source", 1)).toList();
                }
                Map<Integer, Msg> latest = new LinkedHashMap<>();
                for (Msg x : rev(mine(letters, me))) {
                    latest.putIfAbsent(x.from == me.id ? x.to : x.from, x);
                }
                return page(new ArrayList<>(latest.entrySet()), num(key, "pageIndex")).stream().map(en -> {
                    Accounts.User o = s.accounts.user(en.getKey());
                    Msg x = en.getValue();
                    boolean unread = mine(letters, me).stream().anyMatch(y -> y.from == o.id && !y.read);
                    return obj("id", x.id, "createTime", x.time, "fromUserId", o.id, "topic", x.text,
                            "status", unread ? "0" : "1", "photo", o.head, "hasInvitation", s.invitations.between(me, o),
                            "type", 0, "nickName", o.p("nickName"), "source", x.from == o.id ? 1 : 0);
                }).toList();
            }
            case 20 -> {
                Accounts.User o = s.accounts.user(num(key, "fromUserId"));
                List<Msg> l = rev(page(rev(with(me, o)), num(key, "pageIndex")));
                boolean invited = s.invitations.between(me, o);
                return l.stream().map(x -> {
                    Accounts.User w = x.from == o.id ? o : me;
                    if (x.to == me.id) {
                        x.read = true;
                    }
                    return obj("id", x.id, "createTime", x.time, "fromUserId", w.id, "topic", x.text,
                            "status", x.read ? "1" : "0", "photo", w.head, "hasInvitation", invited, "type", 0,
                            "source", w == o ? 1 : 0, "gender", String.valueOf(w.gender));
                }).toList();
            }
            case 23 -> {
                letters.add(new Msg(s.next(), me.id, s.accounts.user(num(key, "uid")).id, String.valueOf(str(key, "content"))));
                return "";
            }
            case 24 -> {
                // The app sends only deletes (type 2): one message (msgId), or a whole conversation without it.
                int msgId = num(key, "msgId");
                List<Msg> l = num(key, "topicType") == 1 ? mine(system, me) : with(me, s.accounts.user(num(key, "fromUserId")));
                List<Msg> hit = l.stream().filter(x -> msgId <= 0 || x.id == msgId).toList();
                if (msgId > 0 && hit.isEmpty() || num(key, "type") != 2) {
                    throw new Server.Fail("");
                }
                hit.forEach(x -> x.hidden.add(me.id));
                return "";
            }
            case 25 -> {
                feedback.add(new Feedback(me.id, str(key, "content")));
                return "";
            }
            default -> throw new Server.Fail("");
        }
    }

    private static <T> List<T> rev(List<T> l) {
        List<T> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    /** The messages u sent or received and has not deleted, oldest first. */
    private static List<Msg> mine(List<Msg> l, Accounts.User u) {
        return l.stream().filter(x -> (x.to == u.id || x.from == u.id) && !x.hidden.contains(u.id)).toList();
    }

    private List<Msg> with(Accounts.User me, Accounts.User o) {
        return mine(letters, me).stream().filter(x -> x.from == o.id || x.to == o.id).toList();
    }

    int unread(List<Msg> l, Accounts.User u) {
        return (int) mine(l, u).stream().filter(x -> x.to == u.id && !x.read).count();
    }

    /** Letters from a to b that b still has. */
    int from(Accounts.User a, Accounts.User b) {
        return (int) mine(letters, b).stream().filter(x -> x.from == a.id).count();
    }

    boolean arrived(List<Msg> l, Accounts.User u, int mark) {
        return l.stream().anyMatch(x -> x.to == u.id && x.id > mark);
    }
}
