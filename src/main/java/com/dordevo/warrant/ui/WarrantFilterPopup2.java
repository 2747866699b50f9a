/*
 * Shows a full-screen popup form that builds a warrant screening query from grids of preset
 * choices, paired from/to range boxes and two checkboxes, all read from and written into one
 * shared WarrantQueryBean. The constructor finds every view, wires listeners and calls
 * populateFromQuery, which fills the boxes, binds each grid to the query group keyed by a
 * selectArray entry, and picks which range layouts show. The OK and cancel buttons both run
 * applyFilter, which validates each range, dismisses, writes the ranges into the query and passes
 * it to the listener. Dismissal saves the date texts, gives each empty group a default choice and
 * re-derives group selections from typed ranges.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.analytics.WarrantViewHelper;

import app.log.Logger;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.listview.NoScrollGridView;
import com.draledor.stock.bean.market.WarrantFilterItem;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.ui.market.adapter.StockTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

/**
 * A PopupWindow whose only data source is the query field. Grid taps change WarrantFilterItem
 * objects inside that bean in place, so any holder of the same bean sees those selection changes
 * before the user confirms. The range texts are copied into the bean only by applyFilter.
 */
@Instrumented
public class WarrantFilterPopup2 extends PopupWindow {
    /**
     * The three title texts mirror the checked items of the type, people and jnjw groups through
     * query.getTitleStr. populateFromQuery also uses whether each text is empty to decide whether
     * its grid starts expanded.
     */
    private TextView typeText;
    private TextView peopleText;
    private TextView jnjwText;
    // ───── 列表箭头图标 ─────
    private ImageView typeArrow;
    private ImageView peopleArrow;
    private ImageView dateArrow;
    private ImageView yjArrow;
    private ImageView ggblArrow;
    private ImageView sjggArrow;
    private ImageView jhbArrow;
    private ImageView jnjwArrow;

    // ───── 清除图标 ─────
    private ImageView dateClear;
    /**
     * Each clear icon is shown by ClearVisibilityWatcher only while the combined text of its
     * before/after pair is non-empty. Tapping one routes to onClearClicked.
     */
    private ImageView yjClear;
    private ImageView sjggClear;
    private ImageView ggblClear;
    private ImageView jhbClear;
    private ImageView hgblClear;
    private ImageView xsjClear;
    private ImageView shjClear;
    private ImageView upperClear;
    private ImageView floorClear;
    private ImageView ysbfClear;

    // ───── 区间编辑框(前/后缀同理) ─────
    private EditText dateBefore;
    /**
     * Each xxxBefore box pairs with the xxxAfter box of the same prefix.
     * WarrantViewHelper.isRangeValid checks a pair and combineTexts joins it into the single
     * string stored in the query. The date, yj, ggbl, sjgg and jhb pairs are also filled from grid
     * taps through query.getCheckEditStr.
     */
    private EditText yjBefore;
    private EditText sjggBefore;
    private EditText ggblBefore;
    private EditText jhbBefore;
    private EditText hgblBefore;
    private EditText xsjBefore;
    private EditText shjBefore;
    private EditText ysbfBefore;
    private EditText upperBefore;
    private EditText floorBefore;

    private EditText dateAfter;
    private EditText yjAfter;
    private EditText sjggAfter;
    private EditText ggblAfter;
    private EditText jhbAfter;
    private EditText hgblAfter;
    private EditText xsjAfter;
    private EditText shjAfter;
    private EditText ysbfAfter;
    private EditText upperAfter;
    private EditText floorAfter;

    // ───── 列表 Grid ─────
    private NoScrollGridView typeGrid;
    private NoScrollGridView peopleGrid;
    private NoScrollGridView dateGrid;
    private NoScrollGridView yjGrid;
    private NoScrollGridView ggblGrid;
    private NoScrollGridView sjggGrid;
    private NoScrollGridView jhbGrid;
    private NoScrollGridView jnjwGrid;

    // ───── 复选框、布局 ─────
    private CheckBox filterStopBox;
    private CheckBox filterTodayBox;
    /**
     * These views are final, so they are looked up in the constructor before any other view. For
     * each xxxLayout/xxxLayout2 pair, updateEditVisibility shows one and hides the other. When
     * xxxLayout2 is visible, applyFilter blanks that range before writing it, so the query gets an
     * empty range for that field.
     */
    private final View yjLayout;
    private final View yjLayout2;
    private final View xsjLayout;
    private final View xsjLayout2;
    private final View shjLayout;
    private final View shjLayout2;
    private final View sjggLayout;
    private final View sjggLayout2;
    private final View ysbfLayout;
    private final View ysbfLayout2;
    private final View upperLayout;
    private final View upperLayout2;
    private final View floorLayout;
    private final View floorLayout2;

    /**
     * Root of the inflated layout. Every later findViewById, including the ones in
     * updateEditVisibility, goes through it.
     */
    private View contentView;
    private Context context;
    /**
     * May be null. Both applyFilter and the dismiss listener check it before calling.
     */
    private FilterListener listener;
    /**
     * Shared, mutable filter state. The grid adapters hold lists taken from it, and setQuery swaps
     * it without rebinding anything.
     */
    private WarrantQueryBean query;
    /**
     * Group keys in a fixed order: 0 type, 1 people, 2 date, 3 yj, 4 ggbl, 5 sjgg, 6 jhb, 7 jnjw.
     * ensureDefaultSelection reads indices 0 to 7, so the resource array needs at least eight
     * entries.
     */
    private String[] selectArray;

    /**
     * Date texts saved when the popup is dismissed. populateFromQuery prefers them over the text
     * derived from the date group when it restores the date boxes.
     */
    private String beforeDateText="";
    private String afterDateText="";

