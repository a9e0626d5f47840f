// Replacement for the app's server: the sales-analysis calls (operating summary, daily series,
// product list, area and category pies and lists) and the shop picker, computed from the stored
// orders; used by the tests and the start command.
package com.wellebex.flyfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.wellebex.flyfish.stubserver.StubServer.Call;
import com.wellebex.flyfish.stubserver.StubServer.Fail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import static com.wellebex.flyfish.stubserver.OrderCalls.dec;
import static com.wellebex.flyfish.stubserver.OrderCalls.lines;
import static com.wellebex.flyfish.stubserver.OrderCalls.money;
import static com.wellebex.flyfish.stubserver.State.rows;
import static com.wellebex.flyfish.stubserver.State.str;

final class AnalysisCalls {

    /** The app reads rows 0-18 of a pie answer and row 19 as the sum of the rest. */
    static final int PIE_ROWS = 19;

    private AnalysisCalls() { }

    static void register(StubServer s) {
        s.on("TR05002", true, c -> {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : rows(State.child(c.seller, "shops", JsonArray.class))) {
                if ("0".equals(c.s("disableIsNeed")) && "1".equals(str(shop, "disableStatus"))) continue;
                JsonObject r = new JsonObject();
                for (String k : new String[] {"id", "shopNick", "platType"}) r.addProperty(k, str(shop, k));
                shops.add(r);
            }
            return StubServer.pageDto(shops, "1", String.valueOf(Math.max(1, shops.size())));
        });
        s.on("TR10007", true, AnalysisCalls::summary);
        s.on("TR10001", true, c -> {
            LocalDate from = day(c.need("startTime")), to = day(c.need("endTime"));
            Map<LocalDate, Group> days = new LinkedHashMap<>();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) days.put(d, new Group(busiDate(d)));
            for (JsonObject o : orders(c, shopIds(c), from, to))
                for (JsonObject l : lines(o)) days.get(day(str(o, "payTime"))).add(c, l);
            List<JsonObject> out = new ArrayList<>();
            for (Group g : days.values()) out.add(g.out());
            return StubServer.body("data", array(out));
        });
        s.on("TR10002", true, c -> StubServer.pageDto(group(c, (o, l) -> {
            JsonObject p = product(c, l), k = new JsonObject();
            k.addProperty("gdsId", str(l, "gdsId"));
            k.addProperty("gdsNo", pick(l, p, "gdsNo", "gdsNo"));
            k.addProperty("gdsName", pick(l, p, "gdsName", "gdsName"));
            k.addProperty("gdsFormat", pick(l, p, "specName", "gdsFormat"));
            k.addProperty("propUrl", c.abs(pick(l, p, "picPath", "propUrl")));
            return k;
        }), c.s("page"), c.s("rows")));
        s.on("TR10003", true, c -> StubServer.body("data", pie(group(c, area(c)), "receiverState")));
        s.on("TR10004", true, c -> StubServer.body("data", array(group(c, area(c)))));
        s.on("TR10005", true, c -> StubServer.body("data", pie(group(c, category(c)), "clsName")));
        s.on("TR10006", true, c -> StubServer.pageDto(group(c, category(c)), c.s("page"), c.s("rows")));
    }

    /** One row of sums: the fields that name it, gdsNumSum (integer) and gdsFeeSum (two decimals). */
    private static final class Group {
        final JsonObject row;
        int num;
        BigDecimal fee = BigDecimal.ZERO;

        Group(JsonObject row) { this.row = row; }

        void add(Call c, JsonObject line) {
            int n = State.intOr(str(line, "num"), 0);
            num += n;
            fee = fee.add(dec(pick(line, product(c, line), "price", "gdsSelPrice")).multiply(BigDecimal.valueOf(n)));
        }

        JsonObject out() {
            row.addProperty("gdsNumSum", String.valueOf(num));
            row.addProperty("gdsFeeSum", money(fee));
            return row;
        }
    }

    /** TR10007: totals and the daily paid amount of the orders paid between the two dates. */
    private static JsonObject summary(Call c) {
        LocalDate from = day(c.need("startOuterCreateTime")), to = day(c.need("endOuterCreateTime"));
        Set<String> shops = new HashSet<>();
        JsonElement list = c.body.get("shopIdList");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) if (!e.getAsString().isEmpty()) shops.add(e.getAsString());
        Map<LocalDate, BigDecimal> days = new LinkedHashMap<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) days.put(d, BigDecimal.ZERO);
        Set<String> buyers = new HashSet<>();
        int count = 0, goods = 0, refunds = 0;
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject o : orders(c, shops, from, to)) {
            count++;
            goods += State.intOr(str(o, "gdsNum"), 0);
            if ("1".equals(OrderCalls.refundStatus(o))) refunds++;
            buyers.add(str(o, "buyerNick"));
            fee = fee.add(dec(str(o, "paymentFee")));
            days.merge(day(str(o, "payTime")), dec(str(o, "paymentFee")), BigDecimal::add);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<LocalDate, BigDecimal> e : days.entrySet()) {
            JsonObject d = busiDate(e.getKey());
            d.addProperty("paymentFee", money(e.getValue()));
            data.add(d);
        }
        JsonObject b = new JsonObject();
        b.addProperty("paymentFee", money(fee));
        b.addProperty("orderNum", String.valueOf(count));
        b.addProperty("gdsNum", String.valueOf(goods));
        b.addProperty("buyerNum", String.valueOf(buyers.size()));
        b.addProperty("perCustomerPay", buyers.isEmpty() ? "0.00" : money(fee.divide(BigDecimal.valueOf(buyers.size()), 2, RoundingMode.HALF_UP)));
        b.addProperty("refundNum", String.valueOf(refunds));
        b.add("data", data);
        return b;
    }

    /** The caller's paid, not disabled orders of the shops given (none = all) paid from one date to the other. */
    private static List<JsonObject> orders(Call c, Set<String> shops, LocalDate from, LocalDate to) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : OrderCalls.orders(c)) {
            if (!"1".equals(str(o, "payStatus")) || "1".equals(str(o, "disableStatus")) || str(o, "payTime").length() < 10) continue;
            LocalDate d = day(str(o, "payTime"));
            if (!d.isBefore(from) && !d.isAfter(to) && (shops.isEmpty() || shops.contains(str(o, "shopId")))) l.add(o);
        }
        return l;
    }

    private static Set<String> shopIds(Call c) {
        Set<String> s = new HashSet<>(Arrays.asList(c.s("shopIds").split(",")));
        s.remove("");
        return s;
    }

    /** A date from the first ten characters (yyyy-MM-dd). */
    private static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.trim().substring(0, 10));
        } catch (RuntimeException e) {
            throw new Fail(StubServer.PARAM_ERROR, "日期格式错误：" + s);
        }
    }

    private static JsonObject busiDate(LocalDate d) {
        JsonObject o = new JsonObject();
        o.addProperty("busiDate", d.toString());
        return o;
    }

    /**
     * The goods lines of the asked shops' orders in [startTime, endTime], summed per label (null
     * skips the line), sorted by sortorderName ("gdsNumSum" / "gdsFeeSum") and sortorderType.
     */
    private static List<JsonObject> group(Call c, BiFunction<JsonObject, JsonObject, JsonObject> label) {
        Map<String, Group> groups = new LinkedHashMap<>();
        for (JsonObject o : orders(c, shopIds(c), day(c.need("startTime")), day(c.need("endTime"))))
            for (JsonObject l : lines(o)) {
                JsonObject k = label.apply(o, l);
                if (k != null) groups.computeIfAbsent(k.toString(), x -> new Group(k)).add(c, l);
            }
        List<JsonObject> out = new ArrayList<>();
        for (Group g : groups.values()) out.add(g.out());
        String by = "gdsNumSum".equals(c.s("sortorderName")) ? "gdsNumSum" : "gdsFeeSum";
        Comparator<JsonObject> cmp = Comparator.comparing(r -> new BigDecimal(str(r, by)));
        out.sort("asc".equals(c.s("sortorderType")) ? cmp : cmp.reversed());
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** The first 19 groups and, when there are more, one row "其他" summing the rest. */
    private static JsonArray pie(List<JsonObject> groups, String nameKey) {
        if (groups.size() <= PIE_ROWS) return array(groups);
        List<JsonObject> out = new ArrayList<>(groups.subList(0, PIE_ROWS));
        JsonObject rest = new JsonObject();
        rest.addProperty(nameKey, "其他");
        int num = 0;
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject g : groups.subList(PIE_ROWS, groups.size())) {
            num += Integer.parseInt(str(g, "gdsNumSum"));
            fee = fee.add(new BigDecimal(str(g, "gdsFeeSum")));
        }
        rest.addProperty("gdsNumSum", String.valueOf(num));
        rest.addProperty("gdsFeeSum", money(fee));
        out.add(rest);
        return array(out);
    }

    /** Area label: the receiver's province, or its city when groupType is receiverCity; receiverStates limits the provinces. */
    private static BiFunction<JsonObject, JsonObject, JsonObject> area(Call c) {
        Set<String> states = new HashSet<>(Arrays.asList(c.s("receiverStates").split(",")));
        states.remove("");
        boolean city = "receiverCity".equals(c.s("groupType"));
        return (o, l) -> {
            if (!states.isEmpty() && !states.contains(str(o, "receiverState"))) return null;
            JsonObject k = new JsonObject();
            k.addProperty("receiverState", str(o, "receiverState"));
            if (city) k.addProperty("receiverCity", str(o, "receiverCity"));
            return k;
        };
    }

    /** Category label: the goods' class, raised to its level-1 class through "categories" (clsNo, clsPno, level) when listed there. */
    private static BiFunction<JsonObject, JsonObject, JsonObject> category(Call c) {
        JsonArray cats = c.state.list("categories");
        return (o, l) -> {
            JsonObject p = product(c, l), k = new JsonObject();
            String no = pick(l, p, "clsNo", "clsNo"), name = pick(l, p, "clsName", "clsName"), id = "";
            JsonObject cls = no.isEmpty() ? null : State.find(cats, "clsNo", no);
            for (int i = 0; i < 3 && cls != null && !"1".equals(str(cls, "level")) && State.find(cats, "clsNo", str(cls, "clsPno")) != null; i++)
                cls = State.find(cats, "clsNo", str(cls, "clsPno"));
            if (cls != null) {
                id = str(cls, "id");
                no = str(cls, "clsNo");
                name = str(cls, "clsName");
            }
            k.addProperty("clsId", id);
            k.addProperty("clsNo", no);
            k.addProperty("clsName", name.isEmpty() ? "未分类" : name);
            return k;
        };
    }

    /** The downloaded product of a goods line, or an empty object. */
    private static JsonObject product(Call c, JsonObject line) {
        for (JsonObject p : rows(c.state.list("products")))
            if (str(p, "id").equals(str(line, "gdsId")) && str(p, "sellerId").equals(str(c.seller, "id"))) return p;
        return new JsonObject();
    }

    /** The line's own value, else the product's. */
    private static String pick(JsonObject line, JsonObject product, String lineKey, String productKey) {
        return str(line, lineKey).isEmpty() ? str(product, productKey) : str(line, lineKey);
    }
}
