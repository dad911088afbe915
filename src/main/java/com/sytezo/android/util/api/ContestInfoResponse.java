/*
 * Event posted after GET contest, carrying the user's contest data.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.ContestUserData;
import com.sytezo.api.SytezoResponse;

public class ContestInfoResponse extends SytezoResponse<Void, ContestUserData> {
}
