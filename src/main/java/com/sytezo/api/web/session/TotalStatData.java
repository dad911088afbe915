/*
 * One all-time sum per PaymentType, listed in StatsData.statTotal.
 */
package com.sytezo.api.web.session;

import api.model.types.PaymentType;

public class TotalStatData {
    public PaymentType type;
    public long value;
}
