/*
 * Handles the reply to NoticeRemindFragment's preference query and closes the fragment's loading
 * dialog on success or failure. On success it checks each checkbox whose tag matches a returned
 * type and caches that value under "me_smart_notice".
 */
package com.dordevo.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.trans.PrefQueryBean;

import user.settings.AppSettings;

import java.util.List;

class QueryResultCallback extends BaseFragment.BeanObserver<PrefQueryBean> {
    final NoticeRemindFragment fragment;

    QueryResultCallback(NoticeRemindFragment fragment) {
        // BeanObserver is an inner class of BaseFragment, so its constructor needs an enclosing
        // instance, which the fragment supplies.
        fragment.super();
        this.fragment = fragment;
    }


    @Override
    public void onResult(@NonNull PrefQueryBean bean) {
        NoticeRemindFragment.getProgressDialog(fragment).dismiss();
        List<PrefQueryBean.DataBean> beanData = bean.data;
        if (!CollectionUtils2.isEmptyCollection(beanData)) {
            for (PrefQueryBean.DataBean dataBean : beanData) {
                View view = fragment.rootLayout.findViewWithTag(StringUtils2.toStringOrEmpty(dataBean.type));
                if (view instanceof CheckBox) {
                    // Every matching entry writes the same key, so with several matches the last
                    // one's value is cached.
                    AppSettings.getInstance().putString("me_smart_notice", dataBean.value);
                    ((CheckBox) view).setChecked(TextUtils.equals("1", dataBean.value));
                }
            }
        }
    }

    @Override
    public void onFailed(String code, String desc) {
        NoticeRemindFragment.getProgressDialog(fragment).dismiss();
    }
}
