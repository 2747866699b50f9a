/*
 * Hosts a finance calendar screen that pairs an NCalendar date picker in day, week or month mode
 * with a refreshable list of events grouped into six category tabs. A date change from the
 * calendar turns into a yyyy-MM-dd start and end range in onDateChanged, which triggers a list
 * refresh; onRefresh hands the stored range to CalendarPresenter, which answers through
 * showCalendar, showEvents or showError. Tab taps scroll the list to a section, and list scrolling
 * selects the matching tab. Sticky RefreshEvent posts from EventBus can preset the mode, date or
 * section. A share mode puts the adapter in select mode and shares the chosen items.
 */
package com.dordevo.calendar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cpiz.android.bubbleview.BubbleFrameLayout;
import com.dordevo.annotation.Redirect;
import com.dordevo.calendar.ncalendar.calendar.NCalendar;
import com.dordevo.calendar.ncalendar.common.Model;
import com.dordevo.lib.basekit.utils.SpUtils;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.share_business.api.entity.ShareADEntity;
import com.dordevo.share_business.helper.ShareAdvertiseHelper;
import com.dordevo.share_business.helper.SharePopupHelper;
import com.draledor.base.view.IView;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UserTrackPreferences;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.NotificationPermissionUtils;
import com.draledor.stock.ui.widget.recyclerview.ICalendarRecyclerView;
import com.draledor.stock.ui.widget.recyclerview.OnRefreshListener;
import com.draledor.stock.ui.widget.recyclerview.RefreshHeaderView;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.callback.ShareResultListener;
import handler.HandlerUtil;
import app.calendar.DateChangeListener;
import base.presenter.Presenter;
import refresh.config.AutoRefreshListener;
import refresh.RefreshEvent;
import share.ShareActionListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.base.BaseDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Registered under an ARouter path, with a redirect mapping that passes the string parameters date
 * and type into the route. The fragment is subscribed to EventBus from onCreateView until
 * onDestroyView.
 */
@Route(path = "/finance/financeCalendar")
@Redirect(androidType = "/finance/financeCalendar",
        redirectType = "financeCalendarDate\n" +
        "财经日历\n" +
        "{\n" +
        "    \"date\": \"\",\n" +
        "    \"type\": \"\"\n" +
        "}\n" +
        "androidValue\n" +
        "{\n" +
        "    \"params\": [\n" +
        "        {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"date\",\n" +
        "            \"value\": \"#{date}\"\n" +
        "        },\n" +
        "        {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"type\",\n" +
        "            \"value\": \"#{type}\"\n" +
        "        }\n" +
        "    ]\n" +
        "}")
