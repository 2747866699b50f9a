/*
 * Routed entry page for fund flow, with three tabs that each host a CapitalExchangeFragment for
 * the market code 10000, 20000 or 30000. parseArgs first turns an optional marketType of "1", "2"
 * or "3" in the arguments into a stock_type code, then reads stock_type and the page map from its
 * arg bundle. onViewCreated selects the tab matching that code. getMap hands the page map to
 * MapProvider callers.
 */
package com.dordevo.garlalin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.utils.MenuTabUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 资金流向
 */
@Route(path = "/hs_garlalin/fundFlow")
@Redirect(androidType = "/hs_garlalin/fundFlow",redirectType = "marketFundFlow\n" +
        "资金流向\n" +
        "{\n" +
        "    \"marketType\": \"\"\n" +
        "}\n" +
        "androidValue\n" +
        "{\n" +
        "    \"params\": [\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"marketType\",\n" +
        "            \"value\": \"#{marketType}\"\n" +
        "        }\n" +
        "    ],\n" +
        "    \"hasTitle\": false\n" +
        "}")
public class CapitalExchangeTabFragment extends TabBaseFragment implements MapProvider {

  private int stockType;
  private Map<String, String> params;

  /**
   * 启动此页面
   *
   * @param context 上下文
   */
  public static void start(Context context, Bundle bundle) {
    // Opens this fragment inside CommonActivity without a title bar, passing the caller's bundle
    // as its arguments.
    new CommonActivity.ActivityBuilder()
            .setTargetClass(CapitalExchangeTabFragment.class)
            .setBundle(bundle)
            .setTitleBar(false)
            .start3(context);
  }

  @Override
  protected void notifyVisible(boolean isVisible) {
    // Both entrance variables are logged on every visibility change, whether the page is being
    // shown or hidden.
    super.notifyVisible(isVisible);
    EventTracker2.logStart("TradeEntrance_evar", "资金流向页");
    EventTracker2.logStart("CollectEntrance_evar", "资金流向页");
  }

  @Override
  protected int getContentLayoutRes() {
    return R.layout.qt_capital_tab_fragment;
  }

  @Override
  protected Bundle getFragmentArgs(int position) {
    // Position 0 gets 10000, 1 gets 20000 and 2 gets 30000; any other position gets an empty
    // bundle, and CapitalExchangeFragment then falls back to 10000.
    Bundle bundle = new Bundle();
    switch (position) {
      case 0:
        bundle.putInt("stock_type", 10000);
        break;
      case 1:
        bundle.putInt("stock_type", 20000);
        break;
      case 2:
        bundle.putInt("stock_type", 30000);
        break;
    }
    return bundle;
  }

  @Override
  protected Class<? extends Fragment> getFragmentName(int position) {
    // Every tab uses the same class; only the bundle from getFragmentArgs tells the tabs apart.
    return CapitalExchangeFragment.class;
  }

  @Override
  public Map<String, String> getMap() {
    return params;
  }

  @Override
  public boolean parseArgs(Context context, @NonNull @NotNull Bundle arg) {
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("marketType")) {
			// "1" becomes 10000, "2" becomes 20000 and "3" becomes 30000; any other string leaves
			// stock_type as it was in getArguments().
			switch (bundle.getString("marketType")) {
				case "1":
					bundle.putInt("stock_type", 10000);
					break;
				case "2":
					bundle.putInt("stock_type", 20000);
					break;
				case "3":
					bundle.putInt("stock_type", 30000);
					break;
			}
		}
    // With no stock_type present, getInt returns 0, and onViewCreated then selects no tab
    // explicitly.
    stockType = arg.getInt("stock_type");
    params = PageContentBundles.getMapFromBundle(arg);
    FontManager.changeAllQuoteFragment(this);
    return super.parseArgs(context, arg);
  }

  @Override
  protected String[] getTabTitles() {
    // The order of the titles must match getFragmentArgs: position 0 is 10000, 1 is 20000 and 2 is
    // 30000.
    return getResources().getStringArray(R.array.capital_flows_tabs);
  }

  @Override
  protected void initTabLayout(SmartTabLayout tabLayout) {
    super.initTabLayout(tabLayout);
    tabLayout.setCustomTabView(MenuTabUtils.INSTANCE.createMenuTabProvider());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
		// The reverse of getFragmentArgs: the code picks its tab position, for example 20000
		// selects position 1.
		switch (stockType) {
			case 30000:
				selectTab5(2);
				break;
			case 20000:
				selectTab5(1);
				break;
			case 10000:
				selectTab5(0);
				break;
		}
  }
}
