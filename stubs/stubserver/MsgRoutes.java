package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * The user's messages (data "messages"): each has "user" (the account id it was sent to),
 * "info_type" (its kind), "title", "content", "url", "read" and "timestamp" (ms), and kind by
 * kind more (purchase-counsel ones: "info_subtype", "business_id" the question, "catalog"...).
 * Also the summary the messages tab shows and the user's purchase-counsel notification settings.
 */
final class MsgRoutes {
    /** The kinds of message, as the app names them in "info_type". */
    static final String[] KINDS = {"Comm", "Order", "Bidding", "Enquiry", "Goods", "Fee", "Counsel"};

    private MsgRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "messages", r -> StubServer.page(r, mine(s, r, r.query("info_type"))));
        s.route("PUT", "messages/{id}/read", r -> {
            message(s, r).addProperty("read", true);
            return Reply.ok();
        });
        s.route("DELETE", "messages/{id}", r -> {
            s.list("messages").remove(message(s, r));
            return Reply.ok();
        });
        // Per kind: the number unread, and the title and time of the latest.
        s.route("GET", "messages/summary", r -> {
            JsonObject summary = new JsonObject();
            for (String kind : KINDS) {
                List<JsonObject> list = mine(s, r, kind);
                JsonObject entry = new JsonObject();
                entry.addProperty("unread", list.stream().filter(m -> !m.get("read").getAsBoolean()).count());
                if (!list.isEmpty()) {
                    entry.add("title", list.get(0).get("title"));
                    entry.add("timestamp", list.get(0).get("timestamp"));
                }
                summary.add(kind, entry);
            }
            return Reply.json(summary);
        });
        s.route("GET", "messages/conf", r -> Reply.json(conf(s, r)));
        s.route("PUT", "messages/conf", r -> {
            JsonObject conf = conf(s, r);
            for (Map.Entry<String, JsonElement> e : r.json().getAsJsonObject().entrySet()) {
                conf.add(e.getKey(), e.getValue());
            }
            return Reply.ok();
        });
    }

    /** The user's messages of a kind, newest first. */
    private static List<JsonObject> mine(StubServer s, Request r, String kind) {
        String user = r.user().get("id").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("user").getAsString().equals(user) && m.get("info_type").getAsString().equals(kind)) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        return out;
    }

    /** The user's message of the path's id; 404 for another's or none. */
    private static JsonObject message(StubServer s, Request r) {
        JsonObject m = s.find("messages", "id", r.path("id"));
        if (m == null || !m.get("user").getAsString().equals(r.user().get("id").getAsString())) {
            throw new StubServer.Fail(404, 404, "Not Found");
        }
        return m;
    }

    /** The user's settings (counsel "conf"), made with every notice off at the first ask. */
    private static JsonObject conf(StubServer s, Request r) {
        String user = r.user().get("id").getAsString();
        for (JsonElement e : CounselRoutes.table(s, "conf")) {
            if (e.getAsJsonObject().get("user").getAsString().equals(user)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject conf = new JsonObject();
        conf.addProperty("user", user);
        CounselRoutes.table(s, "conf").add(conf);
        return conf;
    }
}
