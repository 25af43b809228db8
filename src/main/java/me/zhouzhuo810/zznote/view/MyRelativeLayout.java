/*
 * Blocks the note list while the folder drawer is open or moving: it takes the whole gesture
 * itself and closes the drawer when the finger lifts.
 */
package me.zhouzhuo810.zznote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The main panel inside MyDragFrameLayout. While the drawer is not closed it takes every touch, so
 * the note list can't be used, and a tap on it closes the drawer.
 */
public class MyRelativeLayout extends RelativeLayout {

    private MyDragFrameLayout dragLayout;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraglayout(MyDragFrameLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    /**
     * With no drawer set, the layout acts as a plain RelativeLayout.
     */
    private boolean drawerShown() {
        return dragLayout != null && dragLayout.getStatus() != MyDragFrameLayout.DragStatus.Close;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // MyDragFrameLayout intercepts before this runs, so a sideways drag over the panel can
        // still move the drawer.
        return drawerShown() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawerShown()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
