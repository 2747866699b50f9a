/*
 * Settings panel with three regions that each report to a CheckListener. The top RadioGroup
 * reports a fuquan value of 0, 1 or 2, and the centre LinearLayout of check boxes reports a main
 * indicator name or an empty string. The bottom RadioGroup reports a sub-chart indicator name.
 * Initial selections come from ChartSettings.defaultKType, ChartSettings.defaultMainIndicator and
 * the first entry of IndicatorSelection's shown list. Each generated button's id is its position
 * in its source list, and the click handlers and preselection depend on that.
 */
package com.draledor.stock.ui.k.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.IndicatorModel;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorSelection;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.entrust.CheckPositionStore;

import java.util.List;

import eventbus.EventBus2;
import router.ProviderHub;

/**
 * K-line settings panel. The top row holds the fuquan radio buttons, the centre holds main
 * indicator check boxes, and the bottom holds sub-chart indicator radio buttons. Both indicator
 * lists are rebuilt on onSkinChanged.
 */
public class CheckFragment extends LazyFragment implements EventBus2.EventListener {

    private RadioGroup topGroup;

    private RadioGroup bottomGroup;

    private LinearLayout centerLayout;

    /**
     * Indexed by fuquan value: positions 0, 1 and 2 match ChartSettings.defaultKType in initView
     * and selectFuquan, and the top group's change handler maps the same ids back to 0, 1 and 2.
     */
    protected int[] fuquanIds = {
            R.id.bufuqan,
            R.id.qianfuquan,
            R.id.houfuquan
    };

