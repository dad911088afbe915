package com.sytezo.api.web.session;

/**
 * The social network account the user signed in with.
 */
public class AccountData {
    public String fullName;
    public String iconUrl;
}
