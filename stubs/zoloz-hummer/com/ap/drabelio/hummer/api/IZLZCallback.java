/*
 * Stand-in for the ZOLOZ identity-check SDK (com.ap.drabelio.hummer.api, the hummer facade), which no
 * registry serves: a remote ID-document and face check service, not rebuilt. Only the members the app
 * calls; no check can run here, so every start ends interrupted.
 */
package com.ap.drabelio.hummer.api;

/** Told how a check ended. */
public interface IZLZCallback {
    void onCompleted(ZLZResponse response);

    void onInterrupted(ZLZResponse response);
}
