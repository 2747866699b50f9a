/*
 * Lists the account's devices, lets the user delete non-current ones, and shows which email or
 * phone the account is bound to. The list is fetched on every onResume and after each delete, and
 * at most three entries are shown. The title bar's right button toggles isDeleteState, which the
 * adapter reads on each bind to swap a row's arrow for its delete icon. Binding info loads from
 * onCreate through fetchUserInfo, onUserInfoLoaded and updateBindInfo, which masks the email or
 * mobile and wires the change button. Deleting goes through a confirm dialog, then
 * MemberApi.deleteDevice and a list refresh.
 */
package com.dordevo.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.settings.bean.DeviceInforBean;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.recyclerView.FullyLinearLayoutManager;
import com.draledor.controls.text.CenteredImageSpan;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.UserExtInfoBean;
import com.draledor.stock.net.api.UserExtInfoApi;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.usercenter.UpdatePhoneNumTopUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import com.hs.kmp.baselib.utils.HsPwdTool_androidKt;

import router.ProviderHub;

import net.ellazo.MemberApi;

import net.valnelor.JsonResponseCallback;

import app.quotes.AppConfig;

import adapter.HeaderFooterAdapter;

import adapter.ItemViewHolder;

/**
 * 设备管理
 */
public class DeviceManagerUI extends BaseActivity {

    /**
     * DeviceInformationUI reads the bean back under this key with getSerializableExtra.
     */
    public static final String DEVICE_INFO = "device_information";
    private HeaderFooterAdapter<DeviceInforBean> adapter;
    private RecyclerView recyclerView;
    /**
     * Set from the user info callback and used only by updateBindInfo for masking.
     */
    private String email;
    private String accountText;
    /**
     * Edit mode flag: when true, non-current rows show a delete icon and ignore taps. It is forced
     * back to false when fewer than two devices return.
     */
    private boolean isDeleteState;
    private HsTitleBar titleBar;
    private TextView deviceCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Fetching here rather than in onCreate also refreshes the list after returning from
        // DeviceInformationUI, where a device may have been renamed.
        getDeviceList();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    private void getDeviceList() {
        MemberApi.queryDeviceList(AppConfig.deviceId, new JsonResponseCallback<List<DeviceInforBean>>() {
            @Override
            public void onResult(List<DeviceInforBean> deviceInfos) {
                // A null list leaves the existing rows, count and title bar as they were.
                if (deviceInfos == null) {
                    return;
                }
                // With fewer than two devices edit mode is switched off. The button text is reset
                // to Edit and it is hidden but keeps its space (INVISIBLE).
                if (deviceInfos.size() < 2) {
                    isDeleteState = false;
                    titleBar.setRightText(R.string.btn_edit);
                    titleBar.setRightViewVisibility(View.INVISIBLE);
                } else {
                    titleBar.setRightViewVisibility(View.VISIBLE);
                    // Example: five devices returned gives subList(0, 3), so three rows and a
                    // count of 3. The count shows the trimmed size, not the server total.
                    if (deviceInfos.size() > 3) {
                        deviceInfos = deviceInfos.subList(0, 3);
                    }
                }
                deviceCount.setText(getString(R.string.common_use_device, deviceInfos.size()));
                adapter.setData(deviceInfos);
            }
        });
    }

