package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.StubServer.Reply;

/**
 * Registration: the SMS code (sent by AccountRoutes' "register/sms_code"), what the server knows of
 * a phone, account names, the orgs to relate to, and the new account, which then logs in through
 * AccountRoutes. Data "register" lists people the server knows who have no account yet: id,
 * real_name, phone, orgs (ids of "orgs").
 */
final class RegisterRoutes {
    static final int RES_ACCOUNT_TAKEN = 20071;
    static final int RES_PHONE_TAKEN = 20072;

    private RegisterRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "register/sms_code/verify", r -> {
            JsonObject sms = s.find("sms_codes", "phone", r.query("phone"));
            return Reply.text(String.valueOf(sms != null && sms.get("code").getAsString().equals(r.query("smsCode"))));
        });

        // {"var": true} when the account name is taken.
        s.route("GET", "register/account_taken", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("var", s.find("accounts", "account", r.query("account")) != null);
            return Reply.json(o);
        });

        // The phone's account, its user and the user's orgs; null for a phone nobody has.
        s.route("GET", "register/info", r -> {
            String phone = r.query("mobile");
            AccountRoutes.checkCode(s, phone, r.query("code"));
            JsonObject account = s.find("accounts", "bind_phone", phone);
            JsonObject person = account != null ? account : s.find("register", "phone", phone);
            if (person == null) {
                return Reply.text("null");
            }
            JsonObject info = new JsonObject();
            if (account != null) {
                JsonObject a = new JsonObject();
                a.add("userName", account.get("account"));
                info.add("account", a);
            }
            JsonObject user = new JsonObject();
            user.add("id", person.get("id"));
            user.add("realName", person.get("real_name"));
            info.add("user", user);
            JsonArray orgs = new JsonArray();
            for (JsonElement id : person.getAsJsonArray("orgs")) {
                orgs.add(org(s.find("orgs", "id", id.getAsString())));
            }
            info.add("orgs", orgs);
            return Reply.json(info);
        });

        // Orgs whose name holds "name" (all for ""), paged by "limit".
        s.route("GET", "orgs", r -> {
            String name = r.query("name") == null ? "" : r.query("name");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.list("orgs")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(name)) {
                    found.add(org(e.getAsJsonObject()));
                }
            }
            return StubServer.page(r, found);
        });

        // A new account for the phone (taking over a known person), or the phone's own account;
        // either is related to the org "orgId" if one is given.
        s.route("POST", "register", r -> {
            String phone = r.field("phone");
            AccountRoutes.checkCode(s, phone, r.field("smsCode"));
            JsonObject account = s.find("accounts", "account", r.field("account"));
            if (account == null) {
                if (s.find("accounts", "bind_phone", phone) != null) {
                    throw StubServer.fail(RES_PHONE_TAKEN, "该手机号已注册");
                }
                JsonObject person = s.find("register", "phone", phone);
                account = new JsonObject();
                account.addProperty("id", person != null ? person.get("id").getAsString() : "u" + phone);
                account.addProperty("account", r.field("account"));
                account.addProperty("bind_phone", phone);
                account.addProperty("password", r.field("password"));
                account.addProperty("real_name", r.field("name"));
                account.addProperty("phone", phone);
                account.addProperty("avatar", "");
                account.add("orgs", new JsonArray());
                s.list("accounts").add(account);
                s.list("register").remove(person);
            } else if (!phone.equals(account.get("bind_phone").getAsString())) {
                throw StubServer.fail(RES_ACCOUNT_TAKEN, "账号已存在");
            }
            String orgId = r.field("orgId");
            JsonArray orgs = account.getAsJsonArray("orgs");
            if (orgId != null && !orgs.contains(new JsonPrimitive(orgId))) {
                orgs.add(orgId);
            }
            return Reply.ok();
        });
    }

    /** An org as the app's TOrg reads it. */
    private static JsonObject org(JsonObject o) {
        JsonObject org = new JsonObject();
        org.add("orgId", o.get("id"));
        org.add("orgName", o.get("name"));
        org.add("orgClassNo", o.get("org_class_no"));
        return org;
    }
}
