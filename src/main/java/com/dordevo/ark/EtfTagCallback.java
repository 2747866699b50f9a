/*
 * Handles the tag list response for ArkListFragment. On success it caches the list in user
 * settings under "CACHE_ETFTAG" and builds the radio buttons; on failure it rebuilds them from
 * that cache.
 */
package com.dordevo.ark;

import android.widget.RadioGroup;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.ark.bean.EtfTagBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

import java.util.List;

import user.settings.UserSettings;

@Instrumented
class EtfTagCallback extends BaseFragment.BeanObserver<EtfTagBean> {
    final ArkListFragment fragment;
    final RadioGroup group;

    EtfTagCallback(ArkListFragment fragment, RadioGroup group) {
        fragment.super();
        this.fragment = fragment;
        this.group = group;
    }

    /**
     * An empty or unreadable cache leaves the group without buttons, because any exception is
     * swallowed.
     */
    public void onFailed(String errorCode, String errorInfo) {
        super.onFailed(errorCode, errorInfo);
        try {
            String value = UserSettings.getInstance().getValue("CACHE_ETFTAG", "");
            List<String> tags = FastJsonInstrumentation.parseObject(value, List.class);
            if (!CollectionUtils2.isEmptyCollection(tags)) {
                ArkListFragment.buildTagButtonsFor(this.fragment, tags, this.group);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The all option is prepended only when there are at least two tags, and the cache stores the
     * list with that option included. Example: [A, B] is cached and shown as [all, A, B], while
     * [A] stays [A].
     */
    public void onResult(EtfTagBean bean) {
        if (!CollectionUtils2.isEmptyCollection(bean.getEtfTagList())) {
            if (bean.getEtfTagList().size() > 1) {
                bean.getEtfTagList().add(0, ResourceUtils.getStringById(R.string.all));
            }
            UserSettings.getInstance().putValue("CACHE_ETFTAG", FastJsonInstrumentation.toJSONString(bean.getEtfTagList()));
        }
        ArkListFragment.buildTagButtonsFor(this.fragment, bean.getEtfTagList(), this.group);
    }
}
