package com.wellebex.flyfish;

import com.wellebex.flyfish.start.Start;
import com.wellebex.flyfish.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: a fresh replacement server and the app started by the start command's
 * driver, as a user would run it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected Start phone;

    @Before
    public void startServerAndPhone() throws Exception {
        server = StubServer.start(Start.PORT);
        phone = new Start();
    }

    @After
    public void stopAll() {
        phone.close();
        server.stop();
    }

    /** A first start: the guide's log-in button, then the login form. Returns the screen after it. */
    protected String loginAs(String seller, String user, String password) throws Exception {
        phone.launch();
        phone.act("tap tv_guide_login");
        phone.act("type et_seller_name_login " + seller);
        phone.act("type et_user_name_login " + user);
        phone.act("type et_login_pw_login " + password);
        return phone.act("tap btn_login");
    }

    protected String loginAsAdmin() throws Exception {
        return loginAs("飞鱼小店", "admin", "abc123");
    }
}
