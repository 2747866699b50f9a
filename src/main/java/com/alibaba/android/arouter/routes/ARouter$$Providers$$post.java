/*
 * Maps the IPostProvider name, from the post sub-package of the provider interfaces, to
 * PostProvider, filed at "/post/provider" in group "post" in the map that loadInto is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.post.provider.PostProvider;

import java.util.Map;

public class ARouter$$Providers$$post implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.post.IPostProvider", RouteMeta.build(RouteType.PROVIDER, PostProvider.class, "/post/provider", "post", null, -1, Integer.MIN_VALUE));
  }
}
