/*
 * Registers MessageListActivity as an activity route in group "platform".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.message_center.MessageListActivity;

import java.util.Map;

public class ARouter$$Group$$platform implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/platform/messageCenter" becomes the path "/platform/messagecenter"; the activity
    // class comes from the same package as MessageCenterUI in group "message".
    atlas.put("/platform/messageCenter", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/platform/messagecenter", "platform", null, -1, Integer.MIN_VALUE));
  }
}
