/*
 * Event type that receives one OfferData per call to onOffer.
 */
package com.sytezo.android.event;

import com.sytezo.api.web.session.OfferData;

public interface OfferListener extends Event {

    void onOffer(OfferData offer);

}
