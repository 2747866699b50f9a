/*
 * Drives the detail page for one social circle: a header with intro, icon, member avatars, a join
 * button and a notice board, above a tab strip and pager of post lists. onCreateView binds the
 * views, registers with EventBus and runs initView(), which sets up style lists, ETF-mode layout
 * changes, listeners and the avatar list. On first visibility, loadCircleDetails fetches the
 * circle details and applyCircleDetails writes membership, avatars, notices and tabs into the
 * shared fields. handleJoinClick joins or leaves the circle, reloads details, animates the avatars
 * and posts a SocialCircleAddInfo event. setCircle, and setEtfMode if it is used, must be called
 * before the view is created or loaded.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.SocialCircle;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.api.bean.AddCircleResult;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.CircleLastRequestTime;
import com.draledor.stock.weibo.bean.SocialCircleAddInfo;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.circle.bean.RefreshCircleStatus;
import com.draledor.stock.weibo.circle.bean.SocialCircleDetails;
import com.draledor.stock.weibo.circle.dialog.CircleJoinedDialog;
import com.draledor.stock.weibo.circle.user.CircleUserListUI;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.widget.CircleBottomDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import api.ApiServices;
import event.CircleTopClickEvent;
import handler.HandlerUtil;
import common.json.JsonParser;
import app.log.Logger;
import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;
import router.ProviderHub;
import app.quotes.ThemeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class CircleTabFragment extends LazyFragment {

    /**
     * Log tag for the debug line in the app bar offset listener.
     */
    private final String tag = "CircleTabFragment";

    /**
     * Membership state. It is set from the server's hasJoin value and from join or exit results,
     * and it drives the button style, the avatar animation direction and whether posting is
     * allowed.
     */
    private boolean joined;
    /**
     * Receives the membership flag and circle id each time details arrive and after each join or
     * exit success.
     */
    private JoinCircleListener joinListener;
    /**
     * The circle shown here. Loading, the join flows and several click handlers return early when
     * it is null, but onPageSelected, the member layout click and joinCircleEvent read it
     * directly, so it must be set before those can run.
     */
    private SocialCircle circle;
    /**
     * Server-side circle name, used to fill circle.name when it is blank before opening the post
     * composer.
     */
    private String circleName;
    /**
     * Index given by the host through setPosition and passed back in every scroll callback.
     */
    private int position;

    /**
     * Created in initView() and cleared and refilled on each details rebuild, so details must not
     * be applied before onCreateView.
     */
    private FragmentPagerItems pagerItems;
    private ScrollToTopListener scrollListener;
    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * -0.99 is a marker for "no offset seen yet". onVisible2 restores the icon alpha only after
     * the offset listener has stored a real value between 0 and 1.
     */
    private float headerAlpha = -0.99f;
    private View rootView;
    private final int animDuration = 500;
    /**
     * When topic tabs exist, entry i is the topic of pager page i. Entry 0 is an empty string for
     * the all-posts tab.
     */
    private final List<String> topics = new ArrayList<>();
    /**
     * noticeBgColors, noticeLineColors and noticeBgDrawables each get three entries in initView(),
     * and each list is indexed by the notice's position 0 to 2.
     */
    private final List<Integer> noticeBgColors = new ArrayList<>();
    private final List<Integer> noticeLineColors = new ArrayList<>();
    private final List<Integer> noticeBgDrawables = new ArrayList<>();
    /**
     * Holds the ImageView children of memberLayout from child 1 onward. applyCircleDetails indexes
     * them up to 5, so at least six are needed.
     */
    private final List<ImageView> avatarViews = new ArrayList<>();

    /**
     * True when the server sent circle items. It selects the topic tab set, the page analytics
     * events and topic-aware posting.
     */
    private boolean hasTopicTabs;
    /**
     * Read by initView() during onCreateView to restyle the header, and by applyCircleDetails to
     * skip notices flagged isEtfDefault.
     */
    private boolean etfMode;

    public CircleTabFragment() {
        joined = false;
        etfMode = false;
    }
    
    /**
     * Reloads details from the cache endpoint with the member animation.
     */
    private final Runnable refreshTask = new Runnable() {
        
        @Override
        public void run() {
            loadCircleDetails(true, true);
        }
    };

    /**
     * Restyles the button, runs a 300 ms avatar animation in the direction given by the current
     * joined value, then notifies the listener. It reads circle.id, so circle must be non-null. It
     * is called after an exit result and after a join, either directly or from the joined dialog.
     */
    private void onJoinCircleSuccess() {
        updateJoinButton();
        animateMembers(300);
        if (joinListener != null) {
            joinListener.onJoinCircle(joined, circle.id);
        }
    }
    
    /**
     * Applies one details response in three independent parts: membership and avatars, the notice
     * board, and the header with its tab pager. A null response changes nothing. Each part is
     * skipped when its section is null, except the notice template, which falls back to visible.
     */
    private void applyCircleDetails(SocialCircleDetails details, boolean animate) {
        if (null != details) {
            // Stores this response's timestamp under the circle id in the cache file before any
            // view work.
            saveLastRequestTime(details.timestamp);
            List<SocialCircleDetails.CircleNotice> circleNotice = details.circleNotice;
            SocialCircleDetails.CircleMember circleMember = details.circleMember;
            SocialCircleDetails.CircleDefine circleDefine = details.circleDefine;

            //圈子成员
            if (null != circleMember) {
                // Only the value 1 counts as joined. Any other value resets joined to false, even
                // after a local join.
                boolean hasJoin = circleMember.hasJoin == 1;
                joined = hasJoin;
                if (joinListener != null) {
                    joinListener.onJoinCircle(hasJoin, circle.id);
                }
                // All avatar slots are hidden first, so slots without a member in this response
                // stay hidden.
                if (null != circleMember.memberList) {
                    for (int i = 0; i < avatarViews.size(); i++) {
                        avatarViews.get(i).setVisibility(View.GONE);
                    }
					// Resets the bottom icon to the default image before the logged-in user's
					// entry may replace it.
					ImageLoaderHolder.getLoader().loadResourceTransformed(bottomUserIcon, R.drawable.userinfo_usericon, 
							R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                    for (int i = 0; i < circleMember.memberList.size(); i++) {
                        // An entry with loginUserStatus 1 is treated as the current user. It does
                        // not take an avatar slot. Instead, list entry 0's avatar is shown in both
                        // the bottom icon and the own-avatar view.
                        if (circleMember.memberList.get(i).loginUserStatus == 1) {
                            if (!TextUtils.isEmpty(circleMember.memberList.get(0).avatar)) {
                                ImageLoaderHolder.getLoader().display(bottomUserIcon, circleMember.memberList.get(0).avatar, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                                ImageLoaderHolder.getLoader().display(myAvatarView, circleMember.memberList.get(0).avatar, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                            } else {
                                myAvatarView.setImageResource(R.drawable.userinfo_usericon);
                            }
                        } else {
                            // Only list indexes up to 5 fill slots. When joined, the slot index is
                            // shifted down by one, so others fill slots from 0. For example, with
                            // [me, a, b] and joined, a goes to slot 0 and b to slot 1. When not
                            // joined, entry 0 goes to slot 0.
                            if (i <= 5) {
                                int position;
                                if (joined) {
                                    position = i - 1;
                                } else {
                                    position = i;
                                }
                                avatarViews.get(position).setImageResource(R.drawable.userinfo_usericon);
                                avatarViews.get(position).setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(circleMember.memberList.get(i).avatar)) {
                                    ImageLoaderHolder.getLoader().display(avatarViews.get(position), circleMember.memberList.get(i).avatar,
                                            R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                                } else {
                                    avatarViews.get(position).setImageResource(R.drawable.userinfo_usericon);
                                }

                            }
                            // Slot 5 works as an overflow marker. It is shown when memberCount is
                            // above 5 (8 shows it, 5 hides it) and is re-evaluated for each
                            // non-user entry.
                            avatarViews.get(5).setVisibility(circleMember.memberCount > 5 ? View.VISIBLE : View.GONE);
                        }
                    }
                }

                // The zero duration makes the avatars jump straight to the layout for the current
                // membership, without a staggered slide.
                if (animate) {
                    animateMembers(0);
                }

                updateJoinButton();

                //我的圈子-帖子数and成员
                postCountView.setText(circleMember.postCountDesc);
                memberCountView.setText(circleMember.memberCountDesc);
            }

            //圈子消息通知
            if (null != circleNotice) {
                // Removes the notices from a previous load so repeated refreshes do not stack
                // them.
                if (this.noticeContainer.getChildCount() != 0)
                    this.noticeContainer.removeAllViews();
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                for (int i = 0; i < circleNotice.size(); i++) {
                    // Each style list holds exactly three entries, so only indexes 0 to 2 are
                    // styled. Later entries end the loop; the template visibility and header
                    // steps below still run for that response.
                    if (i > 2) {
                        break;
                    }
                    // In ETF mode, notices flagged isEtfDefault are not inflated. Outside ETF
                    // mode, every notice up to index 2 is shown.
                    if (!etfMode || !circleNotice.get(i).isEtfDefault) {
                        View inflate;
                        if (!Objects.nonNull(inflater)) {
                            inflate = inflater.inflate(R.layout.wb_circle_notice_item, null);
                        }else {
                            inflate = XMLParseInstrumentation.inflate(inflater, R.layout.wb_circle_notice_item, null);
                        }
                        this.noticeContainer.addView(inflate);
                        TextView tv_title = inflate.findViewById(R.id.notice_tiltle_tv);
                        TextView tv_content = inflate.findViewById(R.id.notice_content_tv);
                        LinearLayout noticeBg = inflate.findViewById(R.id.notice_bg);
                        // The line colour, background and text colour all come from the three
                        // style lists at index i, matching the notice's position.
                        inflate.findViewById(R.id.notice_line).setBackgroundResource(noticeLineColors.get(i));
                        noticeBg.setBackgroundResource(noticeBgDrawables.get(i));
                        // Dark theme uses one fixed text colour for all notices. Light theme uses
                        // the per-position colour.
                        if (ThemeMode.isDarkTheme()) {
                            tv_title.setTextColor(ResourceUtils.getColor(R.color.E5E5E5));
                            tv_content.setTextColor(ResourceUtils.getColor(R.color.E5E5E5));
                        } else {
                            tv_title.setTextColor(ResourceUtils.getColor(noticeBgColors.get(i)));
                            tv_content.setTextColor(ResourceUtils.getColor(noticeBgColors.get(i)));
                        }
                        tv_title.setText(circleNotice.get(i).title);
                        tv_content.setText(circleNotice.get(i).content);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                        // Treats this notice as the last visible one when the next entry is the
                        // final one and will be skipped as an ETF default. For example, with size
                        // 3, ETF mode and entry 2 flagged, at i=1 the test 2 == 2 is true, so i=1
                        // gets the bottom margin.
                        boolean nextIsEtf = i + 1 == circleNotice.size() - 1 && etfMode && circleNotice.get(i + 1).isEtfDefault;
                        if (i == circleNotice.size() - 1 || nextIsEtf) {
                            // Each notice gets a 10dp top margin. Only the last visible notice
                            // also gets a 20dp bottom margin.
                            params.setMargins(0, UiUtil.dipToPxInt(10), 0, UiUtil.dipToPxInt(20));
                        } else {
                            params.setMargins(0, UiUtil.dipToPxInt(10), 0, 0);
                        }
                        params.setMarginStart(0);
                        params.setMarginEnd(0);
                        inflate.setLayoutParams(params);

                        // Copies the loop index into a variable the click listener can capture.
                        int finalI = i;
                        inflate.findViewById(R.id.notice_root).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                MethodInfo.onClickEventEnter(v, CircleTabFragment.class);
                                // Opens whatever this notice points to, using its own redirect
                                // type and value.
                                ProviderHub.dispatchRedirect(activity, circleNotice.get(finalI).redirectType, circleNotice.get(finalI).redirectValue);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            }
                        });

                        // After the final list entry, a 5dp-high strip at screen width is
                        // appended. It is added only when that final entry was itself shown, not
                        // skipped.
                        if (i == circleNotice.size() - 1) {
                            View inflater1;
                            if (!Objects.nonNull(inflater)) {
                                inflater1 = inflater.inflate(R.layout.wb_notice_temp, null);
                            }else {
                                inflater1 = XMLParseInstrumentation.inflate(inflater, R.layout.wb_notice_temp, null);
                            }
                            this.noticeContainer.addView(inflater1, UiUtil.getScreenWidth(this.activity), UiUtil.dipToPxInt(5));

                        }
                    }
                }
                // The placeholder template shows when the first notice lacks a title or content.
                // The real notice area shows only when both are present. An empty list also shows
                // the template.
                if (!circleNotice.isEmpty() && circleNotice.get(0) != null) {
                    //如果没设置就消息通知就显示模板,圈子详情-公告板
                    noticeTempLayout.setVisibility(!TextUtils.isEmpty(circleNotice.get(0).title) && !TextUtils.isEmpty(circleNotice.get(0).content) ? View.GONE : View.VISIBLE);
                    headerBottomLayout.setVisibility(!TextUtils.isEmpty(circleNotice.get(0).title) && !TextUtils.isEmpty(circleNotice.get(0).content) ? View.VISIBLE : View.GONE);
                }else {
                    noticeTempLayout.setVisibility(View.VISIBLE);
                    headerBottomLayout.setVisibility(View.GONE);
                }
            }else {
                noticeTempLayout.setVisibility(View.VISIBLE);
                headerBottomLayout.setVisibility(View.GONE);
            }

            //圈子头部信息
            if (null != circleDefine) {
                // Kept so the post click can fill in a blank circle.name.
                circleName = circleDefine.name;
                titleView.setText(circleDefine.intro);
                // Tabs are rebuilt only when the circle icon URL is non-empty. Otherwise only the
                // default icon is set and the existing tabs stay as they were.
                if (!TextUtils.isEmpty(circleDefine.circleIcon)) {
                    ImageLoaderHolder.getLoader().display(topUserIcon, circleDefine.circleIcon, R.drawable.wb_social_circle_default_top_user,
                            R.drawable.wb_social_circle_default_top_user);
                    //圈子分类
                    List<SocialCircleDetails.CircleItem> circleItem = circleDefine.circleItem;
                    // pagerItems and topics are both cleared on every rebuild.
                    // Page i uses topics entry i for stats and for posting with a topic.
                    pagerItems.clear();
                    topics.clear();
                    if (circleItem != null && circleItem.size() > 0) {
                        hasTopicTabs = true;
                        // The empty topic keeps topics aligned with pager pages. With items A and
                        // B, the pages are All, A, B and the topics are "", A's topic, B's topic.
                        topics.add("");
                        // The all-posts tab gets an empty JSON string and the flag true. Each item
                        // tab gets its item serialized with fastjson, the flag false, and its
                        // topic.
                        pagerItems.add(FragmentInfo.create(ResourceUtils.getStringById(R.string.weibo_text_all)
                                , CircleTabDetailFragment.class, CircleTabDetailFragment.config(circle.id, "", true,""))
                        );
                        for (int i = 0; i < circleItem.size(); i++) {
                            topics.add(circleItem.get(i).topic);
                            pagerItems.add(FragmentInfo.create(circleItem.get(i).name
                                    , CircleTabDetailFragment.class, CircleTabDetailFragment.config(circle.id, JSON.toJSONString(circleItem.get(i)), false, circleItem.get(i).topic))
                            );
                        }
                    } else {
                        // Without circle items, there are two fixed tabs, newest and essence
                        // (hot). Both use the same CircleWeiboFragment config.
                        hasTopicTabs = false;
                        pagerItems.add(FragmentInfo.create(getString(R.string.weibo_topic_text_homepage), CircleNewestWeiboFragment.class,
                                CircleWeiboFragment.config(circle.id, true,"")));
                        pagerItems.add(FragmentInfo.create(getString(R.string.weibo_topic_text_essence), CircleHotWeiboFragment.class,
                                CircleWeiboFragment.config(circle.id, true,"")));
                    }

                    // A new adapter is built from the refilled items. If the pager already has an
                    // adapter, that existing adapter is notified instead, and the new one is not
                    // attached.
                    pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
                    if (viewPager.getAdapter() == null) {
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        viewPager.getAdapter().notifyDataSetChanged();
                    }

                    if (circleItem != null && circleItem.size() > 0) {
                        // The offscreen limit equals the item count, so with 3 items the 4 pages
                        // (All plus 3) all stay alive. The fixed two-tab case uses 2.
                        viewPager.setOffscreenPageLimit(circleItem.size());
                    } else {
                        viewPager.setOffscreenPageLimit(2);
                    }
                    // Rebinds the tab strip to the pager after each rebuild so the titles match
                    // the new pages.
                    smartTabLayout.setViewPager(viewPager);
                } else {
                    topUserIcon.setImageResource(R.drawable.wb_social_circle_default_top_user);
                }
            }
        }
    }
    
    /**
     * Does nothing without a circle. isCache selects the cached or the direct details endpoint.
     * Both pass 1 and the circle id, and both hand the emitted result to applyCircleDetails with
     * the caller's animate flag.
     */
    private void loadCircleDetails(final boolean animate, boolean isCache) {
        if (circle == null) {
            return;
        }
        if (isCache) {
            ApiServices.getSocialApi().getCircleDetailsWithCache(1, circle.id).subscribe(new ValueObserver<SocialCircleDetails>() {
                @Override
                public void onResult(SocialCircleDetails emitData) {
                    applyCircleDetails(emitData, animate);
                }
            });
        } else {
            ApiServices.getSocialApi().getCircleDetails(1, circle.id).subscribe(new ValueObserver<SocialCircleDetails>() {
                @Override
                public void onResult(SocialCircleDetails emitData) {
                    applyCircleDetails(emitData, animate);
                }
            });
        }
    }

    /**
     * Binds every view field from the inflated root. It must run before initView() and before any
     * details are applied.
     */
    private void initView(View v) {
        this.smartTabLayout = v.findViewById(R.id.smart_tab_layout);//TabLayout
        this.tabContainer = v.findViewById(R.id.tab_layout);
        this.viewPager = v.findViewById(R.id.status_vp);
        this.appBarLayout = v.findViewById(R.id.app_bar_layout);
        this.headerLayout = v.findViewById(R.id.header_layout);
        this.titleView = v.findViewById(R.id.header_top_title_tv);
        this.memberCountView = v.findViewById(R.id.header_join_circle_title_tv);
        this.joinButton = v.findViewById(R.id.header_join_circle_btn);
        this.joinLayout = v.findViewById(R.id.header_join_circle_layout);
        this.topUserIcon = v.findViewById(R.id.header_top_user_iv);//圈子详情头像图
        this.headerBottomLayout = v.findViewById(R.id.header_bottom_layout);
        this.noticeContainer = v.findViewById(R.id.header_bottom_child_layout);
        this.noticeTempLayout = v.findViewById(R.id.header_bottom_temp_layout);
        this.memberLayout = v.findViewById(R.id.circle_member_layout);
        this.myAvatarView = v.findViewById(R.id.circle_my_iv);
        this.bottomUserIcon = v.findViewById(R.id.bottom_user_iv);//头像
        this.vipIconView = v.findViewById(R.id.bottom_user_vip_iv);//vip
        this.postCountView = v.findViewById(R.id.bottom_user_post_tv);
        this.bottomLayout = v.findViewById(R.id.bottom_layout);
        this.headerBottomFrame = v.findViewById(R.id.header_bottom_frameLayout);

    }

    /**
     * Called after each join or exit result.
     */
    private void loadCircleList(){
        ApiServices.getSocialApi().getSocialCircleList().subscribe(new ValueObserver<List<SocialCircle>>() {
            @Override
            public void onResult(List<SocialCircle> data) {
            }
        });
    }
    
    /**
     * Reads the shared JSON list, drops the first entry with this circle id, appends the new time
     * and writes the list back. For example, [c1:t1, c2:t2] with c1 at t3 becomes [c2:t2, c1:t3].
     * An unreadable or null parse starts a new list. Any exception is printed and the save is
     * skipped.
     */
    private void saveLastRequestTime(String time) {
        List<CircleLastRequestTime> list ;
        try{
            String fileJson = FileUtil2.readFile(getContext(), CircleHotWeiboFragment.CACHE_DIR, "CircleLastRequestTimeList.json");
            list = JsonParser.parseArray(fileJson, CircleLastRequestTime.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            CircleLastRequestTime circleLastTime = new CircleLastRequestTime();
            circleLastTime.circleId = circle.id;
            circleLastTime.circleLastTime = time;
            for(int i=0; i<list.size(); i++){
                if(TextUtils.equals(list.get(i).circleId, circleLastTime.circleId)){
                    list.remove(i);
                    break;
                }
            }
            list.add(circleLastTime);
            FileUtil2.writeFile(getContext(), CircleHotWeiboFragment.CACHE_DIR, "CircleLastRequestTimeList.json", FastJsonInstrumentation.toJSONString(list));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Child 0 is left out. Every later child is cast to ImageView, so the layout must hold only
     * ImageViews after the first child. It runs once, at the end of initView().
     */
    private void collectAvatarViews() {
        for (int i = 1; i < memberLayout.getChildCount(); i++) {
            ImageView childAt = (ImageView) memberLayout.getChildAt(i);
            avatarViews.add(childAt);
        }
    }

    /**
     * Repeated taps within 800 ms and logged-out users are ignored. When joined, the tap opens a
     * bottom dialog whose quick action leaves the circle. Otherwise the circle is joined directly.
     * showDialog chooses between the joined dialog and a toast after joining.
     */
    private void handleJoinClick(final boolean showDialog) {
        if(UiUtil.isFastClick(800L) || LoginStateUtil.needLogin()){
            return;
        }

        if (joined) {
            CircleBottomDialog dialog = new CircleBottomDialog(getActivity());
            dialog.show();
            dialog.setQuickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodInfo.onClickEventEnter(view, CircleTabFragment.class);
                    if (circle == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // The dialog is dismissed before the exit request. Its result clears joined
                    // before the uncached reload and the animation, so the own avatar fades out
                    // and the others slide left. The reload may later set joined again from the
                    // server value.
                    dialog.dismiss();
                    ApiServices.getSocialApi().exitSocialCircle(circle.id).subscribe(new ValueObserver<AddCircleResult>() {
                        @Override
                        public void onResult(AddCircleResult emitData) {
                            joined = false;
                            loadCircleDetails(false, false);
                            onJoinCircleSuccess();
                            loadCircleList();
                            postJoinEvent(joined,circle.id);
                        }

                        @Override
                        public void onFailed(String code, String s) {
                            super.onFailed(code, s);
                            ToastUtil.showShortText(s);
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }
            });
        } else {
            if (circle == null) {
                return;
            }
            // Join analytics are logged with the circle name before the request is sent.
            EventTracker2.logEventArgs("Group_JoinNumbers", "加入圈子点击数", new String[][]{{"para", circle.name}});
            final SocialCircle circle1 = circle;
            ApiServices.getSocialApi().joinSocialCircle(circle1.id)
                    .subscribe(new ValueObserver<AddCircleResult>() {
                        @Override
                        public void onResult(AddCircleResult emitData) {
                            // joined is set before the reload, so the uncached details and the
                            // animation both start from the joined state.
                            CircleTabFragment.this.joined = true;
                            loadCircleDetails(false, false);
                            // With a null result, neither the dialog nor onJoinCircleSuccess runs.
                            // The button then updates only when the reloaded details arrive, with
                            // no animation.
                            if (null != emitData) {
                                // With showDialog set, the button update and animation wait until
                                // a joined-dialog button is pressed. Without it, they run at once
                                // and a toast shows the count text.
                                if (showDialog) {
                                    CircleTabFragment.this.showJoinedDialog("", emitData.joinDialogDesc);
                                } else {
                                    CircleTabFragment.this.onJoinCircleSuccess();
                                    ToastUtil.showShortText(emitData.joinCountDesc);
                                }
                            }
                            loadCircleList();
                            postJoinEvent(joined,circle.id);
                        }

                        @Override
                        public void onFailed(String code, String s) {
                            super.onFailed(code, s);
                            ToastUtil.showShortText(s);
                        }
                    });
        }
    }
    
    /**
     * Broadcasts the new membership on the default EventBus so other subscribers can update their
     * copy of this circle.
     */
    private void postJoinEvent(boolean joined,String circleId) {
        SocialCircleAddInfo info = new SocialCircleAddInfo();
        info.id = circleId;
        info.isJoined = joined;
        EventBus.getDefault().post(info);
    }

    /**
     * Runs only while the fragment is live and a session user exists. verifiedVType 0 hides the
     * badge and 1, 2 and 3 choose a badge colour. Any other value leaves the badge visible with
     * its previous image.
     */
    private void refreshUserInfo() {
        if (!isLive()) {
            return;
        }
        ForumUser user = AppSession.forumUser;
        if (null == user) {
            return;
        }

        vipIconView.setVisibility(View.VISIBLE);
        if (user.verifiedVType == 0) {
            vipIconView.setVisibility(View.GONE);
        } else if (user.verifiedVType == 1) {
            vipIconView.setImageResource(R.drawable.wb_vip_orange);
        } else if (user.verifiedVType == 2) {
            vipIconView.setImageResource(R.drawable.wb_vip_red);
        } else if (user.verifiedVType == 3) {
            vipIconView.setImageResource(R.drawable.wb_vip_blue);
        }

        // The bottom icon shows the large avatar, or the default image when that URL is empty.
        if (!TextUtils.isEmpty(user.avatarLarge)) {
			ImageLoaderHolder.getLoader().display(bottomUserIcon, user.avatarLarge, R.drawable.userinfo_usericon, 
					R.drawable.userinfo_usericon);
        } else {
            bottomUserIcon.setImageResource(R.drawable.userinfo_usericon);
        }
    }

    /**
     * When joined, the own avatar fades and scales in from 0.2 and the others slide back to
     * translationX 0. When not joined, it shrinks and fades, and the others shift left by 40dp
     * (-80 px at density 2). Views are staggered by 20 ms each. The own avatar's final visibility
     * is decided by joined at the moment the animation ends.
     */
    private void animateMembers(int animDuration) {
        float toX;
        Animation avatarAnimation, addAnimation;
        if (joined) {
            myAvatarView.setVisibility(View.VISIBLE);
            avatarAnimation = new AlphaAnimation(0.2f, 1.0f);
            addAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            avatarAnimation = new AlphaAnimation(1.0f, 0.2f);
            addAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        addAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                myAvatarView.setVisibility(CircleTabFragment.this.joined ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // false lets each child keep its own interpolator. The duration set on the AnimationSet
        // applies to both the alpha and the scale animation.
        AnimationSet avatarSet = new AnimationSet(false);
        avatarSet.addAnimation(avatarAnimation);
        avatarSet.addAnimation(addAnimation);
        avatarSet.setDuration(animDuration);
        myAvatarView.startAnimation(avatarSet);

        for (int i = 0; i < avatarViews.size(); i++) {
            // Recomputed for each view because the branch below negates it.
            toX = 1.0f * UiUtil.dipToPxInt(40);
            if (joined) {
                toX = 0;
            } else {
                toX = -toX;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(avatarViews.get(i), "translationX", toX);
            int delay = i * 20;
            // A zero duration also removes the stagger, so every avatar jumps at once.
            if (animDuration == 0) {
                delay = 0;
            }
            objectAnimator.setDuration(animDuration);
            objectAnimator.setStartDelay(delay);
            objectAnimator.start();
        }
    }

    /**
     * Shows the joined or not-joined text, colour and background, based on joined alone.
     */
    private void updateJoinButton() {
        if (joined) {
            joinButton.setText(R.string.wb_has_join_circle);
            joinButton.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            joinButton.setBackgroundResource(R.drawable.wb_has_jion_circle_btn_normal);
        } else {
            joinButton.setText(R.string.wb_join_circle);
            joinButton.setTextColor(ResourceUtils.getColor(R.color.common_white));
            joinButton.setBackgroundResource(R.drawable.wb_jion_circle_btn_normal);
        }
    }

    /**
     * Shown when a non-member taps the post area. The right button starts a join without the
     * joined dialog and opens the composer straight away, without waiting for the join result.
     */
    private void showJoinTipDialog() {
        final DialogWidget dialog = new DialogWidget(getActivity());
        dialog.setMessage(getString(R.string.wb_join_circle_tip_dialog_title), true);
        dialog.useDoubleButtons();
        dialog.setLeftButton(getString(R.string.wb_join_circle_tip_dialog_left), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CircleTabFragment.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setRightEmphasis(true);
        dialog.setRightButton(getString(R.string.wb_join_circle_tip_dialog_right), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CircleTabFragment.class);
                dialog.dismiss();
                CircleTabFragment.this.handleJoinClick(false);
                WeiboLauncher.postToCircle(CircleTabFragment.this.getActivity(), CircleTabFragment.this.circle, "圈子详情页");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so one of its two buttons must
     * be pressed. Each button runs onJoinCircleSuccess before dismissing. Only content is placed
     * in the dialog.
     */
    private void showJoinedDialog(String coverContent, String content) {
        final CircleJoinedDialog dialog = new CircleJoinedDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonListeners(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CircleTabFragment.class);
                CircleTabFragment.this.onJoinCircleSuccess();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, CircleTabFragment.class);
                CircleTabFragment.this.onJoinCircleSuccess();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.setContent(content);
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * The first load uses the cache and plays the snap animation.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        loadCircleDetails(true, true);
    }

    /**
     * Refreshes the user badge and icon on every visibility. It also reapplies the header alpha
     * saved by the offset listener, in case the icon was redrawn meanwhile.
     */
    @Override
    protected void onVisible2() {
        super.onVisible2();
        refreshUserInfo();
        if (headerAlpha != -0.99f && topUserIcon != null) {
            topUserIcon.setAlpha(headerAlpha);
        }
    }

    /**
     * Three fixed circle ids map to fixed titles. Any other id, or a null circle, gives an empty
     * string.
     */
    @Nullable
    @Override
    protected String getPageTitle() {
        if (circle != null) {
            if ("1".equals(circle.id)) {
                return "打新广场";
            } else if ("35".equals(circle.id)) {
                return "ETF参谋部";
            } else if ("2".equals(circle.id)) {
                return "窝轮情报局";
            }
        }
        return "";
    }

    public int getPosition() {
        return position;
    }

    /**
     * A SocialCircle posted on the bus with this circle's id starts the join flow with the dialog.
     * It reads this.circle.id, so setCircle must have run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void joinCircleEvent(SocialCircle circle) {
        if (circle != null && circle.id.equals(this.circle.id)) {
            handleJoinClick(true);
        }
    }

    /**
     * Order matters: the views are bound before initView() uses them, and EventBus registration in
     * between makes the subscribers live before the listeners are set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.wb_circle_tab_fragment, container, false);
        }else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.wb_circle_tab_fragment, container, false);
        }
        this.rootView = rootView;
        initView(rootView);
        EventBus.getDefault().register(this);
        initView();
        return this.rootView;
    }

    /**
     * Unregisters to match the registration in onCreateView, so events stop when the view goes
     * away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is sticky. When the fragment is not live or not visible, it returns before
     * removeStickyEvent, so the event is kept and delivered again on a later registration. A bind
     * or unbind success reloads uncached details and refreshes the user info after 1200 ms. Every
     * string handled past the guard is removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String topic) {
        if(!isLive() || !isEffectivelyVisible()){
            return;
        }
        if (topic.equals(WeiboConfig.bindWeiboSuccessEvent) || topic.equals(WeiboConfig.unbindWeiboSuccessEvent)) {
            loadCircleDetails(true, false);
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isLive()){
                        return;
                    }
                    refreshUserInfo();
                }
            }, 1200L);
        }
        EventBus.getDefault().removeStickyEvent(topic);
    }

    /**
     * Both topic names end with this circle's id. The refresh topic posts a RefreshCircleStatus,
     * whose isNewStatus is true on page 0, then reloads uncached details. The top-click topic
     * posts the new-status mode for page 0 and the hot mode for any other page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(String topic) {
        if(circle == null){
            return;
        }
        if (TextUtils.equals(topic, "DATA_CIRCLE_REFRESH_" + circle.id)) {
            RefreshCircleStatus refreshCircleStatus = new RefreshCircleStatus();
            refreshCircleStatus.id = circle.id;
            refreshCircleStatus.isNewStatus = viewPager.getCurrentItem() == 0;
            EventBus.getDefault().post(refreshCircleStatus);
            loadCircleDetails(false, false);
        }else if(TextUtils.equals(topic, "DATA_CIRCLE_TOP_CLICK_" + circle.id)){
            int message = viewPager.getCurrentItem() == 0 ? WeiboMode.MODE_CIRCLE_NEW_STATUS.getValue() : WeiboMode.MODE_CIRCLE_HOT_STATUS.getValue();
            CircleTopClickEvent clickEvent = new CircleTopClickEvent(message, circle.id);
            EventBus.getDefault().post(clickEvent);
        }
    }

    /**
     * Applies the font setting to this fragment before the base class parses the arguments.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle b) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, b);
    }

    public void setJoinListener(JoinCircleListener listener) {
        this.joinListener = listener;
    }

    public void setScrollListener(ScrollToTopListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Takes effect on the layout only if set before onCreateView, because initView() reads it
     * there.
     */
    public void setEtfMode(boolean etfMode) {
        this.etfMode = etfMode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Must be called before the first visible load, which returns silently while circle is null.
     */
    public void setCircle(SocialCircle circle) {
        this.circle = circle;
    }

    /**
     * Notified with the membership flag and circle id after each details load and after each join
     * or exit success.
     */
    public interface JoinCircleListener {

        void onJoinCircle(boolean isJoined, String keyCircle);
    }

    public interface ScrollToTopListener {

        /**
         * isScrollToTop is true when the absolute offset equals the header height. position is
         * this fragment's host index, and header is the header height in pixels.
         */
        void onScrollToTop(boolean isScrollToTop, int position, int verticalOffset, int header);
    }

    /**
     * View fields bound by initView(View). They are null until onCreateView runs.
     */
    SmartTabLayout smartTabLayout;
    LinearLayout tabContainer;
    ViewPager viewPager;
    AppBarLayout appBarLayout;
    RelativeLayout headerLayout;
    TextView titleView, memberCountView;
    Button joinButton;
    LinearLayout joinLayout;
    ImageView topUserIcon,vipIconView,bottomUserIcon , myAvatarView;
    RelativeLayout headerBottomLayout;
    TextView postCountView;
    LinearLayout noticeContainer;
    RelativeLayout noticeTempLayout;
    /*头像*/
    FrameLayout memberLayout;
    LinearLayout bottomLayout;
    FrameLayout headerBottomFrame;

    /**
     * Fills the three notice style lists in matching order, so index i gives one consistent colour
     * set. It then adjusts the ETF layout, creates pagerItems, attaches every listener and finally
     * collects the avatar views.
     */
    private void initView() {
        StatusBarUtils.setLightStatusBar(activity,true);
        this.noticeBgColors.add(R.color.wb_notice_bg_1);
        this.noticeBgColors.add(R.color.wb_notice_bg_2);
        this.noticeBgColors.add(R.color.wb_notice_bg_3);
        this.noticeLineColors.add(R.color.wb_line_color_1);
        this.noticeLineColors.add(R.color.wb_line_color_2);
        this.noticeLineColors.add(R.color.wb_line_color_3);
        this.noticeBgDrawables.add(R.drawable.wb_notice_bg_1);
        this.noticeBgDrawables.add(R.drawable.wb_notice_bg_2);
        this.noticeBgDrawables.add(R.drawable.wb_notice_bg_3);

        // ETF mode hides the circle icon, moves the join row 16dp down with its own background,
        // pushes the notice area 36dp down and clears the frame's margins.
        if(etfMode){
            topUserIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) joinLayout.getLayoutParams();
            params.setMargins(0, UiUtil.dipToPxInt(16), 0, 0);
            params.setMarginStart(0);
            params.setMarginEnd(0);
            joinLayout.setLayoutParams(params);
            joinLayout.setBackground(null);
            joinLayout.setBackgroundResource(R.drawable.bg_etf_discuss);
            FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerBottomLayout.getLayoutParams();
            headerParams.setMargins(0, UiUtil.dipToPxInt(36), 0, 0);
            headerParams.setMarginStart(0);
            headerParams.setMarginEnd(0);
            headerBottomLayout.setLayoutParams(headerParams);
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) headerBottomFrame.getLayoutParams();
            bottomParams.setMargins(0, 0, 0, 0);
            bottomParams.setMarginStart(0);
            bottomParams.setMarginEnd(0);
            headerBottomFrame.setLayoutParams(bottomParams);
        }

        //顶部Tab栏的Layout布局
        tabContainer.setBackground(ResourceUtils.getDrawable(getActivity(), R.drawable.tp_bg_tab));

        // pagerItems exists only from here on, which is why details may be applied only after
        // onCreateView.
        pagerItems = new FragmentPagerItems(getActivity());
        // Reports an initial not-at-top state with offset 0. The header height may still be 0
        // here, because views have no size before layout.
        if (scrollListener != null) {
            scrollListener.onScrollToTop(false, getPosition(), 0, headerLayout.getHeight());
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With topic tabs, the selected page indexes topics directly, which works because
                // topics and pages are built in the same order. Otherwise page 0 is newest and any
                // other page is hot.
                if (hasTopicTabs) {
                    if (etfMode) {
                        EventTracker2.logEventArgs("Hot_ETF_Disscusion_Tab", "ETF讨论广场内容分类点击数", new String[][]{{"para", topics.get(position)}});
                    } else {
                        EventTracker2.logEventArgs("Circle_ContCategory_Clicks", "圈子内容分类点击数",
                                new String[]{"para", circle.name},
                                new String[]{"para", topics.get(position)});
                    }
                } else {
                    if (position == 0) {
                        EventTracker2.logEventArgs("Group_NewTab", "圈子最新tab点击数", new String[][]{{"para", circle.name}});
                    } else {
                        EventTracker2.logEventArgs("Group_HotTab", "圈子热门tab点击数", new String[][]{{"para", circle.name}});
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The icon fades linearly as the header collapses. With a height of 300, an offset
                // of -150 gives alpha 0.5, and -450 is capped to alpha 0. The value is stored so
                // onVisible2 can restore it.
                if (scrollListener != null && headerLayout != null) {
                    final int height = headerLayout.getHeight();
                    Logger.debug(tag, "CircleTabFragment" + "====height====" + height + "=====verticalOffset====" + verticalOffset + "=Math.abs(verticalOffset)==" + Math.abs(verticalOffset) + "===getPosition====" + getPosition());
                    scrollListener.onScrollToTop(Math.abs(verticalOffset) == height, getPosition(), verticalOffset, height);
                    float alpha = 1.0f;
                    if (verticalOffset != 0) {
                        alpha = 1.0f - Math.min(1.0f, Math.abs(verticalOffset) / (1.0f * height));
                    }
                    headerAlpha = alpha;
                    topUserIcon.setAlpha(alpha);
                }
            }
        });

        // Opens the member list for this circle. It reads circle.id without a null check.
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CircleTabFragment.class);
                EventTracker2.logPair("Community_GroupEntrance", "社区热门页圈子入口");
                CircleUserListUI.start(CircleTabFragment.this.getActivity(), circle.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CircleTabFragment.class);
                if (circle == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                EventTracker2.logEventArgs("Group_menberEntrance", "圈子成员入口点击数", new String[][]{{"para", circle.name}});
                CircleUserListUI.start(CircleTabFragment.this.getActivity(), circle.id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // The header button always uses the joined-dialog variant of the join flow.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CircleTabFragment.class);
                handleJoinClick(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Needs a circle and a logged-in user. Members go to the composer, which carries the
        // current page's topic when a topic tab other than All is selected. Non-members get the
        // join tip dialog instead.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, CircleTabFragment.class);
                if (circle == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                if (LoginStateUtil.needLogin()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                EventTracker2.logEventArgs("Group_PostClick", "圈子发帖输入框点击数", new String[][]{{"para", circle.name}});
                // Falls back to the server-side name saved from the last details load.
                if (StringUtils2.isBlank(circle.name)) {
                    circle.name = circleName;
                }
                if (joined) {

                    if (hasTopicTabs) {
                        if (viewPager.getCurrentItem() == 0) {
                            WeiboLauncher.postToCircle(CircleTabFragment.this.getActivity(), circle, "圈子详情页");
                        } else {
                            WeiboLauncher.postToCircleWithTopic(CircleTabFragment.this.getActivity(), circle, topics.get(viewPager.getCurrentItem()), "圈子详情页");
                        }
                    } else {
                        WeiboLauncher.postToCircle(CircleTabFragment.this.getActivity(), circle, "圈子详情页");
                    }
                } else {
                    showJoinTipDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Runs last, after all views are bound, so memberLayout's children are available.
        collectAvatarViews();
    }

}
