package com.sytezo.android.util.api;

import com.sytezo.api.web.auth.AndroidDeviceData;
import com.sytezo.api.web.session.AndroidSessionData;
import com.sytezo.api.SytezoResponse;

public class AndroidSessionResponse extends SytezoResponse<AndroidDeviceData, AndroidSessionData> {
}
