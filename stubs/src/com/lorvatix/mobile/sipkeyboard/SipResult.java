package com.lorvatix.mobile.sipkeyboard;

/**
 * Stand-in for the lorvatix security keyboard SDK's result of getEncryptData. The app reads none
 * of its members and the stand-in has no cipher, so it holds nothing.
 */
public class SipResult {
}
