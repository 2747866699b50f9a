/*
 * Builds the shareable award card for the guessing game and plugs it into BaseShareUI, which
 * supplies the surrounding share screen. The award comes from the intent extra written by start.
 * initCenterView fills in the cycle number, rank, face value and current time, and picks a
 * background by app variant and language. onHstShare and onShare hand the inherited shareBitmap
 * either to the in-app post flow or to an external channel.
 */
package com.draledor.stock.weibo.guess.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.ui.share.core.ShareHelper;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.draledor.stock.weibo.common.WeiboLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class GuessRewardUI extends BaseShareUI {
    /**
     * Root of the card layout. Its background image is chosen in initCenterView.
     */
    protected LinearLayout llShareContainer; //截图布局的根布局

    @Override
    public int getTitleStr() {
        return R.string.guess;
    }

    @Override
    String[] getValue() {
        return getResources().getStringArray(R.array.guess_reward_value);
    }

    @Override
    String[] getKey() {
        return getResources().getStringArray(R.array.guess_reward_key);
    }

    @Override
    View initCenterView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.guess_reward_share, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.guess_reward_share, null);
        }
        // The award is read back from the "data_bean" extra, so the activity has to be opened
        // through start. Its fields are read below without a null check.
        StockGuessRecordDataBean.AwardBean awardBean = (StockGuessRecordDataBean.AwardBean) getIntent().getSerializableExtra("data_bean");
        TextView week = view.findViewById(R.ViewIds.week);
        TextView rank = view.findViewById(R.ViewIds.rank);
        TextView validityTime = view.findViewById(R.ViewIds.validityTime);
        TextView currentTime = view.findViewById(R.ViewIds.currentTime);
        Date currentDate = new Date();
        // The pattern puts the date and the hour and minute on separate lines, stamped with the
        // moment the card is built.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd\nHH:mm");
        currentTime.setText(format.format(currentDate));
        setBackground(R.color.hs_badge);
        // The validityTime view shows the award's face value.
        validityTime.setText(awardBean.getFaceValue());

        week.setText(getString(R.string.guess_award_title, awardBean.getCycleNo()));

        rank.setText(getString(R.string.award_rank, awardBean.getPlaceing()));
        llShareContainer = view.findViewById(R.ViewIds.shareContainer);
        // Chooses one of four backgrounds. The variant check picks between two image families,
        // then a Chinese-language setting gets the cn image and any other setting the tw image.
        if (AppVariantUtil.isVariant100019()) {
            if (LanguageUtils.isChineseLanguage(this)) {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_google_cn);
            } else {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_google_tw);
            }
        } else {
            if (LanguageUtils.isChineseLanguage(this)) {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_cn);
            } else {
                llShareContainer.setBackgroundResource(R.drawable.guess_share_bg_tw);
            }
        }
        return view;
    }

    @Override
    public void onHstShare() {
        // Wraps the inherited bitmap into a ShareHstInfo and posts it through WeiboLauncher. The
        // cast requires getContext to return an Activity.
        ShareHstInfo shareInfo = ShareHelper.createShareInfo(getActivity(), shareBitmap, null);
        WeiboLauncher.postShareHstInfo((Activity) getContext(), shareInfo);
    }

    @Override
    public void onShare(ShareChannel shareChannel) {
        // External channels receive the same bitmap as an image share.
        ShareManager.shareImage(getActivity(), shareChannel, shareBitmap);
    }

    public static void start(Context context, StockGuessRecordDataBean.AwardBean awardBean) {
        Intent intent = new Intent(context, GuessRewardUI.class);
        // The award travels as a Serializable extra under "data_bean" and is read back with
        // getSerializableExtra in initCenterView.
        intent.putExtra("data_bean", awardBean);
        context.startActivity(intent);
    }


}
