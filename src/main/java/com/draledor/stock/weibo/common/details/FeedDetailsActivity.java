/*
 * Shows one community status with its content fragment on top, a three-page pager below (reposts,
 * comments, likes) and a bottom bar for sharing, commenting and liking. The static start overloads
 * put the status in ObjectCache or pass only its id. onCreate reads those, builds the tabs and
 * bar, and lets FeedContentFragment report the loaded status back so labels and the bar are
 * redrawn. The tab counts live in commentsCount, retweetCount and attitudeCount, which EventBus
 * PostOptions events keep current, while a sticky string event can slide the page down to the
 * tabs. Sharing runs from showSharePanel through the channel and menu handlers, and guide popups
 * are limited to once per fifteen days by timestamps in PreferenceStore.
 */
package com.draledor.stock.weibo.common.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.community.R;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.helper.FeedFootHelper;
import com.dordevo.feed.helper.FeedStatusRenderer;
import com.dordevo.feed.utils.FeedDetailsTracker;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.PostOptions;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StatusItem;
import com.dordevo.platformcomm.report.ReportDialog;
import com.dordevo.point.point.MissionPointProvider;
import com.dordevo.router.provider.post.CommentBuilder;
import com.dordevo.share_business.common.ShareBitmapUtils;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.dordevo.share_business.helper.ShareQRCodeHelper;
import com.dordevo.share_business.template.ShareFactory;
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean;
import com.dordevo.share_business.template.bean.SharePanelItem;
import com.dordevo.share_business.template.bean.SharePanelMenuItem;
import com.dordevo.share_business.template.panel.SharePanelBuilder;
import com.dordevo.share_business.widget.ShareCommonFootView;
import com.dordevo.share_business.widget.ShareCommonHeadView;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.DateUtil2;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareMenuType;
import com.draledor.stock.weibo.BottomPopupHelper;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.common.base.ObjectCache;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;
import com.sunfusheng.GlideImageView;

import share.ShareCallback;
import sharelistener.ShareMenuAction;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.weibo.view.FavoriteToggler;

import app.binding5.WbFeedDetailsBinding;

import app.webshare.WebPageLinkShare;

import app.web.UrlOpener;

import app.share2.ShareManager;

import app.loading.LoadingDialog;

import app.ui.click.SingleClickListener;

import app.quotes.ThemeMode;

import app.network.ResponseCallback;

import api.ApiServices;

import common.json.JsonParser;

import router.ProviderHub;

import forum.ForumApi;

