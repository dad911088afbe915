/*
 * Plays an animated GIF as a custom View using android.graphics.Movie. The movie comes from a raw
 * resource named in XML attributes or set later; onMeasure scales it down to fit the spec without
 * enlarging it, onLayout centres it, and onDraw draws the frame for movieTime. While not paused
 * each draw advances movieTime from the uptime clock and schedules the next draw, but only while
 * visible is true, so hiding the view, window or screen stops the loop until a visibility callback
 * sets it again.
 */
package com.sytezo.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sytezo.android.R;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("WeakerAccess")
public class GifMovieView extends View {
    private int movieResId;
    private Movie movie;

    private float offsetX;
    private float offsetY;
    /**
     * Factor applied to both axes when drawing, never above 1; set by onMeasure and zero until
     * then.
     */
    private float scale;
    private int scaledWidth;
    private int scaledHeight;

    /**
     * Position in the movie in milliseconds; startTime is the uptime that maps to position 0, and
     * 0 there means not started yet.
     */
    private int movieTime = 0;
    private long startTime;

    private volatile boolean paused = false;
    private boolean visible = true;

    public GifMovieView(final Context context) {
        this(context, null);
    }

    public GifMovieView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);

    }

    @SuppressLint("NewApi")
    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifMoviewView, defStyleAttr,
                R.style.Widget_GifMoviewView);

        // -1 means no resource was given.
        movieResId = a.getResourceId(R.styleable.GifMoviewView_gif, -1);
        paused = a.getBoolean(R.styleable.GifMoviewView_paused, false);

        a.recycle();

        if (movieResId != -1) {
            // An IOException while reading is ignored; if no movie was decoded, onMeasure uses the
            // suggested minimum size and onDraw draws nothing.
            try (InputStream stream = getResources().openRawResource(movieResId)) {
                movie = Movie.decodeStream(stream);
            } catch (IOException ignored) {
            }
        }

    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(final Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public void setMovieResource(final int movieResId) {
        this.movieResId = movieResId;
        try (InputStream stream = getResources().openRawResource(this.movieResId)) {
            movie = Movie.decodeStream(stream);
        } catch (IOException ignored) {
        }
        requestLayout();
    }

    public void setMovieTime(final int time) {
        movieTime = time;
        invalidate();
    }

    public void setPaused(final boolean paused) {
        this.paused = paused;

        if (!paused) {
            // Moves startTime back by the current position so playback resumes where it stopped;
            // e.g. paused at 400 ms and resumed at uptime 10000 gives startTime 9600, so the next
            // updateTime yields 400.
            startTime = SystemClock.uptimeMillis() - movieTime;
        }

        invalidate();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(final Canvas canvas) {
        if (movie != null) {

            if (!paused) {
                updateTime();
                drawFrame(canvas);
                // Scheduling the next draw from onDraw keeps the animation running; while paused
                // nothing is scheduled, so frames stop.
                invalidateIfVisible();
            } else {
                drawFrame(canvas);
            }

        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        offsetX = (getWidth() - scaledWidth) / 2f;
        offsetY = (getHeight() - scaledHeight) / 2f;

        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (movie != null) {
            final int movieWidth = movie.width();
            final int movieHeight = movie.height();

            float scaleH = 1f;
            float scaleW = 1f;

            // Scaling
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maxWidth) {
                    scaleW = (float) movieWidth / (float) maxWidth;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maxHeight) {
                    scaleH = (float) movieHeight / (float) maxHeight;
                }
            }

            // The larger shrink wins so both sides fit; e.g. a 400x200 movie in a 200x200 limit
            // gives scaleW 2, scaleH 1, scale 0.5 and size 200x100.
            scale = 1f / Math.max(scaleH, scaleW);

            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);

            setMeasuredDimension(scaledWidth, scaledHeight);

        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(final int screenState) {
        super.onScreenStateChanged(screenState);
        // The screen, view and window callbacks each overwrite visible, so the last one to fire
        // decides whether the loop continues.
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(final View changedView,
                                       final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateIfVisible();
    }

    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        if (visible) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void drawFrame(final Canvas canvas) {
        movie.setTime(movieTime);

        canvas.save();
        canvas.scale(scale, scale);
        // The offsets are in view pixels, so they are divided by scale to land at the same spot
        // after the canvas is scaled; e.g. offset 50 with scale 0.5 draws at 100 in scaled units.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();

    }

    private void updateTime() {
        final long now = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = now;
        }

        int dur = movie.duration();

        if (dur == 0) {
            // A zero duration is treated as 1000 ms so the modulo below never divides by zero.
            dur = 1000;
        }

        // Wraps elapsed time into the movie length; e.g. 2500 ms elapsed on a 1000 ms movie gives
        // time 500.
        movieTime = (int) ((now - startTime) % dur);
    }

}
