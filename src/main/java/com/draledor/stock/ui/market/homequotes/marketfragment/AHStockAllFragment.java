/*
 * Shows a sortable list of paired A-share and Hong Kong stock lines, each row with both last
 * prices, both change percentages and a premium, and opens a quote detail screen when part of a
 * row is tapped. initViews inflates a header whose OrderIconTextView children act as sort columns.
 * initListener marks the column chosen by sortPosition and binds clicks, and onSortClick flips the
 * order, reports it to the host activity and refreshes. The three query methods send the same
 * order and field with different offsets and counts, and route replies to InitialLoadCallback,
 * LoadMoreCallback2 or RefreshCallback2.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.AHStockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.draledor.stock.ui.market.dialog.PremiumDialog;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import base.presenter.Presenter;
import router.ProviderHub;

import java.util.Objects;

@Instrumented
public class AHStockAllFragment<P extends Presenter> extends RecyclerLoadFragment<AHStockBean.DataBean.AhListBean, P> {

  /**
   * Header row holding the sort columns. It is set in initViews and walked by initListener and
   * clearOrderTypes, so both of those need initViews to have run first.
   */
  private LinearLayout tv_title;
  /**
   * Index of the active sort column among all of the header's children, not just the sort views.
   * onAttach sets it from the arguments, with 2 as the default.
   */
  private int sortPosition;
  /**
   * True makes getSortOrder send DESC and false makes it send ASC.
   */
  private boolean descending;
  /**
   * Sort field sent with every query. initListener and onSortClick replace it with the tag of the
   * active column.
   */
  private String sortField = "premiumLimited";
  /**
   * Holds the first reply that carried a non-empty list. InitialLoadCallback sets it only while it
   * is null, so later loads don't replace it.
   */
  private AHStockBean ahStockBean;
  /**
   * Rate taken from that first reply and passed to PremiumDialog under the key premium. It stays
   * null until a non-empty load arrives.
   */
  private String rmbToHkRate;

  /**
   * These static accessors let the callback classes in this package read and set the fragment's
   * private state.
   */
  static AHStockBean getAhStockBean(AHStockAllFragment fragment) {
    return fragment.ahStockBean;
  }

  static void setAhStockBean(AHStockAllFragment fragment, AHStockBean bean) {
    fragment.ahStockBean = bean;
  }

  static void setRmbToHkRate(AHStockAllFragment fragment, String rate) {
    fragment.rmbToHkRate = rate;
  }

  private String getSortOrder() {
    if (descending) {
      return "DESC";
    } else {
      return "ASC";
    }
  }

  /**
   * Opens the quote detail for the A-share line: the name comes from the Hong Kong field, while
   * the code and data type are the A-share ones. The type string goes through Integer.parseInt, so
   * a non-numeric value throws NumberFormatException before anything opens.
   */
  @SensorsDataInstrumented
  private void onAStockItemClick(AHStockBean.DataBean.AhListBean data, View view) {
    // The Enter and End calls bracket the whole handler for click tracing, and the Sensors call
    // logs the click just before End.
    MethodInfo.onClickEventEnter(view, AHStockAllFragment.class);
    StockBaseInfo baseInfo = new StockBaseInfo();
    baseInfo.stockName = data.getHkSecurityName();
    baseInfo.stockCode = data.getAshareSecurityCode();
    baseInfo.dataType = Integer.parseInt(data.getAshareDataType());
    ProviderHub.openQuotesDetail(getContext(), baseInfo);
    EventTracker2.logContextEvent(getActivity(), "HQ_AHlist_A", "AH股列表-点击A股区域");
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  /**
   * Tapping the name and code block opens the Hong Kong line. The hStockItem and premium handlers
   * below build the same StockBaseInfo and differ only in which view triggers them.
   */
  @SensorsDataInstrumented
  private void onHStockInfoClick(AHStockBean.DataBean.AhListBean data, View view) {
    MethodInfo.onClickEventEnter(view, AHStockAllFragment.class);
    StockBaseInfo baseInfo = new StockBaseInfo();
    baseInfo.stockName = data.getHkSecurityName();
    baseInfo.stockCode = data.getHkSecurityCode();
    baseInfo.dataType = data.getHkDataType();
    ProviderHub.openQuotesDetail(getContext(), baseInfo);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  @SensorsDataInstrumented
  private void onHStockItemClick(AHStockBean.DataBean.AhListBean data, View view) {
    MethodInfo.onClickEventEnter(view, AHStockAllFragment.class);
    StockBaseInfo baseInfo = new StockBaseInfo();
    baseInfo.stockName = data.getHkSecurityName();
    baseInfo.stockCode = data.getHkSecurityCode();
    baseInfo.dataType = data.getHkDataType();
    ProviderHub.openQuotesDetail(getContext(), baseInfo);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  @SensorsDataInstrumented
  private void onPremiumItemClick(AHStockBean.DataBean.AhListBean data, View view) {
    MethodInfo.onClickEventEnter(view, AHStockAllFragment.class);
    StockBaseInfo baseInfo = new StockBaseInfo();
    baseInfo.stockName = data.getHkSecurityName();
    baseInfo.stockCode = data.getHkSecurityCode();
    baseInfo.dataType = data.getHkDataType();
    ProviderHub.openQuotesDetail(getContext(), baseInfo);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  @Override
  protected void convertItem(ItemViewHolder holder, AHStockBean.DataBean.AhListBean ahList) {
    // The name block shows the Hong Kong name, code and data type.
    StockBaseInfoView stockBase = (StockBaseInfoView) holder.findView(R.ViewIds.stock_base);
    stockBase.setStockBaseInfo(ahList.getHkSecurityName(), ahList.getHkSecurityCode(),
        ahList.getHkDataType(), null);

    RiseFallTextView aPriceTextView = (RiseFallTextView) holder.findView(R.ViewIds.aStockPrice);
    RiseFallTextView aPrice_limit = (RiseFallTextView) holder.findView(R.ViewIds.aStockPrice_limit);
    RiseFallTextView hPrice = (RiseFallTextView) holder.findView(R.ViewIds.hStockPrice);
    RiseFallTextView hPrice_limit = (RiseFallTextView) holder.findView(R.ViewIds.hStockPrice_limit);
    RiseFallTextView premium = (RiseFallTextView) holder.findView(R.ViewIds.premium);

    // An empty A price shows "--". The H price below is set as it comes, with no such fallback.
    aPriceTextView.setText(TextUtils.isEmpty(ahList.getAshareLastPrice()) ? "--"
        : ahList.getAshareLastPrice());
    // Each price is coloured by its change percentage rather than by the price itself, with "--"
    // used as the reference when the change is empty.
    aPriceTextView.setTextColorByRefer(
        TextFormatUtils.fallbackIfEmpty(ahList.getAshareHighAndLowLimited(), "--"));

    aPrice_limit.setText(
        TextFormatUtils.signedPercentOrFallback(ahList.getAshareHighAndLowLimited(), "--"));
    aPrice_limit.setTextColorByRefer(
        TextFormatUtils.fallbackIfEmpty(ahList.getAshareHighAndLowLimited(), "--"));

    hPrice.setText(ahList.getHkLastPrice());
    hPrice.setTextColorByRefer(
        TextFormatUtils.fallbackIfEmpty(ahList.getHkHighAndLowLimited(), "--"));

    hPrice_limit.setText(
        TextFormatUtils.signedPercentOrFallback(ahList.getHkHighAndLowLimited(), "--"));
    hPrice_limit.setTextColorByRefer(
        TextFormatUtils.fallbackIfEmpty(ahList.getHkHighAndLowLimited(), "--"));

    // The premium follows the same pattern as the change columns: the same field drives both its
    // text and its colour.
    premium.setText(TextFormatUtils.signedPercentOrFallback(ahList.getPremiumLimited(), "--"));
    premium.setTextColorByRefer(
        TextFormatUtils.fallbackIfEmpty(ahList.getPremiumLimited(), "--"));

    // Listeners are rebound on every bind because each lambda captures ahList. A recycled row
    // therefore opens the stock it now shows, not the one it held before.
    holder.setOnClickListener2(R.ViewIds.aStockItem,
        v -> onAStockItemClick(ahList, v));
    stockBase.setOnClickListener(v -> onHStockInfoClick(ahList, v));
    holder.setOnClickListener2(R.ViewIds.hStockItem,
        v -> onHStockItemClick(ahList, v));
    holder.setOnClickListener2(R.ViewIds.premium,
        v -> onPremiumItemClick(ahList, v));

  }

  @Override
  protected int getItemLayoutRes() {
    return R.layout.market_ah_stock_item;
  }

  @Override
  protected int getLoadMode() {
    return 3;
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
    LayoutInflater layoutInflater = getLayoutInflater();
    View headerView;
    // 布局加载经由 Welvilio 监控
    if (!Objects.nonNull(layoutInflater)) {
      headerView = layoutInflater.inflate(R.layout.market_ah_stock_header, (ViewGroup) view,
          false);
    } else {
      headerView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.market_ah_stock_header,
          (ViewGroup) view, false);
    }
    // Must be found before initListener runs, since that method walks this row's children.
    tv_title = headerView.findViewById(R.ViewIds.container_tv_ah);
    HsTitleBar hsTitleBar = getHsTitleBar();
    // The title bar may be absent. The help icon and its sizing are added only when the bar
    // exists.
    if (hsTitleBar != null) {
      hsTitleBar.setTitleText(ResourceUtils.getStringById(R.string.stock_ah));
      hsTitleBar.addIconForRight(R.drawable.question, v -> onHelpClick(v));

      // The icon just added is fetched as firstIcon and resized to 15 by 15 dp, converted to
      // pixels.
      ImageView imageView = (ImageView) hsTitleBar.firstIcon();
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = UiUtil.dipToPxInt(15);
      layoutParams.height = UiUtil.dipToPxInt(15);
      imageView.setLayoutParams(layoutParams);

    }
    // The header becomes the list's top layout before the sort listeners are bound.
    inflateTopLayout(headerView);
    initListener();
  }

  /**
   * Clears the order arrow on every sort column, so that only the column set afterwards shows a
   * direction.
   */
  private void clearOrderTypes() {
    for (int i = 0; i < tv_title.getChildCount(); i++) {
      View layoutChild = tv_title.getChildAt(i);
      if (layoutChild instanceof OrderIconTextView) {
        OrderIconTextView childView = (OrderIconTextView) layoutChild;
        childView.setOrderType(null);
      }
    }
  }

  /**
   * The child at sortPosition gets the stored order and supplies sortField from its tag. Every
   * sort view gets a click handler that carries its own index. For example, with the default
   * sortPosition of 2, the third child starts marked descending if it is a sort view. If it is
   * not, no column is marked and sortField stays premiumLimited.
   */
  private void initListener() {
    Runnable clear = this::clearOrderTypes;
    for (int i = 0; i < tv_title.getChildCount(); i++) {
      View layoutChild = tv_title.getChildAt(i);
      if (layoutChild instanceof OrderIconTextView) {
        OrderIconTextView childView = (OrderIconTextView) layoutChild;
        if (i == sortPosition) {
          childView.setOrderType(descending);
          sortField = String.valueOf(childView.getTag());
        }
        // Copied to a final local because the lambda can't capture the changing loop counter.
        int finalIndex = i;
        childView.setOnClickListener(
            v -> onSortClick(childView, clear, finalIndex, v));
      }
    }
  }

  @SensorsDataInstrumented
  private void onSortClick(OrderIconTextView childView, Runnable clear, int finalIndex, View v) {
    MethodInfo.onClickEventEnter(v, AHStockAllFragment.class);
    // The tapped column's order is read before clear.run resets it to null. A null value means
    // another column was active, so sorting starts descending. Otherwise the order flips, so
    // repeated taps give DESC, ASC, DESC.
    Boolean orderType = childView.isDescending();
    clear.run();
    // v is the view the listener sits on, which is childView itself, so its tag becomes the new
    // sort field.
    sortField = String.valueOf(v.getTag());
    if (orderType == null) {
      descending = true;
    } else {
      descending = !orderType;
    }
    childView.setOrderType(descending);
    sortPosition = finalIndex;

    // Position and order go back to the host activity under the same keys that onAttach reads from
    // the arguments.
    Intent intent = new Intent();
    intent.putExtra("sort_position", sortPosition);
    intent.putExtra("sort_order", descending);
    //设置返回数据
    activity.setResult(1, intent);
    // Reloads the list using the new sortField and sort order.
    onRefresh();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodInfo.onClickEventEnd();
  }

  @SensorsDataInstrumented
  private void onHelpClick(View view) {
    MethodInfo.onClickEventEnter(view, AHStockAllFragment.class);
    PremiumDialog premiumDialog = new PremiumDialog();
    Bundle bundle = new Bundle();
    bundle.putString("premium", rmbToHkRate);
    premiumDialog.setArguments(bundle);
    if (getFragmentManager() != null) {
      premiumDialog
          .show(getFragmentManager().beginTransaction(), "PremiumDialog");
    }
    EventTracker2.logContextEvent(getActivity(), "HQ_AHlist_Help", "AH股列表-点击右上角问号");
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    MethodInfo.onClickEventEnd();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Arguments are read without a null check, so the fragment needs arguments when it attaches.
    // Missing keys give column 2 and descending.
    Bundle args = getArguments();
    sortPosition = args.getInt("sort_position", 2);
    descending = args.getBoolean("sort_order", true);
  }

  @Override
  public void onLoadMore() {
    // The next page starts at lastPageStart and asks for preloadThreshold rows. LoadMoreCallback2
    // appends the reply.
    ApiLocator.getAhkStockApi()
        .queryAhkList(getSortOrder(), sortField, lastPageStart, preloadThreshold)
        .subscribe(new LoadMoreCallback2(this));
  }

  @Override
  protected void onLoadingTimeout() {
    // Re-queries only the rows on screen, from firstVisibleIndex for visibleCount rows, and
    // RefreshCallback2 swaps them in place.
    ApiLocator.getAhkStockApi()
        .queryAhkList(getSortOrder(), sortField, firstVisibleIndex, visibleCount)
        .subscribe(new RefreshCallback2(this));
  }

  @Override
  public void loadData() {
    // Main load, from loadedCount for pageSize rows, handled by InitialLoadCallback.
    ApiLocator.getAhkStockApi()
        .queryAhkList(getSortOrder(), sortField, loadedCount, pageSize)
        .subscribe(new InitialLoadCallback(this));
  }
}
