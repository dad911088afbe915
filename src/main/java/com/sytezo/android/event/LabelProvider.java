package com.sytezo.android.event;

import shared.api.model.AuthRequest;

/**
 * Attaches to a request and supplies a label for it.
 */
public interface LabelProvider {
    void attach(AuthRequest req);

    String getLabel(AuthRequest req);
}
