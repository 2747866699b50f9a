/*
 * Callback for the AI summary request made by the news fragment, which shows or hides the AI entry
 * block in the fragment's root view. A result whose exist flag is true shows the block and binds
 * the title item's click. Any other result, or a failure, hides the block. A click records an
 * analytics event with the stock code and name, then dispatches the redirect type and value
 * carried in that same result. The fragment and root view passed in are kept so these later
 * callbacks can reach them.
 */
package com.draledor.stock.ui.market.fragment.rank;

import android.view.View;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.AIDetailBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.SensorsTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

import java.util.HashMap;

@Instrumented
class SectionNewsFragment$AiEntryCallback extends BaseFragment.ValueObserver<AIDetailBean> {
    final SectionNewsFragment fragment;
    final View rootView;

    SectionNewsFragment$AiEntryCallback(SectionNewsFragment fragment, View rootView) {
        // ValueObserver is an inner class of BaseFragment, so its constructor must be given the
        // fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onResult(@NonNull AIDetailBean aiDetailBean) {
        // Boolean.TRUE.equals treats a null flag like false, so only an explicit true keeps the
        // entry visible.
        if (!Boolean.TRUE.equals(aiDetailBean.getExist())) {
            rootView.findViewById(R.id.ai_agent).setVisibility(View.GONE);
            return;
        }
        //返回值为true时显示入口
        rootView.findViewById(R.id.ai_agent).setVisibility(View.VISIBLE);
        // The lambda captures this result, so a later result rebinds the click to its own redirect
        // target.
        rootView.findViewById(R.id.title_item).setOnClickListener(v -> onAiClick(aiDetailBean,v));
        if (Boolean.TRUE.equals(aiDetailBean.getExist())) {

        }
    }

    @SensorsDataInstrumented
    private void onAiClick(AIDetailBean aiUrlBean, View view) {
        MethodInfo.onClickEventEnter(view, SectionNewsFragment$AiEntryCallback.class);
        HashMap<String, Object> params = new HashMap<>();
        // Stock info is read from the fragment at click time, not when the result arrived.
        params.put("stock_code", SectionNewsFragment.getStockInfo(fragment).stockCode);
        params.put("stock_name", SectionNewsFragment.getStockInfo(fragment).stockName);
        //埋点
        SensorsTracker.trackEventWithProps("Stock_News_AIClick", "AI个股资讯总结入口点击", params);
        ProviderHub.dispatchRedirect(AppGlobals.getContext(), aiUrlBean.getRedirectType(), aiUrlBean.getRedirectValue());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onFailed(String errorCode, String errorDes) {
        super.onFailed(errorCode, errorDes);
        // Hiding on failure means an entry shown by an earlier result does not stay visible.
        rootView.findViewById(R.id.ai_agent).setVisibility(View.GONE);
    }
}
