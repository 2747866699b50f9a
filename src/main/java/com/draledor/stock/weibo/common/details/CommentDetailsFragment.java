/*
 * Shows one comment's detail screen: a header with the author, an optional picture, the text, the
 * time and a sort control, above a paged list of its replies. The comment is read from the host
 * activity when it is a CommentDetailsUI, and initViews captures that host, restores the saved
 * sort order and binds the header. loadData refetches the comment itself on page "0" and pushes it
 * back to the host, then requests a page of replies in the current order. Tapping the text or the
 * time opens the reply composer, and tapping the sort control flips the order, saves it and calls
 * onRefresh.
 */
package com.draledor.stock.weibo.common.details;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.community.R.ViewIds;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.router.provider.post.ReplyCommentBuilder;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.Comments;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.common.base.BaseCommentsFragment;
import com.draledor.stock.weibo.common.image.timeline.NewImageDetailsUI;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;

import adapter.ItemViewHolder;
import app.network.ResponseCallback;
import app.quotes.ThemeMode;
import common.json.JsonParser;
import forum.ForumApi;
import router.ProviderHub;

import com.bumptech.glide.Glide;

@Instrumented
public class CommentDetailsFragment extends BaseCommentsFragment {

    /**
     * Inflated on the first bindHeader call and reused afterwards, so later calls rebind the same
     * views.
     */
    private View headerView;
    /**
     * True means hot order and false means time order; it is restored from the
     * "CommentDetailsFragment-sort" preference and passed to loadTopComments.
     */
    private boolean hotSort;


    /**
     * Set only when the host activity is a CommentDetailsUI; while null, getComment returns null
     * and both bindHeader and loadData return at once.
     */
    private CommentDetailsUI detailsUi;

    /**
     * Reads through the host on every call instead of caching, so a comment pushed in by
     * setComment is seen on the next read.
     */
    private Comment getComment() {
        if (detailsUi == null) {
            return null;
        }
        return detailsUi.getComment();
    }

