/*
 * Event for session/stats, carrying transactions and per-type totals.
 */
package com.sytezo.android.util.api;

import com.sytezo.api.web.session.StatsData;
import com.sytezo.api.SytezoResponse;

public class SessionStatsResponse extends SytezoResponse<Void, StatsData> {
}
