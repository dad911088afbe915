/*
 * Event for session/agreement; request is the boolean sent, with no result.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.SytezoResponse;

public class SetAgreementResponse extends SytezoResponse<Boolean, Void> {
}
