/*
 * Runs the controls walkthrough from LibraryExample and checks its log line by line. The log
 * covers gallery paging and scale, the progress text, password masking toggled by the eye, border
 * and click colours, spans, and the six-cell GridSipEditText masked or shown.
 */
package com.wellebex.yr.universal.library.widget;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.start.LibraryExample;

import org.junit.Test;

/** HSGallery, HSCircularProgressBar, HSPassedwordEditText, HSLabelTextView, ClickableTextView, spans and GridSipEditText. */
public class ControlsTest extends AppTest {

    @Test
    public void showWhatTheyAreGiven() throws Exception {
        String log = new LibraryExample(phone).controls();
        assertTrue(log, log.contains("gallery, moved on twice: page 3/4, scale A 0.90 B 0.90 C 1.00 D 0.90\n"));
        assertTrue(log, log.contains("circular progress 0.42: draws [42%]\n"));
        assertTrue(log, log.contains("text abc12345, shows \"••••••••\"\neye tapped: shows \"abc12345\"\neye tapped again: shows \"••••••••\"\n"));
        assertTrue(log, log.contains("border #FFFF5722 3 px, corners 6 px\n"));
        assertTrue(log, log.contains("clickable text: #FF2196F3, pressed #FFFF5722, disabled #FFBDBDBD\n"));
        assertTrue(log, log.contains("[size 20dp on 99.00, colour #FFFF0000 on 99.00, bold on 99.00]\n"));
        // The grid has six cells. After typing 1234, four are filled, masked until the eyes open,
        // and the full 123456 matches [0-9]{6}.
        assertTrue(log, log.contains("grid, typed 1234: |●|●|●|●| | |\ngrid, eyes open: |1|2|3|4| | |\n  grid: input complete, matches true\n"));
        assertTrue(log, log.contains("|1|2|3|4|5|6|, matches [0-9]{6} true\n"));
    }
}
