/*
 * Shows the new stock offerings open for subscription, with a per-second countdown to each
 * deadline, and sends taps on each item to the detail, share, change and apply pages. Data is
 * loaded when the fragment becomes visible and on onRefresh: loadNewIpoList subscribes an
 * IpoListCallback, which hands the list back through onDataLoaded and then startCountdown. The
 * countdown changes each bean's duration in place, so convertItem reads the current value whenever
 * a row is rebound. The timer stops when the fragment becomes invisible, when a new countdown
 * starts, or when any item reaches zero, which triggers a reload. Items of type 2 are shown as
 * allocations with a minimum-amount row, while other types show lot, price range and multiple
 * rows.
 */
package com.dordevo.ipo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.ipo.IpoNavigator;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipos.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import app.stats.PushStats;
import app.invest.InvestTipProvider;
import app.ipo.ApiProvider;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 新股中心——可以认购列表显示
 *
 */
public class SubscriberFragment<P extends Presenter> extends RecyclerFragment<NewStockBean, P> {

  /**
   * Per-second countdown subscription. startCountdown replaces it and cancelTimer disposes it, so
   * at most one interval runs over the list.
   */
  private Disposable refreshTimer;
  /**
   * Set by a tick when some item's duration reaches exactly zero. That tick cancels the timer,
   * clears the flag and reloads the list.
   */
  private boolean reloadPending = false;
  /**
   * Set by a tick when any item has under an hour left, so the whole adapter is redrawn that
   * second. It is cleared after the redraw.
   */
  private boolean adapterDirty = false;

  /**
   * Asks InvestTipProvider for tip 52 and shows its content in a dialog when it arrives. The
   * explanation icon on each item triggers this.
   */
  private void registerEventListener() {
    InvestTipProvider.getInstance().queryTip(52,
        bean -> showAdDialog(bean));
  }

  private void onDetailClick(NewStockBean stock, View view) {
    IPODetailsTabFragment.start(activity,stock,false,false,-1);
  }

  private void onIpoDetailClick(NewStockBean stock, View view) {
    IPODetailsTabFragment.start(activity,stock,false,false,-1);

  }

  private void onShareClick(NewStockBean newStock, View view) {
    IpoNavigator.shareApplyResult(activity, newStock, 10000);
  }

  private void onChangeClick(NewStockBean stock, View v) {
    openApplyPage(stock);
    EventTracker2.logPair("HKIPO_AddCall", "新股中心-更改点击数");
  }

  private void onApplyClick(NewStockBean stock, View view) {
    openApplyPage(stock);
    EventTracker2.logEventWithArgs("HKIPO_Trade", "", new String[][]{{"from", "可认购列表的认购按钮"}});
    PushStats.trackStockClick("",stock.securityName, stock.securityCode);
  }

  private void onExplanationClick(View view) {
    registerEventListener();
  }

  /**
   * The tip can arrive after the fragment is gone, so the dialog is shown only while the fragment
   * is live and the bean is non-null.
   */
  private void showAdDialog(ADImgesBean.DataBean dataBean) {
    if (isLive() && dataBean != null) {
      showTipDialog(dataBean.getContent(), false);
    }
  }

  /**
   * Runs on the main thread once a second and decrements every item's remaining seconds in place.
   * Example: 3600 becomes 3599 and marks the adapter dirty, and 1 becomes 0 and triggers a reload.
   */
  private void onCountdownTick(List<NewStockBean> list, Long seconds) throws Exception {
    if (!isLive() || CollectionUtils2.isEmptyCollection(list)) {
      cancelTimer();
      return;
    }

    for (NewStockBean newStock : list) {
      newStock.duration--;

      if (newStock.duration < 3600) {
        adapterDirty = true;
      }

      if (newStock.duration == 0) {
        reloadPending = true;
      }
    }

    // The timer is cancelled first so no further ticks decrement the old list while onRefresh
    // fetches a new one. The new result restarts the countdown through the callback.
    if (reloadPending) {
      cancelTimer();
      reloadPending = false;
      onRefresh();
    }

    // The redraw happens only once some item is under an hour, where its minute or second text can
    // change from tick to tick. Items with longer durations are redrawn only when another item
    // forces it.
    if (adapterDirty) {
      adapter.notifyDataSetChanged();
      adapterDirty = false;
    }
  }

