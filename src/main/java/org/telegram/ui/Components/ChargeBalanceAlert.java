/*
 * Builds and immediately shows a bottom sheet where the user picks one in-app product and pays for
 * it. The constructor loads the product list from the parent LaunchActivity or, failing that, from
 * a JSON string in the account's main settings. It then adds one radio cell per product,
 * optionally filtered by a sku prefix, under a premium heading or a tip heading. A one-element
 * array shared by the cell listeners and the pay button holds the current choice. Paying without a
 * choice shakes the sheet. Otherwise the sheet closes and the product's desc decides between the
 * billing helper and a browser checkout.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.alvaren.AlvarenIabHelper;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.CZRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.RadioColorCell;
import org.telegram.ui.LaunchActivity;

public class ChargeBalanceAlert extends BottomSheet {


    private Context context;
    private BaseFragment fragment;
    /**
     * Four positional slots are filled with user id, access hash, timestamp and sku key, joined by
     * underscores; for example, id 42, hash 7, timestamp T and sku Premium1 give 42_7_T_Premium1.
     */
    String payloadStringFormat = "%1$s_%2$s_%3$s_%4$s";
    /**
     * The list shown as cells; it is also passed to the billing helper so both work from the same
     * sku set.
     */
    List<CZRPC.CZ_Resp_IAB_Product> productItems;

    public ChargeBalanceAlert(Context context, BaseFragment parentFragment,String titleWord) {
        super(context, false);
        this.context = context;
        setApplyBottomPadding(false);
        setApplyTopPadding(false);
        fragment = parentFragment;

        // The list already held by LaunchActivity is used first; only other parents fall back to
        // the cached JSON in settings.
        if (fragment.getParentActivity() instanceof LaunchActivity) {
            productItems = ((LaunchActivity) fragment.getParentActivity()).alvarenChargeProductItems;
        } else {
            SharedPreferences preferencesMain = MessagesController.getMainSettings(currentAccount);
            if (preferencesMain.contains("Alvaren-Iab_ProductsList")) {
                String productsListJson = preferencesMain.getString("Alvaren-Iab_ProductsList", "");

                try {
                    // An empty stored string skips parsing; a JsonSyntaxException is printed and
                    // leaves the list unassigned.
                    if (!productsListJson.isEmpty()) {
                        Type type = new TypeToken<List<CZRPC.CZ_Resp_IAB_Product>>() {
                        }.getType();
                        productItems = new Gson().fromJson(productsListJson, type);

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        }

        // An empty list asks LaunchActivity to fetch products again; only a LaunchActivity parent
        // can be asked.
        if (productItems.size() == 0)
            if (fragment.getParentActivity() instanceof LaunchActivity) {
                ((LaunchActivity) fragment.getParentActivity()).checkAlvarenChargeProductsList(true);
            }

        // The app-wide helper is replaced each time a sheet is built, so it carries this sheet's
        // product list.
        ApplicationLoader.alvarenIabHelper = new AlvarenIabHelper(context,productItems);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setCustomView(linearLayout);

        TextView titleTextView = new TextView(context);
        titleTextView.setText(LocaleController.getString("IabAccountBalance",R.string.IabAccountBalance));
        titleTextView.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        // RTL locales get a different bundled typeface; the same switch repeats for each text view
        // below.
        if(LocaleController.isRTL) {
            titleTextView.setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_regular.ttf"));
        }else{
            titleTextView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        }

        linearLayout.addView(titleTextView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 0,10, 0, 10));


        View shadow = new View(context);
        shadow.setBackgroundColor(Theme.getColor(Theme.key_dialogShadowLine));
        linearLayout.addView(shadow, new LinearLayout.LayoutParams(LayoutHelper.MATCH_PARENT, AndroidUtilities.getShadowHeight()));


        TextView premiumTitle = new TextView(context);
        premiumTitle.setText(LocaleController.getString("IabChargePremium",R.string.IabChargePremium));
        premiumTitle.setGravity(Gravity.CENTER_VERTICAL | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT));
        premiumTitle.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
        premiumTitle.setMovementMethod(null);
        premiumTitle.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(14), AndroidUtilities.dp(10), AndroidUtilities.dp(14));

        if(LocaleController.isRTL) {
            premiumTitle.setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_light.ttf"));
        }else{
            premiumTitle.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        }


        // Each heading is added once, just before the first kept product of its kind. Headings
        // follow list order, so skus Premium1, Tip1, Premium2 yield: premium heading, Premium1,
        // tip heading, Tip1, Premium2, with the last cell under the tip heading.
        boolean premiumTitleAdded = false;
        boolean tipTitleAdded = false;

        // A one-element array lets the lambdas write and read the choice; it stays null until a
        // cell is tapped.
        final CZRPC.CZ_Resp_IAB_Product[] selectedProduct = new CZRPC.CZ_Resp_IAB_Product[1];
        for (int i = 0 ; i< productItems.size(); i++) {
            // only list products whose sku starts with the requested word
            if(titleWord!= null && productItems.get(i).sku_key != null) {
                // The prefix test ignores case, so titleWord "premium" keeps "Premium30"; a null
                // titleWord or a null sku skips the filter.
                if (!productItems.get(i).sku_key.toLowerCase().startsWith(titleWord.toLowerCase()))
                    continue;
            }

            // Unlike the filter above, this test is case-sensitive: "premium30" goes under the tip
            // heading.
            if (productItems.get(i).sku_key.startsWith("Premium")) {
                if(!premiumTitleAdded) {
                    linearLayout.addView(premiumTitle, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                    premiumTitleAdded =true;
                }
            } else {
                if(!tipTitleAdded) {
                    TextView tipTitle = new TextView(context);
                    tipTitle.setText(LocaleController.getString("IabChargeTip",R.string.IabChargeTip));
                    tipTitle.setGravity(Gravity.CENTER_VERTICAL | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT));
                    tipTitle.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
                    tipTitle.setMovementMethod(null);
                    tipTitle.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(14), AndroidUtilities.dp(10), AndroidUtilities.dp(14));

                    if(LocaleController.isRTL) {
                        tipTitle.setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_light.ttf"));
                    }else{
                        tipTitle.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                    }


                    linearLayout.addView(tipTitle, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
                    tipTitleAdded = true;
                }
            }

            final RadioColorCell cell = new RadioColorCell(context);
            cell.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            // The tag carries the product, so the click listener reads it back from the clicked
            // view.
            cell.setTag(productItems.get(i));
            cell.setCheckColor(Theme.getColor(Theme.key_radioBackground), Theme.getColor(Theme.key_dialogRadioBackgroundChecked));

            cell.setTextAndValue(productItems.get(i).name, false);

            linearLayout.addView(cell);
            cell.setOnClickListener(v -> {
                // Every RadioColorCell in the layout is unchecked before the tapped one is
                // checked, making the cells a single-choice group; headings, the divider and the
                // button fail the instanceof test and are left alone.
                for (int a = 0, N = linearLayout.getChildCount(); a < N; a++) {
                    if (!(linearLayout.getChildAt(a) instanceof RadioColorCell)) {
                        continue;
                    }
                    RadioColorCell radioColorCell = (RadioColorCell) linearLayout.getChildAt(a);
                    radioColorCell.setChecked(false, false);
                }
                cell.setChecked(true, true);

                selectedProduct[0] = (CZRPC.CZ_Resp_IAB_Product) v.getTag();

            });

        }


        // The accessibility class name is overridden so screen readers announce this text view as
        // a button.
        AppCompatTextView textView = new AppCompatTextView(context) {
            @Override
            public CharSequence getAccessibilityClassName() {
                return Button.class.getName();
            }
        };

        textView.setPadding(AndroidUtilities.dp(34), 0, AndroidUtilities.dp(34), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Theme.getColor(Theme.key_featuredStickers_buttonText));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        if(LocaleController.isRTL) {
            textView.setTypeface(AndroidUtilities.getTypeface("fonts/iran_yekan_web_regular.ttf"));
        }else{
            textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        }

        textView.setText(LocaleController.getString("DoneAndPayment",R.string.DoneAndPayment));
        textView.setBackgroundDrawable(Theme.createSimpleSelectorRoundRectDrawable(AndroidUtilities.dp(4), Theme.getColor(Theme.key_featuredStickers_addButton), Theme.getColor(Theme.key_featuredStickers_addButtonPressed)));

        linearLayout.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48,Gravity.BOTTOM | Gravity.LEFT,16,15,16,16));
        textView.setOnClickListener(v -> {

            // With nothing chosen, the device vibrates for 200 ms if a vibrator exists, the layout
            // shakes, and the sheet stays open.
            if ( selectedProduct[0] == null) {

                Vibrator v1 = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v1 != null) {
                    v1.vibrate(200);
                }
                AndroidUtilities.shakeView(linearLayout);
                return;
            }
            // The sheet is dismissed first, and the purchase is posted to the UI thread, so it
            // runs after this click handler returns.
            dismiss();
            AndroidUtilities.runOnUIThread(() -> {

                // The pattern's hh is the 12-hour field with no AM/PM marker; the English locale
                // keeps the digits ASCII whatever the device locale.
                String formattedDate = new SimpleDateFormat("yyyyMMddhhmmss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                String payload = String.format(payloadStringFormat, UserConfig.getInstance(currentAccount).clientUserId, UserConfig.getInstance(currentAccount).getCurrentUser().access_hash, formattedDate, selectedProduct[0].sku_key);

                // store products go through in-app billing, everything else through the web checkout
                if (selectedProduct[0].desc.equalsIgnoreCase("bzr") || selectedProduct[0].desc.equalsIgnoreCase("myket")) {
                    // The static helper is rebuilt with the same list if it has been cleared since
                    // construction, then launches the store purchase with the sku and payload.
                    if (ApplicationLoader.alvarenIabHelper == null) {
                        ApplicationLoader.alvarenIabHelper = new AlvarenIabHelper(context,productItems);
                    }
                    ApplicationLoader.alvarenIabHelper.launchPurchaseFlow(fragment.getParentActivity(), selectedProduct[0].sku_key, payload);


                } else {
                    // Any other desc opens a web checkout with the user id and the product's
                    // numeric id; this path does not use the payload.
                    Browser.openUrl(context, Uri.parse(String.format(Locale.ENGLISH, "https://checkout.example/Payment/Checkout?Source=3&User=%s&prd=%d"
                            ,fragment.getUserConfig().clientUserId
                            ,selectedProduct[0].id)));
                }
            });
        });

        // The constructor shows the sheet itself, so creating the object is enough to display it.
        show();

    }

}
