package device;

import android.os.Build;

/**
 * Features that depend on the phone's maker: Huawei's own services (sign-in, ad channel), and the
 * makers whose notched screens get their own window adapter below Android P.
 */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    private static boolean madeBy(String... makers) {
        for (String maker : makers) {
            if (maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    /** A Huawei or Honor phone, where Huawei's services are offered. */
    public static boolean isEnabled() {
        return madeBy("HUAWEI", "HONOR");
    }

    public static boolean isOemTypeA() {
        return madeBy("HUAWEI", "HONOR");
    }

    public static boolean isOemTypeNotch() {
        return madeBy("Xiaomi", "Redmi");
    }

    public static boolean isOemTypeB() {
        return madeBy("OPPO");
    }

    public static boolean isOemTypeD() {
        return madeBy("vivo");
    }
}
