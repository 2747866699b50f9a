/*
 * Registers CommunityTabFragment as the fragment route of group "pathcommunity".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draledor.stock.ui.information.fragments.CommunityTabFragment;

import java.util.Map;

public class ARouter$$Group$$pathCommunity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/pathCommunity/communityRedirect" is stored lower-cased as
    // "/pathcommunity/communityredirect", and the group string is lower-cased too.
    atlas.put("/pathCommunity/communityRedirect", RouteMeta.build(RouteType.FRAGMENT, CommunityTabFragment.class, "/pathcommunity/communityredirect", "pathcommunity", null, -1, Integer.MIN_VALUE));
  }
}
