/*
 * Body of the pub/status reply, parsed into PublicStatusResponse.
 */
package com.sytezo.api.web.pub;

public class StatusData {
    public String androidAppUrl;
}
