/*
 * Active ban inside SessionData: when it ends and its public comment.
 */
package com.sytezo.api.web.session;

import java.util.Date;

public class BanData {
    public Date expireTime;
    public String publicComment;
}
