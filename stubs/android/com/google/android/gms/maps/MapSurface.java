package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Google Play services' map renderer (see GoogleMap): the map's view. It draws a
 * plain ground with each marker as a red dot, passes a tap within a dot to the map and pans the
 * camera on a drag.
 */
class MapSurface extends View {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 10 * getResources().getDisplayMetrics().density;
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE5, 0xE3, 0xDF));
        paint.setColor(Color.rgb(0xD9, 0x30, 0x25));
        for (Marker marker : map.markers) {
            PointF p = map.toScreen(marker.getPosition());
            canvas.drawCircle(p.x, p.y, radius, paint);
        }
    }

    /**
     * Only a one-finger drag (pan) and a tap (marker pick) are handled here; the real map also
     * supports pinch zoom, rotation, tilt and fling, which UiSettings toggles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.panBy(lastX - x, lastY - y);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.settle();
                } else {
                    performClick();
                    Marker hit = markerAt(x, y);
                    if (hit != null) {
                        map.clickMarker(hit);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The last drawn marker within two radii of the point, as it lies on top. */
    private Marker markerAt(float x, float y) {
        Marker hit = null;
        for (Marker marker : map.markers) {
            PointF p = map.toScreen(marker.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= 2 * radius) {
                hit = marker;
            }
        }
        return hit;
    }
}
