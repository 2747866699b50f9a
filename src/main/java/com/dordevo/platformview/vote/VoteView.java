/*
 * Shows a poll card inside a skinnable vertical layout and lets the user vote on it. setData
 * stores the poll and calls bindData, which fills the header and then picks one of four layouts
 * from the poll type, the option count and whether the user has joined or may still join: a
 * two-sided percent bar, two tap-to-vote buttons, a selectable option list, or a result list with
 * per-option percentages. A vote is first counted into the poll object in place; submitVote then
 * sends the option ids and rebinds at once, and revertVote takes the local counts back if the
 * request fails. setStatus, setPosition, setWeiboMode and setContentMode supply the post, list
 * position and flags that root taps, sharing and the percent animation read, so they need to be
 * set before the user interacts.
 */
package com.dordevo.platformview.vote;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformview.R;
import com.dordevo.router.constant.CommunityClass;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.share.core.ShareDialogFragment;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.WeiboConfig;

import share.ShareCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import platform.view.PlatformViewProvider;

import callback.ResultObserver;

import app.log.Logger;

import router.ProviderHub;

import common.json.JsonParser;

import skin.support.widget.SkinCompatLinearLayout;

@Instrumented
public class VoteView extends SkinCompatLinearLayout {
    /**
     * Log tag used by the Logger.debug calls in the percent code.
     */
    public static String TAG = VoteView.class.getSimpleName();

    /**
     * Inflated card layout, added as a child in initView; every widget field below is looked up
     * from it.
     */
    private View rootView;
    /**
     * Context from the constructor, used for strings, colors and inflation; onRootClick also
     * compares its class with the feed-detail activity.
     */
    private Context context;

    private TextView titleCountView;
    private TextView dateView;
    private TextView titleView;//投票title
    /**
     * Tap target that toggles expanded; it is visible only when a list has more than four options.
     */
    private LinearLayout titleSelectLayout;
    private ImageView expandIcon;
    private TextView expandText;


    /**
     * Two-button row shown by showStockMode for an open single-choice poll with exactly two
     * options.
     */
    private LinearLayout stockInfoLayout;//股票两只
    private TextView leftStockView;
    private TextView rightStockView;

    /**
     * Holds one inflated row per option, added in option order, so child i matches voteOptions
     * index i; submitSelected and onExpandClick rely on this.
     */
    private LinearLayout selectLayout;//多选列表
    private TextView sendButton;
    /**
     * Text, colors, background and enabled state the send button has right after inflation, saved
     * in initView so showSelectMode can restore what showSelectResult or onSelectItemClick changed
     * in an earlier bind of this view.
     */
    private CharSequence sendButtonText;
    private ColorStateList sendButtonTextColors;
    private Drawable sendButtonBackground;
    private boolean sendButtonEnabled;

    /**
     * Poll being shown; the vote methods change its counts and joined flags in place, so the next
     * bindData shows the new values.
     */
    private Status.VoteUrlObjects voteData;
    /**
     * Two-sided bar shown by showContentMode: percentView draws the split, and the text views hold
     * each side's percentage and title.
     */
    private LinearLayout percentLayout;
    private VotePercentView percentView;
    private TextView leftPercentView;
    private TextView rightPercentView;
    private TextView leftPercentTitleView;
    private TextView rightPercentTitleView;

    /**
     * Whether list rows from index 4 on are visible; setData resets it to false, and
     * updateExpandButton also uses it to show or hide the send button.
     */
    private boolean expanded = false;

    /**
     * Values of voteData.type; bindData hides the card for any other value.
     */
    public static final int VOTE_TYPE_SINGLE = 1;
    public static final int VOTE_TYPE_MULTIPLE = 2;

    /**
     * position is passed to openPostEditor and shareStatus, weiboMode only to openPostEditor.
     */
    private int position;
    private int weiboMode;

    /**
     * When true, root taps do nothing and non-zero percentages animate for one second instead of
     * being set at once; it is separate from the layout bindData picks.
     */
    private boolean contentMode;

    /**
     * Post that holds the poll; root taps, sharing and the tracking events read it.
     */
    private Status status;

