// Replacement for the app's server: the main-screen calls (notices, version, platforms, shops,
// banners, order download, catalogue sync) and the shop authorization page; used by the tests and the
// start command.
package com.wellebex.flyfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.wellebex.flyfish.stubserver.StubServer.Call;
import com.wellebex.flyfish.stubserver.StubServer.Fail;
import com.wellebex.flyfish.stubserver.StubServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static com.wellebex.flyfish.stubserver.State.rows;
import static com.wellebex.flyfish.stubserver.State.str;

final class MainCalls {

    static final String AUTH_INVALID = "170018", AUTH_NONE = "170019", NOTHING_NEW = "170020";
    /** A product's fields that the seller keeps here (category, status, inventory lock), not the platform. */
    static final String[] PRODUCT_LOCAL = {"clsNo", "clsName", "gdsStatus", "lockFlag"};
    static final String[] SHOP_FIELDS = {"id", "shopTitle", "shopNick", "refreshToken", "platType", "createAuthTime", "authStatus"};

    private MainCalls() { }

    static void register(StubServer s) {
        s.on("TR01005", false, MainCalls::notices);
        s.on("TR01023", false, c -> {
            JsonElement v = c.state.map("versions").get(c.need("appType"));
            if (v == null) throw new Fail(StubServer.PARAM_ERROR, "未知的应用类型");
            JsonObject b = new JsonObject();
            b.addProperty("android_version", str(v.getAsJsonObject(), "android_version"));
            b.addProperty("versionCode", str(v.getAsJsonObject(), "versionCode"));
            b.addProperty("appDowloadUrl", c.abs(str(v.getAsJsonObject(), "appDowloadUrl")));
            return b;
        });
        s.on("TR05003", false, c -> StubServer.body("data",
                copies(c, rows(c.state.list("platforms")), "iconUri", "invalidIconUri", "authoriedUrl", "orderUrl")));
        s.on("TR05001", true, c -> {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject shop : rows(State.child(c.seller, "shops", JsonArray.class))) {
                JsonObject row = new JsonObject();
                for (String f : SHOP_FIELDS) row.addProperty(f, str(shop, f));
                shops.add(row);
            }
            return StubServer.pageDto(shops, c.s("page"), c.s("rows"));
        });
        s.on("TR01024", false, c -> {
            List<JsonObject> banners = new ArrayList<>();
            for (JsonObject b : rows(c.state.list("banners")))
                if (!"1".equals(str(b, "deleteFlag")) && (c.s("bannerFlag").isEmpty() || c.s("bannerFlag").equals(str(b, "bannerFlag"))))
                    banners.add(b);
            banners.sort((a, b) -> State.intOr(str(a, "orderFlag"), 0) - State.intOr(str(b, "orderFlag"), 0));
            return StubServer.body("data", copies(c, banners, "ossUrl", "bannerUrl"));
        });
        s.on("TR02001", true, c -> download(c, "platformOrders", "orders", null));
        s.on("TR04006", true, c -> download(c, "platformProducts", "products",
                "true".equals(c.s("syncStock")) ? PRODUCT_LOCAL : with(PRODUCT_LOCAL, "stkAmt")));
        s.route("/flyfish/auth", r -> authorize(s.state(), r));
    }

    /** TR01005: notices of the given status, page "skip" (1-based) of "max" items. */
    private static JsonObject notices(Call c) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : rows(c.state.list("notices")))
            if (c.s("status").isEmpty() || c.s("status").equals(str(n, "status"))) all.add(n);
        int max = Math.max(1, State.intOr(c.s("max"), 10)), page = Math.max(1, State.intOr(c.s("skip"), 1));
        JsonArray items = new JsonArray();
        for (JsonObject n : all.subList(Math.min(all.size(), (page - 1) * max), Math.min(all.size(), page * max))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(n, "id"));
            item.addProperty("title", str(n, "title"));
            // The app drops the first character of content (MainPresenterImpl, SystemInfoPresenterImpl).
            item.addProperty("content", " " + str(n, "content"));
            item.addProperty("createTime", str(n, "createTime"));
            items.add(item);
        }
        return StubServer.body("items", items);
    }

    /** Copies of the rows with the named URL fields made absolute for the caller. */
    private static JsonArray copies(Call c, List<JsonObject> rows, String... urlFields) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            JsonObject o = r.deepCopy();
            for (String f : urlFields) o.addProperty(f, c.abs(str(r, f)));
            out.add(o);
        }
        return out;
    }

    /**
     * TR02001 / TR04006: copies each authorized shop's platform records (shop key from) into the
     * top-level list to, tagged with sellerId, shopId, shopNick and platform. A known record keeps
     * the fields named in keep (all of them when keep is null: an order's processing is the app's);
     * 170020 when there is nothing new.
     */
    private static JsonObject download(Call c, String from, String to, String[] keep) {
        List<JsonObject> shops = rows(State.child(c.seller, "shops", JsonArray.class)), valid = new ArrayList<>();
        for (JsonObject shop : shops) if ("1".equals(str(shop, "authStatus"))) valid.add(shop);
        if (shops.isEmpty()) throw new Fail(AUTH_NONE, "暂无授权店铺，请先授权店铺");
        if (valid.isEmpty()) throw new Fail(AUTH_INVALID, "店铺授权已失效，请重新授权");
        JsonArray target = c.state.list(to);
        int added = 0, updated = 0;
        for (JsonObject shop : valid) {
            for (JsonObject rec : rows(State.child(shop, from, JsonArray.class))) {
                JsonObject copy = rec.deepCopy();
                copy.addProperty("sellerId", str(c.seller, "id"));
                copy.addProperty("shopId", str(shop, "id"));
                copy.addProperty("shopNick", str(shop, "shopNick"));
                copy.addProperty("shopPlatType", str(shop, "platType"));
                JsonObject known = null;
                for (JsonObject o : rows(target))
                    if (str(o, "id").equals(str(rec, "id")) && str(o, "sellerId").equals(str(c.seller, "id"))) known = o;
                if (known == null) {
                    target.add(copy);
                    added++;
                } else if (keep != null) {
                    for (String k : keep) if (known.has(k)) copy.add(k, known.get(k));
                    for (String k : copy.keySet()) known.add(k, copy.get(k));
                    updated++;
                }
            }
        }
        if (added + updated == 0) throw new Fail(NOTHING_NEW, "授权店铺暂无可下载的数据");
        JsonObject b = new JsonObject();
        b.addProperty("added", String.valueOf(added));
        b.addProperty("updated", String.valueOf(updated));
        return b;
    }

    /**
     * The platform's authorization page (authoriedUrl "/flyfish/auth?plat=X&shopId=void&t=tokenId", the
     * app puts the shop id and token in). Asks for the shop's nick, then authorizes the shop (adding it
     * when the id is unknown) and goes to http://closeauthwin/, which closes the app's web screen.
     */
    private static Reply authorize(State st, StubServer.Req r) {
        String plat = nz(r.param("plat")), shopId = nz(r.param("shopId")), t = nz(r.param("t")), nick = r.param("nick");
        JsonObject tok = st.token(t);
        JsonObject seller = tok == null || st.tokenRevoked(t) ? null : st.sellerById(str(tok, "sellerId"));
        if (seller == null) return page("授权失败", "<p>登录信息无效，请重新登录后再授权。</p>");
        JsonArray shops = State.child(seller, "shops", JsonArray.class);
        JsonObject shop = State.find(shops, "id", shopId);
        if (nick == null || nick.trim().isEmpty())
            return page("店铺授权", "<form method='get' action='/flyfish/auth'>"
                    + "<input type='hidden' name='plat' value='" + esc(plat) + "'>"
                    + "<input type='hidden' name='shopId' value='" + esc(shopId) + "'>"
                    + "<input type='hidden' name='t' value='" + esc(t) + "'>"
                    + "<p>店铺名称 <input name='nick' value='" + esc(shop == null ? "" : str(shop, "shopNick")) + "'></p>"
                    + "<p><button type='submit'>授权</button></p></form>");
        if (shop == null) {
            shop = new JsonObject();
            shop.addProperty("id", st.nextId());
            shop.addProperty("shopTitle", nick.trim());
            shop.addProperty("platType", plat);
            shop.add("platformOrders", new JsonArray());
            shop.add("platformProducts", new JsonArray());
            shops.add(shop);
        }
        shop.addProperty("shopNick", nick.trim());
        shop.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        shop.addProperty("createAuthTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        shop.addProperty("authStatus", "1");
        return Reply.redirect("http://closeauthwin/");
    }

    private static String[] with(String[] a, String k) {
        String[] b = java.util.Arrays.copyOf(a, a.length + 1);
        b[a.length] = k;
        return b;
    }

    private static Reply page(String title, String html) {
        return Reply.text(200, "text/html; charset=UTF-8", "<html><head><meta charset='utf-8'><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + html + "</body></html>");
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
