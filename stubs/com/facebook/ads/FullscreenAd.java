// Stand-in for Facebook's Audience Network SDK (an ad service): what its rewarded and interstitial
// ads share. A load fills the ad; one before AudienceNetworkAds.initialize, or after destroy, fails.
// Every callback is posted to the main looper, never made inside loadAd or show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class FullscreenAd<L extends AdListener> implements Ad {
    private final String placementId;
    private boolean loaded;
    private boolean destroyed;
    L listener;

    FullscreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfig<L> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<L> config) {
        listener = config.listener;
        final L to = listener;
        if (!AudienceNetworkAds.initialized || destroyed) {
            post(() -> to.onError(this, new AdError(1002, destroyed ? "Ad was destroyed" : "SDK not initialized")));
            return;
        }
        post(() -> {
            loaded = true;
            to.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad, which is then no longer loaded; false when none is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final L to = listener;
        post(() -> {
            to.onLoggingImpression(this);
            shown(to);
        });
        return true;
    }

    /** Tells the listener how the shown ad ended. */
    abstract void shown(L to);

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static class LoadAdConfig<L extends AdListener> {
        private L listener;

        public LoadAdConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig<L> build() {
            return this;
        }
    }
}
