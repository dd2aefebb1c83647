/*
 * Stand-in for the Google Mobile Ads SDK's NativeAdView, which no registry here serves: a plain
 * frame that holds the ad's views.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    /**
     * Unlike the SDK, registers no ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
