/*
 * Wraps a Play Billing client for one in-app product and reports outcomes to a listener supplied
 * by the activity. The constructor builds the client with itself as the purchase listener and
 * starts the connection. Once setup succeeds, checkItems queries the single product and passes its
 * details to onItemsAvailable. The caller then hands one of those details to purchaseItem, and the
 * result arrives in onPurchasesUpdated. That method acknowledges a completed purchase, reports an
 * already-owned item as restored, or shows an error toast.
 */
package com.brirador.gpscamera;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * The only product ID requested by checkItems.
     */
    private static final String SKU = "com.brirador.gpscamera";
    private static final String TAG = "BillingManager";
    private final Activity mActivity;
    private final BillingClient mBillingClient;
    private BillingManagerListener billingManagerListener;

    public interface BillingManagerListener {
        void onItemsAvailable(List<SkuDetails> list);

        void onPurchaseSucceed(Purchase purchase);

        void onPurchaseRestored();
    }

    public BillingManager(Activity activity, BillingManagerListener billingManagerListener) {
        this.mActivity = activity;
        this.billingManagerListener = billingManagerListener;
        // Registering this object as the listener sends every purchase result to
        // onPurchasesUpdated.
        this.mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        this.mBillingClient.startConnection(new BillingClientStateListener() { // from class: com.brirador.gpscamera.BillingManager.1
            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Code 0 is BillingResponseCode.OK. The product query runs only after a successful
                // setup, so a failed setup never reaches onItemsAvailable.
                if (billingResult.getResponseCode() == 0) {
                    Log.i(BillingManager.TAG, "onBillingSetupFinished() response: " + billingResult.getResponseCode());
                    BillingManager.this.checkItems();
                    return;
                }
                // A setup failure is logged to Crashlytics and logcat only; nothing retries the
                // connection.
                String str = "onBillingSetupFinished() error code: " + billingResult.getResponseCode();
                FirebaseCrashlytics.getInstance().log(str);
                Log.w(BillingManager.TAG, str);
            }

            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; the connection is not restarted here.
                Log.w(BillingManager.TAG, "onBillingServiceDisconnected()");
            }
        });
    }

    private void consumePurchase(ConsumeParams consumeParams) {
        // The consume result is logged and otherwise ignored.
        this.mBillingClient.consumeAsync(consumeParams, (billingResult, str) -> {
            Log.w(TAG, "onConsumeResponse() response code: " + String.valueOf(billingResult));
        });
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated() response: " + billingResult.getResponseCode());
        // Only the first purchase in the list is examined, and nothing is reported when no
        // listener is set.
        if (billingResult.getResponseCode() == 0 && list != null) {
            if (!list.isEmpty() && this.billingManagerListener != null) {
                Purchase purchase = list.get(0);
                // Purchases in any other state, such as pending, stop here: they are neither
                // acknowledged nor reported.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Log.i(TAG, "onPurchasesUpdated() purchase state: " + purchase.getPurchaseState());
                    return;
                }
                // The acknowledgement result is ignored, and the listener is told of success
                // without waiting for it.
                this.mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult2 -> {
                });
                this.billingManagerListener.onPurchaseSucceed(purchase);
            }
        } else if (billingResult.getResponseCode() == 7) {
            this.billingManagerListener.onPurchaseRestored();
        } else {
            // Every other outcome, including OK with a null list or a user cancel, shows a short
            // toast (duration 0 is LENGTH_SHORT).
            Toast.makeText(this.mActivity, "Something went wrong", 0).show();
        }
    }

    /**
     * Asks for details of the single product as a one-time "inapp" item rather than a
     * subscription.
     */
    private void checkItems() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(SKU);
        SkuDetailsParams.Builder newBuilder = SkuDetailsParams.newBuilder();
        newBuilder.setSkusList(arrayList).setType("inapp");
        // Results are dropped when no listener is set; query errors go only to Crashlytics.
        this.mBillingClient.querySkuDetailsAsync(newBuilder.build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == 0 && list != null) {
                BillingManagerListener billingManagerListener = this.billingManagerListener;
                if (billingManagerListener != null) {
                    billingManagerListener.onItemsAvailable(list);
                    return;
                }
                return;
            }
            FirebaseCrashlytics.getInstance().log("querySkuDetailsAsync() result error code: " + billingResult.getResponseCode());
        });
    }

    /**
     * Needs SkuDetails obtained through onItemsAvailable. The purchase result comes back
     * asynchronously through onPurchasesUpdated, not from this call.
     */
    public void purchaseItem(SkuDetails skuDetails) {
        this.mBillingClient.launchBillingFlow(this.mActivity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }
}
