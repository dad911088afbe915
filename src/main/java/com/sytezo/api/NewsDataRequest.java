/*
 * Request body carrying a single before value for fetching news.
 */
package com.sytezo.api;

public class NewsDataRequest {
    public long before;

    public NewsDataRequest(long before) {
        this.before = before;
    }
}
