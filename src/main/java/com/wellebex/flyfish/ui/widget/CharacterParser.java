package com.wellebex.flyfish.ui.widget;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into its pinyin initials (upper case), for the A-Z index. Uses the GB2312
 * level-1 table, whose characters are in pinyin order, through their GBK codes; other characters
 * are kept as they are.
 */
public class CharacterParser {
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /** The first level-1 character of each initial in LETTERS. */
    private static final String FIRSTS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final int LEVEL1_END = 0xD7F9;
    private static final Charset GBK = Charset.forName("GBK");
    private static CharacterParser instance;
    private final int[] bounds = new int[FIRSTS.length()];

    private CharacterParser() {
        for (int i = 0; i < bounds.length; i++) {
            bounds[i] = gbCode(FIRSTS.charAt(i));
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** The pinyin initial of each Chinese character of chinese; other characters unchanged. */
    public String getSelling(String chinese) {
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            sb.append(initial(c));
        }
        return sb.toString();
    }

    private char initial(char c) {
        int code = gbCode(c);
        if (code < bounds[0] || code > LEVEL1_END) {
            return c;
        }
        int i = bounds.length - 1;
        while (code < bounds[i]) {
            i--;
        }
        return LETTERS.charAt(i);
    }

    private static int gbCode(char c) {
        byte[] b = String.valueOf(c).getBytes(GBK);
        return b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : -1;
    }
}
