/*
 * Keeps the cursor's colour, height and width, and rebuilds the cursor drawable from all three
 * whenever one changes. The drawable is applied only on Q and later; on earlier versions the
 * setters just store their values.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

import org.telegram.messenger.AndroidUtilities;

/**
 * A text field whose cursor has its own colour, height and width.
 */
public class EditTextBoldCursor extends EditText {
    private int cursorColor;
    private int cursorSize;
    private float cursorWidth = 2.0f;

    public EditTextBoldCursor(Context context) {
        super(context);
        // The colour defaults to the text colour at construction and the height to 20dp. Nothing
        // is applied until a setter runs, so the field starts with the platform cursor.
        cursorColor = getCurrentTextColor();
        cursorSize = AndroidUtilities.dp(20);
    }

    public void setCursorColor(int color) {
        cursorColor = color;
        updateCursorDrawable();
    }

    /**
     * Height of the cursor in pixels.
     */
    public void setCursorSize(int value) {
        cursorSize = value;
        updateCursorDrawable();
    }

    /**
     * Width of the cursor in dp.
     */
    public void setCursorWidth(float width) {
        cursorWidth = width;
        updateCursorDrawable();
    }

    public void setHintColor(int value) {
        setHintTextColor(value);
    }

    private void updateCursorDrawable() {
        // setTextCursorDrawable exists only from Q, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(cursorColor);
            // The width is converted from dp here, while cursorSize is already in pixels; for
            // example, width 2 at 3 pixels per dp gives a cursor 6 pixels wide.
            cursor.setSize(AndroidUtilities.dp(cursorWidth), cursorSize);
            setTextCursorDrawable(cursor);
        }
    }
}
