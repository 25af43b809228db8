/* Stand-in for SwipeBackHelper's page settings (see SwipeBackHelper.java). */
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a screen's swipe-back settings for its SwipeBackLayout, and attach moves the decor view's
 * first child into that layout; setters chain.
 */
public class SwipeBackPage {

    final Activity activity;
    float edgePercent;
    float sensitivity;
    int scrimColor;
    boolean relateEnable;
    boolean enable = true;
    SwipeBackLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    /** Puts what the screen shows into the layer that follows the drag. */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeBackLayout(this, content);
        decor.addView(layout);
    }

    public SwipeBackPage setSwipeEdgePercent(float edgePercent) {
        this.edgePercent = edgePercent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean relateEnable) {
        this.relateEnable = relateEnable;
        return this;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
