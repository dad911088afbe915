/*
 * Feeds a RecyclerView with purchase cards: the first four positions are fixed offer rows, and the
 * item list adds further positions after them. Binding picks the row content by position. When the
 * RecyclerView's context is Toggleable, it also emphasizes the icon according to isActive.
 * getItemViewType gives those rows types 1 to 4 and every later position type 5, which the dialog
 * uses to route clicks.
 */
package com.sytezo.android.widget.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.android.R;
import com.sytezo.android.event.Toggleable;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<InAppPurchaseViewHolder> {

    private List<PurchaseItem> items;
    /**
     * Set while the adapter is attached to a RecyclerView and cleared on detach. Binding reads its
     * context, so emphasis is skipped while it is null.
     */
    private RecyclerView recyclerView;

    public PurchaseAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public InAppPurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View purchaseCard = vi.inflate(R.layout.view_product_item, parent, false);
        return new InAppPurchaseViewHolder(purchaseCard);
    }

    @Override
    public void onBindViewHolder(InAppPurchaseViewHolder holder, int position) {
        if (position == 0) {
            holder.showOffers();
            if (recyclerView != null && recyclerView.getContext() instanceof Toggleable) {
                holder.setEmphasized(((Toggleable) recyclerView.getContext()).isActive());
            }
        } else if (position == 1) {
            holder.showNewOffers();
            if (recyclerView != null && recyclerView.getContext() instanceof Toggleable) {
                holder.setEmphasized(((Toggleable) recyclerView.getContext()).isActive());
            }
        } else if (position == 2) {
            holder.showAdgateOffers();
            if (recyclerView != null && recyclerView.getContext() instanceof Toggleable) {
                holder.setEmphasized(((Toggleable) recyclerView.getContext()).isActive());
            }
        } else if (position == 3) {
            holder.showAdgemOffers();
            if (recyclerView != null && recyclerView.getContext() instanceof Toggleable) {
                holder.setEmphasized(((Toggleable) recyclerView.getContext()).isActive());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Four fixed rows plus the item count, treating a null list as empty; with three items
        // this returns 7.
        return 4 + (items != null ? items.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Types double as row identifiers: position 2 returns 3, and any position from 4 on
            // returns 5.
            return 1;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 3;
        } else if (position == 3) {
            return 4;
        }
        return 5;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public boolean hasItems() {
        return (items != null && !items.isEmpty());
    }

    public void setItems(List<PurchaseItem> purchaseItems) {
        // Keeps the caller's list reference and redraws every row. A null list is accepted and
        // counted as empty.
        items = purchaseItems;
        notifyDataSetChanged();
    }
}
