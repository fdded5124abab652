package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.telegram.messenger.UserConfig;

/**
 * One screen of the app: its view under its own action bar, shown by the ActionBarLayout that
 * presented it.
 */
public abstract class BaseFragment {
    private static int lastClassGuid;

    protected View fragmentView;
    protected ActionBar actionBar;
    protected int currentAccount = UserConfig.selectedAccount;
    protected int classGuid;
    ActionBarLayout parentLayout;
    private boolean finished;
    private Dialog visibleDialog;

    public BaseFragment() {
        this(null);
    }

    /**
     * args: the screen's arguments; no screen of this app reads any.
     */
    public BaseFragment(Bundle args) {
        classGuid = ++lastClassGuid;
    }

    /**
     * Returning false keeps the screen from opening.
     */
    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
    }

    public View createView(Context context) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Returning true lets a back press close the screen.
     */
    public boolean onBackPressed() {
        return true;
    }

    public void saveSelfArgs(Bundle args) {
    }

    protected void onTransitionAnimationProgress(boolean isOpen, float progress) {
    }

    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
    }

    public ArrayList<ThemeDescription> getThemeDescriptions() {
        return new ArrayList<>();
    }

    public Activity getParentActivity() {
        return parentLayout != null ? parentLayout.parentActivity : null;
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    /**
     * Closes the screen; a screen already closed stays as it is.
     */
    public void finishFragment() {
        if (finished || parentLayout == null) {
            return;
        }
        finished = true;
        parentLayout.removeFragment(this);
    }

    public Dialog showDialog(Dialog dialog) {
        return showDialog(dialog, null);
    }

    /**
     * Shows the dialog in place of the one this screen shows, if any; onDismissListener hears when
     * it closes.
     */
    public Dialog showDialog(Dialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        if (dialog == null || parentLayout == null) {
            return null;
        }
        if (visibleDialog != null && visibleDialog.isShowing()) {
            visibleDialog.dismiss();
        }
        visibleDialog = dialog;
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(d);
            }
            if (visibleDialog == d) {
                visibleDialog = null;
            }
        });
        dialog.show();
        return dialog;
    }
}
