// Stand-in for Facebook's Audience Network SDK (an ad service): an interstitial, dismissed once
// shown; loadAd() loads it again with the listener it had.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullscreenAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    void shown(InterstitialAdListener to) {
        to.onInterstitialDisplayed(this);
        to.onInterstitialDismissed(this);
    }
}
