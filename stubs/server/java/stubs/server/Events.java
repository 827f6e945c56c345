// Stands in for the backend's events ("parties"): lists, detail, interest and sign-up (M05-M08). The events come
// from stubs/server/events.json (dates in days from today) and, in tests, from Server.addEvent; their pictures are
// solid-colour images made as they are added.
package stubs.server;

import static stubs.server.Server.num;
import static stubs.server.Server.obj;
import static stubs.server.Server.page;
import static stubs.server.Server.str;
import static stubs.server.Server.toggle;

import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Events {
    static class Event {
        int id, inDays, hours, maleLimit, femaleLimit;
        String name, address, desc, priceDesc, cover;
        double malePrice, femalePrice;
        long begin, end;
        List<String> colours, photos = new ArrayList<>();
        final Set<Integer> interested = new LinkedHashSet<>(), signed = new LinkedHashSet<>();
    }

    private final Server s;
    final List<Event> all = new ArrayList<>();
    private int lastId;

    Events(Server s) throws IOException {
        this.s = s;
        for (Event e : Server.GSON.fromJson(Files.readString(Path.of("stubs/server/events.json")), Event[].class)) {
            add(e);
        }
    }

    int add(Event e) {
        e.id = ++lastId;
        e.begin = LocalDate.now().plusDays(e.inDays).atTime(19, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        e.end = e.begin + e.hours * 3600000L;
        for (String c : e.colours) {
            String id = s.store(Server.jpeg(Integer.parseInt(c.substring(1), 16), 480, 320));
            if (e.cover == null) {
                e.cover = id;
            } else {
                e.photos.add(id);
            }
        }
        all.add(e);
        return e.id;
    }

    Object handle(int m, Accounts.User me, JsonElement key) {
        long now = System.currentTimeMillis();
        switch (m) {
            case 5 -> {
                int type = num(key, "partyType");
                Accounts.User u = s.accounts.other(me, str(key, "uid"));
                Predicate<Event> f = switch (type) {
                    case 1 -> e -> e.end > now;
                    case 2 -> e -> e.end <= now;
                    case 3 -> e -> e.interested.contains(u.id);
                    case 4 -> e -> e.signed.contains(u.id);
                    case 6 -> e -> e.end > now && !takesPart(e, u);
                    case 7 -> e -> e.end > now && takesPart(e, u);
                    default -> throw new Server.Fail("");
                };
                Comparator<Event> order = Comparator.comparingLong(e -> e.begin);
                List<Event> l = all.stream().filter(f).sorted(type == 2 ? order.reversed() : order).toList();
                return page(l, num(key, "pageIndex")).stream().map(e -> obj("id", e.id, "indexPhoto", e.cover,
                        "name", e.name, "beginDate", e.begin, "endDate", e.end, "address", e.address,
                        "malePrice", e.malePrice, "femalPrice", e.femalePrice, "priceDesc", e.priceDesc,
                        "totalSignedLimit", e.signed.size(), "totalInterestedLimit", e.interested.size())).toList();
            }
            case 6 -> {
                Event e = get(key.getAsInt());
                return obj("id", e.id, "desc", e.desc, "isInterested", e.interested.contains(me.id),
                        "isSigned", e.signed.contains(me.id), "femalLimit", e.femaleLimit,
                        "femaleInterestedLimit", count(e.interested, 1), "femaleSignedLimit", count(e.signed, 1),
                        "maleLimit", e.maleLimit, "maleInterestedLimit", count(e.interested, 0),
                        "maleSignedLimit", count(e.signed, 0), "interestedPhotos", heads(e.interested),
                        "signedPhotos", heads(e.signed), "photos", String.join(";", e.photos));
            }
            case 7 -> {
                toggle(get(num(key, "partyId")).interested, me.id, "true".equals(str(key, "isInterested")));
                return "";
            }
            case 8 -> {
                Event e = get(num(key, "partyId"));
                int limit = me.gender == 0 ? e.maleLimit : e.femaleLimit;
                if (e.end <= now || e.signed.contains(me.id) || count(e.signed, me.gender) >= limit) {
                    throw new Server.Fail("");
                }
                e.signed.add(me.id);
                return "";
            }
            default -> throw new Server.Fail("");
        }
    }

    Event get(int id) {
        return all.stream().filter(e -> e.id == id).findFirst().orElseThrow(() -> new Server.Fail(""));
    }

    private static boolean takesPart(Event e, Accounts.User u) {
        return e.interested.contains(u.id) || e.signed.contains(u.id);
    }

    private long count(Set<Integer> users, int gender) {
        return users.stream().filter(id -> s.accounts.byId.get(id).gender == gender).count();
    }

    private String heads(Set<Integer> users) {
        return users.stream().map(id -> s.accounts.byId.get(id).head).filter(h -> !h.isEmpty()).collect(Collectors.joining(";"));
    }

    /** Users interested in (or, with signed, signed up for) event id. */
    List<Accounts.User> users(int id, boolean signed) {
        Event e = get(id);
        return (signed ? e.signed : e.interested).stream().map(s.accounts.byId::get).toList();
    }

    boolean signed(int id, Accounts.User u) {
        return get(id).signed.contains(u.id);
    }

    long count(Accounts.User u, boolean signed) {
        return all.stream().filter(e -> (signed ? e.signed : e.interested).contains(u.id)).count();
    }

    int shared(Accounts.User a, Accounts.User b) {
        return (int) all.stream().filter(e -> takesPart(e, a) && takesPart(e, b)).count();
    }
}
