/*
 * Kinds of news item, carried in the newsType field of each NewsData.
 */
package app.api.model;

public enum NewsType {
    SPECIAL,
    OFFER,
    PAYMENT,
    WITHDRAWAL,
    SYSTEM
}