import handler.HandlerUtil;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailsActivity extends BaseActivity implements ShareCallback {
    /**
     * Intent extra keys read in onCreate. The start overloads hand the status object over through
     * ObjectCache under ARGS_STATUS_DATA, and onCreate tries the serializable extra first and
     * falls back to that cache.
     */
    static final String ARGS_STATUS_DATA = "status_data";
    static final String ARGS_STATUS_ID = "status_id";
    static final String ARGS_IS_COMMENTS = "is_start_comments";
    static final String ARGS_IS_ATTITUDE = "is_start_attitude";
    static final String ARGS_IS_BOUND = "is_bound_weibo";
    public static final String ARGS_STATUS_POSITION = "status_position";
    public static final String ARGS_STATUS_MODE = "status_mode";
    WbFeedDetailsBinding binding;
    /**
     * Sticky EventBus string that onEvent reacts to; onEvent removes it as a sticky event after
     * handling.
     */
    public static final String FIRST_GET_DATA_REFRESH = "FIRST_GET_DATA_REFRESH";
    static final String ARGS_STOCK_CODE = "stock_code_data";
    private int position;
    private int mode;
    private Status status;
    private String statusId;
    /**
     * Tab counts seeded from the status in setupTabs and updated by onChangeSize, where comments
     * and reposts only ever rise but likes are replaced as given.
     */
    int commentsCount = 0;
    int retweetCount = 0;
    private int attitudeCount;

    /**
     * Type codes passed to updateCountLabel (1 comments, 2 reposts, 3 likes); they differ from
     * pager positions, which are 0 reposts, 1 comments, 2 likes.
     */
    private final int tabRetweet = 2;
    private final int tabComment = 1;
    private final int tabAttitude = 3;
    /**
     * Tab title and indicator views are assigned in createTabView when the tab layout builds its
     * custom tabs, so they stay null until then.
     */
    private TextView commentTabText;
    private View commentIndicator;
    private TextView retweetTabText;
    private View retweetIndicator;
    private TextView attitudeTabText;
    private View attitudeIndicator;
    /**
     * Bottom bar views, bound in onCreate before setupTabs and updateBottomBar use them.
     */
    private TextView commentCountView;
    private TextView shareCountView;
    private TextView attitudeCountView;
    private RelativeLayout retweetLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout attitudeLayout;
    private ImageView retweetImage;
    private GlideImageView likeAvatar;
    /**
     * onEvent runs the slide-to-tabs animation only while this is still 0.
     */
    int firstContentHeight = 0;
    // 动画是否已经执行
    private boolean animationPlayed = false;

    /**
     * Second share guide popup, anchored on the repost icon; showShareGuideTip posts this onto
     * retweetImage after rate limiting it.
     */
    private void showShareTipTwo(BottomPopupHelper bottomPopHelper) {
        String text = ResourceUtils.getStringById(R.string.sc_bottom_share_tip_2);
        bottomPopHelper.showSharePopup(retweetImage, text);
    }

    /**
     * Nothing is shown when LoginStateUtil.needLogin() returns true; otherwise the report dialog
     * opens for the current status with the type argument "1".
     */
    private void showReportDialog() {
        if (LoginStateUtil.needLogin()) {
            return;
        }
        ReportDialog
                .Companion
                .of(status, "1")
                .show(getSupportFragmentManager(), "ReportDialog");
    }

    /**
     * Runs on the worker thread started by startLongBitmapShare. It captures shareScroll as one
     * bitmap, wraps it with a plain head and a foot carrying a QR code for the status page, and
     * opens an image share panel whose channels gain save-image and more entries and whose menus
     * row is emptied.
     */
    private void shareLongBitmap() {
        Function1<SharePanelBuilder, Unit> builderListener = builder -> {
            builder.withChannels(list -> {
                SharePanelItem item = new SharePanelMenuItem(ShareMenuType.SAVE_IMAGE);
                item.setIcon(R.drawable.icon_menu_save_image);
                // Index 0 puts save-image ahead of the default channels, and inserting at
                // list.size() appends MORE after all of them.
                list.add(0, item);
                list.add(list.size(), new SharePanelMenuItem(ShareMenuType.MORE));
                return null;
            }).withMenus(list -> {
                // Clearing the menus row leaves the image panel with channels only.
                list.clear();
                return null;
            });
            return null;
        };
        // Status page address is the configured H5 base plus the id, so an id of "123" is simply
        // appended to snsForumStatusDetail.
        final String url = AppConfigBean.getH5Url().snsForumStatusDetail + status.getId();
        final Bitmap shareContent = ShareBitmapUtils.INSTANCE.getBitmapFromView(binding.shareScroll);

        View head = new ShareCommonHeadView(getContext());
        head.setBackgroundColor(ResourceUtils.getColor(R.color.hs_share_ff_fafafa));
        // QR code for the same address, sized 52dp converted to pixels for the foot view.
        View foot = ShareCommonFootView.Companion.newInstance(
                ShareQRCodeHelper.INSTANCE.createQRCodeData(
                        "DYNAMIC_DETAILS",
                        url,
                        UiUtil.dipToPxInt(52)
                )
        );
        foot.setBackgroundColor(ResourceUtils.getColor(R.color.hs_share_ff_fafafa));
        FeedDetailsActivity activity = this;
        ShareFactory.INSTANCE.createTemplateTwo()
                .customHead(head)
                .withContent(shareContent)
                .customFoot(foot)
                .customSharePanel(builderListener)
                .withAppShareClickStatisticsContent(new AppShareClickStatisticsBean(
                        "社区动态",
                        "社区动态",
                        "社区动态",
                        ""
                )).withStartAction(() -> {
                    // Closes the loading dialog opened by startLongBitmapShare and recycles the
                    // captured bitmap once sharing starts; shareContent must not be drawn after
                    // this point.
                    LoadingDialog.dismiss();
                    shareContent.recycle();
                })
                .withDismissCallBack(() -> {
                    // Closing the image panel always offers the share guide tip, whereas
                    // onSharePanelDismissed skips it while longBitmapMode is set.
                    activity.showShareGuideTip();
                })
                .build();
    }

    /**
     * When the first panel closes because the long-image option was picked, longBitmapMode is true
     * and the tip is left to the image panel's own dismiss callback.
     */
    private void onSharePanelDismissed() {
        if (longBitmapMode) {
            return;
        }
        showShareGuideTip();
    }

    /**
     * Rebuilds the panel's menu row: favorite, then delete when the status can be deleted or
     * report when its author is another user, then browser, copy-link and more. For example, the
     * user's own status that does not support delete yields favorite, browser, copy-link, more. It
     * returns null to satisfy the Kotlin Unit-returning callback.
     */
    private Unit fillMenuItems(ArrayList list) {
        list.clear();
        SharePanelMenuItem itemFavorite = new SharePanelMenuItem(ShareMenuType.FAVORITE);
        // favoriteFlag is a boxed Boolean, so null counts as not favorited.
        itemFavorite.setHasAddFavorite(status.favoriteFlag != null && status.favoriteFlag);
        list.add(itemFavorite);
        if (status != null && status.isSupportDelete) {
            list.add(new SharePanelMenuItem(ShareMenuType.DELETE));
        } else if (status != null
                && status.user != null
                && !status.user.isOneself
        ) {
            list.add(new SharePanelMenuItem(ShareMenuType.REPORT));
        }
        list.add(new SharePanelMenuItem(ShareMenuType.BROWSER));
        list.add(new SharePanelMenuItem(ShareMenuType.LINK_COPY));
        list.add(new SharePanelMenuItem(ShareMenuType.MORE));
        return null;
    }

    private void reportStatusShared() {
        ShareManager.INSTANCE.share(status.getId(), 3);
    }

    /**
     * The share count report is posted through HandlerUtil so it runs after this click handler;
     * the in-app channel reposts inside the community, any other channel goes to the common
     * external share.
     */
    private void onShareChannelClick(ShareChannel shareChannel) {
        FeedDetailsActivity activity = this;
        HandlerUtil.post(() -> {
            activity.reportStatusShared();
        });
        if (shareChannel == ShareChannel.DORDEVO) {
            onHstShare();
        } else {
            onShare(shareChannel);
        }
    }

    /**
     * Menu types without a case here, such as MORE, do nothing.
     */
    private void onShareMenuClick(ShareMenuType shareMenuType) {
        if (status == null) {
            return;
        }
        switch (shareMenuType) {
            case FAVORITE:
                new FavoriteToggler(this, status).onClick();
                break;
            case DELETE:
                createDeleteAction().onClick();
                break;
            case REPORT:
                createReportAction().onClick();
                break;
            case CREATE_LONG_BITMAP:
                startLongBitmapShare();
                EventTracker2.logPair("Post_ConvtoImages", "帖子生成长图点击数");
                break;
            case BROWSER:
                // Same status address as the long image, passed through getOneLinkFormCode with
                // the "DYNAMIC_DETAILS" source code before opening it externally.
                String browserUrl = ShareLinkHelper.getOneLinkFormCode(
                        AppConfigBean.getH5Url().snsForumStatusDetail
                                + status.getId(), "DYNAMIC_DETAILS"
                );
                UrlOpener.INSTANCE.openUrl(getContext(), browserUrl);
                break;
            case LINK_COPY:
                String copyUrl = ShareLinkHelper.getOneLinkFormCode(
                        AppConfigBean.getH5Url().snsForumStatusDetail + status.getId(),
                        "DYNAMIC_DETAILS"
                );
                // An anonymous WebPageLinkShare overrides hasCustomCopyHandler to true and is
                // clicked immediately to copy the link.
                new WebPageLinkShare(getActivity(), copyUrl, "標題", "", new WebPageInfo()) {
                    @Override
                    public boolean hasCustomCopyHandler() {
                        return true;
                    }
                }.onClick();
                break;
        }
    }

    /**
     * Posts a SelectableItem titled with the status id, or with statusId when no status object
     * exists yet; pull-to-refresh calls this.
     */
    private void postStatusChanged() {
        SelectableItem item = new SelectableItem(false, true);
        item.setEnabled(true);
        item.setTitle(status != null ? status.getId() : statusId);
        EventBus.getDefault().post(item);
    }

    /**
     * Writes a tab title from a type code; the count is formatted by WeiboLauncher.formatCount
     * before it fills the string resource. Unknown types are ignored, and the matching tab text
     * view must already exist.
     */
    private void updateCountLabel(int count, int type) {
        switch (type) {
            case 1:
                commentTabText.setText(
                        getString(R.string.weibo_comment_count_format,
                                WeiboLauncher.formatCount(count, getActivity())));
                break;
            case 2:
                retweetTabText.setText(
                        getString(R.string.weibo_retweet_count_format,
                                WeiboLauncher.formatCount(count, getActivity())));
                break;
            case 3:
                attitudeTabText.setText(
                        getString(R.string.weibo_attitude_count_format,
                                WeiboLauncher.formatCount(count, getActivity())));
                break;
        }
    }

    /**
     * True only between choosing the long image option and the next showSharePanel call.
     */
    private boolean longBitmapMode;

    /**
     * The flag is set before the panel closes so onSharePanelDismissed can see it; the loading
     * dialog stays up until shareLongBitmap's start action dismisses it.
     */
    private void startLongBitmapShare() {
        longBitmapMode = true;
        LoadingDialog.show(getContext());
        FeedDetailsActivity context = this;
        AsynchronousInstrumentation.threadStart(new Thread(() -> context.shareLongBitmap()));
    }

    /**
     * Unreleased statuses get a toast instead of a panel. Each opening resets longBitmapMode and
     * prepends the long-image channel before the default channels.
     */
    private void showSharePanel() {
        if (status == null) {
            return;
        }

        if (!status.isRelease) {
            ToastUtil.showShortText(getString(R.string.wb_status_is_posting));
            return;
        }
        longBitmapMode = false;
        EventTracker2.logEventArgs("ShareTo_HSCommunity", "分享至示例社区点击数",
                new String[][]{{"para", "FeedDetailsActivity"}});
        FeedDetailsActivity context = this;
        SharePanelBuilder panelBuilder = new SharePanelBuilder()
                .withChannels(list -> {
                    list.add(0, new SharePanelMenuItem(ShareMenuType.CREATE_LONG_BITMAP));
                    return null;
                })
                .withMenus(list ->
                        context.fillMenuItems(list))
                .setOnChannelClickListener(channel ->
                        context.onShareChannelClick(channel))
                .setOnMenuClickListener(menuType ->
                        context.onShareMenuClick(menuType));
        ShareFactory.INSTANCE.createTemplateZero()
                .setPanelBuilder(panelBuilder)
                .withDismissCallBack(() -> context.onSharePanelDismissed())
                .withAppShareClickStatisticsContent(new AppShareClickStatisticsBean(
                        "社区动态",
                        "社区动态",
                        "社区动态",
                        "")
                )
                .show();
    }

    /**
     * Clears unread marks for this status with type 1; the response goes to UnreadClearCallback.
     */
    private void clearUnread(String id) {
        ApiServices.getSocialApi()
                .unReadClear(id, 1)
                .observe(new UnreadClearCallback(this));
    }

    /**
     * Wires pull-to-refresh and the title bar's more button, which opens the share panel through a
     * SingleClickListener.
     */
    private void initViews() {
        binding.ptrFrame.setLastUpdateTimeRelateObject(this);
        binding.ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // The pull check is made against scrollableLayout rather than the content view the
                // frame passes in, and only when that layout allows pulling.
                if (binding.scrollableLayout.isCanPullToRefresh()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, binding.scrollableLayout, view1);
                }
                return false;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                postStatusChanged();
                // Refresh is completed right after posting the event, so the header does not wait
                // for any reload.
                binding.ptrFrame.refreshComplete();
            }
        });
        // Horizontal drags, for example across the tab pager, do not start a refresh.
        binding.ptrFrame.disableWhenHorizontalMove(true);
        findViewById(R.id.titleMore).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSharePanel();
            }
        });
        ((TextView) findViewById(R.id.titleContent)).getPaint().setFakeBoldText(true);
    }

    /**
     * On API 35 and above the status bar height is added to the existing top padding of R.id.ll,
     * e.g. 0 plus 24 px gives 24 px; the other three sides become 0.
     */
    private void applyStatusBarPadding() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= 35) {
            LinearLayout ll = findViewById(R.id.ll);
            int fitsTop = ll.getPaddingTop();
            ll.setPadding(0, fitsTop + statusBarHeight, 0, 0);
        }
    }




    /**
     * Both flags come from the intent; either one enables the slide-to-tabs animation in onEvent,
     * and startAttitude also selects the likes tab.
     */
    private boolean startAttitude;

    private boolean startComments;

    /**
     * Builds the three tab pages in the order reposts, comments, likes with counts taken from the
     * status when present. The reposts and likes pages share one bundle, while the comments page
     * also receives the status object.
     */
    private void setupTabs() {
        final FragmentPagerItems pages = new FragmentPagerItems(mThis);
        Bundle bundle = RetweetFragment.config(
                status == null ? statusId : status.getId(), true);
        if (status != null) {
            commentsCount = status.commentsCount;
            retweetCount = status.repostsCount;
            attitudeCount = status.attitudesCount;
        }
        pages.add(FragmentInfo.create(
                getString(R.string.weibo_retweet_count_format, WeiboLauncher.formatCount(retweetCount, getActivity())),
                RetweetFragment.class,
                bundle));
        Bundle args = CommentFragment.config(status == null ? statusId : status.getId(), true);
        // Key matches ARGS_STATUS_DATA; the value may be null when only an id was supplied.
        args.putSerializable("status_data", status);
        pages.add(FragmentInfo.create(
                getString(R.string.weibo_comment_count_format, WeiboLauncher.formatCount(commentsCount, getActivity())),
                QuickCommentFragment.class,
                args));
        pages.add(FragmentInfo.create(
                getString(R.string.weibo_attitude_count_format, WeiboLauncher.formatCount(attitudeCount, getActivity())),
                AttitudesFragment.class,
                bundle));
        final FeedDetailsActivity self = this;
        // Tabs come from createTabView, which also stores the tab title and indicator views this
        // class updates later.
        binding.smartTabLayout.setCustomTabView((container, position, adapter)
                -> self.createTabView(container, position, adapter));
        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setPagingEnable(false);
        // With three pages, an offscreen limit of 3 keeps every fragment alive so getFragment can
        // return any position.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.smartTabLayout.setViewPager(binding.viewPager);
        final ScrollableHelper scrollableHelper = binding.scrollableLayout.getHelper();
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected tab shows its indicator and primary text color; the new page's
                // fragment becomes the inner scroll source, which it must implement
                // ScrollableViewProvider to be.
                retweetIndicator.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE );
                commentIndicator.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                attitudeIndicator.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
                retweetTabText.setTextColor(ResourceUtils.getColor(position == 0 ? R.color.hs_text_primary : R.color.hs_text_second));
                commentTabText.setTextColor(ResourceUtils.getColor(position == 1 ? R.color.hs_text_primary : R.color.hs_text_second));
                attitudeTabText.setTextColor(ResourceUtils.getColor(position == 2 ? R.color.hs_text_primary : R.color.hs_text_second));
                scrollableHelper.setScrollableProvider(
                        (ScrollableHelper.ScrollableViewProvider) pagerAdapter.getFragment(position));
            }
        });
        // Deferred because the pager's fragments attach after the adapter is set; the runnable
        // reposts itself until page 0 exists. Each run also selects the likes tab when
        // startAttitude is set and the comments tab otherwise.
        binding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (binding.viewPager == null) {
                    return;
                }
                ScrollableHelper.ScrollableViewProvider provider = (ScrollableHelper.ScrollableViewProvider) pagerAdapter.getFragment(0);
                if (provider != null) {
                    scrollableHelper.setScrollableProvider(provider);
                } else {
                    // the first page is not attached yet, retry on the next frame
                    binding.viewPager.post(this);
                }
                if (startAttitude){
                    binding.viewPager.setCurrentItem(2);
                }else{
                    binding.viewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Skipped while no status object exists; it runs again once FeedContentFragment reports one.
     * Comment and share counts show only when above zero, and their badge background is cleared
     * for zero.
     */
    private void updateBottomBar() {
        if (status == null) {
            return;
        }
        commentCountView.setVisibility(status.commentsCount > 0 ? View.VISIBLE : View.GONE);
        commentCountView.setBackgroundResource(status.commentsCount > 0 ? R.drawable.wb_bg_comment_num : 0);
        commentCountView.setText(WeiboLauncher.formatCount(status.commentsCount, getActivity()));
        shareCountView.setVisibility(status.shareCount > 0 ? View.VISIBLE : View.GONE);
        shareCountView.setBackgroundResource(status.shareCount > 0 ? R.drawable.wb_bg_comment_num : 0);
        shareCountView.setText(WeiboLauncher.formatCount(status.shareCount, getActivity()));
        TextView textView = findViewById(R.id.tv_create_comment);
        // A positive point value shows a points guide, using the first-comment wording when the
        // flag is true; otherwise only the plain hint applies.
        new MissionPointProvider(this).getCommentPointShow((integer, aBoolean) -> {
            if (integer > 0) {
                if (aBoolean) {
                    textView.setText(ResourceUtils.getFormattedString(R.string.sc_text_first_comment_guide, integer));
                } else {
                    textView.setText(ResourceUtils.getFormattedString(R.string.sc_text_comment_guide, integer));
                }
            } else {
                textView.setHint(R.string.weibo_text_hint_comment_no_symbol);
            }
        });
        // Plain hint and its color are set regardless of the point lookup.
        textView.setHint(R.string.weibo_text_hint_comment_no_symbol);
        textView.setHintTextColor(ResourceUtils.getColor(R.color.hs_text_second));

        attitudeCountView.setVisibility(status.attitudesCount > 0 ? View.VISIBLE : View.GONE);
        attitudeCountView.setBackgroundResource(status.attitudesCount > 0 ? R.drawable.wb_bg_comment_num : 0);
        // Like count is shown as a raw number, e.g. 12345 stays "12345", unlike the formatted
        // comment and share counts.
        attitudeCountView.setText("" + status.attitudesCount);
        final FeedDetailsActivity self = this;
        // Listeners are set again on each call, which happens in onCreate and again after the
        // status loads.
        retweetLayout.setOnClickListener(v -> self.onRetweetClick(v));
        textView.setOnClickListener(v -> self.onCreateCommentClick(v));
        commentLayout.setOnClickListener(v -> self.onCommentClick(v));
        attitudeLayout.setOnClickListener(v -> self.onAttitudeClick(v));
        FeedStatusRenderer.bindLikeButtonDefault(
                true, getActivity(), attitudeLayout, status, likeAvatar, position, mode,
                null, true, retweetImage);
    }


    /**
     * Pending flags record the last rate-limit decision; commentPosted is set by openCommentPost
     * and makes onResume offer the like guide tip.
     */
    private boolean likeTipPending;
    private boolean shareTipPending;
    private boolean commentPosted;

    /**
     * Shows the first guide popup at most once per fifteen days. A stored time of 0 or one at
     * least fifteen days old sets the flag, e.g. ten days ago gives no tip; the current time is
     * saved before showing so the next check starts from it.
     */
    private void showLikeGuideTip() {
        long value = PreferenceStore.getDefault()
                .getLong("share_bottom_tip_c_a", 0L);
        if (value == 0) {
            likeTipPending = true;
        } else {
            int days = DateUtil2.getDaysBetween(value, System.currentTimeMillis());
            if (days >= 15) {
                likeTipPending = true;
            } else {
                likeTipPending = false;
            }
        }
        if (likeTipPending) {
            PreferenceStore.getDefault()
                    .putLong2("share_bottom_tip_c_a",
                            System.currentTimeMillis());
            BottomPopupHelper helper = new BottomPopupHelper(this);
            FeedDetailsActivity activity = this;
            // Posted on retweetImage so the popup is placed after pending layout work.
            retweetImage.post(() -> activity.showShareTipOne(helper));
        }
    }

    /**
     * Same fifteen-day limit as showLikeGuideTip, tracked under its own preference key and showing
     * the second tip.
     */
    private void showShareGuideTip() {
        long value = PreferenceStore.getDefault()
                .getLong("share_bottom_tip_share", 0L);
        if (value == 0) {
            shareTipPending = true;
        } else {
            int days = DateUtil2.getDaysBetween(value, System.currentTimeMillis());
            if (days >= 15) {
                shareTipPending = true;
            } else {
                shareTipPending = false;
            }
        }
        if (shareTipPending) {
            PreferenceStore.getDefault()
                    .putLong2("share_bottom_tip_share",
                            System.currentTimeMillis());
            BottomPopupHelper helper = new BottomPopupHelper(this);
            FeedDetailsActivity activity = this;
            retweetImage.post(() -> activity.showShareTipTwo(helper));
        }
    }

    /**
     * Confirms deletion in a dialog and calls ForumApi.destroyStatus. The list position is read
     * from the current intent when the menu item is clicked; errors show the server message.
     */
    private ShareMenuAction createDeleteAction() {
        return new ShareMenuAction() {
            @Override
            public void onClick() {
                final int position = getIntent().getIntExtra(ARGS_STATUS_POSITION, -1);
                final DialogWidget dialog = new DialogWidget(getActivity());
                dialog.addNoTitleView(getString(R.string.wb_comfirm_del_status), true);
                dialog.setDismissable(true);
                dialog.setLeftButton(getActivity().getString(R.string.cancel), v -> dialog.dismiss());
                dialog.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventTracker2.logContextEvent(getActivity(),
                                "Post_delete_button_clicks", "帖子删除按钮点击数");
                        ForumApi.destroyStatus(status.getId(),
                                new ResponseCallback<Status>() {
                                    @Override
                                    public void reportError(String code, String msg, @Nullable Exception e) {
                                        super.reportError(code, msg, e);
                                        ToastUtil.showShortText(msg);
                                    }

                                    @Override
                                    public void onResult(final Status result) {
                                        // Work is done only while the page is alive and a result
                                        // came back; it notifies listeners, shows a toast and
                                        // closes the page.
                                        if (!getActivity().isFinishing()
                                                && !getActivity().isDestroyed()
                                                && result != null) {
                                            StatusItem item = new StatusItem(position);
                                            // Result takes the current status id so subscribers of
                                            // the StatusItem can match the deleted entry.
                                            result.setId(status.getId());
                                            item.setStatus(result);
                                            EventBus.getDefault().post(item);
                                            ToastUtil.showShortText(getString(R.string.wb_del_status_success));
                                            finish();
                                        }
                                    }
                                });
                    }
                });
                dialog.show();
            }
        };
    }

    private ShareMenuAction createReportAction() {
        FeedDetailsActivity activity = this;
        return () -> activity.showReportDialog();
    }

    private void trackShareChannel(ShareChannel channel) {
        if (status == null) {
            return;
        }
        CommunityGrowingioManager growingioManager = CommunityGrowingioManager.INSTANCE;
        growingioManager.trackPostShare(
                status.getId(),
                status.getGIOName(),
                "帖子",
                "",
                status.getTopicTitle(),
                channel,
                "社区板块帖子"
        );
    }

    /**
     * Delegates with isBound false.
     */
    public static void start(Context context, Status status, int position, int mode) {
        start(context, status, false, position, mode);
    }

    /**
     * Each launcher drops a call made within 800 ms of a previous click; this one opens on the
     * likes tab through ARGS_IS_ATTITUDE.
     */
    public static void start(Context context, Status status, boolean startAttitude) {
        if (UiUtil.isFastClick(800L)) {
            return;
        }
        Intent intent = new Intent(context, FeedDetailsActivity.class);
        intent.putExtra(FeedDetailsActivity.ARGS_IS_BOUND, true);
        intent.putExtra(FeedDetailsActivity.ARGS_IS_ATTITUDE, startAttitude);
        ObjectCache.store(FeedDetailsActivity.ARGS_STATUS_DATA, status);
        context.startActivity(intent);
    }

    /**
     * Delegates with isBound false and the stock code.
     */
    public static void start(Context context, Status status, String code, int position, int mode) {
        start(context, status, false, code, position, mode);
    }

    /**
     * Overload used by onCommentClick to reopen the page with isBound and isComments set.
     */
    public static void start(Context context, Status status, boolean isBound, boolean isComments, int position) {
        if (UiUtil.isFastClick(800L)) {
            return;
        }
        Intent intent = new Intent(context, FeedDetailsActivity.class);
        intent.putExtra(FeedDetailsActivity.ARGS_IS_BOUND, isBound);
        intent.putExtra(FeedDetailsActivity.ARGS_STATUS_POSITION, position);
        intent.putExtra(FeedDetailsActivity.ARGS_IS_COMMENTS, isComments);
        ObjectCache.store(FeedDetailsActivity.ARGS_STATUS_DATA, status);
        context.startActivity(intent);
    }

    public static void start(Context context, Status status, boolean isBound, int position, int mode) {
        if (UiUtil.isFastClick(800L)) {
            return;
        }
        Intent intent = new Intent(context, FeedDetailsActivity.class);
        intent.putExtra(FeedDetailsActivity.ARGS_IS_BOUND, isBound);
        intent.putExtra(FeedDetailsActivity.ARGS_STATUS_POSITION, position);
        intent.putExtra(FeedDetailsActivity.ARGS_STATUS_MODE, mode);
        ObjectCache.store(FeedDetailsActivity.ARGS_STATUS_DATA, status);
        context.startActivity(intent);
    }

    /**
     * Id-only launch; FeedContentFragment receives the id in onCreate.
     */
    public static void start(Context context, String statusId) {
        if (UiUtil.isFastClick(800L)) {
            return;
        }
        Intent intent = new Intent(context, FeedDetailsActivity.class);
        intent.putExtra(FeedDetailsActivity.ARGS_STATUS_ID, statusId);
        context.startActivity(intent);
    }

    public static void start(Context context, String statusId, boolean isComments) {
        if (UiUtil.isFastClick(800L)) {
            return;
        }
        Intent intent = new Intent(context, FeedDetailsActivity.class);
        intent.putExtra(FeedDetailsActivity.ARGS_STATUS_ID, statusId);
        intent.putExtra(FeedDetailsActivity.ARGS_IS_COMMENTS, isComments);
        context.startActivity(intent);
    }

    public static void start(Context context, Status status, boolean isBound, String stockCode, int position, int mode) {
        if (UiUtil.isFastClick(800L)) {
            return;
        }
        Intent intent = new Intent(context, FeedDetailsActivity.class);
        intent.putExtra(FeedDetailsActivity.ARGS_IS_BOUND, isBound);
        intent.putExtra(FeedDetailsActivity.ARGS_STOCK_CODE, stockCode);
        intent.putExtra(FeedDetailsActivity.ARGS_STATUS_POSITION, position);
        intent.putExtra(FeedDetailsActivity.ARGS_STATUS_MODE, mode);
        ObjectCache.store(FeedDetailsActivity.ARGS_STATUS_DATA, status);
        context.startActivity(intent);
    }


    /**
     * Marks commentPosted so the next onResume offers the like guide, then opens the comment
     * composer with the status as JSON and reports the click.
     */
    private void openCommentPost() {
        commentPosted = true;
        CommentBuilder commentBuilder = new CommentBuilder()
                .setStatusObjStr(JsonParser.toJsonString(status))
                .setPosition(position)
                .setGioFrom("专栏正文页");
        ProviderHub.getPostProvider().postComment(this, commentBuilder);
        CommunitySensorManager manager = CommunitySensorManager.INSTANCE;
        CommunitySensorHelper sensorHelper = CommunitySensorHelper.INSTANCE;
        manager.reportCommentClick(
                "其他",
                sensorHelper.getPostType(status),
                sensorHelper.getContentType(status)
        );
    }

    /**
     * Inflates one tab and caches its views by index: 0 reposts, 1 comments, 2 likes. The fields
     * are assigned before updateCountLabel because that method writes through them. The likes tab
     * fills the width, gets 15dp right padding, aligns end and bottom and shows the signed-in
     * user's avatar.
     */
    private View createTabView(ViewGroup container, int index, PagerAdapter ignored) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int resourceId = R.layout.wb_feed_detail_act_tab_item;
        LinearLayout view = (LinearLayout) inflater
                .inflate(resourceId, binding.smartTabLayout, false);
        switch (index) {
            case 0:
                retweetTabText = view.findViewById(R.id.wb_item_feed_act_text);
                retweetIndicator = view.findViewById(R.id.wb_item_feed_act_indicat);
                updateCountLabel(retweetCount, tabRetweet);
                break;
            case 1:
                commentTabText = view.findViewById(R.id.wb_item_feed_act_text);
                commentIndicator = view.findViewById(R.id.wb_item_feed_act_indicat);
                updateCountLabel(commentsCount, tabComment);
                break;
            case 2:
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setPadding(0, 0, UiUtil.dipToPxInt(15), 0);
                view.setLayoutParams(params);
                attitudeTabText = view.findViewById(R.id.wb_item_feed_act_text);
                attitudeIndicator = view.findViewById(R.id.wb_item_feed_act_indicat);
                attitudeIndicator = view.findViewById(R.id.wb_item_feed_act_indicat);
                likeAvatar = view.findViewById(R.id.wb_item_feed_act_like_img);
                if (AppSession.forumUser != null) {
                    likeAvatar.loadCircle(
                            AppSession.forumUser.avatarLarge,
                            R.drawable.userinfo_usericon);
                }
                view.setGravity(Gravity.END | Gravity.BOTTOM);
                updateCountLabel(attitudeCount, tabAttitude);
                break;
        }
        return view;
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "微博详情页";
    }

    /**
     * Applies a count update only for this status, matched by id against options.getText(). type,
     * mode and count carry the comment, repost and like counts, and -1 means unchanged; e.g.
     * commentsCount 5 and type 7 makes it 7 and refreshes the comment labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSize(PostOptions options) {
        // Without a status or id nothing can be matched.
        if (options == null || (status == null && TextUtils.isEmpty(statusId))) {
            return;
        }
        if (!TextUtils.equals(status == null ? statusId : status.getId(), options.getText())) {
            return;
        }
        if (!options.enabled) {
            return;
        }
        // Comment and repost counts are never lowered; likes take the new value as is, so they can
        // go down.
        if (commentsCount < options.type) {
            commentsCount = options.type;
        }
        if (retweetCount < options.mode) {
            retweetCount = options.mode;
        }
        if (options.count != -1) {
            attitudeCount = options.count;
        }
        if (options.type != -1) {
            updateCountLabel(commentsCount, tabComment);
            commentCountView.setText(WeiboLauncher.formatCount(options.type, getActivity()));
        }
        if (options.mode != -1) {
            updateCountLabel(retweetCount, tabRetweet);
        }
        if (options.count != -1) {
            updateCountLabel(attitudeCount, tabAttitude);
            attitudeCountView.setText(WeiboLauncher.formatCount(options.count, getActivity()));
        }
    }

    /**
     * Recycled and cleared in onDestroy when set.
     */
    private Bitmap cachedBitmap;
    private String sourceFrom;

    /**
     * Order matters: views are bound before initViews, and the start flags are read before
     * EventBus registration, since a sticky FIRST_GET_DATA_REFRESH is delivered during register().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        binding = WbFeedDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyStatusBarPadding();
        initViews();
        position = getActivity().getIntent().getIntExtra(ARGS_STATUS_POSITION, -1);
        mode = getActivity().getIntent().getIntExtra(ARGS_STATUS_MODE, -1);
        // Status comes from the serializable extra, or from ObjectCache where the start overloads
        // put it.
        status = (Status) getIntent().getSerializableExtra(ARGS_STATUS_DATA);
        if (status == null) {
            status = (Status) ObjectCache.load(ARGS_STATUS_DATA);
        }
        statusId = getIntent().getStringExtra(ARGS_STATUS_ID);
        startComments = getIntent().getBooleanExtra(ARGS_IS_COMMENTS, false);
        startAttitude = getIntent().getBooleanExtra(ARGS_IS_ATTITUDE, false);
        EventBus.getDefault().register(this);

        if (ThemeMode.isDarkTheme()) {
            binding.viewPager.setBackgroundResource(R.color.hs_background_night);
        } else {
            binding.viewPager.setBackgroundResource(R.color.hs_background);

        }

        commentCountView = findViewById(R.id.tv_comment_num);
        shareCountView = findViewById(R.id.tv_share_num);
        attitudeCountView = findViewById(R.id.feed_like_tv);
        retweetLayout = findViewById(R.id.bottombar_retweet);
        commentLayout = findViewById(R.id.bottombar_comment);
        attitudeLayout = findViewById(R.id.bottombar_attitude);
        retweetImage = findViewById(R.id.img_retweet);
        FeedContentFragment feedContentFragment = FeedContentFragment.newInstance(status, statusId);
        feedContentFragment.setFeedListener(new FeedContentFragment.FeedContentListener() {
            @Override
            public void onStatusLoaded(Status loaded) {
                // Loads are ignored once the page is not live. When a status object already
                // exists, a loaded status with another id is dropped; with only an id, the loaded
                // id is compared with itself and always accepted.
                if (loaded != null && isLive()) {
                    String checkId = status != null ? status.getId() : loaded.getId();
                    if (!TextUtils.equals(loaded.getId(), checkId)) {
                        return;
                    }
                    status = loaded;
                    if (AppSession.forumUser != null
                            && likeAvatar != null
                            && AppSession.forumUser.avatarLarge != null) {
                        likeAvatar.loadCircle(
                                AppSession.forumUser.avatarLarge,
                                R.drawable.userinfo_usericon);
                    }
                    // Only the repost and comment labels are rewritten here; the like label keeps
                    // its value.
                    updateCountLabel(status.repostsCount, tabRetweet);
                    updateCountLabel(status.commentsCount, tabComment);
                    FeedStatusRenderer.bindLikeButtonDefault(
                            true,
                            getActivity(),
                            attitudeLayout,
                            status, likeAvatar,
                            position, mode, null, true, retweetImage);
                    updateBottomBar();
                }
            }

            @Override
            public void error() {
                if (commentTabText != null) {
                    commentTabText.setText(
                            getString(R.string.weibo_comment_count_format,
                                    WeiboLauncher.formatCount(commentsCount, getActivity())));
                }
                if (retweetTabText != null) {
                    retweetTabText.setText(
                            getString(R.string.weibo_retweet_count_format,
                                    WeiboLauncher.formatCount(retweetCount, getActivity())));
                }
                if (attitudeTabText != null) {
                    attitudeTabText.setText(
                            getString(R.string.weibo_attitude_count_format,
                                    WeiboLauncher.formatCount(attitudeCount, getActivity())));
                }
            }
        });
        // Content fragment goes in the top container; its listener above updates this page once it
        // loads.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerContent, feedContentFragment).commit();
        setupTabs();
        updateBottomBar();
        if (mode == WeiboMode.MODE_CIRCLE_HOT_STATUS.getValue()
                || mode == WeiboMode.MODE_CIRCLE_NEW_STATUS.getValue()) {
            EventTracker2.logEventArgs("Group_PostDetailClick", "圈子帖子点击数",
                    new String[][]{{WeiboConfig.currentCircleName}});
        }
        // Unread marks are cleared only when a status object exists and a login token is present.
        if (status != null) {
            if (!LoginStateUtil.isTokenEmpty()) {
                clearUnread(status.getId());
            }
        }
        if (status != null) {
            final FeedDetailsTracker tracker = FeedDetailsTracker.INSTANCE;
            sourceFrom = tracker.getFrom();
            CommunitySensorManager.INSTANCE
                    .reportShortPostView(status.getId(), sourceFrom);
        }
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Unregisters what onCreate registered and recycles the cached bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on FIRST_GET_DATA_REFRESH while live, when a start flag asked for comments or
     * likes and the animation has not run. It slides scrollableLayout up by the content height,
     * then scrolls by that height so the tabs end at the top. Every String event, matching or not,
     * is removed as sticky afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(String text) {
        if (isLive() && text.equals(FIRST_GET_DATA_REFRESH)) {
            if ((startComments || startAttitude) && !animationPlayed && firstContentHeight == 0) {
                animationPlayed = true;
                float startY = 0;
                // For a content height of 800 px the layout moves from 0 to -800.
                float endY = -binding.containerContent.getHeight();
                TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, startY, endY);
                mHiddenAction.setRepeatCount(0);
                binding.scrollableLayout.setAnimation(mHiddenAction);
                binding.scrollableLayout.getAnimation().startNow();
                binding.scrollableLayout.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    private void scrollToBottom() {
                        binding.scrollableLayout.scrollTo(0, binding.containerContent.getHeight());
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The scroll is posted so it runs after the animation has finished.
                        binding.scrollableLayout.post(() -> this.scrollToBottom());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        }
        EventBus.getDefault().removeStickyEvent(text);
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        EventTracker2.logContextEvent(this, "Weibo_Page", "帖子访问量");
        if (mode == WeiboMode.MODE_CIRCLE_HOT_STATUS.getValue()
                || mode == WeiboMode.MODE_CIRCLE_NEW_STATUS.getValue()) {
            EventTracker2.logEventArgs("Weibo_Page", "圈子详情页访问量",
                    new String[][]{{WeiboConfig.currentCircleName}});
        }
        // Offers the like guide on every resume after a comment was opened; showLikeGuideTip's
        // fifteen-day limit keeps it from repeating.
        if (commentPosted) {
            showLikeGuideTip();
        }
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @SensorsDataTrackViewOnClick
    public void onFinshClick(View v) {
        finish();
    }

    /**
     * In-app repost: records the channel, posts a repost-or-comment click event and opens the
     * repost flow for this status.
     */
    @Override
    public void onHstShare() {
        trackShareChannel(ShareChannel.DORDEVO);
        EventBus.getDefault().post("FEED_CLICK_RETWEER_OR_COMMENT");
        WeiboLauncher.repostStatus(getActivity(), status, null, position);
    }

    @Override
    public void onShare(ShareChannel channel) {
        trackShareChannel(channel);
        FeedFootHelper.INSTANCE.performCommonShare(this, channel, status, null);
    }


    /**
     * Only the stored intent changes, so later getIntent reads such as the delete position see the
     * new extras while onCreate's fields stay as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void onRetweetClick(View view) {
        showSharePanel();
    }

    /**
     * Checks run in order: released status, login, then a 2 s fast-click guard before opening the
     * composer.
     */
    private void onCreateCommentClick(View view) {
        if (!status.isRelease) {
            ToastUtil.showShortText(getString(R.string.wb_status_is_posting));
            return;
        }
        if (LoginStateUtil.needLogin()) {
            return;
        }
        if (UiUtil.isFastClick(2000L)) {
            return;
        }
        openCommentPost();
    }

    private void onCommentClick(View view) {
        if (!status.isRelease) {
            ToastUtil.showShortText(getString(R.string.wb_status_is_posting));
            return;
        }
        // With no comments yet, this button opens the composer. Otherwise it opens the live URL
        // for display type 9 with a special column, or relaunches this page with the comment flag.
        if (status.commentsCount == 0) {
            if (UiUtil.isFastClick(800L)) {
                return;
            }
            if (LoginStateUtil.needLogin()) {
                return;
            }
            openCommentPost();
        } else {
            if (status.urlObjectsDisplayType == 9 && status.specialColumnObject != null) {
                ProviderHub.openLiveUrl(this, status.specialColumnObject.url);
            } else {
                // Relaunches this page with isBound and isComments set, so the new page slides
                // down to the comments tab.
                FeedDetailsActivity.start(this, status, true, true, position);
            }
        }
    }

    /**
     * Already-liked statuses return early; otherwise the like guide tip may appear.
     */
    private void onAttitudeClick(View view) {
        if (status.isUserAttitude()){
            return;
        }
        showLikeGuideTip();
    }

    /**
     * First guide popup, anchored on the repost icon and shown through showLikeGuideTip.
     */
    private void showShareTipOne(BottomPopupHelper bottomPopHelper) {
        String text = ResourceUtils.getStringById(R.string.sc_bottom_share_tip_1);
        bottomPopHelper.showSharePopup(retweetImage, text);
    }
}
