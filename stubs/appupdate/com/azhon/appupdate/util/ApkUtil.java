/*
 * Stand-in for AppUpdate's (com.azhon.appupdate) ApkUtil, reached as ApkUtil.a (its companion):
 * opens the system installer on a downloaded APK through the app's FileProvider authority.
 */
package com.azhon.appupdate.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ApkUtil {
    public static final ApkUtil a = new ApkUtil();

    private ApkUtil() {
    }

    public void installApk(Context context, String authority, File apk) {
        Uri uri = FileProvider.getUriForFile(context, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
