/*
 * Plain holder for one contest prize's title, description and image URL.
 */
package com.sytezo.api;

public class ContestPrize {
    public String title;
    public String description;
    public String imageUrl;
}
