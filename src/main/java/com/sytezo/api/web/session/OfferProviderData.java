/*
 * Keys for one offerwall provider, mapped by type in FinishAuthData.
 */
package com.sytezo.api.web.session;

public class OfferProviderData {
    public String appKey;
    public String appId;
}
