package com.sytezo.android.util;

import android.webkit.CookieSyncManager;

import java.net.CookieManager;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie handler that uses an Android WebView internal jar to store
 * cookies and make them available also to the WebView.
 */
public class WebViewCookieManager extends CookieManager
{

	/**
	 * Constructor
	 *
	 */
	public WebViewCookieManager()
	{
		super();
	}

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders)
	{
		// Null URIs and hosts are rejected with IllegalArgumentException.
		if (uri == null)
		{
			throw new IllegalArgumentException("Uri is null");
		}
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();

		// Retrieve cookies for URL.
		// Values are separated by semicolons
		String cookieString = null;
		String host = uri.getHost();
		if (host == null) {
			throw new IllegalArgumentException("URI host is null");
		}
		// Cookies are looked up by host alone, so the scheme and path of the URI do not matter.
		cookieString = cookieManager.getCookie(host);
		Map<String, List<String>> cookieMap = new HashMap<>();
		// Parse cookies into HTTP headers
		if (cookieString != null)
		{
			// The whole string becomes one Cookie header value. With no cookies the map is empty.
			cookieMap.put("Cookie", Arrays.asList(cookieString));
		}
		
		return cookieMap;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders)
	{
		// Null input is ignored here, whereas get throws on it.
		if (uri == null || responseHeaders == null) 
		{
			return;
		}
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();

		// Get cookies from header
		String host = uri.getHost();
		for (String headerKey : responseHeaders.keySet()) 
		{
			// Header names are matched ignoring case; Set-Cookie and Set-Cookie2 are both stored.
			if (headerKey != null && 
				(headerKey.equalsIgnoreCase("Set-Cookie2") ||
				headerKey.equalsIgnoreCase("Set-Cookie")))
			{
				// For each cookie in the HTTP header
				for (String headerValue : responseHeaders.get(headerKey)) 
				{
					// Each cookie is stored under the host only.
					cookieManager.setCookie(host, headerValue);
				}
			}
		}
		// Flushes the WebView cookie store after every response that is handled.
		CookieSyncManager.getInstance().sync();
	}
}
