/*
 * Base for third-party sign-in providers, kept one per name in a static map that getInstance
 * creates lazily and fills through AuthFactory. performAuth calls auth directly, or, when
 * isNeedActivity is true, starts ThirdAuthActivity with the name so that activity can look up the
 * same cached instance. onAuthComplete passes the result to the stored callback and removes the
 * instance from the cache.
 */
package com.dordevo.login.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.draledor.stock.bean.ThirdLoginUserBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class ThirdPartyAuth implements Serializable {

    private final String mName;

    private AuthCallback mCallback;

    private static Map<String, ThirdPartyAuth> instances;


    public ThirdPartyAuth(String name) {
        mName = name;
    }

    /**
     * Sets the map to null afterwards, so the next getInstance builds a new one.
     */
    public static void destroy() {
        instances.clear();
        instances = null;
    }

    public static ThirdPartyAuth getInstance(String name) {
        if (instances == null) {
            synchronized (ThirdPartyAuth.class) {
                if (instances == null) {
                    instances = new HashMap<>();
                }
            }
        }
        // An unknown name stores a null entry, since AuthFactory returns null for it.
        ThirdPartyAuth result = instances.get(name);
        if (result == null) {
            result = AuthFactory.create(name);
            instances.put(name, result);
        }

        return result;
    }

    protected void onAuthActivityResult(int requestCode, @Nullable Intent data) {

    }

    void onAuthActivityCreate(Activity activity) {
        auth(activity);
    }

    protected abstract void auth(@Nullable Activity activity);

    protected final void onAuthComplete(boolean result, ThirdLoginUserBean bean) {
        if (mCallback != null) {
            mCallback.onResult(result, bean);
        }
        // After this removal, the next getInstance for this name builds a fresh provider.
        instances.remove(mName);
    }

    protected boolean isNeedActivity() {
        return false;
    }

    public void performAuth(Activity activity, AuthCallback callback) {
        if (callback == null) {
            return;
        }
        if (isNeedActivity()) {
            if (activity != null) {
                Intent intent = new Intent(activity, ThirdAuthActivity.class);
                intent.putExtra("ThirdPartyAuthName", mName);
                activity.startActivity(intent);
            } else {
                callback.onResult(false,null);
            }
        } else {
            auth(null);
        }
        // Stored only after auth starts, so a completion that happens inside a direct auth(null)
        // call finds no callback.
        mCallback = callback;
    }


    public interface AuthCallback {
        void onResult(boolean result,ThirdLoginUserBean thirdLoginUserBean);
    }

}
