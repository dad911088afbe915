/*
 * Event for session/inviter; request holds code and token, with no result.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.SetInviterRequest;
import com.sytezo.api.SytezoResponse;

public class SetInviterResponse extends SytezoResponse<SetInviterRequest, Void> {
}
