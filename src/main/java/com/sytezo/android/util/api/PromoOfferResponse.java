/*
 * Event for session/promo-offer, carrying the OfferData result.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.session.OfferData;
import com.sytezo.api.SytezoResponse;

public class PromoOfferResponse extends SytezoResponse<Void, OfferData> {
}
