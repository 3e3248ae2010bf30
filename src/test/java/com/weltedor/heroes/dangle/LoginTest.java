/*
 * Tests the sign-in flow against a local check server started fresh for each test. Setup builds an
 * activity, which opens the stub login dialog, and resets JniHelper's static ChannelId and
 * LoginStatus so no test starts logged in. Tests answer the dialog's listener directly and then
 * read JniHelper's login state, the toasts, and the scripts handed to the JavaScript bridge.
 */
package com.weltedor.heroes.dangle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.cocos2dx.javascript.jni.JniHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.CheckServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private HttpServer checkServer;

    @Before
    public void launch() throws Exception {
        // The server is started before the activity so the check host setting is in place before
        // any login.
        checkServer = CheckServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        JniHelper.ChannelId = "";
        JniHelper.LoginStatus = 0;
    }

    @After
    public void stopCheckServer() {
        checkServer.stop(0);
    }

    /** The player signs in; returns once the check server has answered and the app has read it. */
    private static void answerLogin(String umid, String token) throws InterruptedException {
        // Takes a snapshot of the answer count, then waits up to about 5 seconds for it to rise.
        // The count rises after the reply is written but before the app has read it, hence the
        // further 300 ms.
        int before = CheckServer.answered.get();
        Downjoy.getInstance().loginListener.callback(2000, new LoginInfo(umid, "player", "player", token, "http://127.0.0.1/check", ""));
        for (int i = 0; i < 50 && CheckServer.answered.get() == before; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
    }

    @Test
    public void loginWithTypeSignsInThroughTheCheckServer() throws Exception {
        // Nulling the listener shows that loginWithType reopened the dialog. The reopening is
        // posted, so the looper is idled first.
        Downjoy.getInstance().loginListener = null;
        JniHelper.loginWithType(1);
        shadowOf(getMainLooper()).idle();
        answerLogin("10001", "token-10001");

        // After a login the user id is "dl_" followed by the umid: 10001 gives "dl_10001".
        // SystemCall reports the same value as the channel id.
        assertEquals(2, JniHelper.hasLogged());
        assertTrue(JniHelper.isLogin());
        assertEquals("dl_10001", JniHelper.getUserId());
        assertEquals("dl_10001", JniHelper.SystemCall(JniHelper.JniChannelId, ""));
    }

    @Test
    public void failedCancelledOrRefusedLoginStaysLoggedOut() throws Exception {
        // Status 2001 toasts "登录失败" followed by the message. Status 2002 toasts "登录取消". Neither
        // one signs the player in.
        LoginInfo info = new LoginInfo("10002", "player", "player", "token", "", "wrong password");
        Downjoy.getInstance().loginListener.callback(2001, info);
        assertEquals("登录失败wrong password", ShadowToast.getTextOfLatestToast());
        Downjoy.getInstance().loginListener.callback(2002, info);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());

        answerLogin("10002", ""); // the check server refuses a login without a token
        assertEquals(0, JniHelper.hasLogged());
        assertEquals("", JniHelper.getUserId());
    }

    @Test
    public void logOutFromTheGameClearsTheLoginAndOpensTheDialogAgain() {
        // Fakes a logged-in state so the test can see logOut clear it.
        JniHelper.ChannelId = "dl_10001";
        JniHelper.LoginStatus = 2;
        Downjoy.getInstance().loginListener = null;
        JniHelper.logOut();
        shadowOf(getMainLooper()).idle();

        assertEquals(0, JniHelper.hasLogged());
        assertEquals("", JniHelper.getUserId());
        assertNotNull(Downjoy.getInstance().loginListener);
    }

    @Test
    public void channelLogoutRestartsTheGameUntilTheNextLogin() {
        // Fakes a logged-in state before the channel reports a logout.
        JniHelper.ChannelId = "dl_10001";
        JniHelper.LoginStatus = 2;
        Downjoy.getInstance().loginListener = null;
        Downjoy.getInstance().logoutListener.onLogoutSuccess();

        List<String> scripts = Cocos2dxJavascriptJavaBridge.evaluated;
        // A channel logout restarts the game script, sets the logout status to 1, clears the login
        // and reopens the dialog.
        assertEquals("cc.game.restart();", scripts.get(scripts.size() - 1));
        assertEquals(1, JniHelper.getLogoutStatus());
        assertEquals(0, JniHelper.hasLogged());
        assertEquals("", JniHelper.getUserId());
        assertNotNull(Downjoy.getInstance().loginListener);

        // A new login request sets the logout status back to 0.
        JniHelper.loginWithType(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, JniHelper.getLogoutStatus());
    }
}
