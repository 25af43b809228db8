/* Stand-in for SwipeBackHelper's moving layer (see SwipeBackHelper.java). */
package com.jude.swipbackhelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

class SwipeBackLayout extends FrameLayout {

    /** The page below moves by this part of the distance that is still to go. */
    private static final float RELATE_PART = 0.3f;

    private final SwipeBackPage page;
    private final View content;
    private final int touchSlop;
    private float downX;
    private boolean tracking;
    private boolean dragging;

    SwipeBackLayout(SwipeBackPage page, View content) {
        super(page.activity);
        this.page = page;
        this.content = content;
        touchSlop = ViewConfiguration.get(page.activity).getScaledTouchSlop();
        addView(content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
            tracking = page.enable && downX <= getWidth() * page.edgePercent;
        } else if (tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = ev.getX() - downX > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        float distance = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(distance);
                break;
            case MotionEvent.ACTION_UP:
                tracking = false;
                // Snaps back at once, where the library slides the screen back or off with an
                // animation.
                moveTo(0);
                if (distance > getWidth() * (1 - page.sensitivity)) {
                    page.activity.onBackPressed();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                moveTo(0);
                break;
        }
        return true;
    }

    private void moveTo(float distance) {
        content.setTranslationX(distance);
        SwipeBackPage below = SwipeBackHelper.pageBelow(page);
        if (page.relateEnable && below != null && below.layout != null) {
            below.layout.content.setTranslationX(distance == 0 ? 0 : (distance - getWidth()) * RELATE_PART);
        }
        invalidate();
    }

    /** The scrim covers what the moving screen has uncovered, fading as it goes. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left = content.getTranslationX();
        if (left > 0) {
            float shown = 1 - left / getWidth();
            canvas.save();
            canvas.clipRect(0, 0, left, getHeight());
            canvas.drawColor(Color.argb((int) (Color.alpha(page.scrimColor) * shown),
                    Color.red(page.scrimColor), Color.green(page.scrimColor), Color.blue(page.scrimColor)));
            canvas.restore();
        }
    }
}
