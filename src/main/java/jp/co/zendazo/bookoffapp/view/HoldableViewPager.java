/*
 * A ViewPager whose swiping can be switched off: while setSwipeHold(true) is in effect it reports
 * no horizontal scrolling, refuses to intercept touches and ignores its own touch events. After
 * setSwipeHold(false) it behaves as a plain ViewPager.
 */
package jp.co.zendazo.bookoffapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HoldableViewPager extends ViewPager {

    boolean swipeHeld = false;

    public HoldableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !swipeHeld;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return  swipeHeld ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeHeld ? false : super.onTouchEvent(event);
    }

    public void setSwipeHold(boolean hold) {
        this.swipeHeld = hold;
    }
}
