/*
 * Keeps a static table from string keys to ARGB colours, filled once when the class loads, and
 * builds drawables from those colours for the rest of the UI. Each drawable factory reads its
 * colours through getColor, so a key missing from the table gives opaque black rather than an
 * error. The selector builders rely on StateListDrawable picking the first state that matches, so
 * each pressed or focused state is added before the empty default state.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;

/**
 * The app's colours, looked up by key, in one light palette.
 */
public class Theme {
    /**
     * Each key's string equals its constant name; the strings are the lookup keys into colors.
     */
    public static final String key_actionBarDefault = "actionBarDefault";
    public static final String key_actionBarDefaultIcon = "actionBarDefaultIcon";
    public static final String key_actionBarDefaultTitle = "actionBarDefaultTitle";
    public static final String key_actionBarDefaultSelector = "actionBarDefaultSelector";
    public static final String key_chats_menuItemIcon = "chats_menuItemIcon";
    public static final String key_dialogBackground = "dialogBackground";
    public static final String key_dialogButton = "dialogButton";
    public static final String key_dialogRadioBackgroundChecked = "dialogRadioBackgroundChecked";
    public static final String key_dialogShadowLine = "dialogShadowLine";
    public static final String key_dialogTextBlack = "dialogTextBlack";
    public static final String key_featuredStickers_addButton = "featuredStickers_addButton";
    public static final String key_featuredStickers_addButtonPressed = "featuredStickers_addButtonPressed";
    public static final String key_featuredStickers_buttonText = "featuredStickers_buttonText";
    public static final String key_listSelectorSDK21 = "listSelectorSDK21";
    public static final String key_radioBackground = "radioBackground";
    public static final String key_windowBackgroundGray = "windowBackgroundGray";
    public static final String key_windowBackgroundGrayShadow = "windowBackgroundGrayShadow";
    public static final String key_windowBackgroundWhite = "windowBackgroundWhite";
    public static final String key_windowBackgroundWhiteBlackText = "windowBackgroundWhiteBlackText";
    public static final String key_windowBackgroundWhiteBlueHeader = "windowBackgroundWhiteBlueHeader";
    public static final String key_windowBackgroundWhiteGrayIcon = "windowBackgroundWhiteGrayIcon";
    public static final String key_windowBackgroundWhiteGrayText4 = "windowBackgroundWhiteGrayText4";
    public static final String key_windowBackgroundWhiteHintText = "windowBackgroundWhiteHintText";
    public static final String key_windowBackgroundWhiteInputField = "windowBackgroundWhiteInputField";
    public static final String key_windowBackgroundWhiteInputFieldActivated = "windowBackgroundWhiteInputFieldActivated";
    public static final String key_windowBackgroundWhiteLinkText = "windowBackgroundWhiteLinkText";

    /**
     * Written only in the static block below; after class load it is only read.
     */
    private static final HashMap<String, Integer> colors = new HashMap<>();