    public void setWeiboMode(int weiboMode) {
        this.weiboMode = weiboMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setContentMode(boolean contentMode) {
        this.contentMode = contentMode;
    }

    /**
     * Logs a show event with the statistics id on every call with a non-null status, so setting it
     * again on a reused view logs again.
     */
    public void setStatus(Status status) {
        this.status = status;
        if (status != null) {
            EventTracker2.logEventArgs("Post_voting_show", "投票卡展示统计", new String[][]{
                    {"owerID", status.statisticsId}
            });
        }
    }

    /**
     * Each constructor ends in initView, so all widget fields are set before any setter or setData
     * call.
     */
    public VoteView(Context context) {
        super(context);
        initView(context);
    }

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Resets expanded before binding so a reused view starts with long lists collapsed; null data
     * hides the card.
     */
    public void setData(Status.VoteUrlObjects data) {
        voteData = data;
        expanded = false;
        bindData();
    }

    /**
     * Only the two-option layouts call this; a tap on the card outside the stock buttons goes to
     * onRootClick.
     */
    private void bindRootClick() {
        setOnClickListener(this::onRootClick);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Starts hidden so any early return or exception leaves the card hidden; it becomes
        // visible only after the header texts are set.
        setVisibility(GONE);
        try {
            if (voteData == null) {
                setVisibility(GONE);
                return;
            }
            // Example: a single-choice poll with 12 voters gives the single-choice prefix, then 12
            // inside an orange font tag, then the people suffix; Html.fromHtml turns the tag into
            // colored text.
            String title = voteData.type == VOTE_TYPE_SINGLE ? context.getString(R.string.tp_vote_title_single_tip_format) : context.getString(R.string.tp_vote_title_unsingle_tip_format);
            int count = voteData.joinCount;
            String hotTitle = title + "<font color='#F98A1B'>" + count + "</font>" + context.getString(R.string.tp_vote_title_tip_people_count);
            // Two-option single-choice layouts replace the header with the prefix 共 and the orange
            // count.
            String selectStocktitle = "共" + "<font color='#F98A1B'>" + voteData.joinCount + "</font>" + context.getString(R.string.tp_vote_title_tip_people_count);
            titleCountView.setText(Html.fromHtml(hotTitle));
            dateView.setText(context.getString(R.string.tp_vote_title_end_tip_format, voteData.offlineDate));
            // A poll that no longer accepts votes gets its question wrapped in the ended format.
            if (voteData.isSupportJoin) {
                titleView.setText(voteData.content);
            } else {
                String format = context.getString(R.string.tp_vote_title_end_format, voteData.content);
                titleView.setText(format);
            }
            setVisibility(VISIBLE);
            List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
            // A poll without options stays hidden even though the header was filled.
            if (voteOptions == null || voteOptions.isEmpty()) {
                setVisibility(GONE);
                return;
            }
            // Single choice with two options shows the percent bar once joined or closed, and the
            // two stock buttons while open; single choice with any other count, and every
            // multiple-choice poll, shows the result list once joined or closed, and the
            // selectable list while open.
            if (voteData.type == VOTE_TYPE_SINGLE) {
                if (voteData.isJoin || !voteData.isSupportJoin) { // 已参与或者不支持参与
                    if (voteOptions.size() == 2)//是股票
                    {
                        titleCountView.setText(Html.fromHtml(selectStocktitle));
                        showContentMode();
                    } else {
                        showSelectResult();
                    }

                } else {
                    if (voteOptions.size() == 2)//是股票
                    {
                        titleCountView.setText(Html.fromHtml(selectStocktitle));
                        showStockMode();
                    } else {
                        // true makes the rows act as radio buttons in onSelectItemClick.
                        showSelectMode(true);
                    }
                }
            } else if (voteData.type == VOTE_TYPE_MULTIPLE) {
                if (voteData.isJoin || !voteData.isSupportJoin) { // 已参与或者不支持参与
                    showSelectResult();
                } else {
                    showSelectMode(false);
                }
            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            // Any exception while binding hides the whole card instead of leaving it half-filled.
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    private void showContentMode() {
        titleSelectLayout.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        stockInfoLayout.setVisibility(GONE);
        selectLayout.setVisibility(GONE);
        percentLayout.setVisibility(VISIBLE);
        List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
        if (voteOptions != null && !voteOptions.isEmpty()) {
            // Only the first two options feed the left and right sides.
            if (voteOptions.size() > 2) {
                voteOptions = voteOptions.subList(0, 2);
            }

            for (int i = 0; i < voteOptions.size(); i++) {
                boolean isChecked;
                // Only the first joined id is compared, which covers a single-choice poll; the
                // matching side gets the joined format around its title.
                if (voteData.joinVoteOptionId != null && !voteData.joinVoteOptionId.isEmpty()) {
                    isChecked = TextUtils.equals(voteOptions.get(i).id, voteData.joinVoteOptionId.get(0));
                } else {
                    isChecked = false;
                }
                String title = voteOptions.get(i).content;
                if (isChecked) {
                    title = context.getString(R.string.tp_vote_title_join_format, title);
                }
                Logger.debug(TAG, "getVotePercnetStr----------" + formatPercent(voteOptions.get(i).joinCount));
                // Both percentages come from option 0, with the right side as the total minus it.
                // Example: 10 voters, 4 on the left, gives 40.00 % and formatPercent(6) = 60.00 %,
                // and the bar gets toPercent(4) = 0.4.
                if (i == 0) {
                    leftPercentView.setText(formatPercent(voteOptions.get(i).joinCount));
                    rightPercentView.setText(formatPercent(voteData.joinCount - voteOptions.get(i).joinCount));
                    leftPercentTitleView.setText(title);
                    // Drives the card's own percentView, so no row view is passed.
                    applyPercent(toPercent(voteOptions.get(i).joinCount), false, null);
                } else if (i == 1) {
                    rightPercentTitleView.setText(title);
                }
            }
        }
        bindRootClick();
    }

    private void showStockMode() {

        titleSelectLayout.setVisibility(GONE);
        sendButton.setVisibility(GONE);
        stockInfoLayout.setVisibility(VISIBLE);
        selectLayout.setVisibility(GONE);
        percentLayout.setVisibility(GONE);
        List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
        if (voteOptions != null && !voteOptions.isEmpty()) {
            if (voteOptions.size() > 2) {
                voteOptions = voteOptions.subList(0, 2);
            }
            // Labels follow option order, so the left button always votes for index 0 and the
            // right for index 1.
            for (int i = 0; i < voteOptions.size(); i++) {
                if (i == 0) {
                    leftStockView.setText(voteOptions.get(i).content);
                } else if (i == 1) {
                    rightStockView.setText(voteOptions.get(i).content);
                }
            }
            // Listeners are attached only when options exist; each tap submits right away, with no
            // confirm step.
            leftStockView.setOnClickListener(this::onLeftStockClick);
            rightStockView.setOnClickListener(this::onRightStockClick);
        }
        bindRootClick();
    }

    private void showSelectMode(boolean isSingle) {
        stockInfoLayout.setVisibility(GONE);
        percentLayout.setVisibility(GONE);
        selectLayout.setVisibility(VISIBLE);
        titleCountView.setVisibility(VISIBLE);
        List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
        if (voteOptions == null) {
            setVisibility(GONE);
            return;
        }
        // Up to four options are all shown with no expand control; with five or more, rows from
        // index 4 start hidden and the control appears. Example: 6 options show rows 0 to 3 and
        // hide 4 and 5.
        if (voteOptions.size() <= 4) {
            titleSelectLayout.setVisibility(GONE);
            expanded = true;
            sendButton.setVisibility(View.VISIBLE);
        } else {
            titleSelectLayout.setVisibility(VISIBLE);
            sendButton.setVisibility(GONE);
            expanded = false;
        }
        // Rows from an earlier bind are removed so child indexes match option indexes again.
        if (selectLayout.getChildCount() != 0) {
            selectLayout.removeAllViews();
        }
        for (int i = 0; i < voteOptions.size(); i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated without a parent and given explicit match-parent, wrap-content params,
            // since the item root's own layout params are not applied when there is no parent.
            selectLayout.addView(LayoutInflater.from(context).inflate(R.layout.tp_layout_vote_list_item, null), p);
            TextView titleView = selectLayout.getChildAt(i).findViewById(R.id.vote_select_item_name);
            titleView.setText(voteOptions.get(i).content);
            RelativeLayout layout = selectLayout.getChildAt(i).findViewById(R.id.vote_select_item_rl);
            if (i >= 4) {
                layout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
            // The handler gets this row's layout so it can toggle that row directly.
            layout.setOnClickListener(v -> onSelectItemClick(isSingle, layout, v));
        }
        // Runs after expanded is set above, so the control text and send button match the row
        // visibility.
        updateExpandButton();
        // Restores the send button's inflated look and state, which a result bind or an item tap
        // on this view may have changed.
        sendButton.setText(sendButtonText);
        sendButton.setTextColor(sendButtonTextColors);
        sendButton.setBackground(sendButtonBackground);
        sendButton.setEnabled(sendButtonEnabled);
        // true makes onExpandClick look up rows by the select-item id.
        bindSendButton(true);
        // Replaces the share listener showSelectResult may have attached on an earlier bind.
        sendButton.setOnClickListener(this::onSendClick);
    }

    /**
     * Builds one result row per option with its percentage and bar, marks the rows the user voted
     * for, and turns the send button into a share button unless isJoinEnd or needSpecialDeal is
     * set.
     */
    private void showSelectResult() {
        {
            stockInfoLayout.setVisibility(GONE);
            percentLayout.setVisibility(GONE);
            selectLayout.setVisibility(VISIBLE);
            titleCountView.setVisibility(VISIBLE);
            List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
            if (voteOptions == null) {
                setVisibility(GONE);
                return;
            }
            // Visibility is only worked out while collapsed; after a vote, bindData arrives here
            // with expanded still true from the select list, so rows the user had opened stay
            // visible.
            if (!expanded) {
                if (voteOptions.size() <= 4) {
                    titleSelectLayout.setVisibility(GONE);
                    expanded = true;
                    expandIcon.setImageResource(R.drawable.tp_icon_vote_select_expanded);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    titleSelectLayout.setVisibility(VISIBLE);
                    sendButton.setVisibility(GONE);
                    expanded = false;
                }
            }
            if (selectLayout.getChildCount() != 0) {
                selectLayout.removeAllViews();
            }
            // Rows are built in option order so child i matches option i for onExpandClick.
            for (int i = 0; i < voteOptions.size(); i++) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                selectLayout.addView(LayoutInflater.from(context).inflate(R.layout.tp_layout_vote_list_result_item, null), p);
                TextView titleView = selectLayout.getChildAt(i).findViewById(R.id.vote_result_item_name);
                TextView valueView = selectLayout.getChildAt(i).findViewById(R.id.vote_result_item_value);
                // The percentage is over the poll's voter total, so on a multiple-choice poll the
                // rows can add up to more than 100 %.
                valueView.setText(formatPercent(voteOptions.get(i).joinCount));
                titleView.setText(voteOptions.get(i).content);
                RelativeLayout layout = selectLayout.getChildAt(i).findViewById(R.id.vote_result_item_rl);
                VoteListPercentView percnetView = selectLayout.getChildAt(i).findViewById(R.id.vote_result_list_item_percent_view);
                int progress = (int) (100 * toPercent(voteOptions.get(i).joinCount));
                Logger.debug(TAG, "progress---0-------" + toPercent(voteOptions.get(i).joinCount));
                Logger.debug(TAG, "progress---1-------" + progress);
                if (i >= 4) {
                    layout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                }
                // A row is marked when its id is in joinVoteOptionId; on a multiple-choice poll
                // more than one row can match.
                boolean isChecked = false;
                if (voteData.joinVoteOptionId != null) {
                    for (int index = 0; index < voteData.joinVoteOptionId.size(); index++) {
                        String id = voteData.joinVoteOptionId.get(index);
                        if (voteOptions.get(i).id != null && voteOptions.get(i).id.equals(id)) {
                            isChecked = true;
                            break;
                        }
                    }
                }
                // Chosen rows get the selected color on both name and value and a selected paint
                // on the bar.
                int titleColor = isChecked ? R.color.tp_vote_result_selected_title_color : R.color.tp_hot_circle_text_content;
                int valueColor = isChecked ? R.color.tp_vote_result_selected_title_color : R.color.tp_hot_circle_text_content;
                titleView.setTextColor(ResourceUtils.getColorWithContext(context, titleColor));
                valueView.setTextColor(ResourceUtils.getColorWithContext(context, valueColor));
                percnetView.setPaintColor(isChecked);
                layout.setSelected(isChecked);
                // Each result row's bar is set on its own VoteListPercentView.
                applyPercent(toPercent(voteOptions.get(i).joinCount), true, percnetView);

            }
            // Order of checks: ended, then needSpecialDeal, then share; the first two disable the
            // button and leave its earlier listener in place.
            if (voteData.isJoinEnd) {
                sendButton.setTextColor(context.getResources().getColor(R.color.tp_vote_text_grey_color));
                sendButton.setBackgroundResource(R.drawable.tp_vote_btn_normal);
                sendButton.setText(context.getString(R.string.tp_vote_end));
                sendButton.setEnabled(false);
            } else if (voteData.needSpecialDeal) {
                sendButton.setTextColor(context.getResources().getColor(R.color.tp_vote_text_grey_color));
                sendButton.setBackgroundResource(R.drawable.tp_vote_btn_normal);
                sendButton.setText(context.getString(R.string.tp_vote_has));
                sendButton.setEnabled(false);
            } else {
                sendButton.setTextColor(context.getResources().getColor(R.color.tp_vote_text_white_color));
                sendButton.setBackgroundResource(R.drawable.tp_vote_btn_press);
                sendButton.setEnabled(true);
                sendButton.setText(getContext().getString(R.string.tp_vote_share));
                // Replaces the send listener from showSelectMode, so the enabled button now opens
                // the share dialog.
                sendButton.setOnClickListener(this::onShareClick);
            }
            // bindSendButton(false) makes onExpandClick look up rows by the result-item id and
            // hides the button while collapsed.
            updateExpandButton();
            bindSendButton(false);
        }


    }

    /**
     * Returns count as a fraction of all voters, rounded to two decimals by formatting with a
     * US-locale NumberFormat and parsing back. Example: 1 of 3 is 0.3333, formatted as 0.33,
     * returned as 0.33. With no voters it returns 0 before dividing.
     */
    private float toPercent(int count) {
        if (voteData.joinCount == 0) return 0;
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        String voteStr = nf.format(count / (float) voteData.joinCount);
        return StringUtils2.parseFloatOrZero(voteStr);

    }

    /**
     * Returns count over all voters as a percent with two decimals. Example: 1 of 3 is 33.333, the
     * first format rounds it to 33.33, and the #,##0.00 pattern with its trailing space gives
     * 33.33 and a space, then %. A count of 0 returns 0.00% with no space and skips the division.
     */
    private String formatPercent(int count) {
        if (count == 0) {
            return "0.00%";
        }
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(2);
        String percnetStr = nf.format(count / (float) voteData.joinCount * 100);

        NumberFormat numberFormat = new DecimalFormat("#,##0.00 ");
        double a = StringUtils2.parseDoubleOrZero(percnetStr);
        String numberStr = numberFormat.format(a);
        return numberStr + "%";
    }

    /**
     * Expanded shows the send button and the collapse text in the second text color; collapsed
     * hides the button and shows the expand text in the accent color, each with its own icon.
     */
    private void updateExpandButton() {
        if (expanded) {
            sendButton.setVisibility(View.VISIBLE);
            expandText.setText(R.string.tp_vote_unexpand_tip);
            expandText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            expandIcon.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.tp_icon_vote_select_expand));
        } else {
            expandIcon.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.tp_icon_vote_select_expanded));
            sendButton.setVisibility(View.GONE);
            expandText.setText(R.string.tp_vote_expand_tip);
            expandText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        }
    }