    /**
     * Set through setListener; only the top group's handler checks it for null, so the centre and
     * bottom click handlers need it set before the first click.
     */
    private CheckListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_kline_check;
    }

    /**
     * 创建中间区段的所有指标
     */
    private void buildCenterIndicators() {
        // Clearing first lets onSkinChanged call this again without duplicating boxes.
        if (centerLayout.getChildCount() > 0) {
            centerLayout.removeAllViews();
        }
        
        // The centre is a plain LinearLayout, so unlike the RadioGroups it has no built-in single
        // choice; the click handler below keeps one box checked by hand.
        for (int i = 0; i < IndicatorModel.Companion.getMainIndex().size(); ++i) {
            CheckBox checkBox = new CheckBox(getContext());
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtil.dipToPxInt(37)
            );
            params.setMargins(0, 0, 0, 0);
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setButtonDrawable(0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            checkBox.setTextColor(ResourceUtils.getColorStateList(R.color.radio_textcolor));
            checkBox.setPadding(0, 0, 0, 0);
            checkBox.setText(IndicatorModel.Companion.getMainIndex().get(i));
            // The id equals the position in the main indicator list, so getId() in the click
            // handler and getChildAt(position) resolve back to the same entry.
            checkBox.setId(i);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CheckFragment.class);
                    // isChecked already reflects this click's toggle. Example with main list A, B,
                    // C and default B: checking C unchecks child 1 and reports C, and unchecking
                    // any box reports an empty string.
                    if (checkBox.isChecked()) {
                        // The previous box is found through ChartSettings.defaultMainIndicator.
                        // This class never writes that setting, so it must name the last choice
                        // for the uncheck to reach the right box.
                        if (IndicatorModel.Companion.getMainIndex().indexOf(ChartSettings.defaultMainIndicator) != -1) {
                            // 先取消其它已选的指标
                            CheckBox selected = (CheckBox) centerLayout.getChildAt(IndicatorModel.Companion.getMainIndex()
                                    .indexOf(ChartSettings.defaultMainIndicator));
                            selected.setChecked(false);
                        }
                        String name = IndicatorModel.Companion.getMainIndex().get(checkBox.getId());
                        listener.checkCenter(name);
                    } else {
                        listener.checkCenter("");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            centerLayout.addView(checkBox, params);
        }
        // 选中一个最近选中的指标
        if (IndicatorModel.Companion.getMainIndex().indexOf(ChartSettings.defaultMainIndicator) != -1) {
            CheckBox selected = (CheckBox) centerLayout.getChildAt(IndicatorModel.Companion.getMainIndex()
                    .indexOf(ChartSettings.defaultMainIndicator));
            selected.setChecked(true);
        }
    }

    private void initView(View view) {
        RelativeLayout setting = view.findViewById(R.id.setting);
        RadioButton bufuqan = view.findViewById(R.id.bufuqan);
        bufuqan.setText(ResourceUtils.getStringById(R.string.qt_split_fuquan));
        RadioButton qianfuquan = view.findViewById(R.id.qianfuquan);
        qianfuquan.setText(ResourceUtils.getStringById(R.string.qt_front_fuquan));
        RadioButton houfuquan = view.findViewById(R.id.houfuquan);
        houfuquan.setText(ResourceUtils.getStringById(R.string.qt_latter_fuquan));

        topGroup = view.findViewById(R.id.top);
        centerLayout = view.findViewById(R.id.center);
        bottomGroup = view.findViewById(R.id.bottom);
        // Attached before the initial setChecked below, so that check already runs this handler.
        topGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With no listener yet, only the tracking call runs, so an initial check made
                // before setListener reports nothing.
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                    return;
                }
                // Stays 0 for any id other than the three known ones, so such an id reports the
                // same value as bufuqan.
                int fuquan = 0;
                if (checkedId == R.id.bufuqan) {
                    fuquan = 0;
                    EventTracker2.logEventArgs("HQ_Details_K_Change", "个股详情页-K线图下拉设置选项", new String[][]{
                            {"para", "除权"}
                    });
                } else if (checkedId == R.id.qianfuquan) {
                    fuquan = 1;
                    EventTracker2.logEventArgs("HQ_Details_K_Change", "个股详情页-K线图下拉设置选项", new String[][]{
                            {"para", "前复权"}
                    });
                } else if (checkedId == R.id.houfuquan) {
                    fuquan = 2;
                    EventTracker2.logEventArgs("HQ_Details_K_Change", "个股详情页-K线图下拉设置选项", new String[][]{
                            {"para", "后复权"}
                    });
                }
                // 复权方式改动
                listener.onFuquanChanged(fuquan);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        buildCenterIndicators();
        buildBottomIndicators();
        // Values outside 0 to 2 leave the top group unchecked.
        switch (ChartSettings.defaultKType) {
            case 0:
                ((RadioButton) topGroup.findViewById(fuquanIds[0])).setChecked(true);
                break;
            case 1:
                // 前复权
                ((RadioButton) topGroup.findViewById(fuquanIds[1])).setChecked(true);
                break;
            case 2:
                // 后复权
                ((RadioButton) topGroup.findViewById(fuquanIds[2])).setChecked(true);
                break;
            default:
                break;
        }
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CheckFragment.class);
                if (!LoginStateUtil.checkNeedLogin(true)) {
                    ProviderHub.openQuotesPage(activity);
                    EventTracker2.logEventArgs("HQ_Details_K_Change", "个股详情页-K线图下拉设置选项", new String[][]{
                            {"para", "显示设置"}
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // 注册事件
        EventBus2.getInstance().register(this);
    }

    /**
     * 创建底部区段的所有指标
     */
    public void buildBottomIndicators() {
        // Removes the old buttons and resets the group's checked id before rebuilding, so no
        // selection carries over from the previous buttons.
        if (bottomGroup.getChildCount() > 0) {
            bottomGroup.removeAllViews();
        }
        bottomGroup.clearCheck();
        // Captured once: the click handlers resolve names against this list as it was at build
        // time.
        final List<String> indicators = IndicatorConfig.getSecondIndicators();
        for (int i = 0; i < indicators.size(); ++i) {
            RadioButton radio = new RadioButton(getContext());
            ViewGroup.MarginLayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtil.dipToPxInt(37)
            );
            params.setMargins(0, 0, 0, 0);
            radio.setGravity(Gravity.CENTER);
            radio.setButtonDrawable(0);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            radio.setTextColor(ResourceUtils.getColorStateList(R.color.radio_textcolor));
            radio.setPadding(0, 0, 0, 0);
            radio.setText(indicators.get(i));
            // As in the centre, the id is the list position; here the RadioGroup itself keeps only
            // one button checked.
            radio.setId(i);
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CheckFragment.class);
                    // 选中底部指标接口调用
                    String name = indicators.get(radio.getId());
                    listener.checkMulti(name);
                    String type = "K线";
                    // A CheckPositionStore position of 3 or less logs the type 分时, and a higher
                    // one keeps K线; for example, 2 logs 分时 and 5 logs K线.
                    if (CheckPositionStore.getInstance().getAllCheckPosition() <= 3) {
                        type = "分时";
                    }
                    EventTracker2.logEventArgs("HQDetails_Graphindicator_Clicks", "个股详情页-副图指标展示",
                            new String[] {"name", name}, new String[] {"type", type});
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            bottomGroup.addView(radio, params);
        }
        // getFirstShown must hold at least one entry, or get(0) throws. Example with indicators X,
        // Y, Z and Z shown first: the index is 2, so the third button is checked; a name not in
        // the list leaves none checked.
        int index = indicators.indexOf(IndicatorSelection.getInstance().getFirstShown().get(0));
        if (index != -1) {
            RadioButton firstButton = (RadioButton) bottomGroup.getChildAt(index);
            firstButton.setChecked(true);
        }
    }

    /**
     * performClick on a RadioButton that is already checked does not change it, so the top handler
     * and onFuquanChanged fire only when defaultKType names a button other than the checked one;
     * values outside 0 to 2 do nothing.
     */
    public void selectFuquan() {
        // 选中复权按钮事件
        switch (ChartSettings.defaultKType) {
            case 0:
                ((RadioButton) topGroup.findViewById(fuquanIds[0])).performClick();
                break;
            case 1:
                ((RadioButton) topGroup.findViewById(fuquanIds[1])).performClick();
                break;
            case 2:
                ((RadioButton) topGroup.findViewById(fuquanIds[2])).performClick();
                break;
        }
    }

    @Override
    public void onSkinChanged() {
        // getContext is null once the fragment is detached, and building the buttons needs a
        // context.
        if (getContext() == null) {
            return;
        }
        // 重新构建指标
        buildCenterIndicators();
        buildBottomIndicators();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call at the end of initView, so each created view registers
        // once.
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 按当前主图指标同步中间区段复选框的选中状态
     *
     * @param isViewChanged 为 true 时把结果回调给监听器
     */
    public void updateCenterChecks(boolean isViewChanged) {
        // Before the view exists this does nothing and reports nothing.
        if (centerLayout != null) {
            // Example with three boxes and the default at position 1: box 1 is checked and boxes 0
            // and 2 are unchecked, then checkCenter gets that name when isViewChanged is true.
            int i = IndicatorModel.Companion.getMainIndex().indexOf(ChartSettings.defaultMainIndicator);
            int count = centerLayout.getChildCount();
            if (i != -1) {
                // 有选中项
                for (int j = 0; j < count; j++) {
                    View v = centerLayout.getChildAt(j);
                    // j counts every child, including skipped ones, so positions line up with the
                    // list only while all children are the generated check boxes.
                    if (!(v instanceof CheckBox)) continue;
                    if (i == j){
                        // 选中
                        ((CheckBox)v).setChecked(true);
                    }else {
                        // 取消选中
                        ((CheckBox)v).setChecked(false);
                    }
                }
                if (isViewChanged) {
                    listener.checkCenter(ChartSettings.defaultMainIndicator);
                }
            } else {
                // 取消中间区段所有指标的选中状态
                for (int j = 0; j < count; j++) {
                    View v = centerLayout.getChildAt(j);
                    if (!(v instanceof CheckBox)) continue;
                    // 取消选中
                    ((CheckBox)v).setChecked(false);
                }
                if (isViewChanged) {
                    listener.checkCenter("");
                }
            }
        }
    }

    /**
     * Reads IndicatorConfig.getSecondIndicators() afresh, so the index is right only while that
     * list still matches the built buttons; clearCheck first leaves nothing checked when the first
     * shown name is absent.
     */
    public void resetBottomChecks() {
        bottomGroup.clearCheck();
        int index = IndicatorConfig.getSecondIndicators().indexOf(IndicatorSelection.getInstance().getFirstShown().get(0));
        if (index != -1) {
            RadioButton firstButton = (RadioButton) bottomGroup.getChildAt(index);
            firstButton.setChecked(true);
        }
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    /**
     * checkCenter receives a main indicator name or an empty string for none, checkMulti receives
     * a sub-chart indicator name, and onFuquanChanged receives 0, 1 or 2.
     */
    public interface CheckListener {
        void checkCenter(String mainChartString);

        void checkMulti(String name);

        void onFuquanChanged(int fuquan);
    }
}
