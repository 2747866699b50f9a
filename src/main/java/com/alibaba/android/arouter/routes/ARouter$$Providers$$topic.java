/*
 * Registers TopicProvider in ARouter's provider index, keyed by the ITopicProvider interface's
 * full name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.topic.TopicProvider;

import java.util.Map;

public class ARouter$$Providers$$topic implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Group "topic" matches the path's first segment and an entry in the topic root table.
    // Integer.MIN_VALUE fills the extras slot.
    providers.put("com.dordevo.router.provider.ITopicProvider", RouteMeta.build(RouteType.PROVIDER, TopicProvider.class, "/topic/provider", "topic", null, -1, Integer.MIN_VALUE));
  }
}
