// Replacement for the app's server: its in-memory state, seeded from stubs/server/data.json; used by
// the tests and the start command.
package com.wellebex.flyfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * The data file's JSON tree, kept as is and changed in place: "sellers" (each with "users" and
 * "shops"), "tokens", "sms", "flows", "notices", "versions", "platforms", "banners", "orders",
 * "products", "inventories", "files", "icons", ... Other call groups read and add their own keys
 * through list(key) and map(key).
 */
public class State {

    private final JsonObject root;
    private final PrivateKey key;
    private final SecureRandom random = new SecureRandom();

    State(JsonObject root) throws GeneralSecurityException {
        this.root = root;
        key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(str(root, "privateKey"))));
    }

    static State load(String path) {
        try (Reader r = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return new State(new JsonParser().parse(r).getAsJsonObject());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot load " + path, e);
        }
    }

    public JsonObject root() { return root; }

    String secret() { return str(root, "mdsecretkey"); }

    /** The array under key at the top level, created if absent. */
    public JsonArray list(String key) { return child(root, key, JsonArray.class); }

    /** The object under key at the top level, created if absent. */
    public JsonObject map(String key) { return child(root, key, JsonObject.class); }

    /** The array or object under key in o, created if absent. */
    public static <T extends JsonElement> T child(JsonObject o, String key, Class<T> type) {
        if (!o.has(key) || o.get(key).isJsonNull()) o.add(key, type == JsonArray.class ? new JsonArray() : new JsonObject());
        return type.cast(o.get(key));
    }

    /** A field as text: "" when absent or null. */
    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int intOr(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    /** The objects of an array. */
    public static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** The first object of array a whose field equals value, or null. */
    public static JsonObject find(JsonArray a, String field, String value) {
        for (JsonObject o : rows(a)) if (str(o, field).equals(value)) return o;
        return null;
    }

    public String nextId() {
        int n = intOr(str(root, "seq"), 1000) + 1;
        root.addProperty("seq", n);
        return String.valueOf(n);
    }

    // ---- sellers and users ----

    public JsonObject seller(String name) { return find(list("sellers"), "name", name); }

    public JsonObject sellerById(String id) { return find(list("sellers"), "id", id); }

    /** The user loginName of seller sellerName, or null. */
    public JsonObject user(String sellerName, String loginName) {
        JsonObject s = seller(sellerName);
        return s == null ? null : find(child(s, "users", JsonArray.class), "loginName", loginName);
    }

    public JsonObject userById(String id) { return userBy("id", id); }

    public JsonObject userByPhone(String phone) { return phone.isEmpty() ? null : userBy("phone", phone); }

    private JsonObject userBy(String field, String value) {
        for (JsonObject s : rows(list("sellers"))) {
            JsonObject u = find(child(s, "users", JsonArray.class), field, value);
            if (u != null) return u;
        }
        return null;
    }

    // ---- tokens ----

    public String issueToken(JsonObject seller, JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        JsonObject e = new JsonObject();
        e.addProperty("sellerId", str(seller, "id"));
        e.addProperty("userId", str(user, "id"));
        e.addProperty("revoked", false);
        map("tokens").add(t, e);
        return t;
    }

    /** The entry of an issued token, or null. */
    public JsonObject token(String t) {
        JsonElement e = map("tokens").get(t);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public boolean tokenRevoked(String t) {
        JsonObject e = token(t);
        return e != null && e.has("revoked") && e.get("revoked").getAsBoolean();
    }

    public void revoke(String t) { if (token(t) != null) token(t).addProperty("revoked", true); }

    // ---- passwords and SMS codes ----

    /** Decrypts a password sent by the app (RSA/ECB/PKCS1Padding, Base64). */
    public String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new StubServer.Fail(StubServer.PARAM_ERROR, "密码解密失败");
        }
    }

    /** Sends a new 6-digit code to phone: kept in "sms" and printed as the phone would show it. */
    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("used", false);
        map("sms").add(phone, e);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** Whether code is the unused code last sent to phone; consume marks it used. */
    public boolean checkSms(String phone, String code, boolean consume) {
        JsonElement e = map("sms").get(phone);
        if (e == null || !e.isJsonObject()) return false;
        JsonObject o = e.getAsJsonObject();
        boolean ok = !o.get("used").getAsBoolean() && str(o, "code").equals(code.trim());
        if (ok && consume) o.addProperty("used", true);
        return ok;
    }

    /** The last code sent to phone (used or not), or null. */
    public String lastSmsCode(String phone) {
        JsonElement e = map("sms").get(phone);
        return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "code") : null;
    }
}
