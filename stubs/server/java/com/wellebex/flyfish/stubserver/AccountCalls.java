// Replacement for the app's server: the account calls (login, flow list, permissions, register, SMS
// codes, password and phone changes, log out); used by the tests and the start command.
package com.wellebex.flyfish.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.wellebex.flyfish.stubserver.StubServer.Call;
import com.wellebex.flyfish.stubserver.StubServer.Fail;

import static com.wellebex.flyfish.stubserver.State.str;
import static com.wellebex.flyfish.stubserver.StubServer.PARAM_ERROR;

final class AccountCalls {

    static final String LOGIN_FAILED = "100001", NAME_USED = "100002", PHONE_USED = "100003",
            CODE_WRONG = "100004", PHONE_UNKNOWN = "100005", OLD_PASSWORD_WRONG = "100006",
            PHONE_MISMATCH = "100008", STEP_MISSING = "100009";

    private AccountCalls() { }

    static void register(StubServer s) {
        s.on("TR01012", false, AccountCalls::login);
        s.on("TR01021", true, c -> StubServer.body("data",
                c.user.has("flows") ? c.user.get("flows") : c.state.list("flows")));
        s.on("TR00001", true, AccountCalls::permissions);
        s.on("TR01010", true, c -> {
            int trade = State.intOr(c.need("tradeId"), 0);
            if (trade < 1 || trade > 12) throw new Fail(PARAM_ERROR, "请选择行业");
            c.seller.addProperty("industry", String.valueOf(trade));
            c.seller.addProperty("startAcc", "1");
            return null;
        });
        s.on("TR01014", true, c -> {
            JsonObject data = new JsonObject();
            data.addProperty("staffSizeFlag", str(c.seller, "staffSize").isEmpty() ? "0" : "1");
            return StubServer.body("data", data);
        });
        s.on("TR01015", true, c -> {
            c.seller.addProperty("staffSize", "1".equals(c.s("staffSizeFlag")) ? c.need("staffSize") : "");
            return null;
        });
        s.on("TR01001", false, c -> { checkFree(c, c.need("compName"), c.need("linkPhone")); return null; });
        s.on("TR01002", false, c -> {
            String phone = c.need("phoneNo");
            checkFree(c, null, phone);
            c.state.sendSms(phone);
            return null;
        });
        s.on("TR01011", false, AccountCalls::registerSeller);
        s.on("TR01007", false, c -> {
            String phone = c.need("phoneNo");
            if (c.state.userByPhone(phone) == null) throw new Fail(PHONE_UNKNOWN, "该手机号未注册");
            c.state.sendSms(phone);
            return null;
        });
        s.on("TR01008", false, c -> { checkCode(c, c.need("phoneNo"), false); return null; });
        s.on("TR01009", false, c -> {
            String phone = c.need("phoneNo"), password = c.state.decrypt(c.need("password"));
            JsonObject user = c.state.userByPhone(phone);
            if (user == null) throw new Fail(PHONE_UNKNOWN, "该手机号未注册");
            checkCode(c, phone, true);
            user.addProperty("password", password);
            return null;
        });
        s.on("TR01017", true, c -> {
            String phone = c.need("phoneNo");
            if ("1".equals(c.s("verifyflag"))) checkOwnPhone(c, phone);
            else checkFree(c, null, phone);
            c.state.sendSms(phone);
            return null;
        });
        s.on("TR01004", true, c -> {
            String phone = c.need("mobile");
            checkOwnPhone(c, phone);
            checkCode(c, phone, true);
            c.tokenEntry.addProperty("oldPhoneVerified", true);
            return null;
        });
        s.on("TR01003", true, c -> {
            String phone = c.need("mobile");
            if (!c.tokenEntry.has("oldPhoneVerified")) throw new Fail(STEP_MISSING, "请先验证原手机号");
            checkFree(c, null, phone);
            checkCode(c, phone, true);
            c.user.addProperty("phone", phone);
            c.tokenEntry.remove("oldPhoneVerified");
            return null;
        });
        s.on("TR01016", true, c -> {
            String old = c.state.decrypt(c.need("oldUserPassword")), now = c.state.decrypt(c.need("newUserPassword"));
            if (!old.equals(str(c.user, "password"))) throw new Fail(OLD_PASSWORD_WRONG, "原密码错误");
            c.user.addProperty("password", now);
            return null;
        });
        s.on("TR01019", true, c -> { c.state.revoke(c.token); return null; });
    }