  /**
   * The result goes to IpoListCallback, which updates the list and restarts the countdown only
   * while this fragment is live.
   */
  private void loadNewIpoList() {
    ApiProvider.getFinanceApi().queryNewIpoOpenV2(10000, false)
        .subscribe(new IpoListCallback(this));
  }

  /**
   * Passing false shows only the minimum-amount row, which is used for allocations. Passing true
   * hides that row and shows the admission, price range and multiple rows.
   */
  private void setLayoutVisibility(View view, boolean isApplyForAllotment) {

    view.findViewById(R.id.min_amount_layout).setVisibility(
        !isApplyForAllotment ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.admission_layout).setVisibility(
        isApplyForAllotment ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.price_range_layout).setVisibility(
        isApplyForAllotment ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.multiple_layout).setVisibility(
        isApplyForAllotment ? View.VISIBLE : View.GONE);
  }

  /**
   * 展示广告弹窗
   */
  private void showTipDialog(String content, boolean cancal) {
    // The dialog has no title and one right button that only dismisses it. The cancal flag is
    // passed to the message view unchanged.
    final DialogWidget newInstance = new DialogWidget(activity);
    newInstance.addNoTitleMessageView(content, false, cancal);

    newInstance.setRightButton(
        ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog),
        (view) -> {
          newInstance.dismiss();
        });
    newInstance.show();
  }

  public static SubscriberFragment newInstance() {
    Bundle args = new Bundle();

    SubscriberFragment fragment = new SubscriberFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * A null stock is ignored. Type 2 opens the placing order page by id. For other types, an
   * applyStatus of 2 shows the apply result dialog, and any other status opens the HK apply page.
   */
  private void openApplyPage(NewStockBean newStock) {
    if (newStock == null) {
      return;
    }
    if (newStock.type == 2) {
      IpoNavigator.openPlacingOrderPage(activity, newStock.id);
    } else {
      if (newStock.applyStatus == 2) {
        IpoNavigator.showApplyResultDialog(activity, newStock.applyStatus,
            newStock.applyId, getString(R.string.has_buy_international_sale));
      } else {
        IpoNavigator.openHkApplyPage(activity, String.valueOf(newStock.id));
      }
    }
  }

  @Override
  protected int getItemLayoutRes() {
    return R.layout.ipo_new_stocks_item;
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);
    statusView.setLoadingVerticalGravity(1);
    statusView.enableNestedScrolling();
  }

  @Override
  protected boolean canAutoRefresh() {
    // Loading happens in notifyVisible and onRefresh, and the countdown's zero tick calls
    // onRefresh.
    return false;
  }

  @Override
  protected void onInvisible2() {
    super.onInvisible2();
    // Stops the countdown while the fragment is hidden. It starts again when notifyVisible reloads
    // and the callback calls startCountdown.
    cancelTimer();
  }

  @Override
  protected void notifyVisible(boolean firstInvoke) {
    super.notifyVisible(firstInvoke);
    // Reloads on every visibility notification, not only the first, so durations are current when
    // the fragment comes back.
    loadNewIpoList();
  }

  @Override
  protected void convertItem(ItemViewHolder holder, NewStockBean newStock) {

    // The badge shows for any non-empty tagFlag other than "0". Only "1" and "2" choose an image
    // here.
    boolean canShow = !Objects.equals(newStock.tagFlag, "0")
        && !TextUtils.isEmpty(newStock.tagFlag);
    holder.setVisible(R.id.img_hot, canShow);
    if (Objects.equals(newStock.tagFlag, "1")) {
      holder.setImageRes(R.id.img_hot, R.drawable.sub_hot);
    } else if (Objects.equals(newStock.tagFlag, "2")) {
      holder.setImageRes(R.id.img_hot, R.drawable.sub_new);
    }

    LinearLayout head = (LinearLayout) holder.findView(R.id.sub_head);
    // The left padding grows from 15dp to 30dp when the badge is visible.
    head.setPadding(UiUtil.dipToPxInt(canShow ? 30 : 15), UiUtil.dipToPxInt(10), 0,
        UiUtil.dipToPxInt(10));

    TextView mortgageB = (TextView) holder.findView(R.id.is_mortgage);
    boolean canBuyMortgage =
        newStock.enableFinance && TextFormatUtils.isNonBlank(newStock.leverage);
    mortgageB.setVisibility(canBuyMortgage ? View.VISIBLE : View.GONE);
    if (canBuyMortgage) {
      // A leverage that is zero or cannot be parsed shows the generic margin text. Otherwise the
      // leverage value is put into the text.
      boolean noBuyMortgage = TextFormatUtils.parseDoubleOrZero(newStock.leverage) == 0;
      String mortgageBuyText = noBuyMortgage ? getString(R.string.support_buy_can_mortgage)
          : getString(R.string.can_mortgage, newStock.leverage);
      mortgageB.setText(mortgageBuyText);
    }

    holder.setText3(R.id.tv_stockCode, "(" + StockCodeUtils.stripExchangeSuffix(newStock.securityCode) + ")");
    holder.setText3(R.id.tv_stockName, newStock.name);
    holder.setText3(R.id.tv_dealLine, newStock.bidDeadlineNew);//截止日期

    // The countdown row is hidden when there is no deadline text or the time has run out.
    if (!TextFormatUtils.isNonBlank(newStock.bidDeadlineNew) || newStock.duration <= 0) {
      holder.setViewVisibility(R.id.dead_line_layout, View.GONE);
    } else {
      holder.setViewVisibility(R.id.dead_line_layout, View.VISIBLE);
      String timeLeft;
      // Picks the largest unit that fits: 45 shows seconds, 600 shows 10 minutes, 7200 shows 2
      // hours and 90000 shows 1 day. Minutes and hours round down and days round to nearest, so
      // 129600, which is 1.5 days, shows 2.
      if (newStock.duration <= 60) { //小于60秒
        timeLeft = getResources().getQuantityString(R.plurals.qt_seconds_left,
            (int) newStock.duration,
            newStock.duration);
      } else if (newStock.duration / 60 < 60) { //还剩多少分钟
        int minute = (int) Math.floor(newStock.duration / 60f);
        timeLeft = getResources().getQuantityString(R.plurals.qt_minutes_left, minute,
            minute);
      } else if ((newStock.duration / 60 / 60) < 24) { //还剩多少小时
        int hour = (int) Math.floor(newStock.duration / 60f / 60f);
        timeLeft = getResources().getQuantityString(R.plurals.qt_hours_left, hour,
            hour);
      } else { //还剩多少天
        int day = Math.round(newStock.duration / 60f / 60 / 24f);
        timeLeft = getResources().getQuantityString(R.plurals.qt_days_left, day,
            day);
      }

      holder.setText3(R.id.tv_duration, timeLeft);
    }

    // type=2 配发
    TextView sellType = (TextView) holder.findView(R.id.sell_type);
    // Type 2 items are allocations with a minimum buy amount row. All other types show lot money,
    // price range and multiple.
    if (newStock.type == 2) {
      sellType.setText(R.string.qt_txt_allocation);
      View view = holder.getItemView();
      setLayoutVisibility(view, false);
      TextView min_buy_amount = (TextView) holder.findView(R.id.min_buy_amount);
      min_buy_amount.setText(TextFormatUtils.formatGroupedTwoDecimalsString(newStock.lowestFee));
      holder.setTextRes(R.id.label_deadline, R.string.qt_allocation_deadline);
    } else {
      View view = holder.getItemView();
      setLayoutVisibility(view, true);
      sellType.setText(R.string.qt_txt_distribution);
      String tv_lotSize = TextFormatUtils.formatGroupedTwoDecimalsString(newStock.lowestFee);
      // A lowest fee that formats as 0.00 is shown as "--".
      tv_lotSize = "0.00".equals(tv_lotSize) ? "--" : tv_lotSize;
      holder.setText3(R.id.tv_lotSize, getString(R.string.every_lots_money, tv_lotSize,
              TextFormatUtils.formatGroupedIfInteger(newStock.lotSize)));
      holder.setText3(R.id.tv_priceRange, newStock.lowPrice + " - " + newStock.highPrice);
      holder.setText3(R.id.tv_multiple, !TextFormatUtils.isBlank(newStock.applyRate) ? newStock.applyRate : "--");
      holder.setTextRes(R.id.label_deadline, R.string.ipo_end_date);
    }

    holder.setOnClickListener2(R.id.tv_stockDetail, v -> onDetailClick(newStock, v));
    holder.setOnClickListener2(R.id.ipo_todetail, v -> onIpoDetailClick(newStock, v));
    holder.setOnClickListener2(R.id.tv_share, v -> onShareClick(newStock, v));
    holder.setOnClickListener2(R.id.tv_change, v -> onChangeClick(newStock, v));
    holder.setOnClickListener2(R.id.tv_apply, v -> onApplyClick(newStock, v));
    holder.setOnClickListener2(R.id.image_explanation, v -> onExplanationClick(v));

    TextView apply = (TextView) holder.findView(R.id.tv_hasApply);

    // The label is hidden when applyStatus is 0. INVISIBLE keeps its space in the layout.
    apply.setVisibility(newStock.applyStatus != 0 ? View.VISIBLE : View.INVISIBLE);

    if (newStock.type == 2) {
      if (newStock.applyStatus == 1) {
        apply.setText(R.string.has_buy_open_sale);
      } else if (newStock.applyStatus == 2) {
        String applyMoney =
            StringUtils2.formatGroupedInteger(new BigDecimal(newStock.applyAmount));
        apply.setText(String.format(getString(R.string.has_apply_money_unit), applyMoney));
      }
    } else {
      if (newStock.applyStatus == 1) {
        String amount =
            TextFormatUtils.formatGroupedNumber(String.valueOf(newStock.applyQuantity));
        // The lot count is applyQuantity divided by lotSize with integer division, using 1 when
        // lotSize is zero or cannot be parsed. For example, 2000 shares at lot size 500 give 4
        // lots, and 2100 also gives 4.
        int lotSize = TextFormatUtils.parseIntOrZero(newStock.lotSize);
        int quantity =
            newStock.applyQuantity / (lotSize == 0 ? 1 : lotSize);
        String lotCount =
            getResources().getQuantityString(R.plurals.lots, quantity, quantity);
        apply.setText(String.format(getString(R.string.has_apply_amount),
            amount, lotCount));
      } else if (newStock.applyStatus == 2) {
        apply.setText(R.string.has_buy_internal_sale);
      }
    }

    // status picks the action set. 1 shows apply, 2 shows share and possibly change, 4 shows the
    // waiting label and 5 shows share only. Any other value falls back to apply.
    if (newStock.status == 1) {
      holder.setViewVisibility(R.id.tv_change, View.GONE);
      holder.setViewVisibility(R.id.tv_share, View.GONE);
      holder.setViewVisibility(R.id.tv_apply, View.VISIBLE);
      holder.setViewVisibility(R.id.tv_waiting_apply, View.GONE);
    } else if (newStock.status == 2) {
      // Change appears only when applyStatus is 1 and userLevel is not "2".
      int show = (newStock.applyStatus == 1 && !"2".equals(newStock.userLevel))
          ? View.VISIBLE : View.GONE;
      holder.setViewVisibility(R.id.tv_change, show);
      holder.setViewVisibility(R.id.tv_share, View.VISIBLE);
      holder.setViewVisibility(R.id.tv_apply, View.GONE);
      holder.setViewVisibility(R.id.tv_waiting_apply, View.GONE);
    } else if (newStock.status == 4) {
      holder.setViewVisibility(R.id.tv_change, View.GONE);
      holder.setViewVisibility(R.id.tv_share, View.GONE);
      holder.setViewVisibility(R.id.tv_apply, View.GONE);
      holder.setViewVisibility(R.id.tv_waiting_apply, View.VISIBLE);

    } else if (newStock.status == 5) {
      holder.setViewVisibility(R.id.tv_change, View.GONE);
      holder.setViewVisibility(R.id.tv_share, View.VISIBLE);
      holder.setViewVisibility(R.id.tv_apply, View.GONE);
      holder.setViewVisibility(R.id.tv_waiting_apply, View.GONE);
    } else {
      holder.setViewVisibility(R.id.tv_change, View.GONE);
      holder.setViewVisibility(R.id.tv_share, View.GONE);
      holder.setViewVisibility(R.id.tv_apply, View.VISIBLE);
      holder.setViewVisibility(R.id.tv_waiting_apply, View.GONE);
    }
  }

  /**
   * Disposes only a live subscription, so it can be called when no timer was started or one has
   * already stopped.
   */
  public void cancelTimer() {
    if (refreshTimer != null && !refreshTimer.isDisposed()) {
      refreshTimer.dispose();
    }
  }

  public void startCountdown(List<NewStockBean> list) {
    cancelTimer();
    // Ticks are produced on the io scheduler and delivered on the main thread, where
    // onCountdownTick updates the adapter. startCountdown cancels any earlier timer first, so two
    // intervals never decrement the same items.
    refreshTimer = Observable.interval(1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(seconds -> onCountdownTick(list, seconds));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onRefresh() {
    // The zero-duration tick also calls this, and both paths fetch the full list again.
    loadNewIpoList();
  }
}
