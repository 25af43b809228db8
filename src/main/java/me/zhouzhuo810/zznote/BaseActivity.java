/*
 * Base activity that adds swipe-back-to-close to each screen extending it and logs every lifecycle
 * callback under one tag. SwipeBackHelper is attached in onCreate, finished in onPostCreate and
 * released in onDestroy, so subclasses that override these must call super to keep that sequence.
 */
package me.zhouzhuo810.zznote;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jude.swipbackhelper.SwipeBackHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity calls SwipeBackHelper.getCurrentPage(this) again after super.onCreate, so
        // its settings are applied after these.
        SwipeBackHelper.onCreate(this);
        // These settings act on the page attached by the line above, so they must stay after
        // SwipeBackHelper.onCreate.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeEdgePercent(0.2f)
                .setSwipeSensitivity(0.5f)
                .setScrimColor(Color.TRANSPARENT)
                .setSwipeRelateEnable(true);
        Log.e("xxxx","onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("xxxx","onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("xxxx","onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("xxxx","onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("xxxx","onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors SwipeBackHelper.onCreate(this), which runs right after super.onCreate.
        SwipeBackHelper.onDestroy(this);
        Log.e("xxxx","onDestroy");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the whole onCreate chain, a subclass's setContentView included, so the
        // helper's post-create step runs on the finished layout.
        SwipeBackHelper.onPostCreate(this);
    }
}
