package com.sytezo.android.event;

import shared.api.model.AuthRequest;

/**
 * Starts a sign-in and supplies the start page of each.
 */
public interface LabelProvider {
    void startAuth(AuthRequest req);

    String getStartUrl(AuthRequest req);
}
