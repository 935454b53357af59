/*
 * Passes touches that land outside a dialog's content view on to the dialog as an outside touch,
 * and lets touches inside the content through untouched.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class DismissOnTouchListener implements View.OnTouchListener {

    @NonNull
    private final Dialog dialog;
    private final int touchSlop;
    private final int left;
    private final int top;

    public DismissOnTouchListener(@NonNull Dialog dialog, @NonNull Rect bounds) {
        this.dialog = dialog;
        left = bounds.left;
        top = bounds.top;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(dialog.getContext());
        touchSlop = viewConfiguration.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        View view = v.findViewById(android.R.id.content);
        float x = left + view.getLeft();
        float y = top + view.getTop();
        // The content rectangle in the listener view's coordinates: with bounds.left 20 and a
        // content view at left 10 and width 300, x spans 30 to 330.
        RectF rectF = new RectF(x, y, x + view.getWidth(), y + view.getHeight());
        if (rectF.contains(event.getX(), event.getY())) {
            // Inside touches are not consumed, so the content's own views handle them.
            return false;
        }
        MotionEvent obtain = MotionEvent.obtain(event);
        // The copy is used because the original event still belongs to the caller.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            obtain.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below P the copy is rewritten as ACTION_DOWN at -(slop + 1) on both axes, so a slop
            // of 16 gives (-17, -17), a point more than the slop distance beyond the window's
            // top-left corner.
            int slop = -(touchSlop + 1);
            obtain.setAction(MotionEvent.ACTION_DOWN);
            obtain.setLocation(slop, slop);
        }
        v.performClick();
        return dialog.onTouchEvent(obtain);
    }
}
