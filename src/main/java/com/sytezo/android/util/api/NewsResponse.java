/*
 * Event for session/news; request holds the before value the page was asked for.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.NewsDataRequest;
import com.sytezo.api.SytezoResponse;
import com.sytezo.api.web.session.NewsData;

import java.util.List;

public class NewsResponse extends SytezoResponse<NewsDataRequest, List<NewsData>> {
}
