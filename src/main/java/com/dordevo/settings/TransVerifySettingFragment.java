/*
 * Shows two checkboxes for the trade verification mode, device (0) or code (1), and moves the
 * check between them. Tapping a row sends the new mode to the server through MemberApi.savePref
 * under key 26. Only when the result callback arrives does the fragment move the check, store the
 * mode locally and go back.
 */
package com.dordevo.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.AppSettings;
import com.draledor.fragment.LazyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

import app.network.BeanCallback;

import net.ellazo.MemberApi;


@Instrumented
public class TransVerifySettingFragment extends LazyFragment {
    /**
     * currentBox remembers which box was last checked, so updateCheckedBox can uncheck it before
     * checking another.
     */
    private CheckBox verifyDeviceBox,verifyCodeBox,currentBox;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.setting_trans_verify;
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutId, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }

        // verify type 0: device verification
        verifyDeviceBox = root.findViewById(R.id.cb_verifyDevice);
        root.findViewById(R.id.rl_verifyDevice).setOnClickListener(view ->{
            MethodInfo.onClickEventEnter(view, TransVerifySettingFragment.class);
            submitVerifyMode(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        } );
        // verify type 1: verification code
        verifyCodeBox = root.findViewById(R.id.cb_verifyCode);
        root.findViewById(R.id.rl_verifyCode).setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, TransVerifySettingFragment.class);
            submitVerifyMode(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
        // The initial check comes from the locally stored mode, not from the server.
        updateCheckedBox(AppSettings.getTradeVerifyType());

        setTitle(R.string.setting_trans_verify);
        return root;
    }

    /**
     * Any type other than 0 selects the code box. For example, stored type 1 checks verifyCodeBox
     * when the view is created; a later successful switch to 0 unchecks it and checks
     * verifyDeviceBox.
     */
    private void updateCheckedBox(int type){
        if (currentBox!=null) currentBox.setChecked(false);
        CheckBox uiBox = type == 0 ? verifyDeviceBox : verifyCodeBox;
        uiBox.setChecked(true);
        currentBox = uiBox;
    }

    private void submitVerifyMode(int verifyMode){
        // Tapping the mode that is already stored sends nothing and changes nothing.
        if (verifyMode == AppSettings.getTradeVerifyType()) return;

        MemberApi.savePref(String.valueOf(26), String.valueOf(verifyMode), new BeanCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean bean) {
                // The fragment may be gone by the time the callback arrives, so isLive guards the
                // checkbox update, the local store and the back navigation.
                if (!isLive()) return;
                updateCheckedBox(verifyMode);
                AppSettings.setTradeVerifyType(verifyMode);
                activity.onBackPressed();
            }

            @Override
            public void reportError(String code, String msg, @Nullable Exception e) {

            }
        });
    }
}
