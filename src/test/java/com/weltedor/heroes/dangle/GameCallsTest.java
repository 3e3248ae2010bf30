/*
 * Robolectric tests that call JniHelper's static entry points against a freshly set-up AppActivity
 * and check what they cause: the role report, order and listeners kept by the Downjoy stub,
 * started intents, toasts, requested orientation and online-config values. Several calls post
 * their work to the main thread, so tests run idle() before checking. @Before builds a new
 * activity for each test, while Downjoy and JniHelper values are static.
 */
package com.weltedor.heroes.dangle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.downjoy.Downjoy;

import org.cocos2dx.javascript.jni.JniHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        // setup() drives the activity through create, start and resume, so each test begins with a
        // visible, resumed activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; tests call it after any call whose effect only
        // appears once posted work has run.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void setUserDataReportsTheRole() {
        // The report's order is zone id, zone name, role id, role name, create time, level change
        // time, level. So 7, "S7", "u7", "hero" fill the first four, and 12 is the level. On
        // "login" the level change time repeats the create time. RoleCreatetime is the millisecond
        // string in seconds: 1500000000123 gives 1500000000.
        JniHelper.SetUserData("hero", "u7", 12, 1, 100, 7, "S7", "party", "1500000000123", "login");
        assertArrayEquals(new String[]{"7", "S7", "u7", "hero", "1500000000123", "1500000000123", "12"},
                Downjoy.getInstance().roleReport);
        assertEquals(1500000000L, JniHelper.RoleCreatetime);

        long before = System.currentTimeMillis();
        // On "levelUp" the level change time becomes a current millisecond clock value, so it is
        // at least the time read just before. The role report carries that same string.
        JniHelper.SetUserData("hero", "u7", 13, 1, 100, 7, "S7", "party", "1500000000123", "levelUp");
        assertTrue(Long.parseLong(JniHelper.LevelChangeTime) >= before);
        assertEquals(JniHelper.LevelChangeTime, Downjoy.getInstance().roleReport[5]);
        idle();
    }

    @Test
    public void inAppPurchaseOpensThePaymentDialogForEachTie() {
        JniHelper.SetUserData("hero", "u7", 12, 1, 100, 7, "S7", "party", "1500000000123", "login");
        // Tie n uses prices[n-1] and titles[n-1]. For example, tie 3 expects "68.0" (the float
        // money printed by "" + money) and "408钻石" as both product name and body.
        String[] prices = {"6.0", "30.0", "68.0", "98.0", "198.0", "328.0", "648.0"};
        String[] titles = {"36钻石", "180钻石", "408钻石", "588钻石", "1188钻石", "1968钻石", "3888钻石"};
        for (int tie = 1; tie <= 7; tie++) {
            JniHelper.InAppPurchase(tie, 0, "first");
            String[] order = Downjoy.getInstance().order;
            // The transaction number is not fixed, so it is compared with itself. The ext is role
            // id, zone id, tie and the third argument joined by "|", e.g. "u7|7|3|first".
            assertArrayEquals(new String[]{prices[tie - 1], titles[tie - 1], titles[tie - 1], order[3],
                    "u7|7|" + tie + "|first", "7", "S7", "u7", "hero"}, order);
        }
    }

    @Test
    public void exitDialogEndsTheAppOnlyWhenThePlayerConfirms() {
        // ExitApp opens the exit dialog only once the posted work runs. Status 2002 leaves the
        // activity running.
        JniHelper.ExitApp();
        idle();
        Downjoy.getInstance().exitListener.callback(2002, "stay");
        assertFalse(activity.isFinishing());

        // Nulling the listener means a non-null one below can only come from the back key
        // reopening the exit dialog.
        Downjoy.getInstance().exitListener = null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The back key is sent to the content view's first child, the game view, which must report
        // it handled (true). Answering 2000 then finishes the activity.
        assertTrue(content.getChildAt(0).onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        Downjoy.getInstance().exitListener.callback(2000, "exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateMeOpensTheMarketPage() {
        JniHelper.rateMe();
        idle();
        // The data string is the market details URL for the app's package.
        assertEquals("market://details?id=com.weltedor.heroes.dangle",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void systemCallOpensUrlsAndAnswersChannelInfo() {
        // JniInvokeUrl answers "" at once. After idle, an ACTION_VIEW intent for the given URL has
        // been started.
        assertEquals("", JniHelper.SystemCall(JniHelper.JniInvokeUrl, "http://127.0.0.1/notice"));
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/notice", view.getDataString());

        // JniChannelId echoes the static ChannelId, JniChannelName answers "pp", and code 3
        // answers "".
        JniHelper.ChannelId = "dl_10001";
        assertEquals("dl_10001", JniHelper.SystemCall(JniHelper.JniChannelId, ""));
        assertEquals("pp", JniHelper.SystemCall(JniHelper.JniChannelName, ""));
        assertEquals("", JniHelper.SystemCall(3, ""));
    }

    @Test
    public void toastMessageShowsItsText() {
        // A ToastMsg message carries its text under the "msg" key of its data bundle. The toast
        // appears only once the handler runs.
        Message msg = activity.GetHandler().obtainMessage(JniHelper.ToastMsg);
        msg.getData().putString("msg", "hello");
        msg.sendToTarget();
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenTurnsToLandscapeAndPortrait() {
        // Each orientation change is posted, so idle() runs before reading the requested
        // orientation.
        JniHelper.changeToLandscape();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        JniHelper.changeToPortrait();
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void serverListComesFromTheOnlineConfig() {
        // These values come from the config stub, which loads the properties file named by the
        // system property "umeng.onlineconfig". The test expects that file to list two servers and
        // a "welcome" notice.
        assertEquals(2, JniHelper.getServerNum());
        assertEquals("一区", JniHelper.getServerName(1));
        assertEquals("127.0.0.1:8001", JniHelper.getServerAddress(1));
        assertEquals(1, JniHelper.getServerStatus(1));
        assertEquals(2, JniHelper.GetUmengIntValue("servernum"));
        assertEquals("welcome", JniHelper.GetUmengStringValue("notice"));
    }

    @Test
    public void emptyOrNonNumericConfigNumbersGiveZero() {
        // Servers 2 and 3 both read status 0. A non-numeric value ("notice") and a missing key
        // both read 0 as numbers, and a missing key reads "" as a string.
        assertEquals(0, JniHelper.getServerStatus(2));
        assertEquals(0, JniHelper.getServerStatus(3));
        assertEquals(0, JniHelper.GetUmengIntValue("notice"));
        assertEquals(0, JniHelper.GetUmengIntValue("missing"));
        assertEquals("", JniHelper.GetUmengStringValue("missing"));
    }

    @Test
    public void lifecycleReachesTheChannelSdk() {
        // Pause and resume flip the stub's paused flag. Destroy drops the Downjoy singleton, so
        // getInstance() then builds a new object.
        Downjoy channel = Downjoy.getInstance();
        controller.pause();
        assertTrue(channel.paused);
        controller.resume();
        assertFalse(channel.paused);
        controller.pause().stop().destroy();
        assertNotSame(channel, Downjoy.getInstance());
    }

    @Test
    public void checkNetworkAsksForSettingsWithoutAConnection() {
        // Robolectric's default connectivity reports an active network, so the first check passes.
        assertTrue(activity.checkNetwork());

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(activity.checkNetwork());
        // With no network, checkNetwork returns false and shows a dialog. Its negative button
        // reads "退出", and its positive button starts the settings screen for a result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void dialogCancelHandsTheBackKeyToTheActivity() {
        // Cancel is given a null dialog. The test expects that cancelling does not finish the
        // activity.
        new AppActivity.AlixOnCancelListener(activity).onCancel(null);
        assertFalse(activity.isFinishing());
    }
}
