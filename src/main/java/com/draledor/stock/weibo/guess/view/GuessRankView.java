/*
 * Builds a top-three podium header and shrinks or grows it as its host collapses. bindTop3Data
 * fills each slot from the ranking, leaving slots with no entry untouched. Each filled avatar's
 * container logs a tap event and opens that user's profile page. setHeight, driven by the scroll
 * behavior, maps a height between the min and max fields to a stretch ratio. That ratio scales
 * avatar container size, the top margins of the second and third slots, and name opacity, and then
 * the height itself is applied to this view.
 */
package com.draledor.stock.weibo.guess.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.GuessWeekDataBean;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

@Instrumented
public class GuessRankView extends SkinCompatLinearLayout {

    private FrameLayout top1IconContainer;
    private FrameLayout top2IconContainer;
    private FrameLayout top3IconContainer;

    private ImageView top1Icon;
    private ImageView top2Icon;
    private ImageView top3Icon;

    private ImageView top1Honor;
    private ImageView top2Honor;
    private ImageView top3Honor;

    private TextView top1Name;
    private TextView top2Name;
    private TextView top3Name;

    /**
     * The pixel height range that setHeight maps onto the stretch ratio: 182dp is fully stretched
     * and 116dp is fully shrunk.
     */
    private float maxHeight = UiUtil.dipToPxInt(182);
    private float minHeight = UiUtil.dipToPxInt(116);

    public GuessRankView(Context context) {
        super(context);
        init(context);
    }

    public GuessRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuessRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the header layout, keeps the containers, avatars, badges and names that binding and
     * resizing touch, and adds the layout filling this view.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.guess_rank_header;
        View contentView;
        if (!Objects.nonNull(inflater)) {
            contentView = inflater.inflate(layoutId, null);
        } else {
            contentView = XMLParseInstrumentation.inflate(inflater, layoutId, null);
        }

        top1IconContainer = contentView.findViewById(R.ViewIds.top1IconContainer);
        top2IconContainer = contentView.findViewById(R.ViewIds.top2IconContainer);
        top3IconContainer = contentView.findViewById(R.ViewIds.top3IconContainer);

        top1Name = contentView.findViewById(R.ViewIds.top1Name);
        top2Name = contentView.findViewById(R.ViewIds.top2Name);
        top3Name = contentView.findViewById(R.ViewIds.top3Name);

        top1Icon = contentView.findViewById(R.ViewIds.top1Icon);
        top1Honor = contentView.findViewById(R.ViewIds.top1Honor);
        top1Name = contentView.findViewById(R.ViewIds.top1Name);

        top2Icon = contentView.findViewById(R.ViewIds.top2Icon);
        top2Honor = contentView.findViewById(R.ViewIds.top2Honor);
        top2Name = contentView.findViewById(R.ViewIds.top2Name);

        top3Icon = contentView.findViewById(R.ViewIds.top3Icon);
        top3Honor = contentView.findViewById(R.ViewIds.top3Honor);
        top3Name = contentView.findViewById(R.ViewIds.top3Name);

        addView(contentView, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
    }

    /**
     * getRanking() must not be null. A list shorter than three leaves the missing slots showing
     * whatever they had before, and each used entry is cast to GuessWeekRankBean.
     */
    public void bindTop3Data(GuessWeekDataBean top3DataBean) {
        bindRankItem(top1Icon, top1Name,
                top1Honor,
                top3DataBean.getRanking().size() >= 1? (GuessWeekDataBean.GuessWeekRankBean) top3DataBean.getRanking().get(0) : null,
                R.drawable.top1_honor_icon,
                1);
        bindRankItem(top2Icon, top2Name,
                top2Honor,
                top3DataBean.getRanking().size() >= 2? (GuessWeekDataBean.GuessWeekRankBean) top3DataBean.getRanking().get(1) : null,
                R.drawable.top2_honor_icon,
                2);
        bindRankItem(top3Icon, top3Name,
                top3Honor,
                top3DataBean.getRanking().size() >= 3? (GuessWeekDataBean.GuessWeekRankBean) top3DataBean.getRanking().get(2) : null,
                R.drawable.top3_honor_icon,
                3);
    }

