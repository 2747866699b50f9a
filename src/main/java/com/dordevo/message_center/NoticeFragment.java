/*
 * Shows a paged list of stock notices, grouped under one header row per stock code, with live
 * quotes on the visible headers. loadFirstPage and loadNextPage fetch pages from the content API.
 * RefreshCallback2 and LoadMoreCallback2 pass each reply through buildNoticeList, put the result
 * in the NoticeAdapter and call fetchQuotes, whose QuotesCallback fills the adapter's quote map.
 * VisibleRangeTracker reports the visible rows, and onVisibleRangeChanged keeps one
 * SnapshotProvider subscription for the header codes in that range, with onQuoteUpdated refreshing
 * the rows. The collapsing app bar fades the title bar in, and the arguments ID, TYPE and DATE
 * choose the notices and the header styling.
 */
package com.dordevo.message_center;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.annotation.Redirect;
import com.dordevo.core.model.StockCode;
import com.dordevo.message_center.adapter.NoticeAdapter;
import com.dordevo.message_center.bean.QuotesBean;
import com.dordevo.widget.VisibleRangeTracker;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.information.NoticeBean;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreDefaultFooterView;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api2.ApiProvider;
import app.quotes.ThemeMode;
import decoration.DividerDecoration;
import app.api.ApiFactory;
import app.geom.MetricsBean;
import app.snapshot.SnapshotListener;
import app.snapshot.SnapshotProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import handler.HandlerUtil;

/**
 * The Redirect mapping turns the route fields remindId, type and publishTime into the String
 * arguments ID, TYPE and DATE that onViewCreated reads.
 */
