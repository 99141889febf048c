// Stand-in for AppLovin MAX, an ad service: the ad that a load filled. It serves no real ad.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();
    String getAdUnitId();
    MaxAdFormat getFormat();
    String getPlacement();
    String getCreativeId();
    double getRevenue();
}
