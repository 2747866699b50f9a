/*
 * Shows the detail screen for one comment. It reads the comment, a comment type and a market type
 * from the launching intent, passes the same extras to a CommentDetailsFragment in the content
 * container, and builds a bottom bar for replying to, sharing and liking that comment. The static
 * start overloads fill the intent, and the route annotation lets the screen open by path with
 * string parameters. Bottom-bar setup, updateView and both click handlers read the comment through
 * getComment. With no comment, the bar keeps its layout state and updateView does nothing.
 */
package com.draledor.stock.weibo.common.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.community.R;
import com.dordevo.feed.helper.FeedStatusRenderer;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.router.provider.post.ReplyCommentBuilder;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.json.JsonParser;
import router.ProviderHub;

/**
 * 评论详情页
 */
@Route(path ="/pathComment/commentList")
@Redirect(androidType = "/pathComment/commentList", redirectType = "commentList\n" +
        "评论列表\n" +
        "{\n" +
        "    \"type\": \"\",\n" +
        "    \"commentType\": \"\",\n" +
        "    \"statusId\": \"\",\n" +
        "    \"commentId\": \"\"\n" +
        "}\n" +
        "androidValue\n" +
        "{\n" +
        "    \"params\": [\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"type\",\n" +
        "            \"value\": \"#{type}\"\n" +
        "        },\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"commentType\",\n" +
        "            \"value\": \"#{commentType}\"\n" +
        "        },\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"statusId\",\n" +
        "            \"value\": \"#{statusId}\"\n" +
        "        },\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"commentId\",\n" +
        "            \"value\": \"#{commentId}\"\n" +
        "        }\n" +
        "    ]\n" +
        "}")
public class CommentDetailsUI extends BaseActivity {
    /**
     * Read from the ARG_DATA_COMMENT extra. It stays null when the intent lacks that key, as with
     * the route parameters listed above, none of which use it.
     */
    private Comment comment;
    /**
     * Defaults to "0" when the extra is missing. The values "1" and "3" hide the retweet bar, and
     * the value is passed on with replies.
     */
    private String commentType;
    public static String ARG_DATA_COMMENT = "ARG_DATA_COMMENT";
    /**
     * Null unless the launching intent carries it; it is only forwarded to the reply builder.
     */
    private String marketType;

    /**
     * Sets no commentType extra, so onCreate falls back to "0" and the retweet bar stays visible.
     */
    @Deprecated
    public static void start(Activity activity, Comment comment) {
        Intent intent = new Intent(activity,CommentDetailsUI.class);
        intent.putExtra(ARG_DATA_COMMENT, comment);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_comment_details_ui);

        // With no extras at all, the "0" default is never applied, so commentType stays null along
        // with comment and marketType.
        if(getIntent() != null && getIntent().getExtras() != null) {
            comment = (Comment) getIntent().getExtras().getSerializable(ARG_DATA_COMMENT);
            commentType = getIntent().getExtras().getString("commentType","0");
            marketType = getIntent().getExtras().getString("marketType",null);
        }

        EventTracker2.logPair("Post_Comments_ReplyList","帖子详情页评论回复列表点击数");

        setupBottomBar();
        // The fragment gets the same extras bundle, so it sees the keys this activity read. The
        // bottom bar is already set up when the fragment is added.
        addFragment(R.id.content, new CommentDetailsFragment(), getIntent().getExtras());
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * Only replaces the field and does not refresh the bar; updateView rebinds the like area from
     * whatever value this holds.
     */
    public void setComment(Comment comment) {
        this.comment = comment;
    }

