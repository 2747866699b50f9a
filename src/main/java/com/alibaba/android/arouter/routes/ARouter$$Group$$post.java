/*
 * Adds a single PROVIDER route to the atlas under "/post/provider", pointing at PostProvider in
 * group "post". The stored path equals the key because the key has no upper-case letters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.post.provider.PostProvider;

import java.util.Map;

public class ARouter$$Group$$post implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/post/provider", RouteMeta.build(RouteType.PROVIDER, PostProvider.class, "/post/provider", "post", null, -1, Integer.MIN_VALUE));
  }
}
