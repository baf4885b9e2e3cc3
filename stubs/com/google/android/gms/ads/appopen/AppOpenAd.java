package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BlankFullScreenAd;
import com.google.android.gms.ads.LoadAdError;

/** Stand-in for Google Mobile Ads (no served version has this API): a blank app-open ad. */
public class AppOpenAd extends BlankFullScreenAd {

    public abstract static class AppOpenAdLoadCallback {

        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback callback) {
        load(context, () -> callback.onAdLoaded(new AppOpenAd()), callback::onAdFailedToLoad);
    }
}
