/*
 * Stand-in for Tencent X5 browser engine (TBS, com.tencent.smtt), which no registry serves and which is a whole
 * browser engine: only the members the app calls, handed on to the platform android.webkit classes.
 */
package com.tencent.smtt.sdk;

/** Receives a value the engine hands back later. */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
