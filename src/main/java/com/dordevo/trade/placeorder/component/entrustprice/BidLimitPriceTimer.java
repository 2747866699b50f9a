/*
 * Polls the price limits of one stock every three seconds through the order API, starting as soon
 * as the timer is started, and hands each result to PriceLimitCallback. A failed request delivers
 * null in place of the bean. Polling stops on the lifecycle's ON_STOP or ON_DESTROY, or when
 * stopTimer is called.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import api2.TradeApiFactory;
import callback.ResultObserver;

public class BidLimitPriceTimer implements LifecycleObserver {
    private static final long INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(3);

    private String stockCode;
    private String marketCode;

    private PriceLimitCallback callback;
    private Timer timer;

    /**
     * Registering as an observer is what lets ON_STOP and ON_DESTROY cancel polling. With a null
     * lifecycle, the caller must call stopTimer itself.
     */
    public BidLimitPriceTimer(Lifecycle lifecycle, PriceLimitCallback callback) {
        this.callback = callback;
        if (lifecycle != null)
            lifecycle.addObserver(this);
    }

    /**
     * Returns this so calls can be chained. Call it before startTimer, because the first request
     * goes out with no delay.
     */
    public BidLimitPriceTimer setStock(String code, String marketCode){
        this.stockCode = code;
        this.marketCode = marketCode;
        return this;
    }

    private void requestPriceLimit() {

        // The code is captured per request, so the callback reports the stock the request was for
        // even if setStock changes it while the request is in flight.
        final String code = stockCode;
        TradeApiFactory.orderApi()
                .queryPosCasPriceLimit(code, marketCode)
                .subscribe(new ResultObserver<PosPriceLimitBean>() {
                    @Override
                    public void onResult(@NonNull PosPriceLimitBean posPriceLimitBean) {
                        if (callback != null) {
                            callback.onPriceLimit(code, posPriceLimitBean);
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // Failure passes null, so every PriceLimitCallback must handle a null
                        // bean.
                        super.onFailed(errorCode, errorMsg);
                        if (callback != null) {
                            callback.onPriceLimit(code, null);
                        }
                    }
                });
    }

    /**
     * Cancelling the old Timer first means a restart never leaves two pollers running. Requests
     * start at once and repeat every 3000 ms on the Timer's own thread.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new RefreshTask(), 0, INTERVAL_MILLIS);
    }

    /**
     * A null timer is handled, so calling it when nothing is running does nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeCycleDestroy() {
        stopTimer();
    }

    /**
     * No ON_START handler exists, so after ON_STOP polling resumes only when startTimer is called
     * again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onLifeCycleStop() {
        stopTimer();
    }

    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            requestPriceLimit();
        }
    }

    public interface PriceLimitCallback {
        void onPriceLimit(String stock, PosPriceLimitBean priceLimitBean);
    }
}
