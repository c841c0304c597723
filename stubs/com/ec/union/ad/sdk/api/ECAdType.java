// Stand-in for the channel's ad SDK, which is not rebuilt here: the kinds of ad.
package com.ec.union.ad.sdk.api;

public enum ECAdType {
    BANNER, REWARDVIDEO, FULLVIDEO
}
