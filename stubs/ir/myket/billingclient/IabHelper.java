/*
 * Stand-in for the Myket store's billing client (ir.myket.billingclient), a billing service that
 * no registry here serves. Only the members the app calls are here. It answers unpaid: setup
 * succeeds, the store holds no purchase and a purchase flow ends with none. Only a test's own
 * call (payNextPurchase, addOwnedPurchase) hands it a purchase. Results arrive on the main thread,
 * as the store's do.
 */
package ir.myket.billingclient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ir.myket.billingclient.util.Inventory;
import ir.myket.billingclient.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    // paid and not yet consumed, as the store keeps them for the user
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static String nextPurchaseToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean setupDone;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Test hook: the next purchase flow is paid, and its purchase gets this token.
     */
    public static synchronized void payNextPurchase(String token) {
        nextPurchaseToken = token;
    }

    /**
     * Test hook: the store holds this purchase as paid and not yet consumed.
     */
    public static synchronized void addOwnedPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d("IabHelper", message);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        handler.post(() -> {
            setupDone = true;
            logDebug("Setup successful.");
            listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        handler.post(() -> {
            if (!setupDone) {
                listener.onQueryInventoryFinished(new IabResult(6, "Billing is not set up. (response: 6:Error)"), null);
                return;
            }
            Inventory inventory;
            synchronized (IabHelper.class) {
                inventory = new Inventory(ownedPurchases);
            }
            logDebug("Inventory holds " + inventory.getAllPurchases().size() + " purchase(s).");
            listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
        });
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        handler.post(() -> {
            boolean owned;
            synchronized (IabHelper.class) {
                owned = ownedPurchases.remove(purchase);
            }
            listener.onConsumeFinished(purchase, owned ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                    : new IabResult(8, "Item not owned: " + purchase.getSku()));
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener, String extraData) {
        handler.post(() -> {
            Purchase purchase = null;
            synchronized (IabHelper.class) {
                if (nextPurchaseToken != null) {
                    purchase = new Purchase(sku, System.currentTimeMillis(), extraData, nextPurchaseToken);
                    ownedPurchases.add(purchase);
                    nextPurchaseToken = null;
                }
            }
            if (purchase == null) {
                listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
            } else {
                listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
            }
        });
    }

    public void dispose() {
        setupDone = false;
    }
}
