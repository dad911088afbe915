package com.sytezo.api;

import b.b.a.b_2;

public class FinishAuthRequest {
    public b_2 container;
    public String finishUrl;

    public FinishAuthRequest(b_2 container, String finishUrl) {
        this.container = container;
        this.finishUrl = finishUrl;
    }
}
