/*
 * Edits the K-line chart settings: adjustment type, main-chart indicator, the ordered sub-chart
 * indicator list, and display options such as hold cost, last price, trade and entrust points,
 * gap, sub-chart count, chart height and click style. onCreate loads the local values and paints
 * them, then merges the server's pref types 20 and 36 and repaints. Checkbox and list edits change
 * fields in memory, while the dialog options write AppSettings at once. onPause commits the
 * in-memory state to local prefs and pushes one keyed map through UserPrefStore. Indicator
 * parameter pages open through startIndexSetPage or BaseIndexSetFragment.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.guide.QuotesGuideHelper;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.trade.positions.PositionService;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.BaseLandActivity;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.GuidePrefs;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.BottomListDialog;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.market.hq.IndexSetBean;
import com.draledor.stock.bean.trans.PrefQueryBean;
import com.draledor.stock.tool.MarketDisplayUtil;
import com.draledor.stock.tool.UserPrefStore;
import com.draledor.stock.ui.market.set.MainChartHeightSetFragment;
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.UserPrefs;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api2.ApiProvider;
import app.quotes.AppConfig;
import app.ui.click.SingleClickListener;
import stock.analysis.ListConverter;
import handler.HandlerUtil;
import common.json.JsonParser;
import listadapter.SwipeMenuAdapter;
import lv.c_2;
import lv.e_2;
import router.ProviderHub;
import settings.AppSettings;
import app.invest.InvestTipProvider;

/**
 * Activity that owns the settings form. It is its own OnClickListener for the adjust-type rows,
 * back, default, the question icon and the MA/BOLL/EMA/SAR labels. The main-indicator checkboxes,
 * the option dialogs and the sub-chart list rows get their own listeners in bindClickListeners and
 * renderIndexItem.
 */
public class StockIndexSettingUI extends BaseLandActivity implements View.OnClickListener {
    /**
     * Request code used when opening MainChartHeightSetFragment for a result. onActivityResult
     * only reacts to results that carry this code.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Fallback order for the minute sub-chart list stored under qt_vertical_second_min. In
     * saveVerticalIndexes, slot i takes entry i, and slots past its four entries take entry 0.
     */
    public static ArrayList<String> min_show_default = new ArrayList<>(Arrays.asList("VOL", "MACD", "KDJ", "RSI"));

    SwipeMenuRecyclerView mIndexRecycler;
    CheckBox mCbIndexChuquan, mCbIndexFront, mCbIndexLater, mCbIndexMA, mCbIndexBOLL, mCbIndexEMA;
    CheckBox mCbIndexSAR, check_hold_cost, check_last_price, check_trade_point, check_entrust_point;
    LinearLayout mLlIndexChuquan, mLlIndexFront, mLlIndexLater;
    TextView mTvIndexMA, mTvIndexBOLL, mTvIndexEMA, mTvIndexSAR, gap_value, tittle_trade_point;
    TextView sub_value, main_height_value, main_click_value,gap_tittle;
    View k_gap, k_sub, k_main_height, k_main_click;
    ImageView mIndexBack, mIvIndexMA, mIvIndexBOLL, mIvIndexEMA, mIvIndexSAR, mIndexShowQuestion;
    TextView mTvSet, mIndexDefault;
    /**
     * Price-adjustment code: "0", "1" or "2", matched against the three rows in onClick and
     * restoreCheckStates. Any other value leaves all three boxes as they were. It is saved as-is
     * under pref 18 and local_k_exright.
     */
    private String adjustType;
    /**
     * Main-chart indicator code: MA, BOLL, EMA, SAR, or an empty string after the user unchecks
     * the selected box. It is saved unchanged under pref 19 and local_k_main.
     */
    private String mainIndex;
    /**
     * Each dialog is kept in a field so the close button and item clicks inside it can dismiss it.
     * The field is replaced with a freshly built dialog every time its row is tapped.
     */
    private BottomListDialog gapDialog;
    private BottomListDialog subDialog;
    private BottomListDialog mainClickDialog;
    /**
     * Created once by setupIndexAdapter and fed allSecondIndexes. Its data order is what
     * saveSettings, rebuildIndexSettings and syncShownOrderFromAdapter read as the user's chosen
     * order.
     */
    private SwipeMenuAdapter<String> indexAdapter;//副图指标适配器
    //副图指标
    private List<String> allSecondIndexes = new ArrayList<>();//所有副图指标
    //当前显示的副图指标
    private List<String> shownIndexes = new ArrayList<>();

    /**
     * After every rebuild in this class except the default reset, allSecondIndexes is shownIndexes
     * followed by hiddenIndexes, so shown rows form the top block of the list. moveListener relies
     * on that block layout when it limits drops to positions below the shown count.
     */
    private List<String> hiddenIndexes = new ArrayList<>();//当前不显示的副图指标

    /**
     * Read from the isFromLandActivity intent extra in onCreate and reported through
     * isFromLandActivity(). actionStart puts no extra, so that path leaves it false.
     */
    private boolean fromLandActivity = false;

    /**
     * Set by the default button and never cleared in this class. Every later restoreCheckStates
     * call, including the one after the server reply, therefore reapplies the default toggles and
     * option values.
     */
    private boolean resetToDefault;
    /**
     * Service from ProviderHub whose loading flag holds the hold-cost toggle. The server reply for
     * type 36 and saveSettings write it, and restoreCheckStates reads it when not resetting to
     * defaults.
     */
    private PositionService settings = ProviderHub.getPositionCostCalc();

    @Override
    protected boolean isFromLandActivity() {
        return fromLandActivity;
    }

