/*
 * Drives SettingsActivity and checks that its choices reach the shared AppManager, are saved and
 * are read back by load(), and that MainActivity uses them. It also covers the coordinate-format
 * bottom sheet and back handling, the share chooser, the billing responses that remove ads, and
 * the interstitial timing and retry in MainActivity. Crashlytics messages are read from ShadowLog
 * under their tag; setUp clears the log first so each test sees only its own messages.
 */
package com.brirador.gpscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.brirador.gpscamera.utils.AppManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        ShadowLog.clear();
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    private boolean selected(int id) {
        return settings.findViewById(id).isSelected();
    }

    /**
     * Only fields declared on the owner's own runtime class are found, not inherited ones.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Messages come back in logged order, so tests can compare the whole sequence.
     */
    private static List<String> crashlyticsLog() {
        return ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void togglesSetTheSettingsWhichAreSavedAppliedOnTheCameraScreenAndReadBack() throws Exception {
        // Defaults are true north, metric, the first date format and 24-hour time.
        assertTrue(selected(R.id.btnTrue) && selected(R.id.btnMetric) && selected(R.id.btnDateFormat1) && selected(R.id.btnTimeFormat24));
        click(R.id.btnMagnetic);
        click(R.id.btnImperial);
        click(R.id.btnDateFormat2);
        click(R.id.btnTimeFormat12);
        assertTrue(selected(R.id.btnMagnetic) && selected(R.id.btnImperial) && selected(R.id.btnDateFormat2) && selected(R.id.btnTimeFormat12));
        assertFalse(selected(R.id.btnTrue) || selected(R.id.btnMetric) || selected(R.id.btnDateFormat1) || selected(R.id.btnTimeFormat24));
        AppManager manager = AppManager.getInstance();
        // Magnetic and imperial clear isTrueNorth and isMetric; the second date button and the
        // 12-hour button both map to type 1.
        assertFalse(manager.isTrueNorth || manager.isMetric);
        assertEquals(1, manager.dateFormatType);
        assertEquals(1, manager.timeFormatType);
        controller.pause();

        TestDevice.grant(TestDevice.START_PERMISSIONS);
        TestDevice.addCameras();
        // A MainActivity built after the change shows the 12-hour local time at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.pass(0);
        String time = ((TextView) main.findViewById(R.id.txtTime)).getText().toString();
        assertEquals("LOCAL " + new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()), time);

        // a new process starts from what was saved
        manager.isTrueNorth = manager.isMetric = true;
        manager.dateFormatType = manager.timeFormatType = 0;
        // Resetting the fields in memory and then loading proves the choices were saved, not just
        // held in memory.
        manager.load();
        assertFalse(manager.isTrueNorth || manager.isMetric);
        assertEquals(1, manager.dateFormatType);
        assertEquals(1, manager.timeFormatType);
    }

    @Test
    public void coordinateSheetOpensARowSetsTheFormatAndBackLeavesOnlyOnceItIsClosed() {
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(settings.findViewById(R.id.bottomSheet));
        View background = settings.findViewById(R.id.bgBottomSheet);
        // The handler is called directly, so no view is passed.
        settings.btnSelectCoord_Click(null);
        // One second lets the sheet's animation settle before its state is read.
        TestDevice.pass(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(View.VISIBLE, background.getVisibility());

        RecyclerView recView = settings.findViewById(R.id.recView);
        // The list offers seven formats, index 3 being "Deg Min Secs".
        assertEquals(7, recView.getAdapter().getItemCount());
        recView.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestDevice.pass(1000);
        assertEquals(3, AppManager.getInstance().cordType);
        assertEquals("Deg Min Secs", ((TextView) settings.findViewById(R.id.btnSelectedCoordinates)).getText().toString());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(View.GONE, background.getVisibility());
        // Clearing cordType and loading again shows the pick was saved; a new settings screen
        // shows the saved label.
        AppManager.getInstance().cordType = 0;
        AppManager.getInstance().load();
        assertEquals(3, AppManager.getInstance().cordType);
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Deg Min Secs", ((TextView) reopened.findViewById(R.id.btnSelectedCoordinates)).getText().toString());

        settings.btnSelectCoord_Click(null);
        TestDevice.pass(1000);
        // Tapping the dimmed background closes the sheet.
        background.performClick();
        TestDevice.pass(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        settings.btnSelectCoord_Click(null);
        TestDevice.pass(1000);
        // The first back closes an open sheet without leaving; only a back with the sheet closed
        // finishes the screen.
        settings.onBackPressed();
        TestDevice.pass(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertFalse(settings.isFinishing());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void tellAFriendStartsAChooserForTheShareText() {
        settings.btnTell_Click(null);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries a store link with the app's package as its id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.brirador.gpscamera"));
    }

    @Test
    public void withoutAStoreTheBillingSetupFailsIsLoggedAndTheAppStaysUnpaid() {
        assertTrue(crashlyticsLog().contains("onBillingSetupFinished() error code: 3"));
        View btnRemoveAds = settings.findViewById(R.id.btnRemoveAds);
        btnRemoveAds.performClick();
        // The list must match in order: clicking Remove Ads with no product details logs the null
        // details and then a second setup attempt, which fails with the same code.
        assertEquals(List.of("onBillingSetupFinished() error code: 3", "skuDetails is null", "onBillingSetupFinished() error code: 3"), crashlyticsLog());
        assertFalse(AppManager.getInstance().isAdsRemoved);
        assertEquals(View.VISIBLE, btnRemoveAds.getVisibility());
    }

    private BillingManager billingManager() throws Exception {
        return (BillingManager) field(settings, "billingManager");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void aPurchasedItemRemovesTheAdsForGood() throws Exception {
        // The purchase is built from its JSON with an empty signature; state 0 marks it as bought.
        Purchase purchase = new Purchase("{\"productId\":\"com.brirador.gpscamera\",\"purchaseToken\":\"t\",\"purchaseState\":0}", "");
        billingManager().onPurchasesUpdated(result(0), Collections.singletonList(purchase));
        assertEquals(View.GONE, settings.findViewById(R.id.btnRemoveAds).getVisibility());
        // Clearing the flag in memory and loading again shows the removal was saved.
        AppManager.getInstance().isAdsRemoved = false;
        AppManager.getInstance().load();
        assertTrue(AppManager.getInstance().isAdsRemoved);
    }

    @Test
    public void anItemAlreadyOwnedRemovesTheAdsAndAPendingOneChangesNothing() throws Exception {
        // State 4 in the JSON is read by the billing library as pending, which leaves ads on.
        Purchase pending = new Purchase("{\"productId\":\"com.brirador.gpscamera\",\"purchaseToken\":\"t\",\"purchaseState\":4}", "");
        billingManager().onPurchasesUpdated(result(0), Collections.singletonList(pending));
        assertFalse(AppManager.getInstance().isAdsRemoved);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btnRemoveAds).getVisibility());

        // Response code 7 with no purchase list is treated as an item already owned and removes
        // the ads.
        billingManager().onPurchasesUpdated(result(7), null);
        assertTrue(AppManager.getInstance().isAdsRemoved);
        assertEquals(View.GONE, settings.findViewById(R.id.btnRemoveAds).getVisibility());
    }

    private static void requestAd() {
        // The broadcast is local, so draining the main looper is what delivers it.
        LocalBroadcastManager.getInstance(TestDevice.app()).sendBroadcast(new Intent(NVApplication.SHOW_AD));
        TestDevice.pass(0);
    }

    /** Moves the last interstitial back in time, as if that much time had passed. */
    private static long age(MainActivity main, long millis) throws Exception {
        // Subtracting from lastAdShown makes that much time seem to have passed; age(main, 0) only
        // reads the current value.
        Field lastAdShown = MainActivity.class.getDeclaredField("lastAdShown");
        lastAdShown.setAccessible(true);
        lastAdShown.setLong(main, lastAdShown.getLong(main) - millis);
        return lastAdShown.getLong(main);
    }

    @Test
    public void anAdRequestShowsTheInterstitialTenSecondsAfterStartThenEverySixty() throws Exception {
        // The settings screen is paused and stopped so the new MainActivity is the one in front.
        controller.pause().stop();
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        TestDevice.addCameras();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TestDevice.pass(0);

        // At 9 s after start the request is refused and lastAdShown stays put; at 10.001 s it is
        // shown and lastAdShown moves to now.
        long start = age(main, 9000);
        requestAd();
        assertEquals(start, age(main, 0));
        long shown = age(main, 1001);
        requestAd();
        assertTrue(age(main, 0) > shown);

        // dismissing it loaded the next one, which waits its 60 s
        shown = age(main, 59000);
        requestAd();
        assertEquals(shown, age(main, 0));
        shown = age(main, 1001);
        requestAd();
        assertTrue(age(main, 0) > shown);

        shown = age(main, 60001);
        // With ads removed, and again with the activity stopped, a due request shows nothing.
        AppManager.getInstance().isAdsRemoved = true;
        requestAd();
        assertEquals(shown, age(main, 0));
        AppManager.getInstance().isAdsRemoved = false;
        mainController.pause().stop();
        requestAd();
        assertEquals(shown, age(main, 0));
    }

    @Test
    public void failedInterstitialLoadsRetryAfterFiveSecondsThreeTimesInARow() throws Exception {
        // With no network every interstitial load fails at once.
        shadowOf((ConnectivityManager) TestDevice.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestDevice.grant(TestDevice.START_PERMISSIONS);
        TestDevice.addCameras();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.pass(0);
        // The first failure counts 1; a retry comes after 5 s, not at 4.9 s, another 5 s later
        // makes 3, and no more follow even 60 s on.
        assertEquals(1, field(main, "failedToLoadAdsCount"));
        TestDevice.pass(4900);
        assertEquals(1, field(main, "failedToLoadAdsCount"));
        TestDevice.pass(100);
        assertEquals(2, field(main, "failedToLoadAdsCount"));
        TestDevice.pass(5000);
        assertEquals(3, field(main, "failedToLoadAdsCount"));
        TestDevice.pass(60000);
        assertEquals(3, field(main, "failedToLoadAdsCount"));
    }
}
