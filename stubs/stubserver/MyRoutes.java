package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Part;
import stubserver.StubServer.Reply;

/**
 * The "my" tab: uploaded files ("files": name and bytes in Base64), the password, suggestions
 * ("suggestions"), common questions ("problems"), the platform's contact ("contact", one object),
 * QQ service groups ("qqs"), policy notices ("notifications", newest first) and the newest app
 * version per os ("versions").
 */
final class MyRoutes {
    /** Answer to a wrong old password. */
    static final int RES_WRONG_OLD_PASSWORD = 20071;

    private MyRoutes() {
    }

    static void register(StubServer s) {
        // Each file part is kept under a new name; the reply tells where each can be had, and its name.
        s.route("POST", "files", r -> {
            r.session();
            JsonArray out = new JsonArray();
            for (Part part : r.files()) {
                JsonObject file = new JsonObject();
                file.addProperty("name", (s.list("files").size() + 1) + "_" + part.filename);
                file.addProperty("base64", java.util.Base64.getEncoder().encodeToString(part.bytes));
                s.list("files").add(file);
                JsonObject o = new JsonObject();
                o.addProperty("filePath", "api/files/" + file.get("name").getAsString());
                o.addProperty("fileName", part.filename);
                out.add(o);
            }
            return Reply.json(out);
        });

        s.route("GET", "files/{name}", r -> {
            JsonObject file = s.find("files", "name", r.path("name"));
            if (file == null) {
                throw new StubServer.Fail(404, 404, "Not Found");
            }
            return Reply.bytes(java.util.Base64.getDecoder().decode(file.get("base64").getAsString()))
                    .header("Content-Type", "application/octet-stream");
        });

        s.route("PUT", "user/password", r -> {
            JsonObject account = r.user();
            if (!account.get("password").getAsString().equals(r.field("old_password"))) {
                throw StubServer.fail(RES_WRONG_OLD_PASSWORD, "旧密码不正确");
            }
            account.addProperty("password", r.field("new_password"));
            return Reply.ok();
        });

        s.route("POST", "suggestions", r -> {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("account", r.user().get("account").getAsString());
            suggestion.addProperty("contents", r.field("contents"));
            suggestion.addProperty("phone", r.field("phone"));
            s.list("suggestions").add(suggestion);
            return Reply.ok();
        });

        // "latest=true": the newest questions; else those whose question or answer has the key.
        s.route("GET", "problems", r -> {
            String key = r.query("problemkey") == null ? "" : r.query("problemkey");
            boolean latest = "true".equals(r.query("latest"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("problems")) {
                JsonObject p = e.getAsJsonObject();
                if (latest ? out.size() < 10 : !key.isEmpty()
                        && (p.get("problem").getAsString().contains(key) || p.get("answer").getAsString().contains(key))) {
                    out.add(p);
                }
            }
            return Reply.json(out);
        });

        s.route("GET", "contact", r -> Reply.json(s.list("contact").get(0)));

        s.route("GET", "qqs", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("qqs", s.list("qqs"));
            return Reply.json(o);
        });

        // Paged; filtered by the area (when given: the notices of all areas have none) and keyword.
        s.route("GET", "notifications", r -> {
            String area = r.query("admin_area_id");
            String keyword = r.query("keyword") == null ? "" : r.query("keyword");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : s.list("notifications")) {
                JsonObject n = e.getAsJsonObject();
                boolean inArea = area == null || !n.has("admin_area_id") || n.get("admin_area_id").getAsString().equals(area);
                if (inArea && n.get("title").getAsString().contains(keyword)) {
                    found.add(n);
                }
            }
            return StubServer.page(r, found);
        });

        s.route("GET", "version", r -> {
            JsonObject version = s.find("versions", "os", r.query("os"));
            if (version == null) {
                throw new StubServer.Fail(404, 404, "Not Found");
            }
            return Reply.json(version);
        });
    }
}
