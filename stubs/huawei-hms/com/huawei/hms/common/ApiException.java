// Stand-in for Huawei Mobile Services' ApiException (see stubs/huawei-hms/.../HmsInstanceId.java).
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
