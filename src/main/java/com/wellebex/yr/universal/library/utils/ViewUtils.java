package com.wellebex.yr.universal.library.utils;

import android.graphics.Paint;
import android.widget.EditText;

/**
 * Small view helpers.
 */
public class ViewUtils {

    /**
     * Width in pixels of text drawn with the paint.
     */
    public static float getFontWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * Puts the cursor after the last character.
     */
    public static void moveCursor(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
