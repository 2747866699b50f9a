/*
 * Static entry points that pass instance lookup and initialization on to another class, plus the
 * abstract view of one instance.
 */
package connect;

import android.content.Context;

public abstract class AGConnectInstance {

    public static AGConnectInstance getInstance(AppOptions options) {
        return com.huawei.agconnect.core.a.b_2.h(options);
    }

    public static AGConnectInstance getDefaultInstance() {
        return com.huawei.agconnect.core.a.b_2.g();
    }

    /**
     * Synchronized on the class, so concurrent initialize calls run one at a time.
     */
    public static synchronized void initialize(Context context) {
        com.huawei.agconnect.core.a.b_2.k(context);
    }

    public abstract Context getContext();

    public abstract AppOptions getOptions();

    /**
     * The Class<? super T> bound lets a caller ask by interface or supertype and get back the
     * narrower type T.
     */
    public abstract <T> T getService(Class<? super T> clazz);
}
