/*
 * Draws a thin horizontal bar with its percentage as text at the right end. setProgress clamps the
 * value and invalidates the view, and onDraw lays out a grey track, then a filled part sized by
 * the value, then the label.
 */
package com.telmelor.base.lib.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条，右侧显示百分比
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 12 scaled pixels, so the label follows the user's font scale as well as
        // the screen density.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 130 becomes 100 and -5 becomes 0, and the filled width never
        // exceeds the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // The track stops 8 pixels short of the label, so the label width is subtracted first.
        float barWidth = getWidth() - textWidth - 8;
        float middle = getHeight() / 2f;
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawRect(0, middle - 2, barWidth, middle + 2, paint);
        paint.setColor(Color.parseColor("#1DB0C3"));
        // The filled part is a fraction of the track, e.g. a 200 px track at 40 fills 80 px.
        canvas.drawRect(0, middle - 2, barWidth * progress / 100f, middle + 2, paint);
        // Subtracting half of descent plus ascent centres the glyph box vertically on the bar's
        // middle line.
        canvas.drawText(text, getWidth() - textWidth, middle - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