    /**
     * Takes the TYPE extra returned from the chart height page, shows its label and stores the
     * matching height key. Only the request code and a non-null Intent gate this; the result code
     * is not consulted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            String type = data.getStringExtra("TYPE");
            updateMainHeightText(type);
            // Any TYPE other than the high or medium key, including a missing one, is stored as
            // the low key, which matches the fallback label in updateMainHeightText.
            if (TextUtils.equals(type, "qt_main_chart_height_high")) {
                AppSettings.getInstance().putString("qt_main_chart_height", "qt_main_chart_height_high");
            } else if (TextUtils.equals(type, "qt_main_chart_height_medium")) {
                AppSettings.getInstance().putString("qt_main_chart_height", "qt_main_chart_height_medium");
            } else {
                AppSettings.getInstance().putString("qt_main_chart_height", "qt_main_chart_height_low");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared handler for the views that registered this activity. Adjust rows set adjustType and
     * check only their own box. Default reloads the index lists and codes from defaults and
     * repaints. MA and EMA open BaseIndexSetFragment with a TYPE extra. BOLL and SAR go through
     * startIndexSetPage. The question icon opens the kIndexDesc page. Clicks on other registered
     * views only reach the tracking calls.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The tracking enter and end calls bracket every branch, so a new branch must sit between
        // them and not return early; otherwise the end call is skipped.
        MethodInfo.onClickEventEnter(v, this);
        if (v.getId() == R.id.ll_index_chuquan) {
            // Checking one adjust row unchecks the other two. The fourth argument is null because
            // this group has only three boxes.
            adjustType = "0";
            selectOnlyCheckBoxes(mCbIndexChuquan, mCbIndexFront, mCbIndexLater,null);
        } else if (v.getId() == R.id.ll_index_front) {
            adjustType = "1";
            selectOnlyCheckBoxes(mCbIndexFront, mCbIndexChuquan, mCbIndexLater,null);
        } else if (v.getId() == R.id.ll_index_later) {
            adjustType = "2";
            selectOnlyCheckBoxes(mCbIndexLater, mCbIndexChuquan, mCbIndexFront,null);
        } else if (v.getId() == R.id.index_back) {
            finish();
        } else if (v.getId() == R.id.index_default) {
            // Set before restoreCheckStates so that call takes its default branch. That branch
            // writes the gap, sub count, click style and height defaults right away, not on pause.
            resetToDefault = true;
            adjustType = IndicatorConfig.defaultExRight;
            mainIndex = IndicatorConfig.defaultMainIndicator;
            this.allSecondIndexes.clear();
            // The lists are cleared and refilled in place rather than reassigned. The full list
            // here comes straight from the resource array, so its order need not be
            // shown-then-hidden as it is after other rebuilds.
            this.allSecondIndexes.addAll(new ArrayList<>(Arrays.asList(AppConfig.appContext.getResources().getStringArray(R.array.k_index_second_all))));
            shownIndexes.clear();
            shownIndexes.addAll(new ArrayList<>(Arrays.asList(AppConfig.appContext.getResources().getStringArray(R.array.k_index_second_default_show))));
            hiddenIndexes.clear();
            hiddenIndexes.addAll(new ArrayList<>(Arrays.asList(AppConfig.appContext.getResources().getStringArray(R.array.k_index_second_default_unshow))));
            // Repaints the adjust and main boxes from the default codes, reloads the adapter from
            // the refilled lists and applies the default toggles.
            restoreCheckStates();
        } else if (v.getId() == R.id.tv_index_MA) {
            // MA and EMA skip startIndexSetPage. They open BaseIndexSetFragment inside
            // CommonActivity, pass only the indicator code under TYPE, and hide the title bar.
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "MA");
            new CommonActivity.ActivityBuilder()
                    .setTargetClass(BaseIndexSetFragment.class)
                    .setTitleBar(false)
                    .setBundle(bundle)
                    .start3(getActivity());
        } else if (v.getId() == R.id.index_show_question) {
            // go to h5
            ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().kIndexDesc);
        } else if (v.getId() == R.id.tv_index_BOLL) {
            String title = getString(R.string.index_calculate_cycle);
            String title2 = getString(R.string.index_deviation_multiple);
            // BOLL passes two titles, so argTypes gets two entries. Min bounds 2 and 0 and max
            // bounds 999 and 100 line up with them. The numbers 20 and 2 are handed on as the
            // option defaults, and its three line keys are MID, UPPER and LOWER.
            List<String> indexNames2 = ListConverter.toStringList(IndicatorConfig.getBollCycles());
            ArrayList<Integer> indexOptions2 = new ArrayList<>(Arrays.asList(20,2));
            List<String> indexList = IndicatorConfig.getBollNames();
            ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("MID", "UPPER", "LOWER"));
            startIndexSetPage("BOLL", title, title2, null, null, indexNames2, indexOptions2, "2", "0", null, null, "999", "100", null, null, indexList, keyArray);
        } else if (v.getId() == R.id.tv_index_SAR) {
            String title = getString(R.string.index_calculate_cycle);
            String title2 = getString(R.string.index_step_cycle);
            String title3 = getString(R.string.index_limit_cycle);
            List<String> indexNames3 = ListConverter.toStringList(IndicatorConfig.getSarCycles());
            // SAR uses three titles with min bounds 2, 1 and 1 and max bounds of 100 each. Its
            // option defaults are 4, 2 and 20, and it has a single line key, BB.
            ArrayList<Integer> indexOptions3 = new ArrayList<>(Arrays.asList(4,2,20));
            List<String> indexList = IndicatorConfig.getSarNames();
            ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("BB"));
            startIndexSetPage("SAR", title, title2, title3, null, indexNames3, indexOptions3, "2", "1", "1", null, "100", "100", "100", null, indexList, keyArray);
        } else if (v.getId() == R.id.tv_index_EMA) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "EMA");
            new CommonActivity.ActivityBuilder()
                    .setTargetClass(BaseIndexSetFragment.class)
                    .setTitleBar(false)
                    .setBundle(bundle)
                    .start3(getActivity());

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_index);
        // Order matters here. Views are bound before anything touches them. The three lists and
        // the two codes are loaded before queryRemoteSettings, because its restoreCheckStates
        // builds the adapter from allSecondIndexes and checks boxes from adjustType and mainIndex.
        // The layout manager is set before that adapter is attached.
        initView();
        fromLandActivity = getIntent().getBooleanExtra("isFromLandActivity", false);
        // These assignments replace the empty lists created at declaration with whatever
        // IndicatorConfig returns. From here on, every edit and the static getters work on these
        // instances.
        allSecondIndexes = IndicatorConfig.getSecondIndicatorSet();
        shownIndexes = IndicatorConfig.getSecondIndicators();
        hiddenIndexes = IndicatorConfig.getHiddenSecondIndicators();
        adjustType = IndicatorConfig.getExRightSetting();
        mainIndex = IndicatorConfig.getMainIndicatorSetting();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mIndexRecycler.setLayoutManager(linearLayoutManager);//设置布局方式.
        mIndexRecycler.setNestedScrollingEnabled(false);
        // The help icon is hidden when no description URL is configured. Its click branch in
        // onClick opens that same URL.
        if (TextFormatUtils.isBlank(AppConfigBean.getH5Url().kIndexDesc) && mIndexShowQuestion != null) {
            mIndexShowQuestion.setVisibility(View.GONE); // 没有描述就屏蔽这个按钮
        }
        // Local state is painted first and the server reply repaints it later. Until the reply
        // arrives, the screen shows IndicatorConfig's values.
        queryRemoteSettings();
        refreshValueTexts();
        bindClickListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Applies the current fields to the checkboxes and list, then requests pref types 20
     * (sub-chart list) and 36 (hold cost). The reply is merged by IndexSettingQueryObserver, which
     * repaints through reloadUiState.
     */
    private void queryRemoteSettings() {
        restoreCheckStates();
        // 从服务器查询副图指标和持仓成本设置
        ApiProvider.getInstance().queryPrefs("20,36", 1).subscribe(new IndexSettingQueryObserver(this));
    }

    /**
     * Fills the four value labels from AppSettings. A missing sub count reads as "1" and a missing
     * height as the medium key, the same defaults the sub dialog and the default reset use.
     */
    private void refreshValueTexts() {
        gap_value.setText(MarketDisplayUtil.getDisplayModeName(AppSettings.getInstance().getGap()));
        sub_value.setText(MarketDisplayUtil.getDisplayModeName(AppSettings.getInstance().getString("qt_k_sub_number", "1")));
        String height = AppSettings.getInstance().getString("qt_main_chart_height", "qt_main_chart_height_medium");
        updateMainHeightText(height);
        updateMainClickText();
    }

    /**
     * Receives the server's pref list for the query in queryRemoteSettings and merges it into the
     * screen state. It holds the activity in settingUI and reaches private state through the
     * static getters.
     */
    private class IndexSettingQueryObserver extends BaseActivity.BaseBeanObserver<PrefQueryBean> {
        final StockIndexSettingUI settingUI;

        IndexSettingQueryObserver(StockIndexSettingUI ui) {
            this.settingUI = ui;
        }

        @Override
        public void onResult(PrefQueryBean prefQueryBean) {
            // Each entry is handled by its type. Type 36 sets the hold-cost flag, true only for
            // the value "1". Type 20 replaces the sub-chart lists. All other types are ignored.
            List<PrefQueryBean.DataBean> beans = prefQueryBean.data;
            for (int i = 0; i < beans.size(); i++) {
                PrefQueryBean.DataBean prefBean = beans.get(i);
                String type = prefBean.type;
                if (TextUtils.equals(type, "36")) {
                    getSettings(settingUI).setLoading(TextUtils.equals(prefBean.value, "1"));
                } else if (TextUtils.equals(type, "20")) {
                    List<String> list = prefBean.getK_vice();
                    // An empty or null sub list is skipped, so the locally loaded lists stay in
                    // place.
                    if (list != null && list.size() > 0) {
                        getShownIndexes(settingUI).clear();
                        getShownIndexes(settingUI).addAll(list);
                        // 重新计算隐藏和全部
                        List<String> allList = new ArrayList<>(Arrays.asList(AppConfig.appContext.getResources().getStringArray(R.array.k_index_second_all)));
                        allList.removeAll(getShownIndexes(settingUI));
                        getHiddenIndexes(settingUI).clear();getHiddenIndexes(settingUI).addAll(allList); // 更新未显示列表

                        getAllSecondIndexes(settingUI).clear();getAllSecondIndexes(settingUI).addAll(getShownIndexes(settingUI));// 更新全部列表
                        getAllSecondIndexes(settingUI).addAll(getHiddenIndexes(settingUI));
                    }
                }
            }
            // Repaints once after all entries are merged. With resetToDefault already set, this
            // call also reapplies the default toggles.
            reloadUiState(settingUI);
        }
    }

