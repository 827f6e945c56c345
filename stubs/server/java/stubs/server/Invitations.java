// Stands in for the backend's invitations: create one for a user and an event, list sent and received ones,
// accept or decline (M16-M18). Status: 0 pending, 1 accepted, 2 declined, 3 expired (still pending when the event ended).
package stubs.server;

import static stubs.server.Server.num;
import static stubs.server.Server.obj;
import static stubs.server.Server.page;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class Invitations {
    static class Invitation {
        int id, from, to, party, payType, status;
    }

    private final Server s;
    final List<Invitation> all = new ArrayList<>();

    Invitations(Server s) {
        this.s = s;
    }

    Object handle(int m, Accounts.User me, JsonElement key) {
        switch (m) {
            case 16 -> {
                boolean sent = num(key, "invitationType") == 1;
                List<Invitation> l = all.stream().filter(i -> (sent ? i.from : i.to) == me.id)
                        .sorted((a, b) -> b.id - a.id).toList();
                return page(l, num(key, "pageIndex")).stream().map(i -> {
                    Accounts.User o = s.accounts.user(sent ? i.to : i.from);
                    Events.Event e = s.events.get(i.party);
                    return obj("id", i.id, "address", e.address, "beginDate", e.begin, "endDate", e.end,
                            "nickName", o.p("nickName"), "partyName", e.name, "status", status(i), "photo", o.head,
                            "partyPhoto", e.cover, "malePrice", e.malePrice, "femalePrice", e.femalePrice,
                            "payType", i.payType, "partyId", e.id, "uid", o.id);
                }).toList();
            }
            case 17 -> {
                Invitation i = new Invitation();
                i.to = s.accounts.user(num(key, "userId")).id;
                Events.Event e = s.events.get(num(key, "partyId"));
                i.party = e.id;
                if (i.to == me.id || e.end <= System.currentTimeMillis()) {
                    throw new Server.Fail("");
                }
                if (all.stream().anyMatch(o -> o.from == me.id && o.to == i.to)) {
                    throw new Server.Fail("EB18");
                }
                i.id = s.next();
                i.from = me.id;
                i.payType = num(key, "payType");
                all.add(i);
                return "";
            }
            case 18 -> {
                int status = num(key, "status");
                Invitation i = all.stream().filter(o -> o.id == num(key, "id") && o.to == me.id).findFirst().orElse(null);
                if (i == null || status(i) != 0) {
                    throw new Server.Fail("");
                }
                i.status = status;
                return "";
            }
            default -> throw new Server.Fail("");
        }
    }

    private int status(Invitation i) {
        return i.status == 0 && s.events.get(i.party).end <= System.currentTimeMillis() ? 3 : i.status;
    }

    /** Ids of the events a invited b to, ";"-joined. */
    String partyIds(Accounts.User a, Accounts.User b) {
        return all.stream().filter(i -> i.from == a.id && i.to == b.id).map(i -> String.valueOf(i.party))
                .collect(Collectors.joining(";"));
    }

    boolean between(Accounts.User a, Accounts.User b) {
        return all.stream().anyMatch(i -> i.from == a.id && i.to == b.id || i.from == b.id && i.to == a.id);
    }

    boolean arrived(Accounts.User me, int mark) {
        return all.stream().anyMatch(i -> i.to == me.id && i.id > mark);
    }
}
