/*
 * Hosts a full-size WebView that runs an authorization flow for an AuthRequest. The request handed
 * to loadRequest is stored, and its start URL, supplied by the attached CompositeHandler, is
 * loaded at once if the view exists or else as soon as onViewCreated runs. The companion
 * AuthWebViewClient watches navigation and calls onAuthFinished when the finish address appears;
 * that stops loading and passes the request and URL back to the host. The host comes from the
 * attaching context and is cleared on detach, and the WebView is destroyed together with the
 * fragment's view.
 */
package com.sytezo.android.widget.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.sytezo.android.event.CompositeHandler;

import shared.api.model.AuthRequest;

public class AuthWebFragment extends Fragment {

	/**
	 * Kept on the fragment rather than the view so onViewCreated can start the load after the view
	 * is recreated.
	 */
	AuthRequest request;
	CompositeHandler host;
	WebView webView;
	AuthWebViewClient webClient;

	public AuthWebFragment() {
	}

	/**
	 * Before the view exists only the request is stored; onViewCreated then starts the load.
	 */
	public void loadRequest(AuthRequest request) {
		this.request = request;
		if (webView != null) {
			webView.loadUrl(host.getStartUrl(request));
		}
	}

	public void onAuthFinished(String url) {
		if (webView != null) {
			webView.stopLoading();
		}
		if (host != null) {
			host.handleResult(request, url);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof CompositeHandler) {
			host = (CompositeHandler)context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so every WebView built in onCreateView gets the same
		// client.
		webClient = new AuthWebViewClient(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView view = new WebView(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		host = null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// onCreateView always returns a bare WebView, so this cast holds.
		webView = (WebView)view;
		webView.setWebViewClient(webClient);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		if (request != null) {
			webView.loadUrl(host.getStartUrl(request));
		}
	}
}
