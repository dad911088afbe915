/*
 * Event for lottery/info, posted with LotteryInfoData or an error.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.lottery.LotteryInfoData;
import com.sytezo.api.SytezoResponse;

public class LotteryInfoResponse extends SytezoResponse<Void, LotteryInfoData> {
}
