/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd, which no registry here serves; the stand-in
 * AdLoader never makes one.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
