/*
 * Shows the stocks matched by the checked pick-index entries, pages and sorts them, and lets the
 * user save the criteria as a plan or add checked stocks to the watchlist. onCreate builds the
 * views and then passes the launch intent to handleIntent. handleIntent sets the header and calls
 * rebuildSelection, which collects the checked entries and keys and asks the presenter for page 0.
 * The presenter reports back through queryCallback, which clears stockList on the first page and
 * then calls bindResultStock or bindNoStocks. pageIndex, sortField, sortAscending, checkMode and
 * allChecked are shared by the list, the header view and the callbacks. Saving goes through
 * presenter.saveSelection, and saveCallback closes the screen when the save succeeds.
 */
package com.dordevo.screener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.exchange.SwitchView;
import com.hs.quotes.common.util.PermissionChecker;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.hs.quotes.common.util.QuotesFormatUtil;
import com.dordevo.core.model.StockBaseBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.PlanBean;
import com.dordevo.screener.bean.SelectionStockBean;
import com.dordevo.screener.bean.StockListBean;
import com.dordevo.screener.customview.SelectionResultTopView;
import com.dordevo.screener.net.APIKt;
import com.dordevo.screener.utils.EventTrackingScreener;
import com.dordevo.screener.utils.GrowingEventSelectionUtil;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.BaseViewActivity;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.binding2.StockSelectionResultBinding;
import app.screener.callback.PickIndexCallback;
import app.ui.click.SingleClickListener;
import app.bus.event.FlagCount;
import handler.HandlerUtil;
import statistics.InputMethodHelper;
import event.EventMessage;
import router.ProviderHub;
import screener.SelectionFieldMap;
import screener.SelectionPlanManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity displaying the list of stocks matched by the current selection plan,
 * with sorting, paging, pull-to-refresh, saving the plan and adding stocks to
 * the watchlist.
 */
