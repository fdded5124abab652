/*
 * Pairs a view with a colour key so a screen can report which of its views use which colours. Only
 * the view and the key are kept. The flags, classes, field names, paints, drawables and delegate
 * are taken by the constructors but not stored, and the getters return just the two kept values.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One colour key of a screen and the view that takes it; the flags, classes and field names say
 * which part of the view.
 */
public class ThemeDescription {
    /**
     * Each flag is a distinct bit, 1 through 512, so flags combine with |; for example,
     * FLAG_BACKGROUND | FLAG_TEXTCOLOR is 5.
     */
    public static final int FLAG_BACKGROUND = 1;
    public static final int FLAG_LINKCOLOR = 1 << 1;
    public static final int FLAG_TEXTCOLOR = 1 << 2;
    public static final int FLAG_HINTTEXTCOLOR = 1 << 3;
    public static final int FLAG_BACKGROUNDFILTER = 1 << 4;
    public static final int FLAG_CHECKTAG = 1 << 5;
    public static final int FLAG_SELECTORWHITE = 1 << 6;
    public static final int FLAG_AB_ITEMSCOLOR = 1 << 7;
    public static final int FLAG_AB_TITLECOLOR = 1 << 8;
    public static final int FLAG_AB_SELECTORCOLOR = 1 << 9;

    private final View viewToInvalidate;
    private final String currentKey;

    public ThemeDescription(View view, int flags, Class[] classes, Paint[] paint, Drawable[] drawables, Object delegate, String key) {
        // Delegates with null field names.
        this(view, flags, classes, null, paint, drawables, delegate, key);
    }

    public ThemeDescription(View view, int flags, Class[] classes, String[] classesFields, Paint[] paint, Drawable[] drawables, Object delegate, String key) {
        viewToInvalidate = view;
        currentKey = key;
    }

    public View getView() {
        return viewToInvalidate;
    }

    public String getCurrentKey() {
        return currentKey;
    }
}
