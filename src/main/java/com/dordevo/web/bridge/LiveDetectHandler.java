/*
 * Starts a live-detection screen for a web page and reports the outcome to that page. handler
 * stores the JS callback, then startLiveDetect reads an optional type from the params and starts
 * GDLiveDetectActivity for a result. onActivityResult answers the stored callback with a JSON
 * object holding the hash on success, or with false and a toast on cancel or failure.
 */
package com.dordevo.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dordevo.common.R;
import com.dordevo.detectlib.GDLiveDetectActivity;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler;
import com.draledor.stock.ui.webview.bridgeHandlers.ActivityResultHandler;

import app.log.Logger;

// 活体检测：唤起GDLiveDetectActivity，并将结果hash回传给H5
public class LiveDetectHandler extends AbstractBridgeHandler implements ActivityResultHandler {
    private final BridgeWebViewFragment fragment;
    /**
     * Set by each handler call and read when the result arrives; a later call replaces it, so only
     * the latest request is answered.
     */
    private JsCallback callback;

    public LiveDetectHandler(BridgeWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    // 取出json对象的type字段
    private String parseType(String params) {
        // Empty params or a missing or empty type field give "", so {"type":"x"} yields "x" and {}
        // yields "".
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        JSONObject json = JSON.parseObject(params);
        String type = json.getString("type");
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        return type;
    }

    /**
     * @param resultCode (RESULT_OK | RESULT_CANCELED)
     * @param data       (hash)
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // 当前没有方法调用，设为空处理
        if (callback == null) {
            return;
        }
        // Only RESULT_OK with a hash extra counts as success; OK without data or without the hash,
        // and any code other than OK or CANCELED, show the failed toast, while CANCELED shows the
        // canceled toast.
        String hash = null;
        //活体检测是否成功
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                hash = data.getStringExtra("bundle_video_hash_key");
                if (hash != null) {
                    JSONObject json = new JSONObject();
                    json.put("hash", hash);
                    Logger.debug("LiveDetect", "传递给H5的数据" + json.toJSONString());
                    onCallBack(callback, true, json.toJSONString());
                } else {
                    ToastUtil.showShortToast(R.string.txt_htjc_failed);
                    onCallBack(callback, false,null);
                }
            } else {
                ToastUtil.showShortToast(R.string.txt_htjc_failed);
                onCallBack(callback, false,null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            ToastUtil.showShortToast(R.string.txt_htjc_canceled);
            onCallBack(callback, false,null);
        } else {
            ToastUtil.showShortToast(R.string.txt_htjc_failed);
            onCallBack(callback, false,null);
        }
    }

    // 开始活体检测
    public void startLiveDetect(String params) {
        // Without a fragment or activity only a log line is written and the stored callback gets
        // no answer.
        if (fragment == null || fragment.getActivity() == null) {
            Logger.debug("LiveDetect", "广东CA活体检测录制页面唤醒失败");
            return;
        }
        String type = parseType(params);
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), GDLiveDetectActivity.class);
        // The parsed type is passed on, "" when the page gave none.
        intent.putExtra("bundle_auth_type_key", type);
        // Started through the fragment with request code 107, so the result returns to the
        // fragment.
        fragment.startActivityForResult(intent, 107);
    }


    /**
     * The callback is stored before the screen starts so onActivityResult can find it.
     */
    @Override
    public void handler(String params, JsCallback callback) {
        this.callback = callback;
        startLiveDetect(params);
    }
}
