/*
 * Draws a light grey, anti-aliased outline circle of radius 80 and stroke width 10 around a point,
 * only while a caller has switched it on through setHaveTouch.
 */
package com.evvevex.buddies.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class DrawingView extends View {

    private Paint paint;
    private Rect touchArea;
    private boolean haveTouch = false;
    private Float x, y;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xEED7D7D7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);

        haveTouch = false;
    }
    /**
     * Stores the point and flag but does not call invalidate, so the circle changes on the next
     * redraw; x and y must be non-null whenever val is true, since onDraw unboxes them.
     */
    public void setHaveTouch(boolean val, Float x, Float y) {
        this.x = x;
        this.y = y;
        haveTouch = val;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (haveTouch) {
            canvas.drawCircle(x, y,80f,paint);
        }
    }
}
