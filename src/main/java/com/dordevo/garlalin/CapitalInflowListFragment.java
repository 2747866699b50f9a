/*
 * Shows the top five stocks by fund flow for one market, with sortable header columns, and reloads
 * on every timer tick. parseArgs reads the market code and the header title; onViewCreated then
 * builds the list, its header row and the initial sort from the last sortable column. Clicking a
 * column reverses or starts its order, clears the other columns' icons, cancels the shared
 * callback and reloads. The more button opens CapitalInflowDetailFragment with this fragment's
 * arguments plus the activity's page map, and a row opens the quote detail for that stock.
 */
package com.dordevo.garlalin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.garlalin.bean.CapitalItemBean;
import com.dordevo.garlalin.net.APIKt;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;

@Instrumented
public class CapitalInflowListFragment extends LazyTimerFragment {

  MarketCommonHeader header;
  RecyclerView recyclerView;

  /**
   * Used only until onViewCreated; if the header's last child is sortable, its tag replaces this
   * key.
   */
  private String sortKey = "fundNetInAmount";
  /**
   * false sends ASC; the initial sort in onViewCreated sets it to true.
   */
  private boolean descending;
  private HeaderFooterAdapter<CapitalItemBean> adapter;
  /**
   * Reused map; buildRequestParams overwrites every key before each request.
   */
  private Map<String, Object> requestParams = new HashMap<>();

  private int stockType;
  private String stockCode;
  /**
   * Default label; parseArgs overrides it for 10000, 20000 and 30000 and keeps it for any other
   * code.
   */
  private String marketName = "港股";

  private final BaseFragment.ValueObserver<List<CapitalItemBean>> callback = new BaseFragment.ValueObserver<List<CapitalItemBean>>() {
    @Override
    public void onResult(List<CapitalItemBean> data) {
      // An empty result returns early, so the rows already shown stay in place instead of being
      // cleared.
      if (CollectionUtils2.isEmptyCollection(data)) {
        return;
      }
      adapter.setData(data);
    }
  };

  private void trackListClick() {
    EventTracker2.logEventArgs("Capital_Flows_Stocks_Click", "资金流向-个股资金净流入", new String[][]{{"para", marketName}});
  }

  private void trackMoreClick() {
    EventTracker2.logEventArgs("Capital_Flows_More", "资金净流入-更多");
  }

  /**
   * Always asks for the first page of five rows; for example, sortKey "fundNetInAmount" with
   * descending true sends key=fundNetInAmount, order=DESC, offset=0, limit=5.
   */
  private Map<String, Object> buildRequestParams() {
    requestParams.put("dataType", stockType);
    requestParams.put("key", sortKey);
    requestParams.put("order", descending ? "DESC" : "ASC");
    requestParams.put("offset", 0);
    requestParams.put("limit", 5);
    return requestParams;
  }

  private void loadData() {
    //query

    APIKt.transQuotaUrlApi()
      .queryListFundFlowMini(buildRequestParams())
      .subscribeOnMainThread(callback);
  }

  public static Fragment newInstance(int stockType, String marketTitle) {
    Fragment fragment = new CapitalInflowListFragment();
    Bundle args = new Bundle();
    args.putInt("stock_type", stockType);
    // The stock_code key carries the formatted capital_inflow title, not a security code;
    // onViewCreated shows it as the header title.
    args.putString("stock_code", String.format(ResourceUtils.getStringById(R.string.capital_inflow), marketTitle));
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onTimingTick() {
    loadData();
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_market_block;
  }

  @Override
  @Nullable
  protected String getPageTitle() {
    // For example, marketName 美股 gives "美股资金净流入".
    return marketName + "资金净流入";
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    header = view.findViewById(R.ViewIds.common_header);
    recyclerView = view.findViewById(R.ViewIds.block_recyclerview);

    // stockCode holds the title text passed under stock_code, so parseArgs must already have run.
    header.setTitleText(stockCode);

    //埋点上报
    header.setGrowingIOEvent("Capital_Flows_More", "资金流向->更多");

    Bundle bundle = getArguments();
    // The activity's page map is stored in the arguments bundle, so the bundle later handed to the
    // detail page carries it.
    PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity));
    header.setRightBtnClickEvent(v -> onMoreClick(bundle, v));

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(new SpaceItemDecoration());
    // Nested scrolling is disabled so the short list scrolls together with its parent.
    recyclerView.setNestedScrollingEnabled(false);

