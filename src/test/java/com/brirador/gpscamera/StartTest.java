/*
 * Checks the launch path: SplashActivity waits, then opens MainActivity if location is granted or
 * PermissionsActivity if not, waiting longer and showing the app-open ad from NVApplication unless
 * ads are removed. PermissionsActivity asks for the three start permissions and opens main once
 * all are granted; on refusal it shows an info panel whose button opens the app's system settings,
 * and it checks again on resume. Time is advanced with TestDevice.pass and started screens are
 * read through nextActivity.
 */
package com.brirador.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.brirador.gpscamera.utils.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The next of the app's own activities started, passing over system screens. */
    static String nextActivity(android.app.Activity activity) {
        // Each call consumes intents from the shadow's queue, skipping those without a component,
        // such as system screens; it returns null once the queue is empty, and a consumed intent
        // cannot be read again.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void splashWithAdsRemovedOpensMainAfterOneSecondWhenLocationIsGranted() {
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        AppManager.getInstance().isAdsRemoved = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With ads removed the wait is one second: nothing at 900 ms, main at 1000 ms.
        TestDevice.pass(900);
        assertNull(nextActivity(splash));
        TestDevice.pass(100);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutLocationOpensPermissions() {
        // No permission is granted, so the splash opens the permissions screen.
        AppManager.getInstance().isAdsRemoved = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TestDevice.pass(1000);
        assertEquals(PermissionsActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void splashShowsTheAppOpenAdAfterFiveSecondsThenOpensMain() {
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With ads on the splash waits five seconds: nothing at 4.9 s, main at 5 s.
        TestDevice.pass(4900);
        assertNull(nextActivity(splash));
        TestDevice.pass(100);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
        assertTrue(AppManager.getInstance().isAdShowed);
    }

    @Test
    public void splashWithNoAdLoadedOpensMainAndFlagsNoAd() {
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        shadowOf((ConnectivityManager) TestDevice.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the ad loaded at start is shown elsewhere; offline, the next one fails to load
        boolean[] completed = {false};
        ((NVApplication) TestDevice.app()).showAdIfAvailable(splash, new NVApplication.OnShowAdCompleteListener() {
            @Override
            public void onShowAdComplete() {
                completed[0] = true;
            }

            @Override
            public void onShowAdFailed() {
            }
        });
        // The flag is set before time passes, so clearing it shows the failed ad reported that no
        // ad was shown.
        AppManager.getInstance().isAdShowed = true;

        TestDevice.pass(5000);
        assertTrue(completed[0]);
        assertFalse(AppManager.getInstance().isAdShowed);
        assertEquals(MainActivity.class.getName(), nextActivity(splash));
    }

    @Test
    public void permissionsOpensMainOnceAllAreGranted() {
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);

        // The permissions are granted in the shadow app too, so a later grant check agrees with
        // the result array.
        TestDevice.grant(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsRefusedShowsInfoWhoseButtonOpensSettingsAndChecksAgainOnReturn() {
        org.robolectric.android.controller.ActivityController<PermissionsActivity> controller =
                Robolectric.buildActivity(PermissionsActivity.class).setup();
        PermissionsActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first permission is refused, yet the info panel shows and nothing opens, so all
        // three are needed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        View layInfo = activity.findViewById(R.id.layInfo);
        assertEquals(View.VISIBLE, layInfo.getVisibility());
        assertNull(nextActivity(activity));

        activity.btnTurnOn_Click(layInfo);
        // The settings intent has no component, so it is read with getNextStartedActivity, which
        // nextActivity would skip.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Granting while paused and then resuming makes the screen check again and open main.
        controller.pause();
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        controller.resume();
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
    }
}
