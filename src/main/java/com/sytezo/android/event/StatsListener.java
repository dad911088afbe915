package com.sytezo.android.event;

import com.sytezo.api.web.session.StatsData;

/**
 * Event type that receives StatsData through its single method, onStats.
 */
public interface StatsListener extends Event {
    void onStats(StatsData stats);
}