public class SelectionResultUI
        extends BaseViewActivity<ScreenerPresenter>
        implements ScreenerView {
    /**
     * Set in onCreate; every view access goes through it, so nothing that touches views may run
     * before onCreate inflates it.
     */
    private StockSelectionResultBinding binding;

    /** entries passed from the index screen (may be null) */
    private ArrayList<PickIndexEntry> pickIndexEntries;
    /** snapshot of entries that existed when this screen opened */
    private ArrayList<PickIndexEntry> originalEntries;
    /**
     * Found by id in onCreate before initViews runs, because initViews adds the refresh and save
     * actions to it.
     */
    HsTitleBar hsTitleBar;
    /** currently selected strategy bean, may be null */
    private PlanBean planBean;
    /** strategy bean passed directly when opening from strategies list */
    private PlanBean strategiesBean;

    /** subset of pickIndexEntries that are checked for current query */
    private ArrayList<PickIndexEntry> selectedEntries = new ArrayList<>();
    /** keys of all selected entries; used to configure header and list columns */
    private ArrayList<String> selectedKeys = new ArrayList<>();

    /** stock list returned from server; backing data for adapter */
    private ArrayList<SelectionStockBean> stockList = new ArrayList<>();

    /* paging / sort parameters */
    private int pageIndex = 0;
    /**
     * Used only as the threshold in bindResultStock: a page returning at least this many rows
     * keeps load-more enabled.
     */
    private int pageSize = 20;
    /**
     * Default sort column; rebuildSelection falls back to it when the current field is no longer
     * among the selected keys.
     */
    private String sortField = "highAndLowLimited";
    /**
     * Sort direction sent with every loadPickIndex call; the top view shows it through setOder.
     */
    private boolean sortAscending = true;

    /* UI helpers */
    private boolean checkMode = false;
    /**
     * Mirrors the top view's check-all box; applied to newly loaded pages while in check mode, and
     * cleared when a checked row is tapped.
     */
    private boolean allChecked = false;
    /**
     * Posted 50 ms after a group-add success event so the confirmation toast appears after the
     * check mode has been reset.
     */
    private Runnable addOkToast = () -> ToastUtil.showShortToast(R.string.recommend_add_ok_info);
    /**
     * True only while the app bar offset is 0; pull-to-refresh is refused otherwise.
     */
    private boolean isAtTop = true;
    /**
     * Filled lazily by getKeyMaps; a column whose key is not in this map gets no cell.
     */
    private HashMap<String, String> keyMaps;
    /**
     * Title-bar refresh icon; updateViewVisibility shows it only when the presenter has a K
     * exchange flag and quotes are not realtime.
     */
    private View refreshIcon;
    /**
     * Built once from the first intent that carries extras, then forwarded to the quote detail
     * screen as a bundle.
     */
    private Map<String,String> extras;
    /**
     * Taken from the first intent whose click_from is non-null and passed to save tracking.
     */
    private String clickFrom;
    /**
     * Name and tip remembered by showLoginDialogForSave so the save retried in handlerForLv2 after
     * login uses what the user typed; when empty the header values are used instead.
     */
    private String savedName;
    private String savedTip;

    /**
     * Receives message 0, posted with a 500 ms delay by loadHqData and onRealtimeNotify, and
     * decides what to do from the presenter's login and exchange state.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerForLv2 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Every return path ends with handlerMessageEnd so each begin is matched by an end.
            AsynchronousInstrumentation.handlerMessageBegin(this,message);
            // A save was waiting on login: retry it with the stored name and tip, falling back to
            // the header, and skip the refresh icon update.
            if(getPresenter().isLoginPending()) {
                getPresenter().saveSelection(
                        pickIndexEntries ,//筛选条件
                        planBean == null?"":planBean.getId(),//planid
                        TextUtils.isEmpty(savedName)?(binding.headerNamedEditView.getName()):savedName,
                        TextUtils.isEmpty(savedTip)?(binding.headerNamedEditView.getTip()):savedTip,
                        planBean == null?"":planBean.getBacktestSetting()); //回测设置
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }else if(!getPresenter().hasKExchange()){
                showOptionalCheckBox(false);
                rebuildSelection();
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }else if(getPresenter().isFeatureEnabled()){
                showOptionalCheckBox(false);
                rebuildSelection();
            }else {
                bindResultStockForNoLV2();
            }

            // Reached only on the two last branches, so the refresh icon follows the new exchange
            // state.
            updateViewVisibility(refreshIcon);
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Created during field initialisation with this screen as its context; stable ids are enabled
     * in initViews before it is attached.
     */
    RecyclerView.Adapter adapter = new StockAdapter(this);

    /**
     * Used as the switch view's close listener.
     */
    private void hideSwitchView() {
        binding.switchBtn.setVisibility(View.GONE);
    }

    /**
     * Used as the switch view's open-account listener.
     */
    private void openAccountPage() {
        ProviderHub.openTradeHome(getActivity());
    }

    /**
     * The height depends on the laid-out coordinator and app bar, so the calculation waits until
     * the scroll view has been laid out.
     */
    private void setupLoadingLayout() {
        ViewHelper.runAfterLayout(binding.nestedScrollview, ()->setupLoadingHeight());
    }

    /**
     * Shows the view only when hasKExchange() and QuotesConfig.isNoRealtime() are both true; in
     * every other case it is hidden. A null view is ignored.
     */
    private void updateViewVisibility(View view) {
        if (view == null) return;
        if (getPresenter().hasKExchange()) {
            if (QuotesConfig.INSTANCE.isNoRealtime()){
                view.setVisibility(View.VISIBLE);
                return;
            }
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * isOnCreate is true for the launch intent and false for the result from the index screen.
     * Each call replaces the entries and strategiesBean, keeps the previous planBean when none is
     * passed, and then resets the header, the exchange flag, the check mode and the query.
     */
    private void handleIntent( boolean isOnCreate,Intent intent) {
        if(intent == null) return;

        // Overwritten on every call; when the extra is missing the list becomes null, and
        // rebuildSelection and setupHeader then skip their entry-based work.
        pickIndexEntries = intent.getParcelableArrayListExtra("PickIndexEntry");
        PlanBean bean = intent.getParcelableExtra("PlanBean");
        // A passed plan replaces the current one; the snapshot below is taken only when opening
        // without a plan.
        if(bean!=null){
            planBean = bean;
        }else if(isOnCreate){
            if(!CollectionUtils2.isEmptyCollection(pickIndexEntries)){
                originalEntries = new ArrayList<>();
                originalEntries.addAll(pickIndexEntries);
            }
        }

        // Replaced on each call, so a result intent without this extra clears it.
        strategiesBean = intent.getParcelableExtra("selection_strategies_bean");//从策略进入的方案
        // Only the first non-null value is kept.
        if(clickFrom == null) {
            clickFrom = intent.getStringExtra("click_from");
        }
        // Converted once; later intents do not change the extras passed to the detail screen.
        if(extras == null){
            Bundle bundle = intent.getExtras();
            extras = PageContentBundles.getMapFromBundle(bundle);
        }
        // Header first, then the exchange flag from the new entries, then the selection reset, so
        // the query uses the current entries and state.
        setupHeader();
        getPresenter().updateExchangeFlag(pickIndexEntries);
        showOptionalCheckBox(false);
        rebuildSelection();
    }

    /**
     * Opens the naming dialog used when saving without a plan, prefilled from the header. Confirm
     * goes to onSaveDialogConfirmClick and cancel to onSaveDialogCancelClick.
     */
    private void showSaveDialog() {
        // The window's soft input is set hidden here, and the keyboard is then shown explicitly
        // for the name field only.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final DialogWidget sendActionDlg = new DialogWidget(this);
        View contentView = XMLParseInstrumentation.inflate(this, R.layout.dialog_selection_save, null);
        sendActionDlg.showCustomView(ResourceUtils.getFormattedString(R.string.stockselection_schemename, ""), true, true, contentView);

        final TextView nameCount = contentView.findViewById(R.id.nameCount);
        final ClearEditText nameEdit = contentView.findViewById(R.id.nameEt);
        final TextView tipCount = contentView.findViewById(R.id.experienceCount);
        final EditText tipsEdit = contentView.findViewById(R.id.experienceEt);

        // Only a non-blank name is prefilled; the counter shows length/20, e.g. a six-letter name
        // gives "6/20", and the cursor goes to its end.
        String newName = binding.headerNamedEditView.getName();
        if (TextFormatUtils.isNonBlank(newName)) {
            nameEdit.setText(newName);
            nameCount.setText(newName.length() + "/20");
            nameEdit.setSelection(newName.length());
            nameEdit.requestFocus();
            nameEdit.setSelectAllOnFocus(true);
        }
        // Shown after focus is requested so the keyboard opens on the name field.
        InputMethodHelper.showSoftInput(nameEdit,this);

        String newTip = binding.headerNamedEditView.getTip();
        if (TextFormatUtils.isNonBlank(newTip)) {
            tipsEdit.setText(newTip);
            tipCount.setText(newTip.length() + "/120");
            tipsEdit.setSelection(newTip.length());
        }
        // Both watchers recount on each edit so the counters show the current length out of 20 and
        // 120.
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nameCount.setText(s.length() + "/20");
            }
        });
        tipsEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tipCount.setText(s.length() + "/120");
            }
        });
        // Lambdas capture the dialog and the edit fields, so the click handlers read their values
        // at click time.
        sendActionDlg.setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel), (view)->onSaveDialogCancelClick(sendActionDlg,view));

        // The confirm handler reads the fields when the button is pressed, not when the dialog
        // opens.
        sendActionDlg.setRightButton(ResourceUtils.getStringById(R.string.btn_ok), (view)->onSaveDialogConfirmClick(nameEdit,tipsEdit,view));
        sendActionDlg.show();
        GrowingEventSelectionUtil.trackPopupExpose();
        EventTrackingScreener.trackStockpickingView("2");
    }

    @SensorsDataInstrumented
    private void onSaveDialogConfirmClick(ClearEditText nameEdit, EditText tipsEdit,View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        UiUtil.hideSoftInputFor(view);
        String newName =  nameEdit.getText().toString();
        getPresenter().saveSelection(
                pickIndexEntries ,
                planBean == null?"":planBean.getId(),
                TextFormatUtils.isBlank(newName)? (binding.headerNamedEditView.getName()) : newName,
                tipsEdit.getText().toString(),
                (planBean == null?"":planBean.getBacktestSetting()));
        GrowingEventSelectionUtil.trackPopupConfirmClick();
        EventTrackingScreener.trackStockpickingClick("1");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onSaveDialogCancelClick(DialogWidget sendActionDlg, View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        sendActionDlg.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        EventTrackingScreener.trackStockpickingClick("0");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Sets the switch view type and its listeners. Each switch callback first checks
     * getActivity(), so a result arriving after the screen is gone shows nothing.
     */
    private void setupSwitchView() {
        binding.switchBtn.setType(SwitchView.BMP);
        binding.switchBtn.setOnCloseListener(() -> hideSwitchView());

        binding.switchBtn.setOnOpenAccountListener(() -> openAccountPage());
        // The success prompt goes into a dialog with an acknowledge button; cancel and failure use
        // short toasts.
        binding.switchBtn.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void onSwitchSuccess(String successPrompt) {
                if (getActivity() == null) {
                    return; // Activity has been destroyed
                }
                UiUtil.showDialogWithTitle(getActivity(), successPrompt, getString(R.string.know));
            }

            @Override
            public void onSwitchCancel() {
                if (getActivity() == null) {
                    return; // Activity has been destroyed
                }
                ToastUtil.showShortText(getString(R.string.switchSuccess));
            }

            @Override
            public void onSwitchFailed(String failReason) {
                if (getActivity() == null) {
                    return; // Activity has been destroyed
                }
                ToastUtil.showShortText(failReason);
            }
        });
    }

    /**
     * Only for a K exchange without the feature: with any permission the switch is shown and
     * wired, otherwise the update button is shown. In all other states both are hidden.
     */
    private void refreshSwitchVisibility() {
        if (getPresenter().hasKExchange() && !getPresenter().isFeatureEnabled()){
            // The switch listeners are set again each time this branch runs.
            if(PermissionChecker.INSTANCE.hasAnyPermission()){
                    binding.switchBtn.setVisibility(View.VISIBLE);
                    binding.updateBtn.setVisibility(View.GONE);
                    setupSwitchView();
            }else{
                binding.updateBtn.setVisibility(View.VISIBLE);
                binding.switchBtn.setVisibility(View.GONE);
            }
        }else {
            binding.updateBtn.setVisibility(View.GONE);
            binding.switchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the checked entries and keys from pickIndexEntries and queries page 0 again. E.g.
     * entries A(checked, key pe), B(unchecked), C(checked, key roe) give keys [pe, roe]. If
     * sortField was "pb" it resets to highAndLowLimited ascending, because the sort column must
     * stay visible.
     */
    private void rebuildSelection() {
        if (pickIndexEntries == null) return;
        selectedEntries.clear();
        selectedKeys.clear();
        // Null entries and unchecked entries are skipped.
        for (int i = 0; i < pickIndexEntries.size(); i++) {
            PickIndexEntry entry = pickIndexEntries.get(i);
            if (entry != null && entry.isChecked()) {
                selectedEntries.add(entry);
                selectedKeys.add(entry.getKey());
            }
        }

        // Header columns are set before the rows are redrawn so rows and header use the same key
        // order.
        binding.topview.setTagKey(selectedKeys);
        adapter.notifyDataSetChanged();

        // lastPrice and highAndLowLimited are always drawn by the adapter, so they stay valid sort
        // fields even when they are not selected keys.
        if (!selectedKeys.contains(sortField) && !sortField.equals("highAndLowLimited")&&!sortField.equals("lastPrice")) {
            sortAscending = true;
            sortField = "highAndLowLimited";
        }
        binding.topview.setOder(sortAscending, sortField);
        // stockList is not cleared here; queryCallback clears it when the page 0 result arrives.
        pageIndex = 0;
        getPresenter().loadPickIndex(selectedEntries, pageIndex, sortField, sortAscending);
    }

    /**
     * Wires all the views once from onCreate; it must run before handleIntent, which relies on the
     * title bar, the adapter and the header view set up here.
     */
    private void initViews() {
        binding.updateBtn.setOnClickListener(view -> onUpdateClicked(view));
        binding.stockLyaout.setOnClickListener(view -> onStockLayoutClicked(view));
        binding.cancalBtn.setOnClickListener(view -> onCancelClicked(view));
        binding.comfirmBtn.setOnClickListener(view -> onConfirmClicked(view));
        setupAppBarListeners();
        setupPullToRefresh();

        //title bar buttons
        refreshIcon = hsTitleBar.addIconForRight(R.drawable.icon_customer_refresh,(view)->onRefreshClicked(view));
        // The refresh icon just added is kept in refreshIcon so its visibility and animation can
        // be changed later; the save text action opens onSaveClicked.
        hsTitleBar.addTextForRight(R.string.cm_btn_save, (view)-> onSaveClicked(view));
        hsTitleBar.setRightViewVisibility(View.VISIBLE);

        // Auto measure lets the list size itself inside the nested coordinator layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);

        binding.stickyRecyclerView.setNestedScrollingEnabled(true);
        binding.stickyRecyclerView.setLayoutManager(layoutManager);
        // RecyclerView only accepts setHasStableIds before it has observers, so it is called
        // before setAdapter.
        adapter.setHasStableIds(true);
        binding.stickyRecyclerView.setAdapter(adapter);
        binding.stickyRecyclerView.addItemDecoration(
                new SpaceItemDecoration(RecyclerView.VERTICAL, UiUtil.dipToPxInt(1), R.color.hs_divider));
        binding.stickyRecyclerView.setOnPullListener(() -> onPullLoadMore());

        // A pool of up to 25 views for view type 0, more than one 20-row page.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 25);
        binding.stickyRecyclerView.setRecycledViewPool(pool);

        // Header callbacks handle reset and index changes; top view callbacks handle check-all and
        // sorting.
        binding.detailIndexView.setListener(headerListener);
        binding.topview.setListener(topViewListener);

        // Links horizontal scrolling of each row's hsv_header with the top view's header so the
        // columns stay aligned.
        scrollHelper = new ScrollItemGroup(
                binding.stickyRecyclerView,
                binding.topview.getHsv_header(),
                R.id.hsv_header);

        // The styling touches the switch view's children, so it is done once the binding exists.
        setupSwitchViewStyle();

        // The list height needs the final coordinator and app bar sizes, so it is set after
        // layout.
        ViewHelper.runAfterLayout(binding.stickyRecyclerView, ()->setupListHeight());
    }

    /**
     * Restyles the switch view's first child to fill the height, and recolours its TextView with
     * id switchview; each step is skipped when the view is missing or of another type.
     */
    private void setupSwitchViewStyle() {
        //切换布局样式处理
        View v;
        // The layout params are changed in place without a separate layout request.
        v = binding.switchBtn.getChildAt(0);
        if (v != null){
            v.setBackgroundColor(ResourceUtils.getColor(R.color.advertise_bg));
            v.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // The instanceof check also rejects null.
        v = binding.switchBtn.findViewById(R.id.switchview);
        if (v!= null && v instanceof TextView){
            v.setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.solid_2_accent));
            TextView localAccount = (TextView) v;
            localAccount.setGravity(Gravity.CENTER);
            localAccount.setTextColor(ResourceUtils.getColor(R.color.common_white));
        }
    }

    /**
     * Requests the stock base list; the result itself is not used, only its arrival. Success
     * schedules handlerForLv2 after 500 ms, and failure shows the reason.
     */
    private void loadHqData() {
        APIKt.stockSelectionHQApi()
                .getStockBaseList()
                .subscribe(new BaseActivity.GenericObserver<List<StockBaseBean>>() {
                    @Override
                    public void onFailed(String errCode ,String reason) {
                        super.onFailed(errCode,reason);
                        ToastUtil.showShortText(reason);
                    }

                    // The result list is ignored; the delayed message makes handlerForLv2 re-check
                    // state once the data is in.
                    @Override
                    public void onResult(List<StockBaseBean> result) {
                        //延迟处理表格数据
                        handlerForLv2.sendEmptyMessageDelayed(0, 500);
                    }
                });
    }

    /**
     * The drag callback is set in a posted runnable so it runs after the app bar has been attached
     * and laid out.
     */
    private void setupAppBarListeners() {
        // setupAppBarDrag returns if the behavior is still null at that point.
        binding.appBar.post(() -> setupAppBarDrag());
        binding.appBar.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                        onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * The Kotlin callback runs onRealtimeNotify whenever the realtime state reported by
     * monitorHKRealTime changes.
     */
    private void monitorRealtimeData() {
        PermissionsKt.monitorHKRealTime(this, (data)-> onRealtimeNotify(data));
    }

    /**
     * Horizontal drags do not start a refresh, so row scrolling is not mistaken for a pull.
     */
    private void setupPullToRefresh() {
        binding.ptrFrame.disableWhenHorizontalMove(true);
        binding.ptrFrame.setLastUpdateTimeRelateObject(this);
        binding.ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(
                    PtrFrameLayout frame,
                    View content,
                    View header) {
                // Refresh is allowed only when the app bar is fully expanded and the list is
                // hidden or scrolled back to 0.
                return isAtTop && (binding.stickyRecyclerView.getVisibility() != View.VISIBLE
                        || binding.stickyRecyclerView.getScollYDistance() == 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    /**
     * Allows dragging the app bar only when it is taller than the coordinator.
     */
    private void setupAppBarDrag() {
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        // Without a behavior the default drag handling is kept.
        if (behavior == null) return;
        behavior.setDragCallback(
                new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return binding.appBar.getHeight()
                        > binding.coordinatorLayout.getHeight();
                    }
                });
    }

    /**
     * Called for each app bar offset change; 0 means fully expanded.
     */
    private void onAppBarOffsetChanged(
            AppBarLayout appBarLayout, int verticalOffset) {
        isAtTop = verticalOffset == 0;
    }

    /**
     * Updates the switch and update buttons, then for a K exchange schedules handlerForLv2 after
     * 500 ms.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData data) {
        refreshSwitchVisibility();
        if(getPresenter().hasKExchange())  handlerForLv2.sendEmptyMessageDelayed(0,500);
        // Returns null to satisfy the Kotlin function type.
        return null;
    }

    /**
     * Load-more callback of the list's pull listener.
     */
    private void onPullLoadMore() {
        onLoadMore();
    }

    /**
     * Tells the list about the app bar and sets its real height to coordinator minus app bar, e.g.
     * 1800 − 600 = 1200 px.
     */
    private void setupListHeight() {
        binding.stickyRecyclerView.setAppBarLayout(binding.appBar);
        // Uses sizes measured after layout; see the runAfterLayout call in initViews.
        binding.stickyRecyclerView.setRealHeight(
                binding.coordinatorLayout.getHeight()
                        - binding.appBar.getHeight());
    }

    /**
     * Each click wrapper brackets its action with the MethodInfo enter and end calls and reports
     * the click for tracking.
     */
    @SensorsDataInstrumented
    private void onUpdateClicked(View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        onUpdateBtnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStockLayoutClicked(View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        onStockLayoutClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        onCancelBtnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        onConfirmBtnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Reloads page 0 and starts the refresh icon animation.
     */
    @SensorsDataInstrumented
    private void onRefreshClicked(View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        onRefresh();
        // Uses the icon stored in initViews.
        QuoteRefreshHelper.INSTANCE.startRefreshAnimation(refreshIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Three save routes: a strategy always saves as a new plan with an empty id and backtest
     * setting, no plan opens the naming dialog, and an existing plan saves directly under its id.
     */
    @SensorsDataInstrumented
    private void onSaveClicked(View view) {
        MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
        // Each early return still ends the tracking bracket before leaving.
        if(strategiesBean != null){
            GrowingEventSelectionUtil.trackSaveScheme(clickFrom);
            getPresenter().saveSelection(
                    pickIndexEntries ,
                    "",
                    binding.headerNamedEditView.getName(),
                    binding.headerNamedEditView.getTip(),
                    "");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        // Only the no-plan route asks for a name.
        if(planBean == null) {
            GrowingEventSelectionUtil.trackSaveScheme(clickFrom);
            showSaveDialog();
        } else {
            // The planBean null check in the arguments is redundant on this branch, which runs
            // only when a plan exists.
            getPresenter().saveSelection(
                    pickIndexEntries ,
                    planBean == null?"":planBean.getId(),
                    binding.headerNamedEditView.getName(),
                    binding.headerNamedEditView.getTip(),
                    planBean.getBacktestSetting());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Only when the loading view is visible: its height is coordinator minus app bar with a 200 dp
     * floor, e.g. 1000 − 900 = 100 px is raised to 200 dp in px.
     */
    private void setupLoadingHeight() {
        //loading界面位置校准
        binding.nestedScrollview.setAppBarLayout(binding.appBar);
        if (binding.nestedScrollview.getVisibility() == View.VISIBLE) {
            int height = binding.coordinatorLayout.getHeight() - binding.appBar.getHeight();
            // The floor keeps the empty or failed message visible when the app bar takes most of
            // the screen.
            height = Math.max(height, UiUtil.dipToPxInt(200));
            ViewGroup.LayoutParams params = binding.nestedScrollview.getLayoutParams();
            params.height = height;
            // The real height is given the raw difference, not the floored value.
            binding.nestedScrollview.setRealHeight(binding.coordinatorLayout.getHeight()
                    - binding.appBar.getHeight());
        }
    }

    /**
     * Shows the loading area with the error text in place of the list.
     */
    protected void bindLoadFailed(String errMsg) {
        binding.nestedScrollview.setVisibility(View.VISIBLE);
        binding.stickyEmptyView.failed(errMsg);
    }

    /**
     * In check mode the count is recalculated first so the confirm button matches the rows that
     * remain.
     */
    public void bindNoStocks() {
        if (checkMode) {
            optionStockCount();
        }
        binding.stickyRecyclerView.setVisibility(View.GONE);
        binding.nestedScrollview.setVisibility(View.VISIBLE);

        binding.stickyEmptyView.emptyOnlyText(ResourceUtils.getStringById( R.string.seletionstock_listitem_nostock));
        binding.detailIndexView.setStockCount(0);
    }

    /**
     * Appends one page to stockList. In check mode allChecked is applied to the new rows before
     * they are added, so check-all also covers later pages.
     */
    public void bindResultStock(StockListBean result) {
        if (binding.stickyRecyclerView.getVisibility() == View.GONE) {
            binding.stickyRecyclerView.setVisibility(View.VISIBLE);
        }
        boolean hasMore = false;
        ArrayList<SelectionStockBean> stocks = result.getStockList();
        // The list is made visible again if an earlier empty result hid it.
        if(checkMode){
            getPresenter().setAllChecked(allChecked,stocks);
        }
        // Appends; the first-page clear is done earlier in queryCallback.onLoaded.
        stockList.addAll(stocks);
        if(isFirstPage()) {
            binding.nestedScrollview.setVisibility(View.GONE);
            binding.stickyEmptyView.success();
        }
        adapter.notifyDataSetChanged();
        // Example: a page of 20 gives hasMore true and loadMroeFinish, while a page of 13 gives
        // loadNoMore.
        hasMore = stocks != null && stocks.size() >= pageSize;
        if ((stockList.size() > 0)) {
            if (!hasMore) {
                binding.stickyRecyclerView.loadNoMore();
            } else {
                binding.stickyRecyclerView.loadMroeFinish();
            }
        }
        optionStockCount();
    }

    /**
     * Stops the refresh, updates the switch and update buttons, and hides the stock and bottom
     * bars as INVISIBLE so the space stays reserved.
     */
    public void bindResultStockForNoLV2() {
        completeNetQuest();//停止刷新
        refreshSwitchVisibility();
        // INVISIBLE rather than GONE keeps the layout from moving.
        binding.stockLyaout.setVisibility(View.INVISIBLE);//占位
        binding.bottomLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the flag, updates the header box, recounts and redraws; the row beans themselves are
     * changed by callers through setAllChecked.
     */
    @Override
    public void checkAll(boolean isAll) {
        allChecked = isAll;
        binding.topview.setCheck(allChecked);
        optionStockCount();
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the pull-to-refresh animation; called from each query outcome.
     */
    public void completeNetQuest() {
        PtrFrameLayout layout = binding.ptrFrame;
        if (layout != null) {
            layout.refreshComplete();
        }
    }

    /**
     * Checks for unsaved changes before leaving, but only when logged in and the header is bound.
     * A strategy or plan is compared on name, description and entries; without either, a typed
     * name or tip, or entries differing from the snapshot, brings up showFinishDialog.
     */
    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        // ActivityInfo.finishActivity runs even when the dialog stops the finish.
        if(!LoginStateUtil.isTokenEmpty() && binding != null && binding.headerNamedEditView != null){
            // getEditTextName is compared here, while the save paths send getName.
            if (strategiesBean != null){
                //和方案主体内容比较，只要有不同就做提示
                if (!Objects.equals(strategiesBean.getName(), binding.headerNamedEditView.getEditTextName())
                        ||!Objects.equals(strategiesBean.getPlanDesc(), binding.headerNamedEditView.getTip())
                        || PickIndexEntry.hasChange(strategiesBean.parserPickIndexInfo(),pickIndexEntries)){
                    showFinishDialog();
                    return;
                }else{
                    super.finish();
                    return;
                }
            }else if (planBean == null){//没有Plan
                //输入了名字或者其他信息，退出时提示保存
                if(TextFormatUtils.isNonBlank(binding.headerNamedEditView.getEditTextName()) || TextFormatUtils.isNonBlank(binding.headerNamedEditView.getTip())){
                    showFinishDialog();
                    return;
                }else if(!CollectionUtils2.isEmptyCollection(originalEntries)) { //指标变化了
                    // Only checked when a snapshot exists, which handleIntent takes only on
                    // creation without a plan.
                    if (PickIndexEntry.hasChange(originalEntries, pickIndexEntries)) {
                        showFinishDialog();
                        return;
                    }
                }

            }else if (!Objects.equals(planBean.getName(), binding.headerNamedEditView.getEditTextName())
                    ||!Objects.equals(planBean.getPlanDesc(), binding.headerNamedEditView.getTip())
                    || PickIndexEntry.hasChange(planBean.parserPickIndexInfo(),pickIndexEntries)
            ) {
                showFinishDialog();
                return;
            }
        }
        // Reached when nothing differs, or when logged out or without a binding.
        super.finish();
    }

    /**
     * The field labels are fetched once and cached.
     */
    public HashMap<String, String> getKeyMaps() {
        if (keyMaps == null) {
            keyMaps = SelectionFieldMap.getFieldLabels();
        }
        return keyMaps;
    }


    /**
     * Fixed page title returned to the base activity.
     */
    @Nullable
    @Override
    protected String getPageTitle() {
        return "选股详情";
    }

    protected boolean isFirstPage() {
        return pageIndex == 0;
    }

    /**
     * Only the first page shows an error here: existing rows stay and a toast appears, otherwise
     * the failure view replaces the list. Later-page failures are handled in queryCallback.
     */
    protected void loadFailed(String errMsg) {
        if (isFirstPage()) {
            if (stockList.size() > 0) {
                ToastUtil.showShortText(errMsg);
            } else {
                bindLoadFailed(errMsg);
            }
        }
    }

    /**
     * Request code 0 matches the reset launch in headerListener; any non-null result intent is
     * applied again without a new snapshot.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked.
        if (requestCode == 0 && data != null) {
            handleIntent(false,data);
        }
    }

    /**
     * Delivered on the main thread through EventBus, registered in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddGroupSucceed(EventMessage message) {
        // Only type 1: shows the toast after 50 ms, leaves check mode and unchecks every row.
        if (message.type == 1) {
            HandlerUtil.postDelayed(addOkToast, 50L);
            checkAll(false);
            showOptionalCheckBox(false);
            getPresenter().setAllChecked(false,stockList);
        }
    }

    /**
     * Leaves check mode without changing which rows are checked.
     */
    void onCancelBtnClick() {
        showOptionalCheckBox(false);
    }

    /**
     * Passes the whole stockList to the presenter and the tracking calls, with the strategy flag
     * for the tracking.
     */
    void onConfirmBtnClick() {
        getPresenter().addToWatchlist(stockList, getSupportFragmentManager());
        GrowingEventSelectionUtil.eventOnclickAddStock(stockList,strategiesBean != null);
        EventTrackingScreener.detailsPageAdd(stockList);
    }

    /**
     * Order matters: the binding is inflated, the title bar is found and initViews runs before
     * handleIntent uses them; EventBus registration and realtime monitoring come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        FontManager.changeAllQuoteActivity(this);

        binding = StockSelectionResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hsTitleBar = (HsTitleBar) findViewById(R.id.hs_title_bar);
        // Listeners and the adapter must exist before the first query result can arrive.
        initViews();
        handleIntent(true,getIntent());

        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        monitorRealtimeData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Unregisters from EventBus and drops pending handler messages, so a delayed message 0 cannot
     * run after destruction.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A null token removes all callbacks and messages.
        handlerForLv2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Increments first, and queryCallback.onFailed decrements on failure, e.g. page 2 failing goes
     * back to 1, so the next pull asks for 2 again.
     */
    public void onLoadMore() {
        pageIndex++;
        getPresenter().loadPickIndex(
                selectedEntries,
                pageIndex,
                sortField,
                sortAscending);
    }

    /**
     * Login state changed: the header reloads its plan data, then loadHqData schedules
     * handlerForLv2, which completes a pending save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagCount message) {
        //登录状态变化时更新方案信息
        binding.headerNamedEditView.getDataForIndex();
        // The handler runs 500 ms after the list data arrives.
        loadHqData();
    }

    /**
     * Requests page 0 with the current sort; the rows stay until onLoaded clears them.
     */
    public void onRefresh() {
        pageIndex = 0;
        getPresenter().loadPickIndex(selectedEntries, pageIndex, sortField, sortAscending);
    }

    /**
     * The presenter is started on every resume, not only the first.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The loading height and refresh icon are recalculated for the current layout and state.
        getPresenter().start();
        setupLoadingLayout();
        updateViewVisibility(refreshIcon);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    /**
     * Entering check mode from the stock bar.
     */
    void onStockLayoutClick() {
        showOptionalCheckBox(true);
    }

    /**
     * The account page opens only when LoginStateUtil.needLogin() returns false.
     */
    void onUpdateBtnClick() {
        if(!LoginStateUtil.needLogin()){
            getPresenter().openAccountHq(getActivity());
        }
    }

    /**
     * Counts distinct security codes among checked rows for the confirm button, e.g. checked rows
     * A, A, B count as 2.
     */
    public void optionStockCount() {
        int count = 0;
        HashMap<String, String> cache = new HashMap<>();
        for (SelectionStockBean stock : stockList) {
            if (stock.isChecked()) {
                // The map acts as a set, so duplicate codes are counted once.
                if (!cache.containsKey(stock.getSecurityCode())) {
                    cache.put(stock.getSecurityCode(), stock.getSecurityCode());
                    count += 1;
                }
            }
        }
        binding.comfirmBtn.setText(ResourceUtils.getFormattedString( R.string.stockselection_comfirm_add_optional, count));
    }

    /**
     * Precedence: plan (only when entries exist), then strategy, else the header is cleared and
     * hidden. A plan without entries falls through to the strategy check.
     */
    public void setupHeader() {
        // Entries also fill the detail index view whatever the source.
        if (pickIndexEntries != null) {
            binding.detailIndexView.setData(pickIndexEntries);
            if (planBean != null) {//这里没有处理从策略进入
                binding.headerNamedEditView.setVisibility(View.VISIBLE);
                hsTitleBar.setTitleText(ResourceUtils.getStringById( R.string.stock_selection_title_result));
                binding.headerNamedEditView.setNameAndTips(planBean.getName(), planBean.getPlanDesc());
                return;
            }
        }
        // A strategy shows its own name and description.
        if (strategiesBean != null) {
            binding.headerNamedEditView.setVisibility(View.VISIBLE);
            hsTitleBar.setTitleText(ResourceUtils.getStringById( R.string.stock_selection_title_result));
            binding.headerNamedEditView.setNameAndTips(strategiesBean.getName(),strategiesBean.getPlanDesc());
            return;
        }

        // Clearing the name and tip keeps finish from seeing typed text.
        binding.headerNamedEditView.setNameAndTips("", "");
        binding.headerNamedEditView.setVisibility(View.GONE);
    }

    /**
     * Asks whether to save before leaving. Give up calls super.finish to skip the change check,
     * and save goes through the presenter, whose saveCallback finishes on success.
     */
    public void showFinishDialog() {
        final DialogWidget dialog = new DialogWidget(this);
        dialog.addNoTitleView(ResourceUtils.getStringById(R.string.stockselection_dialog_finish), true);
        // SelectionResultUI.super.finish avoids calling the overridden finish again, which would
        // reopen this dialog.
        dialog.setLeftButton(ResourceUtils.getStringById( R.string.stockselection_dialog_giveup), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
                dialog.dismiss();
                SelectionResultUI.super.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // Without a plan the save is also tracked; the plan id and backtest are empty then.
        dialog.setRightButton(ResourceUtils.getStringById( R.string.cm_btn_save), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
                dialog.dismiss();
                if(planBean == null) GrowingEventSelectionUtil.trackSaveScheme(clickFrom);
                getPresenter().saveSelection(
                        pickIndexEntries ,
                        planBean == null?"":planBean.getId(),
                        binding.headerNamedEditView.getName(),
                        binding.headerNamedEditView.getTip(),
                        planBean == null?"":planBean.getBacktestSetting());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * Stores the name and tip so the post-login save in handlerForLv2 can reuse them, then offers
     * to log in.
     */
    @Override
    public void showLoginDialogForSave(String name,String tip) {
        // Kept until replaced; the handler falls back to the header when these are empty.
        this.savedName = name;
        this.savedTip = tip;
        String tips = ResourceUtils.getStringById(R.string.stockselection_dialog_login);
        final DialogWidget dialog = new DialogWidget(this);
        dialog.addNoTitleView(tips, true);
        dialog.setLeftButton(ResourceUtils.getStringById( R.string.stockselection_dialog_seeyou), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // needLogin is called only for its side effect; its return value is ignored.
        dialog.setRightButton(ResourceUtils.getStringById( R.string.cm_btn_login), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,SelectionResultUI.class);
                LoginStateUtil.needLogin();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();

    }

    /**
     * Toggles check mode. Entering applies allChecked to every row, and the bottom bar replaces
     * the stock bar. In both modes the update and switch buttons are made INVISIBLE until
     * refreshSwitchVisibility sets them again.
     */
    @Override
    public void showOptionalCheckBox(boolean show) {
        checkMode = show;
        // Applied before the rows are redrawn so the checkboxes show the new state.
        if (checkMode) {
            getPresenter().setAllChecked(allChecked,stockList);
        }
        binding.topview.showCheckBox(checkMode);
        optionStockCount();
        adapter.notifyDataSetChanged();
        // INVISIBLE keeps the space reserved for the bars that take turns there.
        if (show) {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.stockLyaout.setVisibility(View.INVISIBLE);
            binding.updateBtn.setVisibility(View.INVISIBLE);
            binding.switchBtn.setVisibility(View.INVISIBLE);
        } else {
            binding.stockLyaout.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.INVISIBLE);
            binding.updateBtn.setVisibility(View.INVISIBLE);
            binding.switchBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds stockList rows using the outer screen's state: checkMode, allChecked and selectedKeys.
     */
    @Instrumented
    class StockAdapter extends RecyclerView.Adapter<StockViewHolder> {
        /**
         * The outer activity, used as context for inflating and for opening the detail screen.
         */
        final SelectionResultUI screen;

        StockAdapter(SelectionResultUI screen) {
            this.screen=screen;
        }

        /**
         * A missing or non-numeric data type becomes 0 through parseIntOrZero.
         */
        private void openStockDetail(SelectionStockBean bean) {
            StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.stockCode = bean.getSecurityCode();
            stockBaseInfo.stockName = bean.getName();
            // The stored extras go to the detail screen as a bundle.
            stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(bean.getDataType());
            ProviderHub.openQuotesDetail(screen, stockBaseInfo, PageContentBundles.toBundle(extras));
        }

        /**
         * Returns 0 when stockList is null.
         */
        @Override
        public int getItemCount() {
            return stockList == null ? 0 : stockList.size();
        }

        /**
         * Returns null for a key without a label; otherwise an inflated cell showing "--" for
         * empty values, coloured against referPrice.
         */
        protected View createStockCell(
                String key, String value,String referPrice) {
            // getKeyMaps fills the label cache on first use.
            if (!getKeyMaps().containsKey(key)) {
                return null;
            }
            RiseFallTextView textView =  (RiseFallTextView)
                    XMLParseInstrumentation.inflate(getContext(),R.layout.view_stockselection_stock_cell, null);
            // Empty price or reference falls back to "--".
            textView.setText(TextFormatUtils.fallbackIfEmpty(value,"--"));
            textView.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(referPrice,"--"));
            return textView;
        }

        /**
         * Rebuilds each row from scratch: checkbox, base info, fixed lastPrice and
         * highAndLowLimited cells, then the other selected keys in order, each 100 dp wide. One
         * listener handles the row, the header and the checkbox.
         */
        @Override
        public void onBindViewHolder(StockViewHolder holder, final int position) {
            final SelectionStockBean bean = stockList.get(position);
            if (bean == null) {
                return;
            }
            // Field values are read from the bean through this map, keyed by column.
            final WeakHashMap<String, String> map = SelectionFieldMap.toFieldMap(bean);
            holder.checkBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(bean.isChecked());
            holder.checkBox.setButtonDrawable(
                            bean.isChecked()? R.drawable.check_box_checked : R.drawable.check_box_normal);
            // The realtime flag from the quotes provider decides how the base info view is drawn.
            final boolean match = ProviderHub.getQuotesCommonProvider().isRealTimeQuote(bean.getDataType(),
                    bean.getSecurityCode(),bean.getIsRealTime());
            holder.stockBaseInfo.setStockBaseInfo(bean.getName(),
                    bean.getSecurityCode(),TextFormatUtils.parseIntOrZero(bean.getDataType()),
                            bean.getStatus(),match,false,false);

            final ArrayList<String> list = selectedKeys;
            // Rows are recycled, so cells from an earlier bind are removed first.
            holder.container.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    UiUtil.dipToPxInt(100), ViewGroup.LayoutParams.WRAP_CONTENT);

            //add the lastPrice cell
            View lastPriceCell = createStockCell("lastPrice",
                    QuotesFormatUtil.INSTANCE.formatPrice(map.get("lastPrice"),
                            TextFormatUtils.parseIntOrZero(bean.getDataType()),map.get("lastPrice"),"--"),
                    bean.getHighAndLowLimited());
            //add the highAndLowLimited cell
            View highAndLowLimitedCell =  createStockCell("highAndLowLimited",
                    map.get("highAndLowLimited"),bean.getHighAndLowLimited());

            // These two are always placed first, so the loop below skips their keys.
            holder.container.addView(lastPriceCell,params);
            holder.container.addView(highAndLowLimitedCell,params);
            //add other cells
            for (String item : list) {
                // Keys without a label are skipped, so the cells follow the order of selectedKeys.
                if (getKeyMaps().containsKey(item)&&!TextUtils.equals("lastPrice",item)&&!TextUtils.equals("highAndLowLimited",item)){
                    View cell = createStockCell(item, map.get(item),"");
                    holder.container.addView(cell,params);
                }
            }

            // SingleClickListener fires onMultiClick; the listener captures this bean and
            // position.
            View.OnClickListener l = new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!checkMode) {
                        openStockDetail(bean);
                        return;
                    }
                    // Unchecking a row while check-all is on clears only the flag and the header
                    // box; the other rows stay checked.
                    if (allChecked && bean.isChecked())
                        checkAll(false);
                    // Toggles, recounts and rebinds only this position.
                    bean.setChecked(!bean.isChecked());
                    optionStockCount();
                    notifyItemChanged(position);
                }
            };
            holder.itemView.setOnClickListener(l);
            holder.headerView.setOnClickListener(l);
            holder.checkBox.setOnClickListener(l);
        }

        /**
         * Inflates the row without attaching it to the parent.
         */
        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(screen);
            // Uses the instrumented inflate whenever the inflater is non-null.
            View instrumentation = !java.util.Objects.nonNull(from) ? from.inflate(R.layout.adapter_stockselection_stock, parent, false)
                    : XMLParseInstrumentation.inflate(from, R.layout.adapter_stockselection_stock, parent, false);
            return new StockViewHolder(instrumentation);
        }

        /**
         * Ids equal positions, so after a first-page clear the same ids refer to new rows.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


    }

    /**
     * Holds the four views found in each row layout; headerView uses the hsv_header id that
     * ScrollItemGroup tracks.
     */
    static class StockViewHolder
            extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        StockBaseInfoView stockBaseInfo;
        ScrollItemView headerView;
        LinearLayout container;

        public StockViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
            stockBaseInfo = itemView.findViewById(R.id.stock_base);
            headerView = itemView.findViewById(R.id.hsv_header);
            container = itemView.findViewById(R.id.container_tv);
        }
    }

    /**
     * Gives the presenter this view plus the save and query callbacks defined below.
     */
    @Override
    protected ScreenerPresenter onInitPresenter() {
        return new ScreenerPresenterImpl(this,saveCallback,queryCallback);
    }

    /**
     * Handles plan save results; both paths clear the presenter's busy flag.
     */
    private SelectionPlanManager.PlanIdCallback saveCallback = new SelectionPlanManager.PlanIdCallback() {
        @Override
        public void onFailed(String code, String reason) {
            getPresenter().setBusy(false);
            ToastUtil.showIconTitleToast(SelectionResultUI.this,R.drawable.icon_failed,reason);
        }

        @Override
        public void onResult(String planId) {
            // On success, EventMessage(0) is posted and the screen closes without the change
            // check.
            ToastUtil.showIconToast(SelectionResultUI.this,R.drawable.hwpush_ic_toolbar_multiple,R.string.txt_save_photo_succeeded);
            EventBus.getDefault().post(new EventMessage(0));
            // super.finish bypasses the unsaved-change dialog in finish.
            SelectionResultUI.super.finish();
            getPresenter().setBusy(false);

            // Sticky, so a subscriber registered later still receives it.
            EventBus.getDefault().postSticky("STOCK_SELECTION_SAVE_SUCCESS");

        }
    };

    /**
     * Handles query results for every page and sort request.
     */
    private SelectionPlanManager.StockListCallback queryCallback = new SelectionPlanManager.StockListCallback() {
        @Override
        public void onFailed(String errCode, String reason) {
            completeNetQuest();
            loadFailed(reason);
            // A failed later page restores pageIndex and resets the load-more footer so the user
            // can retry.
            if (!isFirstPage()) {
                pageIndex--;
                binding.stickyRecyclerView.loadMroeFinish();
            }
        }

        // Shows the total count, switches to the no-LV2 layout when needed, and clears rows for
        // page 0. Then it binds the rows, shows the empty view, or marks the end when a later page
        // comes back empty.
        @Override
        public void onLoaded(StockListBean result) {
            binding.detailIndexView.setStockCount(result.getTotalCount());
            if(getPresenter().hasKExchange() && !getPresenter().isFeatureEnabled()){
                bindResultStockForNoLV2();
            }
            // The list is scrolled to the top only when rows exist, before they are cleared.
            if (isFirstPage()) {
                if (!CollectionUtils2.isEmptyCollection(stockList))
                    binding.stickyRecyclerView.scrollToPosition(0);
                stockList.clear();
                adapter.notifyDataSetChanged();
            }
            completeNetQuest();
            // An empty first page falls to bindNoStocks because stockList was just cleared.
            if (result.getStockList() != null && !result.getStockList().isEmpty()) {
                bindResultStock(result);
            } else if (stockList == null || stockList.isEmpty()) {
                bindNoStocks();
            } else {
                binding.stickyRecyclerView.loadNoMore();
            }
        }
    };

    /**
     * Set in initViews; kept so the header and row scroll link stays alive.
     */
    private ScrollItemGroup scrollHelper;
    /**
     * Check-all sets the flag and applies it to every loaded row.
     */
    private SelectionResultTopView.SelectionListener topViewListener = new SelectionResultTopView.SelectionListener() {
        @Override
        public void onCheckChanged(boolean isCheckAll) {
            checkAll(isCheckAll);
            getPresenter().setAllChecked(isCheckAll,stockList);
            optionStockCount();
            adapter.notifyDataSetChanged();
        }

        // A sort change restarts at page 0 and stores the field and direction for later pages and
        // refreshes.
        @Override
        public void onOrderChanged(boolean oder, String desc) {
            pageIndex = 0;
            sortField = desc;
            sortAscending = oder;
            binding.topview.setOder(oder,desc);
            getPresenter().loadPickIndex(selectedEntries,pageIndex,desc,oder);
        }
    };

    /**
     * Index header callbacks: reset goes back to the index screen, and a selection change
     * requeries.
     */
    private PickIndexCallback headerListener = new PickIndexCallback() {
        @Override
        public void reset() {
            // Started with request code 0 so onActivityResult applies the returned entries; the
            // current entries, plan and stock_type are passed along.
            Intent intent = new Intent(SelectionResultUI.this,StockSelectionIndexUI.class);//点击重置回到index页面
            intent.putExtra("stock_type", getIntent().getIntExtra("stock_type", 0));
            intent.putExtra("PickIndexEntry",pickIndexEntries);
            intent.putExtra("PlanBean",planBean);
            getActivity().startActivityForResult(intent, 0);
        }

        // An index toggled in the header changes its entry's checked state, so the keys and the
        // query are rebuilt.
        @Override
        public void select(PickIndexEntry pickIndexBean) {//指标选择状态更新
            rebuildSelection();
        }
    };

}
