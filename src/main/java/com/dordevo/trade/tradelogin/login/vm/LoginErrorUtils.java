/*
 * notifyStatusCallback forwards its callback unchanged to registerStatusCallback, and neither
 * method returns a value.
 */
package com.dordevo.trade.tradelogin.login.vm;

/**
 * Login error utils.
 */
public final class LoginErrorUtils {

    public static void notifyStatusCallback(TransLoginErrTool.onStatusCallback callback) {
        registerStatusCallback(callback);
    }

    public static void registerStatusCallback(TransLoginErrTool.onStatusCallback callback) {
    }

}
