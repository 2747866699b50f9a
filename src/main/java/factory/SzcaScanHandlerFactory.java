package factory;

import app.idscan.IdCardScanHandler;
import com.alibaba.android.arouter.launcher.ARouter;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;
import com.draledor.stock.ui.webview.extra.ICommunityBottomBar;
import com.draledor.stock.ui.webview.extra.IWebCustomActionCallback;
import com.draledor.stock.ui.webview.extra.IWebCustomShareCallback;
import com.dordevo.lib.router.provider.ICloneableProvider;

/**
 * Hands the web screen the handlers and community pieces it shows. The community ones are providers
 * under the community module's routes, looked up when asked for; each caller gets its own clone,
 * or null while that module is not in the app.
 */
public final class SzcaScanHandlerFactory {
    private static final SzcaScanHandlerFactory INSTANCE = new SzcaScanHandlerFactory();

    public static SzcaScanHandlerFactory getInstance() {
        return INSTANCE;
    }

    public IdCardScanHandler createIdCardHandler(BridgeWebViewFragment fragment) {
        return new IdCardScanHandler(fragment);
    }

    public static ICommunityBottomBar createBottomBar() {
        return cloneOf("/community/web_bottom_bar");
    }

    public static IWebCustomShareCallback getCustomShareCallback() {
        return cloneOf("/community/web_custom_share_callback");
    }

    public static IWebCustomActionCallback getDeleteActionCallback() {
        return cloneOf("/community/web_share_delete_callback");
    }

    public static IWebCustomActionCallback getReportActionCallback() {
        return cloneOf("/community/web_share_report_callback");
    }

    @SuppressWarnings("unchecked")
    private static <T> T cloneOf(String path) {
        Object provider = ARouter.getInstance().build(path).navigation();
        return provider instanceof ICloneableProvider ? ((ICloneableProvider<T>) provider).clone() : null;
    }
}
