/*
 * Holds the icon items of one action bar, left to right in the order they are added. Each item
 * looks up the bar's listener when it is clicked, so a listener replaced on the bar also applies
 * to items already added.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ActionBarMenu extends LinearLayout {
    private final ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        parentActionBar = actionBar;
    }

    /**
     * Adds an icon item, width pixels wide; a tap reaches the action bar's listener with its id.
     */
    public ImageView addItemWithWidth(int id, int icon, int width, CharSequence contentDescription) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(icon);
        item.setScaleType(ImageView.ScaleType.CENTER);
        item.setContentDescription(contentDescription);
        item.setBackground(Theme.createSimpleSelectorRoundRectDrawable(0, 0, Theme.getColor(Theme.key_actionBarDefaultSelector)));
        item.setOnClickListener(v -> {
            if (parentActionBar.actionBarMenuOnItemClick != null) {
                parentActionBar.actionBarMenuOnItemClick.onItemClick(id);
            }
        });
        // The width is in pixels, not dp, so callers pass a dp(...) value; each item takes the
        // bar's full height.
        addView(item, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        return item;
    }
}
