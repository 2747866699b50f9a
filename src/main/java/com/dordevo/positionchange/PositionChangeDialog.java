/*
 * Bottom dialog for filtering position changes by stock type, operator type, market and one or
 * more levels, where the first child of container is the ALL level. initView restores the last
 * confirmed choices from PreferenceStore into ids and selectedLevels and wires the listeners, and
 * onStart then applies those ids and level indexes to the views. Reset returns the groups to their
 * defaults and clicks ALL. Confirm reads the checked buttons' tags, builds a TopConcentrationKey
 * for the callback set through setOnConfirmListener, saves the choices and dismisses. Level clicks
 * select ALL when no other level is selected and clear it when one is.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.dialog.BaseBottomDialog;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import callback.ResultCallback;
import app.login.LoginHelper;

@Instrumented
public class PositionChangeDialog extends BaseBottomDialog {

    /**
     * Starting ids for the three groups. collectSelectedLevels compares the confirmed ids against
     * them to decide allLevels.
     */
    public static final int defaultStockTypeId = R.id.all_stock, defaultOperatorTypeId = R.id.t_all, defaultMarketTypeId = R.id.market_all;
    TextView resetView,
            confirmView;
    RadioGroup stockTypeGroup,
            operatorTypeGroup,
            marketTypeGroup;
    LinearLayout container;
    View typeStub;

    /**
     * True only after a confirm where ALL was selected and all three groups were at their
     * defaults. It is set inside collectSelectedLevels and passed into TopConcentrationKey.
     */
    private boolean allLevels;
    private View rootView;
    private ResultCallback<TopConcentrationKey> callback;
    private int stockTypeId = defaultStockTypeId;
    private int operatorTypeId = defaultOperatorTypeId;
    private int marketTypeId = defaultMarketTypeId;
    /**
     * Indexes of the selected children of container, not level codes, e.g. [1,3]. They are saved
     * as JSON on confirm and read back in initView.
     */
    private List<Integer> selectedLevels = new ArrayList<>();

    // container中没有任何选中项时，选中第一个（ALL）选项
    private void refreshAllItemSelection() {
        // Counts every selected child, including ALL itself. With none selected ALL is selected
        // again; with one or more, ALL is cleared. Example: ALL is on and the user selects item 1,
        // giving a count of 2, so ALL goes off; the user then clears item 1, giving a count of 0,
        // so ALL comes back.
        int selectedCount = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            final View view = container.getChildAt(i);
            if (view.isSelected()) {
                selectedCount++;
            }
        }
        container.getChildAt(0).setSelected(selectedCount == 0);
    }

    private int marketTypeIdOf(int marketType) {
        // Stored values 1 to 3 select market_1 to market_3; any other value selects market_all.
        if (marketType == 1) {
            return R.id.market_1;
        } else if (marketType == 2) {
            return R.id.market_2;
        } else if (marketType == 3) {
            return R.id.market_3;
        } else {
            return R.id.market_all;
        }
    }

    /**
     * A stored value of 2 selects options; 1 and any other value select all_stock.
     */
    private int stockTypeIdOf(int stockType) {
        // 1 正股 2 期权
        if (stockType == 1) {
            return R.id.all_stock;
        } else if (stockType == 2) {
            return R.id.options;
        } else {
            return R.id.all_stock;
        }
    }

    /**
     * Matches whole comma-joined strings only. D1,D3 selects t_1 and T1 selects t_2, while
     * D1,D3,T1 or any other string selects t_all.
     */
    private int operatorTypeIdOf(String operatorType) {
        if (StringUtils2.isEqualNonBlank(operatorType, "D1,D3,T1")) {
            return R.id.t_all;
        } else if (StringUtils2.isEqualNonBlank(operatorType, "T1")) {
            return R.id.t_2;
        } else if (StringUtils2.isEqualNonBlank(operatorType, "D1,D3")) {
            return R.id.t_1;
        } else {
            return R.id.t_all;
        }
    }

    // 收集选中的等级
    private String collectSelectedLevels(StringBuilder selectedLevelsBuilder) {
        // Rebuilds selectedLevels and returns the level codes as a JSON array. Child 0 stands for
        // L1, L2 and L3 together and stops the loop; child 1 adds L1, child 2 adds L2 and any
        // later child adds L3. Example: with children 1 and 3 selected, selectedLevels becomes
        // [1,3], the result is ["L1","L3"] and allLevels is false.
        selectedLevels.clear();
        List<String> tempLevels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view.isSelected()) {
                selectedLevels.add(i);
                if (i == 0) {
                    tempLevels.add("L1");
                    tempLevels.add("L2");
                    tempLevels.add("L3");
                    selectedLevelsBuilder.append(ResourceUtils.getStringById(R.string.class_all));
                    // ALL counts as all levels only when the confirmed ids equal the three
                    // defaults. The break skips the allLevels = false below.
                    allLevels = stockTypeId == defaultStockTypeId && operatorTypeId == defaultOperatorTypeId && marketTypeId == defaultMarketTypeId;

                    break;
                } else if (i == 1) {
                    tempLevels.add("L1");
                    selectedLevelsBuilder.append(ResourceUtils.getStringById(R.string.class_important));
                } else if (i == 2) {
                    tempLevels.add("L2");
                    selectedLevelsBuilder.append(ResourceUtils.getStringById(R.string.class_neutral));
                } else {
                    tempLevels.add("L3");
                    selectedLevelsBuilder.append(ResourceUtils.getStringById(R.string.class_light));
                }
                allLevels = false;
            }
        }
        return FastJsonInstrumentation.toJSONString(tempLevels);
    }

    @SensorsDataInstrumented
    private void onLevelItemClick(int index, final View container, View view) {
        MethodInfo.onClickEventEnter(container, PositionChangeDialog.class);
        // 当点击“ALL”选项时，要保证它永远是选中的，否则不准响应它的点击事件
        if (index == 0 && !view.isSelected()) {
            resetLevelSelection();
        } else {
            // Here container is the clicked child itself, the same view as view, so this line
            // flips that child's selection.
            view.setSelected(!container.isSelected());
            refreshAllItemSelection();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStockTypeChanged(View root, RadioGroup radioGroup, int checkedId) {
        // 除了正股外，都需要判断登录
        if (checkedId != R.id.all_stock) {
            // Any choice other than all_stock needs a login. Calling check reverts the group and
            // fires this listener again with all_stock, which skips this branch and so prompts
            // only once.
            if (LoginStateUtil.isTokenEmpty()) {
                // 切换回正股
                stockTypeGroup.check(R.id.all_stock);
                showLoginDialog(root.getContext());
            }
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    private void showLoginDialog(Context context) {
        final DialogWidget dialogWidget = new DialogWidget(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The left button only dismisses the prompt; the right one dismisses it and starts login.
        dialogWidget.showCustomView("", true, true,
                !Objects.nonNull(inflater) ? inflater.inflate(R.layout.pc_position_dialog, null)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.pc_position_dialog, null));
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.stockselection_dialog_seeyou), v -> {
            MethodInfo.onClickEventEnter(v, PositionChangeDialog.class);
            dialogWidget.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.cm_btn_login), v -> {
            MethodInfo.onClickEventEnter(v, PositionChangeDialog.class);
            dialogWidget.dismiss();
            LoginHelper.launchLogin(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.show();
    }

    private void resetLevelSelection() {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == 0);
        }
    }

    @SensorsDataInstrumented
    public void onButtonClick(View button) {
        MethodInfo.onClickEventEnter(button, PositionChangeDialog.class);
        final int id = button.getId();
        // Reset changes only the views: the fields, preferences and callback stay untouched until
        // confirm. performClick goes through onLevelItemClick, so ALL ends up as the only selected
        // level.
        if (id == R.id.reset) {
            stockTypeGroup.check(R.id.all_stock);
            operatorTypeGroup.check(R.id.t_all);
            marketTypeGroup.check(R.id.market_all);
            container.getChildAt(0).performClick();
        } else if (id == R.id.confirm) {
            // The confirmed ids are stored first, so collectSelectedLevels compares these new ids,
            // not the previous ones, against the defaults.
            stockTypeId = stockTypeGroup.getCheckedRadioButtonId();
            operatorTypeId = operatorTypeGroup.getCheckedRadioButtonId();
            marketTypeId = marketTypeGroup.getCheckedRadioButtonId();
            final RadioButton stockTypeView = rootView.findViewById(stockTypeId);
            final RadioButton operatorTypeView = rootView.findViewById(operatorTypeId);
            final RadioButton marketTypeView = rootView.findViewById(marketTypeId);
            // Stock type and market come from each button's tag, parsed with parseIntOrZero, while
            // the operator type is the tag text itself.
            int stockType = StringUtils2.parseIntOrZero(stockTypeView.getTag().toString());
            int source = StringUtils2.parseIntOrZero(marketTypeView.getTag().toString());
            String operatorType = operatorTypeView.getTag().toString();
            // Levels are collected only when a callback is set. Without one, selectedLevels keeps
            // its earlier content, and that is what gets saved below.
            if (callback != null) {
                final StringBuilder selectedLevelsBuilder = new StringBuilder();
                // 收集选择的level并且更新是否是全选
                String levelsString = collectSelectedLevels(selectedLevelsBuilder);
                TopConcentrationKey key = new TopConcentrationKey(stockType, allLevels, operatorType, levelsString, selectedLevels, source);
                callback.onResult(key);
            }
            // Saved under the same keys that initView reads, so the next dialog restores these
            // choices.
            PreferenceStore.getDefault().putInt2("qt_broker_select_query_type", stockType);
            PreferenceStore.getDefault().putInt2("qt_broker_select_market_type", source);
            PreferenceStore.getDefault().putString2("qt_broker_select_remind_type", operatorType);
            PreferenceStore.getDefault().putString2("qt_broker_select_level_type", FastJsonInstrumentation.toJSONString(selectedLevels));
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
        MethodInfo.onClickEventEnd();
    }

    public void setOnConfirmListener(ResultCallback<TopConcentrationKey> callback) {
        this.callback = callback;
    }

    @Override
    protected void initView(View root) {
        resetView = root.findViewById(R.id.reset);
        confirmView = root.findViewById(R.id.confirm);
        stockTypeGroup = root.findViewById(R.id.stock_type);
        operatorTypeGroup = root.findViewById(R.id.operator_type);
        marketTypeGroup = root.findViewById(R.id.market_type);
        container = root.findViewById(R.id.container);
        typeStub = root.findViewById(R.id.type_stub);
        resetView.setOnClickListener(this::onButtonClick);
        confirmView.setOnClickListener(this::onButtonClick);
        rootView = root;
        int queryType = PreferenceStore.getDefault().getInt("qt_broker_select_query_type");
        int marketType = PreferenceStore.getDefault().getInt("qt_broker_select_market_type");
        String operatorType = PreferenceStore.getDefault().getString("qt_broker_select_remind_type");
        // Saved level indexes. A null parse result is replaced by an empty list, which onStart
        // treats as ALL only.
        selectedLevels = JsonParseUtil.parseList(PreferenceStore.getDefault().getString("qt_broker_select_level_type"), Integer.class);
        if (selectedLevels == null) selectedLevels = new ArrayList<>();
        stockTypeId = stockTypeIdOf(queryType);
        operatorTypeId = operatorTypeIdOf(operatorType);
        marketTypeId = marketTypeIdOf(marketType);
        // Each level child captures its own index, so onLevelItemClick can tell whether it is ALL
        // (index 0).
        for (int i = 0; i < container.getChildCount(); i++) {
            final View container = this.container.getChildAt(i);
            final int index = i;
            container.setOnClickListener(v -> onLevelItemClick(index, container, v));
        }

        stockTypeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            onStockTypeChanged(root, radioGroup, checkedId);
        });
        if (LanguageUtils.isEnglishSelected()) {
            typeStub.setVisibility(View.GONE);
        }
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PositionChangeDialog.class);
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the last confirmed ids on every start, since the fields change only in
        // initView and on confirm. Choices left unconfirmed are therefore not shown on the next
        // start.
        stockTypeGroup.check(stockTypeId);
        operatorTypeGroup.check(operatorTypeId);
        marketTypeGroup.check(marketTypeId);
        for (int i = 0; i < container.getChildCount(); i++) {
            final View container = this.container.getChildAt(i);
            // An empty level list selects only ALL; otherwise each child is selected when its
            // index was saved.
            if (CollectionUtils2.isEmptyCollection(selectedLevels)) {
                container.setSelected(i == 0);
            } else {
                container.setSelected(selectedLevels.contains(i));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pc_dialog_position_chagned;
    }
}
