// Stand-in for Amazon Publisher Services, an ad service: a bid request. It bids on every size
// that it is given and serves no real ad.
package com.amazon.device.ads;

import java.util.Arrays;

public class DTBAdRequest {
    private DTBAdSize[] sizes = {};

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        // Succeeds at once, unlike Amazon's networked bid, which can fail.
        callback.onSuccess(new DTBAdResponse(Arrays.asList(sizes)));
    }
}
