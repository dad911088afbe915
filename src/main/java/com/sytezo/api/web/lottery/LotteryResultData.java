/*
 * Outcome of a lottery/attempt POST: prize, refreshed lottery state and balance.
 */
package com.sytezo.api.web.lottery;

public class LotteryResultData {
    public LotteryPrizeData prizeData;
    public LotteryInfoData lotteryInfoData;
    public long userBalanceMc;
}
