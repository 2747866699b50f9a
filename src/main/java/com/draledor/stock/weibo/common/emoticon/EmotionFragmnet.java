/*
 * Fills a recycler list with emotion icons fetched from the forum API, and reloads the whole list
 * each time the fragment becomes visible and on each refresh. Fetched data goes through the
 * callback into onDataLoaded of RecyclerFragment, which then binds each entry through convertItem
 * using the item layout given here. A failed request is reported through onLoadError with the
 * message from the callback.
 */
package com.draledor.stock.weibo.common.emoticon;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.EmotionBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;

import base.presenter.Presenter;

import forum.ForumApi;

import app.network.ResponseCallback;

public class EmotionFragmnet<P extends Presenter> extends RecyclerFragment<EmotionBean.enmotion, P> {

    private void loadEmotions() {
        ForumApi.loadEmotions(new ResponseCallback<EmotionBean>() {
            @Override
            public void reportError(String url, String message, @Nullable Exception e) {
                onLoadError(message);
            }

            @Override
            public void onResult(EmotionBean result) {
                // A response that arrives after the fragment stopped being live is dropped, so no
                // list update runs on a fragment that is gone.
                if (!isLive()){
                    return;
                }
                onDataLoaded(result.face);
            }
        });
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        loadEmotions();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_compose_emotion_item;
    }

    @Override
    public void onRefresh() {
        loadEmotions();
    }

    @Override
    protected void convertItem(ItemViewHolder helper, EmotionBean.enmotion item) {
        // Null entries are skipped and leave the row view as it was.
        if (item == null) {
            return;
        }
        ImageLoaderHolder.getLoader().loadImage((ImageView) helper.getItemView().findViewById(R.id.emotion_icon), item.icon, true);

        // The click listener only records the click for analytics; it selects nothing.
        helper.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, EmotionFragmnet.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
