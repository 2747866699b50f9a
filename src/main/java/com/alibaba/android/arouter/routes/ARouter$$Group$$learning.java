/*
 * Registers HsCourseContainerFragment as the fragment route of group "learning".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.course.ui.HsCourseContainerFragment;

import java.util.Map;

public class ARouter$$Group$$learning implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path differs from the key in wording as well as case, so it cannot be rebuilt by
    // lower-casing the key; lookups go through the key "/learning/draledorLearningHome".
    atlas.put("/learning/draledorLearningHome", RouteMeta.build(RouteType.FRAGMENT, HsCourseContainerFragment.class, "/learning/huashenglearninghome", "learning", null, -1, Integer.MIN_VALUE));
  }
}
