/*
 * Clips its children to a rounded rectangle whose radius comes from the cornerRadius attribute.
 * onSizeChanged rebuilds the clip path for each new size, and dispatchDraw applies it only around
 * the children's drawing, so the frame's own background, drawn before dispatchDraw, is not
 * clipped.
 */
package jp.co.zendazo.bookoffapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.styles.AttrIds;

import jp.co.zendazo.bookoffapp.R;

public class RoundRectFrameLayout extends FrameLayout {

    /**
     * Radius in pixels; it is 0 when the attribute is unset, which gives square corners.
     */
    private int cornerRadius;
    /**
     * The path and rectangle are reused fields, so drawing and resizing allocate nothing new.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundRectFrameLayout(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attrsArray = context.obtainStyledAttributes(
                attrs,
                AttrIds.RoundRectFrameLayout,
                defStyleAttr,
                0);
        cornerRadius = attrsArray.getDimensionPixelSize(R.styleable.RoundRectFrameLayout_cornerRadius, 0);
        attrsArray.recycle();
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save(); // canvasの状態を保存
        canvas.clipPath(clipPath); // クリッピングしたい形を追加
        super.dispatchDraw(canvas); // Viewを描画
        canvas.restoreToCount(saveCount); // canvasを元に戻す
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path spans the whole view from (0, 0) to (w, h) with the same radius on both axes,
        // and it is rebuilt only when the size changes.
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
