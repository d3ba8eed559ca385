/*
 * Drives MethodManager's ad entry points from a started app and checks two things: the script
 * lines that reach the bridge, and what FBAdManager and IronAdManager log. Each step is followed
 * by Host.settle, which runs AppActivity's worker thread and the main looper, before anything is
 * asserted. Without it, queued ad work and its posted callbacks would not have run yet.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** User id, ad count, loading, rewarded and interstitial ads, time-out, app end. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Kept so that a test can walk the activity through pause, stop and destroy.
     */
    private ActivityController<AppActivity> app;

    @Before
    public void startApp() throws Exception {
        // Launches AppActivity, runs sayReady and settles, so every test begins with the managers
        // initialised and the bridge ready.
        app = Host.start();
    }

    @Test
    public void watchedRewardedAdPaysAndUsesUpTheCount() throws Exception {
        MethodManager.updateAdStatus(1, 1);
        MethodManager.fristLoadAds();
        Host.settle();

        MethodManager.playAds();
        // Two plays in a row yield a single window.onSuccess(1); the second play adds no line.
        MethodManager.playAds();
        Host.settle();
        assertEquals(Collections.singletonList("window.onSuccess(1);"), Host.scriptLines());

        // Once the reward has been paid, a further play answers window.onFiled(). The earlier line
        // stays first because scriptLines keeps the order.
        MethodManager.playAds();
        Host.settle();
        assertEquals(Arrays.asList("window.onSuccess(1);", "window.onFiled();"), Host.scriptLines());
    }

    @Test
    public void playAdsWithNothingLoadedFailsAndReloads() throws Exception {
        // No fristLoadAds call here, so no rewarded ad has been loaded when playAds runs.
        MethodManager.updateAdStatus(1, 2);

        MethodManager.playAds();
        Host.settle();

        assertEquals(Collections.singletonList("window.onFiled();"), Host.scriptLines());
        // This FB_REWARDED_PLACEMENT_ID_1 log line shows that the failed play set off a reload.
        assertTrue(Host.logged("FBAdManager", "FB_REWARDED_PLACEMENT_ID_1 已准备就绪"));
    }

    @Test
    public void adTimeOutFailsAndReloads() throws Exception {
        MethodManager.updateAdStatus(1, 2);

        MethodManager.setAdTimeOut();
        Host.settle();

        assertEquals(Collections.singletonList("window.onFiled();"), Host.scriptLines());
        assertTrue(Host.logged("FBAdManager", "FB广告1开始加载"));
    }

    @Test
    public void interstitialShowsWhenLoadedElseStartsLoading() throws Exception {
        MethodManager.showInterstitialAds();
        // Two calls in a row. The logs must then hold the show, load and close lines for
        // FB_INTERSTITIAL_PLACEMENT_ID.
        MethodManager.showInterstitialAds();
        Host.settle();

        assertTrue(Host.logged("FBAdManager", "显示插屏广告"));
        assertTrue(Host.logged("FBAdManager", "加载插屏广告"));
        assertTrue(Host.logged("FBAdManager", "插屏广告 FB_INTERSTITIAL_PLACEMENT_ID 关闭"));
    }

    @Test
    public void setUserIdInitialisesIronSource() throws Exception {
        MethodManager.setUserId("u1");
        Host.settle();

        assertTrue(Host.logged("IronAdManager", "初始化IronSource"));
    }

    @Test
    public void appEndDestroysTheAds() throws Exception {
        MethodManager.updateAdStatus(1, 2);
        // Destroying the activity reaches AdManager.onDestroy. A load after that is expected to
        // log a failure for FB_REWARDED_PLACEMENT_ID_1.
        app.pause().stop().destroy();
        Host.settle();

        MethodManager.fristLoadAds();
        Host.settle();

        assertTrue(Host.logged("FBAdManager", "FB_REWARDED_PLACEMENT_ID_1 加载失败"));
    }
}
