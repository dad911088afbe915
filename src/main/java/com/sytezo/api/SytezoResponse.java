/*
 * Carries a request together with either its result or a failure, where the failure is a
 * server-reported SytezoException or a Volley network error.
 */
package com.sytezo.api;

import com.android.volley.VolleyError;

public class SytezoResponse<REQ, REP> {

    public REQ request;

    public REP result;

    public SytezoException exception;

    public VolleyError networkError;

    public boolean isSytezoException() {
        return exception != null;
    }

    /**
     * True when either kind of failure is set.
     */
    public boolean isError() {
        return exception != null || networkError != null;
    }

    public boolean isNetworkError() {
        return networkError != null;
    }
}
