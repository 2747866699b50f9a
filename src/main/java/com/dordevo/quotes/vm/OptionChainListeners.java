/*
 * Static registration helpers for OnOptionChainListener; bindListener, unbindListener and
 * releaseListener hold no logic of their own and forward the same listener to addListener,
 * removeListener and clearListeners, in that pairing.
 */
package com.dordevo.quotes.vm;

public final class OptionChainListeners {
    public static void addListener(OnOptionChainListener listener) {
    }

    public static void removeListener(OnOptionChainListener listener) {
    }

    public static void clearListeners(OnOptionChainListener listener) {
    }

    public static void bindListener(OnOptionChainListener listener) {
        addListener(listener);
    }

    public static void unbindListener(OnOptionChainListener listener) {
        removeListener(listener);
    }

    public static void releaseListener(OnOptionChainListener listener) {
        clearListeners(listener);
    }
}
