/*
 * Carries a failure together with the Retrofit Call that raised it. toString gives the localized
 * message, which for a cause-built Throwable is the cause's toString.
 */
package com.draledor.network.http;

import retrofit2.Call;

public class CallException extends Throwable {
    private final Call<?> call;

    public CallException(Throwable cause, Call<?> call) {
        super(cause);
        this.call = call;
    }

    public Call<?> getCall() {
        return call;
    }

    @Override
    public String toString() {
        return this.getLocalizedMessage();
    }
}