    private void setupBottomBar() {
        if (getComment() == null) {
            return;
        }

        // Once a comment is present, the plain comment bar is hidden and replies go through the
        // hint text below.
        findViewById(R.id.bottombar_comment).setVisibility(View.GONE);

        RelativeLayout relativeLayout =  findViewById(R.id.bottombar_retweet);

        // Example: commentType "3" hides the retweet bar, while "0", "2" or null shows it.
        if ("1".equals(commentType) || "3".equals(commentType)){
            relativeLayout.setVisibility(View.GONE);
        }else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        LinearLayout bottomCommentLayout = findViewById(R.id.bottom_comment_layout);
        TextView commentTextView =  findViewById(R.id.tv_create_comment);
        MissionPointProvider missionPointProvider = new MissionPointProvider(this);
        // When points > 0, the callback sets a points hint, using the first-comment text when
        // forum is true. The reply-to-user text below is set on the same view, so whichever
        // assignment runs last is the one shown.
        missionPointProvider.getCommentPointShow( (points, forum) -> {
                if (points > 0) {
                    if (forum){
                        commentTextView.setText(ResourceUtils.getFormattedString(R.string.sc_text_first_comment_guide,points));
                    }else {
                        commentTextView.setText(ResourceUtils.getFormattedString(R.string.sc_text_comment_guide,points));
                    }

                }
            });


        // Without a user, the hint keeps its layout text or the points text.
        if( getComment().user != null){
            commentTextView.setText(getString(R.string.wb_replay_at_user)+getComment().user.screenName);
        }
        commentTextView.setOnClickListener(this::onReplyClick);

        findViewById(R.id.img_retweet).setOnClickListener(this::onRetweetClick);

        // Binds the like control inside bottomCommentLayout to this comment; updateView repeats
        // the call with the last argument false.
        FeedStatusRenderer.bindCommentLike(true, getActivity(), bottomCommentLayout, getComment(), true);
    }

    /**
     * Rebinds the like area for the current comment, for example after setComment; a null comment
     * leaves the view untouched.
     */
    public void updateView() {
        if (getComment() == null) {
            return;
        }

        FeedStatusRenderer.bindCommentLike(true, getActivity(), findViewById(R.id.bottom_comment_layout), getComment(), false);
    }

    @SensorsDataInstrumented
    private void onReplyClick(View v) {
        // The enter, end and tracking calls run on both exits, so every enter is paired with an
        // end even when a login check cuts the click short.
        MethodInfo.onClickEventEnter(v, CommentDetailsUI.class);
        if (LoginStateUtil.needLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        // Uses the same event name as the retweet click, with a "from" value that tells the two
        // apart.
        EventTracker2.logEventArgs("Post_ForwardTab","转发按钮", new String[][]{{"from","评论详情页-回复内容"}});
        ReplyCommentBuilder replyCommentBuilder = new ReplyCommentBuilder();
        // The comment travels as JSON text, together with commentType and marketType, either of
        // which may be null.
        replyCommentBuilder.setCommentObjStr(JsonParser.toJsonString(getComment()))
                .setCommentType(commentType)
                .setMarketType(marketType);
        ProviderHub.getPostProvider().postCommentByReply(getActivity(), replyCommentBuilder);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
    @SensorsDataInstrumented
    private void onRetweetClick(View v) {
        MethodInfo.onClickEventEnter(v, CommentDetailsUI.class);
        if (LoginStateUtil.needLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        EventTracker2.logEventArgs("Post_ForwardTab","转发按钮", new String[][]{{"from","评论详情页-评论内容"}});
        // Shares the comment as JSON, passing null as the third argument.
        ProviderHub.getPostProvider().shareComment(getActivity(), JsonParser.toJsonString(getComment()), null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Adds commentType; marketType stays unset, so onCreate reads it as null.
     */
    public static void start(Activity activity, Comment comment, String commenttype) {
        Intent intent = new Intent(activity,CommentDetailsUI.class);
        intent.putExtra(ARG_DATA_COMMENT, comment);
        intent.putExtra("commentType", commenttype);
        activity.startActivity(intent);
    }
    /**
     * Sets all three extras that onCreate reads.
     */
    public static void start(Activity activity, Comment comment, String commenttype, String marketType) {
        Intent intent = new Intent(activity,CommentDetailsUI.class);
        intent.putExtra(ARG_DATA_COMMENT, comment);
        intent.putExtra("commentType", commenttype);
        intent.putExtra("marketType",marketType);
        activity.startActivity(intent);
    }
}
