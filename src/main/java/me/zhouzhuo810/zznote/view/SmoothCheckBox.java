/*
 * A check box that leaves touches to its list row and can show a new checked state with or without
 * its transition.
 */
package me.zhouzhuo810.zznote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Check box of a note row. It takes no clicks and no focus, so taps and long presses stay with the
 * row and MainActivity's list listeners.
 */
public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }

    /**
     * Without animation the box shows the new state at once.
     */
    public void setChecked(boolean checked, boolean animate) {
        // Set first so the jump below lands on the new state, not the old one.
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
    }
}
