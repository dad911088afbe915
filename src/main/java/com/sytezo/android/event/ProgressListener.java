/*
 * Lets callers show an error text, or show and hide a progress indicator.
 */
package com.sytezo.android.event;

public interface ProgressListener {
    void showError(String text);

    void showProgress();

    void hideProgress();
}
