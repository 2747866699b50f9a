/*
 * Builds a stock's discussion tab: a guess widget, a strip of operating banners, and two child
 * post lists, one sorted by time and one by heat, swapped by the new and hot tabs. onCreateView
 * reads stockInfo and flags from the arguments, and initView wires the views and loads the
 * operating strip. The lazy onFirstVisible hook creates the child lists and starts the quote and
 * marquee requests. Inner observer classes write the network results back into the host's views.
 * weiboFragment, todayMode and noValidPrice are shared state that later refreshes, scrolling and
 * visibility decisions read.
 */
package com.draledor.stock.weibo.information.discuss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.community.R;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.router.ads.bean.StockMarqueeBean;
import com.draledor.base.view.IView;
import com.draledor.common.tools.FragmentHelper;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.ZiXuanBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.TopicSimpleBean;
import com.draledor.stock.weibo.bean.DiscussOperatingBean;
import com.draledor.stock.weibo.bean.TopicAndDiscussOperat;
import com.draledor.stock.weibo.guess.view.GuessViewNew;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrRefresh;

import forum.ForumApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import common.json.JsonParser;

import app.network.BeanCallback;

import base.presenter.Presenter;

import org.jetbrains.annotations.NotNull;

import api.ApiServices;

import router.ProviderHub;

/**
 * Acts as the scrollable-view provider by returning the nested app bar with the current child list
 * attached, and keeps its own pull-to-refresh logic in a handler built by initView.
 */
