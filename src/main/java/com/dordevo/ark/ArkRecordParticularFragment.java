/*
 * Shows the ARK holding record for one stock: a quote header card, a row of fund buttons, a chart
 * child fragment and a bottom list child fragment. The stock arrives in the arguments bundle under
 * "stock_base_info" and is replaced when the search screen returns another stock. loadHoldings
 * fetches the fund list, and FundListCallback turns it into radio buttons. Checking a button sets
 * selectedFund, reloads the quote through loadSnapshot and SnapshotCallback, and pushes the fund
 * and stock to the child fragments. The quote is also refreshed on start, on each timer tick and
 * on pull-to-refresh, while shareModel collects the values the share screen needs.
 */
package com.dordevo.ark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.ark.bean.ArkShareModel;
import com.dordevo.ark.bean.ArkStockBaseInfo;
import com.dordevo.ark.bean.HoldRecordingBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.ark.share.ArkShareTabRecordFragment;
import com.dordevo.ark.share.ScreenShotHelper;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.dordevo.stock.core.WatchList;
import com.draledor.activity.CommonActivity;
import com.draledor.base.view.IView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockDisplayUtil;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.widget.ZoomConstraintLayout;

import app.quotes.QuotesPermission;
import app.quotes.ThemeMode;
import app.finance.ArkTracker;
import app.finance.ConfigGate;
import app.api2.ApiProvider;
import ark.ArkChangedEvent;
import app.ark.ArkStockCallback;
import app.ui.TouchDelegateUtil;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import router.ProviderHub;
import stock.watchlist.WatchListManager;
import hr.ResultCallback;
import task.TaskRunner;
import handler.HandlerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARK持股记录页
 */

public class ArkRecordParticularFragment<P extends Presenter> extends LazyTimerFragment<Presenter<IView>> implements MapProvider {
    /**
     * Code of the checked fund button. The empty string stands for the "all" button, whose tag is
     * "", and applyHoldRecord shows "ARK" for it.
     */
    protected String selectedFund = "";
    //其他信息
    private Map<String, String> params;
    /**
     * Collects values for the share screen: fund and update time from FundListCallback, holding
     * figures from applyHoldRecord and chart mode from shareChart.
     */
    private ArkShareModel shareModel = new ArkShareModel();

    /**
     * Current stock, set by parseArgs and replaced in onActivityResult. Most methods dereference
     * it without a null check, so the arguments must carry it.
     */
    private ArkStockBaseInfo stockInfo;

    /**
     * Package-level bridges like this one let FundListCallback and SnapshotCallback, which are
     * separate classes, reach this fragment's private state and methods.
     */
    static ArkShareModel getShareModel(ArkRecordParticularFragment fragment) {
        return fragment.shareModel;
    }

    static void loadSnapshotFrom(ArkRecordParticularFragment fragment, boolean zoomHeader) {
        fragment.loadSnapshot(zoomHeader);
    }

    static void notifyChildFragmentsFrom(ArkRecordParticularFragment fragment) {
        fragment.notifyChildFragments();
    }

    static void applySnapshotFrom(ArkRecordParticularFragment fragment, SimpleSnapshotResp item) {
        fragment.applySnapshot(item);
    }

    @Override
    @Nullable
    protected String getPageTitle() {
        return "ARK持股记录页";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_ark_record_particular;
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Reads stockInfo, so it depends on parseArgs having set it first.
        ArkTracker.trackPageView(stockInfo.stockCode);
    }


    CoordinatorLayout coordinatorLayout;
    ImageView arkImageView;
    ZoomConstraintLayout zoomLayout;

    TextView updateDateView;
    TextView clearStockView;


    TextView nameView;
    TextView codeView;
    ImageView labelView;
    RiseFallTextView newPriceView;
    RiseFallTextView updownView;
    RiseFallTextView quotaView;
    ImageView delayView;
    ImageView optionView;
    ImageView clearView;
    RelativeLayout cardLayout;

    AppBarLayout appBarLayout;

    RadioGroup radioGroup;

