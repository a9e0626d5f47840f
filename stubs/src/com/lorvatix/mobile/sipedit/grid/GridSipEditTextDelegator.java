package com.lorvatix.mobile.sipedit.grid;

/**
 * Stand-in for the lorvatix security keyboard SDK's callbacks of GridSipEditText.
 */
public interface GridSipEditTextDelegator {

    void onInputComplete(GridSipEditText gridSipEditText);

    void beforeKeyboardShow(GridSipEditText gridSipEditText, int keyboardType);

    void afterKeyboardHidden(GridSipEditText gridSipEditText, int keyboardType);

    void afterClickDown(GridSipEditText gridSipEditText);
}
