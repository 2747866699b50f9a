/*
 * Shows a vote card with two options and lets the user vote. setData stores the vote object and
 * calls refreshView, which picks one of three layouts: option mode with two tappable choices,
 * result mode with percentages and an animated split bar, or send mode with the join count and a
 * button. A tap on a choice goes through submitVote, which raises the counts in the shared vote
 * object before sendVote sends the request; a failed request undoes them in revertVote and
 * refreshes again. setStatus, setPosition and setWeiboMode store what the card-click handlers pass
 * to the community provider.
 */
package com.dordevo.platformview.vote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformview.R;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.LoginStateUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import callback.ResultObserver;

import app.log.Logger;

import platform.view.PlatformViewProvider;

import router.ProviderHub;

import skin.support.widget.SkinCompatLinearLayout;

@Instrumented
public class VoteHomeView extends SkinCompatLinearLayout {

    /**
     * Kept from initView and used for string resources and for opening screens from the click
     * handlers.
     */
    private Context context;
    /**
     * Passed unchanged to openPostEditor, as is position.
     */
    private int weiboMode;
    private int position;

    private View rootView;

    private LinearLayout countLayout;
    private TextView titleCountView;
    private TextView titleView;

    private LinearLayout stockInfoLayout;
    private TextView leftStockView;
    private TextView rightStockView;

    private TextView sendButton;

    private LinearLayout percentLayout;
    private TextView leftPercentView;
    private TextView rightPercentView;

    private TextView leftPercentTitleView;
    private TextView rightPercentTitleView;

    private VotePercentView percentView;

    public static String TAG = "VoteView";

    /**
     * The vote on display. submitVote and revertVote change its counters in place, so every other
     * reference to the same object sees the same numbers.
     */
    private Status.VoteUrlObjects voteData;
    private Status status;

    public VoteHomeView(Context context) {
        super(context);
        initView(context);
    }

    public VoteHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoteHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 根据参与人数计算比例
     */
    private float calcJoinRatio(int count) {
        // Divides count by the total join count and rounds to two decimals by formatting and
        // parsing back; 1 of 3 voters gives 0.33. A total of zero returns 0 instead of dividing.
        if (voteData.joinCount == 0) {
            return 0;
        }

        // Locale.US keeps '.' as the decimal separator in the text that is parsed back on the next
        // lines, whatever the device locale.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        //设置保留多少位小数
        nf.setMaximumFractionDigits(2);
        String format = nf.format((float) count / (float) voteData.joinCount);
        return StringUtils2.parseFloatOrZero(format);
    }

    /**
     * 获取百分比文本
     *
     * @param count 参与人数
     * @return 百分比
     */
    private String formatPercent(int count) {
        // 无参与也展示0.00%
        if (count == 0) {
            return "0.00%";
        }
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        //设置保留多少位小数
        nf.setMaximumFractionDigits(2);
        String format = nf.format((float) count / (float) voteData.joinCount * 100);
        // With 3 of 10 voters the quotient is 30, formatted as "30", parsed, then formatted by the
        // pattern as "30.00 " and suffixed to "30.00 %"; the space in the pattern is a literal
        // suffix.
        return new DecimalFormat("#,##0.00 ").format(StringUtils2.parseDoubleOrZero(format)) + "%";
    }

    private void updatePercentage(boolean refreshList, VoteListPercentView listPercentView, ValueAnimator valueAnimator) {
        // 获取当前开始到结束的百分比的某一个时刻的值
        float percentage = (float) valueAnimator.getAnimatedValue();
        // refreshList selects the list bar passed in; otherwise the frame goes to this card's own
        // percentView.
        if (refreshList) {
            // 列表刷新 跟新每个百分比
            listPercentView.setPercentage(percentage);
        } else {
            // 更新详情动态百分比
            percentView.setPercentage(percentage);
        }
    }

    private void onSendButtonClick(View view) {
        sendButton.setVisibility(GONE);
        // The editor opens only after setStatus has supplied a status; without one the tap only
        // hides the button.
        if (status != null) {
            ProviderHub.getCommunityProvider().openPostEditor(context, status, true, position, weiboMode);
        }
    }

    private void onOwnerClick(View view) {
        if (status != null) {
            // Used as the card click in send mode; it opens the status detail by its statisticsId.
            ProviderHub.getCommunityProvider().openStatusDetailById(context, status.statisticsId);
        }
    }

