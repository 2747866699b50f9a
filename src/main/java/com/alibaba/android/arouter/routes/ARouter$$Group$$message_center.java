/*
 * Registers MsgProvider as the one provider route of group "message_center".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.message_center.global.MsgProvider;

import java.util.Map;

public class ARouter$$Group$$message_center implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and path both read "/message_center/provider", and the underscore in the group name is
    // kept in both.
    atlas.put("/message_center/provider", RouteMeta.build(RouteType.PROVIDER, MsgProvider.class, "/message_center/provider", "message_center", null, -1, Integer.MIN_VALUE));
  }
}
