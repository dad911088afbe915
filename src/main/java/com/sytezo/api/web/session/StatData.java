package com.sytezo.api.web.session;

import api.model.types.PaymentType;

/**
 * One transaction; value is in thousandths.
 */
public class StatData {
    public PaymentType type;
    /**
     * In thousandths, e.g. 2500 is two and a half coins.
     */
    public long value;
    public long timestamp;
}