    private void initViews() {
        deviceCount = findViewById(R.id.device_count);
        titleBar = findViewById(R.id.hs_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.device_recycler);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HeaderFooterAdapter<DeviceInforBean>(getActivity(), R.layout.item_device_manager) {
            @Override
            protected void convert(final ItemViewHolder viewHolder, final DeviceInforBean deviceInforBean) {
                ImageView deleteBtn = (ImageView) viewHolder.findView(R.id.delete);
                ImageView rightImg = (ImageView) viewHolder.findView(R.id.icon_right);
                // Visibility is set on every bind because rows are reused; notifyDataSetChanged
                // after a toggle re-runs this for every row.
                deleteBtn.setVisibility(isDeleteState ? View.VISIBLE : View.GONE);
                rightImg.setVisibility(isDeleteState ? View.GONE : View.VISIBLE);
                viewHolder.setText3(R.id.device_name_type, deviceInforBean.getDeviceName());
                viewHolder.setText3(R.id.last_login_time, deviceInforBean.getLastLoginTime());
                // getIsCurrent() == 1 marks this phone, and its delete icon stays hidden even in
                // edit mode.
                if (deviceInforBean.getIsCurrent() == 1) {
                    viewHolder.findView(R.id.this_phone).setVisibility(View.VISIBLE);
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    viewHolder.findView(R.id.this_phone).setVisibility(View.INVISIBLE);
                }

                deleteBtn.setOnClickListener(v -> {
                    // Inside this lambda, getClass() refers to the anonymous adapter, not to
                    // DeviceManagerUI.
                    MethodInfo.onClickEventEnter(v, getClass());
                    showDeleteDialog(deviceInforBean.getId(), deviceInforBean.getDeviceName());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });

                viewHolder.getItemView().setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, getClass());
                    // In edit mode a row tap only closes the tracking pair; deleting happens
                    // through the icon.
                    if (isDeleteState) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(DeviceManagerUI.this.getActivity(), DeviceInformationUI.class);
                    intent.putExtra(DEVICE_INFO, deviceInforBean);
                    DeviceManagerUI.this.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        };
        // The footer is built in code and added to the adapter as a footer view below the device
        // rows.
        TextView textView = new TextView(getActivity());
        textView.setPadding(UiUtil.dipToPxInt(15), UiUtil.dipToPxInt(20), UiUtil.dipToPxInt(15), 0);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String realString = getString(R.string.device_manager_warning);
        SpannableString spannableString = new SpannableString(realString);
        Drawable drawable = ResourceUtils.getDrawable(getActivity(), R.drawable.warning_helper);
        // Bounds must be set before the drawable goes into a span, or it is drawn with zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The icon is drawn in place of the first character (range 0 to 1) of the warning text.
        spannableString.setSpan(new CenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        adapter.addFooterView(textView);

        titleBar.addTextForRight(R.string.btn_edit, view -> {
            MethodInfo.onClickEventEnter(view, DeviceManagerUI.class);
            if (isDeleteState == false) {
                isDeleteState = true;
                titleBar.setRightText(R.string.finish);
            } else {
                isDeleteState = false;
                titleBar.setRightText(R.string.btn_edit);
            }
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
        // Binding info is loaded once here and, unlike the device list, is not refreshed on
        // resume.
        fetchUserInfo();

        recyclerView.setAdapter(adapter);
    }

    private void fetchUserInfo() {
        // Without a login token no request is made, and the bind fields keep their layout
        // defaults.
        if (!LoginStateUtil.isTokenEmpty()){
            UserExtInfoApi.INSTANCE.getUserExtInfoBean(this::onUserInfoLoaded);
        }
    }

    private void onUserInfoLoaded(UserExtInfoBean userExtInfo) {
        if (userExtInfo != null) {
            String authWay = userExtInfo.getAuthWay();
            // The stock email is passed through decryptedToStrByPublicKey before updateBindInfo
            // masks it.
            email = HsPwdTool_androidKt.decryptedToStrByPublicKey(userExtInfo.getStockEmail());
            updateBindInfo(authWay);
        }
    }

    private void updateBindInfo(String authWay){
        // authWay "1" selects the email binding; any other value takes the phone branch.
        if (authWay.equals("1")) {
            if (HSUserManager.instance.getCurrentUser() != null) {
                if (email.indexOf("@") < 3) {
                    accountText = TextFormatUtils.isNonBlank(email) ? email.charAt(0) + "****" + email.substring(email.indexOf("@")) : "";
                } else {
                    accountText = TextFormatUtils.isNonBlank(email) ? email.substring(0, 3) + "****" + email.substring(email.indexOf("@")) : "";
                }
            }
            ((TextView) findViewById(R.id.userbind_no)).setText(accountText);
            ((TextView) findViewById(R.id.userbind_info_tv)).setText(R.string.user_bind_email);
        } else {
            HSUserManager user = HSUserManager.instance;
            if (user.getCurrentUser() != null) {
                // For CHN the first three and last four digits stay: "13812345678" becomes
                // "138****5678". Other numbers keep all but the last four, so "5551234" becomes
                // "555****". A blank mobile gives "" for CHN and " " otherwise.
                if (user.getContryCode().equals("CHN")) {
                    accountText = TextFormatUtils.isNonBlank(user.getMobile()) ?
                            user.getMobile().substring(0, 3) + "****" + user.getMobile().substring(user.getMobile().length() - 4) : "";
                } else {
                    accountText = TextFormatUtils.isNonBlank(user.getMobile()) ?
                            user.getMobile().substring(0, user.getMobile().length() - 4) + "****" : " ";
                }
            }
            ((TextView) findViewById(R.id.userbind_no)).setText(accountText);
            ((TextView) findViewById(R.id.userbind_info_tv)).setText(getString(R.string.device_manager_info));
        }
        // The listener captures authWay: email binding opens the configured H5 page, and phone
        // binding opens UpdatePhoneNumTopUI.
        findViewById(R.id.userbind_change).setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, DeviceManagerUI.class);
            if (authWay.equals("1")){
                ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().dataManagerOfStockEmail);
            } else {
                AppUtil.startActivity(getActivity(), UpdatePhoneNumTopUI.class);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
    }

    /**
     * Takes the id and name from the tapped row; the name appears only in the confirmation text.
     */
    private void showDeleteDialog(String deviceId, String deviceName) {
        DialogWidget dialog = new DialogWidget(getActivity());
        dialog.addNoTitleView(getString(R.string.sure_delete_device, deviceName), true);
        dialog.setLeftButton(getString(R.string.cancel), v -> {
            MethodInfo.onClickEventEnter(v, DeviceManagerUI.class);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        // Confirm dismisses the dialog first, then starts the delete with the captured id.
        dialog.setRightButton(getString(R.string.confirm), v -> {
            MethodInfo.onClickEventEnter(v, DeviceManagerUI.class);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            deleteDevice(deviceId);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialog.show();
    }

    private void deleteDevice(String deviceId) {
        MemberApi.deleteDevice(deviceId, new JsonResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean baseBean) {
                // Refetching reapplies the size rules, so dropping to one device also leaves edit
                // mode.
                getDeviceList();
                ToastUtil.showShortText(getString(R.string.delete_device_success));
            }
        });
    }
}
