/*
 * Shows a looping slideshow of eight tutorial images in an ImageSwitcher, moved by horizontal
 * swipes. onCreate sets this activity as the switcher's view factory and gives it fade animations.
 * It then attaches a SwipeListener whose callbacks move the shared index field back or forward,
 * wrapping around, and load the matching image.
 */
package com.sytezo.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public class TutorialActivity extends Activity implements ViewSwitcher.ViewFactory {

    private ImageSwitcher imageSwitcher;
    /**
     * Position in images of the picture on screen; the wraparound in both swipe callbacks keeps it
     * between 0 and images.length - 1.
     */
    private int index = 0;
    private Integer[] images = {
            com.sytezo.android.R.drawable.tut1, com.sytezo.android.R.drawable.tut2,
            com.sytezo.android.R.drawable.tut3, com.sytezo.android.R.drawable.tut4,
            com.sytezo.android.R.drawable.tut5, com.sytezo.android.R.drawable.tut6,
            com.sytezo.android.R.drawable.tut7, com.sytezo.android.R.drawable.tut8
    };

    /**
     * Turns a touch down/up pair into a swipe when the horizontal distance is more than 100
     * pixels; vertical movement is ignored.
     */
    static class SwipeListener implements View.OnTouchListener {

        int downX;
        int upX;

        private SwipeCallback callback;

        public SwipeListener(SwipeCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                // Consuming ACTION_DOWN makes the view deliver the later ACTION_UP of the same
                // gesture to this listener.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = (int) event.getX();
                // Example: down at x=300 and up at x=150 gives 150 > 100, a left swipe; a move of
                // exactly 100 pixels triggers neither callback.
                if (downX - upX > 100) {
                    callback.onSwipeLeft();
                    return true;
                } else if (upX - downX > 100) {
                    callback.onSwipeRight();
                    return true;
                }
            }
            return false;
        }

        public interface SwipeCallback {
            public void onSwipeRight();
            public void onSwipeLeft();
        }
    }

    /**
     * The ImageSwitcher calls this after setFactory to build its child views; each one fills the
     * switcher and keeps the image's aspect ratio on an opaque black background.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(0xFF000000);
        return imageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TutorialActivity.class.getName(), "onStart");
        setContentView(com.sytezo.android.R.layout.tutorial);

        imageSwitcher = findViewById(com.sytezo.android.R.id.tutView);
        // The factory must be set before setImageResource, which puts the image into a view the
        // factory built.
        imageSwitcher.setFactory(this);
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        imageSwitcher.setImageResource(images[index]);

        imageSwitcher.setOnTouchListener(new SwipeListener(new SwipeListener.SwipeCallback() {
            @Override
            public void onSwipeRight() {
                // Going back from the first image, index 0, wraps to the last one, index 7.
                index--;
                if (index < 0) {
                    index = images.length - 1;
                }
                imageSwitcher.setImageResource(images[index]);
            }

            @Override
            public void onSwipeLeft() {
                // Going forward from index 7 wraps to 0, so the tutorial repeats.
                index++;
                if (index >= images.length) {
                    index = 0;
                }
                imageSwitcher.setImageResource(images[index]);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
