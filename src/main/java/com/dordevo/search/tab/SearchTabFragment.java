/*
 * Hosts the search tabs in a ViewPager whose pages, titles and arguments come from the tabs
 * SearchTabsHelper reports as enabled, and passes keyword changes down to pages and their direct
 * children. onKeywordChanged re-posts itself until the pager exists. An empty keyword resets the
 * shared search start time and notifies every page, while a non-empty one starts the timer if
 * unset and notifies only the current page. The stored keyword then drives exposure reporting in
 * notifyVisible and re-dispatch when a page switch settles.
 */
package com.dordevo.search.tab;

import app.tracking.search.SearchResultTracker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordevo.search.base.SearchKeywordListener;
import com.draledor.fragment.TabBaseFragment;
import app.search2.SearchTrack;
import handler.HandlerUtil;

import java.util.List;

public class SearchTabFragment extends TabBaseFragment implements SearchKeywordListener {

  private String keyword;

  public static SearchTabFragment newInstance() {
    // Each new instance resets the shared start time.
    SearchResultTracker.startTime = 0;
    Bundle args = new Bundle();
    SearchTabFragment fragment = new SearchTabFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void notifyVisible(boolean isVisible) {
    super.notifyVisible(isVisible);
    if (!TextUtils.isEmpty(keyword)) {
      SearchTrack.reportResultTabExposure(getTabTitles()[viewPager.getCurrentItem()]);
    }
  }

  @Override
  public void onKeywordChanged(String keyword) {
    if(viewPager == null){
      // view not ready yet, retry later
      HandlerUtil.post(new Runnable() {
        @Override
        public void run() {
          // Re-runs with the same keyword after the post; it keeps re-posting until viewPager is
          // set.
          onKeywordChanged(keyword);
        }
      });
      return;
    }
    if (TextUtils.isEmpty(keyword)) {
      SearchResultTracker.startTime = 0;
      dispatchKeywordToChildren(keyword, -1);
    } else {
      // Only the first non-empty keyword after a reset sets the start time; later keywords keep
      // it.
      if(SearchResultTracker.startTime == 0){
        SearchResultTracker.startTime = System.currentTimeMillis();
      }
      dispatchKeywordToChildren(keyword, viewPager.getCurrentItem());
      SearchTrack.reportResultTabExposure(getTabTitles()[viewPager.getCurrentItem()]);
    }
    // Stored after dispatch; notifyVisible and the scroll listener read it later.
    this.keyword = keyword;
  }

  @SuppressLint("RestrictedApi")
  private void dispatchKeywordToChildren(String keyword, int currentIndex) {
    Fragment target = null;
    List<Fragment> fragments = getChildFragmentManager().getFragments();
    if (fragments != null && !fragments.isEmpty()) {
      // The pager position is used directly as an index into the child FragmentManager's fragment
      // list.
      if (currentIndex != -1) {
        target = fragments.get(currentIndex);
      } else {
        for (Fragment fragment : fragments) {
          notifyFragmentKeyword(fragment, keyword);
        }
      }
    }
    // With -1 the target stays null, so this call does nothing after the loop.
    notifyFragmentKeyword(target, keyword);
  }

  @SuppressLint("RestrictedApi")
  private void notifyFragmentKeyword(Fragment fragment, String keyword) {
    // Reaches one level of children, such as the section fragments inside SearchMergedFragment.
    if (fragment != null) {
      if (fragment instanceof SearchKeywordListener) {
        ((SearchKeywordListener) fragment).onKeywordChanged(keyword);
      }
      List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
      if (childFragments != null) {
        for (Fragment f : childFragments) {
          if (f instanceof SearchKeywordListener) {
            ((SearchKeywordListener) f).onKeywordChanged(keyword);
          }
        }
      }
    }
  }

  @Override
  protected Bundle getFragmentArgs(int position) {
    Bundle bundle = super.getFragmentArgs(position);
    SearchTab tab = SearchTabsHelper.INSTANCE.getTabAt(position);
    if (tab != null) {
      // When a tab exists, its arguments replace the default bundle entirely.
      bundle = tab.getArgs();
    }
    return bundle;
  }

  @Override
  protected Class<? extends Fragment> getFragmentName(int position) {
    SearchTab tab = SearchTabsHelper.INSTANCE.getTabAt(position);
    if (tab != null) {
        return tab.getFragmentClass();
    }

    // Null when the position is outside the enabled tabs.
    return null;
  }

  @Override
  protected String[] getTabTitles() {
    SearchTabsHelper helper = SearchTabsHelper.INSTANCE;
    // Refreshes the enabled set on each call, so the title count follows the current enabled tabs;
    // a null tab leaves a null title.
    helper.refreshEnabledTabs();
    int count = helper.getEnabledCount();
    String[] titles = new String[count];
    for (int i = 0; i < count; i++) {
      SearchTab tab = helper.getTabAt(i);
      if (tab != null) {
        titles[i] = getString(tab.getTitleRes());
      }
    }
    return titles;
  }

  @Override
  protected void initContentView(View view) {
    super.initContentView(view);
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
        // When scrolling settles, the new current page gets the stored keyword; exceptions from
        // reporting are ignored.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          if (!TextUtils.isEmpty(keyword)) {
            dispatchKeywordToChildren(keyword, viewPager.getCurrentItem());
            try{
              SearchTrack.reportResultTabSwitch(getTabTitles()[viewPager.getCurrentItem()]);
              SearchTrack.reportResultTabExposure(getTabTitles()[viewPager.getCurrentItem()]);
            }catch (Exception e){
            }
          }
        }
      }
    });
  }
}
