// Stand-in for Huawei Mobile Services' ApiException (see stubs/huawei-hms/.../HmsInstanceId.java).
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Status code 0 here; Huawei's ApiException is built from a Status.
     */
    public ApiException(String message) {
        this(0, message);
    }

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
