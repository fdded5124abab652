package org.telegram.ui.Components;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A text field with an emoji panel. The form only asks whether a view is one; none is built here.
 */
public class EditTextEmoji extends FrameLayout {
    public EditTextEmoji(Context context) {
        super(context);
    }
}
