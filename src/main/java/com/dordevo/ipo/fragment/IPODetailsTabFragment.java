/*
 * Hosts the tabbed IPO details screen: a collapsing header with name, code, artwork and follow
 * control, a pager whose fragment class and arguments are chosen per tab index, and a bottom bar
 * for subscribing or opening quotes. Launch options go in through config and come back out in
 * parseArgs. onViewCreated then requests issue data, and IssueDataCallback writes the server
 * fields back before the content view is built, so the tab titles, the header and the section menu
 * all depend on that response. Apply status and care status are fetched separately and rendered
 * through showApplyStatus and the two follow stylers, with headerImageMissing deciding which
 * styler every update uses. The static accessors let this package's callback classes reach the
 * private state.
 */
package com.dordevo.ipo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dordevo.annotation.Redirect;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.ipo.IPODiscussFragment;
import com.dordevo.ipo.IPONewsFragment;
import com.dordevo.ipo.IpoNavigator;
import com.dordevo.ipo.NewStockMarginFragment;
import com.dordevo.ipo.RationResultFragment;
import com.dordevo.ipo.TenderTabNewsFragment;
import com.dordevo.ipo.bean.HeadPicture;
import com.dordevo.ipo.bean.IpoApplyStatusBean;
import com.dordevo.ipo.bean.IpoIssueDataBean;
import com.dordevo.ipo.bean.StockCareStatusBean;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipos.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.share_business.common.ShareBitmapUtils;
import com.dordevo.share_business.helper.ShareQRCodeHelper;
import com.dordevo.share_business.template.ShareFactory;
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean;
import com.dordevo.share_business.widget.ShareCommonHeadView3;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.TranslucentStatusCommonActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabAppBarFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bus.BizFinishedBus;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.LoginStateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bitmap.BitmapUtils;
import app.invest.InvestTipProvider;
import app.ipo.ApiProvider;
import app.stats.IpoStats;
import callback.ResultObserver;
import router.ProviderHub;

/**
 * Reachable by router path and through the Redirect mapping, whose text declares stockName,
 * stockCode and ipoId as string parameters; the in-app start methods instead pass a serialized
 * NewStockBean.
 */
@Route(path = "/newStock/ipoDetail")
@Instrumented
@Redirect(androidType = "/newStock/ipoDetail", redirectType = "ipoDetail\n" +
        "新股详情\n" +
        "{\n" +
        "    \"stockName\": \"\",\n" +
        "    \"stockCode\": \"\",\n" +
        "    \"ipoId\": \"\"\n" +
        "}\n" +
        "androidValue\n" +
        "{\n" +
        "    \"params\": [\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"stockName\",\n" +
        "            \"value\": \"#{stockName}\"\n" +
        "        },\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"stockCode\",\n" +
        "            \"value\": \"#{stockCode}\"\n" +
        "        },\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"ipoId\",\n" +
        "            \"value\": \"#{ipoId}\"\n" +
        "        }\n" +
        "    ]\n" +
        "}")
public class IPODetailsTabFragment extends TabAppBarFragment {
    /**
     * Shown only while the current page's fragment is an IPODiscussFragment; the page listener
     * hides it on every other page.
     */
    private ImageView postIdeaView;
    private ImageView avatarView, bgView, backView, helpView, shareView,
            closeView, helpTopView, shareTopView, menuIconView;
    private TextView stockNameView, stockCodeView, followView, nameTopView, codeTopView;
    private LinearLayout menuContentLayout;
    /**
     * True when applyHeader found no head picture URL; every follow-status update then uses
     * updateFollowState instead of updateFollowButton.
     */
    private boolean headerImageMissing;
    /**
     * Pager position; it is restored from and saved to the IPOPOSITION preference and indexes the
     * tab titles and tracking labels.
     */
    private int currentTab = 0;
    private NewStockBean newStockBean;
    /**
     * careStatus "0" or null means not followed and any other value means followed; themeMode is
     * "black" or "white" and is passed to updateFollowButton on later refreshes.
     */
    private String careStatus = "0", themeMode = "white";
    /**
     * Section titles for the drop-down menu, in section order, so a row's index decides how many
     * section heights onMenuItemClick scrolls past.
     */
    private final List<String> menuItems = new ArrayList<>();
    private String selectedMenuItem = "";
    private boolean menuOpen = false;
    /**
     * Guards menuItems so a repeated bindIssueData call does not append the same titles twice.
     */
    private boolean menuBuilt;
    /**
     * Set once bindIssueData qualifies for the menu; updateMenuVisibility shows the menu icon on
     * tab 0 only when this is true.
     */
    private boolean hasIssueData;
    private boolean fromTender;
    private String trackName;
    /**
     * Starts as "10000" and is overwritten from the NewStockBean in parseArgs and again from the
     * issue-data base info.
     */
    private String dataType = "10000";
    private String listingType;
    private FrameLayout menuFrameLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewGroup rootTopLayout;

    private LoadingStatusView loadingView;

    private boolean fromPush;
    private boolean fromIpoList;
    private IpoIssueDataBean issueData;
    private String stockName, stockCode;
    private long ipoId;
    /**
     * Kept in step with the app bar by the offset listener in initContentView.
     */
    private AppBarState appBarState = AppBarState.EXPANDED;
    /**
     * EXPANDED at offset 0, COLLAPSE at the full scroll range, SCROLLING anywhere in between.
     */
    public enum AppBarState {EXPANDED, COLLAPSE, SCROLLING}
    /**
     * Tab requested by the caller; -1, which config passes when no tab is given, means use the
     * saved position.
     */
    private int initialTab = -1;

    public AppBarState getAppBarState() {
        return appBarState;
    }
    /**
     * verticalOffset is inherited; the offset listener overwrites it with the app bar's latest
     * offset, which is zero or negative.
     */
    public int getScrollOffset() {
        return verticalOffset;
    }

    /**
     * Package-level bridges for the callback classes in this package; they read or write the
     * private fields directly, with no checks.
     */
    static void setDataType(IPODetailsTabFragment fragment, String dataType) {
        fragment.dataType = dataType;
    }

    static void setIssueData(IPODetailsTabFragment fragment, IpoIssueDataBean issueData) {
        fragment.issueData = issueData;
    }

    static void setListingType(IPODetailsTabFragment fragment, String listingType) {
        fragment.listingType = listingType;
    }

    static void setIpoId(IPODetailsTabFragment fragment, long ipoId) {
        fragment.ipoId = ipoId;
    }

    static void setStockCode(IPODetailsTabFragment fragment, String stockCode) {
        fragment.stockCode = stockCode;
    }

    static void applyShowApplyStatus(IPODetailsTabFragment fragment, IpoApplyStatusBean bean) {
        fragment.showApplyStatus(bean);
    }

