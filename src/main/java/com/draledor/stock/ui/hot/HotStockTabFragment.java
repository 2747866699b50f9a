/*
 * Title screen that hosts one HotStockFragment per tab and gives each a "data_type" of 0, 10000,
 * 20000 or 30000 by tab index. The selected tab is saved under "current_position" in UserSettings
 * on destroy. It is selected again once the activity is created.
 */
package com.draledor.stock.ui.hot;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.annotation.Redirect;
import com.dordevo.quotes.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;

import user.settings.UserSettings;

/**
 * 热门股票
 */

@Route(path = "/quotes/hotStockList")
@Redirect(androidType = "/quotes/hotStockList", redirectType =
  "marketHotStockList" +
  "\n热门股票" +
  "\n{\n" +
  "    \"marketType\": \"\"\n" +
  "}")
public class HotStockTabFragment extends TabBaseFragment {

  public static HotStockTabFragment instance() {
    return new HotStockTabFragment();
  }

  @Override
  protected void onFirstVisible() {
    HsTitleBar hsTitleBar = getHsTitleBar();
    if (hsTitleBar != null) {
      hsTitleBar.setTitleText(getString(R.string.hot_stock));
    }

  }

  @Override
  protected Bundle getFragmentArgs(int index) {
    Bundle bundle = new Bundle();
    switch (index) {
      case 1:
        bundle.putInt("data_type", 10000);
        break;
      case 2:
        bundle.putInt("data_type", 20000);
        break;
      case 3:
        bundle.putInt("data_type", 30000);
        break;
      case 0:
      default:
        bundle.putInt("data_type", 0);
    }
    return bundle;
  }

  @Override
  protected Class<? extends Fragment> getFragmentName(int index) {
    return HotStockFragment.class;
  }

  @Override
  protected String[] getTabTitles() {
    return getResources().getStringArray(R.array.hot_stock_tab);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Restores the last saved tab, or 0 if none was saved.
    int currentIndex = UserSettings.getInstance().getValue("current_position", 0);
    selectTab5(currentIndex);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Saved only when the pager exists, so the previous value stays otherwise.
    if (viewPager != null) {
      UserSettings.getInstance().putValue("current_position", viewPager.getCurrentItem());
    }
  }
}
