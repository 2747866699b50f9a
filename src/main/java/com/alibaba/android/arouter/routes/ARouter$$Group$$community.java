/*
 * Registers the "community" route group: eleven paths, two opening activities (the guess page and
 * a user's homepage), two giving fragments (the hot ETF tab and the real-trading page) and seven
 * giving provider objects. The providers cover the community service, the web bottom bar, the web
 * page share actions (custom menu, delete, long image, report) and the weibo helper. ARouter fills
 * its table with all of them when the first "community" path is looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.community.global.CommunityProvider;
import com.draledor.stock.weibo.circle.fragment.CommunityETFTabFragment;
import com.draledor.stock.weibo.common.WeiboHelperProxy;
import com.draledor.stock.weibo.guess.ui.GuessUI;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.draledor.stock.weibo.web.CustomMenuShareCallback;
import com.draledor.stock.weibo.web.DeleteActionCallback;
import com.draledor.stock.weibo.web.LongImageActionCallback;
import com.draledor.stock.weibo.web.RealRecordFragment;
import com.draledor.stock.weibo.web.ReportActionCallback;
import com.draledor.stock.weibo.web.WebBottomBar;

import java.util.Map;

public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Navigation starts GuessUI through an Intent built by the router.
    atlas.put("/community/guess_ups_downs", RouteMeta.build(RouteType.ACTIVITY, GuessUI.class, "/community/guess_ups_downs", "community", null, -1, Integer.MIN_VALUE));
    // Gives a new CommunityETFTabFragment instance for the caller to attach.
    atlas.put("/community/hot_etf", RouteMeta.build(RouteType.FRAGMENT, CommunityETFTabFragment.class, "/community/hot_etf", "community", null, -1, Integer.MIN_VALUE));
    // The path says homepage of another user, yet it opens MyWeiboContentUI; callers depend on the
    // key, so renaming the class leaves links working.
    atlas.put("/community/otherHomepage", RouteMeta.build(RouteType.ACTIVITY, MyWeiboContentUI.class, "/community/otherHomepage", "community", null, -1, Integer.MIN_VALUE));
    // Each provider below is created once, has its init called, and is then reused for later
    // lookups.
    atlas.put("/community/provider", RouteMeta.build(RouteType.PROVIDER, CommunityProvider.class, "/community/provider", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/realTradingRedirect", RouteMeta.build(RouteType.FRAGMENT, RealRecordFragment.class, "/community/realTradingRedirect", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/web_bottom_bar", RouteMeta.build(RouteType.PROVIDER, WebBottomBar.class, "/community/web_bottom_bar", "community", null, -1, Integer.MIN_VALUE));
    // The four web share callbacks each get their own path, so a web page's share menu can fetch
    // one action handler by name.
    atlas.put("/community/web_custom_share_callback", RouteMeta.build(RouteType.PROVIDER, CustomMenuShareCallback.class, "/community/web_custom_share_callback", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/web_share_delete_callback", RouteMeta.build(RouteType.PROVIDER, DeleteActionCallback.class, "/community/web_share_delete_callback", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/web_share_long_image_callback", RouteMeta.build(RouteType.PROVIDER, LongImageActionCallback.class, "/community/web_share_long_image_callback", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/web_share_report_callback", RouteMeta.build(RouteType.PROVIDER, ReportActionCallback.class, "/community/web_share_report_callback", "community", null, -1, Integer.MIN_VALUE));
    // Path keys are unique in the map; adding another route with one of these paths would replace
    // the earlier target.
    atlas.put("/community/weibo_helper", RouteMeta.build(RouteType.PROVIDER, WeiboHelperProxy.class, "/community/weibo_helper", "community", null, -1, Integer.MIN_VALUE));
  }
}