    /**
     * Does nothing without a comment; listeners are attached again on every call, while inflation
     * happens only once.
     */
    private void bindHeader() {
        if (getComment() == null) {
            return;
        }

        if (headerView == null) {
            headerView = XMLParseInstrumentation.inflate(LayoutInflater.from(getActivity()), R.layout.wb_comment_details_header, null, false);
        }

        // Attaches the header only when the adapter has none, so repeated binding never adds a
        // second header.
        if (adapter.getHeaderView() == null) {
            adapter.setHeaderView(headerView);
        }

        if (headerView == null) {
            return;
        }


        ForumUser user = getComment().user;
        if (user != null) {
            TextView profile_name = headerView.findViewById(ViewIds.profile_name);
            if (!TextUtils.isEmpty(user.avatarLarge)) {
                // The avatar URL is kept as the name view's tag, and the avatar is reloaded only
                // when the tag differs, so rebinding the same user skips the image load.
                String tag = (String) profile_name.getTag();
                if (!TextUtils.equals(tag, user.avatarLarge)) {
                    profile_name.setTag(user.avatarLarge);
                    ImageLoaderHolder.getLoader().loadImage(headerView.findViewById(ViewIds.profile_img), user.avatarLarge,
                            R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                }
            } else {
                ImageLoaderHolder.getLoader().loadResourceTransformed(headerView.findViewById(ViewIds.profile_img), R.drawable.userinfo_usericon, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
            }
            ((TextView) headerView.findViewById(ViewIds.profile_name)).setText(TextFormatUtils.orDoubleDash(user.screenName));
            headerView.findViewById(ViewIds.profile_name).setOnClickListener(view -> onProfileClick(user, view));
            headerView.findViewById(ViewIds.profile_img).setOnClickListener(view -> onAvatarClick2(user, view));

            //大V标志
            ImageView v_type = headerView.findViewById(ViewIds.icon_vip_status);
            // The badge shows only when userTypeIcon exists and its big icon URL is non-blank;
            // every other case hides it.
            if (user.userTypeIcon != null) {
                v_type.setVisibility(View.VISIBLE);
                String vSrcUrl = user.userTypeIcon.getBigIcon();
                if (TextFormatUtils.isNonBlank(vSrcUrl)) {
                    ImageLoaderHolder.getLoader().loadUrl(v_type, vSrcUrl);
                } else {
                    v_type.setVisibility(View.GONE);
                }
            } else {
                v_type.setVisibility(View.GONE);
            }
        }

        //设置图片
        ImageView iv_pic = headerView.findViewById(ViewIds.pic);
        CardView picContainer = headerView.findViewById(ViewIds.picContainer);
        // Only the first picture is drawn, and tapping it opens the whole picUrls list starting at
        // index 0.
        if (getComment().picUrls != null && getComment().picUrls.size() > 0) {
            picContainer.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.VISIBLE);

            // GIFs go through Glide into a fixed 112dp square, centre-cropped, using the original
            // URL; other images load the bmiddle URL as a bitmap.
            if (getComment().picUrls.get(0).original_pic != null && getComment().picUrls.get(0).original_pic.endsWith(".gif")) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picContainer.getLayoutParams();
                layoutParams.width = UiUtil.dipToPxInt(112);
                layoutParams.height = UiUtil.dipToPxInt(112);
                picContainer.setLayoutParams(layoutParams);

                Glide.with(iv_pic).load(getComment().picUrls.get(0).original_pic).placeholder(R.drawable.wb_image_default_empty_bg).centerCrop().into(iv_pic);
            } else {
                // scale the container to a 130dp-high image, keeping the bitmap's aspect ratio
                ImageLoaderHolder.getLoader().loadBitmapWithPlaceholders((bitmap) -> {
                    // With a null bitmap the container keeps its current size and the placeholder
                    // stays.
                    if (bitmap == null) {
                        return;
                    }
                    // Worked example: a 600x400 px bitmap on a 3x screen gives 130dp = 390 px,
                    // scale = 400 / 390 ≈ 1.026, so the container width becomes about 584 px. The
                    // height is set to 130dp.
                    float scale = 1.0f * bitmap.getHeight() / UiUtil.dipToPxInt(130);
                    // The cast truncates, so the width can be up to one pixel narrower than the
                    // exact ratio.
                    int newWidth = (int) (bitmap.getWidth() / scale);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picContainer.getLayoutParams();
                    layoutParams.width = newWidth;
                    layoutParams.height = UiUtil.dipToPxInt(130);
                    picContainer.setLayoutParams(layoutParams);
                    iv_pic.setImageBitmap(bitmap);
                }, getComment().picUrls.get(0).bmiddle_pic, R.drawable.wb_image_default_empty_bg, R.drawable.wb_image_default_empty_bg);
            }
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment is read at tap time, so after a refetch the newest picture list
                    // is opened.
                    NewImageDetailsUI.start(activity, getCommentOf(CommentDetailsFragment.this).picUrls, 0);
                }
            });
        } else {
            picContainer.setVisibility(View.GONE);
            iv_pic.setVisibility(View.GONE);
        }

        TextView content_text = headerView.findViewById(ViewIds.content);
        // An empty text clears the view so a rebound header does not keep the previous text.
        if (!TextUtils.isEmpty(getComment().text)) {
            content_text.setText(WeiBoContentTextUtil.toSpannable(getComment().text, getActivity(), content_text));
        } else {
            content_text.setText("");
        }
        ((TextView) headerView.findViewById(ViewIds.time)).setText(TextFormatUtils.orDoubleDash(getComment().getCreateTimeText()));
        headerView.findViewById(ViewIds.time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginStateUtil.needLogin()) {
                    return;
                }

                // getType returns 21 in this class, so the reply-content event is the one logged
                // unless a subclass overrides it.
                if (getType() == 17) {
                    EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{{"para", "评论详情页-评论内容"}});
                } else if (getType() == 21) {
                    EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{{"para", "评论详情页-回复内容"}});
                }

                ReplyCommentBuilder replyCommentBuilder = new ReplyCommentBuilder();
                // The whole comment is serialized to JSON and handed to the post provider's reply
                // flow.
                replyCommentBuilder.setCommentObjStr(JsonParser.toJsonString(getCommentOf(CommentDetailsFragment.this)));
                ProviderHub.getPostProvider().postCommentByReply(activity, replyCommentBuilder);
            }
        });

        //设置操作
        ImageView iv_sizer = headerView.findViewById(ViewIds.iv_sizer);
        TextView tv_sizer = headerView.findViewById(ViewIds.tv_sizer);
        TextView tv_comment_count = headerView.findViewById(ViewIds.tv_comment_count);
        // Both branches of the first ternary pass the same activity; only the drawable depends on
        // hotSort.
        iv_sizer.setImageDrawable(ResourceUtils.getDrawable(hotSort ? getActivity() : getActivity(), hotSort ? R.drawable.wb_sizer_iocn_hot : R.drawable.wb_sizer_icon_time));

        tv_sizer.setText(getString(!hotSort ? R.string.weibo_comment_sizer_time : R.string.weibo_comment_sizer_hot));
        // Starts from the comment's repalyCount; a loaded reply page later replaces it with
        // totalNumber.
        tv_comment_count.setText(getString(R.string.weibo_comment_all, String.valueOf(getComment().repalyCount)));
        headerView.findViewById(ViewIds.sizer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is flipped before the label, icon and saved value are updated, so all
                // three reflect the new order before onRefresh runs.
                hotSort = !hotSort;

                tv_sizer.setText(!hotSort ? CommentDetailsFragment.this.getString(R.string.weibo_comment_sizer_time) : CommentDetailsFragment.this.getString(R.string.weibo_comment_sizer_hot));
                iv_sizer.setImageDrawable(ResourceUtils.getDrawable(hotSort ? getActivity() : getActivity(), hotSort ? R.drawable.wb_sizer_iocn_hot : R.drawable.wb_sizer_icon_time));

                // Uses the key read in initViews, so the chosen order carries over to the next
                // detail screen.
                SettingsStore.saveBooleanCommit(getActivity(), "CommentDetailsFragment-sort", hotSort);
                onRefresh();

                EventTracker2.logEventArgs("CommentDetail_Sort", "评论详情页-排序按钮",
                        new String[][]{{"para", hotSort ? "热度排序状态" : "时间排序状态"}});
            }
        });

        //评论
        content_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as tapping the time: leaves early when login is needed, logs by type,
                // then opens the reply composer with the serialized comment.
                if (LoginStateUtil.needLogin()) {
                    return;
                }

                if (getType() == 17) {
                    EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{{"para", "评论详情页-评论内容"}});
                } else if (getType() == 21) {
                    EventTracker2.logEventArgs("Post_COMMENTab", "评论按钮", new String[][]{{"para", "评论详情页-回复内容"}});
                }

                ReplyCommentBuilder replyCommentBuilder = new ReplyCommentBuilder();
                replyCommentBuilder.setCommentObjStr(JsonParser.toJsonString(getCommentOf(CommentDetailsFragment.this)));
                ProviderHub.getPostProvider().postCommentByReply(activity, replyCommentBuilder);
            }
        });
    }

    private void onProfileClick(ForumUser user, View view) {
        // The second argument is true when the user is not the signed-in user.
        MyWeiboContentUI.start(activity, !user.isOneself, user);
    }

    private void onAvatarClick2(ForumUser user, View view) {
        // Same target as a name tap, so the avatar and the name lead to one screen.
        MyWeiboContentUI.start(activity,!user.isOneself,user);
    }

    @Override
    protected int getType() {
        // Value 21 selects the reply-content branch in the tracking calls above.
        return 21;
    }

    @Override
    protected void loadData(String page) {
        if (getComment() == null) {
            return;
        }

        // On the first page the comment itself is refetched; the result is applied only when
        // non-null and the fragment is still live, which pushes it to the host and calls
        // updateView.
        if (TextUtils.equals("0", page)) {
            ForumApi.loadCommentById(getComment().id, new ResponseCallback<Comment>() {
                @Override
                public void onResult(Comment response) {
                    if (response != null && isLive()) {
                        updateComment(CommentDetailsFragment.this, response);
                    }
                }
            });
        }
        // The reply page is requested in the current order, sized by the base class's pageSize,
        // and is sent after the comment refetch without waiting for it.
        ForumApi.loadTopComments(hotSort, getComment().id, page, pageSize, new ResponseCallback<Comments>() {

            @Override
            public void reportError(String errorCode, String errorMessage, @Nullable Exception exception) {
                // Errors are handed to the base class unchanged.
                onCommentsFailed(errorCode, errorMessage);
            }

            @Override
            public void onResult(Comments response) {
                // Results arriving after the fragment is no longer live are dropped; otherwise the
                // list is updated and the count label takes totalNumber when a response exists.
                if (isLive()) {
                    onCommentsLoaded(response);
                    if (headerView != null) {
                        TextView tv_sizer = headerView.findViewById(ViewIds.tv_comment_count);
                        if (response != null) {
                            tv_sizer.setText(CommentDetailsFragment.this.getString(R.string.weibo_comment_all, String.valueOf(response.totalNumber)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Without a host this does nothing, so a refetched comment is lost when the fragment runs in
     * another activity.
     */
    private void setComment(Comment comment) {
        if (detailsUi != null) {
            detailsUi.setComment(comment);
            detailsUi.updateView();
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_comment_details_item;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        // The host is captured before bindHeader, which depends on getComment through it.
        if (getActivity() instanceof CommentDetailsUI) {
            detailsUi = (CommentDetailsUI) getActivity();
            // The saved order is read only when the host already holds a comment; otherwise
            // hotSort stays false.
            if (getComment() != null) {
                hotSort = SettingsStore.getBooleanPref(getActivity(), "CommentDetailsFragment-sort", false);
            }
        }

        // Drops the base list's item divider for this screen.
        this.recyclerView.removeItemDecoration(itemDecoration);

        bindHeader();
    }

    @Override
    protected void initLoadMoreContainer() {
        super.initLoadMoreContainer();
        // The load-more footer background follows the current light or night theme.
        if (ThemeMode.isLightTheme()) {
            this.loadMoreContainer.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        } else {
            this.loadMoreContainer.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
        }

    }

    @Override
    protected void convertItem(ItemViewHolder holder, final Comment item) {
        super.convertItem(holder, item);
    }

    /**
     * Static helpers let the anonymous listeners and callbacks reach this instance through
     * CommentDetailsFragment.this.
     */
    private static Comment getCommentOf(CommentDetailsFragment fragment) {
        return fragment.getComment();
    }

    /**
     * Routes a refetched comment into setComment, which writes it to the host and refreshes the
     * host view.
     */
    private static void updateComment(CommentDetailsFragment fragment, Comment comment) {
        fragment.setComment(comment);
    }

}
