/*
 * Searches forum users by keyword through MentionSearchPresenter and lists the hits with userType
 * 4 users grouped first under column titles. The host calls onKeywordChanged, and the presenter
 * answers through showSearchResult, which trims, copies and sorts the results and hands the rows
 * to the RecyclerFragment base. The ARG_MODE argument picks the tap behaviour: true opens the
 * user's profile and shows a follow control, false returns the screen name to the host activity as
 * a mention. setShowColumnTitle, setResultLimit and setPageSize only affect binds, results or
 * presenters that come after the call.
 */
package com.draledor.stock.weibo.common.mention;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.ItemViewHolder;
import imageloader.ImageLoader;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.image.transform.CircleWithBorderTransformation;
import com.dordevo.platformcomm.gio.CommunitySensorHelper;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.dordevo.search.base.SearchHistoryTracker;
import com.dordevo.search.base.SearchKeywordListener;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.db.search.SearchHistory;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking.search.SearchResultTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

@Instrumented
public class MentionSearchFragment extends RecyclerFragment<ForumUser, MentionSearchPresenter>
        implements MentionSearchView, SearchKeywordListener {

    /**
     * Bundle key for the tap mode, read in initViews, so the mode is fixed by the arguments at
     * creation.
     */
    public static String ARG_MODE_KEY = "ARG_MODE";
    private boolean argMode;
    /**
     * Last keyword sent to the presenter; used to ignore repeats and as the query in click
     * tracking.
     */
    private String lastKeyword;
    private boolean searchPending = false;
    private int pageSize14 = 100;
    /**
     * Keyword of the results on screen, set only when results arrive and recorded in search
     * history on tap.
     */
    private String searchKeyword;
    private boolean showColumnTitle = true;//是否显示用户类型分组标识
    /**
     * Zero or less means no limit, because showSearchResult trims only when resultLimit is
     * positive.
     */
    private int resultLimit = -1;//搜索结果数目限制


    public static MentionSearchFragment newInstance(boolean arg) {
        return newInstance(arg, R.layout.wb_compose_search_header);
    }


    public static MentionSearchFragment
    newInstance(boolean arg, int headLayoutRes) {
        MentionSearchFragment fragment = new MentionSearchFragment();
        fragment.setArguments(configArgs(arg, headLayoutRes));
        return fragment;
    }

    /**
     * A header id of 0 makes initViews skip the header and center the loading view horizontally
     * instead.
     */
    public static Bundle configArgs(boolean arg, int headLayoutRes) {
        Bundle b = new Bundle();
        b.putBoolean(ARG_MODE_KEY, arg);
        b.putInt("ARG_HEAD", headLayoutRes);
        return b;
    }

    @Override
    protected void convertItem(ItemViewHolder itemHolder, final ForumUser u) {
        if (u == null) {
            return;
        }

        try {
            // The column title depends on the previous adapter item, so it relies on
            // showSearchResult having sorted the list.
            bindColumnTitle(itemHolder, u);

            ImageView mIocnView = itemHolder.getItemView().findViewById(R.id.user_icon);
            if (TextFormatUtils.isNonBlank(u.avatarLarge)) {
                ImageLoader mImageLoader = ImageLoaderHolder.getLoader();
                // Non-blank avatars are drawn circular with a 0.5 dp grey border; a blank URL sets
                // the generic icon directly so recycled rows don't keep an old picture.
                mImageLoader.loadUrlTransformedWith(mIocnView, u.avatarLarge, R.drawable.userinfo_usericon,
                        R.drawable.userinfo_usericon,
                        new CircleWithBorderTransformation(Color.parseColor("#C9C9CA"), (int) UiUtil.dipToPxFloat(0.5f)));
            } else {
                mIocnView.setImageResource(R.drawable.userinfo_usericon);
            }

            itemHolder.setText3(R.id.user_name, TextFormatUtils.orDoubleDash(u.screenName));

            ImageView mIocnVipView = itemHolder.getItemView().findViewById(R.id.icon_vip_status);
            if (u.userTypeIcon != null) {
                mIocnVipView.setVisibility(View.VISIBLE);
                String userTypeIcon = u.userTypeIcon.getBigIcon();
                if (TextFormatUtils.isNonBlank(userTypeIcon)) {
                    ImageLoader mImageLoader = ImageLoaderHolder.getLoader();
                    mImageLoader.loadUrl(mIocnVipView, userTypeIcon);
                } else {
                    mIocnVipView.setVisibility(View.GONE);
                }
            } else {
                mIocnVipView.setVisibility(View.GONE);
            }

            TextView infoView = itemHolder.getItemView().findViewById(R.id.user_info_tv);
            // Authentication info is shown only for userType 4 rows that carry non-blank authInfo.
            if (u.userType == 4 && TextFormatUtils.isNonBlank(u.authInfo)) {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(u.authInfo);
            } else {
                infoView.setVisibility(View.GONE);
            }

            AttentionImageView attentionIv = itemHolder.getItemView().findViewById(R.id.attention_iv);
            // The follow control appears only in profile mode and is hidden on the user's own row.
            if (argMode) {
                attentionIv.setVisibility(View.VISIBLE);
                attentionIv.setVisibility(u.isOneself ? View.GONE : View.VISIBLE);
                attentionIv.setData(u, getActivity(), 10);
            } else {
                attentionIv.setVisibility(View.GONE);
            }

            itemHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View mView) {
                    MethodInfo.onClickEventEnter(mView, MentionSearchFragment.class);
                    if (argMode) {
                        EventTracker2.logPair("Search_UserList", "搜索-用户-列表点击数");

                        // Taps within 1000 ms of the previous one end early but still close the
                        // tracking pair opened above, so enter and end calls stay balanced.
                        if (UiUtil.isFastClick(1000)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(mView);
                            MethodInfo.onClickEventEnd();
                            return;
                        }

                        // History uses searchKeyword, the keyword of the shown results, while
                        // tracking uses lastKeyword, the latest typed one; they differ while a
                        // newer search is pending.
                        SearchHistory.uploadHistory(searchKeyword);
                        //gio 个人主页查看次数
                        CommunitySensorManager.INSTANCE.reportPersonalHomepageView(CommunitySensorHelper.INSTANCE.getUserType(u));
                        WeiboLauncher.openUserContent(activity, u.id, false);

                        //埋点上报
                        SearchResultTracker.trackSearchResultClick(lastKeyword, "用户",
                                itemHolder.getPosition(), u.screenName, "", "");
                    } else {
                        // In mention mode the keyword goes into its own history bucket and the
                        // name is returned under "mention"; the activity check skips finishing
                        // when the fragment is detached.
                        SearchHistory.addHistoryToKey(searchKeyword, "search_weibo_mention");
                        Intent intent = new Intent();
                        intent.putExtra("mention", u.screenName);
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                        SearchHistoryTracker.trackHistorySearch(activity, u.screenName, null);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(mView);
                    MethodInfo.onClickEventEnd();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按用户类型显示分组标题
     */
    private void bindColumnTitle(ItemViewHolder itemHolder, ForumUser user) {
        TextView titleTv = itemHolder.getItemView().findViewById(R.id.colume_tv);
        // A title appears on the first row, labelled by its own type, and on the first non-type-4
        // row right after a type 4 row. With sorted types [4, 4, 1, 2], row 0 gets the enterprise
        // title, row 2 the user title, and rows 1 and 3 none. Sorting puts every type 4 first, so
        // no enterprise title is needed past row 0.
        if (showColumnTitle) {
            if (itemHolder.getPosition() == 0) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(ResourceUtils.getStringById(user.userType == 4 ? R.string.weibo_enterprise : R.string.weibo_hs_user));
            } else {
                if (user.userType != 4) {
                    // Position is at least 1 in this branch, so the previous index exists.
                    ForumUser user2 = adapter.getItem(itemHolder.getPosition() - 1);
                    if (user2.userType == 4) {
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(ResourceUtils.getStringById(R.string.weibo_hs_user));
                    } else {
                        titleTv.setVisibility(View.GONE);
                    }
                } else {
                    titleTv.setVisibility(View.GONE);
                }
            }
        } else {
            titleTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLoadMode() {
        return 0;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.wb_compose_mention_search_item;
    }

    /**
     * Results come only from keyword searches, so the base class must not start its own refresh.
     */
    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // A repeat of the previous keyword or an empty one is ignored; && binds tighter than ||,
        // so an empty keyword returns even before any search has run.
        if (lastKeyword != null && lastKeyword.equals(keyword) || TextUtils.isEmpty(keyword)) {
            return;
        }
        searchPending = true;

        MentionSearchPresenter presenter = getPresenter3();
        if (presenter != null) {
            presenter.search(keyword, 10);
        }
        // The loading state appears only on an empty list, so earlier results stay visible during
        // a follow-up search.
        if (adapter.getItemCount() == 0) {
            statusView.loading();
        }
        // lastKeyword is updated even without a presenter, so the same keyword is not retried
        // until it changes.
        lastKeyword = keyword;
    }

    @Override
    protected void initViews(View v) {
        int headLayoutRes = 0;
        // Arguments are read before super.initViews so argMode and the header id are set first;
        // absent arguments leave argMode false and no header.
        if (getArguments() != null) {
            argMode = getArguments().getBoolean(ARG_MODE_KEY, false);
            headLayoutRes = getArguments().getInt("ARG_HEAD");
        }
        super.initViews(v);
        if (headLayoutRes > 0) {
            LayoutInflater layoutInflater = getLayoutInflater();
            ViewGroup group = (ViewGroup) v;
            inflateTopLayout(!Objects.nonNull(layoutInflater) ? layoutInflater.inflate(headLayoutRes, group, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, headLayoutRes, group, false));
        } else {
            statusView.setLoadingVerticalGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        EventTracker2.logContextEvent(getContext(), "SearchPage_userTab", "搜索页-用户tab点击量");
    }

    @Override
    public void showSearchResult(String keyword, List<ForumUser> users) {
        if (!isLive()) {
            return;
        }
        // Keeps the first resultLimit users when there are at least that many: a limit of 5 with
        // 12 hits keeps 5, and with 3 hits all 3 stay.
        if (users != null && resultLimit > 0 && resultLimit <= users.size()) {
            users = users.subList(0, resultLimit);
        }
        // Copying into a new list keeps the sort from reordering the presenter's list or the
        // subList view over it.
        List<ForumUser> data = new ArrayList<>();
        // addAll returns false for an empty result, so the sort and notify are skipped, yet
        // onDataLoaded still receives the empty list.
        if (data.addAll(users)) {
            sortByUserType(data);
            adapter.notifyDataSetChanged();
        }
        onDataLoaded(data);
        searchKeyword = keyword;
    }



    private List<ForumUser> sortByUserType(List<ForumUser> users) {
        // Collections.sort is stable and the comparator only separates type 4 from the rest, so
        // each group keeps its incoming order: [1, 4, 2, 4] becomes [4, 4, 1, 2].
        Collections.sort(users, new Comparator<ForumUser>() {
            @Override
            public int compare(ForumUser o1, ForumUser o2) {
                if (o1.userType == o2.userType) {
                    return 0;
                } else {
                    if (o1.userType == 4) {//o1=4
                        return -1;//升序，userType=4的排在前面
                    } else {
                        return o2.userType == 4 ? 1 : 0;
                    }
                }
            }
        });
        return users;
    }

    @Override
    protected MentionSearchPresenter createPresenter() {
        // pageSize14 is read only here, so setPageSize must be called before the presenter is
        // created.
        return new MentionSearchPresenter(10, pageSize14);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadMore() {
        // A presenter call to loadMore switches the list to the empty state via showEmpty3.
        showEmpty3();
    }

    /**
     * 是否显示用户类型分组标记
     */
    public void setShowColumnTitle(boolean flag) {
        this.showColumnTitle = flag;
    }

    /**
     * 搜索结果数目限制
     */
    public void setResultLimit(int resultLimit) {
        this.resultLimit = resultLimit;
    }

    public void setPageSize(int count) {
        this.pageSize14 = count;
    }
}
