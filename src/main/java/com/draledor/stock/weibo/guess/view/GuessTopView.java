/*
 * Shows a weekly top-three podium card with a week label and a link to more rankings. bindTop3Data
 * formats the label from the week number, makes the link's parent open the guess screen, and fills
 * up to three avatar slots in list order. Each filled slot loads its avatar and honor badge, and
 * on tap logs a podium event. It then opens that user's profile page when the entry carries a
 * forum user id.
 */
package com.draledor.stock.weibo.guess.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.GuessWeekDataBean;
import com.draledor.stock.weibo.guess.ui.GuessUI;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

@Instrumented
public class GuessTopView extends LinearLayout {
    private ImageView top1Icon, top2Icon, top3Icon;
    private ImageView top1Honor, top2Honor, top3Honor;
    private TextView weekNoText;
    private TextView moreText;

    public GuessTopView(Context context) {
        super(context);
        initView(context);
    }

    public GuessTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuessTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Inflates the top-three card layout, keeps the avatar, badge, more and week views, and adds
     * the layout filling this view.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.guess_fragment_top3;
        View contentView;
        if (!Objects.nonNull(inflater)) {
            contentView = inflater.inflate(layoutId, null);
        } else {
            contentView = XMLParseInstrumentation.inflate(inflater, layoutId, null);
        }

        top1Icon = contentView.findViewById(R.ViewIds.top1Icon);
        top1Honor = contentView.findViewById(R.ViewIds.top1Honor);

        top2Icon = contentView.findViewById(R.ViewIds.top2Icon);
        top2Honor = contentView.findViewById(R.ViewIds.top2Honor);

        top3Icon = contentView.findViewById(R.ViewIds.top3Icon);
        top3Honor = contentView.findViewById(R.ViewIds.top3Honor);

        moreText = contentView.findViewById(R.ViewIds.more);
        weekNoText = contentView.findViewById(R.ViewIds.weekNo);

        addView(contentView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
    }

    /**
     * datas must not be null; with fewer than three entries the remaining slots keep what they
     * showed before. weekNo fills the argument of the guess_award_week string.
     */
    public void bindTop3Data(List<GuessWeekDataBean.GuessWeekRankBean> datas, String weekNo) {
        weekNoText.setText(getContext().getString(R.string.guess_award_week, weekNo));
        ((LinearLayout) moreText.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, GuessTopView.class);
                GuessUI.start(getContext(), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // Index 0 gets the first-place badge, so the caller's list order decides the podium.
        bindRankItem(top1Icon, top1Honor, datas.size() >= 1? datas.get(0) : null, R.drawable.top1_honor_icon, 1);
        bindRankItem(top2Icon, top2Honor, datas.size() >= 2? datas.get(1) : null, R.drawable.top2_honor_icon, 2);
        bindRankItem(top3Icon, top3Honor, datas.size() >= 3? datas.get(2) : null, R.drawable.top3_honor_icon, 3);
    }

    /**
     * Like the rank header's binder but without a name field. A null entry returns at once and
     * leaves the slot unchanged.
     */
    private void bindRankItem(ImageView imgAvatar, ImageView imgHonor, GuessWeekDataBean.GuessWeekRankBean rankBean, int imgHonorId, int position) {
        if (rankBean == null) {
            return;
        }
        // An empty avatar URL sets the default user icon directly; otherwise that icon is
        // placeholder and error image while loading.
        if (!TextUtils.isEmpty(rankBean.getAvatar())) {
            ImageLoaderHolder.getLoader().loadImage(imgAvatar, "" + rankBean.getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            imgAvatar.setImageResource(R.drawable.userinfo_usericon);
        }
        imgHonor.setImageResource(imgHonorId);

        ((View) imgAvatar.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, GuessTopView.class);
                // Logs the same event name and arguments as GuessRankView, with the 1-based
                // position and the entry's forum user id, even when that id is empty.
                EventTracker2.logEventArgs("guessud_guesssranktab_podium", "猜涨跌热门股票页点击热门个股",
                        new String[][]{new String[]{"position", "" + position},
                                new String[]{"userid", rankBean.getForumUserId()}});
                if (!TextUtils.isEmpty(rankBean.getForumUserId())) {
                    ForumUser forumUser = new ForumUser();
                    forumUser.id = rankBean.getForumUserId();
                    forumUser.memberId = rankBean.getMemberId();
                    // isOtherUser is false only when a session user exists and its id equals this
                    // entry's; a missing session user makes every entry another user.
                    boolean isOtherUser = (AppSession.forumUser != null && TextUtils.equals(rankBean.getForumUserId(), AppSession.forumUser.id))?
                            false: true;
                    MyWeiboContentUI.start(getContext(), isOtherUser, forumUser);
                }
                // Reports the click to the analytics library after any page start, closing the
                // enter call made on entry.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
