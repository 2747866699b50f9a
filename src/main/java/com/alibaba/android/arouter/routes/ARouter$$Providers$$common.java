/*
 * Registers the router's own service implementations plus a shared hub, each keyed by interface
 * name in the provider index. The two router services are filed under group "router", and the hub
 * is filed under a group of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dordevo.router.redirect.arouter.PretreatmentServiceImpl;
import com.dordevo.router.redirect.arouter.SerializationServiceImpl;
import com.dordevo.router.temp.ProvidersHub;

import java.util.Map;

public class ARouter$$Providers$$common implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keyed by ARouter's PretreatmentService interface name, so the router can find this
    // implementation when it looks that service up before navigating.
    providers.put("com.alibaba.android.arouter.facade.service.PretreatmentService", RouteMeta.build(RouteType.PROVIDER, PretreatmentServiceImpl.class, "/router/pretreatmentService", "router", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, SerializationServiceImpl.class, "/router/serializationService", "router", null, -1, Integer.MIN_VALUE));
    // This entry uses group "dordevo_p" rather than "router". A group only needs to match its own
    // path's first segment.
    providers.put("com.dordevo.providers.IProvidersHub", RouteMeta.build(RouteType.PROVIDER, ProvidersHub.class, "/dordevo_p/providers", "dordevo_p", null, -1, Integer.MIN_VALUE));
  }
}
