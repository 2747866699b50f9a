/*
 * Hosts one market group of the Stock Connect detail screen. It puts a minutes chart fragment in
 * the top container, a three-tab ViewPager of HSGTDetailFragment pages below it, and a
 * pull-to-refresh frame around them. onAttach reads the detail types from the arguments and
 * derives mainIndex. onCreateView then relies on mainIndex to choose the tab titles, each page's
 * arguments, the starting tab and the tracking event names. Both the first setup and every pull
 * call onPtrRefresh on each attached child that implements PtrRefreshListener, so those pages
 * reload their own data.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.market.homequotes.marketfragment.hsgt.customview.HoverParentLayout;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Objects;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

import org.greenrobot.eventbus.EventBus;

import events.EventBusHelper;

/**
 * 沪深港通详情主页面
 */
@Instrumented
public class HSGTDetailMainFragment extends LazyFragment {
  SmartTabLayout tabLayout;
  ViewPager viewPager;
  PtrClassicFrameLayout ptrFrame;
  FrameLayout topContainer;
  private FragmentPagerItemAdapter pagerAdapter;
  /**
   * Type passed in the arguments; its main index chooses which title set and which per-tab detail
   * types this page builds.
   */
  private int detailType = 0;
  /**
   * Used only to choose the starting tab, and only when it falls in the same main group as
   * detailType.
   */
  private int detailTypeCurrent = 0; // 当前的分类，即全部，沪股通和深股通
  /**
   * Derived from detailType in onAttach. The value 1 selects the second title set and the HK
   * duration event; tab-click tracking instead tests for 0.
   */
  private int mainIndex = 0;
  private FragmentPagerItems pagerItems;

  public HSGTDetailMainFragment() {
  }

  /**
   * Implemented by child fragments that reload their data when this page finishes building its
   * tabs or the user pulls to refresh.
   */
  public interface PtrRefreshListener {
    void onPtrRefresh();
  }

  /**
   * 按当前市场上报 marketDuration 统计事件。
   */
  private void requestMarketDuration() {
    // Any mainIndex other than 1 logs the CN duration event; only 1 logs the HK one.
    if (mainIndex != 1) {
      EventTracker2.logFragmentEvent(this, new String[][]{
              {"stockconnect_CNmarketDuration"}
      });
    } else {
      EventTracker2.logFragmentEvent(this, new String[][]{
              {"stockconnect_HKmarketDuration"}
      });
    }
  }

  private Class<? extends Fragment> getDetailFragmentClass() {
    return HSGTDetailFragment.class;
  }

  private void refreshChildFragments() {
    // Only fragments attached to the child manager at this moment get the call, and only if they
    // implement PtrRefreshListener.
    List<Fragment> fragments = getChildFragmentManager().getFragments();
    for (Fragment f : fragments) {
      if (f instanceof PtrRefreshListener) {
        ((PtrRefreshListener) f).onPtrRefresh();
      }
    }
  }

  /**
   * Static accessors that let the anonymous listeners below read mainIndex and trigger a refresh
   * through the enclosing instance.
   */
  static int getMainIndexValue(HSGTDetailMainFragment instance) {
    return instance.mainIndex;
  }

  static void refreshChildren(HSGTDetailMainFragment instance) {
    instance.refreshChildFragments();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    int layoutId = R.layout.fragment_hsgtderail;
    View view;
    if (!Objects.nonNull(inflater)) {
      view = inflater.inflate(layoutId, null);
    } else {
      view = XMLParseInstrumentation.inflate(inflater, layoutId, null);
    }
    // Views must be bound before initViews attaches adapters and listeners to them. The duration
    // event is logged once per view creation.
    initView(view);
    initViews();
    requestMarketDuration();

    return view;
  }

  private Bundle getFragmentArgs(int position) {
    Bundle args = new Bundle();
    // Each page's detail type is looked up from the main group and the tab position, so every page
    // gets its own argument Bundle.
    int mainGroup = HSGTDetailUI.getMainIndex(detailType);
    args.putInt(HSGTDetailUI.DETAIL_TYPE, HSGTDetailUI.getDetailFromIndex(mainGroup, position));
    return args;
  }

  private String[] getTabTitles() {
    // Every group has three titles. Their count sets the page count, the offscreen limit and
    // selectTab's upper bound.
    if (HSGTDetailUI.getMainIndex(detailType) != 1) {
      return new String[]{
          ResourceUtils.getStringById(R.string.txt_all),
          ResourceUtils.getStringById(R.string.hk_2_sh),
          ResourceUtils.getStringById(R.string.hk_2_sz)};
    } else {
      return new String[]{
          ResourceUtils.getStringById(R.string.txt_all),
          ResourceUtils.getStringById(R.string.sh_2_hk),
          ResourceUtils.getStringById(R.string.sz_2_hk)};
    }
  }

