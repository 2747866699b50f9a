/*
 * Shows a confirmation screen for logging in by scanned QR code and returns the user's choice to
 * the hosting activity as its result. onCreateView reads the login uuid from the activity intent
 * and wires three controls. Each path ends by setting a result code and finishing the activity.
 * The close icon cancels on the device only, the cancel text tells the server through
 * cancelQrLogin, and the login button calls confirmQrLogin. Only a successful confirm yields
 * RESULT_OK. All the click handlers and network callbacks share the uuid field, so it is set
 * before any control can be tapped.
 */
package com.draledor.stock.weibo.usercenter.scan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import api.ApiServices;

@Instrumented
public class ScanLoginConfirmFragment extends BaseFragment {
    private ImageView closeIcon;
    private ImageView confirmIcon;
    private TextView cancelText;
    private Button loginButton;
    /**
     * Login session id from the launching intent, sent unchanged to both the cancel and the
     * confirm request.
     */
    private String uuid;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.wb_login_confirm_ui, null);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.wb_login_confirm_ui, null);
        }
        // The uuid comes from a Bundle nested under "target_bundle" in the activity's intent, not
        // from this fragment's arguments.
        Bundle target = getActivity().getIntent().getBundleExtra("target_bundle");
        uuid = target.getString("uuid");
        // An empty or null uuid asks the activity to finish, but the method does not return here,
        // so the views below are still wired and returned.
        if (TextUtils.isEmpty(uuid)) {
            getActivity().finish();
        }
        cancelText = rootView.findViewById(R.id.cancle);
        closeIcon = rootView.findViewById(R.id.close);
        confirmIcon = rootView.findViewById(R.id.confirmIcon);
        loginButton = rootView.findViewById(R.id.loginbtn);
        // Closing makes no server call; it only finishes the activity with RESULT_CANCELED.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanLoginConfirmFragment.class);
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanLoginConfirmFragment.class);
                // Both outcomes of the cancel request log the same event with the cancel label and
                // finish with RESULT_CANCELED, so the caller sees a cancel whether or not the
                // server accepted it.
                ApiServices.getCommunityApi().cancelQrLogin(uuid).subscribe(new BaseFragment.ValueObserver<BaseBean>() {

                    @Override
                    public void onFailed(String code, String msg) {
                        EventTracker2.logEventArgs("Editor_QRCodeLogin", "编辑器-二维码确认登录", new String[][]{{"para", "取消登录"}});
                        // The base observer's failure handling runs after the event is logged and
                        // before the activity is finished.
                        super.onFailed(code, msg);
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }

                    @Override
                    public void onResult(BaseBean status) {
                        EventTracker2.logEventArgs("Editor_QRCodeLogin", "编辑器-二维码确认登录", new String[][]{{"para", "取消登录"}});
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ScanLoginConfirmFragment.class);
                // Confirming is the only path that can return RESULT_OK; a failed confirm is
                // logged and reported to the caller exactly like a cancel.
                ApiServices.getCommunityApi().confirmQrLogin(uuid).subscribe(new BaseFragment.ValueObserver<BaseBean>() {

                    @Override
                    public void onFailed(String code, String msg) {
                        super.onFailed(code, msg);
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        EventTracker2.logEventArgs("Editor_QRCodeLogin", "编辑器-二维码确认登录", new String[][]{{"para", "取消登录"}});
                        getActivity().finish();
                    }

                    @Override
                    public void onResult(BaseBean status) {
                        // Success logs the event with the login label, shows the success toast,
                        // then sets RESULT_OK before finishing.
                        EventTracker2.logEventArgs("Editor_QRCodeLogin", "编辑器-二维码确认登录", new String[][]{{"para", "登录"}});
                        ToastUtil.showShortToast(R.string.scan_login_success);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        return rootView;
    }
}
