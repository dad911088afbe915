/*
 * Shows a paged news list in a RecyclerView with a one-column grid. The adapter is created in
 * onCreate with its footer shown, so it outlives the view; setupViews attaches it, and cancelTasks
 * stops image loads and detaches it. The NewsListener callbacks drive paging: loaded pages are
 * appended, a short page hides the footer, and a refresh clears the items and shows the footer
 * again.
 */
package com.sytezo.android.widget.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sytezo.android.R;
import com.sytezo.android.event.NewsListener;
import com.sytezo.android.widget.news.NewsAdapter;
import com.sytezo.android.widget.news.NewsViewHolder;
import com.sytezo.api.web.session.NewsData;

import java.util.List;

public class NewsFragment extends BaseFragment implements NewsListener {

  @BindView(R.id.recycler)
  RecyclerView recyclerView;

  NewsAdapter adapter ;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_news;
  }

  @Override
  public void onNewsLoaded(List<NewsData> data, long before) {
    // Loading is cleared before the items are added, so the adapter can ask for another page
    // afterwards.
    adapter.setLoading(false);
    adapter.addItems(data);
    // A page with fewer than 10 items is taken as the last one. For example, 7 items hide the
    // footer while 10 keep it; an empty list is already under 10.
    if (data.isEmpty() || data.size() < 10) adapter.setShowFooter(false);
  }

  @Override
  public void onComplete() {
    adapter.setLoading(false);
  }

  @Override
  protected void setupViews() {
      recyclerView.setAdapter(adapter);
      recyclerView.setItemAnimator( new DefaultItemAnimator() );
      recyclerView.setHasFixedSize( true );
      recyclerView.setItemViewCacheSize( 10 );

      GridLayoutManager gridManager = new GridLayoutManager(getContext(), 1);
      // With a span count of 1 and every position sized 1, each item fills a whole row.
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(final int position) {
          return 1;
        }
      });
      recyclerView.setLayoutManager(gridManager);
  }

  @Override
  protected void cancelTasks() {
    int childCount = recyclerView.getChildCount();
    RecyclerView.ViewHolder holder;
    // Only the holders attached at this moment are visited, so holders in the cache are not
    // touched.
    for(int i = 0; i < childCount; i++) {
      holder = recyclerView.getChildViewHolder( recyclerView.getChildAt( i ) );
      if(holder instanceof NewsViewHolder) ((NewsViewHolder) holder).cancelImageLoad();
    }
    // Detaching the layout manager and the adapter releases the views while the adapter itself
    // stays in the fragment for reuse.
    recyclerView.setLayoutManager(null);
    recyclerView.setAdapter(null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    adapter = new NewsAdapter();
    adapter.setShowFooter( true );
  }

  @Override
  public void onRefresh() {
    adapter.setLoading(false);
    adapter.clear();
    // The footer is shown again so that paging restarts from an empty list.
    adapter.setShowFooter( true );
  }

}
