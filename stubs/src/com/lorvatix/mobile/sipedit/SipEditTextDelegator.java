package com.lorvatix.mobile.sipedit;

/**
 * Stand-in for the lorvatix security keyboard SDK's keyboard callbacks.
 */
public interface SipEditTextDelegator {

    void beforeKeyboardShow(SipEditText sipEditText, int keyboardType);

    void afterKeyboardHidden(SipEditText sipEditText, int keyboardType);

    /** The keyboard's done key was pressed. */
    void afterClickDown(SipEditText sipEditText);
}