    /**
     * The flag goes to onExpandClick, where it picks the row id: showSelectMode passes true for
     * select rows, showSelectResult passes false for result rows.
     */
    private void bindSendButton(boolean isSingle) {
        View.OnClickListener click = v -> onExpandClick(isSingle, v);
        titleSelectLayout.setOnClickListener(click);
        sendButton.setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * Inflates the card layout, adds it with match-parent params and caches every widget; the send
     * button's first look is saved here, before any bind changes it.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        rootView = LayoutInflater.from(context).inflate(R.layout.wb_vote_view_layout, null);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
        titleCountView = rootView.findViewById(R.id.vote_title_count_tv);
        dateView = rootView.findViewById(R.id.vote_title_date_tv);
        titleView = rootView.findViewById(R.id.vote_title_tv);
        titleSelectLayout = rootView.findViewById(R.id.vote_title_select_ll);
        expandIcon = rootView.findViewById(R.id.vote_expand_icon);
        expandText = rootView.findViewById(R.id.vote_expand_tv);
        stockInfoLayout = rootView.findViewById(R.id.vote_stock_info_vs_ll);
        leftStockView = rootView.findViewById(R.id.vote_left_stock);
        rightStockView = rootView.findViewById(R.id.vote_right_stock);

        selectLayout = rootView.findViewById(R.id.vote_select_ll);
        sendButton = rootView.findViewById(R.id.vote_send_btn);
        sendButtonText = sendButton.getText();
        sendButtonTextColors = sendButton.getTextColors();
        sendButtonBackground = sendButton.getBackground();
        sendButtonEnabled = sendButton.isEnabled();

        percentLayout = rootView.findViewById(R.id.vote_percent_layout);
        percentView = rootView.findViewById(R.id.percent_view);
        leftPercentView = rootView.findViewById(R.id.left_percent);
        rightPercentView = rootView.findViewById(R.id.right_percent);

        leftPercentTitleView = rootView.findViewById(R.id.left_percent_title);
        rightPercentTitleView = rootView.findViewById(R.id.right_percent_title);
    }

