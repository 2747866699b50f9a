/*
 * Registers NewsProvider as the provider route of group "news".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.news.global.NewsProvider;

import java.util.Map;

public class ARouter$$Group$$news implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The entry reads "/news/provider" as both key and path, so no case difference arises.
    atlas.put("/news/provider", RouteMeta.build(RouteType.PROVIDER, NewsProvider.class, "/news/provider", "news", null, -1, Integer.MIN_VALUE));
  }
}
