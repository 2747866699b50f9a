/*
 * dispatchPath hands the callback and position unchanged to notifyPath, and the class keeps no
 * state.
 */
package com.dordevo.pla.ui;

public final class ZeroLineCallbackNotifier {

    public static void dispatchPath(ZeroLineServer.PathCallback callback, double position) {
        notifyPath(callback, position);
    }

    public static void notifyPath(ZeroLineServer.PathCallback callback, double position) {
    }
}