@Route(path = "/message/positionStockAnnouncement")
@Instrumented
@Redirect(
        androidType = "/message/positionStockAnnouncement",
        redirectType = "positionStockAnnouncement\n\u6301\u4ed3\u516c\u544a\u8df3\u8f6c\n{\n    \"remindId\": \"\",\n    \"type\": \"\",\n    \"publishTime\": \"\"\n}\nandroidValue\n{\n    \"params\": [\n        {\n            \"classType\": \"String\",\n            \"key\": \"ID\",\n            \"value\": \"#{remindId}\"\n        },\n        {\n            \"classType\": \"String\",\n            \"key\": \"TYPE\",\n            \"value\": \"#{type}\"\n        },\n        {\n            \"classType\": \"String\",\n            \"key\": \"DATE\",\n            \"value\": \"#{publishTime}\"\n        }\n    ]\n}"
)
public class NoticeFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private LoadMoreRecyclerContainer loadMoreContainer;

    private LoadingStatusView loadingView;

    private AppBarLayout appBarLayout;
    private ImageView backgroundImage;
    private ImageView titleImage;
    private TextView pushTitleText;
    private TextView updateTimeText;
    private TextView titleText;
    private ImageView backIcon;
    private HsTitleBar titleBar;
    private NoticeAdapter adapter;
    /**
     * Holds the stock codes that already have a header row. It outlives single pages and is
     * cleared only by loadFirstPage, so grouping spans pages.
     */
    private HashMap<String, NoticeBean> noticeMap = new HashMap<>();

    private String remindId = "";
    private String publishDate = "";
    /**
     * Page number sent to fetchNoticeList, starting at 1.
     */
    private int pageNo = 1;
    /**
     * Sent as the page size, and also compared by the callbacks with each reply's size to tell
     * whether more pages remain.
     */
    private int pageSize = 20;
    /**
     * Default notice type. onViewCreated replaces it from the TYPE argument whenever arguments
     * exist, and the value 100102 selects the day styling.
     */
    private String type = "100103";
    /**
     * Resets the page and the header map before requesting page 1, so RefreshCallback2 rebuilds
     * the list from scratch with replaceData.
     */
    private void loadFirstPage() {
        pageNo = 1;
        noticeMap.clear();
        ApiProvider.getContentApi().fetchNoticeList(remindId, String.valueOf(pageNo), String.valueOf(pageSize)).observe(new RefreshCallback2(this));
    }

    /**
     * Advances pageNo before the request, so the first call after a refresh asks for page 2.
     */
    private void loadNextPage() {
        pageNo++;
        ApiProvider.getContentApi().fetchNoticeList(remindId, String.valueOf(pageNo), String.valueOf(pageSize)).observe(new LoadMoreCallback2(this));
    }

    /**
     * Builds the quote request from header rows only (itemType 1), skipping null entries, and
     * sends each row's dataType and stock code.
     */
    private void fetchQuotes(List<NoticeBean> datas) {
        List<IndustryBlockVo> mSelectStock = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            NoticeBean quotesBean= datas.get(i);
            if (quotesBean==null){
                continue;
            }
            if (quotesBean.getItemType()==1){
                IndustryBlockVo industryBlockVo = new IndustryBlockVo();
                industryBlockVo.setDataType(quotesBean.getDataType());
                industryBlockVo.setSecurityCode(quotesBean.getStockCode());
                mSelectStock.add(industryBlockVo);
            }

        }

        // All selected codes travel as one JSON array string.
        String selected = FastJsonInstrumentation.toJSONString(mSelectStock);
        ApiFactory.getQuotesApi().queryQuotationsByCodes(selected).observe(new QuotesCallback(this));
    }

    /**
     * Inserts a header before the first notice of each new stock code and marks group ends with
     * itemType 2. Example with codes A, A, B and an empty noticeMap: the result starts as header
     * A, A1, A2. At B, A2 becomes type 2 and header B follows. B1, as the batch's last item, gets
     * type 2 and last=true, giving hA, A1, A2, hB, B1.
     */
    private ArrayList<NoticeBean> buildNoticeList(List<NoticeBean> resultData) {
        ArrayList<NoticeBean> ret = new ArrayList<>();
        for (int i = 0; i < resultData.size(); i++) {
            NoticeBean dailyNewsResp = resultData.get(i);
            String stockCode = dailyNewsResp.getStockCode();
            NoticeBean newsBean = noticeMap.get(stockCode);
            if (newsBean == null) {
                // The last entry in ret is always a notice added on the prior pass, so this closes
                // the preceding group. On a batch's first new code there is nothing to close.
                if (ret.size() >= 1) {
                    NoticeBean beanBefore = ret.get(ret.size() - 1);
                    beanBefore.setItemType(2);
                }
                NoticeBean dailyNewsRe = new NoticeBean();
                dailyNewsRe.setDataType(dailyNewsResp.getDataType());
                dailyNewsRe.setStockName(dailyNewsResp.getStockName());
                dailyNewsRe.setStockCode(stockCode);
                dailyNewsRe.setItemType(1);
                ret.add(dailyNewsRe);
                // Only the key's presence matters here; the stored value is the source notice, not
                // the header.
                noticeMap.put(stockCode, dailyNewsResp);
            }

            // The batch's final notice always closes its group, since the next page's first new
            // code finds ret empty and cannot close it.
            if (i == resultData.size() - 1) {
                dailyNewsResp.setItemType(2);
                dailyNewsResp.setLast(true);
            }
            ret.add(dailyNewsResp);
        }
        return ret;
    }

    /**
     * Hooks the app bar offset to the title fade, and the loading view's retry to a first-page
     * reload.
     */
    private void bindListeners() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> updateTitleAlpha(appBarLayout, verticalOffset));
        loadingView.setOnLoadingFailedListener(view -> onReloadClicked(view));

    }

    /**
     * Alpha is the collapsed fraction. With a total of 300 and verticalOffset -150, alpha is 0.5
     * and the title bar background gets 127 of 255.
     */
    private void updateTitleAlpha(AppBarLayout appBarLayout,int verticalOffset) {

        int total=appBarLayout.getTotalScrollRange();
        int offset=Math.abs(verticalOffset);
        float alpha =offset/(float)total;
        titleText.setAlpha(alpha);
        // mutate confines this alpha change to the title bar's own drawable instead of every
        // drawable that shares its state.
        Drawable b = titleBar.getBackground().mutate();
        int a=(int)(alpha*255);
        b.setAlpha(a);
        // From half collapsed onward, the back icon follows the theme; below half, it depends only
        // on whether type is 100102.
        if(alpha>=0.5){
            if (ThemeMode.isDarkTheme()){
                backIcon.setImageDrawable(getResources().getDrawable(R.drawable.hs_icon_back_night));
            }else {
                backIcon.setImageDrawable(getResources().getDrawable(R.drawable.hs_icon_back));
            }
        }else {
            if (ThemeMode.isDarkTheme()){
                if (TextUtils.equals(type,"100102")){
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.hs_icon_back));
                }else {
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.hs_icon_back_night));
                }
            }else {
                if (TextUtils.equals(type,"100102")){
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.hs_icon_back));
                }else {
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.hs_icon_back_night));
                }
            }
        }
        }

    @SensorsDataInstrumented
    private void onReloadClicked(View v) {
        // The click enter and end calls and trackViewOnClick bracket the reload for
        // instrumentation. The reload itself restarts from page 1.
        MethodInfo.onClickEventEnter(v, NoticeFragment.class);
        loadFirstPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    private void onLoadMore(LoadMoreContainer container) {
        loadNextPage();
    }


    private void refreshRange(int start, int end) {
        // Both ends are inclusive: a start of 3 and an end of 7 refresh 5 rows.
        adapter.notifyItemRangeChanged(start, end - start + 1);
    }

    /**
     * Writes a snapshot into the adapter's quote bean for its label code, using startY as the last
     * price and endY for setHighAndLowLimited. It then redraws the range that was visible when the
     * subscription was made.
     */
    private void onQuoteUpdated(int visibleStart, int visibleEnd, MetricsBean metrics) {
        String code = metrics.getLabel();
        QuotesBean quotesBean = (QuotesBean) adapter.getQuotesMap().get(code);
        // A code that QuotesCallback has not loaded yet is ignored, though the range may still be
        // redrawn.
        if (quotesBean != null) {
            quotesBean.setLastPrice(String.valueOf(metrics.getStartY()));
            quotesBean.setHighAndLowLimited(String.valueOf(metrics.getEndY()));
        }
        // While the list is scrolling, the bean is still updated but no redraw is posted.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // 列表未滚动时直接刷新可见区域
        HandlerUtil.post(() -> refreshRange(visibleStart, visibleEnd));
    }

    /**
     * The single live snapshot listener. It is replaced on each range change and unsubscribed when
     * the fragment becomes invisible.
     */
    private SnapshotListener<MetricsBean> quoteCallback;
    private int rangeStart;
    private int rangeEnd;

    /**
     * Subscribes to quotes for the header rows in the visible range, inclusive at both ends.
     */
    private void onVisibleRangeChanged(int visibleStart, int visibleEnd) {
        // A negative index means no visible row, so the current subscription is kept as is.
        if (visibleStart < 0 || visibleEnd < 0) {
            return;
        }
        this.rangeStart = visibleStart;
        this.rangeEnd = visibleEnd;
        final List<StockCode> codes = new ArrayList<>();
        for (int i = visibleStart; i <= visibleEnd; i++) {
            List<NoticeBean> data = adapter.getData();
            // Indexes past the adapter's data size are skipped.
            if (i < data.size()) {
                NoticeBean adapterItem = data.get(i);
                if (adapterItem == null || adapterItem.getItemType() != 1) {
                    continue;
                }
                codes.add(new StockCode(adapterItem.getStockCode(), StringUtils2.parseIntOrZero(adapterItem.getDataType())));
            }
        }
        // Dropping the old listener first keeps a single subscription, so updates stop for rows
        // that have scrolled away.
        if (quoteCallback != null) {
            SnapshotProvider.getInstance().unsubscribeAll(quoteCallback);
        }
        // The lambda captures this call's range, which onQuoteUpdated later redraws.
        quoteCallback = snapshot -> onQuoteUpdated(visibleStart, visibleEnd, snapshot);
        SnapshotProvider.getInstance().subscribeQuotes(quoteCallback, codes);
    }

    private void onDataReplaced() {
    }

    /**
     * Stops quote updates while the fragment is hidden. quoteCallback stays set, so the next range
     * change unsubscribes it again before subscribing anew.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        if (quoteCallback != null) {
            SnapshotProvider.getInstance().unsubscribeAll(quoteCallback);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.me_fragment_notice;
    }

    /**
     * Reads the arguments, binds views and styling, sets up the list and the load-more footer and
     * starts the range tracker. It then loads page 1 and binds listeners. loadingView and
     * appBarLayout must be found before bindListeners runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle=getArguments();
        // A missing bundle keeps the defaults. A bundle that lacks a key sets that field to null,
        // which TextUtils treats as empty and as unequal to 100102.
        if (bundle!=null){
            remindId=bundle.getString("ID");
            type=bundle.getString("TYPE");
            publishDate=bundle.getString("DATE");
        }
        titleBar=(HsTitleBar)view.findViewById(R.id.hs_title_bar);
        titleText=titleBar.getTittleText();
        backIcon=titleBar.getLeftImage();
        titleText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        recyclerView = view.findViewById(R.id.recyclerView);
        appBarLayout=view.findViewById(R.id.app_bar);
        backgroundImage=view.findViewById(R.id.iv_bg);
        titleImage=view.findViewById(R.id.image_tittle);
        pushTitleText=view.findViewById(R.id.push_tittle);
        updateTimeText=view.findViewById(R.id.update_time);
        // Without a date, the label still ends in a colon and a space.
        if (!TextUtils.isEmpty(publishDate)){
            updateTimeText.setText(ResourceUtils.getStringById(R.string.cm_update_time)+": "+publishDate);
        }else {
            updateTimeText.setText(ResourceUtils.getStringById(R.string.cm_update_time)+": ");
        }
        // Only type 100102 uses the day resources; every other value, null included, uses the moon
        // set.
        if (TextUtils.equals(type,"100102")){
            backgroundImage.setImageResource(R.drawable.me_bg_notice_day);
            titleImage.setImageResource(R.drawable.me_tittle_notice_day);
            titleText.setText(ResourceUtils.getStringById(R.string.me_notice_day));
            pushTitleText.setText(ResourceUtils.getStringById(R.string.me_notice_push_day));
            pushTitleText.setTextColor(ResourceUtils.getColor(R.color.me_notice_tittle_day));
            updateTimeText.setTextColor(ResourceUtils.getColor(R.color.me_notice_tittle_day));
        }else {
            backgroundImage.setImageResource(R.drawable.me_bg_notice_moon);
            titleImage.setImageResource(R.drawable.me_tittle_notice_moon);
            titleText.setText(ResourceUtils.getStringById(R.string.me_notice_night));
            pushTitleText.setText(ResourceUtils.getStringById(R.string.me_notice_push_moon));
            pushTitleText.setTextColor(ResourceUtils.getColor(R.color.me_notice_tittle_moon));
            updateTimeText.setTextColor(ResourceUtils.getColor(R.color.me_notice_tittle_moon));
        }
        updateTimeText.setAlpha(0.4f);
        // In the dark theme, the header background is dimmed to 75 percent.
        if (ThemeMode.isDarkTheme()){
            backgroundImage.setAlpha(0.75f);
        }
        loadingView = view.findViewById(R.id.loadingView);
        loadMoreContainer = view.findViewById(R.id.ptr_loadMore);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeAdapter(activity, new ArrayList<>());
        new DividerDecoration.DividerBuilder(1).setShowLast(true).build();
        recyclerView.setAdapter(adapter);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(container -> onLoadMore(container));
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        // Starts in the can-load-more state, the same flags the callbacks pass when more pages
        // remain.
        loadMoreContainer.loadMoreFinish(false, true);
        LoadMoreDefaultFooterView footerView = (LoadMoreDefaultFooterView) loadMoreContainer.getFooterView();
        if (footerView != null && footerView.getTextView() != null) {
            footerView.getTextView().setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        }
        // Range reports from the tracker feed onVisibleRangeChanged, which drives the quote
        // subscription.
        new VisibleRangeTracker(recyclerView, adapter)
                .setRangeListener((visibleStart, visibleEnd) -> onVisibleRangeChanged(visibleStart, visibleEnd));
        loadFirstPage();
        bindListeners();
    }

    /**
     * These static accessors let the callback classes in this package reach the fragment's private
     * fields and methods.
     */
    static NoticeAdapter adapterOf(NoticeFragment fragment) {
        return fragment.adapter;
    }

    static LoadingStatusView loadingViewOf(NoticeFragment fragment) {
        return fragment.loadingView;
    }

    static LoadMoreRecyclerContainer loadMoreContainerOf(NoticeFragment fragment) {
        return fragment.loadMoreContainer;
    }

    static int pageSizeOf(NoticeFragment fragment) {
        return fragment.pageSize;
    }

    static ArrayList<NoticeBean> prepareNotices(NoticeFragment fragment, List<NoticeBean> source) {
        return fragment.buildNoticeList(source);
    }

    static void onListReplacedHook(NoticeFragment fragment) {
        fragment.onDataReplaced();
    }

    static void notifyQuotes(NoticeFragment fragment, List<NoticeBean> datas) {
        fragment.fetchQuotes(datas);
    }
}
