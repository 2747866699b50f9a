/*
 * Hosts one market's fund-flow page: a pull-to-refresh frame around a nested scroll view whose
 * child fragments are added by AddCapitalFragmentStrategy for stockType. parseArgs fills stockType
 * and the title, and onViewCreated then wires the views before adding the children. A pull is
 * completed at once without loading anything; instead, each time scrolling goes idle, every
 * Refreshable child whose view is currently visible gets refresh(). A page view is reported
 * through CapitalSensorManager on each visibility change.
 */
package com.dordevo.garlalin;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.dordevo.garlalin.strategy.AddCapitalFragmentStrategy;
import com.draledor.controls.scroll.ScrollStateProvider;
import com.draledor.controls.scroll.ViewScrollDetector;
import com.draledor.fragment.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class CapitalExchangeFragment
  extends LazyFragment {

  private int stockType;
  private String title = "";

  /**
   * isVisible is not checked, so the report fires when the page is hidden as well as when it is
   * shown.
   */
  @Override
  protected void notifyVisible(boolean isVisible) {
    super.notifyVisible(isVisible);

    //埋点上报
    CapitalSensorManager.reportPageView(stockType);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.capital_exchange_fragment;
  }

  @Nullable
  @Override
  protected String getPageTitle() {
    return title;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews(view);
    editFragments();
  }


  private void setupViews(View root) {
    NestedScrollView scrollView = (NestedScrollView)root.findViewById(R.ViewIds.nested_scrollview);
    PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout)root.findViewById(R.ViewIds.ptr_frame);
    // Ties the pull header's last-update time to this fragment.
    ptrFrameLayout.setLastUpdateTimeRelateObject(this);
    // Horizontal drags are not taken as pull gestures.
    ptrFrameLayout.disableWhenHorizontalMove(true);
    ptrFrameLayout.setPtrHandler(new PtrHandler() {
      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Checks the scroll view rather than the content argument, so a pull is allowed only while
        // the scroll view is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
      }

      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Completes immediately, so the header retracts without loading anything; child data
        // refreshes through the idle listener below.
        frame.refreshComplete();
      }
    });

    // getOrCreate reuses a detector already attached to this scroll view.
    ViewScrollDetector detector = ViewScrollDetector.getOrCreate(scrollView);
    detector.addIdleListener(new ScrollStateProvider.ScrollIdleListener() {
      @Override
      public void onScrollIdle() {
        // getChildFragmentManager throws once the fragment is detached, so an idle event arriving
        // after detach is ignored.
        if (isAdded()) {
          for (Fragment fm : getChildFragmentManager().getFragments()) {
            if (fm instanceof Refreshable) {
              Rect rect = new Rect();
              scrollView.getHitRect(rect);
              View view = fm.getView();
              // getLocalVisibleRect returns false when the child view is entirely off screen, so
              // only children at least partly visible are refreshed.
              if (view != null && view.getLocalVisibleRect(rect)) {
                ((Refreshable)fm).refresh();
              }
            }
          }
        }
      }
    });
  }

  private void editFragments() {
		// The strategy chooses which child fragments to add for stockType and places them in the
		// container view.
		new AddCapitalFragmentStrategy(stockType).addFragments(getChildFragmentManager(), R.ViewIds.container);
  }

  @Override
  public boolean parseArgs(Context context, @NonNull Bundle arg) {
    // Defaults to 10000 when the bundle has no stock_type.
    stockType = arg.getInt("stock_type", 10000);

    //判断是那个股票（港，沪深，美股）
    switch (stockType) {
      case 10000:
        title = "港股资金流向";
        break;
      case 30000:
        title = "沪深资金流向";
        break;
      case 20000:
        title = "美股资金流向";
        break;
    }

    return super.parseArgs(context, arg);
  }

}
