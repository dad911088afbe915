/*
 * Intercepts WebView navigation and hands any URL starting with the auth finish prefix to the
 * owning fragment instead of loading it.
 */
package com.sytezo.android.widget.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthWebViewClient extends WebViewClient {

	AuthWebFragment fragment;

	AuthWebViewClient(AuthWebFragment f) {
		fragment = f;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("https://app.example/auth/finish")) {
			fragment.onAuthFinished(url);
			// Returning true marks the URL as handled, so the WebView never loads the finish page.
			return true;
		} else {
			return false;
		}
	}
}
