/*
 * Hosts the information area of a stock detail page: a row of up to four tabs whose content is
 * shown in child fragments swapped inside R.id.fragment. The stock is read from the
 * stock_base_info argument in onCreateView and passed on to every child it creates. The news child
 * is added on first visibility; the others are built on their first click, then hidden and shown
 * rather than recreated, with currentFragment tracking the visible one. A shared DetailGlobalVM
 * carries remind flags that drive the dots on the notice and report tabs. Pull-to-refresh and
 * nested scrolling are forwarded to whichever child is current.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.NewRemaindBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.market.fragment.consult.schedule.CorporateScheduleListFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api2.WhiteListManager;

@Instrumented
public class InfoFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    private TextView newsTab, noticeTab, reportTab, scheduleTab;
    private RelativeLayout noticeLayout, reportLayout;
    private ImageView noticeDot, reportDot;
    private NewsFragment newsFragment;
    private NoticeFragment noticeFragment;
    private ReportFragment reportFragment;
    private CorporateScheduleListFragment scheduleFragment;
    /**
     * Child currently shown. switchFragment hides it before showing the next one, and onPtrRefresh
     * and getScrollableView dispatch to it. It stays null until onFirstVisible adds the news
     * child.
     */
    private Fragment currentFragment;
    private StockBaseInfo stockInfo;
    private NestAppBarLayout appBarLayout;
    private DetailGlobalVM viewModel;
    /**
     * Tabs in selection order; selectTab marks only the clicked one as selected. onCreateView
     * clears the list before refilling it, so a recreated view does not leave stale entries.
     */
    private List<View> tabViews = new ArrayList<>();
    /**
     * Last remind state received from the view model. Tab clicks clear its flags and publish it
     * back through getClickRemind.
     */
    private NewRemaindBean remindBean;

    /**
     * The schedule tab appears only when the BIZ_TYPE_46 whitelist check passes and dataType is
     * exactly 10000 or 20000. Any other value, or a failed check, hides it.
     */
    private boolean isScheduleType(int dataType) {
        if (!WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_46)) {
            return false;
        }
        return dataType == 10000 ||
                dataType == 20000;
    }

    /**
     * Observes the remind flags for this view's lifecycle and ignores null updates. A flag of 1
     * shows a dot only while the matching child fragment has not been created yet; once that tab
     * has been opened, the dot is hidden. A flag other than 1 leaves the dot as it was.
     */
    private void observeRemindBean() {
        viewModel = new ViewModelProvider(activity).get(DetailGlobalVM.class);
        viewModel.getRemindBean().observe(getViewLifecycleOwner(), remindBean -> {
            if (remindBean != null) {
                this.remindBean = remindBean;
                if (remindBean.getNotice() == 1) {
                    if (noticeFragment == null) {
                        noticeDot.setVisibility(View.VISIBLE);
                    } else {
                        noticeDot.setVisibility(View.GONE);
                    }
                }
                if (remindBean.getReport() == 1) {
                    if (reportFragment == null) {
                        reportDot.setVisibility(View.VISIBLE);
                    } else {
                        reportDot.setVisibility(View.GONE);
                    }
                }
                //重置新闻
                if (this.remindBean.getNews() == 1) {
                    // The news flag gets no dot. It is set to 0 as soon as it arrives, and the
                    // changed bean is published through getClickRemind.
                    this.remindBean.setNews(0);
                    viewModel.getClickRemind().setValue(this.remindBean);
                }
            }
        });
    }

    /**
     * Selects the news tab and switches to the news child, building it with the stock argument if
     * it is still null. It then reports the click to both trackers. MethodInfo enter and end
     * bracket the handler for click instrumentation.
     */
    @SensorsDataInstrumented
    private void onNewsTabClick(View view) {
        MethodInfo.onClickEventEnter(view, InfoFragment.class);
        newsTab.isSelected();
        selectTab(newsTab);
        if (newsFragment == null) {
            newsFragment = new NewsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_base_info", stockInfo);
            newsFragment.setArguments(bundle);
        }
        switchFragment(newsFragment);
        StockDetailTracker.reportStockModuleClick(stockInfo, "资讯位", "新闻");
        StockDetailTracker.reportNewsTabClick("新闻", stockInfo.stockName, stockInfo.stockCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Clearing the notice flag hides the dot and publishes the bean before the switch. After this
     * the child exists, so later observer updates keep the dot hidden. If no remind bean has
     * arrived yet, nothing is cleared.
     */
    @SensorsDataInstrumented
    private void onNoticeTabClick(View view) {
        MethodInfo.onClickEventEnter(view, InfoFragment.class);
        selectTab(noticeTab);
        if (remindBean != null && remindBean.getNotice() == 1) {
            remindBean.setNotice(0);
            noticeDot.setVisibility(View.GONE);
            viewModel.getClickRemind().setValue(this.remindBean);
        }
        if (noticeFragment == null) {
            noticeFragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_base_info", stockInfo);
            noticeFragment.setArguments(bundle);
        }
        switchFragment(noticeFragment);
        StockDetailTracker.reportStockModuleClick(stockInfo, "资讯位", "公告");
        StockDetailTracker.reportNewsTabClick("公告", stockInfo.stockName, stockInfo.stockCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Same flow as the notice tab, for reports: the report flag and dot are cleared once, then the
     * report child is created or shown again.
     */
    @SensorsDataInstrumented
    private void onReportTabClick(View view) {
        MethodInfo.onClickEventEnter(view, InfoFragment.class);
        selectTab(reportTab);
        if (remindBean != null && remindBean.getReport() == 1) {
            remindBean.setReport(0);
            reportDot.setVisibility(View.GONE);
            viewModel.getClickRemind().setValue(this.remindBean);
        }
        if (reportFragment == null) {
            reportFragment = new ReportFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_base_info", stockInfo);
            reportFragment.setArguments(bundle);
        }
        switchFragment(reportFragment);
        StockDetailTracker.reportStockModuleClick(stockInfo, "资讯位", "研报");
        StockDetailTracker.reportNewsTabClick("研报", stockInfo.stockName, stockInfo.stockCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The schedule child also gets show_filter set to true. Unlike the other tabs, it has no
     * remind dot and reports only a module click.
     */
    @SensorsDataInstrumented
    private void onScheduleTabClick(View view) {
        MethodInfo.onClickEventEnter(view, InfoFragment.class);
        selectTab(scheduleTab);
        if (scheduleFragment == null) {
            scheduleFragment = new CorporateScheduleListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_base_info", stockInfo);
            bundle.putBoolean("show_filter", true);
            scheduleFragment.setArguments(bundle);
        }
        switchFragment(scheduleFragment);
        StockDetailTracker.reportStockModuleClick(stockInfo, "资讯位", "大事");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Adds a new news child directly without hiding anything, since no child is shown yet. It is
     * recorded as current so that the first tab switch hides it. commitAllowingStateLoss lets this
     * commit go through even after state has been saved.
     */
    private void showDefaultFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockInfo);
        newsFragment.setArguments(bundle);
        transaction.add(R.id.fragment, newsFragment).commitAllowingStateLoss();
        currentFragment = newsFragment;
    }

    /**
     * Selection is compared by identity: only the view passed in becomes selected, and every other
     * tab in tabViews is deselected.
     */
    private void selectTab(View view) {
        for (int i = 0, l = tabViews.size(); i < l; i++) {
            View tabView = tabViews.get(i);
            tabView.setSelected(view == tabView);
        }
    }

    /**
     * A child that has not been added yet is added to R.id.fragment; one that is already added is
     * only shown again, so its state survives switches. The current child is hidden in both cases.
     * Example: the first tap on notice adds notice and hides news; tapping news afterwards shows
     * news and hides notice.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Flushes pending transactions, such as the initial commitAllowingStateLoss, so that
        // isAdded below reflects them.
        getChildFragmentManager().executePendingTransactions();
        if (!targetFragment.isAdded()) {
            // When there is no current child, nothing is committed, yet currentFragment is still
            // set to the target below.
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.id.fragment, targetFragment).commit();
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment).show(targetFragment).commit();
            }
        }
        currentFragment = targetFragment;
    }

    /**
     * Calls showDefaultFragment, so the news child is added here rather than in onCreateView.
     */
    @Override
    protected void onFirstVisible() {
        showDefaultFragment();
    }

    /**
     * Runs on every call, whether the page became visible or hidden. It logs the tab event with
     * the market name of the stock's dataType and starts the four entrance and element events.
     */
    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        EventTracker2.logEventArgs("SD_NewsTabClicks", "股票页_资讯", new String[][]{{"para", StockTypeUtil.getMarketName(stockInfo.dataType)}});
        EventTracker2.logStart("TradeEntrance_evar", "资讯页");
        EventTracker2.logStart("CollectEntrance_evar", "资讯页");
        EventTracker2.logStart("Tradeelement_evar", "资讯页");
        EventTracker2.logStart("Collectelement_evar", "资讯页");
    }

    /**
     * Points the app bar's nest view at the current child's scrolling content and returns the app
     * bar itself. The second check runs after the first, so a child that is both types, as
     * NoticeFragment is, ends with the view from its own getScrollableView. Any other child leaves
     * the previous nest view in place.
     */
    @Override
    public View getScrollableView() {
        if (currentFragment instanceof BaseConsultListFragment) {
            View currentVisibleView = ((BaseConsultListFragment) currentFragment).getCurrentVisibleView();
            appBarLayout.setNestView(currentVisibleView);
        }

        if (currentFragment instanceof ScrollableHelper.ScrollableViewProvider) {
            View scrollableView = ((ScrollableHelper.ScrollableViewProvider) currentFragment).getScrollableView();
            appBarLayout.setNestView(scrollableView);
        }
        return appBarLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootViewInfo;
        // inflate through the APM agent whenever an inflater is present
        if (!Objects.nonNull(inflater)) {
            rootViewInfo = inflater.inflate(R.layout.fragment_info, container, false);
        } else {
            rootViewInfo = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_info, container, false);
        }
        // Arguments must hold stock_base_info; the lines below read its dataType at once, and
        // every child gets this same object.
        stockInfo = getArguments().getParcelable("stock_base_info");
        newsTab = rootViewInfo.findViewById(R.id.info_news);
        noticeTab = rootViewInfo.findViewById(R.id.info_notice);
        reportTab = rootViewInfo.findViewById(R.id.info_report);
        scheduleTab = rootViewInfo.findViewById(R.id.tab_schedule);
        // Visibility follows isScheduleType. The tab is added to tabViews either way, so selectTab
        // still deselects it.
        scheduleTab.setVisibility(isScheduleType(stockInfo.dataType) ? View.VISIBLE : View.GONE);
        tabViews.clear();
        tabViews.add(newsTab);
        tabViews.add(noticeTab);
        tabViews.add(reportTab);
        tabViews.add(scheduleTab);
        noticeLayout = rootViewInfo.findViewById(R.id.info_notice_layout);
        reportLayout = rootViewInfo.findViewById(R.id.info_report_layout);
        noticeDot = rootViewInfo.findViewById(R.id.point_corner1);
        reportDot = rootViewInfo.findViewById(R.id.point_corner2);
        appBarLayout = rootViewInfo.findViewById(R.id.appBar_info);

        // US stocks hide the whole report layout, including its dot.
        if (StockCodeUtils.isUsMarket(stockInfo.dataType)) {
            reportLayout.setVisibility(View.GONE);
        }

        // News starts selected to match the news child that onFirstVisible adds.
        newsTab.setSelected(true);
        newsTab.setOnClickListener(this::onNewsTabClick);
        // The notice handler is bound to noticeLayout rather than noticeTab, while the report
        // handler is bound to reportTab itself.
        noticeLayout.setOnClickListener(this::onNoticeTabClick);
        reportTab.setOnClickListener(this::onReportTabClick);
        // Must run after noticeDot and reportDot are looked up, because the observer sets their
        // visibility.
        observeRemindBean();
        scheduleTab.setOnClickListener(this::onScheduleTabClick);
        return rootViewInfo;
    }

    /**
     * Forwards pull-to-refresh to the current child's own reload method. The schedule child, or no
     * child at all, gets nothing.
     */
    @Override
    public void onPtrRefresh() {
        if (currentFragment instanceof NewsFragment) {
            ((NewsFragment) currentFragment).refreshNewsList();
        } else if (currentFragment instanceof ReportFragment) {
            ((ReportFragment) currentFragment).refreshList();
        } else if (currentFragment instanceof NoticeFragment) {
            ((NoticeFragment) currentFragment).reloadNotices();
        }
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
