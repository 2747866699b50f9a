/*
 * Lets the user rename a device. The current name and the device id come from the "device_name"
 * and "device_id" intent extras, and the field is pre-filled. Save is enabled, and turns the theme
 * colour, only while the trimmed text is non-empty and differs from the original. Saving calls
 * MemberApi.modifyDeviceName; on success the activity returns result code 1 with the new name
 * under "device_name", shows a toast and finishes.
 */
package com.dordevo.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.title.HsTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.ResponseCallback;

import net.ellazo.MemberApi;

public class ChangeDeviceNameUI extends BaseActivity {
    private HsTitleBar title;
    private ClearEditText nameEdit;
    private String mName;
    private String deviceNumber;
    /**
     * The only gate on saving; the text watcher recomputes it on every edit.
     */
    private boolean isChange = false;

    private void initView() {
        title = (HsTitleBar) findViewById(R.id.hs_title_bar);
        nameEdit = (ClearEditText) findViewById(R.id.name_edit);
        mName = getIntent().getStringExtra("device_name");
        deviceNumber = getIntent().getStringExtra("device_id");
        nameEdit.setText(mName);
        // Puts the cursor after the pre-filled name.
        nameEdit.setSelection(mName.length());
        title.addTextForRight(R.string.cm_btn_save, view -> onSaveClick(view));
        // The light colour marks Save as inactive until the text changes.
        title.setRightTextColor(R.color.hszq_title_text_light);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With the original "Phone", typing " Phone " trims to the same value and
                // whitespace-only text trims to empty, so both keep Save disabled.
                if (mName.trim().equals(s.toString().trim())
                        || TextUtils.isEmpty(s.toString().trim())) {
                    isChange = false;
                    title.setRightTextColor(R.color.hszq_title_text_light);
                } else {
                    isChange = true;
                    title.setRightTextColor(R.color.hszq_text_theme);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        MethodInfo.onClickEventEnter(view, ChangeDeviceNameUI.class);
        // A tap while Save is inactive is only logged.
        if (isChange) {
            // The untrimmed text is sent as the new name.
            saveDeviceName(nameEdit.getText().toString());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void saveDeviceName(String deviceName) {
        MemberApi.modifyDeviceName(deviceName, deviceNumber,
                new ResponseCallback(true) {
                    @Override
                    public void onResult(Object responseBody) {
                        Intent intent = new Intent();
                        intent.putExtra("device_name", deviceName);
                        // The result code is 1, not RESULT_OK, so the caller must check for 1 to
                        // read the new name.
                        setResult(1, intent);
                        UiUtil.showToast(getActivity(),"设备名称修改成功!");
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device_name);
        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }
}
