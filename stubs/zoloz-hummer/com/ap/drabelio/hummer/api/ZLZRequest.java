/*
 * Stand-in for the ZOLOZ identity-check SDK (com.ap.drabelio.hummer.api, the hummer facade), which no
 * registry serves: a remote ID-document and face check service, not rebuilt. Only the members the app
 * calls; no check can run here, so every start ends interrupted.
 */
package com.ap.drabelio.hummer.api;

import java.util.Map;

/** What to check and how: the SDK options and the server-given client config. */
public class ZLZRequest {
    public Map<String, Object> bizConfig;
    public String zlzConfig;
}
