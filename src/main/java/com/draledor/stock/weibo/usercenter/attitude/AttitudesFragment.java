/*
 * Shows a paged list of Attitude records from ForumApi.loadAttitudesToMe and binds each one as a
 * row about a status or a comment. A load starts from onRefresh, onLoadMore or a SelectableItem
 * event on EventBus, and every path goes through loadAttitudes. Its callback adds each page to
 * attitudeList and passes the whole list to onDataLoaded, which fills the adapter; convertItem
 * then binds each row. cursor, the inherited loadedCount offset and the loading flag are shared by
 * these paths, and loading keeps a second request from starting while one is in progress.
 */
package com.draledor.stock.weibo.usercenter.attitude;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.Attitudes;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.router.provider.post.AttitudeBuilder;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.details.FeedDetailsActivity;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;

import adapter.ItemViewHolder;
import app.network.ResponseCallback;
import base.presenter.Presenter;
import common.json.JsonParser;
import forum.ForumApi;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttitudesFragment<P extends Presenter> extends RecyclerFragment<Attitude, P> {

    /**
     * Starts as "0" and is reset to "0" by onRefresh. After the first non-empty result it becomes
     * the id of the first accumulated attitude, and every later request sends that id.
     */
    private String cursor = "0";
    /**
     * Collects every page of the current refresh. It is cleared only when loadedCount is 0, and
     * the whole list is handed to onDataLoaded after each page.
     */
    private final List<Attitude> attitudeList = new ArrayList<>();
    /**
     * Set before a request is sent and cleared in both callbacks, so onLoadMore and loadAttitudes
     * do nothing while a request is running.
     */
    protected boolean loading = false;

    /**
     * The first page replaces the list through setListData, and later pages go through
     * adapter.setData. hasMore compares the size of the list with pageSize: with a pageSize of 20,
     * a list of 20 items gives true and a list of 19 gives false.
     */
    @Override
    public void onDataLoaded(final List<Attitude> items) {
        if (!isLive()) return;
        if (!hasLoadMore()) {
            setListData(items);
        } else {
            initLoadMoreIfNeeded(items);
            getPagingType();
            if (isFirstPage()) {
                setListData(items);
            } else {
                adapter.setData(items);
            }
            loadMoreContainer.setVisibility(View.VISIBLE);
            boolean hasMore = items != null && items.size() >= pageSize;

            // If the adapter holds no rows after binding, the empty state is shown instead of
            // finishing the load-more footer.
            if (adapter.getItemCount() > 0) {
                loadMoreContainer.loadMoreFinish(false, hasMore);
            } else {
                showEmpty3();
            }
        }
    }

    @Override
    public void showEmpty3() {
        statusView.empty(getResources().getString(R.string.weibo_emty_like_content));
    }

    /**
     * An attitudeType of "0" binds the row as a like on a status, using attitude.status. Any other
     * value binds it as a like on a comment, using the status of attitude.comment.
     */
    @Override
    protected void convertItem(ItemViewHolder item, final Attitude attitude) {
        if (attitude == null) return;

        TextView mentionType = item.getItemView().findViewById(R.ViewIds.mention_type_comment);
        boolean isAttitudeType = "0".equals(attitude.attitudeType);
        Status status = null;
        if (isAttitudeType) {
            if (attitude.status != null) {
                status = attitude.status;
            }
            // Each branch sets the visibility of all three layouts, so a reused row does not keep
            // the layout state of the row it showed before.
            item.getItemView().findViewById(R.ViewIds.reply_layout_comment).setVisibility(View.GONE);
            item.getItemView().findViewById(R.ViewIds.status_layout).setVisibility(View.VISIBLE);
            item.getItemView().findViewById(R.ViewIds.delete_layout_comment).setVisibility(View.GONE);
        } else {
            item.getItemView().findViewById(R.ViewIds.reply_layout_comment).setVisibility(View.VISIBLE);
            item.getItemView().findViewById(R.ViewIds.status_layout).setVisibility(View.GONE);
            item.getItemView().findViewById(R.ViewIds.delete_layout_comment).setVisibility(View.GONE);
            Comment comment = attitude.comment;
            if (comment != null) {
                if (comment.status != null) {
                    status = comment.status;
                }
                // A deleted comment shows only the deleted layout with its text. The reply button
                // is hidden and the row is disabled.
                if (comment.isDeleted()) {
                    TextView deleteContentComment = item.getItemView().findViewById(R.ViewIds.delete_content_comment);
                    deleteContentComment.setText(comment.text);
                    item.getItemView().findViewById(R.ViewIds.reply_layout_comment).setVisibility(View.GONE);
                    item.getItemView().findViewById(R.ViewIds.status_layout).setVisibility(View.GONE);
                    item.getItemView().findViewById(R.ViewIds.delete_layout_comment).setVisibility(View.VISIBLE);
                    item.getItemView().findViewById(R.ViewIds.img_comment).setVisibility(View.GONE);
                    item.getItemView().setEnabled(false);
                } else {
                    // A comment that is not deleted turns the row and the reply button back on,
                    // undoing a deleted state left over from an earlier binding.
                    item.getItemView().findViewById(R.ViewIds.img_comment).setVisibility(View.VISIBLE);
                    item.getItemView().setEnabled(true);
                    TextView replyContentComment = item.getItemView().findViewById(R.ViewIds.reply_content_comment);
                    //回复
                    Comment rootComment = null;
                    // Only the first entry of replyInfos is used as the comment that was replied
                    // to.
                    if (comment.replyInfos != null && !comment.replyInfos.isEmpty()) {
                        rootComment = comment.replyInfos.get(0);
                    }
                    String text = "";
                    // With commenter "A", replied-to user "B" and replied-to text "hi", the result
                    // is "@A" followed by the reply string, then "@B：hi". Note that the replied-to
                    // comment's text is shown, not comment.text. If that text is empty, or there
                    // is no replied-to user, the result is "@A：" plus comment.text. If the comment
                    // has no user, the text stays empty.
                    if (comment.user != null && rootComment != null && rootComment.user != null) {
                        String replyAt = rootComment.text;
                        if (!TextUtils.isEmpty(replyAt)) {
                            text = "@" + comment.user.screenName + " " + ResourceUtils.getStringById(R.string.weibo_text_reply)
                                    + "@" + rootComment.user.screenName
                                    + "：" + replyAt;
                        } else {
                            text = "@" + comment.user.screenName + "：" + comment.text;
                        }
                    } else if(comment.user != null){
                        text = "@" + comment.user.screenName + "：" + comment.text;
                    }
                    // The built text goes through WeiBoContentTextUtil.toSpannable with the target
                    // TextView before it is shown.
                    CharSequence span = WeiBoContentTextUtil.toSpannable(text, getActivity(), replyContentComment);
                    replyContentComment.setText(span);
                }
            }
        }
        // Binds the user and the creation time of the attitude itself, not of the status or
        // comment.
        bindUserInfo(item, attitude.user, attitude.getCreateTimeText());
        mentionType.setText(getString(isAttitudeType ? R.string.weibo_message_like_status_mention_you : R.string.weibo_message_like_comment_mention_you));
        // Looks up the reply-layout views or the status-layout views to match the layout shown
        // above, so the status code below writes into the visible one.
        ImageView img = null;
        if(!isAttitudeType) {
            img = item.getItemView().findViewById(R.ViewIds.status_img_reply);
        }else {
            img = item.getItemView().findViewById(R.ViewIds.status_img);
        }
        TextView statusNameTextView = null;
        if(!isAttitudeType) {
            statusNameTextView = item.getItemView().findViewById(R.ViewIds.status_name_reply);
        }else {
            statusNameTextView = item.getItemView().findViewById(R.ViewIds.status_name);
        }
        TextView statusContentTextView = null;
        if(!isAttitudeType) {
            statusContentTextView = item.getItemView().findViewById(R.ViewIds.status_content_reply);
        }else {
            statusContentTextView = item.getItemView().findViewById(R.ViewIds.status_content);
        }
        // A final copy is needed because the click listeners below read the status chosen above.
        final Status clickStatus = status;
        if (status != null) {
            if (status.user != null) {
                // The first picture's thumbnail is used if there is one. Otherwise the status
                // author's large avatar is loaded. If both are missing, the image is not changed.
                if (status.picUrls != null && !status.picUrls.isEmpty() && status.picUrls.get(0) != null) {
                    ImageLoaderHolder.getLoader().loadUrlTransformed(img, status.picUrls.get(0).thumbnail_pic,
                            R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
                } else if (!TextUtils.isEmpty(status.user.avatarLarge)) {
                    ImageLoaderHolder.getLoader().loadUrlTransformed(img, status.user.avatarLarge,
                            R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                }
                img.setVisibility(View.VISIBLE);
                statusNameTextView.setText("@" + status.user.screenName);
                statusNameTextView.setVisibility(View.VISIBLE);

                // For a retweet the content reads "text//@name：retweeted text". If the retweeted
                // user or name is missing, only the retweeted text is shown.
                if (status.retweetedStatus != null) {
                    Status retweetedStatus = status.retweetedStatus;
                    if(retweetedStatus.user != null && retweetedStatus.user.screenName != null) {
                        statusContentTextView.setText(status.text + "//@" + status.retweetedStatus.user.screenName + "：" + status.retweetedStatus.text);
                    }else {
                        statusContentTextView.setText(retweetedStatus.text);
                    }
                } else {
                    statusContentTextView.setText(status.text);
                }
            }

            // A deleted status overrides what was bound above: it shows the default icon and its
            // own text, and hides the name.
            if (status.isDeleted()) {
                img.setImageResource(R.drawable.wb_retweet_default_user_icon);
                statusNameTextView.setVisibility(View.GONE);
                statusContentTextView.setText((status.text));
            }
            // For status likes, or whenever the status is deleted, the reply button and the
            // enabled state follow the deletion. For a live status under a comment, the settings
            // made in the comment branch stay.
            if (isAttitudeType || status.isDeleted()) {
                item.getItemView().findViewById(R.ViewIds.img_comment).setVisibility(status.isDeleted() ? View.GONE : View.VISIBLE);
                item.getItemView().setEnabled(!status.isDeleted());
            }
        }
        // Does nothing without a status, and shows a toast if the status is deleted or has no
        // user. Otherwise it turns the whole attitude into JSON and passes it to the post provider
        // to write a comment.
        item.getItemView().findViewById(R.ViewIds.img_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickStatus == null) return;
                if (clickStatus.isDeleted || clickStatus.user == null) {
                    ToastUtil.showShortTextIn(activity, getString(R.string.weibo_text_del_status_can_not_reply));
                    return;
                }
               AttitudeBuilder attitudeBuilder = new AttitudeBuilder().setAttitudeObjStr(JsonParser.toJsonString(attitude)).setIsAttitude(true);
                ProviderHub.getPostProvider().postCommentByAttitude(activity, attitudeBuilder);
            }
        });
        // Opens the status details. For comment likes it also passes an extra true flag and the
        // row position.
        item.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickStatus == null) return;
                if (clickStatus.isDeleted || clickStatus.user == null) return;

                if(isAttitudeType) {
                    FeedDetailsActivity.start(activity, clickStatus, true);
                }else {
                    FeedDetailsActivity.start(activity, clickStatus,true, true, item.getPosition());
                }
            }
        });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_attitude_list_item;
    }

    public static AttitudesFragment newInstance() {
        Bundle args = new Bundle();
        AttitudesFragment fragment = new AttitudesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The three flags are checked on their own, so more than one can act. If clickable and
     * multiSelect are both true, onRefresh sets loading first, and the later loadAttitudes call
     * returns without sending a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataRefresh(SelectableItem item) {
        if (item != null) {
            if (item.clickable) {
                onRefresh();
            }
            if (item.showLoading) {
                statusView.loading(getString(R.string.loading));
            }
            if (item.multiSelect) {
                loadAttitudes(cursor);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Moves the offset forward by 20 before the request is sent. The error callback subtracts 20
     * again, so 40 becomes 60 and, if the request fails, goes back to 40.
     */
    @Override
    public void onLoadMore() {
        if (!loading) {
            loadedCount += 20;
            loadAttitudes(cursor);
        }
    }

    /**
     * Resetting loadedCount to 0 makes onResult clear attitudeList, so the new first page replaces
     * the old rows rather than being added after them.
     */
    @Override
    public void onRefresh() {
        cursor = "0";
        loadedCount = 0;
        loadAttitudes("0");
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    /**
     * Sends the cursor, the loadedCount offset and pageSize. The result or the error comes back on
     * one of the two callbacks below.
     */
    private void loadAttitudes(String cursorId) {
        if (loading) return;
        loading = true;
        ForumApi.loadAttitudesToMe(cursorId, loadedCount, pageSize, new ResponseCallback<Attitudes>() {
            @Override
            public void reportError(String errorCode, String errorMsg, @Nullable Exception exception) {
                try {
                    if (!isLive()) return;
                    loading = false;
                    // Undoes the step made by onLoadMore. The check keeps an offset below 20 from
                    // going negative, so 0 stays 0.
                    if (loadedCount >= 20) {
                        loadedCount -= 20;
                    }
                    if (loadMoreContainer != null) {
                        loadMoreContainer.loadMoreError(TextFormatUtils.parseIntOrZero(errorCode), errorMsg);
                    }
                    // For these three codes the footer still shows the error, but no toast is
                    // shown.
                    if ("10018".equals(errorCode) || "10019".equals(errorCode) || "-1".equals(errorCode)) {
                        return;
                    }
                    ToastUtil.showShortTextIn(getContext(), errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResult(Attitudes data) {
                if (!isLive()) return;
                loading = false;
                // A nextCursor of "0" means there are no more pages, so the footer is set to show
                // no more data.
                if (data != null && TextUtils.equals("0", data.nextCursor)) {
                    if (loadMoreContainer != null)
                        loadMoreContainer.loadMoreFinish(false, false);
                }
                // An empty page after rows were already loaded by load-more only ends the footer.
                // An empty first page shows the empty state.
                if (data == null || data.attitudes == null
                        || data.attitudes.isEmpty()) {
                    initLoadMoreContainer();
                    if (adapter.getItemCount() > 0 && loadedCount != 0) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        showEmpty3();
                    }
                    return;
                }

                if (loadedCount == 0) {
                    attitudeList.clear();
                }
                attitudeList.addAll(data.attitudes);
                onDataLoaded(attitudeList);
                // The cursor is taken from the first item only while it is still "0", so it
                // changes once per refresh.
                if (!attitudeList.isEmpty() && TextUtils.equals("0", cursor)) {
                    cursor = attitudeList.get(0).id;
                }
                loadMoreContainer.setVisibility(View.VISIBLE);
                // Any nextCursor other than "0" leaves load-more turned on.
                if (TextUtils.equals("0", data.nextCursor)) {
                    if (loadMoreContainer != null) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    if (loadMoreContainer != null) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                    if (loadedCount != 0 && data.attitudes.size() == 0) {
                        onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Returns without touching the views when the user is null. Otherwise it hides the arrow,
     * circle and source views for every row.
     */
    private void bindUserInfo(ItemViewHolder viewHolder, final ForumUser user,String time) {
        if (user == null) return;
        viewHolder.getItemView().findViewById(R.ViewIds.popover_arrow).setVisibility(View.GONE);
        viewHolder.getItemView().findViewById(R.ViewIds.circleView).setVisibility(View.GONE);
        viewHolder.getItemView().findViewById(R.ViewIds.profile_source).setVisibility(View.GONE);
        viewHolder.setText3(R.ViewIds.profile_time, time);
        final ImageView userIcon = viewHolder.getItemView().findViewById(R.ViewIds.profile_img);
        // The placeholder is set first so a reused row does not show the previous avatar while the
        // new one loads.
        userIcon.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.userinfo_usericon));
        if (!TextUtils.isEmpty(user.avatarLarge)) {
            ImageLoaderHolder.getLoader().loadImage(userIcon, user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        }
        View userName = viewHolder.getItemView().findViewById(R.ViewIds.profile_name);
        viewHolder.setText3(R.ViewIds.profile_name, TextFormatUtils.orDoubleDash(user.screenName));
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean passed is true when the user is not the one held in
                // WeiboConfig.weiboUserId.
                MyWeiboContentUI.start(activity, !TextUtils.equals(user.id, WeiboConfig.weiboUserId), user);
            }
        });
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWeiboContentUI.start(activity, !TextUtils.equals(user.id, WeiboConfig.weiboUserId), user);
            }
        });

        ImageView ivVipStatus = viewHolder.getItemView().findViewById(R.ViewIds.icon_vip_status);
        // Loads the big icon URL from userTypeIcon. The view is hidden if that URL is blank or if
        // userTypeIcon is null.
        if (user.userTypeIcon != null) {
            ivVipStatus.setVisibility(View.VISIBLE);
            String smallIcon = user.userTypeIcon.getBigIcon();
            if (TextFormatUtils.isNonBlank(smallIcon)) {
                ImageLoaderHolder.getLoader().loadImage(ivVipStatus, smallIcon);
            } else {
                ivVipStatus.setVisibility(View.GONE);
            }
        } else {
            ivVipStatus.setVisibility(View.GONE);
        }
    }
}
