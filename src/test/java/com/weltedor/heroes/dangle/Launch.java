/*
 * Starts the check server, launches AppActivity the way the launcher does, and prints version,
 * package and channel. It then answers the stub's login dialog as a successful sign-in, waits for
 * the login to finish and prints the login state. It asserts nothing and only shows values.
 */
package com.weltedor.heroes.dangle;

import android.content.Intent;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.jni.JniHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CheckServer;

/**
 * The start: Android launches the app from its launcher entry, a player signs in through the channel's
 * login dialog, and this prints what the game script reads. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Must start before the login: start() points the "dangle.check.host" setting at this
        // server's port, so the login check reaches it.
        HttpServer checkServer = CheckServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.weltedor.heroes.dangle");
        Robolectric.buildActivity(AppActivity.class, launcher).setup();
        System.out.println("version: " + JniHelper.getVersion() + " (" + JniHelper.VersionCode + "), package: "
                + JniHelper.PackageName + ", channel: " + JniHelper.getChannelName());
        System.out.println("login dialog open: " + (Downjoy.getInstance().loginListener != null));

        // Status 2000 is the success answer. The login check finishes asynchronously, hence the
        // wait below.
        Downjoy.getInstance().loginListener.callback(2000,
                new LoginInfo("10001", "player", "player", "token-10001", "http://127.0.0.1/check", ""));
        // Polls up to 50 times at 100 ms, about 5 seconds, until hasLogged reaches 2, the
        // logged-in value. If time runs out, it prints whatever state was reached.
        for (int i = 0; i < 50 && JniHelper.hasLogged() != 2; i++) {
            Thread.sleep(100);
        }
        System.out.println("hasLogged: " + JniHelper.hasLogged() + ", isLogin: " + JniHelper.isLogin()
                + ", getUserId: " + JniHelper.getUserId());
        // stop(0) closes the server without waiting for open exchanges.
        checkServer.stop(0);
    }
}
