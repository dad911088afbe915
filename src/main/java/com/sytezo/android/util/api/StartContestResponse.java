/*
 * Event for contest/start, keeping the contest id request and the returned contest data.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.ContestUserData;
import com.sytezo.api.StartContestRequest;
import com.sytezo.api.SytezoResponse;

public class StartContestResponse extends SytezoResponse<StartContestRequest, ContestUserData> {
}
