// Stand-in for the private library com.android.lzdevstructrue (in no registry): a round progress
// with its percentage in the middle when asked.
package com.android.lzdevstructrue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean writeText = true;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
        paint.setTextSize(28);
    }

    public void setIfWriteText(boolean writeText) {
        this.writeText = writeText;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) - 6;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(255, 140, 0));
        canvas.drawArc(new RectF(3, 3, size, size), -90, 360f * progress / 100, false, paint);
        if (writeText) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(progress + "%", size / 2 - 20, size / 2 + 10, paint);
        }
    }
}
