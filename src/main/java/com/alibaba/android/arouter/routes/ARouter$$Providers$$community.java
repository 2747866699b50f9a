/*
 * Fills the provider index with community implementations. Each put keys a RouteMeta by an
 * interface name and points it at a class whose path sits under "/community/" in group
 * "community". Several keys are web view extension interfaces whose implementations come from the
 * weibo packages, so code that holds only the interface name can still reach them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.community.global.CommunityProvider;
import com.draledor.stock.weibo.common.WeiboHelperProxy;
import com.draledor.stock.weibo.web.CustomMenuShareCallback;
import com.draledor.stock.weibo.web.DeleteActionCallback;
import com.draledor.stock.weibo.web.LongImageActionCallback;
import com.draledor.stock.weibo.web.ReportActionCallback;
import com.draledor.stock.weibo.web.WebBottomBar;

import java.util.Map;

public class ARouter$$Providers$$community implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.ICommunityProvider", RouteMeta.build(RouteType.PROVIDER, CommunityProvider.class, "/community/provider", "community", null, -1, Integer.MIN_VALUE));
    // The bottom bar, share callback and action callback keys all come from the webview extra
    // interface package, while the classes they resolve to come from the weibo web package.
    providers.put("com.draledor.stock.ui.webview.extra.ICommunityBottomBar", RouteMeta.build(RouteType.PROVIDER, WebBottomBar.class, "/community/web_bottom_bar", "community", null, -1, Integer.MIN_VALUE));
    providers.put("com.draledor.stock.ui.webview.extra.IWebCustomShareCallback", RouteMeta.build(RouteType.PROVIDER, CustomMenuShareCallback.class, "/community/web_custom_share_callback", "community", null, -1, Integer.MIN_VALUE));
    providers.put("com.draledor.stock.ui.webview.extra.IWebCustomActionCallback", RouteMeta.build(RouteType.PROVIDER, DeleteActionCallback.class, "/community/web_share_delete_callback", "community", null, -1, Integer.MIN_VALUE));
    providers.put("com.draledor.stock.ui.webview.extra.IWebCustomActionCallback", RouteMeta.build(RouteType.PROVIDER, LongImageActionCallback.class, "/community/web_share_long_image_callback", "community", null, -1, Integer.MIN_VALUE));
    providers.put("com.draledor.stock.ui.webview.extra.IWebCustomActionCallback", RouteMeta.build(RouteType.PROVIDER, ReportActionCallback.class, "/community/web_share_report_callback", "community", null, -1, Integer.MIN_VALUE));
    // The IWeiboHelper key resolves to WeiboHelperProxy at path "/community/weibo_helper".
    providers.put("com.dordevo.router.provider.IWeiboHelper", RouteMeta.build(RouteType.PROVIDER, WeiboHelperProxy.class, "/community/weibo_helper", "community", null, -1, Integer.MIN_VALUE));
  }
}