    @Override
    public void onTimingTick() {
        // The timer passes false, so loadSnapshot may skip the request depending on realtime
        // permission and data type.
        loadSnapshot(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startFragmentForResult in onSearchClick. selectedFund is cleared
        // on a stock change so the rebuilt fund list checks the "all" button, whose tag is "".
        if (requestCode == 1 && data != null) {
            Bundle bundle = data.getBundleExtra("stock_base_info");
            ArkStockBaseInfo stockBaseInfo = bundle.getParcelable("stock_base_info");
            // Relies on ArkStockBaseInfo.equals. Picking the same stock again keeps the current
            // fund selection and loads nothing.
            if (!stockBaseInfo.equals(stockInfo)) {
                selectedFund = "";
                stockInfo = stockBaseInfo;
                // true resets price, change and amount to "--" until a new snapshot arrives.
                // loadHoldings then rebuilds the fund buttons, and checking one of them reloads
                // the quote.
                showStockInfo(stockInfo.stockName, stockInfo.stockCode, stockInfo.dataType, true);
                loadHoldings();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the quote with zoomHeader true on every start, whatever the realtime
        // permission.
        loadSnapshot(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏布局
            StatusBarUtils.applyStatusBar(getActivity());
            StatusBarUtils.adjustForStatusBar(getHsTitleBar());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Deferred with post so the header image's layout params are changed after the
                // current creation pass rather than inside it.
                arkImageView.post(() -> adjustHeaderPadding());
            }
        }

        HsTitleBar hsTitleBar = getHsTitleBar();
        getHsTitleBar().setTitleText(ResourceUtils.getStringById(R.string.qt_ark_hold_record));


        hsTitleBar.addIconForRight(R.drawable.icon_information_search, iconView -> onSearchClick(iconView));
        hsTitleBar.addIconForRight(R.drawable.qt_share, iconView -> {
            onShareClick(iconView);
        });

        cardLayout.setOnClickListener((v) -> {
            onCardClick(v);
        });

        // Moves the header image and fades the title bar as the app bar collapses.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onOffsetChanged(appBarLayout, verticalOffset));

        // Widens the touch area of the watchlist icon.
        TouchDelegateUtil.expandTouchArea(optionView);
        optionView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                String code = stockInfo.stockCode;
                ArkTracker.trackStockClick(code, 2);
                // A null tag means updateWatchIcon found the stock in a group and showed the
                // delete icon, so this tap removes it; any non-null tag means add.
                if (v.getTag() == null) {
                    // 取消自选
                    EventTracker2.logEventArgs("hq_arkshareholderreport_watchlist", "行情-ARK持股记录-添加自选", new String[][]{{"para", "取消"}});
                    removeFromWatchList(stockInfo.stockCode, stockInfo.dataType);
                } else {
                    // 添加自选
                    EventTracker2.logEventArgs("hq_arkshareholderreport_watchlist", "行情-ARK持股记录-添加自选", new String[][]{{"para", "添加"}});
                    addToWatchList(stockInfo.stockCode, stockInfo.stockName, stockInfo.dataType);

                }
            }
        });


        loadHoldings();
        showStockInfo(stockInfo.stockName, stockInfo.stockCode, stockInfo.dataType, true);

        // 图例, 底部列表
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The chart fragment is tagged with its simple class name so shareChart can find it by
        // tag. Both children receive this fragment's own arguments bundle.
        ft.replace(R.id.mChartContainer, ArkRecordParticularChartFragment.class, getArguments(), ArkRecordParticularChartFragment.class.getSimpleName()).commitAllowingStateLoss();

        FragmentTransaction listTransaction = getChildFragmentManager().beginTransaction();
        listTransaction.replace(R.id.mFrameLayoutContainer, ArkRecordBottomListFragment.class, getArguments()).commitAllowingStateLoss();

