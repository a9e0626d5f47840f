/*
 * Runs the picker walkthrough from LibraryExample and reads its log. It checks the album list and
 * one album's contents, the limit of two choices, the preview's drawing, and that choices survive
 * the trip back to the grid. It also checks the order of posted events, which must end with 1002
 * and then 1000.
 */
package com.wellebex.yr.universal.library.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.start.LibraryExample;

import org.junit.Test;

/** Albums, the grid in single and multiple choice, the preview, and the choice on the event bus. */
public class ImagePickerTest extends AppTest {

    @Test
    public void picksFromTheChosenAlbumAndKeepsTheChoiceAcrossThePreview() throws Exception {
        String log = new LibraryExample(phone).picker();
        assertTrue(log, log.contains("albums: [图片(3), "));
        assertTrue(log, log.contains("album DCIM: [red, green]\n"));
        assertTrue(log, log.contains("posted 1003 green\n"));
        assertTrue(log, log.contains("toast 最多只能选择2张图片, submit 确定（2）\n"));
        assertTrue(log, log.contains("rect #FFFF00FF, rect #FFFF00FF"));
        assertTrue(log, log.contains("back on the grid: [red (chosen), green, blue (chosen)], submit 确定（2）\n"));
        // Splitting on a marker gives one more piece than there are matches, so 1001 must be
        // posted exactly once.
        assertEquals(log, 1, log.split("posted 1001").length - 1);
        assertTrue(log, log.endsWith("posted 1002 [red (chosen), blue (chosen)]\nposted 1000\n"));
    }
}
