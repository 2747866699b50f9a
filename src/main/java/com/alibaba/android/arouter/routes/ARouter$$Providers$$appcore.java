/*
 * Fills the provider index with the app_core implementations. Each key is the fully qualified name
 * of the interface the class stands behind, so a router lookup by that interface class finds the
 * RouteMeta and its path. All three entries share group "app_core".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.app_core.plugin.LiveDetectorProvider;
import com.dordevo.app_core.plugin.web.BridgeHandlerProvider;
import com.dordevo.app_core.temp.TempProvider;

import java.util.Map;

public class ARouter$$Providers$$appcore implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.draledor.stock.ui.webview.bridgeHandlers.IBridgeHandlerProvider", RouteMeta.build(RouteType.PROVIDER, BridgeHandlerProvider.class, "/app_core/bridge_handler", "app_core", null, -1, Integer.MIN_VALUE));
    // The route type here is PROVIDER even though the path ends in live_detect_activity.
    providers.put("com.dordevo.router.provider.base.IClassProvider", RouteMeta.build(RouteType.PROVIDER, LiveDetectorProvider.class, "/app_core/live_detect_activity", "app_core", null, -1, Integer.MIN_VALUE));
    providers.put("com.dordevo.router.provider.ITempProvider", RouteMeta.build(RouteType.PROVIDER, TempProvider.class, "/app_core/temp_provider", "app_core", null, -1, Integer.MIN_VALUE));
  }
}
