/*
 * Adds group "search" to the atlas with two routes. An ACTIVITY route for SearchActivity sits
 * under "/search/commonSearchPage", stored as path "/search/commonsearchpage". A PROVIDER route
 * for SearchProvider sits under "/search/provider", whose key and path are the same.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.search.SearchActivity;
import com.dordevo.search.global.SearchProvider;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/search/commonSearchPage", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/search/commonsearchpage", "search", null, -1, Integer.MIN_VALUE));
    atlas.put("/search/provider", RouteMeta.build(RouteType.PROVIDER, SearchProvider.class, "/search/provider", "search", null, -1, Integer.MIN_VALUE));
  }
}
