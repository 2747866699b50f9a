/*
 * Screen where the user builds a set of stock-screening conditions. The condition catalogue is
 * fetched from the server when the screen is created and merged with any entries passed in the
 * Intent. Taps on an entry are sent by its field type to an in-place toggle, a screen that returns
 * a result, or a popup. Every one of these paths ends in onSubIndexItemClickEvent, which keeps the
 * exchange-dependent state, the selected-condition counter and the matching-stock count up to
 * date. In change mode the selection is handed back to the caller; otherwise it can be shown as
 * results or saved as a named scheme, re-trying the save after a login completes.
 */
package com.dordevo.screener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding2.StockSelectionIndexBinding;

import selection.PickIndexAdapter;
import selection.TechSectionAdapter;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.core.model.StockBaseBean;
import com.dordevo.screener.bean.FactorOptionBean;
import com.dordevo.screener.bean.PickConditionBean;
import com.dordevo.screener.bean.PickConditionListBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.PlanBean;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.bean.StockListBean;
import com.dordevo.screener.customview.SelectedPopupwindow;
import com.dordevo.screener.customview.SubIndexPopupWindowFragment;
import com.dordevo.screener.customview.SubTimeIndexPopupWindowFragment;
import com.dordevo.screener.customview.SubWheelPopupwindow;
import com.dordevo.screener.net.APIKt;
import com.dordevo.screener.utils.EventTrackingScreener;
import com.dordevo.screener.utils.GrowingEventSelectionUtil;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.CodeConverter;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.loading.LoadingDialog;

import app.bus.event.FlagCount;

import statistics.InputMethodHelper;

import screener.SelectionNavigator;
import screener.SelectionPlanManager;

import event.EventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择股票/输入
 */
public class StockSelectionIndexUI extends BaseActivity implements PickIndexAdapter.SelectionCallback {

    /**
     * View binding inflated in onCreate; every binding.* access assumes onCreate has already run.
     */
    private StockSelectionIndexBinding binding;

    public static final String K_COMEFROM_LISTUI = "k_comefrom_listui";

    public static final String SELECTION_STRATEGIES_BEAN = "selection_strategies_bean";

    public static final String EXA_CLICK_FROM = "click_from";

    /**
     * Market type from the "stock_type" extra, 0 when absent; compared against the CodeConverter
     * market checks to preselect and recognise the default exchange option.
     */
    private int stockType;

    /**
     * Entries to restore, from the "PickIndexEntry" extra or, when a strategy plan is passed,
     * parsed from that plan. setConditionList merges them into the freshly loaded catalogue, and
     * finish compares the current selection against them.
     */
    private ArrayList<PickIndexEntry> savedEntries;

    /**
     * True only when "PickIndexEntry" entries came in the Intent. In that mode the selection is
     * returned to the caller, and the save button, result button and stock-count queries are all
     * turned off.
     */
    private boolean isChangeMode = false;

    HsTitleBar hsTitleBar;

    /**
     * Defaults to true here, but readIntentExtras always overwrites it with the extra, which
     * defaults to false. When false, a successful save also opens the stock-type list before
     * closing.
     */
    private boolean fromListUi = true;

    private PlanBean planBean;

    //选股策略界面传过来的基本面数据
    private PlanBean strategyPlan;

    /**
     * Wrapper around the whole loaded catalogue. It stays null until ConditionsCallback delivers
     * data, so most methods return early while it is null.
     */
    private PickConditionListBean conditionList;

    /**
     * Default name for the save dialog. It is set from the server's scheme count and replaced by
     * the strategy plan's name when a plan was passed in.
     */
    private String schemeName;

    private TechSectionAdapter adapter;

    /**
     * Guards against double taps: set when an entry is tapped and cleared once the tap's outcome
     * is handled, so a second tap in between is ignored.
     */
    private boolean clickInProgress = false;

    /**
     * True between onResume and onPause (and set early in onActivityResult). Stock-count queries
     * from selection changes run only while it is true.
     */
    private boolean resumed = false;

    /**
     * Non-null only while the selected-conditions popup is open; resetArrowIcon clears it when the
     * popup is dismissed.
     */
    private SelectedPopupwindow selectedPopup;

    /**
     * Last values shown in the bottom bar, passed to the selected-conditions popup so it can show
     * the same numbers.
     */
    private int selectTotal = 0;
    private int stockCount = 0;

    private Button confirmButton;

    /**
     * Entry last tapped in onSelectionIndexItemClick; onActivityResult applies the returned values
     * to it.
     */
    private PickIndexEntry currentEntry;

    private String clickFrom;

