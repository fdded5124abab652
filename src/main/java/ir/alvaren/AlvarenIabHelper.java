/*
 * Charges in-app purchases to the user's account through a server request. Construction loads or
 * receives the product list and then starts billing setup. On success, the inventory is queried
 * and the first owned purchase goes to requestChargeBalance with fromInventory set to true.
 * requestChargeBalance maps the purchase SKU to a product, sends a charge request and consumes the
 * purchase when the server reports a positive amount. For inventory purchases, each consumption
 * triggers a fresh query, so owned purchases are charged one per round. New purchases enter
 * through launchPurchaseFlow, and handleActivityResult rebuilds the helper after a canceled result
 * that has no data.
 */
package ir.alvaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.Purchase;

import java.lang.reflect.Type;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.CZRPC;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.Components.AlertsCreator;

public class AlvarenIabHelper {
    /**
     * Used only for dialogs and alerts; the billing helper is always built with the application
     * context instead.
     */
    private final Context context;
    /**
     * Products the server can charge; requestChargeBalance looks up SKUs here without a null
     * check, so this must be set before any purchase is handled.
     */
    List<CZRPC.CZ_Resp_IAB_Product> productItems;
    /**
     * Captured when the object is built; settings reads and charge requests all use this account,
     * even if the selected account changes later.
     */
    protected int currentAccount = UserConfig.selectedAccount;
    public List<Purchase> inventoryAllPurchase;
    public IabHelper iabHelper;

    public AlvarenIabHelper(Context ctx) {

        // Load product list from config
        context = ctx;
        SharedPreferences preferences = MessagesController.getMainSettings(currentAccount);
        // A missing key or an empty string leaves productItems null, and malformed JSON is printed
        // and also leaves it null.
        if (preferences.contains("Alvaren-Iab_ProductsList")) {
            String productJson = preferences.getString("Alvaren-Iab_ProductsList", "");
            try {
                if (!productJson.isEmpty()) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds a list of CZ_Resp_IAB_Product objects rather than untyped maps.
                    Type listType = new TypeToken<List<CZRPC.CZ_Resp_IAB_Product>>() {
                    }.getType();
                    productItems = new Gson().fromJson(productJson, listType);
                }
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
        }
        // Setup must run after productItems is assigned, because a successful setup queries the
        // inventory and may charge a purchase straight away.
        setupIabHelper();
    }

    public AlvarenIabHelper(Context ctx, List<CZRPC.CZ_Resp_IAB_Product> plist) {
        context = ctx;
        productItems = plist;
        setupIabHelper();
    }

