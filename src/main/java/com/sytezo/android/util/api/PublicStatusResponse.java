/*
 * Event for pub/status, carrying StatusData on success.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.pub.StatusData;
import com.sytezo.api.SytezoResponse;

public class PublicStatusResponse extends SytezoResponse<Void, StatusData> {
}
