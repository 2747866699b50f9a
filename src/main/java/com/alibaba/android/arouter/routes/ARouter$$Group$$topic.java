/*
 * Registers group "topic" with two entries. An ACTIVITY route for TopicContentUI sits under
 * "/topic/discussionDetailPage", stored as path "/topic/discussiondetailpage". A PROVIDER route
 * for TopicProvider sits under "/topic/provider", whose key and path are identical.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.topic.TopicProvider;
import com.dordevo.topic.topics.TopicContentUI;

import java.util.Map;

public class ARouter$$Group$$topic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/topic/discussionDetailPage", RouteMeta.build(RouteType.ACTIVITY, TopicContentUI.class, "/topic/discussiondetailpage", "topic", null, -1, Integer.MIN_VALUE));
    atlas.put("/topic/provider", RouteMeta.build(RouteType.PROVIDER, TopicProvider.class, "/topic/provider", "topic", null, -1, Integer.MIN_VALUE));
  }
}
