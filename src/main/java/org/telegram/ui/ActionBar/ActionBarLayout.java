package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.telegram.ui.Components.LayoutHelper;

/**
 * The stack of screens of an activity. Only the top one is visible, and it is resumed while the
 * activity is; closing the last one finishes the activity.
 */
public class ActionBarLayout extends FrameLayout {
    public final ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    final Activity parentActivity;
    private boolean resumed;

    public ActionBarLayout(Activity activity) {
        super(activity);
        parentActivity = activity;
    }

    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    /**
     * Opens the fragment on top: its action bar above its view. False when it refuses to open.
     */
    public boolean presentFragment(BaseFragment fragment) {
        fragment.parentLayout = this;
        if (!fragment.onFragmentCreate()) {
            fragment.parentLayout = null;
            return false;
        }
        fragment.actionBar = new ActionBar(parentActivity);
        View view = fragment.createView(parentActivity);
        LinearLayout screen = new LinearLayout(parentActivity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(fragment.actionBar, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 56));
        if (view != null) {
            screen.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }

        BaseFragment previous = getLastFragment();
        if (previous != null) {
            if (resumed) {
                previous.onPause();
            }
            getScreen(previous).setVisibility(GONE);
        }
        addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fragmentsStack.add(fragment);
        if (resumed) {
            fragment.onResume();
        }
        // the screen is shown at once: the opening ends in its first step
        fragment.onTransitionAnimationProgress(true, 1);
        fragment.onTransitionAnimationEnd(true, false);
        return true;
    }

    void removeFragment(BaseFragment fragment) {
        int index = fragmentsStack.indexOf(fragment);
        if (index < 0) {
            return;
        }
        boolean wasTop = index == fragmentsStack.size() - 1;
        if (wasTop && resumed) {
            fragment.onPause();
        }
        fragment.onFragmentDestroy();
        removeView(getScreen(fragment));
        fragmentsStack.remove(index);
        fragment.parentLayout = null;

        BaseFragment top = getLastFragment();
        if (top == null) {
            parentActivity.finish();
        } else if (wasTop) {
            getScreen(top).setVisibility(VISIBLE);
            if (resumed) {
                top.onResume();
            }
        }
    }

    private static View getScreen(BaseFragment fragment) {
        return (View) fragment.actionBar.getParent();
    }

    /**
     * Offers the press to the top screen, which closes when it agrees. False with no screen open.
     */
    public boolean onBackPressed() {
        BaseFragment top = getLastFragment();
        if (top == null) {
            return false;
        }
        if (top.onBackPressed()) {
            top.finishFragment();
        }
        return true;
    }

    public void onResume() {
        resumed = true;
        BaseFragment top = getLastFragment();
        if (top != null) {
            top.onResume();
        }
    }

    public void onPause() {
        resumed = false;
        BaseFragment top = getLastFragment();
        if (top != null) {
            top.onPause();
        }
    }

    public void saveSelfArgs(Bundle outState) {
        BaseFragment top = getLastFragment();
        if (top != null) {
            top.saveSelfArgs(outState);
        }
    }
}
