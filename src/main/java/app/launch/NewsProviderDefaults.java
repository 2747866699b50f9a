package app.launch;

import com.dordevo.router.provider.INewsProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NewsProviderDefaults {
    /**
     * Default-argument bridge: set bits of i mark omitted arguments. For example, i = 6 nulls
     * saveImg and shareWx. Activity is never defaulted.
     */
    public static void wholeWeekNewsShareDefaults(INewsProvider _this, Object activity, Function1 saveImg, Function1 shareWx, Function0 shareWxFriend, int i, Object defaultsMarker) {
        if (defaultsMarker != null) {
            // A non-null marker means a super call, which cannot use defaults.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: wholeWeekNewsShare");
        } else {
            if ((i & 2) != 0) {
                saveImg = (Function1)null;
            }

            if ((i & 4) != 0) {
                shareWx = (Function1)null;
            }

            if ((i & 8) != 0) {
                shareWxFriend = (Function0)null;
            }

            _this.wholeWeekNewsShare(activity, saveImg, shareWx, shareWxFriend);
        }
    }
}
