/*
 * A ConstraintLayout that shrinks to 97% scale on touch down and returns to full size on release
 * or cancel. Touch handling itself is left to ConstraintLayout. The restore is held back until the
 * 200 ms shrink has had time to run.
 */
package com.brirador.gpscamera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BounceConstraintLayout extends ConstraintLayout {

    public BounceConstraintLayout(Context context) {
        super(context);
    }

    public BounceConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animate().scaleX(0.97f).scaleY(0.97f).setDuration(200).start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Delay is what remains of the 200 ms shrink. Held 50 ms gives 200 - 50 = 150 ms; held
            // 300 ms gives max(0, -100) = 0.
            long delay = Math.max(0, 200 - (event.getEventTime() - event.getDownTime()));
            // Delays of 10 ms or less restore at once instead of posting a callback.
            if (delay > 10) {
                postDelayed(() -> animate().scaleX(1f).scaleY(1f).setDuration(200).start(), delay);
            } else {
                animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
        // Returning the parent's result leaves click and other touch handling unchanged.
        return super.onTouchEvent(event);
    }
}
