/*
 * Shows a paged list of comments in a recycler and binds each row's avatar, name, text, first
 * picture, like button and reply previews. loadData picks an endpoint by getType() and
 * commentType, and sets loadingInFlight so requests cannot overlap. The callbacks go to
 * onCommentsLoaded or onCommentsFailed, which clear that flag. On success, each page is added to
 * the shared comments list, which onDataLoaded hands to the adapter. Paging state lives in
 * nextCursor, loadedCount and loadingInFlight; onRefresh resets all three, and onLoadMore moves
 * the offset forward. The EventBus registration made in onCreate and removed in onDestroy delivers
 * delete and refresh events that restart loading.
 */
package com.draledor.stock.weibo.common.base;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.feed.helper.FeedStatusRenderer;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.PostOptions;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StatusItem;
import com.dordevo.router.provider.post.ReplyCommentBuilder;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.text.MarginImageSpan;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.Comments;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.common.details.CommentDetailsUI;
import com.draledor.stock.weibo.common.image.timeline.NewImageDetailsUI;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import forum.ForumApi;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.weibo.view.WeiboViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import imageloader.BitmapCallback;
import imageloader.ImageLoader;
import net.valnelor.JsonResponseCallback;
import callback.ResultObserver;
import api.ApiServices;
import router.ProviderHub;
import common.json.JsonParser;
import handler.HandlerUtil;
import app.log.Logger;
import app.quotes.ThemeMode;

/**
 * Subclasses choose the list kind by overriding getType(), which defaults to typeDetail, and can
 * override onReplyStart() to act just before the reply composer opens.
 */
@Instrumented
public class BaseCommentsFragment<P extends Presenter> extends RecyclerFragment<Comment, P> {

    /**
     * Server cursor for the next page: "" means start from the first page, and "0" from the server
     * means there are no more pages, as onCommentsLoaded checks.
     */
    protected String nextCursor = "";
    /**
     * Cleared when a detail-type load starts in loadData.
     */
    private boolean initialLoad = true;
    /**
     * Set by loadData before a request and cleared by onCommentsLoaded, onCommentsFailed, the
     * early returns in loadData and onRefresh; while it is true, loadData and onLoadMore do
     * nothing.
     */
    protected boolean loadingInFlight = false;
    /**
     * These are final ints with constant initializers, so they count as compile-time constants;
     * that is what lets loadData use them as switch case labels. Values run 17 to 21.
     */
    public final int typeDetail = 17;
    public final int typeHot = 18;
    public final int typeLatest = 19;
    public final int typeRecent = 20;
    public final int typeReply = 21;

    /**
     * Read from the "commentType" argument with a default of "0". In the detail branch, "1"
     * selects the CMS endpoint, "4" the quick-content endpoint and any other value the regular
     * one; it is also passed to reply builders, menus and the details screen.
     */
    private String commentType = "0";
    /**
     * Optional "marketType" argument, null when absent, forwarded with commentType wherever a
     * reply or menu is opened.
     */
    private String marketType;
    /**
     * Holds every page loaded since the last first page, so the adapter always receives the whole
     * accumulated list, not one page.
     */
    private final List<Comment> comments = new ArrayList<>();

    /**
     * Comes from the "args_is_comment_dialog" argument. When true, "more replies" expands inline
     * through loadReplies; when false, it opens CommentDetailsUI.
     */
    private boolean isCommentDialog = false;

    private final String unusedText = "";
    /**
     * Total comment count taken from the first page of a response; it is sent in the PostOptions
     * event after detail loads.
     */
    private int totalNumber;

    /**
     * Page size for inline reply expansion. It doubles each time a full page comes back (10, 20,
     * 40...), and because it is a fragment field, every row shares it.
     */
    private int replyPageSize = 10;

    /**
     * Skips all work once the fragment is no longer live. On the first page the list data is
     * replaced; later pages go through adapter.setData. Either way the argument is the accumulated
     * comments list.
     */
    @Override
    public void onDataLoaded(List<Comment> loadData) {
        if (!isLive()) return;
        initLoadMoreIfNeeded(loadData);

        getPagingType();

        if (isFirstPage()) {
            setListData(loadData);
        } else {
            adapter.setData(loadData);
        }

        showList();
    }

    @Override
    protected int getItemLayoutRes() {
        return 0;
    }

