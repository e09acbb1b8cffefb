package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * Procurement notices (data "notices"), the market areas they lie in ("markets") and the ads of
 * the banners ("ads"). A notice's "noticeType" tells its kind (1xx-2xx purchase, 3xx change, 4xx
 * result), "state" its project state, "zone" its market, "projectDirectoryCode" its category (a
 * code starting A, B or C); "buyer" and "agent" name the purchaser and the agency. Times are epoch
 * milliseconds. Each notice has a page under /api/notices/{id}/page.
 */
final class NoticeRoutes {

    private NoticeRoutes() {
    }

    static void register(StubServer s) {
        // Newest first, filtered by every key given; an empty key filters nothing.
        s.route("GET", "notices", r -> {
            long from = time(r.query("iatFrom"), 0);
            long to = time(r.query("iatTo"), 1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.list("notices")) {
                JsonObject n = e.getAsJsonObject();
                long iat = n.get("iat").getAsLong();
                if (oneOf(r.query("types"), n, "noticeType") && oneOf(r.query("states"), n, "state")
                        && oneOf(r.query("projectPurchaseWay"), n, "projectPurchaseWay") && oneOf(r.query("zones"), n, "zone")
                        && has(r.query("keyword"), n, "title") && has(r.query("buyer"), n, "buyer") && has(r.query("agent"), n, "agent")
                        && startsWithOne(r.query("directoryCode"), n.get("projectDirectoryCode").getAsString())
                        && iat >= from && iat <= to) {
                    found.add(withUrl(r, n));
                }
            }
            found.sort((a, b) -> Long.compare(b.get("iat").getAsLong(), a.get("iat").getAsLong()));
            return StubServer.page(r, found);
        });

        s.route("GET", "notices/{id}/page", r -> {
            JsonObject n = notice(s, r);
            return new Reply(200, "<html><head><title>" + n.get("title").getAsString() + "</title></head><body><h1>"
                    + n.get("title").getAsString() + "</h1><p>采购人：" + n.get("buyer").getAsString() + "</p><p>代理机构："
                    + n.get("agent").getAsString() + "</p></body></html>").header("Content-Type", "text/html;charset=utf-8");
        });

        s.route("GET", "notices/{id}/share", r -> {
            JsonObject n = notice(s, r);
            JsonObject share = new JsonObject();
            share.addProperty("title", n.get("title").getAsString());
            share.addProperty("subtitle", n.get("buyer").getAsString() + " " + n.get("districtName").getAsString());
            share.addProperty("url", withUrl(r, n).get("url").getAsString());
            return Reply.json(share);
        });

        s.route("GET", "markets", r -> Reply.json(s.list("markets")));

        // The ads of a place in the app: those for every area ("admin_area_id" null) and those
        // for the area asked.
        s.route("GET", "ads", r -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : s.list("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("ad_location_no").getAsString().equals(r.query("ad_location_no"))
                        && (ad.get("admin_area_id").isJsonNull() || ad.get("admin_area_id").getAsString().equals(r.query("admin_area_id")))) {
                    ads.add(ad);
                }
            }
            return Reply.json(ads);
        });

        s.route("POST", "ads/click", r -> {
            JsonObject ad = s.find("ads", "id", r.query("ad.id"));
            if (ad == null) {
                throw new StubServer.Fail(404, 404, "Not Found");
            }
            ad.addProperty("clicks", ad.get("clicks").getAsInt() + 1);
            return Reply.ok();
        });
    }

    private static JsonObject notice(StubServer s, Request r) {
        JsonObject n = s.find("notices", "id", r.path("id"));
        if (n == null) {
            throw new StubServer.Fail(404, 404, "Not Found");
        }
        return n;
    }

    /** A copy of the notice with the address of its page on this server. */
    private static JsonObject withUrl(Request r, JsonObject n) {
        JsonObject out = n.deepCopy();
        out.addProperty("url", "http://" + r.header("Host") + "/api/notices/" + n.get("id").getAsString() + "/page");
        return out;
    }

    /** True if the list (comma separated) is empty or holds the field's value. */
    private static boolean oneOf(String list, JsonObject n, String field) {
        return list == null || list.isEmpty() || Arrays.asList(list.split(",")).contains(n.get(field).getAsString());
    }

    private static boolean has(String text, JsonObject n, String field) {
        return text == null || n.get(field).getAsString().contains(text);
    }

    private static boolean startsWithOne(String codes, String code) {
        if (codes == null || codes.isEmpty()) {
            return true;
        }
        for (String c : codes.split(",")) {
            if (code.startsWith(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" as milliseconds; with end 1 the last millisecond of that
     * minute or day. Empty: no bound.
     */
    private static long time(String text, int end) throws ParseException {
        if (text == null || text.isEmpty()) {
            return end == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        boolean day = text.length() == 10;
        long t = new SimpleDateFormat(day ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm", Locale.CHINA).parse(text).getTime();
        return t + end * ((day ? 86400000L : 60000L) - 1);
    }
}
