/*
 * Registers TopicBrowseFragment as a fragment route in group "pathtopic".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.topic.topics.TopicBrowseFragment;

import java.util.Map;

public class ARouter$$Group$$pathTopic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/pathTopic/allTopic" keeps its camel case, while the RouteMeta carries
    // "/pathtopic/alltopic".
    atlas.put("/pathTopic/allTopic", RouteMeta.build(RouteType.FRAGMENT, TopicBrowseFragment.class, "/pathtopic/alltopic", "pathtopic", null, -1, Integer.MIN_VALUE));
  }
}
