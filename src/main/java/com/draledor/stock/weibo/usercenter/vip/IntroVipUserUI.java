/*
 * Runs a recommended-follow page that pairs a vertical list of VIP tags with a user list shown by
 * VipListFragment. A search bar can overlay a MentionSearchFragment. loadVipTags fetches the tags,
 * marks the first one selected and posts it as a sticky EventBus event. Later taps post the tapped
 * tag, which VipListFragment receives in order to reload its users. The tags field is shared by
 * the adapter and the click handler and is replaced wholesale when tags arrive. Typing non-blank
 * text shows the search panel and forwards the trimmed keyword; blank text, the back key or
 * onFinshClick hides it again.
 */
package com.draledor.stock.weibo.usercenter.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.draledor.stock.weibo.bean.VipTag;
import com.draledor.stock.weibo.bean.VipTags;
import com.draledor.stock.weibo.common.mention.MentionSearchFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.binding5.WbActivityIntroVipUiBinding;
import app.network.ResponseCallback;

import forum.ForumApi;

import java.util.ArrayList;
import java.util.List;

import statistics.InputMethodHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐关注详情页
 */
@Redirect(androidType = "/recommen/recommendedFollowDetailPage", redirectType = "recommendedFollowDetailPage\n推荐关注详情页\n")
@Route(path = "/recommen/recommendedFollowDetailPage")
public class IntroVipUserUI extends BaseActivity {
    /**
     * Intent extra key under which start stores the modeFans flag.
     */
    public static final String ARG_TYPE_MODE = "ARG_TYPE_MODE";
    private HeaderFooterAdapter<VipTag> tagAdapter;
    /**
     * Backing list for tagAdapter. loadVipTags swaps in the server's list, and from then on the
     * click handler clears selection across that new list.
     */
    private List<VipTag> tags = new ArrayList<>();
    /**
     * Initial instance; addSearchFragment replaces it with a fresh one at the moment it adds the
     * fragment to the layout.
     */
    private MentionSearchFragment searchFragment = MentionSearchFragment.newInstance(true);
    private WbActivityIntroVipUiBinding binding;

    /**
     * Returning true lets the base class hide the keyboard, so touches inside the search bar keep
     * it open. binding must already be set, which onCreate ensures.
     */
    @Override
    protected boolean isShouldHideInput(View v, MotionEvent ev) {
        //触摸搜索框以外的区域时隐藏键盘
        return !UiUtil.isTouchInView(binding.layoutSearchBar, ev);
    }

