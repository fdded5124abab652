package org.telegram.ui.Cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A choice in a list of which one is checked. The cell takes the taps; the radio button only
 * shows the state.
 */
public class RadioColorCell extends FrameLayout {
    private final RadioButton radioButton;

    public RadioColorCell(Context context) {
        super(context);
        radioButton = new RadioButton(context);
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        radioButton.setTextColor(Theme.getColor(Theme.key_dialogTextBlack));
        radioButton.setLayoutDirection(LocaleController.isRTL ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        addView(radioButton, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 48, Gravity.TOP, 18, 0, 18, 0));
    }

    public void setCheckColor(int color1, int color2) {
        radioButton.setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{color2, color1}));
    }

    public void setTextAndValue(CharSequence text, boolean checked) {
        radioButton.setText(text);
        radioButton.setChecked(checked);
    }

    /**
     * The state changes at once whether or not it is animated.
     */
    public void setChecked(boolean checked, boolean animated) {
        radioButton.setChecked(checked);
    }
}
