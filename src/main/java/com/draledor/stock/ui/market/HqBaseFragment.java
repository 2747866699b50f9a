/*
 * Base fragment for a stock detail page. It wires a pull-to-refresh frame, a scrollable layout
 * whose position switches the title style, an optional banner child fragment, and a portrait chart
 * child fragment whose history callbacks open a popup. onBeforeBind must bind the views before
 * setupContent or any listener runs. Refresh stays refused until initPortraitFragment has created
 * the chart fragment. The lazily created historyPop is shared by the chart callbacks, visibility
 * changes and drawer events. savedScrollY is written by onRefreshed and read back by onCleared.
 */
package com.draledor.stock.ui.market;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.entrust.EntrustListManager;
import app.lifecycle.StateListener;
import app.model.Toggle;
import app.ui.ScreenUtils;
import touchdate.TouchDateCallback;
import handler.HandlerUtil;
import share.ScreenshotHost;

import com.dordevo.market.ptr.CustomPtrFrameLayout;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.WrapFragment;
import com.dordevo.quotes.ui.detail.k.PortraitFragment;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.detail.StockPageTracker;
import com.draledor.stock.ui.market.dialog.HistoryPop;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.utils.QtBondIndexUtil;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses build the centre content in setupContent, reload their parts in onAfterRefresh, and
 * may override shouldBlockRefresh to keep history display from scrolling the page.
 */
public abstract class HqBaseFragment extends WrapFragment implements StateListener {
    protected LinearLayout bannerContainer;
    protected CustomPtrFrameLayout ptrFrameLayout;
    protected PortraitFragment portraitFragment;

    public ScrollableLayout scrollableLayout;

    /**
     * Created on the first showHistoryPop and reused afterwards; it stays null until then.
     */
    private HistoryPop historyPop;

    /** True while the title shows its label layout (scrolled less than 100 px). */
    protected boolean enabled;

    /**
     * Closes any open history popup so it does not stay over a hidden page, then tells the refresh
     * frame it is invisible; ptrFrameLayout must already be bound by onBeforeBind.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        dismissHistoryPop();
        ptrFrameLayout.onInVisible();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        ptrFrameLayout.onVisible();
    }

    @Override
    protected void onBeforeBind() {
        // Views are looked up first because initParam, the scroll listener and setupContent below
        // all use them.
        bannerContainer = rootView.findViewById(R.ViewIds.ad);
        scrollableLayout = rootView.findViewById(R.ViewIds.scrollableLayout);
        ptrFrameLayout = rootView.findViewById(R.ViewIds.ptr_frame);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        boolean isGrayStock = HiddenUtil.isGray(stockCode);
        ptrFrameLayout.initParam(stockCode, dataType, isGrayStock, new CustomPtrFrameLayout.RefreshCallback2() {
            @Override
            public boolean canDoRefresh() {
                // Refresh is refused until initPortraitFragment has set portraitFragment and its
                // gesture layout exists.
                if (portraitFragment == null) {
                    return false;
                }

                BaseGestureLayout gestureLayout = portraitFragment.gestureLayout;
                if (gestureLayout == null) {
                    return false;
                }


                if (shouldBlockRefresh()) {
                    return true;
                }

                // Otherwise a pull is allowed only when the layout permits it, no finger is down
                // on the chart, no child has disallowed intercepting, and the scrollable content
                // is already at its top.
                boolean isDown = gestureLayout.getIsDown();
                // 如果正在滑动k线图，拒绝刷新
                return scrollableLayout.isCanPullToRefresh()
                        && !isDown
                        && !scrollableLayout.ismDisallowIntercept()
                        && !PtrDefaultHandler.canChildScrollUp(scrollableLayout);
            }

            @Override
            public void onRefreshStart() {
                // Base data reloads first, then the subclass reloads its parts, then the refresh
                // is tracked with dataType as text.
                loadData();
                onAfterRefresh();
                StockPageTracker.trackRefresh(stockCode, TextFormatUtils.toStringOrEmpty(dataType));
            }
        });

        scrollableLayout.setOnScrollListener((currentY, maxY)
            -> onScrollChanged(currentY, maxY)
        );

        // Runs after the views above are bound, so subclasses can rely on them.
        setupContent();

        // The transaction is committed only inside addBannerFragment, when the banner callback
        // reports support.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        BannerFragment bannerFragment = new BannerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("stock_code", stockCode);
        arguments.putInt("stock_type", dataType);
        arguments.putString("NAME", stockName);
        bannerFragment.setArguments(arguments);
        bannerFragment.loadBanner(show -> addBannerFragment(fragmentTransaction, bannerFragment, show));
    }

    @Override
    public void onDrawerOpen() {
        dismissHistoryPop();
    }

    /**
     * 配置详情页中心内容
     */
    protected abstract void setupContent();

