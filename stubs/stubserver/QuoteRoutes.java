package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;
import stubserver.StubServer.Session;

/**
 * Enquiries and bids, and the quotes the user's org makes on them. A package (data "quotes") is an
 * enquiry (enqType 3 government, 4 own) or a bid (1, 2), open from "startMinutes" to "endMinutes"
 * after now (published "publishMinutes" after now); it asks for "goodsList" lines and
 * "quoteRequire" qualifications. A quote (data "quote_records") belongs to an org; signing one
 * takes the SMS code last sent to the user's bound phone. Data "balances" holds each org's balance,
 * "aptitudes" its qualification files on the server.
 */
final class QuoteRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private QuoteRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "enquiries", r -> StubServer.page(r, packages(s, r, false)));
        s.route("GET", "bids", r -> StubServer.page(r, packages(s, r, true)));

        s.route("GET", "packages/{packageId}/goods", r -> {
            r.session();
            JsonObject p = pkg(s, r.path("packageId"));
            JsonObject vo = new JsonObject();
            vo.add("itemName", p.get("noticeTitle"));
            vo.add("goodsList", p.get("goodsList"));
            vo.add("quoteRequire", p.get("quoteRequire"));
            return Reply.json(vo);
        });

        s.route("GET", "quotes/mobile", r -> Reply.text(r.user().get("bind_phone").getAsString()));

        s.route("POST", "quotes/auth_code/{id}", r -> {
            String phone = r.user().get("bind_phone").getAsString();
            if (phone.isEmpty()) {
                throw StubServer.fail(400, "请进入账户设置绑定手机号");
            }
            JsonObject sms = s.find("sms_codes", "phone", phone);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("phone", phone);
                s.list("sms_codes").add(sms);
            }
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            return Reply.ok();
        });

        s.route("GET", "quotes/balance", r -> {
            JsonObject balance = s.find("balances", "org", r.session().org);
            if (balance == null || Double.parseDouble(balance.get("balance").getAsString()) <= 0) {
                throw StubServer.fail(400, "账户余额不足");
            }
            return Reply.text(balance.get("balance").getAsString());
        });

        s.route("POST", "packages/{packageId}/quotes", r -> {
            Session session = r.session();
            JsonObject p = pkg(s, r.path("packageId"));
            if (record(s, session.org, p.get("packageId").getAsString()) != null) {
                throw StubServer.fail(400, "已报价");
            }
            JsonObject quote = new JsonObject();
            quote.addProperty("quoteId", "q" + (s.list("quote_records").size() + 1));
            quote.addProperty("org", session.org);
            quote.add("packageId", p.get("packageId"));
            sign(s, r, p, quote);
            s.list("quote_records").add(quote);
            return Reply.ok();
        });

        s.route("PUT", "quotes/{quoteId}", r -> {
            JsonObject quote = mine(s, r);
            sign(s, r, pkg(s, quote.get("packageId").getAsString()), quote);
            return Reply.ok();
        });

        // The package's goods with the quoted prices, brands and names put in, and the name of
        // each line's brandId.
        s.route("GET", "quotes/{quoteId}", r -> {
            JsonObject quote = mine(s, r);
            JsonObject p = pkg(s, quote.get("packageId").getAsString());
            JsonArray goodsList = p.getAsJsonArray("goodsList").deepCopy();
            for (JsonElement goods : goodsList) {
                for (JsonElement detail : quote.getAsJsonArray("quoteDetails")) {
                    if (detail.getAsJsonObject().get("commerceGoodsId").equals(goods.getAsJsonObject().get("id"))) {
                        for (String key : detail.getAsJsonObject().keySet()) {
                            goods.getAsJsonObject().add(key, detail.getAsJsonObject().get(key));
                        }
                    }
                }
                for (JsonElement brand : CounselRoutes.table(s, "brands")) {
                    if (brand.getAsJsonObject().get("id").equals(goods.getAsJsonObject().get("brandId"))) {
                        goods.getAsJsonObject().add("brandName", brand.getAsJsonObject().get("name"));
                    }
                }
            }
            JsonObject vo = new JsonObject();
            vo.add("itemName", p.get("noticeTitle"));
            vo.add("answerTime", quote.get("answerTime"));
            vo.add("goodsList", goodsList);
            vo.add("quoteRequireAttach", quote.get("quoteRequireAttach"));
            vo.add("attachments", quote.get("attachments"));
            return Reply.json(vo);
        });

        s.route("GET", "aptitudes", r -> {
            String org = r.session().org;
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("aptitudes")) {
                if (e.getAsJsonObject().get("org").getAsString().equals(org)) {
                    out.add(e);
                }
            }
            return Reply.json(out);
        });
    }

    /**
     * The enquiries (or bids) matching "keyword" in their title and "state" ("running", "waiting"
     * or all), as the lists show them: times made absolute and the org's quoteId put in.
     */
    private static JsonArray packages(StubServer s, Request r, boolean bids) {
        String org = r.session().org;
        String keyword = r.query("keyword") == null ? "" : r.query("keyword");
        String state = r.query("state") == null ? "" : r.query("state");
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("quotes")) {
            JsonObject p = e.getAsJsonObject();
            long start = at(p, "startMinutes", now);
            long end = at(p, "endMinutes", now);
            boolean running = start <= now && now < end;
            if ((p.get("enqType").getAsInt() <= 2) != bids || !p.get("noticeTitle").getAsString().contains(keyword)
                    || state.equals("running") && !running || state.equals("waiting") && now >= start) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[] {"packageId", "noticeTitle", "totalLimit", "enqType", "delivery", "packageNo",
                    "goodsNum", "stockDir", "termsUrl", "mustUploadBidFile"}) {
                row.add(key, p.get(key));
            }
            row.addProperty("publishTime", at(p, "publishMinutes", now));
            row.addProperty("enqStartTime", start);
            row.addProperty("enqEndTime", end);
            JsonObject quote = record(s, org, p.get("packageId").getAsString());
            if (quote != null) {
                row.add("quoteId", quote.get("quoteId"));
            }
            out.add(row);
        }
        return out;
    }

    /** Puts the body's quote on the record: only while the package is open, with its type and SMS code. */
    private static void sign(StubServer s, Request r, JsonObject p, JsonObject quote) {
        long now = System.currentTimeMillis();
        if (now < at(p, "startMinutes", now) || now >= at(p, "endMinutes", now)) {
            throw StubServer.fail(400, "不在报价时间内");
        }
        int enqType = p.get("enqType").getAsInt();
        String type = enqType <= 2 ? "inquiry" : enqType == 3 ? "gpw_enquiry" : "xzc_enquiry";
        if (!type.equals(r.query("type"))) {
            throw StubServer.fail(400, "报价类型错误");
        }
        AccountRoutes.checkCode(s, r.user().get("bind_phone").getAsString(), r.query("authCode"));
        JsonObject body = r.json().getAsJsonObject();
        if (body.get("answerTime").getAsString().trim().isEmpty()) {
            throw StubServer.fail(400, "服务响应时间不能为空");
        }
        if (p.get("mustUploadBidFile").getAsBoolean() && body.getAsJsonArray("attachments").size() == 0) {
            throw StubServer.fail(400, "请上传响应附件");
        }
        for (JsonElement e : body.getAsJsonArray("quoteRequireAttach")) {
            JsonObject require = e.getAsJsonObject();
            if (require.get("reqUploadAttach").getAsBoolean()
                    && (!require.has("attachPath") || require.get("attachPath").getAsString().isEmpty())) {
                throw StubServer.fail(400, "请上传资质文件");
            }
        }
        for (String key : new String[] {"answerTime", "attachments", "quoteDetails", "quoteRequireAttach"}) {
            quote.add(key, body.get(key));
        }
    }

    private static JsonObject pkg(StubServer s, String packageId) {
        JsonObject p = s.find("quotes", "packageId", packageId);
        if (p == null) {
            throw new StubServer.Fail(404, 404, "Not Found");
        }
        return p;
    }

    /** The org's quote on the package, or null. */
    private static JsonObject record(StubServer s, String org, String packageId) {
        for (JsonElement e : s.list("quote_records")) {
            JsonObject quote = e.getAsJsonObject();
            if (quote.get("org").getAsString().equals(org) && quote.get("packageId").getAsString().equals(packageId)) {
                return quote;
            }
        }
        return null;
    }

    /** The quote of the path's quoteId if it is the user's org's, else 404. */
    private static JsonObject mine(StubServer s, Request r) {
        JsonObject quote = s.find("quote_records", "quoteId", r.path("quoteId"));
        if (quote == null || !quote.get("org").getAsString().equals(r.session().org)) {
            throw new StubServer.Fail(404, 404, "Not Found");
        }
        return quote;
    }

    /** The time "minutes" after now that the package's field says. */
    private static long at(JsonObject p, String field, long now) {
        return now + p.get(field).getAsLong() * 60000L;
    }
}
