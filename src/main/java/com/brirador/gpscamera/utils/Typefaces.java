/*
 * Loads fonts from the assets "fonts/" folder once per name and returns the cached Typeface on
 * later calls. The cache lock is held across the check and the creation, so concurrent callers
 * create each font only once. A failed load is logged, returns null and is not cached, so it is
 * retried on the next call.
 */
package com.brirador.gpscamera.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {
    private static final String TAG = "Info";
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context c, String assetPath) {
        if(assetPath == null || assetPath.length() == 0) {
            return null;
        }
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), "fonts/" + assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
