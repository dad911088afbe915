package com.sytezo.api.web.session;

import java.util.List;

public class StatsData {
    public List<StatData> stat;
    /**
     * One sum per payment type over all time.
     */
    public List<TotalStatData> statTotal;
}
