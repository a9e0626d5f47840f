/*
 * Makes the login picture codes from one shared instance. getDimen sets the size and getBitmap
 * draws a new 4-character code each call. getCodeString returns the code of the most recent
 * getBitmap, so it must be read against the picture the user actually sees. Before the first
 * getBitmap the code is "".
 */
package com.wellebex.flyfish.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture code for the login screen: each getBitmap draws a new random code at the size given
 * by getDimen; getCodeString returns the code last drawn.
 */
public class GetRandomCode {
    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static GetRandomCode instance;

    private final Random random = new Random();
    private int width = 120;
    private int height = 48;
    private String code = "";

    public static synchronized GetRandomCode getInstance() {
        if (instance == null) {
            instance = new GetRandomCode();
        }
        return instance;
    }

    /** Size of the next picture; a size of 0 (view not measured yet) keeps the previous one. */
    public void getDimen(int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public Bitmap getBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // Splits the width into CODE_LENGTH + 1 slots. At 120 px each slot is 24, so the
        // characters start at x 12, 36, 60 and 84, with the baseline at 33.6 for a 48 px height.
        float step = width / (CODE_LENGTH + 1f);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Each channel stays below 150, darker than the 235 grey background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), height * 0.7f, paint);
        }
        paint.setStrokeWidth(2);
        // Three lines with random ends and colours up to 200 are drawn over the text.
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    public String getCodeString() {
        return code;
    }
}
