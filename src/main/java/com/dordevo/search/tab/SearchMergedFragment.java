/*
 * Stacks several search result sections into one vertical list, each section being a child
 * fragment in its own generated FrameLayout container. onCreateView inflates the layout and
 * restores the container ids saved by onSaveInstanceState, then addChildFragments builds
 * containers from buildConfigs and adds, in one transaction, each fragment the child
 * FragmentManager does not already hold. Children report empty or non-empty results through
 * notifyChildFragmentChanged, which hides or shows their container. Once the stock section has
 * reported, it also switches the shared loading view between empty and success. An empty keyword
 * drops the stock report and shows the empty state.
 */
package com.dordevo.search.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.search.R;
import com.dordevo.search.base.SearchKeywordListener;
import com.dordevo.search.base.interfaces.SearchMergedView;
import com.dordevo.search.coursehome.CourseHomeSearchFragment;
import com.dordevo.search.function.FunctionSearchFragment;
import com.dordevo.search.help.HelpsSearchFragment;
import com.dordevo.search.news.NewsSearchFragment;
import com.dordevo.search.stock.BizStockSearchFragment;
import com.dordevo.search.stock.EtfSearchFragment;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.BaseFragment;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Instrumented
public class SearchMergedFragment extends BaseFragment implements SearchKeywordListener, SearchMergedView {

  private LinearLayout container;
  /**
   * Last reported isEmpty per tag; only tags that have reported appear, so the all-empty check in
   * updateChildVisibility ignores sections that have not reported yet.
   */
  private final Map<String, Boolean> visibilityByTag = new HashMap<>();
  private final Map<String, View> viewsByTag = new HashMap<>();
  /**
   * Container id per tag, kept across recreation so fragments the FragmentManager restores find a
   * container with the same id.
   */
  private final Map<String, Integer> containerIdsByTag = new HashMap<>();
  private static final String KEY_CONTAINER_IDS = "merged_container_ids";

  private LoadingStatusView loadingView;

  /**
   * List order is the on-screen order of sections, because addChildFragments appends containers in
   * this order. Each entry holds a tag, a fragment class, arguments, an optional background color
   * resource and a bottom margin in dp.
   */
  private List<MergedFragmentConfig> buildConfigs() {
    List<MergedFragmentConfig> list = new ArrayList<>();

    list.add(MergedFragmentConfig.create("new_function_card", NewFunctionFragment.class, null, R.color.hs_foreground,5));

    list.add(MergedFragmentConfig.create("tag_search_function", FunctionSearchFragment.class, null, R.color.hs_foreground,5));

    //股票
    list.add(MergedFragmentConfig.create("tag_search_stock", BizStockSearchFragment.class,
        BizStockSearchFragment.Companion.config(5, true,true), R.color.hs_foreground,5));

    //ETF
    list.add(MergedFragmentConfig.create("tag_search_etf", EtfSearchFragment.class, null, R.color.hs_foreground,5));

    //快讯
    list.add(MergedFragmentConfig.create("tag_search_news", NewsSearchFragment.class,
        NewsSearchFragment.newInstance(true,4).getArguments(), null,5));

    //社区
    Fragment fragment = ProviderHub.createCommunityListFragment(true,2);
    // The created fragment is used only for its class and arguments; addChildFragments builds a
    // fresh instance from these.
    list.add(MergedFragmentConfig.create("tag_search_commnuity", fragment.getClass(), fragment.getArguments(), null,5));

    //课程
    list.add(MergedFragmentConfig.create("tag_course_home", CourseHomeSearchFragment.class, CourseHomeSearchFragment.newInstance(true,2).getArguments(), R.color.hs_foreground,5));

    //帮助
    list.add(MergedFragmentConfig.create("tag_search_help", HelpsSearchFragment.class, HelpsSearchFragment.newInstance(true,2).getArguments(), null,5));
    return list;
  }

  @Override
  public void onKeywordChanged(String keyword) {
    // Removing the stock entry stops updateChildVisibility from touching the loading view until
    // the stock section reports again.
    if (TextUtils.isEmpty(keyword)) {
      visibilityByTag.remove("tag_search_stock");
      if(loadingView != null){
        loadingView.empty();
      }
    }
  }

  @Override
  public void notifyChildFragmentChanged(@NonNull String tag, boolean isEmpty) {
    updateChildVisibility(tag, isEmpty);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    View view;
    if(!Objects.nonNull(inflater)){
       view = inflater.inflate(R.layout.search_merged, container, false);
    }else{
      view = XMLParseInstrumentation.inflate(inflater,R.layout.search_merged,container,false);
    }
    this.container = view.findViewById(R.id.fragment_container);
    loadingView = view.findViewById(R.id.emptyView);

    // Restores ids only when the map is empty, so ids already held by this instance are not
    // overwritten.
    if (savedInstanceState != null && containerIdsByTag.isEmpty()) {
      Bundle ids = savedInstanceState.getBundle(KEY_CONTAINER_IDS);
      if (ids != null) {
        for (String key : ids.keySet()) {
          containerIdsByTag.put(key, ids.getInt(key));
        }
      }
    }

    // Must run after container is looked up, since the child containers are added to it.
    addChildFragments();
    return view;
  }

