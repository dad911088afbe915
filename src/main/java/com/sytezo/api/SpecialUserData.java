/*
 * Public-field data describing a special offer or task, with times held as Joda DateTime.
 */
package com.sytezo.api;

import org.joda.time.DateTime;

public class SpecialUserData {
    public long id;
    public String reward;
    public int rewardInCredits;
    public String iconUrl;
    public String title;
    public String html;
    public String url;

    public String disclaimer;

    /**
     * Boxed, so unlike the primitive fields it can be null, meaning no percentage was given.
     */
    public Integer completionPercent;

    public DateTime completedTime;

    public boolean available;

    public DateTime availableTime;

    public DateTime expireTime;

    public double priceRur;

    public double priceUsd;
}
