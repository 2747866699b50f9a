/*
 * Registers the "account" route group with ARouter: loadInto fills the router's path table with
 * eleven entries, each tying a path to the activity or fragment class it opens. ARouter loads the
 * group the first time a path whose first segment is "account" is looked up, and later lookups of
 * these paths read the filled table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dordevo.trade.account.assetchange.dividend.ui.DividendListFragment;
import com.dordevo.trade.fund.account.ui.FundDividendsListFragment;
import com.dordevo.trade.fund.account.ui.FundIncomeFlowFragment;
import com.dordevo.trade.garlalin.securitylist.GarlaLinListActivity;
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment;
import com.dordevo.trade.setting.trade.TradeSettingFragment;
import com.dordevo.trade.setting.trade.TradeUnlockSettingFragment;
import com.dordevo.trade.statement.ui.MyStatementFragment;
import com.dordevo.trade.statement.ui.StatementPDFActivity;
import com.dordevo.trade.tradelogin.setpwd.ui.ChangetransPwdUI;
import com.dordevo.trade.tradetab.TradeContainerFragment;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes the route type, target class, path, group, the parameter-type map
    // (null here: no injected parameters), priority and extras; -1 and Integer.MIN_VALUE are the
    // values used when none are set.
    atlas.put("/account/accountContainer", RouteMeta.build(RouteType.FRAGMENT, TradeContainerFragment.class, "/account/accountContainer", "account", null, -1, Integer.MIN_VALUE));
    // An ACTIVITY route is opened by starting its class through an Intent, while a FRAGMENT route,
    // like the one above, gives the caller a new instance to place itself.
    atlas.put("/account/changePwd", RouteMeta.build(RouteType.ACTIVITY, ChangetransPwdUI.class, "/account/changePwd", "account", null, -1, Integer.MIN_VALUE));
    // Map.put keeps only the last value for a key, so each path must be unique within the group or
    // the earlier target is lost.
    atlas.put("/account/dividendRecord", RouteMeta.build(RouteType.FRAGMENT, DividendListFragment.class, "/account/dividendRecord", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/fundDividend", RouteMeta.build(RouteType.FRAGMENT, FundDividendsListFragment.class, "/account/fundDividend", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/fundIncomeFlow", RouteMeta.build(RouteType.FRAGMENT, FundIncomeFlowFragment.class, "/account/fundIncomeFlow", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/garlaLin", RouteMeta.build(RouteType.ACTIVITY, GarlaLinListActivity.class, "/account/garlaLin", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/simulatedOrderSharing", RouteMeta.build(RouteType.FRAGMENT, OrderSharePageFragment.class, "/account/simulatedOrderSharing", "account", null, -1, Integer.MIN_VALUE));
    // The path and the group argument must agree: the text between the first two slashes is what
    // ARouter uses to pick this group.
    atlas.put("/account/tradeSetting", RouteMeta.build(RouteType.FRAGMENT, TradeSettingFragment.class, "/account/tradeSetting", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/tradeStatement", RouteMeta.build(RouteType.ACTIVITY, StatementPDFActivity.class, "/account/tradeStatement", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/tradeStatementList", RouteMeta.build(RouteType.FRAGMENT, MyStatementFragment.class, "/account/tradeStatementList", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/tradeUnlockSetting", RouteMeta.build(RouteType.FRAGMENT, TradeUnlockSettingFragment.class, "/account/tradeUnlockSetting", "account", null, -1, Integer.MIN_VALUE));
  }
}
