package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for Google Mobile Ads (no served version has this API): the blank full-screen ad behind
 * the interstitial and app-open stand-ins. A load fails with a network error while the device is
 * offline, as the real one does, else it gives a blank ad; show() reports the ad shown, then
 * dismissed. Callbacks arrive on the main thread.
 */
public abstract class BlankFullScreenAd {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private FullScreenContentCallback callback;

    /** Runs onLoaded later on the main thread, or onFailed with a network error when offline. */
    protected static void load(Context context, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            onMainThread(onLoaded);
        } else {
            onMainThread(() -> onFailed.accept(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network Error")));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown == null) {
            return;
        }
        shown.onAdShowedFullScreenContent();
        onMainThread(shown::onAdDismissedFullScreenContent);
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
