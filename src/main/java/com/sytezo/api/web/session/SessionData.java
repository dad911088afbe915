/*
 * Session state from GET session; AndroidSessionData extends it for device registration.
 */
package com.sytezo.api.web.session;

public class SessionData {
    public BanData activeBan;
    public AccountData activeAccount;
    public UserData user;
}