    static void applyFollowButton(IPODetailsTabFragment fragment, String style, String status) {
        fragment.updateFollowButton(style, status);
    }

    static void applyFollowState(IPODetailsTabFragment fragment, String status) {
        fragment.updateFollowState(status);
    }

    static String getCareStatus(IPODetailsTabFragment fragment) {
        return fragment.careStatus;
    }

    static String getThemeMode(IPODetailsTabFragment fragment) {
        return fragment.themeMode;
    }

    static LoadingStatusView getLoadingView2(IPODetailsTabFragment fragment) {
        return fragment.loadingView;
    }

    static NewStockBean getNewStockBean(IPODetailsTabFragment fragment) {
        return fragment.newStockBean;
    }

    static boolean isHeaderImageMissing(IPODetailsTabFragment fragment) {
        return fragment.headerImageMissing;
    }

    static void setCareStatus(IPODetailsTabFragment fragment, String careStatus) {
        fragment.careStatus = careStatus;
    }

    /**
     * Each start overload builds its intent through config; -1 means no forced tab, and fromTender
     * defaults to false.
     */
    public static void start(Context context, NewStockBean NewStockBean, boolean fromPush, boolean fromIpoList) {
        Intent i = config(context, NewStockBean, fromPush, fromIpoList, -1, false);
        context.startActivity(i);
    }

    public static void start(Context context, NewStockBean NewStockBean, boolean fromPush, boolean fromIpoList, int tabPosition) {
        Intent i = config(context, NewStockBean, fromPush, fromIpoList, tabPosition, false);
        context.startActivity(i);
    }

    public static void start(Context context, NewStockBean NewStockBean, boolean fromPush, boolean fromIpoList, boolean fromTender) {
        Intent i = config(context, NewStockBean, fromPush, fromIpoList, -1, fromTender);
        context.startActivity(i);
    }

    /**
     * Packs the launch options under the bundle keys parseArgs reads back, then builds an intent
     * that hosts this fragment in TranslucentStatusCommonActivity; a key renamed here must be
     * renamed in parseArgs too.
     */
    public static Intent config(Context context, NewStockBean NewStockBean, boolean fromPush, boolean fromIpoList, int tabPosition, boolean fromTender) {
        Bundle args = new Bundle();
        args.putSerializable("NewStockBean", NewStockBean);
        args.putBoolean("is_fromPush", fromPush);
        args.putBoolean("is_from_ipoList", fromIpoList);
        args.putInt("tab_position", tabPosition);
        args.putBoolean("args_from_tender", fromTender);

        return new TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                .setTargetClass(IPODetailsTabFragment.class).setBundle(args)
                .createIntent(context);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.ipo_details_tab_fragment;
    }

    @Override
    protected int getCustomLayoutRes() {
        return R.layout.fragment_ipo_detail_tab_lazy;
    }

    @Override
    protected long getDelayMillis() {
        return -1;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return -1;
    }

    /**
     * Per-tab argument bundles. Tab 0 gets the full NewStockBean plus the id as text (ipoId 123
     * becomes "123") and the code; tabs 1 and 2 share a StockBaseInfo and, on tender pages, the
     * tender news id; tabs 3 and 4 return bundles built by their own fragments' configArgs; any
     * other index gets an empty bundle.
     */
    @Override
    protected Bundle getFragmentArgs(int i) {
        Bundle args = new Bundle();
        switch (i) {
            case 0:
                args.putSerializable("NewStockBean", newStockBean);
                args.putString("args_ipo_id", ipoId + "");
                args.putString("args_ipo_code", stockCode);
                args.putParcelable("stock_base_info", new StockBaseInfo(stockName, stockCode, 10000));
                break;
            case 1:
            case 2:
                args.putParcelable("stock_base_info", new StockBaseInfo(stockName, stockCode, 10000));
                if (fromTender) {
                    args.putLong("tender_tab_news_id", ipoId);
                }

                break;
            case 3:
                return NewStockMarginFragment.configArgs(ipoId, stockCode);
            case 4:
                return RationResultFragment.Companion.configArgs(ipoId, stockCode, trackName);
            default:
                break;
        }
        return args;
    }

    /**
     * Maps a tab index to its fragment class and logs a tab-click event on every call for indices
     * 0 to 3, tagged with the entry label from getTrackFromName; index 4 logs nothing, and index 0
     * or any unknown index falls through to IssueInfoFragment.
     */
    @Override
    protected Class<? extends Fragment> getFragmentName(int i) {
        switch (i) {
            case 1:
                EventTracker2.logEventArgs("HKIPO_Hearing_TabClicks", "新股详情页各tab点击", new String[]{"para", "资讯"}, new String[]{"from", getTrackFromName()});
                // Tender pages swap in TenderTabNewsFragment, matching the tender_tab_news_id
                // argument added in getFragmentArgs.
                return fromTender ? TenderTabNewsFragment.class : IPONewsFragment.class;
            case 2:
                EventTracker2.logEventArgs("HKIPO_Hearing_TabClicks", "新股详情页各tab点击", new String[]{"para", "讨论"}, new String[]{"from", getTrackFromName()});
                return IPODiscussFragment.class;
            case 3:
                EventTracker2.logEventArgs("HKIPO_Hearing_TabClicks", "新股详情页各tab点击", new String[]{"para", "孖展"}, new String[]{"from", getTrackFromName()});
                return NewStockMarginFragment.class;
            case 4:
                return RationResultFragment.class;
            default:
                EventTracker2.logEventArgs("HKIPO_Hearing_TabClicks", "新股详情页各tab点击", new String[]{"para", "简况"}, new String[]{"from", getTrackFromName()});
                return IssueInfoFragment.class;
        }
    }

    /**
     * Labels the entry point by initialTab: 1 to 3 map to fixed labels, and -1, 0 or any other
     * value gives an empty string.
     */
    private String getTrackFromName() {
        switch (initialTab) {
            case 1:
                return "可认购";
            case 2:
                return "待上市";
            case 3:
                return "已上市";
            default:
                return "";
        }
    }

