/*
 * Empty interface with no methods; it contributes only a type.
 */
package com.sytezo.android.event;

public interface Placeholder {
}
