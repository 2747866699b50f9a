/*
 * Shows the US IPO subscription list, building each row from a NewStockBean in convertItem.
 * requestIpoList runs on each refresh and each visibility change, and QueryCallback passes the
 * result to onDataLoaded and then startCountdown. The countdown ticks once a second on the main
 * thread and lowers every bean's duration. It redraws the rows while any duration is under an hour
 * and reloads once any reaches zero. It stops when the fragment turns invisible, before a new
 * countdown starts, and on a tick that finds the fragment not live or the list empty.
 */
package com.dordevo.ipo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSAccountManager;
import com.hs.kmp.biz.login_vb.Region;
import com.hs.kmp.biz.login_vb.StatusType;
import com.dordevo.ipo.IpoNavigator;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipos.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ipo.ApiProvider;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import j$.util.Objects;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.login.LoginHelper;
import org.greenrobot.eventbus.EventBus;
import base.presenter.Presenter;
import router.ProviderHub;
import app.stats.PushStats;
import adapter.ItemViewHolder;

/**
 * 类描述：美股申购页面
 */
@Instrumented
public class UsSubscriberFragment<P extends Presenter> extends RecyclerFragment<NewStockBean, P> {
    /**
     * Set during a tick when some duration has just hit zero, and cleared before the reload it
     * triggers.
     */
    private boolean needsReload = false;
    /**
     * Set during a tick when some duration is below 3600 seconds, and cleared after the adapter is
     * notified.
     */
    private boolean needsRedraw = false;
    /**
     * Current one-second interval; startCountdown replaces it and cancelCountdown disposes it.
     */
    private Disposable subscription;

    @Override
    protected int getItemLayoutRes() {
        return R.layout.ipo_new_stocks_item_us;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        statusView.setLoadingVerticalGravity(1);
        statusView.enableNestedScrolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The countdown's reload path also comes through here, so a reload is just a new list
        // request.
        requestIpoList();
    }

    @Override
    protected void convertItem(ItemViewHolder holder, NewStockBean bean) {
        holder.setText3(R.id.tv_stockName, bean.name);
        holder.setText3(R.id.tv_stockCode, ("(" + StockCodeUtils.stripExchangeSuffix(bean.securityCode) + ")"));
        holder.setText3(R.id.tv_priceRange, bean.lowPrice + " - " + bean.highPrice + "");
        holder.setText3(R.id.tv_dealLine, bean.applyEndTime);
        holder.setText3(R.id.tv_announced, TextFormatUtils.orDoubleDash(bean.applyResultDate));
        holder.setText3(R.id.tv_minimum_amount, (TextFormatUtils.formatGroupedTwoDecimalsString(bean.lowestFee)) + "");

        // tagFlag "1" shows the hot image and "2" the new image; any other value leaves hot false
        // and hides the image. hot then sets the header's left padding to 30dp when the image
        // shows, else 15dp.
        boolean hot = Objects.equals(bean.tagFlag, "1");
        if (hot) {
            holder.setImageRes(R.id.img_hot, R.drawable.sub_hot);
        } else {
            hot = Objects.equals(bean.tagFlag, "2");
            if (hot) {
                holder.setImageRes(R.id.img_hot, R.drawable.sub_new);
            }
        }
        holder.setVisible(R.id.img_hot, hot);
        LinearLayout subHead = holder.findView(R.id.sub_head);
        subHead.setPadding(UiUtil.dipToPxInt(hot ? 30 : 15), UiUtil.dipToPxInt(10), 0, UiUtil.dipToPxInt(10));

        // The "3" label is handled apart from the image, since "3" leaves hot false.
        boolean sellByHs = Objects.equals(bean.tagFlag, "3");
        holder.setVisible(R.id.sell_by_hs, sellByHs);

        TextView isMortgage = holder.findView(R.id.is_mortgage);
        // The mortgage label needs financing enabled and a non-blank leverage; a leverage that
        // parses to zero gets the generic text, and any other value is put into the formatted
        // string.
        final boolean visible = bean.enableFinance && TextFormatUtils.isNonBlank(bean.leverage);
        isMortgage.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            isMortgage.setText(TextFormatUtils.parseDoubleOrZero(bean.leverage) == 0 ? getString(R.string.support_buy_can_mortgage) : getString(R.string.can_mortgage, bean.leverage));
        }

