/*
 * Loads a daily guess list and a page of hot stocks when the fragment first becomes visible, then
 * refreshes their prices from a quotes request. Guess items become pre-built pages in a ViewPager,
 * plus an optional ranking page, and hot stocks fill a three-column grid. pageViews is kept in the
 * same order as dailyConfigs so that price results can reach the right page by index. The timer
 * tick re-polls guess prices only after a guess list has arrived, while hot stock prices are
 * fetched once after each page load. The change button moves offset forward by pageSize and
 * reloads the grid.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.ZiXuanBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.weibo.bean.StockGuessListBean;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.guess.bean.HotStockBean;
import com.draledor.stock.weibo.guess.ui.GuessUI;
import com.draledor.stock.weibo.guess.view.GuessTopView;
import com.draledor.stock.weibo.guess.view.GuessViewNew;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import app.network.BeanCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 热门个股
 */
@Instrumented
public class GuessHotFragment extends LazyTimerFragment {
    /**
     * Kept from onCreateView so HotStockAdapter can inflate grid items with it; null until
     * onCreateView runs.
     */
    private LayoutInflater inflater;

    private CustomTextView hotDiscussView;
    private LinearLayout changeContainer;
    private ViewPager pager;
    private RecyclerView recyclerView;

    protected ArrayList<Status> statusList = new ArrayList<Status>();
    private PagerAdapter pagerAdapter;

    private StockGuessListBean guessListBean;
    /**
     * Start index sent with the hot stock request; each change click adds pageSize, so after two
     * clicks it is 12.
     */
    private int offset;
    /**
     * With the three-column grid, a full page of 6 fills two rows.
     */
    private final int pageSize = 6;

