// Stand-in for Fast Android Networking's error (not the real library, which is not on the
// registry): what went wrong ("connectionError", "responseFromServerError" or "parseError") and why.
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorDetail;

    public ANError(String errorDetail, Throwable cause) {
        super(errorDetail + (cause != null ? ": " + cause.getMessage() : ""), cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
