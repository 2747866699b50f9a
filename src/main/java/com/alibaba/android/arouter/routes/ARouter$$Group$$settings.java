/*
 * Registers three routes in group "settings", one of each route type used across these groups: an
 * ACTIVITY for AccountSecurityUI, a FRAGMENT for NotificationSettingFragment and a PROVIDER for
 * SettingsProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.settings.AccountSecurityUI;
import com.dordevo.settings.NotificationSettingFragment;
import com.dordevo.settings.global.SettingsProvider;

import java.util.Map;

public class ARouter$$Group$$settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/settings/accountSecurity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityUI.class, "/settings/accountsecurity", "settings", null, -1, Integer.MIN_VALUE));
    // The FRAGMENT key notificationSetting is passed to RouteMeta.build as notificationsetting.
    // The group argument stays "settings" for all three entries.
    atlas.put("/settings/notificationSetting", RouteMeta.build(RouteType.FRAGMENT, NotificationSettingFragment.class, "/settings/notificationsetting", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/provider", RouteMeta.build(RouteType.PROVIDER, SettingsProvider.class, "/settings/provider", "settings", null, -1, Integer.MIN_VALUE));
  }
}
