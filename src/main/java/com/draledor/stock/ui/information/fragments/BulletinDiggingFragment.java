/*
 * Shows a pageable list of announcements that can be filtered by date range, category code and
 * stock code, and keeps a quote row for the selected stock. onCreateView wires the views. The lazy
 * onFirstVisible then gates the first load behind a one-time risk dialog and requests the
 * categories. Every reload goes through onRefresh, which resets the cursor and calls loadNotices.
 * The package-private callback classes write their results back through the accessors below, so
 * the notice list, cursor and hasMore flag are state shared between this fragment and
 * NoticeQueryCallback. Each timer tick and each stock pick re-request the quote, and
 * StockQueryCallback paints it into both stock rows.
 */
package com.draledor.stock.ui.information.fragments;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recyclerView.CoordinatRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.information.NoticeCategoryBean;
import com.draledor.stock.bean.information.NoticeListBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.information.dialog.DateTimePickerPopup;
import com.draledor.stock.ui.information.dialog.NoticeFilterPopup;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.api2.ApiProvider;
import api.ApiServices;
import app.log.Logger;
import app.ui.click.SingleClickListener;
import router.ProviderHub;
import handler.HandlerUtil;

/**
 * 公告挖掘页面
 */

public class BulletinDiggingFragment extends LazyTimerFragment {
    /**
     * Pull-to-refresh container; its handler calls onRefresh, and stopRefreshing ends the spinner
     * once a notice response or failure arrives.
     */
    PtrClassicFrameLayout ptrFrame;
    /**
     * Notice list; its pull listener drives onLoadMore, and the callback ends each page with
     * loadNoMore or loadMroeFinish.
     */
    CoordinatRecyclerView recyclerView;

    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBar;
    View bottomStockView; //底部显示的view
    View topStockView; //标题行显示的view
    ClearEditText searchEdit;
    ImageView searchButton;
    View virtualBg;
    LoadingStatusView loadingView;

    /**
     * Created in initSearch and reused by fillSearchText to rerun a search on the prefilled code.
     */
    private StockSearchHelper searchHelper;
    /**
     * Selected stock, or null when no stock filter is set; queryStockInfo and the stock-row click
     * handlers read it.
     */
    private StockBean stock;
    /**
     * Set only by showStock, which runs once a quote has arrived, and cleared by resetStockView;
     * it decides whether the bottom row may appear when the app bar is collapsed.
     */
    private boolean stockSelected = false;
    /**
     * True only while the app bar is fully expanded (offset 0); pull-to-refresh is allowed only
     * then.
     */
    private boolean atTop = true;
    /**
     * An empty value means no date filter; otherwise it is parsed as yyyy-MM-dd when the date
     * popup opens.
     */
    private String dateRange = "";
    /**
     * The value "0", like a blank value, counts as "no category chosen" when the type popup
     * restores its arrow and colour.
     */
    private String typeCode = "0";
    /**
     * Wind code sent as the stock filter; an empty value requests announcements for all stocks.
     */
    private String stockCode = "";
    private String pageSize = "20";
    /**
     * "0" asks for the first page. onRefresh resets it, NoticeQueryCallback clears the list when
     * it is "0" and then stores the next cursor, and a returned "0" ends paging.
     */
    private String cursor = "0";
    /**
     * Backing list of the adapter, filled and cleared by NoticeQueryCallback through getNotices.
     */
    private ArrayList<NoticeListBean.NoticeBean> notices = new ArrayList<>();
    /**
     * Filled in place by CategoryQueryCallback; the same list is handed to NoticeFilterPopup, so
     * it stays empty until the category request answers.
     */
    private ArrayList<NoticeCategoryBean> categories = new ArrayList<>();
    /**
     * Checked by onLoadMore, cleared by the callback when paging ends, and set back to true by
     * onRefresh.
     */
    private boolean hasMore = true;

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果软键盘已经显示,则隐藏软键盘
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called by NoticeFilterPopup with the chosen code; the list restarts from the first page with
     * the new category.
     */
    private void onTypeSelected(String selected) {
        Logger.info("dev", "当前选中" + selected);
        typeCode = selected;
        onRefresh();
    }

