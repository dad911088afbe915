/*
 * Shows a dialog listing the fixed offer rows and any purchase items, and turns row clicks into
 * menu positions for the host. The adapter and layout manager are made in onCreate, before
 * wrapView binds the views and wires them in. When the host context is a PurchaseRequester and the
 * adapter has no items, wrapView asks the host to load purchases. The resulting PurchaseListEvent
 * arrives over the ApiClient bus, which this fragment joins on attach and leaves on detach, and it
 * is applied on the main thread.
 */
package com.sytezo.android.widget.purchase;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytezo.android.R;
import com.sytezo.android.event.Marker;
import com.sytezo.android.event.PositionCallback;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.widget.common.ItemClickSupport;
import com.sytezo.android.widget.fragment.BaseDialogFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseDialogFragment extends BaseDialogFragment
        implements ItemClickSupport.ItemClickListener, PurchaseListener, Marker {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.empty_message)
    TextView noPurchaseMessageView;
    PurchaseAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.purchase_dialog;
    }

    @Override
    public int getTheme() {
        return R.style.PurchaseDialogStyle;
    }

    @Override
    protected View wrapView(View view) {
        // Binding must come first, since every following line uses the bound views.
        ButterKnife.bind(this, view);
        noPurchaseMessageView.setVisibility(View.GONE);
        ItemClickSupport.attach(this.recyclerView).setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Item loading is requested only through a host that implements PurchaseRequester; other
        // hosts show just the fixed rows.
        if (getContext() instanceof PurchaseRequester) {
            if (!adapter.hasItems()) {
                ((PurchaseRequester) getContext()).loadPurchases();
            } else {
                updateEmptyMessage(adapter.hasItems());
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ApiClient.register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in wrapView, so the same adapter, with any items it already
        // holds, is reattached when the view is rebuilt.
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new PurchaseAdapter();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.purchase_button_label);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            recyclerView.getChildAt(i);
        }
        recyclerView.setLayoutManager(null);
        // Removes the click listener attached in wrapView from the RecyclerView.
        ItemClickSupport.detach(recyclerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ApiClient.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInAppPurchaseList(PurchaseListEvent value) {
        // MAIN thread mode is needed because this touches views. An error event built with the
        // no-argument constructor carries an empty list here.
        adapter.setItems(value.items);
        updateEmptyMessage(adapter.hasItems());
    }

    private void updateEmptyMessage(boolean hasItems) {
        noPurchaseMessageView.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder viewHolder) {
        // Types come from PurchaseAdapter.getItemViewType. Each of types 1 to 4 maps to one menu
        // ID, passed on only when the host is a PositionCallback, and type 5 rows do nothing.
        if (viewHolder.getItemViewType() == 1) {
            if (getContext() instanceof PositionCallback) {
                ((PositionCallback) getContext()).onPosition(R.id.menu_item_offers);
            }
        } else if (viewHolder.getItemViewType() == 2) {
            if (getContext() instanceof PositionCallback) {
                ((PositionCallback) getContext()).onPosition(R.id.menu_item_new_offers);
            }
        } else if (viewHolder.getItemViewType() == 4) {
            if (getContext() instanceof PositionCallback) {
                ((PositionCallback) getContext()).onPosition(R.id.menu_item_adgem_offers);
            }
        } else if (viewHolder.getItemViewType() == 3) {
            if (getContext() instanceof PositionCallback) {
                ((PositionCallback) getContext()).onPosition(R.id.menu_item_adgate_offers);
            }
        }
    }
}
