/*
 * Stand-in for Novate's error type (com.tamic.novate.Throwable), which no registry serves: the
 * cause of a failed request with a code (the HTTP status, or BaseSubscriber.NETWORK_ERROR) and a
 * readable message.
 */
package com.tamic.novate;

public class Throwable extends Exception {

    private final int code;

    public Throwable(java.lang.Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * "HTTP 404 Not Found" for an HTTP error, else "Network error: " and the cause's message (or
     * its class name when it has none).
     */
    @Override
    public String getMessage() {
        java.lang.Throwable cause = getCause();
        String detail = cause.getMessage() != null ? cause.getMessage() : cause.getClass().getSimpleName();
        return code == BaseSubscriber.NETWORK_ERROR ? "Network error: " + detail : detail;
    }
}
