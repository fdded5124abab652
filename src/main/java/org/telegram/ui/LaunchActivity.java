/*
 * Builds the app's single screen host: a vertical LinearLayout with an ActionBarLayout taking all
 * spare height above a 56 dp bar in the action bar theme color, then pushes BusinessFormActivity
 * as the first screen. During creation it fills the shared charge product list from preferences or
 * the server, then hands that same list object to an AlvarenIabHelper kept in ApplicationLoader.
 * The helper later receives store results through onActivityResult. Resume, pause, back presses
 * and saved state are passed on to the ActionBarLayout.
 */
package org.telegram.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import ir.alvaren.AlvarenIabHelper;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.CZRPC;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The app's one activity: the stack of screens above a bottom navigation bar. It opens on the
 * business form.
 */
public class LaunchActivity extends Activity {
    // static because screens hide and show the bar without a reference to the activity
    @SuppressLint("StaticFieldLeak")
    private static View bottomNavigationView;

    /**
     * The charge products, never null; kept in place so that holders of the list see updates.
     */
    public final List<CZRPC.CZ_Resp_IAB_Product> alvarenChargeProductItems = new ArrayList<>();
    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        actionBarLayout = new ActionBarLayout(this);
        // Height 0 with weight 1 lets the action bar layout fill whatever height the 56 dp bar
        // leaves.
        contentView.addView(actionBarLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Each creation overwrites the static field, so setBNV_Visibility reaches the newest
        // activity's bar.
        bottomNavigationView = new View(this);
        bottomNavigationView.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        contentView.addView(bottomNavigationView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 56));
        setContentView(contentView);

        // Runs before the helper is built, so a saved list is already in place when the helper
        // gets it; a server fetch fills the same list later.
        checkAlvarenChargeProductsList(false);
        // charges purchases that were paid but not yet charged; given the live list, it never
        // holds null when no list is saved yet
        ApplicationLoader.alvarenIabHelper = new AlvarenIabHelper(this, alvarenChargeProductItems);

        actionBarLayout.presentFragment(new BusinessFormActivity(null));
    }

    /**
     * Does nothing when there is no bar. GONE also frees the bar's 56 dp, and the weighted action
     * bar layout takes it.
     */
    public static void setBNV_Visibility(boolean visible) {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showBottomNavigationView() {
        setBNV_Visibility(true);
    }

    /**
     * Loads the saved product list and, when asked or when none is saved, fetches it from the
     * server and saves it. A failed fetch leaves the list as it is.
     */
    public void checkAlvarenChargeProductsList(boolean forceUpdate) {
        // The callback below captures this same preferences object to save the fetched list.
        SharedPreferences preferences = MessagesController.getMainSettings(UserConfig.selectedAccount);
        String json = preferences.getString("Alvaren-Iab_ProductsList", "");
        // An empty string is the default when nothing is saved, and it skips straight to the
        // fetch.
        if (!json.isEmpty()) {
            try {
                List<CZRPC.CZ_Resp_IAB_Product> saved = new Gson().fromJson(json, new TypeToken<List<CZRPC.CZ_Resp_IAB_Product>>() {
                }.getType());
                // The list is cleared only after parsing succeeds, so malformed JSON leaves its
                // earlier contents.
                alvarenChargeProductItems.clear();
                alvarenChargeProductItems.addAll(saved);
                // Without forceUpdate a readable saved list ends here. With it, the saved list is
                // shown first and a fetch still follows.
                if (!forceUpdate) {
                    return;
                }
            } catch (JsonSyntaxException e) {
                // Malformed saved JSON is logged and treated as if nothing were saved, so the code
                // goes on to ask the server.
                FileLog.e(e);
            }
        }
        // A response that is not a product list, an error included, changes nothing.
        ConnectionsManager.getInstance(UserConfig.selectedAccount).sendRequest(new CZRPC.CZ_Req_IAB_GetProducts(), (response, error) -> {
            if (response instanceof CZRPC.CZ_Resp_IAB_Products) {
                ArrayList<CZRPC.CZ_Resp_IAB_Product> products = ((CZRPC.CZ_Resp_IAB_Products) response).products;
                // The list change and the save are posted to the UI thread, the thread that
                // onCreate fills the list on.
                AndroidUtilities.runOnUIThread(() -> {
                    alvarenChargeProductItems.clear();
                    alvarenChargeProductItems.addAll(products);
                    // After this save, later starts read the list from preferences and skip the
                    // fetch unless forceUpdate is true.
                    preferences.edit().putString("Alvaren-Iab_ProductsList", new Gson().toJson(products)).apply();
                });
            }
        });
    }

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actionBarLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        // The static bar is cleared only when this activity created it. A newer activity that
        // already replaced it keeps its own, and this destroyed activity's view is no longer held.
        if (bottomNavigationView != null && bottomNavigationView.getContext() == this) {
            bottomNavigationView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment stack handles the press first, for example by closing a screen or asking
        // about edits. The activity finishes only when the stack declines.
        if (!actionBarLayout.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds the fragments' own state to the bundle, which is where the form's field values are
        // saved.
        actionBarLayout.saveSelfArgs(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper is null until onCreate builds it. Every result is passed on, cancelled ones
        // included.
        if (ApplicationLoader.alvarenIabHelper != null) {
            ApplicationLoader.alvarenIabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
