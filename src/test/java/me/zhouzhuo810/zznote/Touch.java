/*
 * Builds touch sequences from MotionEvents and sends each one through a view's dispatchTouchEvent,
 * so interception and listeners run as they would for a real finger. Each gesture ends with a
 * second of the main looper, so slides and posted work finish.
 */
package me.zhouzhuo810.zznote;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A finger on the screen: touches go through dispatchTouchEvent as a person's would.
 */
final class Touch {

    static void drag(View view, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, fromX, y);
        for (int step = 1; step <= 10; step++) {
            // Ten evenly spaced moves, 10 ms apart: from 100 to 130 the finger passes 103, 106 and
            // so on up to 130.
            send(view, down, down + step * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, y);
        }
        send(view, down, down + 200, MotionEvent.ACTION_UP, toX, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, down, down, MotionEvent.ACTION_DOWN, x, y);
        // 50 ms between down and up is far below the long-press timeout, so this counts as a tap.
        send(view, down, down + 50, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void send(View view, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
