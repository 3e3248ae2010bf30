/*
 * Launches AppActivity through the launcher intent from the manifest, as Android does. It then
 * checks the Application class, the version and package, the keep-screen-on window flag, and that
 * setup opened the login dialog.
 */
package com.weltedor.heroes.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import com.downjoy.Downjoy;

import org.cocos2dx.javascript.jni.JniHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheGameAndOpensTheLoginDialog() {
        // Nulling the listener first means a non-null one afterwards was set during this launch.
        Downjoy.getInstance().loginListener = null;
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.weltedor.heroes.dangle");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launcher).setup().get();

        // Shows that the package's launcher entry resolves to AppActivity.
        assertEquals(AppActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("1.0.0", JniHelper.getVersion());
        assertEquals("com.weltedor.heroes.dangle", JniHelper.PackageName);
        // The keep-screen-on bit must be set in the window's flags.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(Downjoy.getInstance().loginListener);
    }
}
