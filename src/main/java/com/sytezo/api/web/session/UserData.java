/*
 * The user record that SessionData and FinishAuthData carry: balance, referral code and flags.
 */
package com.sytezo.api.web.session;

public class UserData {
    public long id;
    /**
     * Balance in thousandths of a coin.
     */
    public long availableMc;
    public long unreadNewsCount;
    public String refCode;
    public boolean freeLotteryAttempt;
    public boolean contestAvailable;
    public boolean agreementAccepted;
}