    /**
     * Builds the tag adapter over the current tags list and binds each row's text, colours and
     * click handling.
     */
    private void initTagList() {
        tagAdapter = new HeaderFooterAdapter<VipTag>(getActivity(), tags, R.layout.wb_item_vip_tag) {
            @Override
            protected void convert(ItemViewHolder holder, final VipTag e) {
                if (e == null) {
                    return;
                }
                // Rows are left unbound once the activity is no longer live.
                if (!IntroVipUserUI.this.isLive()) {
                    return;
                }
                TextView name = holder.getItemView().findViewById(R.id.name);
                // When a tag has no name, the reused row keeps whatever text it already showed.
                if (!TextUtils.isEmpty(e.valueName)) {
                    name.setText(e.valueName);
                }
                // Selected rows use the primary text colour on the foreground colour; all others
                // use the content colour on the background colour.
                name.setTextColor(e.isSelected() ? ResourceUtils.getColor(R.color.hs_text_primary) : ResourceUtils.getColor(R.color.hs_text_content));
                holder.getItemView().findViewById(R.id.layout).setBackgroundColor(e.isSelected() ? ResourceUtils.getColor(R.color.hs_foreground) : ResourceUtils.getColor(R.color.hs_background));
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, IntroVipUserUI.class);
                        // Tapping the tag that is already selected only completes click tracking,
                        // so the user list is not reloaded.
                        if (e.isSelected()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        EventTracker2.logContextEvent(IntroVipUserUI.this.getActivity(), "RecommendPage_TagClicks", "推荐关注-标签点击数");
                        // Selection is exclusive: every tag is cleared first. Because e was
                        // unselected, the toggle below then always sets it to selected.
                        for (int i = 0; i < tags.size(); i++) {
                            tags.get(i).setSelected(false);
                        }
                        e.setSelected(!e.isSelected());
                        tagAdapter.notifyDataSetChanged();
                        // A plain post, unlike the sticky posts in loadVipTags, so it reaches only
                        // subscribers registered at this moment.
                        EventBus.getDefault().post(e);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        };
        binding.tagRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.tagRecycler.setAdapter(tagAdapter);
    }

    /**
     * The add is deferred with post on the search bar, and the runnable returns early if the
     * activity has been destroyed by then, so nothing is committed to a destroyed activity.
     */
    private void addSearchFragment() {
        //初始化搜索内容界面
        binding.layoutSearchBar.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                searchFragment = MentionSearchFragment.newInstance(true);
                getSupportFragmentManager().beginTransaction().add(R.id.searchContainer, searchFragment).commit();
            }
        });
    }

    /**
     * Shows the search fragment and its container; a null fragment leaves the panel untouched.
     */
    private void showSearchPanel() {
        if (searchFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
        binding.searchContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Launches with the mode flag set to false.
     */
    public static void start(Context ctx) {
        start(ctx, false);
    }

    public static void start(Context ctx, boolean modeFans) {
        Intent intent = new Intent(ctx, IntroVipUserUI.class);
        intent.putExtra(ARG_TYPE_MODE, modeFans);
        ctx.startActivity(intent);
    }

    /**
     * Every outcome except a null response or a dead activity ends in a sticky VipTag post. That
     * way VipListFragment still gets a first event even if it registers after the response
     * arrives. On an error, a null tag list, an empty list or a null first tag, a new VipTag is
     * posted in place of a real one.
     */
    private void loadVipTags() {
        ForumApi.loadVipTags(new ResponseCallback<VipTags>() {
            @Override
            public void reportError(String code, String msg, @Nullable Exception error) {
                VipTag vipTag = new VipTag();
                EventBus.getDefault().postSticky(vipTag);
            }

            @Override
            public void onResult(VipTags data) {
                if (data == null || !isLive()) {
                    return;
                }
                List<VipTag> tagsTemp = data.tags;
                if (tagsTemp == null) {
                    VipTag vipTag = new VipTag();
                    EventBus.getDefault().postSticky(vipTag);
                    return;
                }
                // The field now points at the server's list rather than the original one, and the
                // adapter receives the same list through setData below.
                tags = tagsTemp;
                if (tags.size() == 0 || tags.get(0) == null) {
                    VipTag vipTag = new VipTag();
                    EventBus.getDefault().postSticky(vipTag);
                } else {
                    // Example: for tags [A, B], A is marked selected and posted, so the user list
                    // starts filtered by A and A's row is drawn highlighted.
                    tags.get(0).setSelected(true);
                    EventBus.getDefault().postSticky(tags.get(0));
                }
                tagAdapter.setData(tags);
            }
        });
    }

    /**
     * Returns early when the panel is already gone or no fragment exists, so repeated calls from
     * back presses, blank text or onFinshClick do nothing.
     */
    private void hideSearchPanel() {
        if (binding.searchContainer.getVisibility() == View.GONE || searchFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        binding.searchContainer.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "推荐关注页";
    }

    @Override
    public void onBackPressed() {
        // An open search panel consumes the first back press; only the next one reaches the base
        // behaviour.
        if (binding.searchContainer.getVisibility() == View.VISIBLE) {
            hideSearchPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. binding must exist before initTagList uses its recycler, and initTagList
        // must run before loadVipTags because the response calls tagAdapter.setData.
        binding = WbActivityIntroVipUiBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTagList();
        loadVipTags();
        // The user list goes into all_list_container; its EventBus registration picks up the
        // sticky tag event whether it was posted before or after.
        addFragment(R.id.all_list_container, new VipListFragment(), false);
        binding.editSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Whitespace-only input counts as empty. Otherwise the trimmed text becomes the
                // keyword, e.g. "  abc " becomes "abc".
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    //隐藏搜索界面
                    hideSearchPanel();
                    return;
                }
                showSearchPanel();
                if (searchFragment != null) {
                    searchFragment.onKeywordChanged(charSequence.toString().trim());
                }
            }
        });
        addSearchFragment();
    }

    /**
     * Hides the keyboard for the search field and closes the search panel, leaving the typed text
     * as it is.
     */
    @SensorsDataTrackViewOnClick
    @SensorsDataInstrumented
    public void onFinshClick(View view) {
        InputMethodHelper.hideSoftInput(binding.editSearch, this);
        hideSearchPanel();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
