/*
 * Sets up a full-width dialog pinned to the window's bottom edge, with a frame that holds one
 * caller-supplied view. The frame's top and bottom padding, 8dp each, can be switched off
 * separately, and each switch re-applies the padding at once through one shared helper.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.UserConfig;

/**
 * A dialog across the bottom of the window holding one custom view.
 */
public class BottomSheet extends Dialog {
    protected int currentAccount = UserConfig.selectedAccount;
    private final FrameLayout containerView;
    private boolean applyTopPadding = true;
    private boolean applyBottomPadding = true;

    /**
     * Without needFocus the sheet leaves the keyboard to the window below it.
     */
    public BottomSheet(Context context, boolean needFocus) {
        super(context);
        // Must run before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Theme.getColor(Theme.key_dialogBackground)));
        window.setGravity(Gravity.BOTTOM);
        if (!needFocus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        containerView = new FrameLayout(context);
        // Applied here so the default paddings are in place before any view is added.
        updatePadding();
        setContentView(containerView);
        // Width fills the screen while the height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setApplyTopPadding(boolean value) {
        applyTopPadding = value;
        updatePadding();
    }

    public void setApplyBottomPadding(boolean value) {
        applyBottomPadding = value;
        updatePadding();
    }

    private void updatePadding() {
        containerView.setPadding(0, applyTopPadding ? AndroidUtilities.dp(8) : 0, 0, applyBottomPadding ? AndroidUtilities.dp(8) : 0);
    }

    public void setCustomView(View view) {
        // Clears the frame first, so a second call replaces the earlier view rather than stacking
        // it.
        containerView.removeAllViews();
        containerView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
