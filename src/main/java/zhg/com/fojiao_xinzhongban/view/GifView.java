/*
 * Draws a GIF that setMovieResource decodes once, picking the frame from the time elapsed since
 * that call and stretching it to fill the view. Each onDraw ends with invalidate, so the view
 * keeps redrawing while a movie is set.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * Plays an animated GIF resource with android.graphics.Movie.
 */
public class GifView extends View {
    private Movie movie;
    private long start;

    public GifView(Context context) {
        super(context);
    }

    public void setMovieResource(int resId) {
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        start = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        // A zero duration would make the modulo divide by zero, so 1000 ms is used instead. For
        // example, 2500 ms elapsed in a 1000 ms GIF sets the frame time to 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((SystemClock.uptimeMillis() - start) % duration));
        canvas.scale(getWidth() / (float) Math.max(1, movie.width()), getHeight() / (float) Math.max(1, movie.height()));
        movie.draw(canvas, 0, 0);
        invalidate();
    }
}
