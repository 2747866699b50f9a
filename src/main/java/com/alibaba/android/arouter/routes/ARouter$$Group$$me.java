/*
 * Adds a provider (MeProvider) and an activity (UserInfoUI) to group "me", both entered into the
 * same atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.me.global.MeProvider;
import com.draledor.stock.ui.usercenter.UserInfoUI;

import java.util.Map;

public class ARouter$$Group$$me implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The provider key "/me/provider" is stored unchanged as the path.
    atlas.put("/me/provider", RouteMeta.build(RouteType.PROVIDER, MeProvider.class, "/me/provider", "me", null, -1, Integer.MIN_VALUE));
    // The activity key "/me/userInfoPage" is stored with the path "/me/userinfopage".
    atlas.put("/me/userInfoPage", RouteMeta.build(RouteType.ACTIVITY, UserInfoUI.class, "/me/userinfopage", "me", null, -1, Integer.MIN_VALUE));
  }
}
