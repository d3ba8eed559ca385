/*
 * Drives three Facebook rewarded video placements and one interstitial placement through static
 * state shared by all callers. initFBRewardAds must run first: it keeps the activity, creates the
 * three rewarded ads without loading them, and creates and starts loading the interstitial.
 * Rewarded ads are loaded only through reloadAllAd and shown by playFBRewardAd, and isUse gates
 * both. The shared listener clears per-placement loading flags on load or error, and reports the
 * reward outcome to AdManager when a video closes. The interstitial reloads itself after each
 * dismissal, and playInterstitialAd either shows it or starts a load.
 */
package org.cocos2dx.javascript.tools;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

class FBAdManager {

    private static final String TAG = "FBAdManager";

    private static RewardedVideoAd rewardedVideoAd1;
    private static RewardedVideoAd rewardedVideoAd2;
    private static RewardedVideoAd rewardedVideoAd3;

    /**
     * Set when a load request is sent for the matching rewarded ad, and cleared on load, on error,
     * on show, or when a reload check finds the ad loaded; it stops a second load while one is
     * pending.
     */
    private static boolean FBAdLoading1;
    private static boolean FBAdLoading2;
    private static boolean FBAdLoading3;
    // 激励视频是否完整播放
    private static boolean isFinish;

    /**
     * Decremented once for each rewarded video that closes after completing; nothing in this class
     * increments it.
     */
    static int count = 0;
    /**
     * While false, playFBRewardAd and reloadAdByADId return at once, so no rewarded ad is loaded
     * or shown.
     */
    static boolean isUse = false;

    //判断是否初始化完成
    private static boolean initFinish = false;

    private static InterstitialAd interstitialAd;
    /**
     * True while an interstitial load is pending, so playInterstitialAd does not start another
     * one.
     */
    private static boolean FBIAdLoading;


    /**
     * Stored by initFBRewardAds and passed to every ad constructor, so it must be set before any
     * ad is created.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;

    // 视频广告加载监听器
    private static RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            tool.Log(TAG, "onError: " + adError.getErrorCode());
            tool.LogE(TAG, ad.getPlacementId() + " 加载失败: " + adError.getErrorMessage());
            // A failed load also clears the flag, so the next reloadAllAd can retry that
            // placement.
            updateLoadingStatus(ad.getPlacementId());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            tool.Log(TAG, ad.getPlacementId() + " 已准备就绪");
            updateLoadingStatus(ad.getPlacementId());
        }

        @Override
        public void onAdClicked(Ad ad) {
            tool.Log(TAG, ad.getPlacementId() + " 被点击");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            tool.Log(TAG, ad.getPlacementId() + " 的展示次数已记录！");
        }

        @Override
        public void onRewardedVideoClosed() {
            tool.Log(TAG, "FB广告已关闭");
            // isFinish is reset by playFBRewardAd before each show and set only on completion, so
            // a video closed early reports failure instead of a reward.
            if (isFinish) {
                count--;
                AdManager.onSuccess(1);
            } else {
                AdManager.onFailed();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            tool.Log(TAG, "FB广告展示完成");
            isFinish = true;
        }
    };

    private static InterstitialAdListener iadListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 开始展示");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // 关闭后重新加载插屏广告
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 关闭");
            // Reloading right after dismissal lets the next playInterstitialAd usually show at
            // once.
            interstitialAd.loadAd();
            FBIAdLoading = true;
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            tool.Log(TAG, "插屏广告加载失败: " + adError.getErrorCode());
            tool.LogE(TAG, "插屏广告 " + ad.getPlacementId() + " 加载失败: " + adError.getErrorMessage());
            // Clearing the flag on error lets playInterstitialAd request a fresh load next time.
            FBIAdLoading = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 已准备就绪");
            FBIAdLoading = false;
        }

        @Override
        public void onAdClicked(Ad ad) {
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 被点击");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            tool.Log(TAG, "插屏广告 " + ad.getPlacementId() + " 的展示次数已记录！");
        }
    };

    /**
     * FB广告初始化
     *
     * @param activity 上下文
     */
    static void initFBRewardAds(final Activity activity) {
        // The activity is stored before the create calls below because they pass it to the ad
        // constructors.
        FBAdManager.activity = activity;
        if (AdManager.isTest) {
            // 测试模式
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        }
        tool.Log(TAG, "初始化FB广告");
        // The rewarded ads are only constructed here; loading happens later in reloadAdByADId,
        // which attaches adListener through the load config.
        rewardedVideoAd1 = createFBRewardAd("FB_REWARDED_PLACEMENT_ID_1", adListener);
        rewardedVideoAd2 = createFBRewardAd("FB_REWARDED_PLACEMENT_ID_2", adListener);
        rewardedVideoAd3 = createFBRewardAd("FB_REWARDED_PLACEMENT_ID_3", adListener);

        interstitialAd = createAndLoadInterstitialAd("FB_INTERSTITIAL_PLACEMENT_ID", iadListener);
        // checkIsReady returns false until this flag is set, so it never reads the ad fields
        // before they are assigned.
        initFinish = true;
    }

