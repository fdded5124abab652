package org.telegram.messenger;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import java.util.HashMap;

public class AndroidUtilities {
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();
    private static int adjustOwnerClassGuid;

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density * value);
    }

    /**
     * Height in pixels of the thin separator lines.
     */
    public static int getShadowHeight() {
        return dp(0.5f);
    }

    /**
     * A typeface from the app's assets, loaded once per path.
     */
    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    public static void shakeView(View view) {
        shakeView(view, 2, 0);
    }

    /**
     * Moves the view x dp to alternate sides, six steps from step num, then back to its place.
     */
    public static void shakeView(View view, float x, int num) {
        if (view == null) {
            return;
        }
        if (num == 6) {
            view.setTranslationX(0);
            return;
        }
        view.animate().translationX(dp(num % 2 == 0 ? x : -x)).setDuration(50).withEndAction(() -> shakeView(view, x, num + 1)).start();
    }

    public static void setScrollViewEdgeEffectColor(ScrollView scrollView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            scrollView.setEdgeEffectColor(color);
        }
    }

    /**
     * Lets the window resize around the keyboard for the screen with this classGuid.
     */
    public static void requestAdjustResize(Activity activity, int classGuid) {
        if (activity == null) {
            return;
        }
        setAdjustMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        adjustOwnerClassGuid = classGuid;
    }

    /**
     * Undoes requestAdjustResize, unless another screen asked for it since.
     */
    public static void removeAdjustResize(Activity activity, int classGuid) {
        if (activity == null || adjustOwnerClassGuid != classGuid) {
            return;
        }
        setAdjustMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adjustOwnerClassGuid = 0;
    }

    // Changes only the adjust bits, keeping the keyboard state the screen chose.
    private static void setAdjustMode(Activity activity, int adjust) {
        int mode = activity.getWindow().getAttributes().softInputMode;
        activity.getWindow().setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) | adjust);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
