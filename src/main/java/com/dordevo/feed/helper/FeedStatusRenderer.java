/*
 * Binds community posts (Status) and comments onto recycled list-item views. bindStatusItem is the
 * main entry: it fills the author header, counts and expandable text, then hands retweets to
 * bindRetweetSection. That calls bindRetweetContent, which picks one card layout and binder from
 * urlObjectsDisplayType. Click listeners record a post click and then navigate through
 * ProviderHub. Like buttons change the model counters and icons first, broadcast the change on
 * EventBus, then call ForumApi, while detail views ask the server for the real state. Reused views
 * are kept consistent by hiding sections explicitly and by storing the last bound post id and
 * touch listener as RecyclerView tags.
 */
package com.dordevo.feed.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.feed.R;
import com.dordevo.feed.adapter.FeedItemAnimator;
import com.dordevo.feed.adapter.RecyclerItemClickListener;
import com.dordevo.feed.adapter.WeiboImageAdapter;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.bean.AttitudeResult;
import com.dordevo.feed.bean.H5HomeBean;
import com.dordevo.feed.utils.FeedDetailsTracker;
import com.dordevo.feed.utils.TextViewLinesUtils;
import com.dordevo.feed.view.RetweetView;
import com.dordevo.feed.view.video.VideoFeedView;
import com.dordevo.parse.WeiBoContentTextUtil;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.WbBottomActionDialog;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.dordevo.platformcomm.platform.bean.Comment;
import com.dordevo.platformcomm.platform.bean.PostOptions;
import com.dordevo.platformcomm.platform.bean.PostParams;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.dordevo.router.constant.CommunityClass;
import com.dordevo.router.provider.ITopicProvider;
import com.dordevo.router.provider.post.CommentBuilder;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.ZiXuanBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.core.ShareDialogFragment;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.weibo.BottomPopupHelper;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.CourseDetailsBean;
import com.draledor.stock.weibo.bean.TopContentBean;
import com.draledor.stock.weibo.bean.TopicHomeBean;
import com.draledor.stock.weibo.bean.UserHomeBean;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.quotes.AppConfig;
import app.quotes.ThemeMode;
import app.bitmap.BitmapUtils;
import app.forum.ForumApi;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import common.json.JsonParser;
import app.log.Logger;
import app.network.BeanCallback;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;
import app.ui.ScreenUtils;
import share.ShareCallback;
import app.share.callback.ShareResultListener;
import com.bumptech.glide.load.DataSource;
import handler.HandlerUtil;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 微博Status帖子相关处理Helper
 */
@Instrumented
public class FeedStatusRenderer {

    /**
     * Turns raw post text into styled text. setExpandableText calls it twice per bind: once on the
     * whole text, and again on a cut-down prefix with the full-text suffix added. An
     * implementation must therefore accept any prefix of the post text, not just complete posts.
     */
    public interface TextConverter {
        SpannableStringBuilder convert(CharSequence source);
    }

    /**
     * Sends a follow event carrying the post id, its name, topic title and author screen name. A
     * null status is silently ignored. It is only reached from the attention listener in
     * bindAttentionView, and only when the follow state turns on.
     */
    private static void reportStatusGio(Status status) {
        if (status == null)
            return;
        CommunityGrowingioManager.INSTANCE.trackWriterFollow(status.statisticsId, status.getGIOName(), status.getTopicTitle(), status.getScreenName());
    }