    /**
     * Does nothing when the context's class is exactly the feed-detail activity, when contentMode
     * is set or when there is no status; otherwise passes status, position and weiboMode to the
     * community provider's openPostEditor.
     */
    private void onRootClick(View v) {
        Class<Activity> feedDetailClass = ProviderHub.getCommunityProvider().getActivityClass(CommunityClass.FEED_DETAIL);
        if (context.getClass() == feedDetailClass) return;
        if (contentMode) return;
        if (status != null) {
            ProviderHub.getCommunityProvider().openPostEditor(context, status, true, position, weiboMode);
        }
    }

    /**
     * The stock buttons vote at once, for option 0 here and option 1 below.
     */
    private void onLeftStockClick(View v) {
        submitSingleOption(0);
    }

    private void onRightStockClick(View v) {
        submitSingleOption(1);
    }

    private void onShareClick(View v) {
        openShareDialog();
    }

    /**
     * For single choice every row is cleared first, so the tapped row always ends selected and
     * cannot be toggled off; for multiple choice it just toggles. The send button is then enabled
     * if any row is selected, unless the poll has ended, which shows the ended text and keeps it
     * disabled.
     */
    private void onSelectItemClick(boolean single, RelativeLayout layout, View v) {
        if (single) {
            for (int i = 0; i < selectLayout.getChildCount(); i++) {
                RelativeLayout relativeLayout = selectLayout.getChildAt(i).findViewById(R.id.vote_select_item_rl);
                relativeLayout.setSelected(false);
            }
        }
        layout.setSelected(!layout.isSelected());
        boolean seletedAny = false;
        for (int i = 0; i < selectLayout.getChildCount(); i++) {
            RelativeLayout itemLayout = selectLayout.getChildAt(i).findViewById(R.id.vote_select_item_rl);
            // Stops at the first selected row, so seletedAny ends true exactly when some row is
            // selected.
            seletedAny = itemLayout.isSelected();
            if (seletedAny) break;
        }
        if (voteData.isJoinEnd) {
            sendButton.setTextColor(context.getResources().getColor(R.color.tp_vote_text_grey_color));
            sendButton.setBackgroundResource(R.drawable.tp_vote_btn_normal);
            sendButton.setText(context.getString(R.string.tp_vote_end));
            sendButton.setEnabled(false);
        } else if (seletedAny) {
            sendButton.setTextColor(context.getResources().getColor(R.color.tp_vote_text_white_color));
            sendButton.setBackgroundResource(R.drawable.tp_vote_btn_press);
            sendButton.setEnabled(true);
        } else {
            sendButton.setTextColor(context.getResources().getColor(R.color.tp_vote_text_grey_color));
            sendButton.setBackgroundResource(R.drawable.tp_vote_btn_normal);
            sendButton.setEnabled(false);
        }
    }

