package app.launch;

import com.dordevo.router.provider.INewsProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NewsProviderDefaults {
    /**
     * Default-argument bridge: set bits of defaultsMask mark omitted arguments. For example, a
     * mask of 6 nulls saveImg and shareWx. Activity is never defaulted.
     */
    public static void wholeWeekNewsShareDefaults(INewsProvider provider, Object activity, Function1 saveImg, Function1 shareWx, Function0 shareWxFriend, int defaultsMask, Object defaultsMarker) {
        if (defaultsMarker != null) {
            // A non-null marker means a super call, which cannot use defaults.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: wholeWeekNewsShare");
        } else {
            if ((defaultsMask & 2) != 0) {
                saveImg = null;
            }

            if ((defaultsMask & 4) != 0) {
                shareWx = null;
            }

            if ((defaultsMask & 8) != 0) {
                shareWxFriend = null;
            }

            provider.wholeWeekNewsShare(activity, saveImg, shareWx, shareWxFriend);
        }
    }
}