    /**
     * Chooses the tab-title array. Tender pages and pages with a blank stockCode get
     * ipo_details_tab_3, except for dataTypes outside the three listed, which always get
     * ipo_details_tab. With a code, "10000" uses ipo_details_tab when listingType is "1" and
     * ipo_details_tab_2 otherwise, and "10002" and "10005" use ipo_details_tab_2. Example:
     * dataType "10000", listingType "2" and a code give ipo_details_tab_2.
     */
    @Override
    protected String[] getTabTitles() {
        if (fromTender) return getResources().getStringArray(R.array.ipo_details_tab_3);
        if (TextUtils.equals("10000", dataType)) {
            if (TextUtils.equals("1", listingType)) {
                if (StringUtils2.isBlank(stockCode)) {
                    return getResources().getStringArray(R.array.ipo_details_tab_3);
                } else {
                    return getResources().getStringArray(R.array.ipo_details_tab);
                }
            }
            if (StringUtils2.isBlank(stockCode)) {
                return getResources().getStringArray(R.array.ipo_details_tab_3);
            } else {
                return getResources().getStringArray(R.array.ipo_details_tab_2);
            }
        } else if (TextUtils.equals("10002", dataType)) {
            if (StringUtils2.isBlank(stockCode)) {
                return getResources().getStringArray(R.array.ipo_details_tab_3);
            } else {
                return getResources().getStringArray(R.array.ipo_details_tab_2);
            }
        } else if (TextUtils.equals("10005", dataType)) {
            if (StringUtils2.isBlank(stockCode)) {
                return getResources().getStringArray(R.array.ipo_details_tab_3);
            } else {
                return getResources().getStringArray(R.array.ipo_details_tab_2);
            }
        } else {
            return getResources().getStringArray(R.array.ipo_details_tab);
        }
    }

