/*
 * Event for purchase/verify; success leaves result null, so only errors carry data.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.purchase.PurchaseRequestData;
import com.sytezo.api.SytezoResponse;

public class PurchaseVerifyResponse extends SytezoResponse<PurchaseRequestData, Void> {
}
