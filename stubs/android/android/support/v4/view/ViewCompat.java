/*
 * Stand-in for the support library's android.support.v4.view.ViewCompat: a plain stand-in written for
 * this project. Iconify 2.2.2's IconTextView calls these two methods; they hand on to androidx.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isAttachedToWindow(View view) {
        return androidx.core.view.ViewCompat.isAttachedToWindow(view);
    }

    public static void postOnAnimation(View view, Runnable action) {
        androidx.core.view.ViewCompat.postOnAnimation(view, action);
    }
}
