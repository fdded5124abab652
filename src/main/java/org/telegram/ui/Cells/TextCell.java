/*
 * Lays out a fixed-height row with a 24-unit icon on the locale's leading side and single-line
 * text filling the rest. Colours come in later as theme keys through setColors, so a new cell has
 * the default text colour and an untinted icon until that is called.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A tappable row: an icon and a text.
 */
public class TextCell extends FrameLayout {
    private final TextView textView;
    private final ImageView imageView;

    public TextCell(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(imageView, LayoutHelper.createFrame(24, 24, Gravity.CENTER_VERTICAL | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT), 21, 0, 21, 0));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL | (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT));
        // The 71 margin on the icon side clears the icon's 21 margin plus its 24 width, 45 in all,
        // and leaves a gap before the text. The margins swap sides for right-to-left locales.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, LocaleController.isRTL ? 21 : 71, 0, LocaleController.isRTL ? 71 : 21, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to exactly 50dp, whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50), MeasureSpec.EXACTLY));
    }

    /**
     * Both arguments are theme keys, not colours; an unknown key gives black.
     */
    public void setColors(String icon, String text) {
        textView.setTextColor(Theme.getColor(text));
        // MULTIPLY tints the icon's pixels by the key's colour.
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor(icon), PorterDuff.Mode.MULTIPLY));
    }

    /**
     * The divider flag has no line to draw here: the row ends the form.
     */
    public void setTextAndIcon(String text, int resId, boolean divider) {
        textView.setText(text);
        imageView.setImageResource(resId);
    }
}
