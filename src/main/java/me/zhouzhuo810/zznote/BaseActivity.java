package me.zhouzhuo810.zznote;

import android.os.Bundle;
import android.support.v7.a.d_2;
import android.util.Log;

import com.c.a.c_2;

public class BaseActivity extends d_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity calls c_2.a(this) again after super.onCreate, so its settings are applied
        // after these.
        c_2.b(this);
        c_2.a(this)
                .a(0.2f)
                .b(0.5f)
                .a(0)
                .a(true);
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
        // This mirrors c_2.b(this), which runs right after super.onCreate.
        c_2.d(this);
        Log.e("xxxx","onDestroy");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate, so this call comes after MainActivity
        // has set its content view.
        c_2.c(this);
    }
}
