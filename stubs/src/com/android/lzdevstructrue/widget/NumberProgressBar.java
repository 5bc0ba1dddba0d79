// Stand-in for the private library com.android.lzdevstructrue (in no registry): a horizontal bar
// with its percentage.
package com.android.lzdevstructrue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(255, 140, 0));
        canvas.drawRect(0, getHeight() / 2f - 2, getWidth() * progress / 100f, getHeight() / 2f + 2, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(progress + "%", 0, getHeight(), paint);
    }
}
