/*
 * Lists US-labelled stocks for the trade period named by tradePeriod, ordered by change percentage
 * through a single sort column that the user toggles. tradePeriod selects both the header labels
 * in initViews and the period sent with each query. Every load path ends in fetchTradeList, which
 * sends loadedCount, pageSize, the direction and the period. onRefresh resets pageSize to 20 and
 * onLoadMore grows it by 20, while each reply sets loadedCount to 0. Later loads therefore
 * re-request from the start with a larger count instead of a later offset.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.BeforeAfterTradeBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.allstocks.TradeAroundListUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.api.market.UsMarketRankApi;
import app.network.ResponseCallback;
import base.presenter.Presenter;
import router.ProviderHub;

import java.util.List;
import java.util.Objects;

@Instrumented
public class BeforAfterTradeFragment<P extends Presenter> extends RecyclerFragment<BeforeAfterTradeBean, P> {

  /**
   * Starts true, matching the descending arrow that initViews sets on the header.
   */
  private boolean descending = true;
  /**
   * Sent as the period with every query. The value -1 selects the before-trade header labels, and
   * any other value selects the after-trade ones.
   */
  private String tradePeriod = "-1";
  /**
   * Set when a load fails and cleared on the next refresh.
   */
  private boolean pendingUpdate = false;

  @SensorsDataInstrumented
  private void onStockItemClick(BeforeAfterTradeBean data, View view) {
    MethodInfo.onClickEventEnter(view, BeforAfterTradeFragment.class);
    StockBaseInfo baseInfo = new StockBaseInfo();
    baseInfo.stockCode = data.getSecurityCode();
    baseInfo.stockName = data.getName();
    baseInfo.dataType = data.getDataType();
    ProviderHub.openQuotesDetail(getActivity(), baseInfo);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  @SensorsDataInstrumented
  private void onOrderClick(OrderIconTextView zdf_order,View v) {
    MethodInfo.onClickEventEnter(v, BeforAfterTradeFragment.class);
    Boolean orderType = zdf_order.isDescending();
    if (orderType == null) {
      descending = true;
    } else {
      descending = !orderType;
    }
    zdf_order.setOrderType(descending);
    onRefresh();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodInfo.onClickEventEnd();
  }


  @Override
  protected void convertItem(ItemViewHolder holder, BeforeAfterTradeBean data) {
    holder.setText3(R.ViewIds.stockNameTV, data.getName());

    // The label reads US for every row, whatever the row's data.
    TextView tvAh = (TextView) holder.findView(R.ViewIds.label);
    tvAh.setText("US");
    tvAh.setBackgroundResource(R.drawable.bg_stock_label_us);

    TextView stockCodeTV = (TextView) holder.findView(R.ViewIds.stockCodeTV);
    stockCodeTV.setText(data.getSecurityCode());
    // The code view also shows an icon chosen from the row's status.
    StockCodeUtils.setStatusIcon(stockCodeTV, data.getStatus());

    // This view shows the last price, coloured by the change percentage.
    RiseFallTextView hkUpAndDown = (RiseFallTextView) holder.findView(R.ViewIds.before_trade);
    hkUpAndDown.setTextColorByRefer(data.getHighAndLowLimited());
    hkUpAndDown.setText(data.getLastPrice());

    RiseFallTextView stockPriceTV = (RiseFallTextView) holder.findView(R.ViewIds.last_price);

    // If either price does not parse as a double, "0" is used as the colour reference. For example, close 10.50
    // and previous close 10.20 pass a positive difference of about 0.3 as the colour reference.
    String priceRefer;
    try {
      priceRefer = String.valueOf(Double.parseDouble(data.getClosePrice()) - Double.parseDouble(data.getPreClosePrice()));
    } catch (NumberFormatException | NullPointerException e) {
      priceRefer = "0";
    }
    stockPriceTV.setTextColorByRefer(priceRefer);
    stockPriceTV.setText(data.getClosePrice());

    ImageView ivDelay = (ImageView) holder.findView(R.ViewIds.delay);
    // Visibility follows the global Hong Kong delay flag from QuotesConfig, not any field of the
    // row.
    if (QuotesConfig.instance.isHkDelayed()) {
      ivDelay.setVisibility(View.VISIBLE);
    } else {
      ivDelay.setVisibility(View.GONE);
    }
    RiseFallTextView stockUpDown = (RiseFallTextView) holder.findView(R.ViewIds.highAndLowLimited);
    stockUpDown.setTextColorByRefer(data.getHighAndLowLimited());
    // The change text gets a trailing percent sign, with 0.00 passed as the fallback for the
    // signed value.
    stockUpDown.setText(String.format("%s%%", TextFormatUtils.signedOrFallback(data.getHighAndLowLimited(), "0.00")));

    // Rebound on every bind so that a recycled row opens the stock it currently shows.
    holder.getItemView().setOnClickListener(v -> onStockItemClick(data, v));
  }

  @Override
  protected int getItemLayoutRes() {
    return R.layout.item_before_after_trade;
  }

  @Override
  protected int getLoadMode() {
    return 3;
  }

  @Override
  protected int getPagingType() {
    return 18;
  }

  @Override
  protected int getLoadingMode() {
    return 2;
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View inflate;
    // 布局加载经由 Welvilio 监控
    if (!Objects.nonNull(inflater)) {
      inflate = inflater.inflate(R.layout.before_after_trade_header, (ViewGroup) view, false);
    } else {
      inflate = XMLParseInstrumentation.inflate(inflater, R.layout.before_after_trade_header,
          (ViewGroup) view, false);
    }
    inflateTopLayout(inflate);
    OrderIconTextView zdf_order = inflate.findViewById(R.ViewIds.zdf_order);
    TextView tv = inflate.findViewById(R.ViewIds.before_after_price);
    if (tradePeriod.equals("-1")) {
      tv.setText(ResourceUtils.getStringById(R.string.before_price_last_price));
      zdf_order.setText(ResourceUtils.getStringById(R.string.before_trade_highAndLowLimit));
    } else {
      tv.setText(ResourceUtils.getStringById(R.string.after_price_last_price));
      zdf_order.setText(ResourceUtils.getStringById(R.string.after_trade_highAndLowLimit));
    }
    // The initial arrow is descending, matching the field's starting value.
    zdf_order.setOrderType(true);
    zdf_order.setOnClickListener(v -> onOrderClick(zdf_order,v));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onLoadMore() {
    // Each load-more asks for 20 more rows than the last request: 20, then 40, then 60.
    pageSize += 20;
    fetchTradeList();
  }

  @Override
  public void onRefresh() {
    if (pendingUpdate) {
      TradeAroundListUI tradeAroundListUI = (TradeAroundListUI) getActivity();
      pendingUpdate = false;
    }
    // A refresh always restarts at the base page of 20 rows.
    pageSize = 20;
    fetchTradeList();
  }

  @Override
  protected void onLoadingTimeout() {
    // The base timeout handling runs first, then the list is re-fetched at the current size.
    super.onLoadingTimeout();
    fetchTradeList();
  }

  @Override
  public boolean isFirstPage() {
    return true;
  }

  private void fetchTradeList() {
    // The fifth argument is sent as an empty string on every request.
    String sortDir = descending ? "DESC" : "ASC";
    UsMarketRankApi.queryUsUpDownList(loadedCount, pageSize, sortDir, tradePeriod,"",
        new ResponseCallback<List<BeforeAfterTradeBean>>() {
          @Override
          public void reportError(String resultCode, String message, @Nullable Exception e) {
            // After the base handling, the list shows the message and pendingUpdate records the
            // failure until the next refresh.
            super.reportError(resultCode, message, e);
            onLoadError(message);
            pendingUpdate = true;
          }

          @Override
          public void onResult(List<BeforeAfterTradeBean> entry) {

            // Rows go to onDataLoaded first. A null list counts as size 0. Once the adapter holds
            // rows, loadMoreFinish gets true as its second argument only when the reply filled
            // pageSize: asking for 40 and getting 40 gives true, while getting 35 gives false.
            onDataLoaded(entry);
            int size = entry == null ? 0 : entry.size();
            if (adapter.getDataCount() > 0) {
              loadMoreContainer.loadMoreFinish(false, size == pageSize);
            }
            // The offset is reset to 0 after each reply, so every later request starts from the
            // first row.
            loadedCount = 0;
          }
        });
  }
}
