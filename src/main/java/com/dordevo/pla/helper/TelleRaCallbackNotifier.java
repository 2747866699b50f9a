/*
 * Static helpers that report loading states to a TelleRaHelper.TopCallback.
 */
package com.dordevo.pla.helper;

/**
 * Same pattern as TopCallbackNotifier, but typed to TelleRaHelper.TopCallback; each loading
 * method forwards to its notify method.
 */
public final class TelleRaCallbackNotifier {

    /**
     * Callers may also call notifyStarted directly; both are public and reach the same method.
     */
    public static void startLoading(TelleRaHelper.TopCallback callback) {
        notifyStarted(callback);
    }

    /**
     * The flag reaches notifyLoaded unchanged, and no state is kept between calls.
     */
    public static void finishLoading(TelleRaHelper.TopCallback callback, boolean hasZeroCloseData) {
        notifyLoaded(callback, hasZeroCloseData);
    }

    /**
     * forceClear is handed to notifyError as given.
     */
    public static void failLoading(TelleRaHelper.TopCallback callback, boolean forceClear) {
        notifyError(callback, forceClear);
    }

    public static void notifyStarted(TelleRaHelper.TopCallback callback) {
    }

    public static void notifyLoaded(TelleRaHelper.TopCallback callback, boolean hasZeroCloseData) {
    }

    public static void notifyError(TelleRaHelper.TopCallback callback, boolean forceClear) {
    }
}
