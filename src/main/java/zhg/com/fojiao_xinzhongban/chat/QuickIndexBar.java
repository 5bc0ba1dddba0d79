/*
 * Draws 27 labels spaced evenly down the view's height and maps the Y of a touch to one of them.
 * Touch down and each move report a letter only when it differs from the last one reported.
 * Lifting the finger or a cancel clears that memory and reports the end.
 */
package zhg.com.fojiao_xinzhongban.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z (and #) letter bar beside the contacts: touching a letter reports it, letting go
 * reports the end.
 */
public class QuickIndexBar extends View {
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onLetterCancel();
    }

    /**
     * Splitting on a lookahead that is not at the start yields one string per character, 27 in
     * all.
     */
    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("(?!^)");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    /**
     * Index of the last reported letter, or -1 when none, so moves within one cell don't repeat
     * the callback.
     */
    private int touched = -1;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().density * 11);
    }

    public void setOnTouchLetterListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // A baseline 80% of the way down each cell roughly centres the text. At height 540
            // each cell is 20 px, and B's baseline is at 20 + 16 = 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (listener != null) listener.onLetterCancel();
            return true;
        }
        // Scales Y to the letter count. At height 540, Y 45 gives 45/540*27 = 2.25, which
        // truncates to C. A Y below the bottom gives 27 or more, which the check below drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && index != touched) {
            touched = index;
            if (listener != null) listener.onLetterChange(LETTERS[index]);
        }
        // Consumes every event so the view keeps receiving the moves of the gesture.
        return true;
    }
}
