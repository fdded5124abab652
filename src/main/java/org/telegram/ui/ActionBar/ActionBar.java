/*
 * Builds its parts only when they are first asked for. The title stands alone until
 * setBackButtonImage adds the button and moves the title 72 dp to the right. setSubtitle adds a
 * second line under the title, and createMenu adds a row of items on the right once. The back
 * button and the menu items all read the one listener field when clicked, so a listener set later
 * still gets every click. The height is always 56 dp.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The bar above each screen: a back button, the title with an optional subtitle, and a menu of
 * items on the other side. Taps on the back button reach the item listener as id -1.
 */
public class ActionBar extends FrameLayout {
    /**
     * It is a class rather than an interface, so a listener overrides only what it needs; by
     * default every id is ignored.
     */
    public static class ActionBarMenuOnItemClick {
        public void onItemClick(int id) {
        }
    }

    /**
     * Null until setBackButtonImage is first called.
     */
    private ImageView backButtonImageView;
    private final LinearLayout titleLayout;
    private final TextView titleTextView;
    private TextView subtitleTextView;
    private ActionBarMenu menu;
    private boolean allowOverlayTitle;
    /**
     * Package-private so the items of ActionBarMenu can read it when they are clicked.
     */
    ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));

        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleLayout.addView(titleTextView);
        addView(titleLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT, 16, 0, 16, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers is replaced with exactly 56 dp; the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(56), MeasureSpec.EXACTLY));
    }

    public void setBackButtonImage(int resource) {
        // The first call builds the button and moves the title; later calls only swap the icon.
        if (backButtonImageView == null) {
            backButtonImageView = new ImageView(getContext());
            backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
            backButtonImageView.setBackground(Theme.createSimpleSelectorRoundRectDrawable(0, 0, Theme.getColor(Theme.key_actionBarDefaultSelector)));
            backButtonImageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_actionBarDefaultIcon), PorterDuff.Mode.MULTIPLY));
            backButtonImageView.setOnClickListener(v -> {
                if (actionBarMenuOnItemClick != null) {
                    // -1 stands for the back button, so menu items must not use -1 as their id.
                    actionBarMenuOnItemClick.onItemClick(-1);
                }
            });
            // The button is 54 dp wide, and the title's left margin becomes 72 dp to clear it; at
            // density 2 that margin is 144 px.
            addView(backButtonImageView, LayoutHelper.createFrame(54, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0));
            ((LayoutParams) titleLayout.getLayoutParams()).leftMargin = AndroidUtilities.dp(72);
        }
        backButtonImageView.setImageResource(resource);
    }

    public void setTitle(CharSequence value) {
        titleTextView.setText(value);
    }

    public void setSubtitle(CharSequence value) {
        // The subtitle is built on the first call and placed under the title in the vertical title
        // layout; later calls only change its text.
        if (subtitleTextView == null) {
            subtitleTextView = new TextView(getContext());
            subtitleTextView.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
            subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            subtitleTextView.setSingleLine(true);
            subtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            titleLayout.addView(subtitleTextView);
        }
        subtitleTextView.setText(value);
    }

    /**
     * Whether a screen may lay a passing status over the title. No screen here shows one.
     */
    public void setAllowOverlayTitle(boolean value) {
        allowOverlayTitle = value;
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public ActionBarMenu createMenu() {
        // Later calls return the same menu without adding another.
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            addView(menu, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.RIGHT, 0, 0, 0, 0));
        }
        return menu;
    }

    /**
     * The bar has no search field in this app, so there is none to close.
     */
    public void closeSearchField() {
    }
}
