/*
 * Hosts a tabbed pager of broker holding data in which the fifth tab (index 4) never switches
 * pages and instead toggles a popup for choosing a custom start and end date. initContentView sets
 * things up in a fixed order: arguments and the activity-scoped view model, subclass views, popup
 * views and the date picker, subclass data and tabs, and finally the click listeners. Picking or
 * resetting dates only changes the working startDate/endDate and the popup labels. The query
 * button commits them through updateDateRange, which records the queried range and calls the
 * subclass refreshData. Default dates come from defaultDate, or from yesterday when it is blank,
 * with the start derived by addYearsToDate(..., -1).
 */
package com.dordevo.positionchange;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bigkoo.pickerview.view.a_2;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.vm.BrokerStockViewModel;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.click.SingleClickListener;
import picker.DatePickerBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Index 4 is hard-coded as the custom-date tab in tab clicks, tab views, applyTabPosition and
 * onQueryClick, so the title array must keep that entry fifth.
 */
@Instrumented
public abstract class BrokerBaseFragment extends TabBaseFragment {

    public static int maxTabCount;
    /**
     * Static, so every instance shares it; it is cleared on each content init and on each
     * custom-date query.
     */
    public static String filterKeyword = "";
    /**
     * The sort field and its direction (sortOrder) are only stored here and exposed through
     * getters and setters; the defaults apply until a caller changes them.
     */
    protected String orderBy = "changeHolding";
    protected String stockCode;
    protected String extraCode;
    protected String sortOrder = "DESC";
    /**
     * Working range as yyyy-MM-dd strings, shown in the popup labels; the picker and the reset
     * button edit it before any query is made.
     */
    protected String startDate;
    protected String endDate;
    /**
     * Set only by updateDateRange, so these hold the last range actually queried, while
     * startDate/endDate may hold unconfirmed picker edits.
     */
    private String queriedStartDate;
    private String queriedEndDate;
    protected int mode = 0;
    /**
     * Index of the selected tab; 4 means a custom date range is in effect.
     */
    protected int tabPosition = 0;
    protected int pageSource;//数据来源页：1-个股详情页 2-券商持股详情页
    protected String defaultStartDate; //默认开始日期
    protected String defaultEndDate; //默认结束日期
    protected String defaultDate; //默认搜索结束日期
    protected ImageView tabIconView;
    protected LinearLayout popupPanel;
    protected LinearLayout appBarContent;
    protected TextView startDateView;
    protected TextView endDateView;
    private View bottomTouchView;
    private TextView queryButton;
    private TextView resetButton;
    /**
     * True once a range has been set explicitly (picked, reset or tab 4 applied); while it is
     * false, setDefaultDate may overwrite startDate/endDate.
     */
    protected boolean dateChanged;
    /**
     * Records which label opened the picker, so onDatePicked knows whether the chosen date is a
     * start date or an end date.
     */
    private boolean pickingStart;
    private Bundle arguments;
    private BrokerStockViewModel viewModel;
    private a_2 datePicker;

    protected abstract void initSelfView(View myView);

    protected abstract void initEvents();

    protected abstract void initTabs();

    protected abstract void initData();

    protected abstract void refreshData();

    /**
     * Each page gets its own copy of the arguments plus its index under tab_position, so the
     * shared bundle is not altered; with no arguments, a fresh bundle is used.
     */
    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = arguments == null ? new Bundle() : (Bundle) arguments.clone();
        bundle.putInt("tab_position", position);
        return bundle;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getQueriedEndDate() {
        return queriedEndDate;
    }

    public String getQueriedStartDate() {
        return queriedStartDate;
    }

    public String getCode() {
        return stockCode;
    }