    private static JsonObject login(Call c) {
        JsonObject seller = c.state.seller(c.s("adminName").trim());
        JsonObject user = c.state.user(c.s("adminName").trim(), c.s("loginName").trim());
        String password;
        try {
            password = c.state.decrypt(c.need("userPassword"));
        } catch (Fail f) {
            password = null;
        }
        if (user == null || password == null || !password.equals(str(user, "password")))
            throw new Fail(LOGIN_FAILED, "商户名、用户名或密码错误");
        JsonObject b = new JsonObject();
        b.addProperty("tokenId", c.state.issueToken(seller, user));
        b.addProperty("loginName", str(user, "loginName"));
        b.addProperty("adminName", str(seller, "name"));
        b.addProperty("userType", str(user, "userType"));
        b.addProperty("startAcc", "1".equals(str(seller, "startAcc")) ? "1" : "0");
        b.addProperty("isGuest", "false");
        return b;
    }

    /** TR00001: trCodeGroups "A,B" → [{trCode, hasAuth}] from the user's permissions. */
    private static JsonObject permissions(Call c) {
        JsonObject granted = State.child(c.user, "permissions", JsonObject.class);
        JsonArray out = new JsonArray();
        for (String code : c.need("trCodeGroups").split(",")) {
            if (code.trim().isEmpty()) continue;
            JsonObject a = new JsonObject();
            a.addProperty("trCode", code.trim());
            a.addProperty("hasAuth", granted.has(code.trim()) && granted.get(code.trim()).getAsBoolean());
            out.add(a);
        }
        return StubServer.body("trCodeGroups", out);
    }

    /** TR01011: a new seller with one user, who picks the industry at first login. */
    private static JsonObject registerSeller(Call c) {
        String comp = c.need("compName"), name = c.need("adminNo"), phone = c.need("linkPhone");
        String password = c.state.decrypt(c.need("password"));
        checkFree(c, comp, phone);
        checkCode(c, phone, true);
        JsonObject user = new JsonObject();
        user.addProperty("id", c.state.nextId());
        user.addProperty("loginName", name);
        user.addProperty("password", password);
        user.addProperty("phone", phone);
        user.addProperty("userType", "0");
        user.add("permissions", c.state.map("defaultPermissions").deepCopy());
        JsonObject seller = new JsonObject();
        seller.addProperty("id", c.state.nextId());
        seller.addProperty("name", comp);
        seller.addProperty("industry", "");
        seller.addProperty("staffSize", "");
        seller.addProperty("startAcc", "0");
        JsonArray users = new JsonArray();
        users.add(user);
        seller.add("users", users);
        seller.add("shops", new JsonArray());
        c.state.list("sellers").add(seller);
        return null;
    }

    /** Fails when the seller name (if given) or the phone is taken. */
    private static void checkFree(Call c, String comp, String phone) {
        if (comp != null && c.state.seller(comp) != null) throw new Fail(NAME_USED, "该商户名已被注册");
        if (c.state.userByPhone(phone) != null) throw new Fail(PHONE_USED, "该手机号已被注册");
    }

    private static void checkOwnPhone(Call c, String phone) {
        if (!phone.equals(str(c.user, "phone"))) throw new Fail(PHONE_MISMATCH, "手机号与当前账号绑定的手机号不一致");
    }

    private static void checkCode(Call c, String phone, boolean consume) {
        if (!c.state.checkSms(phone, c.need("verifyNo"), consume)) throw new Fail(CODE_WRONG, "验证码错误或已失效");
    }
}