        // Remaining time needs an end time and a non-negative duration in seconds. Up to 60 shows
        // seconds, under 3600 floored minutes, under 86400 floored hours, else rounded days: 90
        // gives 1 minute, 3725 gives 1 hour, 129600 gives 2 days. The same count picks the plural
        // form and fills the text.
        if (TextFormatUtils.isNonBlank(bean.applyEndTime) && bean.duration >= 0) {
            final int viewId = R.id.tv_duration;
            holder.setViewVisibility(viewId, View.VISIBLE);
            final StringBuilder builder = new StringBuilder();
            final long duration = bean.duration;
            if (duration <= 60) {
                builder
                        .append(getResources().getQuantityString(R.plurals.qt_seconds_left, (int) bean.duration, bean.duration));
            } else if (duration / 60 < 60) {
                builder
                        .append(getResources().getQuantityString(R.plurals.qt_minutes_left, (int) Math.floor(duration * 1.0F / 60), (int) Math.floor(duration * 1.0F / 60)));
            } else if (duration / 60 / 60 < 24) {
                builder
                        .append(getResources().getQuantityString(R.plurals.qt_hours_left, (int) Math.floor(duration * 1.0F / 60 / 60), (int) Math.floor(duration * 1.0F / 60 / 60)));
            } else {
                builder
                        .append(getResources().getQuantityString(R.plurals.qt_days_left, Math.round(duration * 1.0F / 60 / 60 / 24), Math.round(duration * 1.0F / 60 / 60 / 24)));
            }

            holder.setText3(viewId, builder.toString());
        } else {
            holder.setViewVisibility(R.id.tv_duration, View.GONE);
        }

        TextView tvFirst = holder.findView(R.id.tv_first);
        // Status -1 offers login, and a user without an open US stock account gets the
        // open-account button before any other status is checked.
        if (bean.status == -1) {
            tvFirst.setText(R.string.cm_btn_login);
            tvFirst.setOnClickListener(it -> {
                MethodInfo.onClickEventEnter(it, UsSubscriberFragment.class);
                LoginHelper.launchLogin(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                MethodInfo.onClickEventEnd();
            });
        } else if (!HSAccountManager.INSTANCE.isOpenAccount(StatusType.STOCK, Region.US)) {
            tvFirst.setText(R.string.ipo_open_account);
            tvFirst.setOnClickListener(this::onOpenAccountClick);
        } else {
            TextView tvSecond = holder.findView(R.id.tv_hasApply);
            // Hidden first so a reused row does not keep an applied amount; only status 2 shows it
            // again.
            tvSecond.setVisibility(View.INVISIBLE);

            // Status 0 rows get the hint colour and disabled shape and return early, so the accent
            // styling at the end is skipped.
            if (bean.status == 0) {
                if (bean.stockStatus == 1) {
                    tvFirst.setText(R.string.wait_to_open);
                    tvFirst.setOnClickListener(this::onNotOpenClick);
                } else if (bean.stockStatus == 3) {
                    tvFirst.setText(R.string.stop_apply);
                    tvFirst.setOnClickListener(this::onStopApplyClick);
                } else {
                    tvFirst.setText(R.string.qt_unsupport_apply);
                }
                tvFirst.setTextColor(ResourceUtils.getColor(R.color.hs_text_hint));
                tvFirst.setBackgroundResource(R.drawable.new_ipo_disable_button_shape);
                return;
            } else if (bean.status == 1) {
                tvFirst.setText(R.string.ipo_btn_sub);
                tvFirst.setOnClickListener(it -> {
                    onSubscribeClick(bean, it);
                });
            } else if (bean.status == 2) {
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond.setText(getString(R.string.has_apply_usd, TextFormatUtils.formatGroupedTwoDecimalsString(bean.applyAmount)));
                tvFirst.setText(R.string.show_orders);
                tvFirst.setOnClickListener(it -> {
                    onShowOrdersClick(bean, it);
                });
            }
        }

        // Reached by every path except the status 0 return.
        tvFirst.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        tvFirst.setBackgroundResource(R.drawable.new_ipo_button_shape);
    }

