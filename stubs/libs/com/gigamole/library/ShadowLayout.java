/*
 * Stand-in for ShadowLayout of the ShadowLayout library (com.gigamole.library), which no registry
 * serves here. Written from this app's callers: a FrameLayout whose setIsShadowed shows or hides a
 * shadow under its child.
 */
package com.gigamole.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean shadowed = true;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int space = Math.round(6 * density);
        setPadding(space, space, space, space);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(5 * density, 0, 2 * density, 0x66000000);
    }

    public void setIsShadowed(boolean shadowed) {
        this.shadowed = shadowed;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowed && getChildCount() > 0) {
            View child = getChildAt(0);
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
        }
        super.dispatchDraw(canvas);
    }
}
