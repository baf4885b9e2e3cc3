/*
 * A RelativeLayout that scales down to 97% on touch down and back to 100% on up or cancel, with
 * the restore delayed until the 200 ms shrink can complete. The touch result still comes from
 * RelativeLayout.
 */
package com.brirador.gpscamera.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class BounceRelativeLayout extends RelativeLayout {

    public BounceRelativeLayout(Context context) {
        super(context);
    }

    public BounceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animate().scaleX(0.97f).scaleY(0.97f).setDuration(200).start();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Time held is event time minus down time. Held 120 ms gives a delay of 80 ms; held
            // 250 ms or longer gives 0.
            long delay = Math.max(0, 200 - (event.getEventTime() - event.getDownTime()));
            // Only delays above 10 ms are posted; shorter ones restore immediately.
            if (delay > 10) {
                postDelayed(() -> animate().scaleX(1f).scaleY(1f).setDuration(200).start(), delay);
            } else {
                animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
        return super.onTouchEvent(event);
    }
}
