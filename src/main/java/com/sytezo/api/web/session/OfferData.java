/*
 * Promo offer returned by session/promo-offer, parsed into PromoOfferResponse.
 */
package com.sytezo.api.web.session;

public class OfferData {
    public String iconUrl;
    public String payment;
    public String title;
    public String description;
    public String disclaimer;
    public String url;
}