    /**
     * Binds views and listeners, restores the tab, sizes the header for the status bar, then
     * starts apply status, header binding and care status. Views must be bound before selectTab5
     * and updateMenuVisibility touch them, and bindIssueData reads currentTab to decide whether to
     * show the menu icon.
     */
    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        ptrFrame.setEnabled(false);
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        postIdeaView = contentView.findViewById(R.id.ipo_post_idea);
        avatarView = contentView.findViewById(R.id.avatarIpoTop);
        bgView = contentView.findViewById(R.id.bgIpoTop);
        stockNameView = contentView.findViewById(R.id.stockNameIpoTop);
        stockCodeView = contentView.findViewById(R.id.stockCodeIpoTop);
        followView = contentView.findViewById(R.id.followIpoTop);
        backView = contentView.findViewById(R.id.backIpoTop);
        shareView = contentView.findViewById(R.id.shareIpoIcon);
        helpView = contentView.findViewById(R.id.helpIpoTop);
        closeView = contentView.findViewById(R.id.ivBackTop);
        nameTopView = contentView.findViewById(R.id.tvNameTop);
        codeTopView = contentView.findViewById(R.id.tvCodeTop);
        shareTopView = contentView.findViewById(R.id.ivShareTop);
        helpTopView = contentView.findViewById(R.id.ivHelpTop);
        rootTopLayout = contentView.findViewById(R.id.rootTop);
        menuIconView = contentView.findViewById(R.id.ivMenuIpo);
        menuContentLayout = contentView.findViewById(R.id.menuContentIpo);
        menuFrameLayout = contentView.findViewById(R.id.flMenuContentIpo);
        collapsingToolbar = contentView.findViewById(R.id.collapsing_toolbar);
        postIdeaView.setOnClickListener(this::onPostIdeaClick);
        // Each page change records the position, re-evaluates the section menu and shows the post
        // button only on a discussion page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateMenuVisibility();
                if(postIdeaView!=null){
                    boolean isDiscuss = pagerAdapter.getItem(position) instanceof IPODiscussFragment;
                    postIdeaView.setVisibility(isDiscuss?View.VISIBLE:View.GONE);
                }
            }
        });
       // Push launches skip restoring. Otherwise the saved IPOPOSITION is used unless the caller
       // asked for a tab: saved 2 with initialTab -1 selects 2, and saved 2 with initialTab 4
       // selects 4.
       if(!fromPush) {
           currentTab = PreferenceStore.getDefault().getInt("IPOPOSITION",0);
           if (initialTab != -1) {
               currentTab = initialTab;
           }
           selectTab5(currentTab);
           updateMenuVisibility();
       }

        StatusBarUtils.applyStatusBar(activity);
        // Grows the collapsing toolbar's minimum height and the compact top bar by the status bar
        // height so the collapsed bar clears the status bar. measure(0, 0) uses UNSPECIFIED specs
        // to get the natural height, so 44 px measured plus a 24 px status bar gives 68 px.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        collapsingToolbar.setMinimumHeight(collapsingToolbar.getMinimumHeight() + statusBarHeight);
        rootTopLayout.measure(0, 0);
        rootTopLayout.getLayoutParams().height = rootTopLayout.getMeasuredHeight() + statusBarHeight;

        // The state is COLLAPSE only when the absolute offset equals the full scroll range.
        // Example: toolbar height 600 and minimum 200 give a range of 400, so offset -400
        // collapses and shows the compact bar, -150 is SCROLLING and 0 is EXPANDED; every
        // non-collapsed state hides the compact bar.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            verticalOffset = offset;
            int totalRange = collapsingToolbar.getHeight() - collapsingToolbar.getMinimumHeight();
            int absOffset = Math.abs(offset);
            if (absOffset == totalRange) {
                appBarState = AppBarState.COLLAPSE;
                rootTopLayout.setVisibility(View.VISIBLE);
                // On API 35 and above the status-bar inset goes onto the compact bar when it
                // appears; below 35 onViewCreated applies it to the title bar instead.
                if (Build.VERSION.SDK_INT >= 35) {
                    // 应用状态栏 inset（padding 形式）
                    StatusBarUtils.adjustForStatusBar(rootTopLayout);
                }
            } else {
                rootTopLayout.setVisibility(View.GONE);
                if (absOffset == 0) {
                    appBarState = AppBarState.EXPANDED;
                } else {
                    appBarState = AppBarState.SCROLLING;
                }
            }
        });
        // Header and compact-bar buttons share behaviour: both share buttons end in shareDetail,
        // both help buttons in trackAndListenAd, and back and close both finish the activity.
        shareTopView.setOnClickListener(this::onShareTopClick);
        shareView.setOnClickListener(this::onShareClick);

        helpTopView.setOnClickListener(this::onHelpTopClick);
        helpView.setOnClickListener(this::onHelpClick);

        backView.setOnClickListener(this::onBackClick);
        closeView.setOnClickListener(this::onCloseClick);

        followView.setOnClickListener(this::onFollowClick);

        menuIconView.setOnClickListener(this::onMenuClick);
        updateMenuVisibility();

        // The follow control is offered only for dataType "10000".
        if (TextUtils.equals("10000", dataType)) {
            followView.setVisibility(View.VISIBLE);
        } else {
            followView.setVisibility(View.GONE);
        }
        loadApplyStatus();
        bindIssueData();
        loadCareStatus();
    }

    /**
     * Saves the current tab so the next non-push launch reopens it.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        PreferenceStore.getDefault().putInt2("IPOPOSITION", currentTab);
    }

    /**
     * Paired with unregister in onDetach. Because the subscriber is sticky, a BizFinishedBus
     * posted before attach is still delivered when it registers.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When notified with false, apply status and care status are requested again; every call,
     * visible or not, records a page-view event with the current tab label.
     */
    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);

        if (!isVisible) {
            loadApplyStatus();
            loadCareStatus();
        }
        IpoStats.trackView(trackName, ipoId + "", getTrackTabName());

    }

    /**
     * Below API 35 the title bar gets the status-bar adjustment here; at 35 and above the compact
     * bar gets it in the offset listener. The issue-data request starts here, with the loading
     * view in its loading state until a result arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT < 35) {
            HsTitleBar titleBar = getHsTitleBar();
            if (titleBar != null) {
                StatusBarUtils.adjustForStatusBar(titleBar);
            }
        }
        loadingView = view.findViewById(R.id.loadingLazy);
        loadIssueData();
    }

    /**
     * ipoId 0 counts as unknown and is sent as null, so with ipoId 0 and a code present the call
     * sends (null, code).
     */
    private void loadIssueData() {
        loadingView.loading();
        String ipoId = this.ipoId != 0 ? StringUtils2.toStringOrEmpty(this.ipoId) : null;
        ApiProvider.getFinanceApi().ipoQueryIssueData(ipoId, stockCode).subscribe(new IssueDataCallback(this));

    }

    /**
     * Without a login token no request is made; a locally built status bean goes straight to
     * showApplyStatus.
     */
    private void loadApplyStatus() {
        if (LoginStateUtil.isTokenEmpty()) {
            IpoApplyStatusBean applyStatusBean = new IpoApplyStatusBean(0, 0, "", "", "", 4, "1");
            showApplyStatus(applyStatusBean);
            return;
        }
        ApiProvider.getFinanceApi().ipoQueryApplyStatus(ipoId + "", stockCode).subscribe(new ApplyStatusCallback(this));
    }

    /**
     * Fills the header and section menu from issueData. With no data the header gets dataType
     * "10000", the launch name, care "0" and listing status 0, and the menu icon is hidden.
     */
    private void bindIssueData() {
        if (issueData == null) {
            applyHeader("10000", null, stockName, "0", 0, "");
            menuIconView.setVisibility(View.GONE);
            return;
        }
        String stockName = this.stockName;
        // The server's security name replaces the launch name and becomes the tracking name for
        // every later event.
        if (issueData.getBaseInfo() != null)
            stockName = issueData.getBaseInfo().getSecurityName();
        trackName = stockName;
        String companyName = "--";
        String iconUrl = "";
        if (issueData.getCompanyInfo() != null) {
            companyName = issueData.getCompanyInfo().getCompanyName();
            iconUrl = issueData.getCompanyInfo().getIconUrl();
        }
        int listingStatus = 0;
        if (issueData.getExceptTimeAxis() != null && issueData.getExceptTimeAxis().getListingStatus() != null) {
            listingStatus = issueData.getExceptTimeAxis().getListingStatus();
        }
        HeadPicture headPicture = issueData.getHeadPicture();
        // Listing status 1 or 2 shows the company name (default "--") instead of the security
        // name; a missing status counts as 0.
        if (listingStatus == 1 || listingStatus == 2) {
            applyHeader(dataType, headPicture, companyName, issueData.getCareStatus(), listingStatus, iconUrl);
        } else {
            applyHeader(dataType, headPicture, stockName, issueData.getCareStatus(), listingStatus, iconUrl);
        }
        // The menu exists only when a listing status is present and is neither 1 nor 2, and only
        // for dataType "10000"; every other case hides the icon.
        if (!(issueData.getExceptTimeAxis() == null || issueData.getExceptTimeAxis().getListingStatus() == null || issueData.getExceptTimeAxis().getListingStatus() == 1 || issueData.getExceptTimeAxis().getListingStatus() == 2)) {
            if (TextUtils.equals("10000", dataType)) {
                // The icon is shown now only on tab 0; hasIssueData lets updateMenuVisibility show
                // it later when the user returns to tab 0.
                if (currentTab == 0) {
                    menuIconView.setVisibility(View.VISIBLE);
                }
                hasIssueData = true;
                if (!menuBuilt) {
                    menuBuilt = true;
                    // Titles are added only for sections with content. onMenuItemClick sums the
                    // first index heights reported by IssueInfoFragment, so this order and that
                    // fragment's section order must agree.
                    if (issueData.getExceptTimeAxis() != null) {
                        menuItems.add(ResourceUtils.getStringById(R.string.ipo_expected_timeable));
                    }
                    if (issueData.getBaseInfo() != null) {
                        menuItems.add(ResourceUtils.getStringById(R.string.ipo_stock_basic_info));
                    }
                    if (issueData.getSponsor() != null && issueData.getSponsor().size() > 0 || issueData.getPriceStabilizer() != null && issueData.getPriceStabilizer().size() > 0 || issueData.getUnderwriter() != null && issueData.getUnderwriter().size() > 0) {
                        menuItems.add(ResourceUtils.getStringById(R.string.ipo_issuance_team));
                    }
                    if (issueData.getCornerstoneInvestors() != null && issueData.getCornerstoneInvestors().getInvestors() != null && issueData.getCornerstoneInvestors().getInvestors().size() > 0) {
                        menuItems.add(ResourceUtils.getStringById(R.string.ipo_cornerstone_investor));
                    }
                    if (issueData.getCompanyInfo() != null) {
                        menuItems.add(ResourceUtils.getStringById(R.string.ipo_corporate_profile));
                    }
                    // 股东
                    if (issueData.getMajorShareholders() != null && issueData.getMajorShareholders().size() > 0) {
                        menuItems.add(ResourceUtils.getStringById(R.string.qt_shareholder_list));
                    }
                    if (issueData.getManagers() != null && issueData.getManagers().size() > 0) {
                        menuItems.add(ResourceUtils.getStringById(R.string.ipo_directors_manager));
                    }
                    buildMenu(issueData.getExceptTimeAxis() == null);
                }
            } else {
                menuIconView.setVisibility(View.GONE);
            }
        } else {
            menuIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the menu between open and closed, swapping the icon and the overlay; closing also
     * clears selectedMenuItem.
     */
    private void toggleMenu() {
        if (!menuOpen) {
            menuIconView.setImageResource(R.drawable.ipo_icon_menu_close);
            menuFrameLayout.setVisibility(View.VISIBLE);
            menuOpen = true;
        } else {
            menuOpen = false;
            menuIconView.setImageResource(R.drawable.ipo_icon_menu_open);
            menuFrameLayout.setVisibility(View.GONE);
            selectedMenuItem = "";
        }
    }

    /**
     * Rebuilds the rows from menuItems: old rows are removed first, the first row has all margins
     * zeroed, and each row's click listener captures its own index.
     */
    private void buildMenu(boolean isGoPublic) {
        menuContentLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            LayoutInflater layoutInflater = getLayoutInflater();
            final View inflate;
            if (!Objects.nonNull(layoutInflater)) {
                inflate = layoutInflater.inflate(R.layout.ipo_item_menu_content, null);
            } else {
                inflate = XMLParseInstrumentation.inflate(layoutInflater, R.layout.ipo_item_menu_content, null);
            }
            final TextView menuItemTxt = inflate.findViewById(R.id.ipoMenuItem);
            if (i == 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) menuItemTxt.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                menuItemTxt.setLayoutParams(layoutParams);
            }
            menuItemTxt.setText(menuItems.get(i));
            final int index = i;
            menuItemTxt.setOnClickListener(v -> onMenuItemClick(menuItemTxt, index, v));
            menuContentLayout.addView(inflate);
        }
    }

    /**
     * Highlights the chosen row, collapses the app bar and scrolls the issue-info page past the
     * sections above it. The offset is the sum of the first index heights plus operationHeight for
     * any row but the first: heights [300, 500, 200] and index 2 give 800 + operationHeight, and
     * index 0 gives 0. Indices beyond the height list add nothing.
     */
    @SensorsDataInstrumented
    private void onMenuItemClick(TextView menuItemTxt, int index, View view) {
        MethodInfo.onClickEventEnter(view, IPODetailsTabFragment.class);
        selectedMenuItem = menuItemTxt.getText().toString();
        IpoStats.trackContentClick(trackName, ipoId + "", selectedMenuItem);
        menuItemTxt.setTextColor(ResourceUtils.getColor(R.color.cm_color_FF6600));
        if (menuContentLayout.getChildCount() > 0) {
            Fragment currentFragment = getCurrentFragment2();
            if (currentFragment instanceof IssueInfoFragment) {
                IssueInfoFragment ipoIssueFragment = (IssueInfoFragment) currentFragment;
                List<Integer> childHeight = ipoIssueFragment.getChildHeight();
                int operationHeight = ipoIssueFragment.getOperationHeight();
                int scrollHeight = 0;
                for (int j = 0; j < index; j++) {
                    if (j < childHeight.size()) {
                        scrollHeight += childHeight.get(j);
                    }
                }
                appBarLayout.setExpanded(false);
                ipoIssueFragment.scrollToHeight(index == 0 ? scrollHeight : scrollHeight + operationHeight);
            }
        }
        // Every other row goes back to the default colour; a row is recognised as a
        // ConstraintLayout whose first child is a TextView.
        if (menuContentLayout.getChildCount() > 0) {
            for (int i = 0; i < menuContentLayout.getChildCount(); i++) {
                if (index != i) {
                    View childAt = menuContentLayout.getChildAt(i);
                    if (childAt instanceof ConstraintLayout) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) childAt;
                        if (constraintLayout.getChildAt(0) instanceof TextView) {
                            ((TextView) constraintLayout.getChildAt(0)).setTextColor(ResourceUtils.getColor(R.color.ipo_follow_color_stock));
                        }
                    }
                }
            }
        }
        // Rows are visible only while the menu is open, so this toggle closes it and clears
        // selectedMenuItem.
        toggleMenu();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * As in every click handler here, the work sits between MethodInfo.onClickEventEnter and
     * onClickEventEnd, with SensorsDataAutoTrackHelper reporting the view. The early return
     * repeats both closing calls so each enter is matched.
     */
    @SensorsDataInstrumented
    private void onPostIdeaClick(View view) {
        MethodInfo.onClickEventEnter(view, IPODetailsTabFragment.class);
        // needLogin returning true ends the click without opening the post page.
        if (LoginStateUtil.needLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        ProviderHub.getWeiboHelper().openPostIdea(getActivity(), new StockBaseInfo(stockName, stockCode, 10000));
        EventTracker2.logContextEvent(activity, "IPOdetailPost_Clicks", "新股详情页发帖按钮点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Paints the name, code and artwork and picks the theme. A head picture URL loads that picture
     * and chooses the dark theme for colour "black" or the night theme otherwise. Without one,
     * headerImageMissing is set and the light theme applies; the background then shows incomingUrl
     * with rounded corners or, when that is empty, a fixed drawable per dataType "10000", "10002"
     * or "10005", while other values load nothing.
     */
    private void applyHeader(String dataType, HeadPicture headPicture, String nameText, String careStatus, int listingStatus, String incomingUrl) {
        updateTitleBar(listingStatus, nameText);
        stockNameView.setText(nameText);
        stockCodeView.setText(stockCode);
        // Listing status 1 or 2 hides the code and re-anchors it to the name's start with no
        // margins.
        if (listingStatus == 1 || listingStatus == 2) {
            stockCodeView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) stockCodeView.getLayoutParams();
            layoutParams.startToStart = R.id.stockNameIpoTop;
            layoutParams.setMargins(0, 0, 0, 0);
            stockCodeView.setLayoutParams(layoutParams);
        }
        if (headPicture != null && !TextUtils.isEmpty(headPicture.getUrl())) {
            headerImageMissing = false;
            loadHeaderImage(dataType, incomingUrl, headPicture.getUrl(), false);

            if (TextUtils.equals("black", headPicture.getColor())) {
                applyDarkTheme();
            } else {
                applyNightTheme();
            }
            return;
        }
        headerImageMissing = true;
        applyLightTheme();
        if (TextUtils.isEmpty(incomingUrl)) {
            if (TextUtils.equals("10000", dataType)) {
                ImageLoaderHolder.getLoader().loadResource(avatarView, R.drawable.ipo_icon_detail_stock);
                ImageLoaderHolder.getLoader().loadResourceCroppedRounded(activity, bgView, R.drawable.ipo_icon_detail_stock);
            } else if (TextUtils.equals("10002", dataType)) {
                ImageLoaderHolder.getLoader().loadResource(avatarView, R.drawable.ipo_icon_detail_etf);
                ImageLoaderHolder.getLoader().loadResourceCroppedRounded(activity, bgView, R.drawable.ipo_icon_detail_etf);
            } else if (TextUtils.equals("10005", dataType)) {
                ImageLoaderHolder.getLoader().loadResource(avatarView, R.drawable.ipo_icon_detail_bond);
                ImageLoaderHolder.getLoader().loadResourceCroppedRounded(activity, bgView, R.drawable.ipo_icon_detail_bond);
            }
        } else {
            loadHeaderImage(dataType, incomingUrl, incomingUrl, true);
        }
    }

    /**
     * For listing status 1 or 2 the compact bar drops the code and centres the name vertically in
     * rootTop with no margins.
     */
    private void updateTitleBar(int listingStatus, String nameText) {
        if (listingStatus == 1 || listingStatus == 2) {
            codeTopView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameTopView.getLayoutParams();
            layoutParams.topToTop = R.id.rootTop;
            layoutParams.bottomToBottom = R.id.rootTop;
            layoutParams.setMargins(0, 0, 0, 0);
            nameTopView.setLayoutParams(layoutParams);
        }
        nameTopView.setText(nameText);
        codeTopView.setText(stockCode);
    }

    /**
     * avatarView always loads incomingUrl and bgView loads url. defBg true uses a rounded-corner
     * load with radius 50, false a plain load. Each of the three dataType values has its own
     * fallback drawable, and any other dataType loads nothing.
     */
    private void loadHeaderImage(String dataType, String incomingUrl, String url, boolean defBg) {
        if (TextUtils.equals("10000", dataType)) {
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(avatarView, incomingUrl, 0, R.drawable.ipo_icon_detail_stock);
            if (defBg) {
                ImageLoaderHolder.getLoader().loadRoundedAllCorners(activity, bgView, url, 0, R.drawable.ipo_icon_detail_stock, 50);
            } else {
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(bgView, url, R.drawable.ipo_icon_detail_stock, R.drawable.ipo_icon_detail_stock);
            }
        } else if (TextUtils.equals("10002", dataType)) {
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(avatarView, incomingUrl, 0, R.drawable.ipo_icon_detail_etf);
            if (defBg) {
                ImageLoaderHolder.getLoader().loadRoundedAllCorners(activity, bgView, url, 0, R.drawable.ipo_icon_detail_etf, 50);
            } else {
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(bgView, url, 0, R.drawable.ipo_icon_detail_etf);
            }
        } else if (TextUtils.equals("10005", dataType)) {
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(avatarView, incomingUrl, 0, R.drawable.ipo_icon_detail_bond);
            if (defBg) {
                ImageLoaderHolder.getLoader().loadRoundedAllCorners(activity, bgView, url, 0, R.drawable.ipo_icon_detail_bond, 50);
            } else {
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(bgView, url, 0, R.drawable.ipo_icon_detail_bond);
            }
        }
    }

    /**
     * themeMode is stored so later care-status updates redraw the button in the same "black"
     * style.
     */
    private void applyDarkTheme() {
        updateFollowButton("black", careStatus);
        themeMode = "black";
        backView.setImageResource(R.drawable.ipo_icon_arrow_back_black);
        helpView.setImageResource(R.drawable.ipo_icon_help_circle_alone);
        shareView.setImageResource(R.drawable.ipo_icon_share_alone);
        stockNameView.setTextColor(ResourceUtils.getColor(R.color.ipo_000000_85));
        stockCodeView.setTextColor(ResourceUtils.getColor(R.color.ipo_000000_85));
    }

    /**
     * Styles the themed follow button; programId carries the care status. Null counts as "0",
     * which shows the unfollowed text with an icon, and any other value shows the followed text
     * with no icon. The border is a 0.5 dp stroke in the text colour with 2 dp corners over a
     * transparent fill; colours depend on style "black" versus anything else.
     */
    private void updateFollowButton(String style, String programId) {
        programId = programId == null ? "0" : programId;
        String text;
        int color, drawableId = 0;
        GradientDrawable drawable;
        if ("black".equals(style)) {
            if ("0".equals(programId)) {
                text = ResourceUtils.getStringById(R.string.ipo_follow_not);
                color = ResourceUtils.getColor(R.color.ipo_000000_85);
                drawableId = R.drawable.ipo_icon_follow_alone;
            } else {
                text = ResourceUtils.getStringById(R.string.ipo_follow_has);
                color = ResourceUtils.getColor(R.color.ipo_000000_50);
            }
        } else {
            if ("0".equals(programId)) {
                text = ResourceUtils.getStringById(R.string.ipo_follow_not);
                color = ResourceUtils.getColor(R.color.ipo_e5e5e5);
                drawableId = R.drawable.ipo_icon_follow_night;
            } else {
                text = ResourceUtils.getStringById(R.string.ipo_follow_has);
                color = ResourceUtils.getColor(R.color.ipo_999dae);
            }
        }
        drawable = new GradientDrawable();
        drawable.setCornerRadius(UiUtil.dipToPxInt(2));//设置四个角的弧度
        drawable.setStroke((int) UiUtil.dipToPxFloat(0.5f), color);
        drawable.setColor(ResourceUtils.getColor(R.color.transparent));//设置填充色
        if (followView != null) {
            followView.setText(text);
            followView.setTextColor(color);
            followView.setBackground(drawable);
            // A drawableId of 0 removes any start icon left over from the unfollowed state.
            followView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
        }
    }

    /**
     * Used when there is no head picture: the follow control gets the resource-based style, and
     * themeMode is left unchanged.
     */
    private void applyLightTheme() {
        updateFollowState(careStatus);
        backView.setImageResource(R.drawable.hs_icon_back);
        helpView.setImageResource(R.drawable.ipo_icon_help_circle);
        shareView.setImageResource(R.drawable.ipo_icon_share);
        stockNameView.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_new_stock));
        stockCodeView.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_new_stock));
    }

    /**
     * Counterpart of applyDarkTheme for any head picture colour other than "black", storing
     * "white".
     */
    private void applyNightTheme() {
        updateFollowButton("white", careStatus);
        themeMode = "white";
        backView.setImageResource(R.drawable.hs_icon_back_night);
        helpView.setImageResource(R.drawable.ipo_icon_help_circle_night);
        shareView.setImageResource(R.drawable.ipo_icon_share_night);
        stockNameView.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_new_stock_night));
        stockCodeView.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_new_stock_night));
    }

    /**
     * Renders the bottom bar. It returns early if the view or bottom_layout is gone, and hides the
     * bar for a null bean, a missing listing or apply status, or any tender page. Listeners are
     * attached before the branching and capture this bean, so each call replaces the previous
     * handlers.
     */
    private void showApplyStatus(IpoApplyStatusBean applyStatusBean) {
        View contentView = getView();
        if (contentView == null) {
            return;
        }
        View bottomLayout = contentView.findViewById(R.id.bottom_layout);
        if (bottomLayout == null) {
            return;
        }
        if (applyStatusBean == null || applyStatusBean.getListingStatus() == null || applyStatusBean.getApplyStatus() == null || fromTender) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        TextView btn_subscribe = contentView.findViewById(R.id.btn_subscribe);
        LinearLayout buy_sale_layout = contentView.findViewById(R.id.buy_sale_layout);
        TextView tvRecord = contentView.findViewById(R.id.tvRecord);
        TextView tvShare = contentView.findViewById(R.id.tvShare);
        TextView tvSubAccount = contentView.findViewById(R.id.tvSubAccount);
        btn_subscribe.setOnClickListener(view -> onSubscribeClick(applyStatusBean, view));
        tvRecord.setOnClickListener(view -> onRecordClick(applyStatusBean, view));
        tvShare.setOnClickListener(view -> onShareAmountClick(applyStatusBean, view));
        // For listing status 3 the checks run in order and later ones win: apply status "1" shows
        // the subscribe button, apply type 1 or 2 swaps in the record/share row with the quantity
        // or international amount, and apply status "3" or "2" forces back a dimmed, unclickable
        // button. Example: type 1 with status "3" ends as the dimmed button.
        if (applyStatusBean.getListingStatus() == 3) {

            if (TextUtils.equals("1", applyStatusBean.getApplyStatus())) {
                btn_subscribe.setVisibility(View.VISIBLE);
                buy_sale_layout.setVisibility(View.GONE);
            }
            if (applyStatusBean.getApplyType() == 1) {
                btn_subscribe.setVisibility(View.GONE);
                buy_sale_layout.setVisibility(View.VISIBLE);
                if (applyStatusBean.getApplyQuantity() != null) {
                    tvSubAccount.setText(ResourceUtils.getFormattedString(R.string.ipo_apply_sub_shares, applyStatusBean.getApplyQuantity()));
                }
            } else if (applyStatusBean.getApplyType() == 2) {
                btn_subscribe.setVisibility(View.GONE);
                buy_sale_layout.setVisibility(View.VISIBLE);
                if (applyStatusBean.getIntlApplyAmount() != null) {
                    tvSubAccount.setText(ResourceUtils.getFormattedString(R.string.ipo_apply_sub_shares_int, applyStatusBean.getIntlApplyAmount()));
                }
            }
            if (TextUtils.equals("3", applyStatusBean.getApplyStatus())) {
                btn_subscribe.setVisibility(View.VISIBLE);
                buy_sale_layout.setVisibility(View.GONE);
                btn_subscribe.setText(ResourceUtils.getStringById(R.string.ipo_apply_sub_soon));
                btn_subscribe.setAlpha(0.5f);
                btn_subscribe.setClickable(false);
            }
            if (TextUtils.equals("2", applyStatusBean.getApplyStatus())) {
                btn_subscribe.setVisibility(View.VISIBLE);
                buy_sale_layout.setVisibility(View.GONE);
                btn_subscribe.setText(ResourceUtils.getStringById(R.string.ipo_apply_sub_suspended));
                btn_subscribe.setAlpha(0.5f);
                btn_subscribe.setClickable(false);
            }
        } else if (applyStatusBean.getListingStatus() == 4 || applyStatusBean.getListingStatus() == 5) {
            btn_subscribe.setVisibility(View.VISIBLE);
            buy_sale_layout.setVisibility(View.GONE);
            btn_subscribe.setText(ResourceUtils.getStringById(R.string.ipo_apply_view_quote));
            btn_subscribe.setBackgroundResource(R.drawable.ipo_view_quote_bg);
            btn_subscribe.setTextColor(ResourceUtils.getColor(R.color.cm_color_FF6600));
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

    }

    /**
     * For listing status other than 4 or 5, apply type 0 opens the apply page and any other type
     * shows the result dialog with newStockBean.applyId. Status 4 or 5 opens the quote page with
     * dataType parsed to an int.
     */
    @SensorsDataInstrumented
    private void onSubscribeClick(IpoApplyStatusBean applyStatusBean, View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        if (applyStatusBean.getListingStatus() != 4 && applyStatusBean.getListingStatus() != 5) {
            IpoStats.trackSubscribeClick(trackName, ipoId + "");
            if (applyStatusBean.getApplyType() == 0) {
                IpoNavigator.openHkApplyPage(activity, String.valueOf(ipoId));
            } else {
                IpoNavigator.showApplyResultDialog(activity, applyStatusBean.getApplyType(), newStockBean.applyId, getString(R.string.has_buy_international_sale));
            }
        } else {
            IpoStats.trackViewQuotesClick(trackName, ipoId + "");
            StockBaseInfo baseinfo = new StockBaseInfo();
            baseinfo.stockName = stockName;
            baseinfo.stockCode = stockCode;
            baseinfo.dataType = StringUtils2.parseIntOrZero(dataType);
            ProviderHub.openQuotesDetail(activity, baseinfo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Opens the record page for apply type 1 or 2; a null applyId or any other type only records
     * the click.
     */
    @SensorsDataInstrumented
    private void onRecordClick(IpoApplyStatusBean applyStatusBean, View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        IpoStats.trackRecordClick(trackName, ipoId + "");

        if (applyStatusBean.getApplyId() != null) {
            if (applyStatusBean.getApplyType() == 1) {
                IpoNavigator.openRecordDetail(activity, applyStatusBean.getApplyId());
            } else if (applyStatusBean.getApplyType() == 2) {
                IpoNavigator.openPlacingRecordDetail(activity, applyStatusBean.getApplyId());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Copies the amount for the apply type into the shared NewStockBean before sharing it: type 1
     * sets stockAmount from the open amount, type 2 sets applyAmount from the international
     * amount, and other types share the bean unchanged.
     */
    @SensorsDataInstrumented
    private void onShareAmountClick(IpoApplyStatusBean applyStatusBean, View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        IpoStats.trackShareOrderClick(trackName, ipoId + "");

        if (applyStatusBean.getApplyType() == 1) {
            newStockBean.stockAmount = applyStatusBean.getOpenApplyAmount();
        } else if (applyStatusBean.getApplyType() == 2) {
            newStockBean.applyAmount = applyStatusBean.getIntlApplyAmount();
        }
        IpoNavigator.shareApplyResult(activity, newStockBean, 10000);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        finishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        finishActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Back and close both end the whole host activity, not just this fragment.
     */
    private void finishActivity() {
        activity.finish();
    }

    @SensorsDataInstrumented
    private void onHelpClick(View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        trackAndListenAd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onHelpTopClick(View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        trackAndListenAd();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onShareClick(View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        shareDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onShareTopClick(View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        shareDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onMenuClick(View v) {
        MethodInfo.onClickEventEnter(v, IPODetailsTabFragment.class);
        toggleMenu();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Records the help click, then asks InvestTipProvider for tip 171 and hands the result to
     * openAdRedirect.
     */
    private void trackAndListenAd() {
        IpoStats.trackHelpClick(trackName, ipoId + "");

        InvestTipProvider tipProvider = InvestTipProvider.getInstance();
        tipProvider.queryTip(171, this::openAdRedirect);

    }

    /**
     * A null bean or a blank redirect URL is ignored.
     */
    private void openAdRedirect(ADImgesBean.DataBean bean) {
        if (bean == null || StringUtils2.isBlank(bean.getRedirectUrl())) return;
        ProviderHub.openLiveUrl(activity, bean.getRedirectUrl());
    }

    /**
     * Runs on the main thread; only the IPO_HK_SALE_DETAIL finished key acts, switching to tab 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBizFinished(BizFinishedBus bus) {
        if (TextUtils.equals("IPO_HK_SALE_DETAIL", bus.getBizFinishedKey())) {
            selectTab5(4);
        }
    }

    /**
     * Runs only when logged in and ipoId is non-zero. The result replaces careStatus and restyles
     * the follow control by the same headerImageMissing rule the follow callbacks use; when
     * isLive() is false the response is ignored.
     */
    private void loadCareStatus() {
        if (!LoginStateUtil.isTokenEmpty()) {
            if (ipoId == 0) return;
            ApiProvider.getFinanceApi().queryStockCareStatus(String.valueOf(ipoId)).subscribe(new ResultObserver<StockCareStatusBean>() {
                @Override
                public void onResult(@NonNull StockCareStatusBean stockCareStatusBean) {
                    if (!isLive()) return;
                    careStatus = stockCareStatusBean.getStatus();
                    if (headerImageMissing) {
                        updateFollowState(careStatus);
                    } else {
                        updateFollowButton(themeMode, careStatus);
                    }
                }

            });
        }
    }

    /**
     * Plain follow style used when there is no head picture. Null counts as "0", which shows the
     * unfollowed text, icon and outline background; anything else shows the followed text and
     * background without an icon.
     */
    private void updateFollowState(String status) {
        status = status == null ? "0" : status;
        if (TextUtils.equals("0", status)) {
            followView.setText(ResourceUtils.getStringById(R.string.ipo_follow_not));
            followView.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_color_stock));
            followView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ipo_icon_follow, 0, 0, 0);
            followView.setBackgroundResource(R.drawable.ipo_follow_not_bg);
        } else {
            followView.setText(ResourceUtils.getStringById(R.string.ipo_follow_has));
            followView.setTextColor(ResourceUtils.getColor(R.color.ipo_follow_color_has_stock));
            followView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            followView.setBackgroundResource(R.drawable.ipo_follow_has_bg);
        }
    }

    /**
     * Off tab 0 the icon and overlay are hidden and row colours reset; on tab 0 the icon comes
     * back only once hasIssueData is set.
     */
    private void updateMenuVisibility() {
        if (currentTab != 0) {
            menuIconView.setVisibility(View.GONE);
            menuFrameLayout.setVisibility(View.GONE);
            resetMenuColors();
        } else {
            if (hasIssueData)
                menuIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears selectedMenuItem and returns every row to the default text colour.
     */
    private void resetMenuColors() {
        selectedMenuItem = "";
        if (menuContentLayout.getChildCount() > 0) {
            for (int i = 0; i < menuContentLayout.getChildCount(); i++) {
                View childAt = menuContentLayout.getChildAt(i);
                if (childAt instanceof ConstraintLayout) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) childAt;
                    if (constraintLayout.getChildAt(0) instanceof TextView) {
                        ((TextView) constraintLayout.getChildAt(0)).setTextColor(ResourceUtils.getColor(R.color.ipo_follow_color_stock));
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onFollowClick(View view) {
        MethodInfo.onClickEventEnter(view, IPODetailsTabFragment.class);
        toggleCare();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The follow or unfollow click is tracked before the login check, so it is recorded even when
     * login is required and no request follows. Care status "0" or null sends confirm-care and any
     * other value cancel-care; the callbacks then set the new status.
     */
    private void toggleCare() {
        String status = careStatus == null ? "0" : careStatus;
        if (TextUtils.equals("0", status)) {
            IpoStats.trackFollowClick(trackName, ipoId + "");
        } else {
            IpoStats.trackUnfollowClick(trackName, ipoId + "");
        }
        if (LoginStateUtil.needLogin()) {
            return;
        }
        if (TextUtils.equals("0", status)) {
            ApiProvider.getFinanceApi().ipoConfirmCare(ipoId + "").subscribe(new FollowCallback(this));

        } else {
            ApiProvider.getFinanceApi().ipoCancelCare(ipoId + "").subscribe(new UnfollowCallback(this));

        }
    }

    /**
     * Reads back the keys written by config. A NewStockBean, when present, seeds name, code, id,
     * dataType and listingType, which the issue-data response may overwrite. Without one, dataType
     * stays "10000" and ipoId 0, so care status is not queried until the response supplies an id.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        newStockBean = (NewStockBean) args.getSerializable("NewStockBean");
        fromPush = args.getBoolean("is_fromPush");
        fromIpoList = args.getBoolean("is_from_ipoList");
        initialTab = args.getInt("tab_position");
        fromTender = args.getBoolean("args_from_tender");
        if (newStockBean != null) {
            stockName = newStockBean.name;
            stockCode = newStockBean.securityCode;
            ipoId = newStockBean.id;
            dataType = newStockBean.dataType;
            listingType = newStockBean.listingType;
        }
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }

    /**
     * Maps the current tab to its tracking label; indices outside 0 to 4 give an empty string.
     */
    private String getTrackTabName() {
        String title = "";
        switch (currentTab) {
            case 0:
                title = "发行资料";
                break;
            case 1:
                title = "资讯";
                break;
            case 2:
                title = "讨论";
                break;
            case 3:
                title = "孖展";
                break;
            case 4:
                title = "配发结果";
            default:
                break;
        }
        return title;
    }

    /**
     * Snapshots the activity's content view into a bitmap, converts it with convertToShareStyle,
     * adds a QR header for the IPO_DETAIL share code and builds the share template, then logs the
     * current tab's title.
     */
    private void shareDetail() {
        IpoStats.trackShareClick(trackName, ipoId + "", getTrackTabName());
        Bitmap finalBitmap = BitmapUtils.snapshotView(getActivity().findViewById(android.R.id.content));
        Bitmap shareBitmap = ShareBitmapUtils.INSTANCE.convertToShareStyle(
                finalBitmap,
                UiUtil.dipToPxInt(8),
                1f,
                UiUtil.dipToPxInt(0),
                R.color.hs_share_ff_fafafa);
        ShareCommonHeadView3 headView = ShareCommonHeadView3.newInstance(ShareQRCodeHelper.INSTANCE.createQRCodeData(
                "IPO_DETAIL",
                null,
                UiUtil.dipToPxInt(52)));
        ShareFactory
                .INSTANCE
                .createTemplateTwo()
                .customHead(headView)
                .customFootWrappedInContent()
                .withContent(shareBitmap)
                .setShareCode("IPO_DETAIL")
                .withAppShareClickStatisticsContent(
                        new AppShareClickStatisticsBean("新股信息页",
                                "新股信息页",
                                stockName,
                                "")
                ).build();

        // Indexes the current title array by currentTab, so the chosen title array and the pager
        // positions must stay in step.
        EventTracker2.logEventArgs("HKIPO_Hearing_TabClicks", "新股详情页各tab点击数", new String[]{"type", getTabTitles()[currentTab]});
    }



}
