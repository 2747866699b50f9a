/*
 * Registers no providers for the course module, so lookups by interface name find nothing here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$course implements IProviderGroup {
  /**
   * The map is left unchanged; course routes are reached by path only.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  }
}
