/*
 * Registers CommentDetailsUI as an activity route under "/pathComment/commentList".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.draledor.stock.weibo.common.details.CommentDetailsUI;

import java.util.Map;

public class ARouter$$Group$$pathComment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path "/pathcomment/commentlist" and group "pathcomment" are lower-cased; the same
    // "commentList" segment also appears in group "message" under a different prefix.
    atlas.put("/pathComment/commentList", RouteMeta.build(RouteType.ACTIVITY, CommentDetailsUI.class, "/pathcomment/commentlist", "pathcomment", null, -1, Integer.MIN_VALUE));
  }
}
