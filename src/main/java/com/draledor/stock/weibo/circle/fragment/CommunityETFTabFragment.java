/*
 * Hosts a full-screen ETF page with a tab bar over a view pager. The first page is always a
 * CommunityETFFragment set up from the launch arguments. A second discussion page, backed by
 * CircleTabFragment, is added only when the app config supplies a non-blank ETF circle id.
 * onCreateView reads the config and arguments, then builds the pager, the tabs, the pull frame and
 * the close button in that order. Both child pages report scroll values back through listener
 * callbacks, and those values gate the pull gesture; the launch bundle is also exposed as a string
 * map through getMap.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.annotation.Redirect;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.SocialCircle;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.binding5.CommunityEtfTabBinding;

/**
 * Registers the fragment under a router path, and the redirect template lists four string params,
 * extensionTag, type, typeCodeL1 and typeCodeL2, each filled from a placeholder of the same name.
 */
@Route(path = "/community/hot_etf")
@Instrumented
@Redirect(androidType = "/community/hot_etf", redirectType = "etfDetailPage\nETF\u843d\u5730\u9875\n{\n    \"extensionTag\": \"\",\n    \"type\": \"\",\n    \"typeCodeL1\": \"\",\n    \"typeCodeL2\": \"\"\n}\nandroidValue\n{\n    \"params\": [\n         {\n            \"classType\": \"String\",\n            \"key\": \"extensionTag\",\n            \"value\": \"#{extensionTag}\"\n        },\n         {\n            \"classType\": \"String\",\n            \"key\": \"type\",\n            \"value\": \"#{type}\"\n        },\n         {\n            \"classType\": \"String\",\n            \"key\": \"typeCodeL1\",\n            \"value\": \"#{typeCodeL1}\"\n        },\n         {\n            \"classType\": \"String\",\n            \"key\": \"typeCodeL2\",\n            \"value\": \"#{typeCodeL2}\"\n        }\n    ]\n}")
public class CommunityETFTabFragment extends LazyFragment implements CircleTabFragment.ScrollToTopListener, CommunityETFFragment.HeaderScrollListener, MapProvider {
    /**
     * Bundle keys shared by config, which writes them, and onCreateView, which reads them back
     * into firstId, secondId and etfType.
     */
    private static final String COMMUNITY_ETF_TAB_FIRST_ID = "community_etf_tab_first_id";
    private static final String COMMUNITY_ETF_TAB_SECOND_ID = "community_etf_tab_second_id";
    private static final String COMMUNITY_ETF_TAB_ETF_TYPE = "community_etf_tab_etf_type";

    private CommunityEtfTabBinding binding;
    /**
     * Opens the fragment inside CommonActivity with no title bar, packing the three ids into a
     * bundle through config.
     */
    public static void start(Activity activity, String firstId, String secondId, String etfType) {
        new CommonActivity.ActivityBuilder().
                setTitleBar(false).
                setBundle(config(firstId, secondId, etfType))
                .setTargetClass(CommunityETFTabFragment.class)
                .start3(activity);
        // Called right after the launch so the slide-up animation applies to the activity just
        // started.
        activity.overridePendingTransition(R.anim.vertical_in_bottom, R.anim.vertical_keep_bottom);
    }
    /**
     * Same launch as above but with a caller-built bundle, for example one from config; keys
     * missing from it leave the matching fields null.
     */
    public static void start(Activity activity, Bundle bundle) {
        new CommonActivity.ActivityBuilder().
                setTitleBar(false).
                setBundle(bundle)
                .setTargetClass(CommunityETFTabFragment.class)
                .start3(activity);
        activity.overridePendingTransition(R.anim.vertical_in_bottom, R.anim.vertical_keep_bottom);
    }
    /**
     * Parallel to fragments: entry i is the title of pager page i, so both lists must be filled
     * under the same circleId condition.
     */
    private final List<String> tabTitles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private String firstId;
    private String secondId;
    private String etfType;
    /**
     * Comes from app config rather than the arguments; when blank, only one page and one tab
     * exist.
     */
    private String circleId;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Stays null when the fragment has no arguments, and getMap then returns null.
     */
    private Map<String, String> params;

