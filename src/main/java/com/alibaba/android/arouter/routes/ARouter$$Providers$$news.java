/*
 * Adds the INewsProvider entry to the provider index, resolving that interface name to
 * NewsProvider at "/news/provider" in group "news", with priority -1 and extra Integer.MIN_VALUE
 * like its neighbours.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.news.global.NewsProvider;

import java.util.Map;

public class ARouter$$Providers$$news implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.INewsProvider", RouteMeta.build(RouteType.PROVIDER, NewsProvider.class, "/news/provider", "news", null, -1, Integer.MIN_VALUE));
  }
}
