// Replacement for the app's server: the order calls (list, search, waybill lookup, details, lock,
// check, express info, ship, inspection, waybill templates and label data, express companies); used
// by the tests and the start command.
package com.wellebex.flyfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.wellebex.flyfish.stubserver.StubServer.Call;
import com.wellebex.flyfish.stubserver.StubServer.Fail;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.wellebex.flyfish.stubserver.State.find;
import static com.wellebex.flyfish.stubserver.State.rows;
import static com.wellebex.flyfish.stubserver.State.str;

final class OrderCalls {

    static final String NOT_FOUND = "120001", LOCKED = "120002", SENT = "120003", UNKNOWN = "120004";
    /** The keys of an order row the app reads, and of a goods line. */
    static final String[] ORDER_KEYS = {"id", "orderNo", "tbId", "shopNick", "shopPlatType", "buyerNick", "buyerMessage",
            "sellerMemo", "sellerFlag", "mark", "receiverName", "receiverMobile", "receiverState", "receiverCity",
            "receiverDistrict", "receiverAddress", "gdsNum", "gdsFee", "paymentFee", "postFee", "payTime", "payStatus",
            "status", "lockStatus", "scanStatus", "weightStatus", "sendStatus", "logisPrintStatus", "questionStatus",
            "logisNum", "logisName", "templateId"};
    static final String[] LINE_KEYS = {"id", "gdsId", "gdsName", "num", "calName", "specName", "picPath", "platType",
            "refundStatus", "status", "gdsNormPact", "gdsPact"};
    static final String[] FLAGS = {"status", "lockStatus", "scanStatus", "weightStatus", "sendStatus", "logisPrintStatus",
            "questionStatus", "disableStatus", "sellerFlag"};
    /** A goods line's snapshot of its product: line key, product key. */
    static final String[] SNAPSHOT = {"gdsName", "gdsName", "gdsNo", "gdsNo", "specName", "gdsFormat", "calName", "calName",
            "price", "gdsSelPrice", "gdsNormPact", "gdsNormPact", "gdsPact", "gdsPact", "picPath", "propUrl"};
    /** TR02002 filters matched exactly (refundStatus at order level). */
    static final String[] FILTERS = {"disableStatus", "sendStatus", "logisPrintStatus", "lockStatus", "scanStatus", "status",
            "refundStatus", "logisNum"};

    private OrderCalls() { }

