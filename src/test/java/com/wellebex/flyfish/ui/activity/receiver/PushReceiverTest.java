package com.wellebex.flyfish.ui.activity.receiver;

import static org.junit.Assert.assertTrue;

import com.igexin.sdk.PushManager;
import com.wellebex.flyfish.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PushReceiverTest extends AppTest {

    @Test
    public void aPushMessageReachesTheReceiverWhichConfirmsIt() throws Exception {
        phone.launch();
        assertTrue(PushManager.getInstance().deliverMessage("task7", "msg7", "您有新的订单".getBytes("UTF-8")));
        phone.act("wait 0.3");
        assertTrue(PushReceiver.payloadData.toString().contains("您有新的订单\n"));
        boolean confirmed = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("GetuiSdkDemo")) confirmed |= l.msg.equals("actionid = 90001");
        assertTrue(confirmed);
    }
}
