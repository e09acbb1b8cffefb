package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Session;

/**
 * Logging in, tokens, the user and the user's orgs. An account (data "accounts") logs in with its
 * bound phone "bind_phone" or its name "account" and the md5 of its password; "orgs" lists the ids
 * of its orgs (data "orgs"). "real_name" and "phone" (contact phone) are what the user edits.
 */
final class AccountRoutes {
    /** Answer to a wrong account or password. */
    static final int RES_WRONG_PASSWORD = 20021;
    /** Answer to an org the account does not belong to. */
    static final int RES_WRONG_ORG = 20041;

    static final int RES_BAD_PHONE = 20061;
    static final int RES_WRONG_CODE = 20062;
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        StubServer.Handler login = r -> {
            String name = r.field("account");
            JsonObject account = s.find("accounts", "account", name);
            if (account == null && !"".equals(name)) {
                account = s.find("accounts", "bind_phone", name);
            }
            if (account == null || !account.get("password").getAsString().equals(r.field("password"))) {
                throw StubServer.fail(RES_WRONG_PASSWORD, "账号或密码错误");
            }
            JsonArray orgs = account.getAsJsonArray("orgs");
            return tokens(s.issue(account, orgs.size() == 1 ? orgs.get(0).getAsString() : null));
        };
        s.route("POST", "auth/login_pwd", login);
        s.route("POST", "auth/login", login);

        // Either a new pair of tokens for a refresh token, or a token for the org chosen.
        s.route("POST", "auth/token_refresh", r -> {
            String refreshToken = r.field("refresh_token");
            if (refreshToken != null) {
                Session old = s.sessionOfRefresh(refreshToken);
                return tokens(s.issue(old.account, old.org));
            }
            Session old = s.session(r.field("token"));
            String org = r.field("orgId");
            boolean member = false;
            for (JsonElement id : old.account.getAsJsonArray("orgs")) {
                member |= id.getAsString().equals(org);
            }
            if (!member) {
                throw StubServer.fail(RES_WRONG_ORG, "不能以该单位登录");
            }
            return tokens(s.issue(old.account, org));
        });

        s.route("GET", "user/info", r -> {
            Session session = r.session();
            JsonObject org = session.org == null ? new JsonObject() : s.find("orgs", "id", session.org);
            JsonObject user = new JsonObject();
            for (String f : new String[]{"id", "account", "real_name", "phone", "bind_phone", "avatar"}) {
                user.addProperty(f, text(session.account, f));
            }
            user.addProperty("org_id", text(org, "id"));
            user.addProperty("org_name", text(org, "name"));
            for (String f : new String[]{"org_class_no", "admin_area_id", "address"}) {
                user.addProperty(f, text(org, f));
            }
            return Reply.json(user);
        });

        s.route("PUT", "user/info", r -> {
            JsonObject account = r.user();
            account.addProperty("avatar", r.field("avatar"));
            account.addProperty("real_name", r.field("name"));
            account.addProperty("phone", r.field("phone"));
            return Reply.ok();
        });

        s.route("GET", "user/orgs", r -> {
            JsonArray orgs = new JsonArray();
            for (JsonElement id : r.user().getAsJsonArray("orgs")) {
                orgs.add(s.find("orgs", "id", id.getAsString()));
            }
            return Reply.json(orgs);
        });

        // SMS codes: the server makes one per phone and keeps it in "sms_codes" for the check.
        s.route("POST", "register/sms_code", r -> sendCode(s, r.field("phone")));
        s.route("POST", "user/bind_phone/sms_code", r -> {
            r.session();
            return sendCode(s, r.field("bindPhone"));
        });
        s.route("PUT", "user/bind_phone", r -> {
            JsonObject account = r.user();
            String phone = r.field("bindPhone");
            checkCode(s, phone, r.field("smsCode"));
            account.addProperty("bind_phone", phone);
            return Reply.ok();
        });

        // The app leaves the push channel on logging out; there is nothing to keep here.
        s.route("DELETE", "push/channel", r -> {
            r.session();
            return Reply.ok();
        });
    }

    private static Reply sendCode(StubServer s, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw StubServer.fail(RES_BAD_PHONE, "手机号码格式不正确");
        }
        JsonObject sms = s.find("sms_codes", "phone", phone);
        if (sms == null) {
            sms = new JsonObject();
            sms.addProperty("phone", phone);
            s.list("sms_codes").add(sms);
        }
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        return Reply.ok();
    }

    /** Refuses a code that is not the last one sent to the phone. */
    static void checkCode(StubServer s, String phone, String code) {
        JsonObject sms = s.find("sms_codes", "phone", phone);
        if (sms == null || !sms.get("code").getAsString().equals(code)) {
            throw StubServer.fail(RES_WRONG_CODE, "验证码错误");
        }
    }

    /** The login answer; "scope" tells the app what the account still lacks. */
    private static Reply tokens(Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", session.accessToken);
        o.addProperty("refresh_token", session.refreshToken);
        o.addProperty("expires_in", StubServer.TOKEN_SECONDS);
        String scope;
        if (text(session.account, "real_name").isEmpty()) {
            scope = "lack_person";
        } else if (text(session.account, "bind_phone").isEmpty()) {
            scope = "lack_mobile";
        } else if (session.org == null) {
            scope = "select";
        } else {
            scope = "api";
        }
        o.addProperty("scope", scope);
        return Reply.json(o);
    }

    private static String text(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