public class CalendarFragment extends LazyFragment<Presenter<IView>> implements CalendarView2,
        DateChangeListener, View.OnClickListener, OnRefreshListener, AutoRefreshListener {
    //is share status
    private boolean isSharing = false;
    /**
     * While true, list scrolling moves the tab selection to the section at the top; switchTab
     * clears it so its own jump doesn't reselect a tab, and scrollToPosition restores it through a
     * posted task.
     */
    private boolean isAutoSelectEnabled = true;
    /**
     * Preference key cleared on first visibility and read by the polling loop in showWeekTab,
     * where it defaults to true.
     */
    private final String firstEnterKey = "first_enter_calendar";

    /**
     * Range of the next load as yyyy-MM-dd strings, written by onDateChanged and the setters and
     * read by onRefresh; both start as today.
     */
    private String startDate;
    private String endDate;
    /**
     * True only when month mode shows the current month, the one case where the range runs to the
     * month's end.
     */
    private boolean isMonthRange;
    private boolean isCurrentWeek;
    /**
     * When false, a range for the current week or month starts at today instead of at the period's
     * first day.
     */
    private boolean isLocatedToday;
    /**
     * Set by showEvents and showError once a load ends; the jump queued in showWeekTab waits for
     * it and clears it afterwards.
     */
    private boolean isDataLoaded;
    /**
     * Mode chosen through the day, week and month tabs; onDateChanged reads the mode from
     * calendarView instead.
     */
    private Model calendarModel = Model.DAY;
    /**
     * Category tabs in the order economic, report, new stock, matter, stock right, holiday, filled
     * by initTabViews and walked by selectTab.
     */
    private final List<TextView> tabViews = new ArrayList<>();


    /**
     * Default patterns use Chinese date characters; localizeWeekLabels swaps them for
     * slash-separated patterns when English is selected.
     */
    private String dayFormat = "yyyy年MM月dd日";
    private String monthFormat = "yyyy年MM月";
    private String yearFormat = "yyyy年";

    /**
     * Mode tabs for day, week and month.
     */
    TextView dayView;
    TextView weekView;
    TextView monthView;

    /** calendar events recyclerView */
    ICalendarRecyclerView recyclerView;
    /** day / week / month calendar */
    NCalendar calendarView;
    /** selected date title */
    TextView currentDateText;
    /**
     * Category tabs; one is selected at a time and a tab is disabled when its category has no
     * events.
     */
    TextView matterTab;
    TextView reportTab;
    TextView newStockTab;
    TextView economicTab;
    TextView holidayTab;
    TextView stockRightTab;

    /**
     * Shown in day and week mode and hidden in month mode.
     */
    LinearLayout weekLayout;

    /**
     * Views of the share bar, the share tip bubble and the notification banner.
     */
    LinearLayout shareItemLayout;
    TextView shareCancelText;
    TextView shareText;
    ImageView shareButtonImage;
    TextView shareTipText;
    ImageView pushCloseImage;
    TextView pushGoOpenText;
    LinearLayout pushRootLayout;

    /**
     * Weekday labels, Sunday first, which localizeWeekLabels shortens to single letters in
     * English.
     */
    TextView weekLabel1;
    TextView weekLabel2;
    TextView weekLabel3;
    TextView weekLabel4;
    TextView weekLabel5;
    TextView weekLabel6;
    TextView weekLabel7;

    BubbleFrameLayout shareTipRoot;

    /**
     * Created on demand by ensurePresenter, before the recycler can request a refresh.
     */
    private CalendarPresenter calendarPresenter;
    /**
     * Date last reported by the calendar, kept so that a mode switch reopens the calendar on it.
     */
    public DateTime selectedTime;
    private InformationCalendarAdapter adapter;

    private Bitmap shareBitmap;

    @Nullable
    @Override
    protected String getPageTitle() {
        return "日历";
    }

    /**
     * The order of steps matters: views are bound first, the presenter exists before the refresh
     * listener is set, and EventBus registration comes last because a pending sticky RefreshEvent
     * is delivered at registration and its handler reaches for dayView and the calendar.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_finance_calendar, container, false);
        initView(view);
        highlightTab(dayView);
        initTabViews();
        calendarView.setOnCalendarChangedListener(this);
        ensurePresenter();
        initRecyclerView();
        // Until the calendar reports a date, the load range is today alone, such as a single
        // yyyy-MM-dd string used for both ends.
        startDate = new DateTime().toString("yyyy-MM-dd");
        endDate = startDate;
        isMonthRange = false;
        isCurrentWeek = false;
        isLocatedToday = false;
        bindClickListeners();
        EventBus.getDefault().register(this);
        localizeWeekLabels();
        return view;
    }

    /**
     * A true isEmpty disables the tab; selection is always cleared, so a later selectTab must
     * choose the active tab again.
     */
    private void setTabEnabled(boolean isEmpty, TextView tabView) {
        tabView.setSelected(false);
        tabView.setEnabled(!isEmpty);
    }

    /**
     * Mode name for analytics; any mode other than week or month reports as day.
     */
    private String getModelName() {
        if (calendarModel == Model.DAY) {
            return "day";
        }
        if (calendarModel == Model.WEEK) {
            return "week";
        }
        if (calendarModel == Model.MONTH) {
            return "month";
        }
        return "day";
    }

    /**
     * Shows the share tip only when the helper says it is due and an ad entry exists; the flag
     * written under the ad id's name records the showing, and a tap on the bubble hides it.
     */
    private void showShareTip() {
        SharePopupHelper.Companion companion = SharePopupHelper.Companion;
        ShareAdvertiseHelper.ShareAdvertiseID type = ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_CALENDAR;
        if (companion.isNeedShow(type)) {
            ShareADEntity shareAD = ShareAdvertiseHelper.getShareAD(type);
            if (shareAD == null) {
                return;
            }
            shareTipText.setText(shareAD.getContent());
            shareTipRoot.setVisibility(View.VISIBLE);
            shareTipRoot.setOnClickListener(v -> shareTipRoot.setVisibility(View.GONE));

            SpUtils.getDefault().putBoolean(type.toString(), true);
        } else {
            shareTipRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Starts with an adapter built with no data; showCalendar replaces it after each load.
     */
    private void initRecyclerView() {
        RefreshHeaderView header = (RefreshHeaderView) getLayoutInflater().inflate(R.layout.calendar_refresh_header, null, false);
        recyclerView.setRefreshHeaderView(header);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshEnabled(true);
        adapter = new InformationCalendarAdapter(CalendarFragment.this, null,
                false, false, false, false,
                false, false, true);
        recyclerView.setIAdapter(adapter);
        // This fragment is the refresh listener, so a pull or autoRefresh leads to onRefresh and a
        // reload of the stored range.
        recyclerView.setOnRefreshListener(this);
    }

    private void ensurePresenter() {
        if (calendarPresenter == null) {
            calendarPresenter = new CalendarPresenter(this);
        }
    }

    /**
     * The insertion order sets the order selectTab visits the tabs in; the tabs' own visual order
     * is set by the layout.
     */
    private void initTabViews() {
        tabViews.add(economicTab);
        tabViews.add(reportTab);
        tabViews.add(newStockTab);
        tabViews.add(matterTab);
        tabViews.add(stockRightTab);
        tabViews.add(holidayTab);
    }

    /**
     * Category, mode, share, date title and banner views all route through onClick, except the
     * share text, which has its own throttled stream.
     */
    private void bindClickListeners() {
        matterTab.setOnClickListener(this);
        reportTab.setOnClickListener(this);
        newStockTab.setOnClickListener(this);
        economicTab.setOnClickListener(this);
        holidayTab.setOnClickListener(this);
        stockRightTab.setOnClickListener(this);

        dayView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);

        shareCancelText.setOnClickListener(this);
        shareButtonImage.setOnClickListener(this);

        currentDateText.setOnClickListener(this);

        pushCloseImage.setOnClickListener(this);
        pushGoOpenText.setOnClickListener(this);

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap starts one share instead of two.
        RxView.clicks(shareText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object object) {
                        shareCalendar();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Nested scrolling is switched back on whenever the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.setNestedScrollingEnabled(true);
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                // Skipped while a tab tap's jump is in progress, so the tab picked by switchTab
                // stays selected.
                if (isAutoSelectEnabled) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager != null) {
                        // List positions run two ahead of the adapter's section indices, the same
                        // 2 that scrollToPosition adds; a first visible row at position 5 is
                        // checked as index 3. The checks run in tab order, economic first, and a
                        // disabled tab is never selected.
                        int firstVisibleItem = manager.findFirstVisibleItemPosition() - 2;
                        if (adapter.isEconomicPosition(firstVisibleItem)) {
                            selectTabIfEnabled(economicTab);
                        } else if (adapter.isReportPosition(firstVisibleItem)) {
                            selectTabIfEnabled(reportTab);
                        } else if (adapter.isIpoRangePosition(firstVisibleItem)) {
                            selectTabIfEnabled(newStockTab);
                        } else if (adapter.isMatterPosition(firstVisibleItem)) {
                            selectTabIfEnabled(matterTab);
                        } else if (adapter.isStockRightPosition(firstVisibleItem)) {
                            selectTabIfEnabled(stockRightTab);
                        } else if (adapter.isHolidayPosition(firstVisibleItem)) {
                            selectTabIfEnabled(holidayTab);
                        }
                    }
                }
            }
        });
    }

    /**
     * The presenter receives the recycler along with the range and answers through the
     * CalendarView2 callbacks.
     */
    public void loadData(String startDate, String endDate, boolean isMonthRange,
                         boolean isCurrentWeek, boolean isLocatedToday) {
        calendarPresenter.loadCalendar(startDate, endDate, isMonthRange, isCurrentWeek, isLocatedToday, recyclerView);
    }

    @Override
    public boolean isViewActive() {
        // Guards refresh and date handling against a fragment whose view is gone.
        return isLive();
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLocatedToday(boolean isLocatedToday) {
        this.isLocatedToday = isLocatedToday;
    }

    public void setCurrentWeekFlag(boolean isCurrentWeek) {
        this.isCurrentWeek = isCurrentWeek;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public DateTime getSelectedTime() {
        return selectedTime;
    }

    public ICalendarRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only makes the list visible; no separate loading view is used here.
     */
    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the adapter with an empty one that differs from resetAdapter's only in which
     * trailing flag is set.
     */
    @Override
    public void showError() {
        if (recyclerView != null) {
            adapter = null;
            adapter = new InformationCalendarAdapter(CalendarFragment.this, null, false,
                    false, false, false,
                    true, false, false);
            recyclerView.setIAdapter(adapter);
        }
        // The load has ended: the pending jump in showWeekTab stops waiting.
        isDataLoaded = true;
    }

    /**
     * Called by showEvents when every category comes back empty.
     */
    public void resetAdapter() {
        if (recyclerView != null) {
            adapter = null;
            adapter = new InformationCalendarAdapter(CalendarFragment.this, null,
                    false, false, false, false,
                    false, true, false);
            recyclerView.setIAdapter(adapter);
        }
    }

    /**
     * Leaves share mode; without an adapter only the bar and button are restored.
     */
    public void cancelShare() {
        this.isSharing = false;
        shareItemLayout.setVisibility(View.GONE);
        shareButtonImage.setVisibility(View.VISIBLE);
        if (adapter == null) {
            return;
        }
        adapter.setSelectMode(false);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (layoutManager != null) {
            // Rebinds just the rows on screen with a payload instead of the whole list; the range
            // starts spanCount rows before the first visible one and covers as many rows as the
            // layout has children.
            int start = layoutManager.findFirstVisibleItemPosition() - adapter.getSpanCount();
            int count = layoutManager.getChildCount();
            adapter.notifyItemRangeChanged(start, count, "shareClick_close");
            // Drops whatever the adapter buffered for the share.
            adapter.clearBuffers();
        }
    }

    /**
     * Requests mission point 38 after any share outcome.
     */
    private void requestMissionPointView() {
        MissionPointProvider provider = new MissionPointProvider(activity);
        provider.getMissionPointById("38", true);
    }

    /**
     * Enters share mode: hides the tip, logs the tap, shows the share bar and turns on select mode
     * for the rows on screen with the same payload scheme as cancelShare. It expects an adapter,
     * which initRecyclerView always supplies.
     */
    public void startShare() {
        shareTipRoot.setVisibility(View.GONE);
        EventTracker2.logContextEvent(getContext(), "Calendar_share", "财报日历分享点击数");
        FinancialCalendarTracker.INSTANCE.recordShareClick();
        this.shareItemLayout.setVisibility(View.VISIBLE);
        this.shareButtonImage.setVisibility(View.GONE);
        this.adapter.setSelectMode(true);
        this.isSharing = true;
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (layoutManager == null) {
            return;
        }
        int start = layoutManager.findFirstVisibleItemPosition() - adapter.getSpanCount();
        int count = layoutManager.getChildCount();
        adapter.notifyItemRangeChanged(start, count, "shareClick_open");
    }

    /**
     * Each load builds a fresh adapter; select mode is carried over so an active share survives a
     * refresh. Scrolling with -2 lands on position 0, the top of the list, and re-enables tab
     * auto-selection.
     */
    @Override
    public void showCalendar(FinanceCalendarBean calendarBean, boolean matter, boolean report, boolean hk) {
        adapter = null;
        adapter = new InformationCalendarAdapter(CalendarFragment.this, calendarBean,
                matter, report, hk,
                false, false, false, false);
        adapter.setSelectMode(isSharing);
        recyclerView.setIAdapter(adapter);
        if (recyclerView.getLayoutManager() != null) {
            scrollToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), -2);
        }
    }

    /**
     * Updates tab state from the loaded events and raises isDataLoaded so a pending showWeekTab
     * jump can run.
     */
    @Override
    public void showEvents(FinanceCalendarBean events) {
        boolean matterEmpty = events.isMatterEmpty();
        boolean reportEmpty = events.isReportEmpty();
        boolean newStockEmpty = events.isNewStockEmpty();
        boolean economicEmpty = events.isEconomicEmpty();
        boolean stockRightEmpty = events.isStockRightEmpty();
        boolean holidayEmpty = events.isHolidayEmpty();
        // With every category empty the list gets the empty adapter and all six tabs are disabled.
        if (matterEmpty && reportEmpty && newStockEmpty && economicEmpty && stockRightEmpty && holidayEmpty) {
            resetAdapter();
            setTabEnabled(true, economicTab);
            setTabEnabled(true, reportTab);
            setTabEnabled(true, newStockTab);
            setTabEnabled(true, matterTab);
            setTabEnabled(true, stockRightTab);
            setTabEnabled(true, holidayTab);
        } else {
            setTabEnabled(economicEmpty, economicTab);
            setTabEnabled(reportEmpty, reportTab);
            setTabEnabled(newStockEmpty, newStockTab);
            setTabEnabled(matterEmpty, matterTab);
            setTabEnabled(stockRightEmpty, stockRightTab);
            setTabEnabled(holidayEmpty, holidayTab);
            // Selects the first category with data in tab order; if only report and holiday have
            // events, reportTab is selected. When every other category is empty, holidayTab is
            // chosen.
            selectTab(!economicEmpty ? economicTab : (!reportEmpty ? reportTab : (!newStockEmpty ? newStockTab :
                            (!matterEmpty ? matterTab : (!stockRightEmpty ? stockRightTab : holidayTab)))));
        }
        isDataLoaded = true;
    }

    /**
     * Logs a category page view on hiding and ends the page view in notifyVisible, as the
     * LazyFragment hooks are overridden here.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        NewsSensorManager.newsCategoryPageView("日历");
    }

    @Override
    protected void notifyVisible(boolean isUserVisibleHint) {
        super.notifyVisible(isUserVisibleHint);
        NewsSensorManager.endNewsPageView();
    }

    /**
     * Clears the first-enter flag before showing the share tip.
     */
    private void onFirstEnter() {
        UserTrackPreferences.putValueCommit(getContext(), firstEnterKey, false);
        showShareTip();
    }

    @Override
    protected void onFirstVisible() {
        onFirstEnter();
    }

    /**
     * Taps the day tab in code, so startup follows the same path as a user tap: day mode, day tab
     * highlighted and the week layout shown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dayView.performClick();
    }

    /**
     * Checked on each resume, so the banner disappears once the user has allowed notifications in
     * system settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NotificationPermissionUtils.isNotificationEnabled(getContext())) {
            pushRootLayout.setVisibility(View.GONE);
        } else {
            pushRootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds 2 to turn an adapter section index into a list position and puts it at the top.
     * Auto-selection comes back through a posted task instead of at once, so scroll callbacks that
     * arrive before that task don't override the tab chosen by switchTab.
     */
    private void scrollToPosition(LinearLayoutManager layoutManager, int positionOffset){
        layoutManager.scrollToPositionWithOffset(positionOffset + 2, 0);
        recyclerView.post(() -> isAutoSelectEnabled = true);
    }

    /**
     * Sends a synthetic ACTION_CANCEL at (0, 0) so a drag or fling in progress ends before the
     * list jumps to a section.
     */
    private void cancelTouch(RecyclerView recyclerView) {
        MotionEvent cancelEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL,
                0,
                0,
                0);
        recyclerView.dispatchTouchEvent(cancelEvent);
    }

    /**
     * Unregisters from EventBus to pair the registration in onCreateView, and releases the share
     * bitmap if one is held.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches to week mode, optionally moves to the date in data, then jumps to a section once
     * the week's events have loaded. Types map as 0 matter, 1 report, 2 economic, 3 holiday, 4 or
     * 5 new stock; any other type only switches the mode.
     */
    private void showWeekTab(int type, String data) {
        // Cleared first so the jump waits for the load this mode switch starts and not an earlier
        // one.
        isDataLoaded = false;
        calendarModel = Model.WEEK;
        applyCalendarModel(calendarModel);
        highlightTab(weekView);
        weekLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data)) {
            calendarView.setDate(data);
        }
        // The task re-posts itself through HandlerUtil until isDataLoaded is true, whichever the
        // first-enter flag is.
        HandlerUtil.post(new Runnable() {
            @Override
            public void run() {
                // Stops polling once the fragment is detached.
                if (getContext() == null) {
                    return;
                }
                // wait until the events of the week have been loaded
                if (UserTrackPreferences.getTrackValue(getContext(), firstEnterKey, true) && !isDataLoaded) {
                    HandlerUtil.post(this);
                    return;
                }
                if (!isDataLoaded) {
                    HandlerUtil.post(this);
                    return;
                }
                switch (type) {
                    case 0:
                        showMatterTabView();
                        break;
                    case 1:
                        showReportTab();
                        break;
                    case 2:
                        showEconomicTabView();
                        break;
                    case 3:
                        showHolidayTab();
                        break;
                    case 4:
                    case 5:
                        showNewStockTabView();
                        break;
                }
                // Cleared after the jump so a later call waits for its own load.
                isDataLoaded = false;
            }
        });
    }

    /**
     * Here type means a mode: 0 month, 1 week, 2 day; other values do nothing. The date is preset
     * before the simulated tab tap, and setDate runs again afterwards because the tap's
     * applyCalendarModel presets the previously selected date when there is one.
     */
    private void applyDateSelection(int type, String data) {
        Model model = null;
        if (type == 0) {
            model = Model.MONTH;
            if (!TextUtils.isEmpty(data)) {
                calendarView.presetDate(model, data);
            }
            monthView.performClick();
        } else if (type == 1) {
            model = Model.WEEK;
            if (!TextUtils.isEmpty(data)) {
                calendarView.presetDate(model, data);
            }
            weekView.performClick();
        } else if (type == 2) {
            model = Model.DAY;
            if (!TextUtils.isEmpty(data)) {
                calendarView.presetDate(model, data);
            }
            dayView.performClick();
        }
        if (model != null && !TextUtils.isEmpty(data)) {
            calendarView.setDate(data);
        }
    }

    /**
     * Leaves share mode after a share outcome, rebinding every row rather than only the visible
     * ones. isSharing is not cleared here.
     */
    private void resetShareView() {
        if (adapter != null) {
            shareItemLayout.setVisibility(View.GONE);
            shareButtonImage.setVisibility(View.VISIBLE);
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
            adapter.clearBuffers();
        }
    }

    /**
     * Shares only when the items picked from the adapter add up to at least one across all eight
     * lists; otherwise a toast reports no data.
     */
    private void shareCalendar() {
        if (adapter == null) {
            return;
        }
        FinanceCalendarBean event = adapter.buildCalendarBean();
        if (event.getMatterDataList().size()
                + event.getReportHkDataList().size()
                + event.getReportUsDataList().size()
                + event.getStockIpoDataList().size()
                + event.getStockIpoUsDataList().size()
                + event.getEconomicDataList().size()
                + event.getStockRightList().size()
                + event.getHolidayDataList().size() == 0) {
            ToastUtil.showShortText(getString(R.string.calendar_share_no_data));
            return;
        }
        CalendarShare.INSTANCE.share(recyclerView, adapter, selectedTime, getShareActionListener(),
                ShareAdvertiseHelper.getShareAD(ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_CALENDAR));
    }

    /**
     * True for events asking for a mode switch with type 0, 1 or 2; all others go to showWeekTab.
     */
    private boolean isValidEvent(RefreshEvent event) {
        return event != null && event.switchModel && event.type >= 0 && event.type <= 2;
    }

    /**
     * Receives sticky RefreshEvents, including one posted before this fragment registered. The
     * work is posted to dayView so it runs after the current pass on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final RefreshEvent event) {
        dayView.post(new Runnable() {
            @Override
            public void run() {
                if (isValidEvent(event)) {
                    applyDateSelection(event.type, event.date);
                } else {
                    showWeekTab(event.type, event.date);
                }
            }
        });
        // Removed at once so the event is not delivered again when a recreated view registers
        // later.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Rebinds the whole list when a CalendarPlaceholder event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarPlaceholder calendarPlaceholder) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any returning activity result, whatever its codes, ends share mode and resets the rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.isSharing = false;
        shareItemLayout.setVisibility(View.GONE);
        shareButtonImage.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
            adapter.clearBuffers();
        }
    }

    /**
     * Refresh requested from outside goes through the recycler, which then calls onRefresh.
     */
    @Override
    public void onAutoRefresh() {
        recyclerView.autoRefresh();
    }

    /**
     * Reloads with the range last computed by onDateChanged or the setters, and does nothing when
     * the view is inactive.
     */
    @Override
    public void onRefresh() {
        if (isViewActive()) {
            loadData(startDate, endDate, isMonthRange, isCurrentWeek, isLocatedToday);
        }
    }

    /**
     * Turns the date the calendar reports into the title text and the load range for the
     * calendar's current mode, then refreshes.
     */
    @Override
    public void onDateChanged(DateTime dateTime) {
        if (!isViewActive()) {
            return;
        }
        selectedTime = dateTime;
        // Today is formatted and parsed back to midnight, so it compares with the selected date at
        // day precision.
        String nowDate = new DateTime().toString("yyyy-MM-dd");
        DateTimeFormatter fmt5 = DateTimeFormat.forPattern("yyyy-MM-dd");
        BaseDateTime nowTime = fmt5.parseDateTime(nowDate);
        Model calendarModel = calendarView.getModel();
        // Day mode loads just the selected day and adds the today label to the title when it is
        // today.
        if (calendarModel == Model.DAY) {
            String date = dateTime.toString(dayFormat, Locale.SIMPLIFIED_CHINESE);
            String fullDate = dateTime.toString("yyyy-MM-dd");
            BaseDateTime selectedTime = fmt5.parseDateTime(fullDate);
            if (nowTime.getMillis() == selectedTime.getMillis()) {
                date += "/" + ResourceUtils.getStringById(R.string.cm_today);
            }
            currentDateText.setText(date);
            startDate = fullDate;
            endDate = fullDate;
            isMonthRange = false;
            isCurrentWeek = false;
        } else if (calendarModel == Model.WEEK) {
            String date = dateTime.toString(monthFormat, Locale.SIMPLIFIED_CHINESE);
            currentDateText.setText(getResources().getString(R.string.calendar_today, date));
            int selectedDay = dateTime.getDayOfWeek();
            // A Wednesday (3) gives a start 3 days back, the Sunday, and an end 6 - 3 = 3 days
            // ahead, the Saturday; a Sunday (7) starts on itself and ends 6 days later.
            AbstractDateTime startDateTime = selectedDay == 7 ? dateTime : dateTime.plusDays(-selectedDay);
            AbstractDateTime endDateTime = dateTime.plusDays(selectedDay != 7 ? 6 - selectedDay : 6);
            String startDateStr = new DateTime().toString("yyyy-MM-dd");
            int nowDay = new DateTime().getDayOfWeek();
            String start = startDateTime.toString("yyyy-MM-dd");
            String end = endDateTime.toString("yyyy-MM-dd");
            this.isMonthRange = false;
            // The week counts as current when today's Sunday start matches; then, unless
            // isLocatedToday is set, the range begins at today instead of Sunday.
            if ((nowDay == 7 ? new DateTime() : new DateTime().plusDays(-nowDay)).toString("yyyy-MM-dd").equals(start)) {
                isCurrentWeek = true;
                if (isLocatedToday) {
                    startDate = start;
                    endDate = end;
                } else {
                    startDate = startDateStr;
                    endDate = end;
                }
            } else {
                isCurrentWeek = false;
                startDate = start;
                endDate = end;
            }
        } else if (calendarModel == Model.MONTH) {
            String date = dateTime.toString(monthFormat, Locale.SIMPLIFIED_CHINESE);
            int year = dateTime.getYear();
            int month = dateTime.getMonthOfYear();
            String startDateStr = new DateTime().toString("yyyy-MM-dd");
            int nowMonth = new DateTime().getMonthOfYear();
            int nowYear = new DateTime().getYear();
            currentDateText.setText(getResources().getString(R.string.calendar_today, date));
            String start = dateTime.dayOfMonth().withMinimumValue().toString("yyyy-MM-dd");
            String end = dateTime.dayOfMonth().withMaximumValue().toString("yyyy-MM-dd");
            // For the current month the range starts at today unless isLocatedToday is set, and
            // isMonthRange marks it; other months load in full.
            if (year == nowYear && month == nowMonth) {
                if (isLocatedToday) {
                    startDate = start;
                } else {
                    startDate = startDateStr;
                }
                endDate = end;
                this.isMonthRange = true;
            } else {
                startDate = start;
                endDate = end;
                this.isMonthRange = false;
            }
            this.isCurrentWeek = false;
        }
        // The new range is loaded through the same refresh path as a pull.
        recyclerView.autoRefresh();
    }

    /**
     * Presets the last selected date for the new mode so the switch keeps the calendar on that
     * date; before any date is reported, only the mode is reset.
     */
    private void applyCalendarModel(Model model) {
        if (calendarView == null) {
            return;
        }
        if (selectedTime != null) {
            calendarView.presetDate(model, selectedTime.toString("yyyy-MM-dd"));
        }
        calendarView.resetCalendarModel(model);
    }

    /**
     * Every share outcome, whether cancelled, successful or failed, leaves share mode and requests
     * the mission point.
     */
    private ShareActionListener getShareActionListener() {
        return new ShareResultListener() {
            @Override
            public void onCancel(com.draledor.stock.ui.share.entity.ShareChannel channel) {
                super.onCancel(channel);
                resetShareView();
                requestMissionPointView();
            }

            @Override
            public void onSuccess(com.draledor.stock.ui.share.entity.ShareChannel shareItem) {
                super.onSuccess(shareItem);
                resetShareView();
                requestMissionPointView();
            }

            @Override
            public void onError(com.draledor.stock.ui.share.entity.ShareChannel channel, Throwable t) {
                super.onError(channel, t);
                resetShareView();
                requestMissionPointView();
            }
        };
    }

    /**
     * Scrolls to the tapped category's section and logs analytics with the current mode name; the
     * stock right tab skips the EventTracker2 call.
     */
    private void handleTabClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.calendar_tab_matter) {
            showMatterTabView();
            EventTracker2.logEventArgs("NewsCalenda_TabClicks", "社区-日历各tab数据", new String[][]{ {"para", "事件"}});
            FinancialCalendarTracker.INSTANCE.recordEventClick(getModelName());
        } else if (viewId == R.id.calendar_tab_report) {
            showReportTab();
            EventTracker2.logContextEvent(activity, "NewsCalenda_Financial Report_TabClicks", "社区-日历“财报”子tab点击数");
            EventTracker2.logEventArgs("NewsCalenda_TabClicks", "社区-日历各tab数据", new String[][]{ {"para", "财报"}});
            FinancialCalendarTracker.INSTANCE.recordFinancialReportClick(getModelName());
        } else if (viewId == R.id.calendar_tab_newStock) {
            showNewStockTabView();
            EventTracker2.logEventArgs("NewsCalenda_TabClicks", "社区-日历各tab数据", new String[][]{ {"para", "新股上市"}});
            FinancialCalendarTracker.INSTANCE.recordIpoClick(getModelName());
        } else if (viewId == R.id.calendar_tab_economic) {
            showEconomicTabView();
            EventTracker2.logContextEvent(activity, "NewsCalenda_Economic data_TabClicks", "社区-日历“经济数据”子tab点击数");
            EventTracker2.logEventArgs("NewsCalenda_TabClicks", "社区-日历各tab数据", new String[][]{ {"para", "经济数据"}});
            FinancialCalendarTracker.INSTANCE.recordDataClick(getModelName());
        } else if (viewId == R.id.calendar_tab_stock_right) {
            showStockRightTab();
            FinancialCalendarTracker.INSTANCE.recordBonusClick(getModelName());
        } else if (viewId == R.id.calendar_tab_holiday) {
            showHolidayTab();
            EventTracker2.logEventArgs("NewsCalenda_TabClicks", "社区-日历各tab数据", new String[][]{ {"para", "假日"}});
            FinancialCalendarTracker.INSTANCE.recordHolidayClick(getModelName());
        }
    }

    /**
     * Each section start comes from the adapter of the last load; economic always starts at index
     * 0, the top.
     */
    private void showMatterTabView() {
        switchTab(matterTab, adapter.matterStart);
    }

    private void showReportTab() {
        switchTab(reportTab, adapter.hkReportStart);
    }

    private void showNewStockTabView() {
        switchTab(newStockTab, adapter.ipoStart);
    }

    private void showEconomicTabView() {
        switchTab(economicTab, 0);
    }

    private void showStockRightTab() {
        switchTab(stockRightTab, adapter.stockRightStart);
    }

    private void showHolidayTab() {
        switchTab(holidayTab, adapter.holidayStart);
    }

    /**
     * Each tap passes through both the category and mode handlers, which match on view id, so only
     * the branch for the tapped view acts.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        handleTabClick(view);
        handleViewModeClick(view);
        if (viewId == R.id.calendar_share_btn) {
            startShare();
        } else if (viewId == R.id.calendar_share_cancel) {
            cancelShare();
        } else if (viewId == R.id.calendar_push_close) {
            pushRootLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.calendar_push_go_open) {
            NotificationPermissionUtils.openNotificationSettings(getContext());
        }
    }

    private void initView(View view) {
        dayView = view.findViewById(R.id.calendar_dayView);
        weekView = view.findViewById(R.id.calendar_weekView);
        monthView = view.findViewById(R.id.calendar_monthView);
        recyclerView = view.findViewById(R.id.calendar_recyclerView);
        calendarView = view.findViewById(R.id.finance_calendar);
        currentDateText = view.findViewById(R.id.calendar_current_date);
        matterTab = view.findViewById(R.id.calendar_tab_matter);
        reportTab = view.findViewById(R.id.calendar_tab_report);
        newStockTab = view.findViewById(R.id.calendar_tab_newStock);
        economicTab = view.findViewById(R.id.calendar_tab_economic);
        holidayTab = view.findViewById(R.id.calendar_tab_holiday);
        stockRightTab = view.findViewById(R.id.calendar_tab_stock_right);
        weekLayout = view.findViewById(R.id.ll_calendar_week);
        shareItemLayout = view.findViewById(R.id.calendar_share_item);
        shareCancelText = view.findViewById(R.id.calendar_share_cancel);
        shareText = view.findViewById(R.id.calendar_share);
        shareButtonImage = view.findViewById(R.id.calendar_share_btn);
        shareTipText = view.findViewById(R.id.calendar_share_tip);
        pushCloseImage = view.findViewById(R.id.calendar_push_close);
        pushGoOpenText = view.findViewById(R.id.calendar_push_go_open);
        pushRootLayout = view.findViewById(R.id.ll_calendar_push_root);
        weekLabel1 = view.findViewById(R.id.calendar_week_1);
        weekLabel2 = view.findViewById(R.id.calendar_week_2);
        weekLabel3 = view.findViewById(R.id.calendar_week_3);
        weekLabel4 = view.findViewById(R.id.calendar_week_4);
        weekLabel5 = view.findViewById(R.id.calendar_week_5);
        weekLabel6 = view.findViewById(R.id.calendar_week_6);
        weekLabel7 = view.findViewById(R.id.calendar_week_7);
        shareTipRoot = view.findViewById(R.id.calendar_share_tip_root);
    }

    /**
     * Exactly one of the three mode tabs is shown bold in the primary color.
     */
    private void highlightTab(TextView targetTab) {
        styleTabText(dayView, false);
        styleTabText(weekView, false);
        styleTabText(monthView, false);
        styleTabText(targetTab, true);
    }

    private void styleTabText(TextView view, boolean highlight) {
        @ColorInt int colorPrimary = ResourceUtils.getColor(R.color.hs_text_primary);
        @ColorInt int colorSecond = ResourceUtils.getColor(R.color.hs_text_second);
        if (highlight) {
            view.setTextColor(colorPrimary);
            view.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            view.setTextColor(colorSecond);
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Selects targetTab and deselects the other category tabs, ignoring whether it is enabled.
     */
    private void selectTab(TextView targetTab) {
        for (TextView tabView : tabViews) {
            tabView.setSelected(targetTab == tabView);
        }
    }

    /**
     * Disabled tabs, those with no events, are never selected.
     */
    private void selectTabIfEnabled(TextView targetTab) {
        if (targetTab.isEnabled()) {
            selectTab(targetTab);
        }
    }

    /**
     * Cancels any touch first so a fling can't carry on past the target; auto-selection is turned
     * off before the tab is selected so the jump's scroll callbacks don't replace it.
     */
    private void switchTab(TextView tab, int adapterPosition) {
        if (recyclerView != null) {
            cancelTouch(recyclerView);
        }
        isAutoSelectEnabled = false;
        selectTabIfEnabled(tab);
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            scrollToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), adapterPosition);
        }
    }

    /**
     * Month mode hides the week layout; day and week show it. The presets in applyCalendarModel
     * keep the calendar on the last selected date across a switch.
     */
    private void handleViewModeClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.calendar_dayView) {
            calendarModel = Model.DAY;
            applyCalendarModel(calendarModel);
            highlightTab(dayView);
            weekLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.calendar_weekView) {
            calendarModel = Model.WEEK;
            applyCalendarModel(calendarModel);
            highlightTab(weekView);
            weekLayout.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.calendar_monthView) {
            calendarModel = Model.MONTH;
            applyCalendarModel(calendarModel);
            highlightTab(monthView);
            weekLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For English, shortens the mode and weekday labels to single letters and swaps in
     * slash-separated date patterns. It runs in onCreateView, before any date is formatted for the
     * title.
     */
    private void localizeWeekLabels() {
        if (LanguageUtils.isEnglishSelected()) {
            monthView.setText("M");
            weekView.setText("W");
            dayView.setText("D");
            weekLabel1.setText("S");
            weekLabel2.setText("M");
            weekLabel3.setText("T");
            weekLabel4.setText("W");
            weekLabel5.setText("T");
            weekLabel6.setText("F");
            weekLabel7.setText("S");
            dayFormat = "yyyy/MM/dd";
            monthFormat = "yyyy/MM";
            yearFormat = "yyyy";
        }
    }

}