    private void setupIabHelper() {
        iabHelper = new IabHelper(ApplicationLoader.applicationContext, BuildVars.MYKET_PUBLIC_KEY);
        // enable debug logging
        iabHelper.enableDebugLogging(true);
        // startSetup is asynchronous; the callback either creates a failure alert with the
        // returned message or goes on to the inventory query.
        iabHelper.startSetup(result -> {
            Log.d("Alvaren-InApp-Billing", "Setup finished.");
            if (!result.isSuccess()) {
                AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), String.format(LocaleController.getString("IabSetupBillingFailed", R.string.IabSetupBillingFailed), result.getMessage()));
                return;
            }
            if (iabHelper == null) return;
            Log.d("Alvaren-InApp-Billing", "Setup successful. Querying inventory.");
            getPurchasedItemsFromMarket();
        });
    }

    /**
     * get list of Purchased items
     */
    void getPurchasedItemsFromMarket() {

        try {
            // Only exceptions thrown while starting the query are caught here; the callback runs
            // later, outside this try.
            iabHelper.queryInventoryAsync((result, inv) -> {
                if (result.isFailure()) {
                    // an unreadable inventory charges nothing
                } else {
                    inventoryAllPurchase = inv.getAllPurchases();
                    // Only the first purchase is charged here; the rest wait for the re-query that
                    // follows its consumption.
                    if (inventoryAllPurchase.size() > 0)
                        requestChargeBalance(inventoryAllPurchase.get(0), true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When fromInventory is true, no balance alert is shown and consumption chains into another
     * inventory query. When it is false, the purchase was just made, and a balance message is
     * shown.
     */
    void requestChargeBalance(final Purchase purchase, final boolean fromInventory) {
        CZRPC.CZ_Resp_IAB_Product product = null;
        // SKU matching ignores case and stops at the first match; with no match, the method does
        // nothing at all, so no dialog or request.
        for (CZRPC.CZ_Resp_IAB_Product p : productItems) {
            if (p.sku_key.equalsIgnoreCase(purchase.getSku())) {
                product = p;
                break;
            }
        }
        if (product != null) {
            // The progress dialog stays up until the server answers; each response path dismisses
            // it.
            final AlertDialog dialog = new AlertDialog(context, 3);
            dialog.setCanCancel(true);
            dialog.show();
            CZRPC.CZ_Req_IAB_ChargeBalance req = new CZRPC.CZ_Req_IAB_ChargeBalance();
            req.productId = product.id;
            // Purchase time is in milliseconds and the request takes seconds, so 5,000 ms becomes
            // 5.
            req.date = (int) (purchase.getPurchaseTime() / 1000L);
            req.payload = purchase.getDeveloperPayload();
            req.purchaseToken = purchase.getToken();
            // The response callback may run off the UI thread, which is why alerts and the
            // error-path dismiss are posted with runOnUIThread.
            ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> {
                if (error != null) {
                    AndroidUtilities.runOnUIThread(() -> {
                        AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), error.text);
                        dialog.dismiss();
                    });
                    return;
                }
                if (response instanceof CZRPC.CZ_Resp_IAB_BalanceAmount) {
                    CZRPC.CZ_Resp_IAB_BalanceAmount res = (CZRPC.CZ_Resp_IAB_BalanceAmount) response;
                    // The purchase is consumed only for a positive amount; an amount of 0 leaves
                    // it unconsumed.
                    if (res.amount > 0)
                        iabHelper.consumeAsync(purchase, (purchase1, result) -> {
                            // Re-querying after each consumption picks up the next owned purchase
                            // and charges it the same way.
                            if (fromInventory) {
                                getPurchasedItemsFromMarket();
                            }
                            // The consumption result message is logged at error level whether or
                            // not consumption succeeded.
                            Log.e("Alvaren-InApp-Billing", result.getMessage());
                        });

                    if (!fromInventory) {
                        AndroidUtilities.runOnUIThread(() -> {
                            String msg;
                            if (res.amount == 0) {
                                msg = LocaleController.getString("IabBalanceAmount_Empty", R.string.IabBalanceAmount_Empty);
                            } else {
                                msg = String.format(LocaleController.getString("IabBalanceAmount_Format", R.string.IabBalanceAmount_Format), res.amount);
                            }
                            // Times are compared in seconds with a 1000-second allowance. With now
                            // at 10,000, an expiry of 9,500 still adds the premium notes, because
                            // 9,500 + 1,000 > 10,000.
                            if (res.premiumExpireDate + 1000 > (int) (System.currentTimeMillis() / 1000L)) {//check for premium activation
                                msg += "\n" + LocaleController.getString("IabChargePremiumActivated", R.string.IabChargePremiumActivated);
                                msg += "\n" + LocaleController.getString("IabChargePremiumActivated_Note", R.string.IabChargePremiumActivated_Note);
                            }
                            AlertsCreator.createSimpleAlert(context, LocaleController.getString("IabAccountBalance", R.string.IabAccountBalance), msg).show();
                            dialog.dismiss();
                        });
                    }
                } else {
                    // Empty-balance and unexpected responses create an alert in both inventory and
                    // new-purchase modes.
                    if (response instanceof CZRPC.CZ_Resp_IAB_BalanceEmpty) {
                        AndroidUtilities.runOnUIThread(() -> {
                            AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), "Please charge your wallet!");
                        });
                    } else {
                        AndroidUtilities.runOnUIThread(() -> {
                            AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), "Exception");
                        });
                    }
                }
                // Runs for every non-error response, even after the UI-thread dismiss above; any
                // exception it throws is ignored.
                try {
                    dialog.dismiss();
                } catch (Exception x) {
                }
            });
        }
    }

    /**
     * The payload is handed to the billing helper's purchase flow along with the SKU; results
     * arrive in the callback.
     */
    public void launchPurchaseFlow(Activity activity, String sku_key, String payload) {
        iabHelper.launchPurchaseFlow(activity, sku_key, (result, purchase) -> {
            Log.d("Alvaren-InApp-Billing", "Purchase finished: " + result + ", sku_key: " + sku_key);
            // A null purchase ends the callback before the failure branch, so a failure without a
            // purchase object creates no alert.
            if (iabHelper == null || purchase == null) return;
            String payloadOriginal = purchase.getDeveloperPayload();

            if (result.isFailure()) {
                String errMsg;
                // Known response codes map to localized messages; any other code falls back to the
                // helper's own message text.
                if (result.getResponse() == -1000 || result.getResponse() == -1001 || result.getResponse() == -1002 || result.getResponse() == -1003 || result.getResponse() == -1007 || result.getResponse() == -1008) {
                    errMsg = LocaleController.getString("PurchaseFailed", R.string.IabPurchaseFailed);
                } else if (result.getResponse() == -1004) {
                    errMsg = LocaleController.getString("StartPaymentError", R.string.IabStartPaymentError);
                } else if (result.getResponse() == -1005) {
                    errMsg = LocaleController.getString("PurchaseCanceled", R.string.IabPurchaseCanceled);
                } else if (result.getResponse() == -1006) {
                    errMsg = LocaleController.getString("PaymentUnknownResponse", R.string.IabPaymentUnknownResponse);
                } else {
                    errMsg = result.getMessage();
                }

                // Code -1003 creates no error alert; the purchase is still sent to the server,
                // which decides whether to charge it.
                if (result.getResponse() == -1003) {// let the server check this purchase
                    requestChargeBalance(purchase, false);
                } else {
                    String msg = errMsg;
                    // The format adds a trailing newline after the message.
                    AndroidUtilities.runOnUIThread(() -> AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), String.format("%s\n%s", msg, "")));
                }
                return;
            } else if (verifyDeveloperPayload(purchase)) {
                Log.d("Alvaren-InApp-Billing", "Purchase successful.");
                requestChargeBalance(purchase, false);
            } else {
                AndroidUtilities.runOnUIThread(() -> AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), LocaleController.getString("PaymentUnknownResponse", R.string.IabAuthenticityVerificationFailed)));
            }
        }, payload);
    }

    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a canceled result with no data Intent is handled, and requestCode is not examined.
        // The old helper is disposed and a new one set up, which queries the inventory again so
        // any pending purchase gets charged.
        if (resultCode == Activity.RESULT_CANCELED && data == null) {
            iabHelper.dispose();
            iabHelper = new IabHelper(ApplicationLoader.applicationContext, BuildVars.MYKET_PUBLIC_KEY);
            // enable debug logging
            iabHelper.enableDebugLogging(true);
            iabHelper.startSetup(result -> {
                Log.d("Alvaren-InApp-Billing", "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    AndroidUtilities.runOnUIThread(() -> AlertsCreator.createSimpleAlert(context, LocaleController.getString("AppName", R.string.AppName), String.format(LocaleController.getString("IabSetupBillingFailed", R.string.IabSetupBillingFailed), result.getMessage())));
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (iabHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("Alvaren-InApp-Billing", "Setup successful. Querying inventory.");
                getPurchasedItemsFromMarket();
            });
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Disposes the billing helper when the object is finalized; when that happens is up to the
        // runtime.
        iabHelper.dispose();
        super.finalize();
    }
}
