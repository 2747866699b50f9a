/*
 * Registers SettingsProvider in ARouter's provider index under the ISettingsProvider interface
 * name, for typed service lookups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.settings.global.SettingsProvider;

import java.util.Map;

public class ARouter$$Providers$$settings implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group "settings" must stay equal to the first path segment, because the settings root
    // table resolves the group by that name.
    providers.put("com.dordevo.router.provider.ISettingsProvider", RouteMeta.build(RouteType.PROVIDER, SettingsProvider.class, "/settings/provider", "settings", null, -1, Integer.MIN_VALUE));
  }
}