@Instrumented
public class DiscussTabFragment extends LazyFragment<Presenter<IView>> implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    private GuessViewNew guessView;
    private LinearLayout guessContainer;
    private NestAppBarLayout appBarLayout;
    private LinearLayout operatingContainer;
    private TextView newTabView;
    private TextView hotTabView;
    private TextView todayView;
    private TextView totalView;
    private FrameLayout fragmentContainer;
    /**
     * Holds the time-sorted list at index 0 and the hot list at index 1; it stays null until
     * onFirstVisible runs setupFragments.
     */
    private List<Fragment> fragments;
    /**
     * Points to the child list now shown; refresh and getScrollableView delegate to it, and it is
     * reassigned by setupFragments and switchTab.
     */
    private DiscussWeiboFragment weiboFragment;
    /**
     * Comes from the "stock_base_info" argument; initView and most handlers dereference it without
     * a null check, so it must be set before the view is built.
     */
    private StockBaseInfo stockInfo;
    /**
     * Read from the "stock_guess" argument with a default of true, and checked only by
     * OperatingCallback when it decides guess visibility.
     */
    private boolean showGuess = true;//是否显示预测
    /**
     * Set by loadGuessForStock when the quote has no usable last price; nothing resets it, so the
     * guess stays hidden for this fragment's lifetime.
     */
    private boolean noValidPrice = false;
    /**
     * Holds the last app bar offset; pull-to-refresh is allowed only while it is 0.
     */
    private int appBarOffset = 0;
    /**
     * Read from the "ptr_enable" argument with a default of false; while false, checkCanDoRefresh
     * refuses every pull.
     */
    private boolean ptrEnabled = false;

    /**
     * Picks today (true) or total (false) guess data, so a refresh re-runs the same query the user
     * last chose; it starts true to match the preselected today view.
     */
    private boolean todayMode = true;

    /**
     * Rebuilds the strip from scratch with one row per bean; removeAllViews keeps repeated
     * responses from stacking rows. Each row's click logs the stock and redirects using that
     * item's redirect type and value.
     */
    private void renderOperating(List<DiscussOperatingBean> list) {
        operatingContainer.removeAllViews();
        for(int i=0; i<list.size(); i++) {
            DiscussOperatingBean item = list.get(i);
            LayoutInflater layoutInflater = getLayoutInflater();
            View view;
            if (!Objects.nonNull(layoutInflater)) {
                view = layoutInflater.inflate(R.layout.sc_item_discuss_operating, operatingContainer, false);
            } else {
                view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.sc_item_discuss_operating, operatingContainer, false);
            }
            TextView contentTv = view.findViewById(R.id.tvContentOperating);
            contentTv.setText(item.getShowTipDesc());
            view.setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, DiscussTabFragment.class);
                CommunitySensorManager.INSTANCE.trackOperatingClick(stockInfo.stockName, stockInfo.stockCode);
                ProviderHub.dispatchRedirect(activity, item.getRedirectType(), item.getRedirectValue());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
            // Only the first row has its margins zeroed, so the strip starts flush while later
            // rows keep their layout margins. The cast works because inflating with
            // operatingContainer as root gives the view LinearLayout params.
            if(i == 0) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
                param.setMargins(0, 0, 0,0);
                param.setMarginStart(0);
                param.setMarginEnd(0);
                view.setLayoutParams(param);
            }
            operatingContainer.addView(view);
        }
    }

    /**
     * Sends no request when the stock code is null or dataType is 90000. In that case
     * OperatingCallback never runs, so guess visibility keeps the value from initView and no topic
     * list is loaded.
     */
    private void loadOperating() {
        if(stockInfo.stockCode == null) {
            return;
        }
        if(stockInfo.dataType == 90000) {
            return;
        }

        ApiServices.getSocialApi()
                .queryOperatingNew(stockInfo.stockCode)
                .subscribe(new OperatingCallback(this));
    }

    /**
     * Uses "103" when arguments exist but lack the key, and an empty string when there are no
     * arguments at all; both child lists receive this tag.
     */
    private String getStatisticsTag() {
        return getArguments() != null ? getArguments().getString("STATITICS_TAB_TAG", "103") : "";
    }

    /**
     * Records the offset that checkCanDoRefresh tests; for example, -120 after a scroll blocks
     * refresh until the bar expands back to 0.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        appBarOffset = offset;
    }

    /**
     * Requires stockInfo to be set already. Its first guess visibility hides only dataType 90000,
     * and a later OperatingCallback response replaces it.
     */
    private void initView(View view) {
        guessView = view.findViewById(R.id.guessView);
        guessContainer = view.findViewById(R.id.guessContainer);
        guessContainer.setVisibility(stockInfo.dataType == 90000 ? View.GONE : View.VISIBLE);
        newTabView = view.findViewById(R.id.tab_new);
        hotTabView = view.findViewById(R.id.tab_hot);
        todayView = view.findViewById(R.id.today);
        totalView = view.findViewById(R.id.total);
        appBarLayout = view.findViewById(R.id.appBar);
        newTabView.setText(ResourceUtils.getStringById(R.string.tp_status_new));
        hotTabView.setText(ResourceUtils.getStringById(R.string.tp_status_hot));
        operatingContainer = view.findViewById(R.id.rootOperating);
        // The cast selects the OnOffsetChangedListener overload for the method reference.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        PtrClassicFrameLayout ptrFrame = view.findViewById(R.id.ptr_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Both conditions must hold, so a pull is ignored while the app bar is partly
                // collapsed, leaving the gesture to normal scrolling.
                return ptrEnabled && appBarOffset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The refresh header closes at once; the reloads below run through their own
                // callbacks without holding the indicator open.
                ptrFrame.refreshComplete();
                loadOperating();

                if(stockInfo != null) {
                    // Re-issues whichever guess query todayMode selects, with the same false flag
                    // used by the click handlers.
                    if(todayMode) {
                        guessView.queryTodayGuess(stockInfo.stockCode, "" + stockInfo.dataType, false);
                    } else {
                        guessView.queryTotalGuess(stockInfo.stockCode, "" + stockInfo.dataType, false);
                    }
                    if (weiboFragment != null) {
                        weiboFragment.onRefreshComplete();
                    }
                }
            }
        });

        // The initial selection matches todayMode being true and setupFragments showing child
        // index 0.
        todayView.setSelected(true);
        newTabView.setSelected(true);
        newTabView.setOnClickListener(this::onNewTabClick);
        hotTabView.setOnClickListener(this::onHotTabClick);
        todayView.setOnClickListener(this::onTodayClick);
        totalView.setOnClickListener(this::onTotalClick);

        // The operating request starts at view creation, before the lazy first-visible hook, so
        // the strip can fill even before the tab is shown.
        loadOperating();
        fragmentContainer = view.findViewById(R.id.fragment);
        // The child container is sized to the full screen height; the cast depends on its parent
        // in the layout being a CoordinatorLayout.
        CoordinatorLayout.LayoutParams param= (CoordinatorLayout.LayoutParams) fragmentContainer.getLayoutParams();
        param.height = UiUtil.getScreenHeight(activity);
        fragmentContainer.setLayoutParams(param);
    }

    /**
     * Marks the new tab selected, shows child index 0 through switchTab, then logs the click to
     * the analytics trackers.
     */
    @SensorsDataInstrumented
    private void onNewTabClick(View v) {
        MethodInfo.onClickEventEnter(v, DiscussTabFragment.class);
        newTabView.setSelected(true);
        hotTabView.setSelected(false);
        switchTab(0);
        EventTracker2.logContextEvent(getContext(), "StockDiscPage_LatestTab", "个股讨论页-最新tab展示数+点击数");
        CommunityGrowingioManager.INSTANCE.stockPageDiscussClick(stockInfo, "最新");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Mirrors onNewTabClick for the hot tab, showing child index 1.
     */
    @SensorsDataInstrumented
    private void onHotTabClick(View v) {
        MethodInfo.onClickEventEnter(v, DiscussTabFragment.class);
        hotTabView.setSelected(true);
        newTabView.setSelected(false);
        switchTab(1);
        EventTracker2.logContextEvent(getContext(), "StockDiscPage_HottestTab", "个股讨论页-最热tab点击数");
        CommunityGrowingioManager.INSTANCE.stockPageDiscussClick(stockInfo, "最热");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Sets todayMode and data source 0 before querying, so a later pull-to-refresh repeats the
     * today query.
     */
    @SensorsDataInstrumented
    private void onTodayClick(View v) {
        MethodInfo.onClickEventEnter(v, DiscussTabFragment.class);
        todayMode = true;
        guessView.setDataSource(0);
        todayView.setSelected(true);
        totalView.setSelected(false);
        guessView.queryTodayGuess(stockInfo.stockCode, "" + stockInfo.dataType, false);

        CommunityGrowingioManager.INSTANCE.stockPageDiscussClick(stockInfo, "当日");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Same as onTodayClick but for total data: todayMode false, data source 1, then
     * queryTotalGuess.
     */
    @SensorsDataInstrumented
    private void onTotalClick(View v) {
        MethodInfo.onClickEventEnter(v, DiscussTabFragment.class);
        todayMode = false;
        guessView.setDataSource(1);
        totalView.setSelected(true);
        todayView.setSelected(false);
        guessView.queryTotalGuess(stockInfo.stockCode, "" + stockInfo.dataType, false);

        CommunityGrowingioManager.INSTANCE.stockPageDiscussClick(stockInfo, "累计");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Passes the code, dataType, 0 and 144 as given; MarqueeCallback hands the guess view the
     * first result as JSON.
     */
    private void loadMarquee() {
        ApiServices.getCommunityApi()
                .queryStockMarquee(stockInfo.stockCode, stockInfo.dataType, 0, 144)
                .subscribe(new MarqueeCallback(this));
    }

    /**
     * Creates both sorted lists with the same statistics tag and stock, adds them to the container
     * with index 0 passed as the last argument, and points weiboFragment at index 0 to match the
     * preselected new tab.
     */
    private void setupFragments() {
        fragments = new ArrayList<>();
        fragments.add(0, DiscussWeiboFragment.newInstance(DiscussWeiboFragment.TIME_SORT_VALUE, getStatisticsTag(), stockInfo));
        fragments.add(1, DiscussWeiboFragment.newInstance(DiscussWeiboFragment.HOT_SORT_VALUE, getStatisticsTag(), stockInfo));

        FragmentHelper.addFragments(getChildFragmentManager(), fragments, R.id.fragment, 0);
        weiboFragment = (DiscussWeiboFragment) fragments.get(0);
    }

    /**
     * Queries topics by the operating topic's title with 20 as the second argument; TopicCallback
     * hands the result list to the guess view.
     */
    private void loadTopic(TopicBean bean) {
        ApiServices.getSocialApi().queryTopicSimple(bean.title, 20).subscribe(new TopicCallback(this));
    }

    /**
     * Does nothing once the fragment is no longer live; otherwise it shows the chosen child and
     * retargets weiboFragment so refresh and scrolling follow the visible list.
     */
    private void switchTab(int index) {
        if(!isLive()) {
            return;
        }
        FragmentHelper.showFragmentAt(index, fragments);
        weiboFragment = (DiscussWeiboFragment) fragments.get(index);
    }

    /**
     * Runs setupFragments first so weiboFragment exists. It then sets position type 0, runs the
     * quote check that gates the guess, and loads the marquee.
     */
    @Override
    protected void onFirstVisible() {
        setupFragments();
        guessView.setPositionType(0);
        loadGuessForStock(stockInfo.stockCode, stockInfo.dataType + "");

        loadMarquee();
    }

    /**
     * Logs both start events on every call, whatever the value of visible.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);

        EventTracker2.logStart("Tradeelement_evar", "讨论");
        EventTracker2.logStart("Collectelement_evar", "讨论");
    }

    /**
     * Returns null until a child list exists. Otherwise it nests the child's scroll view into the
     * app bar and returns the app bar, so scrolling drives the bar and the list together.
     */
    @Override
    public View getScrollableView() {
        if (weiboFragment == null) {
            return null;
        }
        View view = weiboFragment.getScrollableView();
        appBarLayout.setNestView(view);
        return appBarLayout;
    }

    /**
     * Reads the arguments before inflating, because initView, which runs next in onViewCreated,
     * depends on stockInfo and the flags.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            stockInfo = getArguments().getParcelable("stock_base_info");
            showGuess = getArguments().getBoolean("stock_guess", true);
            ptrEnabled = getArguments().getBoolean("ptr_enable", false);
        }
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(R.layout.wb_discuss_tab_fragment, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.wb_discuss_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onPtrRefresh() {

    }

    /**
     * Wraps the code and dataType in a one-element list, sends it as JSON, and checks the first
     * returned entity. A last price of "0" or an empty one hides the guess and sets noValidPrice,
     * while "12.5" triggers queryTodayGuess. A null or empty response changes nothing.
     */
    public void loadGuessForStock(String code, String dataType) {
        List<IndustryBlockVo> item = new ArrayList<>();
        IndustryBlockVo blockVo = new IndustryBlockVo();
        blockVo.setDataType(dataType);
        blockVo.setSecurityCode(code);
        item.add(blockVo);

        ForumApi.loadSimpleQuotes(FastJsonInstrumentation.toJSONString(item), "", new BeanCallback<ZiXuanBean>() {
            @Override
            public void onResult(ZiXuanBean value) {
                // The response can arrive after the fragment is gone, so views are touched only
                // while it is live.
                if(!isLive()) {
                    return;
                }
                if (value != null && value.getData() != null && value.data.size() > 0) {
                    StockEntity entity = value.data.get(0);
                    //无有效价格时隐藏竞猜控件
                    if(TextUtils.isEmpty(entity.lastPrice) || Float.parseFloat(entity.lastPrice) <= 0) {
                        noValidPrice = true;
                        guessContainer.setVisibility(View.GONE);
                        return;
                    }
                    guessView.queryTodayGuess(code, dataType, false);
                }
            }
        });
    }

    /**
     * The qualified fragment.super() call supplies the enclosing BaseFragment instance that the
     * inner ValueObserver superclass needs.
     */
    class OperatingCallback extends BaseFragment.ValueObserver<TopicAndDiscussOperat> {
      final DiscussTabFragment host;

      OperatingCallback(DiscussTabFragment fragment) {
        fragment.super();
        host = fragment;
      }

      @Override
      public void onResult(@NonNull TopicAndDiscussOperat result) {
        if (host.stockInfo != null) {
          // Guess visibility is recomputed on every operating response. It shows only when
          // showGuess is true, the stock has not been found without a valid last price, and
          // dataType is none of crypto, 10003, 10004, a future type, a US option or 10016. The
          // result replaces whatever initView set earlier.
          host.guessContainer.setVisibility(!MarketTypeChecker.INSTANCE.isCrypto("" + host.stockInfo.dataType) && 10003 != host.stockInfo.dataType && 10004 != host.stockInfo.dataType && !FutureDataTypeUtil.isFutureDataType(host.stockInfo.dataType) && !MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(host.stockInfo.dataType)) && 10016 != host.stockInfo.dataType && host.showGuess && !host.noValidPrice ? View.VISIBLE : View.GONE);
          List<DiscussOperatingBean> postsOperationList = result.postsOperationList;
          // A null or empty banner list hides the strip rather than leaving stale rows visible.
          if(postsOperationList == null || postsOperationList.size() == 0) {
            host.operatingContainer.setVisibility(View.GONE);
          } else {
            host.operatingContainer.setVisibility(View.VISIBLE);
            host.renderOperating(postsOperationList);
          }
        } else {
          // Without stock info the strip is hidden and guess visibility is left unchanged.
          host.operatingContainer.setVisibility(View.GONE);
        }
        // The topic view is set even when topicOperation is null, which clears it; the topic list
        // is requested only when a topic is present.
        host.guessView.setTopicView(result.topicOperation);
        if(result.topicOperation != null) {
          host.loadTopic(result.topicOperation);
        }
      }

      /**
       * After the base failure handling, only the strip is hidden, and guess visibility keeps its
       * earlier value.
       */
      @Override public void onFailed(String code, String message) {
        super.onFailed(code, message);
        host.operatingContainer.setVisibility(View.GONE);
      }
    }

    /**
     * Passes the topic list unchanged to the guess view's list.
     */
    class TopicCallback extends BaseFragment.ValueObserver<List<TopicSimpleBean>> {
      final DiscussTabFragment host;

      TopicCallback(DiscussTabFragment fragment) {
        fragment.super();
        host = fragment;
      }

      @Override
      public void onResult(@NonNull List<TopicSimpleBean> list) {
        host.guessView.updateListView(list);
      }
    }

    /**
     * Gives the guess view the first marquee item as a JSON string, or an empty string when the
     * request fails or returns no items.
     */
    class MarqueeCallback extends BaseFragment.ValueObserver<List<StockMarqueeBean>> {
      final DiscussTabFragment host;

      MarqueeCallback(DiscussTabFragment fragment) {
        fragment.super();
        host = fragment;
      }

      @Override public void onFailed(String code, String message) {
        super.onFailed(code, message);
        host.guessView.setStockMarqueeBeanString("");
      }

      @Override
      public void onResult(@NonNull List<StockMarqueeBean> list) {
        if (list.size() > 0) {
          host.guessView.setStockMarqueeBeanString(JsonParser.toJsonString(list.get(0)));
        } else {
          host.guessView.setStockMarqueeBeanString("");
        }
      }
    }
}