    static void register(StubServer s) {
        prepare(s.state());
        s.on("TR02002", true, OrderCalls::list);
        s.on("TR02003", true, c -> row(c, order(c, c.need("id"))));
        s.on("TR02010", true, c -> { unsent(order(c, c.need("id"))).addProperty("lockStatus", "1"); return null; });
        s.on("TR02011", true, c -> { order(c, c.need("id")).addProperty("lockStatus", "0"); return null; });
        s.on("TR02012", true, c -> { open(c, c.need("id")).addProperty("status", "1"); return null; });
        s.on("TR02013", true, c -> { open(c, c.need("id")).addProperty("status", "0"); return null; });
        s.on("TR02004", true, c -> { open(c, c.need("id")).addProperty("scanStatus", c.need("scanStatus")); return null; });
        s.on("TR02014", true, OrderCalls::express);
        s.on("TR02005", true, OrderCalls::ship);
        s.on("TR02008", true, c -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : rows(c.state.list("expressTemplates"))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", str(t, "id"));
                r.addProperty("logisId", str(t, "logisId"));
                r.addProperty("logisName", str(company(c, str(t, "logisId")), "logisName"));
                r.addProperty("type", str(t, "type"));
                data.add(r);
            }
            return StubServer.body("data", data);
        });
        s.on("TR02007", true, OrderCalls::label);
        s.on("TR06001", true, c -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject e : rows(c.state.list("expressCompanies"))) {
                JsonObject r = new JsonObject();
                for (String k : new String[] {"id", "logisCode", "logisName"}) r.addProperty(k, str(e, k));
                all.add(r);
            }
            return StubServer.pageDto(all, c.s("page"), c.s("rows"));
        });
    }

    /**
     * Completes the seeded orders once at start: the pay time from payDaysAgo (days before today) and
     * payClock, the shop tags from shopId, the receiver from buyerId ("buyers"), each line's goods
     * snapshot from the seller's "products", the totals, the company name, and "0" for the flags left out.
     */
    static void prepare(State st) {
        for (JsonObject o : rows(st.list("orders"))) {
            if (o.has("payDaysAgo"))
                o.addProperty("payTime", LocalDate.now().minusDays(o.get("payDaysAgo").getAsInt()) + " " + str(o, "payClock"));
            for (JsonObject seller : rows(st.list("sellers")))
                for (JsonObject shop : rows(State.child(seller, "shops", JsonArray.class)))
                    if (!o.has("shopNick") && str(shop, "id").equals(str(o, "shopId"))) {
                        o.addProperty("sellerId", str(seller, "id"));
                        o.addProperty("shopNick", str(shop, "shopNick"));
                        o.addProperty("shopPlatType", str(shop, "platType"));
                    }
            JsonObject buyer = find(st.list("buyers"), "id", str(o, "buyerId"));
            if (buyer != null) for (String k : buyer.keySet()) if (!"id".equals(k) && !o.has(k)) o.add(k, buyer.get(k));
            int num = 0;
            BigDecimal fee = BigDecimal.ZERO;
            for (JsonObject l : lines(o)) {
                JsonObject p = null;
                for (JsonObject q : rows(st.list("products")))
                    if (str(q, "id").equals(str(l, "gdsId")) && str(q, "sellerId").equals(str(o, "sellerId"))) p = q;
                for (int i = 0; p != null && i < SNAPSHOT.length; i += 2)
                    if (!l.has(SNAPSHOT[i])) l.addProperty(SNAPSHOT[i], str(p, SNAPSHOT[i + 1]));
                if (!l.has("platType")) l.addProperty("platType", str(o, "shopPlatType"));
                if (!l.has("refundStatus")) l.addProperty("refundStatus", "0");
                if (!l.has("status")) l.addProperty("status", "1".equals(str(o, "sendStatus")) ? "4" : "0");
                num += State.intOr(str(l, "num"), 0);
                fee = fee.add(dec(str(l, "price")).multiply(dec(str(l, "num"))));
            }
            if (!o.has("gdsNum")) o.addProperty("gdsNum", String.valueOf(num));
            if (!o.has("gdsFee")) o.addProperty("gdsFee", money(fee));
            if (!o.has("paymentFee"))
                o.addProperty("paymentFee", money(dec(str(o, "gdsFee")).add(dec(str(o, "postFee")))));
            if (!o.has("payStatus")) o.addProperty("payStatus", "1");
            for (String f : FLAGS) if (!o.has(f)) o.addProperty(f, "0");
            if (!o.has("logisName")) o.addProperty("logisName", str(find(st.list("expressCompanies"), "id", str(o, "logisId")), "logisName"));
        }
    }

    static BigDecimal dec(String s) {
        try { return new BigDecimal(s.trim()); } catch (RuntimeException e) { return BigDecimal.ZERO; }
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static List<JsonObject> lines(JsonObject o) { return rows(State.child(o, "detail", JsonArray.class)); }

    /** The caller's seller's orders. */
    static List<JsonObject> orders(Call c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows(c.state.list("orders"))) if (str(o, "sellerId").equals(str(c.seller, "id"))) l.add(o);
        return l;
    }

    /** "1" when any goods line has a refund, else "0". */
    static String refundStatus(JsonObject o) {
        for (JsonObject l : lines(o)) if (!"0".equals(str(l, "refundStatus")) && !str(l, "refundStatus").isEmpty()) return "1";
        return "0";
    }

    /** TR02002: the list by send state and filters, the search (tbIdLike / buyerNickLike) and the waybill lookup (logisNum). */
    private static JsonObject list(Call c) {
        List<JsonObject> found = new ArrayList<>();
        next:
        for (JsonObject o : orders(c)) {
            for (String f : FILTERS)
                if (!c.s(f).isEmpty() && !c.s(f).trim().equals("refundStatus".equals(f) ? refundStatus(o) : str(o, f))) continue next;
            if (!str(o, "tbId").contains(c.s("tbIdLike").trim()) || !str(o, "buyerNick").contains(c.s("buyerNickLike").trim())) continue;
            found.add(o);
        }
        found.sort((a, b) -> str(b, "payTime").compareTo(str(a, "payTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : found) out.add(row(c, o));
        return StubServer.pageDto(out, c.s("page"), c.s("rows"));
    }

    /** The order as the app reads it: every key, "" when empty, with its goods lines under "detail". */
    static JsonObject row(Call c, JsonObject o) {
        JsonObject r = new JsonObject();
        for (String k : ORDER_KEYS) r.addProperty(k, str(o, k));
        JsonArray detail = new JsonArray();
        for (JsonObject l : lines(o)) {
            JsonObject d = new JsonObject();
            for (String k : LINE_KEYS) d.addProperty(k, str(l, k));
            d.addProperty("picPath", c.abs(str(l, "picPath")));
            detail.add(d);
        }
        r.add("detail", detail);
        return r;
    }

    static JsonObject order(Call c, String id) {
        for (JsonObject o : orders(c)) if (str(o, "id").equals(id)) return o;
        throw new Fail(NOT_FOUND, "订单不存在");
    }

    static JsonObject unsent(JsonObject o) {
        if (!"0".equals(str(o, "sendStatus"))) throw new Fail(SENT, "订单已发货");
        return o;
    }

    static JsonObject unlocked(JsonObject o) {
        if ("1".equals(str(o, "lockStatus"))) throw new Fail(LOCKED, "订单已锁定，请先解锁");
        return o;
    }

    /** An unsent, unlocked order of the caller. */
    static JsonObject open(Call c, String id) { return unlocked(unsent(order(c, id))); }

    static JsonObject company(Call c, String id) {
        JsonObject e = find(c.state.list("expressCompanies"), "id", id);
        if (e == null) throw new Fail(UNKNOWN, "未知的物流公司");
        return e;
    }

    /**
     * TR02014: sets the waybill number and company (logisId "0" or absent with empty fields clears
     * them); templateId as given, else the company's first template.
     */
    private static JsonObject express(Call c) {
        JsonObject o = open(c, c.need("id"));
        String logisId = c.s("logisId").trim(), templateId = c.s("templateId").trim();
        if (logisId.isEmpty() || "0".equals(logisId)) {
            o.addProperty("logisId", "");
            o.addProperty("logisName", "");
        } else {
            o.addProperty("logisId", logisId);
            o.addProperty("logisName", str(company(c, logisId), "logisName"));
            JsonObject t = find(c.state.list("expressTemplates"), "logisId", logisId);
            if (templateId.isEmpty()) templateId = t == null ? "" : str(t, "id");
        }
        o.addProperty("logisNum", c.s("logisNum").trim());
        o.addProperty("templateId", "0".equals(templateId) ? "" : templateId);
        return null;
    }

    /** TR02005: ships each order of ebusiOrderInfo with the waybill number sent; "data" = how many failed. */
    private static JsonObject ship(Call c) {
        JsonElement list = c.body.get("ebusiOrderInfo");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0)
            throw new Fail(StubServer.PARAM_ERROR, "缺少参数：ebusiOrderInfo");
        int failed = 0;
        Fail last = null;
        for (JsonObject item : rows(list.getAsJsonArray())) {
            try {
                JsonObject o = open(c, str(item, "id"));
                if (item.has("logisNum")) o.addProperty("logisNum", str(item, "logisNum").trim());
                o.addProperty("sendStatus", "1");
                for (JsonObject l : lines(o)) l.addProperty("status", "4");
            } catch (Fail f) {
                failed++;
                last = f;
            }
        }
        if (last != null && failed == list.getAsJsonArray().size()) throw last;
        return StubServer.body("data", new JsonPrimitive(String.valueOf(failed)));
    }

    /**
     * TR02007: the label of order "ids" on template templateId. Allocates the company's next waybill
     * number when the order has none (or one of another company) and marks the waybill printed.
     */
    private static JsonObject label(Call c) {
        JsonObject o = unlocked(order(c, c.need("ids")));
        JsonObject t = find(c.state.list("expressTemplates"), "id", c.need("templateId"));
        if (t == null) throw new Fail(UNKNOWN, "面单模板不存在");
        JsonObject co = company(c, str(t, "logisId"));
        if (str(o, "logisNum").isEmpty() || !str(o, "logisId").equals(str(co, "id"))) {
            String n = str(co, "nextWaybill");
            int i = n.length();
            while (i > 0 && Character.isDigit(n.charAt(i - 1))) i--;
            String digits = new BigInteger(n.substring(i)).add(BigInteger.ONE).toString();
            co.addProperty("nextWaybill", n.substring(0, i) + String.format("%" + (n.length() - i) + "s", digits).replace(' ', '0'));
            o.addProperty("logisNum", n);
        }
        o.addProperty("logisId", str(co, "id"));
        o.addProperty("logisName", str(co, "logisName"));
        o.addProperty("templateId", str(t, "id"));
        o.addProperty("logisPrintStatus", "1");
        JsonElement sender = c.state.map("senders").get(str(o, "shopId"));
        JsonObject from = sender != null && sender.isJsonObject() ? sender.getAsJsonObject() : new JsonObject();
        String state = str(o, "receiverState"), city = str(o, "receiverCity");
        JsonObject d = new JsonObject();
        d.addProperty("senderName", str(from, "senderName").isEmpty() ? str(o, "shopNick") : str(from, "senderName"));
        d.addProperty("sendAddress", str(from, "sendAddress"));
        d.addProperty("mobile", str(from, "mobile"));
        d.addProperty("receiverFullAddress", state + city + str(o, "receiverDistrict") + str(o, "receiverAddress"));
        d.addProperty("receiverMobile", str(o, "receiverMobile"));
        d.addProperty("receiverName", str(o, "receiverName"));
        d.addProperty("logisNum", str(o, "logisNum"));
        // sorting code and centre of the receiver's city, and the short "big pen" address
        d.addProperty("packageCenter", String.valueOf(100 + Math.floorMod(city.hashCode(), 900)));
        d.addProperty("packageCenterName", city.replaceAll("市$", "") + "集散中心");
        d.addProperty("shortAddress", (state.replaceAll("(省|市|壮族自治区|回族自治区|维吾尔自治区|自治区)$", "") + " " + city + " "
                + str(o, "receiverDistrict")).trim());
        d.addProperty("logisticsLogo", c.abs(str(co, "logo")));
        d.addProperty("logisName", str(co, "logisName"));
        d.addProperty("orderId", str(o, "id"));
        return StubServer.body("data", d);
    }
}