    private void onSendClick(View v) {
        submitSelected();
    }

    /**
     * Toggles expanded and shows or hides only rows from index 4 on; the flag picks the select or
     * result row id because the two row layouts use different ids.
     */
    private void onExpandClick(boolean single, View v) {
        expanded = !expanded;
        for (int i = 0; i < selectLayout.getChildCount(); i++) {
            if (i >= 4) {
                View layout = selectLayout.getChildAt(i).findViewById(single ? R.id.vote_select_item_rl : R.id.vote_result_item_rl);
                layout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
        }
        updateExpandButton();
    }

    /**
     * Works only when the current activity is a FragmentActivity; otherwise the tap does nothing.
     * A channel pick goes to shareVote, and onHstShare passes the status as JSON, with the
     * position, to the post provider's shareStatus.
     */
    private void openShareDialog() {
        final Activity activity = AppGlobals.getCurrentActivity2();
        if (activity instanceof FragmentActivity) {
            ShareDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "", new ShareCallback() {

                @Override
                public void onShare(ShareChannel channel) {
                    shareVote(activity, channel);
                }

                @Override
                public void onHstShare() {
                    ProviderHub.getPostProvider().shareStatus(activity, JsonParser.toJsonString(status), "", "", position);
                }
            });
        }
    }

    private void shareVote(Activity activity, ShareChannel channel) {
        if (status == null) return;
        if (AppConfigBean.getH5Url() == null) {
            return;
        }
        ForumUser user = status.user;
        if (user == null || TextUtils.isEmpty(user.id)) {
            return;
        }

        String oneLinkUrl = ShareLinkHelper.getOneLinkFormCode(AppConfigBean.getH5Url().snsForumStatusDetail + status.statisticsId, "DYNAMIC_DETAILS");
        // Example: a 25-character text becomes its first 20 characters plus ...; a text of 20 or
        // fewer is used as is.
        String textWithoutLink = status.text.length() > 20 ? (status.text.substring(0, 20) + "...") : status.text;
        String title = "@" + status.user.screenName + " | " + textWithoutLink;
        String desc = context.getString(R.string.tp_content_url_share_desc);
        String statusImg = status.user.profileImageUrl;

        if (status.picUrls != null && !status.picUrls.isEmpty() && status.picUrls.get(0) != null) {
            statusImg = status.picUrls.get(0).thumbnail_pic;
        }

        // SINA shares plain text only: the text cut to 140 characters plus ..., then a space and
        // the link.
        if (channel == ShareChannel.SINA) {

            String textWithUrl = status.text.length() > 140 ? (status.text.substring(0, 140) + "...") : status.text;
            textWithUrl = textWithUrl + " " + oneLinkUrl;
            ShareManager.shareText(activity, channel, textWithUrl);
            return;
        }

        // WEIXIN shares a mini-program card only when the config switch is on; its path carries
        // the statistics id, and the bundled logo is used when there is no image.
        if (null != channel && channel == ShareChannel.WEIXIN && null != AppConfigBean.getConfig() && null != AppConfigBean.getConfig().switches && AppConfigBean.getConfig().switches.isMiniProgramShareOn()) {

            ShareContent defaultIconContent = new ShareContent(R.drawable.icon_share_logo);
            ShareContent shareContent = StringUtils2.isNonBlank(statusImg) ? new ShareContent(statusImg) : defaultIconContent;
            ShareManager.shareContent(activity, channel, oneLinkUrl, shareContent, title, textWithoutLink, "/pages/status-detail/status-detail?id=" + status.statisticsId, WeiboConfig.officialAccountId);
            return;
        }

        // Every other channel gets a link card; WHATSAPP uses the title as the description, the
        // rest a string of spaces.
        if (channel == ShareChannel.WHATSAPP) {
            desc = title;
        } else {
            desc = "          ";
        }
        ShareContent defaultIconContent = new ShareContent(R.drawable.icon_share_logo);
        ShareContent shareContent = StringUtils2.isNonBlank(statusImg) ? new ShareContent(statusImg) : defaultIconContent;
        ShareManager.shareBitmapLinkRequest(activity, channel, shareContent, oneLinkUrl, title, desc, null);
    }


