/*
 * A bare RecyclerView holder that wraps the given view and binds nothing.
 */
package com.sytezo.android.widget.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
	public PlaceholderViewHolder(View itemView) { super(itemView); }
}