    /**
     * Everything is built eagerly here. The order matters: views are found first, then text
     * watchers and click listeners are attached, then populateFromQuery runs, because
     * populateFromQuery binds adapters and updateEditVisibility casts jnjwGrid's adapter. Reset,
     * OK, cancel, root and dismiss handlers are attached last.
     */
    public WarrantFilterPopup2(Context context, FilterListener listener, WarrantQueryBean query) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.query = query;
        // Loaded once. Every grid binding, title update and default-selection pass looks its group
        // up in the query by these strings.
        this.selectArray = context.getResources().getStringArray(R.array.turbo_select_array);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        int layoutId = R.layout.popwindow_turbo_more_select_no_list;
        contentView = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, null)
                : XMLParseInstrumentation.inflate(inflater, layoutId, null);
        yjLayout = contentView.findViewById(R.id.yj_layout);
        yjLayout2 = contentView.findViewById(R.id.yj_layout2);
        xsjLayout = contentView.findViewById(R.id.xsj_layout);
        xsjLayout2 = contentView.findViewById(R.id.xsj_layout2);
        upperLayout = contentView.findViewById(R.id.upper_layout);
        upperLayout2 = contentView.findViewById(R.id.upper_layout2);
        floorLayout = contentView.findViewById(R.id.floor_layout);
        floorLayout2 = contentView.findViewById(R.id.floor_layout2);
        shjLayout = contentView.findViewById(R.id.shj_layout);
        shjLayout2 = contentView.findViewById(R.id.shj_layout2);
        sjggLayout = contentView.findViewById(R.id.sjgg_layout);
        sjggLayout2 = contentView.findViewById(R.id.sjgg_layout2);
        ysbfLayout = contentView.findViewById(R.id.ysbf_layout);
        ysbfLayout2 = contentView.findViewById(R.id.ysbf_layout2);

        // A focusable, full-size popup lets the range boxes take keyboard focus. The transparent
        // background together with outside-touchable lets touches outside the content dismiss it.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        WarrantViewHelper.setPopupTouchModal(this, false);
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.transparent)));
        setOutsideTouchable(true);
        // Leaves the keyboard state as it was when the popup opens. Tapping the root area hides
        // the keyboard explicitly through clearEditTexts.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 初始化列表 及字段 控件
        typeText = contentView.findViewById(R.id.type_text);
        peopleText = contentView.findViewById(R.id.people_text);
        jnjwText = contentView.findViewById(R.id.jnjw_text);
        // 下拉/收起
        typeArrow = contentView.findViewById(R.id.type_arrow);
        peopleArrow = contentView.findViewById(R.id.people_arrow);
        dateArrow = contentView.findViewById(R.id.date_arrow);
        yjArrow = contentView.findViewById(R.id.yj_arrow);
        ggblArrow = contentView.findViewById(R.id.ggbl_arrow);
        sjggArrow = contentView.findViewById(R.id.sjgg_arrow);
        jhbArrow = contentView.findViewById(R.id.jhb_arrow);
        jnjwArrow = contentView.findViewById(R.id.jnjw_arrow);

        // 清除
        dateClear = contentView.findViewById(R.id.date_clear);
        yjClear = contentView.findViewById(R.id.yj_clear);
        sjggClear = contentView.findViewById(R.id.sjgg_clear);
        ggblClear = contentView.findViewById(R.id.ggbl_clear);
        jhbClear = contentView.findViewById(R.id.jhb_clear);
        hgblClear = contentView.findViewById(R.id.hgbl_clear);
        xsjClear = contentView.findViewById(R.id.xsj_clear);
        shjClear = contentView.findViewById(R.id.shj_clear);
        upperClear = contentView.findViewById(R.id.upper_clear);
        floorClear = contentView.findViewById(R.id.floor_clear);
        ysbfClear = contentView.findViewById(R.id.ysbf_clear);

        // 前
        dateBefore = contentView.findViewById(R.id.date_et_before);
        yjBefore = contentView.findViewById(R.id.yj_et_before);
        sjggBefore = contentView.findViewById(R.id.sjgg_et_before);
        ggblBefore = contentView.findViewById(R.id.ggbl_et_before);
        jhbBefore = contentView.findViewById(R.id.jhb_et_before);
        hgblBefore = contentView.findViewById(R.id.hgbl_et_before);
        xsjBefore = contentView.findViewById(R.id.xsj_et_before);
        shjBefore = contentView.findViewById(R.id.shj_et_before);
        ysbfBefore = contentView.findViewById(R.id.ysbf_et_before);
        upperBefore = contentView.findViewById(R.id.upper_et_before);
        floorBefore = contentView.findViewById(R.id.floor_et_before);
        // 后
        dateAfter = contentView.findViewById(R.id.date_et_after);
        yjAfter = contentView.findViewById(R.id.yj_et_after);
        sjggAfter = contentView.findViewById(R.id.sjgg_et_after);
        ggblAfter = contentView.findViewById(R.id.ggbl_et_after);
        jhbAfter = contentView.findViewById(R.id.jhb_et_after);
        hgblAfter = contentView.findViewById(R.id.hgbl_et_after);
        xsjAfter = contentView.findViewById(R.id.xsj_et_after);
        shjAfter = contentView.findViewById(R.id.shj_et_after);
        ysbfAfter = contentView.findViewById(R.id.ysbf_et_after);
        upperAfter = contentView.findViewById(R.id.upper_et_after);
        floorAfter = contentView.findViewById(R.id.floor_et_after);

        // GridView
        typeGrid = contentView.findViewById(R.id.type_grid);
        peopleGrid = contentView.findViewById(R.id.people_grid);
        dateGrid = contentView.findViewById(R.id.date_grid);
        yjGrid = contentView.findViewById(R.id.yj_grid);
        ggblGrid = contentView.findViewById(R.id.ggbl_grid);
        sjggGrid = contentView.findViewById(R.id.sjgg_grid);
        jhbGrid = contentView.findViewById(R.id.jhb_grid);
        jnjwGrid = contentView.findViewById(R.id.jnjw_grid);
        // 复选框
        filterStopBox = contentView.findViewById(R.id.cb_select_filt_stop);
        filterTodayBox = contentView.findViewById(R.id.cb_select_filt_today);
        //监听输入
        dateBefore.addTextChangedListener(new ClearVisibilityWatcher(dateBefore));
        dateAfter.addTextChangedListener(new ClearVisibilityWatcher(dateAfter));
        yjBefore.addTextChangedListener(new ClearVisibilityWatcher(yjBefore));
        yjAfter.addTextChangedListener(new ClearVisibilityWatcher(yjAfter));
        ggblBefore.addTextChangedListener(new ClearVisibilityWatcher(ggblBefore));
        ggblAfter.addTextChangedListener(new ClearVisibilityWatcher(ggblAfter));
        sjggBefore.addTextChangedListener(new ClearVisibilityWatcher(sjggBefore));
        sjggAfter.addTextChangedListener(new ClearVisibilityWatcher(sjggAfter));
        jhbBefore.addTextChangedListener(new ClearVisibilityWatcher(jhbBefore));
        jhbAfter.addTextChangedListener(new ClearVisibilityWatcher(jhbAfter));
        hgblBefore.addTextChangedListener(new ClearVisibilityWatcher(hgblBefore));
        hgblAfter.addTextChangedListener(new ClearVisibilityWatcher(hgblAfter));
        xsjBefore.addTextChangedListener(new ClearVisibilityWatcher(xsjBefore));
        xsjAfter.addTextChangedListener(new ClearVisibilityWatcher(xsjAfter));
        shjBefore.addTextChangedListener(new ClearVisibilityWatcher(shjBefore));
        shjAfter.addTextChangedListener(new ClearVisibilityWatcher(shjAfter));
        ysbfBefore.addTextChangedListener(new ClearVisibilityWatcher(ysbfBefore));
        ysbfAfter.addTextChangedListener(new ClearVisibilityWatcher(ysbfAfter));
        upperBefore.addTextChangedListener(new ClearVisibilityWatcher(upperBefore));
        upperAfter.addTextChangedListener(new ClearVisibilityWatcher(upperAfter));
        floorBefore.addTextChangedListener(new ClearVisibilityWatcher(floorBefore));
        floorAfter.addTextChangedListener(new ClearVisibilityWatcher(floorAfter));

        // Unlike the range boxes, the checkboxes write to the query at once. applyFilter writes
        // them again from the checked state, so the two paths agree.
        filterStopBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                // The checked state is stored as the string "1" or "0". populateFromQuery reads it
                // back by comparing with "1".
                WarrantFilterPopup2.this.query.setFilterSR(filterStopBox.isChecked() ? "1" : "0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        filterTodayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                WarrantFilterPopup2.this.query.setFilterToday(filterTodayBox.isChecked() ? "1" : "0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // ───── 清除图标点击 —— 清空对应输入框 ─────
        dateClear.setOnClickListener(clearClickListener);
        yjClear.setOnClickListener(clearClickListener);
        sjggClear.setOnClickListener(clearClickListener);
        ggblClear.setOnClickListener(clearClickListener);
        jhbClear.setOnClickListener(clearClickListener);
        hgblClear.setOnClickListener(clearClickListener);
        xsjClear.setOnClickListener(clearClickListener);
        shjClear.setOnClickListener(clearClickListener);
        ysbfClear.setOnClickListener(clearClickListener);
        upperClear.setOnClickListener(clearClickListener);
        floorClear.setOnClickListener(clearClickListener);
        //数据绑定
        populateFromQuery();
        // 恢复默认
        contentView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                // Puts the groups back to their default selections, then re-expands the grids.
                // sjggGrid stays GONE, and the following updateEditVisibility may change it again.
                WarrantFilterPopup2.this.query.setDefaultGrop();
                typeGrid.setVisibility(View.VISIBLE);
                peopleGrid.setVisibility(View.VISIBLE);
                jnjwGrid.setVisibility(View.VISIBLE);
                dateGrid.setVisibility(View.VISIBLE);
                yjGrid.setVisibility(View.VISIBLE);
                ggblGrid.setVisibility(View.VISIBLE);
                sjggGrid.setVisibility(View.GONE);
                jhbGrid.setVisibility(View.VISIBLE);
                // Rebinds every grid so the adapters show the reset lists. The yj, ggbl, sjgg and
                // jhb grids pass layout id 0 and get only the arrow toggle. The arrow icons follow
                // the visibility just set: up for the visible grids, down for sjgg.
                setupGridToggle(R.id.type_layout,typeGrid,typeArrow,selectArray[0]);
                setupGridToggle(R.id.people_layout,peopleGrid,peopleArrow,selectArray[1]);
                setupGridToggle(R.id.date_layout,dateGrid,dateArrow,selectArray[2]);
                setupGridToggle(0,yjGrid,yjArrow,selectArray[3]);
                setupGridToggle(0,ggblGrid, ggblArrow,selectArray[4]);
                setupGridToggle(0,sjggGrid, sjggArrow,selectArray[5]);
                setupGridToggle(0,jhbGrid, jhbArrow,selectArray[6]);
                setupGridToggle(R.id.jnjw_layout,jnjwGrid, jnjwArrow,selectArray[7]);
                // 清空文本
                typeText.setText("");
                peopleText.setText("");
                jnjwText.setText("");
                dateBefore.setText("");
                yjBefore.setText("");
                sjggBefore.setText("");
                ggblBefore.setText("");
                jhbBefore.setText("");
                hgblBefore.setText("");
                xsjBefore.setText("");
                shjBefore.setText("");
                ysbfBefore.setText("");
                upperBefore.setText("");
                floorBefore.setText("");

                dateAfter.setText("");
                yjAfter.setText("");
                sjggAfter.setText("");
                ggblAfter.setText("");
                jhbAfter.setText("");
                hgblAfter.setText("");
                xsjAfter.setText("");
                shjAfter.setText("");
                ysbfAfter.setText("");
                upperAfter.setText("");
                floorAfter.setText("");
                //查询实体默认值
                WarrantFilterPopup2.this.query.setExchangeRate("");
                WarrantFilterPopup2.this.query.setRecoveryPrice("");
                WarrantFilterPopup2.this.query.setImpliedVolatili("");
                WarrantFilterPopup2.this.query.setStrikePrice("");
                //复选框实体默认值
                WarrantFilterPopup2.this.query.setFilterSR("1");
                WarrantFilterPopup2.this.query.setFilterToday("0");
                //复选框显示默认值
                filterStopBox.setChecked(true);
                filterTodayBox.setChecked(false);
                // The visible range layouts depend on the reset groups, so this runs after the
                // groups are restored.
                updateEditVisibility();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // 确定
        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                applyFilter();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // 取消 应用筛选结果
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                applyFilter();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // 点击空白
        contentView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                clearEditTexts();
                contentView.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Runs on every dismissal, including the one inside applyFilter. It saves the date texts
        // first so populateFromQuery can restore them, then repairs empty groups, re-derives
        // selections from the typed ranges and notifies the listener.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBeforeDateText(dateBefore.getText().toString());
                setAfterDateText(dateAfter.getText().toString());
                WarrantFilterPopup2.this.ensureDefaultSelection();
                applySelectMode();
                if (WarrantFilterPopup2.this.listener != null) {
                    WarrantFilterPopup2.this.listener.onDismiss();
                }
            }
        });

    }

    // ───────────────────────── 业务逻辑函数 ────────────────────────
    // 1) 应用筛选并关闭
    private void applyFilter() {
        if(!WarrantViewHelper.isRangeValid(dateBefore,dateAfter)
                ||!WarrantViewHelper.isRangeValid(yjBefore,yjAfter)
                ||!WarrantViewHelper.isRangeValid(sjggBefore,sjggAfter)
                ||!WarrantViewHelper.isRangeValid(ggblBefore,ggblAfter)
                ||!WarrantViewHelper.isRangeValid(jhbBefore,jhbAfter)
                ||!WarrantViewHelper.isRangeValid(hgblBefore,hgblAfter)
                ||!WarrantViewHelper.isRangeValid(xsjBefore,xsjAfter)
                ||!WarrantViewHelper.isRangeValid(shjBefore,shjAfter)
                ||!WarrantViewHelper.isRangeValid(upperBefore,upperAfter)
                ||!WarrantViewHelper.isRangeValid(floorBefore,floorAfter)
                ||!WarrantViewHelper.isRangeValid(ysbfBefore,ysbfAfter)){
            ToastUtil.showShortTextIn(context, ResourceUtils.getStringById(R.string.turbo_edit_error_tip));
            return;
        }
        // dismiss() runs the dismiss listener while the popup is showing. That happens before any
        // range below is written, so the listener's onDismiss is called before onQueryConfirmed,
        // and refreshGroupSelections sees the boxes before the hidden-layout blanking below.
        dismiss();
        query.setRequestValue();
        query.setDueDate(WarrantViewHelper.combineTexts(dateBefore,dateAfter));
        // A visible yjLayout2 means the premium range is not in use for this type, so the boxes
        // are emptied and setPremium receives the combined text of two empty boxes.
        if(yjLayout2.getVisibility()== View.VISIBLE){
            yjBefore.setText("");
            yjAfter.setText("");
        }
        query.setPremium(WarrantViewHelper.combineTexts(yjBefore,yjAfter));

        if(sjggLayout2.getVisibility()== View.VISIBLE){
            sjggBefore.setText("");
            sjggAfter.setText("");
        }

        query.setLeverage(WarrantViewHelper.combineTexts(sjggBefore,sjggAfter));
        // The ggbl, jhb and hgbl ranges have no alternate layout, so their text is always written
        // as typed.
        query.setLeverageRatio(WarrantViewHelper.combineTexts(ggblBefore,ggblAfter));
        query.setStreetGoodRatio(WarrantViewHelper.combineTexts(jhbBefore,jhbAfter));
        query.setExchangeRate(WarrantViewHelper.combineTexts(hgblBefore,hgblAfter));
        if(xsjLayout2.getVisibility()== View.VISIBLE){
            xsjBefore.setText("");
            xsjAfter.setText("");
        }
        query.setStrikePrice(WarrantViewHelper.combineTexts(xsjBefore,xsjAfter));
        if(upperLayout2.getVisibility()== View.VISIBLE){
            upperBefore.setText("");
            upperAfter.setText("");
        }
        query.setUpperStrike(WarrantViewHelper.combineTexts(upperBefore,upperAfter));
        if(floorLayout2.getVisibility()== View.VISIBLE){
            floorBefore.setText("");
            floorAfter.setText("");
        }
        query.setLowerStrike(WarrantViewHelper.combineTexts(floorBefore,floorAfter));
        if(shjLayout2.getVisibility()== View.VISIBLE){
            shjBefore.setText("");
            shjAfter.setText("");
        }
        query.setRecoveryPrice(WarrantViewHelper.combineTexts(shjBefore,shjAfter));
        if(ysbfLayout2.getVisibility()== View.VISIBLE){
            ysbfBefore.setText("");
            ysbfAfter.setText("");
        }
        query.setImpliedVolatili(WarrantViewHelper.combineTexts(ysbfBefore,ysbfAfter));
        query.setFilterSR(filterStopBox.isChecked()?"1":"0");
        query.setFilterToday(filterTodayBox.isChecked()?"1":"0");

        // Refreshes the type and people titles from the current group state, since a grid tap may
        // have changed them while the popup was open.
        typeText.setText(query.getTitleStr(query.getGroup(selectArray[0])));
        peopleText.setText(query.getTitleStr(query.getGroup(selectArray[1])));
        // When updateEditVisibility has disabled the jnjw grid, the group is forced back to its
        // first item before the title is rebuilt. For example, items [a, b✓] become [a✓, b]. The
        // cast holds because bindGridAdapter always sets a StockTypeAdapter.
        if(!jnjwGrid.isEnabled()){
            jnjwText.setText("");
            jnjwText.setVisibility(View.VISIBLE);
            List<WarrantFilterItem> jnjwItems= query.getGroup(selectArray[7]);
            for(int j=0;j<jnjwItems.size();j++){
                if(j ==0){
                    jnjwItems.get(j).setChecked(true);
                }else{
                    jnjwItems.get(j).setChecked(false);
                }
            }
            StockTypeAdapter jnjwAdapter=(StockTypeAdapter)jnjwGrid.getAdapter();
            jnjwAdapter.notifyDataSetChanged();
        }
        jnjwText.setText(query.getTitleStr(query.getGroup(selectArray[7])));
        // Hands over the same query object this popup keeps editing, not a copy made here.
        if(listener!=null) {
            listener.onQueryConfirmed(query);
        }
        // This sjgg reset happens after the listener has been called, so the listener sees the
        // sjgg group as it was before the reset. The boxes are cleared again even though the
        // query's leverage was already written above.
        if(!sjggGrid.isEnabled()){
            sjggBefore.setText("");
            sjggAfter.setText("");
            List<WarrantFilterItem> list= query.getGroup(selectArray[5]);
            for(int i=0;i<list.size();i++){
                if(i ==0){
                    list.get(i).setChecked(true);
                }else{
                    list.get(i).setChecked(false);
                }
            }
            StockTypeAdapter adapter=(StockTypeAdapter)sjggGrid.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    // 2) 若某组无任何选中, 默认选第 1 项
    private void ensureDefaultSelection() {
        try {
            // Walks all eight groups in selectArray order. A null group stops the walk, so later
            // groups are skipped, but bindAllGrids still runs.
            for (int i = 0; i < 8; i++) {
                List<WarrantFilterItem> list = query.getGroup(selectArray[i]);
                if(list==null){
                    break;
                }
                boolean flag = false;
                // Scans items from index 1 and stops at the first checked one. Index 0 is handled
                // separately below as the fallback default.
                for (int j = 1; j < list.size(); j++) {
                    flag = list.get(j).isChecked();
                    if (flag) {
                        break;
                    }
                }
                // If no later item is checked and item 0 is not checked either, item 0 becomes the
                // selection. For example, [a, b, c] with nothing checked becomes [a✓, b, c]. A
                // one-item list skips the scan and gets item 0 checked. An empty list throws in
                // list.get(0), which the catch below swallows, so the remaining groups and the
                // grid rebind are skipped.
                if(!flag) {
                    if(!list.get(0).isChecked()) {
                        list.get(0).setChecked(true);
                        for (int j = 1; j < list.size(); j++) {
                            list.get(j).setChecked(false);
                        }
                    }
                }
                // Stores the same list object back under its key.
                query.setGroup(selectArray[i],list);
            }
            // Rebinds all grids so the adapters show the repaired selections.
            bindAllGrids();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 3) 根据 query 设置各区间布局可见性
    private void updateEditVisibility() {
        Logger.debug("Turbo","isEnableEdit------" + query.isEnableEdit());
        // The include variant shows the alternate layout for every listed row, including upper and
        // floor. The grid stays hidden only for the cow type.
        if (query.isTypeInlineInclude()){
            contentView.findViewById(R.id.yj_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.yj_layout2).setVisibility(View.VISIBLE);
            yjGrid.setEnabled(false);
            contentView.findViewById(R.id.sjgg_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.sjgg_layout2).setVisibility(View.VISIBLE);
            sjggGrid.setEnabled(false);
            contentView.findViewById(R.id.xsj_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.xsj_layout2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.shj_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.shj_layout2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.upper_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.upper_layout2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.floor_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.floor_layout2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ysbf_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.ysbf_layout2).setVisibility(View.VISIBLE);
            sjggGrid.setVisibility(query.isTypeCow()?View.GONE:View.VISIBLE);
            jnjwGrid.setEnabled(false);
            jnjwText.setVisibility(View.INVISIBLE);
            ((BaseAdapter)jnjwGrid.getAdapter()).notifyDataSetChanged();

        }
        else if(query.isTypeInlineAlone()){
            contentView.findViewById(R.id.yj_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.yj_layout2).setVisibility(View.VISIBLE);
            yjGrid.setEnabled(false);
            contentView.findViewById(R.id.sjgg_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.sjgg_layout2).setVisibility(View.VISIBLE);
            sjggGrid.setEnabled(false);
            contentView.findViewById(R.id.xsj_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.xsj_layout2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.shj_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.shj_layout2).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.upper_layout2).setVisibility(View.GONE);
            contentView.findViewById(R.id.upper_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.floor_layout2).setVisibility(View.GONE);
            contentView.findViewById(R.id.floor_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ysbf_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.ysbf_layout2).setVisibility(View.VISIBLE);
            sjggGrid.setVisibility(query.isTypeCow()?View.GONE:View.VISIBLE);
            jnjwGrid.setEnabled(false);
            jnjwText.setVisibility(View.INVISIBLE);
            ((BaseAdapter)jnjwGrid.getAdapter()).notifyDataSetChanged();

        }
        else {
            // The normal mode re-enables the yj and jnjw grids. The recovery row depends on
            // isTypeRg, and the sjgg and ysbf rows depend on isTypeCow. The upper and floor rows
            // always use the alternate layout here.
            if (!query.isEnableEdit()) {
                contentView.findViewById(R.id.yj_layout).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.yj_layout2).setVisibility(View.GONE);
                yjGrid.setEnabled(true);
                contentView.findViewById(R.id.xsj_layout).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.xsj_layout2).setVisibility(View.GONE);
                contentView.findViewById(R.id.upper_layout).setVisibility(View.GONE);
                contentView.findViewById(R.id.upper_layout2).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.floor_layout).setVisibility(View.GONE);
                contentView.findViewById(R.id.floor_layout2).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.shj_layout).setVisibility(query.isTypeRg()?View.GONE:View.VISIBLE);
                contentView.findViewById(R.id.shj_layout2).setVisibility(query.isTypeRg()?View.VISIBLE:View.GONE);
                contentView.findViewById(R.id.sjgg_layout).setVisibility(query.isTypeCow()?View.GONE:View.VISIBLE);
                contentView.findViewById(R.id.sjgg_layout2).setVisibility(query.isTypeCow()?View.VISIBLE:View.GONE);
                contentView.findViewById(R.id.ysbf_layout).setVisibility(query.isTypeCow()?View.GONE:View.VISIBLE);
                contentView.findViewById(R.id.ysbf_layout2).setVisibility(query.isTypeCow()?View.VISIBLE:View.GONE);
                sjggGrid.setVisibility(query.isTypeCow()?View.GONE:View.VISIBLE);
                // sjggLayout2 was set just above, so the sjgg grid is enabled exactly when the cow
                // type is not selected.
                if(sjggLayout2.getVisibility()== View.VISIBLE) {
                    sjggGrid.setEnabled(false);
                }else{
                    sjggGrid.setEnabled(true);
                }
                jnjwGrid.setEnabled(true);
                jnjwText.setVisibility(View.VISIBLE);
                ((BaseAdapter)jnjwGrid.getAdapter()).notifyDataSetChanged();

            } else {
                contentView.findViewById(R.id.shj_layout).setVisibility(View.GONE);
                contentView.findViewById(R.id.shj_layout2).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.sjgg_layout).setVisibility(View.GONE);
                contentView.findViewById(R.id.sjgg_layout2).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.ysbf_layout).setVisibility(View.GONE);
                contentView.findViewById(R.id.ysbf_layout2).setVisibility(View.VISIBLE);
                sjggGrid.setVisibility(View.GONE);
            }
        }
    }

    // 4) 刷新分组选择, 多选模式下收起全部列表
    private void applySelectMode() {
        refreshGroupSelections();
        if(query.isSelectMore()){
            typeGrid.setVisibility(View.GONE);
            peopleGrid.setVisibility(View.GONE);
            jnjwGrid.setVisibility(View.GONE);
            dateGrid.setVisibility(View.GONE);
            yjGrid.setVisibility(View.GONE);
            ggblGrid.setVisibility(View.GONE);
            sjggGrid.setVisibility(View.GONE);
            jhbGrid.setVisibility(View.GONE);
            bindAllGrids();
        }
    }

    // 5) 区间输入非空时取消对应分组的选中, 否则恢复默认分组
    private void refreshGroupSelections() {
        //date、yj、ggbl、sjgg、jhb
        if (!TextUtils.isEmpty(WarrantViewHelper.combineTexts(dateBefore,dateAfter))) {
            // Items are unchecked in place, so the existing adapter list and the stored group stay
            // the same object.
            List<WarrantFilterItem> list = query.getGroup(selectArray[2]);
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setChecked(false);
            }
            query.setGroup(selectArray[2], list);
            setupGridToggle(R.id.date_layout, dateGrid, dateArrow, selectArray[2]);
        } else {
            // Replaces the group with a fresh list built from the preset resource array. This
            // discards whatever the user had ticked in that grid.
            query.setGroup(selectArray[2],
                    query.getStockSelectTypeList(ResourceUtils.getAppResources().getStringArray(R.array.turbo_date_array)));
            setupGridToggle(R.id.date_layout, dateGrid, dateArrow, selectArray[2]);
        }
        if (!TextUtils.isEmpty(WarrantViewHelper.combineTexts(yjBefore,yjAfter))) {
            List<WarrantFilterItem> list = query.getGroup(selectArray[3]);
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setChecked(false);
            }
            query.setGroup(selectArray[3], list);
            setupGridToggle(R.id.yj_layout, yjGrid, yjArrow, selectArray[3]);
        } else {
            query.setGroup(selectArray[3],
                    query.getStockSelectTypeList(ResourceUtils.getAppResources().getStringArray(R.array.turbo_yj_array)));
            setupGridToggle(R.id.yj_layout, yjGrid, yjArrow, selectArray[3]);
        }
        if (!TextUtils.isEmpty(WarrantViewHelper.combineTexts(ggblBefore,ggblAfter))) {
            List<WarrantFilterItem> list = query.getGroup(selectArray[4]);
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setChecked(false);
            }
            query.setGroup(selectArray[4], list);
            setupGridToggle(R.id.ggbl_layout, ggblGrid, ggblArrow, selectArray[4]);
        } else {
            query.setGroup(selectArray[4],
                    query.getStockSelectTypeList(ResourceUtils.getAppResources().getStringArray(R.array.turbo_ggbl_sjgg_array)));
            setupGridToggle(R.id.ggbl_layout, ggblGrid, ggblArrow, selectArray[4]);
        }
        if (!TextUtils.isEmpty(WarrantViewHelper.combineTexts(sjggBefore,sjggAfter))) {
            List<WarrantFilterItem> list = query.getGroup(selectArray[5]);
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setChecked(false);
            }
            query.setGroup(selectArray[5], list);
            setupGridToggle(R.id.sjgg_layout, sjggGrid, sjggArrow, selectArray[5]);
        } else {
            query.setGroup(selectArray[5],
                    query.getStockSelectTypeList(ResourceUtils.getAppResources().getStringArray(R.array.turbo_ggbl_sjgg_array)));
            setupGridToggle(R.id.sjgg_layout, sjggGrid, sjggArrow, selectArray[5]);
        }
        if (!TextUtils.isEmpty(WarrantViewHelper.combineTexts(jhbBefore,jhbAfter))) {
            List<WarrantFilterItem> list = query.getGroup(selectArray[6]);
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setChecked(false);
            }
            query.setGroup(selectArray[6], list);
            setupGridToggle(R.id.jhb_layout, jhbGrid, jhbArrow, selectArray[6]);
        } else {
            query.setGroup(selectArray[6],
                    query.getStockSelectTypeList(ResourceUtils.getAppResources().getStringArray(R.array.turbo_jhb_array)));
            setupGridToggle(R.id.jhb_layout, jhbGrid, jhbArrow, selectArray[6]);
        }
    }


    // ───────────────────────── UI & 交互 ────────────────────────

    // 清空单个输入框
    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
            onClearClicked(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    // 收起各输入框的软键盘
    private void clearEditTexts() {
        UiUtil.hideSoftInputFor(dateBefore);
        UiUtil.hideSoftInputFor(yjBefore);
        UiUtil.hideSoftInputFor(sjggBefore);
        UiUtil.hideSoftInputFor(ggblBefore);
        UiUtil.hideSoftInputFor(jhbBefore);
        UiUtil.hideSoftInputFor(hgblBefore);
        UiUtil.hideSoftInputFor(xsjBefore);
        UiUtil.hideSoftInputFor(shjBefore);
        UiUtil.hideSoftInputFor(ysbfBefore);
        UiUtil.hideSoftInputFor(upperBefore);
        UiUtil.hideSoftInputFor(floorBefore);
        UiUtil.hideSoftInputFor(dateAfter);
        UiUtil.hideSoftInputFor(yjAfter);
        UiUtil.hideSoftInputFor(sjggAfter);
        UiUtil.hideSoftInputFor(ggblAfter);
        UiUtil.hideSoftInputFor(jhbAfter);
        UiUtil.hideSoftInputFor(hgblAfter);
        UiUtil.hideSoftInputFor(xsjAfter);
        UiUtil.hideSoftInputFor(shjAfter);
        UiUtil.hideSoftInputFor(ysbfAfter);
        UiUtil.hideSoftInputFor(upperAfter);
        UiUtil.hideSoftInputFor(floorAfter);
    }

    // 统一处理列表折叠/展开
    private void setupGridToggle(final int layoutId,
                                 final NoScrollGridView grid,
                                 final ImageView arrow,
                                 final String key) {
        // 初始箭头
        arrow.setImageResource(grid.getVisibility() == View.GONE
                ? R.drawable.arrow_down_prodcatelist
                : R.drawable.arrow_up_prodcatelist);
        // Sets the arrow to match the grid's current visibility, then wires toggles that flip
        // visibility and arrow together. Layout id 0 means no header view, so only the arrow
        // toggles. setOnClickListener replaces any earlier listener, so calling this repeatedly
        // does not add extra handlers.
        if(layoutId!=0) {
            final View layoutText = contentView.findViewById(layoutId);
            layoutText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                    if (grid.getVisibility() == View.VISIBLE) {
                        grid.setVisibility(View.GONE);
                        arrow.setImageResource(R.drawable.arrow_down_prodcatelist);
                    } else {
                        grid.setVisibility(View.VISIBLE);
                        arrow.setImageResource(R.drawable.arrow_up_prodcatelist);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
        // Same toggle as the header. Both read the grid's current visibility, so they stay in step
        // whichever one is tapped.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantFilterPopup2.class);
                if (grid.getVisibility() == View.VISIBLE) {
                    grid.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.arrow_down_prodcatelist);
                } else {
                    grid.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.drawable.arrow_up_prodcatelist);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // A new adapter is built on each call, so rebinding also picks up a replaced group list.
        bindGridAdapter(context, key, grid);
    }

    // 绑定 GridView + Adapter
    private void bindGridAdapter(final Context context,
                                 final String key,
                                 final NoScrollGridView grid) {
        // Binds the grid to the group list stored under key. The click handler edits that list in
        // place, so the query sees the change without a setGroup call.
        final StockTypeAdapter adapter = new StockTypeAdapter(context);
        final List<WarrantFilterItem> types = query.getGroup(key);
        adapter.setTypes(types);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MethodInfo.onItemClickEnter(adapterView, position, WarrantFilterPopup2.class);
                // 类型 & 适用人群 多选, 其他单选
                if (!key.equals(context.getResources().getString(R.string.turbo_type))
                        && !key.equals(context.getResources().getString(R.string.turbo_people))) {
                    types.get(position).setChecked(!types.get(position).isChecked());
                    for (int i = 0; i < types.size(); i++) {
                        if (i != position) {
                            types.get(i).setChecked(false);
                        }
                    }
                } else {
                    // In multi-choice groups, item 0 is exclusive. Tapping it checks only it.
                    // Tapping any other item unchecks item 0 and toggles the tapped one, so [all✓,
                    // x, y] tapped at x gives [all, x✓, y].
                    if(position==0){
                        types.get(0).setChecked(true);
                        for (int i = 1; i < types.size(); i++) {
                            types.get(i).setChecked(false);
                        }
                    }else {
                        types.get(0).setChecked(false);
                        types.get(position).setChecked(!types.get(position).isChecked());
                    }
                }

                // Mirrors the new selection into the title text or range pair for this key.
                // Setting a range box fires its watcher, which updates the clear icon.
                if (key.equals(selectArray[0])) {
                    typeText.setText(query.getTitleStr(types));
                } else if (key.equals(selectArray[1])) {
                    peopleText.setText(query.getTitleStr(types));
                } else if (key.equals(selectArray[2])) {
                    //date
                    dateBefore.setText(query.getCheckEditStr(types,true));
                    dateAfter.setText(query.getCheckEditStr(types,false));
                } else if (key.equals(selectArray[3])) {
                    //YJ
                    yjBefore.setText(query.getCheckEditStr(types,true));
                    yjAfter.setText(query.getCheckEditStr(types,false));
                } else if (key.equals(selectArray[4])) {
                    //GGBL
                    ggblBefore.setText(query.getCheckEditStr(types,true));
                    ggblAfter.setText(query.getCheckEditStr(types,false));
                } else if (key.equals(selectArray[5])) {
                    //SJGG
                    sjggBefore.setText(query.getCheckEditStr(types,true));
                    sjggAfter.setText(query.getCheckEditStr(types,false));
                } else if (key.equals(selectArray[6])) {
                    //JHB
                    jhbBefore.setText(query.getCheckEditStr(types,true));
                    jhbAfter.setText(query.getCheckEditStr(types,false));
                } else if(key.equals(selectArray[7])){
                    jnjwText.setText(query.getTitleStr(types));
                }
                // A tap can change the selected type, so the range layouts are recomputed after
                // every tap.
                updateEditVisibility();
                // Passes the same edited list back to the adapter for redraw.
                adapter.setTypes(types);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    /**
     * Binds all eight grids in selectArray order. The yj, ggbl, sjgg and jhb grids pass layout id
     * 0 and so get only an arrow toggle.
     */
    private void bindAllGrids() {
        setupGridToggle(R.id.type_layout, typeGrid, typeArrow, selectArray[0]);
        setupGridToggle(R.id.people_layout, peopleGrid, peopleArrow, selectArray[1]);
        setupGridToggle(R.id.date_layout, dateGrid, dateArrow, selectArray[2]);
        setupGridToggle(0, yjGrid, yjArrow, selectArray[3]);
        setupGridToggle(0, ggblGrid, ggblArrow, selectArray[4]);
        setupGridToggle(0, sjggGrid, sjggArrow, selectArray[5]);
        setupGridToggle(0, jhbGrid, jhbArrow, selectArray[6]);
        setupGridToggle(R.id.jnjw_layout, jnjwGrid, jnjwArrow, selectArray[7]);
    }

    /**
     * Empties the pair behind the tapped icon. The five grid-backed pairs then run
     * refreshGroupSelections, which rebuilds every grid-backed group whose pair is empty, not only
     * the tapped one.
     */
    private void onClearClicked(View v) {
        int id = v.getId();
        if (id == R.id.date_clear) {
            dateBefore.setText(""); dateAfter.setText(""); refreshGroupSelections();
        } else if (id == R.id.yj_clear) {
            yjBefore.setText(""); yjAfter.setText(""); refreshGroupSelections();
        } else if (id == R.id.ggbl_clear) {
            ggblBefore.setText(""); ggblAfter.setText(""); refreshGroupSelections();
        } else if (id == R.id.sjgg_clear) {
            sjggBefore.setText(""); sjggAfter.setText(""); refreshGroupSelections();
        } else if (id == R.id.jhb_clear) {
            jhbBefore.setText(""); jhbAfter.setText(""); refreshGroupSelections();
        } else if (id == R.id.hgbl_clear) {
            // These pairs have no grid, so only the text is cleared. The query keeps the old value
            // until applyFilter writes it again.
            hgblBefore.setText(""); hgblAfter.setText("");
        } else if (id == R.id.xsj_clear) {
            xsjBefore.setText(""); xsjAfter.setText("");
        } else if (id == R.id.shj_clear) {
            shjBefore.setText(""); shjAfter.setText("");
        } else if (id == R.id.ysbf_clear) {
            ysbfBefore.setText(""); ysbfAfter.setText("");
        } else if (id == R.id.upper_clear) {
            upperBefore.setText(""); upperAfter.setText("");
        } else if (id == R.id.floor_clear) {
            floorBefore.setText(""); floorAfter.setText("");
        }
    }

    /**
     * The owner's callbacks. onQueryConfirmed receives the shared query after a valid apply, and
     * onDismiss follows every close of the popup.
     */
    public interface FilterListener {
        void onQueryConfirmed(WarrantQueryBean newQuery);
        void onDismiss();
    }
    /**
     * Called by the dismiss listener with the current box text. An empty value makes
     * populateFromQuery fall back to the date group's text.
     */
    public void setBeforeDateText(String beforeDateText){
        this.beforeDateText=beforeDateText;
    }
    public void setAfterDateText(String afterDateText){
        this.afterDateText=afterDateText;
    }
    /**
     * Only swaps the reference. Grids and boxes still show the old bean until populateFromQuery
     * rebinds them.
     */
    public void setQuery(WarrantQueryBean query){
        this.query = query;
    }
    /**
     * Nothing happens if the popup is already showing. Both the x and y offsets are converted
     * from dp.
     */
    public void showFromAnchor(View view){
        if (!isShowing()) {
            int xOff = UiUtil.dipToPxInt(-85);
            int yOff = UiUtil.dipToPxInt(29);
            // The offsets are applied relative to the anchor view's drop-down position.
            showAsDropDown(view, xOff, yOff);
        }
    }

    /**
     * Return the date texts saved at the last dismissal, or empty strings before the first one.
     */
    public String getAfterDateText(){
        return afterDateText;
    }
    public String getBeforeDateText(){
        return beforeDateText;
    }

    /**
     * 将 query 中已有数据预填入输入框等控件
     */
    public void populateFromQuery() {
        // A box is filled from its group only when it is empty, so text typed before a repeat call
        // is kept.
        if (TextUtils.isEmpty(dateBefore.getText().toString())) dateBefore.setText(query.getCheckEditStr(query.getGroup(selectArray[2]),true));
        if (TextUtils.isEmpty(yjBefore.getText().toString())) yjBefore.setText(query.getCheckEditStr(query.getGroup(selectArray[3]),true));
        if (TextUtils.isEmpty(ggblBefore.getText().toString())) ggblBefore.setText(query.getCheckEditStr(query.getGroup(selectArray[4]),true));
        if (TextUtils.isEmpty(sjggBefore.getText().toString())) sjggBefore.setText(query.getCheckEditStr(query.getGroup(selectArray[5]),true));
        if (TextUtils.isEmpty(jhbBefore.getText().toString())) jhbBefore.setText(query.getCheckEditStr(query.getGroup(selectArray[6]),true));
        //shjBefore
        if(query.getRecoveryPrice()!=null&&query.getRecoveryPrice().contains(",")&&query.getRecoveryPrice().length()>=3){
            String recoveryPrice = query.getRecoveryPrice();
            int indx= recoveryPrice.indexOf(",");
            shjBefore.setText(recoveryPrice.substring(0,indx));
            shjAfter.setText(recoveryPrice.substring(indx+1));
        }

        if (TextUtils.isEmpty(dateAfter.getText().toString())) dateAfter.setText(query.getCheckEditStr(query.getGroup(selectArray[2]),false));
        if (TextUtils.isEmpty(yjAfter.getText().toString())) yjAfter.setText(query.getCheckEditStr(query.getGroup(selectArray[3]),false));
        if (TextUtils.isEmpty(ggblAfter.getText().toString())) ggblAfter.setText(query.getCheckEditStr(query.getGroup(selectArray[4]),false));
        if (TextUtils.isEmpty(sjggAfter.getText().toString())) sjggAfter.setText(query.getCheckEditStr(query.getGroup(selectArray[5]),false));
        if (TextUtils.isEmpty(jhbAfter.getText().toString())) jhbAfter.setText(query.getCheckEditStr(query.getGroup(selectArray[6]),false));

        // An empty stored flag leaves the checkbox as it is. Any value other than "1" unchecks it.
        if(!TextUtils.isEmpty(query.getFilterSR())){
            filterStopBox.setChecked(query.getFilterSR().equals("1")?true:false);
        }

        if(!TextUtils.isEmpty(query.getFilterToday())){
            filterTodayBox.setChecked(query.getFilterToday().equals("1")?true:false);
        }

        typeText.setText(query.getTitleStr(query.getGroup(selectArray[0])));
        peopleText.setText(query.getTitleStr(query.getGroup(selectArray[1])));
        jnjwText.setText(query.getTitleStr(query.getGroup(selectArray[7])));
        // 日期区间恢复: 优先使用关闭时保存的日期
        dateBefore.setText(TextUtils.isEmpty(beforeDateText) ? query.getCheckEditStr(query.getGroup(selectArray[2]), true) : beforeDateText);
        dateAfter.setText(TextUtils.isEmpty(afterDateText) ? query.getCheckEditStr(query.getGroup(selectArray[2]), false) : afterDateText);
        //List 控件显/隐
        {
            // A grid starts expanded only when its title or stored range is empty. For example, a
            // non-empty getPremium value starts yjGrid collapsed.
            typeGrid.setVisibility(TextUtils.isEmpty(typeText.getText().toString())?View.VISIBLE:View.GONE);
            peopleGrid.setVisibility(TextUtils.isEmpty(peopleText.getText().toString())?View.VISIBLE:View.GONE);
            jnjwGrid.setVisibility(TextUtils.isEmpty(jnjwText.getText().toString())?View.VISIBLE:View.GONE);
            dateGrid.setVisibility(TextUtils.isEmpty(query.getDueDate())?View.VISIBLE:View.GONE);
            yjGrid.setVisibility(TextUtils.isEmpty(query.getPremium())?View.VISIBLE:View.GONE);
            ggblGrid.setVisibility(TextUtils.isEmpty(query.getLeverageRatio())?View.VISIBLE:View.GONE);
            sjggGrid.setVisibility(TextUtils.isEmpty(query.getLeverage())?View.VISIBLE:View.GONE);
            jhbGrid.setVisibility(TextUtils.isEmpty(query.getStreetGoodRatio())?View.VISIBLE:View.GONE);
        }
        // Must precede updateEditVisibility, which casts jnjwGrid's adapter. applySelectMode goes
        // last, so in multi-select mode it collapses every grid whatever the visibility set above.
        bindAllGrids();// 绑定 Grid 与 Adapter
        updateEditVisibility();
        applySelectMode();
    }

    /**
     * Empties the strike and recovery boxes, and their watchers hide the clear icons. The query
     * keeps its values until the next applyFilter.
     */
    public void clearStrikeAndRecovery() {
        xsjBefore.setText("");
        xsjAfter.setText("");
        shjBefore.setText("");
        shjAfter.setText("");
    }

    /**
     * One instance per box. It keeps the box so afterTextChanged can find which pair, and so which
     * clear icon, it belongs to.
     */
    public class ClearVisibilityWatcher implements TextWatcher {
        EditText editText;
        public ClearVisibilityWatcher(EditText editText){
            this.editText=editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = editText.getText().toString();
            // Dispatches on the box id, and both ids of a pair lead to the same icon. The icon
            // shows whenever the combined text of the pair is non-empty, so clearing one box keeps
            // the icon while the other still has text.
            int id = editText.getId();
            if (id == R.id.date_et_before||id==R.id.date_et_after){
                dateClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(dateBefore, dateAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.yj_et_before||id==R.id.yj_et_after) {
                yjClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(yjBefore, yjAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.ggbl_et_before||id==R.id.ggbl_et_after){
                ggblClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(ggblBefore, ggblAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.sjgg_et_before||id==R.id.sjgg_et_after){
                sjggClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(sjggBefore, sjggAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.jhb_et_before||id==R.id.jhb_et_after){
                jhbClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(jhbBefore, jhbAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.hgbl_et_before||id==R.id.hgbl_et_after){
                hgblClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(hgblBefore, hgblAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.xsj_et_before||id==R.id.xsj_et_after){
                xsjClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(xsjBefore, xsjAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.shj_et_before||id==R.id.shj_et_after){
                shjClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(shjBefore, shjAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.ysbf_et_before||id==R.id.ysbf_et_after){
                ysbfClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(ysbfBefore, ysbfAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.upper_et_before||id==R.id.upper_et_after){
                upperClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(upperBefore, upperAfter)) ? View.GONE : View.VISIBLE);
            }else if(id == R.id.floor_et_before||id==R.id.floor_et_after){
                floorClear.setVisibility(TextUtils.isEmpty(
                        WarrantViewHelper.combineTexts(floorBefore, floorAfter)) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
