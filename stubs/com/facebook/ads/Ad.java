// Stand-in for the ad SDK: an ad service is not rebuilt here. It serves no ads and makes no network call.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad.
 */
public interface Ad {
}
