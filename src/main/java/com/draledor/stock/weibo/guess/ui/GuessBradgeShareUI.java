/*
 * Badge share screen built on the base share activity. start passes a guess share bean in the
 * intent, and initCenterView reads it back to fill a card with week, rank, icon and current time.
 * getKey and getValue pick their option arrays by the bean's showBadgeType. Both share callbacks
 * send shareBitmap, the snapshot taken when the share button is tapped.
 */
package com.draledor.stock.weibo.guess.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.ui.share.core.ShareHelper;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.common.WeiboLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class GuessBradgeShareUI extends BaseShareUI {
    private WebPageInfo.MenuBean.ShareBean.ExtsBean.GuessShareBean shareBean;

    /**
     * The bean travels as a Serializable extra under "data_bean", the same key initCenterView
     * reads.
     */
    public static void start(Context context, WebPageInfo.MenuBean.ShareBean.ExtsBean.GuessShareBean data) {
        Intent intent = new Intent(context, GuessBradgeShareUI.class);
        intent.putExtra("data_bean", data);
        context.startActivity(intent);
    }

    @Override
    String[] getKey() {
        // Type 2 selects the reverse arrays, while type 1 and any other value use the default
        // ones. Reads shareBean, so this relies on initCenterView having run first.
        if (shareBean.showBadgeType == 1) {
            return getResources().getStringArray(R.array.guess_reward_key);
        } else if (shareBean.showBadgeType == 2) {
            return getResources().getStringArray(R.array.guess_reward_reverse_key);
        }
        return getResources().getStringArray(R.array.guess_reward_key);
    }

    @Override
    String[] getValue() {
        // Same type rule as getKey, so labels and captions always come from matching arrays.
        if (shareBean.showBadgeType == 1) {
            return getResources().getStringArray(R.array.guess_reward_value);
        } else if (shareBean.showBadgeType == 2) {
            return getResources().getStringArray(R.array.guess_reward_reverse_value);
        }
        return getResources().getStringArray(R.array.guess_reward_value);
    }

    @Override
    View initCenterView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        // A non-null inflater goes through the instrumentation wrapper; the plain inflate is the
        // other branch.
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.guess_bradge_share, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.guess_bradge_share, null);
        }
        // shareBean is set here, and getKey and getValue, called later from onCreate, read it.
        shareBean = (WebPageInfo.MenuBean.ShareBean.ExtsBean.GuessShareBean) getIntent().getSerializableExtra("data_bean");
        TextView week = view.findViewById(R.id.week);
        TextView rank = view.findViewById(R.id.rank);
        ImageView icon = view.findViewById(R.id.icon);
        setBackground(R.color.color_334558);
        // Only types 1 and 2 set week and rank; for any other type they keep the layout's own
        // text.
        if (shareBean.showBadgeType == 1) {
            week.setText(getString(R.string.guess_award_week, shareBean.weeklyNo));
            rank.setText(getString(R.string.award_rank, shareBean.placing));
        } else if (shareBean.showBadgeType == 2) {
            week.setText(getString(R.string.guess_award_reverse_desc));
            rank.setText(getString(R.string.guess_award_reverse_title));
        }
        TextView currentTime = view.findViewById(R.id.currentTime);
        Date now = new Date();
        // Date and time on two lines, taken when the view is built, so the snapshot shows when the
        // screen opened rather than when sharing happened.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm");
        currentTime.setText(simpleDateFormat.format(now));
        ImageLoaderHolder.getLoader().loadUrl(icon, shareBean.imageurl);
        return view;
    }

    @Override
    public void onHstShare() {
        // Casts the context to Activity and posts share info built from the snapshot, passing null
        // as the last argument.
        WeiboLauncher.postShareHstInfo((Activity) getContext(), ShareHelper.createShareInfo(getContext(),
                shareBitmap, null));
    }

    @Override
    public void onShare(ShareChannel shareChannel) {
        ShareManager.shareImage(getActivity(), shareChannel, shareBitmap);
    }

    @Override
    protected int getTitleStr() {
        return R.string.guess_bradge;
    }
}