    /**
     * Animation tick: pushes the current animated value to the row bar, or to percentView for the
     * two-sided bar.
     */
    private void updateAnimatedPercent(boolean isListView, VoteListPercentView listView, ValueAnimator animation) {
        float percent = (float) animation.getAnimatedValue();
        if (isListView) {
            listView.setPercentage(percent);
        } else {
            percentView.setPercentage(percent);
        }
    }

    /**
     * Example: 0.9 becomes 0.8 and 0.1 becomes 0.2, while 0 and 1.0 pass unchanged. Zero is set at
     * once; other values animate for one second from percentView's current value only when
     * contentMode is set.
     */
    private void applyPercent(float percent, boolean isListView, VoteListPercentView listView) {
        // keep non-zero, non-full shares between 20% and 80% so both sides stay visible
        if (percent > 0.8f && percent != 1.0f) {
            percent = 0.8f;
        } else if (percent < 0.2f && percent != 0f) {
            percent = 0.2f;
        }
        if (percent == 0) {
            if (isListView) {
                listView.setPercentage(0f);
            } else {
                percentView.setPercentage(0f);
            }
            return;
        }
        if (contentMode) {
            ValueAnimator animator = ValueAnimator.ofFloat(percentView.getPercentage(), percent);
            animator.setDuration(1000);
            animator.addUpdateListener(animation -> updateAnimatedPercent(isListView, listView, animation));
            animator.start();
        } else {
            if (isListView) {
                listView.setPercentage(percent);
            } else {
                percentView.setPercentage(percent);
            }
        }
    }


