/*
 * Purchase list entry with no fields of its own.
 */
package com.sytezo.android.widget.purchase;

public class PurchaseItem {
}
