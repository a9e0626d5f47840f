package com.wellebex.yr.universal.library.widget;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;
import com.wellebex.flyfish.start.LibraryExample;

import org.junit.Test;

/** Setting a pattern: too short and unlike the first are refused, the same one twice sets it. */
public class GestureLockViewTest extends AppTest {

    @Test
    public void setsAPatternDrawnTwice() throws Exception {
        String log = new LibraryExample(phone).gestureLock();
        assertTrue(log, log.contains("drew [0, 1, 2]: shows [至少连接4个点，请重新绘制]\n  first pattern recorded\n"));
        assertTrue(log, log.contains("drew [0, 1, 2, 5]: shows [已记录，请再次绘制]\n"));
        assertTrue(log, log.contains("drew [0, 3, 6, 7]: shows [与上次绘制不一致，请重新绘制]\n  pattern set: 0|1|2|5\n"));
    }
}
