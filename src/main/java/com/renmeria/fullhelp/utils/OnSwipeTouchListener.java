/*
 * Detects a leftward fling on the view it is attached to and calls onSwipeLeft, which subclasses
 * override; every other fling is ignored.
 */
package com.renmeria.fullhelp.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that calls onSwipeLeft when the view is flung from right to left.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Distance is in pixels and speed in pixels per second, as MotionEvent and GestureDetector
     * report them.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The gesture is only followed if the down event is taken.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: down at (300, 100) and up at (150, 130) give diffX -150 and diffY 30,
                // mostly horizontal and 150 past the threshold, so a fast enough fling counts; any
                // rightward fling fails diffX < 0.
                if (diffX < 0 && Math.abs(diffX) > Math.abs(diffY) && -diffX > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    onSwipeLeft();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }
}
