/*
 * Tests ChargeBalanceAlert and the purchase path behind it. It checks which products the sheet
 * lists for a title word, that Done with nothing checked is refused, that a web product opens a
 * checkout, and how store purchases are charged on the server. The ir.myket billing IabHelper is
 * driven through payNextPurchase and addOwnedPurchase, and every purchase is consumed after each
 * test. Charges are read back from the local server by purchase token.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import ir.myket.billingclient.IabHelper;
import ir.myket.billingclient.util.Inventory;
import ir.myket.billingclient.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ui.Cells.RadioColorCell;
import org.telegram.ui.Components.ChargeBalanceAlert;

public class ChargeBalanceTest extends AppTestCase {
    private ChargeBalanceAlert sheet;

    /**
     * Opens the sheet over the form once the app has fetched the product list.
     */
    private View openSheet(String titleWord) {
        BusinessFormActivity form = launch();
        // The server's four products must be in the activity's shared list before the sheet is
        // built, since the sheet lists from it.
        waitFor(() -> activity.alvarenChargeProductItems.size() == 4);
        // The form serves as the fragment, and the title word selects which products appear.
        sheet = new ChargeBalanceAlert(activity, form, titleWord);
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getWindow().getDecorView();
    }

    private static List<String> rows(View sheetView) {
        List<String> rows = new ArrayList<>();
        // Rows are the siblings of the Account balance header. A radio cell becomes its first
        // child's label, with " *" when checked, and any other text view becomes a bracketed
        // header.
        ViewGroup list = (ViewGroup) text(sheetView, "Account balance").getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RadioColorCell) {
                RadioButton radio = (RadioButton) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
                rows.add(radio.getText() + (radio.isChecked() ? " *" : ""));
            } else if (list.getChildAt(i) instanceof android.widget.TextView) {
                rows.add("[" + ((android.widget.TextView) list.getChildAt(i)).getText() + "]");
            }
        }
        return rows;
    }

    private void buy(String productName) {
        // Checks the product, then taps Done and pay.
        tap(sheet, productName);
        tap(sheet, string(R.string.DoneAndPayment));
    }

    @After
    public void emptyTheStore() {
        // Consumes every purchase still in the store so the next test starts with none.
        IabHelper store = new IabHelper(activity, "");
        for (Purchase purchase : storeInventory()) {
            store.consumeAsync(purchase, (p, result) -> {
            });
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Purchase> storeInventory() {
        List<List<Purchase>> result = new ArrayList<>();
        IabHelper store = new IabHelper(activity, "");
        // Setup must finish before the inventory query. The result arrives through callbacks, so
        // waitFor polls until it is in.
        store.startSetup(r -> store.queryInventoryAsync((r2, inventory) -> result.add(inventory.getAllPurchases())));
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void sheetListsTheWordsProductsUnderTheirHeadersOneChecked() {
        View view = openSheet("premium");
        // For this word only the three Premium products appear, under one header and none checked;
        // the lower-case word matches them too.
        assertEquals(List.of("[Account balance]", "[Premium]", "Premium, one month", "Premium, one year", "Premium, one month on the web", "[Done and pay]"), rows(view));
        tap(sheet, "Premium, one month");
        tap(sheet, "Premium, one year");
        // Tapping a second product moves the check, so only one product is checked at a time.
        assertEquals(List.of("[Account balance]", "[Premium]", "Premium, one month", "Premium, one year *", "Premium, one month on the web", "[Done and pay]"), rows(view));

        sheet.dismiss();
        // With no word, every product is listed, and the tip appears under its own header.
        sheet = new ChargeBalanceAlert(activity, topFragment(), null);
        assertEquals(List.of("[Account balance]", "[Premium]", "Premium, one month", "Premium, one year", "Premium, one month on the web", "[Tip]", "A small tip", "[Done and pay]"),
                rows(sheet.getWindow().getDecorView()));
    }

    @Test
    public void doneWithNothingCheckedVibratesAndStays() {
        openSheet("Premium");
        ShadowVibrator.reset();
        tap(sheet, string(R.string.DoneAndPayment));
        // A refused Done vibrates for 200 ms and leaves the sheet open.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(sheet.isShowing());
    }

    @Test
    public void aWebProductOpensTheCheckout() {
        openSheet("Premium");
        buy("Premium, one month on the web");
        assertFalse(sheet.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The checkout URL carries the signed-in user's id, 1001.
        assertEquals("https://checkout.example/Payment/Checkout?Source=3&User=1001&prd=3", intent.getDataString());
    }

    @Test
    public void aPaidStoreProductIsChargedConsumedAndTheBalanceShown() {
        openSheet("Premium");
        // The next purchase flow succeeds with this token, and the server's charge is looked up by
        // it.
        IabHelper.payNextPurchase("token-1");
        buy("Premium, one month");
        // Waits for a dialog other than the sheet that shows the balance header.
        waitFor(() -> latestDialog() != sheet && text(latestDialog().getWindow().getDecorView(), "Account balance") != null);

        JsonObject charge = server.getCharge("token-1");
        assertEquals(1, charge.get("productId").getAsInt());
        // The payload is the user id 1001, the access hash 777, fourteen digits and PremiumMonth,
        // joined by underscores.
        assertTrue(charge.get("payload").getAsString(), charge.get("payload").getAsString().matches("1001_777_\\d{14}_PremiumMonth"));
        String message = "Your balance is 100000.\nPremium is active.\nRestart the app to see all premium features.";
        assertNotNull(text(latestDialog().getWindow().getDecorView(), message));
        // The charged purchase has been consumed, so the store is empty.
        assertTrue(storeInventory().isEmpty());
    }

    @Test
    public void anUnpaidStoreFlowChargesNothing() {
        openSheet("");
        // No payNextPurchase call comes before this purchase, so the store flow ends unpaid.
        buy("A small tip");
        Dialog last = latestDialog();
        waitFor(() -> storeInventory().isEmpty());
        // No charge request reached the server, and the sheet closed without any other dialog
        // opening.
        assertFalse(server.received.contains("CZ_Req_IAB_ChargeBalance"));
        assertTrue(last == sheet && !sheet.isShowing());
    }

    @Test
    public void aChargeTheServerRefusesShowsItsError() {
        // Seeds a saved list so onCreate skips the fetch. Its only product is one the server
        // refuses to charge.
        MessagesController.getMainSettings(0).edit().putString("Alvaren-Iab_ProductsList",
                "[{\"id\":9,\"sku_key\":\"PremiumGone\",\"name\":\"Gone\",\"desc\":\"bzr\"}]").commit();
        launch();
        IabHelper.payNextPurchase("token-9");
        // Starts a purchase straight through the helper without the sheet.
        ApplicationLoader.alvarenIabHelper.launchPurchaseFlow(activity, "PremiumGone", "1001_777_20261217000000_PremiumGone");
        waitFor(() -> text(latestDialog().getWindow().getDecorView(), "PRODUCT_INVALID") != null);
        // A refused charge leaves nothing recorded under the token.
        assertNull(server.getCharge("token-9"));
    }

    @Test
    public void pendingPurchasesAreChargedAtStartAndAfterACancelledStoreScreen() {
        MessagesController.getMainSettings(0).edit().putString("Alvaren-Iab_ProductsList",
                "[{\"id\":4,\"sku_key\":\"TipSmall\",\"name\":\"A small tip\",\"desc\":\"myket\"}]").commit();
        // A purchase the store already owns before launch gets charged once the helper is built in
        // onCreate.
        IabHelper.addOwnedPurchase(new Purchase("TipSmall", System.currentTimeMillis(), "1001_777_20261217000000_TipSmall", "pending-1"));
        launch();
        waitFor(() -> server.getCharge("pending-1") != null && storeInventory().isEmpty());

        IabHelper.addOwnedPurchase(new Purchase("TipSmall", System.currentTimeMillis(), "1001_777_20261217000001_TipSmall", "pending-2"));
        // Even a cancelled result for request code 1 makes the helper charge the owned purchase.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        waitFor(() -> server.getCharge("pending-2") != null && storeInventory().isEmpty());
        // The charge uses id 4, which the saved list gives to TipSmall.
        assertEquals(4, server.getCharge("pending-2").get("productId").getAsInt());
    }
}
