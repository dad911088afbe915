/*
 * Null-tolerant helpers for weak references: each returns null when the map, the entry, the
 * reference or its referent is absent.
 */
package com.sytezo.android.util;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MapUtils {
    public static <V> V getFromMap(Map<?, WeakReference<V>> m, Object key) {
        if (m != null) {
            WeakReference<V> ref = m.get(key);
            if (ref != null) {
                return ref.get();
            }
        }
        return null;
    }

    public static <V> V getReferent(WeakReference<V> ref) {
        return ref != null ? ref.get() : null;
    }
}
