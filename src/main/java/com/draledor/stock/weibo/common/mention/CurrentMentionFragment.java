/*
 * Shows forum users as mention candidates and, when a row is tapped, hands that user's screen name
 * back to the host activity as its result and closes it. Rows are bound by convertItem from
 * ForumUser entries supplied through the RecyclerFragment base. The first visible moment and every
 * return from hidden to shown both go through refreshMentions.
 */
package com.draledor.stock.weibo.common.mention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import imageloader.ImageLoader;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public class CurrentMentionFragment <P extends Presenter> extends RecyclerFragment<ForumUser, P> {
    private static final String MENTION_KEY = FileCacheUtils.getCacheSubDir("search_weibo_mention");
    LinearLayout titleLayout;

    /**
     * Builds the fragment with an empty arguments Bundle, so nothing is configured per instance.
     */
    public static CurrentMentionFragment
    newInstance() {
        Bundle args = new Bundle();
        CurrentMentionFragment fragment = new CurrentMentionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstVisible() {
        refreshMentions();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_compose_mention_item;
    }

    @Override
    protected int getLoadMode() {
        return 0;
    }

    @Override
    public void onRefresh() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = !Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.wb_compose_current_mention_fragment, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.wb_compose_current_mention_fragment, container, false);
        // A clickable root consumes touches, so taps on empty space do not fall through to views
        // behind this fragment.
        view.setClickable(true);
        titleLayout = view.findViewById(R.id.history_title_layout);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible triggers a refresh; hiding leaves the current rows as they are.
        if (!hidden) {
            refreshMentions();
        }
    }

    private void refreshMentions() {

    }


    @Override
    protected void convertItem(ItemViewHolder itemHolder, final ForumUser user) {
        // A null entry returns before anything is rebound, so the recycled row keeps whatever it
        // showed before.
        if (user == null) {
            return;
        }
        try {
            // The generic user icon is supplied for both drawable arguments of loadImage while
            // avatarLarge is fetched into user_icon.
            ImageLoader mImageLoader = ImageLoaderHolder.getLoader();
            ImageView mIocnView = itemHolder.getItemView().findViewById(R.id.user_icon);
            mImageLoader.loadImage(mIocnView, user.avatarLarge, R.drawable.userinfo_usericon,
                    R.drawable.userinfo_usericon);


            itemHolder.setText3(R.id.user_name, TextFormatUtils.orDoubleDash(user.screenName));


            // A new listener capturing this row's user replaces the old one on every bind, so a
            // recycled row never returns a stale name.
            itemHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View mView) {
                    MethodInfo.onClickEventEnter(mView, CurrentMentionFragment.class);
                    Intent intent = new Intent();
                    // The caller reads the chosen name from the "mention" extra; RESULT_OK
                    // followed by finish delivers it to whoever started the host activity for a
                    // result.
                    intent.putExtra("mention",user.screenName);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(mView);
                    MethodInfo.onClickEventEnd();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
