/*
 * Uses reflection to reach the private socketAdapters list of OkHttp's AndroidPlatform and appends
 * a BrSocketAdapter to it when the supplied factory is an i_2. A scan by class name stops repeated
 * calls from adding a second copy.
 */
package app.platform;

import com.welvilio.sdk.b0.i_2;

import java.lang.reflect.Field;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.internal.platform.AndroidPlatform;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.BrSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;

public class SocketAdapterInstaller {

    /**
     * Adds a BrSocketAdapter to the platform's socket adapters once, when the
     * given factory is the Welvilio one.
     */
    @SuppressWarnings("unchecked")
    public static void installBrSocketAdapter(SSLSocketFactory sslSocketFactory) {
        // Every Throwable is swallowed, so a missing field, a platform that is not an
        // AndroidPlatform, or a failed instantiation leaves the list as it was.
        try {
            final Platform platform = Platform.get();
            final AndroidPlatform.Companion companion = AndroidPlatform.Companion;
            final Field declared = AndroidPlatform.class.getDeclaredField("socketAdapters");
            declared.setAccessible(true);
            final List<SocketAdapter> socketAdapters = (List<SocketAdapter>) declared.get(platform);
            if (socketAdapters != null && sslSocketFactory instanceof i_2) {
                for (SocketAdapter adapter : socketAdapters) {
                    if (adapter != null && "okhttp3.internal.platform.android.BrSocketAdapter".equals(adapter.getClass().getName())) {
                        return;
                    }
                }
                final int adapterState = BrSocketAdapter.h;
                // Needs an accessible no-argument constructor. The add changes the list object the
                // platform itself holds, because Field.get returns that reference.
                socketAdapters.add(BrSocketAdapter.class.newInstance());
            }
        } catch (Throwable ignored) {

        }
    }
}
