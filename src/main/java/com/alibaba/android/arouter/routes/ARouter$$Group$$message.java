/*
 * Registers two routes in group "message": MessageCenterUI as an activity and NoticeFragment as a
 * fragment. This group is separate from "message_center", which holds the message provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.message_center.MessageCenterUI;
import com.dordevo.message_center.NoticeFragment;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Activity route; the path "/message/commentlist" is the key lower-cased.
    atlas.put("/message/commentList", RouteMeta.build(RouteType.ACTIVITY, MessageCenterUI.class, "/message/commentlist", "message", null, -1, Integer.MIN_VALUE));
    // Fragment route with the key "/message/positionStockAnnouncement" and the path
    // "/message/positionstockannouncement".
    atlas.put("/message/positionStockAnnouncement", RouteMeta.build(RouteType.FRAGMENT, NoticeFragment.class, "/message/positionstockannouncement", "message", null, -1, Integer.MIN_VALUE));
  }
}
