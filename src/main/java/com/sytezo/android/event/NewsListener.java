package com.sytezo.android.event;

import com.sytezo.api.web.session.NewsData;

import java.util.List;

/**
 * Receives news loading in order: refresh, loaded data with its cursor, then completion.
 */
public interface NewsListener extends Event {
    void onRefresh();

    void onNewsLoaded(List<NewsData> news, long before);

    void onComplete();
}