    /**
     * 更新广告加载状态
     *
     * @param placementId 广告ID
     */
    private static void updateLoadingStatus(String placementId) {
        // The placement is compared with all three ads, so each flag whose ad matches is cleared;
        // all three ads must already exist, since each is dereferenced.
        if (placementId.equals(rewardedVideoAd1.getPlacementId())) FBAdLoading1 = false;
        if (placementId.equals(rewardedVideoAd2.getPlacementId())) FBAdLoading2 = false;
        if (placementId.equals(rewardedVideoAd3.getPlacementId())) FBAdLoading3 = false;
    }

    /**
     * 销毁广告
     */
    static void destoryFBRewardAds() {
        // The null checks let this run even if initFBRewardAds was never called.
        if (rewardedVideoAd1 != null) rewardedVideoAd1.destroy();
        if (rewardedVideoAd2 != null) rewardedVideoAd2.destroy();
        if (rewardedVideoAd3 != null) rewardedVideoAd3.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
    }

    /**
     * 创建广告
     *
     * @param adsId    广告ID
     * @param listener 监听器
     * @return 广告
     */
    private static RewardedVideoAd createFBRewardAd(String adsId, RewardedVideoAdListener listener) {
        // Builds the ad bound to the stored activity; nothing is loaded here.
        return new RewardedVideoAd(activity, adsId);
    }

