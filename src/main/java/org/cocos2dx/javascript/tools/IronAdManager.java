package org.cocos2dx.javascript.tools;

import android.app.Activity;

import org.cocos2dx.javascript.AppActivity;

/**
 * Gates rewarded-ad playback on a one-time init and on the readiness of two placements, RV1 then
 * RV2. As written, checkIsReadyByPMID reports every placement as not ready, so checkIsReady
 * returns false and playAds, when isUse is set, ends in AdManager.onFailed.
 */
public class IronAdManager {
    private static final String TAG = "IronAdManager";

    private static final String IAdid = "banner";
    private static final String Adid1 = "RV1";
    private static final String Adid2 = "RV2";

    /**
     * isWatched is reset before each show. inited is set once by init.
     */
    private static boolean isWatched, inited;
    /**
     * Package-visible switch; while false, playAds returns without showing and without reporting a
     * failure.
     */
    static boolean isUse;
    static int count;

    public static void showOfferwall() {
    }

    private static void initRewardAd() {
    }

    /**
     * The userId argument is not used; the call only makes sure init has run on the app's
     * activity.
     */
    static void setUserId(String userId) {
        init(AppActivity._appActivity);
    }

    private static void initInterstitialAd() {
    }

    static void showInterstitialAd() {
    }

    static boolean checkIsReady() {
        if (!inited) {
            return false;
        }
        // The names say capped, but each value is the readiness result for that placement.
        boolean isPlacementCapped1 = checkIsReadyByPMID(Adid1);
        boolean isPlacementCapped2 = checkIsReadyByPMID(Adid2);

        tool.Log(TAG, " isPlacementCapped1:" + isPlacementCapped1 + " isPlacementCapped2:" + isPlacementCapped2);

        return isPlacementCapped1 || isPlacementCapped2;
    }

    static void playAds() {
        if (!isUse) {
            return;
        }
        // RV1 takes priority; RV2 is tried only when RV1 is not ready.
        if (checkIsReadyByPMID(Adid1)) {
            isWatched = false;
            AdManager.isShow = true;
        } else if (checkIsReadyByPMID(Adid2)) {
            isWatched = false;
            AdManager.isShow = true;
        } else {
            AdManager.onFailed();
        }
    }

    static boolean checkInterstitialAd() {
        return false;
    }

    private static boolean checkIsReadyByPMID(String placementId) {
        return false;
    }

    public static void init(Activity _activity) {
        // A repeat call returns at once, so the sub-initialisers run at most once.
        if (inited) {
            return;
        }
        initRewardAd();

        initOfferwall();

        inited = true;

        tool.Log(TAG, "初始化IronSource");
    }

    public static void initOfferwall() {
    }

}
