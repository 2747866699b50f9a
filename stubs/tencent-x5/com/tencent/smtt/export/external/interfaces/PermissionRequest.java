/*
 * Stand-in for Tencent X5 browser engine (TBS, com.tencent.smtt), which no registry serves and which is a whole
 * browser engine: only the members the app calls, handed on to the platform android.webkit classes.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** A page's request for resources (camera, microphone, ...). */
public interface PermissionRequest {
    Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);

    void deny();
}
