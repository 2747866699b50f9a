/*
 * Drives the stock detail page: it reads a StockBaseInfo from the arguments, inflates a layout
 * chosen by the security's category and wires the bottom bar (watchlist toggle, option chain,
 * related warrants, more menu, post, enterprise account and one or two promoted menu slots). Menu
 * entries come from WatchlistHelper.buildPopMenuItems and carry integer tags that onMenuItemClick
 * dispatches on; the same tags decide what the promoted slots show in refreshDynamicView. Quote
 * data arrives through onStockInfo, onStockUpdate and onBundleUpdate and updates the title, market
 * flags and trade button. State is shared with other fragments of the activity through an
 * activity-scoped DetailGlobalVM. EventBus registration runs from onAttach to onDetach, and
 * several network callbacks check isLive before touching views.
 */
package com.draledor.stock.ui.market.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.Detail;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.ui.detail.util.DetailExtKt;
import com.dordevo.quotes.ui.detail.util.DetailGlobalVM;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.dordevo.quotes.ui.set.page.PageSetFragment;
import com.dordevo.router.impl.NotesCallback;
import com.dordevo.router.provider.INotesProvider;
import com.dordevo.stock.core.WatchList;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.ViewPagerFix;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.DataBean;
import com.draledor.stock.bean.PdpStockMarqueeBean;
import com.draledor.stock.bean.SimpleNewStockBean;
import com.draledor.stock.bean.ToActivityBean;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.NewRemaindBean;
import com.draledor.stock.bean.market.PopClickBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.MarketDisplayUtil;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockDisplayUtil;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.market.BaseRotateFragment;
import com.draledor.stock.ui.market.SerializableMap;
import com.draledor.stock.ui.market.detail.ads.StockMarqueeHelper;
import com.draledor.stock.ui.market.detail.widget.SingleTittleBar;
import com.draledor.stock.ui.market.dialog.NotesDialog;
import com.draledor.stock.ui.market.drawer.SearchFragment;
import com.draledor.stock.ui.market.form.FormSelectFragment;
import com.draledor.stock.ui.market.fragment.consult.InfoFragment;
import com.draledor.stock.ui.market.fragment.consult.NewsFragment;
import com.draledor.stock.ui.market.fragment.rank.SectionNewsFragment;
import com.draledor.stock.ui.market.optionchain.OptionChainActivity;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.market.widget.StockDetailDialog;
import com.draledor.stock.ui.market.widget.TittleView;
import com.draledor.stock.ui.remind.NewremindFragment;
import com.draledor.stock.ui.remind.RemindInfoUI;
import com.draledor.stock.ui.userstocks.bean.StockEnterpriseBean;
import com.draledor.stock.ui.utils.PeriodicTask;
import com.draledor.stock.ui.utils.QtBondIndexUtil;
import com.draledor.stock.ui.utils.TextHelper;
import com.draledor.stock.ui.widget.TransactionView;
import com.draledor.stock.weibo.api.bean.UnreadBean;
import com.draledor.stock.weibo.bean.FeedRefreshEvent;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import events.WatchlistChangedEvent;
import app.api.market.ApiLocator;
import app.bus.event.VisibleFlag;
import hr.ResultCallback;
import app.ui.click.SingleClickListener;
import app.chart2.WatchlistHelper;
import net.valnelor.JsonResponseCallback;
import app.network2.NoticeFilter;
import app.network2.NoticeCondition;
import router.ProviderHub;
import share.ScreenshotHost;
import app.quotes.ThemeMode;
import handler.HandlerUtil;
import stock.watchlist.WatchListManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 股票详情-个股明细
 */
public class BaseWrapFragment extends BaseRotateFragment implements NoticeCondition {
    /**
     * Parcel read from the "stock_base_info" argument; trackers receive it as is, and onPostClick
     * fills its name from stockName when it is blank.
     */
    protected StockBaseInfo stockInfo;
    /** 传递过来的参数*/
    protected Bundle arguments;
    
    /**
     * Together with dataType, this identifies the security in every watchlist, notes, remind and
     * trade call made here.
     */
    public String stockCode;
    protected String stockName = "";
    /**
     * Integer market type from the arguments; it picks the layout, the menu items and which
     * bottom-bar entries are visible.
     */
    protected int dataType;
    /**
     * Latest price from updateQuote; it is passed to OptionChainActivity when the option chain
     * opens.
     */
    protected String lastPrice;
    protected String priceChange;
    protected String changePercent;
    /**
     * Set in onStockInfo only for the first group of dataType values, and true only when the
     * bean's value equals "1"; it is passed on to the trade page.
     */
    protected boolean shenFlag;
    
    protected boolean guFlag;
    protected boolean casFlag;
    
    protected String bourse;
    
    /**
     * Starts empty; onStockInfo replaces it with the bean value, or "0" when that is empty.
     */
    protected String aFlag = "";
    
    protected  boolean huFlag ;
    
    /**
     * True when HiddenUtil.isGray reports the bean's security code.
     */
    protected boolean hiddenStock;
    
    protected boolean rongFlag;
    
    /**
     * Taken from the quote bean and passed to both trade-page entry points.
     */
    protected  String blockType;
    
    /**
     * Stock status from the last onStockInfo call, forwarded to the trade screens.
     */
    protected String stockStatus;
    
    /**
     * Value of the "ZxcontentId" argument; when it is non-blank, adding to the watchlist and
     * pressing trade log extra events.
     */
    protected String zxContentId;
    
    /**
     * Set by onBundleUpdate from "IPOSTATUS"; when MarketDisplayUtil reports it as halted or
     * suspended, trade actions open IPO details instead of the trade form.
     */
    private String ipoStatus;
    
    protected String currency;
    
    /**
     * Set by onBundleUpdate from "ID" and parsed with parseLongOrZero, so a missing or bad value
     * becomes 0 in the IPO bean.
     */
    private String ipoId;
    
    /**
     * Created once in bindEnterprise to poll enterprise status every 5 seconds; it is started only
     * when an enterprise userId was found and stopped by cancelTimer.
     */
    protected PeriodicTask refreshTimer;
    
    /** 设置更多弹出框 */
    protected List<PopClickBean> popClickList;
    
    /**
     * Header showing the name, code, quote and notes icon; tapping it opens the notes dialog.
     */
    protected TittleView titleView;
    
    /**
     * Tab strip whose tab views hold a point_corner child used as the unread red dot.
     */
    public SmartTabLayout tabLayout;
    
    /**
     * Pager whose page changes clear the red dot on news tabs.
     */
    protected ViewPagerFix viewPager;
    
    protected FrameLayout kLineContainer;
    
    protected LinearLayout enterpriseNameLayout;
    
    protected TextView enterpriseNameText;
    
    protected LinearLayout enterpriseLayout;
    
    protected LinearLayout stockOptionLayout;
    
    protected LinearLayout stockGroupLayout;
    
    protected LinearLayout optionChainLayout;
    
    protected LinearLayout moreLayout;
    
    protected LinearLayout shareLayout;
    
    /**
     * Promoted slot that holds the tag-11 menu item for futures; its tag is the menu tag it stands
     * for.
     */
    protected LinearLayout dynamicConditionLayout;
    
    protected LinearLayout turboLayout;
    
    /**
     * Promoted slot used when no enterprise account is bound; its tag holds the menu tag of the
     * item moved out of popClickList.
     */
    protected LinearLayout dynamicLayout;
    protected LinearLayout postLayout;
    
    /**
     * Visible while the enterprise account is live; a tap on the enterprise entry opens the live
     * room only when this is visible and liveId is set.
     */
    protected LottieAnimationView livingLottie;
    
    protected ImageView redPointIcon;
    
    protected ImageView optionIcon;
    
    protected TextView optionText;
    
    /**
     * Created on the first tap on more and reused; RemindStateCallback redraws it while it is
     * showing.
     */
    StockDetailDialog moreDialog;
    
    protected View rootView;
    
    /**
     * True after a notes query returns a non-empty name or description; it selects the filled
     * notes icons.
     */
    private  boolean hasNotes;
    protected View dividerView;
    private LottieAnimationView shareLottie;
    /**
     * Name and description from the last notes query, reset to empty on failure and fed into the
     * notes dialog.
     */
    private String notesName="";
    private String notesDesc="";
    //弹出框
    private  NotesDialog notesDialog;
    /**
     * Enterprise account user id, or -1 when none is bound; -1 keeps the poll timer stopped.
     */
    protected int userId = -1;
    
    /**
     * Condition-order banner positioned above the slot that holds tag 11; reportCondOrder logs
     * only while it is visible.
     */
    protected View conditionTransView;
    /**
     * Live room id from EnterpriseStatusCallback; -1 until a status result arrives.
     */
    protected long liveId = -1;
    