    /**
     * position is the 1-based podium place, sent only as an argument of the tap event. A null
     * entry returns at once, so the slot keeps its earlier content and listener.
     */
    private void bindRankItem(ImageView imgAvatar, TextView txtName, ImageView imgHonor, GuessWeekDataBean.GuessWeekRankBean rankBean, int imgHonorId, int position) {
        if (rankBean == null) {
            return;
        }
        // An empty avatar URL sets the default user icon directly; otherwise that icon serves as
        // both placeholder and error image while loading.
        if (!TextUtils.isEmpty(rankBean.getAvatar())) {
            ImageLoaderHolder.getLoader().loadImage(imgAvatar, "" + rankBean.getAvatar(), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        } else {
            imgAvatar.setImageResource(R.drawable.userinfo_usericon);
        }
        imgHonor.setImageResource(imgHonorId);
        // Shows the mobile field when the nickname is empty.
        txtName.setText(TextUtils.isEmpty(rankBean.getNickName()) ? rankBean.getMobile() : rankBean.getNickName());

        ((View) imgAvatar.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, GuessRankView.class);
                // The event is logged even when the forum user id is empty; in that case no page
                // opens.
                EventTracker2.logEventArgs("guessud_guesssranktab_podium", "猜涨跌热门股票页点击热门个股",
                        new String[][]{new String[]{"position", "" + position},
                                new String[]{"userid", rankBean.getForumUserId()}});
                if (!TextUtils.isEmpty(rankBean.getForumUserId())) {
                    ForumUser forumUser = new ForumUser();
                    forumUser.id = rankBean.getForumUserId();
                    forumUser.memberId = rankBean.getMemberId();
                    // isOtherUser is false only when a session user exists and its id equals this
                    // entry's; with no session user the entry always counts as another user.
                    boolean isOtherUser = (AppSession.forumUser != null && TextUtils.equals(rankBean.getForumUserId(), AppSession.forumUser.id))?
                            false: true;
                    MyWeiboContentUI.start(getContext(), isOtherUser, forumUser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     *  Sets the container's width and height to the same size.
     */
    public void changeHeightAndWidth(FrameLayout frameLayout, int heightAndWidth) {
        // The cast requires the container to sit directly in a LinearLayout; the new params only
        // take effect once setLayoutParams requests a layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = heightAndWidth;
        layoutParams.height = heightAndWidth;
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     *  Sets the container's width and height to the same size and its top margin.
     */
    public void changeHeightAndWidth(FrameLayout frameLayout, int heightAndWidth, int topMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.width = heightAndWidth;
        layoutParams.height = heightAndWidth;
        layoutParams.topMargin = topMargin;
        frameLayout.setLayoutParams(layoutParams);
    }


    /**
     * Worked example: a height of 149dp gives a ratio of (149-116)/(182-116) = 0.5, so icons
     * become 60+6 = 66dp, margins 15+9.5 = 24.5dp, and names are half opaque. The ratio is not
     * clamped, so heights outside the range give values below 0 or above 1.
     */
    public void setHeight(int height) {
        //头像变化比例 0-1
        float stretchRatio = (height - minHeight)/(maxHeight - minHeight);
        //top1头像变化范围 60-72dp
        int iconSize = (int) (UiUtil.dipToPxInt(60)+UiUtil.dipToPxInt(12)*stretchRatio);
        // The top margin of the second and third slots runs from 15dp at the min height to 34dp at
        // the max; the first slot changes size only.
        int margin = (int) (UiUtil.dipToPxInt(15)+UiUtil.dipToPxInt(19)*stretchRatio);
        //top1
        changeHeightAndWidth(top1IconContainer, iconSize);
        //top2,top3
        changeHeightAndWidth(top2IconContainer, iconSize, margin);
        changeHeightAndWidth(top3IconContainer, iconSize, margin);

        //名字透明度
        top1Name.setAlpha(stretchRatio);
        top2Name.setAlpha(stretchRatio);
        top3Name.setAlpha(stretchRatio);

        // Needs non-null layout params, which this view has once it sits in a parent layout.
        ViewGroup.LayoutParams parentLayoutParams = getLayoutParams();
        parentLayoutParams.height = height;
        setLayoutParams(parentLayoutParams);
    }

}
