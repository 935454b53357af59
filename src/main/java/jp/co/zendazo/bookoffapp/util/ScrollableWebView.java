/*
 * A WebView that works together with a scrolling parent. It claims a touch gesture when it starts
 * and gives it back to the parent when its own content hits an edge.
 */
package jp.co.zendazo.bookoffapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollableWebView extends WebView {
    public ScrollableWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        enableNestedScrolling();
    }

    private void enableNestedScrolling() {
        setNestedScrollingEnabled(true);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (getParent() != null) {
            if (clampedX || clampedY) {
                // Scrolling was clamped at an edge, so the parent may intercept again and carry on
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // On touch down the parent is asked not to intercept, so the web page scrolls
                // first.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
