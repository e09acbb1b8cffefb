package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;

/**
 * Purchase counsel (data "counsel", one object of tables): "questions" that purchasers ask about a
 * catalog (with the "params" they want answered), the "goods" and "brands" of each catalog that a
 * supplier may recommend, the "answers" suppliers gave, and each user's notification settings
 * "conf" (see MsgRoutes).
 */
final class CounselRoutes {
    private CounselRoutes() {
    }

    static JsonArray table(StubServer s, String name) {
        return s.list("counsel").get(0).getAsJsonObject().getAsJsonArray(name);
    }

    static void register(StubServer s) {
        // Query "brand" (a brand id) and "name" (part of the name) filter when not empty.
        s.route("GET", "catalogs/{catalog}/goods", r -> {
            r.user(); // 401 without a login
            String brand = r.query("brand");
            String name = r.query("name");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : table(s, "goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("catalog").getAsString().equals(r.path("catalog"))
                        && (brand == null || brand.isEmpty() || g.get("brand").getAsString().equals(brand))
                        && (name == null || g.get("name").getAsString().contains(name))) {
                    out.add(g);
                }
            }
            return StubServer.page(r, out);
        });
        s.route("GET", "catalogs/{catalog}/brands", r -> {
            r.user(); // 401 without a login
            JsonArray out = new JsonArray();
            for (JsonElement e : table(s, "brands")) {
                if (e.getAsJsonObject().get("catalog").getAsString().equals(r.path("catalog"))) {
                    out.add(e);
                }
            }
            return Reply.json(out);
        });
        s.route("GET", "counsel/questions/{id}", r -> {
            r.user(); // 401 without a login
            return Reply.json(question(s, r.path("id")));
        });
        // Stores the answer (body: catalog, params, goods) and counts it on the question.
        s.route("POST", "counsel/questions/{id}/answers", r -> {
            JsonObject question = question(s, r.path("id"));
            JsonObject answer = r.json().getAsJsonObject();
            answer.addProperty("id", String.valueOf(table(s, "answers").size() + 1));
            answer.addProperty("question", r.path("id"));
            answer.addProperty("user", r.user().get("id").getAsString());
            answer.addProperty("org", r.session().org);
            answer.addProperty("iat", System.currentTimeMillis());
            table(s, "answers").add(answer);
            JsonObject stats = question.getAsJsonObject("stats");
            stats.addProperty("reply", stats.get("reply").getAsInt() + 1);
            return Reply.json(answer);
        });
    }

    private static JsonObject question(StubServer s, String id) {
        for (JsonElement e : table(s, "questions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Fail(404, 404, "Not Found");
    }
}
