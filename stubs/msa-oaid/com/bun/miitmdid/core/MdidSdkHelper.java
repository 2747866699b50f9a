// Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry here serves. The SDK asks the
// phone maker's id service for the OAID; there is no such service here, so initialisation answers
// that the device is not supported and the listener is never called.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IdSupplierListener;

public final class MdidSdkHelper {
    /** No id service: the code DeviceGuidHelper itself records when the SDK can't run. */
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static int InitSdk(Context context, boolean logEnabled, IdSupplierListener listener) {
        return DEVICE_NOT_SUPPORTED;
    }
}
