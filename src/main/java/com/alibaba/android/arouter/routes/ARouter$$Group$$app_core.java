/*
 * Registers the "app_core" route group: eight paths, five of them activities (about, the three PDF
 * screens and the splash) and three of them providers for the web bridge handler, live detection
 * and a temp service. ARouter fills its table with them when the first "app_core" path is looked
 * up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.app_core.about.AboutUI;
import com.dordevo.app_core.loading.Loading;
import com.dordevo.app_core.pdf.PDFShareUI;
import com.dordevo.app_core.pdf.PDFShareWithMoreUI;
import com.dordevo.app_core.pdf.PDFUI;
import com.dordevo.app_core.plugin.LiveDetectorProvider;
import com.dordevo.app_core.plugin.web.BridgeHandlerProvider;
import com.dordevo.app_core.temp.TempProvider;

import java.util.Map;

public class ARouter$$Group$$app_core implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key must start with "/app_core/" so ARouter can find this group from the path alone.
    atlas.put("/app_core/about", RouteMeta.build(RouteType.ACTIVITY, AboutUI.class, "/app_core/about", "app_core", null, -1, Integer.MIN_VALUE));
    atlas.put("/app_core/bridge_handler", RouteMeta.build(RouteType.PROVIDER, BridgeHandlerProvider.class, "/app_core/bridge_handler", "app_core", null, -1, Integer.MIN_VALUE));
    // The path names an activity, but the type is PROVIDER, so navigation gives a
    // LiveDetectorProvider object rather than starting a screen.
    atlas.put("/app_core/live_detect_activity", RouteMeta.build(RouteType.PROVIDER, LiveDetectorProvider.class, "/app_core/live_detect_activity", "app_core", null, -1, Integer.MIN_VALUE));
    // The three PDF routes are separate activity classes; callers choose one by its path.
    atlas.put("/app_core/pdf", RouteMeta.build(RouteType.ACTIVITY, PDFUI.class, "/app_core/pdf", "app_core", null, -1, Integer.MIN_VALUE));
    atlas.put("/app_core/pdf_share", RouteMeta.build(RouteType.ACTIVITY, PDFShareUI.class, "/app_core/pdf_share", "app_core", null, -1, Integer.MIN_VALUE));
    atlas.put("/app_core/pdf_sharemore", RouteMeta.build(RouteType.ACTIVITY, PDFShareWithMoreUI.class, "/app_core/pdf_sharemore", "app_core", null, -1, Integer.MIN_VALUE));
    // The splash path maps to the Loading activity; callers and links use the key, not the class
    // name.
    atlas.put("/app_core/splash", RouteMeta.build(RouteType.ACTIVITY, Loading.class, "/app_core/splash", "app_core", null, -1, Integer.MIN_VALUE));
    atlas.put("/app_core/temp_provider", RouteMeta.build(RouteType.PROVIDER, TempProvider.class, "/app_core/temp_provider", "app_core", null, -1, Integer.MIN_VALUE));
  }
}
