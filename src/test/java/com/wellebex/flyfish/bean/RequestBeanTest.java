/*
 * Checks request signing end to end against the stub server that AppTest starts. A signed form
 * body and a signed GET URL are both accepted with errCode 000000. The same body with one phone
 * digit changed is refused with 800001.
 */
package com.wellebex.flyfish.bean;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.config.ConfigHelper;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** The signature that RequestBean and MD5Util put on a request, as the server checks it. */
public class RequestBeanTest extends AppTest {

    /**
     * Posts form as the single jsonParam field, URL-encoded in UTF-8, when it is given, and
     * otherwise does a plain GET; the \A delimiter reads the whole response body as one token.
     */
    private static String send(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(("jsonParam=" + URLEncoder.encode(form, "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theServerAcceptsWhatTheAppSignsAndRefusesAnAlteredJson() throws Exception {
        Map<String, String> body = new HashMap<>();
        // The trailing = and the Chinese characters make the value need URL encoding on the way to
        // the server.
        body.put("compName", "新鱼铺=");
        body.put("linkPhone", "13700001234");
        RequestBean req = new RequestBean(body);
        req.getHead().setTrCode("TR01001");
        String signed = req.postRequsetStr(req).get(ConfigHelper.URL_PARAM);

        assertTrue(send(ConfigHelper.SERVERSURLNOPARAM, signed).contains("\"errCode\":\"000000\""));
        assertTrue(send(req.getRequsetStr(req), null).contains("\"errCode\":\"000000\""));
        // Changing one digit after signing leaves the signature unchanged, so the server's check
        // has to refuse it.
        String altered = signed.replace("13700001234", "13700001235");
        assertTrue(send(ConfigHelper.SERVERSURLNOPARAM, altered).contains("\"errCode\":\"800001\""));
    }
}
