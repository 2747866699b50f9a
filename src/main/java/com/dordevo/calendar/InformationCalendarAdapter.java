/*
 * Feeds a RecyclerView with a calendar made of up to eight kinds of rows (economic data, HK and US
 * reports, HK and US IPOs, events, stock rights, holidays), laid end to end in one flat position
 * space whose section start indices the constructor computes from the bean's lists.
 * getItemViewType maps a position to a section code, onCreateViewHolder builds the matching
 * holder, and each holder's bindItem fetches its bean through getItemAt and fills the row: a
 * header on the section's first row, reminder and subscribe controls, and tappable links. One
 * mutable expanded flag, shared by all rows, drives the filter toggle, which rewrites the
 * fragment's start and end dates and asks its list to refresh. In select mode, checkboxes add or
 * remove beans in per-section buffer lists that buildCalendarBean wraps into a new bean. While the
 * net-error or empty flag is set, the adapter shows one placeholder row instead of data.
 */
package com.dordevo.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.CalendarReminder;
import com.draledor.common.tools.CalendarReminderHelper;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.dordevo.stock.core.WatchList;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import databinding.ItemFinanceCalendarBinding;
import databinding.ItemFinanceCalendarStockRightBinding;

import app.ui2.PermissionHelper2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import router.ProviderHub;

/**
 * Adapter for one calendar list. Its section start fields and list fields must stay consistent:
 * every range check and every getItemAt lookup subtracts a start index from a position, so the
 * lists must not change size unless calculatePositions runs again.
 */