  private void initView(View view) {
    tabLayout = (SmartTabLayout) view.findViewById(R.ViewIds.smartTabLayout);
    viewPager = (ViewPager) view.findViewById(R.ViewIds.sticky_content_view);
    ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.ViewIds.ptr_frame);
    topContainer = (FrameLayout) view.findViewById(R.ViewIds.topContainer);
  }

  private void initViews() {
    FragmentTransaction tr = getChildFragmentManager().beginTransaction();
    // The chart fragment, tagged "draw", fills the top container. commitAllowingStateLoss lets the
    // add go through even after state has been saved.
    tr.add(R.ViewIds.topContainer, HSGTMinutesGraphFgment.newInstance(detailType), "draw");
    tr.commitAllowingStateLoss();

    String[] titles = getTabTitles();

    pagerItems = new FragmentPagerItems(getContext());
    for (int i = 0; i < titles.length; i++) {
      String title = titles[i];
      pagerItems.add(FragmentInfo.create(title, getDetailFragmentClass(), getFragmentArgs(i)));
    }

    pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);

    viewPager.setAdapter(pagerAdapter);
    // With the offscreen limit equal to the tab count, every created page stays alive while the
    // user switches tabs.
    viewPager.setOffscreenPageLimit(titles.length);

    tabLayout.setViewPager(viewPager);

    ptrFrame.setLastUpdateTimeRelateObject(this);
    // Horizontal swipes between tabs do not start a pull.
    ptrFrame.disableWhenHorizontalMove(true);
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Every check first posts a DismissCardEvent. A HoverParentLayout then decides for itself;
        // any other content allows a pull only when it is scrolled to the top.
        EventBus.getDefault().post(new BaseGraphicsLayout.DismissCardEvent(0));
        if (content instanceof HoverParentLayout) {
          return ((HoverParentLayout) content).canStrikePtrScroll();
        }
        return content.getScrollY() == 0;
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        refreshChildren(HSGTDetailMainFragment.this);
        // Completion is signalled right after the children are told to refresh, so the header
        // closes without waiting for their requests.
        ptrFrame.refreshComplete();
      }
    });

    // Starts on detailTypeCurrent's sub-tab only when that type belongs to this page's main group;
    // otherwise starts on the first tab.
    if (mainIndex == HSGTDetailUI.getMainIndex(detailTypeCurrent)) {
      int subIndex = HSGTDetailUI.getSubIndex(detailTypeCurrent);
      selectTab(subIndex);
    } else {
      selectTab(0);
    }

    tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
      @Override
      public void onTabClicked(int position) {
        // Group 0 starts with type "HK2CN" and the CN event, while other groups start with "CN2HK"
        // and the HK event. Positions 1 and 2 replace the type, and position 0 keeps the default.
        // For example, group 0 with position 2 logs "HK2SZ" under "CNmarket_markettabClicks".
        String type = getMainIndexValue(HSGTDetailMainFragment.this) == 0 ? "HK2CN" : "CN2HK";

        String event = getMainIndexValue(HSGTDetailMainFragment.this) == 0 ? "CNmarket_markettabClicks" : "HKmarket_markettabClicks";

        String eventname = getMainIndexValue(HSGTDetailMainFragment.this) == 0 ? "沪深港通-A股通-历史数据市场切换点击数" : "沪深港通-港股通-历史数据市场切换点击数";

        switch (position) {
          case 1:
            type = getMainIndexValue(HSGTDetailMainFragment.this) == 0 ? "HK2SH" : "SH2HK";
            break;
          case 2:
            type = getMainIndexValue(HSGTDetailMainFragment.this) == 0 ? "HK2SZ" : "SZ2HK";
            break;
          default:
            break;
        }
        EventTracker2.logEventArgs(event, eventname, new String[][]{
                {"type", type}
        });
      }
    });

    // Starts the first data load of the attached children now that the pager and tabs are set up.
    refreshChildFragments();

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Each page change posts a NeedScrollToTopEvent.
        EventBusHelper.post(new HSGTDetailFragment.NeedScrollToTopEvent());
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  public void selectTab(int pos) {
    // Does nothing before the pager is bound or when pos is outside 0 to 2.
    if (viewPager != null && pos >= 0 && pos < getTabTitles().length) {
      viewPager.setCurrentItem(pos, false);
    }
  }

  @Override
  public void onAttach(Context context) {
    // Arguments must be set, and both types fall back to 5 when a key is missing. This runs before
    // onCreateView, so detailType and mainIndex are ready when the tabs are built.
    super.onAttach(context);
    detailTypeCurrent = getArguments().getInt(HSGTDetailUI.DETAIL_TYPE_CURRENT, 5);
    detailType = getArguments().getInt(HSGTDetailUI.DETAIL_TYPE, 5);
    mainIndex = HSGTDetailUI.getMainIndex(detailType);
  }
}
