/*
 * Stand-in for the ZOLOZ identity-check SDK (com.ap.drabelio.hummer.api, the hummer facade), which no
 * registry serves: a remote ID-document and face check service, not rebuilt. Only the members the app
 * calls; no check can run here, so every start ends interrupted.
 */
package com.ap.drabelio.hummer.api;

/** The result of a check: the SDK return code. */
public class ZLZResponse {
    public String retCode;

    public ZLZResponse(String retCode) {
        this.retCode = retCode;
    }
}
