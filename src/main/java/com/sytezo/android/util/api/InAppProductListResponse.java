/*
 * Event for purchase/products, carrying the product list; it has no request.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.purchase.InAppProductListData;
import com.sytezo.api.SytezoResponse;

public class InAppProductListResponse extends SytezoResponse<Void, InAppProductListData> {
}
