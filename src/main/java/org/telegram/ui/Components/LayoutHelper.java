/*
 * Turns dp sizes and margins into layout params for FrameLayout, LinearLayout and RelativeLayout.
 * Every size goes through getSize, and every margin goes straight through AndroidUtilities.dp.
 */
package org.telegram.ui.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * Layout params from sizes and margins in dp; MATCH_PARENT and WRAP_CONTENT pass as they are.
 */
public class LayoutHelper {
    /**
     * These match the platform values ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT
     * (-2), so they pass unchanged into the platform constructors.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    /**
     * Any negative size is only cast, so -1 stays -1. Zero and positive sizes are scaled, so 56
     * becomes the pixel count of 56 dp.
     */
    private static int getSize(float size) {
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        // Margins skip getSize, so a negative margin is still scaled as dp rather than passed
        // through.
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    /**
     * Builds on the two-argument form for width and height, then adds gravity and the dp margins.
     */
    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = createLinear(width, height);
        layoutParams.gravity = gravity;
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static RelativeLayout.LayoutParams createRelative(int width, int height) {
        return new RelativeLayout.LayoutParams(getSize(width), getSize(height));
    }
}
