// Stand-in for AppLovin MAX, an ad service: why a load or a display failed.
package com.applovin.mediation;

public interface MaxError {
}