    /**
     * Each value may be null; Bundle stores it as given, and the fields read back as null.
     */
    public static Bundle config(String firstId, String secondId, String etfType) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMUNITY_ETF_TAB_FIRST_ID, firstId);
        bundle.putString(COMMUNITY_ETF_TAB_SECOND_ID, secondId);
        bundle.putString(COMMUNITY_ETF_TAB_ETF_TYPE, etfType);
        return bundle;
    }
    private void bindClickListeners() {
        binding.close.setOnClickListener(this::onBackClicked);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        MethodInfo.onClickEventEnter(view, CommunityETFTabFragment.class);
        // The closing animation is set just before finish so it applies to this activity's exit.
        activity.overridePendingTransition(R.anim.circle_vertical_in_bottom, R.anim.circle_vertical_out_bottom);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }
    @Override
    public void onHeaderScroll(boolean show, int offset, int scrollViewHeight, int extra) {
        // Stores the reported height as the current scroll value; only a value of 0 lets the pull
        // frame start a refresh.
        scrollTop = scrollViewHeight;

    }

    @Override
    public void onScrollToTop(boolean isShow, int offset, int scrollViewHeight, int moveDistance) {
        // Feeds the discussion page's scroll reports into the same scrollTop that
        // checkCanDoRefresh reads.
        scrollTop = scrollViewHeight;
    }

    private void initRefresh() {
        binding.frame.setLastUpdateTimeRelateObject(this);
        // The header is hidden and onRefreshBegin completes at once, so a pull only gives an
        // elastic bounce with resistance 3 and reloads nothing.
        binding.frame.getHeader().setVisibility(View.GONE);
        binding.frame.setKeepHeaderWhenRefresh(false);
        binding.frame.setResistance(3);
        binding.frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulls are allowed only while the last reported value is 0; scrollTop starts at
                // 0, so pulls work before any child reports.
                return scrollTop == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                binding.frame.refreshComplete();
            }
        });
    }
    /**
     * Shared between both child scroll callbacks and the pull handler; the last report from either
     * page wins.
     */
    private int scrollTop = 0;
    private void initTabs() {
        // Cleared so a repeated call does not add duplicate titles.
        tabTitles.clear();
        tabTitles.add(ResourceUtils.getStringById(R.string.wb_community_etf));
        // Mirrors the check in initPagerAdapter so the tab count equals the page count; e.g. a
        // blank circleId gives one tab and one page.
        if (StringUtils2.isNonBlank(circleId)) {
            tabTitles.add(ResourceUtils.getStringById(R.string.wb_community_discuss));
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab mTab = binding.tabLayout.newTab();
            mTab.setTag(tabTitles.get(i)).setText(tabTitles.get(i)).setCustomView(R.layout.wb_social_circle_tab_item);
            if (mTab.getCustomView() != null && mTab.getCustomView() instanceof TextView) {
                ((TextView) mTab.getCustomView()).setText(tabTitles.get(i));
                // Tab 0 starts selected, so it gets the selected style (20dip, primary colour,
                // bold) up front; the others get the 16dip regular style used by onTabUnselected.
                if (i == 0) {
                    ((TextView) mTab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    ((TextView) mTab.getCustomView()).setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                    ((TextView) mTab.getCustomView()).setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((TextView) mTab.getCustomView()).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ((TextView) mTab.getCustomView()).setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                    ((TextView) mTab.getCustomView()).setTypeface(Typeface.DEFAULT);
                }

            }
            binding.tabLayout.addTab(mTab);
        }
        // Tab clicks drive the pager here, and the page-change listener added at the end drives
        // the tabs back, keeping both in step.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SensorsDataInstrumented
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches page without animation; the tab restyling below runs either way.
                binding.viewPager.setCurrentItem(tab.getPosition(), false);
                View view = tab.getCustomView();
                if (view == null) {
                    // A tab without a custom view is still tracked, but no restyling is done.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));

                    ((TextView) tab.getCustomView()).setTypeface(Typeface.DEFAULT_BOLD);

                }
                // Position 1 exists only when the discussion page was added, so this event fires
                // only in that setup.
                if (tab.getPosition() == 1) {
                    EventTracker2.logContextEvent(getContext(), "Hot_ETF_Disscusion", "ETF讨论广场页面访问数");
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();

                if (view == null) {
                    return;
                }
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                    ((TextView) tab.getCustomView()).setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Lets swipes in the pager move the tab indicator and fire the tab-selected listener
        // above.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
    }

    private void initPagerAdapter() {
        // Created fresh on every call; the ids from the arguments go straight into its setters, so
        // they must be read before this runs.
        CommunityETFFragment communityETFFragment = new CommunityETFFragment();
        communityETFFragment.setHeaderScrollListener(this);
        communityETFFragment.setSelectedTypeCode(firstId);
        communityETFFragment.setSource(secondId);
        communityETFFragment.setRedirectPosition(etfType);

        // Refilled in place so an existing adapter, whose getCount reads this list, sees the new
        // pages.
        fragments.clear();
        fragments.add(communityETFFragment);
        if (StringUtils2.isNonBlank(circleId)) {
            CircleTabFragment fragmentSecond = new CircleTabFragment();
            SocialCircle circle = new SocialCircle();
            circle.id = circleId;
            fragmentSecond.setCircle(circle);
            fragmentSecond.setScrollListener(this);
            fragmentSecond.setEtfMode(true);
            fragments.add(fragmentSecond);
        }
        // The adapter is built once and reused; later calls only change the list it reads from.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public int getCount() {
                    // Reads the live list, so the count is 1 or 2 depending on circleId.
                    return fragments.size();
                }

                @NonNull
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }
            };
        }

        binding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive, while the resume-only
        // behaviour keeps just the current page resumed.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CommunityEtfTabBinding.inflate(inflater, container, false);
        // Read before initPagerAdapter and initTabs, which both branch on it.
        circleId = AppConfigBean.getCommons().ETFCircleId;

        // Without arguments the three ids stay null and are passed to the first page as null.
        if (getArguments() != null) {
            firstId = getArguments().getString(COMMUNITY_ETF_TAB_FIRST_ID);
            secondId = getArguments().getString(COMMUNITY_ETF_TAB_SECOND_ID);
            etfType = getArguments().getString(COMMUNITY_ETF_TAB_ETF_TYPE);
            params = PageContentBundles.getMapFromBundle(getArguments());
        }

        // Pages are built before tabs, and the pull frame and close button are wired after, all on
        // the binding inflated above.
        initPagerAdapter();
        initTabs();
        initRefresh();
        bindClickListeners();
        return binding.getRoot();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Applies the font manager's change to this fragment before the base class parses the
        // arguments, and the base result is returned unchanged.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    @Override
    public Map<String, String> getMap() {
        // Returns the map built from the launch bundle in onCreateView, or null before that or
        // when there were no arguments.
        return params;
    }
}