    private void onLeftOptionClick(View view) {
        // Index 0 is the left option, matching the order showOptionMode gives the two texts; the
        // event records which side was tapped.
        submitVote(0);
        EventTracker2.logEventArgs("Discovery_ShTrainVote", "社区直通车投票卡按钮点击", new String[][]{{"para", "左边"}});
    }

    private void onRightOptionClick(View view) {
        submitVote(1);
        EventTracker2.logEventArgs("Discovery_ShTrainVote", "社区直通车投票卡按钮点击", new String[][]{{"para", "右边"}});
    }

    private void submitVote(int index) {
        // A vote is dropped when a login is needed: nothing is counted or sent.
        if (LoginStateUtil.needLogin()) {
            return;
        }
        try {
            if (voteData == null) {
                return;
            }
            StringBuilder joinOption = new StringBuilder();
            List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
            // Rejects an index past the end of the list; index 1 needs at least two options.
            if (voteOptions == null || voteOptions.isEmpty() || voteData.voteOptions.size() < index + 1) {
                return;
            }
            // Counts are raised before the request, so the refresh inside sendVote already shows
            // the user's vote and switches to result mode.
            voteData.joinCount++;
            voteData.isJoin = true;
            if (voteData.voteOptions.get(index) != null) {
                voteData.voteOptions.get(index).joinCount++;
                if (voteData.joinVoteOptionId == null) {
                    voteData.joinVoteOptionId = new ArrayList<>();
                }
                voteData.joinVoteOptionId.add(voteData.voteOptions.get(index).id);
                // The id gets a trailing comma, e.g. "42,"; revertVote splits on commas, and
                // String.split drops the trailing empty part.
                joinOption.append(voteData.voteOptions.get(index).id).append(",");
            }
            sendVote(joinOption.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新标题布局高度
     *
     * @param needChangeWidth 为true时使用较小的高度
     */
    private void updateTitleLayoutParams(boolean needChangeWidth) {
        // 宽度自适应，高度固定
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtil.dipToPxInt(needChangeWidth ? 40 : 48));

        // Replaces the title's params with a new RelativeLayout set: wrap-content width and 40dp
        // height when the flag is true, 48dp otherwise; only result mode passes true.
        titleView.setLayoutParams(lp);
    }

    /**
     * 计算百分比美化 帮动画感更加连贯
     *
     * @param percent        当前元素的百分比
     * @param refreshList    是否列表刷新
     * @param listPercentPar 如果不是列表刷新时可 为null
     */
    private void animatePercentage(float percent, boolean refreshList, VoteListPercentView listPercentPar) {
        float currentPercentTemp;

        // Clamps the target into 0.2..0.8 unless it is exactly 0 or 1: a share of 0.9 animates to
        // 0.8 and 0.1 to 0.2, so neither side of the bar becomes a sliver.
        if (percent > 0.8 && percent != 1f) {
            currentPercentTemp = 0.8f;
        } else if (percent < 0.2 && percent != 0f) {
            currentPercentTemp = 0.2f;
        } else {
            currentPercentTemp = percent;
        }
        // A zero share is set at once, with no animation.
        if (currentPercentTemp == 0f) {
            if (refreshList) {
                listPercentPar.setPercentage(0f);
            } else {
                percentView.setPercentage(0f);
            }
            return;
        }

        // The start value is read from percentView's current percentage; over 1000 ms each frame
        // goes through updatePercentage to the chosen bar.
        final ValueAnimator percentAnimator = ValueAnimator.ofFloat(percentView.getPercentage(), currentPercentTemp);

        percentAnimator.setDuration(1000);

        // 给动画添加更新监听器,通过每次更新时获取到的当前值来设置控件的位置
        percentAnimator.addUpdateListener(animation -> updatePercentage(refreshList, listPercentPar, animation));
        percentAnimator.start();
    }

    /**
     * 整个vote卡片点击事件
     */
    private void bindCardClick() {
        // In result and option modes a tap on the card goes to onSendButtonClick, replacing
        // whatever card listener an earlier mode set.
        setOnClickListener(v -> onSendButtonClick(v));
    }

    /**
     * 显示我要发起模式
     */
    private void showSendMode() {
        // 显示人数
        countLayout.setVisibility(VISIBLE);
        // 隐藏两个选项模式
        stockInfoLayout.setVisibility(GONE);
        // Send mode appears when the option count is not two; its card click opens the status
        // detail instead of the editor.
        percentLayout.setVisibility(GONE);
        // 显示我的发起
        sendButton.setVisibility(VISIBLE);
        // 更新标题布局宽高
        updateTitleLayoutParams(false);
        // 卡片点击事件
        setOnClickListener(v -> onOwnerClick(v));

    }

    /**
     * 显示投票结果模式
     */
    private void showResultMode() {
        // 隐藏人数
        countLayout.setVisibility(GONE);
        // 隐藏发起插图
        sendButton.setVisibility(GONE);
        // 隐藏两个选项模式
        stockInfoLayout.setVisibility(GONE);
        percentLayout.setVisibility(VISIBLE);
        // Bounds the title to 35–40dp, in line with the 40dp height set by
        // updateTitleLayoutParams(true).
        titleView.setMinHeight(UiUtil.dipToPxInt(35));
        titleView.setMaxHeight(UiUtil.dipToPxInt(40));
        // 更新标题布局宽高
        updateTitleLayoutParams(true);

        List<Status.VoteUrlObjects.VoteOptions> list = voteData.voteOptions;
        if (list != null && !list.isEmpty()) {
            // 只处理2个元素的数据
            if (list.size() > 2) {
                // subList is a view over the vote's own list, not a copy; it is only read here.
                list = list.subList(0, 2);
            }
            for (int i = 0; i < list.size(); i++) {
                // 自己有参与 添加参与
                boolean hasJoin = false;
                // Only the first recorded joined id is compared, so the joined label marks at most
                // one option.
                if (voteData.joinVoteOptionId != null && !voteData.joinVoteOptionId.isEmpty()) {
                    // String 可能不能用 ==
                    hasJoin = TextUtils.equals(list.get(i).id, voteData.joinVoteOptionId.get(0));
                }
                String content = list.get(i).content;
                if (hasJoin) {
                    // The format string wraps the option text to mark the user's own choice.
                    content = context.getString(R.string.tp_vote_title_join_format, content);
                }
                Logger.debug(TAG, "getVotePercnetStr----------" + formatPercent(list.get(i).joinCount));
                if (i == 0) {
                    leftPercentView.setText(formatPercent(list.get(i).joinCount));
                    // The right side shows the total minus the left count; with 10 votes and 3 on
                    // the left it shows "70.00 %".
                    rightPercentView.setText(formatPercent(voteData.joinCount - list.get(i).joinCount));

                    // 左边标题
                    leftPercentTitleView.setText(content);
                    // Only the left share drives the bar: 3 of 10 gives 0.3, which
                    // animatePercentage keeps unchanged.
                    animatePercentage(calcJoinRatio(list.get(i).joinCount), false, null);
                } else if (i == 1) {
                    // 右边标题
                    rightPercentTitleView.setText(content);
                }
            }
        }
        // 卡片点击事件
        bindCardClick();

    }

    /**
     * 显示选项模式
     */
    private void showOptionMode() {
        // 显示人数
        countLayout.setVisibility(VISIBLE);
        // 隐藏发起插图
        sendButton.setVisibility(GONE);
        // 显示两个选项模式
        stockInfoLayout.setVisibility(VISIBLE);
        percentLayout.setVisibility(GONE);
        // 更新标题布局宽高
        updateTitleLayoutParams(false);
        List<Status.VoteUrlObjects.VoteOptions> list = voteData.voteOptions;
        if (list != null && !list.isEmpty()) {
            // 只处理2个元素的数据
            if (list.size() > 2) {
                list = list.subList(0, 2);
            }
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    leftStockView.setText(list.get(i).content);
                } else if (i == 1) {
                    rightStockView.setText(list.get(i).content);
                }
            }
            // vs按钮点击事件
            leftStockView.setOnClickListener(v -> onLeftOptionClick(v));
            // Tapping the left or right text votes for index 0 or 1; these listeners are set only
            // when options exist.
            rightStockView.setOnClickListener(v -> onRightOptionClick(v));
        }
        // 卡片点击事件
        bindCardClick();

    }

