/*
 * Builds a plain Android dialog by hand: a rounded, themed window holding one vertical container
 * whose children are added lazily as the title, message, custom view and buttons are set. The
 * title always goes to the top. The message and any custom view are inserted just above the button
 * row, so each lands above the buttons whatever order they are set in. Setup goes through the
 * nested builder, which wraps a single dialog made with progressStyle 0 and hands back that same
 * instance from create.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A dialog with a title, a message, an optional custom view and up to two buttons, or, with
 * progressStyle 3, a bare progress spinner. Tapping a button calls its listener, then dismisses.
 */
public class AlertDialog extends Dialog {
    /**
     * Vertical stack that is the dialog's content view, ordered as the title, then message and
     * custom views in the order added, then the button row.
     */
    private final LinearLayout containerView;
    private final LinearLayout buttonsLayout;
    private TextView titleTextView;
    private TextView messageTextView;

    /**
     * progressStyle 3 puts a spinner where the button row would go; any other value keeps the
     * button row.
     */
    public AlertDialog(Context context, int progressStyle) {
        super(context);
        // Must come before setContentView, since a window's features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Theme.getColor(Theme.key_dialogBackground));
        background.setCornerRadius(AndroidUtilities.dp(8));
        // The rounded drawable replaces the window's default frame, which gives the 8dp corners.
        getWindow().setBackgroundDrawable(background);

        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        buttonsLayout = new LinearLayout(context);
        buttonsLayout.setGravity(Gravity.RIGHT);
        if (progressStyle == 3) {
            containerView.addView(new ProgressBar(context), LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 24, 24, 24, 24));
        } else {
            containerView.addView(buttonsLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT, 8, 8, 8, 8));
        }
        setContentView(containerView);
    }

    public void setCanCancel(boolean value) {
        setCancelable(value);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The view is created on the first call only; later calls reuse it, so setting a title
        // twice changes the text without adding a second row.
        if (titleTextView == null) {
            titleTextView = new TextView(getContext());
            titleTextView.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            containerView.addView(titleTextView, 0, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT, 24, 19, 24, 4));
        }
        titleTextView.setText(title);
    }

    private void setMessage(CharSequence message) {
        if (messageTextView == null) {
            messageTextView = new TextView(getContext());
            messageTextView.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // Inserting at the button row's index keeps the message above the buttons. When the
            // row was never added (progressStyle 3), indexOfChild gives -1, which addView treats
            // as append.
            containerView.addView(messageTextView, containerView.indexOfChild(buttonsLayout), LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT, 24, 8, 24, 8));
        }
        messageTextView.setText(message);
    }

    /**
     * Each call adds another view above the button row; earlier views are not removed.
     */
    private void setView(View view) {
        containerView.addView(view, containerView.indexOfChild(buttonsLayout), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(CharSequence text, int which, DialogInterface.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Theme.getColor(Theme.key_dialogButton));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(AndroidUtilities.dp(12), 0, AndroidUtilities.dp(12), 0);
        button.setBackground(Theme.getSelectorDrawable(false));
        // The listener runs first, with this dialog and the button's which value, and then the
        // dialog closes; a null listener just closes it.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
        // the positive button goes last, at the far side
        buttonsLayout.addView(button, which == BUTTON_POSITIVE ? buttonsLayout.getChildCount() : 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtilities.dp(36)));
    }

    public static class Builder {
        private final AlertDialog alertDialog;

        public Builder(Context context) {
            alertDialog = new AlertDialog(context, 0);
        }

        public Builder setTitle(CharSequence title) {
            alertDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            alertDialog.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            alertDialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.addButton(text, BUTTON_POSITIVE, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            alertDialog.addButton(text, BUTTON_NEGATIVE, listener);
            return this;
        }

        /**
         * Returns the one dialog this builder has been filling since construction, without showing
         * it; calling create again returns the same object.
         */
        public AlertDialog create() {
            return alertDialog;
        }

        /**
         * The runnable is bound to this builder's dialog, so it can be taken before create and
         * still closes that dialog later.
         */
        public Runnable getDismissRunnable() {
            return alertDialog::dismiss;
        }
    }
}
