/*
 * Receives a result string together with the AuthRequest it belongs to.
 */
package com.sytezo.android.event;

import shared.api.model.AuthRequest;

public interface ResultHandler {
    void handleResult(AuthRequest req, String result);
}
