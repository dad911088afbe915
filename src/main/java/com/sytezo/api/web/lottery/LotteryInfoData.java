/*
 * Lottery state from lottery/info, also returned inside each attempt's result.
 */
package com.sytezo.api.web.lottery;

public class LotteryInfoData {
    public long lotteryFee;
    public long jackpotAmountMc;
    public double jackpotWinRate;
    public boolean highWinRate;
    public boolean canAttempt;
}
