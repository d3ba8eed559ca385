/*
 * Plays rewarded and interstitial ads on request from script and reports the outcome back through
 * MethodManager.callCocos. It shares static state: the rotating type counter, the isShow guard,
 * and FBAdManager's count and isUse, which setADCount sets. Loading, initialisation, destruction
 * and the user id are posted through AppActivity.runOnMyThread. Both outcome paths, onFailed and
 * onSuccess, clear isShow and then reload ads.
 */
package org.cocos2dx.javascript.tools;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MethodManager;

public class AdManager {
    static boolean isTest = true;
    private static int type = 0;
    private static final String TAG = "AdManager";

    /**
     * While true, playAd returns at once; onFailed and onSuccess set it back to false.
     */
    static boolean isShow = false;

    public static void playAd() {
        if (isShow) {
            return;
        }
        tool.Log(TAG,"播放广告");
        // The counter rotates 1, 2, 1: from 2 it becomes 3 and is reset to 1.
        type += 1;
        if (type > 2) { type = 1;}
        tool.Log(TAG,"当前类型:" + type);
        boolean fbReady = FBAdManager.checkIsReady();
        boolean ironReady = IronAdManager.checkIsReady();
        // Each pass checks only the Facebook source, using the fbReady value read above. A miss
        // adds one to type, and after three misses onFailed reports failure to script.
        for (int i = 0; i < 3; i++) {
            if (fbReady && FBAdManager.count > 0 && FBAdManager.isUse){
                tool.Log(TAG,"FB广告有");
                FBAdManager.playFBRewardAd();
                // After a Facebook ad starts, type is reset to 1.
                type = 1;
                return;
            }
            type+=1;
            tool.Log(TAG,"FB广告没有:[是否加载完毕:" + fbReady + ",广告剩余次数:" + FBAdManager.count
            + "]");
        }
        tool.Log(TAG,"playAd: 三家都没有广告");
        onFailed();
    }

    public static void reloadAds() {
        // Reloads only once isUse is true, which setADCount sets after a positive count arrives.
        if (FBAdManager.isUse) {
            AppActivity.runOnMyThread(new Runnable() {
                @Override
                public void run() {
                    FBAdManager.reloadAllAd();
                }
            });
        }
    }

    public static void setADCount(int _type,int _count) {
        // A count of zero or less leaves isUse as it was but still stores the count, so the count
        // > 0 check in playAd then blocks Facebook ads.
        if (_count > 0) {
            FBAdManager.isUse = true;
        }
        FBAdManager.count = _count;
    }

    public static void initAllAds(final  Activity _activity) {
        tool.Log(TAG,"初始化所有广告");
        AppActivity.runOnMyThread(new Runnable() {
            @Override
            public void run() {
                tool.Log(TAG,"初始化FB广告");
                // The Audience Network SDK is initialised before the reward ads are set up, on the
                // same posted runnable.
                AudienceNetworkAds.initialize(_activity);
                FBAdManager.initFBRewardAds(_activity);
            }
        });
    }

    public  static void showInterstitialAd() {
        FBAdManager.playInterstitialAd();
    }

    public static void onDestroy() {
        AppActivity.runOnMyThread(new Runnable() {
            @Override
            public void run() {
                FBAdManager.destoryFBRewardAds();
            }
        });

    }

    public static void setUserId(final String _userId) {
        AppActivity.runOnMyThread(new Runnable() {
            @Override
            public void run() {
                IronAdManager.setUserId(_userId);
            }
        });
    }

    static void onFailed() {
        // Evaluates window.onFiled(); on the script side.
        MethodManager.callCocos("onFiled();");
        isShow = false;
        reloadAds();
    }

    static void onSuccess(int _count){
        // For example, _count 5 evaluates window.onSuccess(5); in script.
        MethodManager.callCocos("onSuccess(" + _count + ");");
        isShow = false;
        reloadAds();
    }

    public static void onTimeOut() {
        onFailed();
    }
}