    /**
     * Backing list for HotStockAdapter; each load replaces its contents, and price updates change
     * its beans in place.
     */
    private final List<HotStockBean> hotStocks = new ArrayList<>();
    private HotStockAdapter adapter;
    /**
     * The first dailyConfigs.size() entries are GuessViewNew pages in config order, and a
     * GuessTopView may follow last; updateGuessPrices depends on this index match.
     */
    private final List<View> pageViews = new ArrayList<>();

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // The two loads are independent requests, so either may finish first.
        loadGuessData();
        loadHotStocks();
    }

    @Override
    public void onTimingTick() {
        // Only guess prices are polled here; hot stock prices refresh after each hot stock load.
        if (guessListBean != null) updateGuessPrices();
    }

    public void loadGuessData() {
        ForumApi.loadDailyGuess(new JsonResponseCallback<StockGuessListBean>() {
            @Override
            public void onResult(@Nullable StockGuessListBean stockGuessListBean) {
                // A callback that arrives after the fragment is detached is dropped, because it
                // would need getContext() and the pager.
                if (!isAdded()) return;
                // Assigned before the null check, so a null result clears guessListBean and
                // onTimingTick stops polling.
                guessListBean = stockGuessListBean;

                // Cleared first so that a repeated load rebuilds the pages from empty instead of
                // adding to the old ones.
                pageViews.clear();
                if (stockGuessListBean == null) return;

                if (stockGuessListBean.dailyConfigs != null) {
                    for (StockGuessDataBean guessData : stockGuessListBean.dailyConfigs) {
                        GuessViewNew guessView = new GuessViewNew(getContext());
                        guessView.bindData(guessData, false);
                        pageViews.add(guessView);
                    }
                }

                // The ranking page is appended after all daily pages, so indexes 0..n-1 still line
                // up with dailyConfigs.
                if (stockGuessListBean.ranking != null) {
                    GuessTopView guessTopView = new GuessTopView(getContext());
                    guessTopView.bindTop3Data(stockGuessListBean.ranking, stockGuessListBean.currentWeeklyNo);
                    pageViews.add(guessTopView);
                }


                // Serves the pre-built views directly, and each view is its own key object, which
                // is why isViewFromObject compares by identity.
                pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return pageViews.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object o) {
                        return view == o;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        container.addView(pageViews.get(position));
                        return pageViews.get(position);
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView(pageViews.get(position));
                    }
                };
                pager.setAdapter(pagerAdapter);

            }

            @Override
            public void logError(String msg, String rspData, @Nullable Exception e) {

            }
        });
    }

    public void loadHotStocks() {
        ForumApi.loadHotGuessStocks(offset, pageSize, new JsonResponseCallback<List<HotStockBean>>() {
            @Override
            public void onResult(@Nullable List<HotStockBean> guessStockBeans) {
                if (!isLive()) return;

                // On a null result offset goes back to 0 and the grid keeps its old items; for
                // example, if offset 12 fails, the next click requests offset 6.
                if (guessStockBeans == null) {
                    offset = 0;
                    return;
                }
                hotStocks.clear();
                hotStocks.addAll(guessStockBeans);
                adapter.notifyDataSetChanged();

                // Prices are requested for the newly loaded set right after the grid is redrawn
                // with it.
                updateHotStockPrices();
            }

            @Override
            public void logError(String msg, String rspData, @Nullable Exception e) {

            }
        });
    }


    /**
     * 轮询拉取实时行情价格
     */
    public void updateGuessPrices() {
        if (guessListBean == null || guessListBean.dailyConfigs == null) return;

        // One dataType and code pair per daily config, sent to the quotes call as a JSON array.
        List<IndustryBlockVo> params = new ArrayList<>();
        for (StockGuessDataBean stockGuessDataBean : guessListBean.dailyConfigs) {
            IndustryBlockVo blockVo = new IndustryBlockVo();
            blockVo.setDataType(String.valueOf(stockGuessDataBean.getStockGuess().getDataType()));
            blockVo.setSecurityCode(stockGuessDataBean.getStockGuess().getStockCode());
            params.add(blockVo);
        }

        ForumApi.loadSimpleQuotes(FastJsonInstrumentation.toJSONString(params), "", new BeanCallback<ZiXuanBean>() {
            @Override
            public void onResult(ZiXuanBean bean) {
                // guessListBean is read when the response arrives, not when the request was sent.
                if (bean == null || bean.getData() == null) return;
                for (int i = 0; i < bean.data.size(); i++) {
                    StockEntity stockEntity = bean.data.get(i);
                    // For each quote, the configs are scanned for the first one with the same
                    // stock code, and its index j selects the page.
                    for (int j = 0; j < guessListBean.dailyConfigs.size(); j++) {
                        StockGuessDataBean stockGuessDataBean = guessListBean.dailyConfigs.get(j);
                        if (!stockEntity.securityCode.equals(stockGuessDataBean.getStockGuess().getStockCode())) continue;
                        View pageView = pageViews.get(j);
                        // The instanceof check skips a slot that holds the ranking page instead of
                        // a guess view.
                        if (pageView instanceof GuessViewNew) {
                            ((GuessViewNew) pageView).updatePrice(stockEntity.lastPrice, stockEntity.highAndLowLimited);
                        }
                        // Stops at the first match, so if the same code appears in several
                        // configs, only the first page is updated.
                        break;
                    }
                }
            }
        });
    }

    public void updateHotStockPrices() {
        // hotStocks is final and initialised, so in practice only the empty case returns here and
        // skips the request.
        if (hotStocks == null || hotStocks.size() <= 0) return;

        List<IndustryBlockVo> stocks = new ArrayList<>();
        for (HotStockBean hotStock : hotStocks) {
            IndustryBlockVo blockVo = new IndustryBlockVo();
            blockVo.setDataType(String.valueOf(hotStock.getDataType()));
            blockVo.setSecurityCode(hotStock.getSecurityCode());
            stocks.add(blockVo);
        }

        ForumApi.loadSimpleQuotes(FastJsonInstrumentation.toJSONString(stocks), "", new BeanCallback<ZiXuanBean>() {
            @Override
            public void onResult(ZiXuanBean bean) {
                // Each quote updates the first hot stock with the same code, and quotes with no
                // match are ignored; the grid is redrawn once after all of them are applied.
                if (bean != null && bean.getData() != null) {
                    for (int i = 0; i < bean.data.size(); i++) {
                        StockEntity quoteValue = bean.getData().get(i);
                        for (HotStockBean hotStockBean : hotStocks) {
                            if (hotStockBean.getSecurityCode().equals(quoteValue.securityCode)) {
                                hotStockBean.setCurrentPrice(quoteValue.getLastPrice());
                                hotStockBean.setPercentage(quoteValue.getHighAndLowLimited());
                                break;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Objects.nonNull(inflater) picks the instrumented inflate when the inflater is present;
        // the layout is inflated without a parent.
        View view = Objects.nonNull(inflater)
                ? XMLParseInstrumentation.inflate(inflater, R.layout.guess_hot_fragment, null)
                : inflater.inflate(R.layout.guess_hot_fragment, null);
        this.inflater = inflater;
        hotDiscussView = view.findViewById(R.ViewIds.hotDiscuss);
        pager = view.findViewById(R.ViewIds.guessPager);
        recyclerView = view.findViewById(R.ViewIds.stockRecycle);
        changeContainer = view.findViewById(R.ViewIds.changeContainer);

        // The hot discussion list is a child fragment hosted in hotDiscussContainer under the tag
        // "HOT_DISCUSS".
        replaceChildFragment(R.ViewIds.hotDiscussContainer, new GuessHotContentFragment(), "HOT_DISCUSS", false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter is created here, after inflater is stored, because onCreateViewHolder
        // inflates through that field.
        adapter = new HotStockAdapter();
        recyclerView.setAdapter(adapter);
        changeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuessHotFragment.class);
                // Advances to the next page before loading, for example from 0 to 6.
                offset += pageSize;
                loadHotStocks();
                EventTracker2.logEventArgs("guessud_guessshottab_changes", "猜涨跌热门股票页热门个股换一换");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        hotDiscussView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuessHotFragment.class);
                // Builds a topic with only its title set and opens posting to it.
                TopicBean topic = new TopicBean();
                topic.title="猜涨跌";
                WeiboLauncher.postToTopic(activity, topic);
                EventTracker2.logEventArgs("guessud_guessshottab_discussing", "猜涨跌热门股票页点击正在热议更多");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        EventTracker2.logEventArgs("guessud_guessshottab", "猜涨跌热门股票页");
        return view;
    }

    @Instrumented
    private class HotStockAdapter extends RecyclerView.Adapter<HotStockViewHolder> {
        @Override
        public HotStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.guess_hot_item, parent, false)
                    : inflater.inflate(R.layout.guess_hot_item, parent, false);
            return new HotStockViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HotStockViewHolder holder, int position) {
            // Reads hotStocks at bind time, so it shows whatever the latest load or price update
            // left in the list.
            holder.bind(hotStocks.get(position));
        }

        @Override
        public int getItemCount() {
            return hotStocks.size();
        }
    }

    private class HotStockViewHolder extends RecyclerView.ViewHolder {
        private final TextView stockName;
        private final TextView guessPercentage;
        private final TextView price;
        private final TextView percentage;
        private final TextView hotValue;

        public HotStockViewHolder(View itemView) {
            super(itemView);

            stockName = itemView.findViewById(R.ViewIds.stockName);
            price = itemView.findViewById(R.ViewIds.price);
            percentage = itemView.findViewById(R.ViewIds.percentage);
            hotValue = itemView.findViewById(R.ViewIds.hotValue);
            guessPercentage = itemView.findViewById(R.ViewIds.guessPercentage);
        }

        public void bind(HotStockBean stock) {
            stockName.setText(stock.getName());
            // An empty hot value is shown as "0".
            hotValue.setText(TextUtils.isEmpty(stock.getHotVal()) ? "0" : stock.getHotVal());
            price.setText(stock.getCurrentPrice());

            // An empty percentage leaves the field blank; otherwise it is parsed as a float and
            // only positive values get a plus sign: "1.25" shows "+1.25%", "-0.8" shows "-0.8%",
            // and "0" shows "0%".
            if (TextUtils.isEmpty(stock.getPercentage())) {
                percentage.setText("");
            } else {
                if (Float.parseFloat(stock.getPercentage()) > 0) {
                    percentage.setText("+" + stock.getPercentage() + "%");
                } else {
                    percentage.setText(stock.getPercentage() + "%");
                }
            }
            // A single color is derived from the percentage string and applied to both the price
            // and the percentage, with hszq_title_text_light passed in as the color resource
            // argument.
            int color = ColorUtils2.getTextColorOr(getContext(), stock.getPercentage(), R.color.hszq_title_text_light);
            percentage.setTextColor(color);
            price.setTextColor(color);

            guessPercentage.setText(stock.getStockGuessDesc());
            // The listener is set again on each bind because holders are recycled, so it captures
            // the stock currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, GuessHotFragment.class);
                    EventTracker2.logEventArgs("guessud_guessshottab_hotstocks",
                            "猜涨跌热门股票页点击热门个股",
                            new String[][]{{"para", stock.getSecurityCode()}});

                    // Opens the guess screen for this stock and then finishes the host activity.
                    GuessUI.start(getContext(), stock.getSecurityCode(), stock.getDataType());
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
