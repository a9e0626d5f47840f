/*
 * Sends a push message to the launched app. It checks that PushReceiver keeps the text in
 * payloadData and logs both the payload and action id 90001.
 */
package com.wellebex.flyfish.ui.activity.receiver;

import static org.junit.Assert.assertTrue;

import com.wellebex.flyfish.AppTest;

import org.junit.Test;

public class PushReceiverTest extends AppTest {

    @Test
    public void aPushMessageReachesTheReceiverWhichConfirmsIt() throws Exception {
        phone.launch();
        String s = phone.act("push 您有新的订单");
        assertTrue(PushReceiver.payloadData.toString().contains("您有新的订单\n"));
        assertTrue(s, s.contains("log: GetuiSdkDemo: receiver payload : 您有新的订单\n") && s.contains("log: GetuiSdkDemo: actionid = 90001\n"));
    }
}