    private static InterstitialAd createAndLoadInterstitialAd(final String appId, InterstitialAdListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(activity, appId);
        // 加载广告
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(iadListener)
                        .build());
        // Marked as loading right after the request, so playInterstitialAd issues no duplicate
        // before onAdLoaded or onError clears it.
        FBIAdLoading = true;
        return interstitialAd;
    }

    /**
     * 判断广告是否准备就绪
     *
     * @return true: 准备就绪
     */
    static boolean checkIsReady() {
        if (!initFinish) {
            return false;
        }

        boolean ready1;
        boolean ready2;
        boolean ready3;

        ready1 = rewardedVideoAd1.isAdLoaded();
        ready2 = rewardedVideoAd2.isAdLoaded();
        ready3 = rewardedVideoAd3.isAdLoaded();

        tool.Log(TAG, "FB广告是否准备就绪\r\nrewardedVideoAd1:" + ready1 +
                "rewardedVideoAd2:" + ready2 +
                "rewardedVideoAd3:" + ready3);
        // Ready if any one of the three placements has an ad, which matches playFBRewardAd showing
        // the first loaded one.
        return ready1 || ready2 || ready3;
    }

    static boolean checkInterstitialAd() {
        // The null check makes this return false before initialisation.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    public static void playInterstitialAd() {
        tool.Log(TAG, "准备播放插屏广告");
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                tool.Log(TAG, "显示插屏广告");
                interstitialAd.show();
            } else if (!FBIAdLoading) {
                interstitialAd.loadAd();
                tool.Log(TAG, "加载插屏广告");
                FBIAdLoading = true;
            }
        }
        else tool.Log(TAG, "插屏广告为空");

    }

    /**
     * 播放FB广告
     */
    static void playFBRewardAd() {
        tool.Log(TAG, "准备播放FB广告: isUse：" + isUse);
        if (!isUse) return;
        // Reset before showing, so a completion left over from an earlier video cannot count as a
        // reward for this one.
        isFinish = false;
        // Placements are tried in order 1, 2, 3, and only the first loaded one is shown; for
        // example, with only ads 2 and 3 loaded, ad 2 plays and ad 3 stays for a later call.
        boolean ready1 = rewardedVideoAd1.isAdLoaded();
        if (ready1) {
            tool.Log(TAG, "开始播放FB广告1");
            rewardedVideoAd1.show();
            AdManager.isShow = true;
            // The shown ad is used up, so its flag is cleared to let the next reload request a new
            // one.
            FBAdLoading1 = false;
            return;
        } else tool.Log(TAG, "广告1无法播放");

        boolean ready2 = rewardedVideoAd2.isAdLoaded();
        if (ready2) {
            tool.Log(TAG, "开始播放FB广告2");
            rewardedVideoAd2.show();
            AdManager.isShow = true;
            FBAdLoading2 = false;
            return;
        } else tool.Log(TAG, "广告2无法播放");

        boolean ready3 = rewardedVideoAd3.isAdLoaded();
        if (ready3) {
            tool.Log(TAG, "开始播放FB广告3");
            rewardedVideoAd3.show();
            AdManager.isShow = true;
            FBAdLoading3 = false;
            // If none of the three is loaded, the method ends without showing anything or
            // notifying AdManager.
            return;
        } else tool.Log(TAG, "广告3无法播放");
    }


    /**
     * 重新加载所有广告
     */
    static void reloadAllAd() {
        tool.Log(TAG, "FB广告重新加载");
        // Each call skips a placement that is loaded or already loading, so repeated calls do not
        // stack requests.
        reloadAdByADId(1);
        reloadAdByADId(2);
        reloadAdByADId(3);
    }

    /**
     * 根据FB广告ID检测重新加载广告
     *
     * @param i 广告编号（1-3）
     */
    private static void reloadAdByADId(int i) {
        if (!isUse) return;
        tool.Log(TAG, "根据FB广告ID检测重新加载广告  isUse: " + isUse + " | adId: " + i);
        // Numbers outside 1 to 3 match no case and do nothing.
        switch (i) {
            case 1:
                if (rewardedVideoAd1 != null) {
                    if (!rewardedVideoAd1.isAdLoaded()) {
                        if (!FBAdLoading1) {
                            // The listener is attached in the load config here, which is how
                            // adListener receives load, error and reward events for this
                            // placement.
                            rewardedVideoAd1.loadAd(rewardedVideoAd1.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build());
                            FBAdLoading1 = true;
                            tool.Log(TAG, "FB广告1开始加载");
                        }
                    } else {
                        tool.Log(TAG, "FB广告1已加载完毕 ");
                        // An already loaded ad needs no request, and its flag is cleared so the
                        // flag agrees with the ad.
                        FBAdLoading1 = false;
                    }
                }
                break;
            case 2:
                if (rewardedVideoAd2 != null) {
                    if (!rewardedVideoAd2.isAdLoaded()) {
                        if (!FBAdLoading2) {
                            rewardedVideoAd2.loadAd(rewardedVideoAd2.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build());
                            FBAdLoading2 = true;
                            tool.Log(TAG, "FB广告2开始加载");
                        }
                    } else {
                        tool.Log(TAG, "FB广告2已加载完毕 ");
                        FBAdLoading2 = false;
                    }
                }
                break;
            case 3:
                if (rewardedVideoAd3 != null) {
                    if (!rewardedVideoAd3.isAdLoaded()) {
                        if (!FBAdLoading3) {
                            rewardedVideoAd3.loadAd(rewardedVideoAd3.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build());
                            FBAdLoading3 = true;
                            tool.Log(TAG, "FB广告3开始加载");
                        }
                    } else {
                        tool.Log(TAG, "FB广告3已加载完毕 ");
                        FBAdLoading3 = false;
                    }
                }
                break;
        }
    }

}
