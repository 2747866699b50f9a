/*
 * Static helpers that pass TopHelper.TopCallback loading events on: startLoading, finishLoading
 * and failLoading each call the matching notify method with their arguments unchanged.
 */
package com.dordevo.pla.helper;

public final class TopCallbackNotifier {

    public static void startLoading(TopHelper.TopCallback callback) {
        notifyStarted(callback);
    }

    /**
     * hasZeroCloseData is forwarded as is, and the class keeps no state.
     */
    public static void finishLoading(TopHelper.TopCallback callback, boolean hasZeroCloseData) {
        notifyLoaded(callback, hasZeroCloseData);
    }

    public static void failLoading(TopHelper.TopCallback callback, boolean forceClear) {
        notifyError(callback, forceClear);
    }

    public static void notifyStarted(TopHelper.TopCallback callback) {
    }

    public static void notifyLoaded(TopHelper.TopCallback callback, boolean hasZeroCloseData) {
    }

    public static void notifyError(TopHelper.TopCallback callback, boolean forceClear) {
    }
}
