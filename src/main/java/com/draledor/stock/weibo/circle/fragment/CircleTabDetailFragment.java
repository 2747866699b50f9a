/*
 * Hosts a circle detail page with a header of linked stocks and a vote card above a child area
 * that switches between the newest and hot status feeds. onCreateView reads the bundle built by
 * config and parses the circle item JSON. It then calls initViews, which fills the header (skipped
 * when isAll is set) and shows the newest feed, and finally wires the two tabs. initViews also
 * serialises up to three stock codes into stockJson, which onTimingTick sends for quotes and uses
 * to fill the price and change of each row in place. Tapping a stock row opens either IPO or quote
 * details.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformview.vote.VoteView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.weibo.circle.bean.SocialCircleDetails;

import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于实现圈子详情中的线的tab切换({@linkplain CircleWeiboFragment}).
 */
public class CircleTabDetailFragment extends LazyTimerFragment {

    /**
     * Header views are looked up once in initView and reused by initViews and the quote refresh.
     */
    LinearLayout stockListLayout;
    LinearLayout stockAboutLayout;
    VoteView voteView;

    /**
     * The tab labels are restyled on each click, and the container hosts whichever child feed is
     * replaced into it.
     */
    TextView newestTab;
    TextView hotTab;
    FrameLayout detailContainer;
    View divider;

    private String circleData; // 圈子数据
    private String circleItemJson; // 圈子item的json串
    private boolean isAll; // 判定是否为全部圈子
    private String topic; // 关联话题

    /**
     * Holds the header's stocks and vote; when it is null, initViews skips the header and only
     * shows the feed.
     */
    private SocialCircleDetails.CircleItem circleItem;
    /**
     * Hold the latest child feed instances; a tab click creates a fresh one each time rather than
     * reusing these.
     */
    private CircleNewestWeiboFragment newestFragment;
    private CircleHotWeiboFragment hotFragment;
    /**
     * Built from industryBlocks in initViews. It stays null when isAll is set or no stocks are
     * linked, and in that case onTimingTick sends no quote request.
     */
    private String stockJson;
    /**
     * industryBlocks mirrors the displayed rows for the quote request; stocks holds the latest
     * quote response and is replaced on each refresh.
     */
    private final List<IndustryBlockVo> industryBlocks = new ArrayList<>();
    private final List<StockEntity> stocks = new ArrayList<>();

    /**
     * Replaced by the circle item's list. Row i of stockListLayout corresponds to element i here,
     * and the quote refresh relies on that.
     */
    private List<Status.StockUrlObjects> stockUrlObjects = new ArrayList<>();

    private void bindTabClicks() {
        newestTab.setOnClickListener(this::onNewestTabClick);
        hotTab.setOnClickListener(this::onHotTabClick);
    }

