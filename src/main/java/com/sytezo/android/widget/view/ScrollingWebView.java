package com.sytezo.android.widget.view;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that keeps its touch scrolling while it sits in a scrolling parent, such as a dialog.
 */
public class ScrollingWebView extends WebView {

    public ScrollingWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asked again on each event, because a parent clears the request when a new gesture
        // starts.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
