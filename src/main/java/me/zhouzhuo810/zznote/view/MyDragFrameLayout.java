/*
 * Slides the second child, the main panel, with a ViewDragHelper between left 0 and range, six
 * tenths of the width. Every position change, from a finger or a settle frame, updates mainLeft
 * and status and reports to the listener. open and close only start a slide that the settle
 * runnable carries frame by frame, so status reaches Open or Close only after the looper has run
 * those frames. mainLeft is applied again after each layout, so the panel keeps its place.
 */
package me.zhouzhuo810.zznote.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Folder drawer. The first child is the folder panel, the second the main panel, which is dragged
 * sideways to show the folders on its left.
 */
public class MyDragFrameLayout extends FrameLayout {

    /**
     * The main panel slides this part of the width when the drawer opens.
     */
    private static final float RANGE_PERCENT = 0.6f;

    public enum DragStatus {
        Close, Open, Draging
    }

    public interface DragStatusListener {
        void onOpened();

        void onClosed();

        /**
         * progress: 0 closed, 1 open.
         */
        void onDraging(float progress);
    }

    private final ViewDragHelper dragHelper;
    private View mainPanel;
    private int range;
    private int mainLeft;
    private DragStatus status = DragStatus.Close;
    private DragStatusListener dragStatusListener;

    /**
     * continueSettling moves the panel one step and returns true until it arrives, so the runnable
     * posts itself again each frame and stops at the target.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(MyDragFrameLayout.this, this);
            }
        }
    };

    public MyDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainPanel;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets ViewDragHelper's touch-slop check accept horizontal moves,
                // so a drag can start over clickable children.
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With range 600, a drag to -20 gives 0 and one to 700 gives 600.
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                dispatchDragEvent();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any rightward fling opens and any leftward one closes. At zero velocity the
                // middle decides: with range 600, left 301 opens and 300 closes.
                if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    private void dispatchDragEvent() {
        DragStatus last = status;
        status = mainLeft == 0 ? DragStatus.Close : mainLeft == range ? DragStatus.Open : DragStatus.Draging;
        if (dragStatusListener == null) {
            return;
        }
        // Sent on every change, the ends included: left 150 of range 600 reports 0.25.
        dragStatusListener.onDraging((float) mainLeft / range);
        // Fires only on entering an end, so repeated positions at 0 do not report closing twice.
        if (status != last && status == DragStatus.Open) {
            dragStatusListener.onOpened();
        } else if (status != last && status == DragStatus.Close) {
            dragStatusListener.onClosed();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children in the XML; the first, the folder panel, stays underneath.
        mainPanel = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * RANGE_PERCENT);
        // A panel caught mid-drag goes back closed; an open one moves to the new open edge.
        mainLeft = status == DragStatus.Open ? range : 0;
    }

    /**
     * A new layout keeps the main panel where the drag left it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout places the panel at left 0; the offset puts it back at mainLeft, so a
        // relayout does not shut an open drawer.
        mainPanel.offsetLeftAndRight(mainLeft - mainPanel.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    public DragStatus getStatus() {
        return status;
    }

    /**
     * Puts the main panel where the status shows it at once, without telling the listener.
     */
    public void setStatus(DragStatus status) {
        this.status = status;
        mainLeft = status == DragStatus.Open ? range : 0;
        mainPanel.offsetLeftAndRight(mainLeft - mainPanel.getLeft());
    }

    public void open() {
        slideTo(range);
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        // Returns false when the panel is already at left, so nothing is posted and the listener
        // hears nothing.
        if (dragHelper.smoothSlideViewTo(mainPanel, left, mainPanel.getTop())) {
            ViewCompat.postOnAnimation(this, settle);
        }
    }

    public void setDragStatusListener(DragStatusListener dragStatusListener) {
        this.dragStatusListener = dragStatusListener;
    }
}
