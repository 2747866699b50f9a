/*
 * Base observer for responses that arrive as a Wrapper. onNext copies the wrapper's body, cache
 * flag, tag and request record, then dispatchResult reads the Ro to choose onBaseResult or
 * onBaseFailed. Subclasses supply the four abstract getters that pull the status strings, Ro and
 * data out of their own result type. An optional LifecycleHost gates both subscription and
 * dispatch. Both onError and onComplete end in onFinished.
 */
package com.draledor.network.rx;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.draledor.activity.LifecycleHost;
import com.draledor.common.domain.BizFieldName;
import com.draledor.common.domain.IBean;
import com.draledor.common.domain.Ro;
import com.draledor.common.domain.Rs;
import com.draledor.network.RequestHandler;
import com.draledor.network.converter.Wrapper;
import com.draledor.network.http.CallException;
import com.draledor.network.http.HttpCache;
import com.draledor.network.http.HttpConfigurations;
import com.draledor.network.http.HttpUtils;
import com.draledor.network.http.RequestRecord;

import app.json.JsonUtils2;
import app.log.Logger;
import concurrent.CommonExecutors;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 业务层的参数、状态、异常、回调处理
 */

public abstract class HttpObserver<T extends IBean> implements JsonErrorConstants<T>, Observer<T> {
    abstract String getUSLV1StatusFromResult(T result);

    abstract String getBMPLV2StatusFromResult(T result);

    abstract Ro getRoFromResult(T result);

    abstract Object getDataFromResult(T result);

    private String body;
    private Ro response;

    private boolean fromCache;

    private Disposable disposable;

    private LifecycleHost lifeful;

    private RequestRecord attachInfo;

    /**
     * With no host the observer always counts as live.
     */
    private boolean isLifeful() {
        return lifeful == null || lifeful.isLive();
    }

    @Nullable
    private Object tag;

    /**
     * Reports the failure synchronously, then runs the logging on the common pool, off the
     * callback thread.
     */
    private void onBaseFailed(String code, String msg, @Nullable Throwable error) {
        onBaseFailed(code, msg);
        CommonExecutors.executeOnCommonPool(() -> HttpUtils.logError(code, msg, error));
    }

    /**
     * Forwarding needs a stored Ro, so a failure before any response has been dispatched sends
     * nothing to RequestHandler.
     */
    public void onBaseFailed(String code, String msg) {
        Ro response = getRo();
        if (response != null) {
            if (allowIntercept(code, msg)) {
                String imei = null;
                Ro.Result result = response.result;
                if (result != null) {
                    imei = result.imei;
                }

                RequestHandler.getInstance().send(code, msg, response.sid, imei, tag);
            }
        }
    }

    void onFailedDefault(String code, String msg) {

    }

    public void onBaseResult(@NonNull Object data) {

    }


    /**
     * Subclasses override this to keep chosen codes from RequestHandler; by default it defers to
     * the no-argument variant, which allows everything.
     */
    protected boolean allowIntercept(String code, String msg) {
        return allowIntercept();
    }

    @Deprecated
    protected boolean allowIntercept() {
        return true;
    }

    @CallSuper
    public void onFinished() {

    }

    HttpObserver()//nolint
    {
        this(null);
    }

    HttpObserver(//nolint
                 LifecycleHost lifeful) {
        this.lifeful = lifeful;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If the host is already dead, the subscription is disposed at once and never stored or
        // registered.
        if (!isLifeful()) {
            d.dispose();
            return;
        }

        this.disposable = d;
        ObserverHolder.register(this);
    }


    public final void onError(Throwable e) {
        if (e instanceof CallException) {
            CallException exception = (CallException) e;
            Logger.printStdout(String.format("response failed %s\n%s", exception.getCall().request().url(), e));
        }

        // Every error, including the null-bean case from onNext, is reported with this same fixed
        // code and the parse-error message; the throwable itself only reaches the log.
        onBaseFailed(String.valueOf(-2147483647), jsonParseError, e);
        onFinished();
    }

    public final void onComplete() {
        onFinished();
    }


    @Override
    public final void onNext(@NonNull T t) {
        Wrapper wrapper = (Wrapper) t;

        HttpCache.release(wrapper);

        // Locking on this keeps the fields set here together with the dispatch that reads them.
        synchronized (this) {
            body = wrapper.getBody();
            fromCache = wrapper.isFromCache();
            tag = wrapper.getTag();
            attachInfo = wrapper.getAttachInfo();

            IBean bean = (IBean) wrapper.getData();
            if (bean != null)
                dispatchResult((T) bean);//nolint
            else
                onError(new NullPointerException("实体对象为Null，可能接口返回了脏数据"));
        }
    }

    public final void dispatchResult(@NonNull T t) {
        if (!isLifeful())
            return;

        // A missing Ro fails with a fixed code different from onError's and returns early, so no
        // response is stored and the status notifications below are skipped.
        Ro ro = getRoFromResult(t);
        if (ro == null) {
            onBaseFailed(String.valueOf(-2147483548), jsonParseError, null);
            return;
        }

        response = ro;

        // 要么成功并回调数据；要么失败或数据为空，当错误处理
        Object data;
        // Example: ro.ok is true but the data comes back null; this is reported as a failure using
        // ro.respCode and ro.respMsg.
        if (!ro.ok || (data = getDataFromResult(t)) == null) {
            onBaseFailed(ro.respCode, ro.respMsg, null);
        } else {
            onBaseResult(data);
            // The raw body is cleared only after the success callback returns, so getBody and
            // getBizBody still work inside onBaseResult and in failure handlers.
            body = null;
        }

        // Runs after both success and failure, end before start, using the attachInfo that onNext
        // stored.
        HttpConfigurations.get().notifyStatusEnd(attachInfo, getBMPLV2StatusFromResult(t));
        HttpConfigurations.get().notifyStatusStart(attachInfo, getUSLV1StatusFromResult(t));
    }

    protected Disposable getDisposable() {
        return disposable;
    }

    /**
     * Does nothing until onSubscribe has stored a disposable.
     */
    public void cancel() {
        if (null != disposable) {
            disposable.dispose();
        }
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public Ro getRo() {
        return response;
    }

    public String getBody() {
        return body;
    }

    /**
     * Reads the top-level JSON field named by the BizFieldName annotation on Rs. Returns null if
     * the annotation is absent or the body doesn't parse to an object.
     */
    public String getBizBody() {
        BizFieldName fieldName = Rs.class.getAnnotation(BizFieldName.class);

        if (fieldName != null) {
            JSONObject jsonBean = JsonUtils2.parseObject(body);

            if (jsonBean != null) {
                return jsonBean.getString(fieldName.value());
            }
        }

        return null;
    }
}
