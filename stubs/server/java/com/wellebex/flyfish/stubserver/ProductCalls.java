// Replacement for the app's server: the product calls (category menu, product list and detail, code
// edits, merchant code generation) and the warehouse inventory calls; used by the tests and the start
// command.
package com.wellebex.flyfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.wellebex.flyfish.stubserver.StubServer.Call;
import com.wellebex.flyfish.stubserver.StubServer.Fail;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.wellebex.flyfish.stubserver.State.rows;
import static com.wellebex.flyfish.stubserver.State.str;
import static com.wellebex.flyfish.stubserver.StubServer.PARAM_ERROR;

/**
 * Products are the top-level "products" rows of the caller's seller (gdsStatus "1" usable, "0"
 * disabled; gdsFlag "1" online, "0" physical shop), categories the "categories" rows (level 1..3,
 * clsPno = parent clsNo), inventories the "inventories" rows (chkStatus "2" in progress, "1"
 * finished) with their goods lines under "details". A product on a line of an inventory in progress
 * is locked (lockFlag "2") and cannot be put on another one.
 */
final class ProductCalls {

    static final String NOT_FOUND = "400001", FINISHED = "800020", IN_USE = "800021", DELETED = "800023";
    /** Product fields copied onto an inventory line. */
    static final String[] LINE_FIELDS = {"gdsName", "gdsFormat", "spec", "propUrl", "gdsNo", "gdsCode", "outerSkuId", "artNo"};

    private ProductCalls() { }

