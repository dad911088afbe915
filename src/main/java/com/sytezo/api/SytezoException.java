/*
 * A server-reported error as plain data, not a Throwable.
 */
package com.sytezo.api;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SytezoException {
    /**
     * The JSON keys "class" and "stackTrace" map onto these fields because "class" cannot be a
     * Java field name.
     */
    @JsonProperty("class")
    public String remoteClass;
    @JsonProperty("stackTrace")
    public String remoteStackTrace;

    public boolean critical;
    public String message;
    public ExceptionStatus status;

    public SytezoException() {
    }

    public SytezoException(String message) {
        this.message = message;
    }

    /**
     * HTTP-style status code and reason phrase attached to the error.
     */
    public static class ExceptionStatus {
        public int code;
        public String reasonPhrase;
    }
}
