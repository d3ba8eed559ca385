// Stand-in for Facebook's Audience Network SDK (an ad service): a rewarded video, always watched
// to the end once shown.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    void shown(RewardedVideoAdListener to) {
        to.onRewardedVideoCompleted();
        to.onRewardedVideoClosed();
    }
}
