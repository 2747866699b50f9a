/*
 * Builds the filter popup for position-change alerts: a stock-type radio group, a remind-type
 * radio group and a row of level items whose first child means all levels. initViews reads the
 * last saved choices from PreferenceStore and turns them into view ids, and restoreSelection puts
 * those ids and level indices back on the views. The confirm button reads the checked views back,
 * packs their tags into a TopConcentrationKey for filterListener and saves them again. A stock
 * type other than the default needs a login token; without one the group is reset and a login
 * prompt appears.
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
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.popup.FilterBasePopupWindow;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.login.LoginHelper;

@Instrumented
public class PositionChangePopupWindow extends FilterBasePopupWindow<TopConcentrationKey> {
    /**
     * Ids the reset button restores; together with the all-levels item, this pair also marks a key
     * as covering everything in buildLevelSelection.
     */
    public static final int DEFAULT_STOCK_TYPE_ID = R.id.all_stock;
    public static final int DEFAULT_REMIND_TYPE_ID = R.id.t_all;

    TextView resetButton;
    TextView confirmButton;
    RadioGroup stockTypeGroup;
    RadioGroup operatorTypeGroup;
    LinearLayout levelContainer;
    View typeStub;
    /**
     * Set only by buildLevelSelection; it is true only when the all-levels item is picked with
     * both default radio ids.
     */
    private boolean allLevelsSelected;
    /**
     * Ids reapplied by restoreSelection. They change only in initViews and on confirm, so a radio
     * change left unconfirmed is replaced by these on the next restore.
     */
    private int stockTypeId = DEFAULT_STOCK_TYPE_ID;
    private int remindTypeId = DEFAULT_REMIND_TYPE_ID;
    /**
     * Indices of the selected level children, persisted as JSON; an empty list means only child 0,
     * all levels, is shown as selected.
     */
    private List<Integer> selectedLevels = new ArrayList<>();
    /**
     * Last confirmed tag values; 1 and the three-code string are the values that the two mapping
     * methods turn into the default radio ids.
     */
    private int queryType = 1;
    private String remindType = "D1,D3,T1";
    private List<Integer> levelList = new ArrayList<>();

    public PositionChangePopupWindow(Context context) {
        super(context);
    }

    /**
     * Maps a saved remind-type string back to its radio id by exact match; anything matching none
     * of the three strings falls back to R.id.t_all, so "T1" gives R.id.t_2 but "D1" gives
     * R.id.t_all.
     */
    private int remindTypeIdOf(String abbreviation) {
        if (TextFormatUtils.isEqualNonBlank(abbreviation, "D1,D3,T1")) {
            return R.id.t_all;
        }
        if (TextFormatUtils.isEqualNonBlank(abbreviation, "T1")) {
            return R.id.t_2;
        }
        if (TextFormatUtils.isEqualNonBlank(abbreviation, "D1,D3")) {
            return R.id.t_1;
        }
        return R.id.t_all;
    }

    @Override
    protected void restoreSelection() {
        super.restoreSelection();

        // Reapplies the last confirmed ids, so whatever the groups showed before is overwritten by
        // the saved choice.
        stockTypeGroup.check(stockTypeId);
        operatorTypeGroup.check(remindTypeId);

        // Level indices match child positions. Saved [1,3] marks children 1 and 3 and leaves child
        // 0 unselected; with nothing saved, only child 0 is marked.
        for (int i = 0; i < levelContainer.getChildCount(); i++) {
            View levelItem = levelContainer.getChildAt(i);
            if (CollectionUtils2.isEmptyCollection(selectedLevels)) {
                levelItem.setSelected(i == 0);
            } else {
                levelItem.setSelected(selectedLevels.contains(i));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pc_chagned_screener_pop;
    }

    @Override
    protected void initViews(View popContentView, FilterBasePopupWindow popo) {
        resetButton = popContentView.findViewById(R.id.reset);
        confirmButton = popContentView.findViewById(R.id.confirm);
        stockTypeGroup = popContentView.findViewById(R.id.stock_type);
        operatorTypeGroup = popContentView.findViewById(R.id.operator_type);
        levelContainer = popContentView.findViewById(R.id.container);
        typeStub = popContentView.findViewById(R.id.type_stub);

        // Both buttons share onViewClick, which tells them apart by view id.
        resetButton.setOnClickListener(this::onViewClick);
        confirmButton.setOnClickListener(this::onViewClick);

        // These locals hold the saved values only to derive the radio ids; the fields of the same
        // names keep their defaults until confirm.
        int queryType = PreferenceStore.getDefault().getInt("qt_broker_select_query_type");
        String remindType = PreferenceStore.getDefault().getString("qt_broker_select_remind_type");
        String levelListStr = PreferenceStore.getDefault().getString("qt_broker_select_level_type");
        selectedLevels = JsonParseUtil.parseList(levelListStr, Integer.class);

        // A null parse result is replaced by an empty list, which restoreSelection reads as all
        // levels.
        if (selectedLevels == null) {
            selectedLevels = new ArrayList<>();
        }

        // Turns the stored values into radio ids; values with no matching option fall back to the
        // defaults.
        stockTypeId = stockTypeIdOf(queryType);
        remindTypeId = remindTypeIdOf(remindType);

        for (int i = 0; i < levelContainer.getChildCount(); i++) {
            View item = levelContainer.getChildAt(i);
            final int index = i;
            // Each child captures its own index, which is the level position that
            // buildLevelSelection later reads; v and item are the same view here.
            item.setOnClickListener(v -> onLevelClick(index, v, item));
        }

        // Guards the stock-type choice against a missing login; see onStockTypeChanged.
        stockTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onStockTypeChanged(popContentView, group, checkedId));

        if (LanguageUtils.isEnglishSelected()) {
            typeStub.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    public void onViewClick(View v) {
        MethodInfo.onClickEventEnter(v, PositionChangePopupWindow.class);
        int id = v.getId();
        if (id == R.id.reset) {
            onResetClick();
        } else if (id == R.id.confirm) {
            onConfirmButtonClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onConfirmButtonClick() {
        // Reads the checked ids from the views rather than from the fields, so the confirmed state
        // becomes whatever is on screen. These ids also feed the defaults check in
        // buildLevelSelection, so they must be set before it runs.
        stockTypeId = stockTypeGroup.getCheckedRadioButtonId();
        remindTypeId = operatorTypeGroup.getCheckedRadioButtonId();
        RadioButton button = (RadioButton) findContentView(stockTypeId);
        RadioButton operatorButton = (RadioButton) findContentView(remindTypeId);

        // Each radio button carries its filter value in its tag: the stock-type tag is parsed as
        // an int, giving 0 when it is not numeric, and the remind tag is used as text.
        queryType = TextFormatUtils.parseIntOrZero(button.getTag().toString());
        remindType = operatorButton.getTag().toString();

        if (filterListener != null) {
            // The label starts as stock text, separator, remind text, separator;
            // buildLevelSelection then appends each level name followed by another separator.
            StringBuilder str = new StringBuilder().append(button.getText()).append("、")
                    .append(operatorButton.getText()).append("、");
            String levels = buildLevelSelection(str);
            // The key carries the query type, the all-levels flag, the remind codes and the JSON
            // level codes; the last two arguments are fixed here.
            TopConcentrationKey key = new TopConcentrationKey(queryType, allLevelsSelected, remindType,
                    levels, null, 0);
            filterListener.onFilter(key);
        }

        // The three values are saved after the listener runs. The level list written here is the
        // one buildLevelSelection rebuilt above when a listener is set.
        PreferenceStore.getDefault().putInt2("qt_broker_select_query_type", queryType);
        PreferenceStore.getDefault().putString2("qt_broker_select_remind_type", remindType);
        PreferenceStore.getDefault().putString2("qt_broker_select_level_type", FastJsonInstrumentation.toJSONString(selectedLevels));

        dismissPopup();
    }

    /**
     * Rebuilds selectedLevels from the selected children and returns their level codes as a JSON
     * array. Child 0 stands for all levels: it adds L1, L2 and L3 and stops the scan. Children 1
     * and 2 map to L1 and L2, and any later child maps to L3. Example: children 1 and 3 selected
     * give selectedLevels [1,3], JSON ["L1","L3"] and allLevelsSelected false.
     */
    private String buildLevelSelection(StringBuilder out) {
        selectedLevels.clear();

        List<String> levelList = new ArrayList<String>();

        for (int i = 0; i < levelContainer.getChildCount(); i++) {
            View item = levelContainer.getChildAt(i);
            if (item.isSelected()) {

                selectedLevels.add(i);

                if (i == 0) {
                    levelList.add("L1");
                    levelList.add("L2");
                    levelList.add("L3");

                    out.append(ResourceUtils.getStringById(R.string.class_all));
                    out.append("、");

                    // The flag is true only when all three filters are at their defaults; for
                    // example, all levels with the options stock type leaves it false.
                    if (stockTypeId == DEFAULT_STOCK_TYPE_ID
                            && remindTypeId == DEFAULT_REMIND_TYPE_ID) {
                        allLevelsSelected = true;
                    } else {
                        allLevelsSelected = false;
                    }

                    // The break skips later children, which the click handlers keep unselected
                    // while child 0 is selected.
                    break;
                } else {
                    String levelSignal = "";
                    if (i == 1) {
                        levelSignal = "L1";
                        out.append(ResourceUtils.getStringById(R.string.class_important));
                    } else if (i == 2) {
                        levelSignal = "L2";
                        out.append(ResourceUtils.getStringById(R.string.class_neutral));
                    } else {
                        levelSignal = "L3";
                        out.append(ResourceUtils.getStringById(R.string.class_light));
                    }

                    allLevelsSelected = false;
                    levelList.add(levelSignal);
                    out.append("、");
                }
            }
        }
        return FastJsonInstrumentation.toJSONString(levelList);
    }

    /**
     * Clicking child 0 goes through onLevelClick, which leaves only the all-levels item selected
     * whether or not it already was. Nothing is saved until confirm.
     */
    private void onResetClick() {
        stockTypeGroup.check(R.id.all_stock);
        operatorTypeGroup.check(R.id.t_all);
        levelContainer.getChildAt(0).performClick();
    }

    /**
     * Picking the all-levels item while it is off clears every other child. Any other click,
     * including on an already selected all-levels item, toggles that child and lets
     * updateAllOptionState fix child 0. Example: with only child 0 on, tapping child 2 turns it
     * on, the count becomes 2, and child 0 goes off.
     */
    @SensorsDataInstrumented
    private void onLevelClick(int index, View v, View originView) {
        MethodInfo.onClickEventEnter(originView, PositionChangePopupWindow.class);
        if (index == 0 && !v.isSelected()) {
            for (int i = 0; i < levelContainer.getChildCount(); i++) {
                View item = levelContainer.getChildAt(i);
                if (i == 0) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        } else {
            v.setSelected(!originView.isSelected());
            updateAllOptionState();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Counts the selected children, child 0 included, and selects child 0 only when that count is
     * zero. The row therefore never ends up empty: deselecting the last specific level brings back
     * all levels.
     */
    private void updateAllOptionState() {
        int count = 0;
        for (int i = 0; i < levelContainer.getChildCount(); i++) {
            View item = levelContainer.getChildAt(i);
            if (item.isSelected()) {
                count++;
            }
        }
        levelContainer.getChildAt(0).setSelected(count == 0);
    }

    /**
     * Stock types other than the default need a login token; without one the group is forced back
     * to all_stock and the login dialog shows. The check call fires this listener again with the
     * default id, which passes the guard, so it does not loop.
     */
    @SensorsDataInstrumented
    private void onStockTypeChanged(View sourceView, RadioGroup group, int checkedId) {
        if (checkedId != DEFAULT_STOCK_TYPE_ID
                && LoginStateUtil.isTokenEmpty()) {
            stockTypeGroup.check(R.id.all_stock);
            showLoginDialog(sourceView.getContext());
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * Maps the saved query type to a radio id: 2 selects options, while 1 and any other value
     * select all_stock.
     */
    private int stockTypeIdOf(int rawValue) {
        switch (rawValue) {
            case 1:
                return R.id.all_stock;
            case 2:
                return R.id.options;
            default:
                return R.id.all_stock;
        }
    }

    /**
     * Shows a two-button prompt that reuses the delete_optional_dialog layout, with its text set
     * to the login message. The left button only closes it; the right one closes it and starts
     * login.
     */
    private void showLoginDialog(Context activity) {
        final DialogWidget dialog = new DialogWidget(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int layoutId = R.layout.delete_optional_dialog;
        View dialogContent;
        if (!Objects.nonNull(layoutInflater)) {
            dialogContent = layoutInflater.inflate(layoutId, null);
        } else {
            dialogContent = XMLParseInstrumentation.inflate(layoutInflater, layoutId, null);
        }
        TextView tvTip = dialogContent.findViewById(R.id.remove_stocks);
        tvTip.setText(R.string.login_first);
        dialog.showCustomView("", true, true, dialogContent);
        dialog.setLeftButton(ResourceUtils.getStringById(R.string.stockselection_dialog_seeyou), v -> {
            MethodInfo.onClickEventEnter(v, PositionChangePopupWindow.class);
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialog.setRightButton(ResourceUtils.getStringById(R.string.cm_btn_login), v -> {
            MethodInfo.onClickEventEnter(v, PositionChangePopupWindow.class);
            dialog.dismiss();
            LoginHelper.launchLogin(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialog.show();
    }
}