    /**
     * Wires every control that does not use the activity's onClick: the four main-indicator boxes,
     * the gap, sub-count and click-style dialogs, two help links and the chart height row. The
     * option lists for the dialogs are built once here from string resources and captured by the
     * dialog adapters.
     */
    private void bindClickListeners() {
        // A CheckBox toggles itself before its click listener runs, so isChecked here is the new
        // state. Checking MA makes it the main indicator and unchecks the other three. Unchecking
        // clears mainIndex to an empty string, which leaves no main indicator selected.
        mCbIndexMA.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                if (mCbIndexMA.isChecked()) {
                    setMainIndex(StockIndexSettingUI.this, "MA");
                    selectOnlyCheckBox(StockIndexSettingUI.this, mCbIndexMA, mCbIndexBOLL, mCbIndexEMA, mCbIndexSAR);
                } else {
                    setMainIndex(StockIndexSettingUI.this, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Same rule as MA, applied to BOLL.
        mCbIndexBOLL.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                if (mCbIndexBOLL.isChecked()) {
                    setMainIndex(StockIndexSettingUI.this, "BOLL");
                    selectOnlyCheckBox(StockIndexSettingUI.this, mCbIndexBOLL, mCbIndexMA, mCbIndexEMA, mCbIndexSAR);
                } else {
                    setMainIndex(StockIndexSettingUI.this, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Same rule as MA, applied to EMA.
        mCbIndexEMA.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                if (mCbIndexEMA.isChecked()) {
                    setMainIndex(StockIndexSettingUI.this, "EMA");
                    selectOnlyCheckBox(StockIndexSettingUI.this, mCbIndexEMA, mCbIndexMA, mCbIndexBOLL, mCbIndexSAR);
                } else {
                    setMainIndex(StockIndexSettingUI.this, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Same rule as MA, applied to SAR.
        mCbIndexSAR.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                if (mCbIndexSAR.isChecked()) {
                    setMainIndex(StockIndexSettingUI.this, "SAR");
                    selectOnlyCheckBox(StockIndexSettingUI.this, mCbIndexSAR, mCbIndexEMA, mCbIndexMA, mCbIndexBOLL);
                } else {
                    setMainIndex(StockIndexSettingUI.this, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // These views all route to the activity's onClick, which picks the branch by view id.
        mLlIndexChuquan.setOnClickListener(this);
        mLlIndexFront.setOnClickListener(this);
        mLlIndexLater.setOnClickListener(this);
        mIndexBack.setOnClickListener(this);
        mIndexDefault.setOnClickListener(this);
        mIvIndexMA.setOnClickListener(this);
        mIndexShowQuestion.setOnClickListener(this);

        mTvIndexMA.setOnClickListener(this);
        mTvIndexBOLL.setOnClickListener(this);
        mTvIndexEMA.setOnClickListener(this);
        mTvIndexSAR.setOnClickListener(this);

        // Gap choices in display order; a row's adapter position, 0 to 3, is the stored gap value.
        // Row 0 is the plain qt_show_0 text and rows 1 to 3 are prefixed with qt_show. convert
        // rebuilds the same text shape from the stored value to find the checked row.
        final List<String> gapOptions = new ArrayList<>();
        gapOptions.add(ResourceUtils.getStringById(R.string.qt_show_0));
        gapOptions.add(ResourceUtils.getStringById(R.string.qt_show) + ResourceUtils.getStringById(R.string.qt_show_1));
        gapOptions.add(ResourceUtils.getStringById(R.string.qt_show) + ResourceUtils.getStringById(R.string.qt_show_2));
        gapOptions.add(ResourceUtils.getStringById(R.string.qt_show) + ResourceUtils.getStringById(R.string.qt_show_3));
        k_gap.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // A new dialog is built on every tap and kept in gapDialog so the close button and
                // the item rows can dismiss it.
                gapDialog = new BottomListDialog.Builder2().setLayoutId(R.layout.qt_dialog_bottom_common).setListener(new BottomListDialog.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View view, final BottomListDialog dialog) {
                        View close = view.findViewById(R.id.close);
                        TextView tittle = view.findViewById(R.id.tittle);
                        tittle.setText(ResourceUtils.getStringById(R.string.qt_gap_set));
                        close.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onMultiClick(View view) {
                                if (gapDialog != null) {
                                    gapDialog.dismiss();
                                }
                            }
                        });
                    }
                }).setAdapter(new HeaderFooterAdapter<String>(getActivity(), gapOptions, R.layout.qt_item_dialog_k_set) {
                    @Override
                    protected void convert(final ItemViewHolder holder, final String item) {
                        final TextView textView = (TextView) holder.findView(R.id.tv);
                        final View check = holder.findView(R.id.check);
                        textView.setText(item);
                        // The stored gap is turned back into row text: its display name, prefixed
                        // with qt_show unless it equals qt_show_0. The row whose text matches gets
                        // the accent color and the check mark, and the others hide the mark.
                        String gap = MarketDisplayUtil.getDisplayModeName(AppSettings.getInstance().getGap());
                        if (!TextUtils.equals(gap, ResourceUtils.getStringById(R.string.qt_show_0))) {
                            gap = ResourceUtils.getStringById(R.string.qt_show) + gap;
                        }
                        if (TextUtils.equals(gap, item)) {
                            textView.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
                            check.setVisibility(View.VISIBLE);
                        } else {
                            check.setVisibility(View.GONE);
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                                final TextView textView = (TextView) holder.findView(R.id.tv);
                                textView.setText(item);
                                if (gapDialog != null) {
                                    gapDialog.dismiss();
                                }
                                // The row position becomes the gap value as a string, so the third
                                // row stores "2". It is saved locally, shown in the label and sent
                                // as pref 43 immediately rather than in saveSettings. The send
                                // result is ignored.
                                final String position = String.valueOf(holder.getPosition());
                                AppSettings.getInstance().setGap(position);
                                gap_value.setText(MarketDisplayUtil.getDisplayModeName(position));
                                UserPrefStore.getInstance().setValue(43, position, new UserPrefStore.SetCallback() {
                                    @Override
                                    public void onSetResult(boolean success) {

                                    }
                                });
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).setCanceledOnTouchOutside2(true).setItemDecoration(new SpaceItemDecoration(
                        UiUtil.dipToPxInt(15))).build();
                gapDialog.show(getSupportFragmentManager(), "sub_dialog");
            }
        });

        //副图设置数量
        final List<String> subChartOptions = new ArrayList<>();
        // Sub-chart count choices. Row position plus one is the count, so the four rows give "1"
        // to "4".
        subChartOptions.add(ResourceUtils.getStringById(R.string.qt_show) + ResourceUtils.getStringById(R.string.qt_show_1));
        subChartOptions.add(ResourceUtils.getStringById(R.string.qt_show) + ResourceUtils.getStringById(R.string.qt_show_2));
        subChartOptions.add(ResourceUtils.getStringById(R.string.qt_show) + ResourceUtils.getStringById(R.string.qt_show_3));
        subChartOptions.add(ResourceUtils.getStringById(R.string.qt_show) + ResourceUtils.getStringById(R.string.qt_show_4));
        k_sub.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                subDialog = new BottomListDialog.Builder2().setLayoutId(R.layout.qt_dialog_bottom_common).setListener(new BottomListDialog.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View view, final BottomListDialog dialog) {
                        View close = view.findViewById(R.id.close);
                        TextView tittle = view.findViewById(R.id.tittle);
                        tittle.setText(ResourceUtils.getStringById(R.string.qt_sub_number));
                        close.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onMultiClick(View view) {
                                if (subDialog != null) {
                                    subDialog.dismiss();
                                }
                            }
                        });
                    }
                }).setAdapter(new HeaderFooterAdapter<String>(getActivity(), subChartOptions, R.layout.qt_item_dialog_k_set) {
                    @Override
                    protected void convert(final ItemViewHolder holder, final String item) {
                        final TextView textView = (TextView) holder.findView(R.id.tv);
                        final View check = holder.findView(R.id.check);
                        textView.setText(item);
                        // Finds the checked row by comparing qt_show plus the display name of the
                        // stored count, with "1" used when nothing is stored.
                        String sub = MarketDisplayUtil.getDisplayModeName(AppSettings.getInstance().getString("qt_k_sub_number", "1"));
                        if (TextUtils.equals(ResourceUtils.getStringById(R.string.qt_show) + sub, item)) {
                            textView.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
                            check.setVisibility(View.VISIBLE);
                        } else {
                            check.setVisibility(View.GONE);
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                                if (subDialog != null) {
                                    subDialog.dismiss();
                                }
                                // After the new count is stored, onSubNumberChanged resizes the
                                // stored K-line and minute sub-chart lists through
                                // rebuildIndexSettings, so they match the count right away.
                                String subNumber = String.valueOf(holder.getPosition() + 1);
                                AppSettings.getInstance().putString("qt_k_sub_number", subNumber);
                                sub_value.setText(MarketDisplayUtil.getDisplayModeName(subNumber));
                                onSubNumberChanged(StockIndexSettingUI.this);//更新副图
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).setCanceledOnTouchOutside2(true).setItemDecoration(new SpaceItemDecoration(
                        UiUtil.dipToPxInt(15))).build();
                subDialog.show(getSupportFragmentManager(), "sub_dialog");
            }
        });

        // Click-style rows in fixed order: 0 horizontal, 1 index, 2 none. Row labels come from
        // string resources, and the stored values are the keys chosen in the item click below.
        final List<String> mainClickOptions = new ArrayList<>();
        mainClickOptions.add(ResourceUtils.getStringById(R.string.qt_main_click_horizontal));
        mainClickOptions.add(ResourceUtils.getStringById(R.string.qt_main_click_index_double));
        mainClickOptions.add(ResourceUtils.getStringById(R.string.qt_main_click_no_default));
        k_main_click.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                mainClickDialog = new BottomListDialog.Builder2().setLayoutId(R.layout.qt_dialog_bottom_common).setListener(new BottomListDialog.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(View view, final BottomListDialog dialog) {
                        View close = view.findViewById(R.id.close);
                        TextView tittle = view.findViewById(R.id.tittle);
                        tittle.setText(ResourceUtils.getStringById(R.string.qt_main_click));
                        close.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onMultiClick(View view) {
                                if (mainClickDialog != null) {
                                    mainClickDialog.dismiss();
                                }
                            }
                        });
                    }
                }).setAdapter(new HeaderFooterAdapter<String>(getActivity(), mainClickOptions, R.layout.qt_item_dialog_k_set) {
                    @Override
                    protected void convert(final ItemViewHolder holder, final String item) {
                        final TextView textView = (TextView) holder.findView(R.id.tv);
                        final View check = holder.findView(R.id.check);
                        // The stored style selects the checked row. The index key marks row 1, the
                        // horizontal key or no stored value marks row 0, and any other value marks
                        // row 2.
                        String mainClick = AppSettings.getInstance().getString("qt_main_click_style", "qt_main_click_horizontal");
                        if (TextUtils.equals(mainClick, "qt_main_click_index")) {
                            if (holder.getPosition() == 1) {
                                check.setVisibility(View.VISIBLE);
                                textView.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
                            } else {
                                check.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(mainClick, "qt_main_click_horizontal")){
                            if (holder.getPosition() == 0) {
                                check.setVisibility(View.VISIBLE);
                                textView.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
                            } else {
                                check.setVisibility(View.GONE);
                            }
                        } else {
                            if (holder.getPosition() == 2) {
                                check.setVisibility(View.VISIBLE);
                                textView.setTextColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_accent));
                            } else {
                                check.setVisibility(View.GONE);
                            }
                        }

                        textView.setText(item);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                                if (mainClickDialog != null) {
                                    mainClickDialog.dismiss();
                                }
                                String value;
                                // Maps the position back to a key: 0 horizontal, 1 index, anything
                                // else none. The label is then refreshed from the stored value.
                                if(holder.getPosition()==0){
                                    value="qt_main_click_horizontal";
                                }else if(holder.getPosition()==1){
                                    value="qt_main_click_index";
                                }else value="qt_main_click_none";
                                AppSettings.getInstance().putString("qt_main_click_style", value);
                                updateMainClickText();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });
                    }
                }).setCanceledOnTouchOutside2(true).setItemDecoration(new SpaceItemDecoration(
                        UiUtil.dipToPxInt(15))).build();
                mainClickDialog.show(getSupportFragmentManager(), "main_click_dialog");
            }
        });

        // Tapping the trade point title asks InvestTipProvider for tip 62. Its redirect URL is
        // opened only when a tip comes back with a non-blank URL.
        tittle_trade_point.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                InvestTipProvider.getInstance().queryTip(62,new InvestTipProvider.TipCallback() {
                    @Override
                    public void onTip(ADImgesBean.DataBean value) {
                        if (value != null && TextFormatUtils.isNonBlank(value.getRedirectUrl())){
                            ProviderHub.openLiveUrl(getActivity(), value.getRedirectUrl());
                        }
                    }
                });
            }
        });

        // Same as the trade point title, using tip 66.
        gap_tittle.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                InvestTipProvider.getInstance().queryTip(66,new InvestTipProvider.TipCallback() {
                    @Override
                    public void onTip(ADImgesBean.DataBean value) {
                        if (value != null && TextFormatUtils.isNonBlank(value.getRedirectUrl())){
                            ProviderHub.openLiveUrl(getActivity(), value.getRedirectUrl());
                        }
                    }
                });
            }
        });
        k_main_height.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens the height page for a result. The chosen TYPE comes back through
                // onActivityResult under REQUEST_CODE.
                new CommonActivity.ActivityBuilder().setTargetClass(MainChartHeightSetFragment.class).startForResult(getActivity(),REQUEST_CODE);
            }
        });
    }


    /**
     * Packs an indicator's parameter page into an IndexSetBean and opens IndexSetUI. Each group of
     * four (titles, min steps, max steps) drops null or blank entries and keeps the rest in order,
     * so the lists are compacted, not padded. key becomes the bean title and indexNames its
     * values. keyArray and indexOptions go straight to IndexSetUI.
     */
    private void startIndexSetPage(String key, String title, String title1, String title2, String title3, List<String> indexNames, ArrayList<Integer> indexOptions, String minStep, String minStep1, String minStep2, String minStep3, String maxStep, String maxStep1, String maxStep2, String maxStep3, List<String> indexList, ArrayList<String> keyArray) {
        IndexSetBean indexSetBean = new IndexSetBean();
        indexSetBean.title = key;
        List<String> argTypes = new ArrayList<>();
        if (TextFormatUtils.isNonBlank(title)) {
            argTypes.add(title);
        }
        if (TextFormatUtils.isNonBlank(title1)) {
            argTypes.add(title1);
        }
        if (TextFormatUtils.isNonBlank(title2)) {
            argTypes.add(title2);
        }
        if (TextFormatUtils.isNonBlank(title3)) {
            argTypes.add(title3);
        }
        // argTypes holds only the non-blank titles. IV passes none, so its list is empty while its
        // min and max lists each hold one entry.
        indexSetBean.argTypes = argTypes;
        indexSetBean.values = indexNames;
        List<String> minValues = new ArrayList<>();
        if (TextFormatUtils.isNonBlank(minStep)) {
            minValues.add(minStep);
        }
        if (TextFormatUtils.isNonBlank(minStep1)) {
            minValues.add(minStep1);
        }
        if (TextFormatUtils.isNonBlank(minStep2)) {
            minValues.add(minStep2);
        }
        if (TextFormatUtils.isNonBlank(minStep3)) {
            minValues.add(minStep3);
        }
        // For VOL, a null first max and three "500"s compact to three "500"s, lining up with its
        // three titles and three min bounds.
        indexSetBean.minValues = minValues;
        List<String> maxValues = new ArrayList<>();
        if (TextFormatUtils.isNonBlank(maxStep)) {
            maxValues.add(maxStep);
        }
        if (TextFormatUtils.isNonBlank(maxStep1)) {
            maxValues.add(maxStep1);
        }
        if (TextFormatUtils.isNonBlank(maxStep2)) {
            maxValues.add(maxStep2);
        }
        if (TextFormatUtils.isNonBlank(maxStep3)) {
            maxValues.add(maxStep3);
        }
        indexSetBean.maxValues = maxValues;
        indexSetBean.indexLines = indexList;
        IndexSetUI.actionStart(StockIndexSettingUI.this, indexSetBean, keyArray, indexOptions);
    }

    /**
     * 设置副图指标的adapter
     */
    private void setupIndexAdapter() {
        // The first call creates the adapter, attaches it with the move and state listeners when
        // the recycler exists, and loads allSecondIndexes. Later calls only reload the data. Each
        // row is drawn by renderIndexItem.
        if (indexAdapter == null) {
            indexAdapter = new SwipeMenuAdapter<String>(mIndexRecycler) {
                @Override
                protected int getLayoutId() {
                    return R.layout.item_index_set;
                }

                @Override
                protected void bindItem(SwipeViewHolder swipeViewHolder, final String indexName, final ItemViewHolder holder) {
                    renderIndexItem(swipeViewHolder, indexName, holder);
                }
            };
            // The null check guards attachment only. setData still runs, so the adapter exists
            // even when no recycler was found.
            if (mIndexRecycler != null) {
                mIndexRecycler.setAdapter(indexAdapter);
                mIndexRecycler.setOnItemMoveListener(moveListener);
                mIndexRecycler.setOnItemStateChangedListener(stateListener);
            }
            indexAdapter.setData(allSecondIndexes);

        } else {
            indexAdapter.setData(allSecondIndexes);
        }

    }

    /**
     * Drag handling for the sub-chart list. It returns false with no change when the two rows
     * differ in view type, or when the target position is at or past the shown count. Otherwise it
     * swaps the two entries in the adapter's data and notifies the move. With four shown and two
     * hidden rows, positions 0 to 3 accept drops and 4 and 5 refuse them.
     */
    private c_2 moveListener = new c_2() {
        @Override
        public boolean a(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (toPosition >= getShownIndexes(StockIndexSettingUI.this).size()) {
                return false;
            }
            Collections.swap(getIndexAdapter(StockIndexSettingUI.this).getData(), fromPosition, toPosition);
            getIndexAdapter(StockIndexSettingUI.this).notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void b(RecyclerView.ViewHolder target) {

        }
    };

    /**
     * 控件状态监听
     */
    private e_2 stateListener = new e_2() {
        // Ensures the data observer below is registered at most once per listener, however many
        // times state 0 arrives.
        private boolean observerRegistered;

        @Override
        public void a(RecyclerView.ViewHolder holder, int state) {
            // On state 0, a runnable is posted to the recycler's queue. Its first run registers a
            // data observer that calls notifyDataSetChanged when a change arrives while the
            // recycler has no adapter.
            if (state == 0) {
                if (mIndexRecycler != null) {
                    mIndexRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (observerRegistered) {
                                return;
                            }
                            observerRegistered = true;
                            getIndexAdapter(StockIndexSettingUI.this).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                                @Override
                                public void onChanged() {
                                    if (mIndexRecycler.getAdapter() == null) {
                                        getIndexAdapter(StockIndexSettingUI.this).notifyDataSetChanged();
                                    }
                                }
                            });

                        }
                    });
                }
            }

        }
    };


    /**
     * Shows the K-line settings guide anchored to kLine_wrapper. It is scheduled from
     * onWindowFocusChanged.
     */
    private void showKLineGuide() {
        QuotesGuideHelper.showKLineSettingGuide(getActivity(), findViewById(R.id.kLine_wrapper));
    }

    /**
     * 重新编排K线指标
     */
    private void rebuildIndexSettings() {
        // Builds the shown indexes in the adapter's current order, skipping hidden rows, and
        // passes them to saveVerticalIndexes. The map it supplies is not sent from here, so only
        // local prefs change; the server push happens in saveSettings.
        List<String> indexes = indexAdapter.getData();
        List<String> newShownIndexes = new ArrayList<>();
        for (String index : indexes) {
            if (shownIndexes.contains(index)) {
                newShownIndexes.add(index);
            }
        }
        HashMap<Integer, String> all = new HashMap<>();
        //本地存储
        saveVerticalIndexes(newShownIndexes, all);
    }

    /**
     * Resizes the two stored sub-chart lists to the current sub count and writes them to
     * UserPrefs. It also adds each list's JSON to the map, under 90 for K-line and 89 for minute.
     * A count of zero trims both lists to empty.
     */
    private void saveVerticalIndexes(List<String> newShownIndexes, HashMap<Integer, String> all) {
        //k线副图数量
        String subNumberStr = AppSettings.getInstance().getString("qt_k_sub_number", "1");
        int subNumber = TextFormatUtils.parseIntOrZero(subNumberStr);
        UserPrefs userPrefs = UserPrefs.getInstance();
        //判断副图1
        List<String> mvList = JsonParser.parseArray(userPrefs.getString("qt_vertical_second"), String.class);
        // A null parse result starts an empty list, so every slot is then filled from the
        // fallbacks below.
        if (mvList == null) {
            mvList = new ArrayList<>();
        }
        // Drops stored K-line entries that are no longer shown. It walks backwards so that
        // removals do not shift indexes still to be visited.
        for (int i = mvList.size() - 1; i >= 0; i--) {
            String s = mvList.get(i);
            if (!newShownIndexes.contains(s)) {
                mvList.remove(i);
            }
        }
        ArrayList<String> vol = new ArrayList<>(mvList);
        int size = vol.size();
        // Missing slots are filled by position. Slot i takes shown entry i, or shown entry 0 once
        // i passes the end, or VOL when nothing is shown. Example: shown VOL, MACD, a count of 3
        // and a stored list that filtered to empty gives VOL, MACD, VOL.
        if (size < subNumber) {
            for (int i = size; i < subNumber; i++) {
                if (CollectionUtils2.isEmptyCollection(newShownIndexes)) {
                    vol.add("VOL");
                } else if (i < newShownIndexes.size()) {
                    vol.add(newShownIndexes.get(i));
                } else {
                    vol.add(newShownIndexes.get(0));
                }
            }
        } else if (size > subNumber) {
            for (int i = vol.size() - 1; i >= 0; i--) {
                if (i >= subNumber) {
                    vol.remove(i);
                }
            }
        }
        UserPrefs.getInstance().putString("qt_vertical_second", FastJsonInstrumentation.toJSONString(vol));
        all.put(90, FastJsonInstrumentation.toJSONString(vol));

        // The minute list is not filtered against the shown indexes. It is only padded from
        // min_show_default by position or trimmed to the count. Counts from the dialog run 1 to 4,
        // which min_show_default's four entries cover without falling back to entry 0.
        List<String> minList = JsonParser.parseArray(userPrefs.getString("qt_vertical_second_min"), String.class);
        if (minList == null) {
            minList = new ArrayList<>();
        }
        //分时副图
        int size2 = minList.size();
        if(size2 <subNumber) {
            for (int i = size2; i < subNumber; i++) {
                if(i<min_show_default.size()){
                    minList.add(min_show_default.get(i));
                }else {
                    minList.add(min_show_default.get(0));
                }
            }
        }else if(size2>subNumber){
            for (int i = minList.size() - 1; i >= 0; i--) {
                if (i >= subNumber) {
                    minList.remove(i);
                }
            }
        }
        UserPrefs.getInstance().putString("qt_vertical_second_min", FastJsonInstrumentation.toJSONString(minList));
        all.put(89, FastJsonInstrumentation.toJSONString(minList));


    }

    /**
     * Maps the stored style key to its label, with the horizontal key as the default. Any unknown
     * value shows the qt_main_click_no label, matching the row the dialog marks for it.
     */
    private void updateMainClickText() {
        String mainClick = AppSettings.getInstance().getString("qt_main_click_style", "qt_main_click_horizontal");
        if (TextUtils.equals(mainClick, "qt_main_click_index")) {
            main_click_value.setText(ResourceUtils.getStringById(R.string.qt_main_click_index));
        } else if (TextUtils.equals(mainClick, "qt_main_click_horizontal")) {
            main_click_value.setText(ResourceUtils.getStringById(R.string.qt_main_click_horizontal));
        } else {
            main_click_value.setText(ResourceUtils.getStringById(R.string.qt_main_click_no));
        }
    }

    /**
     * High and medium keys get their own labels. Every other value, including null, shows the low
     * label, matching how onActivityResult stores unknown types.
     */
    private void updateMainHeightText(String type) {
        if (TextUtils.equals(type, "qt_main_chart_height_high")) {
            main_height_value.setText(ResourceUtils.getStringById(R.string.qt_height_high));
        } else if (TextUtils.equals(type, "qt_main_chart_height_medium")) {
            main_height_value.setText(ResourceUtils.getStringById(R.string.qt_height_medium));
        } else {
            main_height_value.setText(ResourceUtils.getStringById(R.string.qt_height_low));
        }
    }

    /**
     * 选中一个
     */
    private void selectOnlyCheckBoxes(CheckBox first, CheckBox second, CheckBox third, CheckBox fouth) {
        // Checks first and unchecks the rest. Null boxes are skipped, which lets the three-box
        // adjust group pass null as the fourth.
        if (first != null) {
            first.setChecked(true);
        }
        if (second != null) {
            second.setChecked(false);
        }
        if (third != null) {
            third.setChecked(false);
        }
        if (fouth != null) {
            fouth.setChecked(false);
        }
    }

    @Override
    protected void onPause() {
        // Settings are saved on every pause, before the superclass call, so leaving the screen
        // commits the current state locally and to the server.
        ActivityInfo.pauseActivity(getClass().getName());
        saveSettings();
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    /**
     * 保存设置
     */
    private void saveSettings() {
        // Collects the screen state and commits it twice: to local prefs, and as one map pushed
        // through UserPrefStore. The shown and hidden lists are rebuilt in the adapter's order, so
        // drag order is what gets saved. Entries in neither list are left out of both but kept in
        // the full list under local_second_set.
        List<String> indexes = indexAdapter.getData();
        List<String> newShownIndexes = new ArrayList<>();
        List<String> newShownIndexes2 = new ArrayList<>();
        List<String> newHiddenIndexes = new ArrayList<>();
        for (String index : indexes) {
            if (shownIndexes.contains(index)) {
                newShownIndexes.add(index);
                newShownIndexes2.add(index);
            }
            if (hiddenIndexes.contains(index)) {
                newHiddenIndexes.add(index);
            }
        }
        //保存到服务器
        HashMap<Integer, String> all = new HashMap<>();
        // Server keys used here: 20 is the shown list as JSON; 36, 42, 44 and 54 are hold cost,
        // last price, trade point and entrust point as "1" or "0"; 18 is the adjust type; 19 is
        // the main indicator. Keys 89 and 90 are added by saveVerticalIndexes.
        all.put(20, FastJsonInstrumentation.toJSONString(newShownIndexes));//K线副图
        //K线持仓成本
        all.put(36, check_hold_cost.isChecked() ? "1" : "0");
        all.put(42, check_last_price.isChecked() ? "1" : "0");
        all.put(44, check_trade_point.isChecked() ? "1" : "0");
        all.put(54, check_entrust_point.isChecked() ? "1" : "0");
        all.put(18, adjustType);//k线复权
        all.put(19, mainIndex);//K线主图指标
        //本地存储
        settings.setLoading(check_hold_cost.isChecked());
        // Local copies mirror the map values in the same "1"/"0" form, except hold cost, which
        // goes to the service as a boolean.
        AppSettings.getInstance().setLastPrice(check_last_price.isChecked() ? "1" : "0");
        AppSettings.getInstance().setTradePoint(check_trade_point.isChecked() ? "1" : "0");
        AppSettings.getInstance().putString("k_entrust_point", check_entrust_point.isChecked() ? "1" : "0");
        ChartIndicatorPrefs.writeString("local_k_exright", adjustType);
        ChartIndicatorPrefs.writeString("local_k_main", mainIndex);
        // The shown list is written twice, under local_second and local_second_set_show, and the
        // full adapter order is written under local_second_set.
        ChartIndicatorPrefs.writeStringList(AppConfig.appContext, "local_second", newShownIndexes);
        ChartIndicatorPrefs.writeStringList(AppConfig.appContext, "local_second_set_show", newShownIndexes2);
        ChartIndicatorPrefs.writeStringList(AppConfig.appContext, "local_second_set_unshow", newHiddenIndexes);
        // This is the last local list write. The saveVerticalIndexes call after it must still come
        // before the push, because it adds keys 89 and 90 to the map being sent.
        ChartIndicatorPrefs.writeStringList(AppConfig.appContext, "local_second_set", indexes);
        //本地存储K线副图和分时副图
        saveVerticalIndexes(newShownIndexes, all);
        //发送服务器
        UserPrefStore.getInstance().pushValues(all, new UserPrefStore.SetCallback() {
            // The push result is not acted on; the local values stay written either way.
            @Override
            public void onSetResult(boolean success) {

            }
        });
    }

    /**
     * Repaints the form from the fields and stores. It sets the adjust and main boxes from
     * adjustType and mainIndex, the list through setupIndexAdapter, and the four toggles from
     * either defaults or stored values. Unknown or empty codes leave their boxes unchanged.
     */
    private void restoreCheckStates() {
        // 复权
        if ("1".equals(adjustType)) {
            selectOnlyCheckBoxes(mCbIndexFront, mCbIndexChuquan, mCbIndexLater, null);
        } else if ("2".equals(adjustType)) {
            selectOnlyCheckBoxes(mCbIndexLater, mCbIndexChuquan, mCbIndexFront, null);
        } else if ("0".equals(adjustType)) {
            selectOnlyCheckBoxes(mCbIndexChuquan, mCbIndexFront, mCbIndexLater, null);
        }
        // 主图指标
        if ("MA".equals(mainIndex)) {
            selectOnlyCheckBoxes(mCbIndexMA, mCbIndexBOLL, mCbIndexEMA, mCbIndexSAR);
        } else if ("BOLL".equals(mainIndex)) {
            selectOnlyCheckBoxes(mCbIndexBOLL, mCbIndexMA, mCbIndexEMA, mCbIndexSAR);
        } else if ("EMA".equals(mainIndex)) {
            selectOnlyCheckBoxes(mCbIndexEMA, mCbIndexMA, mCbIndexBOLL, mCbIndexSAR);
        } else if ("SAR".equals(mainIndex)) {
            selectOnlyCheckBoxes(mCbIndexSAR, mCbIndexEMA, mCbIndexMA, mCbIndexBOLL);
        }
        setupIndexAdapter();
        // The default branch writes as well as paints. It stores gap "0" locally and as server
        // pref 43, sub count "1", the horizontal click style and the medium height. It also checks
        // all four toggles, which saveSettings sends on pause.
        if (resetToDefault) {
            //持仓成本
            check_hold_cost.setChecked(true);
            check_last_price.setChecked(true);
            check_trade_point.setChecked(true);
            check_entrust_point.setChecked(true);
            //间隔
            final String defaultGap = "0";
            AppSettings.getInstance().setGap(defaultGap);
            gap_value.setText(MarketDisplayUtil.getDisplayModeName(defaultGap));
            UserPrefStore.getInstance().setValue(43, defaultGap, new UserPrefStore.SetCallback() {
                @Override
                public void onSetResult(boolean success) {

                }
            });
            //副图数量
            final String defaultSubValue = "1";
            AppSettings.getInstance().putString("qt_k_sub_number", defaultSubValue);
            sub_value.setText(MarketDisplayUtil.getDisplayModeName(defaultSubValue));
            //主图配置
            AppSettings.getInstance().putString("qt_main_click_style", "qt_main_click_horizontal");
            main_click_value.setText(ResourceUtils.getStringById(R.string.qt_main_click_horizontal));
            AppSettings.getInstance().putString("qt_main_chart_height", "qt_main_chart_height_medium");
            main_height_value.setText(ResourceUtils.getStringById(R.string.qt_height_medium));
        } else {
            //持仓成本
            if (settings.isLoading()) {
                // Hold cost follows the service flag. The other three toggles are checked only
                // when their stored value equals "1", so a missing or blank value shows unchecked.
                check_hold_cost.setChecked(true);
            } else {
                check_hold_cost.setChecked(false);
            }
            //最新价
            if (TextFormatUtils.isEqualNonBlank(AppSettings.getInstance().getLastPrice(), "1")) {
                check_last_price.setChecked(true);
            } else {
                check_last_price.setChecked(false);
            }
            //交易买卖点
            if (TextFormatUtils.isEqualNonBlank(AppSettings.getInstance().getTradePoint(), "1")) {
                check_trade_point.setChecked(true);
            } else {
                check_trade_point.setChecked(false);
            }
            //委托点
            if (TextFormatUtils.isEqualNonBlank(AppSettings.getInstance().getStringCache("k_entrust_point"), "1")) {
                check_entrust_point.setChecked(true);
            } else {
                check_entrust_point.setChecked(false);
            }
        }
    }

    /**
     * Reorders shownIndexes to match the adapter's current order, so drags made since the last
     * rebuild survive a toggle. For example, adapter order KDJ, VOL, MACD with shown VOL, KDJ
     * yields KDJ, VOL.
     */
    private void syncShownOrderFromAdapter() {
        List<String> ordered = new ArrayList<>();
        for (String index : indexAdapter.getData()) {
            if (shownIndexes.contains(index)) {
                ordered.add(index);
            }
        }
        shownIndexes.clear();
        shownIndexes.addAll(ordered);
    }

    /**
     * Binds one sub-chart row. The title comes from getIndexTitle, and the checkbox and sort
     * handle follow membership in shownIndexes. container_cb toggles the row, ll_click opens its
     * parameter page, and the handle's touches go to the swipe holder. The handle is visible only
     * on shown rows.
     */
    private void renderIndexItem(SwipeMenuAdapter.SwipeViewHolder swipeViewHolder, final String indexName, ItemViewHolder holder) {
        final CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_index_name);
        ImageView iv_index_sort = (ImageView) holder.findView(R.id.iv_index_sort);
        holder.setText3(R.id.index_set_name, getIndexTitle(indexName));
        if (shownIndexes.contains(indexName)) {
            checkBox.setChecked(true);
            iv_index_sort.setVisibility(View.VISIBLE);
        } else {
            checkBox.setChecked(false);
            iv_index_sort.setVisibility(View.GONE);
        }
        holder.findView(R.id.container_cb).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                // Order is synced first so the rebuild below keeps the user's drag order.
                syncShownOrderFromAdapter();
                if (checkBox.isChecked()) {
                    // At least one shown index must remain. Unchecking the last one shows a
                    // message and returns, closing the tracking calls itself first.
                    if (shownIndexes.size() == 1) { // 至少1个指标
                        new DialogWidget(getActivity()).showMessageWithButton(ResourceUtils.getStringById(R.string.qt_index_necessary),
                                ResourceUtils.getStringById(com.dordevo.common.R.string.dialog_tittle_know),
                                null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Unchecked rows move to the front of the hidden block, and checked ones go to
                    // the end of the shown block. Example: shown VOL, MACD, KDJ and hidden RSI;
                    // unchecking MACD gives VOL, KDJ, MACD, RSI, and then checking RSI gives VOL,
                    // KDJ, RSI, MACD.
                    checkBox.setChecked(false);
                    if (shownIndexes.contains(indexName)) {
                        shownIndexes.remove(indexName);
                        hiddenIndexes.add(0,indexName);
                        allSecondIndexes.clear();
                        allSecondIndexes.addAll(shownIndexes);
                        allSecondIndexes.addAll(hiddenIndexes);
                        indexAdapter.setData(allSecondIndexes);
                    }

                } else {
                    checkBox.setChecked(true);
                    if (!shownIndexes.contains(indexName)) {
                        shownIndexes.add(indexName);//添加到显示列表
                        hiddenIndexes.remove(indexName);
                        allSecondIndexes.clear();
                        allSecondIndexes.addAll(shownIndexes);
                        allSecondIndexes.addAll(hiddenIndexes);
                        indexAdapter.setData(allSecondIndexes);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        holder.findView(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, StockIndexSettingUI.class);
                // Opens the parameter page for the tapped indicator. Each case passes up to three
                // titles, the current values from IndicatorConfig, default numbers, and min and
                // max bounds as strings, with null for unused slots. startIndexSetPage drops those
                // nulls. Codes without a case do nothing.
                switch (indexName) {
                    case "VOL": {
                        String t1 = getString(R.string.index_range_cycle_1);
                        String t2 = getString(R.string.index_range_cycle_2);
                        String t3 = getString(R.string.index_range_cycle_3);
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getVolCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(5,10, 20));
                        List<String> indexList = IndicatorConfig.getVolNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("MAVOL1","MAVOL2","MAVOL3","VOL"));
                        // VOL's max list starts with null, so after compaction its three "500"
                        // bounds line up with its three titles. Its min bounds are 2 each.
                        startIndexSetPage("VOL", t1, t2, t3, null, indexNames, indexOptions, "2", "2", "2", null, null, "500", "500", "500", indexList, keyArray);
                        break;
                    }

                    case "MACD": {
                        String t1 = getString(R.string.index_short_cycle);
                        String t2 = getString(R.string.index_long_cycle);
                        String t3 = getString(R.string.index_range_cycle);
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getMacdCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(12,26,9));
                        List<String> indexList = IndicatorConfig.getMacdNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("DIF", "DEA", "MACD"));
                        startIndexSetPage("MACD", t1, t2, t3, null, indexNames, indexOptions, "2", "2", "2", null, "200", "200", "200", null, indexList, keyArray);
                        break;
                    }
                    case "IV": {
                        String t1 = null;
                        String t2 = null;
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getIvCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(20));
                        List<String> indexList = IndicatorConfig.getIvNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("IV"));
                        // IV has no titles at all, only one min bound "5" and one max bound "500",
                        // with a default of 20.
                        startIndexSetPage("IV", t1, t2, t3, null, indexNames, indexOptions, "5", null, null, null, "500", null, null, null, indexList, keyArray);
                        break;
                    }

                    case "HV": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = null;
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getHvCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(20));
                        List<String> indexList = IndicatorConfig.getHvNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("HV"));
                        startIndexSetPage("HV", t1, t2, t3, null, indexNames, indexOptions, "5", null, null, null, "500", null, null, null, indexList, keyArray);
                        break;
                    }
                    case "CCI": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = null;
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getCciCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(14));
                        List<String> indexList = IndicatorConfig.getCciNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("CCI"));
                        startIndexSetPage("CCI", t1, t2, t3, null, indexNames, indexOptions, "2", null, null, null, "100", null, null, null, indexList, keyArray);
                        break;
                    }
                    case "MTM": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = getString(R.string.index_range_cycle);
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getMtmCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(12,6));
                        List<String> indexList = IndicatorConfig.getMtmNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("MTM", "MTMA"));
                        startIndexSetPage("MTM", t1, t2, t3, null, indexNames, indexOptions, "2", "2", null, null, "120", "60", null, null, indexList, keyArray);
                        break;
                    }

                    case "ARBR": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = null;
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getArbrCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(26));
                        List<String> indexList = IndicatorConfig.getArbrNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("AR", "BR"));
                        startIndexSetPage("ARBR", t1, t2, t3, null, indexNames, indexOptions, "2", null, null, null, "120", null, null, null, indexList, keyArray);
                        break;
                    }
                    case "EMV": {
                        String t1 = getString(R.string.index_range_cycle_1);
                        String t2 = getString(R.string.index_range_cycle_2);
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getEmvCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(14,9));
                        List<String> indexList = IndicatorConfig.getEmvNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("EMV", "EMVA"));
                        startIndexSetPage("EMV", t1, t2, t3, null, indexNames, indexOptions, "2", "2", null, null, "90", "60", null, null, indexList, keyArray);
                        break;
                    }
                    case "WR": {
                        String t1 = getString(R.string.index_calculate_cycle_1);
                        String t2 = getString(R.string.index_calculate_cycle_2);
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getWrCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(10,6,80,20));
                        List<String> indexList = IndicatorConfig.getWrNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("WR1", "WR2"));
                        startIndexSetPage("WR", t1, t2, t3, null, indexNames, indexOptions, "2", "2", null, null, "90", "60", null, null, indexList, keyArray);
                        break;
                    }
                    case "DMA": {
                        String t1 = getString(R.string.index_short_cycle);
                        String t2 = getString(R.string.index_long_cycle);
                        String t3 = getString(R.string.index_range_cycle);
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getDmaCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(10,50,10));
                        List<String> indexList = IndicatorConfig.getDmaNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("DIF", "DIFMA"));
                        startIndexSetPage("DMA", t1, t2, t3, null, indexNames, indexOptions, "2", "2", "2", null, "60", "250", "100", null, indexList, keyArray);
                        break;
                    }
                    case "RSI": {
                        String t1 = getString(R.string.index_range_cycle_1);
                        String t2 = getString(R.string.index_range_cycle_2);
                        String t3 = getString(R.string.index_range_cycle_3);
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getRsiCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(6,12, 24));
                        List<String> indexList = IndicatorConfig.getRsiNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("RSI1", "RSI2", "RSI3"));
                        startIndexSetPage("RSI", t1, t2, t3, null, indexNames, indexOptions, "2", "2", "2", null, "120", "250", "500", null, indexList, keyArray);
                        break;
                    }
                    case "PSY": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = getString(R.string.index_range_cycle);
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getPsyCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(12,6));
                        List<String> indexList = IndicatorConfig.getPsyNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("PSY", "PSYMA"));
                        startIndexSetPage("PSY", t1, t2, t3, null, indexNames, indexOptions, "2", "2", null, null, "100", "100", null, null, indexList, keyArray);
                        break;
                    }
                    case "OBV": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = null;
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getObvCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(30));
                        List<String> indexList = IndicatorConfig.getObvNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("OBV", "MAOBV"));
                        startIndexSetPage("OBV", t1, t2, t3, null, indexNames, indexOptions, "2", null, null, null, "100", null, null, null, indexList, keyArray);
                        break;
                    }
                    case "KDJ": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = getString(R.string.index_range_cycle_1);
                        String t3 = getString(R.string.index_range_cycle_2);
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getKdjCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(9,3, 3));
                        List<String> indexList = IndicatorConfig.getKdjNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("K", "D", "J"));
                        startIndexSetPage("KDJ", t1, t2, t3, null, indexNames, indexOptions, "2", "2", "2", null, "90", "30", "30", null, indexList, keyArray);
                        break;
                    }
                    case "VR": {
                        String t1 = getString(R.string.index_calculate_cycle);
                        String t2 = getString(R.string.index_range_cycle);
                        String t3 = null;
                        List<String> indexNames = ListConverter.toStringList(IndicatorConfig.getVrCycles());
                        ArrayList<Integer> indexOptions = new ArrayList<>(Arrays.asList(26,6));
                        List<String> indexList = IndicatorConfig.getVrNames();
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList("VR", "VRMA"));
                        startIndexSetPage("VR", t1, t2, t3, null, indexNames, indexOptions, "2", "2", null, null, "100", "100", null, null, indexList, keyArray);
                        break;
                    }
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Touches on the sort handle are passed to the swipe holder as its touch listener.
        holder.findView(R.id.iv_index_sort).setOnTouchListener(swipeViewHolder);
    }

    /**
     * 根据英文获得标题
     */
    private String getIndexTitle(String indexName) {
        // Maps an indicator or adjust code to its display string. This covers the sub-chart codes,
        // the MA, EMA and BOLL main codes, and "0", "1", "2" for the adjust types. Any other code,
        // SAR included, is returned as it is.
        String text = null;
        switch (indexName) {
            case "VOL":
                text = getString(R.string.qt_index_vol);
                break;
            case "MACD":
                text = getString(R.string.index_MACD);
                break;
            case "IV":
                text = getString(R.string.index_IV);
                break;
            case "HV":
                text = getString(R.string.index_HV);
                break;
            case "CCI":
                text = getString(R.string.index_CCI);
                break;
            case "MTM":
                text = getString(R.string.index_MTM);
                break;
            case "ARBR":
                text = getString(R.string.index_ARBR);
                break;
            case "EMV":
                text = getString(R.string.index_EMV);
                break;
            case "WR":
                text = getString(R.string.index_WR);
                break;
            case "DMA":
                text = getString(R.string.index_DMA);
                break;
            case "RSI":
                text = getString(R.string.index_RSI);
                break;
            case "PSY":
                text = getString(R.string.index_PSY);
                break;
            case "OBV":
                text = getString(R.string.index_OBV);
                break;
            case "KDJ":
                text = getString(R.string.index_KDJ);
                break;
            case "VR":
                text = getString(R.string.index_VR);
                break;

            case "MA": // 主图指标
                text = getString(R.string.index_MA);
                break;
            case "EMA": // 主图指标
                text = getString(R.string.index_EMA);
                break;
            case "BOLL": // 主图指标
                text = getString(R.string.index_BOLL);
                break;
            case "2": // 后复权
                text = getString(R.string.back_fuquan);
                break;
            case "0": // 除权
                text = getString(R.string.ex_right);
                break;
            case "1": // 前复权
                text = getString(R.string.forward_fuquan);
                break;
            default:
                text = indexName;
        }
        return text;
    }

    private void initView() {
        // Binds every view field from activity_stock_index. onCreate calls this right after
        // setContentView, before anything reads the fields.
        mIndexBack = findViewById(R.id.index_back);
        mTvSet = findViewById(R.id.tv_set);
        mIndexShowQuestion = findViewById(R.id.index_show_question);
        mIndexDefault = findViewById(R.id.index_default);

        mLlIndexChuquan = findViewById(R.id.ll_index_chuquan);
        mLlIndexFront = findViewById(R.id.ll_index_front);
        mLlIndexLater = findViewById(R.id.ll_index_later);

        mCbIndexMA = findViewById(R.id.cb_index_MA);
        mIvIndexMA = findViewById(R.id.iv_index_MA);
        mCbIndexBOLL = findViewById(R.id.cb_index_BOLL);
        mIvIndexBOLL = findViewById(R.id.iv_index_BOLL);
        mCbIndexEMA = findViewById(R.id.cb_index_EMA);
        mIvIndexEMA = findViewById(R.id.iv_index_EMA);
        mCbIndexSAR = findViewById(R.id.cb_index_SAR);
        mIvIndexSAR = findViewById(R.id.iv_index_SAR);

        mIndexRecycler = findViewById(R.id.index_recycler);
        mCbIndexChuquan = findViewById(R.id.cb_index_chuquan);
        mCbIndexFront = findViewById(R.id.cb_index_front);
        mCbIndexLater = findViewById(R.id.cb_index_later);

        mTvIndexMA = findViewById(R.id.tv_index_MA);
        mTvIndexBOLL = findViewById(R.id.tv_index_BOLL);
        mTvIndexEMA = findViewById(R.id.tv_index_EMA);
        mTvIndexSAR = findViewById(R.id.tv_index_SAR);

        check_hold_cost = findViewById(R.id.check_hold_cost);
        check_last_price = findViewById(R.id.check_last_price);
        check_trade_point = findViewById(R.id.check_trade_point);
        check_entrust_point = findViewById(R.id.check_entrust_point);
        k_gap = findViewById(R.id.k_gap);
        gap_value = (TextView) findViewById(R.id.gap_value);
        tittle_trade_point = (TextView) findViewById(R.id.tittle_trade_point);
        gap_tittle = (TextView) findViewById(R.id.gap_tittle);
        k_sub = findViewById(R.id.k_sub);
        sub_value = (TextView) findViewById(R.id.sub_value);
        k_main_height = findViewById(R.id.k_main_height);
        main_height_value = (TextView) findViewById(R.id.main_height_value);
        k_main_click = findViewById(R.id.k_main_click);
        main_click_value = (TextView) findViewById(R.id.main_click_value);
    }

    public static void actionStart(Context context) {
        // Starts the screen with no extras, so fromLandActivity stays false.
        Intent intent = new Intent();
        intent.setClass(context, StockIndexSettingUI.class);
        context.startActivity(intent);
    }

    /*********************参数赋值******************begin********************************************/
    static void setGapDialog(StockIndexSettingUI settingUI, BottomListDialog tip) {
        // The static helpers below take the instance explicitly and read or write its private
        // fields, or forward to its private methods. The listeners and the query observer use
        // several of them instead of touching the fields directly.
        settingUI.gapDialog = tip;
    }

    static void setMainIndex(StockIndexSettingUI settingUI, String main) {
        settingUI.mainIndex = main;
    }

    static void setMainClickDialog(StockIndexSettingUI settingUI, BottomListDialog dialog) {
        settingUI.mainClickDialog = dialog;
    }

    static void setSubDialog(StockIndexSettingUI settingUI, BottomListDialog tip) {
        settingUI.subDialog = tip;
    }

    static void onSubNumberChanged(StockIndexSettingUI settingUI) {
        // Runs rebuildIndexSettings; the sub-count dialog calls this after a new count is stored.
        settingUI.rebuildIndexSettings();
    }

    static void selectOnlyCheckBox(StockIndexSettingUI settingUI, CheckBox first, CheckBox b, CheckBox c, CheckBox d) {
        settingUI.selectOnlyCheckBoxes(first, b, c, d);
    }

    static void onMainClickChanged(StockIndexSettingUI settingUI) {
        settingUI.updateMainClickText();
    }

    static void reloadUiState(StockIndexSettingUI settingUI) {
        // Used by the query observer to repaint after the server reply.
        settingUI.restoreCheckStates();
    }

    static void bindIndexItem(StockIndexSettingUI settingUI, SwipeMenuAdapter.SwipeViewHolder swipeViewHolder, String item, ItemViewHolder holder) {
        settingUI.renderIndexItem(swipeViewHolder, item, holder);
    }

    static void openIndexSetting(StockIndexSettingUI settingUI, String key, String title, String title1, String title2, String title3, List<String> indexNames, ArrayList<Integer> indexOptions, String minStep, String minStep1, String minStep2, String minStep3, String maxStep, String maxStep1, String maxStep2, String maxStep3, List<String> indexList, ArrayList<String> keyArray) {
        settingUI.startIndexSetPage(key, title, title1, title2, title3, indexNames, indexOptions, minStep, minStep1, minStep2, minStep3, maxStep, maxStep1, maxStep2, maxStep3, indexList, keyArray);
    }
    static PositionService getSettings(StockIndexSettingUI settingUI) {
        return settingUI.settings;
    }
    static BottomListDialog getGapDialog(StockIndexSettingUI settingUI) {
        return settingUI.gapDialog;
    }
    static SwipeMenuAdapter getIndexAdapter(StockIndexSettingUI settingUI) {
        return settingUI.indexAdapter;
    }
    static BottomListDialog getMainClickDialog(StockIndexSettingUI settingUI) {
        return settingUI.mainClickDialog;
    }

    static List getAllSecondIndexes(StockIndexSettingUI settingUI) {
        return settingUI.allSecondIndexes;
    }

    static List getShownIndexes(StockIndexSettingUI settingUI) {
        // These raw List getters return the live field lists. Callers that clear or add to them
        // change the activity's state directly, as the query observer does.
        return settingUI.shownIndexes;
    }

    static List getHiddenIndexes(StockIndexSettingUI settingUI) {
        return settingUI.hiddenIndexes;
    }

    static BottomListDialog getSubDialog(StockIndexSettingUI settingUI) {
        return settingUI.subDialog;
    }

    /*********************参数赋值******************end********************************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each time the window gains focus while the guide flag reads false, showKLineGuide is
        // posted 500 ms later. Several focus gains before the flag changes schedule several posts.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !GuidePrefs.isQuotesKLineSettingGuide()) {
            HandlerUtil.postDelayed(() -> showKLineGuide(), 500L);
        }
    }
}
