package com.sytezo.android.event;

import b.b.a.b_2;

/**
 * Receives the result string produced for a request.
 */
public interface ResultHandler {
    void handleResult(b_2 req, String result);
}