    static {
        // Values are ARGB ints with alpha in the top byte. Entries starting 0xff are opaque, while
        // entries such as 0x33ffffff or 0x10000000 are translucent and are drawn over something
        // else.
        colors.put(key_actionBarDefault, 0xff4a7fb0);
        colors.put(key_actionBarDefaultIcon, 0xffffffff);
        colors.put(key_actionBarDefaultTitle, 0xffffffff);
        colors.put(key_actionBarDefaultSelector, 0x33ffffff);
        colors.put(key_chats_menuItemIcon, 0xff8a8a8a);
        colors.put(key_dialogBackground, 0xffffffff);
        colors.put(key_dialogButton, 0xff3a8ad0);
        colors.put(key_dialogRadioBackgroundChecked, 0xff3a9ae8);
        colors.put(key_dialogShadowLine, 0x14000000);
        colors.put(key_dialogTextBlack, 0xff212121);
        colors.put(key_featuredStickers_addButton, 0xff4c9ee6);
        colors.put(key_featuredStickers_addButtonPressed, 0xff3b86c9);
        colors.put(key_featuredStickers_buttonText, 0xffffffff);
        colors.put(key_listSelectorSDK21, 0x10000000);
        colors.put(key_radioBackground, 0xffb0b0b0);
        colors.put(key_windowBackgroundGray, 0xfff0f0f0);
        colors.put(key_windowBackgroundGrayShadow, 0xffe6e6e6);
        colors.put(key_windowBackgroundWhite, 0xffffffff);
        colors.put(key_windowBackgroundWhiteBlackText, 0xff212121);
        colors.put(key_windowBackgroundWhiteBlueHeader, 0xff3a85c4);
        colors.put(key_windowBackgroundWhiteGrayIcon, 0xff7a7a7a);
        colors.put(key_windowBackgroundWhiteGrayText4, 0xff7d7d7d);
        colors.put(key_windowBackgroundWhiteHintText, 0xffa3a3a3);
        colors.put(key_windowBackgroundWhiteInputField, 0xffd9d9d9);
        colors.put(key_windowBackgroundWhiteInputFieldActivated, 0xff3a9ae8);
        colors.put(key_windowBackgroundWhiteLinkText, 0xff2a78b8);
    }

    public static int getColor(String key) {
        Integer color = colors.get(key);
        // Unknown keys, and null, fall back to 0xff000000, opaque black.
        return color != null ? color : 0xff000000;
    }

    public static Drawable createSimpleSelectorRoundRectDrawable(int rad, int defaultColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state goes first: an empty state set matches every state, so if it were
        // added first it would hide the pressed look.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRect(rad, pressedColor));
        drawable.addState(new int[]{}, createRoundRect(rad, defaultColor));
        return drawable;
    }

    /**
     * rad is passed straight to setCornerRadius, so it is in pixels.
     */
    private static GradientDrawable createRoundRect(int rad, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(rad);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The line under a text field, in the accent colour while the field has focus. Fields in
     * dialogs (alert) look the same as on screens here.
     */
    public static Drawable createEditTextDrawable(Context context, boolean alert) {
        StateListDrawable drawable = new StateListDrawable();
        // Focused fields get a 2dp line in the activated colour and other fields a 1dp line in the
        // plain field colour. The context argument is not read.
        drawable.addState(new int[]{android.R.attr.state_focused}, createBottomLine(getColor(key_windowBackgroundWhiteInputFieldActivated), AndroidUtilities.dp(2)));
        drawable.addState(new int[]{}, createBottomLine(getColor(key_windowBackgroundWhiteInputField), AndroidUtilities.dp(1)));
        return drawable;
    }

    private static Drawable createBottomLine(int color, int height) {
        // One colour layer pinned to the bottom and stretched across with a fixed height, so only
        // a strip that many pixels high is painted.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(color)});
        drawable.setLayerGravity(0, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        drawable.setLayerHeight(0, height);
        return drawable;
    }

    /**
     * The drawable resource tinted with the key's colour.
     */
    public static Drawable getThemedDrawable(Context context, int resId, String key) {
        // mutate gives this drawable its own state, so the colour filter does not tint other uses
        // of the same resource.
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(getColor(key), PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    /**
     * Background of a tappable row: darker while pressed, on white or on nothing.
     */
    public static Drawable getSelectorDrawable(boolean whiteBackground) {
        // With whiteBackground false the colour is 0, which is fully transparent.
        Drawable background = new ColorDrawable(whiteBackground ? getColor(key_windowBackgroundWhite) : 0);
        StateListDrawable drawable = new StateListDrawable();
        // While pressed, the translucent selector colour is drawn over the background layer,
        // darkening it. The pressed state is added before the catch-all empty state so that it can
        // match.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new LayerDrawable(new Drawable[]{background, new ColorDrawable(getColor(key_listSelectorSDK21))}));
        drawable.addState(new int[]{}, background);
        return drawable;
    }
}
