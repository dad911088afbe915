/*
 * Event for GET session, with SessionData as its result.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.session.SessionData;
import com.sytezo.api.SytezoResponse;

public class SessionResponse extends SytezoResponse<Void, SessionData> {
}