    static void register(StubServer s) {
        s.on("TR04010", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject k : mine(c, "categories")) out.add(k);
            return StubServer.body("data", out);
        });
        s.on("TR04008", true, ProductCalls::products);
        s.on("TR04009", true, c -> {
            JsonObject p = product(c, c.need("id"));
            for (String f : new String[]{"artNo", "gdsNormPact", "gdsPact"}) p.addProperty(f, c.s(f).trim());
            return null;
        });
        s.on("TR04003", true, ProductCalls::generateCodes);
        s.on("TR03002", true, ProductCalls::inventories);
        s.on("TR03003", true, ProductCalls::createInventory);
        s.on("TR03005", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject line : rows(lines(inventory(c, c.need("chkFormId"))))) out.add(row(c, line));
            return StubServer.body("data", out);
        });
        s.on("TR03008", true, ProductCalls::addLine);
        s.on("TR03011", true, c -> { save(c, State.child(c.body, "eImChkFormDetailDtoList", JsonArray.class)); return null; });
        s.on("TR03009", true, c -> {
            JsonObject sent = State.child(c.body, "eImChkFormDetailDto", JsonObject.class);
            JsonArray lines = lines(open(inventory(c, str(sent, "chkFormId"))));
            JsonObject line = State.find(lines, "id", str(sent, "id"));
            if (line != null) lines.remove(line);
            return null;
        });
        s.on("TR03006", true, ProductCalls::finish);
        s.on("TR03010", true, c -> {
            JsonObject inv = open(inventory(c, c.s("chkFormId")));
            if (lines(inv).size() > 0) throw new Fail(IN_USE, "盘点单中还有商品，不能删除");
            c.state.list("inventories").remove(inv);
            return null;
        });
    }

    /** TR04008: the seller's products by id, category (and its subcategories), type, status and search keys. */
    private static JsonObject products(Call c) {
        String id = c.s("id"), cls = c.s("clsNo"), flag = c.s("gdsFlag"), status = c.s("gdsStatus"), code = c.s("gdsCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : mine(c, "products")) {
            if (!id.isEmpty() && !id.equals(str(p, "id"))) continue;
            if (!cls.isEmpty() && !inClass(c, str(p, "clsNo"), cls)) continue;
            if (!flag.isEmpty() && !"2".equals(flag) && !flag.equals(str(p, "gdsFlag"))) continue;
            if (!status.isEmpty() && !status.equals(str(p, "gdsStatus"))) continue;
            if (!code.isEmpty() && !hasCode(p, code.trim())) continue;
            if (!has(p, c, "gdsName") || !has(p, c, "gdsNo") || !has(p, c, "artNo")) continue;
            out.add(row(c, p));
        }
        return StubServer.pageDto(out, c.s("page"), c.s("rows"));
    }

    /** A scanned or typed code: any of the product's barcode, standard code or merchant code. */
    private static boolean hasCode(JsonObject p, String code) {
        for (String f : new String[]{"gdsCode", "gdsNo", "gdsNormPact", "gdsPact"})
            if (!code.isEmpty() && code.equals(str(p, f))) return true;
        return false;
    }

    /** Whether field f of p contains the search text of the same name (no text: yes). */
    private static boolean has(JsonObject p, Call c, String f) {
        return str(p, f).toLowerCase(Locale.ROOT).contains(c.s(f).trim().toLowerCase(Locale.ROOT));
    }

    private static boolean inClass(Call c, String clsNo, String wanted) {
        for (int depth = 0; !clsNo.isEmpty() && depth < 3; depth++) {
            if (clsNo.equals(wanted)) return true;
            JsonObject k = null;
            for (JsonObject o : mine(c, "categories")) if (clsNo.equals(str(o, "clsNo"))) k = o;
            clsNo = k == null ? "" : str(k, "clsPno");
        }
        return false;
    }

    /** TR04003: gives each listed product a merchant code from its barcode (rule 1), SKU code (2) or either (0). */
    private static JsonObject generateCodes(Call c) {
        String rule = c.need("codeRule");
        if (!rule.matches("[012]")) throw new Fail(PARAM_ERROR, "请选择条码生成方式");
        int made = 0;
        for (String id : c.need("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject p = product(c, id.trim());
            String no = str(p, "gdsNo"), sku = str(p, "outerSkuId");
            String code = "2".equals(rule) || ("0".equals(rule) && no.isEmpty()) ? sku : no;
            if (code.isEmpty()) continue;
            p.addProperty("gdsPact", code);
            made++;
        }
        JsonObject b = new JsonObject();
        b.addProperty("count", String.valueOf(made));
        return b;
    }

    /** TR03002: the seller's inventories by status, number and date, newest first. */
    private static JsonObject inventories(Call c) {
        String status = c.s("chkStatus");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject inv : mine(c, "inventories"))
            if ((status.isEmpty() || status.equals(str(inv, "chkStatus"))) && has(inv, c, "chkNo") && has(inv, c, "chkDate"))
                out.add(head(inv));
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return StubServer.pageDto(out, c.s("page"), c.s("rows"));
    }

    /** TR03003 ({"eimChkFormDto": {"chkStatus": "2"}}): a new inventory in progress, numbered PDyyyyMMddNNN. */
    private static JsonObject createInventory(Call c) {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(now), prefix = "PD" + day.replace("-", "");
        int n = 0;
        for (JsonObject inv : mine(c, "inventories"))
            if (str(inv, "chkNo").startsWith(prefix)) n = Math.max(n, State.intOr(str(inv, "chkNo").substring(prefix.length()), 0));
        JsonObject inv = new JsonObject();
        inv.addProperty("id", c.state.nextId());
        inv.addProperty("sellerId", str(c.seller, "id"));
        inv.addProperty("chkNo", prefix + String.format("%03d", n + 1));
        inv.addProperty("chkDate", day);
        inv.addProperty("chkStatus", "2");
        inv.addProperty("busiName", str(c.user, "loginName"));
        inv.addProperty("createNo", str(c.user, "id"));
        inv.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        inv.add("details", new JsonArray());
        c.state.list("inventories").add(inv);
        return StubServer.body("data", head(inv));
    }

    /** TR03008 ({"EImChkFormDetailDto": line}): puts a product on an inventory in progress. */
    private static JsonObject addLine(Call c) {
        JsonObject sent = State.child(c.body, "EImChkFormDetailDto", JsonObject.class);
        JsonObject inv = open(inventory(c, str(sent, "chkFormId")));
        JsonObject p = product(c, str(sent, "gdsId"));
        if (locked(c, str(p, "id"))) throw new Fail(IN_USE, "该商品正在盘点中");
        JsonObject line = new JsonObject();
        line.addProperty("id", c.state.nextId());
        line.addProperty("chkFormId", str(inv, "id"));
        line.addProperty("gdsId", str(p, "id"));
        for (String f : LINE_FIELDS) line.addProperty(f, str(p, f));
        String real = amount(str(sent, "realAmt")), stock = amount(str(p, "stkAmt"));
        line.addProperty("stkAmt", stock);
        line.addProperty("realAmt", real);
        line.addProperty("diffAmt", new BigInteger(real).subtract(new BigInteger(stock)).toString());
        lines(inv).add(line);
        return StubServer.body("data", row(c, line));
    }

    /** TR03011 / TR03006: stores the counted amounts of the sent lines (all checked first). */
    private static void save(Call c, JsonArray sent) {
        List<JsonObject> targets = new ArrayList<>();
        List<String> amounts = new ArrayList<>();
        for (JsonObject l : rows(sent)) {
            JsonObject line = State.find(lines(open(inventory(c, str(l, "chkFormId")))), "id", str(l, "id"));
            if (line == null) continue;
            targets.add(line);
            amounts.add(amount(str(l, "realAmt")));
        }
        for (int i = 0; i < targets.size(); i++) {
            JsonObject line = targets.get(i);
            line.addProperty("realAmt", amounts.get(i));
            line.addProperty("diffAmt", new BigInteger(amounts.get(i)).subtract(new BigInteger(amount(str(line, "stkAmt")))).toString());
        }
    }

    /** TR03006 ({"eImChkFormDetailDtoList": [...], "eImChkFormDto": {id, chkStatus "1"}}): counts become the stock. */
    private static JsonObject finish(Call c) {
        JsonObject inv = open(inventory(c, str(State.child(c.body, "eImChkFormDto", JsonObject.class), "id")));
        save(c, State.child(c.body, "eImChkFormDetailDtoList", JsonArray.class));
        for (JsonObject line : rows(lines(inv))) {
            JsonObject p = State.find(c.state.list("products"), "id", str(line, "gdsId"));
            if (p != null && str(p, "sellerId").equals(str(c.seller, "id"))) p.addProperty("stkAmt", str(line, "realAmt"));
        }
        inv.addProperty("chkStatus", "1");
        JsonObject b = new JsonObject();
        b.addProperty("data", str(inv, "id"));
        return b;
    }

    // ---- helpers ----

    /** The rows of the top-level list key that belong to the caller's seller. */
    private static List<JsonObject> mine(Call c, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(c.state.list(key))) if (str(o, "sellerId").equals(str(c.seller, "id"))) out.add(o);
        return out;
    }

    private static JsonObject product(Call c, String id) {
        for (JsonObject p : mine(c, "products")) if (str(p, "id").equals(id)) return p;
        throw new Fail(NOT_FOUND, "商品不存在");
    }

    private static JsonObject inventory(Call c, String id) {
        for (JsonObject inv : mine(c, "inventories")) if (str(inv, "id").equals(id)) return inv;
        throw new Fail(DELETED, "盘点单不存在或已删除");
    }

    private static JsonObject open(JsonObject inv) {
        if ("1".equals(str(inv, "chkStatus"))) throw new Fail(FINISHED, "该盘点单已结束盘点");
        return inv;
    }

    private static JsonArray lines(JsonObject inv) { return State.child(inv, "details", JsonArray.class); }

    private static boolean locked(Call c, String gdsId) {
        for (JsonObject inv : mine(c, "inventories"))
            if ("2".equals(str(inv, "chkStatus")) && State.find(lines(inv), "gdsId", gdsId) != null) return true;
        return false;
    }

    /** An inventory as listed: its goods count instead of its lines. */
    private static JsonObject head(JsonObject inv) {
        JsonObject o = inv.deepCopy();
        o.remove("details");
        o.addProperty("gdsCount", String.valueOf(lines(inv).size()));
        return o;
    }

    /** A product or inventory line as sent: gdsName, gdsFormat and spec always present, image URL absolute. */
    private static JsonObject row(Call c, JsonObject o) {
        JsonObject r = o.deepCopy();
        for (String f : new String[]{"gdsName", "gdsFormat", "spec"}) r.addProperty(f, str(o, f));
        if (!str(o, "propUrl").isEmpty()) r.addProperty("propUrl", c.abs(str(o, "propUrl")));
        if (!o.has("chkFormId") && locked(c, str(o, "id"))) r.addProperty("lockFlag", "2");
        return r;
    }

    /** A count as a non-negative whole number ("" is 0). */
    private static String amount(String s) {
        try {
            BigInteger v = new BigDecimal(s.trim().isEmpty() ? "0" : s.trim()).toBigIntegerExact();
            if (v.signum() < 0) throw new ArithmeticException();
            return v.toString();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Fail(PARAM_ERROR, "数量必须是不小于0的整数：" + s);
        }
    }
}
