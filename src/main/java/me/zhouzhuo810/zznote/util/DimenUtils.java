/*
 * Turns a dp length into whole pixels for the screen's density.
 */
package me.zhouzhuo810.zznote.util;

import android.content.Context;

public class DimenUtils {

    /**
     * dp 转 px：按屏幕密度换算，四舍五入
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: at density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, cast to
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
