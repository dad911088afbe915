/*
 * One news item from session/news, which ApiClient parses as a List of these.
 */
package com.sytezo.api.web.session;

import app.api.model.NewsType;

public class NewsData {
    public String title;
    public String text;
    public long timestamp;
    public NewsType newsType;
    public String localizedType;
    public String iconUrl;
}
