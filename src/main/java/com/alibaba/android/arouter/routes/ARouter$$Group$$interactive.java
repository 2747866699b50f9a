/*
 * Registers EachMessageUI as an activity route, so "/interactive/myPost" targets an activity
 * rather than a fragment or provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draledor.stock.weibo.usercenter.message.EachMessageUI;

import java.util.Map;

public class ARouter$$Group$$interactive implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path "/interactive/mypost" is the key lower-cased, and the group string is
    // "interactive".
    atlas.put("/interactive/myPost", RouteMeta.build(RouteType.ACTIVITY, EachMessageUI.class, "/interactive/mypost", "interactive", null, -1, Integer.MIN_VALUE));
  }
}
