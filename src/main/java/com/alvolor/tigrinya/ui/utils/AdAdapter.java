package com.alvolor.tigrinya.ui.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Builds the native ad loader of a screen; each ad it gets goes into the next of the screen's ad
 * slots.
 */
public class AdAdapter
{
    // The ads SDK's public sample unit for native ads.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    private final Activity activity;
    /**
     * Counts the ads placed by every loader this object built, so those loaders share one
     * rotation.
     */
    private int next;

    public AdAdapter(Activity activity) {
        this.activity = activity;
    }

    public AdLoader build(View root, int[] slotIds) {
        return new AdLoader.Builder(activity, AD_UNIT_ID)
                .forNativeAd(nativeAd -> {
                    // Slots fill in turn and wrap round: with two slots the third ad replaces the
                    // first. An empty slotIds throws ArithmeticException here.
                    ViewGroup slot = root.findViewById(slotIds[next++ % slotIds.length]);
                    NativeAdView adView = new NativeAdView(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    // The slot keeps only the newest ad.
                    slot.removeAllViews();
                    slot.addView(adView);
                })
                .build();
    }
}
