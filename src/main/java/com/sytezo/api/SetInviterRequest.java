/*
 * Request body pairing a referral code with a token, both stored as given.
 */
package com.sytezo.api;

public class SetInviterRequest {
    public String refCode;
    public String token;

    public SetInviterRequest(String refCode, String token) {
        this.refCode = refCode;
        this.token = token;
    }
}
