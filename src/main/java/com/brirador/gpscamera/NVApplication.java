/*
 * Runs once per process before any activity. It stores itself as the static context, registers as
 * its own lifecycle listener, calls AppManager's load and requests the first app-open ad, in that
 * order because loadAd reads isAdsRemoved. Only the started and stopped callbacks keep state, in a
 * shared static counter. At most one ad is held: appOpenAd and isLoadingAd guard loadAd,
 * showAdIfAvailable hands the held ad over and clears the field, and every end of a show,
 * including having no ad, asks for the next one.
 */
package com.brirador.gpscamera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.brirador.gpscamera.utils.AppManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads the saved settings at start, counts the started activities for isAnyActivityVisible() and
 * keeps one app-open ad loaded for SplashActivity.
 */
public class NVApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /** Local broadcast asking MainActivity to show its interstitial. */
    public static final String SHOW_AD = "com.brirador.gpscamera.SHOW_AD";

    /**
     * Static so getContext works without an Activity; it is null until onCreate sets it to this
     * application.
     */
    private static Context context;
    /**
     * Counts the activities that are between onStart and onStop. Android starts the incoming
     * activity before it stops the outgoing one, so moving from A to B goes 1, 2, 1 and never
     * reads zero.
     */
    private static int startedActivities = 0;

    /**
     * Null while no ad has loaded, after a failed load, and once showAdIfAvailable has taken the
     * ad.
     */
    private AppOpenAd appOpenAd;
    /**
     * True from the request until either load callback runs.
     */
    private boolean isLoadingAd = false;

    /**
     * Each showAdIfAvailable call ends in one of these two: complete after dismissal, failed when
     * no ad was held or it could not show.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();

        void onShowAdFailed();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isAnyActivityVisible() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        startedActivities = 0;
        registerActivityLifecycleCallbacks(this);
        // Must run before loadAd, which reads isAdsRemoved.
        AppManager.getInstance().load();
        loadAd();
    }

    private void loadAd() {
        // Returns while a request is in flight, while an ad is already held, or when ads are
        // removed.
        if (isLoadingAd || appOpenAd != null || AppManager.getInstance().isAdsRemoved) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(this, getString(R.string.ad_unit_id), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // From here a non-null appOpenAd alone stops loadAd, so the flag can drop.
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // appOpenAd stays null, so nothing retries until the next showAdIfAvailable call
                // reports failure and loads again.
                isLoadingAd = false;
            }
        });
    }

    /**
     * Shows the loaded app-open ad and reports once it is dismissed. Without one, the listener hears
     * onShowAdFailed at once and the next ad starts loading.
     */
    public void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener listener) {
        if (appOpenAd == null) {
            listener.onShowAdFailed();
            loadAd();
            return;
        }
        // Set before show so the outcome reaches this call's listener.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdComplete();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onShowAdFailed();
                loadAd();
            }
        });
        // Clearing the field before show sends a second call during the show down the no-ad
        // branch, and lets loadAd's guard pass when the callbacks ask for the next ad.
        AppOpenAd shown = appOpenAd;
        appOpenAd = null;
        shown.show(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
