/*
 * Opens a web address in a Custom Tab when an installed browser supports them, otherwise with a
 * plain ACTION_VIEW intent. getCustomTabsPackage chooses the browser package, and open builds a
 * tab intent pinned to it, with the page title shown and an optional toolbar color.
 */
package com.brirador.gpscamera.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;
import java.util.List;

public final class CustomTabOpener {

    private CustomTabOpener() {
    }

    public static void open(Context context, String url) {
        open(context, url, null);
    }

    /**
     * A null toolbarColor leaves the browser's default toolbar color.
     */
    public static void open(Context context, String url, Integer toolbarColor) {
        Uri uri = Uri.parse(url);
        String packageName = getCustomTabsPackage(context);
        if (packageName != null) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            if (toolbarColor != null) {
                builder.setToolbarColor(toolbarColor);
            }
            builder.setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            // Pinning the package sends the tab to the chosen browser instead of letting the
            // system pick.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(context, uri);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private static String getCustomTabsPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        // A fixed sample web address is used only to list the activities that handle web VIEW
        // intents.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            // A browser counts as supporting Custom Tabs when it resolves a service for this
            // action.
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }
        if (packagesSupportingCustomTabs.isEmpty()) {
            return null;
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            return "com.android.chrome";
        } else {
            return packagesSupportingCustomTabs.get(0);
        }
    }
}
