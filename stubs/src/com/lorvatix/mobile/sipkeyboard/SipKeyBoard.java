package com.lorvatix.mobile.sipkeyboard;

/**
 * Stand-in for the lorvatix security keyboard SDK's keyboard; only its type list is used.
 */
public class SipKeyBoard {

    public enum SIPKeyboardType {
        COMPLETE_KEYBOARD, NUMBER_KEYBOARD
    }
}