    /**
     * Reloads the page's parts after a pull-to-refresh.
     */
    public abstract void onAfterRefresh();


    /**
     * Only bond index types are affected. The visible height is the screen height minus 120 dp,
     * and scrolling up is disabled once that height plus scrollY passes the divider's top. For
     * example, with a 2000 px screen at density 3, height is 1640; with the divider at 3000 and
     * scrollY 1400, 3040 > 3000 disables it. A divider top of 0 leaves the flag unchanged.
     */
    private void updateScrollDisable() {
        if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
            int scrollY = scrollableLayout.getScrollY();

            int screenHeight = ScreenUtils.getScreenHeight(activity);
            int height = screenHeight - UiUtil.dipToPxInt(120);
            if (dividerView != null) {
                int top = dividerView.getTop();
                if (top != 0) {
                    if (scrollY + height > top) {
                        scrollableLayout.setDisableScrollUp(true);
                    } else {
                        scrollableLayout.setDisableScrollUp(false);
                    }
                }
            }
        }
    }

    /**
     * Default hook; when it returns true, onShowHistory skips scrolling the page to the chart.
     */
    protected boolean shouldBlockRefresh() {
        return false;
    }

    public PortraitFragment getPortraitFragment() {
        return portraitFragment;
    }

    private void dismissHistoryPop() {
        if (historyPop != null && historyPop.isShowing()) {
            historyPop.dismiss();
        }
    }

    /**
     * 根据滚动位置切换标题栏样式
     */
    private void onScrollChanged(int t, int v) {
        // The threshold is 100 px, so currentY 99 selects the label layout and 100 selects the
        // other layout.
        if (t < 100) {
            enabled = true;
            titleView.setLabel_layout();
        } else {
            enabled = false;
            titleView.setQt_layout();
        }

        updateScrollDisable();
    }

    /**
     * 添加Banner
     *
     * @param supportBanner 是否支持Banner
     */
    private void addBannerFragment(FragmentTransaction fragmentTransaction, BannerFragment bannerFragment, Boolean supportBanner) {
        // The banner is added only while isLive() holds and the callback passes true. Null or
        // false leaves the container empty and the transaction uncommitted.
        // commitAllowingStateLoss commits even after state has been saved.
        if (isLive()) {
            if (supportBanner != null && supportBanner) {
                bannerContainer.addView(wrap(fragmentTransaction, R.ViewIds.qt_id_banner, bannerFragment, "banner"));
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }


    /**
     * A negative tab top is clamped so the page never scrolls above 0.
     */
    private void scrollToTabTop() {
        int tabTop = tabLayout.getTop();
        if (tabTop < 0) tabTop = 0;
        scrollableLayout.scrollTo(0, tabTop);
    }

    /**
     * Scroll position recorded just before onRefreshed animates; onCleared animates back to it, so
     * before any refresh it returns to 0.
     */
    private int savedScrollY = 0;

    protected void initPortraitFragment() {
        // The arguments are cloned so adding stock_base_info does not change this fragment's own
        // bundle.
        Bundle arguments = (Bundle) this.arguments.clone();
        StockBaseInfo stockBaseInfo = new StockBaseInfo(stockName, stockCode, dataType);
        arguments.putParcelable("stock_base_info", stockBaseInfo);
        portraitFragment = new PortraitFragment();
        portraitFragment.setArguments(arguments);
        replaceChildFragment(R.ViewIds.tablayoutK, portraitFragment, null, false);


        kLineContainer.post(new Runnable() {
            @Override
            public void run() {
                int anchorViewTop = kLineContainer.getTop();
            }
        });


        // The chart reports history selection through these callbacks, which drive the shared
        // popup.
        portraitFragment.setChartHolder(new TouchDateCallback() {
            @Override
            public void onShowHistory(StockQuote quote, boolean local, boolean tdxUser) {
                int anchorViewTop = kLineContainer.getTop();


                if (!shouldBlockRefresh()) {
                    View preGuide = rootView.findViewById(R.ViewIds.pre_guide);
                    int preGuideTop = 0;
                    if (preGuide != null) {
                        preGuideTop = preGuide.getTop();
                    }
                    // The target is the chart container top plus the pre_guide top, minus 12 dp,
                    // clamped at 0. For example, 800 + 0 − 36 (density 3) gives 764.
                    int t = anchorViewTop + preGuideTop - UiUtil.dipToPxInt(12);
                    if (t < 0) {
                        t = 0;
                    }
                    scrollableLayout.scrollTo(0, t);
                }

                // The popup opens 100 ms later, after the scroll above has been applied.
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHistoryPop(quote, local, tdxUser);
                    }
                }, 100);

            }

            @Override
            public void onUpdateHistory(StockQuote quote, boolean local, boolean tdxUser) {
                // Updates that arrive before the popup is first created are ignored.
                if (historyPop == null) return;
                historyPop.setData(quote, local, tdxUser);
            }

            @Override
            public void close() {
                dismissHistoryPop();
            }
        });
    }

    /**
     * Returns the first tab at once; the scroll to the tab row is posted so it runs after layout.
     */
    public View getFirstTabView() {
        tabLayout.post(() -> {
            scrollToTabTop();
        });

        return tabLayout.getTabAt(0);
    }

    private void showHistoryPop(StockQuote quote, boolean showIndex1, boolean showIndex2) {
        if (historyPop == null) {
            // Listeners are attached only once, when the popup is created.
            historyPop = new HistoryPop(getActivity());
            historyPop.setListener(i -> {
                onHistoryItemSelected(i);
            });
            historyPop.setOnDismissListener(() -> {
                onHistoryPopDismissed();
            });

        }
        historyPop.show(stockInfo, quote, showIndex1, showIndex2);
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        // The popup is anchored at bottom-start, with a y offset equal to minus the root view's
        // top on screen.
        historyPop.showAtLocation(rootView, Gravity.START | Gravity.BOTTOM, 0, -location[1]);
    }

    /**
     * 在历史弹窗关闭时，恢复原有状态
     */
    private void onHistoryPopDismissed() {
        // portraitFragment is set here because the popup only opens through the callback
        // registered on it.
        portraitFragment.refreshLockState();
    }

    private void onHistoryItemSelected(int index) {
        portraitFragment.changePosition(index);
    }

    @Override
    public void onRefreshed() {
        // Records the current scroll in savedScrollY, then animates over 300 ms to the pre_guide
        // top (clamped at 0) plus the chart container top. For example, scrollY 200, offset 50 and
        // top 900 animate 200→950.
        if (kLineContainer != null) {
            kLineContainer.post(new Runnable() {
                @Override
                public void run() {
                    View preGuideLayout = rootView.findViewById(R.ViewIds.pre_guide);
                    int offset = 0;
                    if (preGuideLayout != null) {
                        int preGuideLayoutTop = preGuideLayout.getTop();
                        if (preGuideLayoutTop < 0) {
                            preGuideLayoutTop = 0;
                        }
                        offset = preGuideLayoutTop;
                    }
                    int[] coord = new int[2];
                    int anchorViewTop = kLineContainer.getTop();
                    savedScrollY = scrollableLayout.getScrollY();
                    coord[0] = savedScrollY;
                    coord[1] = offset + anchorViewTop;
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollableLayout, "scrollY", coord);
                    objectAnimator.setDuration(300).start();
                }
            });
        }
    }

    /**
     * Runs on the main thread. When the toggle is enabled and the host is a ScreenshotHost, its
     * orientation-change flag is cleared; the entrust list is checked for staleness in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Toggle toggle) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScreenshotHost && toggle.getEnabled()) {
            ScreenshotHost host = (ScreenshotHost) activity;
            if (host.isOrientationChange()) {
                host.setOrientationChange(false);
            }
        }

        EntrustListManager.getInstance().refreshIfStale();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Animates over 300 ms from the current scroll back to the position saved by the last
     * onRefreshed.
     */
    @Override
    public void onCleared() {
        scrollableLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] coord = new int[2];
                coord[0] = scrollableLayout.getScrollY();
                coord[1] = savedScrollY;
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollableLayout, "scrollY", coord);
                objectAnimator.setDuration(300).start();
            }
        });
    }
}