    public String getExtraCode() {
        return extraCode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * popupPanel is set in initView, so this works only after initContentView has run.
     */
    public int getPanelVisibility() {
        return popupPanel.getVisibility();
    }

    /**
     * Hook that runs after the tabs are built and before the click listeners are bound; it is
     * empty by default.
     */
    protected void onPostInitView(View myView) {
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * The view model comes from the activity's ViewModelProvider, so other fragments of the same
     * activity share it. initView runs before initData and initTabs, so the subclass hooks can
     * already use the popup views and the date picker.
     */
    @Override
    protected void initContentView(View mView) {
        arguments = getArguments();
        viewModel = new ViewModelProvider(activity).get(BrokerStockViewModel.class);
        super.initContentView(mView);
        initSelfView(mView);
        // Clears the static keyword, since a value left by an earlier instance would otherwise
        // persist.
        filterKeyword = "";
        initView(mView);
        initData();
        initTabs();
        onPostInitView(mView);
        bindClickListeners();
        // The loop bound is pagerItems.size(), so tabLayout must hold a tab view for every pager
        // item by this point.
        for (int index = 0; index < pagerItems.size(); index++) {
            View tab = tabLayout.getTabAt(index);
            final int tabIndex = index;

            tab.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Tab 4 never changes the page. A click toggles the popup, and before showing
                    // it the labels are refilled from the working dates. The return leaves
                    // tabPosition and the current page unchanged.
                    if (tabIndex == 4) {
                        if (popupPanel.getVisibility() == View.VISIBLE) {
                            popupPanel.setVisibility(View.GONE);
                            tabIconView.setSelected(false);
                        } else {
                            startDateView.setText(startDate);
                            endDateView.setText(endDate);
                            //自定义按钮点击埋点
                            if (pageSource == 2) {//2-券商持股详情页
                                EventTracker2.logEventArgs("brokershareholdingdetailbuttom_Clicks", "券商持股列表页按钮点击数",
                                        new String[][]{{"para", "自定义按钮"}});
                            } else if (pageSource == 1) {//1-个股详情页
                                EventTracker2.logEventArgs("hkdetail_ShareholdingdetailbuttomClicks", "个股详情页-个股席位详情页按钮点击数",
                                        new String[][]{{"para", "自定义按钮"}});
                            }
                            popupPanel.setVisibility(View.VISIBLE);
                            tabIconView.setSelected(true);
                        }
                        // This is logged on every tab-4 click, whether the panel opens or closes.
                        EventTracker2.logPair("SC_brokerholding_CustomClick", "股票仓位自定义时间点击次数");
                        return;
                    }
                    // For any other tab, the click selects the page, resets the tab-4 icon to its
                    // unselected drawable and closes the popup; unlike applyTabPosition, it does
                    // not touch dateChanged.
                    tabPosition = tabIndex;
                    tab.setSelected(true);
                    viewPager.setCurrentItem(tabIndex);
                    tabIconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.qt_broker_screen_night));
                    popupPanel.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        // Tab views are built by createTabView instead of by the layout's default tab view.
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position, adapter));
    }

    private View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflation is routed through the monitoring SDK when an inflater is available
        View cellView = (LinearLayout) (!Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.pc_broker_tab_item_layout, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.pc_broker_tab_item_layout, container, false));
        int itemWidth = 0;
        int cellMarginH = 0;
        LinearLayout.LayoutParams layoutParameters = (LinearLayout.LayoutParams) cellView.getLayoutParams();

        TextView tvTab = cellView.findViewById(R.id.tv_tab);
        tvTab.setText(getTabTitles()[position]);
        // Every title is measured with this tab's text paint; see calculateTabsWidth.
        final int sumOfTabsWidth = calculateTabsWidth(tvTab.getPaint());
        int screenWidth = UiUtil.getScreenWidth(activity);

        // Five tabs have eight inner half-gaps, which together make four itemWidths. Example: a
        // 1080px screen, titles plus 10dp measuring 500px and 30dp equal to 90px give
        // (1080-500-90)/4 = 122, so each half-gap is 61px.
        itemWidth = (screenWidth - sumOfTabsWidth - UiUtil.dipToPxInt(30)) / 4;

        // The field is reassigned for every tab built, so it keeps the icon of the last tab
        // created, which is tab 4's when tabs are built in index order; only tab 4 makes its icon
        // visible.
        tabIconView = cellView.findViewById(R.id.iv_tab);
        if (position == 4) {
            tabIconView.setVisibility(View.VISIBLE);
        }

        // The first tab gets only a right margin and the last tab only a left margin, so the row
        // has no outer gaps.
        if (position == 0) {
            cellMarginH = itemWidth / 2;
            layoutParameters.rightMargin = cellMarginH;
            layoutParameters.setMarginEnd(cellMarginH);
        } else if (position == 4) {
            cellMarginH = itemWidth / 2;
            layoutParameters.leftMargin = cellMarginH;
            layoutParameters.setMarginStart(cellMarginH);
        } else {
            cellMarginH = itemWidth / 2;
            layoutParameters.leftMargin = cellMarginH;
            layoutParameters.rightMargin = cellMarginH;
            layoutParameters.setMarginStart(cellMarginH);
            layoutParameters.setMarginEnd(cellMarginH);
        }
        cellView.setLayoutParams(layoutParameters);

        return cellView;
    }

    @SensorsDataInstrumented
    private void onPickerCancel(View view) {
        MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);
        datePicker.f();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPickerSubmit(View view) {
        MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);
        datePicker.B();
        datePicker.f();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Runs with the picker's custom layout (pickerview_custom_time), which must contain the
     * btnSubmit and btnCancel ids.
     */
    private void bindPickerButtons(View customView) {
        MethodInfo.onClickEventEnter(customView, BrokerBaseFragment.class);
        Button btnSubmit = (Button) customView.findViewById(R.id.btnSubmit);
        Button btnCancel = (Button) customView.findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(view -> onPickerSubmit(view));
        btnCancel.setOnClickListener(view -> onPickerCancel(view));
        MethodInfo.onClickEventEnd();
    }

    /**
     * Checks the chosen date against the opposite label's current text, not against the field. If
     * it passes, the date is written to both the label and the working field and dateChanged is
     * set. If it fails, the label is restored from the field and a toast is shown. A null date is
     * ignored.
     */
    private void onDatePicked(Date pickedDate, View clickedView) {
        if (pickedDate == null) return;

        if (pickingStart) {
            String endDateString = endDateView.getText().toString();
            // This local Date shadows the endDate field only inside this branch; the assignments
            // below go to the startDate field.
            Date endDate = DateUtil2.parseDateOrNull(endDateString, "yyyy-MM-dd");

            // Example: picking a start date later than the date in the end label is rejected, and
            // the start label falls back to the current startDate.
            if (DateUtil2.isAfter(pickedDate, endDate)) {
                startDateView.setText(startDate);
                ToastUtil.showShortText(getString(R.string.capital_record_dilog_start_bigger_than_stop));
            } else {
                startDateView.setText(DateUtil2.formatDate(pickedDate, "yyyy-MM-dd"));
                startDate = DateUtil2.formatDate(pickedDate, "yyyy-MM-dd");
                dateChanged = true;
            }
        } else {
            String startDateString = startDateView.getText().toString();
            // Here the local Date shadows the startDate field, so the assignment below sets the
            // endDate field.
            Date startDate = DateUtil2.parseDateOrNull(startDateString, "yyyy-MM-dd");

            if (DateUtil2.isBefore(pickedDate, startDate)) {
                endDateView.setText(endDate);
                ToastUtil.showShortText(getString(R.string.end_time_smaller_than_begain));
            } else {
                endDateView.setText(DateUtil2.formatDate(pickedDate, "yyyy-MM-dd"));
                endDate = DateUtil2.formatDate(pickedDate, "yyyy-MM-dd");
                dateChanged = true;
            }
        }
    }

    /**
     * This only updates state and the icon; selectTab and initArguments also move the pager.
     * Choosing tab 4 marks the range as set, so setDefaultDate will not overwrite it, and any
     * other tab clears that flag.
     */
    public void applyTabPosition(int index) {
        tabPosition = index;
        if (index == 4) {
            dateChanged = true;
            tabIconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.qt_broker_screen_select));
        } else {
            dateChanged = false;
            tabIconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.qt_broker_screen_night));
        }

    }

    /**
     * Uses viewPager and the date labels, so it must run after initView and the tab setup. A
     * missing or zero tab_position leaves the pager and the icon untouched.
     */
    protected void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            tabPosition = getArguments().getInt("tab_position");
        }
        if (tabPosition != 0) {
            applyTabPosition(tabPosition);
            viewPager.setCurrentItem(tabPosition);
        }

        // The end date defaults to defaultDate, or to yesterday when defaultDate is blank; the
        // start date is that end moved by -1 year.
        String baseDate = TextFormatUtils.isNonBlank(defaultDate) ? defaultDate : DateUtil2.formatYesterday("yyyy-MM-dd");
        defaultEndDate = baseDate;
        defaultStartDate = DateUtil2.addYearsToDate(baseDate, -1, "yyyy-MM-dd");
        if (tabPosition == 4 && args != null) {//如果是自定义过滤时间，开始结束时间优先取传过来的值
            String startDateStr = args.getString("start_date");
            String endDateStr = args.getString("end_date");
            // Both passed dates must be non-blank; otherwise the defaults below are used, even on
            // tab 4.
            if (TextFormatUtils.isNonBlank(startDateStr) && TextFormatUtils.isNonBlank(endDateStr)) {
                startDate = startDateStr;
                endDate = endDateStr;
                startDateView.setText(startDateStr);
                endDateView.setText(endDate);
                return;
            }
        }
        endDate = defaultEndDate;
        startDate = defaultStartDate;
        startDateView.setText(startDate);
        endDateView.setText(endDate);
    }

    /**
     * Unlike a tab click, this also updates dateChanged and the icon through applyTabPosition.
     */
    public void selectTab(int index) {
        applyTabPosition(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * bindClickListeners later depends on these fields being set here.
     */
    private void initView(View myView) {
        popupPanel = myView.findViewById(R.id.timePicker_pop);
        bottomTouchView = myView.findViewById(R.id.bottom_touch);
        startDateView = myView.findViewById(R.id.timePicker_from);
        endDateView = myView.findViewById(R.id.timePicker_to);
        queryButton = myView.findViewById(R.id.timePicker_query);
        resetButton = myView.findViewById(R.id.timePicker_reset);
        appBarContent = myView.findViewById(R.id.appBarContent);

        initDatePicker();
    }

    /**
     * Adds each measured title width and truncates the running total to int after every addition,
     * then adds 10dp.
     */
    private int calculateTabsWidth(Paint paint) {
        String[] tabTitles = getTabTitles();
        int totalWidth = 0;
        for (String title : tabTitles) {
            totalWidth = (int) (totalWidth + paint.measureText(title));
        }
        totalWidth += UiUtil.dipToPxInt(10);

        return totalWidth;
    }


    /**
     * initEvents runs last, after the popup listeners are bound, so subclasses can add or replace
     * handlers.
     */
    private void bindClickListeners() {
        // Touching below the popup closes it, but unlike the tab-4 toggle it leaves tabIconView's
        // selected state unchanged.
        bottomTouchView.setOnClickListener(view -> hidePopup(view));

        startDateView.setOnClickListener(view -> onStartDateClick(view));

        endDateView.setOnClickListener(view -> onEndDateClick(view));

        queryButton.setOnClickListener(view -> onQueryClick(view));

        resetButton.setOnClickListener(view -> onResetClick(view));

        initEvents();


    }

    @SensorsDataInstrumented
    private void hidePopup(View view) {
        MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);
        popupPanel.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Highlights the start label, gives the picker a Calendar set to startDate (which keeps the
     * current time if startDate does not parse as yyyy-MM-dd), and sets pickingStart so the result
     * is treated as a start date.
     */
    @SensorsDataInstrumented
    private void onStartDateClick(View view) {
        MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);
        startDateView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme));
        endDateView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        SimpleDateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd");
        Date initialDate = null;
        try {
            initialDate = datePattern.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar selectedCalendar = Calendar.getInstance();
        if (initialDate != null) {
            selectedCalendar.setTime(initialDate);
        }
        datePicker.C(selectedCalendar);
        datePicker.v();
        pickingStart = true;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Mirrors onStartDateClick for the end label; with pickingStart false, the result goes to the
     * end-date branch.
     */
    @SensorsDataInstrumented
    private void onEndDateClick(View view) {
        MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);

        startDateView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
        endDateView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_theme));
        SimpleDateFormat pickerDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date initialDate = null;
        try {
            initialDate = pickerDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar selectedCalendar = Calendar.getInstance();
        if (initialDate != null) {
            selectedCalendar.setTime(initialDate);
        }
        datePicker.C(selectedCalendar);
        datePicker.v();
        pickingStart = false;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Commits the working range as a custom-date query. tabPosition becomes 4 and the icon
     * switches to its selected drawable, but the pager page is not changed.
     */
    @SensorsDataInstrumented
    private void onQueryClick(View view) {
        MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);

        filterKeyword = "";
        tabPosition = 4;
        // The view model's broker code list and broker-type flag are reset before updateDateRange
        // calls refreshData.
        viewModel.getBrokerCodeList().clear();
        viewModel.getTvBrokerTypeShow().setValue(false);
        tabIconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.qt_broker_screen_select));
        updateDateRange(startDate, endDate);
        popupPanel.setVisibility(View.GONE);

        //查询按钮点击埋点
        if (pageSource == 2) {//2-券商持股详情页
            EventTracker2.logEventArgs("brokershareholdingdetailbuttom_Clicks", "券商持股列表页按钮点击数",
                    new String[][]{{"para", "时间筛选栏「确认」按钮"}});
        } else if (pageSource == 1) {//1-个股详情页
            EventTracker2.logEventArgs("hkdetail_ShareholdingdetailbuttomClicks", "个股详情页-个股席位详情页按钮点击数",
                    new String[][]{{"para", "时间筛选栏「确认」按钮"}});
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The selectable range runs from day 1 of the current month one year back up to yesterday.
     * Example: built in month M of year Y, the earliest date is day 1 of M in Y-1. Only the year,
     * month and day columns are enabled, with empty labels.
     */
    private void initDatePicker() {
        final String defaultEmpty = "";
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonthIndex = now.get(Calendar.MONTH);
        Calendar earliestSelectable = Calendar.getInstance();
        earliestSelectable.set(currentYear - 1, currentMonthIndex, 1);
        Calendar latestSelectable = Calendar.getInstance();
        latestSelectable.add(Calendar.DATE, -1);

        // Picked dates are handled by onDatePicked, the builder's first callback; the date-change
        // listener is empty and the click listener only does tracking.
        datePicker = new DatePickerBuilder(getContext(), (date, view) -> onDatePicked(date, view))
                .setOnDateChangeListener(date -> {
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel(defaultEmpty, defaultEmpty, defaultEmpty, defaultEmpty, defaultEmpty, defaultEmpty)
                .setDialogMode(true)
                .setClickListener(view -> {
                    MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }).setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground)).setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                .setRangeDate(earliestSelectable, latestSelectable).setLayoutRes(R.layout.pickerview_custom_time,
                        view -> bindPickerButtons(view))
                .build();
        Dialog container = datePicker.j();
        // When j() yields a dialog, the view from k() is stretched to full width with zero side
        // margins at the bottom. The window slides in from the bottom with a 0.1 dim.
        if (container != null) {
            FrameLayout.LayoutParams compactLayout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            compactLayout.leftMargin = 0;
            compactLayout.rightMargin = 0;
            datePicker.k().setLayoutParams(compactLayout);
            Window window = container.getWindow();
            if (window != null) {
                window.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount((float) (0.1));
            }
        }
    }

    /**
     * Always stores the raw value, but rebuilds the defaults and the working range only while
     * dateChanged is false, so an explicit range survives later calls. Within the branch, the
     * parameter gets the yesterday fallback, and the field keeps a blank value as given.
     */
    public void setDefaultDate(String defaultDate) {
        this.defaultDate = defaultDate;
        if (!dateChanged) {
            defaultDate = TextFormatUtils.isNonBlank(defaultDate) ? defaultDate : DateUtil2.formatYesterday("yyyy-MM-dd");

            defaultEndDate = defaultDate;
            defaultStartDate = DateUtil2.addYearsToDate(defaultDate, -1, "yyyy-MM-dd");
            endDate = defaultEndDate;
            startDate = defaultStartDate;
            startDateView.setText(startDate);
            endDateView.setText(endDate);

        }
    }

    @Override
    protected String[] getTabTitles() {
        // The same array supplies both the tab labels and the widths summed in calculateTabsWidth.
        return ResourceUtils.getStringArray2(R.array.tabs_broker_data);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.broker_tab_fragment;
    }

    /**
     * Restores the labels and the working range to the defaults without querying. dateChanged
     * becomes true, so setDefaultDate will no longer replace these values.
     */
    @SensorsDataInstrumented
    private void onResetClick(View view) {
        MethodInfo.onClickEventEnter(view, BrokerBaseFragment.class);
        startDateView.setText(defaultStartDate);
        endDateView.setText(defaultEndDate);
        startDate = defaultStartDate;
        endDate = defaultEndDate;
        dateChanged = true;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Sets both the queried and the working dates before refreshData, so the reload can read
     * either pair through the getters; it can also be called from outside the popup.
     */
    public void updateDateRange(String newStartDate, String newEndDate) {
        queriedStartDate = newStartDate;
        queriedEndDate = newEndDate;
        setStartDate(newStartDate);
        setEndDate(newEndDate);
        refreshData();
    }

}
