/*
 * Hosts one stock's detail screen. onCreate reads a StockBaseInfo from the intent extras and
 * closes at once if there is none. It then puts one main fragment into R.id.fram:
 * SimpleQuotationFragment under tag "1", or SingleStockFragment or IndexFragment under tag "0",
 * chosen by the stored hq_type setting and the stock's type. A side drawer holds a SearchFragment
 * that is built lazily; picking a stock there either opens another detail screen or calls update,
 * which rewrites the shared extras Bundle and stockBaseInfo before building the new main fragment.
 * The class also reports page views after an off-thread StockDao lookup, passes scroll-idle events
 * down the fragment tree, and captures the page as a bitmap for sharing.
 */
package com.draledor.stock.ui.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.Detail;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.DetailGuide;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.quotes.util.TypeUtil;
import com.dordevo.stock.core.WatchList;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.scroll.ScrollStateProvider;
import com.draledor.controls.scroll.ViewScrollDetector;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeCatalog;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.k.fragment.BaseChartFragment;
import com.draledor.stock.ui.market.detail.BaseWrapFragment;
import com.draledor.stock.ui.market.drawer.SearchFragment;
import com.draledor.stock.ui.userstocks.bean.StockEnterpriseBean;
import com.draledor.stock.ui.widget.kChart.view.DetailMultiStockView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.model.DrawerClosedEvent;
import callback.OrientationCallBack;
import animation.AnimationFactory;
import user.settings.UserSettings;
import share.ScreenshotHost;
import app.bitmap.BitmapUtils;
import router.ProviderHub;
import handler.HandlerUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScrollStockUI extends BaseActivity
        implements ScrollStateProvider, ScreenshotHost, MapProvider, OrientationCallBack {
    public static final int TAG_ANALYSIS = 3;
    /**
     * Set only by the sticky background-thread subscriber at the bottom of the class, so it stays
     * null until such a list has been posted.
     */
    public List<StockEnterpriseBean> stockEnterpriseBeans;
    /**
     * Created lazily by isScrolling. update and onDestroy detach it, and update also nulls it so
     * the next isScrolling call binds to the layout of the new fragment.
     */
    private ViewScrollDetector scrollHelper;
    private SearchFragment searchFragment;
    /**
     * This field and otherFragmentTag are written only by showFragment and always hold opposite
     * values of "0" and "1".
     */
    private String currentFragmentTag;
    private String otherFragmentTag;
    private final boolean fixedFlag = false;
    private String newsId;
    /**
     * The intent extras, shared by every fragment this class builds. Main fragments get a clone,
     * so their init_flag stays out of this bundle. applyStockInfo writes the new stock into it, so
     * later clones carry that stock.
     */
    private Bundle extras;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    /**
     * Blocks further search selections after the first one, until onDrawerClosed resets it.
     * Repeated taps while the drawer is still animating are dropped.
     */
    private boolean searchSelected = false;
    /**
     * Raised through setOrientation or setOrientationChange. The StockBaseInfo event handler acts
     * only while it is true, and clears it.
     */
    private boolean orientationChange = false;
    private StockBaseInfo stockBaseInfo;
    /**
     * Assigned inside reportStockPageView's condition and left null when the "extra_data" extra is
     * missing or is not a SerializableMap. getMap and both trackers in reportStockView read it.
     */
    private Map<String, String> extraData;

    /**
     * Replaces the current stock. The extras are updated before update clones them for the new
     * fragment, and loadStockBean then starts a page-view report for the new code.
     */
    private void applyStockInfo(StockBaseInfo info) {
        stockBaseInfo = info;
        newsId = "";
        extras.putParcelable("stock_base_info", stockBaseInfo);
        loadStockBean();
    }

    /**
     * initView passes false, so no event is logged on that path.
     */
    private void reportFavoriteToSingleStock(boolean fromFavorite) {
        if (fromFavorite) {
            EventTracker2.logContextEvent(this, "favorite_to_single_stock", "从收藏文章到个股页次数");
        }
    }

    /**
     * The argument is the tag being left, so it names the opposite mode. For example,
     * showFragment("0") calls this with "0" and gets a SimpleQuotationFragment stored under tag
     * "1". showFragment("1") gets a SingleStockFragment when the category code is "1", and an
     * IndexFragment otherwise. Every branch gets a clone of extras with init_flag set to true.
     */
    private Fragment createFragment(String outgoingTag) {
        Fragment singleStockFragment;
        Bundle bundle = (Bundle) extras.clone();
        if (outgoingTag.equals("1")) {
            if (StockTypeUtil.getCategoryCode(stockBaseInfo.dataType).equals("1")) {
                singleStockFragment = new SingleStockFragment();
                bundle.putBoolean("init_flag", true);
                singleStockFragment.setArguments(bundle);
            } else {
                singleStockFragment = new IndexFragment();
                bundle.putBoolean("init_flag", true);
                singleStockFragment.setArguments(bundle);
            }
        } else {
            singleStockFragment = new SimpleQuotationFragment();
            bundle.putBoolean("init_flag", true);
            singleStockFragment.setArguments(bundle);
        }
        return singleStockFragment;
    }

    /**
     * Builds the drawer's search pane, links it to the current main fragment when that fragment is
     * a BaseWrapFragment, and installs the selection handler.
     */
    private void initSearchFragment() {
        searchFragment = new SearchFragment();
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && (currentFragment instanceof BaseWrapFragment)) {
            ((BaseWrapFragment) currentFragment).setSearchFragment(searchFragment);
        }
        searchFragment.setStockSelectListener(new SearchFragment.StockSelectListener() {
            @Override
            public void onSelect(StockBaseInfo info, boolean isOptionChain) {
                // A second selection is ignored until the drawer closes.
                if (searchSelected) {
                    return;
                }
                // Data type 20005 is never shown in place. It opens a new detail screen with the
                // current extras plus the picked stock, and this activity finishes. update also
                // returns early for this type.
                if (info.dataType == 20005) {
                    Bundle bundle = new Bundle();
                    bundle.putAll(extras);
                    bundle.putParcelable("stock_base_info", info);
                    ProviderHub.getQuotesDetailProvider().openStockDetailWithArgs(ScrollStockUI.this, info, bundle);
                    finish();
                    return;
                }
                // For option-chain picks the drawer closes and the stock opens through
                // ProviderHub. The code then carries on, so update may still run for the same
                // pick.
                if (isOptionChain) {
                    drawerLayout.closeDrawer(drawerContent, true);
                    ProviderHub.openStock(getActivity(), info);
                }
                // Set before update, so that taps arriving during the 300 ms delay before update
                // closes the drawer are ignored.
                searchSelected = true;
                // Types listed in StockTypeCatalog swap the page in place. The drawer then closes
                // from update's lifecycle callback, not here.
                if (StockTypeCatalog.getAllTypes().contains(info.dataType)) {
                    update(info);
                    return;
                }
                // Any other type is not shown. The drawer closes and a one-button dialog appears,
                // with one message for data type 0 and another for every other type.
                drawerLayout.closeDrawer(drawerContent, true);
                if (info.dataType == 0) {
                    new DialogWidget(getContext()).showMessageWithButton(
                            ResourceUtils.getStringById(R.string.dialog_tittle_delist),
                            ResourceUtils.getStringById(R.string.dialog_tittle_know), null);
                } else {
                    new DialogWidget(getContext()).showMessageWithButton(
                            ResourceUtils.getStringById(R.string.dialog_tittle_update),
                            ResourceUtils.getStringById(R.string.dialog_tittle_know), null);
                }
            }
        });
        // Unlike the main fragments, the search pane receives the activity's own extras bundle,
        // not a clone.
        searchFragment.setArguments(extras);
        replaceFragment(R.id.search, searchFragment);
    }

    /**
     * Runs queryStockBean on a new thread and hands the result to reportStockView. It does nothing
     * while stockBaseInfo is null. onResume and applyStockInfo both call it, so a view is reported
     * on each resume and on each in-place stock change.
     */
    private void loadStockBean() {
        if (stockBaseInfo != null) {
            RxUtils.runOnNewThread(() -> queryStockBean(), stockBean -> reportStockView(stockBean));
        }
    }

    /**
     * Logs a page-view event only when the incoming map carries at least one of the four content
     * fields. A missing field becomes "". For example, if only ContentOne is "a", the joined
     * string is "a" and the event is sent with three empty values. stockPickAlreadyIf is "1" when
     * WatchList finds the code and type in any group.
     */
    private void reportStockPageView() {
        Serializable serializable = extras.getSerializable("extra_data");
        if (serializable instanceof SerializableMap && (extraData =
                ((SerializableMap) serializable).getMap()) != null) {
            String fallbackIfEmpty = TextFormatUtils.fallbackIfEmpty(extraData.get("ContentOne"),
                    "");
            String fallbackIfEmpty2 = TextFormatUtils.fallbackIfEmpty(extraData.get("ContentTwo"),
                    "");
            String fallbackIfEmpty3 =
                    TextFormatUtils.fallbackIfEmpty(extraData.get("ContentThree"), "");
            String fallbackIfEmpty4 =
                    TextFormatUtils.fallbackIfEmpty(extraData.get("ContentFour"), "");
            if (!TextUtils.isEmpty(fallbackIfEmpty + fallbackIfEmpty2 + fallbackIfEmpty3 + fallbackIfEmpty4)) {
                EventTracker2.logEventArgs("stockPageView", "个股页详情浏览", new String[]{"stockID_var",
                                stockBaseInfo.stockCode}, new String[]{"stockName_var", stockBaseInfo.stockName},
                        new String[]{"stockType_var", stockBaseInfo.dataType + ""},
                        new String[]{"stockPickAlreadyIf",
                                WatchList.isStockInAnyGroup(stockBaseInfo.stockCode,
                                        stockBaseInfo.dataType) ? "1" : "0"},
                        new String[]{"upperPageContentOne_var", fallbackIfEmpty},
                        new String[]{"upperPageContentTwo_var", fallbackIfEmpty2},
                        new String[]{"upperPageContentThree_var", fallbackIfEmpty3},
                        new String[]{"upperPageContentFour_var", fallbackIfEmpty4});
            }
        }
    }

    /**
     * Looks up by code only. The bean may be null, and reportStockView handles that case.
     */
    private StockBean queryStockBean() throws Exception {
        return StockDao.findByCode(stockBaseInfo.stockCode);
    }

    /**
     * The last tracker flag is true only when the stored hq_type is exactly "1". When a bean is
     * found, its getStockCnName value is used and the content fields are reported as well. Without
     * a bean, only data types accepted by isUsOption are reported, using the stock name from
     * stockBaseInfo. All other types report nothing.
     */
    private void reportStockView(StockBean stockBean) {
        String hqType = (String) UserSettings.getInstance().getValue("hq_type", "0");
        if (stockBean != null) {
            DetailEventStatistics.INSTANCE.trackStockPageView(extraData, stockBaseInfo.stockCode,
                    stockBean.getStockCnName(), stockBaseInfo.dataType, 1,
                    TextUtils.equals(hqType, "1"));
            StockDetailTracker.reportContentFields(extraData, stockBaseInfo.stockCode,
                    stockBean.getStockCnName(), stockBaseInfo.dataType);
        } else if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(stockBaseInfo.dataType))) {
            DetailEventStatistics.INSTANCE.trackStockPageView(extraData, stockBaseInfo.stockCode,
                    stockBaseInfo.stockName, stockBaseInfo.dataType, 1,
                    TextUtils.equals(hqType, "1"));
        }
    }

    /**
     * Called from the idle listener that isScrolling registers. It fans the event out from the
     * activity's own fragment manager.
     */
    private void notifyScrollStopped() {
        dispatchScrollStopped(getSupportFragmentManager());
    }

    private boolean onTouchDrawer(View view, MotionEvent motionEvent) {
        // Any touch down on the drawer layout closes open drawers. Returning false leaves the event
        // unconsumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            drawerLayout.closeDrawers();
        }
        return false;
    }

    /**
     * Collects anchor views for DetailGuide. The option-guide and option-chain views come from the
     * R.id.fram fragment's view. The more-layout and the multi-stock chart view are used only when
     * trading is enabled and that fragment is an HqBaseFragment with a view. Any anchor not found
     * is passed as null.
     */
    private void showStockGuides() {
        Fragment fragment;
        View optionGuideView;
        View optionChainView;
        View moreView;
        DetailMultiStockView detailMultiStockView;
        BaseChartFragment chartFragment;
        Fragment containerFragment =
                getSupportFragmentManager().findFragmentById(R.id.fram);
        if (containerFragment == null || containerFragment.getView() == null) {
            fragment = containerFragment;
            optionChainView = null;
            optionGuideView = null;
        } else {
            View containerView = containerFragment.getView();
            optionGuideView = containerView.findViewById(R.id.stock_option_guide);
            optionChainView = containerView.findViewById(R.id.option_chain);
            fragment = containerFragment;
        }
        if (ProviderHub.getTradeProvider().isTradeEnabled() &&
                ((fragment = getSupportFragmentManager().findFragmentById(R.id.fram)) instanceof HqBaseFragment) &&
                fragment.getView() != null) {
            moreView = fragment.getView().findViewById(R.id.layout_more);
            Fragment currentFragment = getCurrentFragment();
            // Only a SingleStockFragment with a portrait chart fragment gives a multi-stock view.
            // Any other fragment gives null.
            detailMultiStockView = currentFragment instanceof SingleStockFragment ?
                    (chartFragment = ((SingleStockFragment) currentFragment).getPortraitFragment()) != null ?
                            chartFragment.multiStockView : null : null;
        } else {
            detailMultiStockView = null;
            moreView = null;
        }
        DetailGuide.showGuides(getActivity(), optionGuideView, detailMultiStockView, moreView,
                optionChainView, getStockBaseInfo());
    }

    /**
     * Convenience overload that passes an empty Bundle.
     */
    public static void start(Context context, StockBaseInfo stockBaseInfo) {
        start(context, stockBaseInfo, new Bundle());
    }

    /**
     * Walks the fragment tree depth-first. Every fragment that implements ScrollIdleListener
     * receives onScrollIdle, and only added fragments have their child managers visited. A null
     * manager or an empty list ends that branch.
     */
    @SuppressLint("RestrictedApi")
    public static void dispatchScrollStopped(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!CollectionUtils2.isEmptyCollection(fragments)) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ScrollStateProvider.ScrollIdleListener) {
                        ((ScrollStateProvider.ScrollIdleListener) fragment).onScrollIdle();
                    }
                    if (fragment != null && fragment.isAdded()) {
                        dispatchScrollStopped(fragment.getChildFragmentManager());
                    }
                }
            }
        }
    }

    /**
     * Logs the news-origin event when ZxcontentId is non-blank, then picks the first main
     * fragment. Example: hq_type "1" with level-2 access gives SimpleQuotationFragment under tag
     * "1". hq_type "1" without that access falls through to the category check. update applies the
     * same three-way choice.
     */
    private void initView() {
        newsId = extras.getString("ZxcontentId");
        if (TextFormatUtils.isNonBlank(newsId)) {
            EventTracker2.logContextFourArgs(getContext(), "stock_indexinfo_fromnewsid",
                    "个股详情来自消息id", "fromnewsid", newsId);
        }
        Bundle bundle = (Bundle) extras.clone();
        if (!((String) UserSettings.getInstance().getValue("hq_type", "0")).equals("0") &&
                TypeUtil.INSTANCE.hasLevel2Access(stockBaseInfo.dataType)) {
            SimpleQuotationFragment simpleQuotationFragment = new SimpleQuotationFragment();
            bundle.putBoolean("init_flag", true);
            simpleQuotationFragment.setArguments(bundle);
            replaceFragment(R.id.fram, simpleQuotationFragment, "1");
        } else if (StockTypeUtil.getCategoryCode(stockBaseInfo.dataType).equals("1")) {
            SingleStockFragment singleStockFragment = new SingleStockFragment();
            bundle.putBoolean("init_flag", true);
            singleStockFragment.setArguments(bundle);
            replaceFragment(R.id.fram, singleStockFragment, "0");
            reportFavoriteToSingleStock(false);
        } else {
            IndexFragment indexFragment = new IndexFragment();
            bundle.putBoolean("init_flag", true);
            indexFragment.setArguments(bundle);
            replaceFragment(R.id.fram, indexFragment, "0");
        }
    }

    /**
     * Captures the llcutView inside the current main fragment, falling back to the activity-wide
     * lookup when that fragment has no view yet.
     */
    @Override
    public Bitmap captureScreen() {
        View findViewById;
        View fragmentView = getCurrentFragment().getView();
        if (fragmentView != null) {
            findViewById = fragmentView.findViewById(R.id.llcutView);
        } else {
            findViewById = findViewById(R.id.llcutView);
        }
        return BitmapUtils.snapshotView(findViewById);
    }

    @Override
    public void drawerOut() {
        drawerLayout.openDrawer(this.drawerContent, true);
    }

    @Override
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fram);
    }

    @Override
    public Map<String, String> getMap() {
        return extraData;
    }

    public StockBaseInfo getStockBaseInfo() {
        return this.stockBaseInfo;
    }

    @Override
    public boolean isOrientationChange() {
        return orientationChange;
    }

    /**
     * Binds a ViewScrollDetector on first use and registers the idle listener once per binding. If
     * scrollableLayout is not inflated yet, it reports not scrolling and tries again on the next
     * call.
     */
    @Override
    public boolean isScrolling() {
        if (scrollHelper == null) {
            View scrollableLayout = findViewById(R.id.scrollableLayout);
            if (scrollableLayout == null) {
                return false;
            }
            scrollHelper = ViewScrollDetector.getOrCreate(scrollableLayout);
            scrollHelper.addIdleListener(new ScrollStateProvider.ScrollIdleListener() {
                @Override
                public void onScrollIdle() {
                    notifyScrollStopped();
                }
            });
        }
        return scrollHelper.isScrolling();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scroll_singlestock);
        extras = getIntent().getExtras();
        stockBaseInfo = extras.getParcelable("stock_base_info");
        if (stockBaseInfo == null) {
            finish();
            return;
        }
        reportStockPageView();
        EventBus.getDefault().register(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerContent = (LinearLayout) findViewById(R.id.drawerContent);
        initView();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                // The search fragment is built on the first drawer state change, such as the start
                // of a drag, and rebuilt after update has cleared it.
                if (searchFragment == null) {
                    initSearchFragment();
                }
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(View drawerView) {
                // Allows the next search selection.
                searchSelected = false;
                // Lets other EventBus subscribers react to the drawer closing.
                EventBus.getDefault().post(new DrawerClosedEvent());
                // The open callback locks the drawer open, so swipes cannot close it while search
                // is in use.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (searchFragment != null) {
                    searchFragment.setUserVisibleHint(false);
                }
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float percent) {
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(View drawerView) {
                // Only the tag "0" fragment, the single-stock or index page, is told the drawer
                // opened, and only when it is an HqBaseFragment.
                Fragment fragment =
                        getSupportFragmentManager().findFragmentByTag("0");
                if (fragment instanceof HqBaseFragment) {
                    ((HqBaseFragment) fragment).onDrawerOpen();
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                if (searchFragment != null) {
                    // Marks the search pane as visible while the drawer is open; onDrawerClosed
                    // clears this.
                    searchFragment.setUserVisibleHint(true);
                }
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }
        });
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onTouchDrawer(view, motionEvent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ViewScrollDetector viewScrollDetector = scrollHelper;
        if (viewScrollDetector != null) {
            viewScrollDetector.removeFromView();
        }
    }

    /**
     * Runs on the main thread. Posted stocks are ignored unless an orientation change was flagged.
     * The flag is cleared before update, so only one update follows each flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(StockBaseInfo stockBaseInfo) {
        if (orientationChange) {
            orientationChange = false;
            update(stockBaseInfo);
        }
    }

    /**
     * true unlocks the drawer. false locks it open only when the start drawer is currently
     * unlocked; any other lock mode is left as it is.
     */
    public void onPageSelected(boolean lock) {
        if (lock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else if (drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume repeats the bean lookup and the page-view report.
        super.onResume();
        loadStockBean();
    }

    public void onShare(Bitmap bitmap) {
        // Shares without stock info; the two-argument overload accepts a null stock.
        onShare(bitmap, null);
    }

    @Override
    public void onWindowFocusChanged(boolean changed) {
        super.onWindowFocusChanged(changed);
        if (changed) {
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showStockGuides();
                }
            }, 1000L);
        }
    }

    @Override
    public void setOrientation() {
        setOrientationChange(true);
    }

    @Override
    public void setOrientationChange(boolean changed) {
        orientationChange = changed;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.applyStatusBar(mThis);
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams rootLayoutParams = contentView.getLayoutParams();
        int topMargin = 0;
        if (rootLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            topMargin = ((ViewGroup.MarginLayoutParams) rootLayoutParams).topMargin;
        }
        if (topMargin == 0) {
            StatusBarUtils.adjustForStatusBar(contentView);
        }
    }

    /**
     * outgoingTag names the fragment being left: "0" switches to tag "1" and stores hq_type "1", anything
     * else switches back to tag "0" and stores "0". Fragments are shown and hidden, not replaced,
     * so a fragment built earlier keeps its state when the user toggles back.
     */
    @Override
    public void showFragment(String outgoingTag) {
        if (outgoingTag.equals("0")) {
            currentFragmentTag = "1";
            otherFragmentTag = "0";
            // Storing hq_type makes initView, update and reportStockView use the same mode later.
            UserSettings.getInstance().putValue("hq_type", "1");
        } else {
            currentFragmentTag = "0";
            otherFragmentTag = "1";
            UserSettings.getInstance().putValue("hq_type", "0");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The transition is set before the add, show and hide operations it should animate.
        AnimationFactory.applyTransition(transaction);
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag);
        // The first switch to a mode builds its fragment. Later switches reuse the one under that
        // tag.
        if (currentFragment == null) {
            transaction.add(R.id.fram, createFragment(outgoingTag), currentFragmentTag);
        } else {
            transaction.show(currentFragment);
        }
        Fragment otherFragment = fragmentManager.findFragmentByTag(otherFragmentTag);
        if (otherFragment != null) {
            transaction.hide(otherFragment);
        }
        transaction.commit();
    }

    /**
     * Swaps the page to another stock without leaving the activity. The scroll detector is dropped
     * first so isScrolling rebinds to the new layout. Data type 50000 opens bond details through
     * ProviderHub instead of a main fragment. Every other type uses initView's three-way choice,
     * built from a fresh clone of the updated extras.
     */
    public void update(StockBaseInfo stockBaseInfo) {
        if (scrollHelper != null) {
            scrollHelper.removeFromView();
            scrollHelper = null;
        }
        if (stockBaseInfo.dataType == 20005) {
            return;
        }
        applyStockInfo(stockBaseInfo);
        if (stockBaseInfo.dataType == 50000) {
            ProviderHub.openBondDetails(this, stockBaseInfo);
        } else {
            Bundle bundle = (Bundle) extras.clone();
            if (!((String) UserSettings.getInstance().getValue("hq_type", "0")).equals("0") &&
                    TypeUtil.INSTANCE.hasLevel2Access(stockBaseInfo.dataType)) {
                SimpleQuotationFragment simpleQuotationFragment = new SimpleQuotationFragment();
                bundle.putBoolean("init_flag", true);
                simpleQuotationFragment.setArguments(bundle);
                replaceFragment(R.id.fram, simpleQuotationFragment, "1");
            } else if (StockTypeUtil.getCategoryCode(stockBaseInfo.dataType).equals("1")) {
                SingleStockFragment singleStockFragment = new SingleStockFragment();
                bundle.putBoolean("init_flag", true);
                singleStockFragment.setArguments(bundle);
                replaceFragment(R.id.fram, singleStockFragment, "0");
            } else {
                IndexFragment indexFragment = new IndexFragment();
                bundle.putBoolean("init_flag", true);
                indexFragment.setArguments(bundle);
                replaceFragment(R.id.fram, indexFragment, "0");
            }
        }
        // Waits for the next fragment resume before closing the drawer, so the drawer closes over
        // the new page. This also runs for data type 50000.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // false limits the callback to fragments of this manager, without their children.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(
                            @NonNull FragmentManager fm,
                            @NonNull Fragment f) {
                        // Unregistering first makes this a one-shot callback: the first resume
                        // after update closes the drawer, and later resumes do nothing.
                        supportFragmentManager.unregisterFragmentLifecycleCallbacks(this);
                        drawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeDrawerAndClear();
                            }
                        }, 300L);
                    }

                    // Clearing the reference makes the next drawer state change build a fresh
                    // search pane from the updated extras.
                    private void closeDrawerAndClear() {
                        drawerLayout.closeDrawer(drawerContent, true);
                        searchFragment = null;  // 释放 SearchFragment 引用
                    }
                },
                false
        );
    }

    /**
     * Does nothing when the context or stock is null or the code is blank, or when
     * Detail.interceptEntry claims the data type. Otherwise it opens the detail screen through the
     * quotes provider with the given bundle.
     */
    public static void start(Context context, StockBaseInfo stockBaseInfo, Bundle bundle) {
        if (context != null && stockBaseInfo != null &&
                !TextFormatUtils.isBlank(stockBaseInfo.stockCode)) {
            if (Detail.interceptEntry(context, stockBaseInfo.dataType)) {
                return;
            }
            ProviderHub.getQuotesDetailProvider().openStockDetailWithArgs(context, stockBaseInfo, bundle);
        }
    }

    @Override
    public void onShare(Bitmap bitmap, StockBaseInfo stockBaseInfo) {
        if (bitmap == null || getContext() == null) {
            return;
        }
        ScrollStockShare.INSTANCE.share(bitmap, stockBaseInfo);
    }

    /**
     * Sticky delivery replays the last posted list when onCreate registers, and events arrive on a
     * background thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEventBus(List<StockEnterpriseBean> stockEnterpriseBeans) {
        this.stockEnterpriseBeans = stockEnterpriseBeans;
    }

    public static final String EXTRA_STOCK_LIST = "extra_stock_list";
    public static final String EXTRA_STOCK_LIST_NAME = "extra_stock_list_name";
    public static final String EXTRA_STOCK_ORDER_TYPE = "extra_stock_order_type";
    public static final String EXTRA_STOCK_ORDER_KEY = "extra_stock_order_key";

    public static final String SECOND_TAB_INDEX = "second_tab_index";
}
