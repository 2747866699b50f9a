/*
 * Puts one ACTIVITY route into the atlas under group "recommen": key
 * "/recommen/recommendedFollowDetailPage" leads to IntroVipUserUI, with the key lower-cased as the
 * path argument.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draledor.stock.weibo.usercenter.vip.IntroVipUserUI;

import java.util.Map;

public class ARouter$$Group$$recommen implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/recommen/recommendedFollowDetailPage", RouteMeta.build(RouteType.ACTIVITY, IntroVipUserUI.class, "/recommen/recommendedfollowdetailpage", "recommen", null, -1, Integer.MIN_VALUE));
  }
}
