/*
 * Holds the parameters of an option calculation query in public fields and sends them as one
 * calcOption request, passing the parsed result to a registered ResultListener. query() hands
 * control to an Interceptor2 if one is set; otherwise it runs the reset action, cancels the
 * previous request and subscribes a new observer. Each cancellation increments a generation
 * counter that the observer captured when it was created, so only the newest request's result
 * reaches the listener. Page responses travel separately through PageResultObserver to the
 * PageListener.
 */
package com.draledor.stock.ui.market.optionchain.calc.manager;

import androidx.annotation.NonNull;

import app.api.market.ApiLocator;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcPageBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionalCalcResultBean;

import org.jetbrains.annotations.NotNull;

public class CalcQueryManager {

    /**
     * These fields are read only when buildRequest runs, so callers set them before calling
     * query(); they are passed to calcOption as given.
     */
    public String queryType;
    public String queryRange;
    public String queryFilter;
    public String queryMode;
    public String queryStatus;
    public String sortOrder;
    public String expiryDate;
    public String strikeType;
    /**
     * appliedRate is the rate buildRequest sends; pendingRate has no effect until copyPendingRate
     * copies it over.
     */
    public String appliedRate;
    public String pendingRate;
    public String volatility= "";
    public String dividend= "";
    public String underlyingCode;
    public String symbol;
    public int mode= 0;
    private ResultListener resultListener;
    private ResultObserver<OptionalCalcResultBean> request;
    /**
     * Incremented by every cancelRequest call; an observer compares its captured value against
     * this to tell whether it is still current.
     */
    private long generation;
    private Interceptor2 interceptor;
    private Runnable resetAction;
    private PageListener pageListener;

    public interface ResultListener {
        void onResult2(OptionalCalcResultBean calcResultBean);

    }
    public interface Interceptor2 {
        void intercept();
    }



    public void copyPendingRate() {
        appliedRate = pendingRate;
    }

    public void cancelRequest() {
        // Incrementing first turns an in-flight observer's callback into a no-op even if cancel()
        // does not stop delivery.
        generation++;
        if (request != null) {
            request.cancel();
        }
    }

    public boolean hasInterceptor() {
        return interceptor != null;
    }

    public void runResetAction() {
        if (resetAction != null) {
            resetAction.run();
        }
    }

    public void notifyPageFailed() {
        if (pageListener != null) {
            pageListener.onError();
        }
    }

    public void notifyResult(OptionalCalcResultBean calcResultBean) {
        if (resultListener != null) {
            resultListener.onResult2(calcResultBean);
        }
    }

    public void query() {

        // While an interceptor is set it takes over completely: no reset, no cancellation and no
        // request happen.
        if (interceptor != null) {
            interceptor.intercept();
            return;
        }
        runResetAction();
        cancelRequest();

        // Captured after cancelRequest has incremented the counter, so it matches only until the
        // next query or cancel.
        long requestGeneration = generation;

        request = new ResultObserver<OptionalCalcResultBean>() {
            @Override
            public void onResult(@NonNull @NotNull OptionalCalcResultBean result) {
                // ignore responses of requests that were superseded or cancelled
                if (requestGeneration != generation) return;
                if (resultListener != null) {
                    resultListener.onResult2(result);
                }
            }
        };
        buildRequest(symbol).subscribeOnMainThread(request);
    }


    public MainThreadObservable<Rs<OptionalCalcResultBean>> buildRequest(String symbol) {
        // Rate and volatility are entered as percentages and sent as fractions: an appliedRate of
        // "5" becomes 0.01 × 5, about 0.05, then a string by concatenation.
        float rate = 0.01f * TextFormatUtils.parseFloatOrZero(appliedRate);
        float  vola= 0.01f * TextFormatUtils.parseFloatOrZero(volatility);
        return ApiLocator.getIpoApi().calcOption(symbol,underlyingCode,expiryDate,strikeType,rate+"",vola+"",dividend,queryStatus,queryMode,sortOrder,queryRange,queryFilter);

    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Forwards page responses and failures to the owning manager's PageListener; the manager field
     * must be assigned before either callback runs.
     */
    class PageResultObserver extends ResultObserver<OptionCalcPageBean> {
        CalcQueryManager manager;



        @Override
        public void onFailed(String code, String message) {
            super.onFailed(code, message);
            {
                if (manager.pageListener != null) {
                    manager.pageListener.onError();
                }
            }
        }

        @Override
        public void onResult(@NonNull @NotNull OptionCalcPageBean result) {
            {
                if (manager.pageListener != null) {
                    manager.pageListener.onPage(result);
                }
            }
        }
    }

    public void setResetAction(Runnable resetAction) {
        this.resetAction = resetAction;
    }

    public void setInterceptor(Interceptor2 interceptor) {
        this.interceptor = interceptor;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }


    public interface PageListener {
        void onPage(OptionCalcPageBean page);

        void onError();
    }


}