@Instrumented
public class InformationCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the fragment in the constructor and used for inflation, strings, drawables,
     * toasts, navigation and calendar access; it is whatever the fragment returned at construction
     * time.
     */
    private final Context context;
    private final CalendarFragment fragment;
    /**
     * Filter state shared by every row. When true the range covers the whole month or week; when
     * false it starts today. Each header inverts it into setFilterLabel, so true shows the "all"
     * label.
     */
    private boolean expanded;
    /**
     * These two flags choose which toggle listener a header's filter view gets. When both are true
     * the second listener is set last and replaces the first, so the week toggle wins.
     */
    private final boolean useFirstClick;
    private final boolean useSecondClick;
    /**
     * When true, reminder and subscribe controls are hidden and the stock-right row skips its
     * reminder binding altogether.
     */
    private final boolean hideActions;
    /**
     * Placeholder flags. Either one collapses the list to a single row; onCreateViewHolder checks
     * netError before emptyState, so the error layout wins when both are set.
     */
    private boolean netError, emptyState;
    /**
     * Kept only to tell a null source apart: getItemCount returns 0 rows when this is null,
     * whatever the lists hold.
     */
    private final FinanceCalendarBean sourceBean;

    /**
     * Displayed data per section. They start as empty lists and are replaced by the bean's lists
     * only when the bean's getter is non-null, so countOf rarely meets null, though it handles it.
     */
    private List<FinanceCalendarBean.MatterDataListBean> matterList = new ArrayList<>();
    private List<FinanceCalendarBean.ReportHkDataListBean> hkReportList = new ArrayList<>();
    private List<FinanceCalendarBean.ReportUsDataListBean> usReportList = new ArrayList<>();
    private List<FinanceCalendarBean.EconomicDataListBean> economicList = new ArrayList<>();
    private List<FinanceCalendarBean.HolidayDataListBean> holidayList = new ArrayList<>();
    private List<FinanceCalendarBean.StockIpoDataListBean> ipoList = new ArrayList<>();
    private List<FinanceCalendarBean.StockIpoUsDataListBean> ipoUsList = new ArrayList<>();
    private List<FinanceCalendarBean.StockRightDataListBean> stockRightList = new ArrayList<>();
    /**
     * Selection buffers, one per section, filled by the checkboxes in select mode. Holders return
     * them from getDataList, and buildCalendarBean hands them out in a new bean; nothing in this
     * class ever reads them for display.
     */
    private final List<FinanceCalendarBean.MatterDataListBean> matterBuffer = new ArrayList<>();
    private final List<FinanceCalendarBean.ReportHkDataListBean> hkReportBuffer = new ArrayList<>();
    private final List<FinanceCalendarBean.ReportUsDataListBean> usReportBuffer = new ArrayList<>();
    private final List<FinanceCalendarBean.EconomicDataListBean> economicBuffer = new ArrayList<>();
    private final List<FinanceCalendarBean.HolidayDataListBean> holidayBuffer = new ArrayList<>();
    private final List<FinanceCalendarBean.StockIpoDataListBean> ipoBuffer = new ArrayList<>();
    private final List<FinanceCalendarBean.StockIpoUsDataListBean> ipoUsBuffer = new ArrayList<>();
    private final List<FinanceCalendarBean.StockRightDataListBean> stockRightBuffer = new ArrayList<>();
    /**
     * Last bean built by buildCalendarBean; it is replaced on every call.
     */
    private FinanceCalendarBean calendarBean;

    /**
     * First flat position of each section, set by calculatePositions. An empty section's start
     * equals the next section's start, which makes its range checks false. Until
     * calculatePositions runs, all are 0.
     */
    public int economicStart, hkReportStart, usReportStart, ipoStart, ipoUsStart, matterStart, stockRightStart, holidayStart;

    /**
     * While true, checkboxes are shown and stock, subscribe and IPO-view clicks only record
     * analytics. Rows pick up a change only when they are rebound, for example through a payload
     * bind.
     */
    private boolean selectMode;

    /**
     * The bean is not read when emptyState, netError or hasData is true; the method returns before
     * touching the lists, so they stay empty and all starts stay 0. With hasData alone and a
     * non-null bean, getItemCount therefore returns 0.
     */
    public InformationCalendarAdapter(CalendarFragment fragment, FinanceCalendarBean calendarBean, boolean useFirstClick, boolean useSecondClick, boolean expanded, boolean hideActions, boolean netError, boolean emptyState, boolean hasData) {
        this.emptyState = emptyState;
        this.netError = netError;
        this.expanded = expanded;
        this.hideActions = hideActions;
        this.sourceBean = calendarBean;
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.useFirstClick = useFirstClick;
        this.useSecondClick = useSecondClick;

        // Early return: the placeholder or pre-filled cases skip list adoption and position
        // calculation entirely, so a null bean is only tolerated on this path.
        if (emptyState || netError || hasData) {
            return;
        }
        // Each list is adopted by reference only when non-null; a null getter keeps the empty
        // default, so that section gets zero rows and its start collapses onto the next one.
        if (calendarBean.getMatterDataList() != null) {
            this.matterList = calendarBean.getMatterDataList();
        }
        if (calendarBean.getReportHkDataList() != null) {
            this.hkReportList = calendarBean.getReportHkDataList();
        }
        if (calendarBean.getReportUsDataList() != null) {
            this.usReportList = calendarBean.getReportUsDataList();
        }
        if (calendarBean.getEconomicDataList() != null) {
            this.economicList = calendarBean.getEconomicDataList();
        }
        if (calendarBean.getHolidayDataList() != null) {
            this.holidayList = calendarBean.getHolidayDataList();
        }
        if (calendarBean.getStockIpoDataList() != null) {
            this.ipoList = calendarBean.getStockIpoDataList();
        }
        if (calendarBean.getStockIpoUsDataList() != null) {
            this.ipoUsList = calendarBean.getStockIpoUsDataList();
        }
        if (calendarBean.getStockRightList() != null) {
            this.stockRightList = calendarBean.getStockRightList();
        }
        // Must run after all eight lists are assigned, because each start depends on the sizes of
        // the sections before it.
        calculatePositions();
    }

    // Sections follow each other: economic, HK report, US report, HK IPO, US IPO, events, stock rights, holidays.
    private void calculatePositions() {
        // Running sum of section sizes. With 2 economic, 3 HK report, 0 US report and 1 HK IPO
        // rows: economicStart 0, hkReportStart 2, usReportStart 5, ipoStart 5, ipoUsStart 6. The
        // US report range [5,5) is then empty. The holiday section's end is not stored here;
        // isHolidayPosition adds its size.
        int index=0;
        economicStart = index;
        index += countOf(economicList);

        hkReportStart = index;
        index += countOf(hkReportList);

        usReportStart = index;
        index += countOf(usReportList);

        ipoStart = index;
        index += countOf(ipoList);

        ipoUsStart = index;
        index += countOf(ipoUsList);

        matterStart = index;
        index += countOf(matterList);

        stockRightStart = index;
        index += countOf(stockRightList);

        holidayStart = index;
    }

    /**
     * Null-tolerant size, so a missing list counts as 0 rows instead of throwing.
     */
    private static int countOf(List<?> list) {
        return list != null ? list.size() : 0;
    }

    /**
     * Fixed at 2, independent of the data or state flags.
     */
    public int getSpanCount() {
        return 2;
    }

    /**
     * Builds a fresh bean on every call and gives it the eight selection buffers as its lists. It
     * does not touch the displayed lists or the section starts.
     */
    public FinanceCalendarBean buildCalendarBean() {
        calendarBean = null;
        calendarBean = new FinanceCalendarBean();
        calendarBean.setMatterDataList(matterBuffer);
        calendarBean.setReportHkDataList(hkReportBuffer);
        calendarBean.setReportUsDataList(usReportBuffer);
        calendarBean.setStockIpoDataList(ipoBuffer);
        calendarBean.setStockIpoUsDataList(ipoUsBuffer);
        calendarBean.setEconomicDataList(economicBuffer);
        calendarBean.setStockRightList(stockRightBuffer);
        calendarBean.setHolidayDataList(holidayBuffer);
        return calendarBean;
    }

    /**
     * The economic section always begins at 0, so its range is [0, hkReportStart). A negative
     * position is rejected here rather than reaching the list lookup.
     */
    public boolean isEconomicPosition(int i) {
        return i >= 0 && i < hkReportStart;
    }

    /**
     * The only check that uses its own list size for the upper bound, because no section follows
     * holidays. With holidayStart 8 and 2 holidays, positions 8 and 9 match.
     */
    public boolean isHolidayPosition(int i) {
        return i >= holidayStart && i < holidayStart + countOf(holidayList);
    }

    /**
     * Events run from matterStart up to the stock-right start; an empty event list makes both
     * equal and the check false.
     */
    public boolean isMatterPosition(int i) {
        return i >= matterStart && i < stockRightStart;
    }

    /**
     * HK IPO rows only, bounded by the US IPO start.
     */
    public boolean isIpoPosition(int i) {
        return i >= ipoStart && i < ipoUsStart;
    }

    /**
     * Covers both IPO sections together, HK then US, from ipoStart to the event start.
     */
    public boolean isIpoRangePosition(int i) {
        return i >= ipoStart && i < matterStart;
    }

    /**
     * US IPO rows only, bounded by the event start.
     */
    public boolean isIpoUsPosition(int i) {
        return i >= ipoUsStart && i < matterStart;
    }

    /**
     * HK report rows only, bounded by the US report start.
     */
    public boolean isHkReportPosition(int i) {
        return i >= hkReportStart && i < usReportStart;
    }

    /**
     * Covers both report sections together, HK then US, up to the IPO start.
     */
    public boolean isReportPosition(int i) {
        return i >= hkReportStart && i < ipoStart;
    }

    /**
     * US report rows only, bounded by the HK IPO start.
     */
    public boolean isUsReportPosition(int i) {
        return i >= usReportStart && i < ipoStart;
    }

    /**
     * Stock-right rows, bounded by the holiday start.
     */
    public boolean isStockRightPosition(int i) {
        return i >= stockRightStart && i < holidayStart;
    }

    /**
     * In placeholder states one row holds the error or empty layout. Otherwise the count is the
     * sum of the eight section sizes, which equals holidayStart plus the holiday count once
     * calculatePositions has run.
     */
    @Override
    public int getItemCount() {
        if (emptyState || netError) {
            return 1;
        } else {
            final int totalCount = countOf(matterList) +
                    countOf(hkReportList) +
                    countOf(usReportList) +
                    countOf(economicList) +
                    countOf(holidayList) +
                    countOf(ipoList) +
                    countOf(ipoUsList) +
                    countOf(stockRightList);
            // A null source bean yields no rows at all, even if lists were filled some other way.
            return sourceBean == null ? 0 : totalCount;
        }
    }

    /**
     * Tests run in section order. The first match picks the code, and the code is what
     * onCreateViewHolder switches on: 1004 economic, 1002 HK report, 1003 US report, 1006 HK IPO,
     * 1007 US IPO, 1001 event, 1008 stock right, 1005 holiday.
     */
    @Override
    public int getItemViewType(int position) {
        if (isEconomicPosition(position)) {
            return 1004;
        } else if (isHkReportPosition(position)) {
            return 1002;
        } else if (isUsReportPosition(position)) {
            return 1003;
        } else if (isIpoPosition(position)) {
            return 1006;
        } else if (isIpoUsPosition(position)) {
            return 1007;
        } else if (isMatterPosition(position)) {
            return 1001;
        } else if (isStockRightPosition(position)) {
            return 1008;
        } else if (isHolidayPosition(position)) {
            return 1005;
        } else {
            // Reached for positions outside every section, such as the single placeholder row,
            // whose position 0 fails every range while all starts are 0. onCreateViewHolder checks
            // the state flags before it looks at this code.
            return super.getItemViewType(position);
        }
    }

    /**
     * Partial rebind. A payload of either selection key only refreshes the checkbox state of the
     * row's bean, which avoids rebinding text, spans and reminder lookups when select mode
     * toggles.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full rebind; the base class then calls the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Placeholder holders are anonymous ViewHolders without RowBindable, so they ignore
        // payloads.
        if (holder instanceof RowBindable) {
            final RowBindable item = (RowBindable) holder;
            for (Object payload : payloads) {
                // Other payload values are ignored. A position that maps to no bean is skipped
                // rather than passed to bindSelection.
                if ("shareClick_open".equals(payload) || "shareClick_close".equals(payload)) {
                    final BaseBean baseBean = getItemAt(position);
                    if (baseBean == null) continue;
                    item.bindSelection(baseBean);
                }
            }
        }
    }

    /**
     * Every data holder except stock right inflates the same item layout, and its bindItem shows
     * or hides parts of it through applyTypeLayout. The state flags are checked first, so in
     * placeholder mode the view type is never consulted.
     */
    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The error layout takes precedence over the empty layout when both flags are set.
        if (netError) {
            View viewHolder = getItemView(R.layout.item_finance_calendar_net_error, parent);
            return new RecyclerView.ViewHolder(viewHolder) { };
        } else if (emptyState) {
            View viewHolder = getItemView(R.layout.item_finance_calendar_empty, parent);
            return new RecyclerView.ViewHolder(viewHolder) { };
        }
        // Cases 1001 to 1007 share item_finance_calendar, so the layout must keep every view any
        // of those holders binds.
        switch (viewType) {
            case 1001: {
                View viewHolder = getItemView(R.layout.item_finance_calendar, parent);
                return new MatterHolder(viewHolder);
            }
            case 1002: {
                View viewHolder = getItemView(R.layout.item_finance_calendar, parent);
                return new HkReportHolder(viewHolder);
            }
            case 1003: {
                View viewHolder = getItemView(R.layout.item_finance_calendar, parent);
                return new UsReportHolder(viewHolder);
            }
            case 1004: {
                View viewHolder = getItemView(R.layout.item_finance_calendar, parent);
                return new EconomicHolder(viewHolder);
            }
            case 1005: {
                View viewHolder = getItemView(R.layout.item_finance_calendar, parent);
                return new HolidayHolder(viewHolder);
            }
            case 1006: {
                View viewHolder = getItemView(R.layout.item_finance_calendar, parent);
                return new IpoHolder(viewHolder);
            }
            case 1007: {
                View viewHolder = getItemView(R.layout.item_finance_calendar, parent);
                return new IpoUsHolder(viewHolder);
            }
            // Stock-right rows use their own layout and a holder that is not a CalendarHolder, so
            // onBindViewHolder handles them separately.
            case 1008: {
                View viewHolder = getItemView(R.layout.item_finance_calendar_stock_right, parent);
                return new StockRightHolder(viewHolder);
            }
            // An unknown type falls back to the empty layout so the list still gets a view.
            default:
                View viewHolder = getItemView(R.layout.item_finance_calendar_empty, parent);
                return new RecyclerView.ViewHolder(viewHolder) { };
        }
    }

    /**
     * Each line builds a new bean from the selection buffers and clears the list that the bean's
     * getter returns for one section.
     */
    public void clearBuffers() {
        buildCalendarBean().getMatterDataList().clear();
        buildCalendarBean().getReportHkDataList().clear();
        buildCalendarBean().getReportUsDataList().clear();
        buildCalendarBean().getStockIpoDataList().clear();
        buildCalendarBean().getStockIpoUsDataList().clear();
        buildCalendarBean().getEconomicDataList().clear();
        buildCalendarBean().getStockRightList().clear();
        buildCalendarBean().getHolidayDataList().clear();
    }

    /**
     * Shows the favourite icon at the start of the text only when the stock is in some watch-list
     * group; otherwise clears the compound drawables. The clearing matters because recycled rows
     * would keep an icon from an earlier stock. A null stock always takes the clearing path.
     */
    private void drawFavoriteIcon(TextView textView, StockBaseInfo stockBaseInfo) {
        if (null != stockBaseInfo && WatchList.isStockInAnyGroup(stockBaseInfo.stockCode, stockBaseInfo.dataType)) {
            Drawable drawable = ResourceUtils.getDrawable(context, R.drawable.icon_stock_favorite);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawablesRelative(drawable, null, null, null);
            textView.setCompoundDrawablePadding(UiUtil.dipToPxInt(5));
            return;
        }
        // Reached for a null stock or one not in any group.
        textView.setCompoundDrawablesRelative(null, null, null, null);

    }

    /**
     * Only stores the flag; rows see it on their next bind or payload refresh.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Full bind for data rows. Placeholder holders and placeholder states are skipped because
     * their views have nothing to fill.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Checking both state flags again guards against a data holder being rebound after the
        // adapter switched to a placeholder state.
        if (holder instanceof RowBindable && !emptyState && !netError) {
            final int itemViewType = getItemViewType(position);
            // Stock-right rows bind everything themselves, including bottom space and filter
            // listeners, because their binding type differs from CalendarHolder's.
            if (itemViewType == 1008) {//stock right
                ((RowBindable<?>) holder).bindItem(position);
                return;
            }

            // Safe cast: every other RowBindable holder created here extends CalendarHolder.
            CalendarHolder<?> h = (CalendarHolder<?>) holder;
            // Listeners are cleared before bindItem because recycled views keep them. IPO rows set
            // the ipoLayout listener and economic rows set the contentLayout listener only in some
            // cases, so without this reset a reused view could fire a listener left over from an
            // earlier row.
            h.binding.contentLayout.setOnClickListener(null);
            h.binding.ipoLayout.setOnClickListener(null);
            // Hides action views before bindItem. Holders that later decide visibility also check
            // hideActions themselves, so this pre-hide covers views a holder leaves untouched.
            if (hideActions) {
                h.binding.ipoRemindText.setVisibility(View.GONE);
                h.binding.remindText.setVisibility(View.GONE);
                h.binding.subscribeButton.setVisibility(View.GONE);
            }
            // Must run before the last-row check below: each bindItem starts by hiding
            // bottomSpace, and showing it afterwards keeps that reset from undoing it.
            h.bindItem(position);
            // Only the final row of the whole list gets bottom padding, and only when actions are
            // shown.
            if (position == getItemCount() - 1) {
                if (!hideActions) {
                    h.binding.bottomSpace.setVisibility(View.VISIBLE);
                }
            }
            // Attached on every bind, even when the filter layout is hidden. With both flags set
            // the second setOnClickListener replaces the first.
            if (useFirstClick) {
                h.binding.filterLayout.setOnClickListener(createFirstClickListener(h.binding.filterText));
            }
            if (useSecondClick) {
                h.binding.filterLayout.setOnClickListener(createSecondClickListener(h.binding.filterText));
            }
        }
    }

    /**
     * Captures this row's label view so the click can update the label it came from.
     */
    private View.OnClickListener createFirstClickListener(final TextView filterLabel) {
        return v -> onFirstToggleClick(filterLabel, v);
    }

    private View.OnClickListener createSecondClickListener(final TextView filterLabel) {
        return v -> onSecondToggleClick(filterLabel, v);
    }

    // Switches between "from today" and the whole month.
    @SensorsDataInstrumented
    private void onFirstToggleClick(TextView filterLabel, View view) {
        // Opens an instrumentation click scope that the onClickEventEnd call at the bottom closes,
        // so every path runs straight through without an early return.
        MethodInfo.onClickEventEnter(view, InformationCalendarAdapter.class);
        final DateTime selectedTime = fragment.getSelectedTime();
        // Flips between the two ranges. The label and expanded flag change even when no date is
        // selected; only the fragment update and refresh need a selected time.
        if (expanded) {
            setFilterLabel(true, filterLabel);
            expanded = false;
            if (selectedTime != null) {
                // Collapsed range: from today to the last day of the selected month. If the
                // selected day lies in a 30-day month, the end is that month's 30th, whatever
                // today is.
                String startTime = new DateTime().toString("yyyy-MM-dd");
                String endTime = selectedTime.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd");
                fragment.setStartDate(startTime);
                fragment.setEndDate(endTime);
                fragment.setCurrentWeekFlag(false);
                // The refresh is skipped when the fragment has no list view, leaving the new dates
                // stored for a later load.
                if (fragment.getRecyclerView() != null) {
                    fragment.getRecyclerView().autoRefresh();
                }
            }
        } else {
            setFilterLabel(false, filterLabel);
            expanded = true;
            if (selectedTime != null) {
                // Expanded range: the whole month of the selected day, from day 1 to its last day.
                String startTime = selectedTime.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd");
                String endTime = selectedTime.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd");
                fragment.setStartDate(startTime);
                fragment.setEndDate(endTime);
                fragment.setCurrentWeekFlag(true);
                if (fragment.getRecyclerView() != null) {
                    fragment.getRecyclerView().autoRefresh();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    // Switches between "from today" and the whole week.
    @SensorsDataInstrumented
    private void onSecondToggleClick(TextView filterLabel, View view) {
        // Same instrumentation pairing and flip logic as the month toggle, but the range bounds
        // come from the selected day's week.
        MethodInfo.onClickEventEnter(view, InformationCalendarAdapter.class);
        final DateTime selectedTime = fragment.getSelectedTime();
        if (expanded) {
            setFilterLabel(true, filterLabel);
            expanded = false;
            if (selectedTime != null) {
                // Collapsed range: from today to the end of the selected week. Joda-Time's ISO
                // week ends on Sunday, day 7.
                String startTime = new DateTime().toString("yyyy-MM-dd");
                String endTime = selectedTime.dayOfWeek().withMaximumValue().toString("yyyy-MM-dd");
                fragment.setStartDate(startTime);
                fragment.setEndDate(endTime);
                fragment.setCurrentWeekFlag(false);
                if (fragment.getRecyclerView() != null) {
                    fragment.getRecyclerView().autoRefresh();
                }
            }
        } else {
            setFilterLabel(false, filterLabel);
            expanded = true;
            if (selectedTime != null) {
                // Expanded range: the week's minimum is Monday, and stepping back one day starts
                // the range on the Sunday before. It ends on the Sunday of the same week, so eight
                // days are covered.
                String startTime = selectedTime.dayOfWeek().withMinimumValue().plusDays(-1).toString("yyyy-MM-dd");
                String endTime = selectedTime.dayOfWeek().withMaximumValue().toString("yyyy-MM-dd");
                fragment.setStartDate(startTime);
                fragment.setEndDate(endTime);
                fragment.setCurrentWeekFlag(true);
                if (fragment.getRecyclerView() != null) {
                    fragment.getRecyclerView().autoRefresh();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    // Asks for calendar permissions, then removes the event if it exists or adds it otherwise.
    private void addCalendarReminder(Context context, String title, String description, long[] range, CalendarReminderHelper.ResultCallback callback) {
        // Toggles one calendar event keyed by title, description and the range's two bounds. range
        // must hold at least two elements: index 0 is the start and index 1 the end.
        new PermissionHelper2()
                .requestPermissions(context, context.getString(R.string.weibo_calendar_remind_permmision_desc),
                        new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, granted -> {
                    // Nothing happens on denial: the callback is not called, so the reminder view
                    // keeps its state.
                    if (granted) {
                        // Existence decides the direction: an existing event is deleted and the
                        // callback gets false; otherwise one is added and the callback gets true.
                        if (CalendarReminder.hasEvent(context, title, description, range[0], range[1])) {
                            CalendarReminder.deleteEvents(context, title, description, range[0], range[1]);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        } else {
                            CalendarReminder.addEvent(context, title, description, range[0], range[1], 0);
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        }
                    }
                });
    }

    /**
     * Connects a reminder view to the toggle, so the view's text and selection follow whatever the
     * calendar now holds.
     */
    private void toggleReminder(TextView remindView, String title, String description, long[] range) {
        addCalendarReminder(context, title, description, range, added -> onReminderResult(remindView, added));
    }

    /**
     * A toast appears only when an event was added, not when one was removed.
     */
    private void onReminderResult(TextView remindView, boolean added) {
        if (added) {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.push_is_remind));
        }
        applyRemindState(added, remindView);
        // Makes the view clickable again after the result.
        remindView.setClickable(true);
    }

    /**
     * Shared analytics hit for reminder taps from report, IPO, event and economic rows;
     * stock-right taps do not call it.
     */
    private void trackRemindClick() {
        EventTracker2.logContextEvent(context, "Calendar_remind", "财报日历提醒点击数");
    }

    /**
     * Selected state and text always change together, so the selection state and the label cannot
     * disagree.
     */
    private void applyRemindState(boolean reminded, TextView remindView) {
        remindView.setSelected(reminded);
        remindView.setText(context.getString(reminded ? R.string.remind_cancel : R.string.remind));
    }

    /**
     * true shows the "after today" label and false the "all" label; callers pass !expanded.
     */
    private void setFilterLabel(boolean afterToday, TextView filterLabel) {
        if (afterToday) {
            filterLabel.setText(R.string.after_today);
            return;
        }
        filterLabel.setText(R.string.txt_all);
    }

    /**
     * Convenience for CalendarHolder rows, whose filter label sits in the shared binding.
     */
    private void setHolderFilterLabel(boolean afterToday, CalendarHolder<?> holder) {
        setFilterLabel(afterToday, holder.binding.filterText);
    }

    /**
     * In the usual case the inflater is non-null and inflation goes through the instrumentation
     * wrapper. The view is not attached to parent, as RecyclerView requires.
     */
    private View getItemView(int res, @NotNull ViewGroup parent) {
        final LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        return !Objects.nonNull(mLayoutInflater) ? mLayoutInflater.inflate(res, parent, false) :
                XMLParseInstrumentation.inflate(mLayoutInflater, res, parent, false);
    }

    /**
     * Turns a flat position into the bean of its section by subtracting that section's start. The
     * result is cast unchecked to T, so a caller that assigns to the wrong bean type gets a
     * ClassCastException at the assignment. Positions outside every section return null.
     */
    @Nullable
    public <T extends BaseBean> T getItemAt(int i) {
        if (isEconomicPosition(i)) {
            // Economic rows start at 0, so the index is the position itself. With economicStart 0
            // and hkReportStart 2, position 1 reads economicList element 1.
            FinanceCalendarBean.EconomicDataListBean b = economicList.get(i - economicStart);
            return (T) b;
        }
        if (isHkReportPosition(i)) {
            FinanceCalendarBean.ReportHkDataListBean b = hkReportList.get(i - hkReportStart);
            return (T) b;
        }
        if (isUsReportPosition(i)) {
            FinanceCalendarBean.ReportUsDataListBean bean = usReportList.get(i - usReportStart);
            return (T) bean;
        }
        if (isIpoPosition(i)) {
            FinanceCalendarBean.StockIpoDataListBean bean = ipoList.get(i - ipoStart);
            return (T) bean;
        }
        if (isIpoUsPosition(i)) {
            FinanceCalendarBean.StockIpoUsDataListBean bean = ipoUsList.get(i - ipoUsStart);
            return (T) bean;
        }
        if (isMatterPosition(i)) {
            FinanceCalendarBean.MatterDataListBean bean = matterList.get(i - matterStart);
            return (T) bean;
        }
        if (isStockRightPosition(i)) {
            FinanceCalendarBean.StockRightDataListBean bean = stockRightList.get(i - stockRightStart);
            return (T) bean;
        }
        if (isHolidayPosition(i)) {
            FinanceCalendarBean.HolidayDataListBean bean = holidayList.get(i - holidayStart);
            return (T) bean;
        }
        // Reached only for positions past the holiday range or negative ones.
        return null;
    }

    /**
     * Link span over the stock part of a title. Its click only records the tap; navigation to the
     * stock comes from the TextView's own click listener set by the holder.
     */
    private static class StockLinkSpan extends ClickableSpan {
        String type;
        Context context;
        StockBaseInfo stockInfo;

        public StockLinkSpan(Context context, String type, StockBaseInfo stockInfo) {
            this.type = type;
            this.context = context;
            this.stockInfo = stockInfo;
        }

        /**
         * Analytics only; no navigation happens here.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        /**
         * Link colour comes from the theme resource instead of the TextView's link colour.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ResourceUtils.getColor(R.color.hs_link));
            //去掉下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * Contract shared by all data holders: bindItem fills a row from a flat position,
     * bindSelection refreshes only the checkbox, and getDataList returns the section's selection
     * buffer.
     */
    private interface RowBindable<T extends BaseBean> {
        void bindItem(int position);
        void bindSelection(T item);
        List<T> getDataList();
    }

    /**
     * Base for the seven holders that share the item layout. Subclasses supply bindItem and
     * getDataList; this class adds checkbox handling and the per-type visibility switch.
     */
    public abstract class CalendarHolder<T extends BaseBean> extends RecyclerView.ViewHolder implements RowBindable<T> {
        protected ItemFinanceCalendarBinding binding;
        public CalendarHolder(View itemView) {
            super(itemView);
            // The binding is left null when a holder is created during a placeholder state, so any
            // later bind in that state would fail; onBindViewHolder checks the flags to avoid
            // that.
            if (!emptyState && !netError) {
                binding = ItemFinanceCalendarBinding.bind(itemView);
            }
        }

        /**
         * Keeps the buffer in step with the checkbox: checking adds the bean once, even if checked
         * again, and unchecking removes it.
         */
        @SensorsDataInstrumented
        private void onSelectionChanged(List<T> dataList, T item, CompoundButton ctv, boolean checked) {
            binding.selectCheckBox.setChecked(checked);
            if (checked) {
                // contains guards against duplicates when the same bean is checked more than once.
                if (!dataList.contains(item)) {
                    dataList.add(item);
                }
            } else {
                dataList.remove(item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(ctv);
        }

        /**
         * Shows the checkbox only in select mode, checked when the bean is already in the buffer.
         */
        @Override
        public void bindSelection(T item) {
            if (selectMode) {
                binding.selectCheckBox.setVisibility(View.VISIBLE);
                // The old listener is removed before setChecked, because a recycled row's listener
                // would otherwise fire and add or remove the previous row's bean.
                binding.selectCheckBox.setOnCheckedChangeListener(null);
                final List<T> dataList = getDataList();
                // Membership relies on the bean's equals, so two equal beans share one checked
                // state.
                binding.selectCheckBox.setChecked(dataList.contains(item));
                binding.selectCheckBox.setOnCheckedChangeListener((ctv, checked) -> onSelectionChanged(dataList, item, ctv, checked));
            } else {
                binding.selectCheckBox.setVisibility(View.GONE);
            }
        }

        /**
         * Sets which part of the shared layout a type uses. Economic rows are the only ones that
         * show the value block; report rows hide the country views; holiday and event rows show
         * country without values.
         */
        protected void applyTypeLayout(int type) {
            switch (type) {
                case 1004:
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.ipoLayout.setVisibility(View.GONE);
                    binding.valueLayout.setVisibility(View.VISIBLE);
                    binding.countryImage.setVisibility(View.VISIBLE);
                    binding.countryText.setVisibility(View.VISIBLE);
                    break;
                case 1005:
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.ipoLayout.setVisibility(View.GONE);
                    binding.valueLayout.setVisibility(View.GONE);
                    binding.countryImage.setVisibility(View.VISIBLE);
                    binding.countryText.setVisibility(View.VISIBLE);
                    break;
                case 1001:
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.ipoLayout.setVisibility(View.GONE);
                    binding.valueLayout.setVisibility(View.GONE);
                    binding.countryImage.setVisibility(View.VISIBLE);
                    binding.countryText.setVisibility(View.VISIBLE);
                    break;
                case 1002:
                case 1003:
                case 1008:
                    binding.contentLayout.setVisibility(View.VISIBLE);
                    binding.ipoLayout.setVisibility(View.GONE);
                    binding.valueLayout.setVisibility(View.GONE);
                    binding.countryImage.setVisibility(View.GONE);
                    binding.countryText.setVisibility(View.GONE);
                    break;
                // IPO rows swap the content block for the IPO block and leave the value and
                // country views as they were.
                case 1006:
                case 1007:
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.ipoLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Holder for stock-right rows with its own layout. Unlike CalendarHolder it animates its
     * checkbox in and out, and it binds its own filter listener and bottom space because
     * onBindViewHolder returns early for this type.
     */
    @Instrumented
    public class StockRightHolder extends RecyclerView.ViewHolder implements RowBindable<FinanceCalendarBean.StockRightDataListBean> {
        public ItemFinanceCalendarStockRightBinding binding;
        public StockRightHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemFinanceCalendarStockRightBinding.bind(itemView);
        }

        /**
         * Slides the checkbox back to its resting place over 400 ms.
         */
        private void showCheckBox() {
            binding.selectCheckBox.animate().translationX(0.0F).setDuration(400L).start();
        }

        /**
         * In select mode the checkbox starts 100 px to the left and slides in once layout has run;
         * outside select mode it slides out and is then hidden.
         */
        @Override
        public void bindSelection(FinanceCalendarBean.StockRightDataListBean bean) {
            if (selectMode) {
                // The listener is removed before the checked state is set so recycling does not
                // change the buffer.
                binding.selectCheckBox.setOnCheckedChangeListener(null);
                binding.selectCheckBox.setVisibility(View.VISIBLE);
                // The start offset is set now and the animation is posted, so it runs after the
                // view is laid out.
                binding.selectCheckBox.setX(-100.0F);
                binding.selectCheckBox.post(this::showCheckBox);
                binding.selectCheckBox.setChecked(stockRightBuffer.contains(bean));
                binding.selectCheckBox.setOnCheckedChangeListener((ctv, checked) -> onCheckChanged(bean, ctv, checked));
            } else binding.selectCheckBox.post(this::slideOutCheckBox);
        }

        /**
         * Selections for this section go to the stock-right buffer.
         */
        @Override
        public List<FinanceCalendarBean.StockRightDataListBean> getDataList() {
            return stockRightBuffer;
        }

        /**
         * Same add-once, remove-on-uncheck rule as CalendarHolder, applied to the stock-right
         * buffer.
         */
        @SensorsDataInstrumented
        private void onCheckChanged(FinanceCalendarBean.StockRightDataListBean bean, CompoundButton ctv, boolean checked) {
            binding.selectCheckBox.setChecked(checked);
            if (checked) {
                if (!stockRightBuffer.contains(bean)) {
                    stockRightBuffer.add(bean);
                }
            } else stockRightBuffer.remove(bean);
            SensorsDataAutoTrackHelper.trackViewOnClick(ctv);
        }

        /**
         * End action of the slide-out, so the box disappears only after the animation has
         * finished.
         */
        private void hideCheckBox() {
            binding.selectCheckBox.setVisibility(View.GONE);
        }

        /**
         * Reverse of showCheckBox: 100 px to the left in 400 ms, then hidden.
         */
        private void slideOutCheckBox() {
            binding.selectCheckBox.animate()
                    .translationX(-100.0F)
                    .setDuration(400L)
                    .withEndAction(this::hideCheckBox).start();
        }

        /**
         * Outside select mode a title tap opens the stock's quote page and logs two analytics
         * events; in select mode only the tap itself is recorded.
         */
        @SensorsDataInstrumented
        private void onStockClick(StockBaseInfo stockBaseInfo, FinanceCalendarBean.StockRightDataListBean stockRight, View v) {
            MethodInfo.onClickEventEnter(v, StockRightHolder.class);
            // In select mode taps are reserved for selection, so navigation is suppressed.
            if (!selectMode) {
                ProviderHub.openQuotesDetail(context, stockBaseInfo, PageContentBundles.toBundle("news", "日历"));
                EventTracker2.logContextEvent(context, "Discovery_CalendarStockClick", "发现页-财经日历个股跳转数");
                NewsSensorManager.newsStockDetailClick("日历", "", stockRight.getId() + "", stockRight.getTitle(), stockBaseInfo.stockName, stockBaseInfo.stockCode);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Unlike other rows, no reminder analytics is logged before toggling.
         */
        @SensorsDataInstrumented
        private void onRemindClick(String title, String content, long[] pair, View v) {
            MethodInfo.onClickEventEnter(v, StockRightHolder.class);
            toggleReminder(binding.remindText, title, content, pair);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Binds one stock-right row. It returns early on a missing bean or a missing stock object,
         * and in the second case the header visibility has already been set.
         */
        @Override
        public void bindItem(int position) {
            final FinanceCalendarBean.StockRightDataListBean bean = getItemAt(position);
            if (bean == null) return;
            // The header appears only on the section's first row.
            binding.headerLayout.setVisibility(position == stockRightStart ? View.VISIBLE : View.GONE);

            final StockBaseInfo stockBaseInfo = new StockBaseInfo();
            // Without a stock object the row keeps whatever title, date and controls it showed
            // before.
            if (bean.getCmsStock() == null) return;
            stockBaseInfo.stockCode = bean.getCmsStock().getSecurityCode();
            stockBaseInfo.stockName = bean.getCmsStock().getName();
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(bean.getCmsStock().getDataType());
            SpannableStringBuilder ssb = new SpannableStringBuilder(bean.getTitle());
            // Colours and links the first getLength() characters of the title; that length must
            // not exceed the title's length, or setSpan throws.
            ssb.setSpan(new StockLinkSpan(context, "stockRight", stockBaseInfo), 0, bean.getLength(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.titleText.setText(ssb);
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.titleText.setOnClickListener(v -> onStockClick(stockBaseInfo, bean, v));
            // Keeps only the text before the first space, so a value such as a date followed by a
            // time shows just the date part.
            String date = bean.getEventDate();
            if (!date.isEmpty() && date.contains(" ")) {
                date = date.substring(0, date.indexOf(" "));
            }
            binding.dateText.setText(date);
            drawFavoriteIcon(binding.titleText, stockBaseInfo);

            // The filter appears on the first stock-right row only when every section before it is
            // empty, which makes this row the first of the list. Its listener goes on filterText,
            // as the adapter's filterLayout wiring is skipped for this type.
            if (useFirstClick || useSecondClick) {
                if (position == stockRightStart && economicList.size() == 0 && hkReportList.size() == 0 && usReportList.size() == 0 && ipoList.size() == 0 && ipoUsList.size() == 0 && matterList.size() == 0) {
                    binding.filterText.setVisibility(View.VISIBLE);
                    setFilterLabel(!expanded, binding.filterText);
                } else {
                    binding.filterText.setVisibility(View.GONE);
                }
                // With both toggles enabled, the second listener replaces the first.
                if (useFirstClick) {
                    binding.filterText.setOnClickListener(createFirstClickListener(binding.filterText));
                }
                if (useSecondClick) {
                    binding.filterText.setOnClickListener(createSecondClickListener(binding.filterText));
                }
            }
            // Runs before the hideActions return so the checkbox state is correct even when
            // actions are hidden.
            bindSelection(bean);
            // With actions hidden, the reminder is hidden and the bottom space is left as it was.
            if (hideActions) {
                binding.remindText.setVisibility(View.GONE);
                return;
            }
            // The adapter's last-row padding is skipped for this type, so this holder shows bottom
            // space on the final row itself.
            binding.bottomSpace.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
            // The reminder button shows only when the remind time is still in the future.
            long timeInMillis = DateUtil2.parseMillis(bean.getRemindDate(), "yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            binding.remindText.setVisibility(timeInMillis > now ? View.VISIBLE : View.GONE);
            // The calendar event title is the remind date followed by a fixed suffix, so the
            // lookup key changes if the remind date changes.
            final String remindTitle = bean.getRemindDate() + "分红派息";
            final String title = bean.getTitle();
            // The event bounds come from the helper's pairOf, and the same array is passed to both
            // the lookup and the toggle so they match.
            final long[] remindRange = CalendarReminderHelper.getInstance().pairOf(timeInMillis);
            boolean hasRemind = CalendarReminderHelper.getInstance().hasReminder(context, remindTitle, title, remindRange);
            applyRemindState(hasRemind, binding.remindText);
            // Unlike other holders, the listener is set even when the button is hidden.
            binding.remindText.setOnClickListener(v -> onRemindClick(remindTitle, title, remindRange, v));
        }
    }

    /**
     * Holder for US IPO rows. These sit in the IPO block of the shared layout; subscription
     * controls are always hidden and the card shows an issue count instead of an apply window.
     */
    @Instrumented
    private class IpoUsHolder extends CalendarHolder<FinanceCalendarBean.StockIpoUsDataListBean> {

        public IpoUsHolder(View itemView) {
            super(itemView);
        }

        /**
         * Selections for this section go to the US IPO buffer.
         */
        @NotNull
        @Override
        public List<FinanceCalendarBean.StockIpoUsDataListBean> getDataList() {
            return ipoUsBuffer;
        }

        /**
         * Outside select mode a tap opens the quote page and logs the two analytics events.
         */
        @SensorsDataInstrumented
        private void onStockClick(StockBaseInfo stockBaseInfo, FinanceCalendarBean.StockIpoUsDataListBean stockIpoUsDataListBean, View v) {
            MethodInfo.onClickEventEnter(v, IpoUsHolder.class);
            if (!selectMode) {
                ProviderHub.openQuotesDetail(context, stockBaseInfo, PageContentBundles.toBundle("news", "日历"));
                EventTracker2.logContextEvent(context, "Discovery_CalendarStockClick", "发现页-财经日历个股跳转数");
                NewsSensorManager.newsStockDetailClick("日历", "", stockIpoUsDataListBean.getId() + "", stockIpoUsDataListBean.getTitle(), stockBaseInfo.stockName, stockBaseInfo.stockCode);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Logs the generic and per-type reminder analytics, then toggles the IPO reminder view.
         */
        @SensorsDataInstrumented
        private void onRemindClick(String title, String content, long[] pair, View v) {
            MethodInfo.onClickEventEnter(v, IpoUsHolder.class);
            trackRemindClick();
            EventTracker2.logEventArgs("HS_FC_Reminder", "社区-日历提醒点击数", new String[][]{{"from", "新股上市"}});
            toggleReminder(binding.ipoRemindText, title, content, pair);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Full bind for a US IPO row. Visibility resets come first, then selection and layout,
         * then the header, then content and the reminder.
         */
        @Override
        public void bindItem(int position) {
            // bottomSpace is reset here and may be reshown by the adapter's last-row check, which
            // runs after this method.
            binding.itemLayout.setVisibility(View.VISIBLE);
            binding.bottomSpace.setVisibility(View.GONE);
            final FinanceCalendarBean.StockIpoUsDataListBean bean = (FinanceCalendarBean.StockIpoUsDataListBean) getItemAt(position);
            if (bean == null) return;
            bindSelection(bean);
            applyTypeLayout(1007);
            // The header text is shared with HK IPOs, so this row adds a header only when there
            // are no HK IPO rows above it.
            if (position == ipoUsStart) {
                if (ipoList.size() == 0) {
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.headerTitle.setText(R.string.calendar_newstock);
                    binding.headerTitle.getPaint().setFakeBoldText(true);
                }
                if (useFirstClick || useSecondClick) {
                    // The filter shows here only when no economic, report or HK IPO rows come
                    // first.
                    if (economicList.size() == 0 && hkReportList.size() == 0 && usReportList.size() == 0 && ipoList.size() == 0) {
                        binding.filterLayout.setVisibility(View.VISIBLE);
                        setHolderFilterLabel(!expanded, this);
                    } else {
                        binding.filterLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }
            binding.countryText.setText(bean.getCountry());
            final StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = bean.getCmsStock().getSecurityCode();
            stockBaseInfo.stockName = bean.getCmsStock().getName();
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(bean.getCmsStock().getDataType());
            SpannableStringBuilder ssb = new SpannableStringBuilder(bean.getTitle());
            // getLength() is a string here and must parse to an int no larger than the title's
            // length, or the bind throws.
            ssb.setSpan(new StockLinkSpan(context, "ipoUS", stockBaseInfo), 0, Integer.parseInt(bean.getLength()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.ipoTitleText.setText(ssb);
            binding.ipoTitleText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.ipoTitleText.setOnClickListener(v -> onStockClick(stockBaseInfo, bean, v));
            // Passing null clears any favourite icon left from a recycled row.
            drawFavoriteIcon(binding.ipoTitleText, null);
            // The issue count fills the apply-date view in place of the apply window shown for HK
            // IPOs.
            binding.applyDateText.setText(context.getString(R.string.calendar_newstock_us_count, bean.getIssueCount()));
            String lowPrice = bean.getLowPrice();
            String topPrice = bean.getHighPrice();
            String text = String.format(context.getString(R.string.calendar_newstock_price), lowPrice, topPrice);
            binding.priceText.setText(text);
            // Remote dates are expected as "yyyy-MM-dd HH:mm:ss"; other formats make the parse
            // throw.
            final DateTimeFormatter simpleFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime listedDate = null;
            // On a parse failure the listed-date text stays as it was.
            if (bean.getListedDate() != null) {
                try {
                    listedDate = simpleFormat.parseDateTime(bean.getListedDate());
                    text = listedDate.toString("MM-dd");
                    binding.listedDateText.setText(context.getString(R.string.calendar_us_plan_market_date, text));
                } catch (Exception ignored) {
                }
            }
            binding.applyLayout.setVisibility(View.GONE);
            binding.applyStatusText.setVisibility(View.GONE);
            binding.subscribeButton.setVisibility(View.GONE);
            // The reminder key is the stock name with the IPO suffix plus the row title, within
            // the range pairOf builds from the remind time.
            long timeInMillis = DateUtil2.parseMillis(bean.getRemindDate(), "yyyy-MM-dd HH:mm:ss");
            final String remindTitle = CalendarReminderHelper.getInstance().appendTypeSuffix(bean.getCmsStock().getName(), "type_xgss");
            final String title = bean.getTitle();
            final long[] remindRange = CalendarReminderHelper.getInstance().pairOf(timeInMillis);
            boolean hasRemind = CalendarReminderHelper.getInstance().hasReminder(context, remindTitle, title, remindRange);
            // A blank remind date is replaced by DateTime.toString(), whose ISO text with a 'T'
            // does not match the pattern, so the parse throws and remindDate stays null. Even a
            // parsed current time would fail the future check, so a blank date ends with the
            // button hidden.
            DateTime remindDate = null;
            try {
                remindDate = simpleFormat.parseDateTime(TextFormatUtils.isBlank(bean.getRemindDate()) ? new DateTime().toString() : bean.getRemindDate());
            } catch (Exception ignored) {

            }
            // The reminder shows only for a future remind time with actions enabled; its label
            // then reflects whether the calendar already holds the event.
            if (remindDate != null) {
                if (remindDate.getMillis() > new DateTime().getMillis()) {
                    if (hasRemind) {
                        if (hideActions) {
                            binding.ipoRemindText.setVisibility(View.GONE);
                        } else {
                            binding.ipoRemindText.setVisibility(View.VISIBLE);
                            applyRemindState(true, binding.ipoRemindText);
                        }
                    } else {
                        if (hideActions) {
                            binding.ipoRemindText.setVisibility(View.GONE);
                        } else {
                            binding.ipoRemindText.setVisibility(View.VISIBLE);
                            applyRemindState(false, binding.ipoRemindText);
                        }
                    }
                } else {
                    binding.ipoRemindText.setVisibility(View.GONE);
                }
            } else {
                binding.ipoRemindText.setVisibility(View.GONE);
            }
            // The listener is attached only when the reminder is visible; a hidden view cannot be
            // tapped anyway.
            if (binding.ipoRemindText.getVisibility() == View.VISIBLE) {
                binding.ipoRemindText.setOnClickListener(v -> onRemindClick(remindTitle, title, remindRange, v));
            }

        }
    }

    /**
     * Holder for HK IPO rows. Besides title and price, it shows the apply window and status and a
     * subscribe button that appears only while the current time lies inside that window.
     */
    @Instrumented
    private class IpoHolder extends CalendarHolder<FinanceCalendarBean.StockIpoDataListBean> {

        public IpoHolder(View itemView) {
            super(itemView);
        }

        @NotNull
        @Override
        public List<FinanceCalendarBean.StockIpoDataListBean> getDataList() {
            return ipoBuffer;
        }

        /**
         * Opens the IPO detail screen, passing the numeric id as text.
         */
        private void subscribeIpo(int id, String stockName, String stockCode) {
            ProviderHub.openIpoDetails(context, String.valueOf(id), stockName, stockCode);
        }

        /**
         * Outside select mode a tap opens the quote page and logs the two analytics events.
         */
        @SensorsDataInstrumented
        private void onStockClick(StockBaseInfo stockBaseInfo, FinanceCalendarBean.StockIpoDataListBean stockIpoDataListBean, View v) {
            MethodInfo.onClickEventEnter(v, IpoHolder.class);
            if (!selectMode) {
                ProviderHub.openQuotesDetail(context, stockBaseInfo, PageContentBundles.toBundle("news", "日历"));
                EventTracker2.logContextEvent(context, "Discovery_CalendarStockClick", "发现页-财经日历个股跳转数");
                NewsSensorManager.newsStockDetailClick("日历", "", stockIpoDataListBean.getId() + "", stockIpoDataListBean.getTitle(), stockBaseInfo.stockName, stockBaseInfo.stockCode);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Handles the subscribe button: skipped in select mode or when a login is needed;
         * otherwise logs the tap and opens details if the stock code is not blank.
         */
        @SensorsDataInstrumented
        private void onSubscribeClick(FinanceCalendarBean.StockIpoDataListBean stockIpoDataListBean, View v) {
            MethodInfo.onClickEventEnter(v, IpoHolder.class);
            if (!selectMode) {
                // needLogin is checked here but no login is started, so a logged-out tap only
                // records analytics.
                if (!LoginStateUtil.needLogin()) {
                    EventTracker2.logEventArgs("NewsCalenda_SubsButton", "社区_日历_新股上市认购按钮点击数", new String[]{"code", stockIpoDataListBean.getCmsStock().getSecurityCode()}, new String[]{"name", stockIpoDataListBean.getCmsStock().getName()});
                    String stockCode = stockIpoDataListBean.getCmsStock().getSecurityCode();
                    String stockName = stockIpoDataListBean.getCmsStock().getName();
                    // A blank code would give the detail screen nothing to load, so nothing is
                    // opened.
                    if (TextFormatUtils.isNonBlank(stockCode)) {
                        subscribeIpo(stockIpoDataListBean.getId(), stockName, stockCode);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Tap on the whole IPO block. It acts only while the subscribe button is visible at click
         * time, and unlike the button it logs no subscribe event.
         */
        @SensorsDataInstrumented
        private void onSubscribeViewClick(FinanceCalendarBean.StockIpoDataListBean stockIpoDataListBean, View v) {
            MethodInfo.onClickEventEnter(v, IpoHolder.class);
            if (binding.subscribeButton.getVisibility() == View.VISIBLE) {
                if (!selectMode) {
                    if (!LoginStateUtil.needLogin()) {
                        String stockCode = stockIpoDataListBean.getCmsStock().getSecurityCode();
                        String stockName = stockIpoDataListBean.getCmsStock().getName();
                        if (TextFormatUtils.isNonBlank(stockCode)) {
                            subscribeIpo(stockIpoDataListBean.getId(), stockName, stockCode);
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Logs the generic and per-type reminder analytics, then toggles the IPO reminder view.
         */
        @SensorsDataInstrumented
        private void onRemindClick(String title, String content, long[] pair, View v) {
            MethodInfo.onClickEventEnter(v, IpoHolder.class);
            trackRemindClick();
            EventTracker2.logEventArgs("HS_FC_Reminder", "社区-日历提醒点击数", new String[][]{{"from", "新股上市"}});
            toggleReminder(binding.ipoRemindText, title, content, pair);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Full bind for an HK IPO row. The subscribe button starts hidden and is shown only inside
         * the apply window; its two listeners are attached at the end only when it is visible.
         */
        @Override
        public void bindItem(int position) {
            binding.itemLayout.setVisibility(View.VISIBLE);
            binding.bottomSpace.setVisibility(View.GONE);
            final FinanceCalendarBean.StockIpoDataListBean bean = getItemAt(position);
            if (bean == null) return;
            bindSelection(bean);
            applyTypeLayout(1006);
            // The HK IPO section heads the shared IPO header, so its first row always shows it.
            if (position == ipoStart) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.headerTitle.setText(R.string.calendar_newstock);
                binding.headerTitle.getPaint().setFakeBoldText(true);
                if (useFirstClick || useSecondClick) {
                    // The filter shows here only when no economic or report rows come first.
                    if (economicList.size() == 0 && hkReportList.size() == 0 && usReportList.size() == 0) {
                        binding.filterLayout.setVisibility(View.VISIBLE);
                        setHolderFilterLabel(!expanded, this);
                    } else {
                        binding.filterLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }
            final StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = bean.getCmsStock().getSecurityCode();
            stockBaseInfo.stockName = bean.getCmsStock().getName();
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(bean.getCmsStock().getDataType());
            SpannableStringBuilder ssb = new SpannableStringBuilder(bean.getTitle());
            ssb.setSpan(new StockLinkSpan(context, "ipoHK", stockBaseInfo), 0, Integer.parseInt(bean.getLength()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.ipoTitleText.setText(ssb);
            binding.ipoTitleText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.ipoTitleText.setOnClickListener(v -> onStockClick(stockBaseInfo, bean, v));
            drawFavoriteIcon(binding.ipoTitleText, null);
            binding.countryText.setText(bean.getCountry());

            // The same pattern parses the apply, listed and remind dates; "now" is taken once for
            // the apply-window check.
            final DateTimeFormatter simpleFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            final DateTime now = new DateTime();
            DateTime applyStartTime = null, applyEndTime = null;
            // The button starts hidden so a recycled row does not keep it; only the in-window
            // branch shows it again.
            binding.subscribeButton.setVisibility(View.GONE);
            // The apply block is shown when both dates are present, even if parsing fails. In that
            // case the apply-date text is not updated.
            if (bean.getApplyStartDate() != null && bean.getApplyEndDate() != null) {
                try {
                    applyStartTime = simpleFormat.parseDateTime(bean.getApplyStartDate());
                    applyEndTime = simpleFormat.parseDateTime(bean.getApplyEndDate());
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                binding.applyLayout.setVisibility(View.VISIBLE);
                binding.applyStatusText.setVisibility(View.VISIBLE);
                binding.applyRateText.setText(bean.getApplyRate());
                // Only the exact string "1" counts as closed, which shows the status in the
                // secondary colour; any other value, including null, uses the accent colour.
                if (TextUtils.equals("1", bean.getApplyOver())) {
                    binding.applyStatusText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                } else {
                    binding.applyStatusText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                }
                binding.applyStatusText.setText(bean.getApplyDateDesc());
                // Dates appear as "MM-dd" joined by a fixed separator.
                if (applyStartTime != null && applyEndTime != null) {
                    String applyTime = String.format("%s至%s", applyStartTime.toString("MM-dd"), applyEndTime.toString("MM-dd"));
                    binding.applyDateText.setText(applyTime);
                    // The window is inclusive at both ends: a current time equal to the start or
                    // end still shows the button, unless actions are hidden.
                    if (now.getMillis() >= applyStartTime.getMillis() && now.getMillis() <= applyEndTime.getMillis()) {
                        if (hideActions) {
                            binding.subscribeButton.setVisibility(View.GONE);
                        } else {
                            binding.subscribeButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.subscribeButton.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.applyLayout.setVisibility(View.GONE);
                binding.applyStatusText.setVisibility(View.GONE);
            }
            // Prices are inserted into the string resource in order low, high; null values pass
            // through String.format as the text "null".
            String lowPrice = bean.getLowPrice();
            String topPrice = bean.getHighPrice();
            String text = String.format(context.getString(R.string.calendar_newstock_price), lowPrice, topPrice);
            binding.priceText.setText(text);
            // On a parse failure the listed-date text is left unchanged and the stack trace is
            // printed.
            if (bean.getListedDate() != null) {
                try {
                    DateTime listDate = simpleFormat.parseDateTime(bean.getListedDate());
                    text = listDate.toString("MM-dd");
                    binding.listedDateText.setText(text);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            // The reminder key uses the same suffix as US IPOs, so an HK and a US IPO with the
            // same name and title share one calendar event.
            long timeInMillis = DateUtil2.parseMillis(bean.getRemindDate(), "yyyy-MM-dd HH:mm:ss");
            final String remindTitle = CalendarReminderHelper.getInstance().appendTypeSuffix(bean.getCmsStock().getName(), "type_xgss");
            final String title = bean.getTitle();
            final long[] remindRange = CalendarReminderHelper.getInstance().pairOf(timeInMillis);
            boolean hasRemind = CalendarReminderHelper.getInstance().hasReminder(context, remindTitle, title, remindRange);
            DateTime remindDate = null;
            try {
                remindDate = simpleFormat.parseDateTime(TextFormatUtils.isBlank(bean.getRemindDate()) ? new DateTime().toString() : bean.getRemindDate());
            } catch (Exception ignored) {

            }
            if (remindDate != null) {
                if (remindDate.getMillis() > new DateTime().getMillis()) {
                    if (hasRemind) {
                        if (hideActions) {
                            binding.ipoRemindText.setVisibility(View.GONE);
                        } else {
                            binding.ipoRemindText.setVisibility(View.VISIBLE);
                            applyRemindState(true, binding.ipoRemindText);
                        }
                    } else {
                        if (hideActions) {
                            binding.ipoRemindText.setVisibility(View.GONE);
                        } else {
                            binding.ipoRemindText.setVisibility(View.VISIBLE);
                            applyRemindState(false, binding.ipoRemindText);
                        }
                    }
                } else {
                    binding.ipoRemindText.setVisibility(View.GONE);
                }
            } else {
                binding.ipoRemindText.setVisibility(View.GONE);
            }
            // Both subscribe listeners depend on the button being visible. The adapter cleared
            // ipoLayout's listener earlier, so rows outside the window are not tappable.
            if (binding.subscribeButton.getVisibility() == View.VISIBLE) {
                binding.subscribeButton.setOnClickListener(v -> onSubscribeClick(bean, v));
                binding.ipoLayout.setOnClickListener(v -> onSubscribeViewClick(bean, v));
            }
            // The reminder listener is set only for a visible reminder.
            if (binding.ipoRemindText.getVisibility() == View.VISIBLE) {
                binding.ipoRemindText.setOnClickListener(v -> onRemindClick(remindTitle, title, remindRange, v));
            }
        }
    }

    /**
     * Holder for event rows: a title with tappable glossary terms, country flag, importance stars,
     * time text and a reminder keyed by the remind date.
     */
    @Instrumented
    private class MatterHolder extends CalendarHolder<FinanceCalendarBean.MatterDataListBean> {

        public MatterHolder(View itemView) {
            super(itemView);
        }

        @NotNull
        @Override
        public List<FinanceCalendarBean.MatterDataListBean> getDataList() {
            return matterBuffer;
        }

        /**
         * Logs the generic and per-type reminder analytics, then toggles the event reminder.
         */
        @SensorsDataInstrumented
        private void onRemindClick(String title, String content, long[] pair, View v) {
            MethodInfo.onClickEventEnter(v, MatterHolder.class);
            trackRemindClick();
            EventTracker2.logEventArgs("HS_FC_Reminder", "社区-日历提醒点击数", new String[][]{{"from", "事件"}});
            toggleReminder(binding.remindText, title, content, pair);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Full bind for an event row. Views are reset first, then selection and layout, then
         * header, title spans, details and reminder.
         */
        @Override
        public void bindItem(int position) {
            // The economic value block is hidden explicitly, as a recycled view may come from an
            // economic row.
            binding.economicLayout.setVisibility(View.GONE);
            binding.itemLayout.setVisibility(View.VISIBLE);
            binding.bottomSpace.setVisibility(View.GONE);
            final FinanceCalendarBean.MatterDataListBean bean = getItemAt(position);
            if (bean == null) return;
            bindSelection(bean);
            applyTypeLayout(1001);
            // The header and filter sit on the section's first row; the filter shows only when
            // every earlier section is empty.
            if (position == matterStart) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.headerTitle.setText(R.string.calendar_envent);
                binding.headerTitle.getPaint().setFakeBoldText(true);
                if (useFirstClick || useSecondClick) {
                    if (economicList.size() == 0 && hkReportList.size() == 0 && usReportList.size() == 0 && ipoList.size() == 0 && ipoUsList.size() == 0) {
                        binding.filterLayout.setVisibility(View.VISIBLE);
                        setHolderFilterLabel(!expanded, this);
                    } else {
                        binding.filterLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }

            // Glossary tags become clickable spans over the title. indexOf finds only the first
            // occurrence, so each tag word links once. For the title "ABC rate CPI" and tag "CPI",
            // the span covers indices 9 to 12.
            SpannableString spannableString = new SpannableString(bean.getTitle());
            String content = bean.getTitle();
            final List<FinanceCalendarBean.MatterDataListBean.TagBean> terminologyTags = bean.getTerminologyTags();
            if (terminologyTags != null) {
                for (int i = 0; i < terminologyTags.size(); i++) {
                    final FinanceCalendarBean.MatterDataListBean.TagBean tag = terminologyTags.get(i);
                    if (tag != null) {
                        if (tag.getTags() == null) {
                            continue;
                        }
                        final List<String> tags = tag.getTags();
                        for (int j = 0; j < tags.size(); j++) {
                            // Each tag word found in the title gets its own span; tags not in the
                            // title are skipped, and an exception while adding a span is printed
                            // and skipped.
                            if (content.contains(tags.get(j))) {
                                if (content.length() >= content.indexOf(tags.get(j)) + tags.get(j).length()) {
                                    try {
                                        // The link opens the tag's own URL and logs the
                                        // glossary-tap event.
                                        spannableString.setSpan(new ClickableSpan() {
                                            @SensorsDataInstrumented
                                            @Override
                                            public void onClick(View widget) {
                                                ProviderHub.openLiveUrl(context, tag.getUrl());
                                                EventTracker2.logContextEvent(context, "FinancialCalendar_EntryClicks", "财经日历-财经词条点击数");
                                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                            }

                                            @Override
                                            public void updateDrawState(@NonNull TextPaint ds) {
                                                ds.setColor(ResourceUtils.getColor(R.color.hs_link));
                                                //去掉下划线
                                                ds.setUnderlineText(false);
                                            }
                                        }, content.indexOf(tags.get(j)), content.indexOf(tags.get(j)) + tags.get(j).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            binding.titleText.setText(spannableString);
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            drawFavoriteIcon(binding.titleText, null);
            // applyTypeLayout has just made the image visible, so this check can hide it again for
            // a blank URL. Glide loads the image scaled to 16 dp square with a center crop.
            if (TextFormatUtils.isNonBlank(bean.getCountryImg())) {
                com.bumptech.glide.Glide.with(context).load(bean.getCountryImg())
                        .override(UiUtil.dipToPxInt(16), UiUtil.dipToPxInt(16))
                        .centerCrop().into(binding.countryImage);
            } else {
                binding.countryImage.setVisibility(View.GONE);
            }
            binding.countryText.setText(bean.getCountry());
            binding.starView.setStar(bean.getImportance());
            String text = bean.getCalendarTimeCn();
            if (TextFormatUtils.isNonBlank(text)) {
                binding.timeText.setVisibility(View.VISIBLE);
                binding.timeText.setText(text);
            } else {
                binding.timeText.setVisibility(View.GONE);
            }
            // The reminder key combines the remind date text plus the event suffix with the title,
            // inside the range from pairOf.
            final String title = CalendarReminderHelper.getInstance().appendTypeSuffix(bean.getRemindDate(), "type_shijian");
            final String remindContent = bean.getTitle();
            final long timeInMillis = DateUtil2.parseMillis(bean.getRemindDate(), "yyyy-MM-dd HH:mm:ss");
            final long[] remindRange = CalendarReminderHelper.getInstance().pairOf(timeInMillis);
            boolean hasRemind = CalendarReminderHelper.getInstance().hasReminder(context, title, remindContent, remindRange);
            DateTime remindDate = null;
            final DateTimeFormatter simpleFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            // A blank remind date ends with the reminder hidden: the ISO text from
            // DateTime.toString() does not match the pattern, and "now" would not pass the future
            // check anyway.
            try {
                remindDate = simpleFormat.parseDateTime(TextFormatUtils.isBlank(bean.getRemindDate()) ? new DateTime().toString() : bean.getRemindDate());
            } catch (Exception ignored) {

            }
            if (remindDate != null) {
                if (remindDate.getMillis() > new DateTime().getMillis()) {
                    if (hasRemind) {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(true, binding.remindText);
                        }
                    } else {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(false, binding.remindText);
                        }
                    }
                } else {
                    binding.remindText.setVisibility(View.GONE);
                }
            } else {
                binding.remindText.setVisibility(View.GONE);
            }

            // The listener is attached only when the reminder is shown.
            if (binding.remindText.getVisibility() == View.VISIBLE) {
                binding.remindText.setOnClickListener(v -> onRemindClick(title, remindContent, remindRange, v));
            }
        }
    }

    /**
     * Holder for HK report rows: the title starts with a linked stock name, no country is shown,
     * and the reminder range comes from adjustTimestamp with the stock's data type.
     */
    @Instrumented
    private class HkReportHolder extends CalendarHolder<FinanceCalendarBean.ReportHkDataListBean> {

        public HkReportHolder(View itemView) {
            super(itemView);
        }

        @NotNull
        @Override
        public List<FinanceCalendarBean.ReportHkDataListBean> getDataList() {
            return hkReportBuffer;
        }

        /**
         * Outside select mode a tap opens the quote page and logs the two analytics events.
         */
        @SensorsDataInstrumented
        private void onStockClick(StockBaseInfo stockBaseInfo, FinanceCalendarBean.ReportHkDataListBean reportHkDataListBean, View v) {
            MethodInfo.onClickEventEnter(v, HkReportHolder.class);
            if (!selectMode) {
                ProviderHub.openQuotesDetail(context, stockBaseInfo, PageContentBundles.toBundle("news", "日历"));
                EventTracker2.logContextEvent(context, "Discovery_CalendarStockClick", "发现页-财经日历个股跳转数");
                NewsSensorManager.newsStockDetailClick("日历", "", reportHkDataListBean.getId() + "", reportHkDataListBean.getTitle(), stockBaseInfo.stockName, stockBaseInfo.stockCode);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @SensorsDataInstrumented
        private void onRemindClick(String title, String content, long[] pair, View v) {
            MethodInfo.onClickEventEnter(v, HkReportHolder.class);
            trackRemindClick();
            EventTracker2.logEventArgs("HS_FC_Reminder", "社区-日历提醒点击数", new String[][]{{"from", "财报"}});
            toggleReminder(binding.remindText, title, content, pair);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Full bind for an HK report row. The title click listener is set near the end, after the
         * reminder logic.
         */
        @Override
        public void bindItem(int position) {
            binding.economicLayout.setVisibility(View.GONE);
            binding.itemLayout.setVisibility(View.VISIBLE);
            binding.bottomSpace.setVisibility(View.GONE);
            final FinanceCalendarBean.ReportHkDataListBean bean = getItemAt(position);
            if (bean == null) return;
            bindSelection(bean);
            applyTypeLayout(1002);
            if (position == hkReportStart) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.headerTitle.setText(R.string.calendar_hk_report);
                binding.headerTitle.getPaint().setFakeBoldText(true);
                if (useFirstClick || useSecondClick) {
                    // HK reports follow economic rows only, so the filter shows when there are
                    // none.
                    if (economicList.size() == 0) {
                        binding.filterLayout.setVisibility(View.VISIBLE);
                        setHolderFilterLabel(!expanded, this);
                    } else {
                        binding.filterLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }
            final StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = bean.getCmsStock().getSecurityCode();
            stockBaseInfo.stockName = bean.getCmsStock().getName();
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(bean.getCmsStock().getDataType());
            SpannableStringBuilder ssb = new SpannableStringBuilder(bean.getTitle());
            ssb.setSpan(new StockLinkSpan(context, "reportHK", stockBaseInfo), 0, Integer.parseInt(bean.getLength()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.titleText.setText(ssb);
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            drawFavoriteIcon(binding.titleText, stockBaseInfo);
            binding.starView.setStar(bean.getImportance());

            String text = bean.getCalendarTimeCn();
            if (TextFormatUtils.isNonBlank(text)) {
                binding.timeText.setVisibility(View.VISIBLE);
                binding.timeText.setText(text);
            } else {
                binding.timeText.setVisibility(View.GONE);
            }

            final long timeInMillis = DateUtil2.parseMillis(bean.getRemindDate(), "yyyy-MM-dd HH:mm:ss");
            final String title = CalendarReminderHelper.getInstance().appendTypeSuffix(bean.getCmsStock().getName(), "type_caibao_rili");
            // The reminder description is the event day as "yyyy/MM/dd" followed by the title. A
            // blank calendar time is replaced by the current time formatted with the same pattern,
            // so that parse succeeds; a non-blank value in another format throws and aborts the
            // bind.
            final String content = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(TextFormatUtils.isBlank(bean.getCalendarTime()) ? new DateTime().toString("yyyy-MM-dd HH:mm:ss") : bean.getCalendarTime())
                    .toString(DateTimeFormat.forPattern("yyyy/MM/dd")) + bean.getTitle();
            // The range is adjusted for the stock's data type, parsed as 0 when not numeric,
            // rather than built with pairOf.
            final long[] remindRange = CalendarReminderHelper.getInstance().adjustTimestamp(timeInMillis, TextFormatUtils.parseIntOrZero(bean.getCmsStock().getDataType()), "");
            boolean hasRemind = CalendarReminderHelper.getInstance().hasReminder(context, title, content, remindRange);
            DateTime remindDate = null;
            final DateTimeFormatter simpleFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            try {
                remindDate = simpleFormat.parseDateTime(TextFormatUtils.isBlank(bean.getRemindDate()) ? new DateTime().toString() : bean.getRemindDate());
            } catch (Exception ignored) {

            }
            if (remindDate != null) {
                if (remindDate.getMillis() > new DateTime().getMillis()) {
                    if (hasRemind) {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(true, binding.remindText);
                        }
                    } else {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(false, binding.remindText);
                        }
                    }
                } else {
                    binding.remindText.setVisibility(View.GONE);
                }
            } else {
                binding.remindText.setVisibility(View.GONE);
            }

            // The title tap listener is set on every bind, unlike the reminder's, which depends on
            // visibility.
            binding.titleText.setOnClickListener(v -> onStockClick(stockBaseInfo, bean, v));
            if (binding.remindText.getVisibility() == View.VISIBLE) {
                binding.remindText.setOnClickListener(v -> onRemindClick(title, content, remindRange, v));
            }
        }
    }

    /**
     * Holder for US report rows; its binding mirrors the HK report holder except for its header,
     * filter condition and analytics target.
     */
    @Instrumented
    private class UsReportHolder extends CalendarHolder<FinanceCalendarBean.ReportUsDataListBean> {

        public UsReportHolder(View itemView) {
            super(itemView);
        }

        @NotNull
        @Override
        public List<FinanceCalendarBean.ReportUsDataListBean> getDataList() {
            return usReportBuffer;
        }

        @SensorsDataInstrumented
        private void onStockClick(StockBaseInfo stockBaseInfo, FinanceCalendarBean.ReportUsDataListBean reportUsDataListBean, View v) {
            MethodInfo.onClickEventEnter(v, UsReportHolder.class);
            if (!selectMode) {
                ProviderHub.openQuotesDetail(context, stockBaseInfo, PageContentBundles.toBundle("news", "日历"));
                EventTracker2.logContextEvent(context, "Discovery_CalendarStockClick", "发现页-财经日历个股跳转数");
                NewsSensorManager.newsStockDetailClick("日历", "", reportUsDataListBean.getId() + "", reportUsDataListBean.getTitle(), stockBaseInfo.stockName, stockBaseInfo.stockCode);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @SensorsDataInstrumented
        private void onRemindClick(String title, String content, long[] pair, View v) {
            MethodInfo.onClickEventEnter(v, UsReportHolder.class);
            trackRemindClick();
            EventTracker2.logEventArgs("HS_FC_Reminder", "社区-日历提醒点击数", new String[][]{{"from", "财报"}});
            toggleReminder(binding.remindText, title, content, pair);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @Override
        public void bindItem(int position) {
            binding.economicLayout.setVisibility(View.GONE);
            binding.itemLayout.setVisibility(View.VISIBLE);
            binding.bottomSpace.setVisibility(View.GONE);
            final FinanceCalendarBean.ReportUsDataListBean bean = getItemAt(position);
            if (bean == null) return;
            bindSelection(bean);
            applyTypeLayout(1003);
            if (position == usReportStart) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.headerTitle.setText(R.string.calendar_us_report);
                binding.headerTitle.getPaint().setFakeBoldText(true);
                if (useFirstClick || useSecondClick) {
                    // The filter shows when neither economic nor HK report rows come before this
                    // section.
                    if (economicList.size() == 0 && hkReportList.size() == 0) {
                        binding.filterLayout.setVisibility(View.VISIBLE);
                        setHolderFilterLabel(!expanded, this);
                    } else {
                        binding.filterLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }
            final StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = bean.getCmsStock().getSecurityCode();
            stockBaseInfo.stockName = bean.getCmsStock().getName();
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(bean.getCmsStock().getDataType());
            SpannableStringBuilder ssb = new SpannableStringBuilder(bean.getTitle());
            ssb.setSpan(new StockLinkSpan(context, "reportUS", stockBaseInfo), 0, Integer.parseInt(bean.getLength()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            binding.titleText.setText(ssb);
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.titleText.setOnClickListener(v -> onStockClick(stockBaseInfo, bean, v));
            drawFavoriteIcon(binding.titleText, stockBaseInfo);
            binding.starView.setStar(bean.getImportance());
            String text = bean.getCalendarTimeCn();
            if (TextFormatUtils.isNonBlank(text)) {
                binding.timeText.setVisibility(View.VISIBLE);
                binding.timeText.setText(text);
            } else {
                binding.timeText.setVisibility(View.GONE);
            }
            final long timeInMillis = DateUtil2.parseMillis(bean.getRemindDate(), "yyyy-MM-dd HH:mm:ss");
            final String title = CalendarReminderHelper.getInstance().appendTypeSuffix(bean.getCmsStock().getName(), "type_caibao_rili");
            // Same description rule as HK reports: the day as "yyyy/MM/dd" plus the title, with a
            // blank calendar time replaced by now in the parseable pattern.
            final String remindContent = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(TextFormatUtils.isBlank(bean.getCalendarTime()) ? new DateTime().toString("yyyy-MM-dd HH:mm:ss") : bean.getCalendarTime()).
                    toString(DateTimeFormat.forPattern("yyyy/MM/dd")) + bean.getTitle();
            // The range depends on the stock's data type, parsed as 0 when not numeric.
            final long[] remindRange = CalendarReminderHelper.getInstance().adjustTimestamp(timeInMillis, TextFormatUtils.parseIntOrZero(bean.getCmsStock().getDataType()), "");
            boolean hasRemind = CalendarReminderHelper.getInstance().hasReminder(context, title, remindContent, remindRange);
            DateTime remindDate = null;
            final DateTimeFormatter simpleFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            try {
                remindDate = simpleFormat.parseDateTime(TextFormatUtils.isBlank(bean.getRemindDate()) ? new DateTime().toString() : bean.getRemindDate());
            } catch (Exception ignored) {

            }
            if (remindDate != null) {
                if (remindDate.getMillis() > new DateTime().getMillis()) {
                    if (hasRemind) {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(true, binding.remindText);
                        }
                    } else {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(false, binding.remindText);
                        }
                    }
                } else {
                    binding.remindText.setVisibility(View.GONE);
                }
            } else {
                binding.remindText.setVisibility(View.GONE);
            }
            if (binding.remindText.getVisibility() == View.VISIBLE) {
                binding.remindText.setOnClickListener(v -> onRemindClick(title, remindContent, remindRange, v));
            }
        }
    }

    /**
     * Holder for holiday rows, the last section. It shows title links, flag, stars and time, and
     * never a reminder.
     */
    private class HolidayHolder extends CalendarHolder<FinanceCalendarBean.HolidayDataListBean> {

        public HolidayHolder(@NonNull View itemView) {
            super(itemView);
        }

        @NotNull
        @Override
        public List<FinanceCalendarBean.HolidayDataListBean> getDataList() {
            return holidayBuffer;
        }

        @Override
        public void bindItem(int position) {
            binding.economicLayout.setVisibility(View.GONE);
            binding.itemLayout.setVisibility(View.VISIBLE);
            binding.bottomSpace.setVisibility(View.GONE);
            final FinanceCalendarBean.HolidayDataListBean bean = getItemAt(position);
            if (bean == null) return;
            bindSelection(bean);
            applyTypeLayout(1005);
            if (position == holidayStart) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.headerTitle.setText(R.string.calendar_holiday);
                binding.headerTitle.getPaint().setFakeBoldText(true);
                if (useFirstClick || useSecondClick) {
                    // Holidays come last, so the filter shows only when all seven other sections
                    // are empty.
                    if (economicList.size() == 0 && hkReportList.size() == 0 && usReportList.size() == 0 && ipoList.size() == 0 && ipoUsList.size() == 0 && matterList.size() == 0 && stockRightList.size() == 0) {
                        binding.filterLayout.setVisibility(View.VISIBLE);
                        setHolderFilterLabel(!expanded, this);
                    } else {
                        binding.filterLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }

            // Same glossary linking as event rows: the first occurrence of each tag word found in
            // the title becomes a span opening that tag's URL.
            SpannableString spannableString = new SpannableString(bean.getTitle());
            String content = bean.getTitle();
            List<FinanceCalendarBean.HolidayDataListBean.TagBean> terminologyTags = bean.getTerminologyTags();
            if (terminologyTags != null) {
                for (int i = 0; i < terminologyTags.size(); i++) {
                    FinanceCalendarBean.HolidayDataListBean.TagBean tag = terminologyTags.get(i);
                    if (tag != null) {
                        if (tag.getTags() == null) {
                            continue;
                        }
                        List<String> tags = tag.getTags();
                        for (int j = 0; j < tags.size(); j++) {
                            if (content.contains(tags.get(j))) {
                                if (content.length() >= content.indexOf(tags.get(j)) + tags.get(j).length()) {
                                    try {
                                        spannableString.setSpan(new ClickableSpan() {
                                            @SensorsDataInstrumented
                                            @Override
                                            public void onClick(View widget) {
                                                ProviderHub.openLiveUrl(context, tag.getUrl());
                                                EventTracker2.logContextEvent(context, "FinancialCalendar_EntryClicks", "财经日历-财经词条点击数");
                                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                            }

                                            @Override
                                            public void updateDrawState(@NonNull TextPaint ds) {
                                                ds.setColor(ResourceUtils.getColor(R.color.hs_link));
                                                //去掉下划线
                                                ds.setUnderlineText(false);
                                            }
                                        }, content.indexOf(tags.get(j)), content.indexOf(tags.get(j)) + tags.get(j).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            binding.titleText.setText(spannableString);
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            drawFavoriteIcon(binding.titleText, null);
            // Loads the flag through the shared image loader; a blank URL hides the image that
            // applyTypeLayout had just shown.
            if (TextFormatUtils.isNonBlank(bean.getCountryImg())) {
                ImageLoaderHolder.getLoader().loadImage(binding.countryImage, bean.getCountryImg(), false);
            } else {
                binding.countryImage.setVisibility(View.GONE);
            }
            binding.countryText.setText(bean.getCountry());
            binding.starView.setStar(bean.getImportance());
            String text = bean.getCalendarTimeCn();
            if (TextFormatUtils.isNonBlank(text)) {
                binding.timeText.setVisibility(View.VISIBLE);
                binding.timeText.setText(text);
            } else {
                binding.timeText.setVisibility(View.GONE);
            }
            // Holidays offer no reminder, so the view is hidden on every bind.
            binding.remindText.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for economic rows, the first section. They show actual, forecast and previous values,
     * and a tap on the content opens the indicator's detail page.
     */
    @Instrumented
    private class EconomicHolder extends CalendarHolder<FinanceCalendarBean.EconomicDataListBean> {

        public EconomicHolder(View itemView) {
            super(itemView);
        }

        @NotNull
        @Override
        public List<FinanceCalendarBean.EconomicDataListBean> getDataList() {
            return economicBuffer;
        }

        /**
         * Colours the text from the first full-width colon to the end with the primary colour, so
         * the value after the label stands out. Without a colon the whole string is coloured. In
         * "label：3.2" the span starts at the colon's index.
         */
        private SpannableString formatHighlight(String html) {
            SpannableString targetSpannable = new SpannableString(html);
            int startIndex = 0;
            // Only the first colon counts; the colon itself is coloured too.
            if (html.contains("：")) {
                startIndex = html.indexOf("：");
            }
            targetSpannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)),
                    startIndex, html.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return targetSpannable;
        }

        /**
         * Opens the detail URL directly, with no select-mode check.
         */
        @SensorsDataInstrumented
        private void onDetailClick(FinanceCalendarBean.EconomicDataListBean bean, View v) {
            MethodInfo.onClickEventEnter(v, EconomicHolder.class);
            ProviderHub.openLiveUrl(context, bean.getEconomyDetailUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Logs the generic and per-type reminder analytics, then toggles the economic reminder.
         */
        @SensorsDataInstrumented
        private void onRemindClick(String t, String c, long[] pair, View v) {
            MethodInfo.onClickEventEnter(v, EconomicHolder.class);
            trackRemindClick();
            EventTracker2.logEventArgs("HS_FC_Reminder", "社区-日历提醒点击数", new String[][]{{"from", "经济数据"}});
            toggleReminder(binding.remindText, t, c, pair);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * Full bind for an economic row. It is the only holder that makes the economic value block
         * visible.
         */
        @Override
        public void bindItem(int position) {
            binding.economicLayout.setVisibility(View.VISIBLE);
            binding.itemLayout.setVisibility(View.VISIBLE);
            binding.bottomSpace.setVisibility(View.GONE);
            final FinanceCalendarBean.EconomicDataListBean bean = (FinanceCalendarBean.EconomicDataListBean) getItemAt(position);
            if (bean == null) return;
            bindSelection(bean);
            applyTypeLayout(1004);
            // Economic rows always start at 0, so position 0 carries the header, and the filter
            // shows there whenever a toggle is enabled, since no section comes before.
            if (position == 0) {
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.headerTitle.setText(R.string.calendar_economics);
                binding.headerTitle.getPaint().setFakeBoldText(true);
                if (useFirstClick || useSecondClick) {
                    binding.filterLayout.setVisibility(View.VISIBLE);
                    setHolderFilterLabel(!expanded, this);
                } else {
                    binding.filterLayout.setVisibility(View.GONE);
                }
            } else {
                binding.headerLayout.setVisibility(View.GONE);
            }
            // Runs after applyTypeLayout showed the image, so a blank URL can still hide it.
            if (TextFormatUtils.isNonBlank(bean.getCountryImg())) {
                ImageLoaderHolder.getLoader().loadImage(binding.countryImage, bean.getCountryImg(), false);
            } else {
                binding.countryImage.setVisibility(View.GONE);
            }
            binding.countryText.setText(bean.getCountry());

            // Same glossary linking as event rows: the first occurrence of each tag word found in
            // the title becomes a span opening that tag's URL.
            SpannableString spannableString = new SpannableString(bean.getTitle());
            String content = bean.getTitle();
            List<FinanceCalendarBean.EconomicDataListBean.TagBean> terminologyTags = bean.getTerminologyTags();
            if (terminologyTags != null) {
                for (int i = 0; i < terminologyTags.size(); i++) {
                    FinanceCalendarBean.EconomicDataListBean.TagBean tag = terminologyTags.get(i);
                    if (tag != null) {
                        if (tag.getTags() == null) {
                            continue;
                        }
                        List<String> tags = tag.getTags();
                        for (int j = 0; j < tags.size(); j++) {
                            if (content.contains(tags.get(j))) {
                                if (content.length() >= content.indexOf(tags.get(j)) + tags.get(j).length()) {
                                    try {
                                        spannableString.setSpan(new ClickableSpan() {
                                            @SensorsDataInstrumented
                                            @Override
                                            public void onClick(View widget) {
                                                ProviderHub.openLiveUrl(context, tag.getUrl());
                                                EventTracker2.logContextEvent(context, "FinancialCalendar_EntryClicks", "财经日历-财经词条点击数");
                                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                            }

                                            @Override
                                            public void updateDrawState(@NonNull TextPaint ds) {
                                                ds.setColor(ResourceUtils.getColor(R.color.hs_link));
                                                //去掉下划线
                                                ds.setUnderlineText(false);
                                            }
                                        }, content.indexOf(tags.get(j)), content.indexOf(tags.get(j)) + tags.get(j).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
            binding.titleText.setText(spannableString);
            binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
            drawFavoriteIcon(binding.titleText, null);
            // A blank value shows as "--"; each string resource's text before the colon keeps its
            // normal colour, and the value part is highlighted.
            binding.actualValueText.setText(formatHighlight(ResourceUtils.getFormattedString(R.string.calendar_economic_data_1, TextFormatUtils.isBlank(bean.getRealValue()) ? "--" : bean.getRealValue())));
            binding.forecastValueText.setText(formatHighlight(ResourceUtils.getFormattedString(R.string.calendar_economic_data_2, TextFormatUtils.isBlank(bean.getFurValue()) ? "--" : bean.getFurValue())));
            binding.previousValueText.setText(formatHighlight(ResourceUtils.getFormattedString(R.string.calendar_economic_data_3, TextFormatUtils.isBlank(bean.getPreValue()) ? "--" : bean.getPreValue())));
            binding.starView.setStar(bean.getImportance());
            String text = bean.getCalendarTimeCn();
            if (TextFormatUtils.isNonBlank(text)) {
                binding.timeText.setVisibility(View.VISIBLE);
                binding.timeText.setText(text);
            } else {
                binding.timeText.setVisibility(View.GONE);
            }
            final long timeInMillis = DateUtil2.parseMillis(bean.getRemindDate(), "yyyy-MM-dd HH:mm:ss");
            // The reminder key here uses the calendar time, not the remind date, plus the economic
            // suffix, with the title and the range from pairOf.
            final String title = CalendarReminderHelper.getInstance().appendTypeSuffix(bean.getCalendarTime(), "type_jjsj");
            final String remindContent = bean.getTitle();
            final long[] remindRange = CalendarReminderHelper.getInstance().pairOf(timeInMillis);
            boolean hasRemind = CalendarReminderHelper.getInstance().hasReminder(context, title, remindContent, remindRange);
            DateTime remindDate = null;
            final DateTimeFormatter simpleFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            try {
                remindDate = simpleFormat.parseDateTime(TextFormatUtils.isBlank(bean.getRemindDate()) ? new DateTime().toString() : bean.getRemindDate());
            } catch (Exception ignored) {

            }
            if (remindDate != null) {
                if (remindDate.getMillis() > new DateTime().getMillis()) {
                    if (hasRemind) {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(true, binding.remindText);
                        }
                    } else {
                        if (hideActions) {
                            binding.remindText.setVisibility(View.GONE);
                        } else {
                            binding.remindText.setVisibility(View.VISIBLE);
                            applyRemindState(false, binding.remindText);
                        }
                    }
                } else {
                    binding.remindText.setVisibility(View.GONE);
                }
            } else {
                binding.remindText.setVisibility(View.GONE);
            }

            // Set on every bind; the adapter cleared this listener just before bindItem, so other
            // row types never inherit it.
            binding.contentLayout.setOnClickListener(v -> onDetailClick(bean, v));
            if (binding.remindText.getVisibility() == View.VISIBLE) {
                binding.remindText.setOnClickListener(v -> onRemindClick(title, remindContent, remindRange, v));
            }
        }
    }

}
