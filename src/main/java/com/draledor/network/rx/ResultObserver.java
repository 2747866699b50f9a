/*
 * Adapts HttpObserver to Rs-wrapped responses. It takes the status strings and the Ro from Rs
 * accessors and passes the typed payload to onResult. An empty payload is replaced using the
 * subclass's own generic type argument, so a successful response with no data can still reach
 * onResult.
 */
package com.draledor.network.rx;

import androidx.annotation.NonNull;

import com.dordevo.lib.basekit.utils.TypeUtils2;
import com.draledor.activity.LifecycleHost;
import com.draledor.common.domain.Ro;
import com.draledor.common.domain.Rs;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class ResultObserver<T> extends HttpObserver<Rs<T>> implements ResultListener<T> {
    String getUSLV1StatusFromResult(Rs<T> result) {
        return result.getUSLV1Status();
    }

    String getBMPLV2StatusFromResult(Rs<T> result) {
        return result.getBMPLV2Status();
    }

    Ro getRoFromResult(Rs<T> result) {
        return result.getRo();
    }

    /**
     * data 为空时，按泛型参数类型返回一个新实例或空列表
     */
    Object getDataFromResult(Rs<T> t) {
        T value = t.getData();

        if (value == null) {
            try {
                // Works only when the direct superclass is parameterized, for example new
                // ResultObserver<User>(){...}. Otherwise the cast throws, the exception is caught,
                // and null comes back, which dispatchResult treats as a failure.
                ParameterizedType superType = (ParameterizedType) getClass().getGenericSuperclass();

                Type entityType = superType.getActualTypeArguments()[0];

                if (entityType instanceof Class) {
                    // Needs an accessible no-argument constructor. If there isn't one, the
                    // exception is swallowed and null is returned.
                    return ((Class) entityType).newInstance();

                } else if (TypeUtils2.isListType(entityType)) {
                    return new ArrayList<>();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    @Override
    public void onBaseFailed(String code, String msg) {
        super.onBaseFailed(code, msg);
        onFailed(code, msg);
    }

    @Override
    public void onBaseResult(@NonNull Object data) {
        super.onBaseResult(data);
        onResult((T) data);
    }

    protected ResultObserver() {
    }

    protected ResultObserver(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }

    /**
     * 请求失败回调
     */
    public void onFailed(String code, String msg) {
        onFailedDefault(code, msg);
    }


}
