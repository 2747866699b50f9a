/*
 * Works out which app variant is running, mostly by comparing the static AppConfig.userId against
 * fixed id strings and once by the context's package name. isAuditMode combines the 100008 check
 * with a remote switch compared to the version name. isFeatureOff and isHongKongVersion return a
 * constant false.
 */
package com.draledor.stock.tool;

import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.ProcessUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.global.AppGlobals;

import app.quotes.AppConfig;

/**
 * 按 App 变体 ID 与包名判断当前变体的工具类。
 */
public class AppVariantUtil {

    /** 判断当前变体是否为 100008 或 100017。 */
    public static boolean isSpecialVariant() {
        return AppVariantUtil.isVariant100008() || AppVariantUtil.isVariant100017();
    }

    /** 判断是否为 GG 版本包名。 */
    public static boolean isGgPackage() {
        String pkg = AppGlobals.getContext().getPackageName();
        return "com.draledor.stock.gg".equals(pkg);
    }

    /**
     * Always returns false, so callers gating on it never see the feature off.
     */
    public static boolean isFeatureOff() {
        return false;
    }

    /** 判断当前变体是否为 100008。 */
    public static boolean isVariant100008() {
        // AppConfig.userId must be non-null, because equals is called on it; a null id throws
        // NullPointerException in every variant check.
        return AppConfig.userId.equals("100008");
    }

    /** 判断是否为 100008 变体，且 HW_STORE_AUDIT 开关与当前版本匹配。 */
    public static boolean isAuditMode() {
        // The 100008 check runs first, so the switch and the version name are read only for that
        // variant.
        return isVariant100008()
                && TextFormatUtils.isEqualNonBlank(AppConfigBean.getSwitches().HW_STORE_AUDIT, ProcessUtils.getVersionName(AcpApplication.getInstance()));
    }

    /** 判断当前变体是否为 100017。 */
    public static boolean isVariant100017() {
        return AppConfig.userId.equals("100017");
    }

    /** 判断当前变体是否为 100019 或 1000191。 */
    public static boolean isVariant100019() {
        // 1000191 also counts in isVariant100028Group, so both methods return true for it.
        return AppConfig.userId.equals("100019") || AppConfig.userId.equals("1000191");
    }

    /** 判断当前变体是否属于 100028/1000191/100025/100027 之一。 */
    public static boolean isVariant100028Group() {
        return AppConfig.userId.equals("100028")
                || AppConfig.userId.equals("1000191")
                || AppConfig.userId.equals("100025")
                || AppConfig.userId.equals("100027");
    }
    /**
     * 判断是否为香港版。No variant id of this build is named as the Hong Kong one, so no variant is.
     */
    public static boolean isHongKongVersion() {
        return false;
    }
}