    private void refreshView() {
        // Hidden first, so every early return or exception below leaves the card hidden.
        setVisibility(GONE);
        try {
            if (voteData == null) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);

            List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
            // Mode choice: no options hides the card; a joined or closed vote shows results when
            // there are exactly two options; an open vote the user has not joined shows the
            // choices when there are two; any other count shows send mode.
            if (voteOptions == null || voteOptions.isEmpty()) {
                setVisibility(GONE);
            } else if (voteData.isJoin || !voteData.isSupportJoin) {
                // 如果是已经超过截止时间或者有用户参与后
                // 展示结果模式
                if (voteOptions.size() == 2) {
                    // 两个超视图带百分比
                    showResultMode();
                } else {
                    // 只显示我要发起
                    showSendMode();
                }
            } else {
                // 参与模式
                if (voteOptions.size() == 2) {
                    // 两个超视图
                    showOptionMode();
                } else {
                    // 只显示我要发起
                    showSendMode();
                }
            }

            // Set after the mode, e.g. 10 gives "10人参与"; a closed vote's title goes through the
            // end format string instead of plain content.
            titleCountView.setText(voteData.joinCount + "人参与");
            if (voteData.isSupportJoin) {
                titleView.setText(voteData.content);
            } else {
                titleView.setText(context.getString(R.string.tp_vote_title_end_format, voteData.content));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while binding hides the whole card.
            setVisibility(GONE);
        }
    }

