/*
 * Shows the bid/ask depth ladder and broker queues for the current stock inside a sliding panel,
 * and sizes that panel to the number of levels shown. Stock changes come from TransStockVM and
 * quote snapshots from DetailQuotationVM. A matching snapshot is turned by TransLevelsBrokerBean
 * into level and broker lists, which are drawn into reused rows. TransLevelsBrokerVM supplies the
 * bid/ask counts and labels; each count change redraws the rows and, 300 ms later, resizes or
 * locks the SlidingUpPanelLayout. Network loss, parent height changes and permission changes also
 * adjust the panel or reload the VM.
 */
package com.dordevo.trade.placeorder.component.quotes;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelStoreOwner;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.util.FunctionPermissions;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.trade.R;
import com.dordevo.trade.common.bean.quote.StockInfoBean;
import com.dordevo.trade.placeorder.component.quotes.bean.TransLevelsBrokerBean;
import com.dordevo.trade.placeorder.component.quotes.vm.DetailQuotationVM;
import com.dordevo.trade.placeorder.component.quotes.vm.TransLevelsBrokerVM;
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM;
import com.dordevo.trade.placeorder.util.EntrustPriceUtil;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.VibratorTool;
import com.draledor.controls.sliding.SlidingUpPanelLayout;
import quote.PageDelegate;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.BrokerEntity;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.ext.VMExtKt;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import app.log.Logger;
import app.network2.NetworkChangeListener;
import app.network2.NetworkManager;
import app.network2.NetworkType;
import router.ProviderHub;
import handler.HandlerUtil;
import theme.ThemeManager;
import trade.binding.BidAskBrokerBinding;
import trade.binding.BuyInTenItemBinding;

import java.io.File;
import java.util.List;
import java.util.concurrent.CancellationException;

import nullsafe.NullSafe;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

@Instrumented
public class TransLevelsBrokerFragment extends LazyFragment implements NetworkChangeListener {
    /**
     * Inflated in onCreateView and read by every update method, so no update may run before the
     * view exists.
     */
    private BidAskBrokerBinding binding;
    /**
     * Panel supplied by the host through bindPanelLayout; cleared in onDestroy so later posted
     * callbacks find it null and do nothing.
     */
    private SlidingUpPanelLayout panelLayout;
    /**
     * Last seen height of the panel's parent; 0 means no layout pass has been recorded yet, so the
     * first pass only stores it.
     */
    private int parentHeight;

