/*
 * Empty marker interface that OfferResult implements; it declares no methods.
 */
package com.sytezo.android.offerwall;

public interface Offerwall {
}