    private void sendVote(String optionId) {

        // Nothing is sent when no vote is set or no option id was collected.
        if (voteData == null || TextUtils.isEmpty(optionId)) {
            return;
        }
        // The server result is not awaited: refreshView runs as soon as the request is subscribed,
        // and a failed request undoes the optimistic counts and refreshes again.
        final Status.VoteUrlObjects data = voteData;
        // The vote object is captured in data, so a late failure reverts the object that was
        // changed even if setData has since replaced voteData.
        PlatformViewProvider.getPlatformView().voteCreate(voteData.id, optionId)
                .subscribe(new ResultObserver<BaseBean>() {
                    @Override
                    public void onResult(BaseBean bean) {

                    }

                    @Override
                    public void onFailed(String errorMessage, String code) {
                        revertVote(data, optionId);
                    }
                });
        refreshView();
    }

    private void revertVote(Status.VoteUrlObjects data, String optionId) {
        // Undoes what submitVote added: the total drops by one, isJoin is cleared, and for each id
        // in the list the id is removed from joinVoteOptionId and each option with that id is
        // decremented.
        data.joinCount--;
        data.isJoin = false;
        // "42,".split(",") yields just "42".
        for (String id : optionId.split(",")) {
            if (data.joinVoteOptionId != null) {
                data.joinVoteOptionId.remove(id);
            }
            for (Status.VoteUrlObjects.VoteOptions option : data.voteOptions) {
                if (option != null && TextUtils.equals(option.id, id)) {
                    option.joinCount--;
                }
            }
        }
        // Refreshes only while the card still shows this same object; otherwise only the data is
        // changed.
        if (data == voteData) {
            refreshView();
        }
    }

    protected void initView(Context ctx) {
        this.context = ctx;
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflates the card layout without a parent and adds it filling this vertical layout; the
        // child views below are looked up once and reused by all modes.
        rootView = (!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.wb_vote_home_view_layout, null) : XMLParseInstrumentation.inflate(inflater, R.layout.wb_vote_home_view_layout, null);
        this.addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        countLayout = rootView.findViewById(R.id.vote_count_layout);
        titleCountView = rootView.findViewById(R.id.vote_title_count_tv);
        titleView = rootView.findViewById(R.id.vote_title_tv);

        stockInfoLayout = rootView.findViewById(R.id.vote_stock_info_vs_ll);
        leftStockView = rootView.findViewById(R.id.vote_left_stock);
        rightStockView = rootView.findViewById(R.id.vote_right_stock);

        sendButton = rootView.findViewById(R.id.vote_send_btn);

        percentLayout = rootView.findViewById(R.id.vote_percent_layout);
        percentView = rootView.findViewById(R.id.percent_view);
        leftPercentView = rootView.findViewById(R.id.left_percent);
        rightPercentView = rootView.findViewById(R.id.right_percent);
        leftPercentTitleView = rootView.findViewById(R.id.left_percent_title);
        rightPercentTitleView = rootView.findViewById(R.id.right_percent_title);
    }

    public void setData(Status.VoteUrlObjects data) {
        // Replacing the data re-runs the mode choice at once; null hides the card.
        voteData = data;
        refreshView();
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setStatus(final Status status) {
        // The stored status is what the card clicks open; each non-null status also logs a show
        // event with its statisticsId.
        this.status = status;
        if (status != null) {
            EventTracker2.logEventArgs("Post_voting_show", "投票卡展示统计", new String[][]{
                    {"owerID", status.statisticsId},
            });
        }
    }


    public void setWeiboMode(int weiboMode) {
        this.weiboMode = weiboMode;
    }
}
