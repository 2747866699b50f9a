/*
 * Shows one device's name, type and last login time from a DeviceInforBean received as the
 * serializable extra "device_information", the key DeviceManagerUI.DEVICE_INFO puts it under.
 * Tapping the rename control starts ChangeDeviceNameUI for a result, passing the current name and
 * id. When an intent comes back, the returned name is written into both the bean and the view.
 */
package com.dordevo.settings;

import android.content.Intent;
import android.os.Bundle;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.settings.bean.DeviceInforBean;
import com.draledor.activity.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.settings.ui.DeviceInfoBinding;

/**
 * 设备信息页
 */
public class DeviceInformationUI extends BaseActivity {

    /**
     * Extra keys for ChangeDeviceNameUI: both are sent with the request, and DEVICE_NAME is also
     * read back from its result intent.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_ID = "device_id";

    public static final int REQUEST_CODE = 1;
    private DeviceInfoBinding binding;
    private DeviceInforBean deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        binding = DeviceInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Callers must supply this extra, since initData and the rename click read deviceInfo
        // directly.
        deviceInfo = (DeviceInforBean) getIntent().getSerializableExtra("device_information");
        initData();
        initListener();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {
        binding.phoneName.setText(deviceInfo.getDeviceName());
        binding.phoneType.setText(deviceInfo.getDeviceType());
        binding.lastLoginTime.setText(deviceInfo.getLastLoginTime());
    }

    private void initListener() {
        binding.changeDeviceName.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, DeviceInformationUI.class);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ChangeDeviceNameUI.class);
            intent.putExtra(DEVICE_NAME, deviceInfo.getDeviceName());
            intent.putExtra(DEVICE_ID, deviceInfo.getId());
            startActivityForResult(intent, REQUEST_CODE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked; resultCode is not looked at.
        if (requestCode == REQUEST_CODE && data != null) {
            String deviceName = data.getStringExtra(DEVICE_NAME);
            // Updating the bean as well as the view makes a later rename tap pass the new name.
            deviceInfo.setDeviceName(deviceName);
            binding.phoneName.setText(deviceName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
