// Stand-in for AppLovin MAX, an ad service: the reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
}
