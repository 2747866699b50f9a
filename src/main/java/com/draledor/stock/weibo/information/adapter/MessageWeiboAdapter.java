/*
 * Binds the interaction-message list: one row per MessageBean, with optional header and footer
 * views. getItemViewType maps each message's type string to a small view-type code.
 * onCreateViewHolder inflates the matching row layout, and onBindViewHolder sends the row to one
 * of three binders: comment and like messages, follower messages, or post messages. Those binders
 * share helpers that fill the user header, the quoted post or article, and the deleted-content
 * placeholders, and they toggle visibility on recycled views. Click handlers open profiles, post
 * details, web pages or the reply composer, and each one wraps its work in MethodInfo and
 * SensorsData click tracking.
 */
package com.draledor.stock.weibo.information.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.router.provider.post.ReplyCommentBuilder;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.MessageBean;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.details.FeedDetailsActivity;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import common.json.JsonParser;
import app.log.Logger;
import router.ProviderHub;
import app.weibo.view.WeiboViewHelper;

/**
 * View-type codes used throughout: 256 for the header, 258 for the footer, 9 for the no-data row,
 * 10 for the error row, and 0 to 8 for message kinds. onCreateViewHolder and onBindViewHolder must
 * agree on these codes, because onBindViewHolder casts to MessageViewHolder for every code from 0
 * to 8.
 */
@Instrumented
public class MessageWeiboAdapter extends HeaderFooterAdapter<MessageBean> {

    /**
     * Created once in the constructor and used for every row inflation.
     */
    private final LayoutInflater inflater;
    /**
     * The list passed to setData, read directly by getItemViewType and the binders. It stays null
     * until setData is first called, and while it is null, every non-header, non-footer position
     * reports view type 9.
     */
    private List<MessageBean> messages;
    /**
     * Must be an Activity: getActivity casts it, and most bind and click paths call getActivity.
     */
    private final Context context;

