// Stand-in for Amazon Publisher Services, an ad service: the size of an ad slot.
package com.amazon.device.ads;

public class DTBAdSize {
    private final String description;

    DTBAdSize(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super("interstitial " + slotUUID);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super("video " + width + "x" + height + " " + slotUUID);
        }
    }
}