    /**
     * Despite the name, this forces the panel to EXPANDED when it is in any other state, then
     * disables dragging whatever the state was. It is used when there are no bid levels or the
     * network is offline. The tag is set to false before every programmatic state change in this
     * class.
     */
    public void collapsePanel() {
        if (panelLayout != null) {
            if (panelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
                panelLayout.setTag(false);
                panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
            panelLayout.setTouchEnabled(false);
        }
    }

    private TransLevelsBrokerVM levelsVM;

    /**
     * Created lazily, because setCurrentStock nulls the bean on a stock change so the next refresh
     * starts from a fresh instance.
     */
    public TransLevelsBrokerBean getLevelsBean() {
        if (levelsBean == null) {
            levelsBean = new TransLevelsBrokerBean();
        }

        return levelsBean;
    }

    private TransLevelsBrokerBean levelsBean;

    /**
     * Level counts default to ten per side until TransLevelsBrokerVM reports new counts; they
     * drive both the bean's list sizes and the panel height in expandPanel.
     */
    private int bidCount = 10;
    private int askCount = 10;

    public TransLevelsBrokerFragment() {
        wasOffline = false;
    }

    /**
     * Existing child rows are reused by index and new ones are only inflated past the current
     * child count. The broker block is shown only when both sides are non-null and non-empty;
     * otherwise every row is removed and the block is hidden.
     */
    public void updateBrokerList(String windCode, List<BrokerEntity> bidBrokers, List<BrokerEntity> askBrokers) {
        if (bidBrokers != null && askBrokers != null && !bidBrokers.isEmpty() && !askBrokers.isEmpty()) {
            binding.brokerStub.getRoot().setVisibility(View.VISIBLE);
            for (int i = 0; i < bidBrokers.size(); i++) {
                bindBrokerItem(i, binding.brokerStub.layoutBidBroker, bidBrokers.get(i), windCode);
            }

            for (int i = 0; i < askBrokers.size(); i++) {
                bindBrokerItem(i, binding.brokerStub.layoutAskBroker, askBrokers.get(i), windCode);
            }

        } else {
            binding.brokerStub.layoutBidBroker.removeAllViews();
            binding.brokerStub.layoutAskBroker.removeAllViews();
            binding.brokerStub.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Shown whenever both lists are non-null, even if empty; a null on either side clears and
     * hides the ten-level block. The windCode argument is what bindStallItem passes to the price
     * color helpers.
     */
    public void updateStallList(String windCode, List<BuySellEntity> newBuyList, List<BuySellEntity> newSellList) {
        if (newBuyList != null && newSellList != null) {
            binding.tenStub.getRoot().setVisibility(View.VISIBLE);
            for (int i = 0; i < newBuyList.size(); i++) {
                bindStallItem(i, binding.tenStub.buyTenLayout, newBuyList.get(i), windCode);
            }

            for (int i = 0; i < newSellList.size(); i++) {
                bindStallItem(i, binding.tenStub.sellTenLayout, newSellList.get(i), windCode);
            }

        } else {
            binding.tenStub.buyTenLayout.removeAllViews();
            binding.tenStub.sellTenLayout.removeAllViews();
            binding.tenStub.getRoot().setVisibility(View.GONE);

        }
    }

    private StockBean currentStock;

    /**
     * A repeat of the same stock returns early so it does not wipe the levels already drawn. Any
     * other value clears the bean and the views and sets firstBind, so the next matching quote
     * snapshot calls levelsVM.bindStock. A null stock unbinds the VM at once. Because this can
     * touch levelsVM, stock updates must arrive after onViewCreated.
     */
    private void setCurrentStock(StockBean stockBean) {
        Logger.error("lyxtest","设置股票");
        if (stockBean != null && stockBean.equals(currentStock)) {
            return;
        }
        levelsBean = null;
        resetState();
        currentStock = stockBean;
        if (stockBean == null) {
            levelsVM.bindStock(null);
        }
        if (stockBean != null) {
            // Overrides the 10000 default that resetState just restored.
            this.dataType = stockBean.getDataType();
        }
    }

    /**
     * Also called with no stock; the null lists take the clear-and-hide branches of both update
     * methods.
     */
    public void resetState() {
        updateBrokerList("", null, null);
        updateStallList("", null, null);
        firstBind = true;
        dataType = 10000;
        lotSize = 1;
        stockInfo = null;
    }

    private StockInfoBean stockInfo;

    private TransStockVM stockVM;
    private DetailQuotationVM detailVM;
    /**
     * Kept so onDestroy can cancel the delay-status collection started in observeViewModels.
     */
    private Job quoteDelayJob;

    /**
     * The observers use this fragment as lifecycle owner and dereference binding and levelsVM, so
     * the host must call this after onViewCreated.
     */
    public void bindViewModels(ViewModelStoreOwner vmOwner) {
        stockVM = VMExtKt.createVM(vmOwner, TransStockVM.class);
        detailVM = VMExtKt.createVM(vmOwner, DetailQuotationVM.class);
        observeViewModels();
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void observeViewModels() {
        if (stockVM != null) {
            stockVM.getStockLD().observe(this, newValue -> {
                setCurrentStock(newValue);
            });
        }

        if (detailVM != null) {
            // Both quote LiveData feed one handler; for option stocks the handler swaps in the
            // combined value whichever source fired.
            detailVM.getStockQuoteLD().observe(this, this::onStockInfoChanged);
            detailVM.getCombinedStockInfoLD().observe(this, this::onStockInfoChanged);
            detailVM.getMktTmTypeLiveData().observe(this, this::onMktTmTypeChanged);
            final Job job = JobKt.Job(null);
            quoteDelayJob = job;
            // The continuation's context is quoteDelayJob, which ties the collection to that job
            // so onDestroy can cancel it.
            FlowKt.flowOn(detailVM.getQuoteDelayStatus(), Dispatchers.getMain()).collect(
                new FlowCollector<Boolean>() {
                    @Nullable
                    @Override
                    public Object emit(Boolean quoteDelay, @NonNull Continuation<? super Unit> $completion) {
                        // A true delay status hides both delay icons; false or null shows them.
                        int visibility = NullSafe.isTrue(quoteDelay) ? View.GONE : View.VISIBLE;
                        binding.tenStub.delayIcon.setVisibility(visibility);
                        binding.brokerStub.iconDelay.setVisibility(visibility);
                        return null;
                    }
                }, new Continuation<Unit>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        return job;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {

                    }
                }
            );
        }

        // Any permission change reloads the levels VM through onPermissionChanged.
        PermissionsKt.monitorPermissions(this,
                FunctionPermissions.PermissionChangeForAnyType.getBitMask(), this::onPermissionChanged);
    }

    private void onMktTmTypeChanged(Integer mktTmType) {
        if (levelsVM != null) {
            levelsVM.setMktTmType(mktTmType);
        }
    }

    /**
     * True until the first matching quote snapshot after a stock change; only that snapshot calls
     * levelsVM.bindStock.
     */
    private boolean firstBind = true;

    /**
     * The collapsed panel height is the parent height minus the ladder height: all rows plus one
     * label row, plus a second label row when there are ask levels. Example with a 30 px label, 40
     * px rows and 10 levels per side: 20×40+30+30 = 860, so a 1200 px parent gives a 340 px panel
     * height. Anchor heights are only set for a full ten-level bid side.
     */
    public void expandPanel() {
        if (panelLayout == null) {
            return;
        }

        int parentHeight = panelLayout.getHeight();

        int brokerHeight = getResources().getDimensionPixelOffset(R.dimen.trans_ten_levels_label_height);
        int stallItemHeight = getResources().getDimensionPixelOffset(R.dimen.trans_ten_levels_item_height);
        panelLayout.setTouchEnabled(true);
        panelLayout.setTag(false);
        int stallHeight = (bidCount + askCount) * stallItemHeight + (brokerHeight + (askCount > 0 ? brokerHeight : 0));
        int offsetHeight = parentHeight - stallHeight;
        panelLayout.setPanelHeight(offsetHeight);
        if (bidCount < 10) {
            // With fewer than ten bid levels no intermediate anchors are set; the anchor point is
            // put at 1 and the panel starts collapsed.
            panelLayout.setAnchorPoint(1F);
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            // With 40 px rows and 10 bid levels: halfHeight = 200, midAnchor = 230 (half the bid
            // rows plus a label) and topAnchor = 430 (all bid rows plus a label).
            int halfHeight = stallItemHeight * bidCount / 2;
            int midAnchor = halfHeight + brokerHeight;
            int topAnchor = halfHeight * 2 + brokerHeight;
            panelLayout.setAnchorHeights(new int[]{midAnchor, topAnchor});
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }
    }

    /**
     * Lot size from the latest matching snapshot, used in the amount formatting; reset to 1 when
     * the stock changes.
     */
    private long lotSize = 1;

    public void onStockInfoChanged(StockInfoBean stockInfoBean) {
        Logger.error("lyxtest","设置股票StockInfoBean");
        // For option stocks the passed value is replaced by the combined stock info, whichever
        // LiveData fired.
        if (detailVM.isOptionStock()) {
            stockInfoBean = detailVM.getCombinedStockInfoLD().getValue();
        }
        if (getActivity() == null) return;
        StockBean stockBean = currentStock;
        if (stockBean == null || stockInfoBean == null) {
            return;
        }

        // A snapshot is accepted when its code is empty, equals the stock's windCode, or is
        // contained in it (for example "ABC" inside "ABC.X"); snapshots for other stocks are
        // ignored so a late reply for a previous stock is not drawn.
        if (TextUtils.isEmpty(stockInfoBean.securityCode)
                || TextUtils.equals(stockBean.getWindCode(), stockInfoBean.securityCode) ||
                stockBean.getWindCode().contains(stockInfoBean.securityCode)) {
            lotSize = stockInfoBean.getLotSize();

            this.stockInfo = stockInfoBean;
            refreshLevels();
            if (firstBind) {
                levelsVM.bindStock(stockBean);
            }
            firstBind = false;
        }
    }

    /**
     * 10000 is the value resetState restores; setCurrentStock replaces it with the stock's own
     * data type, and bindStallItem uses it to choose how the total column is formatted.
     */
    private int dataType = 10000;

    /**
     * The highlight list is stored per member in a JSON file in app-private storage. It returns
     * null when the file does not exist and is re-read on every call, once per broker row.
     */
    private List<Integer> loadHighlightBrokers() {
        String fileName = HSUserManager.INSTANCE.getMemberID() + "broker_high_light.json";

        Context context = AppGlobals.getContext();
        File file = new File(context.getFilesDir(), fileName);
        List<Integer> list = null;
        if (file.exists()) {
            String content = FileCacheUtils.readFileToString(file);
            list = JsonParseUtil.parseList(content, Integer.class);
        }

        return list;
    }

    /**
     * One shared instance, so removeCallbacks in onCountPairChanged can cancel a pending panel
     * refresh.
     */
    private final Runnable refreshRunnable = this::refreshPanelState;


    /**
     * Each pair element is a string resource id; null or 0 clears that label instead of passing an
     * invalid id to setText.
     */
    private void updateLabels(Pair<Integer, Integer> resPair) {
        Integer bidRes = resPair.getFirst();
        Integer askRes = resPair.getSecond();
        if (bidRes == null || bidRes == 0) {
            binding.tenStub.buyLabelText.setText("");
        } else {
            binding.tenStub.buyLabelText.setText(bidRes);
        }

        if (askRes == null || askRes == 0) {
            binding.tenStub.sellLabelText.setText("");
        } else {
            binding.tenStub.sellLabelText.setText(askRes);
        }
    }

    /**
     * Rebuilds the bean's lists from the last accepted stock info using the current counts. The
     * preClosePrice is passed in the windCode slot of updateStallList, so price colors are worked
     * out against it.
     */
    private void refreshLevels() {
        TransLevelsBrokerBean levelsBean = getLevelsBean();
        levelsBean.handleStockInfoBean(stockInfo, this.bidCount, this.askCount, detailVM.isOptionStock());

        updateStallList(levelsBean.preClosePrice, levelsBean.bidLevelList, levelsBean.askLevelList);
        updateBrokerList(levelsBean.securityCode, levelsBean.bidBrokerList, levelsBean.askBrokerList);
    }

    /**
     * Null counts are read as 0. Rows are redrawn at once, but the panel state update is
     * debounced: removing the pending runnable before posting a new one means several changes
     * within 300 ms give a single refreshPanelState.
     */
    private void onCountPairChanged(Pair<Integer, Integer> countPair) {
        int newBidCount = 0;
        if (countPair.getFirst() != null) {
            newBidCount = countPair.getFirst();
        }

        int newAskCount = 0;
        if (countPair.getSecond() != null) {
            newAskCount = countPair.getSecond();
        }

        this.bidCount = newBidCount;
        this.askCount = newAskCount;
        refreshLevels();
        HandlerUtil.getMainHandler().removeCallbacks(refreshRunnable);
        HandlerUtil.postDelayed(refreshRunnable, 300);
    }

    private void refreshPanelState() {
        // No bid levels means there is nothing to slide, so the panel is locked; otherwise it is
        // sized for the new counts.
        if (bidCount == 0) {
            collapsePanel();
        } else {
            expandPanel();
        }
    }

    private PageDelegate pageDelegate;

    public void setPageDelegate(PageDelegate pageDelegate) {
        this.pageDelegate = pageDelegate;
    }

    /**
     * The panel must already have a ViewGroup parent, since the layout listener is attached to
     * that parent's tree observer and removed from it in onDestroy.
     */
    public void bindPanelLayout(SlidingUpPanelLayout panelLayout) {
        this.panelLayout = panelLayout;
        ((ViewGroup) panelLayout.getParent()).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Watches the parent's height. The first pass only records it, an unchanged height does
     * nothing, and a changed height is stored and resetPanelHeight re-applies the panel state for
     * the new size.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Logger.debug("lyxtest", "触发:onGlobalLayout");
            if (panelLayout != null) {
                int parentNewHeight = ((ViewGroup) panelLayout.getParent()).getHeight();
                int offset = parentNewHeight - parentHeight;
                if (parentHeight == 0) {
                    parentHeight = parentNewHeight;
                } else if (offset != 0) {
                    Logger.debug("lyxtest", "高度从" + parentHeight + "变为" + parentNewHeight);
                    parentHeight = parentNewHeight;
                    resetPanelHeight();
                } else {
                    return;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Cancelling the job ends the delay-status collection, whose emit would otherwise touch
        // binding after the fragment is gone.
        if (quoteDelayJob != null) {
            quoteDelayJob.cancel((CancellationException) null);
            quoteDelayJob = null;
        }
        // The listener must be removed from the same parent's observer it was added to, so this
        // runs before panelLayout is cleared.
        if (panelLayout != null) {
            ((ViewGroup) panelLayout.getParent()).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            panelLayout = null;
        }

        super.onDestroy();
    }

    /**
     * Network state seen on the previous doChanged call; it lets a reconnect be told apart from
     * other non-offline changes.
     */
    boolean wasOffline = false;

    @Override
    public void doChanged(NetworkType currentType) {
        // Losing the network locks the panel. Coming back online only re-enables dragging when the
        // previous state was offline and hasStockAndPermission returns true; other online changes
        // leave the panel as it is.
        if (panelLayout == null) return;
        boolean isOffline = (currentType == NetworkType.NETWORK_NONE);
        if (isOffline) {
            collapsePanel();
        } else if (!hasStockAndPermission()) {
            if (wasOffline) {
                Logger.debug("lyxtest", "网络状态改变");
                panelLayout.setTouchEnabled(true);
            }
        }
        wasOffline = isOffline;
    }

    /**
     * 已设置股票且 QuotesPermissions.hasPermission 返回 false 时返回 true，其余情况返回 false
     */
    private boolean hasStockAndPermission(){
        return currentStock != null && !QuotesPermissions.hasPermission(currentStock.getDataType());
    }


    /**
     * Reloads the levels whatever permission type changed and whether it was granted; null is
     * returned because the Kotlin callback expects Unit.
     */
    private Unit onPermissionChanged(PermissionType type, Boolean granted) {
        levelsVM.refresh();
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so network callbacks only arrive while
        // the view exists.
        NetworkManager.unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BidAskBrokerBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NetworkManager.register(this);
        // levelsVM is scoped to this fragment, while the stock and quote VMs are scoped to the
        // owner passed to bindViewModels.
        levelsVM = VMExtKt.createVM(this, TransLevelsBrokerVM.class);
        levelsVM.getLabelResPairLD().observe(getViewLifecycleOwner(), this::updateLabels);
        levelsVM.getCountPairLD().observe(getViewLifecycleOwner(), this::onCountPairChanged);
    }

    /**
     * Rows are reused by index and inflated only past the current child count. A new row gets a
     * StateListDrawable with just a pressed color, and the first row later gains a default fill. A
     * null item leaves a reused or newly inflated row as it is.
     */
    private void bindStallItem(int index, ViewGroup parent, BuySellEntity item, String windCode) {
        boolean isBuyOrderRight = (parent == binding.tenStub.buyTenLayout);
        ViewGroup ll;
        if (index < parent.getChildCount()) {
            ll = (ViewGroup) parent.getChildAt(index);
        } else {
            View view = BuyInTenItemBinding.inflate(activity.getLayoutInflater(), parent, false).getRoot();
            int pressColor = isBuyOrderRight ? R.color.hs_trans_level_buy_pressed : R.color.hs_trans_level_sell_pressed;
            StateListDrawable listDrawable = new StateListDrawable();
            listDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ResourceUtils.getColor(pressColor)));
            view.setBackground(listDrawable);
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionOffset(R.dimen.qt_detail_stall_item_height)));
            ll = (ViewGroup) view;
        }
        if (item == null) {
            return;
        }

        // Only the best level (index 0) gets a default-state fill, on top of the pressed color
        // added at inflation.
        if (index == 0) {
            int color = isBuyOrderRight ? ResourceUtils.getColor(R.color.cm_stall_left_first_bg) : ResourceUtils.getColor(R.color.cm_stall_right_first_bg);
            StateListDrawable listDrawable = (StateListDrawable) ll.getBackground();
            listDrawable.addState(new int[]{}, new ColorDrawable(color));
            ll.setBackground(listDrawable);
        }

        TextView tvRank = ll.findViewById(R.ViewIds.current_number);
        int drawableId = isBuyOrderRight ? R.drawable.trans_shape_accent_2dp : R.drawable.trans_shape_blue_2dp;
        tvRank.setText(String.valueOf((index + 1)));
        tvRank.setBackgroundResource(drawableId);
        // Buy rows get 15 dp of left padding and sell rows 10 dp.
        int endPadding = isBuyOrderRight ? 15 : 10;
        ll.setPadding(UiUtil.dipToPxInt(endPadding), 0, 0, 0);

        TextView tvPrice = ll.findViewById(R.ViewIds.current_price);
        int priceColor;
        // US option combo stocks are colored with the compare helper and all others with the rate
        // helper, both against the windCode passed in.
        if (currentStock != null && MarketTypeChecker.INSTANCE.isUsOptionCompose(String.valueOf(currentStock.getDataType()))) {
            priceColor = ColorUtils2.getCompareColor(activity, windCode, item.getPrice());
        } else {
            priceColor = ColorUtils2.getRateColor(activity, windCode, item.getPrice());
        }

        TextFormatUtils.setViewTextOrDefault(tvPrice, item.getPrice());
        tvPrice.setTextColor(priceColor);

        TextView totalTextView = ll.findViewById(R.ViewIds.current_total);
        TextView ordersTextView = ll.findViewById(R.ViewIds.current_orders);

        String totalText;
        String ordersText = null;

        // Volume and futures types show the formatted raw quantity, virtual rows show the default
        // placeholder, and all others show price × quantity. Example: price "12.5" and quantity
        // "400" give 5000, which is then formatted using dataType and lotSize.
        if (NumberConfig.Companion.isVolumeOrFutures(dataType)) {
            totalText = NumberConfig.Companion.formatVolume(item.getAggregateQuantity0());
        } else if (item.isVirtual()) {
            // 虚拟数据显示默认值
            totalText = ResourceUtils.getStringById(R.string.default_value);
        } else {
            // 金额 = 价格 × 数量
            double amount = DecimalUtils.product(TextFormatUtils.parseDoubleOrZero(item.getPrice()),
                    TextFormatUtils.parseDoubleOrZero(item.getAggregateQuantity0()));
            totalText = NumberConfig.Companion.formatOriginal(amount, dataType, lotSize) + "";
        }

        // The orders column and its right bracket margins are set only for stocks that show order
        // counts; otherwise the total's gone-end margin takes over the spacing.
        boolean showOrdersText = showOrdersColumn();
        if (showOrdersText) {
            ll.findViewById(R.ViewIds.ordersGroup).setVisibility(View.VISIBLE);
            ordersText = item.isVirtual() ? ResourceUtils.getStringById(R.string.default_value) : TextFormatUtils.toStringOrEmpty(item.getNumberOfOrders());
            totalTextView.setText(totalText);
            ordersTextView.setText(ordersText);
            ((ConstraintLayout.LayoutParams) ll.findViewById(R.ViewIds.hkBracketRight).getLayoutParams()).rightMargin = UiUtil.dipToPxInt(isBuyOrderRight ? 10 : 15);
            ((ConstraintLayout.LayoutParams) ll.findViewById(R.ViewIds.hkBracketRight).getLayoutParams()).setMarginEnd(UiUtil.dipToPxInt(isBuyOrderRight ? 10 : 15));

        } else {
            ll.findViewById(R.ViewIds.ordersGroup).setVisibility(View.GONE);
            totalTextView.setText(totalText);
            ((ConstraintLayout.LayoutParams) totalTextView.getLayoutParams()).goneEndMargin = UiUtil.dipToPxInt(isBuyOrderRight ? 10 : 15);
        }

        // A nonzero compare value flashes the row once and is then cleared on the entity, so a
        // later rebind of the same item does not flash again.
        if (item.getQuantityCompare() != 0) {
            animateBackground(ll.findViewById(R.ViewIds.currentLayout), item.getQuantityCompare() > 0);
            item.setQuantityCompare(0);
        }

        ll.setOnClickListener(v -> onStallClick(item, v));
    }

    /**
     * Rows are reused by index; child 0 shows the broker code and child 1 the name, both colored
     * by the highlight check.
     */
    private void bindBrokerItem(int index, ViewGroup parent, BrokerEntity item, String windCode) {
        ViewGroup ll;
        if (index < parent.getChildCount()) {
            ll = (ViewGroup) parent.getChildAt(index);
        } else {
            ll = (ViewGroup) XMLParseInstrumentation.inflate(activity, R.layout.trans_buy_broker_item, null);
            parent.addView(ll);
        }

        boolean isHit = isHighlightBroker(item.getItem(), windCode);
        setBrokerTextColor(isHit, (TextView) ll.getChildAt(0));
        setBrokerTextColor(isHit, (TextView) ll.getChildAt(1));
        ((TextView) ll.getChildAt(0)).setText(item.getItem());
        ((TextView) ll.getChildAt(1)).setText(item.getName());
    }

    private void setBrokerTextColor(boolean isHit, TextView target) {
        if (isHit) {
            target.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        } else {
            target.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }
    }

    /**
     * Fades the view from the chosen color to the same RGB at alpha 0 over 300 ms. A rise maps to
     * red in night mode and green otherwise, and a fall to the opposite color.
     */
    private void animateBackground(View target, boolean isSellQuantityRise) {
        boolean isDarkMode = ThemeManager.getInstance().isNightMode();
        int targetColor;
        if (isSellQuantityRise) {
            targetColor = ResourceUtils.getColor(isDarkMode ? R.color.optional_highlight_red : R.color.optional_highlight_green);
        } else {
            targetColor = ResourceUtils.getColor(isDarkMode ? R.color.optional_highlight_green : R.color.optional_highlight_red);
        }

        ObjectAnimator colorAnim = ObjectAnimator.ofInt(target, "BackgroundColor", targetColor, Color.argb(0, Color.red(targetColor), Color.green(targetColor), Color.blue(targetColor)));
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(300);
        colorAnim.start();
    }

    /**
     * An empty code is never highlighted. When ProviderHub.isQuotesAvailable is true the trimmed
     * code is compared with the configured broker number; otherwise the code is parsed as an int
     * (0 if unparseable) and looked up in the per-member highlight list.
     */
    private boolean isHighlightBroker(String item, String windCode) {
        if (TextUtils.isEmpty(item)) {
            return false;
        }
        boolean isPreIpo = ProviderHub.isQuotesAvailable(windCode);
        if (isPreIpo) { //首日暗盘高亮匹配
            return Objects.equals(AppConfigBean.getHsPreIpoBrokerNumber(), item.trim());
        } else {
            int itemIntValue = TextFormatUtils.parseIntOrZero(item);
            List<Integer> highlightList = loadHighlightBrokers();
            return highlightList != null && !highlightList.isEmpty() && highlightList.contains(itemIntValue);
        }
    }

    @SensorsDataInstrumented
    private void onStallClick(BuySellEntity item, View view) {
        MethodInfo.onClickEventEnter(view, TransLevelsBrokerFragment.class);
        double price = TextFormatUtils.parseDoubleOrZero(item.getPrice());
        EntrustPriceUtil.postPrice(price);
        VibratorTool.vibrate2(getContext(), getLifecycle());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 是否显示委托笔数信息
     *
     * @return true-显示，false-不显示
     */
    private boolean showOrdersColumn() {
        // False when no stock is set; US, A-share and category-Z futures stocks hide the
        // order-count column.
        return currentStock != null && !currentStock.isUSStock() && !currentStock.isAStock()
                && !FutureDataTypeUtil.isCategoryZ(currentStock.getDataType());
    }

    /**
     * Skipped while dragging is disabled, so a panel locked by collapsePanel keeps its state. A
     * null or DRAGGING state is replaced with EXPANDED, and the state is re-applied in a posted
     * task rather than inside the layout callback.
     */
    private void resetPanelHeight() {
        Logger.info("lyxtest", "触发:resetPanelHeight");
        if (panelLayout == null || !panelLayout.isTouchEnabled()) {
            return;
        }

        SlidingUpPanelLayout.PanelState curState = panelLayout.getPanelState();
        Logger.info("lyxtest", "原来的状态:resetPanelHeight" + curState);
        if (curState == null || curState == SlidingUpPanelLayout.PanelState.DRAGGING) {
            curState = SlidingUpPanelLayout.PanelState.EXPANDED;
        }

        SlidingUpPanelLayout.PanelState finalState = curState;
        HandlerUtil.post(() -> applyPanelState(finalState));
    }

    /**
     * Setting the same state again makes the panel lay out for the new parent height; dragging is
     * re-enabled afterwards.
     */
    private void applyPanelState(SlidingUpPanelLayout.PanelState newState) {
        if (panelLayout != null) {
            panelLayout.setTag(false);
            panelLayout.setPanelState(newState);
            panelLayout.setTouchEnabled(true);
            Logger.error("lyxtest", "展开:resetPanelHeight" + newState);
        }
    }

}
