/*
 * Event for session/finish-auth, keeping the sent FinishAuthRequest and its FinishAuthData result.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.FinishAuthRequest;
import com.sytezo.api.web.session.FinishAuthData;
import com.sytezo.api.SytezoResponse;

public class FinishAuthResponse extends SytezoResponse<FinishAuthRequest, FinishAuthData> {
}
