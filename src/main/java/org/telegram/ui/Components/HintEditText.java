/*
 * Declares HintEditText as an EditTextBoldCursor that adds nothing beyond its constructor.
 */
package org.telegram.ui.Components;

import android.content.Context;

public class HintEditText extends EditTextBoldCursor {
    public HintEditText(Context context) {
        super(context);
    }
}
