/*
 * Registers two PROVIDER routes in group "router", one for PretreatmentServiceImpl and one for
 * SerializationServiceImpl. Each sits under a camel-case key, and its lower-cased form is passed
 * as the path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.router.redirect.arouter.PretreatmentServiceImpl;
import com.dordevo.router.redirect.arouter.SerializationServiceImpl;

import java.util.Map;

public class ARouter$$Group$$router implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/router/pretreatmentService", RouteMeta.build(RouteType.PROVIDER, PretreatmentServiceImpl.class, "/router/pretreatmentservice", "router", null, -1, Integer.MIN_VALUE));
    // As with every put in these groups, a second registration under this same key would replace
    // this entry in the map.
    atlas.put("/router/serializationService", RouteMeta.build(RouteType.PROVIDER, SerializationServiceImpl.class, "/router/serializationservice", "router", null, -1, Integer.MIN_VALUE));
  }
}