        setupZoom();
        EventTracker2.logActivityEvent(getActivity(), new String[][]{{"page_title", "ARK持股记录页"}});
    }

    private void setupZoom() {
        // The image is the view that zooms on pull, and the coordinator layout is the one that
        // moves. The background follows the light or night theme.
        zoomLayout.setMZoomView(arkImageView);
        if (ThemeMode.isLightTheme()) {
            zoomLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        } else {
            zoomLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground_night));
        }
        zoomLayout.setMMoveView(coordinatorLayout);
        // Pull-to-refresh always requests the quote and sends the fund and stock to the children
        // again.
        zoomLayout.setPtrRefresh(() -> {
            System.out.println("onPtrRefresh ArkHomeFragment mZoomCoordinatorLayout----" + "刷新完成");
            loadSnapshot(true);
            notifyChildFragments();
        });
    }

    private void adjustHeaderPadding() {
        // Extends the header image by the status bar height. For example, a 200 px image with a 63
        // px status bar becomes 263 px.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams layoutParams = arkImageView.getLayoutParams();
        layoutParams.height = layoutParams.height + statusBarHeight;
        arkImageView.setLayoutParams(layoutParams);
    }

    private void initView(View rootView) {

        nameView = rootView.findViewById(R.id.tv_name);
        labelView = rootView.findViewById(R.id.label);
        codeView = rootView.findViewById(R.id.tv_code);
        optionView = rootView.findViewById(R.id.iv_option);
        delayView = rootView.findViewById(R.id.delay);
        clearView = rootView.findViewById(R.id.iv_clear);
        newPriceView = rootView.findViewById(R.id.tv_new_price);
        updownView = rootView.findViewById(R.id.tv_new_updown);
        quotaView = rootView.findViewById(R.id.tv_new_quota);
        appBarLayout = rootView.findViewById(R.id.mAppBarLayout);
        radioGroup = rootView.findViewById(R.id.radio_group);
        updateDateView = rootView.findViewById(R.id.tv_update_date);
        clearStockView = rootView.findViewById(R.id.tv_clear_stock);
        cardLayout = rootView.findViewById(R.id.mCardStockLayout);
        coordinatorLayout = rootView.findViewById(R.id.mCoordinatorLayout);
        arkImageView = rootView.findViewById(R.id.mImageArk);
        zoomLayout = rootView.findViewById(R.id.mZoomConstraintLayout);
    }

    private void addToWatchList(String stockCode, String stockName, int dataType) {
        // On success the icon is refreshed from WatchList and an ArkChangedEvent is posted on the
        // default EventBus. On failure the returned message is toasted.
        WatchList.addStock(stockCode, dataType, stockName, new ResultCallback<Object>() {
            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showShortText(message);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.addSuccess));
                updateWatchIcon(stockCode, dataType);
                EventBus.getDefault().post(new ArkChangedEvent());
            }
        }, Boolean.FALSE);
    }

    private void removeFromWatchList(String stockCode, int dataType) {
        // Mirrors addToWatchList: on success it toasts, refreshes the icon and posts
        // ArkChangedEvent.
        WatchListManager.deleteByCode("0", stockCode, dataType, new ResultCallback<Object>() {
            @Override
            public void onFailed(String code, String message) {
                ToastUtil.showShortText(message);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess));
                updateWatchIcon(stockCode, dataType);
                EventBus.getDefault().post(new ArkChangedEvent());
            }
        });
    }


    @Override
    public boolean parseArgs(Context context, @NotNull Bundle bundle) {
        // params is built from the same bundle and reused by getMap and onCardClick.
        stockInfo = bundle.getParcelable("stock_base_info");
        params = PageContentBundles.getMapFromBundle(bundle);
        return super.parseArgs(context, bundle);
    }

    // 点击: 搜索
    private void onSearchClick(View view) {
        EventTracker2.logEventArgs("hq_arkshareholderreport_search", "行情-ARK持股记录-搜索");
        // Request code 1 is the one onActivityResult checks for the chosen stock.
        new CommonActivity.ActivityBuilder()
                .setTargetClass(ArkSearchFragment.class)
                .setTitleBar(true).startFragmentForResult(this, 1);
    }


    // 点击: 分享
    private void onShareClick(View view) {
        ArkTracker.trackShareClick(stockInfo.stockCode);
        // shareChart is handed to TaskRunner, and it posts openShare back to the main thread once
        // the bitmaps exist.
        TaskRunner.execute(
                () -> shareChart()
        );
        EventTracker2.logEventArgs("hq_arkTracking_Share", "行情-ARK追踪模块-分享", new String[][]{{"para", "持股动态"}});
    }

    private void openShare(ArrayList list) {
        // Opens the share screen with the captured bitmaps and the shareModel filled so far.
        ArkShareTabRecordFragment.Companion.start(activity, list, shareModel);
    }

    private void shareChart() {
        // Looked up by the tag set in onViewCreated. etfMode is copied so the share screen knows
        // which chart mode was captured.
        ArkRecordParticularChartFragment arkFragment =
                (ArkRecordParticularChartFragment) getChildFragmentManager().findFragmentByTag(ArkRecordParticularChartFragment.class.getSimpleName());
        shareModel.etfChartEnable = arkFragment.etfMode;
        ArrayList list = ScreenShotHelper.INSTANCE.createBitmaps(arkFragment);
        HandlerUtil.runOnMainThread(() -> openShare(list));
    }


    // 点击: 卡片
    private void onCardClick(View view) {
        ArkTracker.trackStockClick(stockInfo.stockCode, 1);

        if (stockInfo.dataType == 0) {
            //现在不支持
            DialogWidget dialog = new DialogWidget(getContext());
            dialog.showMessageWithButton(ResourceUtils.getStringById(R.string.qt_ark_support_not), ResourceUtils.getStringById(R.string.dialog_tittle_know), v -> {
                dialog.dismiss();
            });
            return;
        }

        // 跳转到股详页面
        StockBaseInfo baseInfo = new StockBaseInfo();
        baseInfo.stockCode = stockInfo.stockCode;
        baseInfo.stockName = stockInfo.stockName;
        baseInfo.dataType = stockInfo.dataType;

        Bundle bundle = PageContentBundles.toBundle(params);
        ProviderHub.openQuotesDetail(getActivity(), baseInfo, bundle);
        EventTracker2.logEventArgs("ARK_Shareholding_Click", "点击卡片的人数、次数", new String[][]{{"code", stockInfo.stockCode}});
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is expanded and negative as it collapses, so the image
        // moves up with the bar.
        arkImageView.setTranslationY(verticalOffset);

        // The title fade is skipped while the zoom layout is scrolling.
        if (!zoomLayout.isScrolling) {
            int deviation = Math.abs(verticalOffset);
            //滚动距离作为标题栏背景的透明度，超过255不再处理
            if(deviation > 255) return;

            // Despite its name, alpha holds a full ARGB colour whose alpha channel is the scroll
            // distance. For example, offset -128 gives white at about half opacity in the light
            // theme.
            int alpha = 0;
            if (ThemeMode.isLightTheme()) {
                alpha = Color.argb(deviation, 255, 255, 255);
            } else {
                alpha = Color.argb(deviation, 0x19, 0x1f, 0x28);
            }

            getHsTitleBar().setBackgroundColor(alpha);
            // The status bar gets the same colour as the title bar, so both fade together.
            setStatusBarColor(alpha, getActivity());
        }
    }

    public static void setStatusBarColor(int statusColor, Activity activity) {
        // Needs a non-null activity; the offset listener passes getActivity().
        activity.getWindow().setStatusBarColor(statusColor);
    }

    public static void start(Context context, Bundle bundle) {
        // The bundle should carry "stock_base_info", which parseArgs reads.
        new CommonActivity.ActivityBuilder()
                .setTargetClass(ArkRecordParticularFragment.class)
                .setTitleBar(false)
                .setBundle(bundle)
                .start3(context);
    }

    /**
     * api
     */
    private void loadSnapshot(boolean zoomHeader) {
        // With zoomHeader true the request is always sent. With false, as the timer passes, it is
        // sent only with realtime permission or when the data type is not 10000.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            if (zoomHeader) {
                object.put("securityCode", stockInfo.stockCode);
                object.put("dataType", stockInfo.dataType);
                jsonArray.put(object);
            } else if (QuotesPermission.instance.isRealtimeEnabled() || 10000 != stockInfo.dataType) {
                object.put("securityCode", stockInfo.stockCode);
                object.put("dataType", stockInfo.dataType);
                jsonArray.put(object);
            }
        } catch (JSONException e) {
        }

        // An empty array means no request. For example, a timer tick for data type 10000 without
        // realtime permission, or a JSONException, ends here.
        if (jsonArray.length() == 0)
            return;

        // At most one security is sent, and SnapshotCallback applies the first result to the
        // header.
        ApiProvider.getStockQuoteApi().querySimpleSnapshots(jsonArray.toString())
                .observe(new SnapshotCallback(this));
    }

    private void notifyChildFragments() {
        // Each child implementing ArkStockCallback receives the current fund and stock; other
        // children are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ArkStockCallback) {
                ((ArkStockCallback) fragment).onStockInfo(selectedFund, stockInfo);
            }
        }
    }

    @Override
    public Map<String, String> getMap() {
        // Supplies the params parsed from the arguments.
        return params;
    }

    private void loadHoldings() {
        // Holdings are queried by the stock's cusip and code, and FundListCallback rebuilds the
        // fund buttons from the result.
        APIKt.transEXtUrlApi().querystockHoldBy(stockInfo.cusip, stockInfo.stockCode).observe(new FundListCallback(this));
    }


    private void updateWatchIcon(String code, int dataType) {
        // Keeps the tag rule the watchlist click relies on: a stock in a group gets the delete
        // icon and a null tag, otherwise it gets the add icon and a non-null tag.
        if (WatchList.isStockInAnyGroup(code, dataType)) {
            optionView.setImageResource(R.drawable.icon_delete_stock);
            optionView.setTag(null);
        } else {
            optionView.setImageResource(R.drawable.icon_add_stock);
            optionView.setTag("icon_delete_stock");
        }
    }

    private void applySnapshot(SimpleSnapshotResp item) {
        // Name and code come from the snapshot. false keeps the quote fields, because they are set
        // right after.
        showStockInfo(item.getName(), item.getSecurityCode(), item.getDataType(), false);
        newPriceView.setText(TextFormatUtils.orDoubleDash(item.getLastPrice()));
        // All three quote fields are coloured from getHighAndLowLimited, the same value that is
        // shown as the percent change.
        newPriceView.setTextColorByRefer(item.getHighAndLowLimited());

        updownView.setText(TextFormatUtils.signedPercentOrFallback(item.getHighAndLowLimited(), "--"));
        updownView.setTextColorByRefer(item.getHighAndLowLimited());

        quotaView.setText(TextFormatUtils.signedOrFallback(item.getHighAndLow(), "--"));
        quotaView.setTextColorByRefer(item.getHighAndLowLimited());
    }

    /**
     * When resetQuote is true, the price, change and amount fields are reset to "--" in the
     * neutral text colour.
     */
    private void showStockInfo(String name, String code, int dataType, boolean resetQuote) {
        // Element 0 is the display name and element 1 the display code.
        String[] desPair = StockDisplayUtil.getDisplayPair(name, code, dataType);
        nameView.setText(desPair[0]);
        codeView.setText(desPair[1]);
        int icon = MarketIconMapper.getIconByCode(code, dataType);
        // Icon 0 means there is no market label, so the view is removed from the layout.
        if (icon != 0) {
            labelView.setImageResource(icon);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
        // Refreshes the watchlist icon and tag for the stock being shown.
        updateWatchIcon(code, dataType);

        // The delay marker shows when ConfigGate does not allow this data type.
        if (!ConfigGate.isAllowed(dataType)) {
            delayView.setVisibility(View.VISIBLE);
        } else {
            delayView.setVisibility(View.GONE);
        }

        if (resetQuote) {
            newPriceView.setText("--");
            newPriceView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            updownView.setText("--");
            updownView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            quotaView.setText("--");
            quotaView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }
    }

    public void applyHoldRecord(HoldRecordingBean.Content data) {
        // Copies the holding figures and the current stock into shareModel for sharing.
        shareModel.price = data.getClosePrice();
        shareModel.count = data.getShareCount();
        shareModel.etfPercentage = data.getEtfPercentage();
        shareModel.dataType = stockInfo.dataType;
        shareModel.stockCode = stockInfo.stockCode;
        shareModel.stockName = stockInfo.stockName;

        // An empty selectedFund means the "all" button, which is shown as ARK.
        clearStockView.setText(String.format(ResourceUtils.getStringById(R.string.qt_ark_clear_stock), TextUtils.isEmpty(selectedFund) ? "ARK" : selectedFund));
        // A zero share count, such as "0", shows both the clear-stock text and the clear icon; a
        // count like "1200" hides both. The next line makes the same test written the other way
        // round.
        clearStockView.setVisibility(TextFormatUtils.parseFloatOrZero(data.getShareCount()) == 0 ? View.VISIBLE : View.INVISIBLE);
        clearView.setVisibility(TextFormatUtils.parseFloatOrZero(data.getShareCount()) != 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
