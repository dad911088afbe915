/*
 * Pairs a product request with the nonce result the server returns for it.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.purchase.InAppNonceData;
import com.sytezo.api.web.purchase.StartPurchaseRequestData;
import com.sytezo.api.SytezoResponse;

public class StartPurchaseResponse extends SytezoResponse<StartPurchaseRequestData, InAppNonceData> {
}
