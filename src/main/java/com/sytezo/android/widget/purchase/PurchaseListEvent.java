/*
 * Bus event carrying purchase items; the no-argument constructor supplies an empty list.
 */
package com.sytezo.android.widget.purchase;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListEvent {
    List<PurchaseItem> items;

    public PurchaseListEvent(List<PurchaseItem> items) {
        this.items = items;
    }

    public PurchaseListEvent() {
        this.items = new ArrayList<>();
    }
}