    /**
     * Picks one of four like icons: liked or unliked, crossed with the detail or list variant. The
     * text colour becomes second_tab_text_checked when liked and hs_text_left otherwise. If either
     * view is null nothing changes, so callers may pass views that a layout does not contain.
     */
    public static void updateLikeState(ImageView ivLike, TextView tvLike, boolean isLike, boolean isFromDetail) {
        if (ivLike == null || tvLike == null) {
            return;
        }
        if (isLike) {
            if (isFromDetail) {
                ivLike.setImageResource(R.drawable.timeline_details_icon_like);
            } else {
                ivLike.setImageResource(R.drawable.timeline_icon_like);
            }
            tvLike.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked));
        } else {
            if (isFromDetail) {
                ivLike.setImageResource(R.drawable.timeline_details_icon_unlike);
            } else {
                ivLike.setImageResource(R.drawable.timeline_icon_unlike);
            }
            tvLike.setTextColor(ResourceUtils.getColor(R.color.hs_text_left));
        }
    }

    /**
     * Edits the given builder in place and returns that same object, so spans on the kept
     * characters survive. First it folds every run of consecutive '\n' into one, then it strips
     * leading and trailing newlines. Trace for "\n\na\n\n\nb\n": the merges give "\na\n\n\nb\n",
     * then "\na\n\nb\n", then "\na\nb\n"; stripping the ends leaves "a\nb". An empty builder is
     * returned unchanged.
     */
    public static SpannableStringBuilder trimLineBreaks(SpannableStringBuilder sb) {
        int i = 0;
        while (i < sb.length()) {
            // Stops once fewer than two characters remain after i, because each check reads the
            // pair at i and i + 1.
            if (i + 1 >= sb.length()) {
                break;
            }
            char current = sb.charAt(i);
            char next = sb.charAt(i + 1);
            if (isNewline(current) && isNewline(next)) {
                // Replaces the two-newline pair with a single newline, which shortens the text by
                // one. Resetting i to 0 rescans from the start, so long runs are folded one
                // character per pass until no adjacent pair is left.
                sb.replace(i, i + 2, "\n");
                i = 0;
                continue;
            }
            i++;
        }
        // Removes leading newlines one at a time. The length check stops the loop on text made
        // only of newlines, which ends up empty.
        while (sb.length() > 0 && isNewline(sb.charAt(0))) {
            sb.replace(0, 1, "");
        }
        while (sb.length() > 0 && isNewline(sb.charAt(sb.length() - 1))) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        return sb;

    }

    /**
     * Only '\n' counts as a line break, so a "\r\n" pair is kept as two separate characters and
     * '\r' is never removed or folded.
     */
    private static boolean isNewline(char ch) {
        return ch == '\n';
    }


    /**
     * Shows a share hint popup at most once per 15-day window. The current time is written under
     * "share_bottom_tip_c_a" before the popup is posted, so the window restarts even if the popup
     * never appears. A stored 0 means it has never been shown. Passing a null view skips
     * everything, including the timestamp write.
     */
    private static void showShareBottomTip(Activity mActivity, ImageView mShareWindowTipImageView, String gioParam) {
        if (mShareWindowTipImageView == null) {
            return;
        }
        long lastTime = PreferenceStore.getDefault().getLong("share_bottom_tip_c_a", 0L);
        // For example, a stored time whose getDaysBetween result is 14 skips the hint, while 15 or
        // more shows it again and refreshes the stored time.
        if (lastTime == 0L || DateUtil2.getDaysBetween(lastTime, System.currentTimeMillis()) >= 15) {
            PreferenceStore.getDefault().putLong2("share_bottom_tip_c_a", System.currentTimeMillis());
            BottomPopupHelper shareBottomHelper = new BottomPopupHelper(mActivity);
            // Posting to the view queue runs the popup after the anchor view has been attached and
            // laid out, which the popup needs so it can position itself against it.
            mShareWindowTipImageView.post(() -> shareBottomHelper.
                    showSharePopup(mShareWindowTipImageView, ResourceUtils.getStringById(R.string.sc_bottom_share_tip)));
        }
    }


    /**
     * Records a post-click event with fixed category and list labels. When the post carries
     * non-empty printerWords, it also uploads them to search history. Almost every click handler
     * in this class calls it first, so a tap on any card, tag or button also counts as a click on
     * the post. A null status does nothing.
     */
    public static void trackStatusClick(Status status) {
        if (status != null) {
            CommunityGrowingioManager.INSTANCE.trackPostClick(status.statisticsId, status.getGIOName(), "帖子",
                    "社区", status.getTopicTitle(), "社区板块帖子列表");
            if (!TextUtils.isEmpty(status.printerWords)) {
                SearchHistory.uploadHistory(status.printerWords);
            }
        }
    }

    /**
     * 关注按钮逻辑：
     * 1.仅在讨论、广场、热门加V、热议、推荐页面显示关注按钮，其他页面一直隐藏
     * 2.已关注的作者或可删除的帖子显示更多按钮，否则显示关注按钮
     * 3.发帖人是自己不显示关注按钮
     */
    private static void bindAttentionView(Activity mActivity, ItemViewHolder mHolder, Status status, int modeValue, ImageView mShareWindowTipImageView) {
        // The view for the "more" arrow is passed in as mShareWindowTipImageView, since
        // bindStatusItem hands over popover_arrow. In the steps below, the arrow and the follow
        // button are kept mostly exclusive: one is shown where the other is hidden.
        final AttentionImageView attentionView = (AttentionImageView) mHolder.findView(R.id.attention_iv);
        attentionView.setData(status.user, mActivity, 4);
        // When the attention view asks for its left neighbour to be hidden, the arrow is hidden.
        // This stops the arrow and the follow button showing side by side.
        attentionView.setInVisibleLeftViewListener(forumUser -> mShareWindowTipImageView.setVisibility(View.GONE));
        // Only the change to followed reports an event; unfollowing does not report anything here.
        attentionView.setAttentionListener(isFocus -> {
            if (isFocus) {
                reportStatusGio(status);
            }
        });
        // These six modes are the only ones where the follow button can appear. Every other mode
        // goes to the else branch, which locks the button gone.
        if (modeValue == WeiboMode.MODE_DISCUSS_STATUS.getValue()
                || modeValue == WeiboMode.MODE_SQUARE_SIFT_STATUS.getValue()
                || modeValue == WeiboMode.MODE_HOT_VIP_STATUS.getValue()
                || modeValue == WeiboMode.MODE_SQUARE_ALL_STATUS.getValue()
                || modeValue == WeiboMode.MODE_SIFT_HEATED_DISCUSSION_STATUS.getValue()
                || modeValue == WeiboMode.MODE_RECOMMEND_STATUS.getValue()) {
            // A logged-out user always sees the follow button in these modes. The arrow's
            // visibility is not touched here, so it keeps whatever state the reused view had.
            if (LoginStateUtil.isTokenEmpty()) {
                attentionView.setVisibility(View.VISIBLE);
            } else {

                // Outside the recommend mode, the arrow is shown for authors already followed or
                // for posts the user can delete; otherwise it is hidden. Recommend mode skips this
                // step, so the arrow keeps its previous visibility, and the next line decides the
                // button from that.
                if (status.user != null && modeValue != WeiboMode.MODE_RECOMMEND_STATUS.getValue()) {
                    if (status.user.memberFollowedBy
                            || status.isSupportDelete) {
                        mShareWindowTipImageView.setVisibility(View.VISIBLE);
                    } else {
                        mShareWindowTipImageView.setVisibility(View.GONE);
                    }
                }
                // The follow button takes the opposite visibility of the arrow. For example, with
                // a followed author the arrow is VISIBLE, so the button becomes GONE.
                attentionView.setVisibility(mShareWindowTipImageView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                // A post that must keep its attention state forces the button visible and the
                // arrow hidden, overriding the previous two steps.
                if (status.isKeepAttentionStatus()) {
                    attentionView.setVisibility(View.VISIBLE);
                    mShareWindowTipImageView.setVisibility(View.GONE);
                }
                // The user's own post never shows a follow button. Combined with the steps above,
                // both the button and the arrow can end up hidden.
                if (status.user != null && status.user.isOneself) {
                    attentionView.setVisibility(View.GONE);
                }
            }
        } else {
            // setAlwaysGone(true) presumably stops the attention view from reappearing on its own,
            // and the arrow is shown instead. This state is set on every bind in these modes, so
            // reused views cannot carry over a visible button.
            attentionView.setAlwaysGone(true);
            attentionView.setVisibility(View.GONE);
            mShareWindowTipImageView.setVisibility(View.VISIBLE);
        }
    }

    public static void setExpandableText(final TextView tv, final CharSequence text, TextConverter textConverter) {
        if (TextUtils.isEmpty(text) || text.equals("\n")) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        // The converter runs before trimming, so trimLineBreaks works on the styled builder and
        // keeps its spans on the remaining characters.
        SpannableStringBuilder sb = textConverter.convert(text);
        sb = trimLineBreaks(sb);
        final SpannableStringBuilder finalSb = sb;
        // Deferred with post() because the available width depends on the view's measured width
        // and padding. Before layout that width is 0, which would make the line count meaningless.
        tv.post(() -> {
            int textAvailableWidth = getTextAvailableWidth(tv);
            StaticLayout staticLayout = TextViewLinesUtils.INSTANCE.getTextViewLines(tv, finalSb, textAvailableWidth);
            int lineCount = staticLayout.getLineCount();
            int maxLines = tv.getMaxLines();
            if (lineCount > maxLines) {
                maxLines -= 1;
                int endOffset = staticLayout.getLineEnd(maxLines);
                CharSequence lineText = staticLayout.getText();
                // If the cut offset reaches past the laid-out text, the full converted text is
                // shown without the suffix, which avoids taking a subsequence out of range.
                if (endOffset - 1 >= lineText.length()) {
                    tv.setText(finalSb);
                } else {
                    // Removes one extra character before the suffix, which usually drops the
                    // line's trailing break or last glyph and leaves room for the suffix on that
                    // line.
                    CharSequence substringSb = lineText.subSequence(0, endOffset - 1);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(substringSb);
                    tv.setText(textConverter.convert(spannableStringBuilder.append(ResourceUtils.getStringById(R.string.weibo_full_text))));
                }
            } else {
                tv.setText(finalSb);
            }
        });


    }

    /**
     * Width left for text inside the view: the measured width minus start and end padding. It is 0
     * or negative when called before layout.
     */
    private static int getTextAvailableWidth(TextView titleText) {
        return titleText.getWidth() - titleText.getPaddingStart() - titleText.getPaddingEnd();
    }

    /**
     * Fills the shared-link card. Display type 10 uses shareUrlObject, and its redirectType picks
     * the title format and placeholder image. Type 6 uses the first cmsArticleUrlObjects entry.
     * Every other display type hides the card. Images load with 2dp rounded corners through
     * loadImage.
     */
    public static void bindShareUrlCard(Activity mActivity, Status status, ItemViewHolder mHolder, boolean fromDetail) {
        LinearLayout h5Layout = (LinearLayout) mHolder.findView(R.id.h5_layout);
        ImageView h5Image = (ImageView) mHolder.findView(R.id.h5_img);
        TextView h5Content = (TextView) mHolder.findView(R.id.h5_content);
        TextView tv_h5_name = (TextView) mHolder.findView(R.id.h5_name);

        // Hidden first so a reused item shows no card unless one of the branches below makes it
        // visible again.
        h5Layout.setVisibility(View.GONE);
        if (status.urlObjectsDisplayType == 10) {
            if (status.shareUrlObject != null) {
                h5Layout.setVisibility(View.VISIBLE);
                // redirectType 42 is the user card (default user icon placeholder), 32 the topic
                // card, and 64 the card with the stock strategy icon. Anything else, including 1,
                // falls to the generic branch with the share logo placeholder.
                if (status.shareUrlObject.redirectType == 42) {
                    tv_h5_name.setVisibility(View.VISIBLE);
                    tv_h5_name.setText(status.shareUrlObject.title);
                    h5Content.setText(status.shareUrlObject.desc);
                    loadImage(mActivity, h5Image, status.shareUrlObject.img, R.drawable.wb_retweet_default_user_icon, 2);
                } else if (status.shareUrlObject.redirectType == 32) {
                    tv_h5_name.setVisibility(View.VISIBLE);
                    // Topic titles are wrapped in hash signs, so a title "abc" is shown as
                    // "#abc#".
                    tv_h5_name.setText(String.format("#%s#", status.shareUrlObject.title));
                    h5Content.setText(status.shareUrlObject.desc);
                    loadImage(mActivity, h5Image, status.shareUrlObject.img, R.drawable.single_topic_default_bg, 2);
                } else if (status.shareUrlObject.redirectType == 64) {
                    tv_h5_name.setVisibility(View.VISIBLE);
                    tv_h5_name.setText(status.shareUrlObject.title);
                    h5Content.setText(status.shareUrlObject.desc);
                    loadImage(mActivity, h5Image, status.shareUrlObject.img, R.drawable.icon_stock_strategy, 2);
                } else {
                    // With no description, the name row is hidden and the title moves into the
                    // content line, so the card shows one text line instead of an empty second
                    // one.
                    if (TextUtils.isEmpty(status.shareUrlObject.desc)) {
                        tv_h5_name.setVisibility(View.GONE);
                        h5Content.setText(status.shareUrlObject.title);
                    } else {
                        tv_h5_name.setVisibility(View.VISIBLE);
                        tv_h5_name.setText(status.shareUrlObject.title);
                        h5Content.setText(status.shareUrlObject.desc);
                    }
                    loadImage(mActivity, h5Image, status.shareUrlObject.img, R.drawable.icon_share_logo, 2);
                }
                // The click parses redirectValue as JSON into a bean chosen by redirectType. Type
                // 1 opens the URL, 32 opens the topic, 42 opens the user page, and 64 is passed
                // raw to dispatchRedirect. Other types record the click but do not navigate.
                h5Layout.setOnClickListener(v -> {
                    MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                    // An empty redirectValue ends the click with no navigation and no post-click
                    // event. The two tracking calls are repeated before the early return so each
                    // enter call still has its matching end call.
                    if (TextUtils.isEmpty(status.shareUrlObject.redirectValue)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    trackStatusClick(status);
                    if (status.shareUrlObject.redirectType == 1) {
                        H5HomeBean beanData = JsonParseUtil.parseObject(status.shareUrlObject.redirectValue, H5HomeBean.class);
                        if (beanData != null) {
                            // Only URLs ending in ".pdf" or ".PDF" open the PDF page, titled with
                            // wb_ipo_prospectus. A mixed-case ending such as ".Pdf" opens as a
                            // normal web URL.
                            if (beanData.url.endsWith(".pdf") || beanData.url.endsWith(".PDF")) {
                                ProviderHub.openPdfPage(mActivity, mActivity.getString(R.string.wb_ipo_prospectus), beanData.url);
                            } else {
                                ProviderHub.openLiveUrl(mActivity, beanData.url);
                            }
                        }
                    } else if (status.shareUrlObject.redirectType == 32) {
                        // Only the parsed topicTitle is copied into a new TopicBean, so the topic
                        // page receives nothing but the title from the payload.
                        TopicHomeBean topicBean = JsonParseUtil.parseObject(status.shareUrlObject.redirectValue, TopicHomeBean.class);
                        if (topicBean != null) {
                            TopicBean topic = new TopicBean();
                            topic.title = topicBean.topicTitle;
                            ITopicProvider.TopicParamsBean paramsBean = new ITopicProvider.TopicParamsBean();
                            paramsBean.setData(topic);
                            ProviderHub.getTopicProvider().openTopicWithParams(mActivity, paramsBean);
                        }
                    } else if (status.shareUrlObject.redirectType == 42) {
                        UserHomeBean userHomeBean = JsonParseUtil.parseObject(status.shareUrlObject.redirectValue, UserHomeBean.class);
                        if (userHomeBean != null) {
                            ProviderHub.getWeiboHelper().openWeiboUser(mActivity, userHomeBean.uid);
                        }
                    } else if (status.shareUrlObject.redirectType == 64) {
                        // The redirect type is turned into its decimal string, "64", for
                        // dispatchRedirect, and the original JSON is passed along without parsing.
                        ProviderHub.dispatchRedirect(mActivity, "" + status.shareUrlObject.redirectType, status.shareUrlObject.redirectValue);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            } else {
                h5Layout.setVisibility(View.GONE);
            }
        } else if (status.urlObjectsDisplayType == 6) {
            tv_h5_name.setVisibility(View.GONE);
            if (status.cmsArticleUrlObjects != null && !status.cmsArticleUrlObjects.isEmpty()) {
                // Only the first article object is used, even when the list holds more. A null
                // first element hides the card.
                final Status.CmsArticleUrlObjects cmsArticleUrlObjects = status.cmsArticleUrlObjects.get(0);
                if (cmsArticleUrlObjects != null) {
                    h5Layout.setVisibility(View.VISIBLE);
                    loadImage(mActivity, h5Image, cmsArticleUrlObjects.imageUrl, R.drawable.icon_share_logo, 2);
                    h5Content.setText(cmsArticleUrlObjects.title);
                    h5Layout.setOnClickListener(v -> {
                        MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                        trackStatusClick(status);
                        ProviderHub.openLiveUrl(mActivity, cmsArticleUrlObjects.url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    });
                } else {
                    h5Layout.setVisibility(View.GONE);
                }
            } else {
                h5Layout.setVisibility(View.GONE);
            }
        } else {
            h5Layout.setVisibility(View.GONE);
        }
    }


    /**
     * Detail pages skip this entirely and leave the image list as it is. In lists, a post with no
     * pictures hides the RecyclerView. Otherwise bindImageGrid does the rest with list-mode flags,
     * so its tag check can skip rebinding the same post.
     */
    public static void bindPicUrls(Activity mActivity, Status status, ItemViewHolder mHolder, boolean fromDetail) {
        if (fromDetail) {
            return;
        }
        RecyclerView picRecyclerView = (RecyclerView) mHolder.findView(R.id.weibo_image);
        if (status.picUrls == null || status.picUrls.size() == 0) {
            picRecyclerView.setVisibility(View.GONE);
            return;
        } else {
            picRecyclerView.setVisibility(View.VISIBLE);
        }
        bindImageGrid(status, mActivity, picRecyclerView, false, false);
    }


    /**
     * The view passed in is the inflated live-card layout. One listener is shared by the title and
     * the cover, and opens the live room by id with the source label "Feed流". The status badge is
     * set visible first, then hidden again for types that have no label. A post without a live
     * object returns without touching the view.
     */
    public static void bindVideoLiveCard(Activity mActivity, Status status, View view) {
        Status.VideoLiveObject videoLiveUrlObject = status.videoLiveUrlObject;
        if (videoLiveUrlObject == null)
            return;
        View.OnClickListener onClickListener = v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            trackStatusClick(status);
            ProviderHub.getLiveProvider().openLiveRoom(mActivity, videoLiveUrlObject.id, "Feed流");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        };

        TextView tvTitle = view.findViewById(R.id.tvTopic);
        // The live name is filled into the wb_live_name format string, not shown raw.
        tvTitle.setText(ResourceUtils.getFormattedString(R.string.wb_live_name, videoLiveUrlObject.liveName));
        tvTitle.setOnClickListener(onClickListener);
        ImageView ivCover = view.findViewById(R.id.ivSnapshot);
        //设置封面
        loadImage(mActivity, ivCover, videoLiveUrlObject.coverImg, R.drawable.wb_live_default_cover, 4);
        ivCover.setOnClickListener(onClickListener);
        LinearLayout llLiveStatus = view.findViewById(R.id.ll_live_status);
        llLiveStatus.setVisibility(View.VISIBLE);
        TextView liveStatus = view.findViewById(R.id.liveStatus);
        switch (videoLiveUrlObject.type) {
            case 1:                     //预告
                liveStatus.setText(R.string.video_status_preview);
                break;
            case 2:                     //直播中
                liveStatus.setText(R.string.video_status_playing);
                break;
            // Type 4 shows the replay label only when a recording exists; otherwise the badge row
            // is hidden, as for any unknown type.
            case 4:
                if (videoLiveUrlObject.hasRecordInfo) {                               //如果有回放
                    liveStatus.setText(R.string.video_status_replay);
                } else {
                    llLiveStatus.setVisibility(View.GONE);                            //否则隐藏掉
                }
                break;
            default:                    //其他状态
                llLiveStatus.setVisibility(View.GONE);
                break;
        }
    }


    public static void onFeedItemBound(Status status, int modeValue) {
    }

    private static void bindShortPost(Activity mActivity, Status status, ItemViewHolder mHolder, int modeValue, boolean isShowShortIcon) {
        ConstraintLayout retweetRootLayout = (ConstraintLayout) mHolder.findView(R.id.cl_retweet_one);
        ImageView retweetLogo = (ImageView) mHolder.findView(R.id.iv_retweet_logo);
        TextView retweetAtcName = (TextView) mHolder.findView(R.id.tv_retweet_at);
        TextView retweetTitle = (TextView) mHolder.findView(R.id.tv_retweet_title);
        TextView retweetDec = (TextView) mHolder.findView(R.id.tv_retweet_dec);
        if (isShowShortIcon) {
            retweetAtcName.setText("@" + status.user.screenName);
        }
        retweetDec.setText(status.text);
        int defaultImgId = R.drawable.wb_feed_special_default;
        // wb_feed_special_default serves as both placeholder and error image, so a missing or
        // failed image URL still shows a picture.
        ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(mActivity, retweetLogo, status.getImageUrl(), defaultImgId, defaultImgId, true, true, true, true, (int) UiUtil.dipToPxWithContext(mActivity, 2));

    }

    /**
     * Binds the first stock object as a quote card, with its name, code, icon, price and change
     * percent. The card is only visible when code, name and dataType are all non-empty, but its
     * fields are filled either way. The price and percent come from a later network response. The
     * trade button is hidden when AppVariantUtil.isFeatureOff() returns true.
     */
    public static void bindStockCard(Activity mActivity, Status status, ItemViewHolder mHolder, boolean isRetweetSubLayout) {
        List<Status.StockUrlObjects> mStockUrlObjects = status.stockUrlObjects;
        if (mStockUrlObjects == null || mStockUrlObjects.isEmpty()) {
            return;
        }
        final Status.StockUrlObjects stockUrlObjects = mStockUrlObjects.get(0);

        LinearLayout stockLayout = (LinearLayout) mHolder.findView(R.id.single_stock_layout);
        TextView stockTitle = (TextView) mHolder.findView(R.id.name);
        RelativeLayout stockIconLayout = (RelativeLayout) mHolder.findView(R.id.single_stock_icon_layout);
        LinearLayout stockDefaultIconLayout = (LinearLayout) mHolder.findView(R.id.stock_img_default_layout);    //默认图片的背景
        TextView scName = (TextView) mHolder.findView(R.id.s_name);
        TextView scCode = (TextView) mHolder.findView(R.id.s_code);
        CustomTextView scZxj = (CustomTextView) mHolder.findView(R.id.zxj);
        CustomTextView scZdf = (CustomTextView) mHolder.findView(R.id.zdf);
        ImageView scIcon = (ImageView) mHolder.findView(R.id.single_stock_icon);
        TextView scTransBtn = (TextView) mHolder.findView(R.id.trans_btn);
        if (AppVariantUtil.isFeatureOff()) {
            scTransBtn.setVisibility(View.GONE);
        } else {
            scTransBtn.setVisibility(View.VISIBLE);
        }
        // Inside a retweet sub-layout the card uses hs_foreground, otherwise hs_background, so it
        // contrasts with the block around it.
        stockLayout.setBackgroundColor(ResourceUtils.getColor(isRetweetSubLayout ? R.color.hs_foreground : R.color.hs_background));
        if (stockUrlObjects != null) {
            if (!TextUtils.isEmpty(stockUrlObjects.code) && !TextUtils.isEmpty(stockUrlObjects.name) && !TextUtils.isEmpty(stockUrlObjects.dataType)) {
                stockLayout.setVisibility(View.VISIBLE);
            } else {
                stockLayout.setVisibility(View.GONE);
            }
            scZdf.setVisibility(View.VISIBLE);
            stockTitle.setText(TextFormatUtils.orDoubleDash(stockUrlObjects.name) + "(" + stockUrlObjects.code + ")");
            int defaultIcon = R.drawable.icon_placeholder_stock;
            // The placeholder icon is set right away so a reused view never shows the previous
            // stock's icon while the new one loads.
            scIcon.setImageDrawable(ResourceUtils.getDrawable(mActivity, defaultIcon));

            List<IndustryBlockVo> industryBlockVos = new ArrayList<>();
            IndustryBlockVo industryBlockVo = new IndustryBlockVo();
            industryBlockVo.setDataType(stockUrlObjects.dataType);
            industryBlockVo.setSecurityCode(stockUrlObjects.code);
            industryBlockVos.add(industryBlockVo);
            // The quote query takes a JSON array with one element holding this stock's dataType
            // and security code. bindStockTagList builds the same shape with several elements.
            String securityCodes = FastJsonInstrumentation.toJSONString(industryBlockVos);

            if (!TextUtils.isEmpty(securityCodes)) {
                // The callback runs later and may outlive the view's current binding. It returns
                // early once the activity is destroyed or finishing, or when the response has no
                // data. Only the first returned quote is applied, and only if its security code
                // equals the code captured at bind time.
                ForumApi.querySimpleQuotes(securityCodes, "", new BeanCallback<ZiXuanBean>() {
                    @Override
                    public void onResult(ZiXuanBean bean) {
                        try {
                            if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                                return;
                            }
                            if (bean == null || bean.getData() == null) {
                                return;
                            }

                            // An empty data list throws here, and the catch below swallows it, so
                            // the price and percent keep their earlier text.
                            StockEntity quote = bean.data.get(0);
                            if (quote != null && TextUtils.equals(quote.securityCode, stockUrlObjects.code)) {

                                String price = TextFormatUtils.fallbackIfEmpty(quote.lastPrice, "--");
                                scZxj.setText(price);

                                scZxj.setTextColor(
                                        ColorUtils2.getTextColor(mActivity, quote.highAndLowLimited));

                                // The change value is formatted with 2 decimals and then given a
                                // sign by signedIfPositive, with "--" as the fallback. The same
                                // field also sets the colour through ColorUtils2, so the sign and
                                // the colour come from one number.
                                String fall = TextFormatUtils.signedIfPositive(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(quote.highAndLowLimited, 2)), "--");
                                scZdf.setText(fall);
                                scZdf.setTextColor(
                                        ColorUtils2.getTextColor(mActivity, quote.highAndLowLimited));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Errors are ignored, so on a failed request the price and percent keep
                    // whatever text the reused view had.
                    @Override
                    public void reportError(String errorCode, String errorMsg, @Nullable Exception t) {
                    }
                });
            }

            // With an image URL, the icon loads over the placeholder and the icon frame gets the
            // stock default background. Both branches hide the default-icon layout.
            if (!TextUtils.isEmpty(stockUrlObjects.image)) {
                ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(scIcon, stockUrlObjects.image, defaultIcon, defaultIcon);
                stockDefaultIconLayout.setVisibility(View.GONE);
                scIcon.setVisibility(View.VISIBLE);
                stockIconLayout.setBackground(ResourceUtils.getDrawable(mActivity, R.drawable.wb_icon_stock_default));
            } else {
                stockDefaultIconLayout.setVisibility(View.GONE);
            }
            stockLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                    EventTracker2.logContextEvent(mActivity, "StockJumps_fromWeibo", "帖子跳转个股跳转数");
                    trackStatusClick(status);
                    // dataType is parsed with parseIntOrZero when the quotes page opens, so a
                    // non-numeric type is sent as 0.
                    ProviderHub.openQuotesDetail(mActivity, new StockBaseInfo(stockUrlObjects.name, stockUrlObjects.code, TextFormatUtils.parseIntOrZero(stockUrlObjects.dataType)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            scTransBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                    trackStatusClick(status);
                    EventTracker2.logContextEvent(mActivity, "Stocks_DisPage_TradingButtons", "个股讨论页_交易按钮");
                    // The trade page opens only when needLogin() returns false. The post click and
                    // the trade-button event are recorded before that check, so they are logged
                    // even when the page does not open.
                    if (!LoginStateUtil.needLogin()) {
                        ProviderHub.getTradeProvider().openTradePage(
                                mActivity,
                                stockUrlObjects.code,
                                TextFormatUtils.parseIntOrZero(stockUrlObjects.dataType),
                                stockUrlObjects.name,
                                null, null, false, "其他", false, null, 0);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            stockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the first top-article object: author, title and image, with the card sized from the
     * image's aspect ratio. In a detail page a click opens the article URL; in a list it opens the
     * post through openPostEditor with the holder position and mode.
     */
    public static void bindTopArticleCard(Activity mActivity, Status status, ItemViewHolder mHolder, boolean fromDetail, int modeValue) {
        List<Status.TopArticleUrlObjects> mTopArticleUrlObjects = status.topArticleUrlObjects;
        if (mTopArticleUrlObjects == null || mTopArticleUrlObjects.isEmpty()) {
            return;
        }

        final Status.TopArticleUrlObjects topArticleUrlObjects = mTopArticleUrlObjects.get(0);

        RelativeLayout mLayout = (RelativeLayout) mHolder.findView(R.id.single_top_article_layout);
        TextView mAuthorNameTextView = (TextView) mHolder.findView(R.id.arcticle_user_name);
        TextView mTitleTextView = (TextView) mHolder.findView(R.id.arcticle_title);
        ImageView mImageView = (ImageView) mHolder.findView(R.id.arcticle_bg);

        if (topArticleUrlObjects != null) {
            mLayout.setVisibility(View.VISIBLE);
            mAuthorNameTextView.setText("@" + TextFormatUtils.orDoubleDash(topArticleUrlObjects.authorName));
            mTitleTextView.setText(TextFormatUtils.orDoubleDash(topArticleUrlObjects.title));
            mImageView.setImageDrawable(ResourceUtils.getDrawable(mActivity, R.drawable.wb_topic_default_bg));

            // The available width is the screen width minus 30dp. Portrait or square images (width
            // not larger than height) use 40% of it. For example, at 990px available, a 600x800
            // image gives width 396 and height 800*396/600 = 528, while 1200x600 gives width 990
            // and height 495.
            final int screenWidth = ScreenUtils.getScreenWidth(mActivity) - UiUtil.dipToPxInt(30);
            int realWidth = screenWidth;
            int realHeight;
            if (topArticleUrlObjects.imageWidth <= topArticleUrlObjects.imageHeight) {
                realWidth = (int) (screenWidth * 0.4);
            }
            // A zero or negative image width skips the resize, so the layout keeps the size it had
            // from the XML or from an earlier bind of the reused view.
            if (topArticleUrlObjects.imageWidth > 0) {
                realHeight = topArticleUrlObjects.imageHeight * realWidth / topArticleUrlObjects.imageWidth;
                mLayout.getLayoutParams().height = realHeight;
                mLayout.getLayoutParams().width = realWidth;
            }

            // The wb_topic_default_bg drawable set above stays when the article has no image URL.
            if (!TextUtils.isEmpty(topArticleUrlObjects.imageUrl)) {
                ImageLoaderHolder.getLoader().loadUrl(mImageView, topArticleUrlObjects.imageUrl);
            }

            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                    trackStatusClick(status);
                    if (fromDetail) {
                        ProviderHub.openLiveUrl(mActivity, topArticleUrlObjects.url);
                    } else {
                        ProviderHub.getCommunityProvider().openPostEditor(mActivity, status, true, mHolder.getPosition(), modeValue);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            mLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a topic card from shareUrlObject and its exts counts. Nothing happens when the post or
     * shareUrlObject is null, and without exts the card is left unbound and keeps its old click
     * listener. A click opens the topic page by title, and any exception in that path is printed
     * and swallowed so the tap does not crash.
     */
    public static void bindTopicCard(Activity mActivity, Status status, ItemViewHolder mHolder) {
        if (status == null || status.shareUrlObject == null) {
            return;
        }
        final Status.ShareUrlObject.ExtsObjects mTopicUrlObjects = status.shareUrlObject.exts;
        RetweetView mTopicView = (RetweetView) mHolder.findView(R.id.rv_user_page_card_view);
        if (mTopicUrlObjects != null) {
            // The share type is passed twice, in the fourth and last positions of TopContentBean,
            // together with the active and browse counts from exts.
            mTopicView.addViewTwo(new TopContentBean(status.shareUrlObject.title, status.shareUrlObject.desc, status.shareUrlObject.img, status.shareUrlObject.type, mTopicUrlObjects.activeCount, mTopicUrlObjects.browsesCount, status.shareUrlObject.type));
            mTopicView.setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                try {
                    trackStatusClick(status);
                    TopicBean topicBean = new TopicBean();
                    topicBean.title = status.shareUrlObject.title;
                    ITopicProvider.TopicParamsBean paramsBean = new ITopicProvider.TopicParamsBean();
                    paramsBean.setData(topicBean);
                    ProviderHub.getTopicProvider().openTopicWithParams(mActivity, paramsBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
        }
    }


    /**
     * Binds a video card from the first video object, sized like the top-article card: 40% width
     * for portrait or square images, and height from the aspect ratio. With no video objects it
     * falls back to shareUrlObject as a course card, parsing redirectValue once when the card is
     * bound. If there are neither videos nor a share object, the card keeps its previous
     * visibility and listeners.
     */
    public static void bindVideoCard(Activity mActivity, Status status, ItemViewHolder mHolder) {

        LinearLayout layoutVideoCore = (LinearLayout) mHolder.findView(R.id.layoutLiveCore);
        LinearLayout layoutVideoStatus = (LinearLayout) mHolder.findView(R.id.ll_live_status);
        TextView tvTitle = (TextView) mHolder.findView(R.id.tvTopic);
        ImageView ivCover = (ImageView) mHolder.findView(R.id.ivSnapshot);
        ImageView play = (ImageView) mHolder.findView(R.id.video_play);

        // This card never shows a live status badge, so the row is hidden on every bind.
        layoutVideoStatus.setVisibility(View.GONE);
        final List<Status.VideoUrlObjects> videoUrlObjects = status.videoUrlObjects;
        if (videoUrlObjects != null && !videoUrlObjects.isEmpty()) {
            final Status.VideoUrlObjects videoUrlObject = videoUrlObjects.get(0);

            if (videoUrlObject != null) {
                layoutVideoCore.setVisibility(View.VISIBLE);
                tvTitle.setText(videoUrlObject.displayName);
                // For example, a 1920x1080 cover at 990px available width keeps width 990 and gets
                // height 1080*990/1920 = 556.
                int screenWidth = ScreenUtils.getScreenWidth(mActivity) - UiUtil.dipToPxInt(30);

                int realWidth = screenWidth;
                int realHeight;

                if (videoUrlObject.imageWidth <= videoUrlObject.imageHeight) {
                    realWidth = (int) (screenWidth * 0.4);
                }

                if (videoUrlObject.imageWidth > 0) {
                    realHeight = videoUrlObject.imageHeight * realWidth / videoUrlObject.imageWidth;

                    layoutVideoCore.getLayoutParams().height = realHeight;
                    layoutVideoCore.getLayoutParams().width = realWidth;
                }

                loadImage(mActivity, ivCover, videoUrlObject.imageUrl, R.drawable.wb_live_default_cover, 4);

                layoutVideoCore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                        trackStatusClick(status);
                        // A type of "weibovideo" opens the in-app item by videoUrl, and every
                        // other type opens url as a web page. type is compared with equals, so it
                        // must be non-null when the card is clicked.
                        if (videoUrlObject.type.equals("weibovideo")) {
                            ProviderHub.openCommunityItem(mActivity, videoUrlObject.videoUrl);
                        } else {
                            ProviderHub.openLiveUrl(mActivity, videoUrlObject.url);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });

                // The play icon repeats the card's navigation so either tap target works.
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                        trackStatusClick(status);
                        if (videoUrlObject.type.equals("weibovideo")) {
                            ProviderHub.openCommunityItem(mActivity, videoUrlObject.videoUrl);
                        } else {
                            ProviderHub.openLiveUrl(mActivity, videoUrlObject.url);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });

            } else {
                layoutVideoCore.setVisibility(View.GONE);
            }
        } else {
            if (status.shareUrlObject != null) {
                layoutVideoCore.setVisibility(View.VISIBLE);
                tvTitle.setText(status.shareUrlObject.title);
                loadImage(mActivity, ivCover, status.shareUrlObject.img, R.drawable.wb_live_default_cover, 4);
                if (!TextUtils.isEmpty(status.shareUrlObject.redirectValue)) {
                    // Parsed once at bind time. If parsing fails the bean is null, and clicks then
                    // record the post click without opening anything.
                    final CourseDetailsBean bean = JsonParseUtil.parseObject(status.shareUrlObject.redirectValue, CourseDetailsBean.class);
                    layoutVideoCore.setOnClickListener(v -> {
                        MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                        trackStatusClick(status);
                        if (bean != null) {
                            ProviderHub.openCourseDetail(mActivity, bean.courseId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    });

                    play.setOnClickListener(v -> {
                        MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                        trackStatusClick(status);
                        if (bean != null) {
                            ProviderHub.openCourseDetail(mActivity, bean.courseId);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    });
                } else {
                    // Clearing the listeners stops a reused card from running a previous post's
                    // navigation when this one has no redirect data.
                    layoutVideoCore.setOnClickListener(null);
                    play.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Shows at most two tag chips from tagV2Objects, inside feed_flag_layout. Nothing happens if
     * the root has no such container. The container is hidden when there are no tags, and cleared
     * before rebuilding. Circle tags open the follow list and topic tags open the topic page, both
     * throttled to one click per 1000 ms. Topic tags are skipped in browse history, and other tag
     * types are not added.
     */
    public static void bindTagFlags(Status status, View root, Activity mActivity, int mode, boolean isFromBrowseHistory) {
        if (root.findViewById(R.id.feed_flag_layout) != null) {
            LinearLayout mLayout = (LinearLayout) root.findViewById(R.id.feed_flag_layout);
            if (status == null || status.tagV2Objects == null || status.tagV2Objects.isEmpty()) {
                mLayout.setVisibility(View.GONE);
                return;
            } else {
                mLayout.setVisibility(View.VISIBLE);
            }

            if (mLayout.getChildCount() != 0) {
                mLayout.removeAllViews();
            }
            final List<Status.TagV2Objects> tagV2Objects = status.tagV2Objects;
            final int maxShowCount = 2; //只显示2个TAG
            // The bound is index 0 and 1. A null entry still uses up one of the two slots, so a
            // null first tag leaves at most one chip.
            for (int index = 0; index < tagV2Objects.size() && index <= maxShowCount - 1; index++) {
                // Inflated without a parent, so the item's root layout params come from the
                // defaults addView applies, not from the XML.
                final View flagView = XMLParseInstrumentation.inflate(mActivity, R.layout.wb_feed_flag_item, null);
                final Status.TagV2Objects tagV2Object = tagV2Objects.get(index);
                if (tagV2Object == null) {
                    continue;
                }
                TextView flagNameTV = (CustomTextView) flagView.findViewById(R.id.wb_feed_flag_name);
                ImageView flagIconTV = (ImageView) flagView.findViewById(R.id.wb_feed_flag_icon);
                LinearLayout flagItemll = (LinearLayout) flagView.findViewById(R.id.wb_feed_flag_item);

                if (tagV2Object.isCircleType()) {
                    flagIconTV.setImageResource(R.drawable.wb_feed_flag_circle);
                    if (tagV2Object.getCircleObejct() != null) {
                        flagNameTV.setText(tagV2Object.getCircleObejct().name);
                        flagItemll.setOnClickListener(v -> {
                            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                            if (UiUtil.isFastClick(1000L)) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                                return;
                            }
                            trackStatusClick(status);
                            EventTracker2.logEventArgs("Group_label_Click", "圈子标签点击数", new String[]{"para", tagV2Object.getCircleObejct().name}, new String[]{"from", ProviderHub.getWeiboHelper().getWeiboLabel(mode)});
                            ProviderHub.getCommunityProvider().openFollowList(mActivity, tagV2Object.getCircleObejct().name);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodInfo.onClickEventEnd();
                        });
                    }
                    // Circle chips are added even when the circle object is null; they then show
                    // only the icon, with no name and no click action.
                    mLayout.addView(flagView);


                } else if (tagV2Object.isTopicType() && !isFromBrowseHistory) {
                    flagIconTV.setImageResource(R.drawable.icon_post_topic_check);
                    // The first chip gets a 140dp max width only when the list holds two or more
                    // tags, counting entries that are not shown. This leaves room for a second
                    // chip.
                    if (tagV2Objects.size() >= 2 && index == 0) {
                        flagNameTV.setMaxWidth(UiUtil.dipToPxInt(140));
                    }
                    if (tagV2Object.getTopicObejct() != null) {
                        flagNameTV.setText(tagV2Object.getTopicObejct().title);
                        flagItemll.setOnClickListener(v -> {
                            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                            if (UiUtil.isFastClick(1000L)) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                                return;
                            }
                            trackStatusClick(status);
                            EventTracker2.logEventArgs("Topic_label_Click", "话题标签点击数", new String[]{"para", tagV2Object.getTopicObejct().title}, new String[]{"from", ProviderHub.getWeiboHelper().getWeiboLabel(mode)});
                            TopicBean topicBean = new TopicBean();
                            topicBean.title = tagV2Object.getTopicObejct().title;
                            ITopicProvider.TopicParamsBean paramsBean = new ITopicProvider.TopicParamsBean();
                            paramsBean.setData(topicBean);
                            ProviderHub.getTopicProvider().openTopicWithParams(mActivity, paramsBean);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodInfo.onClickEventEnd();
                        });
                    }
                    mLayout.addView(flagView);
                }


            }
        }

    }


    public static void bindRetweetUser(Context context, Status status, ImageView userPhoneTV, TextView atName, TextView text) {
        if (status == null || status.user == null) {
            userPhoneTV.setImageResource(R.drawable.wb_retweet_default_user_icon);
            atName.setVisibility(View.GONE);
            text.setText(status != null ? status.text : null);
            return;
        }
        if (status.picUrls != null && !status.picUrls.isEmpty() && status.picUrls.get(0) != null) {
            ImageLoaderHolder.getLoader().loadImage(userPhoneTV, status.picUrls.get(0).bmiddle_pic, true, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
        } else if (!TextUtils.isEmpty(status.user.avatarLarge)) {
            ImageLoaderHolder.getLoader().loadImage(userPhoneTV, status.user.avatarLarge, true, R.drawable.wb_retweet_default_user_icon, R.drawable.wb_retweet_default_user_icon);
        } else {
            userPhoneTV.setImageResource(R.drawable.wb_retweet_default_user_icon);
        }
        atName.setVisibility(View.VISIBLE);
        atName.setText("@" + status.user.screenName);
        text.setText(status.text);
    }


    public static void bindRetweetContent(Activity mActivity, Status status, View root, boolean fromDetail, int modeValue) {
        TextView retweetContent = (TextView) root.findViewById(R.id.weibo_retweet_content);

        // status is read without a null check, both in bindStatusText and in the switch below, so
        // callers must pass a non-null original post.
        FeedStatusRenderer.bindStatusText(status, mActivity, retweetContent, -1, modeValue, true);
        LinearLayout layout = (LinearLayout) root.findViewById(R.id.retweet_container);
        layout.setVisibility(View.VISIBLE);
        // Cleared because reused items still hold the previous post's card, and every case below
        // adds its own.
        layout.removeAllViews();
        try {
            switch (status.urlObjectsDisplayType) {
                case 1: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    // With attachToRoot true, inflate returns the container itself. The
                    // ItemViewHolder therefore searches the whole container, which holds only the
                    // new card because it was just cleared.
                    View cardView = !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.wb_timeline_item_live_core_retweet, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.wb_timeline_item_live_core_retweet, layout, true);
                    bindVideoCard(mActivity, status, new ItemViewHolder(cardView));
                    break;
                }
                case 2: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View cardView = !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.wb_single_top_article_layout, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.wb_single_top_article_layout, layout, true);
                    bindTopArticleCard(mActivity, status, new ItemViewHolder(cardView), fromDetail, modeValue);
                    break;
                }
                case 3: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View cardView = !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.sc_feed_view_image_list_r, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_image_list_r, layout, true);
                    bindPicUrls(mActivity, status, new ItemViewHolder(cardView), fromDetail);
                    break;
                }
                case 4: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View cardView = !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.wb_single_stock_layout, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.wb_single_stock_layout, layout, true);
                    // Stock cards inside a retweet use the sub-layout background (hs_foreground).
                    bindStockCard(mActivity, status, new ItemViewHolder(cardView), true);
                    break;
                }
                case 5: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View cardView = !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.sc_feed_view_topic_r, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_topic_r, layout, true);
                    bindTopicCard(mActivity, status, new ItemViewHolder(cardView));
                    break;
                }
                case 6:
                case 10: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    // Types 6 and 10 choose by the kind of shared object: user page, then topic,
                    // then video details. Anything else falls back to the shared-article card.
                    if (status.isUserPageFeed()) {
                        View cardView = !Objects.nonNull(inflater)
                                ? inflater.inflate(R.layout.sc_feed_view_user_page_r, layout, true)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_user_page_r, layout, true);
                        bindUserPageCard(mActivity, status, new ItemViewHolder(cardView));
                    } else if (status.isTopicFeed()) {
                        View cardView = !Objects.nonNull(inflater)
                                ? inflater.inflate(R.layout.sc_feed_view_topic_r, layout, true)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_topic_r, layout, true);
                        bindTopicCard(mActivity, status, new ItemViewHolder(cardView));
                    } else if (status.isVideoDetails()) {
                        View cardView = !Objects.nonNull(inflater)
                                ? inflater.inflate(R.layout.wb_timeline_item_live_core_retweet, layout, true)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.wb_timeline_item_live_core_retweet, layout, true);
                        bindVideoCard(mActivity, status, new ItemViewHolder(cardView));
                    } else {
                        View cardView = !Objects.nonNull(inflater)
                                ? inflater.inflate(R.layout.sc_feed_view_article_r, layout, true)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_article_r, layout, true);
                        bindShareUrlCard(mActivity, status, new ItemViewHolder(cardView), true);
                    }
                    break;
                }
                case 7:
                case 8:
                    // Types 7 and 8 leave the container empty, since it was already cleared above.
                    layout.removeAllViews();
                    break;
                case 9: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    if (status.isSpecialColumn) {
                        View cardView = !Objects.nonNull(inflater)
                                ? inflater.inflate(R.layout.sc_feed_view_special_column_r, layout, true)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_special_column_r, layout, true);
                        // Type 9 special columns are filled by RetweetFeedParse with the
                        // sub-layout flag set. Type 9 text is hidden by bindStatusText, so the
                        // card carries the content.
                        RetweetFeedParse.fillCardSpecialColumnContent(mActivity, status, new ItemViewHolder(cardView), true);
                    } else if (status.isVideoFeed()) {
                        if (!Objects.nonNull(inflater)) {
                            inflater.inflate(R.layout.sc_feed_view_video_long_post_r, layout, true);
                        } else {
                            XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_video_long_post_r, layout, true);
                        }

                    } else {
                        View cardView = !Objects.nonNull(inflater)
                                ? inflater.inflate(R.layout.sc_feed_long_text_list_r, layout, true)
                                : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_long_text_list_r, layout, true);
                        new ItemViewHolder(cardView);
                    }
                    break;
                }
                case 11: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    bindVideoLiveCard(mActivity, status, !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.wb_timeline_item_live_core_retweet, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.wb_timeline_item_live_core_retweet, layout, true));
                    break;
                }
                case 12:
                    // Type 12 builds a VideoFeedView in code with a fixed id. It uses wrap_content
                    // size, 15dp side and top margins and a 10dp bottom margin. Both the
                    // left/right and start/end margins are set so the spacing holds in
                    // right-to-left layouts too. VideoViewFeedParse then fills the view from the
                    // post.
                    VideoFeedView mVideoFeedView = new VideoFeedView(mActivity);
                    mVideoFeedView.setId(R.id.feed_video_view);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = UiUtil.dipToPxInt(15);
                    int bottomMarginTwo = UiUtil.dipToPxInt(10);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    params.topMargin = margin;
                    params.bottomMargin = bottomMarginTwo;
                    params.setMarginStart(margin);
                    params.setMarginEnd(margin);
                    layout.addView(mVideoFeedView, params);
                    VideoViewFeedParse.parseDetail(status, mVideoFeedView);
                    break;
                case 13: {
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View cardView = !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.sc_feed_view_firm_offer_o, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_firm_offer_o, layout, true);
                    new ItemViewHolder(cardView);
                    break;
                }
                default: {
                    // A deleted original of unknown type leaves the container empty and the
                    // retweet text visible.
                    if (status.isDeleted) {
                        return;
                    }
                    if (retweetContent != null) {
                        // The short-post card shows the post text itself (see bindShortPost), so
                        // the separate retweet text view is hidden to avoid showing it twice.
                        retweetContent.setVisibility(View.GONE);
                    }
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    View cardView = !Objects.nonNull(inflater)
                            ? inflater.inflate(R.layout.sc_feed_view_short_post_r, layout, true)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_short_post_r, layout, true);
                    bindShortPost(mActivity, status, new ItemViewHolder(cardView), modeValue, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void bindStatusText(Status status, Activity mActivity, TextView contentTV, int contentLength, int mode, boolean isRetweet) {
        if (contentTV == null) {
            return;
        }
        String statusText = status.text;
        if (status.urlObjectsDisplayType == 9) {
            contentTV.setText("");
            contentTV.setVisibility(View.GONE);
            return;
        }
        // Empty text clears and hides the view, so a reused item does not keep the previous post's
        // text.
        if (!TextUtils.isEmpty(statusText)) {
            if (isRetweet && status.user != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.setLength(0);
                statusText = stringBuilder.append("@").append(status.user.screenName).append(" :  ").append(status.text).toString();
            }
            if (status.isLongText) {
                setExpandableText(contentTV, statusText, (CharSequence charSequence) -> {
                    return WeiBoContentTextUtil.toSpannableWithRange(charSequence.toString(), mActivity, contentTV, status, false, contentLength, mode);
                });
            } else {
                SpannableStringBuilder ssb = WeiBoContentTextUtil.toSpannableWithRange(statusText, mActivity, contentTV, status, false, contentLength, mode);
                contentTV.setText(ssb);
            }
            contentTV.setVisibility(View.VISIBLE);
        } else {
            contentTV.setText("");
            contentTV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the post's stock tags as a horizontal list with live change percentages. It collects
     * the tags that carry a stock object, queries quotes for them, and writes the returned change
     * into each matching tag. The adapter is only built in the response callback, so the list
     * stays in its previous state until the response arrives, and stays that way for good if the
     * request fails.
     */
    public static void bindStockTagList(boolean isRetweetSubLayout, Status status, RecyclerView mRecyclerView, Activity mActivity) {
        if (status == null) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        // A new horizontal LinearLayoutManager is set before the null-tag check, so even a list
        // that is then hidden gets a new manager.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (status.tagObjects == null) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (!status.tagObjects.isEmpty()) {
            try {
                final List<Status.TagObjects> tagObjects = status.tagObjects;

                final List<IndustryBlockVo> industryBlockVos = new ArrayList<>();
                for (int index = 0; index < tagObjects.size(); index++) {
                    final Status.TagObjects tagObject = tagObjects.get(index);
                    // Tags without a stock object are left out of the query but kept in
                    // tagObjects. The adapter below still gets them and shows them as rows that
                    // convert leaves unfilled.
                    if (tagObject.getStockUrlObjects() != null) {
                        IndustryBlockVo industryBlockVo = new IndustryBlockVo();
                        industryBlockVo.setDataType(tagObject.getStockUrlObjects().dataType);
                        industryBlockVo.setSecurityCode(tagObject.getStockUrlObjects().code);
                        industryBlockVos.add(industryBlockVo);
                    }
                }
                String securityCodes = FastJsonInstrumentation.toJSONString(industryBlockVos);
                ForumApi.querySimpleQuotes(securityCodes, "", new BeanCallback<ZiXuanBean>() {
                    @Override
                    public void onResult(ZiXuanBean bean) {
                        // A response that arrives after the activity is destroyed or finishing is
                        // dropped before any view is touched.
                        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        try {
                            for (int index = 0; index < bean.data.size(); index++) {
                                StockEntity quote = bean.data.get(index);
                                if (quote != null) {
                                    // Each returned quote is matched against every tag by security
                                    // code, so tags sharing a code all get the same change value.
                                    for (int tagIndex = 0; tagIndex < tagObjects.size(); tagIndex++) {
                                        final Status.StockUrlObjects stockUrlObjects = tagObjects.get(tagIndex).getStockUrlObjects();
                                        if (stockUrlObjects != null && TextUtils.equals(quote.securityCode, stockUrlObjects.code)) {
                                            // Writes into the post's own tag objects. The new
                                            // change is stored on the StockUrlObjects and also
                                            // serialized back into the tag's object JSON, so later
                                            // reads of either see it.
                                            stockUrlObjects.highAndLowLimited = quote.highAndLowLimited;
                                            tagObjects.get(tagIndex).object = FastJsonInstrumentation.toJSONString(stockUrlObjects);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Built inside the callback over the full tag list. The adapter is only
                        // set, and the list only shown, once quotes have come back.
                        final HeaderFooterAdapter<Status.TagObjects> mBaseAdapter = new HeaderFooterAdapter<Status.TagObjects>(mActivity, tagObjects, R.layout.wb_time_line_stock_info_item) {
                            @Override
                            protected void convert(ItemViewHolder holder, final Status.TagObjects tagObjects) {
                                final Status.StockUrlObjects mStockUrlObjects = tagObjects.getStockUrlObjects();
                                if (mStockUrlObjects == null) {
                                    return;
                                }
                                // The name is only set when it is non-empty, so a reused row can
                                // keep a previous stock's name when the new one has none.
                                if (!TextUtils.isEmpty(mStockUrlObjects.name)) {
                                    holder.setText3(R.id.stock_name, mStockUrlObjects.name);
                                }
                                TextView stockZdf = holder.getItemView().findViewById(R.id.stock_zdf);
                                // Same formatting as bindStockCard: 2 decimals, a sign from
                                // signedIfPositive, "--" as the fallback, and a colour from the
                                // same value.
                                String fall = TextFormatUtils.signedIfPositive(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(mStockUrlObjects.highAndLowLimited, 2)), "--");
                                stockZdf.setText(fall);
                                stockZdf.setTextColor(
                                        ColorUtils2.getTextColor(mActivity, mStockUrlObjects.highAndLowLimited));

                                LinearLayout stockLayout = holder.getItemView().findViewById(R.id.stock_simple_info_layout);
                                stockLayout.setBackgroundColor(ResourceUtils.getColor(isRetweetSubLayout ? R.color.hs_foreground : R.color.hs_background));

                                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                                        trackStatusClick(status);
                                        EventTracker2.logPair("StockCardClicks", "个股小卡片点击量");
                                        ProviderHub.openQuotesDetail(mActivity, new StockBaseInfo(mStockUrlObjects.name, mStockUrlObjects.code, TextFormatUtils.parseIntOrZero(mStockUrlObjects.dataType)));
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        MethodInfo.onClickEventEnd();
                                    }
                                });
                            }
                        };
                        mRecyclerView.setAdapter(mBaseAdapter);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mBaseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void reportError(String errorCode, String errorMsg, @Nullable Exception t) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the shared user in a RetweetView. A click opens that user's profile, and the second
     * argument is true when the user is not the current one. With no shared user, a click only
     * records the post click.
     */
    private static void bindUserPageCard(Activity mActivity, Status status, ItemViewHolder mHolder) {
        RetweetView mRetweetView = (RetweetView) mHolder.findView(R.id.rv_user_page_card_view);
        mRetweetView.addViewThree(status.shareUser, true);
        mRetweetView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                trackStatusClick(status);
                if (status.shareUser == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ProviderHub.getCommunityProvider().openUserProfile(
                        mActivity, !status.shareUser.isOneself, status.shareUser);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }


    /**
     * A single image gets a one-column grid so it can use the full width; any other count, or a
     * null list, uses three columns.
     */
    private static GridLayoutManager createImageGridLayoutManager(List<Status.PicUrlsBean> mNineImageListDatas, Context context) {
        if (mNineImageListDatas != null) {
            if (mNineImageListDatas.size() == 1) {
                return new GridLayoutManager(context, 1);
            } else {
                return new GridLayoutManager(context, 3);
            }
        } else {
            return new GridLayoutManager(context, 3);
        }
    }


    /**
     * Binds a post's images into a grid. It skips the rebind when the RecyclerView was last bound
     * to this post's statisticsId, except in detail pages. Only display types 3 and 9 are shown.
     * For special columns, the images or the video cover are turned into PicUrlsBean entries and
     * replace status.picUrls. The item click listener is stored as a view tag so the next bind can
     * remove it before adding a new one.
     */
    public static void bindImageGrid(Status status, Activity mActivity, RecyclerView mRecyclerView, boolean fromDetail, boolean isSpecialColumn) {
        if (mRecyclerView == null) return;
        if (status == null) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        if (isSpecialColumn) {
            // Special columns need at least one image in allImg, unless the post is a video feed,
            // whose cover is used instead.
            if ((status.specialColumnObject == null || status.specialColumnObject.allImg == null || status.specialColumnObject.allImg.isEmpty())
                    && !status.isVideoFeed()) {
                mRecyclerView.setVisibility(View.GONE);
                return;
            }
        } else if (status.picUrls == null || status.picUrls.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        final String lastTag = (String) mRecyclerView.getTag();
        Logger.debug("fillWeiBoImgList", "tag---" + lastTag);
        // The tag check runs before the display-type check. A reused list view already showing
        // this post returns here with its current adapter untouched, which avoids reloading the
        // images on every scroll.
        if (TextUtils.equals(lastTag, status.statisticsId)) {       //如果RecyclerView预设了TAG且TAG值一致时则不再刷新
            if (!fromDetail) {                                        //如果是详情页帖子的则刷新
                return;
            }
        }
        // Any display type other than 3 or 9 hides the grid even when pictures exist.
        if (status.urlObjectsDisplayType != 3 && status.urlObjectsDisplayType != 9) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        final List<Status.PicUrlsBean> mNineImageListDatas;
        if (isSpecialColumn) {
            mNineImageListDatas = new ArrayList<>();
            final List<String> allImg = new ArrayList<>();
            if (status.isVideoFeed()) {
                // A video feed must have at least one video, and its first element is cast to
                // VideoStatus to read the cover image.
                allImg.add(((Status.VideoStatus) status.getVideos().get(0)).coverImg);
            } else {
                allImg.addAll(status.specialColumnObject.allImg);
            }
            for (int i = 0; i < allImg.size(); i++) {
                Status.PicUrlsBean picUrlsBean = new Status.PicUrlsBean();
                picUrlsBean.bmiddle_pic = allImg.get(i);
                // The same URL fills all three sizes because special-column data has only one
                // image address per entry.
                picUrlsBean.original_pic = allImg.get(i);
                picUrlsBean.thumbnail_pic = allImg.get(i);
                mNineImageListDatas.add(picUrlsBean);
            }
            // Replaces the model's picture list. The click handler below compares positions
            // against picUrls, and the post is serialized when opened, so both see the generated
            // entries.
            status.picUrls = mNineImageListDatas;
        } else mNineImageListDatas = status.picUrls;

        //判断是否为空，否则返回
        if (mNineImageListDatas == null || mNineImageListDatas.size() == 0 ||
                mNineImageListDatas.get(0) == null) {
            // Hidden only when the grid has no children, so a grid that was showing a previous
            // post's images is left visible in that case.
            if (mRecyclerView.getChildCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
            }
            return;
        }

        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }


        Logger.debug("fillWeiBoImgList", "settags---" + status.statisticsId);
        // The tag is set before the adapter, so a rebind of the same post in list mode returns
        // early from the check above.
        mRecyclerView.setTag(status.statisticsId); //预设 RecyclerView TAG，刷新前先比对TAG

        //设置适配器
        mRecyclerView.setItemAnimator(new FeedItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);
        final GridLayoutManager mGridLayoutManager = createImageGridLayoutManager(mNineImageListDatas, mActivity);
        final WeiboImageAdapter mWeiboImageAdapter = new WeiboImageAdapter(status, 1, mActivity);
        // resetFullWidth receives fromDetail, so the adapter can size images differently for
        // detail pages.
        mWeiboImageAdapter.resetFullWidth(fromDetail);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mWeiboImageAdapter);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mWeiboImageAdapter.setData(mNineImageListDatas);
        mWeiboImageAdapter.notifyDataSetChanged();
        // The previous touch listener is kept under the tag key R.id.weibo_image. Removing it
        // first stops reused grids from piling up listeners that would open several viewers for
        // one tap.
        Object oldImageClickListener = mRecyclerView.getTag(R.id.weibo_image);
        if (oldImageClickListener instanceof RecyclerView.OnItemTouchListener) {
            mRecyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldImageClickListener);
        }
        RecyclerItemClickListener imageClickListener = new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                Logger.debug("fillWeiBoImgList", "status-----onItemClick--" + status.statisticsId);
                // Positions outside the current picUrls list are ignored, which covers taps that
                // arrive while the list is changing.
                if (vh.getAdapterPosition() >= status.picUrls.size()) {
                    return;
                }
                final int[] location = new int[2];
                vh.itemView.getLocationOnScreen(location);
                // The image viewer is opened through requestPermissions, with the serialized post,
                // the tapped index and the item's on-screen coordinates.
                ProviderHub.getCommunityProvider().requestPermissions(
                        mActivity, JsonParser.toJsonString(status), vh.getAdapterPosition(), location);

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        };
        mRecyclerView.setTag(R.id.weibo_image, imageClickListener);
        mRecyclerView.addOnItemTouchListener(imageClickListener);
    }

    /**
     * Levels 1 to 5 map to the five member badges. Level 0 and any other value return -1, which
     * bindUserHeader takes as a signal to hide the badge.
     */
    public static int getVipIconRes(int vipLevel) {
        switch (vipLevel) {
            case 0:
                break;
            case 1:
                return R.drawable.icon_ordinary_member;
            case 2:
                return R.drawable.icon_silver_member;
            case 3:
                return R.drawable.icon_gold_member;
            case 4:
                return R.drawable.icon_platinum_member;
            case 5:
                return R.drawable.icon_diamond_member;
        }
        return -1;
    }


    /**
     * Sends a share event with the post id, name, topic title and chosen channel. A null post is
     * ignored.
     */
    private static void reportShareGio(Status status, ShareChannel channel) {
        if (status == null)
            return;
        CommunityGrowingioManager.INSTANCE.trackPostShare(status.statisticsId, status.getGIOName(), "帖子",
                "", status.getTopicTitle(), channel, "社区板块帖子列表");
    }

    /**
     * List-style like button with the default type "0". It passes no tip view and no gif view for
     * the share hint, so showShareBottomTip returns at once, and it never runs the server check
     * that detail pages use.
     */
    public static void bindLikeAction(final Activity mActivity, final View root, final Status status,
                                      final int position, final int modeValue, final StockBaseInfo stockBaseInfo, boolean isRetweetSubLayout) {
        bindLikeButtonDefault(false, mActivity, root, status, null, position, modeValue, stockBaseInfo, isRetweetSubLayout, null);
    }

    /**
     * 多类型点赞按钮
     *
     * @param root item根布局
     * @param type 点赞类型
     */
    public static void bindLikeButton(final boolean isFromDetail, final Activity mActivity, final View root, final Status status, final ImageView mShareWindowTipImageView,
                                      final int position, final int modeValue,
                                      final StockBaseInfo stockBaseInfo, final String type, boolean isRetweetSubLayout, final ImageView likeIconGif) {
        // A null post returns before any listener is set, so a reused button keeps its previous
        // post's click listener.
        if (status == null) {
            return;
        }
        TextView mLikeTV = (TextView) root.findViewById(R.id.feed_like_tv);
        ImageView mLikeIconIV = (ImageView) root.findViewById(R.id.feed_like_iv);
        ImageView likeGif = root.findViewById(R.id.likeGif);
        View feed_like_tv_bottombar_attitude = root.findViewById(R.id.bottombar_attitude);
        TextView finalMLikeTV = mLikeTV;
        feed_like_tv_bottombar_attitude.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            // Type "2" reports the praise before the release, throttle and login checks, so even
            // rejected taps are reported.
            if (TextUtils.equals("2", type)) {
                CommunitySensorManager.INSTANCE.reportShareCommentPraise(status.statisticsId, status.text);
            }
            // Posts still being published cannot be liked; the user sees the wb_status_is_posting
            // toast instead.
            if (!status.isRelease) {
                ToastUtil.showShortText(mActivity.getString(R.string.wb_status_is_posting));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // A 1000 ms throttle and a login check. Both go through the tracking calls before
            // returning, so each enter call still has its end call.
            if (UiUtil.isFastClick(1000L)
                    || LoginStateUtil.needLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            if (isFromDetail) {
                EventTracker2.logEventArgs("Post_LikeTab", "点赞按钮", new String[][]{{"from", "帖子详情页"}});
            }
            // Like path. The counter is incremented before it is shown, so 0 becomes 1 and the
            // text shows the formatted 1. The text is hidden only when the new count is 0. The
            // model flag is set before updateLikeState reads it back.
            if (!status.isUserAttitude()) {
                showShareBottomTip(mActivity, likeIconGif, type);

                finalMLikeTV.setText(++status.attitudesCount > 0 ? ProviderHub.getWeiboHelper().getWeiboCountText(status.attitudesCount, mActivity) : "");
                finalMLikeTV.setVisibility(status.attitudesCount == 0 ? View.GONE : View.VISIBLE);
                status.setUserAttitude(true);
                //UI
                FeedStatusRenderer.updateLikeState(mLikeIconIV, finalMLikeTV, status.isUserAttitude(), isRetweetSubLayout);

                // The post, position, mode and type go out on EventBus with state 5, so
                // subscribers can apply the same change elsewhere.
                PostParams baseParamsBean = new PostParams(status, position, modeValue, type);
                baseParamsBean.setState(5);
                EventBus.getDefault().post(baseParamsBean);

                // The tip view is shown on like and hidden on unlike. A PostOptions event carries
                // the current repost, comment and like counts, with the post id set as its text.
                if (mShareWindowTipImageView != null) {

                    mShareWindowTipImageView.setVisibility(View.VISIBLE);

                    PostOptions postOptions = new PostOptions(true, status.repostsCount, status.commentsCount, status.attitudesCount);
                    postOptions.setText(status.statisticsId);
                    EventBus.getDefault().post(postOptions);
                }

                // The server request is sent after the UI has already changed.
                // LikeAttitudeCallback receives the post and type to deal with the response.
                ForumApi.createAttitudeByType(status.statisticsId, type
                        , new LikeAttitudeCallback(status, type));

                FeedStatusRenderer.showLikeAnimation(mLikeIconIV, likeGif, isRetweetSubLayout);

                EventTracker2.logEventArgs("帖子点赞数", "帖子点赞数",
                        new String[][]{
                                {"from", ProviderHub.getWeiboHelper().getWeiboLabel(modeValue)}
                        }
                );

                if (modeValue == WeiboMode.MODE_DISCUSS_STATUS.getValue() && stockBaseInfo != null) {
                    EventTracker2.logEventArgs("PostsLike_StockDisc", "个股讨论Feed流帖子点赞数",
                            new String[]{"code", stockBaseInfo.stockCode},
                            new String[]{"name", stockBaseInfo.stockName});
                }

            } else {
                // Unlike path. In a retweet sub-layout, a count of 0, or any count in a detail
                // page, shows empty text, and visibility follows the count. In other layouts the
                // same cases show the weibo_like_text label, and visibility is left alone. For
                // example, 1 becomes 0: the retweet layout shows empty text and hides it, while
                // the normal layout shows the label.
                status.attitudesCount -= 1;
                if (isRetweetSubLayout) {
                    finalMLikeTV.setText(status.attitudesCount > 0 && !isFromDetail ? ProviderHub.getWeiboHelper().getWeiboCountText(status.attitudesCount, mActivity) : "");
                    finalMLikeTV.setVisibility(status.attitudesCount == 0 ? View.GONE : View.VISIBLE);
                } else {
                    finalMLikeTV.setText(status.attitudesCount > 0 && !isFromDetail ? ProviderHub.getWeiboHelper().getWeiboCountText(status.attitudesCount, mActivity) : mActivity.getString(R.string.weibo_like_text));
                }
                status.setUserAttitude(false);
                //UI
                FeedStatusRenderer.updateLikeState(mLikeIconIV, finalMLikeTV, status.isUserAttitude(), isRetweetSubLayout);
                PostParams baseParamsBean = new PostParams(status, position, modeValue, type);
                baseParamsBean.setState(5);
                EventBus.getDefault().post(baseParamsBean);
                if (mShareWindowTipImageView != null) {
                    mShareWindowTipImageView.setVisibility(View.GONE);
                    PostOptions postOptions = new PostOptions(true, status.repostsCount, status.commentsCount, status.attitudesCount);
                    postOptions.setText(status.statisticsId);
                    EventBus.getDefault().post(postOptions);
                }
                ForumApi.cancelAttitudeByType(status.statisticsId, type, new CancelCommentCallback());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        // Only logged-in detail pages ask the server for the real like state. This corrects the
        // icon and flag, but not the count.
        if (isFromDetail && !LoginStateUtil.isTokenEmpty()) {
            ForumApi.checkAttitudeExistsByType(status.statisticsId, type, new JsonResponseCallback<AttitudeResult>() {
                @Override
                public void onResult(AttitudeResult result) {
                    if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                        return;
                    }
                    if (result == null || result.data == null) {
                        return;
                    }
                    // A missing result list paints the unliked icon without changing the model
                    // flag.
                    List<AttitudeResult.ResultDean> list = result.data.result;
                    if (list == null) {
                        FeedStatusRenderer.updateLikeState(mLikeIconIV, finalMLikeTV, false, isRetweetSubLayout);
                        return;
                    }
                    AttitudeResult.ResultDean dean = list.isEmpty() ? null : list.get(0);
                    // Only the first entry is used, and only if its id matches this post. A state
                    // that is neither "no attitude" nor "has attitude" leaves everything as it is.
                    if (dean != null && TextUtils.equals(status.statisticsId, dean.id)) {
                        if (dean.isNoAttitude()) {
                            if (mShareWindowTipImageView != null) {
                                mShareWindowTipImageView.setVisibility(View.GONE);
                            }
                            status.setUserAttitude(false);
                            FeedStatusRenderer.updateLikeState(mLikeIconIV, finalMLikeTV, false, isRetweetSubLayout);
                        } else if (dean.isHasAttitude()) {
                            if (mShareWindowTipImageView != null) {
                                mShareWindowTipImageView.setVisibility(View.VISIBLE);
                            }
                            status.setUserAttitude(true);
                            FeedStatusRenderer.updateLikeState(mLikeIconIV, finalMLikeTV, true, isRetweetSubLayout);
                        }
                    }
                }

                @Override
                public void logError(String errorCode, String errorMsg, @Nullable Exception t) {

                }
            });
        }
    }

    /**
     * 默认类型的点赞按钮
     *
     * @param root item根布局
     */
    @Deprecated
    public static void bindLikeButtonDefault(final boolean isFromDetail, final Activity mActivity, final View root, final Status status, final ImageView mShareWindowTipImageView,
                                             final int position, final int modeValue,
                                             final StockBaseInfo stockBaseInfo, boolean isRetweetSubLayout, final ImageView likeIconGif) {
        // Forwards to bindLikeButton with the default like type "0".
        bindLikeButton(isFromDetail, mActivity, root, status, mShareWindowTipImageView, position, modeValue,
                stockBaseInfo, "0", isRetweetSubLayout, likeIconGif);
    }


    /**
     * 绑定评论点赞按钮
     *
     * @param root    评论item根布局
     * @param comment 评论
     */
    public static void bindCommentLike(boolean isRetweetSubLayout, final Activity mActivity, final View root, final Comment comment, final boolean isFromDetail) {

        if (comment == null) {
            return;
        }
        TextView mLikeTV = (TextView) root.findViewById(R.id.feed_like_tv);
        ImageView mLikeIconIV = (ImageView) root.findViewById(R.id.feed_like_iv);
        ImageView likeGif = root.findViewById(R.id.likeGif);

        ImageView mCommentMoreIcon = (ImageView) root.findViewById(R.id.more);

        TextView finalMLikeTV = mLikeTV;
        // The count text and visibility are set from the comment's current count. In detail style
        // (isFromDetail, or a root with id bottom_comment_layout) the text also gets a badge
        // background while the count is above 0.
        mLikeTV.setText(ProviderHub.getWeiboHelper().getWeiboString(mActivity, comment.attitudesCount));
        mLikeTV.setVisibility(comment.attitudesCount == 0 ? View.GONE : View.VISIBLE);
        if (isFromDetail || root.getId() == R.id.bottom_comment_layout) { //如果是详情页的评论，则显示样式和替换图标
            finalMLikeTV.setBackgroundResource(comment.attitudesCount == 0 ? 0 : R.drawable.wb_bg_comment_num);
        } else {
            finalMLikeTV.setBackgroundResource(0);
        }
        // Adjusted at bind time and again after each tap, because the gap before the "more" icon
        // depends on whether the count text is shown.
        adjustLikeIconMargin(comment, mCommentMoreIcon);
        // Inside this handler, detail style is decided by whether the tapped view is a
        // RelativeLayout, not by the root id used at bind time.
        root.findViewById(R.id.bottombar_attitude).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            if (UiUtil.isFastClick(1000L) || LoginStateUtil.needLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // Every accepted tap logs Post_LikeTab with one from-label, and a like logs it a
            // second time with a different label.
            EventTracker2.logEventArgs("Post_LikeTab", "点赞按钮", new String[][]{{"from", "评论详情页-评论内容"}});
            if (!comment.isUserAttitude()) {
                EventTracker2.logEventArgs("Post_LikeTab", "点赞按钮", new String[][]{{"from", "评论详情页-回复内容"}});
                // Incremented before display, so a count of 4 shows "5", and the text is hidden
                // only if the result is 0.
                finalMLikeTV.setText(String.valueOf(++comment.attitudesCount));
                finalMLikeTV.setVisibility(comment.attitudesCount == 0 ? View.GONE : View.VISIBLE);
                adjustLikeIconMargin(comment, mCommentMoreIcon);
                if (isFromDetail || v instanceof RelativeLayout) {
                    finalMLikeTV.setBackgroundResource(comment.attitudesCount == 0 ? 0 : R.drawable.wb_bg_comment_num);
                } else {
                    finalMLikeTV.setBackgroundResource(0);
                }
                comment.setUserAttitude(true);
                // The flag was set just above, so this paints the liked icon and the checked text
                // colour.
                if (comment.isUserAttitude()) {
                    if (isFromDetail || v instanceof RelativeLayout) {
                        mLikeIconIV.setImageResource(R.drawable.timeline_details_icon_like);
                    } else {
                        mLikeIconIV.setImageResource(R.drawable.timeline_icon_like);
                    }
                    mLikeTV.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked));
                } else {
                    if (isFromDetail || v instanceof RelativeLayout) {
                        mLikeIconIV.setImageResource(R.drawable.timeline_details_icon_unlike);
                    } else {
                        mLikeIconIV.setImageResource(R.drawable.timeline_icon_unlike);
                    }
                    mLikeTV.setTextColor(ResourceUtils.getColor(R.color.hs_text_left));

                }

                // The request goes out after the UI has been updated. LikeCommentCallback receives
                // the comment to deal with the response.
                ForumApi.createAttitude(comment.id, new LikeCommentCallback(comment));

                FeedStatusRenderer.showLikeAnimation(mLikeIconIV, likeGif, isFromDetail || v instanceof RelativeLayout);

            } else {
                // Decremented before display, so a count of 1 shows "0" and the text is hidden.
                finalMLikeTV.setText(String.valueOf(--comment.attitudesCount));
                comment.setUserAttitude(false);
                finalMLikeTV.setVisibility(comment.attitudesCount == 0 ? View.GONE : View.VISIBLE);
                adjustLikeIconMargin(comment, mCommentMoreIcon);
                if (isFromDetail || v instanceof RelativeLayout) {
                    finalMLikeTV.setBackgroundResource(comment.attitudesCount == 0 ? 0 : R.drawable.wb_bg_comment_num);
                } else {
                    finalMLikeTV.setBackgroundResource(0);
                }


                if (comment.isUserAttitude()) {
                    if (isFromDetail || v instanceof RelativeLayout) {
                        mLikeIconIV.setImageResource(R.drawable.timeline_details_icon_like);
                    } else {
                        mLikeIconIV.setImageResource(R.drawable.timeline_icon_like);
                    }
                    mLikeTV.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked));
                } else {
                    if (isFromDetail || v instanceof RelativeLayout) {
                        mLikeIconIV.setImageResource(R.drawable.timeline_details_icon_unlike);
                    } else {
                        mLikeIconIV.setImageResource(R.drawable.timeline_icon_unlike);
                    }
                    mLikeTV.setTextColor(ResourceUtils.getColor(R.color.hs_text_left));
                }

                ForumApi.cancelAttitude(comment.id, new CancelCommentCallback());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        // Comments check the server state whenever the user is logged in, in detail pages and
        // lists alike, unlike posts.
        if (!LoginStateUtil.isTokenEmpty()) {
            ForumApi.checkAttitudeExists(comment.id, new JsonResponseCallback<AttitudeResult>() {
                @Override
                public void onResult(AttitudeResult result) {
                    if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                        return;
                    }
                    if (result == null || result.data == null) {
                        return;
                    }
                    List<AttitudeResult.ResultDean> list = result.data.result;
                    // A missing or empty list, or a state that is neither known value, falls
                    // through and repaints from the comment's current flag. A mismatched id
                    // returns without repainting.
                    AttitudeResult.ResultDean dean = null;
                    if (list != null) {
                        dean = list.isEmpty() ? null : list.get(0);
                        if (dean != null) {
                            if (!TextUtils.equals(comment.id, dean.id)) {
                                return;
                            }
                            if (dean.isNoAttitude()) {
                                comment.setUserAttitude(false);
                            } else if (dean.isHasAttitude()) {
                                comment.setUserAttitude(true);
                            }
                        }
                    }
                    if (comment.isUserAttitude()) {
                        if (isFromDetail || root.getId() == R.id.bottom_comment_layout) {
                            mLikeIconIV.setImageResource(R.drawable.timeline_details_icon_like);
                        } else {
                            mLikeIconIV.setImageResource(R.drawable.timeline_icon_like);
                        }
                        mLikeTV.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked));
                    } else {
                        if (isFromDetail || root.getId() == R.id.bottom_comment_layout) {
                            mLikeIconIV.setImageResource(R.drawable.timeline_details_icon_unlike);
                        } else {
                            mLikeIconIV.setImageResource(R.drawable.timeline_icon_unlike);
                        }
                        mLikeTV.setTextColor(ResourceUtils.getColor(R.color.hs_text_left));
                    }
                }

                @Override
                public void logError(String errorCode, String errorMsg, @Nullable Exception t) {

                }
            });
        }

    }


    //点赞按钮动效，结束后隐藏动图并显示点赞图标
    private static void runLikeAnimation(ImageView likeIconGif, ImageView likeIconIv, GifDrawable gifDrawable) {
        // A null drawable does nothing. The icon then stays INVISIBLE and the gif stays visible,
        // as showLikeAnimation left them.
        if (gifDrawable != null) {
            gifDrawable.setLoopCount(1);
            gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationStart(Drawable drawable) {
                    super.onAnimationStart(drawable);
                }

                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    // The callback removes itself when the animation ends, so later plays on the
                    // same drawable do not run old callbacks. It then swaps the gif back for the
                    // static icon.
                    gifDrawable.unregisterAnimationCallback(this);
                    likeIconGif.setVisibility(View.GONE);
                    likeIconIv.setVisibility(View.VISIBLE);
                }


            });
            gifDrawable.start();
        }
    }

    /**
     * Hides the static icon with INVISIBLE, which keeps its space so the row does not shift, and
     * shows the gif view in its place. Retweet sub-layouts use the big animation and others the
     * small one, each with a night version for the dark theme.
     */
    public static void showLikeAnimation(ImageView likeIconIv, ImageView likeIconGif, boolean isRetweetSubLayout) {
        likeIconIv.setVisibility(View.INVISIBLE);
        likeIconGif.setVisibility(View.VISIBLE);

        if (isRetweetSubLayout) {
            if (ThemeMode.isDarkTheme()) {
                //夜间切换
                playLikeGif(R.drawable.wb_like_big_night, likeIconGif, likeIconIv);
            } else {
                playLikeGif(R.drawable.wb_like_big, likeIconGif, likeIconIv);
            }
        } else {
            if (ThemeMode.isDarkTheme()) {
                //夜间切换
                playLikeGif(R.drawable.wb_like_small_night, likeIconGif, likeIconIv);
            } else {
                playLikeGif(R.drawable.wb_like_small, likeIconGif, likeIconIv);
            }
        }

    }

    /**
     * Sets the "more" icon's start margin to 10dp when the comment has no likes and 20dp
     * otherwise. Both leftMargin and marginStart are set. The icon's params must be LinearLayout
     * params, or the cast fails. A null icon is skipped.
     */
    private static void adjustLikeIconMargin(Comment comment, ImageView mCommentMoreIcon) {
        if (mCommentMoreIcon != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCommentMoreIcon.getLayoutParams();
            if (comment.attitudesCount == 0) {
                params.setMarginStart(params.leftMargin = UiUtil.dipToPxInt(10));
            } else {
                params.setMarginStart(params.leftMargin = UiUtil.dipToPxInt(20));
            }
            mCommentMoreIcon.setLayoutParams(params);
        }
    }


    /**
     * Loads the GIF resource with Glide into likeGif, using the application context, so the
     * request is not tied to the activity's lifecycle. When the resource is ready it is set to
     * loop once, and runLikeAnimation is posted to the main thread. Both listener methods return
     * false, so Glide still applies its normal handling. On a failed load no animation runs and
     * the static icon stays hidden.
     */
    private static void playLikeGif(@DrawableRes @Nullable @RawRes Integer resId, ImageView likeGif, ImageView imageView) {
        // A one-element array lets the listener store the resource in a variable that the lambda
        // can still capture.
        final GifDrawable[] holder = {null};
        Glide.with(AppConfig.appContext).asGif().load(resId).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                holder[0] = resource;
                resource.setLoopCount(1);
                HandlerUtil.runOnMainThread(() -> runLikeAnimation(likeGif, imageView, holder[0]));
                return false;
            }
        }).into(likeGif);
    }




    /**
     * Loads url with the same corner radius on all four corners, with defaultI as both placeholder
     * and error image. A round of 2 gives a 2dp radius after conversion to pixels.
     */
    public static void loadImage(Activity mActivity, ImageView img, String url, int defaultI, int round) {
        ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(mActivity, img, url, defaultI, defaultI, true, true, true, true, UiUtil.dipToPxInt(round));
    }

    /**
     * Unreleased posts only toast. With no comments, the composer opens directly, subject to an
     * 800 ms fast-click and login check. Otherwise the comment list opens, except type 9 with a
     * special column, which opens its URL.
     */
    private static void openComments(Activity mActivity, Status status, StockBaseInfo stockBaseInfo, int modeMode, ItemViewHolder mHolder) {
        if (!status.isRelease) {
            ToastUtil.showShortText(mActivity.getString(R.string.wb_status_is_posting));
            return;
        }
        // Recorded only after the release check, so taps on unreleased posts are not counted as
        // clicks.
        trackStatusClick(status);

        //发言--评论
        if (stockBaseInfo != null) {
            if (modeMode == WeiboMode.MODE_DISCUSS_STATUS.getValue()) {
                // The stock-discussion event, with stock code and name, is logged only in
                // MODE_DISCUSS_STATUS and only when stock info is given.
                EventTracker2.logEventArgs("PostComments_StockDisc", "个股讨论Feed流帖子转发数"
                        , new String[]{"code", stockBaseInfo.stockCode}
                        , new String[]{"name", stockBaseInfo.stockName});
            }
        }
        // Logged before the throttle and login checks below, so throttled or logged-out taps are
        // still counted.
        EventTracker2.logEventArgs("PostComments_number", "帖子评论数"
                , new String[]{"para", status.statisticsId}
                , new String[]{"from", ProviderHub.getWeiboHelper().getWeiboLabel(modeMode)});


        if (status.commentsCount == 0) {
            if (UiUtil.isFastClick(800L)
                    || LoginStateUtil.needLogin()) {
                return;
            }
            // The composer receives the whole post as JSON and the list position.
            CommentBuilder commentBuilder = new CommentBuilder()
                    .setStatusObjStr(JsonParser.toJsonString(status))
                    .setPosition(mHolder.getPosition());
            ProviderHub.getPostProvider().postComment(mActivity, commentBuilder);
        } else {
            if (9 == status.urlObjectsDisplayType && status.specialColumnObject != null) {
                ProviderHub.openLiveUrl(mActivity, status.specialColumnObject.url);
                return;
            }
            final String statusObjStr = JsonParser.toJsonString(status);
            // The list view opens from the serialized post and the holder position.
            ProviderHub.getCommunityProvider().openFeed(mActivity, statusObjStr, true, true, mHolder.getPosition());
        }
    }

    private static void openForwardShare(Activity mActivity, Status status, StockBaseInfo stockBaseInfo, int modeMode, ItemViewHolder mHolder, TopicBean topicBean) {
        // Here the throttle and login checks come before the release check, the reverse of
        // openComments, so logged-out users never see the posting toast.
        if (UiUtil.isFastClick(800L)
                || LoginStateUtil.needLogin()) {
            return;
        }

        if (!status.isRelease) {
            ToastUtil.showShortText(mActivity.getString(R.string.wb_status_is_posting));
            return;
        }
        trackStatusClick(status);
        // The share dialog needs a FragmentActivity. With any other activity no dialog appears,
        // but the forwarding events below are still logged.
        if (mActivity instanceof FragmentActivity) {
            ShareDialogFragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                    true, "", new ShareCallback() {
                        @Override
                        public void onHstShare() {
                            // The in-app repost sends the post and its stock info when there is no
                            // topic. With a topic it sends the topic title and an empty stock
                            // string.
                            if (topicBean == null) {
                                String forwardStatus = JsonParser.toJsonString(status);
                                String forwardStockBaseInfo = JsonParser.toJsonString(stockBaseInfo);

                                ProviderHub.getPostProvider().shareStatus(mActivity, forwardStatus, forwardStockBaseInfo, "", mHolder.getPosition());
                            } else {

                                String statusStr = JsonParser.toJsonString(status);

                                ProviderHub.getPostProvider().shareStatus(mActivity, statusStr, "", topicBean.title, mHolder.getPosition());
                            }


                            EventTracker2.logEventArgs("PostShare_Channel", "帖子分享至各渠道点击数"
                                    , new String[][]{
                                            {"para", "示例平台"}
                                    }
                            );
                            reportShareStatus(status, ShareChannel.DORDEVO);
                        }

                        @Override
                        public void onShare(ShareChannel channel) {
                            // External channels go through shareStatusToChannel. The share event
                            // is reported right after the call returns, not when the share
                            // completes.
                            shareToChannel(mActivity, channel, status);
                            reportShareStatus(status, channel);
                        }
                    });
        }

        //转发
        if (stockBaseInfo != null) {
            if (modeMode == WeiboMode.MODE_DISCUSS_STATUS.getValue()) {
                EventTracker2.logEventArgs("PostForwarding_StockDisc", "个股讨论Feed流帖子转发数"
                        , new String[]{"code", stockBaseInfo.stockCode}
                        , new String[]{"name", stockBaseInfo.stockName});
            }
        }
        // Logged on every tap that passes the checks, whether or not a share follows.
        EventTracker2.logEventArgs("PostForwarding_number", "帖子转发数");

    }


    /**
     * A special column (display type 9 with a column object) opens its web page, with the position
     * and mode in the Bundle. Any other post sets FeedDetailsTracker's source and opens the post
     * page. The post must be non-null, because trackStatusClick skips nulls but the fields are
     * read right after.
     */
    public static void openStatusDetail(Activity activity, Status status, StockBaseInfo stockBaseInfo, int mode, int position, String from) {
        trackStatusClick(status);

        if (9 == status.urlObjectsDisplayType && status.specialColumnObject != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("bundle_feed_position", position);
            bundle.putInt("bundle_feed_weibo_mode", mode);
            ProviderHub.openWebPage(activity, status.specialColumnObject.url, bundle);
            return;
        }
        FeedDetailsTracker.INSTANCE.setFrom(from);
        ProviderHub.getCommunityProvider().openPostEditor(activity, status, true, position, mode);

        // Logs the home-page content click only when the current activity is the community
        // home-page class. The para label depends on whether the mode is MODE_FEED_SPECIAL_COLUMN.
        if (ProviderHub.getCommunityProvider().getActivityClass(CommunityClass.HOMEPAGE) == activity.getClass()) {
            if (mode == WeiboMode.MODE_FEED_SPECIAL_COLUMN.getValue()) {
                EventTracker2.logEventArgs("PersHomepage_ContClick", "个人主页内容点击数"
                        , new String[][]{{"para", "专栏"}});

            } else {
                EventTracker2.logEventArgs("PersHomepage_ContClick", "个人主页内容点击数"
                        , new String[][]{{"para", "动态"}});
            }
        }
    }

    /**
     * 帖子更多操作弹窗
     */
    private static void showMoreActions(Activity mActivity, Status status, int modeValue, ItemViewHolder mHolder) {
        // Opens the bottom action dialog after the throttle and login checks. Posts the user can
        // delete get the delete layout, followed authors the unfollow layout, and everyone else
        // the follow layout. A post without a user records the click and opens nothing.
        if (UiUtil.isFastClick(800L)
                || LoginStateUtil.needLogin()) {
            return;
        }
        trackStatusClick(status);
        if (status.user != null) {
            int actionLayout;
            if (status.isSupportDelete) {
                actionLayout = WbBottomActionDialog.modeDelete;
            } else if (status.user.memberFollowedBy) {
                actionLayout = WbBottomActionDialog.modeCancelAttention;
            } else {
                actionLayout = WbBottomActionDialog.modeAddAttention;
            }
            final WbBottomActionDialog actionDialog = new WbBottomActionDialog(mActivity, status, mHolder.getPosition(), actionLayout);
            actionDialog.setSource(modeValue);
            if (actionDialog.isShowing()) {
                actionDialog.dismiss();
            } else {
                actionDialog.show();
                // The window size and gravity are set after show(), making the dialog full width
                // and pinned to the bottom.
                actionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                actionDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }


    /**
     * Delegates the whole bind to bindStatusItem.
     */
    public static void bindHeatedStatus(final Activity mActivity, final ItemViewHolder mHolder, final Status status, final StockBaseInfo stockBaseInfo, final TopicBean topicBean, final int modeValue, boolean fromDetail) {
        bindStatusItem(mActivity, mHolder, status, stockBaseInfo, topicBean, modeValue, fromDetail);
        if (modeValue != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.getValue()
                ) {

        }
    }

    /**
     * Binds the item, then calls onFeedItemBound in every mode except the heated-discussion
     * messages mode.
     */
    public static void bindStatusWithExtra(final Activity mActivity, final ItemViewHolder mHolder, final Status status, final StockBaseInfo stockBaseInfo, final TopicBean topicBean, final int modeValue, boolean fromDetail) {
        bindStatusItem(mActivity, mHolder, status, stockBaseInfo, topicBean, modeValue, fromDetail);
        if (modeValue != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.getValue()) {
            onFeedItemBound(status, modeValue);
        }
    }

    /**
     * Called by bindStatusItem only when status.retweetedStatus is non-null, and it reads that
     * field without checking again. In every mode except heated-discussion messages it binds the
     * original's content. It then makes the retweet block open the original and swaps the retweet
     * button for a disabled one when the original is deleted. Finally it lists the original's
     * stock tags.
     */
    public static void bindRetweetSection(final Activity mActivity, final ItemViewHolder mHolder, final Status status, final StockBaseInfo stockBaseInfo, final TopicBean topicBean, final int modeValue) {
        if (modeValue != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.getValue()
                ) {
            bindRetweetContent(mActivity, status.retweetedStatus, mHolder.getItemView(), false, modeValue);
        }


        //转发原贴的容器布局
        View retweetRootLayout = mHolder.findView(R.id.retweet_root);
        setViewVisibility(retweetRootLayout, View.VISIBLE);
        if (retweetRootLayout != null) {
            retweetRootLayout.setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
                // The original is read again at click time, so a null or deleted original only
                // records tracking and opens nothing.
                if (status.retweetedStatus == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                if (status.retweetedStatus.isDeleted) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }

                trackStatusClick(status);
                ProviderHub.getCommunityProvider().openPostEditor(mActivity, status.retweetedStatus, true, mHolder.getPosition(), modeValue);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
        }


        // A deleted original cannot be reposted: the active button is hidden and the disabled one
        // is shown.
        if (status.retweetedStatus.isDeleted) {
            setViewVisibility(mHolder.findView(R.id.bottombar_retweet), View.GONE);
            setViewVisibility(mHolder.findView(R.id.bottombar_retweet_unable), View.VISIBLE);
        } else {
            setViewVisibility(mHolder.findView(R.id.bottombar_retweet), View.VISIBLE);
            setViewVisibility(mHolder.findView(R.id.bottombar_retweet_unable), View.GONE);
        }

        //绑定 关联标签 列表 市场/股票 等.
        if (mHolder.findView(R.id.rc_stock_info_retweet) != null) {
            RecyclerView mRecyclerView = (RecyclerView) mHolder.findView(R.id.rc_stock_info_retweet);
            if (mRecyclerView != null) {
                // The original's stock tags use the sub-layout background (isRetweetSubLayout
                // true).
                bindStockTagList(true, status.retweetedStatus, mRecyclerView, mActivity);
            }
        }

    }

    /**
     * Null-safe setVisibility, for ids a given item layout may not contain.
     */
    private static void setViewVisibility(View mRetweetShareBtn, int i) {
        if (mRetweetShareBtn != null) {
            mRetweetShareBtn.setVisibility(i);
        }
    }

    /**
     * Fills the author row. The avatar only loads when avatarLarge is non-empty; otherwise it
     * keeps the default icon bindStatusItem set just before. Taps on the name or avatar open the
     * profile, and the second argument is true when the author is not the current user. The type
     * badge, auth info line and VIP level icon are each shown or hidden on every bind.
     */
    private static void bindUserHeader(final ForumUser forumUser, final ItemViewHolder mHolder, final ImageView iconImgIV) {
        if (!TextUtils.isEmpty(forumUser.avatarLarge)) {
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(iconImgIV, forumUser.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
        }
        //添加用户直接跳转功能
        mHolder.setText3(R.id.profile_name, TextFormatUtils.orDoubleDash(forumUser.screenName));
        mHolder.setOnClickListener2(R.id.profile_name, v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            ProviderHub.getCommunityProvider().openUserProfile(iconImgIV.getContext(), !forumUser.isOneself, forumUser);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        mHolder.setOnClickListener2(R.id.profile_img, v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            ProviderHub.getCommunityProvider().openUserProfile(iconImgIV.getContext(), !forumUser.isOneself, forumUser);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });


        //VIP标识
        ImageView vip_status = (ImageView) mHolder.getItemView().findViewById(R.id.icon_vip_status);
        if (forumUser.userTypeIcon != null) {
            vip_status.setVisibility(View.VISIBLE);
            // Only the big icon is used. A blank URL hides the badge even though a userTypeIcon
            // object exists.
            final String smallBig = forumUser.userTypeIcon.getBigIcon();
            if (TextFormatUtils.isNonBlank(smallBig)) {
                ImageLoaderHolder.getLoader().loadUrl(vip_status, smallBig);
            } else {
                vip_status.setVisibility(View.GONE);
            }
        } else {
            vip_status.setVisibility(View.GONE);
        }


        //c_auth_info LAYOUT START
        if (TextFormatUtils.isNonBlank(forumUser.authInfo)) {
            // The auth text and its separator dot are shown or hidden together, so no dot is left
            // next to an empty source.
            mHolder.findView(R.id.profile_source).setVisibility(View.VISIBLE);
            mHolder.findView(R.id.circleView).setVisibility(View.VISIBLE);
            mHolder.setText3(R.id.profile_source, forumUser.authInfo);
        } else {
            mHolder.findView(R.id.profile_source).setVisibility(View.GONE);
            mHolder.findView(R.id.circleView).setVisibility(View.GONE);
        }
        //c_auth_info LAYOUT END

        //VIP ICON LAYOUT START
        if (forumUser.vipLevel != null) {
            // A level with no badge (getVipIconRes returns -1) hides the VIP image, the same as
            // having no level at all.
            int vipRes = getVipIconRes(forumUser.vipLevel.getLevelId());
            if (vipRes != -1) {
                mHolder.setViewVisibility(R.id.vipImg, View.VISIBLE);
                mHolder.setImageRes(R.id.vipImg, vipRes);
            } else {
                mHolder.setViewVisibility(R.id.vipImg, View.GONE);
            }
        } else {
            mHolder.setViewVisibility(R.id.vipImg, View.GONE);
        }
    }

    /**
     * Main binder for a post item. It resets the avatar, fills the header, counts and expandable
     * text, then binds or hides the retweet section. It wires the retweet, comment, item and
     * "more" clicks, and sets the like icon. Outside heated-discussion messages mode it also sets
     * the pinned tag, follow button, browse count and comment preview. Stock tags and tag chips
     * are bound in every mode. A null post returns before any view is touched.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public static void bindStatusItem(final Activity mActivity, final ItemViewHolder mHolder, final Status status, final StockBaseInfo stockBaseInfo, final TopicBean topicBean, final int modeValue, boolean fromDetail) {
        if (status == null) {
            return;
        }

        //编辑帖子
        boolean isEditStatus = status.isShowEditTop() && mHolder.getPosition() == 0;
        setViewVisibility(mHolder.findView(R.id.weibo_eidt_top_layout), isEditStatus ? View.VISIBLE : View.GONE);

        ImageView profileImgIV = (ImageView) mHolder.findView(R.id.profile_img);
        // Reset before the header is bound, because an author without an avatar URL would
        // otherwise keep the previous post's image.
        profileImgIV.setImageResource(R.drawable.userinfo_usericon);

        if (status.user != null) {
            //头像绑定和用户信息
            bindUserHeader(status.user, mHolder, profileImgIV);
        }

        //帖子时间
        mHolder.setText3(R.id.profile_time, status.getCreateTimeText());
        //转发
        mHolder.setText3(R.id.redirect, mActivity.getString(R.string.weibo_send_share));
        //评论
        mHolder.setText3(R.id.comment, status.commentsCount > 0 ?
                ProviderHub.getWeiboHelper().getWeiboCountText(status.commentsCount, mActivity)
                : mActivity.getString(R.string.sc_comment_text_single));
        //点赞
        mHolder.setText3(R.id.feed_like_tv, status.attitudesCount > 0 ?
                ProviderHub.getWeiboHelper().getWeiboCountText(status.attitudesCount, mActivity)
                : mActivity.getString(R.string.weibo_like_text));


        //绑定帖子的文本
        String contentText = status.text;

        TextView weibo_content_tv = (TextView) mHolder.findView(R.id.weibo_content);
        // Display type 9 and empty text both hide and clear the text, since type 9 shows its
        // content in a card instead.
        if (status.urlObjectsDisplayType == 9 || TextUtils.isEmpty(contentText)) {
            weibo_content_tv.setVisibility(View.GONE);
            weibo_content_tv.setText("");
        } else {
            weibo_content_tv.setVisibility(View.VISIBLE);
            // Must be set before setExpandableText, because its deferred step reads getMaxLines.
            // With 5, a 7-line text keeps five lines minus one character, plus the full-text
            // suffix.
            weibo_content_tv.setMaxLines(5);
            setExpandableText(weibo_content_tv, contentText, (CharSequence charSequence) -> {
                return WeiBoContentTextUtil.toSpannableWithRange(charSequence.toString(), mActivity, weibo_content_tv, status, false, mHolder.getPosition(), modeValue);
            });
        }

        if (status.retweetedStatus != null) {
            //绑定转发原贴信息部分
            bindRetweetSection(mActivity, mHolder, status, stockBaseInfo, topicBean, modeValue);
        } else {
            // With no original post, every retweet-only view is hidden and the normal retweet
            // button is restored, so a reused item that held a retweet does not leak it.
            setViewVisibility(mHolder.findView(R.id.retweet_root), View.GONE);
            setViewVisibility(mHolder.findView(R.id.retweet_container), View.GONE);
            setViewVisibility(mHolder.findView(R.id.bottombar_retweet), View.VISIBLE);    //显示转发图标
            setViewVisibility(mHolder.findView(R.id.bottombar_retweet_unable), View.GONE);  //隐藏不可转发按钮
            setViewVisibility(mHolder.findView(R.id.rc_stock_info_retweet), View.GONE);
        }
        //发表转发功能
        mHolder.setOnClickListener2(R.id.bottombar_retweet_unable, null);
        mHolder.setOnClickListener2(R.id.bottombar_retweet, v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            openForwardShare(mActivity, status, stockBaseInfo, modeValue, mHolder, topicBean);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        //发表评论功能
        mHolder.setOnClickListener2(R.id.bottombar_comment, v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            openComments(mActivity, status, stockBaseInfo, modeValue, mHolder);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        //绑定全帖子点击跳转
        mHolder.getItemView().setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            openStatusDetail(mActivity, status, stockBaseInfo, modeValue, mHolder.getPosition(), "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        ImageView popover_arrow = (ImageView) mHolder.findView(R.id.popover_arrow);
        popover_arrow.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, FeedStatusRenderer.class);
            showMoreActions(mActivity, status, modeValue, mHolder);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        //绑定点赞按钮状态
        TextView mLikeTV = (TextView) mHolder.findView(R.id.feed_like_tv);

        ImageView feed_like_iv = (ImageView) mHolder.findView(R.id.feed_like_iv);
        // The list icon set is used here (detail flag false). The like button's click listener
        // itself is not set by this method.
        FeedStatusRenderer.updateLikeState(feed_like_iv, mLikeTV, status.isUserAttitude(), false);

        if (modeValue != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.getValue()) {

            setViewVisibility(mHolder.findView(R.id.profile_tv_status_top), status.isTop ? View.VISIBLE : View.GONE);  //置顶贴绑定

            // The "more" arrow is passed in as the view bindAttentionView balances against the
            // follow button.
            bindAttentionView(mActivity, mHolder, status, modeValue, popover_arrow);

        } else {
            // Heated-discussion messages mode hides the arrow and skips the pinned tag and follow
            // logic, so the item has no actions menu.
            popover_arrow.setVisibility(View.GONE);
        }

        if (mHolder.findView(R.id.rc_stock_info) != null) {
            RecyclerView mRecyclerView = (RecyclerView) mHolder.findView(R.id.rc_stock_info);
            bindStockTagList(false, status, mRecyclerView, mActivity);
        }

        bindTagFlags(status, mHolder.getItemView(), mActivity, modeValue, false);

        if (modeValue != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS.getValue()) {
            // A positive browse count is formatted by getWeiboTitle into the wb_browse_count
            // string, and the icon is shown with it. Otherwise both are cleared and hidden.
            if (status.getBrowsesCount() > 0) {
                mHolder.setText3(R.id.browse_count,
                        mActivity.getResources().getString(R.string.wb_browse_count,
                                ProviderHub.getWeiboHelper().getWeiboTitle(mActivity, status.getBrowsesCount())));
                setViewVisibility(mHolder.findView(R.id.browse_count), View.VISIBLE);
                setViewVisibility(mHolder.findView(R.id.browse_icon), View.VISIBLE);
            } else {
                mHolder.setText3(R.id.browse_count, "");
                setViewVisibility(mHolder.findView(R.id.browse_count), View.GONE);
                setViewVisibility(mHolder.findView(R.id.browse_icon), View.GONE);
            }

            //BIND评论
            View commentRootView = mHolder.findView(R.id.circle_comment_root_layout);
            View bottomBarView = mHolder.findView(R.id.bottombar_layout);
            // Comment previews are bound only when the item layout has both the comment root and
            // the bottom bar.
            if (commentRootView != null && bottomBarView != null) {
                CommentFeedParse.INSTANCE.parse(mHolder.getPosition(), status, fromDetail, commentRootView, bottomBarView);
            }

            //绑定 分割线
            View splitLine = mHolder.findView(R.id.split_line);
            setViewVisibility(splitLine, View.VISIBLE);
        }

    }

    /**
     * Package-level entry that forwards to the share event report.
     */
    static void reportShareStatus(Status status, ShareChannel channel) {
        reportShareGio(status, channel);
    }

    /**
     * Package-level entry that forwards to shareStatusToChannel.
     */
    static void shareToChannel(Activity mActivity, ShareChannel type, Status status) {
        shareStatusToChannel(mActivity, type, status);
    }

    private static void shareStatusToChannel(Activity mActivity, ShareChannel type, Status status) {
        if (AppConfigBean.getH5Url() == null) {
            return;
        }

        if (status.user == null || TextUtils.isEmpty(status.user.id)) { //ID为空时 直接返回
            return;
        }
        EventTracker2.logEventArgs("PostShare_Channel", "帖子分享至各渠道点击数"
                , new String[][]{
                        {"para", ProviderHub.getWeiboHelper().getShareText(type)}
                }
        );

        final String fullShareDetailsUrl = AppConfigBean.getH5Url().snsForumStatusDetail + status.statisticsId;
        // Texts longer than 20 characters are cut to 20 plus "...", so a 30-character text becomes
        // 23 characters. status.text must be non-null, since length() is called on it.
        final String fullUserName = status.text.length() > 20 ? status.text.substring(0, 20) + "..." : status.text;
        String fullDetailsTitle = "@" + status.user.screenName + " | " + fullUserName;
        mActivity.getString(R.string.tp_content_url_share_desc);

        String shareImgUrl = status.user.profileImageUrl;
        boolean isHaveImg = false;
        if (status.picUrls != null && !status.picUrls.isEmpty() && status.picUrls.get(0) != null) {
            shareImgUrl = status.picUrls.get(0).thumbnail_pic;
            isHaveImg = true;
        }

        if (type == ShareChannel.SINA) {
            String fullShareString = status.text;
            // Texts over 140 characters are cut to 140 plus "...". A space and the detail URL are
            // then appended, so a 150-character text becomes 143 characters plus the link.
            if (status.text.length() > 140) {
                fullShareString = fullShareString.substring(0, 140) + "...";
            }
            fullShareString = fullShareString + " " + fullShareDetailsUrl;
            ShareManager.shareTextWithCallback(mActivity, type, fullShareString, new ShareResultListener());
        } else {
            if (type == ShareChannel.WEIXIN && AppConfigBean.getConfig() != null
                    && AppConfigBean.getConfig().switches != null
                    && AppConfigBean.getConfig().switches.isMiniProgramShareOn()) {
                // In the mini-program share, a special column replaces the title with "@name | "
                // plus the column title. A non-empty column image replaces the share image.
                if (status.urlObjectsDisplayType == 9 && status.specialColumnObject != null) {
                    fullDetailsTitle = "@" + status.user.screenName + " | " + status.specialColumnObject.title;
                    if (!TextUtils.isEmpty(status.specialColumnObject.img)) {
                        shareImgUrl = status.specialColumnObject.img;
                        isHaveImg = !TextUtils.isEmpty(shareImgUrl);
                    }
                }
                final String shareDesc = fullDetailsTitle;
                // The mini-program page path carries the post id as the id query parameter, and
                // the account id comes from WeiboConfig.
                final String sharePath = "/pages/status-detail/status-detail?id=" + status.statisticsId;
                final String shareUserName = WeiboConfig.officialAccountId;

                ShareContent bitmapShareBack = new ShareContent(R.drawable.icon_share_logo);
                if (isHaveImg) {
                    // If a picture was found but its URL is blank, the share logo is used instead.
                    ShareContent contentsUrlShare = TextFormatUtils.isNonBlank(shareImgUrl) ? new ShareContent(shareImgUrl) : bitmapShareBack;
                    ShareManager.shareContentWithCallback(mActivity, type, fullShareDetailsUrl, contentsUrlShare, shareDesc, fullUserName, sharePath, shareUserName, new ShareResultListener());

                } else {
                    // Without a post picture, a 210dp card view is built and turned into a bitmap
                    // once the avatar load finishes; a failed load falls back to the error image
                    // or the share logo. The share itself therefore happens inside the image
                    // callbacks.
                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                    // Without a picture, a card view is built from wb_share_mini_weicat and turned
                    // into a bitmap. The share happens inside the image callbacks below, so it is
                    // sent only after the avatar load finishes or fails.
                    View shareView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_share_mini_weicat, null)
                            : XMLParseInstrumentation.inflate(inflater, R.layout.wb_share_mini_weicat, null);
                    ImageView share_profile_img = (ImageView) shareView.findViewById(R.id.share_profile_img);
                    // A blank image URL loads the default user icon resource instead. Either way
                    // the image is cropped to a circle.
                    RequestBuilder<Drawable> requestOptions = Glide.with(mActivity)
                            .load(!TextFormatUtils.isNonBlank(shareImgUrl) ? Integer.valueOf(R.drawable.weibo_content_user_default_icon) : shareImgUrl)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()));
                    requestOptions.placeholder(R.drawable.weibo_content_user_default_icon)
                            .error(R.drawable.weibo_content_user_default_icon).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            share_profile_img.setImageDrawable(resource);
                            ImageView share_icon_vip_status = (ImageView) shareView.findViewById(R.id.share_icon_vip_status);
                            share_icon_vip_status.setVisibility(View.VISIBLE);

                            // Verified types 1, 2 and 3 set their coloured badge and 0 hides it.
                            // Any other value leaves the badge visible with the layout's own
                            // image.
                            final int vipType = status.user.verifiedVType;

                            if (vipType == 0) {
                                share_icon_vip_status.setVisibility(View.GONE);
                            } else if (vipType == 1) {
                                share_icon_vip_status.setImageResource(R.drawable.wb_vip_orange);
                            } else if (vipType == 2) {
                                share_icon_vip_status.setImageResource(R.drawable.wb_vip_red);
                            } else if (vipType == 3) {
                                share_icon_vip_status.setImageResource(R.drawable.wb_vip_blue);
                            }

                            final int shareWidth = UiUtil.dipToPxInt(210);

                            final int shareHeight = UiUtil.dipToPxInt(168);

                            // The card is measured at exactly 210dp wide, with its height in
                            // UNSPECIFIED mode, so the height comes from the content.
                            shareView.measure(View.MeasureSpec.makeMeasureSpec(shareWidth, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(shareHeight, View.MeasureSpec.UNSPECIFIED));
                            Bitmap bitmap = BitmapUtils.viewToBitmap(shareView, true);
                            ShareContent bitmapContent = new ShareContent(bitmap);
                            ShareManager.shareContentWithCallback(mActivity, type, fullShareDetailsUrl, bitmapContent, shareDesc, fullUserName, sharePath, shareUserName, new ShareResultListener());


                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Because an error image is configured, a failed load normally arrives
                            // with that drawable. It is passed to onResourceReady, so the card is
                            // still built. Only a null drawable falls back to the share logo.
                            if (errorDrawable != null) {
                                onResourceReady(errorDrawable, null);
                            } else {
                                ShareManager.shareContentWithCallback(mActivity, type, fullShareDetailsUrl, bitmapShareBack, shareDesc, fullUserName, sharePath, shareUserName, new ShareResultListener());
                            }
                        }

                    });
                }

            } else {
                String descString = fullDetailsTitle;
                if (!(type == ShareChannel.WHATSAPP || type == ShareChannel.TWITTER)) {
                    // Only ShareChannel.WHATSAPP and ShareChannel.TWITTER keep the title as the
                    // description. Every other channel gets a string of ten spaces instead.
                    descString = "          ";
                }
                ShareContent bitmapShareBack = new ShareContent(R.drawable.icon_share_logo);
                // A blank image URL falls back to the share logo resource, so the link share
                // always has an image.
                ShareContent contentsUrlShare = TextFormatUtils.isNonBlank(shareImgUrl) ? new ShareContent(shareImgUrl) : bitmapShareBack;
                ShareManager.shareBitmapLinkRequest(mActivity, type, contentsUrlShare, fullShareDetailsUrl, fullDetailsTitle, descString, new ShareResultListener());
            }
        }
    }

}
