package com.sytezo.api.web.lottery;

/**
 * name is a String, not an enum, so unknown prize names still parse.
 */
public class LotteryPrizeData {
    /**
     * NO_PRIZE, SMALL_PRIZE, MEDIUM_PRIZE, BIG_PRIZE or JACKPOT.
     */
    public String name;
    public long amountMc;
}
