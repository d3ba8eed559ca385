// Stand-in for Facebook's Audience Network SDK: an ad placement.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
