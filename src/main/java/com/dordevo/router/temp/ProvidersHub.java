/*
 * Central hub, registered as a router provider, that wires app-wide services into interfaces
 * defined elsewhere. dispatch walks a request's handlers in order until one reports that it
 * handled the data. getLoginChecker, getConfig and getShareBridge each return a new anonymous
 * adapter on every call, forwarding to app utilities and ProviderHub. The modules list is filled
 * by init and read by getWebToNative, so init must run before web-to-native checkers are built, or
 * module checkers are left out.
 */
package com.dordevo.router.temp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.common.utils.CollectUtil;
import com.dordevo.providers.IProvidersHub;
import com.dordevo.router.ads.IAdsProvider;
import com.dordevo.router.provider.IModuleProvider;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.net.api.UserExtInfoApi;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.AppVariantUtil;

import login.LoginChecker;

import callback.ResultCallback;
import checker.CompositeShareChecker;
import app.share.QrCodeShare;
import app.router.RouterUtils;
import router.ModuleProviderList;
import router.ProviderHub;
import routing.HandlerRequest;
import routing.HubConfig;
import routing.RouteHandler;
import share2.ShareBridge;
import share2.ShareChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/dordevo_p/providers")
public class ProvidersHub implements IProvidersHub {
    /**
     * Filled by init; entries are appended, never replaced.
     */
    private final List<IModuleProvider> modules = new ArrayList<>();

    @Override
    public <T, H extends RouteHandler<T>> void dispatch(@NonNull HandlerRequest<H, T> critical) {
        final T techMapAgent = critical.getData();
        Iterator<H> commitData = CollectUtil.iterator(critical.getHandlers());
        // Handlers are tried in iteration order and null entries are skipped. The first handler
        // returning true ends the loop, so later handlers never see that data. If none returns
        // true, the request ends with no handler consuming it.
        while (commitData.hasNext()) {
            final H paramProvider = commitData.next();
            if (paramProvider == null) continue;
            if (paramProvider.handle(techMapAgent)) break;
        }
    }

    @Override
    public LoginChecker getLoginChecker() {
        return new LoginChecker() {
            @Override
            public boolean isTokenEmpty() {
                return LoginStateUtil.isTokenEmpty();
            }
        };
    }

    @Override
    public HubConfig getConfig() {
        return new HubConfig() {
            @Override
            public boolean isVariant() {
                return AppVariantUtil.isVariant100019();
            }

            @Override
            public String getFileProviderAuthority() {
                return AppGlobals.getFileProviderAuthority();
            }

            @Override
            public String getLanguageCode() {
                // Simplified Chinese maps to zh-rCN and English to en; any other selection falls
                // back to zh-rHK.
                if (LanguageUtils.isSimplifiedChineseSelected()) {
                    return "zh-rCN";
                } else if (LanguageUtils.isEnglishSelected()) {
                    return "en";
                } else {
                    return "zh-rHK";
                }
            }
        };
    }

    @Override
    public ShareChecker getWebToNative(Fragment fragment) {
        List<ShareChecker> checkers = new ArrayList<>();
        // Null module providers are skipped, and each remaining module contributes its checker in
        // list order.
        for (IModuleProvider provider : modules) {
            if (provider != null) {
                checkers.add(provider.getWebToNative(fragment));
            }
        }

        checkers.add(ProviderHub.getWatchlistProvider().getWebToNative(fragment));
        // Inserting at index 0 puts the web provider's checker first. For example, module checkers
        // m1 and m2, then watchlist w, give [m1, m2, w]. This insert makes [web, m1, m2, w], and
        // the IPO center's checker is then appended last.
        checkers.add(0, ProviderHub.getWebProvider().getWebToNative(fragment));
        checkers.add(ProviderHub.getIPOCenterProvider().getWebToNative(fragment));

        return new CompositeShareChecker(checkers);
    }

    @Override
    public void init(Context context) {
        // Appends every provider returned by ModuleProviderList; getWebToNative depends on this
        // having run.
        modules.addAll(ModuleProviderList.getModuleProviders());
    }

    @Override
    public ShareBridge getShareBridge() {
        return new ShareBridge() {
            @Override
            public void openShare(Activity activity, IBean bean) {
                ProviderHub.getWeiboHelper().openShare(activity, bean);
            }

            @Override
            public void navigate(Activity activity, String redirectType, String redirectValue) {
                // Redirect navigation from the share layer goes through
                // ProviderHub.dispatchRedirect with the raw type and value strings.
                ProviderHub.dispatchRedirect(activity, redirectType, redirectValue);
            }

            @Override
            public void checkLogin(Context activity, boolean show, ResultCallback<Integer> callback) {
                ProviderHub.getWeiboHelper().checkLogin(activity, show, callback);
            }

            @Override
            public void captureImage(ResultCallback<Bitmap> callback) {
                // callback is invoked only from inside this lambda, once the user extension info
                // bean is delivered. The QR code is drawn at 48 dp converted to pixels.
                UserExtInfoApi.INSTANCE.getUserExtInfoBean(bean -> {
                    Bitmap qr = QrCodeShare.createInviteQrCode(bean, "ZjJ1Nm42MGVyZG4z", UiUtil.dipToPxInt(48));
                    callback.onResult(qr);
                });
            }

            @Override
            public void captureView(ViewGroup sizeView) {
                // Looks up the ads provider by route path on each call and shows an ad inside the
                // given container.
                IAdsProvider adsProvider = RouterUtils.getProvider("/ads/provider", IAdsProvider.class);
                adsProvider.showAd(sizeView);
            }

            @Override
            public void openUrl(Context activity, String url, String options) {
                // URL opening is delegated to the splash redirect handling, passing the options
                // string through unchanged.
                ProviderHub.handleSplashRedirect(activity, url, options);
            }

            @Override
            public void pickImage(Context activity, String title, boolean fromCamera, ResultCallback<Integer> cb) {
                ProviderHub.getWeiboHelper().pickImage(activity, title, fromCamera, cb);
            }
        };
    }
}