    /**
     * 登录后重新发起保存
     */
    @SuppressLint("HandlerLeak")
    Handler handlerForLv2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            LoadingDialog.dismiss();
            if (conditionList != null) {
                ArrayList<PickIndexEntry> entries = conditionList.getAllSelect(false);
                submitSelection(entries);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * 返回条件查询的结果
     */
    SelectionPlanManager.StockListCallback searchResultListener = new SelectionPlanManager.StockListCallback() {
        @Override
        public void onLoaded(StockListBean list) {
            if (null != list && 0 != list.getTotalCount()) {
                refreshStockCount(list.getTotalCount());
            } else {
                refreshStockCount(0);
            }
        }

        @Override
        public void onFailed(String errCode, String errMsg) {
            ToastUtil.showShortText(errMsg);
            refreshStockCount(0);
        }
    };

    private Map<String, String> extraParams;

    /**
     * Set to true only by the login button of the save-login dialog. While true, a login event
     * from onLoginChanged re-runs the save; it is cleared when a save fails or the user is still
     * not logged in.
     */
    private boolean pendingLogin = false;
    /**
     * Sends the selection with the chosen name and description to the server. On success it shows
     * a toast and posts EventMessage type 0, which onReceiveAfterSave turns into closing this
     * screen. On failure it clears pendingLogin and shows the server message.
     */
    private void saveScheme(final ArrayList<PickIndexEntry> entries,
                            final String name, final String descr) {
        SelectionPlanManager manager = new SelectionPlanManager();
        manager.createPlanWithCallback(entries, name, descr, new SelectionPlanManager.PlanIdCallback() {
            @Override
            public void onFailed(String errCode, String errMsg) {
                pendingLogin = false;
                LoadingDialog.dismiss();
                ToastUtil.showShortText(errMsg);
            }

            @Override
            public void onResult(String result) {
                ToastUtil.showIconToast(StockSelectionIndexUI.this,
                        R.drawable.hwpush_ic_toolbar_multiple,
                        R.string.txt_save_photo_succeeded);
                LoadingDialog.dismiss();
                EventBus.getDefault().post(new EventMessage(0));
            }
        });
    }

    /**
     * Converts each server condition into a PickIndexEntry, in order, and hands the list to
     * setConditionList. Failures are passed to the base observer before the error text is shown.
     */
    private class ConditionsCallback extends GenericObserver<ArrayList<PickConditionBean>> {
        @Override
        public void onResult(ArrayList<PickConditionBean> result) {
            ArrayList<PickIndexEntry> dataArray = new ArrayList<>();
            for (PickConditionBean bean : result) {
                dataArray.add(PickIndexEntry.parserEntry(bean));
            }
            setConditionList(dataArray);
        }

        @Override
        public void onFailed(String errCode, String errMsg) {
            super.onFailed(errCode, errMsg);
            ToastUtil.showShortText(errMsg);
        }
    }

    /**
     * Both modes attach the current selection and any strategy plan. In change mode the Intent
     * also carries planBean and is returned through setResult with the RESULT_CANCELED code before
     * the screen closes directly via super.finish, skipping the exit prompt. Otherwise it opens
     * SelectionResultUI with the click source and extra page parameters, and this screen stays
     * open. Analytics are sent in both cases.
     */
    private void goToResult() {
        Intent in = new Intent();
        if (conditionList != null) {
            in.putExtra("PickIndexEntry", conditionList.getAllSelect(false));
        }
        if (strategyPlan != null) {
            in.putExtra(SELECTION_STRATEGIES_BEAN, strategyPlan);
        }

        if (isChangeMode) {
            in.putExtra("SelectBean", planBean);
            setResult(Activity.RESULT_CANCELED, in);
            super.finish();
        } else {
            in.putExtra(EXA_CLICK_FROM, clickFrom);
            in.setClass(StockSelectionIndexUI.this, SelectionResultUI.class);
            Bundle bundle = new Bundle();
            PageContentBundles.putMap(bundle, extraParams);
            in.putExtras(bundle);
            getActivity().startActivity(in);
        }
        trackSelectionStats();
    }

    /**
     * 返回小数点后的位数
     */
    private int countDecimals(String numStr) {
        if (!StringUtils2.isNonBlank(numStr))
            return 0;

        int countNum = 0;
        if (numStr.contains(".")) {
            countNum = numStr.split("\\.")[1].length();
        }
        return countNum;
    }

    /*登录完成之后重新查询一次*/
    private void requeryAfterLogin() {
        APIKt.stockSelectionHQApi().getStockBaseList()
                .execute(new RequeryCallback());
    }

    private class RequeryCallback extends GenericObserver<List<StockBaseBean>> {

        @Override
        public void onFailed(String errCode, String errMsg) {
            super.onFailed(errCode, errMsg);
            handlerForLv2.sendEmptyMessageDelayed(0, 100);
        }

        @Override
        public void onResult(List<StockBaseBean> result) {
            handlerForLv2.sendEmptyMessageDelayed(0, 100);
        }

    }

    /*清除地域信息*/
    private void clearAreaSelections() {
        if (conditionList == null)
            return;

        for (PickIndexEntry entry : conditionList.getSrcData()) {
            if (entry.isNeedClearSelectForChangeArea()) {
                entry.setNoneSelect();
            }
        }
        getAdapter().sortClassifications();
    }

    /*需要重新设置股价区间的时候调用*/
    private void applyExchangeLimits(String exchanges) {
        if (conditionList == null) return;

        for (PickIndexEntry entry : conditionList.getSrcData()) {
            if ("lastPrice".equals(entry.getKey())) {
                for (SelectBean bean : entry.getSelectedBeans()) {
                    if (bean.isCustomize()) {
                        String max = bean.getMax();
                        String min = bean.getMin();
                        switch (exchanges) {
                            case "K":
                                if (countDecimals(max) > 3) {
                                    max = StringUtils2.parseAndGroupThreeDecimals(max);
                                    max = trimTrailingZeros(max);
                                }
                                if (countDecimals(min) > 3) {
                                    min = StringUtils2.parseAndGroupThreeDecimals(min);
                                    min = trimTrailingZeros(min);
                                }
                                break;
                            case "A":
                                if (countDecimals(max) > 2) {
                                    max = StringUtils2.formatGroupedTwoDecimalsString(max);
                                    max = trimTrailingZeros(max);
                                }
                                if (countDecimals(min) > 2) {
                                    min = StringUtils2.formatGroupedTwoDecimalsString(min);
                                    min = trimTrailingZeros(min);
                                }
                                break;
                            default:
                                break;
                        }

                        bean.setMax(max);
                        bean.setMin(min);
                        bean.setOption(min + " - " + max);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Flips both the selected and checked flags together so they stay in step, then runs the
     * shared post-change handling.
     */
    private void toggleEntry(PickIndexEntry entry) {
        clickInProgress = false;
        boolean selected = entry.isSelected();
        entry.setSelected(!selected);
        entry.setChecked(!selected);
        onSubIndexItemClickEvent(entry);
    }

    /**
     * Order matters. Saved entries are merged before the list is wrapped. The exchange is
     * preselected before findArea reads it for the adapter binding. Outside change mode the stock
     * count is queried as soon as data exists.
     */
    private void setConditionList(List<PickIndexEntry> src) {
        if (savedEntries != null)
            PickIndexEntry.mergeData(src, savedEntries);

        conditionList = new PickConditionListBean(src);

        if (!isChangeMode) {
            preselectExchangeType();
            queryHowMachStock();
        }

        setSelectTotal(conditionList.getSelectTotal());
        getAdapter().bindData(findArea(), conditionList);
    }

    /**
     * isChangeMode is decided before the strategy plan is read. Entries parsed from a plan
     * therefore restore selections without switching on change mode.
     */
    private void readIntentExtras() {
        stockType = getIntent().getIntExtra("stock_type", 0);
        savedEntries = getIntent().getParcelableArrayListExtra("PickIndexEntry");
        planBean = getIntent().getParcelableExtra("PlanBean");
        fromListUi = getIntent().getBooleanExtra(K_COMEFROM_LISTUI, false);
        isChangeMode = (savedEntries != null);
        strategyPlan = getIntent().getParcelableExtra(SELECTION_STRATEGIES_BEAN);
        clickFrom = getIntent().getStringExtra(EXA_CLICK_FROM);
        if (strategyPlan != null)
            savedEntries = strategyPlan.parserPickIndexInfo();

        extraParams = PageContentBundles.getMapFromBundle(getIntent().getExtras());
    }

    /*判断是否只有简单的地域选项*/
    private boolean isOnlyMatchingExchange(List<PickIndexEntry> entries) {
        if (entries.size() == 1 && entries.get(0).isExchangeType()) {
            PickIndexEntry exchangeEntry = conditionList.getAllSelect(false).get(0);
            SelectBean selectBean = exchangeEntry.findSelectBean();
            if (null != selectBean
                    && (selectBean.getVal().equals("K") && CodeConverter.isHkMarket(stockType)
                    || selectBean.getVal().equals("P") && CodeConverter.isUsMarket(stockType)
                    || selectBean.getVal().equals("A") && CodeConverter.isThirdMarket(stockType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Change mode and an untouched default selection close at once. Otherwise the selection is
     * compared against savedEntries, and a difference opens the save-or-discard dialog instead of
     * closing. Paths that must close without the prompt call super.finish directly.
     */
    @Override
    public void finish() {
        ActivityInfo.finishActivity(this.getClass().getName());
        if (conditionList == null) {
            super.finish();
        } else {
            if (isChangeMode) {
                super.finish();
            } else {
                ArrayList<PickIndexEntry> entries = conditionList.getAllSelect(false);
                if (isOnlyMatchingExchange(entries)) {
                    super.finish();
                    return;
                }

                if (PickIndexEntry.hasChange(entries, savedEntries)) {
                    showExitDialog(entries);
                } else {
                    super.finish();
                }
            }
        }
    }

    /**
     * Created lazily because setConditionList, onMoreOrLessBtnClick and others may reach the
     * adapter before or after initView; the activity serves as both Context and SelectionCallback.
     */
    protected TechSectionAdapter getAdapter() {
        if (adapter == null) {
            adapter = new TechSectionAdapter(this, this);
        }
        return adapter;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "选股器-选择指标";
    }

    /**
     * resumed is set here because this callback runs before onResume, so the
     * onSubIndexItemClickEvent call below can already query the stock count. Only positive result
     * codes are processed: RESULT_OK (-1) and RESULT_CANCELED (0) leave the entry untouched. A
     * positive code with no data clears the entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resumed = true;
        clickInProgress = false;

        if (null == currentEntry) {
            return;
        }
        if (resultCode > 0) {
            if (data == null) {
                currentEntry.setNoneSelect();
                adapter.sortClassifications();
                onSubIndexItemClickEvent(currentEntry);
                return;
            }
            switch (requestCode) {
                case 0:
                // A returned list is merged into the entry's beans, and the selected flags follow
                // whether any bean is still selected; an empty list clears the entry. If there is
                // no list, a single SelectBean is merged instead, and a missing one clears the
                // entry.
                case 9: {
                    ArrayList<SelectBean> beanList = data.getParcelableArrayListExtra("SelectBean");
                    if (beanList != null) {
                        if (!beanList.isEmpty()) {
                            PickIndexEntry.traverseCheck(currentEntry.getKey(), currentEntry.getPickFieldType(),
                                    currentEntry.getFieldValueType(), currentEntry.getSelectedBeans(),
                                    beanList);
                            currentEntry.setChecked(!currentEntry.findSelectBeans().isEmpty());
                            currentEntry.setSelected(!currentEntry.findSelectBeans().isEmpty());
                            adapter.sortClassifications();
                        } else {
                            currentEntry.setNoneSelect();
                            adapter.sortClassifications();
                        }
                    } else {
                        SelectBean bean = data.getParcelableExtra("SelectBean");
                        if (bean == null) {
                            currentEntry.setNoneSelect();
                            adapter.sortClassifications();
                        } else {
                            currentEntry.setChecked(true);
                            currentEntry.setSelected(true);
                            PickIndexEntry.traverseCheck(currentEntry.getPickFieldType(),
                                    currentEntry.getSelectedBeans(),
                                    bean);
                        }
                    }
                }
                break;
                // Same list merge as above, but this branch does not re-sort the adapter after a
                // successful merge. onSubIndexItemClickEvent below re-sorts for any entry that is
                // not an exchange entry.
                case 8: {
                    ArrayList<SelectBean> beanList = data.getParcelableArrayListExtra("SelectBean");
                    if (beanList != null && !beanList.isEmpty()) {
                        PickIndexEntry.traverseCheck(currentEntry.getKey(), currentEntry.getPickFieldType(),
                                currentEntry.getFieldValueType(), currentEntry.getSelectedBeans(), beanList);
                        currentEntry.setChecked(!currentEntry.findSelectBeans().isEmpty());
                        currentEntry.setSelected(!currentEntry.findSelectBeans().isEmpty());
                    } else {
                        currentEntry.setNoneSelect();
                        adapter.sortClassifications();
                    }
                    break;
                }
                // Applies the technical indicator values returned under the "key", "indicator",
                // "param" and "name" extras to the entry's target entry.
                case 41: {
                    String indicator = data.getStringExtra("key");
                    String indexName = data.getStringExtra("indicator");
                    String indexParam = data.getStringExtra("param");
                    String tilte = data.getStringExtra("name");
                    currentEntry.getTargetEntry().setTechSelected(indicator, tilte, indexName, indexParam);
                    break;
                }
            }
            onSubIndexItemClickEvent(currentEntry);
        }
    }

    /**
     * Clearing from the list goes through the same shared update as any other change, so counts
     * and the popup stay current.
     */
    @Override
    public void onCLickClear(PickIndexEntry entry) {
        entry.setNoneSelect();
        getAdapter().sortClassifications();
        onSubIndexItemClickEvent(entry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run before initView, which reads isChangeMode to choose the title
        // and buttons. EventBus registration comes before the data request so that events fired
        // during loading are received.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        FontManager.changeAllQuoteActivity(this);

        binding = StockSelectionIndexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        hsTitleBar = (HsTitleBar) findViewById(R.id.hs_title_bar);
        setSwipeBackEnable(false);

        readIntentExtras();
        initView();
        EventBus.getDefault().register(this);
        estimateLogin();
        getData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Unregisters only if registered, so EventBus does not throw when registration never happened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Acts only when a save was waiting on login and the event's flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagCount event) {
        if (pendingLogin && event.isFlag()) {
            requeryAfterLogin();
        }
    }

    /**
     * Maps the adapter's flag to a classification index: 2 to 2, 3 to 1, anything else to 0. For
     * example, flag 3 expands or collapses the classification at index 1.
     */
    @Override
    public void onMoreOrLessBtnClick(int flag, boolean moreOrLess) {
        if (conditionList == null)
            return;

        int idx;
        switch (flag) {
            case 2:
                idx = 2;
                break;
            case 3:
                idx = 1;
                break;
            default:
                idx = 0;
                break;
        }

        PickConditionListBean.PickConditionClassification c =
                (PickConditionListBean.PickConditionClassification) conditionList.getDataRecordArray().get(idx);
        c.setShowMore(moreOrLess);
        getAdapter().sortClassifications();
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        resumed = false;
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    /**
     * Type 0 is posted by saveScheme on success. super.finish is used so the unsaved-change prompt
     * in finish is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAfterSave(EventMessage msg) {
        if (msg.type == 0) {
            if (!fromListUi) {
                SelectionNavigator.openStockTypeList(getContext(), stockType);
            }
            super.finish();
        }
    }

    /**
     * Type 5 opens the results exactly like the result button. The types 3 and 4 that this screen
     * posts itself are ignored by both handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveForJump(EventMessage msg) {
        if (msg.type == 5) {
            goToResult();
        }
    }

    /**
     * Re-queries the count on every resume, so results stay current after returning from another
     * screen.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        resumed = true;
        queryHowMachStock();
        EventTracker2.logStart("TradeEntrance_evar", "选股详情页");
        EventTracker2.logStart("CollectEntrance_evar", "选股详情页");
        EventTrackingScreener.trackIndicatorsView();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    /**
     * Routes by field type: 15 toggles in place, 9 and 8 open screens whose results come back with
     * the same request codes, and category 41 opens the technical-indicator chooser with 41.
     * Everything else opens a popup. Branches that finish synchronously or bail out on null beans
     * reset clickInProgress themselves; the others leave it set until their result arrives.
     */
    @Override
    public void onSelectionIndexItemClick(int tag, PickIndexEntry entry) {
        if (clickInProgress)
            return;
        clickInProgress = true;
        EventTracker2.logEventArgs("Screene_attack", "各指标点击", new String[][]{
                {"para", entry.getKey()}
        });
        currentEntry = entry;

        switch (entry.getPickFieldType()) {
            case 15:
                toggleEntry(entry);
                return;
            case 9:
                if (entry.getSelectedBeans() == null) {
                    clickInProgress = false;
                    break;
                }
                Intent indutryIntent = new Intent(StockSelectionIndexUI.this, IndustryGroupsSelectionUI.class);
                indutryIntent.putExtra("Key", findArea());
                indutryIntent.putExtra("title", entry.getShowName());
                indutryIntent.putExtra("multiple_choice", true);
                indutryIntent.putExtra("SelectBean", entry.getSelectedBeans());
                startActivityForResult(indutryIntent, 9);
                break;
            case 8:
                if (entry.getSelectedBeans() == null) {
                    clickInProgress = false;
                    break;
                }
                Intent priceIntent = new Intent(StockSelectionIndexUI.this, PriceLimitSelectionUI.class);
                priceIntent.putExtra("PickIndexEntry", entry);
                priceIntent.putExtra("titleName", entry.getName());
                startActivityForResult(priceIntent, 8);
                break;
            default:
                if (entry.getPickCategory() == 41) {
                    TechIndicatorFG.show(this, entry, 41);
                    return;
                }
                showIndexPicker(entry);
                break;
        }
    }

    /**
     * Central update after any change to an entry. For an exchange entry whose value equals the
     * adapter's current key it returns at once, so re-picking the same exchange does not wipe
     * dependent selections. A new exchange first reformats price bounds, then clears
     * exchange-dependent entries, then stores the new key. Afterwards the open popup, the selected
     * count and, when allowed, the stock count are refreshed.
     */
    public void onSubIndexItemClickEvent(PickIndexEntry subItem) {
        clickInProgress = false;

        if (subItem.isExchangeType()) {
            SelectBean bean = subItem.findSelectBean();
            String exchanges = (bean == null) ? "" : bean.getVal();

            String current = getAdapter().getKey();
            if (exchanges.equals(current))
                return;

            applyExchangeLimits(exchanges);
            clearAreaSelections();
            getAdapter().setKey(exchanges);
        } else {
            getAdapter().sortClassifications();
        }

        if (selectedPopup != null) {
            selectedPopup.refreshEntries(conditionList.getAllSelect(true));
        }

        if (conditionList != null) {
            setSelectTotal(conditionList.getSelectTotal());
        }

        if (!isChangeMode && resumed) {
            queryHowMachStock();
        }
    }

    /**
     * Sends the current selection to be counted; the answer arrives in searchResultListener, which
     * updates the result button.
     */
    public void queryHowMachStock() {
        if (conditionList == null) return;
        SelectionPlanManager manager = new SelectionPlanManager();
        manager.setStockListCallback(searchResultListener);
        manager.queryStockPage(conditionList.getAllSelect(false),
                0, 1, "", false);
    }

    /**
     * The dismiss button only closes the dialog. The login button sets pendingLogin first, so that
     * the later login event resumes the save.
     */
    public void showLoginDialogForSave() {
        String text = ResourceUtils.getStringById(R.string.stockselection_dialog_login);
        final DialogWidget dialog = new DialogWidget(this);
        dialog.addNoTitleView(text, true);
        dialog.setLeftButton(ResourceUtils.getStringById(R.string.stockselection_dialog_seeyou),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
        dialog.setRightButton(ResourceUtils.getStringById(R.string.cm_btn_login),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        MethodInfo.onClickEventEnter(view, StockSelectionIndexUI.class);
                        pendingLogin = true;
                        LoginStateUtil.postLogout();
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        MethodInfo.onClickEventEnd();
                    }
                });
        dialog.show();
    }

    /**
     * Acknowledging writes SELECT_DATAKEY as true through SettingsStore; estimateLogin shows this
     * warning only while that key, read through PreferenceStore, is false.
     */
    public void showRiskWarning() {
        String title = ResourceUtils.getStringById(R.string.stockselection_dialog_warning_title);
        String text = ResourceUtils.getStringById(R.string.stockselection_dialog_warning);
        final DialogWidget dialog = new DialogWidget(this);
        dialog.addTitledView(title, text, false);
        dialog.setRightButton(ResourceUtils.getStringById(R.string.dialog_tittle_know),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
                        SettingsStore.saveBooleanCommit(StockSelectionIndexUI.this, StockSelectionListUI.SELECT_DATAKEY, true);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
        dialog.show();
    }

    /**
     * Flips the arrow to the popup-open icon; resetArrowIcon restores it when the popup closes.
     */
    void stockLayoutClick() {
        binding.arrowImg.setImageResource(R.drawable.arrow_down_prodcatelist);
        showSelectedPopup();
    }

    @SensorsDataInstrumented
    private void onSaveClick(View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
        GrowingEventSelectionUtil.trackSaveScheme(clickFrom);
        if (conditionList != null) {
            ArrayList<PickIndexEntry> entries = conditionList.getAllSelect(false);
            submitSelection(entries);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Removes trailing zeros only from strings containing a dot, then a dangling dot; "12.500"
     * becomes "12.5", "3.000" becomes "3", and "100" is returned unchanged.
     */
    private String trimTrailingZeros(String text) {
        if (!StringUtils2.isNonBlank(text))
            return text;

        if (!text.contains("."))
            return text;

        while (text.endsWith("0")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Without a token it shows the login prompt and resets pendingLogin, which only that prompt's
     * login button sets again. With a token, it asks for the scheme count to build a default name,
     * and the save dialog opens from SaveSchemeCallback.
     */
    private void submitSelection(ArrayList<PickIndexEntry> entries) {
        if (LoginStateUtil.isTokenEmpty()) {
            showLoginDialogForSave();
            pendingLogin = false;
            return;
        }

        LoadingDialog.show(this);
        // 取默认值，策略起名字用
        APIKt.stockSelectionApi().getSchemeCount("")
                .execute(new SaveSchemeCallback(entries));
    }

    /**
     * Posts the count as EventMessage type 3 for other subscribers, then shows it in the bottom
     * hint with the first occurrence of the number highlighted. For example, with 3 selected, the
     * first "3" in the formatted text gets the accent colour. The selected-list bar is clickable
     * only when the count is above zero.
     */
    private void setSelectTotal(int selectTotal) {
        this.selectTotal = selectTotal;
        EventMessage message = new EventMessage(3);
        message.value = selectTotal;
        EventBus.getDefault().post(message);
        String selectTotalStr = String.valueOf(selectTotal);
        String selectTotalStrHint = ResourceUtils.getFormattedString(R.string.stock_selection_index_bottom, selectTotal);
        CharSequence text = SpanTextUtils.highlightFirst(ResourceUtils.getColor(R.color.hs_accent), selectTotalStrHint, selectTotalStr);
        binding.stockLyaout.setEnabled(selectTotal > 0);
        binding.howMuchStockTV.setText(text);
    }

    // 这里是显示多少只股票
    private void refreshStockCount(int count) {
        this.stockCount = count;
        EventMessage message = new EventMessage(4);
        message.value = count;
        EventBus.getDefault().post(message);
        binding.showResultBtn.setEnabled(count > 0);
        int drawable = (count > 0) ? R.color.hs_accent : R.color.hs_text_hint;
        binding.showResultBtn.setBackgroundResource(drawable);
        String text = ResourceUtils.getFormattedString(R.string.stock_selection_index_stockbtn, count);
        binding.showResultBtn.setText(text);
    }

    void showResultBtnClick() {
        goToResult();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
        goToResult();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Does nothing before data has loaded or when nothing is selected; otherwise the returned
     * popup is kept so later changes can refresh it.
     */
    private void showSelectedPopup() {
        if (conditionList == null) return;
        ArrayList<PickIndexEntry> entries = conditionList.getAllSelect(true);
        if (entries == null || entries.isEmpty()) return;

        selectedPopup = SelectedPopupwindow.show(!isChangeMode, selectTotal, stockCount, getSupportFragmentManager(), entries, null, this::resetArrowIcon);
    }

    /**
     * Runs when the popup closes; clearing selectedPopup stops onSubIndexItemClickEvent from
     * refreshing a closed popup.
     */
    private void resetArrowIcon() {
        binding.arrowImg.setImageResource(R.drawable.arrow_up_prodcatelist);
        selectedPopup = null;
    }

    /**
     * None of these launchers set "PickIndexEntry", so they always open the screen in create mode
     * rather than change mode.
     */
    public static void startIndexUI(Context from, int stockType, boolean fromListUI) {
        Intent in = new Intent();
        in.setClass(from, StockSelectionIndexUI.class);
        in.putExtra("stock_type", stockType);
        in.putExtra(K_COMEFROM_LISTUI, fromListUI);
        from.startActivity(in);
    }

    /**
     * The plan travels as SELECTION_STRATEGIES_BEAN and is turned into the entries to restore; its
     * name and description also prefill the save dialog.
     */
    public static void startIndexUI(Context from, int stockType, boolean fromListUI,
                                    PlanBean planBean, String mapKey, Map<String, String> extraParams) {
        Intent in = new Intent();
        in.setClass(from, StockSelectionIndexUI.class);
        in.putExtra("stock_type", stockType);
        in.putExtra(K_COMEFROM_LISTUI, fromListUI);
        in.putExtra(SELECTION_STRATEGIES_BEAN, planBean);
        in.putExtra(EXA_CLICK_FROM, mapKey);
        Bundle bundle = new Bundle();
        PageContentBundles.putMap(bundle, extraParams);
        in.putExtras(bundle);
        from.startActivity(in);
    }

    public static void startIndexUI(Context from, int stockType, boolean fromListUI,
                                    String mapKey, Map<String, String> extraParams) {
        Intent in = new Intent();
        in.setClass(from, StockSelectionIndexUI.class);
        in.putExtra("stock_type", stockType);
        in.putExtra(K_COMEFROM_LISTUI, fromListUI);
        in.putExtra(EXA_CLICK_FROM, mapKey);
        Bundle bundle = new Bundle();
        PageContentBundles.putMap(bundle, extraParams);
        in.putExtras(bundle);
        from.startActivity(in);
    }

    /**
     * When a strategy plan exists, its name replaces the server-based default name and its
     * description prefills the second field. Counters show length against 20 and 120, for example
     * "7/20". Select-all-on-focus is switched off again after the keyboard is requested, so later
     * focus changes do not select all text.
     */
    @SuppressLint("SetTextI18n")
    private void showSaveDialog(final ArrayList<PickIndexEntry> entries) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final DialogWidget widget = new DialogWidget(this);
        View customView = XMLParseInstrumentation.inflate(this, R.layout.dialog_selection_save, null);
        String title = ResourceUtils.getFormattedString(R.string.stockselection_schemename, "");
        widget.showCustomView(title, true, true, customView);

        final TextView nameCount = customView.findViewById(R.id.nameCount);
        final ClearEditText name = customView.findViewById(R.id.nameEt);
        final TextView experienceCount = customView.findViewById(R.id.experienceCount);
        final EditText experience = customView.findViewById(R.id.experienceEt);
        if (strategyPlan != null) {
            schemeName = strategyPlan.getName();
            String planDesc = strategyPlan.getPlanDesc();
            if (StringUtils2.isNonBlank(planDesc)) {
                experience.setText(planDesc);
                experienceCount.setText(planDesc.length() + "/" + 120);
            }
        }
        if (StringUtils2.isNonBlank(schemeName)) {
            name.setText(schemeName);
            nameCount.setText(schemeName.length() + "/" + 20);
            name.setSelection(schemeName.length());
            name.requestFocus();
            name.setSelectAllOnFocus(true);
        }
        InputMethodHelper.showSoftInput(name, this);
        name.setSelectAllOnFocus(false);
        name.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameCount.setText(s.length() + "/20");
            }
        });

        experience.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                experienceCount.setText(s.length() + "/120");
            }
        });

        widget.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
                widget.dismiss();
                LoadingDialog.dismiss();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                EventTrackingScreener.trackStockpickingClick("0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // A blank name falls back to schemeName, so the save always has the default or the plan
        // name.
        widget.setRightButton(ResourceUtils.getStringById(R.string.btn_ok), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
                UiUtil.hideSoftInputFor(v);
                widget.dismiss();
                String partName = name.getText().toString();
                if (StringUtils2.isBlank(partName))
                    partName = schemeName;
                saveScheme(entries, partName, experience.getText().toString());
                GrowingEventSelectionUtil.trackPopupConfirmClick();
                EventTrackingScreener.trackStockpickingClick("1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

        });

        widget.show();
        GrowingEventSelectionUtil.trackPopupExpose();
        EventTrackingScreener.trackStockpickingView("1");
    }

    private void onTimeIndexClick(PickIndexEntry entry) {
        onSubIndexItemClickEvent(entry);
    }

    /**
     * Field type 10 uses the wheel picker, field value type 4 the time picker, and anything else
     * the generic sub-index picker. The time and generic pickers also receive the current
     * exchange; each reports back through onSubIndexItemClickEvent.
     */
    private void showIndexPicker(PickIndexEntry entry) {
        if (entry.getPickFieldType() == 10) {
            SubWheelPopupwindow.show(getSupportFragmentManager(), entry,
                    () -> onWheelIndexClick(entry));
        } else if (entry.getFieldValueType() == 4) {
            SubTimeIndexPopupWindowFragment.show(getSupportFragmentManager(), entry, findArea(),
                    () -> onTimeIndexClick(entry));
        } else {
            SubIndexPopupWindowFragment.show(getSupportFragmentManager(), entry, findArea(),
                    () -> onSubIndexClick(entry));
        }
    }

    private void onSubIndexClick(PickIndexEntry entry) {
        onSubIndexItemClickEvent(entry);
    }

    private void onWheelIndexClick(PickIndexEntry entry) {
        onSubIndexItemClickEvent(entry);
    }

    /**
     * Shows the risk warning until the user has acknowledged it once.
     */
    public void estimateLogin() {
        boolean estimate = PreferenceStore.getDefault().getBoolean(StockSelectionListUI.SELECT_DATAKEY, false);
        if (!estimate) {
            showRiskWarning();
        }
    }

    /**
     * Returns the value of the selected exchange option. It returns "" when data is not loaded,
     * there is no "exchangeType" entry, or nothing is selected in it.
     */
    public String findArea() {
        String exchangeVal = "";
        if (conditionList != null) {
            PickIndexEntry exchangeEntry = conditionList.findPickIndexEntryFromKey("exchangeType");
            if (exchangeEntry != null) {
                SelectBean bean = exchangeEntry.findSelectBean();
                if (bean != null) {
                    exchangeVal = bean.getVal();
                }
            }
        }
        return exchangeVal;
    }

    /**
     * Change mode hides the save action, the result button and the order layout, and shows only
     * the confirm button. Counters start at zero until data and the first query arrive.
     */
    private void initView() {
        String titleStr = isChangeMode ?
                getString(R.string.stock_selection_indextitle_change) :
                getString(R.string.stock_selection_indextitle);
        hsTitleBar.setTitleText(titleStr);
        if (!isChangeMode) {
            hsTitleBar.setRightViewVisibility(View.VISIBLE);
            hsTitleBar.addTextForRight(R.string.cm_btn_save, (v) -> onSaveClick(v));
        } else {
            hsTitleBar.setRightViewVisibility(View.INVISIBLE);
        }

        binding.iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.iRecyclerView.setIAdapter(getAdapter());
        binding.iRecyclerView.setRefreshEnabled(false);
        binding.iRecyclerView.setLoadMoreEnabled(false);

        binding.showResultBtn.setVisibility(isChangeMode ? View.GONE : View.VISIBLE);
        binding.inOrderToLayoutView.setVisibility(isChangeMode ? View.GONE : View.VISIBLE);

        setSelectTotal(0);
        refreshStockCount(0);
        confirmButton = (Button) findViewById(R.id.btn_modify_confirm);
        confirmButton.setVisibility(isChangeMode ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(this::onConfirmClick);
        binding.stockLyaout.setOnClickListener((v) -> onStockBarClick(v));
        binding.showResultBtn.setOnClickListener(this::onResultButtonClick);

    }

    @SensorsDataInstrumented
    private void onStockBarClick(View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
        stockLayoutClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onResultButtonClick(View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
        showResultBtnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Carries the entries to save across the scheme-count request. The server count plus one makes
     * the default name, so a count of 2 gives a name formatted with 3. Error code "10006" is the
     * one failure that shows no toast.
     */
    private class SaveSchemeCallback extends GenericObserver<Integer> {

        final ArrayList<PickIndexEntry> entries;

        SaveSchemeCallback(ArrayList<PickIndexEntry> entries) {
            this.entries = entries;
        }

        @Override
        public void onResult(Integer result) {
            LoadingDialog.dismiss();
            schemeName = ResourceUtils.getFormattedString(R.string.stockselection_schemename, result + 1);
            showSaveDialog(entries);
        }

        @Override
        public void onFailed(String errCode, String errMsg) {
            super.onFailed(errCode, errMsg);
            pendingLogin = false;
            LoadingDialog.dismiss();
            if (!StringUtils2.isEqualNonBlank(errCode, "10006")) {
                ToastUtil.showShortText(errMsg);
            }
        }

    }

    /**
     * super.finish skips this activity's finish override, so the prompt does not open again.
     */
    @SensorsDataInstrumented
    private void onExitGiveUpClick(DialogWidget dialog, View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
        dialog.dismiss();
        setResult(Activity.RESULT_CANCELED);
        StockSelectionIndexUI.super.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Saving from the exit prompt goes through the normal submit path, including the login check.
     */
    @SensorsDataInstrumented
    private void onExitSaveClick(DialogWidget dialog, ArrayList<PickIndexEntry>entries, View v) {
        MethodInfo.onClickEventEnter(v, StockSelectionIndexUI.class);
        GrowingEventSelectionUtil.trackSaveScheme(clickFrom);
        dialog.dismiss();
        submitSelection(entries);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void showExitDialog(final ArrayList<PickIndexEntry> entries) {
        final DialogWidget dialog = new DialogWidget(this);
        String hintStr = ResourceUtils.getStringById(R.string.stockselection_dialog_finish);
        dialog.addNoTitleView(hintStr, true);

        dialog.setLeftButton(ResourceUtils.getStringById(R.string.stockselection_dialog_giveup),
                (v) -> onExitGiveUpClick(dialog, v));
        dialog.setRightButton(ResourceUtils.getStringById(R.string.cm_btn_save),
                (v) -> onExitSaveClick(dialog, entries, v));
        dialog.show();
    }

    /**
     * Requests the full condition catalogue; ConditionsCallback then builds the list and binds it.
     */
    private void getData() {
        APIKt.stockSelectionHQApi().queryPickConditions().execute(new ConditionsCallback());
    }

    /**
     * Runs only for a fresh selection, never when entries are being restored. The exchange entry
     * is found by equality with a probe entry built from the key. It is marked selected, and the
     * first option matching stockType's market is checked; if no market check matches, the entry
     * is flagged but no option is checked.
     */
    private void preselectExchangeType() {
        if (conditionList == null || savedEntries != null)
            return;
        List<PickIndexEntry> entries = conditionList.getSrcData();
        int idxOfEntry = entries.indexOf(new PickIndexEntry("exchangeType"));
        if (idxOfEntry >= 0) {
            PickIndexEntry exEntry = entries.get(idxOfEntry);
            exEntry.setSelected(true);
            exEntry.setChecked(true);
            ArrayList<SelectBean> beans = exEntry.getSelectedBeans();
            for (int i = 0; i < beans.size(); i++) {
                SelectBean bean = beans.get(i);
                if (CodeConverter.isHkMarket(stockType) && bean.getVal().equalsIgnoreCase("K")) {
                    bean.setChecked(true);
                    break;
                } else if (CodeConverter.isUsMarket(stockType) && bean.getVal().equalsIgnoreCase("P")) {
                    bean.setChecked(true);
                    break;
                } else if (CodeConverter.isThirdMarket(stockType) && bean.getVal().equalsIgnoreCase("A")) {
                    bean.setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Joins values with "-": appending "a" to empty gives "a", then "b" gives "a-b".
     */
    private void appendJoined(StringBuilder local, String value) {
        if (local.length() != 0)
            local.append("-");
        local.append(value);
    }

    /**
     * Groups the selected keys by category: 1 fundamental, 2 technical, 3 pattern. Category 4 adds
     * one item per checked option, made of the entry name followed by the option name. Entries
     * with no category or any other value are skipped.
     */
    private void trackSelectionStats() {
        StringBuilder technicalIndicators = new StringBuilder();
        StringBuilder fundamentalIndicators = new StringBuilder();
        StringBuilder patternsIndicators = new StringBuilder();
        StringBuilder tradingStatsIndicators = new StringBuilder();
        if (conditionList != null) {
            ArrayList<PickIndexEntry> entries = conditionList.getAllSelect(false);
            int size = entries.size();
            for (int i = 0; i < size; i++) {
                PickIndexEntry entry = entries.get(i);
                if (entry.getPickCategory() != null) {
                    switch (entry.getPickCategory()) {
                        case 1:
                            appendJoined(fundamentalIndicators, entry.getKey());
                            break;
                        case 2:
                            appendJoined(technicalIndicators, entry.getKey());
                            break;
                        case 3:
                            appendJoined(patternsIndicators, entry.getKey());
                            break;
                        case 4:
                            String key = entry.getName();
                            ArrayList<FactorOptionBean> list = entry.getOptionBeans();
                            for (int j = 0; j < list.size(); j++) {
                                FactorOptionBean factorOptionBean = list.get(j);
                                if (factorOptionBean.isChecked()) {
                                    appendJoined(tradingStatsIndicators, String.format("%s%s", key, factorOptionBean.getName()));
                                }
                            }
                            break;
                    }

                }
            }
        }
        // The arguments go in the order fundamental, pattern, technical, trading statistics, which
        // differs from the order the builders are declared.
        EventTrackingScreener.trackIndicatorsCheck(fundamentalIndicators.toString(), patternsIndicators.toString(),
                technicalIndicators.toString(), tradingStatsIndicators.toString());
    }
}
