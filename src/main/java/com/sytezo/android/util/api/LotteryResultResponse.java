/*
 * Event for a lottery/attempt POST, carrying the prize outcome.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.lottery.LotteryResultData;
import com.sytezo.api.SytezoResponse;

public class LotteryResultResponse extends SytezoResponse<Void, LotteryResultData> {
}
