/*
 * Gives a RecyclerView item click and long-click callbacks by setting listeners on each child view
 * as it attaches. The instance is stored as a tag on the RecyclerView, so attach returns the
 * existing one and detach can find it and remove the attach listener and the tag. On a click, the
 * view is mapped back to its ViewHolder before the callback runs.
 */
package com.sytezo.android.widget.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.android.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;

    /**
     * The null check runs at click time, so clearing the listener stops callbacks even on views
     * that still carry this listener.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, viewHolder);
            }
        }
    };
    /**
     * Returns the listener's result so it can consume the long click; without a listener it
     * returns false and normal handling goes on.
     */
    private View.OnLongClickListener viewLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClick(recyclerView, viewHolder);
            }
            return false;
        }
    };

    /**
     * Sets listeners only as each child attaches, and only for callbacks set at that moment.
     * Children attached earlier keep their previous listeners.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(viewClickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(viewLongClickListener);
            }
        }

        @Override public void onChildViewDetachedFromWindow(View view) {
        }

    };

    /**
     * Tagging the RecyclerView here is what lets attach and detach find this instance again.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);

    }

    /**
     * Repeated calls on the same RecyclerView return one instance, so the attach listener is not
     * added twice.
     */
    public static ItemClickSupport attach(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(recyclerView);
        }

        return itemClickSupport;
    }

    /**
     * Listeners already set on child views are left in place.
     */
    private void removeListeners(RecyclerView recyclerView) {
        recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        recyclerView.setTag(R.id.item_click_support, null);
    }

    /**
     * Returns the removed instance, or null if none was attached.
     */
    public static ItemClickSupport detach(RecyclerView view) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (itemClickSupport != null) {
            itemClickSupport.removeListeners(view);
        }
        return itemClickSupport;
    }

    /**
     * Returns this for chaining; the listener reaches only children attached after this call.
     */
    public ItemClickSupport setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }


    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }

    public interface ItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    }

}
