/*
 * Base class for the startup pages: it holds the MainActivity and serves as click and touch
 * listener, with empty setup, teardown and refresh hooks for subclasses to override.
 */
package com.fenneza.traffic.surface.loading;

import android.view.MotionEvent;
import android.view.View;

import com.fenneza.traffic.surface.MainActivity;

public class LoadingClickListener implements View.OnClickListener, View.OnTouchListener {
    MainActivity activity;

    public LoadingClickListener(MainActivity actvity) {
        this.activity = actvity;
    }

    public void setup() {

    }

    public void teardown() {

    }

    public void refresh() {

    }

    public boolean isReady() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touch events stay unconsumed.
        return false;
    }
}
