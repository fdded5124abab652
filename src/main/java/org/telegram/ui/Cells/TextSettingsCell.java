/*
 * Builds a 50dp row from two overlapping text views. The name fills the whole row from the leading
 * side, and the value, sized to its text, sits on the trailing side in the link colour and is cut
 * with an ellipsis. Both setters go through setDivider, which records whether a divider is needed,
 * turns drawing on or off and asks for a new layout; onMeasure and onDraw then read that flag.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A row with a name on one side and its value on the other, with an optional divider below.
 */
public class TextSettingsCell extends FrameLayout {
    private final TextView textView;
    private final TextView valueTextView;
    private final Paint dividerPaint = new Paint();
    private boolean needDivider;

    public TextSettingsCell(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT));
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 21, 0, 21, 0));

        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteLinkText));
        valueTextView.setSingleLine(true);
        valueTextView.setEllipsize(TextUtils.TruncateAt.END);
        valueTextView.setGravity(Gravity.CENTER_VERTICAL | (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT));
        // The value sits on the trailing side, right or in right-to-left locales left, on top of
        // the name view that spans the row.
        addView(valueTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT), 21, 0, 21, 0));

        dividerPaint.setColor(Theme.getColor(Theme.key_dialogShadowLine));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One extra pixel is added when a divider is shown, so the line gets its own row below the
        // 50dp content. For example, at 2 pixels per dp the height is 101 and the line is drawn at
        // y 100.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(String text, boolean divider) {
        textView.setText(text);
        // Clears any value left from an earlier setTextAndValue call.
        valueTextView.setText(null);
        setDivider(divider);
    }

    public void setTextAndValue(String text, String value, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        setDivider(divider);
    }

    private void setDivider(boolean divider) {
        needDivider = divider;
        // A FrameLayout skips onDraw by default, so drawing is turned on only while a divider is
        // needed.
        setWillNotDraw(!divider);
        // The height changes with the divider, so the row must be measured again.
        requestLayout();
    }

    public TextView getValueTextView() {
        return valueTextView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // The line stops 21dp short of each edge.
            canvas.drawLine(AndroidUtilities.dp(21), getHeight() - 1, getWidth() - AndroidUtilities.dp(21), getHeight() - 1, dividerPaint);
        }
    }
}
