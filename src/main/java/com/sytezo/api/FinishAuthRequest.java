/*
 * Pairs an AuthRequest with a finish URL; the constructor stores both as given.
 */
package com.sytezo.api;

import shared.api.model.AuthRequest;

public class FinishAuthRequest {
    public AuthRequest container;
    public String finishUrl;

    public FinishAuthRequest(AuthRequest container, String finishUrl) {
        this.container = container;
        this.finishUrl = finishUrl;
    }
}
