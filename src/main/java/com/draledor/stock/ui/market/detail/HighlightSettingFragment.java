/*
 * Hosts the broker highlight settings screen: a header, a search entry, a select-all row and a
 * remove button around a child HighLightSettingDetailFragment that lists the brokers. The child
 * reports selection counts through updateSelectionState. The parent drives the child back through
 * selectAll, showLoading and updateList. Removing asks for confirmation and then sends the
 * selected seats under the key delete. BrokerDeleteCallback then calls removeFromCache and updates
 * the child.
 */
package com.draledor.stock.ui.market.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.BrokerHighlightBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.JsonParseUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置高亮券商Fragment
 */
public class HighlightSettingFragment extends LazyFragment {

    HeaderWidget header;

    TextView searchView;

    LinearLayout searchRoot;

    CheckBox brokerCheckBox;

    /**
     * Created once and reused. getDetailFragment exposes it to BrokerDeleteCallback.
     */
    private HighLightSettingDetailFragment detailFragment;

    RelativeLayout selectRoot;

    TextView removeView;

    RelativeLayout removeRoot;

    LinearLayout bottomLayout;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragmentView = (inflater == null) ? inflater.inflate(R.layout.fragment_highlight_set, container, false) : XMLParseInstrumentation.inflate(inflater, R.layout.fragment_highlight_set, container, false);

        // initView must run first, because setupDetailFragment and bindClickListeners both use the
        // views it binds.
        initView(fragmentView);
        setupDetailFragment();
        bindClickListeners();

