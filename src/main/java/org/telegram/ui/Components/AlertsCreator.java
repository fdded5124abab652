/*
 * Builds and shows a titled message alert with a single OK button, going through the dialog
 * builder.
 */
package org.telegram.ui.Components;

import android.content.Context;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

public class AlertsCreator {
    /**
     * Shows a message with an OK button and returns the dialog shown.
     */
    public static AlertDialog createSimpleAlert(Context context, String title, String text) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(LocaleController.getString("OK", R.string.OK), null)
                .create();
        // Shown before returning, so the caller gets an open dialog that it may dismiss itself.
        dialog.show();
        return dialog;
    }
}
