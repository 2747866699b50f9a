package callback;

import com.draledor.common.tools.ToastUtil;

/**
 * Where a screen's request callback hands its failure: the server's message is shown as a short
 * toast, as the other watch-list callbacks do.
 */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void onFailed(Object callback, String code, String msg) {
        ToastUtil.showShortText(msg);
    }
}
