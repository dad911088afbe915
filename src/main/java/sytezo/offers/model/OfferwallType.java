/*
 * Enumerates four offerwall providers as constants of one type.
 */
package sytezo.offers.model;

public enum OfferwallType {
    TAPJOY,
    FYBER,
    ADGEM,
    ADGATE
}
