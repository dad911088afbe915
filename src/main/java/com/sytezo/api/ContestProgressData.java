/*
 * One participant's contest standing; ContestItem shows rank + 1 and amountMc / 1000.
 */
package com.sytezo.api;

public class ContestProgressData {
    public long rank;
    public String refCode;
    public long amountMc;
}
