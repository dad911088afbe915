/*
 * Fills NewsViewHolder's fields for ButterKnife. The constructor looks up each required view by
 * id, checking its type, and resolves the four colors from the view's context. unbind clears the
 * holder reference and the view fields and may run only once. The color ints are left in place.
 */
package com.sytezo.android.widget.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytezo.android.R;
import com.joanzapata.iconify.widget.IconTextView;

public class NewsViewHolder_ViewBinding implements Unbinder {
	private NewsViewHolder holder;

	public NewsViewHolder_ViewBinding(NewsViewHolder holder, View view) {
		this.holder = holder;
		// findRequiredViewAsType throws if the id is missing or has another type, naming the field
		// in its message.
		holder.newsIcon = Utils.findRequiredViewAsType(view, R.id.newsIcon, "field 'newsIcon'", ImageView.class);
		holder.newsTitle = Utils.findRequiredViewAsType(view, R.id.newsCaption, "field 'newsTitle'", TextView.class);
		holder.newsText = Utils.findRequiredViewAsType(view, R.id.newsText, "field 'newsText'", TextView.class);
		holder.newsTime = Utils.findRequiredViewAsType(view, R.id.newsTime, "field 'newsTime'", TextView.class);
		holder.newsType = Utils.findRequiredViewAsType(view, R.id.newsType, "field 'newsType'", IconTextView.class);
		Context context = view.getContext();
		holder.redColor = ContextCompat.getColor(context, R.color.paleRed);
		holder.greenColor = ContextCompat.getColor(context, R.color.darkgreen);
		holder.blueColor = ContextCompat.getColor(context, R.color.lightBlue);
		holder.orangeColor = ContextCompat.getColor(context, R.color.orange);
	}

	@Override
	public void unbind() {
		NewsViewHolder holder = this.holder;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Clearing the holder first makes any later unbind call hit the exception above.
			this.holder = null;
			holder.newsIcon = null;
			holder.newsTitle = null;
			holder.newsText = null;
			holder.newsTime = null;
			holder.newsType = null;

		}
	}
}
