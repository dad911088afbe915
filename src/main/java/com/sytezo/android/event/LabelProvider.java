package com.sytezo.android.event;

import b.b.a.b_2;

/**
 * Attaches to a request and supplies a label for it.
 */
public interface LabelProvider {
    void attach(b_2 req);

    String getLabel(b_2 req);
}
