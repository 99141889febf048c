// Stand-in for the AppLovin SDK, an ad service: the configuration that it was started with.
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    /** The device locale's country. */
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
