/*
 * Lists news items in alternating background colors and binds each row through NewsViewHolder.
 * When the base adapter asks for more, it passes the timestamp of the last item to the API client.
 */
package com.sytezo.android.widget.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytezo.android.R;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.widget.common.BaseListAdapter;
import com.sytezo.api.web.session.NewsData;

import java.util.Comparator;

public class NewsAdapter extends BaseListAdapter<NewsData, NewsViewHolder> {

	public NewsAdapter() {
		new Comparator<NewsData>() {
			@Override
			public int compare(NewsData t0, NewsData t1) {
				long t0l = t0.timestamp;
				long t1l = t1.timestamp;
				if (t0l == t1l) {
					return 0;
				} else {
					return t0l > t1l ? -1 : 1;
				}
			}
		};
	}

	@Override
	protected int getItemType(int position) {
		// Even positions get type 0 and odd ones type 1, so position 4 gives 0 and position 5
		// gives 1; createItem turns these into colors.
		return position % 2;
	}

	@Override
	protected void loadMore() {
		// An empty list sends timestamp 0.
		long latestTimestamp = getLastItem() != null ? getLastItem().timestamp : 0;
		ApiClient.fetchNews(latestTimestamp);
	}

	@Override
	protected void bindItem(NewsViewHolder holder, NewsData data) {
		holder.bind(data);
	}

	@Override
	protected NewsViewHolder createItem(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.view_news_item, parent, false);
		// Type 0 rows get the alter_light color and type 1 rows get white.
		int color = (viewType == 0 ? parent.getResources().getColor(R.color.alter_light) : parent.getResources().getColor(R.color.white));
		view.setBackgroundColor(color);
		return new NewsViewHolder(parent.getContext(), view);
	}

}
