/*
 * Checks two things. Launching AppActivity sets _appActivity and has each manager log its start.
 * MethodManager.callCocos drops script calls until the engine is ready. Host.launch is used
 * instead of Host.start so that sayReady runs only when the test calls it.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;

/** The app starts, and the script bridge forwards answers once ready. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitialisesEveryManager() throws Exception {
        ActivityController<AppActivity> app = Host.launch();

        // Proves that onCreate stored the very activity that was launched.
        assertSame(app.get(), AppActivity._appActivity);
        assertTrue(Host.logged("FBLoginManager", "FBSDK初始化完成"));
        assertTrue(Host.logged("FBLoginManager", "initShare: 初始化分享"));
        // An empty text matches any line, so this only asks that the KeyHash: tag logged
        // something.
        assertTrue(Host.logged("KeyHash:", ""));
        assertTrue(Host.logged("FBAdManager", "初始化FB广告"));
        assertTrue(Host.logged("FBAdManager", "FB_INTERSTITIAL_PLACEMENT_ID 已准备就绪"));
        // No Play Store on this device: the referrer client answers FEATURE_NOT_SUPPORTED.
        assertTrue(Host.logged("InstallReferrerHelper", "FEATURE_NOT_SUPPORTED"));
    }

    @Test
    public void callCocosIsDroppedUntilSayReadyRanOnTheGlThread() throws Exception {
        // cocosReady is static and may still hold true from an earlier test, so it is reset here
        // before launching.
        Field ready = MethodManager.class.getDeclaredField("cocosReady");
        ready.setAccessible(true);
        ready.set(null, false);
        Host.launch();

        Host.sayReady();
        // Right after sayReady and before any settle, the call is dropped and MethodManager logs
        // it.
        MethodManager.callCocos("early();");
        Host.settle();
        assertEquals(Collections.emptyList(), Host.scriptLines());
        assertTrue(Host.logged("MethodManager", "Engine is not ready callCocos: early();"));

        // Once settled, the call reaches the bridge with window. put in front of it.
        MethodManager.callCocos("late(2);");
        Host.settle();
        assertEquals(Collections.singletonList("window.late(2);"), Host.scriptLines());
    }
}
