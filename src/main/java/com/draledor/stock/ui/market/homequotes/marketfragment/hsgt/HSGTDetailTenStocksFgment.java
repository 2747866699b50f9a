/*
 * Shows one day's list of active securities for a single detail type, with sortable column headers
 * and arrows that step through trade dates. onCreateView reads the type, binds the views and
 * headers, then calls onPtrRefresh to start the load chain. loadDateList asks for trade days, and
 * TenStocksDatesCallback stores this type's list, resets to its first date and calls
 * loadSelectedDate. TenStocksListCallback then sorts the returned securities with the current
 * sortKey and sortOrder and hands them to the adapter. Header clicks only re-sort rows already
 * held, while date clicks move dateIndex and request again.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hsgt.SecurityDataBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.HSGTDetailUI;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.chart2.WatchlistHelper;
import router.ProviderHub;

@Instrumented
public class HSGTDetailTenStocksFgment extends LazyFragment implements HSGTDetailMainFragment.PtrRefreshListener {
  /**
   * Package-level accessors that give the two callback classes access to private fields and
   * methods.
   */
  static int getDetailType(HSGTDetailTenStocksFgment instance) {
    return instance.detailType;
  }

  static HeaderFooterAdapter getListAdapter(HSGTDetailTenStocksFgment instance) {
    return instance.listAdapter;
  }

  static void setDateList(HSGTDetailTenStocksFgment instance, List list) {
    instance.dateList = list;
  }

  static void loadSelectedDateData(HSGTDetailTenStocksFgment instance) {
    instance.loadSelectedDate();
  }

  static Map getActivityMap(HSGTDetailTenStocksFgment instance) {
    return instance.getMap();
  }

  static String formatAmount(HSGTDetailTenStocksFgment instance, double value) {
    return instance.formatFlowAmount(value);
  }

  static void resetDateToFirst(HSGTDetailTenStocksFgment instance) {
    instance.resetDateIndex();
  }
  private HeaderFooterAdapter<SecurityDataBean> listAdapter;
  private RecyclerView recyclerView;
  private ScrollItemView headerView;
  private LinearLayout headerContainer;
  private int detailType;
  /**
   * Current sort column, matched against header view tags. It starts as "tradeAmount", whose
   * header is shown descending on creation.
   */
  public String sortKey = "tradeAmount";
  /**
   * 1 while the active header is descending and 2 while it is ascending; passed to
   * WatchlistHelper.sortStocks together with sortKey.
   */
  public int sortOrder = 1;
  private TextView titleView;
  private ImageButton dateLeftButton;
  private ImageButton dateRightButton;
  private TextView dateText;
  /**
   * Position in dateList. Index 0 disables the right arrow, and the last index disables the left
   * arrow.
   */
  private int dateIndex;
  private List<String> dateList = new ArrayList<>();
  LoadingStatusView statusView;

  private void loadSelectedDate() {
    // Does nothing until a date list exists and the index fits inside it, for example while the
    // dates request is still pending.
    if (dateList != null && dateList.size() > dateIndex) {
      String date = this.dateList.get(this.dateIndex);
      ApiLocator
          .getHsgtApi()
          .queryActiveSecurities(date, detailType)
          .request(new TenStocksListCallback(this));
    }
  }

  private void loadDateList() {
    ApiLocator
        .getHsgtApi()
        .queryAhkTradeDays()
        .request(new TenStocksDatesCallback(this));
  }

  private String formatFlowAmount(double value) {
    // Scales the raw amount down by 100,000,000 and keeps two decimals, so 1,250,000,000 becomes
    // 12.5 and prints as "12.50". An empty result shows "--".
    value = DecimalUtils.round2(DecimalUtils.divideByInt(value, 100000000));
    String text = TextFormatUtils.formatFixedDouble(value, 2);
    return TextFormatUtils.fallbackIfEmpty(text, "--");
  }

  private void resetDateIndex() {
    // Without dates, the arrows and the date label keep their current state.
    if (dateList == null || dateList.isEmpty()) {
      return;
    }
    dateIndex = 0;
    dateRightButton.setImageDrawable(getResources().getDrawable(R.drawable.hsgt_detail_right_disable));
    dateLeftButton.setImageDrawable(getResources().getDrawable(R.drawable.hsgt_detail_left));

    dateText.setText(dateList.get(0));
  }

  private void bindOrderHeaders(ViewGroup headersContainer) {
    // Clears the sort icon on every header in the container, so only the clicked column shows one.
    Runnable resetIcons = () -> {
      for (int i = 0; i < headersContainer.getChildCount(); i++) {
        View child = headersContainer.getChildAt(i);
        if (child instanceof OrderIconTextView) {
          ((OrderIconTextView) child).setOrderType(null);
        }
      }
    };
    for (int i = 0; i < headersContainer.getChildCount(); i++) {
      View header = headersContainer.getChildAt(i);
      if (header instanceof OrderIconTextView) {
        final OrderIconTextView orderTextView = (OrderIconTextView) header;
        // Each header carries its sort key as its tag. Only the header matching sortKey starts
        // with an icon, marked descending.
        if (Objects.equals(header.getTag(), sortKey)) {
          orderTextView.setOrderType(true);
        }
        header.setOnClickListener(view -> onOrderHeaderClick(orderTextView, resetIcons, header, view));
      }
    }
  }

    @SensorsDataInstrumented
    private void onOrderHeaderClick(OrderIconTextView orderTextView, Runnable resetIcons, View header, View view) {
        MethodInfo.onClickEventEnter(header, HSGTDetailTenStocksFgment.class);
        // The state must be read before resetIcons clears it, or the clicked header would always
        // restart at descending. No icon or ascending turns into descending with sortOrder 1;
        // descending turns into ascending with sortOrder 2.
        Boolean state = orderTextView.isDescending();
        resetIcons.run();
        sortKey = String.valueOf(header.getTag());

        Boolean next;
        if (state == null) {
            next = true;
        } else {
            next = !state;  //升序和降序切换
        }
        if (next) {
            sortOrder = 1;
        } else {
            sortOrder = 2;
        }
        orderTextView.setOrderType(next);
        // Only the rows already loaded are reordered; no new request is made.
        refreshList();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPrevDateClick(View view) {
        MethodInfo.onClickEventEnter(view, HSGTDetailTenStocksFgment.class);
        // The left arrow moves to a higher index in dateList.
        shiftDate(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onNextDateClick(View view) {
        MethodInfo.onClickEventEnter(view, HSGTDetailTenStocksFgment.class);
        // The right arrow moves back toward index 0.
        shiftDate(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void refreshList() {
    // Re-sorts the adapter's current rows with the current key and order, then redraws them.
    List<SecurityDataBean> data = listAdapter.getData();
    WatchlistHelper.sortStocks(sortOrder, sortKey, data);
    listAdapter.notifyDataSetChanged();
  }

  private Map<String, String> getMap(){
      // Returns null when the host activity is not an HSGTDetailUI. The map is forwarded as page
      // content when a row is opened.
      if(activity instanceof HSGTDetailUI){
          return ((HSGTDetailUI)activity).getMap();
      }
      return null;
  }

  private void bindDateButtons() {
    dateLeftButton.setOnClickListener(view -> onPrevDateClick(view));
    dateRightButton.setOnClickListener(view -> onNextDateClick(view));
  }

  private void shiftDate(boolean forward) {
    if (dateList == null || dateList.isEmpty()) {
      return;
    }
    // With three dates, moving forward from 0 gives 1 and enables the right arrow. Moving forward
    // again gives 2, which disables the left arrow, and moving back then gives 1 and re-enables
    // it. With a single date, forward from 0 gives 1, which is pulled back to 0 and disables the
    // left arrow.
    if (forward) {
      dateIndex++;
      dateRightButton.setImageDrawable(getResources().getDrawable(R.drawable.hsgt_detail_right));
    } else {
      dateIndex--;
      dateLeftButton.setImageDrawable(getResources().getDrawable(R.drawable.hsgt_detail_left));
    }
    // An index at or below 0 is pulled back to 0 and disables the right arrow. An index at or past
    // the end is pulled back to the last entry and disables the left arrow.
    if (dateIndex <= 0) {
      dateIndex = 0;
      dateRightButton.setImageDrawable(getResources().getDrawable(R.drawable.hsgt_detail_right_disable));
    } else if (dateIndex >= dateList.size() - 1) {
      dateIndex = dateList.size() - 1;
      dateLeftButton.setImageDrawable(getResources().getDrawable(R.drawable.hsgt_detail_left_disable));
    }
    dateText.setText(dateList.get(dateIndex));
    // Every click issues a new request for the shown date, even when clamping leaves the index
    // unchanged.
    loadSelectedDate();
  }

  private void updateTitle() {
    String typeText = HSGTDetailUI.getSubFragmentTitle(detailType, false);
    titleView.setText(ResourceUtils.getFormattedString(R.string.hsgt_tenstock, typeText));
  }

  public HSGTDetailTenStocksFgment() {
  }

  /**
   * Stores the type under HSGTDetailUI.DETAIL_TYPE, where onCreateView reads it back.
   */
  public static HSGTDetailTenStocksFgment newInstance(int type) {
    Bundle args = new Bundle();
    args.putInt(HSGTDetailUI.DETAIL_TYPE, type);
    HSGTDetailTenStocksFgment fragment = new HSGTDetailTenStocksFgment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void notifyVisible(boolean isVisibleToUser) {
    super.notifyVisible(isVisibleToUser);
    // Rebinds existing rows when visibility changes; an empty adapter is left alone.
    if (listAdapter.getDataCount() != 0) {
      listAdapter.notifyDataSetChanged();
    }
  }

  protected HeaderFooterAdapter getRecyclerAdapter() {
    HeaderFooterAdapter adapter = new HeaderFooterAdapter<SecurityDataBean>(getActivity(), R.layout.hsgt_tenstocks_item) {
        @SensorsDataInstrumented
        private void onItemClick(SecurityDataBean bean, View view) {
            MethodInfo.onClickEventEnter(view, getClass());
            StockBaseInfo ss = new StockBaseInfo();
            ss.stockCode = bean.getSecurityCode();
            ss.stockName = bean.getSecurityName();
            ss.dataType = bean.getDataType();
            ProviderHub.openQuotesDetail(HSGTDetailTenStocksFgment.this.getActivity(), ss, PageContentBundles.toBundle(getActivityMap(HSGTDetailTenStocksFgment.this)));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        }
      @Override
      protected void convert(ItemViewHolder holder, SecurityDataBean bean) {
        StockBaseInfoView stockBaseView = (StockBaseInfoView) holder.findView(R.ViewIds.stock_base);
        stockBaseView.setStockBaseInfo(bean.getStockName(), bean.getStockCode(), bean.getDataType(), bean.getStockStatus());
        RiseFallTextView flowNetInAmountTv = (RiseFallTextView) holder.findView(R.ViewIds.flowNetInAmountTv);
        String flowNetInAmount = formatAmount(HSGTDetailTenStocksFgment.this, bean.getFlowNetInAmount());
        // Adds a "+" only for positive net inflow; the text colour is then chosen from the
        // formatted text.
        flowNetInAmountTv.setText(String.format("%s%s", (bean.getFlowNetInAmount() > 0) ? "+" : "", flowNetInAmount));
        flowNetInAmountTv.setTextColorByRefer(flowNetInAmount);
        holder.setTextOrDefault(R.ViewIds.flowInAmountTv, formatAmount(HSGTDetailTenStocksFgment.this, bean.getFlowInAmount()));
        holder.setTextOrDefault(R.ViewIds.flowOutAmountTv, formatAmount(HSGTDetailTenStocksFgment.this, bean.getFlowOutAmount()));
        holder.setTextOrDefault(R.ViewIds.tradeAmountTv, formatAmount(HSGTDetailTenStocksFgment.this, bean.getTradeAmount()));
        holder.setTextOrDefault(R.ViewIds.activeCountTv, TextFormatUtils.fallbackIfEmpty("" + bean.getActiveCount(), "--"));
        // The same listener goes on the row and on its hsv_header view, so a tap on either opens
        // the security.
        View.OnClickListener itemClickListener = view -> onItemClick(bean, view);
        holder.getItemView().setOnClickListener(itemClickListener);
        holder.setOnClickListener2(R.ViewIds.hsv_header, itemClickListener);
      }
    };
    return adapter;
  }

  protected void initHeaderView(View view) {
    headerView = (ScrollItemView) view.findViewById(R.ViewIds.hsv_header);
    headerContainer = (LinearLayout) view.findViewById(R.ViewIds.container_tv);
    // Runs after recyclerView is assigned, so the header scroll view can be grouped with the rows'
    // hsv_header views.
    new ScrollItemGroup(recyclerView, headerView, R.ViewIds.hsv_header);
    bindOrderHeaders(headerContainer);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Read first because the title and both requests depend on it; falls back to 5 when missing.
    detailType = getArguments().getInt(HSGTDetailUI.DETAIL_TYPE, 5);
    int layoutId = R.layout.fragment_hsgt_tenstocks;
    View root;
    if (!java.util.Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, container, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
    }
    statusView = (LoadingStatusView) root.findViewById(R.ViewIds.sticky_empty_view);
    dateLeftButton = (ImageButton) root.findViewById(R.ViewIds.dateLeftBtn);
    dateText = (TextView) root.findViewById(R.ViewIds.dateTv);
    dateRightButton = (ImageButton) root.findViewById(R.ViewIds.dateRightBtn);
    bindDateButtons();

    recyclerView = (RecyclerView) root.findViewById(R.ViewIds.block_recyclerview);
    titleView = (TextView) root.findViewById(R.ViewIds.listviewtab);

    recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    updateTitle();
    listAdapter = getRecyclerAdapter();
    recyclerView.setAdapter(listAdapter);

    recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(15)));
    initHeaderView(root);
    recyclerView.setNestedScrollingEnabled(false);
    // Comes last because both callbacks touch the date views, status view and adapter bound above.
    onPtrRefresh();
    return root;
  }

  @Override
  public void onPtrRefresh() {
    loadDateList();
  }
}