        return fragmentView;
    }


    private void initView(View view) {
        header = view.findViewById(R.id.broker_header);
        searchView = view.findViewById(R.id.broker_search_tv);
        searchRoot = view.findViewById(R.id.broker_search_root);
        brokerCheckBox = view.findViewById(R.id.cb_broker);
        selectRoot = view.findViewById(R.id.root_select_broker);
        removeView = view.findViewById(R.id.broker_remove);
        removeRoot = view.findViewById(R.id.root_remove_broker);
        bottomLayout = view.findViewById(R.id.broker_bottom);
    }

    /**
     * Does nothing until initView has bound bottomLayout.
     */
    protected void setBottomVisible(boolean isShow) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    private void setupDetailFragment() {
        header.setTitle(ResourceUtils.getStringById(R.string.broker_highlight_set));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (detailFragment == null) {
            detailFragment = HighLightSettingDetailFragment.newInstance();
        }
        // The fragment is added only when it is not already added, so a reused detail fragment is
        // not added twice. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        if (!detailFragment.isAdded()) {
            transaction.add(R.id.broker_detail, detailFragment)
                    .commitAllowingStateLoss();
        }
        // The remove label starts at zero selected and greyed out.
        removeView.setText(getString(R.string.broker_remove, "0"));
        setDisabledStyle(removeView);
    }

    /**
     * The select-all box is checked only when every loaded item is selected and there is at least
     * one. For example, 3 of 3 checks it, while 0 of 0 and 2 of 3 leave it unchecked. Any
     * selection gives the remove label the primary colour and makes it clickable.
     */
    protected void updateSelectionState(int selectedCount, int totalCount) {
        removeView.setText(getString(R.string.broker_remove, selectedCount + ""));
        if (selectedCount == totalCount && totalCount != 0) {
            brokerCheckBox.setChecked(true);
        } else {
            brokerCheckBox.setChecked(false);
        }
        if (selectedCount != 0) {
            setEnabledStyle(removeView);
        } else {
            setDisabledStyle(removeView);
        }
    }

    private void bindClickListeners() {
        selectRoot.setOnClickListener(this::onSelectAllClick);
        removeView.setOnClickListener(this::onRemoveClick);
        searchView.setOnClickListener(this::onSearchClick);
    }

    @SensorsDataInstrumented
    private void onSelectAllClick(View v) {
        // The box is flipped first and its new state passed on. A checked box selects all loaded
        // items, and an unchecked one clears the selection.
        brokerCheckBox.setChecked(!brokerCheckBox.isChecked());
        detailFragment.selectAll(brokerCheckBox.isChecked());
    }

    @SensorsDataInstrumented
    private void onRemoveClick(View v) {
        showRemoveDialog();
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(BrokerSearchFragment.class)
                .setTitleBar(false)
                .start3(activity);
    }

    private void showRemoveDialog() {
        DialogWidget dialogWidget = new DialogWidget(activity);
        dialogWidget.addNoTitleView(getString(R.string.broker_remove_dialog_msg), true);
        dialogWidget.setLeftButton(getString(R.string.cancel), v -> {
            dialogWidget.dismiss();

        });
        // Confirm runs the delete before dismissing; cancel only dismisses.
        dialogWidget.setRightButton(getString(R.string.cm_confirm), view -> onDeleteConfirmed(dialogWidget, view));
        dialogWidget.show();
    }

    @SensorsDataInstrumented
    private void onDeleteConfirmed(DialogWidget dialogWidget, View v) {

        deleteSelectedBrokers();
        dialogWidget.dismiss();
    }

    private void deleteSelectedBrokers() {
        List selectedList = detailFragment.getSelectedData();
        ArrayList allList = detailFragment.getDataArrayList();
        // More than 100 selected items are refused with a toast and no request is sent; exactly
        // 100 is allowed.
        if (selectedList.size() > 100) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.broker_max_delete));
            return;
        }
        Map<String, List<Object>> param = new HashMap<>();
        param.put("delete", selectedList);
        detailFragment.showLoading();
        // The size is read now, because the detail fragment's updateList later clears this list
        // object.
        int selectedSize = selectedList.size();
        // An empty selection sends no request.
        if (!selectedList.isEmpty()) {
            ApiLocator.getBondApi().saveBrokerSeat(param)
                    .subscribe(new BrokerDeleteCallback(this, selectedList, allList, selectedSize));
        }
    }

    /**
     * These static accessors let BrokerDeleteCallback reach the private detail fragment and the
     * cache update.
     */
    static HighLightSettingDetailFragment getDetailFragment(HighlightSettingFragment f) {
        return f.detailFragment;
    }

    static void removeSavedBrokers(HighlightSettingFragment f, List list) {
        f.removeFromCache(list);
    }

    /**
     * Disabled means the secondary text colour and no clicks; setEnabledStyle reverses both.
     */
    private void setDisabledStyle(TextView tv) {
        tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        tv.setClickable(false);
    }

    private void setEnabledStyle(TextView tv) {
        tv.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        tv.setClickable(true);
    }

    private void removeFromCache(List removeList) {
        // The cache file is named from the member ID followed by broker_high_light.json, in the
        // app's files directory, so each member has a separate file. If the file is missing,
        // nothing is done.
        String key = HSUserManager.instance.getMemberID() + "broker_high_light.json";
        Context context = AppGlobals.getContext();
        File file = new File(context.getFilesDir(), key);
        if (!file.exists())
            return;

        String json = FileCacheUtils.readFileToString(file);
        // The cache holds seats as a JSON list of integers, so each removed bean's seat is parsed
        // to an int before it is compared.
        List values = JsonParseUtil.parseList(json, Integer.class);
        for (Object o : removeList) {
            BrokerHighlightBean.DataBean.DataListBean dataBean = (BrokerHighlightBean.DataBean.DataListBean) o;
            int v = StringUtils2.parseIntOrZero(dataBean.getBrokerSeat());
            if (values.contains(v)) {
                // Integer.valueOf makes this remove by value rather than by index. With values
                // [1001, 2002], removing seat 2002 leaves [1001], whereas remove(2002) would be
                // read as an index.
                values.remove(Integer.valueOf(v));
            }
        }
        // The remaining seats are turned back into JSON and written to the same file.
        String result = FastJsonInstrumentation.toJSONString(values);
        FileCacheUtils.touchFile(file);
        FileCacheUtils.appendLineToFile(result, file);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
