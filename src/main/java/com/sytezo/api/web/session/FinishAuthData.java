package com.sytezo.api.web.session;

import java.util.Map;

import sytezo.offers.model.OfferwallType;

public class FinishAuthData {
    /**
     * Keys are read as OfferwallType names, so an unknown one fails parsing.
     */
    public Map<OfferwallType, OfferProviderData> offerProviders;
    /**
     * Given to a new user only; it lets the user name an inviter once.
     */
    public String inviterBonusToken;
    public UserData user;
}
