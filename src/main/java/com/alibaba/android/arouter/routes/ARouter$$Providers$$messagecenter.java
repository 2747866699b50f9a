/*
 * Registers MsgProvider as the implementation behind IMessageCenterProvider. The key is the
 * interface's full name, and the path "/message_center/provider" carries the same "message_center"
 * segment that serves as the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.message_center.global.MsgProvider;

import java.util.Map;

public class ARouter$$Providers$$messagecenter implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.dordevo.router.provider.IMessageCenterProvider", RouteMeta.build(RouteType.PROVIDER, MsgProvider.class, "/message_center/provider", "message_center", null, -1, Integer.MIN_VALUE));
  }
}