    /**
     * Records a vote for one option locally and submits it; it returns early when login is needed,
     * when there are no options, or when the index is out of range. Example: one option and index
     * 1 gives size 1 < 2, so it returns.
     */
    private void submitSingleOption(int selectIndex) {
        if(LoginStateUtil.needLogin()){
            return;
        }
        try {
            if (voteData != null) {
                StringBuilder optionStr = new StringBuilder();
                List<Status.VoteUrlObjects.VoteOptions> voteOptions = voteData.voteOptions;
                if (voteOptions == null || voteOptions.isEmpty()) {
                    return;
                }
                if (voteOptions.size() < selectIndex + 1) {
                    return;
                }
                Status.VoteUrlObjects voteUrlObjects = voteData;
                // Counts rise before the request so the rebind in submitVote shows the new totals
                // at once; revertVote lowers them again on failure.
                voteUrlObjects.joinCount += 1;
                voteUrlObjects.isJoin = true;
                if (voteData.voteOptions.get(selectIndex) != null) {
                    voteData.voteOptions.get(selectIndex).joinCount += 1;
                    if (voteData.joinVoteOptionId == null) {
                        voteData.joinVoteOptionId = new ArrayList<>();
                    }

                    voteData.joinVoteOptionId.add(voteData.voteOptions.get(selectIndex).id);
                    optionStr.append(voteData.voteOptions.get(selectIndex).id);
                    // Ids end with a trailing comma, so id x gives x, and revertVote's split drops
                    // the empty piece after it.
                    optionStr.append(",");

                }
                submitVote(optionStr.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the click, then collects every selected row, using child index i as the option index.
     * Each chosen option gets +1, but joinCount gets +1 only once, and only if something was
     * chosen. Example: choosing options 0 and 2 with ids a and c sends a,c, and adds 1 to each
     * option and 1 to joinCount.
     */
    private void submitSelected() {
        if(status != null) {
            EventTracker2.logEventArgs("Post_voting_click", "投票按钮点击统计", new String[][]{
                    {"owerID", status.statisticsId}
            });
        }
        if(LoginStateUtil.needLogin()){
            return;
        }
        try {
            StringBuilder optionStr = new StringBuilder();
            Status.VoteUrlObjects voteUrlObjects = voteData;
            for (int i = 0; i < selectLayout.getChildCount(); i++) {
                View itemLayout = selectLayout.getChildAt(i).findViewById(R.id.vote_select_item_rl);
                if (itemLayout.isSelected()) {
                    voteData.voteOptions.get(i).joinCount += 1;
                    optionStr.append(voteData.voteOptions.get(i).id);
                    optionStr.append(",");
                    if (voteData.joinVoteOptionId == null) {
                        voteData.joinVoteOptionId = new ArrayList<>();
                    }

                    voteData.joinVoteOptionId.add(voteData.voteOptions.get(i).id);
                }

            }
            if (optionStr.length() > 0) {
                voteUrlObjects.joinCount += 1;
                voteUrlObjects.isJoin = true;
            }
            // With nothing selected the string is empty, so submitVote neither sends nor rebinds.
            submitVote(optionStr.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty option string sends nothing and skips the rebind. Otherwise the view is rebuilt at
     * once from the local counts, without waiting for the result. A failed request undoes the
     * local counts and rebinds.
     */
    private void submitVote(String optionString) {
        if (voteData != null && !TextUtils.isEmpty(optionString)) {
            // Keeps the poll being voted on so a failure reverts that object even after setData
            // has swapped in another.
            final Status.VoteUrlObjects data = voteData;
            PlatformViewProvider.getPlatformView().voteCreate(voteData.id, optionString).subscribe(new ResultObserver<BaseBean>() {
                // Success needs no work because the counts were already applied.
                @Override
                public void onResult(BaseBean noData) {
                }

                @Override
                public void onFailed(String code, String message) {
                    revertVote(data, optionString);
                }
            });
            // Rebinds at once, so a voted poll switches to its result or percent layout before the
            // request returns.
            bindData();
        }
    }

    /**
     * Undoes one vote: joinCount -1, isJoin cleared, and for each id the id is removed from
     * joinVoteOptionId and that option's count lowered. Example: a,c, splits into a and c, since
     * String.split drops trailing empty strings.
     */
    private void revertVote(Status.VoteUrlObjects data, String optionString) {
        data.joinCount -= 1;
        data.isJoin = false;
        for (String id : optionString.split(",")) {
            if (data.joinVoteOptionId != null) {
                // List.remove(Object) removes one matching entry per call.
                data.joinVoteOptionId.remove(id);
            }
            for (Status.VoteUrlObjects.VoteOptions option : data.voteOptions) {
                if (option != null && TextUtils.equals(option.id, id)) {
                    option.joinCount -= 1;
                }
            }
        }
        // Rebinds only when this poll is still the one shown.
        if (data == voteData) {
            bindData();
        }
    }


}
