package com.wellebex.flyfish.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password for the server with its RSA public key (RSA/ECB/PKCS1Padding); the server
 * holds the private half.
 */
public class RSAAndroidEncrypt {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDIuRLnsI4hcViSR9M7KnZKDXes3ykUx8s+RJoVh4aVgsUox687Gm/9c/d2g4d65VKgj+A9d0N0SNsA26teF0ZDtJIvohtzFS+JtgPGH++/8ungOQMwAdAW99RAs3hLsfSvOca4GAg4M/+MeMWk4UaRDBXEj/5ovAIIwjx1XDOyUwIDAQAB";

    public RSAAndroidEncrypt() {
    }

    /**
     * Returns the Base64 (NO_WRAP) of the RSA cipher text of the UTF-8 bytes of plain.
     */
    public String encrypt_android(String plain) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
