/*
 * Shows a paged list of broker position changes in one of two modes, deposit or transfer, chosen
 * by the position_type argument. initViews builds the header and restores the saved filter into an
 * activity-scoped view model. The first-page query hands its reply to ListCallback, a timeout
 * reload of the visible window to RefreshCallback2, and a next-page query to LoadMoreCallback2.
 * Each of these queries reads level, type and market from that view model, plus this fragment's
 * typeFilter. markDateChanges flags the rows that start a new holding date, so convertItem shows
 * the date label only there. The screener dialog rewrites the shared filter and reloads.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.positionchange.bean.PositionWrapper;
import com.dordevo.positionchange.net.APIKt;
import com.dordevo.positionchange.vm.PositionChangeTabViewModel;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.draledor.stock.ui.market.PageContentBundles;

import adapter.ItemViewHolder;
import app.cache.KeyValueStore;
import app.position.PositionAnalysisTracker;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import eventbus.EventBus2;
import callback.ResultCallback;
import router.ProviderHub;
import user.settings.UserSettings;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓位异动
 */
public class PositionChangedFragment<P extends Presenter> extends RecyclerLoadFragment<PositionWrapper.ChangeListBean, P>
        implements EventBus2.EventListener {
    /**
     * Fetched through the activity's ViewModelProvider, so other fragments of the same activity
     * share this filter state.
     */
    private PositionChangeTabViewModel tabViewModel;
    /**
     * Type codes sent with every query: initHeaderView sets T1 in transfer mode and D1,D3
     * otherwise.
     */
    private String typeFilter = "";
    /**
     * Local copies of the view model's remind type and extra count, seeded from PreferenceStore
     * with defaults 1 and 0.
     */
    private int queryType = 1;
    private int marketType = 0;
    /**
     * Selected level positions: 0 stands for all levels, and 1 to 3 map to L1 to L3. It is null
     * when nothing was saved.
     */
    private List<Integer> levelSelect;
    private boolean allLevelSelected = true;
    /**
     * JSON array of level names sent as the remind level, e.g. ["L1","L3"].
     */
    private String remindLevel;
    /**
     * "type_transfer" selects transfer mode; any other value, null included, means deposit mode.
     */
    private String positionType;
    private String positionTitle;
    /**
     * Per-user keys holding "1" while the description banner should show and "0" once the user has
     * closed it.
     */
    private final String depositKey = "key_deposit";
    private final String transferKey = "key_transfer";
    private TextView positionTypeDesView;
    private View listHeadView;
    private View desContainer;
    /**
     * Scroll offset past which the sticky list head appears; it stays 0 until the banner has been
     * measured.
     */
    private int headerHeight = 0;
    private int scrollOffset = 0;
    /**
     * Description text and its highlighted prefix, colon included, kept so onThemeChanged can
     * rebuild the span.
     */
    private String positionDes = "";
    private String desPrefix = "";
    private String fromSource = "";
    @Override
    protected int getLayoutRes() {
        return R.layout.pc_fragment_position_change_list;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.pc_item_position_changed;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach, before initViews pushes the saved filters into this view model.
        tabViewModel = new ViewModelProvider(requireActivity()).get(PositionChangeTabViewModel.class);
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void notifyVisible(boolean has) {
        super.notifyVisible(has);
        // Becoming visible recounts the active screen filters; becoming hidden reloads the list.
        if (has) {
            tabViewModel.updateScreenNum();
        } else {
            onRefresh();
        }

        String pageName = "仓位异动";
        EventTracker2.logFragmentEvent(this, new String[]{"page_title", pageName},
                new String[]{"from", "市场、发现"});

        Boolean hasRc = UserSettings.getInstance().getValue("key_position_change", false);
        PositionAnalysisTracker.trackPositionChangeView(positionTitle, fromSource, hasRc);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus2.getInstance().unregister(this);
    }

    /**
     * Rebuilds everything that captured theme colours: the bound rows, the banner background and
     * the highlighted description span.
     */
    @Override
    public void onThemeChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (desContainer != null) {
            desContainer.post(() -> desContainer.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background), UiUtil.dipToPxInt(4))));
        }

        CharSequence span = SpanTextUtils.highlightKeyword(12, ResourceUtils.getColor(R.color.hs_text_primary), desPrefix, positionDes);

        if (positionTypeDesView != null) {
            positionTypeDesView.setText(span);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_position_change));
        }

        // Must be found before initHeaderView, which reads its tv_p1 and tv_p2 children.
        listHeadView = view.findViewById(R.id.layout_list_head);

        initHeaderView(view);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                // While the banner shows, the sticky head appears only once the scroll offset
                // passes headerHeight. While headerHeight is still 0, visibility is left
                // unchanged. Without the banner, any offset above 0 shows the head. Example: an
                // 80px banner gives a threshold of 80px plus 20dp.
                if (desContainer.getVisibility() == View.VISIBLE) {
                    if (headerHeight != 0) {
                        if (scrollOffset > headerHeight) {
                            listHeadView.setVisibility(View.VISIBLE);
                        } else {
                            listHeadView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (scrollOffset > 0) {
                        listHeadView.setVisibility(View.VISIBLE);
                    } else {
                        listHeadView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Restores the last screener choice so the first query already uses it.
        queryType = PreferenceStore.getDefault().getInt("qt_broker_select_query_type", 1);
        tabViewModel.setRemindType(queryType);
        marketType = PreferenceStore.getDefault().getInt("qt_broker_select_market_type", 0);
        tabViewModel.setExtraCount(marketType);
        levelSelect = JsonParseUtil.parseList(PreferenceStore.getDefault().getString("qt_broker_select_level_type"), Integer.class);
        // A null selection leaves the view model's level positions untouched.
        if (levelSelect != null) {
            tabViewModel.setLevelSelectPosition(levelSelect);
        }
        List<String> nameList = new ArrayList<>();
        // Maps positions to level names. A 0 adds all three names and stops the loop; each 1, 2 or
        // 3 adds its own name and clears allLevelSelected. Example: [1,3] gives L1, L3 and
        // allLevelSelected false.
        if (!CollectionUtils2.isEmptyCollection(levelSelect)) {
            for (int i = 0; i < levelSelect.size(); i++) {
                Integer item = levelSelect.get(i);
                if (item == 0) {
                    nameList.add("L1");
                    nameList.add("L2");
                    nameList.add("L3");
                    allLevelSelected = TextFormatUtils.isEqualNonBlank(typeFilter, "D1,D3,T1") && queryType == 1 && marketType == 0;
                    ResourceUtils.getStringById(R.string.class_all);
                    break;
                } else {
                    if (item == 1) {
                        nameList.add("L1");
                        ResourceUtils.getStringById(R.string.class_important);
                    } else if (item == 2) {
                        nameList.add("L2");
                        ResourceUtils.getStringById(R.string.class_neutral);
                    } else if (item == 3) {
                        nameList.add("L3");
                        ResourceUtils.getStringById(R.string.class_light);
                    }
                    allLevelSelected = false;
                }
            }
        } else {
            // No saved selection counts as all three levels.
            nameList.add("L1");
            nameList.add("L2");
            nameList.add("L3");
        }

        // Serialized as a JSON array, e.g. ["L1","L2","L3"] when all levels are selected.
        remindLevel = FastJsonInstrumentation.toJSONString(nameList);
        tabViewModel.setRemindLevel(remindLevel);

        // Paired with the unregister call in onDestroyView.
        EventBus2.getInstance().register(this);
    }

    /**
     * Builds the adapter header holding the dismissible description banner, and sets the
     * mode-specific labels and typeFilter. It also starts the per-user flag read that decides
     * whether the banner shows. The tv_p2 views in the header and in the sticky list head both
     * open the same explanation dialog.
     */
    private void initHeaderView(View view) {
        LayoutInflater inflater = getLayoutInflater();
        View head = XMLParseInstrumentation.inflate(inflater, R.layout.pc_header_position_change_list, (ViewGroup) view, false);
        desContainer = head.findViewById(R.id.fl_des_container);
        // Posted because the measured height is only known after layout; the scroll threshold is
        // that height plus 20dp.
        desContainer.post(() -> headerHeight = desContainer.getMeasuredHeight() + UiUtil.dipToPxInt(20));
        TextView text = head.findViewById(R.id.tv_p2);
        TextView listText = listHeadView.findViewById(R.id.tv_p2);
        text.setOnClickListener(v -> {
            showPositionDesDialog();
        });
        listText.setOnClickListener(v -> {
            showPositionDesDialog();
        });

        // Transfer mode relabels both the header and the sticky list head, so the two always read
        // alike.
        if ("type_transfer".equals(positionType)) {
            TextView rate = head.findViewById(R.id.tv_p1);
            int cRate = R.string.qt_deposit_c_rate;
            rate.setText(ResourceUtils.getStringById(cRate));
            String transferText = ResourceUtils.getStringById(R.string.qt_transfer);
            text.setText(transferText);
            TextView listRate = listHeadView.findViewById(R.id.tv_p1);
            listRate.setText(ResourceUtils.getStringById(cRate));
            listText.setText(transferText);
            positionDes = ResourceUtils.getStringById(R.string.qt_transfer_des);
            typeFilter = "T1";
            // The default "1" shows the banner until the user closes it. The callback may arrive
            // later and sets visibility then.
            KeyValueStore.forCurrentUser().getStringAsync(transferKey, "1", this::onTransferFlagChanged);
        } else {
            positionDes = ResourceUtils.getStringById(R.string.qt_deposit_des);
            typeFilter = "D1,D3";
            KeyValueStore.forCurrentUser().getStringAsync(depositKey, "1", this::onDepositFlagChanged);
        }
        // The text is split on an ASCII colon first, then on a full-width one if that gave fewer
        // than two parts. The description must contain one of the two colons, or the substring
        // below runs past the end.
        String[] typeDess = positionDes.split(":");
        if (typeDess.length < 2) {
            typeDess = positionDes.split("：");
        }

        // The prefix keeps the colon: for "Deposit: text" the first part is 7 characters long, so
        // the prefix is the first 8, "Deposit:".
        desPrefix = positionDes.substring(0, typeDess[0].length() + 1);
        CharSequence span = SpanTextUtils.highlightKeyword(12, ResourceUtils.getColor(R.color.hs_text_primary), desPrefix, positionDes);
        positionTypeDesView = head.findViewById(R.id.tv_position_type_des);
        positionTypeDesView.setText(span);
        desContainer.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background), UiUtil.dipToPxInt(4)));

        // Closing hides the banner at once and stores "0" under the mode's key, so later loads
        // keep it hidden.
        head.findViewById(R.id.iv_close_position_des).setOnClickListener(v -> {
            desContainer.setVisibility(View.GONE);
            if ("type_transfer".equals(positionType)) {
                KeyValueStore.forCurrentUser().putAsync(transferKey, "0");
            } else {
                KeyValueStore.forCurrentUser().putAsync(depositKey, "0");
            }
        });
        adapter.setHeaderView(head);
    }

    /**
     * Only the exact value "1" shows the banner; any other value, null included, hides it.
     */
    private void onTransferFlagChanged(String flag) {
        if ("1".equals(flag)) {
            desContainer.setVisibility(View.VISIBLE);
        } else {
            desContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as onTransferFlagChanged, applied to the deposit key.
     */
    private void onDepositFlagChanged(String flag) {
        if ("1".equals(flag)) {
            desContainer.setVisibility(View.VISIBLE);
        } else {
            desContainer.setVisibility(View.GONE);
        }
    }

    private void showPositionDesDialog() {
        DialogWidget dialogWidget = new DialogWidget(activity);
        dialogWidget.addNoTitleView(ResourceUtils.getStringById(R.string.qt_position_des), false);
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.txt_i_know), v -> {
            dialogWidget.dismiss();
        });
        dialogWidget.show();
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected int getLoadMode() {
        return 4;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Requests rows starting at loadedCount, pageSize of them; ListCallback handles the reply.
     */
    @Override
    protected void loadData() {
        APIKt.brokerApi().queryPositionChange(
                tabViewModel.getRemindLevel(),
                typeFilter, tabViewModel.getRemindType(),
                loadedCount, pageSize, tabViewModel.getExtraCount()
        ).request(new ListCallback(this));
    }

    @Override
    protected void onLoadingTimeout() {
        // Refetches only the rows now on screen, visibleCount of them from firstVisibleIndex;
        // RefreshCallback2 puts them back in place.
        APIKt.brokerApi().queryPositionChange(
                tabViewModel.getRemindLevel(),
                typeFilter, tabViewModel.getRemindType(),
                firstVisibleIndex, visibleCount, tabViewModel.getExtraCount()
        ).request(new RefreshCallback2(this));
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

    @Override
    protected boolean convertPayloads(@NonNull ItemViewHolder holder, PositionWrapper.ChangeListBean keyword, @NonNull List<Object> payloads) {
        // A non-empty payload means only the max-wave value changed, so only that view is rebound;
        // an empty one falls through to the full bind.
        if (!payloads.isEmpty()) {
            RiseFallTextView tvRiseFall = holder.findView(R.id.tv_rise_fall);
            tvRiseFall.setText(TextFormatUtils.signedPercentOrFallback(keyword.getMaxWave(), "--"));
            tvRiseFall.setTextColorByRefer(keyword.getMaxWave());
            return true;
        }
        return super.convertPayloads(holder, keyword, payloads);
    }

    @Override
    protected void convertItem(ItemViewHolder holder, PositionWrapper.ChangeListBean keyword) {
        // needShow comes from markDateChanges; a row that shares the previous row's holding date
        // hides its date label.
        if (!keyword.needShow) {
            holder.setViewVisibility(R.id.tv_date, View.GONE);
        } else {
            holder.setText3(R.id.tv_date, keyword.getDate());
            holder.setViewVisibility(R.id.tv_date, View.VISIBLE);
        }
        holder.setText3(R.id.stock_name, TextFormatUtils.fallbackIfEmpty(keyword.getStockName(), "--"));
        holder.setText3(R.id.stock_code, StockCodeUtils.stripExchangeSuffix(keyword.getStockCode()));

        TextView tvClassic = holder.findView(R.id.tv_classic);

        int color = 0;
        // The level code picks the badge text and colour; an unrecognized code leaves the colour
        // at 0.
        if ("L1".equals(keyword.getLevel())) {
            tvClassic.setText(ResourceUtils.getStringById(R.string.class_important));
            color = ResourceUtils.getColor(R.color.qt_c_class_important);
        } else if ("L2".equals(keyword.getLevel())) {
            tvClassic.setText(ResourceUtils.getStringById(R.string.class_neutral));
            color = ResourceUtils.getColor(R.color.qt_c_class_neutral);
        } else if ("L3".equals(keyword.getLevel())) {
            tvClassic.setText(ResourceUtils.getStringById(R.string.class_light));
            color = ResourceUtils.getColor(R.color.qt_c_class_light);
        }

        tvClassic.setBackground(DrawableUtils2.solidRoundRect(color, UiUtil.dipToPxFloat(1.5f)));

        // The watchlist lookup uses the row's data type, parsed as an int.
        boolean isOptional = ProviderHub.getWatchlistCoreProvider().isInWatchlist(keyword.getStockCode(), TextFormatUtils.parseIntOrZero(keyword.getDataType()));
        holder.setViewVisibility(R.id.iv_option, isOptional ? View.VISIBLE : View.GONE);

        String changeRatio = TextFormatUtils.appendPercentOrFallback(keyword.getChangeRatio(), "--");
        holder.setText3(R.id.tv_rate, changeRatio);
        String placeHolder = null;
        // Hidden first because holders are recycled; only D3 rows show the tips.
        holder.setViewVisibility(R.id.tv_position_tips,View.GONE);
        // The row type picks the string template that wraps the change ratio.
        if ("D1".equals(keyword.getType())) {
            placeHolder = String.format(ResourceUtils.getStringById(R.string.deposit_rate), changeRatio);
        } else if ("D3".equals(keyword.getType())) {
            holder.setViewVisibility(R.id.tv_position_tips,View.VISIBLE);
            placeHolder = String.format(ResourceUtils.getStringById(R.string.three_days_total_transfer), changeRatio);
        } else if ("T1".equals(keyword.getType())) {
            placeHolder = String.format(ResourceUtils.getStringById(R.string.transfer_rate), changeRatio);
        }

        // Transfer mode shows the outgoing and the incoming broker; deposit mode shows only the
        // holding broker and hides the incoming field.
        if ("type_transfer".equals(positionType)) {
            holder.setText3(R.id.tv_name_out, TextFormatUtils.fallbackIfEmpty(keyword.getOutBrokerSortName(), "--"));
            holder.setText3(R.id.tv_name_in, TextFormatUtils.fallbackIfEmpty(keyword.getInBrokerSortName(), "--"));
            holder.setViewVisibility(R.id.tv_name_in, View.VISIBLE);
        } else {
            holder.setText3(R.id.tv_name_out, TextFormatUtils.fallbackIfEmpty(keyword.getStoreBrokerSortName(), "--"));
            holder.setViewVisibility(R.id.tv_name_in, View.GONE);
        }

        RiseFallTextView tvRiseFall = holder.findView(R.id.tv_rise_fall);
        tvRiseFall.setText(TextFormatUtils.signedPercentOrFallback(keyword.getMaxWave(), "--"));
        tvRiseFall.setTextColorByRefer(keyword.getMaxWave());

        CharSequence span = SpanTextUtils.highlightKeyword(14, ResourceUtils.getColor(R.color.hs_text_primary), changeRatio, placeHolder);

        // Opens the stock's quote page and tracks the click as kind "1".
        holder.setOnClickListener2(R.id.v_stock_detail, new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockBaseInfo stock = new StockBaseInfo();
                stock.dataType = 10000;
                stock.stockCode = keyword.getStockCode();
                stock.stockName = keyword.getStockName();
                ProviderHub.openQuotesDetail(activity, stock, PageContentBundles.toBundleFromActivity(activity));
                EventTracker2.logContextEvent(activity, "SC_positionchng_StockClick", "仓位异动股票名点击数");

                PositionAnalysisTracker.trackPositionStockClick(positionTitle, keyword.getStockCode(), "1");
            }
        });

        // Opens the broker holdings page on tab 4, from the day before the row's holding date
        // through that date, both as yyyy-MM-dd; tracked as kind "2".
        holder.setOnClickListener2(R.id.v_stock_position, new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockCode = keyword.getStockCode();
                stockBaseInfo.dataType = 10000;
                stockBaseInfo.stockName = keyword.getStockName();

                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_base_info", stockBaseInfo);
                String endDate = keyword.getHoldingDate();
                bundle.putString("start_date", DateUtil2.formatYesterdayOf(DateUtil2.parseDateSafe(endDate, "yyyy-MM-dd"), "yyyy-MM-dd"));
                bundle.putString("end_date", endDate);
                bundle.putInt("tab_position", 4);
                bundle.putString("path_from", "2");
                BrokerStockFragment.start(activity, bundle);
                EventTracker2.logContextEvent(activity, "SC_positionchng_ImfoClick", "仓位异动信息点击数");

                PositionAnalysisTracker.trackPositionStockClick(positionTitle, keyword.getStockCode(), "2");
            }
        });
    }

    /**
     * Compares each row with the one before it and sets its needShow to true when the holding
     * dates differ. Row 0 is never touched here and keeps whatever needShow it had. Two null dates
     * count as equal. Example: holding dates A, A, B give row 1 false and row 2 true.
     */
    void markDateChanges(List<PositionWrapper.ChangeListBean> items) {
        for (int i = 0; i < items.size(); i++) {
            if (i < items.size() - 1) {
                PositionWrapper.ChangeListBean current = items.get(i);
                PositionWrapper.ChangeListBean next = items.get(i + 1);
                next.needShow = !Objects.equals(next.getHoldingDate(), current.getHoldingDate());
            }
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle data) {
        // Any mode other than type_transfer is tracked under the deposit title.
        positionType = data.getString("position_type");
        fromSource = data.getString("from", "");
        positionTitle = "存仓";
        if ("type_transfer".equals(positionType)){
            positionTitle = "转仓";
        }
        return super.parseArgs(context, data);
    }

    /**
     * Opens the screener. On confirm, the chosen level names, level positions, type and market are
     * compared with the current filter. Only if one of them differs are they written to the fields
     * and the view model, the filter count updated and the list reloaded through onRefresh.
     */
    public void showScreenerDialog() {
        PositionChangeDialog dialog = new PositionChangeDialog();
        dialog.setOnConfirmListener(new ResultCallback<TopConcentrationKey>() {
            @Override
            public void onResult(TopConcentrationKey screenBuy) {
                // Taken from the dialog even when nothing else changed and no reload follows.
                allLevelSelected = screenBuy.showDivider;
                if (!Objects.equals(tabViewModel.getRemindLevel(), screenBuy.stockName)
                        || !CollectionUtils2.containsAllItems(levelSelect, screenBuy.rankings)
                        || tabViewModel.getRemindType() != screenBuy.rankingType
                        || tabViewModel.getExtraCount() != screenBuy.queryType) {

                    remindLevel = screenBuy.stockName;
                    tabViewModel.setRemindLevel(remindLevel);
                    queryType = screenBuy.rankingType;
                    tabViewModel.setRemindType(queryType);
                    marketType = screenBuy.queryType;
                    tabViewModel.setExtraCount(marketType);
                    // A null selection keeps the view model's earlier positions while levelSelect
                    // itself becomes null.
                    levelSelect = screenBuy.rankings;
                    if (levelSelect != null) {
                        tabViewModel.setLevelSelectPosition(levelSelect);
                    }

                    if (allLevelSelected) {
                        //全选
                    } else {
                        //非全选
                    }
                    tabViewModel.updateScreenNum();

                    //重置
                    onRefresh();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "PositionChangeDialog");
        EventTracker2.logEventArgs("SC_positionchng_ScreenerClick", "仓位异动筛选点击数",
                new String[][]{{"para", "标的范围、事件类型、事件等级、按钮点击次数"}});
    }

    @Override
    public void onLoadMore() {
        requestMoreChanges();
    }

    /**
     * Requests the next rows from lastPageStart, preloadThreshold of them;
     * LoadMoreCallback2.PositionChanged handles the reply.
     */
    private void requestMoreChanges() {
        APIKt.brokerApi().queryPositionChange(
                tabViewModel.getRemindLevel(),
                typeFilter, tabViewModel.getRemindType(),
                lastPageStart, preloadThreshold, tabViewModel.getExtraCount()
        ).request(new LoadMoreCallback2.PositionChanged(this));
    }
}