    private void onPullLoadMore() {
        onLoadMore();
    }

    /**
     * Opens search on ACTION_DOWN and consumes it; every other action returns false so it is not
     * handled here.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setSearchMode(true);
            return true;
        }
        return false;
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh uses this flag; any scroll of the app bar away from 0 blocks it.
        atTop = (verticalOffset == 0);

        //完全折叠且已选中股票时才显示底部股票行，其它情况都隐藏
        if (verticalOffset != 0 && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // Example: with a total scroll range of 300 px, an offset of -300 shows the row if a
            // stock is selected, while -150 hides it.
            bottomStockView.setVisibility(stockSelected ? VISIBLE : GONE);
        } else {
            bottomStockView.setVisibility(GONE);
        }
    }

    private boolean onVirtualBgTouch(View v, MotionEvent event) {
        // Tapping the dimmed backdrop closes search. If the box is empty the stock filter is
        // dropped and the list reloads; otherwise the current filter is kept unchanged. The touch
        // is always consumed.
        if (searchEdit.getText() == null || searchEdit.getText().length() < 1) {
            this.stockCode = "";
            this.stock = null;
            resetStockView();
            onRefresh();
        }
        setSearchMode(false);
        return true;
    }

    private void onRiskConfirmed(DialogWidget dialogWidget, View anchor) {
        // Committed synchronously so that loadInitialData skips the dialog from now on; the first
        // page is then loaded.
        SettingsStore.saveBooleanCommit(getActivity(), "SharedDataKey_BULLET_DIGGING_DATAKEY", true);
        onRefresh();
        dialogWidget.dismiss();
    }
    /**
     * 查询选中股票的简要行情
     */
    private void queryStockInfo() {
        if (stock == null || TextUtils.isEmpty(stock.getWindCode())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("dataType", stock.getDataType() + "");
        params.put("securityCode", stock.getWindCode());

        // The request body is a JSON array holding one object with dataType and securityCode;
        // StockQueryCallback turns the first result into the stock rows.
        String jsonString = FastJsonInstrumentation.toJSONString(new HashMap[]{params});
        ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(jsonString)
                .subscribeOnMainThread(new StockQueryCallback(this));
    }

    /**
     * Status 0 means empty, 1 normal, 2 loading and 3 error; any other value leaves both views as
     * they are. Loading keeps the list visible, so old rows stay under the loading indicator
     * during a refresh.
     */
    private void updateLoadingView(int status) {
        switch (status) {
            case 0://空
                recyclerView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                loadingView.empty();
                break;
            case 1://正常
                recyclerView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case 2://请求
                recyclerView.setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
                loadingView.loading();
                break;
            case 3://错误
                recyclerView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                loadingView.failed();
                break;
        }
    }

    private void bindStockRow(View row, String name, String code, String price, String zd, String zdf) {
        // Rows that were not found are skipped. The three quote fields are coloured by the sign of
        // the change value zd, so the price shares that colour, and "%" is appended to the change
        // rate.
        if (row == null) return;
        CustomTextView stockTextView = row.findViewById(R.id.code_tv);
        stockTextView.setText(code + " " + name);

        RiseFallTextView priceView = row.findViewById(R.id.price_tv);
        RiseFallTextView zdView = row.findViewById(R.id.zd_tv);
        RiseFallTextView zdfView = row.findViewById(R.id.zdf_tv);
        priceView.setText(price);
        zdView.setText(zd);
        zdfView.setText(zdf + "%");
        priceView.setTextColorByRefer(zd);
        zdView.setTextColorByRefer(zd);
        zdfView.setTextColorByRefer(zd);
    }

    private void showStock(String name, String code, String price, String zd, String zdf) {
        // The code label narrows from 200 dp to 140 dp to leave room for the quote fields, which
        // resetStockView hides again.
        this.stockSelected = true;
        CustomTextView stockTextView = topStockView.findViewById(R.id.code_tv);
        stockTextView.setMaxWidth(UiUtil.dipToPxInt(140));
        topStockView.findViewById(R.id.price_tv).setVisibility(VISIBLE);
        topStockView.findViewById(R.id.zd_tv).setVisibility(VISIBLE);
        topStockView.findViewById(R.id.zdf_tv).setVisibility(VISIBLE);

        bindStockRow(topStockView, name, code, price, zd, zdf);
        bindStockRow(bottomStockView, name, code, price, zd, zdf);
    }

    private void resetStockView() {
        // stockCode is left unchanged here; callers that drop the filter clear it themselves, as
        // onClear and onVirtualBgTouch do.
        this.stockSelected = false;
        this.stock = null;
        bottomStockView.setVisibility(GONE);

        CustomTextView stockTextView = topStockView.findViewById(R.id.code_tv);
        stockTextView.setMaxWidth(UiUtil.dipToPxInt(200));
        String searchHint = ResourceUtils.getStringById(R.string.notice_search);
        stockTextView.setText(searchHint);
        topStockView.findViewById(R.id.price_tv).setVisibility(GONE);
        topStockView.findViewById(R.id.zd_tv).setVisibility(GONE);
        topStockView.findViewById(R.id.zdf_tv).setVisibility(GONE);
    }

    /**
     * Builds the minimal quote key (code, name, dataType) that the quote detail page opens with.
     */
    private void openStockDetail(String code, String name, int dataType) {
        StockBaseInfo stockBaseInfo =new StockBaseInfo();
        stockBaseInfo.stockCode=code;
        stockBaseInfo.stockName=name;
        stockBaseInfo.dataType=dataType;
        ProviderHub.openQuotesDetail(getContext(),stockBaseInfo);
    }

    private void onLoadMore() {
        Logger.debug("dev", "onLoadMore");
        // The request reuses the cursor stored from the previous response, so the next page is
        // appended to the list.
        if (hasMore) {
            //查询下一页
            loadNotices();
        } else {
            recyclerView.loadNoMore();
        }
    }

    private void onRefresh() {
        // The cursor is reset before loadNotices so that the request asks for the first page and
        // the callback clears the old list.
        this.cursor = "0";
        this.hasMore = true;
        updateLoadingView(2);
        loadNotices();
    }

    /**
     * These package-private accessors exist so that the callback classes in this package can read
     * and update the fragment's state.
     */
    StockBean getStock() {
        return stock;
    }

    ArrayList<NoticeListBean.NoticeBean> getNotices() {
        return notices;
    }

    ArrayList<NoticeCategoryBean> getCategories() {
        return categories;
    }

    String getCursor() {
        return cursor;
    }

    void setCursor(String cursor) {
        this.cursor = cursor;
    }

    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    CoordinatRecyclerView getRecyclerView() {
        return recyclerView;
    }

    RecyclerView.Adapter<NoticeViewHolder> getAdapter() {
        return adapter;
    }

    void setLoadingState(int status) {
        updateLoadingView(status);
    }

    void bindStockInfo(String name, String code, String price, String zd, String zdf) {
        showStock(name, code, price, zd, zdf);
    }

    /**
     * Holds the title, time and stock label of one inflated announcement row.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView stockView;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleTV);
            dateView = itemView.findViewById(R.id.dateTV);
            stockView = itemView.findViewById(R.id.stockTV);
        }
    }

    /**
     * Reads getNotices on every call, so callbacks only need to mutate the shared list and call
     * notifyDataSetChanged.
     */
    private RecyclerView.Adapter<NoticeViewHolder> adapter = new RecyclerView.Adapter<NoticeViewHolder>() {
        @Override
        public int getItemCount() {
            if(getNotices()==null)return 0;
            return getNotices().size();
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
            // Listeners are set again on every bind and capture this position's notice, so a
            // recycled holder opens the item it currently shows.
            NoticeListBean.NoticeBean notice = getNotices().get(position);
            if (notice == null) return;
            //设置标题、日期和股票
            holder.titleView.setText(notice.getTitle());
            holder.dateView.setText(notice.getTime());
            // The stock label is formatted as name(code).
            holder.stockView.setText(notice.getStockName() + "(" + notice.getSecurityCode() + ")");

            //设置点击事件
            holder.itemView.setOnClickListener((View v) -> {
                //打开公告详情
                if(TextFormatUtils.isNonBlank(notice.getContentUrl())){
                    ProviderHub.openPdf(getActivity(), ResourceUtils.getStringById(R.string.cm_notice),notice.getContentUrl());
                }
            });
            // The stock label has its own debounced listener, so tapping it opens the stock's
            // quote page instead of the PDF.
            holder.stockView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    //打开股票详情
                    openStockDetail(notice.getSecurityCode(),notice.getStockName(),notice.getDataType());
                }
            });

        }

        @NonNull
        @Override
        public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bullentin_digging, parent, false);
            return new NoticeViewHolder(row);
        }
    };


    /**
     * Requested once, from onFirstVisible.
     */
    private void loadCategories() {
        ApiServices.getNewsApi()
                .queryNoticeCategory()
                .subscribeOnMainThread(new CategoryQueryCallback(this));
    }

    /**
     * Sends all current filters together with the cursor; NoticeQueryCallback decides whether to
     * replace or append based on the cursor.
     */
    private void loadNotices() {
        //查询
        ApiServices.getNewsApi()
                .queryNoticeNugget(dateRange, typeCode, stockCode, pageSize, cursor)
                .subscribeOnMainThread(new NoticeQueryCallback(this));
    }




    /**
     * Must run first, because every later init step and listener reads these fields.
     */
    private void initView(View root) {
        ptrFrame = root.findViewById(R.id.ptr_frame);
        recyclerView = root.findViewById(R.id.recycler_view);
        coordinatorLayout = root.findViewById(R.id.coordinatorLayout);
        appBar = root.findViewById(R.id.app_bar);
        bottomStockView = root.findViewById(R.id.stockViewBottom); //底部显示的view
        topStockView = root.findViewById(R.id.stockViewTop); //标题行显示的view
        searchEdit = root.findViewById(R.id.edit_search);
        searchButton = root.findViewById(R.id.search_button);
        virtualBg = root.findViewById(R.id.virtualBg);
        loadingView = root.findViewById(R.id.loadingView);
        root.findViewById(R.id.typeChooseLayout).setOnClickListener(this::onTypeClick);
        root.findViewById(R.id.dateChooseLayout).setOnClickListener(this::onDateClick);

    }

    private void initPullToRefresh() {
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 仅当顶部展开且列表位于顶部时允许下拉刷新
                return atTop && (recyclerView.getVisibility()!=VISIBLE|| recyclerView.getScollYDistance() == 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    /**
     * Selecting a stock sets the filter and reloads the list; clearing the box drops the filter
     * and reloads.
     */
    private void initSearch() {
        //初始化自动补全输入框
        searchHelper = new StockSearchHelper(getActivity(), searchEdit, searchEdit, 1, new StockSearchHelper.SearchCallback() {
            @Override
            public void onClear() {
                // Resets the stock row, updates the clear icon from the trimmed text, drops the
                // stock filter and reloads from the first page.
                resetStockView();
                //显示删除按钮
                searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                BulletinDiggingFragment.this.stockCode = "";
                // 刷新列表
                onRefresh();
            }

            @Override
            public void onItemSelected(StockBean stockBean) {
                // A null pick only resets the stock row. A real pick stores the stock and starts
                // an asynchronous quote request that later fills the rows. It also shows the code
                // in the box, applies it as the filter, closes search and reloads the list.
                if (stockBean == null) {
                    resetStockView();
                } else {

                    BulletinDiggingFragment.this.stock = stockBean;
                    queryStockInfo();
                    if (!TextUtils.isEmpty(stockBean.getWindCode())) {
                        searchEdit.setText(stockBean.getWindCode());
                    }

                    //显示删除按钮
                    searchEdit.setClearIconVisibleInOut(true);

                    BulletinDiggingFragment.this.stockCode = stockBean.getWindCode();

                    //退出搜索模式
                    setSearchMode(false);
                    // 刷新列表
                    onRefresh();
                    searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                }
            }
        }).setOutsideTouchable(true);
    }

    private void setSearchMode(boolean expanded) {
        //展开时隐藏搜索按钮，显示输入框和虚拟背景
        if (expanded) {
            EventTracker2.logPair("Announcement_Search_Clicks","公告搜索点击");
            searchButton.setVisibility(GONE);
            virtualBg.setVisibility(VISIBLE);
            searchEdit.setVisibility(VISIBLE);
            topStockView.setVisibility(GONE);
            searchEdit.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchEdit, InputMethodManager.HIDE_NOT_ALWAYS);
            // With a stock already selected, its bare code is filled in and searched 100 ms later
            // on the main looper.
            if(stock!=null&& TextFormatUtils.isNonBlank(stock.getWindCode())){
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(()->{fillSearchText();},100);
            }
        } else {
            topStockView.setVisibility(VISIBLE);
            searchButton.setVisibility(VISIBLE);
            virtualBg.setVisibility(GONE);
            searchEdit.clearFocus();
            searchEdit.setVisibility(GONE);
            topStockView.requestFocus();
            HandlerUtil.postDelayed(this::hideKeyboard,100L);
        }
    }

    //去掉代码的市场后缀后填入搜索框并重新搜索
    private void fillSearchText() {
        // Keeps the text before the last dot, so a code such as 600000.SH becomes 600000.
        searchEdit.setText(stock.getWindCode().substring(0,stock.getWindCode().lastIndexOf(".")));
        // Reruns the helper's search on the new text, then moves the caret to the end.
        searchHelper.performSearch(searchEdit.getText());
        searchEdit.setSelection(searchEdit.getText().length());
    }

    @Override
    protected void onFirstVisible() {
        // Runs when the fragment is first shown, so no request is made for a page that was never
        // opened.
        super.onFirstVisible();
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(getString(R.string.title_bulletin_digging));
        }
        //发起主要请求 查询第一页的数据
        loadInitialData();
        loadCategories();
    }

    @SensorsDataInstrumented
    void onDateClick(View v) {
        // The date label is highlighted while the popup is open.
        EventTracker2.logPair("Announcement_DateSelect_Clicks","公告日期点击");
        ((TextView) v.findViewById(R.id.date_tv)).setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        ((ImageView) v.findViewById(R.id.date_iv)).setImageResource(R.drawable.cm_s_triangle_up_yellow);
        DateTimePickerPopup popup = new DateTimePickerPopup(getContext(), new DateTimePickerPopup.DateSelectListener() {
            @Override
            public void onDateSelected(String time) {
                Logger.info("dev", "当前选中" + time);
                dateRange = time;
                onRefresh();
            }

            @Override
            public void onReset() {
                dateRange = "";
                ((TextView) v.findViewById(R.id.date_tv)).setText(ResourceUtils.getStringById(R.string.notice_date));
            }
        }) {
            @Override
            public void dismiss() {
                // With no range, closing restores the label style and text and reloads the list;
                // with a range, the label shows that range.
                if(TextFormatUtils.isBlank(BulletinDiggingFragment.this.dateRange)){
                    ((TextView) v.findViewById(R.id.date_tv)).setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                    ((ImageView) v.findViewById(R.id.date_iv)).setImageResource(R.drawable.arrow_down);
                    ((TextView) v.findViewById(R.id.date_tv)).setText(ResourceUtils.getStringById(R.string.notice_date));
                    onRefresh();
                }else{
                    ((TextView) v.findViewById(R.id.date_tv))
                            .setText(BulletinDiggingFragment.this.dateRange);
                }
                super.dismiss();

            }
        };
        // The picker opens on today when no range is set, otherwise on the stored yyyy-MM-dd date.
        Date date = TextFormatUtils.isBlank(dateRange) ? new Date() : DateUtil2.parseDateSafe(dateRange, "yyyy-MM-dd");
        popup.setDate(date).setCyclic(false).showAsDropDown(v);
    }

    @SensorsDataInstrumented
    void onTypeClick(View anchor) {
        EventTracker2.logPair("Announcement_TypeSelect_Clicks","公告类型点击");
        ((TextView) anchor.findViewById(R.id.typeChoose_tv)).setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        ((ImageView) anchor.findViewById(R.id.typeChoose_iv)).setImageResource(R.drawable.cm_s_triangle_up_yellow);
        // The popup receives the shared category list and the current code; picking a category
        // goes through onTypeSelected.
        NoticeFilterPopup popup = new NoticeFilterPopup(getContext(),
                this::onTypeSelected
                , categories, typeCode) {
            @Override
            public void dismiss() {
                // The highlight is undone only when no real category is chosen (blank or "0").
                if(TextFormatUtils.isBlank(BulletinDiggingFragment.this.typeCode)||TextFormatUtils.isEqualNonBlank(BulletinDiggingFragment.this.typeCode,"0")){
                    ((TextView) anchor.findViewById(R.id.typeChoose_tv)).setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                    ((ImageView) anchor.findViewById(R.id.typeChoose_iv)).setImageResource(R.drawable.arrow_down);
                }
                super.dismiss();
            }
        };
        popup.showAsDropDown(anchor);
    }

    @Override
    public void onTimingTick() {
        //定时刷新选中股票的行情
        queryStockInfo();
    }

    /**
     * The dialog's only button is the acknowledgement, which saves the flag and starts the first
     * load.
     */
    public void showRiskDialog() {
        String title = ResourceUtils.getStringById(R.string.cm_risk_statement);
        String content = ResourceUtils.getStringById(R.string.bulletin_digging_dialog_warning);
        //展示提示dialog
        DialogWidget dialogWidget = new DialogWidget(getActivity());
        dialogWidget.addScrollableTitleView(title,
                content,
                false);
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.dialog_tittle_know2),(View v)->{
            onRiskConfirmed(dialogWidget,v);
        });
        dialogWidget.show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Initial state is search collapsed, no stock selected and the loading view shown, until
        // the first response arrives.
        View root = inflater.inflate(R.layout.fragment_bulletin_digging, container, false);
        initView(root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is set up before it is attached, and the list's pull listener is used for
        // paging.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, UiUtil.dipToPxInt(1), R.color.hs_divider));
        recyclerView.setOnPullListener(this::onPullLoadMore);
        initPullToRefresh();
        // Both stock rows open the selected stock's quote page, or open search when no stock is
        // chosen.
        topStockView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getStock()!=null) {
                    openStockDetail(getStock().getWindCode(), getStock().getStockName(),getStock().getDataType());
                } else {
                    setSearchMode(true);
                }
            }
        });
        bottomStockView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (getStock() != null) {
                    openStockDetail(getStock().getWindCode(), getStock().getStockName(),getStock().getDataType());
                } else {
                    setSearchMode(true);
                }
            }
        });

        searchButton.setOnTouchListener(this::onSearchTouch);


        //初始化自动补全输入框
        initSearch();
        //初始化搜索框状态为折叠
        setSearchMode(false);
        //初始化股票行的显示状态 为关闭
        resetStockView();

        //监听appbar 折叠状态
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        // Touching the backdrop closes search, possibly dropping an empty filter.
        virtualBg.setOnTouchListener(this::onVirtualBgTouch);
        updateLoadingView(2);
        return root;
    }

    /**
     * Does nothing until onCreateView has set ptrFrame.
     */
    public void stopRefreshing() {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * The risk dialog is shown until its acknowledgement flag is saved; after that the first page
     * loads directly.
     */
    public void loadInitialData() {//判断用户的免责声明是否已经确认过
        if (SettingsStore.getBooleanPref(getActivity(), "SharedDataKey_BULLET_DIGGING_DATAKEY",false)) {
            onRefresh();
        } else {
            showRiskDialog();
        }
    }
}
