// Stand-in for Facebook's Audience Network SDK (an ad service; version 6 isn't served here):
// ads load only once it is initialised.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
