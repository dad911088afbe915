/*
 * A RecyclerView adapter for a growing list of items, with an optional extra footer row that shows
 * a spinner and asks for more data. The footer always sits at position items.size(). Binding the
 * footer, or a scroll that stops with the last position visible, calls requestLoadMore. An atomic
 * flag makes that call reach loadMore once until setLoading(false) clears it. Subclasses supply
 * item views, binding, item types and loading. The scroll listener is registered on attach and
 * removed on detach.
 */
package com.sytezo.android.widget.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.android.R;
import com.sytezo.android.widget.news.PlaceholderViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseListAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Set to true when a load is requested and cleared only by setLoading, so loadMore is not
	 * called again until the caller resets it.
	 */
	private AtomicBoolean loading = new AtomicBoolean();
	/**
	 * Controls whether the footer row is counted by getItemCount; while false, requestLoadMore
	 * does nothing.
	 */
	private boolean showFooter = true;
	private ArrayList<M> items = new ArrayList<>();
	/**
	 * Held only between attach and detach so addItems can scroll; null outside that window.
	 */
	private RecyclerView recyclerView;

	RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		}

		@Override public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			if (manager instanceof LinearLayoutManager) {
				// getItemCount() - 1 is the footer's position while the footer is shown. With 10 items and a
				// footer, getItemCount() is 11 and the check compares against 10.
				if (((LinearLayoutManager) manager).findLastVisibleItemPosition() == BaseListAdapter.this.getItemCount() - 1) {
					requestLoadMore();
				}
			}
		}
	};

	/**
	 * The compareAndSet checks and sets in one step, so a scroll trigger and a footer bind
	 * arriving together produce a single loadMore call.
	 */
	private void requestLoadMore() {
		if (showFooter && loading.compareAndSet(false, true)) {
			loadMore();
		}

	}

	@Override public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
		recyclerView.removeOnScrollListener(scrollListener);
		this.recyclerView = null;
	}

	/**
	 * Only the items are removed; the footer stays if showFooter is true, so an empty list can
	 * still trigger a load.
	 */
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns null when the list is empty.
	 */
	public final M getLastItem() {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	@Override public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		recyclerView.addOnScrollListener(scrollListener);
	}

	@Override public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// 42 is the view type of the loading footer row
		if (viewType == 42) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_spinner, parent, false);
			return new PlaceholderViewHolder(view);
		} else {
			return createItem(parent, viewType);
		}

	}

	protected abstract VH createItem(final ViewGroup parent, final int viewType);

	/**
	 * Notifies only the inserted range, starting at the old size. With 10 items and 5 new, the
	 * range is (10, 5) and the list then scrolls to position 10, the first new item; the footer
	 * moves down after them.
	 */
	public void addItems(List<M> newItems) {
		int oldSize = items.size();
		items.addAll(newItems);
		notifyItemRangeInserted(oldSize, newItems.size());
		if (recyclerView != null) {
			recyclerView.scrollToPosition(oldSize);
		}
	}

	@Override @SuppressWarnings ("unchecked") public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// Only the footer sits at items.size(). getItemCount() counts that position only while showFooter is
		// true.
		if (position == items.size()) {
			requestLoadMore();
		} else {
			bindItem((VH) holder, items.get(position));
		}
	}

	protected abstract void bindItem(final VH holder, final M item);

	@Override public final int getItemCount() {
		return items.size() + (showFooter ? 1 : 0);

	}

	/**
	 * Must not return 42, because onCreateViewHolder would then build a footer instead of an item.
	 */
	protected abstract int getItemType(final int position);

	/**
	 * Position items.size() exists only while the footer is shown, so every other position goes to
	 * the subclass.
	 */
	@Override public final int getItemViewType(final int position) {
		return position == items.size() ? 42 : getItemType(position);

	}

	/**
	 * Notifies only on a real change, at position items.size() where the footer is or will be.
	 */
	public void setShowFooter(boolean showFooter) {
		boolean changed = this.showFooter != showFooter;
		this.showFooter = showFooter;
		if (! changed) {
			return;
		}
		if (! showFooter) {
			notifyItemRemoved(items.size());
		} else {
			notifyItemInserted(items.size());
		}
	}

	/**
	 * Callers set false when a load finishes to allow the next request.
	 */
	public void setLoading(boolean loading) {
		this.loading.set(loading);
	}

	protected abstract void loadMore();

}
