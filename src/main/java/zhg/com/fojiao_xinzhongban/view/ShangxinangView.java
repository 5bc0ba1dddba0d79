/*
 * The rise animates itself: each onDraw moves the offset and calls invalidate() until it passes
 * the target, then the final bitmap stays put on later redraws. Drawing depends on the
 * six-argument constructor, which sets the bitmaps, sizes and target height.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * Draws tsBitmap rising from the bottom of the background by speed px per frame. Once it has risen
 * translateHeigh, it draws bitmap fixed at that height and tells the listener, once.
 */
public class ShangxinangView extends View {

    private Bitmap bgBitmap, bitmap, tsBitmap;

    private int bgHeight, bitmapHeight, bitmapWidth;

    private int screenWidth;

    Matrix matrix = new Matrix();

    int translateHeigh = 0;

    int pos = 0;

    int speed = 3;

    private DrawCompleteLIstener completeLIstener;

    public ShangxinangView(Context context) {
        super(context);
    }

    public ShangxinangView(Context context, Bitmap bgBitmap, Bitmap bitmap, Bitmap tsBitmap,
                           int screenWidth, DrawCompleteLIstener lIstener) {
        super(context);
        this.bgBitmap = bgBitmap;
        this.bitmap = bitmap;
        this.screenWidth = screenWidth;
        bgHeight = bgBitmap.getHeight();
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        this.tsBitmap = tsBitmap;
        // A 700 px background gives a 100 px rise; at speed 3, pos runs 0, 3, …, 99, 102, so 34
        // rising frames precede the final one.
        translateHeigh = bgHeight / 7;
        initialize();
        this.completeLIstener = lIstener;
    }

    private void initialize() {
        // Scales the background to the screen width while keeping its height, so bgHeight still
        // matches.
        bgBitmap = Bitmap.createScaledBitmap(bgBitmap, screenWidth, bgHeight, true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pos > translateHeigh) {
            // Both bitmaps are centred with bitmap's width and bottom-aligned to the background,
            // then lifted.
            canvas.drawBitmap(bitmap, screenWidth / 2 - bitmapWidth / 2, bgHeight - bitmapHeight
                    - translateHeigh, null);
            if (completeLIstener != null) {
                completeLIstener.onComplete();
                // Cleared so onComplete fires once, though onDraw keeps running on later redraws.
                completeLIstener = null;
            }
        } else {
            canvas.drawBitmap(tsBitmap, screenWidth / 2 - bitmapWidth / 2, bgHeight - bitmapHeight
                    - pos, null);
            pos += speed;
            // Requests the next frame, so the rise speed depends on the frame rate.
            invalidate();
        }
    }

    public interface DrawCompleteLIstener {
        void onComplete();
    }

}
