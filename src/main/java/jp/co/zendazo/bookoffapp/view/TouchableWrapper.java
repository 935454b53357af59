/*
 * A frame that, once a touch goes down inside it, asks its ancestors not to intercept until the
 * finger lifts, so a scrolling parent leaves the gesture to the wrapped child. Its own
 * interception is left to FrameLayout.
 */
package jp.co.zendazo.bookoffapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class TouchableWrapper extends FrameLayout {

    public TouchableWrapper(@NonNull Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
