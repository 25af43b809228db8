/*
 * Stand-in for SwipeMenuListView's row (see SwipeMenuListView.java): the adapter's row with its
 * menu laid out right of it, scrolled into view as the row is swiped.
 */
package com.baoyz.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class SwipeMenuLayout extends ViewGroup {

    final SwipeMenu menu;
    int position;
    private final LinearLayout menuView;
    private int menuWidth;
    private View content;

    SwipeMenuLayout(final SwipeMenuListView listView, SwipeMenu menu) {
        super(listView.getContext());
        this.menu = menu;
        menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            View itemView = menu.items.get(i).createView();
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(itemView);
            menuWidth += menu.items.get(i).getWidth();
        }
        addView(menuView);
    }

    View getContent() {
        return content;
    }

    void setContent(View view) {
        if (view != content) {
            removeView(content);
            content = view;
            addView(view, 0);
        }
    }

    /** Shows the given width of the menu, from none to all of it. */
    void swipeTo(int shown) {
        // In this stub the row jumps to the new scroll at once, while the library's row slides
        // open and shut with a scroller.
        scrollTo(Math.max(0, Math.min(shown, menuWidth)), 0);
    }

    /** Let go, the row opens when more than half of its menu shows, and closes otherwise. */
    void settle() {
        // Only the distance counts in this stub; the library's row also opens on a fast enough
        // leftward fling.
        swipeTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = content.getLayoutParams();
        content.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0,
                lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);
        menuView.layout(r - l, 0, r - l + menuWidth, b - t);
    }
}
