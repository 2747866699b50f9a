/*
 * Reports whether the system property key below is non-empty, caching the answer in a static
 * Boolean after the first call. Below API 26 it loads build.prop from the system root directory;
 * from API 26 on it calls SystemProperties.get through reflection.
 */
package com.draledor.stock.ui.market.optionchain.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class MiuiDetector {
    private static Properties buildProps = new Properties();
    private static Boolean cachedMiuiFlag;

    public static boolean isMiui() {
        if (cachedMiuiFlag != null) return cachedMiuiFlag;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(buildPropFile);
                // If loading fails, the properties stay empty and the flag is cached as false.
                buildProps.load(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            cachedMiuiFlag = buildProps.containsKey("ro.miui.ui.version.name");
            return cachedMiuiFlag;
        }
        try {
            //反射获取
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            cachedMiuiFlag = !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            cachedMiuiFlag = false;
        }
        return cachedMiuiFlag;
    }
}
