/*
 * Answers a JavaScript request to capture a face image. handler checks that the fragment is
 * attached, stores the JS callback and asks for camera and microphone permission. Once both are
 * granted it starts the live-detect activity from the fragment with request code 106.
 * onCameraResult then expects that activity's result code and Intent, and replies to the stored
 * callback with the image as Base64, or with a failure.
 */
package com.draledor.stock.ui.webview.bridgeHandlers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dordevo.common.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.ui.webview.BridgeWebViewFragment;

import app.ui2.PermissionHelper2;
import router.ProviderHub;
import callback.ResultCallback;

public class CameraBridgeHandler extends AbstractBridgeHandler {
    private final BridgeWebViewFragment fragment;

    public CameraBridgeHandler(BridgeWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only one request can be pending at a time: each handler call overwrites this field, so an
     * earlier request that has not finished is never answered.
     */
    private JsCallback callback;

    /**
     * A denied permission is reported to JavaScript as a failure with null data. A granted one
     * starts the camera activity, and the reply is sent later from onCameraResult.
     */
    private void checkPermissionAndOpen(final Activity activity, final JsCallback callback) {
        this.callback = callback;
        PermissionHelper2 permissionHelper2 = new PermissionHelper2();
        permissionHelper2.requestPermissionsInternal(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new ResultCallback<Boolean>() {
            @Override
            public void onResult(@Nullable Boolean result) {
                if (result) {
                    openCamera();
                } else {
                    onCallBack(callback, false, null);
                }
            }
        });
    }

    /**
     * Starting the activity through the fragment sends the result to the fragment's
     * onActivityResult. Code 106 is the value that code must match before it passes the result
     * here.
     */
    public void openCamera() {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ProviderHub.getLiveDetectActivityClass());
        fragment.startActivityForResult(intent, 106);
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED produce a reply. Any other result code, or RESULT_OK with
     * a null Intent, leaves the JS callback unanswered.
     */
    public void onCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {

                // The live-detect activity returns a Bundle under "result". Inside it,
                // "check_pass" holds the pass flag and "pic_result" holds the image bytes.
                Bundle bundle = data.getBundleExtra("result");
                if (bundle == null) {
                    onCallBack(callback, false, null);
                    return;
                }
                boolean checkPassed = bundle.getBoolean("check_pass");
                byte[] bytes = bundle.getByteArray("pic_result");


                if (checkPassed) {
                    // NO_WRAP gives one Base64 line with no line breaks, so JavaScript receives a
                    // single continuous string.
                    String encFiles = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    if (null != callback) {
                        onCallBack(callback, true, encFiles);
                    }

                } else {
                    UiUtil.showToastResId(fragment.getActivity(), R.string.txt_htjc_failed);
                    if (null != callback) {
                        onCallBack(callback, false, null);
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            UiUtil.showToastResId(fragment.getActivity(), R.string.txt_htjc_canceled);
            if (null != callback) {
                onCallBack(callback, false, null);
            }
        }
    }

    @Override
    public void handler(String data, JsCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so the request is dropped and JavaScript gets no
        // reply at all.
        if (activity == null) {
            return;
        }

        checkPermissionAndOpen(activity, callback);
    }
}
