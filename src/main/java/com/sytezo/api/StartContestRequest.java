/*
 * Request body holding only the id of the contest to start.
 */
package com.sytezo.api;

public class StartContestRequest {
    public long contestId;

    public StartContestRequest(long contestId) {
        this.contestId = contestId;
    }
}
