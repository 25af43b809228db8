/* Stand-in for SwipeMenuListView's menu creator (see SwipeMenuListView.java). */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