    /**
     * The context is also kept in a field for string lookups and the Activity cast, so a
     * non-Activity context fails with ClassCastException once a row is bound.
     */
    public MessageWeiboAdapter(Context context) {
        super(context, null);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Message rows are bound by the onBindViewHolder override below, which does not call this
     * method.
     */
    @Override
    protected void convert(ItemViewHolder holder, MessageBean item) {
    }

    /**
     * Checks run in a fixed order: header, footer, then an empty list, then an out-of-range
     * position, and only then the message's type string. For example, with a footer set and
     * getItemCount() of 5, position 4 returns 258 before messages is consulted. The adapter
     * position is used directly as the index into messages.
     */
    @Override
    public int getItemViewType(int position) {
        // Logs the item count and position on every call, and onBindViewHolder calls this method
        // again for each bind.
        Logger.debug("MessageWeiboAdapter", "MessageWeiboAdapter---getItemViewType----count---" + getItemCount() + "---p---" + position);
        // 256: header, 258: footer
        if (headerView != null && position == 0) {
            return 256;
        }

        // The footer occupies the last adapter position, getItemCount() - 1.
        if (footerView != null && position == getItemCount() - 1) {
            return 258;
        }
        // 9: no data, 10: unknown type
        if (messages == null || messages.isEmpty()) {
            // A null or empty list maps every remaining position to the single no-data row.
            return 9;
        }
        // Guards the messages.get call below against positions past the adapter count.
        if (position > getItemCount() - 1) {
            return 10;
        }
        // An empty or null type string falls to the else branch and yields 9 (no data). A
        // non-empty string that is not listed yields 10, which is rendered with the error layout.
        String type = messages.get(position).type;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "byMeStatus"://@我
                    return 0;
                case "toMeComment"://评论
                    return 1;
                case "toMeAttitude"://点赞
                    return 2;
                case "toMeFans":
                    return 3;
                case "forwardPost":// 我发表的内容被转发了
                    return 4;
                case "toMeCommentAttitude":
                    return 5;
                case "guessPost":
                    return 6;
                case "commentReferMe"://评论中有@我
                    return 7;
                case "toMeCommentReply":
                    return 8;
                default:
                    return 10;
            }
        } else {
            return 9;
        }
    }

    /**
     * Hands the list to the base adapter and also keeps the same reference here, so both see the
     * same list.
     */
    @Override
    public void setData(List<MessageBean> messages) {
        super.setData(messages);
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Recomputes the view type so this method follows the same dispatch rules as
        // onCreateViewHolder.
        int type = getItemViewType(position);

        switch (type) {
            // Header, footer, no-data and error rows come from prebuilt or static layouts and need
            // no binding.
            case 10:
            case 256:
            case 258:
            case 9:
                break;
            // Codes 1, 7 and 8 are comment messages and codes 2 and 5 are likes. They share the
            // comment layout, and bindCommentMessage tells them apart through the MessageBean
            // predicates.
            case 1:
            case 7:
            case 8:
            case 2:
            case 5:
                bindCommentMessage(((MessageViewHolder) holder), position);
                break;
            // Code 3 (toMeFans) uses the follower layout.
            case 3:
                bindFansMessage((MessageViewHolder) holder, position);
                break;
            // Codes 0, 4 and 6 (mentions, forwards and guess posts) share the status layout.
            case 0:
            case 4:
            case 6:
                bindStatusMessage((MessageViewHolder) holder, position);
                break;
        }
    }

    /**
     * Header and footer rows reuse the single view held by the base adapter rather than inflating
     * a new one. Unknown codes, and any exception thrown while inflating, fall back to the error
     * layout with an ErrorViewHolder.
     */
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The null check also matters here: if type 256 were requested with no header view, it
        // would fall through to the error layout.
        if (viewType == 256 && headerView != null) {
            return new Holder(headerView);
        }
        if (viewType == 258 && footerView != null) {
            return new Holder(footerView);
        }
        // All inflation is wrapped so that a failing layout yields an error row instead of
        // crashing the RecyclerView.
        try {
            View view;
            switch (viewType) {
                case 1:
                case 7:
                case 2:
                case 5:
                case 8:
                    // When the inflater is non-null, as it is after construction, inflation goes
                    // through XMLParseInstrumentation.inflate, which is given the same inflater,
                    // layout, parent and attach flag.
                    view = !Objects.nonNull(this.inflater) ? this.inflater.inflate(R.layout.wb_message_comment_item_new, viewGroup, false)
                            : XMLParseInstrumentation.inflate(this.inflater, R.layout.wb_message_comment_item_new, viewGroup, false);
                    return new MessageViewHolder(view);

                case 3:
                    view = !Objects.nonNull(this.inflater) ? this.inflater.inflate(R.layout.wb_message_flowers_item_new, viewGroup, false)
                            : XMLParseInstrumentation.inflate(this.inflater, R.layout.wb_message_flowers_item_new, viewGroup, false);
                    return new MessageViewHolder(view);

                case 0:
                case 4:
                case 6:
                    view = !Objects.nonNull(this.inflater) ? this.inflater.inflate(R.layout.wb_message_status_item_new, viewGroup, false)
                            : XMLParseInstrumentation.inflate(this.inflater, R.layout.wb_message_status_item_new, viewGroup, false);
                    return new MessageViewHolder(view);
                // The no-data layout is stretched to the parent's current height when it asks for
                // MATCH_PARENT. For example, a 1200 px tall list gets a 1200 px empty row instead
                // of relying on MATCH_PARENT inside the list.
                case 9:
                    view = !Objects.nonNull(this.inflater) ? this.inflater.inflate(R.layout.com_no_data, viewGroup, false)
                            : XMLParseInstrumentation.inflate(this.inflater, R.layout.com_no_data, viewGroup, false);
                    if (view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        view.getLayoutParams().height = viewGroup.getHeight();
                    }
                    return new NoDataViewHolder(view);
                // Covers code 10 and any other code not handled above.
                default:
                    view = !Objects.nonNull(this.inflater) ? this.inflater.inflate(R.layout.cms_error_null_data, viewGroup, false)
                            : XMLParseInstrumentation.inflate(this.inflater, R.layout.cms_error_null_data, viewGroup, false);
                    return new ErrorViewHolder(view);
            }
        } catch (Exception e) {
            // The exception is only printed, and an error row is returned so creation still
            // succeeds.
            e.printStackTrace();
            View view = !Objects.nonNull(this.inflater) ? this.inflater.inflate(R.layout.cms_error_null_data, viewGroup, false)
                    : XMLParseInstrumentation.inflate(this.inflater, R.layout.cms_error_null_data, viewGroup, false);
            return new ErrorViewHolder(view);
        }
    }

    /**
     * Resets the shared label first, then picks the comment or like payload by checking the
     * MessageBean predicates in order. The label is set either before or after the helper runs,
     * and that order decides which text wins, because bindComment and bindAttitude also write this
     * label.
     */
    private void bindCommentMessage(MessageViewHolder holder, int position) {
        TextView type = holder.content.getItemView().findViewById(R.id.mention_type_comment);
        // Rows are recycled, so the label from a previous message is cleared. A message that
        // matches no predicate keeps an empty label.
        type.setText("");
        MessageBean message = messages.get(position);
        Comment comemnt;
        // Here the label is set before bindComment, so bindComment can replace it with the
        // special-column text when the commented post has urlObjectsDisplayType 9.
        if (message.isComment()) {
            comemnt = message.getComemnt();
            type.setText(context.getString(R.string.weibo_message_comment_mention_you));
            bindComment(holder.content, comemnt, message);
        } else if (message.isCommentReferMe()) {
            // Here the label is set after bindComment, so any special-column text written by
            // bindComment is overwritten with the plain mention label.
            comemnt = message.getComemntReferMe();
            bindComment(holder.content, comemnt, message);
            type.setText(context.getString(R.string.weibo_message_mention_you));
        } else if (message.isCommentReply()) {
            comemnt = message.getComemntReply();
            bindComment(holder.content, comemnt, message);
            type.setText(context.getString(R.string.weibo_message_comment_reply_mention_you));
        } else if (message.isStatusAttitude()) {
            Attitude statusAttitude = message.getStatusAttitude();
            bindAttitude(holder.content, statusAttitude, message);
        } else if (message.isCommentAttitude()) {
            Attitude commentAttitude = message.getCommentAttitude();
            bindAttitude(holder.content, commentAttitude, message);
            type.setText(context.getString(R.string.weibo_message_like_comment_mention_you));
        }
    }

    /**
     * Fills a follower row from the MessageBean's fan user and creation time.
     */
    private void bindFansMessage(MessageViewHolder holder, int position) {
        MessageBean message = messages.get(position);
        TextView type = holder.content.getItemView().findViewById(R.id.mention_type_comment);
        // Clears the label left by a recycled row. A message without fan data keeps an empty
        // label, and its row content is not bound.
        type.setText("");
        // bindFans hides the row body when the fan user is null.
        if (message.isHsFans()) {
            bindFans(message.getHsFans(), holder.content, message.getCreateTimeText());
            type.setText(context.getText(R.string.weibo_message_attention_you));
        }
    }

    /**
     * Handles mentions, forwards and guess posts. Each branch binds the post through bindStatus
     * and then sets the label, and the guess branch also replaces the user header that bindStatus
     * wrote.
     */
    private void bindStatusMessage(MessageViewHolder holder, int position) {
        TextView type = holder.content.getItemView().findViewById(R.id.mention_type_comment);
        // Clears the previous label before choosing a branch. Messages matching none of the three
        // predicates keep it empty.
        type.setText("");
        if (messages.get(position).isStatus()) {
            Status status = messages.get(position).getStatus();
            bindStatus(holder.content, status, false);
            type.setText(context.getText(R.string.weibo_message_mention_you));
        } else if (messages.get(position).isRepostStatus()) {
            Status status = messages.get(position).getRepostStatus();
            bindStatus(holder.content, status, false);
            type.setText(context.getText(R.string.weibo_message_repost_you));
            // Both status and retweetedStatus are null-checked because bindStatus accepts a null
            // status and only hides the row.
            if (status != null && status.retweetedStatus != null && status.retweetedStatus.urlObjectsDisplayType == 9) {
                type.setText(context.getText(R.string.weibo_message_repost_special_colum_you));
            }
        } else if (messages.get(position).isGuessStatus()) {
            Status status = messages.get(position).getGuessStatus();
            bindStatus(holder.content, status, true);
            // Without extData or guessUserVo, the header is blanked by bindEmptyUser and the label
            // is plain text.
            if (messages.get(position).extData == null || messages.get(position).extData.guessUserVo == null) {
                type.setText(context.getString(R.string.wb_has_guess_in_status));
                bindEmptyUser(holder.content);
            } else {
                String text = context.getString(R.string.wb_has_guess_in_status);
                // With a guess user, the header shows that user and the message's own creation
                // time instead of the post author, and the label is built as a spannable via
                // WeiBoContentTextUtil.
                bindUser(holder.content, messages.get(position).extData.guessUserVo, messages.get(position).getCreateTimeText());
                type.setText(WeiBoContentTextUtil.toSpannable(text, getActivity(), type));
            }
        }
    }

    /**
     * A null user hides the row body and returns without binding anything else. Otherwise, the
     * header, the follow button and a whole-row click that opens the follower's profile are set.
     */
    private void bindFans(ForumUser user, ItemViewHolder holder, String createTime) {
        // Nothing here makes message_item_layout visible again, so this row depends on its layout
        // default for the visible state.
        if (user == null) {
            holder.getItemView().findViewById(R.id.message_item_layout).setVisibility(View.GONE);
            return;
        }
        bindUser(holder, user, createTime);
        AttentionImageView attentionIv = holder.getItemView().findViewById(R.id.attention_iv);
        // Binds the follow button to this user, using the Activity and the mode value 4 that
        // AttentionImageView receives.
        attentionIv.setData(user, getActivity(), 4);

        // Follower rows show no reply button.
        holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.GONE);
        // The click on the row opens the same profile screen as the name and avatar clicks set up
        // by bindUser.
        holder.getItemView().setOnClickListener(v -> onFansClick(user, v));
    }

    /**
     * Lays out a like row. A post like shows the liked post in status_layout. A comment like shows
     * the liked comment in reply_layout_comment and the comment's post or article in
     * status_layout_reply. The body is wrapped in try/catch, so a failure partway leaves the row
     * partly bound and only prints the exception.
     */
    private void bindAttitude(ItemViewHolder holder, Attitude attitude, MessageBean messageBean) {
        try {
            // A null like hides the row body and skips the rest of the try block. The attention
            // button is still hidden after the catch.
            if (attitude == null) {
                holder.getItemView().findViewById(R.id.message_item_layout).setVisibility(View.GONE);
                return;
            }

            // Visibility is reset to the visible state first because the view may be recycled from
            // a deleted or hidden row. Later steps then hide what this message does not need.
            holder.getItemView().findViewById(R.id.origin_weibo_layout_comment).setVisibility(View.VISIBLE);

            holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.VISIBLE);
            holder.getItemView().findViewById(R.id.message_item_layout).setVisibility(View.VISIBLE);

            TextView type = holder.getItemView().findViewById(R.id.mention_type_comment);
            // Like rows never show the liker's own comment text.
            holder.getItemView().findViewById(R.id.content_comment).setVisibility(View.GONE);
            Status status = null;
            // For a post like, the post comes from attitude.status, and a post with
            // urlObjectsDisplayType 9 gets the special-column like label.
            if (messageBean.isStatusAttitude()) {
                type.setText(context.getString(R.string.weibo_message_like_status_mention_you));
                status = attitude.status;
                if (status != null && status.urlObjectsDisplayType == 9) {
                    type.setText(context.getString(R.string.weibo_message_like_special_colum_mention_you));
                }
                holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
                holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.GONE);
            } else if (messageBean.isCommentAttitude()) {
                holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.VISIBLE);
                holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.GONE);
                Comment comment = attitude.comment;
                if (comment != null && comment.status != null) {
                    status = comment.status;
                }
                bindReplyContent(comment, holder);
                type.setText(context.getString(R.string.weibo_message_like_comment_mention_you));
            }

            // Copied into an effectively final local so the click lambda below can capture it.
            Status finalStatus = status;
            bindUser(holder, attitude.user, attitude.getCreateTimeText());
            // Post likes render into the status_* views, and comment likes into the *_reply views
            // inside reply_layout_comment.
            ImageView statusImg = !messageBean.isStatusAttitude() ? holder.getItemView().findViewById(R.id.status_img_reply)
                    : holder.getItemView().findViewById(R.id.status_img);
            TextView statusName = !messageBean.isStatusAttitude() ? holder.getItemView().findViewById(R.id.status_name_reply)
                    : holder.getItemView().findViewById(R.id.status_name);
            TextView statusContent = !messageBean.isStatusAttitude() ? holder.getItemView().findViewById(R.id.status_content_reply)
                    : holder.getItemView().findViewById(R.id.status_content);
            // A liked comment that belongs to an article (cmsContent) takes priority over any
            // post. Only if there is no such comment does the row fall back to the post, and with
            // neither the preview areas are hidden.
            Comment comment = attitude.comment;
            if (comment != null && comment.cmsContent != null) {
                // A deleted article hides both preview areas, shows its title in the inner delete
                // placeholder and disables the row.
                if (comment.cmsContent.isDeleted) {
                    holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                    holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.GONE);
                    holder.getItemView().findViewById(R.id.delete_layout_comment_in).setVisibility(View.VISIBLE);
                    holder.setText(R.id.delete_content_comment_in, comment.cmsContent.title);
                    holder.getItemView().setEnabled(false);
                } else {
                    // Preview image priority: the first video cover of the comment's post, then
                    // the article's first non-empty title image, then the default icon. For
                    // example, an article with titleImages ["", "x"] gets the default icon,
                    // because only index 0 is checked.
                    if (comment.status != null && comment.status.isVideoFeed()) {
                        ImageLoaderHolder.getLoader().loadImage(statusImg, comment.status.getVideos().get(0).coverImg, true, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
                    } else if (comment.cmsContent.titleImages != null && !comment.cmsContent.titleImages.isEmpty()) {
                        if (!TextUtils.isEmpty(comment.cmsContent.titleImages.get(0))) {
                            ImageLoaderHolder.getLoader().loadImage(statusImg, comment.cmsContent.titleImages.get(0), true, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
                        } else {
                            statusImg.setImageResource(R.drawable.wb_retweet_default_user_icon);
                        }
                    } else {
                        statusImg.setImageResource(R.drawable.wb_retweet_default_user_icon);
                    }
                    holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.VISIBLE);
                    statusImg.setVisibility(View.VISIBLE);
                    statusName.setVisibility(View.GONE);
                    statusContent.setText(attitude.comment.cmsContent.title);
                    holder.getItemView().setEnabled(true);
                }
            } else if (status != null) {
                // isDeleted is read both as a field here and as a method below; the row's enabled
                // state follows the method result.
                if (status.isDeleted) {
                    holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                    holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.GONE);
                    if (messageBean.isStatusAttitude()) {
                        holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.VISIBLE);
                        holder.setText(R.id.delete_content_comment, status.text);
                    } else if (messageBean.isCommentAttitude()) {
                        holder.getItemView().findViewById(R.id.delete_layout_comment_in).setVisibility(View.VISIBLE);
                        holder.setText(R.id.delete_content_comment_in, status.text);
                    }
                } else {
                    // Both delete placeholders are hidden explicitly so a recycled deleted row
                    // does not leave one visible.
                    holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.GONE);
                    holder.getItemView().findViewById(R.id.delete_layout_comment_in).setVisibility(View.GONE);
                    if (messageBean.isStatusAttitude()) {
                        holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
                    } else if (messageBean.isCommentAttitude()) {
                        holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.VISIBLE);
                    }
                    bindStatusContent(status, statusImg, statusName, statusContent, false);
                }
                // A deleted post leaves the row disabled, so clicks on it are ignored.
                holder.getItemView().setEnabled(!status.isDeleted());
            } else {
                // With neither article nor post, the row shows only the header and label.
                holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.GONE);
            }
            // The reply button is hidden on every like row, overriding the VISIBLE set earlier and
            // by bindReplyContent.
            holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.GONE);
            // Clicks go to onAttitudeClick with the post resolved above, which is null for the
            // article and no-content cases.
            holder.getItemView().setOnClickListener(v -> onAttitudeClick(attitude, finalStatus, holder, messageBean, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the follow button is hidden even when binding failed.
        holder.getItemView().findViewById(R.id.attention_iv).setVisibility(View.GONE);
    }

    /**
     * Fills the quoted-post preview in the status_* views. When urlObjectsDisplayType is 9 and a
     * specialColumnObject exists, the preview shows that object's title and image; otherwise it
     * shows the post text and its image URL. Both cases prefix the author name with "@" and use
     * the same placeholder drawable.
     */
    private void bindStatusPreview(ItemViewHolder holder, Status status) {
        ImageView statusImg = holder.getItemView().findViewById(R.id.status_img);
        TextView statusName = holder.getItemView().findViewById(R.id.status_name);
        TextView statusContent = holder.getItemView().findViewById(R.id.status_content);
        // Type 9 without a specialColumnObject falls through to the regular text-and-image
        // preview.
        if (status.urlObjectsDisplayType == 9 && status.specialColumnObject != null) {
            statusName.setText("@" + status.getScreenName());
            statusContent.setText(status.specialColumnObject.title);
            ImageLoaderHolder.getLoader().loadImage(statusImg, status.specialColumnObject.img, true, R.drawable.wb_feed_special_default, R.drawable.wb_feed_special_default);
        } else {
            statusName.setText("@" + status.getScreenName());
            statusContent.setText(status.text);
            ImageLoaderHolder.getLoader().loadImage(statusImg, status.getImageUrl(), true, R.drawable.wb_feed_special_default, R.drawable.wb_feed_special_default);
        }
    }

    /**
     * Binds a post row: the author header, then either the deleted placeholder or the preview,
     * then the reply button, the enabled state and the click. The showOriginalText argument is
     * accepted but not read in this method.
     */
    private void bindStatus(ItemViewHolder holder, Status status, boolean showOriginalText) {
        if (status == null) {
            holder.getItemView().findViewById(R.id.message_item_layout).setVisibility(View.GONE);
            return;
        }
        // Callers that need a different header, such as guess posts, rebind it after this method
        // returns.
        bindUser(holder, status.user, status.getCreateTimeText());

        // Made visible again because a recycled row may have been hidden by a null-payload bind.
        holder.getItemView().findViewById(R.id.message_item_layout).setVisibility(View.VISIBLE);
        // A deleted post shows its text in the delete placeholder and hides the preview area
        // entirely.
        if (status.isDeleted) {
            holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.VISIBLE);
            holder.setText(R.id.delete_content_comment, status.text);
            holder.getItemView().findViewById(R.id.origin_weibo_layout_comment).setVisibility(View.GONE);
        } else {
            holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.GONE);
            holder.getItemView().findViewById(R.id.origin_weibo_layout_comment).setVisibility(View.VISIBLE);
            bindStatusPreview(holder, status);
        }

        // Post rows never show the popover arrow or the follow button.
        holder.getItemView().findViewById(R.id.popover_arrow).setVisibility(View.GONE);
        holder.getItemView().findViewById(R.id.attention_iv).setVisibility(View.GONE);
        // Decides reply-button visibility and the enabled state from whether the post is deleted
        // or has no user.
        bindStatusClickable(holder, status);
        holder.getItemView().setOnClickListener(v -> onStatusClick(status, holder, v));
    }

    /**
     * Binds a comment row in stages: the header, the comment text, then a deleted or live state
     * (the live state may show a quoted parent comment), then the post or article preview, then
     * the clicks. The replyComment flag set during the live stage decides whether the preview goes
     * to the status_* views or the *_reply views.
     */
    private void bindComment(ItemViewHolder holder, Comment comment, MessageBean messageBean) {
        if (comment == null) {
            holder.getItemView().findViewById(R.id.message_item_layout).setVisibility(View.GONE);
            return;
        }
        // Visible states are restored first because the view may come from a recycled row that hid
        // them.
        holder.getItemView().findViewById(R.id.origin_weibo_layout_comment).setVisibility(View.VISIBLE);

        holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.VISIBLE);
        holder.getItemView().findViewById(R.id.message_item_layout).setVisibility(View.VISIBLE);

        // A null comment user leaves the previous header in place, because bindUser returns early
        // on null.
        bindUser(holder, comment.user, comment.getCreateTimeText());

        TextView contentTxt = holder.getItemView().findViewById(R.id.content_comment);
        // Texts whose display length exceeds 140 are cut to the first 140 characters of the string
        // and get the full-text suffix, and the full text is passed on separately. Shorter texts
        // are passed whole, with null for that argument. This path reads comment.user.id, so it
        // requires a non-null user.
        if (WeiboViewHelper.getDisplayLength(comment.text) > 140L) {
            String text = comment.text.substring(0, 140);
            contentTxt.setText(WeiBoContentTextUtil.buildPicContentSpannable(comment.user.id,comment.user.screenName, text + context.getString(R.string.tp_weibo_full_text_str),getActivity(),contentTxt,comment.text,comment.picUrls));
        } else {
            contentTxt.setText(WeiBoContentTextUtil.buildPicContentSpannable(comment.user.id,comment.user.screenName, comment.text,getActivity(),contentTxt,null,comment.picUrls));
        }
        boolean replyComment = false;
        // A deleted comment replaces the spannable with plain text, shows the delete layout with
        // its text view hidden, and disables the row.
        if (comment.isDeleted()) {
            TextView deleteText = holder.getItemView().findViewById(R.id.delete_content_comment);
            // Overwrites the spannable set above with the raw comment text.
            contentTxt.setText(comment.text);
            holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.GONE);
            holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
            holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.VISIBLE);
            holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.GONE);
            holder.getItemView().setEnabled(false);
            // The delete layout is shown, but its text view is hidden for deleted comments.
            deleteText.setVisibility(View.GONE);
        } else {
            holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.GONE);
            holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.VISIBLE);
            holder.getItemView().setEnabled(true);
            TextView replyText = holder.getItemView().findViewById(R.id.reply_content_comment);
            // A parent comment with a user switches the row to reply mode: the quoted parent is
            // shown in reply_layout_comment instead of status_layout.
            Comment reply = comment.parentComment;
            if (reply != null && reply.user != null) {
                replyComment = true;
                holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.VISIBLE);
                holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                contentTxt.setVisibility(View.GONE);
                String replyContent = reply.text;
                // A parent with empty text leaves replyText unchanged, so a recycled row may still
                // show an earlier reply.
                if (!TextUtils.isEmpty(replyContent)) {
                    // Builds the quoted parent as "@name：text" with a full-width colon, then
                    // applies the same 140-length cut as the comment text. The spannable still
                    // uses the replying comment's user id and screen name.
                    replyContent = "@" + reply.user.screenName + "：" + replyContent;

                    if (WeiboViewHelper.getDisplayLength(replyContent) > 140L) {
                        String text = replyContent.substring(0, 140);
                        replyText.setText(WeiBoContentTextUtil.buildPicContentSpannable(comment.user.id,comment.user.screenName, text + context.getString(R.string.tp_weibo_full_text_str),getActivity(),replyText,replyContent,reply.picUrls));
                    } else {
                        replyText.setText(WeiBoContentTextUtil.buildPicContentSpannable(comment.user.id,comment.user.screenName, replyContent,getActivity(),replyText,null,reply.picUrls));
                    }
                }
            } else {
                // Without a parent, the post or article preview goes in the top-level
                // status_layout.
                holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
            }
            contentTxt.setVisibility(View.VISIBLE);
        }

        // The preview target follows replyComment: the *_reply views when a parent is quoted,
        // otherwise the status_* views.
        ImageView statusImg = replyComment ? holder.getItemView().findViewById(R.id.status_img_reply)
                : holder.getItemView().findViewById(R.id.status_img);
        TextView statusName = replyComment ? holder.getItemView().findViewById(R.id.status_name_reply)
                : holder.getItemView().findViewById(R.id.status_name);
        TextView statusContent = replyComment ? holder.getItemView().findViewById(R.id.status_content_reply)
                : holder.getItemView().findViewById(R.id.status_content);

        // For post comments, the deleted state of the post controls the placeholder, the reply
        // button and the enabled state. These writes come after the comment-level ones above, so
        // they take precedence.
        if (comment.isStatusType()) {
            Status status = comment.status;
            if (status != null) {
                if (status.isDeleted) {
                    holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                    holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.GONE);

                    if (!replyComment) {
                        holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.VISIBLE);
                        holder.setText(R.id.delete_content_comment, status.text);
                    } else {
                        holder.getItemView().findViewById(R.id.delete_layout_comment_in).setVisibility(View.VISIBLE);
                        holder.setText(R.id.delete_content_comment_in, status.text);
                    }
                } else {
                    if (!replyComment) {
                        holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
                    } else {
                        holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.VISIBLE);
                    }
                    bindStatusContent(status, statusImg, statusName, statusContent, false);
                }
                // A deleted post hides the reply button and disables the row; a live post shows
                // the button and enables the row.
                holder.getItemView().findViewById(R.id.img_comment).setVisibility(status.isDeleted() ? View.GONE : View.VISIBLE);
                holder.getItemView().setEnabled(!status.isDeleted());
                // Sets the special-column comment label. bindCommentMessage then overwrites it for
                // comment-mention and reply messages, because it writes the label after this call.
                if (status.urlObjectsDisplayType == 9) {
                    holder.setText(R.id.mention_type_comment, context.getString(R.string.weibo_message_comment_special_colum_mention_you));
                }
            } else {
                // A post comment without a post hides every preview, delete and reply area.
                holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.delete_layout_comment_in).setVisibility(View.GONE);
                holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.GONE);
            }
        } else if (comment.isInformationType()) {
            // For article comments, the preview area chosen by replyComment is shown first and
            // then hidden again if the article is deleted.
            if (comment.cmsContent != null) {
                if (!replyComment) {
                    holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.VISIBLE);
                }
                // A deleted article shows its title in the delete placeholder matching
                // replyComment and disables the row.
                if (comment.cmsContent.isDeleted) {
                    holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
                    holder.getItemView().findViewById(R.id.status_layout_reply).setVisibility(View.GONE);
                    if (!replyComment) {
                        holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.VISIBLE);
                        holder.setText(R.id.delete_content_comment, comment.cmsContent.title);
                    } else {
                        holder.getItemView().findViewById(R.id.delete_layout_comment_in).setVisibility(View.VISIBLE);
                        holder.setText(R.id.delete_content_comment_in, comment.cmsContent.title);
                    }
                    holder.getItemView().setEnabled(false);
                } else {
                    // Uses the same image priority as in bindAttitude: the video cover of the
                    // comment's post, then the first title image if non-empty, then the default
                    // icon. The author name view is hidden for articles.
                    if (comment.status != null && comment.status.isVideoFeed()) {
                        ImageLoaderHolder.getLoader().loadImage(statusImg, comment.status.getVideos().get(0).coverImg, true, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
                    } else if (comment.cmsContent.titleImages != null && !comment.cmsContent.titleImages.isEmpty()) {
                        if (!TextUtils.isEmpty(comment.cmsContent.titleImages.get(0))) {
                            ImageLoaderHolder.getLoader().loadImage(statusImg, comment.cmsContent.titleImages.get(0), true, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
                        } else {
                            statusImg.setImageResource(R.drawable.wb_retweet_default_user_icon);
                        }
                    } else {
                        statusImg.setImageResource(R.drawable.wb_retweet_default_user_icon);
                    }
                    statusImg.setVisibility(View.VISIBLE);
                    statusName.setVisibility(View.GONE);
                    statusContent.setText(comment.cmsContent.title);
                    holder.getItemView().setEnabled(true);
                }
            }
        }

        // The reply button opens the reply composer for this comment, and the row click opens the
        // comment's post or article.
        holder.getItemView().findViewById(R.id.img_comment).setOnClickListener(v -> onReplyClick(comment, v));
        holder.getItemView().setOnClickListener(v -> onCommentClick(comment, holder, v));
        // For post comments, this runs last, so its reply-button visibility and enabled state
        // override the values set above.
        if (comment.isStatusType()) {
            bindStatusClickable(holder, comment.status);
        }

        // Comment rows never show the follow button.
        holder.getItemView().findViewById(R.id.attention_iv).setVisibility(View.GONE);
    }

    /**
     * Fills the header when no user is known. It shows the default avatar and "--", and it
     * replaces any click listeners left by a recycled row with ones that only record tracking.
     */
    private void bindEmptyUser(ItemViewHolder holder) {
        holder.getItemView().findViewById(R.id.profile_source).setVisibility(View.GONE);
        holder.getItemView().findViewById(R.id.circleView).setVisibility(View.GONE);
        holder.getItemView().findViewById(R.id.popover_arrow).setVisibility(View.GONE);
        ((ImageView) holder.getItemView().findViewById(R.id.profile_img)).setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.userinfo_usericon));
        // The "--" passed to orDoubleDash is the text displayed for the missing name.
        holder.setText(R.id.profile_name, TextFormatUtils.orDoubleDash("--"));
        // These listeners only report the click to the tracking libraries and open no screen.
        holder.getItemView().findViewById(R.id.profile_name).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        holder.getItemView().findViewById(R.id.profile_img).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
    }

    /**
     * A null user returns at once and leaves whatever header the view already shows. Otherwise,
     * this sets the avatar, name, VIP icon, time and both profile clicks, and it hides the source,
     * circle and popover views.
     */
    private void bindUser(ItemViewHolder holder, ForumUser user, String time) {
        // Callers that bind a user from a nullable field rely on this guard.
        if (user == null) return;
        ((ImageView) holder.getItemView().findViewById(R.id.profile_img)).setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.userinfo_usericon));
        // The default avatar is set before loading, so a recycled row does not show the previous
        // user's picture. It also remains in place when avatarLarge is empty.
        if (!TextUtils.isEmpty(user.avatarLarge))
            ImageLoaderHolder.getLoader().display((ImageView) holder.getItemView().findViewById(R.id.profile_img), user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        // orDoubleDash formats the screen name for display.
        holder.setText(R.id.profile_name, TextFormatUtils.orDoubleDash(user.screenName));
        holder.getItemView().findViewById(R.id.profile_name).setOnClickListener(v -> onNameClick(user, v));
        holder.getItemView().findViewById(R.id.profile_img).setOnClickListener(v -> onAvatarClick(user, v));

        // The VIP icon is visible only when userTypeIcon exists and its big-icon URL is non-blank;
        // otherwise it is hidden.
        ImageView icon = holder.getItemView().findViewById(R.id.icon_vip_status);
        if (user.userTypeIcon != null) {
            icon.setVisibility(View.VISIBLE);
            String url = user.userTypeIcon.getBigIcon();
            if (TextFormatUtils.isNonBlank(url)) {
                ImageLoaderHolder.getLoader().loadUrl(icon, url);
            } else {
                icon.setVisibility(View.GONE);
            }
        } else {
            icon.setVisibility(View.GONE);
        }


        // The time text comes from the caller, because each message kind has its own creation
        // time.
        holder.setText(R.id.profile_time, time);
        holder.getItemView().findViewById(R.id.profile_source).setVisibility(View.GONE);
        holder.getItemView().findViewById(R.id.circleView).setVisibility(View.GONE);
        holder.getItemView().findViewById(R.id.popover_arrow).setVisibility(View.GONE);
    }

    /**
     * Fills a preview's image, name and text from a post. The image is chosen by
     * urlObjectsDisplayType when the post has a user, and the text is built from the post and its
     * retweet. A deleted post then overrides the image, name and text. A null post leaves the
     * views untouched.
     */
    private void bindStatusContent(Status status, ImageView image, TextView name, TextView content, boolean showOriginalText) {
        if (status == null) return;
        // Without a user, the image and name are left as they were, and only the text is set.
        if (status.user != null) {
            String url = "";
            // The URL starts empty and stays empty when the selected source has nothing, which
            // sends the code to the avatar fallback below.
            switch (status.urlObjectsDisplayType) {
                // Type 0 reads only the retweeted post's video cover.
                case 0:
                    if (status.retweetedStatus != null && status.retweetedStatus.isVideoFeed())
                        url = status.retweetedStatus.getVideos().get(0).coverImg;
                    break;
                // Type 9 prefers the post's own video cover and otherwise uses the special-column
                // image.
                case 9:
                    if (status.isVideoFeed()) {
                        url = status.getVideos().get(0).coverImg;
                    } else if (status.specialColumnObject != null) {
                        url = status.specialColumnObject.img;
                    }
                    break;
                // Type 12 reads only the post's own video cover.
                case 12:
                    if (status.isVideoFeed()) {
                        url = status.getVideos().get(0).coverImg;
                    }
                    break;
                // Every other type uses the first picture's thumbnail, guarding against a null
                // list, an empty list and a null first entry.
                default:
                    if (status.picUrls != null && !status.picUrls.isEmpty() && status.picUrls.get(0) != null) {
                        url = status.picUrls.get(0).thumbnail_pic;
                    }
                    break;
            }
            // Fallback order is the selected image, then the author's large avatar. If both are
            // empty, no load is started and the view keeps its previous image.
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderHolder.getLoader().loadImage(image, url, true, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
            } else if (!TextUtils.isEmpty(status.user.avatarLarge)) {
                ImageLoaderHolder.getLoader().loadImage(image, status.user.avatarLarge, true, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            }
            // The name is set with an "@" prefix but its visibility is not changed here, so a name
            // hidden by an earlier bind stays hidden.
            image.setVisibility(View.VISIBLE);
            name.setText("@" + status.user.screenName);
        }
        // A type-9 post shows its special-column title; without a specialColumnObject, the text is
        // not changed.
        if (status.urlObjectsDisplayType == 9) {
            if (status.specialColumnObject != null) {
                content.setText(status.specialColumnObject.title);
            }
        } else if (status.retweetedStatus != null) {
            // When showOriginalText is true, only the post's own text is shown, without the
            // retweet.
            if (showOriginalText) {
                content.setText(status.text);
            } else {
                // A deleted retweet is appended without its author, as "own text//retweet text".
                if (status.retweetedStatus.isDeleted) {
                    content.setText(status.text + "//" + status.retweetedStatus.text);
                } else if (status.retweetedStatus.user != null && status.retweetedStatus.user.screenName != null) {
                    // Example: own text "nice" reposting a post by "trader" with text "up 5%"
                    // gives "nice//@trader：up 5%", with a full-width colon.
                    content.setText(status.text + "//@" + status.retweetedStatus.user.screenName + "：" + status.retweetedStatus.text);
                } else {
                    // Without a retweet author name, only the retweeted text is shown and the
                    // post's own text is dropped.
                    content.setText(status.retweetedStatus.text);
                }
            }
        } else content.setText(status.text);
        // Runs last, so a deleted post replaces whatever the branches above chose with the default
        // icon, no name, and its own text.
        if (status.isDeleted()) {
            image.setImageResource(R.drawable.wb_retweet_default_user_icon);
            name.setVisibility(View.GONE);
            content.setText(status.text);
        }

    }

    /**
     * Controls both the reply button and whether the row responds to clicks. Both are active only
     * when the post exists, is not deleted and has a user.
     */
    private void bindStatusClickable(ItemViewHolder holder, Status status) {
        if (status != null) {
            // The field isDeleted is read here, while some other methods call isDeleted().
            holder.getItemView().findViewById(R.id.img_comment).setVisibility(status.isDeleted || status.user == null ? View.GONE : View.VISIBLE);
            holder.getItemView().setEnabled(!status.isDeleted && status.user != null);
        } else {
            holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.GONE);
            holder.getItemView().setEnabled(false);
        }
    }


    /**
     * Fills reply_content_comment for a liked comment. The text quotes the comment, or "commenter
     * replied to someone", using the first entry of replyInfos. A deleted comment switches to the
     * delete layout instead.
     */
    private void bindReplyContent(Comment comment, ItemViewHolder holder) {
        if (comment == null) return;
        // Starts as an empty list, so the spannable builder gets a non-null list when there is no
        // reply.
        ArrayList<Status.PicUrlsBean> picUrls = new ArrayList<>();
        // A deleted comment shows its text in the delete placeholder, hides the reply and status
        // layouts and the reply button, disables the row, and stops.
        if (comment.isDeleted()) {
            TextView deleteText;
            deleteText = holder.getItemView().findViewById(R.id.delete_content_comment);
            deleteText.setText(comment.text);
            holder.getItemView().findViewById(R.id.reply_layout_comment).setVisibility(View.GONE);
            holder.getItemView().findViewById(R.id.status_layout).setVisibility(View.GONE);
            holder.getItemView().findViewById(R.id.delete_layout_comment).setVisibility(View.VISIBLE);

            holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.GONE);
            holder.getItemView().setEnabled(false);
            return;
        }
        // Reset for recycled rows. bindAttitude later hides the reply button again on every like
        // row.
        holder.getItemView().findViewById(R.id.img_comment).setVisibility(View.VISIBLE);
        holder.getItemView().setEnabled(true);
        TextView replyText = holder.getItemView().findViewById(R.id.reply_content_comment);
        // Only the first reply in replyInfos is quoted. A null or empty list means no reply.
        Comment reply = comment.replyInfos == null || comment.replyInfos.isEmpty() ? null : comment.replyInfos.get(0);
        String replyContent = "";
        // Without a reply, or without either user, the text is "@commenter：text". If the commenter
        // is also unknown, it stays empty.
        if (reply == null || reply.user == null || comment.user == null) {
            if (comment.user != null) {
                replyContent = "@" + comment.user.screenName + "：" + comment.text;
            }
        } else {
            String content = reply.text;
            // Example: commenter "a" whose reply to "b" has text "ok" gives "@a 回复@b：ok". An empty
            // reply text falls back to "@a：" plus the comment's own text.
            if (!TextUtils.isEmpty(content)) {
                replyContent = "@" + comment.user.screenName + " 回复" + "@" + reply.user.screenName + "：" + content;

            } else {
                replyContent = "@" + comment.user.screenName + "：" + comment.text;
            }
            // The reply's pictures go to the spannable builder, replacing the empty list.
            picUrls = reply.picUrls;
        }

        // Set as plain text and returned before the code below, which reads comment.user.id.
        if (comment.user == null) {
            replyText.setText(replyContent);
            return;
        }
        // Uses the same 140-length cut and full-text suffix as the comment rows.
        if (WeiboViewHelper.getDisplayLength(replyContent) > 140L) {
            String text = replyContent.substring(0, 140);
            replyText.setText(WeiBoContentTextUtil.buildPicContentSpannable(comment.user.id,comment.user.screenName, text + context.getString(R.string.tp_weibo_full_text_str),getActivity(),replyText,replyContent,picUrls));
        } else {
            replyText.setText(WeiBoContentTextUtil.buildPicContentSpannable(comment.user.id,comment.user.screenName, replyContent,getActivity(),replyText,null,picUrls));
        }
    }

    /**
     * The like-row click opens the article on its comment tab when the liked comment has
     * cmsContent. Otherwise, it opens a live post through openStatusDetail, and a missing, deleted
     * or userless post does nothing. Each return path ends the click tracking begun on entry.
     */
    @SensorsDataInstrumented
    private void onAttitudeClick(Attitude attitude, Status status, ItemViewHolder holder, MessageBean messageBean, View v) {
        // Starts click tracking; each exit below must call trackViewOnClick and onClickEventEnd.
        MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);
        trackMessageCenterVisit();
        // Same priority as in bindAttitude: an article comment wins over the post.
        if (attitude.comment != null && attitude.comment.cmsContent != null) {
            final Bundle args = new Bundle();
            args.putBoolean("switch_to_comment", true);
            ProviderHub.openWebPage(getActivity(), attitude.comment.cmsContent.contentUrl, args);
        } else {
            // These early returns repeat the guards in openStatusDetail so that tracking still
            // ends correctly.
            if (status == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            if (status.isDeleted || status.user == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // Post likes pass true as pourFlower, and comment likes pass false, which decides the
            // comment-tab flag and the FeedDetailsActivity overload.
            openStatusDetail(status, holder.getPosition(), messageBean.isStatusAttitude());
        }
        // Ends tracking on both the article path and the post-detail path.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The reply-button click reports the click, serializes the whole comment to JSON for the reply
     * composer, records the message-center visit and a context event, and ends tracking.
     */
    @SensorsDataInstrumented
    private void onReplyClick(Comment comment, View v) {
        MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);

        // The content type is derived from the comment's post, which may be null for article
        // comments.
        CommunitySensorManager.INSTANCE.reportCommentClick("消息中心", "二级评论", CommunitySensorHelper.INSTANCE.getContentType(comment.status));

        // The comment travels to the composer as a JSON string produced by JsonParser.
        ReplyCommentBuilder replyCommentBuilder = new ReplyCommentBuilder()
                .setGioFrom("消息中心")
                .setCommentObjStr(JsonParser.toJsonString(comment));
        trackMessageCenterVisit();
        // Opens the reply composer through the post provider, using the current Activity.
        ProviderHub.getPostProvider().postCommentByReply(getActivity(), replyCommentBuilder);

        EventTracker2.logContextEvent(context, "InteMessage_ReplyButton", "互动消息-快速回复按钮");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Reports a visit to the interaction-message section through the message-center provider.
     * onAttitudeClick, onReplyClick and onStatusClick call it.
     */
    private void trackMessageCenterVisit() {
        ProviderHub.getMessageCenterProvider().track(null, "互动消息");
    }

    /**
     * Post comments open the post detail with pourFlower false. Article comments open the article
     * page on its comment tab when cmsContent exists, and otherwise do nothing. The row's enabled
     * state, set during binding, decides whether this runs.
     */
    @SensorsDataInstrumented
    private void onCommentClick(Comment comment, ItemViewHolder holder, View v) {
        MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);
        // openStatusDetail ignores a null, deleted or userless post, so no checks are needed here.
        if (comment.isStatusType()) {
            openStatusDetail(comment.status, holder.getPosition(), false);
        } else if (comment.isInformationType()) {
            if (comment.cmsContent != null) {
                final Bundle args = new Bundle();
                args.putBoolean("switch_to_comment", true);
                ProviderHub.openWebPage(getActivity(), comment.cmsContent.contentUrl, args);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Mode value passed to FeedDetailsActivity when a post row is clicked.
     */
    private int getHeatedDiscussionMode() {
        return WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.getValue();
    }

    /**
     * Opens a post, or a special-column post's web page. It returns without action for a null or
     * deleted post, or one without a user.
     */
    private void openStatusDetail(Status status, int position, boolean pourFlower) {
        if (status == null) {
            return;
        }
        if (status.isDeleted || status.user == null) {
            return;
        }
        // A type-9 post with a specialColumnObject opens its URL in the web page provider instead
        // of the feed detail screen.
        if (status.urlObjectsDisplayType == 9 && status.specialColumnObject != null) {
            final Bundle args = new Bundle();
            // switch_to_comment is the inverse of pourFlower: a post like opens the page normally,
            // while comments and comment likes open it on the comment tab.
            args.putBoolean("switch_to_comment", !pourFlower);
            ProviderHub.openWebPage(getActivity(), status.specialColumnObject.url, args);
        } else {
            // pourFlower selects which FeedDetailsActivity.start overload is used, and only the
            // false path passes the adapter position.
            if (pourFlower) {
                FeedDetailsActivity.start(getActivity(), status, true);
            } else {
                FeedDetailsActivity.start(getActivity(), status, true, true, position);
            }
        }
    }

    /**
     * The post-row click ignores deleted posts, opens special columns via openLiveUrl, and
     * otherwise opens the feed detail with the user-setting flag, position and heated-discussion
     * mode. Unlike openStatusDetail, only deletion is checked here.
     */
    @SensorsDataInstrumented
    private void onStatusClick(Status status, ItemViewHolder holder, View v) {
        MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);
        // Deleted posts end tracking and return without opening anything.
        if (status.isDeleted) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        // Special columns take this path, which opens the URL with openLiveUrl rather than
        // openWebPage.
        if (status.urlObjectsDisplayType == 9 && status.specialColumnObject != null) {
            ProviderHub.openLiveUrl(getActivity(), status.specialColumnObject.url);
        } else {
            // The visit is recorded only for the feed-detail path.
            trackMessageCenterVisit();
            FeedDetailsActivity.start(getActivity(), status, WeiboConfig.hasUserSetting(), holder.getPosition(), getHeatedDiscussionMode());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The name click opens the user's content screen, passing !isOneself as the flag. A null user
     * only records the click.
     */
    @SensorsDataInstrumented
    private void onNameClick(ForumUser user, View v) {
        MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);
        if (user != null) {
            MyWeiboContentUI.start(getActivity(), !user.isOneself, user);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The avatar click behaves the same as the name click: it opens the user's content screen with
     * !isOneself.
     */
    @SensorsDataInstrumented
    private void onAvatarClick(ForumUser user, View v) {
        MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);
        if (user != null) {
            MyWeiboContentUI.start(getActivity(), !user.isOneself, user);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The follower-row click opens the follower's content screen, the same as the name and avatar
     * clicks.
     */
    @SensorsDataInstrumented
    private void onFansClick(ForumUser user, View v) {
        MethodInfo.onClickEventEnter(v, MessageWeiboAdapter.class);

        if (user != null) {
            MyWeiboContentUI.start(getActivity(), !user.isOneself, user);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Unchecked cast of the constructor context, which throws ClassCastException if the context is
     * not an Activity.
     */
    private Activity getActivity() {
        return (Activity) context;
    }

    /**
     * Row holder for every message layout (codes 0 to 8). It wraps the item view in an
     * ItemViewHolder, which the binders use for view lookups and setText.
     */
    private static class MessageViewHolder extends Holder {
        ItemViewHolder content;

        public MessageViewHolder(View itemView) {
            super(itemView);
            content = new ItemViewHolder(itemView);
        }
    }

    /**
     * Holder for the error layout, used for unknown types and for inflation failures. It binds
     * nothing.
     */
    private static class ErrorViewHolder extends Holder {
        public ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the no-data layout. It looks up the icon and tip views, which this adapter does
     * not set.
     */
    private static class NoDataViewHolder extends Holder {
        public ImageView icon;
        public TextView tip;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.no_data_icon);
            tip = itemView.findViewById(R.id.no_data_tip);
        }
    }
}
