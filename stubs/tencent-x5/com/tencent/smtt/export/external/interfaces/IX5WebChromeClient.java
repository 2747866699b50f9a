/*
 * Stand-in for Tencent X5 browser engine (TBS, com.tencent.smtt), which no registry serves and which is a whole
 * browser engine: only the members the app calls, handed on to the platform android.webkit classes.
 */
package com.tencent.smtt.export.external.interfaces;

/** Holder of the custom-view callback type. */
public interface IX5WebChromeClient {
    /** Tells the engine that a custom (full-screen) view was hidden. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