    /**
     * Disposes only a live subscription, so repeated calls and a null field do nothing.
     */
    public void cancelCountdown() {
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        cancelCountdown();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        // Requests the list on every call, whatever the value of visible.
        super.notifyVisible(visible);
        requestIpoList();
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @SensorsDataInstrumented
    private void onOpenAccountClick(View it) {
        MethodInfo.onClickEventEnter(it, UsSubscriberFragment.class);
        ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().khOpenMoreAcOfUS);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onNotOpenClick(View it) {
        MethodInfo.onClickEventEnter(it, UsSubscriberFragment.class);
        ToastUtil.showShortText(getString(R.string.not_open_now));
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStopApplyClick(View it) {
        MethodInfo.onClickEventEnter(it, UsSubscriberFragment.class);
        ToastUtil.showShortText(getString(R.string.stop_apply_now));
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onSubscribeClick(NewStockBean bean, View it) {
        MethodInfo.onClickEventEnter(it, UsSubscriberFragment.class);
        openStockDetail(bean);
        PushStats.trackStockClick("", bean.securityName, bean.securityCode);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onShowOrdersClick(NewStockBean bean, View it) {
        MethodInfo.onClickEventEnter(it, UsSubscriberFragment.class);
        // Sets type on the same bean the row was bound with, before passing it to
        // shareApplyResult, so the change persists on that object.
        bean.type = 2;
        IpoNavigator.shareApplyResult(activity, bean, 20000);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        MethodInfo.onClickEventEnd();
    }

    public void startCountdown(final List<NewStockBean> list) {
        // Cancelling first keeps only one interval running. The first tick comes one second after
        // subscribing, and observeOn puts every tick on the main thread, where the beans are
        // changed and the adapter notified. list is the same object given to onDataLoaded.
        cancelCountdown();
        subscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onCountdownTick(list, it));
    }

    private void onCountdownTick(List<NewStockBean> list, Long ignored) throws Exception {
        // A tick after the fragment dies or with an empty list ends the countdown instead of
        // touching views.
        if (!isLive() || CollectionUtils2.isEmptyCollection(list)) {
            cancelCountdown();
        } else {
            for (NewStockBean bean : list) {
                // Durations keep dropping past zero, so only the tick that lands on exactly 0 asks
                // for a reload. Negative values stay under 3600 and keep the redraw going.
                --bean.duration;
                if (bean.duration < 3600)
                    needsRedraw = true;
                if (bean.duration == 0)
                    needsReload = true;
            }
            // The reload cancels ticking before requesting, and a successful response starts a
            // fresh countdown on the new list; the redraw below still runs on the current data.
            if (needsReload) {
                cancelCountdown();
                needsReload = false;
                onRefresh();
            }
            if (needsRedraw) {
                adapter.notifyDataSetChanged();
                needsRedraw = false;
            }
        }
    }


    /**
     * 请求美股列表
     */
    private void requestIpoList() {
        // Success and failure both go through QueryCallback, which checks that the fragment is
        // live before touching it.
        ApiProvider.getFinanceApi().queryNewIpoOpenV2(20_000, false).subscribe(new QueryCallback(this));

    }

    private void openStockDetail(NewStockBean bean) {
        // A null bean opens nothing; otherwise the id is passed through String.valueOf.
        if (Objects.isNull(bean)) {
            return;
        }
        IpoNavigator.openUsApplyPage(activity, String.valueOf(bean.id));
    }

    public static UsSubscriberFragment newInstance() {
        final Bundle bundle = new Bundle();
        //包装成Fragment的 public static 方法
        final UsSubscriberFragment fragment = new UsSubscriberFragment();
        // Arguments are an empty Bundle.
        fragment.setArguments(bundle);
        return fragment;
    }
}