    /**处理弹出框事件*/
    protected final StockDetailDialog.ItemClickListener  moreDialogListener = new StockDetailDialog.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            onMenuItemClick(position,true);
        }

    };
    
    /**
     * Trade button; it stays null until initTransaction runs, and onStockInfo, onBundleUpdate,
     * trackStockInfo and notifyVisible all use it.
     */
    protected TransactionView transactionView;
    
    protected TextView openAccountText;
    
    protected LinearLayout cutLayout;
   
    protected TextView snapText;
    
    protected LinearLayout screenPlaceholder;
    
    /**
     * Delete confirmation dialog, created lazily and reused across calls.
     */
    private DialogWidget confirmDialog;
    
    /**
     * Copied from the "init_flag" argument.
     */
    protected boolean initFlag = false;

    /**搜索框组件*/
    private SearchFragment searchFragment;

    /**
     * True when the remind count query returns totalCnt > 0; menu tag 0 then opens the existing
     * reminds instead of creating a new one.
     */
    protected boolean hasRemind;

    /**
     * True when validCnt > 0; it selects the active remind icon in the promoted slots.
     */
    protected boolean hasValidRemind;

    protected boolean firstLoad = true;

    /**
     * Map taken from the "extra_data" SerializableMap argument and handed to the trackers; it
     * stays null when that argument is missing or of another type.
     */
    private Map<String, String> extraData;
    /**
     * Obtained from the activity's ViewModelProvider, so fragments of the same activity share one
     * instance; it is null until initViewModel runs.
     */
    private DetailGlobalVM globalVM;

    /** The detail page's shared view model (null before initViewModel). */
    public DetailGlobalVM getGlobalVM() {
        return globalVM;
    }

   /**
    * Needs rootView inflated and dataType and stockCode set, which onCreateView does first. It
    * runs before initViewModel, so updateWatchState here sees a null globalVM and only updates the
    * icon.
    */
   private void bindViews() {
       optionIcon = rootView.findViewById(R.id.iv_option);
       optionText = rootView.findViewById(R.id.tv_option);

       optionChainLayout = rootView.findViewById(R.id.option_chain);
       shareLayout = rootView.findViewById(R.id.share);
       turboLayout = rootView.findViewById(R.id.turbo);
       stockOptionLayout = rootView.findViewById(R.id.stock_option);
       stockGroupLayout = rootView.findViewById(R.id.stock_group);
       moreLayout = rootView.findViewById(R.id.layout_more);
       livingLottie = rootView.findViewById(R.id.living_lottie);
       dynamicConditionLayout = rootView.findViewById(R.id.dynamic_condition);
       dynamicLayout = rootView.findViewById(R.id.dynamic_layout);
       redPointIcon = rootView.findViewById(R.id.red_point_iv);
       enterpriseLayout = rootView.findViewById(R.id.enterprise_ll);
       enterpriseNameLayout = rootView.findViewById(R.id.enterprise_name_ll);
       enterpriseNameText = rootView.findViewById(R.id.enterprise_name_tv);
       
       // These views share clickListener, which tells them apart by view id.
       optionChainLayout.setOnClickListener(clickListener);
       shareLayout.setOnClickListener(clickListener);
       moreLayout.setOnClickListener(clickListener);
       turboLayout.setOnClickListener(clickListener);
       stockOptionLayout.setOnClickListener(clickListener);
       enterpriseLayout.setOnClickListener(clickListener);
       postLayout=rootView.findViewById(R.id.post);
       // The post entry has its own handler, which returns early when login is still needed.
       postLayout.setOnClickListener(v -> onPostClick(v));
       
       // Bond index types hide both the post and more entries.
       if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
           postLayout.setVisibility(View.GONE);
           moreLayout.setVisibility(View.GONE);
       }
       updateWatchState();
       
       // showOptionChain only reveals the entry for US market types, and only when isTradableType
       // allows it.
       if(StockTypeUtil.isTradableType(dataType, stockCode)) {
           showOptionChain();
       }
       
       
       if (StockTypeUtil.isHkMarketStockOrEtf(dataType)) {
           turboLayout.setVisibility(View.VISIBLE);
       } else {
           turboLayout.setVisibility(View.GONE);
       }
       // 债券指数 + 有自选 股票组 才可见
       if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
           // The group entry appears only when the bond index is already in some watchlist group,
           // and its tap goes through the menu path for tag 3.
           if (WatchList.isStockInAnyGroup(stockCode, dataType)) {
               stockGroupLayout.setVisibility(View.VISIBLE);
               stockGroupLayout.setOnClickListener(new SingleClickListener() {
                   @Override
                   public void onMultiClick(View v) {
                       onMenuItemClick(3,false);
                   }
               });
           } else {
               stockGroupLayout.setVisibility(View.GONE);
           }
       } else {
           stockGroupLayout.setVisibility(View.GONE);
       }
   }
   
   /**
    * Adds the page-change listener and the title and enterprise handlers; it runs after bindViews,
    * so its enterprise listener replaces the shared clickListener that bindViews set on the same
    * view.
    */
   private void bindListeners() {
       viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageSelected(int pos) {
               // Reverse lookup in tabIndexes, which maps class simple names to positions; the
               // first entry whose position equals pos gives the key, for example
               // {"NewsFragment"=2} with pos 2 gives "NewsFragment". The comparison unboxes the
               // Integer, so it compares values.
               Iterator<Map.Entry<String, Integer>> iterator = tabIndexes.entrySet().iterator();
               String key = null;
               Map.Entry<String, Integer> item;
               while (iterator.hasNext()) {
                   item = iterator.next();
                   if (item.getValue() == pos) {
                       key = item.getKey();
                       break;
                   }
               }
               // Only news and section-news pages clear their dot on selection; other pages, or a
               // position with no entry, return early.
               if (!NewsFragment.class.getSimpleName().equals(key) &&
                       !SectionNewsFragment.class.getSimpleName().equals(key)) {
                   return;
               }
               setTabPointVisible(pos, false);
           }

           @Override
           public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           }

           @Override
           public void onPageScrollStateChanged(int pos) {
           }
       });
       
       titleView.setOnClickListener(new SingleClickListener() {
           @Override
           public void onMultiClick(View v) {
               showNotesDialog();
           }
       });
       enterpriseLayout.setOnClickListener(v -> onEnterpriseClick(v));

   }

    /**
     * Rebuilds the menu and may move its first entries into the promoted slots. For futures, a
     * leading tag 11 goes to dynamicConditionLayout; without an enterprise account, the next head
     * goes to dynamicLayout. For example, tags [11, 0, 1] for an unbound future leave only [1] in
     * the more dialog. Each removal reads get(0), so the list must hold an entry for every slot
     * filled.
     */
    protected void initBottomBar(boolean enterpriseBind) {
        popClickList = WatchlistHelper.buildPopMenuItems(dataType, stockCode, getHqType(), true, moreDialogListener);
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            // The tag is captured as final so the listener keeps the value present at bind time,
            // even after the list shifts.
            final int tag = popClickList.get(0).tag;
            if (tag == 11) {
                dynamicConditionLayout.setTag(tag);
                popClickList.remove(0);
                dynamicConditionLayout.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        onMenuItemClick(tag, false);
                    }
                });
                dynamicConditionLayout.setVisibility(View.VISIBLE);
            }
            // Called whether or not tag 11 was moved; it does nothing while the slot has no tag.
            refreshDynamicConditionView();
        }
        // With an enterprise account bound, the enterprise entry takes the slot and dynamicLayout
        // is hidden; otherwise the reverse.
        if (!enterpriseBind) {
            final int tag = popClickList.get(0).tag;
            dynamicLayout.setTag( tag );
            popClickList.remove(0);
            dynamicLayout.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onMenuItemClick(tag,false);
                }
            });
            dynamicLayout.setVisibility(View.VISIBLE);
            enterpriseLayout.setVisibility(View.GONE);
            refreshDynamicView();
        } else {
            dynamicLayout.setVisibility(View.GONE);
            enterpriseLayout.setVisibility(View.VISIBLE);
        }
        // Re-queries the remind count and the notes so the icons of the new list reflect current
        // state.
        refreshBottomMenu();
        refreshNotes();
    }
   /**
    * Handles share, watchlist toggle, related warrants, more menu and option chain taps, telling
    * them apart by view id; share also answers to icon_fl.
    */
   private final SingleClickListener clickListener=new SingleClickListener(){

    @Override
    public void onMultiClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.share|| viewId==R.id.icon_fl) {
            showSnap();
            StockDetailTracker.reportStockModuleClick(stockInfo, "顶部搜索位", "分享");
            StockPageTracker.trackShareClick(stockCode,    TextFormatUtils.toStringOrEmpty(dataType));
        }else   if(viewId==R.id.stock_option ){
            // The toggle direction follows current group membership, read at tap time.
            if(WatchList.isStockInAnyGroup(stockCode,dataType)){
                removeFromWatchList();
                DetailEventStatistics.INSTANCE.trackAddedToWatchlistClick(extraData,false,stockCode,stockName,dataType);
                StockDetailTracker.reportContentFields(extraData,false,stockCode,stockName,dataType);
                trackStat("取消自选",false);
            }else{
                // For bonds the add runs only when LoginStateUtil.needLogin() returns false; other
                // types are added without that check. The statistics below are logged in both
                // cases.
                if (MarketIconMapper.isBond(dataType)) {
                    if (!LoginStateUtil.needLogin()) {
                        addToWatchList();
                    }
                } else {
                    addToWatchList();
                }
                trackStat("加自选",false);
                StockDetailTracker.reportContentFields(extraData,true,stockCode,stockName,dataType);
                DetailEventStatistics.INSTANCE.trackAddedToWatchlistClick(extraData,true,stockCode,stockName,dataType);

            }
        }
        else  if(viewId==R.id.turbo ){
            Bundle bundle = new Bundle();
            bundle.putInt("stock_type", dataType);
            bundle.putString("stock_code", stockCode);
            bundle.putString("name", stockName);
            bundle.putInt("tab",  1);
            ProviderHub.getWarrantProvider().openWarrantFromActivity(activity,bundle);
            EventTracker2.logEventArgs(" HQ_Details_jumpto", "跳转相关标的",new String[]{"datatype", dataType+""},
                    new String[]{"code", stockCode},
                    new String[]{"para", "相关轮证"});

            EventTracker2.logEventArgs( "HQ_Details_Warrants", "底部导航栏-相关轮证点击", new String[][]{
                    {"code", stockCode+""}, });

            trackStat("相关轮证",false);
        }else  if(viewId==R.id.layout_more ){
            // The dialog always shows the current popClickList, so slot promotion and icon updates
            // made earlier appear here.
            if (moreDialog == null) {
                moreDialog = new StockDetailDialog(activity);
            }
            moreDialog.showItems(popClickList, true);
            trackStat("更多",false);
            DetailEventStatistics.INSTANCE.stockPage_MoreSettings_View( stockInfo);
            EventTracker2.logEventArgs("HQ_Details_More", "底部导航栏-更多点击");
        }else
        if(viewId==R.id.option_chain ){
            // For US options the underlying code is the first space-separated word of stockName
            // passed through TextHelper.removeEndNum. A non-empty getOptionChainPrice replaces it,
            // and a null or zero getOptionChainCount becomes a page size of 20000.
            if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
                String[] strarr = stockName.split(" ");
                if (strarr.length > 0) {
                    String code = strarr[0];
                    code = TextHelper.removeEndNum(code);

                    String headerCode = getOptionChainPrice();
                    Integer pagesize = getOptionChainCount();
                    if (TextUtils.isEmpty(headerCode) == false) {
                        code = headerCode;
                    }
                    if (pagesize == null || pagesize == 0) {
                        pagesize = 20000;
                    }
                    OptionChainActivity.start(getActivity(), code, lastPrice, pagesize, stockName);
                }
            } else {
                // Other types open the chain with the stock code and dataType as they are.
                OptionChainActivity.start(getActivity(), stockCode, lastPrice, dataType, stockName);
            }
            trackStat("期权",false);
            EventTracker2.logEventArgs( " HQ_Details_jumpto", "跳转相关标的",new String[]{"datatype", dataType+""},
                    new String[]{"code", stockCode},
                    new String[]{"para", "期权链"});
            EventTracker2.logEventArgs( "HQ_Details_Optionskette", "底部导航栏-期权链点击");
        }
    }
};
   
    /**
     * Dispatches a menu tag to its screen and logs it; byMoreLayout is true only for taps from the
     * more dialog. Most cases act only when LoginStateUtil.needLogin() is false, but tags 2, 4, 6,
     * 8, 9, 10, 11, 12 and 14 run without that check.
     */
    protected void onMenuItemClick(int tag,boolean byMoreLayout) {
        switch (tag) {
            case 0:
                if (!LoginStateUtil.needLogin()) {
                    // hasRemind comes from RemindStateCallback: with existing reminds the list
                    // opens, otherwise a new remind screen opens with "add_remind" set.
                    if (hasRemind) {
                        RemindInfoUI.startRemindInfo(getContext(), stockCode, dataType);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("stock_code", stockCode);
                        bundle.putString("stock_type", String.valueOf(dataType));
                        bundle.putBoolean("add_remind", true);
                        NewremindFragment.start(activity, bundle);
                    }
                    trackStat("提醒",byMoreLayout);
                    EventTracker2.logEventArgs( "HQ_Details_Remind", "底部导航栏-提醒点击" );
                }
                break;
            case 1:
                if (!LoginStateUtil.needLogin()) {
                    // Page settings receive the same arguments bundle this fragment was created
                    // with.
                    new CommonActivity.ActivityBuilder()
                            .setTargetClass(PageSetFragment.class)
                            .setBundle(arguments).
                            setTitleBar(true).start(activity);
                    trackStat("页面设置",byMoreLayout);
                }
                break;
            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("stock_type", dataType);
                bundle.putString("stock_code", stockCode);
                bundle.putString("name", stockName);
                ProviderHub.getWarrantProvider().openWarrantFromActivity(activity, bundle);
                trackStat("牛熊街货", byMoreLayout);
                break;
            case 3:
                if (!LoginStateUtil.needLogin()) {
                    WatchlistHelper.showAddToGroupDialog(
                            getFragmentManager(), stockCode, dataType, stockName);
                    trackStat("股票分组",byMoreLayout);
                }
                break;
            case 4:
                showDeleteDialog();
                break;
            // 模拟炒股
            case 5:
                if (!LoginStateUtil.needLogin()) {
                    String url = AppConfigBean.getH5Url().simulationTradeEntry
                            + MarketDisplayUtil.buildMarketPath(dataType, stockCode);
                    ProviderHub.openLiveUrl(getActivity(), url);
                    EventTracker2.logEventArgs("HQ_Details_Simulator", "底部导航栏-模拟炒股点击");
                    trackStat("模拟炒股",byMoreLayout);
                }
                break;
            case 6:
                // The activity must implement ScreenshotHost; getHqType() also picks the statistic
                // label, and this class returns "0".
                ScreenshotHost host = (ScreenshotHost) getActivity();
                if (host != null) {
                    host.showFragment(getHqType());
                }
                if (getHqType().equals("0")) {
                    EventTracker2.logEventArgs("HQ_Details_Teletext", "个股详情页-更多-大利市");
                    trackStat("大利是", byMoreLayout);
                } else {
                    EventTracker2.logEventArgs("HQ_Details_Default", "个股详情页-更多-图表");
                    trackStat("图表", byMoreLayout);
                }
                break;
            case 7:
                if (!LoginStateUtil.needLogin()) {
                    ProviderHub.getMarketMonitorProvider()
                            .start(getActivity(), dataType);
                }
                trackStat("智能盯盘",byMoreLayout);
                EventTracker2.logEventArgs("HQ_Details_Monitor", "个股详情页-底部导航栏-智能盯盘点击",new String[][]{
                        {"datatype",dataType+""},
                });
                break;
            case 13:
                // The notes screen is opened with "from" set to "1" and the stock's name, code and
                // type.
                Bundle args = new Bundle();
                args.putString("stock_name",stockName);
                args.putString("stock_code",stockCode);
                args.putInt("stock_type", dataType);
                args.putString("from", "1");
                ProviderHub.getNotesProvider().openNotes(getContext(),args);
                trackStat("备注",byMoreLayout);
                
                break;
            case 14:
                showSnap();
                trackStat("分享",byMoreLayout);
                moreDialog.dismiss();
                break;
            case 8:
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(SimilarFragment.class)
                        .setBundle(arguments)
                        .start(activity);
                trackStat("相似K线", byMoreLayout);
                EventTracker2.logEventArgs("Similar_candles", "相似K线入口");
                break;
            case 9:
                new CommonActivity.ActivityBuilder()
                        .setTargetClass(FormSelectFragment.class)
                        .setBundle(arguments).setTitleBar(true).start(activity);
                trackStat("形态选股",byMoreLayout);
                break;
            case 10:
                //筹码分布
                com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment.start(stockCode,dataType,stockName,2,getActivity());
                EventTracker2.logEventArgs( "HQ_Details_CYQ", "筹码分布竖屏入口点击",
                        new String[]{"code", stockCode},
                        new String[]{"dataType", String.valueOf(dataType)});

                trackStat("筹码分布", byMoreLayout);
                break;
            case 12:
                ProviderHub.getTradeProvider().startGridBackTest(getActivity(),stockCode,stockName,dataType);
                EventTracker2.logTriple("Gridbacktest_entrance", "统计网格回测入口的点击数", "个股详情页入口点击");
                trackStat("网格回测", byMoreLayout);
                break;
            case 11:// 打开条件单
                // Logged before openIpoOrTrade because that call hides the banner and
                // reportCondOrder logs only while the banner is visible.
                reportCondOrder("条件单");
                openIpoOrTrade();
                trackStat("条件单", byMoreLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the stock through WatchListManager and, on success, resets the toggle, posts the
     * sticky "refresh_web_view" event, rebuilds the menu with userId != -1 as its flag and clears
     * the option state in the view model.
     */
    private void removeFromWatchList() {
        WatchListManager.deleteByCode("0",
                stockCode, dataType,new  ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The callback can arrive after the view is gone, so the view updates are
                        // skipped when the fragment is no longer live.
                        if (!isLive()) {
                            return;
                        }
                        EventBus.getDefault().postSticky("refresh_web_view");
                        ToastUtil.showShortText(getString(R.string.deleteSuccess));
                        optionIcon.setImageResource(R.drawable.icon_add_stock);
                        optionText.setText(R.string.add_option);
                        refreshWatchIcon(userId!=-1);

                        globalVM.setOption(false);
                        setWatchState(false);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showShortText(msg);
                    }
                });
    }

    /**
     * Called with the code and type resolved by loadStockEntity or EnterpriseBindCallback. A found
     * enterprise bean sets userId and puts the bottom bar in enterprise mode. The timer is built
     * only on the first call and polls every 5000 ms (TimeUnit.SECONDS.toMillis(5)) with the
     * userId copied at creation.
     */
    void bindEnterprise(String type, String code) {
        StockEnterpriseBean bean = StockDisplayUtil.findEnterprise(type, code);
        if (bean != null) {
            userId = bean.userId;
            initBottomBar(true);
        } else {
            initBottomBar(false);
        }
        if (refreshTimer == null) {
            final int enterpriseUserId = userId;
            refreshTimer = new PeriodicTask(TimeUnit.SECONDS.toMillis(5L)) {
                @Override
                public void execute() {
                    loadSnsStatus(  enterpriseUserId,code,type );
                }
            };
        }
        // With userId still -1 the timer exists but is never started, so no status polling
        // happens.
        if (userId != -1) {
            refreshTimer.start();
        }
    }
    /**
     * Posts to the activity's UI thread; the runnable is dropped when the fragment has no
     * activity.
     */
    private void  runOnUi(Runnable runnable){
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }
    /**
     * 获取未读通知信息
     */
    protected void loadData() {
        // Starts the remind observers first, then the unread discussion check.
        observeRemind();
        loadDiscussRemind();
    }
    private void loadDiscussRemind() {
        // For these two dataType values and for futures, the stock detail is fetched first, and
        // UnreadDiscussCallback calls fetchUnreadDiscuss with the returned code, name and type;
        // other types query directly with the local values.
        if (dataType == 10003 || dataType == 10004
                || FutureDataTypeUtil.isFutureDataType(dataType)) {
            String url = StockUrlBuilder.buildUrl(dataType);
            ApiLocator.getBondApi()
                    .getStockDetail(url, stockInfo.stockCode, stockInfo.dataType)
                    .subscribe(new UnreadDiscussCallback(this));
        } else {
            fetchUnreadDiscuss(stockCode, stockName, String.valueOf(dataType));
        }
    }
    /**
     * Sets stockAlias on each entry of the argument detail list whose code and type match this
     * stock: the bean as fastjson text, or "" when bean is null. The search panel's watchlist gets
     * the same bean.
     */
    private void applyStockAlias(StockAliasBean bean) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<StockBaseInfo> stockBaseInfoList = DetailExtKt.getDetailList(bundle);
            if (!CollectionUtils2.isEmptyCollection(stockBaseInfoList)) {
                for (StockBaseInfo stockBaseInfo : stockBaseInfoList) {
                    String code = stockBaseInfo.stockCode;
                    int type = stockBaseInfo.dataType;
                    if (TextUtils.equals(stockCode, code) && type == dataType) {
                        if (bean == null) {
                            stockBaseInfo.stockAlias = "";
                        } else {
                            stockBaseInfo.stockAlias = FastJsonInstrumentation.toJSONString(bean);
                        }
                    }
                }
            }
        }
        // 顺便更新搜索框中的watchList
        if (searchFragment != null) {
            WatchList.updateStockNotes(searchFragment.getWatchlistFragment(), stockCode, dataType, bean);
        }
    }

    /**
     * The last seen ids are read from preferences under keys made by concatenating code, type and
     * a suffix; for example code "600000" and type 1 give "6000001noticId". Observers use the view
     * lifecycle owner, so they stop when the view is destroyed.
     */
    private void observeRemind() {
        String noticeId = SettingsStore.getStringPref(getActivity(), stockCode + dataType + "noticId");
        String reportId = SettingsStore.getStringPref(getActivity(), stockCode + dataType + "reportId");
        String newsId = PreferenceStore.getDefault().getString(stockCode + dataType + "newsId", null);
        globalVM.loadRemind(noticeId, reportId, newsId);
        globalVM.getRemindBean().observe(getViewLifecycleOwner(), remind -> setRemind(remind));
        globalVM.getClickRemind().observe(getViewLifecycleOwner(), remind -> onRemindClick(remind));
    }

    /**
     * A click result with all three counts at 0 clears the info tab's dot; any non-zero count
     * leaves it unchanged.
     */
    private void onRemindClick(NewRemaindBean remind) {
        if (remind.getNotice() == 0 && remind.getReport() == 0 && remind.getNews() == 0) {
            Integer infoIndex = getTabIndex(InfoFragment.class);
            if (infoIndex != null) {
                setTabPointVisible(infoIndex, false);
            }
        }
    }

   /**
    * The last social timestamp comes from preferences and defaults to 0 when none is stored.
    */
   protected void loadSnsStatus(int userId,String code,String type) {
       long snsTimestamp = PreferenceStore.getDefault().getLong("SINGLE_SNS_TIMESTAMP", 0L);
       queryEnterprise(userId,code,type,snsTimestamp);
    }

    private void queryEnterprise(int userId, String code, String type, long timestamp) {
        ApiLocator.getSingleSocialApi()
                .queryRelativeEnterprise("" + userId, timestamp, code, type)
                .subscribe(new EnterpriseStatusCallback(this));
    }

    /**
     * Registration here is paired with unregistration in onDetach, so the Subscribe methods
     * receive events only while the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }


    /**
     * Adds the animated share icon in the theme's variant and stores the current time, which
     * limits how often onViewCreated shows the animation.
     */
    private void addShareAnimation(HsTitleBar bar){
        View shareView = bar.addViewForRight(R.layout.qt_view_share_animation);
        shareLottie =shareView.findViewById(R.id.qt_share_lottie);
        if(shareLottie!=null){
            if (ThemeMode.isLightTheme()) {
                shareLottie.setAnimation(R.raw.data_share_light);
            } else {
                shareLottie.setAnimation(R.raw.data_share_dark);
            }
            shareLottie.playAnimation();
            PreferenceStore.getDefault().putLong2("extra_share_animation_time",System.currentTimeMillis());
            shareLottie.setOnClickListener(v -> onShareClick(v));
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HsTitleBar actionBar = getHsTitleBar();
        if (actionBar != null) {
            long saveTime= PreferenceStore.getDefault().getLong("extra_share_animation_time",0);
            if(saveTime == 0){
                addShareAnimation(actionBar);
            }else{
                long between= DateUtil2.getDaysBetween(saveTime,System.currentTimeMillis());
                if(between>=15){
                    addShareAnimation(actionBar);
                }else{
                    actionBar.addIconForRight(R.drawable.qt_share, clickListener);
                }
            }
            actionBar.addIconForRight(R.drawable.drawer_out, v -> onSearchClick(v));
            // Only a SingleTittleBar receives the stock info for its AI agent.
            if (actionBar instanceof SingleTittleBar) {
                ((SingleTittleBar) actionBar).setAiAgent(stockInfo);
            }
        }
    }
    /**
     * Opens the side drawer through the onDrawerOpen hook and the ScreenshotHost activity, then
     * logs the search entry.
     */
    private void onSearchClick(View v) {
        onDrawerOpen();
        ScreenshotHost host = (ScreenshotHost) getActivity();
        if (host != null) {
            host.drawerOut();
        }
        StockDetailTracker.reportStockModuleClick(stockInfo,"顶部搜索位","搜索框");
      
        EventTracker2.logStart("TradeEntrance_evar", "个股右侧搜索");
        EventTracker2.logStart("CollectEntrance_evar", "个股右侧搜索");
        StockPageTracker.trackSidelistButtonClick(stockInfo.stockCode,TextFormatUtils.toStringOrEmpty(stockInfo.dataType));
    }

    private void onShareClick(View v) {
        showSnap();
        StockDetailTracker.reportStockModuleClick(stockInfo, "顶部搜索位", "分享");
        StockPageTracker.trackShareClick(stockCode, TextFormatUtils.toStringOrEmpty(dataType));
    }
    /**
     * While the live animation is visible and a liveId is known, it redirects to the live room
     * with a JSON payload; otherwise it opens the enterprise user's profile and hides the unread
     * dot.
     */
    private void onEnterpriseClick(View v) {
        if( livingLottie.getVisibility() == View.VISIBLE   &&  liveId!=-1) {
            JSONObject  jsonObject=new JSONObject();
            jsonObject.put("from", "个股详情页企业号");
            jsonObject.put("liveId", liveId);
            ProviderHub.dispatchRedirect(activity, "63",   jsonObject.toJSONString());
        } else {
            ProviderHub.getWeiboHelper().openWeiboUser(activity,userId+"");
            redPointIcon.setVisibility(View.GONE);
        }
        trackStat("企业号",false);
        EventTracker2.logEventArgs("Stock_Corporate","个股详情页-底部导航栏-企业号");
    }
    /**
     * Returns when login is needed; otherwise it copies stockName into a blank stockInfo.stockName
     * so the post screen has a name, then logs the tap.
     */
    private void onPostClick(View v) {
        if (LoginStateUtil.needLogin()) {
            return;
        }
        // 发帖
        if(TextFormatUtils.isBlank(stockInfo.stockName)){
            stockInfo.stockName=stockName;
        }
        ProviderHub.getWeiboHelper().openPostIdea(getActivity(),stockInfo);
        // 点击 上报
        ProviderHub.getCommunityProvider().saveSetting("发帖", "个股讨论");
        EventTracker2.logContextEvent(activity, "HS_SD_Discuss_PostHits","个股详情页-发帖tab点击数");
        
        EventTracker2.logEventArgs("HQ_Details_Post","个股详情页-发帖按钮（2.1.7及以上）");
        trackStat("写评论",false);
    }

    protected void onRefreshEvent() {}
    /**
     * Builds the view in a fixed order: stock fields from the arguments, then the layout (which
     * depends on dataType), then view lookups, the initial menu, bindViews, the onBeforeBind hook,
     * listeners and finally the view model. With no arguments, stockCode and stockInfo stay null
     * and dataType stays 0.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        arguments = getArguments();
        if (arguments != null) {
            StockBaseInfo base = arguments.getParcelable("stock_base_info");
            stockInfo = base;
            dataType = base.dataType;
            stockCode = base.stockCode;
            stockName = TextFormatUtils.fallbackIfEmpty(base.stockName, "");
            zxContentId = arguments.getString("ZxcontentId");
            initFlag = arguments.getBoolean("init_flag");
            
            Serializable serializable = arguments.getSerializable("extra_data");
            // extraData is set only when the argument is a SerializableMap.
            if (serializable instanceof SerializableMap) {
                extraData = ((SerializableMap) serializable).getMap();
            }
        }
        
        rootView = inflater.inflate(getLayoutId(), container, false);
        titleView = rootView.findViewById(R.id.tittle);
        viewPager = rootView.findViewById(R.id.vp_scroll);
        kLineContainer = rootView.findViewById(R.id.tablayoutK);
        tabLayout = rootView.findViewById(R.id.smartTabLayout);
        conditionTransView = rootView.findViewById(R.id.ll_condition_trans);
        dividerView = rootView.findViewById(R.id.view_divider);
        snapText = rootView.findViewById(R.id.snapTv);
        screenPlaceholder = rootView.findViewById(R.id.screen_placeholder);
        cutLayout = rootView.findViewById(R.id.llcutView);
        // The initial menu is built with hasWatch true; initBottomBar and refreshWatchIcon rebuild
        // it later.
        popClickList = WatchlistHelper.buildPopMenuItems(dataType, stockCode, getHqType(), true, moreDialogListener);
        bindViews();
        onBeforeBind();
        bindListeners();
        // The view model comes after bindViews, which is why updateWatchState checks globalVM for
        // null.
        initViewModel();
        // With a blank name the title waits for onStockInfo to supply one.
        if (TextFormatUtils.isNonBlank(stockName)) {
            updateTitle();
        }
        refreshNotes();
        return rootView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread for any watchlist change and re-reads membership, so the toggle
     * follows changes made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(WatchlistChangedEvent watchlistChangedEvent) {
        updateWatchState();
    }

    /**
     * 查询自选状态，更改按钮展现状态。
     */
    protected void updateWatchState() {
        // The view model is updated only once it exists; the icon and text are updated in both
        // branches.
        if (WatchList.isStockInAnyGroup(stockCode, dataType)) {
            if (globalVM != null) {
                globalVM.setOption(true);
            }
            optionIcon.setImageResource(R.drawable.icon_delete_stock);
            optionText.setText(ResourceUtils.getStringById(R.string.set_option));
        } else {
            if (globalVM != null) {
                globalVM.setOption(false);
            }
            optionIcon.setImageResource(R.drawable.icon_add_stock);
            optionText.setText(ResourceUtils.getStringById(R.string.add_option));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(VisibleFlag visibleFlag){
        // Only a visible flag triggers the refresh hook, which does nothing in this class.
        if( visibleFlag.isVisible() ) {
            onRefreshEvent();
        }
    }

    /**
     * Ignored once the fragment has no activity; otherwise it updates the quote and then the trade
     * button.
     */
    public void onStockUpdate(ToActivityBean bean) {
        if (getActivity() == null) {
            return;
        }
        updateQuote(bean);
        trackStockInfo(bean);
    }

    /**
     * The trade button text depends on ipoStatus from onBundleUpdate and on the bean's status.
     */
    protected void trackStockInfo(ToActivityBean bean) {
        Detail.INSTANCE.setTradeButtonTextWithStatus(transactionView, stockCode, ipoStatus, bean.getStatus(), false, dataType);
    }

    protected void onTimerRefresh() {}

    /**
     * Posts a feed refresh event tagged with the current user's uid.
     */
    protected void postFeedRefresh() {
        FeedRefreshEvent event = new FeedRefreshEvent(false, true);
        event.setUid(ProviderHub.getUserinfoProvider().getUid());
        EventBus.getDefault().post(event);
    }
    
    /**
     * Returns quietly when the tab at index i does not exist; the tab view must contain a
     * point_corner child.
     */
    protected void setTabPointVisible(int i, boolean visible) {
        View tabView = tabLayout.getTabAt(i);
        if (tabView == null) {
            return;
        }
        final View view = tabView.findViewById(R.id.point_corner);
        if (visible) {
            //有未读显示红点
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    
    /**
     * Menu type passed to buildPopMenuItems and used by menu tag 6; this class always returns "0".
     */
    protected String getHqType() {
        return "0";
    }

    protected int getLayoutId() {
        // Category code "1" selects the single-stock layout; every other category uses the index
        // layout.
        if (StockTypeUtil.getCategoryCode(dataType).equals("1")) {
            return R.layout.fragment_single_stock;
        } else {
            return R.layout.fragment_index_stock;
        }
    }
    
    /**
     * Returns null when no tab was registered under the class's simple name.
     */
    protected Integer getTabIndex(Class<?> clz) {
        return tabIndexes.get(clz.getSimpleName());
    }

    protected void  onTabSelected(int position){
        //检查社区是否有未阅读内容tab的圆点
        Class<? extends Fragment>  communityFragment = ProviderHub.createCommunityFragment(activity).getClass();
        // Selecting the community tab clears its unread dot.
        Integer communityTabIndex=   getTabIndex(communityFragment);
        if(communityTabIndex!=null && communityTabIndex.intValue()== position ) {
            setTabPointVisible(position, false);
        }
    }
    
    /**
     * Stores the price fields, shows the change percent through signedIfPositive and forwards the
     * price to the view model.
     */
    protected void updateQuote(ToActivityBean bean) {
        lastPrice = bean.getZxj();
        priceChange = bean.getZd();
        changePercent = bean.getZdf();
        String displayPercent = TextFormatUtils.signedIfPositive(changePercent, "");
        titleView.setQuote(lastPrice, priceChange, displayPercent);
        globalVM.setLastPrice(lastPrice);
    }

    public void setSearchFragment(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }
    
    /**
     * Prepares the screenshot: the placeholder is sized to screen height minus 92 dp minus
     * cutLayout's height, for example 2000 px − 276 px (92 dp at density 3) − 1200 px = 524 px,
     * and resized only when the result is positive.
     */
    protected void showSnap() {
        if (getActivity() == null) {
            return;
        }
        screenPlaceholder.setVisibility(View.VISIBLE);
        if (TextFormatUtils.isNonBlank(stockName)) {
            snapText.setVisibility(View.VISIBLE);
            snapText.setText(stockName + "(" + StockCodeUtils.stripSuffixByMarket(dataType, stockCode) + ")");
        }

        
        int downY = cutLayout.getHeight();
        int height = UiUtil.getScreenHeight(getContext()) - UiUtil.dipToPxInt(92) - downY;
        if (height > 0) {
            LinearLayout.LayoutParams paramsChart = new LinearLayout.LayoutParams(1, height);
            screenPlaceholder.setLayoutParams(paramsChart);
        }
        // The 100 ms delay lets the new layout settle before the screen is captured.
        screenPlaceholder.postDelayed(() -> captureAndShare(), 100);
    }

    /**
     * Captures the screen through the ScreenshotHost activity, hides the snapshot views again and
     * hands the bitmap to the host's share flow.
     */
    private void captureAndShare() {
        ScreenshotHost host = (ScreenshotHost) getActivity();
        if (host == null) {
            return;
        }
        Bitmap screenBitmap = host.captureScreen();
        snapText.setVisibility(View.GONE);
        screenPlaceholder.setVisibility(View.GONE);
        ((ScreenshotHost) getActivity()).onShare(screenBitmap,stockInfo);
    }
    
   
    /**
     * 停止自动定时刷新器。
     */
    protected void cancelTimer() {
        // Nothing happens when bindEnterprise never created the timer.
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }
    /**
     * 展示弹出框
     */
    protected void showDeleteDialog() {
        // The dialog is created once; each call sets its message and buttons again, so the message
        // uses the current stockName.
        if (confirmDialog == null) {
            confirmDialog = new DialogWidget(getActivity());
        }
        confirmDialog.addNoTitleView(getString(R.string.confirm_delete) + stockName + "?", true);
        confirmDialog.setLeftButton(getResources().getString(R.string.cancel), v -> onDialogCancel(v));
        confirmDialog.setRightButton(getResources().getString(R.string.confirm), v -> onDeleteConfirm(v));
        confirmDialog.show();
    }
    private void onDialogCancel(View v) {
        confirmDialog.dismiss();
    }
    private void onDeleteConfirm(View v) {
        // RemoveStockCallback handles the result; the dialog closes at once, without waiting for
        // it.
        WatchList.deleteStock(stockCode, dataType, new RemoveStockCallback(this));
        confirmDialog.dismiss();
    }
    /**
     * 刷新自选icon状态
     */
    protected void refreshWatchIcon(  Boolean hasWatch) {
        popClickList = WatchlistHelper.buildPopMenuItems(dataType, stockCode, getHqType(),hasWatch, moreDialogListener);
        refreshBottomMenu();
        refreshNotes();
    }
    
    protected void showNotesDialog() {
        // US options use the name alone as the title; other types use "name(code)" with the market
        // suffix stripped from the code.
        final String tittle=MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))
                ? stockName : (stockName+"("+StockCodeUtils.stripSuffixByMarket(dataType, stockCode)+")");
        if(notesDialog==null){
            notesDialog=new NotesDialog(activity);
        }
        notesDialog.initData(stockName,stockCode,dataType);
        notesDialog.setTitle(tittle);
        notesDialog.updateNotesData(notesName,notesDesc);
        notesDialog.show();
    }

    /**
     * Builds a fresh menu only to check whether a remind entry (tag 0) exists; when it does and a
     * token is present, it queries the remind count, and RemindStateCallback applies the result.
     */
    protected void refreshBottomMenu() {
        PopClickBean popClick=null;
        for ( PopClickBean  item : WatchlistHelper.buildPopMenuItems(dataType, stockCode, getHqType(),true, moreDialogListener)) {
            if(item.tag==0){
                popClick=item;
                break;
            }
        }
        if (popClick != null && !LoginStateUtil.isTokenEmpty()) {
            ApiLocator.getBondApi().countStockRemind(stockCode).subscribe(new RemindStateCallback(this));
        }
    }

    /**
     * Hook for the US option chain: a non-empty return replaces the code taken from the name.
     */
    protected String getOptionChainPrice() {
        return null;
    }

    /**
     * Hook for the option chain page size; null or 0 means 20000.
     */
    protected Integer getOptionChainCount() {
        return null;
    }

    /**
     * Hook that runs after bindViews and before listeners and the view model are set up.
     */
    protected void onBeforeBind() {
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        // The activity owner lets this view model outlive the fragment and be shared by the
        // activity's other fragments.
        globalVM = new ViewModelProvider(activity).get(DetailGlobalVM.class);
        globalVM.init(stockCode,stockName,dataType);
        globalVM.queryQuote();
        loadData();
    }
    
    protected void onDrawerOpen() {
    }
    /**
     * 查询备注，刷新标题与菜单中的备注状态
     */
    protected void refreshNotes() {
        // Without a token or a notes provider nothing is queried and the notes state is left as it
        // was.
        if (LoginStateUtil.isTokenEmpty()) {
            return;
        }
        INotesProvider provider = ProviderHub.getNotesProvider();
        if (provider == null) {
            return;
        }
        provider.queryNotes(stockCode, String.valueOf(dataType), new NotesCallback() {
            @Override
            public void failed() {
                // On failure the notes state is cleared and the alias removed; the title reset
                // runs on the UI thread and is skipped if titleView is null.
                notesName="";
                notesDesc="";
                hasNotes=false;
                applyStockAlias(null);
                //隐藏Notes
                if(activity!=null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (titleView == null) {
                                return;
                            }
                            titleView.setName(stockName);
                            titleView.removeNotesIcon();
                        }
                    });
                }
            }

            @Override
            public void success(@NonNull String name, @NonNull String desc) {
                notesName=name;
                notesDesc=desc;
                // Notes count as present when either the name or the description is non-empty.
                hasNotes=!TextUtils.isEmpty(notesName)||!TextUtils.isEmpty(notesDesc);
                if(hasNotes){
                    runOnUi(()-> showNotesIcon() );
                    StockAliasBean stockAliasBean=new StockAliasBean();
                    stockAliasBean.setRemark(notesName);
                    stockAliasBean.setStockDesc(notesDesc);
                    applyStockAlias(stockAliasBean);
                }else{
                    runOnUi(()->clearNotesIcon() );
                    applyStockAlias(null);
                }
                // The notes entry's icon is changed in place; the dialog shows it the next time
                // showItems runs.
                if (!CollectionUtils2.isEmptyCollection(popClickList) ) {
                    for (int i = 0; i < popClickList.size(); i++) {
                        PopClickBean item=popClickList.get(i);
                        if( item.tag==13 ) {
                            item.resID=hasNotes ? R.drawable.icon_qt_notes_s : R.drawable.icon_qt_notes;
                            break;
                        }
                    }
                }
                // The promoted slots are redrawn on the UI thread so their notes icons follow
                // hasNotes.
                runOnUi(()->refreshDynamicView() );
            }
        });
    }
    /**
     * A non-empty notes name replaces the stock name in the title; otherwise the stock name is
     * shown.
     */
    private  void showNotesIcon(){
        titleView.addIcon(R.drawable.icon_qt_stock_notes);
        if(!TextUtils.isEmpty(notesName)){
            titleView.setName(notesName);
        }else{
            titleView.setName(stockName);
        }
    }
    private  void clearNotesIcon(){
        titleView.setName(stockName);
        titleView.removeNotesIcon();
    }

    /**
     * Adds the stock and, on success, switches the toggle to remove, offers the group dialog when
     * the watchlist holds any stock, rebuilds the menu and sets the option state in the view
     * model.
     */
    public void addToWatchList() {
        if (TextFormatUtils.isNonBlank(zxContentId)) {
            EventTracker2.logContextEvent(activity, "HS_Stock_AddOptional_F_News","个股添加自选来源-资讯");
        }
        WatchList.addStock(stockCode, dataType, stockName,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Skips all view updates when the fragment is no longer live at the time
                        // the result arrives.
                        if (!isLive()) {
                            return;
                        }
                        ToastUtil.showShortToast(R.string.addSuccess);
                        optionIcon.setImageResource(R.drawable.icon_delete_stock);
                        optionText.setText(getString(R.string.set_option));
                        if (WatchList.getTotalCount() > 0) {
                            WatchlistHelper.showAddToGroupDialogWithCallback(
                                    getFragmentManager(), stockCode, dataType, stockName,
                                    () -> {
                                    });
                        }
                        refreshWatchIcon(userId!=-1);
                        globalVM.setOption(true);
                        setWatchState(true);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtil.showShortText(msg);
                    }
                },
                Boolean.FALSE);
    }

    /**
     * Logs only while the condition banner is visible; name tells which element was tapped.
     */
    private void reportCondOrder(String name) {
        if (conditionTransView != null && conditionTransView.getVisibility() == View.VISIBLE) {
            EventTracker2.logEventArgs("HQ_Details_CondOrder", "个股详情页-底部导航栏-条件单",
                    new String[] {"stockID_var", stockInfo.stockCode},
                    new String[] {"stockName_var", stockInfo.stockName},
                    new String[] {"stockType_var", stockInfo.dataType + ""},
                    new String[] {"module_var", "条件单运营位"},
                    new String[] {"positionName_var", name});
        }
    }

    /**
     * Hides the banner and records it as shown before navigating. A halted or suspended ipoStatus
     * opens IPO details with ipoId parsed, 0 on failure; otherwise the trade form opens when no
     * login is needed.
     */
    private void openIpoOrTrade() {
        if (conditionTransView != null) {
            conditionTransView.setVisibility(View.GONE);
        }
        StockMarqueeHelper.recordShown(128);

        if (MarketDisplayUtil.isHaltedOrSuspended(ipoStatus)) {
            SimpleNewStockBean bean = new SimpleNewStockBean();
            bean.securityCode = stockCode;
            bean.name =stockName;
            bean.id = TextFormatUtils.parseLongOrZero(ipoId);
            ProviderHub.getIPOCenterProvider().startIpoDetailsUI(activity,bean,false,false,0);
        } else {
            if (!LoginStateUtil.needLogin()) {
                ProviderHub.getTradeProvider().openTradeFormWithArgs(getActivity(), stockCode, stockName, dataType, stockStatus, blockType, 1, true);
            }
        }
    }

    /**
     * The dot goes on the first tab found among InfoFragment, NewsFragment and
     * SectionNewsFragment. It is shown only when report, notice or news equals 1, a tab exists and
     * the fragment is live.
     */
    private void setRemind(NewRemaindBean remind) {
        Integer infoIndex = getTabIndex(InfoFragment.class);
        if(infoIndex ==null ){
            infoIndex = getTabIndex(NewsFragment.class);
        }
        if( infoIndex == null ) {
            infoIndex=getTabIndex(SectionNewsFragment.class);
        }
        if( infoIndex == null ) {
            infoIndex=getTabIndex(SectionNewsFragment.class);
        }
        boolean needUpdateInfo = remind.getReport() == 1 || remind.getNotice() == 1 || remind.getNews() == 1;
        int infoIndexTabIndex = infoIndex != null ? infoIndex : -1 ;
        if (needUpdateInfo) {
            if (infoIndexTabIndex != -1) {
                if (isLive()) {
                    setTabPointVisible(infoIndexTabIndex, true);
                }
            }
        }
    }

    /**
     * Sets the dot from an unread result: when the community tab has no index or sits at 0, the
     * dot at 0 is cleared; otherwise it is shown on that tab, for example tab 3.
     */
    protected void setDiscussRemind(final UnreadBean unreadBean) {
        Integer disscussIndex =getTabIndex( ProviderHub.createCommunityFragment(activity).getClass());
        int disscussIndexTabIndex = disscussIndex != null ? disscussIndex : -1   ;
        if( unreadBean.unread ) {
            if( disscussIndexTabIndex == -1 || disscussIndexTabIndex == 0 ) {
                if(isLive()){
                    setTabPointVisible(0, false);
                }
            } else {
                if (isLive()) {
                    setTabPointVisible(disscussIndexTabIndex, true);
                }
            }
        }  
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible == false) {
            updateWatchState();
            if(StockTypeUtil.isTradableType(dataType, stockCode)) {
                showOptionChain();
            }
            Detail.INSTANCE.setOpenAccountText(transactionView, dataType);
        }
    }

    /**
     * Only ever shows the entry, for US market types; it never hides it.
     */
    protected void showOptionChain() {
        if(StockCodeUtils.isUsMarket(dataType)) {
            optionChainLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean needShow() {
        // The notice decision is left to NoticeFilter, with this fragment as the condition.
        return NoticeFilter.allowNotice(this);
    }

    /**
     * Applies a full quote. A blank local name is filled from the bean and the title redrawn;
     * stock status, price, exchange and currency are updated; market flags are set only for the
     * listed dataType groups and keep earlier values for others. Trade button visibility then
     * follows showTransactionWithCurrency and the feature switch.
     */
    protected void onStockInfo(ToActivityBean bean) {
        if (getActivity() == null) {
            return;
        }
        trackStockInfo(bean);
        
        if (TextFormatUtils.isBlank(stockName) && TextFormatUtils.isNonBlank(bean.getName())) {
            stockName = bean.getName();
            updateTitle();
        }
        
        if (StockCodeUtils.isThirdMarket(dataType)) {
            titleView.setLabel(dataType, bean.getMarketType());
        }
        
        stockStatus=bean.getStockStatus();
        updateQuote(bean);
        
        bourse = bean.getBourse();
        currency = bean.getCurrency();
        switch (dataType) {
            case 10000:
            case 10002:
            case 10005:
            case 10009:
            case 30000:
            case 30002:
                // Each flag is true only when the bean's field equals "1".
                guFlag = TextFormatUtils.isEqualNonBlank(bean.getEmptyFlag(), "1");
                casFlag = TextFormatUtils.isEqualNonBlank(bean.getCasFlag(), "1");
                huFlag = TextFormatUtils.isEqualNonBlank(bean.getHuFlag(), "1");
                shenFlag = TextFormatUtils.isEqualNonBlank(bean.getShenFlag(), "1");
                aFlag =  TextFormatUtils.fallbackIfEmpty(bean.getaFlag(), "0");
                hiddenStock = HiddenUtil.isGray(bean.getSecurityCode());
                rongFlag = TextFormatUtils.isEqualNonBlank(bean.getRongFlag(), "1");
                blockType =  bean.getBlockType();
                break;
            case 20000: 
            case 20002:
                // For this group only guFlag is set, read from getGuFlag rather than getEmptyFlag.
                guFlag = TextFormatUtils.isEqualNonBlank(bean.getGuFlag(), "1");
                break;
            default:
                break;
        }

        HqBasicBean basicBean = new HqBasicBean();
        basicBean.currency = currency;
        basicBean.dataType = dataType;
        boolean showTransaction = Detail.INSTANCE.showTransactionWithCurrency(basicBean);
        // A hidden button is passed huFlag || shenFlag only when the feature is on and the
        // currency allows trading; a shown button is passed false when trading is not allowed.
        if (transactionView.getVisibility() == View.GONE) {
            if (!AppVariantUtil.isFeatureOff() && showTransaction) {
                UiUtil.setGone(transactionView, huFlag || (shenFlag == true));
            }
        } else if(!showTransaction) {
            UiUtil.setGone(transactionView, false);
        }
    }
    
    protected void updateTitle() {
        titleView.setName(stockName);
        titleView.setCode(dataType, stockCode);
    }

    /**
     * Gray codes ignore the bundle; otherwise the IPO status and id are stored for later trade
     * taps and the button text is refreshed.
     */
    public void onBundleUpdate(Bundle data) {
        if (HiddenUtil.isGray(stockCode)) {
            return;
        }
        ipoStatus = data.getString("IPOSTATUS");

        ipoId = data.getString("ID");
        
        String tradeStatus = data.getString("TRADESTATUS");
        Detail.INSTANCE.setTradeButtonText(transactionView, ipoStatus, tradeStatus, false, dataType);
    }

    protected void loadStockEntity() {
        // A non-blank URL means the stock detail is fetched first so the enterprise lookup uses
        // the server's code and type; otherwise the local values are used directly.
        String url = StockUrlBuilder.buildUrl(dataType);
        if (TextFormatUtils.isNonBlank(url)) {
            ApiLocator.getBondApi()
                    .getStockDetail(url, stockInfo.stockCode, stockInfo.dataType)
                    .subscribe(new EnterpriseBindCallback(this));
        } else {
            bindEnterprise(TextFormatUtils.toStringOrEmpty(dataType), stockCode);
        }
    }
    
    void fetchUnreadDiscuss(String code, String name, String type) {
        // The last seen page id is stored per code under a key made by appending the code to the
        // config prefix.
        String key = WeiboConfig.timeFeedFirstGetUnreadKey + code;
        String lastPageId = SettingsStore.getStringPref(getActivity(), key);
        
        ProviderHub.getCommunityPlugin().sendRequest(lastPageId, code, name,
                String.valueOf(type), new JsonResponseCallback<UnreadBean>() {

                    @Override
                    public void onResult(UnreadBean unreadBean) {
                        // Results are dropped when the fragment is not live or the body is null;
                        // errors are ignored.
                        if (!isLive() || unreadBean == null) {
                            return;
                        }
                        setDiscussRemind(unreadBean);
                    }

                    @Override
                    public void logError(String msg, String data, @Nullable Exception e) {
                    }
                });
    }
    
    /**
     * Creates a FrameLayout with containerId and queues the replace into that id; the caller must
     * attach the returned layout to the view tree before the transaction runs, or the container
     * cannot be found.
     */
    protected FrameLayout wrap(FragmentTransaction ft, int containerId, Fragment fragment, String tag) {
        FrameLayout layout = new FrameLayout(activity);
        layout.setId(containerId);
        ft.replace(containerId, fragment, tag);
        return layout;
    }
    
    /**
     * Maps fragment class simple names to tab positions; getTabIndex and the page listener read
     * it.
     */
    protected final Map<String, Integer> tabIndexes = new HashMap<>();
    
    /**
     * Places the open-account badge at two thirds of the trade button's width, for example 200 px
     * for a 300 px button. When the button has not been measured yet, the work is posted to run
     * after layout.
     */
    private void showTransactionBag(boolean showRedBead) {
        Runnable layoutRunnable = () -> {
            int width = transactionView.getMeasuredWidth();
            ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams)openAccountText.getLayoutParams();
            int margin = width * 2 / 3;
            if (params.getMarginStart() != margin) {
                params.setMarginStart(margin);
                openAccountText.setLayoutParams(params);
            }
            openAccountText.setVisibility(showRedBead ? View.VISIBLE : View.GONE);
        };
        if (transactionView.getMeasuredWidth() > 0) {
            layoutRunnable.run();
        } else {
            transactionView.post(layoutRunnable);
        }
    }
    
    /**
     * Places the banner over whichever promoted slot holds tag 11, checking dynamicLayout first;
     * with neither slot on tag 11 nothing happens.
     */
    protected void updateConditionMarquee() {
        if (conditionTransView == null) {
            return;
        }
        
        View showMarqueLayout = null;
        // 当前只需要展示【条件单文案】
        if (dynamicLayout.getTag() != null && 11 == (int)(dynamicLayout.getTag())) {
            showMarqueLayout = dynamicLayout;
        } else if (dynamicConditionLayout.getTag() != null && 11 == (int)(dynamicConditionLayout.getTag())) {
            showMarqueLayout = dynamicConditionLayout;
        } 
        
        if (showMarqueLayout != null) {
            View v = showMarqueLayout;
            String temStockCode = stockCode;
            // Gray codes query with flag 1, others with 0.
            StockMarqueeHelper.queryStockMarquee(128, temStockCode, dataType, HiddenUtil.isGray(temStockCode) ? 1 : 0, new util.ResultCallback<PdpStockMarqueeBean>() {
                @Override
                public void onResult(PdpStockMarqueeBean body) {
                    if (body != null && body.getData() != null && !body.getData().isEmpty()) {
                        if (conditionTransView.getVisibility() != View.VISIBLE) {
                            // 锁定新的位子前不显示,防止位置移动
                            conditionTransView.setVisibility(View.INVISIBLE);
                        }
                        TextView mTip=conditionTransView.findViewById(R.id.tv_condition_tip);
                        DataBean item = body.getData().get(0);
                        mTip.setText(item.getContent());
                        // 配合invisible+延迟 防止文案长度变更前位移
                        HandlerUtil.postDelayed(() -> {
                            // The left margin is the anchor's midpoint minus half of the banner's
                            // left plus right edges; for example an anchor from 200 to 300 and a
                            // banner from 0 to 180 give 250 − 90 = 160, which is applied because
                            // it is greater than 3.
                            int min = v.getRight();
                            int max = v.getLeft();
                            int transWidth = conditionTransView.getRight() + conditionTransView.getLeft();
                            int leftMargin = (min + max) / 2 - transWidth / 2;
                            
                            if (leftMargin > 3) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)conditionTransView.getLayoutParams();
                                layoutParams.leftMargin = leftMargin;
                                layoutParams.setMarginStart(leftMargin);
                                conditionTransView.setLayoutParams(layoutParams);
                            }
                            // 延迟显示
                            conditionTransView.setVisibility(View.VISIBLE);
                            conditionTransView.setAlpha(1f);
                            final ImageView closeView = conditionTransView.findViewById(R.id.iv_close_condition);
                            // Closing hides the banner and records it as shown.
                            closeView.setOnClickListener(closeBtn -> {
                                reportCondOrder("关闭");
                                conditionTransView.setVisibility(View.GONE);
                                StockMarqueeHelper.recordShown(128);
                            });
                        }, 100L);
                    } else {
                        // An empty or missing marquee hides the banner.
                        conditionTransView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    
    /**
     * Redraws the futures slot from its tag. Bond index types always turn it into the notes entry
     * with tag 13 and a new click handler; other types set icon and text by tag, and tag 11 also
     * positions the banner.
     */
    protected void refreshDynamicConditionView() {
        if (dynamicConditionLayout != null && dynamicConditionLayout.getTag() != null) {
            final int tag = (int)(dynamicConditionLayout.getTag());
            ImageView icon = dynamicConditionLayout.findViewById(R.id.dynamic_condition_image);
            TextView tip = dynamicConditionLayout.findViewById(R.id.dynamic_condition_txt);
            if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
                dynamicConditionLayout.setTag(13);
                if(hasNotes){
                    icon.setImageResource(R.drawable.icon_qt_notes_s);
                }else {
                    icon.setImageResource(R.drawable.icon_qt_notes);
                }
                dynamicConditionLayout.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        onMenuItemClick(13,false);
                    }
                });
                tip.setText(ResourceUtils.getStringById(R.string.qt_notes));
            }else {
                switch (tag) {
                    case 0:
                        // The active remind icon follows hasValidRemind from the last remind
                        // count.
                        if (hasValidRemind) {
                            icon.setImageResource(R.drawable.stock_remind_true);
        
                        } else {
                            icon.setImageResource(R.drawable.stock_remind);
                        }
                        tip.setText(ResourceUtils.getStringById(R.string.remind));
        
                        break;
                    case 7:
                        icon.setImageResource(R.drawable.qt_monitor);
                        tip.setText(ProviderHub.getMarketMonitorProvider().getModuleName());
                        break;
                    case 11:
                        icon.setImageResource(R.drawable.qt_trans_condition);
                        tip.setText(ResourceUtils.getStringById(R.string.qt_text_condition));
                        updateConditionMarquee();
                        break;
                    case 13:
                        if(hasNotes){
                            icon.setImageResource(R.drawable.icon_qt_notes_s);
                        }else {
                            icon.setImageResource(R.drawable.icon_qt_notes);
                        }
                        tip.setText(ResourceUtils.getStringById(R.string.qt_notes));
                        break;
                    default:
                        break;
                }
            }
        
        }

    }

    /**
     * Redraws the condition slot first, then the main promoted slot by the same rules: bond index
     * types become notes with tag 13; other types switch on the stored tag.
     */
    protected void refreshDynamicView() {
        refreshDynamicConditionView();
        if (dynamicLayout != null && dynamicLayout.getTag() != null) {
            final int tag = (int)(dynamicLayout.getTag());
            ImageView icon = dynamicLayout.findViewById(R.id.dynamic_image);
            TextView tip = dynamicLayout.findViewById(R.id.dynamic_txt);
            if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
                dynamicLayout.setTag(13);
                if(hasNotes){
                    icon.setImageResource(R.drawable.icon_qt_notes_s);
                }else {
                    icon.setImageResource(R.drawable.icon_qt_notes);
                }
                dynamicLayout.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        onMenuItemClick(13,false);
                    }
                });
                tip.setText(ResourceUtils.getStringById(R.string.qt_notes));
            }else {
                switch (tag) {
                    case 0:
                        if (hasValidRemind) {
                            icon.setImageResource(R.drawable.stock_remind_true);
        
                        } else {
                            icon.setImageResource(R.drawable.stock_remind);
                        }
                        tip.setText(ResourceUtils.getStringById(R.string.remind));
        
                        break;
                    case 7:
                        icon.setImageResource(R.drawable.qt_monitor);
                        tip.setText(ProviderHub.getMarketMonitorProvider().getModuleName());
                        break;
                    case 11:
                        icon.setImageResource(R.drawable.qt_trans_condition);
                        tip.setText(ResourceUtils.getStringById(R.string.qt_text_condition));
                        updateConditionMarquee();
                        break;
                    case 13:
                        if(hasNotes){
                            icon.setImageResource(R.drawable.icon_qt_notes_s);
                        }else {
                            icon.setImageResource(R.drawable.icon_qt_notes);
                        }
                        tip.setText(ResourceUtils.getStringById(R.string.qt_notes));
                        break;
                    default:
                        break;
                }
            }
    
        }
    }
    
    void setWatchState(boolean hasWatch) {
        // Only bond index types show the group entry, and only while the stock is watched.
        if (QtBondIndexUtil.INSTANCE.isBondIndexType(dataType)) {
            if (hasWatch) {
                stockGroupLayout.setVisibility(View.VISIBLE);
            } else {
                stockGroupLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Every call logs the bottom-function statistic; taps from the more dialog also log the
     * more-settings statistic.
     */
    private void trackStat(String type,boolean byMoreLayout) {
        if(byMoreLayout ) {
            DetailEventStatistics.INSTANCE.trackMoreSettingsClick(stockInfo,type);
        }
        DetailEventStatistics.INSTANCE.trackBottomFunctionClick(stockInfo,type);
    }

    /**
     * Finds the trade button and badge, sets their handlers, and hides the button for the listed
     * dataType values and when the feature switch is off.
     */
    protected void initTransaction() {
        transactionView = rootView.findViewById(R.id.transaction);
        openAccountText = rootView.findViewById(R.id.open_account);
        // The button reports when its badge should show, and showTransactionBag places the badge.
        transactionView.setOnShowBagListener(isShow -> showTransactionBag(isShow));
        transactionView.setVisibility(View.VISIBLE);
        Detail.INSTANCE.setOpenAccountText(transactionView, dataType);
        switch (dataType) {
            case 10009:
                transactionView.setVisibility(View.GONE);
                break;
            case 30000:
            case 30002:
                transactionView.setVisibility(View.GONE);
                break;
            case 50001:
                transactionView.setVisibility(View.GONE);
                break;
            case 50002:
                transactionView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        transactionView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                DetailEventStatistics.INSTANCE.trackTradeClick(extraData, stockCode, stockName, dataType);
                DetailEventStatistics.INSTANCE.trackOpenAccountButtonClick(transactionView.getText().toString());
                trackStat("交易",false);
                StockDetailTracker.reportTradeButtonClick(extraData, dataType, stockCode, "竖屏");
                // The tap follows the same rule as openIpoOrTrade: halted or suspended IPO status
                // opens IPO details; otherwise, after the login check, the trade page opens with
                // the news id logged when present.
                if (MarketDisplayUtil.isHaltedOrSuspended(ipoStatus)) {
                    SimpleNewStockBean bean = new SimpleNewStockBean();
                    bean.securityCode = stockCode;
                    bean.name = stockName;
                    bean.id = TextFormatUtils.parseLongOrZero(ipoId);
                    ProviderHub.getIPOCenterProvider().startIpoDetailsUI(activity,bean,false,false,0);
                } else {
                    if (!LoginStateUtil.needLogin()) {
                        EventTracker2.logContextEvent(getContext(), "stock_detail_buy_keydown", "个股详情买入按钮");
                        if (TextFormatUtils.isNonBlank(zxContentId)) {
                            EventTracker2.logContextFourArgs(getContext(), "stock_detail_buy_from_keydown", "个股交易资讯来源带消息id", "newid", zxContentId);
                        }
                        ProviderHub.getTradeProvider().openTradePage(getActivity(),
                                stockCode, dataType, stockName,stockStatus, blockType, shenFlag, 
                                "个股详情_交易", true, null, 2);
                    }
                }
            }
        });

        // This check runs last, so the feature switch overrides the visibility set above.
        if (AppVariantUtil.isFeatureOff()) {
            transactionView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新企业号的直播/未读状态
     */
    protected void updateEnterpriseStatus(boolean isLiving, boolean unRead) {
        // Live status wins over unread: a live account shows the looping animation and the living
        // label; unread shows only the red dot; otherwise both are hidden.
        if (isLiving) {
            redPointIcon.setVisibility(View.GONE);
            livingLottie.setVisibility(View.VISIBLE);
            livingLottie.setRepeatCount(ValueAnimator.INFINITE);
            livingLottie.playAnimation();
            enterpriseNameLayout.setBackgroundResource(R.drawable.qt_bg_enterprise_living);
            enterpriseNameText.setTextColor(ResourceUtils.getColor(R.color.common_white));
            enterpriseNameText.setText(ResourceUtils.getStringById(R.string.living));
            return;
        }
        if (unRead) {
            livingLottie.setVisibility(View.GONE);
            redPointIcon.setVisibility(View.VISIBLE);
            enterpriseNameLayout.setBackgroundResource(0);
            enterpriseNameText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            enterpriseNameText.setText(ResourceUtils.getStringById(R.string.qt_enterprise));
            return;
        } else {
            redPointIcon.setVisibility(View.GONE);
            livingLottie.setVisibility(View.GONE);
            enterpriseNameLayout.setBackgroundResource(0);
            enterpriseNameText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            enterpriseNameText.setText(ResourceUtils.getStringById(R.string.qt_enterprise));
        }
    }
}