    adapter = getRecyclerAdapter();

    // Inflation is routed through the Welvilio agent when an inflater is available
    LayoutInflater layoutInflater = getLayoutInflater();
    View listHeader;
    if (!Objects.nonNull(layoutInflater)) {
      listHeader = layoutInflater.inflate(R.layout.capital_list_header, (ViewGroup) view, false);
    } else {
      listHeader = XMLParseInstrumentation.inflate(layoutInflater, R.layout.capital_list_header, (ViewGroup) view, false);
    }
    // The header is set before the adapter is attached to the RecyclerView.
    adapter.setHeaderView(listHeader);

    recyclerView.setAdapter(adapter);
    // Sorting is wired only when the header root is a ViewGroup; otherwise the list keeps the
    // default key and ascending order.
    if (listHeader instanceof ViewGroup) {
				final ViewGroup headerView = (ViewGroup) listHeader;

			    // Clears the order icon on every sortable column, so after a click only the
			    // clicked column shows a direction.
			    final Runnable reset = new Runnable() {
				    @Override
				    public void run() {
					    for (int i = 0; i < headerView.getChildCount(); i++) {
						    View child = headerView.getChildAt(i);
						    if (child instanceof OrderIconTextView) {
							    ((OrderIconTextView) child).setOrderType(null);
						    }
					    }
				    }
			    };
        int count = headerView.getChildCount();
        for (int i = 0; i < count; i++) {
          View child = headerView.getChildAt(i);
          if (child instanceof OrderIconTextView) {
              final OrderIconTextView sortView = (OrderIconTextView) child;

              // Only the last child can set the initial sort, and only if it is sortable; for
              // example, with four children, index 3 starts out descending and its tag becomes the
              // key.
              if (i == count - 1) {
                descending = true;
                sortView.setOrderType(true);
                // Every sortable column needs a tag; getTag().toString() throws on a null tag.
                sortKey = sortView.getTag().toString();
              }
						  sortView.setOnClickListener(new View.OnClickListener() {
							  @SensorsDataInstrumented
							  public void onClick(View view) {
								  MethodInfo.onClickEventEnter(view, CapitalInflowListFragment.class);
								  // Read before reset clears it. null (unsorted) becomes
								  // descending, true becomes ascending, and false becomes
								  // descending again.
								  Boolean wasDescending = sortView.isDescending();
								  reset.run();

								  sortKey = sortView.getTag().toString();
								  if (wasDescending == null) {
									  descending = true;
								  } else {
									  descending = !wasDescending;
								  }
								  sortView.setOrderType(descending);
								  // The shared callback is cancelled before the request for the
								  // new key and order is issued.
								  callback.cancel();
								  loadData();

								  //埋点上报
								  SensorsDataAutoTrackHelper.trackViewOnClick(view);
								  MethodInfo.onClickEventEnd();
							  }
						  });
					  }
        }
		}
	}

	@Override
  public boolean parseArgs(Context context, @NonNull Bundle arg) {
    FontManager.changeAllQuoteFragment(this);

    //获取类型控制内容
    stockType = arg.getInt("stock_type", 10000);
    stockCode = arg.getString("stock_code");

    switch (stockType) {
      case 10000:
        marketName = "港股";
        break;
      case 20000:
        marketName = "美股";
        break;
      case 30000:
        marketName = "A股";
        break;
    }

    // Returns true without calling super.parseArgs, unlike the other fragments in this package.
    return true;
  }

  /**
   * 跳转到个股净流入的详情界面上
   */
  @SensorsDataInstrumented
  private void onMoreClick(Bundle bundle, View v) {
    MethodInfo.onClickEventEnter(v, CapitalInflowListFragment.class);

    CommonActivity.ActivityBuilder builder = new CommonActivity.ActivityBuilder();
    // The detail page opens with a title bar and the arguments bundle, including the page map
    // added in onViewCreated.
    builder.setTargetClass(CapitalInflowDetailFragment.class)
      .setBundle(bundle)
      .setTitleBar(true)
      .start3(getActivity());

    trackMoreClick();
    // The more button reports with 2 and no code, while a row click reports with 1 and the stock
    // code.
    CapitalSensorManager.reportStockClick(stockType, 2, null);

    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodInfo.onClickEventEnd();
  }

  private HeaderFooterAdapter<CapitalItemBean> getRecyclerAdapter() {
    return new HeaderFooterAdapter<CapitalItemBean>(getActivity(), R.layout.item_capital_list) {

      @Override
      protected void convert(ItemViewHolder holder, CapitalItemBean item) {
        StockBaseInfoView stockBaseInfoView = (StockBaseInfoView) holder.findView(R.ViewIds.stock_base);

        // The real-time flag is computed per row from the data type as a string, the security code
        // and the item's own flag.
        boolean isRealTime = ProviderHub.getQuotesCommonProvider().isRealTimeQuote(String.valueOf(item.getDataType()), item.getSecurityCode(), item.getIsRealTime());
        stockBaseInfoView.setStockBaseInfo(item.getSecurityName()
          , item.getSecurityCode()
          , item.getDataType()
          , null
          , isRealTime
          , false
          , false);

        RiseFallTextView riseFallTextView1 = (RiseFallTextView) holder.findView(R.ViewIds.zdf_tv);
        RiseFallTextView riseFallTextView2 = (RiseFallTextView) holder.findView(R.ViewIds.buy_days);
        RiseFallTextView riseFallTextView3 = (RiseFallTextView) holder.findView(R.ViewIds.net_inflow);

        riseFallTextView1.setTextColorByRefer(item.getHighAndLowLimited());
        // Uses "--" as the fallback text.
        riseFallTextView1.setText(TextFormatUtils.signedPercentOrFallback(item.getHighAndLowLimited(), "--"));

        riseFallTextView2.setTextColorByRefer(item.getBuyDays());
        riseFallTextView2.setText(item.getBuyDays());

        riseFallTextView3.setTextColorByRefer(item.getFundNetInAmount());
        // Uses formatWithSign with two decimals, unlike the sector grid's formatAbsolute.
        riseFallTextView3.setText(NumberFormatter.formatWithSign(item.getFundNetInAmount(), 2));

        holder.getItemView().setOnClickListener(v -> onItemClick(item, v));
      }

      @SensorsDataInstrumented
      private void onItemClick(CapitalItemBean item, View v) {
        // Inside the anonymous adapter, getClass() is the adapter subclass, not
        // CapitalInflowListFragment.
        MethodInfo.onClickEventEnter(v, getClass());
        StockBaseInfo info = new StockBaseInfo();
        // nullToEmpty is applied to the code and name before they go into the detail request.
        info.stockCode = StringUtils2.nullToEmpty(item.getSecurityCode());
        info.stockName = StringUtils2.nullToEmpty(item.getSecurityName());
        info.dataType = item.getDataType();
        ProviderHub.openQuotesDetail(CapitalInflowListFragment.this.getActivity(), info,
          PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(CapitalInflowListFragment.this.activity)));

        trackListClick();

        //埋点上报
        CapitalSensorManager.reportStockClick(stockType, 1, info.stockCode);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
      }
    };
  }

}
