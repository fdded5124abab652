package org.telegram.ui.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.telegram.messenger.AndroidUtilities;

/**
 * Plays an animation from a raw resource. The animation renderer is not part of this app: the
 * resource is shown as a still image, while the playing state and progress run for real over the
 * animation's length.
 */
public class RLottieImageView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(2000);

    public RLottieImageView(Context context) {
        super(context);
    }

    /**
     * Shows the resource at w by h dp.
     */
    public void setAnimation(int resId, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(resId));
        setImageBitmap(Bitmap.createScaledBitmap(bitmap, AndroidUtilities.dp(w), AndroidUtilities.dp(h), true));
    }

    public void playAnimation() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public boolean isPlaying() {
        return animator.isRunning();
    }

    /**
     * Moves the animation to the fraction value of its length; a stopped one starts there.
     */
    public void setProgress(float value) {
        animator.setCurrentFraction(value);
    }
}
