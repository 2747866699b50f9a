/*
 * Maps "/newshome/newsHomeTab" to ChannelsFragment as a fragment route in group "newshome".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.news.chn.ChannelsFragment;

import java.util.Map;

public class ARouter$$Group$$newshome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path "/newshome/newshometab" is the key lower-cased, and the group string matches
    // the class suffix.
    atlas.put("/newshome/newsHomeTab", RouteMeta.build(RouteType.FRAGMENT, ChannelsFragment.class, "/newshome/newshometab", "newshome", null, -1, Integer.MIN_VALUE));
  }
}
