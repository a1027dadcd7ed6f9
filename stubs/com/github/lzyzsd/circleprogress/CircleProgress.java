/*
 * Keeps the percent and draws it as a clockwise arc from the top, with the value centred as text.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the progress-ring library, which is not served: a ring and the percent.
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7D32);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = getWidth() / 2f, r = c * 0.8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(c / 5);
        canvas.drawArc(c - r, c - r, c + r, c + r, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2);
        canvas.drawText(progress + "%", c, c + r / 6, paint);
    }
}