    /**
     * Runs for each recycled row, so every optional view is set to both VISIBLE and GONE along its
     * branches, and listeners are reassigned on each bind so they capture this row's comment and
     * user.
     */
    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void convertItem(ItemViewHolder holder, Comment comment) {

        // A null comment leaves the row showing whatever it was last bound to.
        if (comment == null) return;

        ForumUser user = comment.user;
        // With no user, the avatar, name and VIP icon are not touched on this bind.
        if (user != null) {
            //这里是设置头像的背景
            if(ThemeMode.isDarkTheme()){
                holder.findView(R.id.profile_img).setBackground(null);
            } else {
                holder.findView(R.id.profile_img).setBackgroundResource(R.drawable.icon_circle_default);
            }

            // The name view's tag remembers the avatar URL last requested for this row. Rebinding
            // the same URL skips a reload; for example, a tag equal to imgUrl loads nothing, while
            // a different tag is replaced and the load starts.
            TextView profilename = holder.getItemView().findViewById(R.id.profile_name);

            if (!TextUtils.isEmpty(user.avatarLarge)) {
                String imgUrl = user.avatarLarge;
                if (!TextUtils.equals((String) profilename.getTag(), imgUrl)) {
                    profilename.setTag(imgUrl);
                    ImageLoaderHolder.getLoader().loadImage((ImageView)holder.findView(R.id.profile_img), imgUrl, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                }
            } else {
                // The tag is cleared so that a later bind with a real URL never matches a stale
                // value and always reloads.
                profilename.setTag(null);
                ImageLoaderHolder.getLoader().loadResourceTransformed((ImageView)holder.findView(R.id.profile_img),  R.drawable.userinfo_usericon,  R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            }

            //与wb保持一致，没有名称时设置默认名称
            holder.setText(R.id.profile_name, TextFormatUtils.orDoubleDash(user.screenName));
            // Both listeners close over this row's user and are replaced on every bind, so a
            // recycled row never opens the previous user.
            holder.getItemView().findViewById(R.id.profile_name).setOnClickListener(v -> onUserNameClick(user, v));
            holder.getItemView().findViewById(R.id.profile_img).setOnClickListener(v -> onAvatarClick(user, v));

            //设置VIP
            ImageView icon_vip_status = holder.getItemView().findViewById(R.id.icon_vip_status);
            // The VIP icon shows only when userTypeIcon exists and its big icon URL is non-blank;
            // every other case hides it.
            if (user.userTypeIcon != null) {
                icon_vip_status.setVisibility(View.VISIBLE);
                String bigIcon = user.userTypeIcon.getBigIcon();
                if (TextFormatUtils.isNonBlank(bigIcon)){
                    ImageLoaderHolder.getLoader().loadUrl(icon_vip_status, bigIcon);
                }else{
                    icon_vip_status.setVisibility(View.GONE);
                }
            }else{
                icon_vip_status.setVisibility(View.GONE);
            }
        }

        TextView content = holder.getItemView().findViewById(R.id.content);
        // When the display length exceeds 140, the text is cut to its first 140 characters and the
        // "full text" string is appended. The full original text is passed along as well, so the
        // spannable can still reach it.
        if (WeiboViewHelper.getDisplayLength(comment.text) > 140) {
            String text = comment.text.substring(0, 140) + activity.getString(R.string.tp_weibo_full_text_str);
            SpannableStringBuilder spannableStringBuilder = WeiBoContentTextUtil.toSpannableWithFullText(text, getActivity(), content, comment.text);
            content.setText(spannableStringBuilder);
        } else {
            SpannableStringBuilder ssb = WeiBoContentTextUtil.toSpannable(comment.text, getActivity(), content);
            content.setText(ssb);
        }

        // Only the first entry of picUrls is shown, in a card whose size is set per image.
        ImageView picIv = holder.findView(R.id.pic);
        CardView pic_container = holder.findView(R.id.picContainer);
        ArrayList<Status.PicUrlsBean> picUrls = comment.picUrls;
        if (picUrls != null && picUrls.size() > 0) {
            pic_container.setVisibility(View.VISIBLE);
            picIv.setVisibility(View.VISIBLE);
            // A GIF is detected by the ".gif" suffix of original_pic and loaded with Glide into a
            // fixed 88x88 dp box, centre-cropped. Other images load the smaller bmiddle_pic
            // through the bitmap callback.
            if (comment.picUrls.get(0).original_pic != null && comment.picUrls.get(0).original_pic.endsWith(".gif")){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic_container.getLayoutParams();
                layoutParams.width = UiUtil.dipToPxInt(88);
                layoutParams.height = UiUtil.dipToPxInt(88);
                pic_container.setLayoutParams(layoutParams);
                RequestBuilder<?> glideRequestBuilder = Glide.with(picIv)
                        .load(comment.picUrls.get(0).original_pic);
                glideRequestBuilder.placeholder(R.drawable.wb_image_default_empty_bg).centerCrop().into(picIv);
            } else {
                ImageLoader imageLoader = ImageLoaderHolder.getLoader();
                // Sizes the container to a fixed 130 dp height and keeps the aspect ratio. For
                // example, at density 3 the target is 390 px, and a 600x400 bitmap gives
                // heightScale 400/390 ≈ 1.026 and width 600/1.026 ≈ 585 px, so the container
                // becomes 585x390.
                BitmapCallback bitmapCallback = bitmap -> {
                    // A null bitmap leaves the placeholder and the container's earlier size in
                    // place.
                    if (bitmap == null) return;
                    //图片显示的相对高度
                    float picHeightRelative = 65* 2;
                    float heightScale = (float) bitmap.getHeight() / UiUtil.dipToPxInt((int) picHeightRelative);
                    float diff = bitmap.getWidth() / heightScale;

                    RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) pic_container.getLayoutParams();
                    int resultWidth = (int) diff;
                    containerLayoutParams.width = resultWidth;
                    containerLayoutParams.height = UiUtil.dipToPxInt((int) picHeightRelative);
                    pic_container.setLayoutParams(containerLayoutParams);

                    picIv.setImageBitmap(bitmap);

                };
                imageLoader.loadBitmapWithPlaceholders(bitmapCallback, comment.picUrls.get(0).bmiddle_pic, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg);
            }

            // Opens the image viewer on the whole picUrls list, starting at index 0.
            picIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
                    NewImageDetailsUI.start(activity, comment.picUrls, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            // With no pictures, both the card and the image are hidden, so a recycled row does not
            // keep an old picture.
            pic_container.setVisibility(View.GONE);
            picIv.setVisibility(View.GONE);
        }

        // Taps on the content are hit-tested by hand in onContentTouch, which either fires a span
        // or opens the reply composer.
        content.setOnTouchListener((view1, motionEvent) -> onContentTouch(content, comment, view1, motionEvent));

        holder.setText(R.id.time, comment.getCreateTimeText());

        holder.setOnClickListener2(R.id.reply, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Each exit path of this handler calls trackViewOnClick and onClickEventEnd before
                // returning, so every onClickEventEnter stays paired with its end call.
                MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
                // When needLogin() reports true, the click ends here without opening anything.
                if (LoginStateUtil.needLogin()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                //check comment status
                if (!comment.isRelease) {
                    ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }

                // Analytics events are logged only for the detail and reply types; other types log
                // nothing here.
                if (getType() == typeDetail) {
                    EventTracker2.logEventArgs("Comment_Reply_Click", "评论回复按钮点击数", new String[][]{
                            {"from", "评论列表"}
                    });
                } else if (getType() == typeReply) {
                    EventTracker2.logEventArgs("Comment_Reply_Click", "评论回复按钮点击数", new String[][]{
                            {"from", "回复列表"}
                    });
                }

                if (getType() == typeDetail) {
                    EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{
                            {"para", "评论详情页-评论内容"},
                    });
                } else if (getType() == typeReply) {
                    EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{
                            {"para", "评论详情页-回复内容"},
                    });
                }
                // The subclass hook runs before the composer opens. The comment is serialized to
                // JSON so the post provider gets the whole object.
                onReplyStart();
                ReplyCommentBuilder builder = new ReplyCommentBuilder()
                        .setCommentObjStr(JsonParser.toJsonString(comment))
                        .setGioFrom("详情页")
                        .setCommentType(commentType)
                        .setMarketType(marketType);
                ProviderHub.getPostProvider().postCommentByReply(activity,builder);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        holder.setOnClickListener2(R.id.more, v -> onMoreClick(comment, v));
        //root comment view
        RelativeLayout replay = holder.getItemView().findViewById(R.id.reply_layout);


        if (getType() == typeDetail && getType() == typeReply) {
            //当前的是详情的时候，需要隐藏回复内容
            replay.setVisibility(View.GONE);
        } else {
            Comment replayComment = null;
            List<Comment> replyInfos = comment.replyInfos;
            if (replyInfos != null && !replyInfos.isEmpty()) {
                replayComment = comment.replyInfos.get(0);
            }

            if (replayComment != null && replayComment.user != null) {
                replay.setVisibility(View.VISIBLE);
                String content1 = replayComment.text;
                if (!TextUtils.isEmpty(replayComment.user.screenName)) {
                    holder.setText(R.id.reply_profile_name, replayComment.user.screenName);

                }
                // When the reply text is empty, reply_content keeps whatever text the row had
                // before.
                if (!TextUtils.isEmpty(content1)) {
                    TextView reply_content = holder.getItemView().findViewById(R.id.reply_content);
                    // The replier's name and a full-width colon are prefixed before the 140 check,
                    // so the name counts toward the limit. Truncated text ends with "..." and has
                    // no full-text link.
                    String text = replayComment.user.screenName + "："+ content1;
                    if (WeiboViewHelper.getDisplayLength(text) > 140) {
                        String contentTemp = text.substring(0, 140) + "...";
                        SpannableStringBuilder spannableStringBuilder = WeiBoContentTextUtil.toSpannable(contentTemp, getActivity(), reply_content);
                        reply_content.setText(spannableStringBuilder);
                    } else {
                        SpannableStringBuilder ssb = WeiBoContentTextUtil.toSpannable(text, getActivity(), reply_content);
                        reply_content.setText(ssb);
                    }

                }
            } else
                replay.setVisibility(View.GONE);
        }

        // Row taps go to onItemClick, which ignores the detail and reply types.
        holder.getItemView().setOnClickListener(v -> onItemClick(comment, holder, v));
        // In detail mode, the single quoted box is hidden again, even if the branch above showed
        // it, and up to three inline reply previews are built in its place.
        if (getType() == typeDetail) {
            replay.setVisibility(View.GONE);
            LinearLayout reply_comment_root_layout = holder.getItemView().findViewById(R.id.reply_comment_root_layout);
            LinearLayout reply_comment_layout = holder.getItemView().findViewById(R.id.reply_comment_layout);
            // Old preview children are removed first because the row is recycled; without this,
            // previews from earlier binds would pile up.
            if (reply_comment_layout.getChildCount() != 0) {
                reply_comment_layout.removeAllViews();
            }
            if (comment.replyInfos != null) {
                for (int i = 0; i < comment.replyInfos.size(); i++) {
                    Comment re = comment.replyInfos.get(i);
                    int maxCommentSize = 3;
                    // The cap counts children actually added, not loop indexes. addReplyPreview
                    // adds nothing for an entry with no user or no name, so with replies [A
                    // without user, B, C, D] the previews shown are B, C and D.
                    if (reply_comment_layout.getChildCount() < maxCommentSize) {
                        addReplyPreview(holder, reply_comment_layout, i, re);
                    }

                }
            }
            TextView reply_more_tv = holder.getItemView().findViewById(R.id.reply_more_tv);
            // In a dialog, the label reads "expand N other replies" with N = repalyCount − 3, so 8
            // replies give "5". It is hidden at 3 or fewer. Text and visibility change only when
            // replyInfos is non-null.
            if (isCommentDialog) {
                //Comment dialog fragment, click to expand all
                int expandMinCount = 3;
                if (comment.replyInfos != null) {
                    reply_more_tv.setText(this.getString(R.string.text_expand_other_reply, String.valueOf(comment.repalyCount - expandMinCount)));
                    if(comment.repalyCount <= expandMinCount) {
                        reply_more_tv.setVisibility(View.GONE);
                    } else {
                        reply_more_tv.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                //weiboDetail, 点击跳到详情页
                if (comment.replyInfos != null)
                    reply_more_tv.setText(getString(R.string.wb_reply_comments_size, String.valueOf(comment.repalyCount)));
                reply_more_tv.setVisibility(comment.repalyCount >= 3 ? View.VISIBLE : View.GONE);
            }
            reply_comment_layout.setOnClickListener(v -> onReplyListClick(comment, v));
            reply_more_tv.setOnClickListener(v -> onReplyMoreClick(comment, reply_comment_layout, holder, reply_more_tv, v));
            // The whole preview block is hidden when no preview child was added.
            reply_comment_root_layout.setVisibility(reply_comment_layout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        }

        // Binds the like button and count for this comment on the row's view.
        FeedStatusRenderer.bindCommentLike(true, getActivity(), holder.getItemView(), comment, false);

    }

    /**
     * Inflates one wb_reply_comment_item line that reads "author[ icon parent]：text" and appends
     * it to the layout. It returns without adding anything when the reply, its user or the user's
     * screenName is null, and callers depend on that through the layout's child count.
     */
    @SuppressLint("SetTextI18n")
    private void addReplyPreview(ItemViewHolder holder, LinearLayout reply_comment_layout, int i, Comment re) {

        if (re == null) return;
        if (re.user == null) return;
        if (re.user.screenName == null) return;

        String replayUser = re.user.screenName;
        // Names longer than 15 characters become their first 15 plus "...", 18 characters in all.
        // Every span offset below uses this shortened length.
        if (replayUser.length() > 15) {
            replayUser = replayUser.substring(0, 15) + "...";
        }
        View child = XMLParseInstrumentation.inflate(activity, R.layout.wb_reply_comment_item, null);

        reply_comment_layout.addView(child);
        TextView reply_child_tv = child.findViewById(R.id.replyContent);

        SpannableStringBuilder ssb = new SpannableStringBuilder();


        String target = re.text;

        TextView content = holder.getItemView().findViewById(R.id.reply_content);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // sb holds the colon plus a content spannable built from the author id, the shortened name
        // and the pictures. Long text is cut to 140 characters plus the full-text string, and the
        // untruncated text is passed along with it.
        if (WeiboViewHelper.getDisplayLength(target) > 140) {
            String text = target.substring(0, 140) + activity.getString(R.string.tp_weibo_full_text_str);
            sb.append("：");
            sb.append(WeiBoContentTextUtil.buildPicContentSpannable(re.user.id, replayUser, text, getActivity(), reply_child_tv, target, re.picUrls));

        } else {
            sb.append("：");
            sb.append(WeiBoContentTextUtil.buildPicContentSpannable(re.user.id, replayUser, target, getActivity(), reply_child_tv, null, re.picUrls));

        }

        int color = ResourceUtils.getColor(R.color.rich_edit_parser_textcolor);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span over the author name opens that user by id. updateDrawState turns off the
        // underline, so the name looks like plain coloured text.
        ClickableSpan clickable = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View v) {

                WeiboLauncher.openUserContentById(getActivity(), re.user.id, re.user.screenName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // A non-blank pScreenName means this reply answers another user, and the line becomes
        // "author,parent" followed by sb. For author "Ann" and parent "Bob", ssb is "Ann,Bob：…"
        // and newRepStart = 3 + 3 + 1 = 7; index 3 is the comma and indexes 4 to 7 span "Bob".
        boolean hasRep = TextFormatUtils.isNonBlank(re.pScreenName);
        int newRepStart = -1;
        if (hasRep) {
            String repName = re.pScreenName;
            if (repName.length() > 15) {
                repName = repName.substring(0, 15) + "...";
            }
            ssb.append(replayUser + ",");
            ssb.append(repName);
            newRepStart = replayUser.length() + repName.length() + 1;
        } else {
            ssb.append(replayUser);
        }
        ssb.append(sb);
        // The author name, from 0 to its shortened length, gets the link colour and the click
        // span.
        ssb.setSpan(span, 0, replayUser.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ssb.setSpan(clickable, 0, replayUser.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Only the parent's screen name is known, so this span opens the user with an empty id and
        // that name.
        ClickableSpan clickableRep = new ClickableSpan() {
            @SensorsDataInstrumented
            @Override
            public void onClick(@NonNull View v) {
                WeiboLauncher.openUserContentById(activity, "", re.pScreenName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        if (hasRep) {
            String repName = re.pScreenName;
            if (repName.length() > 15) {
                repName = repName.substring(0, 15) + "...";
            }
            String shownText = target;
            if (WeiboViewHelper.getDisplayLength(target) > 140) {
                shownText = target.substring(0, 140) + activity.getString(R.string.tp_weibo_full_text_str);

            }
            color = ResourceUtils.getColor(R.color.rich_edit_parser_textcolor);
            ForegroundColorSpan repSpan = new ForegroundColorSpan(color);
            // The reply icon is drawn over the comma at index replayUser.length(), with 2 dp
            // margins on each side. If the drawable is null, the comma stays visible as text.
            Drawable drawable = ResourceUtils.getDrawable(getActivity(), R.drawable.icon_comment_reply);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                int d = (int) UiUtil.dipToPx(activity, 2);
                int w = (int) UiUtil.dipToPx(activity, 2);
                MarginImageSpan imageSpan = new MarginImageSpan(drawable, d, w);
                ssb.setSpan(imageSpan, replayUser.length(), replayUser.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // Colour and click cover just the parent name, from after the comma up to newRepStart.
            ssb.setSpan(repSpan, replayUser.length() + 1, newRepStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(clickableRep, replayUser.length() + 1, newRepStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        } else {
            String shownText = target;
            if (WeiboViewHelper.getDisplayLength(target) > 140) {
                shownText = target.substring(0, 140) + activity.getString(R.string.tp_weibo_full_text_str);

            }

        }
        //content
        color = ResourceUtils.getColor(R.color.hs_text_content);
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(color);


        // When the content was truncated, the last two characters of the built line get the link
        // colour.
        if (WeiboViewHelper.getDisplayLength(target) > 140) {
            int openBrakStart = ssb.length() - 2;
            int openBrakEnd = ssb.length();
            color = ResourceUtils.getColor(R.color.rich_edit_parser_textcolor);
            ssb.setSpan(new ForegroundColorSpan(color), openBrakStart, openBrakEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        reply_child_tv.setText(ssb);
        // LinkMovementMethod is needed for the ClickableSpans in this line to receive taps.
        reply_child_tv.setMovementMethod(LinkMovementMethod.getInstance());

    }




    /**
     * Asks for the first replyPageSize top replies of the comment, with an empty cursor and
     * non-timeline mode, so each call fetches a larger first page. A full page shows "expand N
     * other" with N = repalyCount − size and doubles the size; a shorter page hides the label. For
     * 25 replies: 10 returned gives "15" and size 20, 20 returned gives "5" and size 40, and 25
     * returned hides the label.
     */
    private void loadReplies(String commentId, LinearLayout reply_comment_layout, ItemViewHolder holder, TextView reply_more_tv, int repalyCount) {
        boolean isTimeLine = false;
        ForumApi.loadTopComments(isTimeLine, commentId, "", replyPageSize, new JsonResponseCallback<Comments>() {
            @Override
            public void onResult(Comments response) {

                // A null or empty response leaves the current previews and label as they are.
                if (response != null) {
                    if (response.comments != null && !response.comments.isEmpty()) {
                        List<Comment> list = response.comments;
                        int size = list.size();
                        if (size == replyPageSize) {
                            reply_more_tv.setVisibility(View.VISIBLE);
                            reply_more_tv.setText(ResourceUtils.getAppResources().getString(R.string.text_expand_other_reply, String.valueOf(repalyCount - list.size())));
                            //设置下一次的的加载数目
                            replyPageSize += replyPageSize;
                        } else {
                            reply_more_tv.setVisibility(View.GONE);
                        }
                        // The previews are replaced by every returned reply, with no three-item
                        // cap here.
                        reply_comment_layout.removeAllViews();
                        for (int i = 0; i < list.size(); i++) {
                            Comment re = list.get(i);
                            addReplyPreview(holder, reply_comment_layout, i, re);
                        }
                    }

                }
            }
        });
    }




    /**
     * After the login gate and type-based analytics, opens the comment menu with this list's
     * commentType and marketType.
     */
    @SensorsDataInstrumented
    private void onMoreClick(Comment comment, View v) {
        MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
        if (LoginStateUtil.needLogin()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        if (getType() == typeDetail) {
            EventTracker2.logEventArgs("CommentDetail_more", "评论列表更多icon点击数", new String[][]{
                    {"from", "评论列表"}
            });
        } else if (getType() == typeReply) {
            EventTracker2.logEventArgs("CommentDetail_more", "评论列表更多icon点击数", new String[][]{
                    {"from", "回复列表"}
            });
        }
        WeiboViewHelper.showCommentMenu(getActivity(), comment, commentType, marketType);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Opens the user's content page, passing the negation of isOneself as the second argument. The
     * user-name click below does the same.
     */
    @SensorsDataInstrumented
    private void onAvatarClick(ForumUser user, View v) {
        MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
        MyWeiboContentUI.start(activity, !user.isOneself, user);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onUserNameClick(ForumUser user, View v) {
        MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
        MyWeiboContentUI.start(activity, !user.isOneself, user);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * On ACTION_UP over SpannableString text, the touch point is mapped through the Layout to a
     * character offset, and the first ClickableSpan there is fired. With no span under the finger,
     * the tap opens the reply composer the same way the reply button does. Every path returns
     * true, so the view's own click handling never sees these events.
     */
    private boolean onContentTouch(TextView contentView, Comment comment, View v, MotionEvent event) {
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        // Text that is not a SpannableString is consumed without any action.
        if (text instanceof SpannableString) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, (float) x);
                ClickableSpan[] link = ((SpannableString) text).getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    link[0].onClick(widget);
                } else {
                    if (LoginStateUtil.needLogin()) return true;
                    if (getType() == typeDetail) {
                        EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{
                                {"para", "评论详情页-评论内容"},
                        });
                    } else if (getType() == typeReply) {
                        EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{
                                {"para", "评论详情页-回复内容"},
                        });
                    }
                    // An active selection means the user is selecting text, so the composer is not
                    // opened. The analytics event above has already been logged by this point.
                    if (contentView.getSelectionStart() != -1 || contentView.getSelectionEnd() != -1)
                        return true;
                    onReplyStart();
                    ReplyCommentBuilder builder = new ReplyCommentBuilder()
                            .setGioFrom("详情页")
                            .setCommentObjStr(JsonParser.toJsonString(comment))
                            .setCommentType(commentType)
                            .setMarketType(marketType);
                    ProviderHub.getPostProvider().postCommentByReply(activity,builder);
                }
            }
        }

        return true;
    }

    /**
     * The detail and reply types ignore row taps. Otherwise an unreleased comment shows the
     * still-posting toast, and a released one opens the comment menu at the adapter position, with
     * its two flags swapped in latest mode.
     */
    @SensorsDataInstrumented
    private void onItemClick(Comment comment, ItemViewHolder holder, View v) {
        MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
        if (getType() == typeDetail || getType() == typeReply) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        if (!comment.isRelease) {
            ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }

        if (isLatestMode()) {
            WeiboLauncher.showCommentMenu(getActivity(), v, comment, false, true, holder.getPosition());
        } else {
            WeiboLauncher.showCommentMenu(getActivity(), v, comment, true, false, holder.getPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Empty hook, called just before the composer opens from the reply button or from a content
     * tap.
     */
    protected void onReplyStart() {

    }

    /**
     * Defaults to typeDetail. The value selects the endpoint in loadData and the row behaviour in
     * convertItem and the click handlers.
     */
    protected int getType() {
        return typeDetail;
    }

    public boolean isLatestMode() {
        return getType() == typeLatest;
    }


    //详情页回复
    @SensorsDataInstrumented
    private void onReplyListClick(Comment comment, View v) {
        MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
        if (!isCommentDialog){
            CommentDetailsUI.start(activity, comment,commentType,marketType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();

    }

    @SensorsDataInstrumented
    private void onReplyMoreClick(Comment comment, LinearLayout linearLayout, ItemViewHolder holder, TextView reply_more_tv, View v) {
        MethodInfo.onClickEventEnter(v, BaseCommentsFragment.class);
        if(isCommentDialog) {
            loadReplies(comment.id, linearLayout, holder, reply_more_tv, comment.repalyCount);
        } else {
            CommentDetailsUI.start(activity, comment,commentType,marketType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Takes the cursor for the page to fetch and sets loadingInFlight before the switch. Every
     * request's callbacks go to onCommentsLoaded or onCommentsFailed, which clear the flag. The
     * mention, own-comment and to-me types also send loadedCount as an offset and need a login
     * token. With no token, they clear the flag and return without a request.
     */
    protected void loadData(String cursor) {
        if (loadingInFlight) return;
        loadingInFlight = true;
        switch (getType()){
            case typeDetail:
                initialLoad = false;
                if (getArguments() != null) {
                    // The detail endpoints need the "weiboId" argument. After onCommentsLoaded has
                    // updated totalNumber, a PostOptions event carrying that count is posted on
                    // EventBus.
                    if ("1".equals(commentType)) {
                        ForumApi.loadCmsComments(getArguments().getString("weiboId"), cursor, pageSize, new ResponseCallback<Comments>() {
                            @Override
                            public void onResult(Comments comments) {
                                onCommentsLoaded(comments);
                                if(comments != null) {
                                    PostOptions event = new PostOptions(true, -1, totalNumber, -1);
                                    EventBus.getDefault().post(event);
                                }
                            }

                            @Override
                            public void reportError(String code, String error, @Nullable Exception e) {
                                onCommentsFailed(code, error);
                            }
                        });
                    } else if("4".equals(commentType)) {
                        // This branch posts the PostOptions event on every result, because
                        // ResultObserver delivers a non-null Comments object.
                        ApiServices.getSocialApi().queryQuickContentComment(getArguments().getString("weiboId"), cursor, pageSize).subscribe( new ResultObserver<Comments>() {
                            @Override
                            public void onResult(@NonNull @NotNull Comments comments) {
                                onCommentsLoaded(comments);
                                PostOptions event = new PostOptions(true, -1, totalNumber, -1);
                                EventBus.getDefault().post(event);
                            }

                            @Override
                            public void onFailed(String code, String error) {
                                onCommentsFailed(code, error);
                            }
                        });
                    }  else {
                        ForumApi.loadComments(getArguments().getString("weiboId"), cursor, pageSize, new JsonResponseCallback<Comments>() {
                            @Override
                            public void onResult(Comments comments) {
                                onCommentsLoaded(comments);
                                if(comments != null) {
                                    PostOptions event = new PostOptions(true, -1, totalNumber, -1);
                                    EventBus.getDefault().post(event);
                                }
                            }

                            @Override
                            public void logError(String code, String error, @Nullable Exception e) {
                                onCommentsFailed(code, error);
                            }
                        });
                    }
                }
                break;
            case typeHot:
                if (LoginStateUtil.isTokenEmpty()) {
                    loadingInFlight = false;
                    return;
                }

                ForumApi.loadCommentMentions(cursor, loadedCount, pageSize, new ResponseCallback<Comments>() {
                    @Override
                    public void onResult(Comments comments) {
                        onCommentsLoaded(comments);
                    }

                    @Override
                    public void reportError(String code, String error, @Nullable Exception e) {
                        onCommentsFailed(code, error);
                    }
                });
                break;
            case typeLatest:
                //最新
                if (LoginStateUtil.isTokenEmpty()) {
                    loadingInFlight = false;
                    return;
                }

                ForumApi.loadMyComments(cursor, loadedCount, pageSize, new ResponseCallback<Comments>() {
                    @Override
                    public void onResult(Comments comments) {
                        onCommentsLoaded(comments);
                    }

                    @Override
                    public void reportError(String code, String error, @Nullable Exception e) {
                        onCommentsFailed(code, error);
                    }
                });
                break;
            case typeRecent:
                if (LoginStateUtil.isTokenEmpty()) {
                    loadingInFlight = false;
                    return;
                }
                ForumApi.loadToMeComments(cursor, loadedCount, pageSize, new ResponseCallback<Comments>() {
                    @Override
                    public void onResult(Comments comments) {
                        onCommentsLoaded(comments);
                    }

                    @Override
                    public void reportError(String code, String error, @Nullable Exception e) {
                        onCommentsFailed(code, error);
                    }
                });
                break;
            // Any other type makes no request and clears the flag so later loads are not blocked.
            default:
                loadingInFlight = false;
                break;
        }
    }

    @Override
    public void showErrorMessage(String message) {
        statusView.failed(message);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Forces the flag off so a refresh runs even while an earlier load is pending, then restarts
     * from offset 0 with an empty cursor.
     */
    @Override
    public void onRefresh() {
        loadedCount = 0;
        nextCursor = "";
        loadingInFlight = false;
        loadData("");
    }

    /**
     * The offset moves forward before the request; onCommentsFailed rolls it back. With pageSize
     * 30, a load moves 0 to 30 and a failure returns it to 0.
     */
    @Override
    public void onLoadMore() {
        if (loadingInFlight) return;
        loadedCount += pageSize;
        loadData(nextCursor);
    }

    //-----------------------------------------------------------------------评论fragment
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        pageSize = 30;
        if (getArguments() != null) {
            commentType = getArguments().getString("commentType", "0");
            marketType = getArguments().getString("marketType", null);
            isCommentDialog = getArguments().getBoolean("args_is_comment_dialog", false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. A selected StatusItem triggers a full reload, but only while
     * this fragment is visible and live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataHasDelete(StatusItem statusItem) {
        if (isVisible() && isLive()) {
            if (statusItem != null && statusItem.selected) {
                onRefresh();//评论和回复，刷新
            }
        }
    }

    /**
     * The refresh is delayed by 500 ms; onRefreshEvent checks isLive again because the fragment
     * may be gone by the time it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRefresh(SelectableItem event) {
        if (!isVisible()) return;
        Logger.debug("WeiboToastInfo", "onDataRefresh------" + "comment" + "--received-------");

        if (event != null) HandlerUtil.postDelayed(() -> onRefreshEvent(event), 500L);
    }

    private void onRefreshEvent(SelectableItem event) {
        if (!isLive()) return;
        handleRefreshEvent(event);
    }

    /**
     * The flags are applied in order and can combine. isHidden resets the cursor, clickable
     * reloads from the start, showLoading shows the loading state and multiSelect loads from
     * nextCursor. With both clickable and multiSelect set, the second loadData usually hits the
     * in-flight guard set by the refresh.
     */
    protected void handleRefreshEvent(SelectableItem event) {
        if (event.isHidden()) {
            nextCursor = "";
        }
        if (event.clickable) {
            onRefresh();
        }
        if (event.showLoading) statusView.loading(getString(R.string.loading));
        if (event.multiSelect) loadData(nextCursor);
    }

    /**
     * On a non-empty page, it clears the list and records totalNumber when loadedCount is 0, adds
     * the filtered comments, pushes the list and stores the cursor. A cursor of "0" ends
     * load-more. On a later page where filtering removes every item, it calls onLoadMore again to
     * skip ahead, which works because the flag is already cleared. Any exception is caught and
     * printed.
     */
    protected void onCommentsLoaded(Comments response) {
        try {
            if (!isLive()) return;

            loadingInFlight = false;
            boolean empty = response == null || response.comments == null || response.comments.isEmpty();
            if (!empty) {
                if (loadedCount == 0) {
                    comments.clear();
                    totalNumber = response.totalNumber;
                }
                comments.addAll(WeiboLauncher.filterValidComments(response.comments));
                onDataLoaded(comments);
                nextCursor = response.nextCursor;
                if (TextUtils.equals("0", nextCursor)) {
                    if(loadMoreContainer!=null) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    if(loadMoreContainer!=null) {
                        loadMoreContainer.loadMoreFinish(false, true);
                        if (loadedCount != 0 && WeiboLauncher.filterValidComments(response.comments).size() == 0) {
                            onLoadMore();
                        }
                    }
                }

            } else {
                initLoadMoreContainer();
                showEmpty3();
                if (TextUtils.isEmpty(nextCursor) || TextUtils.equals("0", nextCursor)) {
                    comments.clear();
                    onDataLoaded(comments);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Makes the load-more container visible when one exists.
     */
    protected void showList() {
        if (loadMoreContainer != null) {
            loadMoreContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The offset is rolled back only when it is at least one page, so a failed first load stays at
     * 0. The error goes to the load-more footer and the status view. A toast is shown unless the
     * code is one of the three listed or the list is the detail type. Any pull-to-refresh spinner
     * is stopped.
     */
    protected void onCommentsFailed(String code, String error) {
        if (!isLive()) return;
        loadingInFlight = false;
        if (loadedCount >= pageSize) {
            loadedCount -= pageSize;
        }

        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreError(TextFormatUtils.parseIntOrZero(code), error);
        }

        boolean showToast = !"10018".equals(code) && !"10019".equals(code) && !"-1".equals(code);
        if (showToast && getType() != typeDetail) {//详情页暂不弹出服务器的toast
            ToastUtil.showShortTextIn(getContext(), error);
        }
        showErrorMessage(error);
        if(ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
    }

}
