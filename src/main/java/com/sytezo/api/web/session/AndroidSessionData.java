package com.sytezo.api.web.session;

import java.util.Map;

import shared.api.model.AuthRequest;

/**
 * The reply to session/android also carries every SessionData field.
 */
public class AndroidSessionData extends SessionData {
    public int currentClientVersion;
    /**
     * Start page of each sign-in, given while there is no account.
     */
    public Map<AuthRequest, String> startAuthUrls;
}