    /**
     * Highlights this tab, dims the other, and swaps in a new newest-feed fragment.
     * commitAllowingStateLoss lets the swap proceed after state has been saved, at the cost of the
     * swap being lost on restore.
     */
    private void onNewestTabClick(View v) {
        newestTab.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        newestTab.setBackgroundResource(R.drawable.bg_social_tab_check);
        newestTab.setTypeface(null, Typeface.BOLD);

        hotTab.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        hotTab.setBackgroundResource(R.drawable.bg_social_tab_uncheck);
        hotTab.setTypeface(null, Typeface.NORMAL);

        newestFragment = CircleNewestWeiboFragment.newInstance(circleData, isAll, topic);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.detailContent, newestFragment).commitAllowingStateLoss();
    }

    /**
     * Mirrors onNewestTabClick for the hot feed; each click builds a new fragment instance.
     */
    private void onHotTabClick(View v) {
        hotTab.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        hotTab.setBackgroundResource(R.drawable.bg_social_tab_check);
        hotTab.setTypeface(null, Typeface.BOLD);

        newestTab.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        newestTab.setBackgroundResource(R.drawable.bg_social_tab_uncheck);
        newestTab.setTypeface(null, Typeface.NORMAL);

        hotFragment = CircleHotWeiboFragment.newInstance(circleData, isAll, topic);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.detailContent, hotFragment).commitAllowingStateLoss();
    }

    private void onStockClick(Status.StockUrlObjects stockBean, View view) {

        // IPO entries open the IPO page and log nothing. Other entries open the quote page with a
        // StockBaseInfo built from code, name and the parsed dataType, and are then logged.
        if (stockBean.isStockIpo) {
            ProviderHub.openIpoDetails(activity, stockBean.ipoId, stockBean.ipoStockName, stockBean.ipoStockCode);
        } else {
            StockBaseInfo quotesBean = new StockBaseInfo();
            quotesBean.stockCode = stockBean.code;
            quotesBean.stockName = stockBean.name;
            quotesBean.dataType = TextFormatUtils.parseIntOrZero(stockBean.dataType);
            ProviderHub.openQuotesDetail(activity, quotesBean);
            // The click is logged with the topic, a fixed origin label, and the stock's name and
            // code.
            EventTracker2.logEventArgs("Topic_LinkedStock_ Clicks", "\u8bdd\u9898\u5173\u8054\u80a1\u7968\u70b9\u51fb\u6570",
                    new String[]{"para", topic},
                    new String[]{"from", "\u5708\u5b50\u8be6\u60c5\u9875"},
                    new String[]{"name", stockBean.name},
                    new String[]{"code", stockBean.code}
            );
        }
    }

    /**
     * Uses the same keys as CircleWeiboFragment.config plus the item JSON. onCreateView reads them
     * back, with false and "" as defaults for isAll and topic.
     */
    public static Bundle config(String circleData, String circleItem, boolean isAll, String topic) {
        Bundle bundle = new Bundle();
        bundle.putString("args_circle_data", circleData);
        bundle.putString("args_circle_item_string", circleItem);
        bundle.putBoolean("args_circle_is_all", isAll);
        bundle.putString("args_circle_topic", topic);
        return bundle;
    }

    /**
     * Must run before initViews, which uses the header views found here.
     */
    private void initView(View view) {
        stockListLayout = view.findViewById(R.id.stockList);
        stockAboutLayout = view.findViewById(R.id.stockAboutRoot);
        voteView = view.findViewById(R.id.voteView);
        newestTab = view.findViewById(R.id.newest);
        hotTab = view.findViewById(R.id.hot);
        detailContainer = view.findViewById(R.id.detailContent);
        divider = view.findViewById(R.id.divider);
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // In the all-circles case the whole header is hidden and circleItem is not consulted.
        if (isAll) {
            stockAboutLayout.setVisibility(View.GONE);
            voteView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            // stock
            if (circleItem != null) {
                if (circleItem.stockUrlObjects != null && circleItem.stockUrlObjects.size() > 0) {
                    stockAboutLayout.setVisibility(View.VISIBLE);
                    // The container and industryBlocks are cleared first so that a repeated call
                    // does not append duplicate rows or request entries.
                    stockListLayout.removeAllViews();
                    industryBlocks.clear();
                    stockUrlObjects = circleItem.stockUrlObjects;
                    // Only indices 0 to 2 get a row. With five linked stocks, three rows are
                    // inflated, industryBlocks holds three entries and stockJson encodes three,
                    // while the loop still walks all five.
                    for (int i = 0; i < stockUrlObjects.size(); i++) {
                        // 只显示前3个
                        if (i < 3) {
                            LayoutInflater layoutInflater = getLayoutInflater();
                            int layoutRes = R.layout.item_circle_item_stock;
                            LinearLayout parent = stockListLayout;
                            View itemStockView = layoutInflater.inflate(layoutRes, parent, false);
                            TextView tvName = itemStockView.findViewById(R.id.tv_stockName);
                            TextView tvSubscribe = itemStockView.findViewById(R.id.tv_subscribe);
                            LinearLayout stockItem = itemStockView.findViewById(R.id.stockItem);
                            TextView tvPrice = itemStockView.findViewById(R.id.tv_price);
                            TextView tvLimit = itemStockView.findViewById(R.id.tv_limit);
                            Status.StockUrlObjects stockBean = stockUrlObjects.get(i);
                            tvName.setText(stockBean.name + "(" + stockBean.code + ")");
                            if (stockBean.isStockIpo) {
                                tvSubscribe.setVisibility(View.VISIBLE);
                                stockItem.setVisibility(View.GONE);
                            } else {
                                tvSubscribe.setVisibility(View.GONE);
                                stockItem.setVisibility(View.VISIBLE);
                                // Price and change show "--" until the first quote refresh,
                                // coloured from the item's own highAndLowLimited value.
                                tvPrice.setText("--");
                                tvLimit.setText("--");
                                tvPrice.setTextColor(ColorUtils2.getTextColor(activity, stockBean.highAndLowLimited));
                                tvLimit.setTextColor(ColorUtils2.getTextColor(activity, stockBean.highAndLowLimited));
                            }
                            // Each row's listener captures its own stockBean, so a tap opens the
                            // stock shown in that row.
                            itemStockView.setOnClickListener(view -> onStockClick(stockBean, view));
                            // One request entry is added per shown row, carrying the stock's
                            // dataType as text and its code.
                            IndustryBlockVo industryBlockVo = new IndustryBlockVo();
                            industryBlockVo.setDataType(TextFormatUtils.toStringOrEmpty(stockBean.dataType));
                            industryBlockVo.setSecurityCode(stockBean.code);
                            industryBlocks.add(industryBlockVo);
                            stockListLayout.addView(itemStockView);
                        }
                    }
                    // 序列化为JSON数组
                    stockJson = FastJsonInstrumentation.toJSONString(industryBlocks);
                } else {
                    // With no linked stocks the block is hidden and stockJson is not rebuilt.
                    stockAboutLayout.setVisibility(View.GONE);
                }
                // vote
                if (circleItem.voteUrlObject != null) {
                    voteView.setVisibility(View.VISIBLE);
                    // Vote types 1 and 2 are flagged needSpecialDeal before the data reaches
                    // VoteView.
                    if (circleItem.voteUrlObject.type == 2 || circleItem.voteUrlObject.type == 1) {
                        circleItem.voteUrlObject.needSpecialDeal = true;
                    }
                    voteView.setData(circleItem.voteUrlObject);

                    // This listener only records an analytics event with the topic, origin label
                    // and vote id.
                    voteView.setOnClickListener(v -> EventTracker2.logEventArgs("Topic_RelaVoteCard_Clicks", "\u8bdd\u9898\u5173\u8054\u6295\u7968\u5361\u70b9\u51fb\u6570",
                            new String[]{"para", topic},
                            new String[]{"from", "\u5708\u5b50\u8be6\u60c5\u9875"},
                            new String[]{"name", circleItem.voteUrlObject.id}

                    ));

                } else {
                    voteView.setVisibility(View.GONE);
                }
            }
        }
        // Reuses an existing newest-feed instance or creates one; the method ends by showing the
        // newest feed in the container in every branch.
        if (newestFragment == null) {
            newestFragment = CircleNewestWeiboFragment.newInstance(circleData, isAll, topic);
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.detailContent, newestFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The LazyTimerFragment base calls this on each tick. It queries quotes only once stockJson
     * has been built, and updates the existing rows instead of rebuilding them.
     */
    @Override
    public void onTimingTick() {
        if (TextFormatUtils.isNonBlank(stockJson)) {
            ForumApi.loadSimpleQuotes(stockJson, null, new JsonResponseCallback<List<StockEntity>>() {
                @Override
                public void onResult(List<StockEntity> stockEntities) {
                    // The cached quotes are replaced wholesale on each response, before the guards
                    // below run.
                    stocks.clear();
                    stocks.addAll(stockEntities);
                    // There is nothing to update when the rows were never built or the response is
                    // empty.
                    if (null == stockListLayout || stockListLayout.getChildCount() <= 0 || null == stockUrlObjects || stockUrlObjects.size() <= 0 || stocks.size() <= 0) {
                        return;
                    }

                    for (int i = 0; i < stockListLayout.getChildCount(); i++) {
                        // Row i is matched to stockUrlObjects entry i because the header was built
                        // from the list's first entries in order.
                        RelativeLayout stockItemView = (RelativeLayout) stockListLayout.getChildAt(i);
                        if (stockItemView == null) continue;
                        TextView tvPrice = stockItemView.findViewById(R.id.tv_price);
                        TextView tvLimit = stockItemView.findViewById(R.id.tv_limit);
                        Status.StockUrlObjects stockBean = stockUrlObjects.get(i);
                        // Every quote whose non-blank code matches is applied in turn, so if the
                        // response repeats a code, the last one wins.
                        for (int j = 0; j < stocks.size(); j++) {
                            if (TextFormatUtils.isEqualNonBlank(stockBean.code, stocks.get(j).getSecurityCode())) {
                                if (tvLimit != null) {
                                    String limit = stocks.get(j).getHighAndLowLimited();
                                    // Both texts and both colours come from the quote's
                                    // highAndLowLimited and last price; "--" is passed as the
                                    // fallback text to both formatting helpers.
                                    tvLimit.setText(TextFormatUtils.signedIfPositive(TextFormatUtils.appendPercentOrFallback(limit, "--"), "--"));
                                    tvPrice.setText(stocks.get(j).getLastPrice());
                                    tvPrice.setTextColor(ColorUtils2.getTextColor(activity, limit));
                                    tvLimit.setTextColor(ColorUtils2.getTextColor(activity, limit));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_tab_detail, container, false);
        initView(view);
        // Arguments are parsed before initViews because the header and child feed depend on
        // circleData, circleItem, isAll and topic.
        if (getArguments() != null) {
            circleData = getArguments().getString("args_circle_data");
            circleItemJson = getArguments().getString("args_circle_item_string");
            circleItem = JsonParseUtil.parseObject(circleItemJson, SocialCircleDetails.CircleItem.class);
            isAll = getArguments().getBoolean("args_circle_is_all", false);
            topic = getArguments().getString("args_circle_topic", "");
        }
        // Tabs are wired after the first feed is shown; initViews restyles neither tab, so their
        // first look comes from the layout.
        initViews();
        bindTabClicks();
        return view;
    }
}