  private void addChildFragments() {
    List<MergedFragmentConfig> configs = buildConfigs();
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();

    for (MergedFragmentConfig cfg : configs) {
      // Each container is added even when its fragment already exists, so a restored fragment has
      // a view with its saved id to attach to.
      FrameLayout childContainer = createContainer(cfg);
      viewsByTag.put(cfg.getTag(), childContainer);
      container.addView(childContainer);
      if (fm.findFragmentByTag(cfg.getTag()) != null) {
        continue;
      }

      try {
        // Needs a public no-argument constructor; on failure the stack trace is printed and that
        // section stays an empty container.
        Fragment child = cfg.getFragmentClass().newInstance();
        if (cfg.getArgs() != null) {
          child.setArguments(cfg.getArgs());
        }
        // The tag is what findFragmentByTag checks on recreation to skip re-adding this fragment.
        ft.replace(childContainer.getId(), child, cfg.getTag());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    ft.commit();
  }

  private FrameLayout createContainer(MergedFragmentConfig config) {
    FrameLayout childContainer = new FrameLayout(requireContext());
    Integer id = containerIdsByTag.get(config.getTag());
    if (id == null) {
      // A new id is generated only the first time a tag is seen, then reused for later views and
      // saved state.
      id = View.generateViewId();
      containerIdsByTag.put(config.getTag(), id);
    }
    childContainer.setId(id);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    if (config.getMarginBottom() > 0) {
      // Converts the configured dp to pixels; a margin of 0 leaves the default of no margin.
      lp.bottomMargin = UiUtil.dipToPxInt(config.getMarginBottom());
    }
    childContainer.setLayoutParams(lp);
    if (config.getBackgroundColor() !=null) {
      childContainer.setBackgroundResource(config.getBackgroundColor());
    }
    return childContainer;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    Bundle ids = new Bundle();
    for (Map.Entry<String, Integer> entry : containerIdsByTag.entrySet()) {
      ids.putInt(entry.getKey(), entry.getValue());
    }
    outState.putBundle(KEY_CONTAINER_IDS, ids);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (container != null) {
      // Drops the old containers; the next onCreateView adds new ones and overwrites the
      // viewsByTag entries.
      container.removeAllViews();
    }
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Forwards the hint to every child only while resumed; otherwise the call does nothing.
    if (isResumed()) {
      List<Fragment> fragments = getChildFragmentManager().getFragments();
      if (fragments != null) {
        for (Fragment f : fragments) {
          if (f != null) {
            f.setUserVisibleHint(isVisibleToUser);
          }
        }
      }
    }
  }

  public void switchToPage(int position) {
    // Works only when the parent is a SearchTabFragment with a view; the pager is found by id in
    // that view.
    if (getParentFragment() instanceof SearchTabFragment) {
      View rootView = getParentFragment().getView();
      if (rootView != null) {
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(position);
      }
    }
  }

  @Override
  public void switchTab(String topTab) {
    int position = SearchTabsHelper.INSTANCE.getPositionByTag(topTab);
    // -1 means the tag matches no enabled tab.
    if (position != -1) {
      switchToPage(position);
    }
  }

  public void updateChildVisibility(String tag, boolean isEmpty) {
    // Stored before the loop so this report counts in the all-empty result.
    visibilityByTag.put(tag, isEmpty);

    // true only when every reported child is empty
    boolean allEmpty = true;
    // For example, stock=true and news=false gives allEmpty false and the loop stops at news.
    for (Map.Entry<String, Boolean> entry : visibilityByTag.entrySet()) {
      allEmpty = allEmpty && entry.getValue();
      if (!allEmpty) {
        break;
      }
    }
    // The report is kept even without a view, so later reports still see it.
    if (getView() == null) {
      return;
    }
    View container = viewsByTag.get(tag);
    if (container != null) {
      if (isEmpty) {
        hideView(container);
      } else {
        showView(container);
      }
      // The news container's padding is cleared on every report.
      if("tag_search_news".equals(tag)){
        container.setPadding(0,0,0,0);
      }
    }

    // Until the stock section has reported, section reports leave the loading view unchanged.
    if( visibilityByTag.get("tag_search_stock")!= null){
      if (allEmpty) {
        loadingView.empty();
      } else {
        loadingView.success();
      }
    }

  }

  private void hideView(View container) {
    if (container == null) {
      return;
    }
    // Containers get LinearLayout.LayoutParams in createContainer, which are MarginLayoutParams.
    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
    if (mlp != null) {
      // Stores the margin in the view tag before zeroing it, so a gone section leaves no gap; a
      // zero margin stores nothing.
      if (mlp.bottomMargin > 0) {
        // remember the margin so showView can restore it
        container.setTag(R.id.fragment_container, mlp.bottomMargin);
        mlp.bottomMargin = 0;
        container.setLayoutParams(mlp);
      }
    }
    container.setVisibility(View.GONE);
  }

  private void showView(View container) {
    if (container == null) {
      return;
    }
    container.setVisibility(View.VISIBLE);
    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
    if (mlp != null) {
      Object margin = container.getTag(R.id.fragment_container);
      // Restores only when the current margin is 0, so showing an already visible section does not
      // reapply it.
      if (margin instanceof Integer && mlp.bottomMargin == 0) {
        mlp.bottomMargin = (Integer) margin;
        container.setLayoutParams(mlp);
      }
    }
  }
}
