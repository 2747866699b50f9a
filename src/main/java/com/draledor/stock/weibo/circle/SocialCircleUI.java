/*
 * Shows social circles as a row of tabs over a pager, with one page fragment per circle, a header
 * image that stretches on pull, and a join button. onCreate builds the views and requests the
 * circle list. CircleListCallback returns the result through setCircles, loadCircleImage,
 * setupTabs and setupPager. Pages report scrolling and joins through the two listener interfaces.
 * The activity saves a scroll state per page, and switching tabs restores the header alpha, the
 * top tip and whether pull-to-refresh is allowed. Refreshes, top taps and join taps reach the
 * pages as EventBus posts.
 */
package com.draledor.stock.weibo.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.google.android.material.tabs.TabLayout;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.SocialCircle;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.ViewHelper;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.draledor.stock.weibo.circle.fragment.CircleTabFragment;
import com.draledor.stock.weibo.circle.fragment.EmptyCircleContainer;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding5.SocialCircleActivityBinding;
import app.quotes.ThemeMode;
import api.ApiServices;
import imageloader.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Des: 社区圈子界面UI
 */
public class SocialCircleUI extends BaseActivity implements CircleTabFragment.ScrollToTopListener,
        CircleTabFragment.JoinCircleListener {

    private SocialCircleActivityBinding binding;

    /**
     * Holds one fragment per entry in circles, at the same index. It is rebuilt on every
     * setupPager call and read by the adapter.
     */
    private final List<EmptyCircleContainer> circleFragments = new ArrayList<>();

    /**记录滑动状态用于切换时UI显示***/
    private final Map<Integer,Float[]> scrollStates = new HashMap<>();

    private final Map<String,Boolean> joinStates = new HashMap<>();

    /**
     * Top of the header image, recorded once after its first layout in setupPullRefresh.
     */
    private int headerTop;

    /**
     * Created by the first setupPager call and reused on later calls.
     */
    private FragmentPagerAdapter pagerAdapter;

    public static final String DATA_CIRCLE_NAME = "DATA_CIRCLE_NAME";
    public static final String DATA_CIRCLE_ID = "DATA_CIRCLE_ID";

    /**
     * Starts empty and is swapped out whole by setCircles. Every index into it is a pager
     * position.
     */
    private List<SocialCircle> circles = new ArrayList<>();

    /**
     * Tab标题字号
     */
    public final static int BIG_SIZE = 20;
    public final static int NORMAL_SIZE = 16;

    //EventBus 事件前缀，后接圈子 id
    public static final String DATA_CIRCLE_REFRESH = "DATA_CIRCLE_REFRESH_";

    /**
     * Prefix for the event posted when the top tip is tapped; the circle id follows, as with
     * DATA_CIRCLE_REFRESH.
     */
    public static final String DATA_CIRCLE_TOP_CLICK = "DATA_CIRCLE_TOP_CLICK_";

    /**
     * Scroll distance last reported for the showing page. Pull-to-refresh starts only while it is
     * zero.
     */
    private int scrollOffset = 0;

    @Override
    protected void setStatusBar() {
        // Draws the screen under the status bar; the light theme also switches the bar to its
        // light style.
        StatusBarUtils.setTranslucent(this.mThis);
        if (ThemeMode.isLightTheme()) {
            StatusBarUtils.setLightStatusBar(mThis, true);
        }
    }

    public static void start(Activity activity){
        Intent intent = new Intent(activity, SocialCircleUI.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.vertical_in_bottom,R.anim.vertical_keep_bottom);
    }

    /**
     * setupPager reads this name to open on the matching tab instead of the first one.
     */
    public static void start(Activity activity, String name){
        Intent intent = new Intent(activity, SocialCircleUI.class);
        intent.putExtra(DATA_CIRCLE_NAME,name);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.vertical_in_bottom,R.anim.vertical_keep_bottom);
    }

    @Override
    public void finish() {
        ActivityInfo.finishActivity(getClass().getName());
        super.finish();
        // The exit animation is set after super.finish, so it replaces the default closing
        // transition.
        overridePendingTransition(R.anim.circle_vertical_in_bottom,R.anim.circle_vertical_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        binding = SocialCircleActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initView runs before loadCircles, so the click and pull handlers exist before the
        // asynchronous result builds tabs and pages.
        initView();

        loadCircles();
        StatusBarUtils.adjustForStatusBar(binding.addCircleLayout);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared circle name that setupPager and tab selection write, so it does not
        // outlive this screen.
        WeiboConfig.currentCircleName = "";
    }

    @Override
    public void onJoinCircle(boolean isHasJoin,String circleId) {
        // Only the circle on the showing page is changed. A report for another id leaves the list
        // alone, but the button is still redrawn for the showing page.
        SocialCircle circle = circles.get(binding.viewPager.getCurrentItem());
        if(circle == null) return;
        if (TextUtils.equals(circleId, circle.id)) {
            circle.isHasJoin = isHasJoin;
            circles.set(binding.viewPager.getCurrentItem(),circle);
        }
        updateJoinButton();
    }

    @SensorsDataTrackViewOnClick
    public void onQuitCircleClick(View view) {
        finish();
    }

    @Override
    public void onScrollToTop(boolean show,int index,int scrollY,int innerOffset) {

        // Reports from pages that are not showing are dropped, so they neither change the header
        // nor overwrite their saved state.
        if(index == binding.viewPager.getCurrentItem()) {
            binding.topTipLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (ThemeMode.isLightTheme()) {
                StatusBarUtils.setLightStatusBar(mThis, show);
            }
            scrollOffset = scrollY;
            // Alpha falls in a straight line over innerOffset pixels. With innerOffset 200,
            // scrollY 50 gives 1 - 0.25 = 0.75, and scrollY 300 is capped at 1, giving alpha 0.
            // abs makes an upward and a downward offset of the same size give the same alpha.
            float bgAlpha = scrollY==0 ? 1 : 1.0F - Math.min(1, (Math.abs(scrollY) * 1.0F / (innerOffset * 1.0F)));
            binding.headerTopBgIv.setAlpha(bgAlpha);
            //保存滑动状态
            Float[] status = new Float[]{show?1.0F:0.0F,bgAlpha,(float) scrollY};
            // Saved as [tip visible ? 1 : 0, alpha, scrollY] per page index; applyScrollState reads it back
            // on tab switch.
            scrollStates.put(index,status);
        }
    }

    List<SocialCircle> getCircles() {
        return circles;
    }

    /**
     * The list is kept as given, not copied.
     */
    void setCircles(List<SocialCircle> circles) {
        this.circles = circles;
    }

    /**
     * 加载圈子列表
     */
    private void loadCircles() {
        // The result arrives in CircleListCallback, which may call back into setCircles and the
        // setup methods.
        ApiServices.getSocialApi().getSocialCircleList()
                .subscribe(new CircleListCallback(this));
    }

    /**
     * 新列表中的圈子是否都已在旧列表中
     */
    boolean compareCircleLists(List<SocialCircle> circles1, List<SocialCircle> circles2) {
        System.nanoTime();
        // The current list goes first and the new list second; the order matters because the check
        // is one-sided.
        return isSameCircleSet(circles1, circles2);
    }

    /**
     * Returns false at the first id in other that is missing from circles, and true otherwise.
     * Extra circles in the first list or a new order do not count as a change. Old [a,b,c] with
     * new [c,a] gives true, and old [a,b] with new [a,d] gives false. An empty first list with any
     * non-empty other gives false, which is how the first load gets through.
     */
    private boolean isSameCircleSet(List<SocialCircle> circles, List<SocialCircle> other) {
        Map<String, Integer> circleCount = new HashMap<>(circles.size()+other.size());
        for (SocialCircle temp: circles) {
            circleCount.put(temp.id, 1);
        }
        for (SocialCircle cms: other) {
            Integer i = circleCount.get(cms.id);
            if (i != null) {
                circleCount.put(cms.id, i + 1);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Pushes both the top container and the pager below the status bar.
        StatusBarUtils.adjustForStatusBar(binding.topContainer);
        StatusBarUtils.adjustForStatusBar(binding.viewPager);
        setupPullRefresh();
        binding.topAddCircleBtn.setOnClickListener(view -> onJoinClick(view));
        binding.topTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the circles load is ignored. Otherwise the showing page gets the
                // prefix plus its id: id 7 gives DATA_CIRCLE_TOP_CLICK_7.
                if (!circles.isEmpty()) {
                    SocialCircle circle = circles.get(binding.viewPager.getCurrentItem());
                    String id = DATA_CIRCLE_TOP_CLICK + circle.id;
                    EventBus.getDefault().post(id);
                }
            }
        });
    }

    private void setupPullRefresh() {
        binding.headerTopBgIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerTop = binding.headerTopBgIv.getTop();
                // The listener removes itself, so headerTop comes from the first layout only.
                binding.headerTopBgIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        binding.ptrFrame.setLastUpdateTimeRelateObject(this);
        // The library's own header stays hidden and is not kept during refresh; the stretching
        // header image is the visible feedback instead.
        binding.ptrFrame.getHeader().setVisibility(View.GONE);
        binding.ptrFrame.setKeepHeaderWhenRefresh(false);
        binding.ptrFrame.setResistance(3.0f);

        binding.ptrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the showing page is at its top, as tracked in
                // scrollOffset.
                return scrollOffset == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Releases the frame at once; the page does the reloading when it receives the
                // refresh prefix plus its circle id.
                binding.ptrFrame.refreshComplete();
                if (!circles.isEmpty()) {
                    SocialCircle circle = circles.get(binding.viewPager.getCurrentItem());
                    String id = DATA_CIRCLE_REFRESH + circle.id;
                    EventBus.getDefault().post(id);
                }
            }
        });

        binding.ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                // Adds one fifth of the pull distance to both height and width. A 150px pull adds
                // 30px on top of 301dp and the screen width, and the image shrinks again as the
                // pull position falls.
                int scrollY = (int) (ptrIndicator.getLastPosY()*0.2);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.headerTopBgIv.getLayoutParams();
                lp.height =(int) (UiUtil.dipToPxInt(301)+scrollY);
                lp.width =(int) (UiUtil.getScreenWidth(getActivity())+scrollY);

                binding.headerTopBgIv.setLayoutParams(lp);
            }
        });

        // Horizontal drags go to the pager for swiping between circles instead of starting a pull.
        binding.ptrFrame.disableWhenHorizontalMove(true);
    }

    private void onJoinClick(View view) {
        // Before the list loads, item 0 is not yet a valid index into circles, so the tap does
        // nothing.
        if(binding.viewPager.getCurrentItem() < circles.size()) {
            SocialCircle circle = circles.get(binding.viewPager.getCurrentItem());
            // Posts the whole circle object, not an id-prefixed string like the refresh and
            // top-click events.
            EventBus.getDefault().post(circle);
        }
    }


    void loadCircleImage(SocialCircle circle) {
        // With an empty or null URL the default background is set directly. Otherwise that
        // background is the placeholder and error image.
        if (!TextUtils.isEmpty(circle.circleImage)) {
            ImageLoader imageLoader = ImageLoaderHolder.getLoader();
            imageLoader.loadImage(binding.headerTopBgIv, circle.circleImage,
                    R.drawable.wb_circle_default_bg, R.drawable.wb_circle_default_bg);
        } else {
            binding.headerTopBgIv.setImageResource(R.drawable.wb_circle_default_bg);
        }
    }

    private void updateJoinButton() {
        // Indexes by the showing page, so it may only run after circles has been loaded.
        SocialCircle circle = circles.get(binding.viewPager.getCurrentItem());
        // A joined circle hides the button but still sets its joined text and style. A circle not
        // yet joined shows the join prompt.
        if(circle.isHasJoin){
            binding.topAddCircleBtn.setVisibility(View.GONE);
            binding.topAddCircleBtn.setText(R.string.wb_has_join_circle);
            binding.topAddCircleBtn.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            binding.topAddCircleBtn.setBackgroundResource(R.drawable.wb_has_jion_circle_btn_normal);
        }else {
            binding.topAddCircleBtn.setVisibility(View.VISIBLE);
            binding.topAddCircleBtn.setText(R.string.wb_join_circle);
            binding.topAddCircleBtn.setTextColor(ResourceUtils.getColor(R.color.common_white));
            binding.topAddCircleBtn.setBackgroundResource(R.drawable.wb_jion_circle_btn_normal);
        }
    }

    void setupPager() {
        // Drops fragments from an earlier list so fragment indices match the new circles.
        if(circleFragments.size() !=0){
            circleFragments.clear();
        }

        int currentIndex = 0;

        for (int i = 0; i < circles.size(); i++) {
            if(i == 0){
                // The first circle becomes the shared current name, matching the pager's default
                // first page.
                WeiboConfig.currentCircleName = circles.get(i).name;
            }
            EmptyCircleContainer fragment = new EmptyCircleContainer();
            fragment.setPageListener(this);
            fragment.setTabListener(this);
            fragment.setTabIndex(i);
            fragment.setSocialCircle(circles.get(i));
            circleFragments.add(fragment);
        }
        // 已有适配器时只刷新数据，不重新创建
        if (pagerAdapter == null) {
            // getItemId uses the hash of the circle id, so the adapter tells pages apart by circle
            // rather than by position.
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){
                @Override
                public int getCount() {
                    return circleFragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    if(circleFragments.isEmpty()) return null;
                    return circleFragments.get(position);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return circles.get(position).name;
                }

                @Override
                public long getItemId(int position) {
                    return circles.get(position).id.hashCode();
                }
            };
            binding.viewPager.setAdapter(pagerAdapter);
            // Keeps every page alive, so fragments are not recreated on tab switches and their
            // scroll stays in step with scrollStates.
            binding.viewPager.setOffscreenPageLimit(circleFragments.size());
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (getIntent() != null) {
            String circleName = getIntent().getStringExtra(DATA_CIRCLE_NAME);
            if (!TextUtils.isEmpty(circleName)) {
                int index = 0;
                //去掉“(围观)”前缀
                if(circleName.contains("(围观)")){
                    // Drops the first four characters, the length of the marker: "(围观)Alpha"
                    // becomes "Alpha".
                    circleName = circleName.substring(4);
                }
                if(!circleName.contains("\u200B")){
                    // Both sides end in one zero-width space (U+200B) before the compare, so
                    // "Alpha" from the intent matches a circle named "Alpha". With no match the
                    // index stays 0.
                    circleName += "\u200B";
                }
                for (int i = 0; i < circles.size(); i++) {
                    SocialCircle c = circles.get(i);
                    String cName = c.name + "\u200B";
                    if (TextUtils.equals(circleName,cName)) {
                        index = i;
                        break;
                    }
                }
                currentIndex = index;
            }
        }

        // Index 0 is already showing. Any other target waits for the tab row's next layout before
        // the pager jumps without animation.
        if (currentIndex != 0) {
            int targetIndex = currentIndex;
            ViewHelper.addOneShotLayoutListener(binding.tabLayout, new Runnable() {
                @Override
                public void run() {
                    binding.viewPager.setCurrentItem(targetIndex, false);
                }
            });
        }
    }

    void setupTabs() {
        // Removes tabs from an earlier list so tab positions match circles.
        if (binding.tabLayout.getTabCount() != 0) {
            binding.tabLayout.removeAllTabs();
        }

        for (int i = 0; i < circles.size(); i++) {
            //设置标题
            TabLayout.Tab tab =  binding.tabLayout.newTab();
            tab.setTag(circles.get(i).name).setText(circles.get(i).name).setCustomView(R.layout.wb_social_circle_tab_item);
            if(tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setText(circles.get(i).name);
                // Only the first tab starts in the selected style, matching the pager's first
                // page. The selection listener below swaps the styles afterwards.
                if (i == 0) {
                    tabView.setTextSize(BIG_SIZE);
                    tabView.getPaint().setFakeBoldText(true);
                    tabView.setTextColor(ResourceUtils.getColor(R.color.weibo_social_circle_tab_selected_color));
                } else {
                    tabView.setTextSize(NORMAL_SIZE);
                    tabView.getPaint().setFakeBoldText(false);
                    tabView.setTextColor(ResourceUtils.getColor(R.color.weibo_social_circle_tab_unselected_color));
                }
            }
            binding.tabLayout.addTab(tab);
        }
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager without animation, then restores that page's saved header state.
                binding.viewPager.setCurrentItem(tab.getPosition(),false);
                //设置滑动状态
                applyScrollState(tab.getPosition());
                binding.topTitleTv.setText(circles.get(tab.getPosition()).name);
                if(tab.getCustomView() != null) {
                    if(tab.getCustomView() instanceof TextView) {
                        TextView tabView = (TextView) tab.getCustomView();
                        tabView.setTextSize(BIG_SIZE);
                        tabView.getPaint().setFakeBoldText(true);
                        tabView.setTextColor(ResourceUtils.getColor(R.color.weibo_social_circle_tab_selected_color));
                    }
                    updateJoinButton();
                    loadCircleImage(circles.get(tab.getPosition()));

                    WeiboConfig.currentCircleName = circles.get(tab.getPosition()).name;

                    // Saves the selected circle's id in settings under DATA_CIRCLE_ID.
                    SettingsStore.saveStringDefault(DATA_CIRCLE_ID,circles.get(tab.getPosition()).id);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null && tab.getCustomView() instanceof TextView) {
                    TextView tabView = (TextView) tab.getCustomView();
                    tabView.setTextSize(NORMAL_SIZE);
                    tabView.getPaint().setFakeBoldText(false);
                    tabView.setTextColor(ResourceUtils.getColor(R.color.weibo_social_circle_tab_unselected_color));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A swipe selects the matching tab, which runs onTabSelected above, so swipes and tab taps
        // share one update path.
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        // The listener was added after the tabs, so the initial tab sets no title through it; the
        // title is set here instead.
        binding.topTitleTv.setText(circles.get(binding.viewPager.getCurrentItem()).name);
    }

    private void applyScrollState(int index) {
        // Reset first, so a page with no saved state counts as at its top and allows
        // pull-to-refresh.
        scrollOffset = 0;
        if(scrollStates.get(index) !=null) {
            Float[] scrollStatus = scrollStates.get(index);
            if(scrollStatus != null){
                binding.topTipLayout.setVisibility(scrollStatus[0] == 1.0F?View.VISIBLE:View.GONE);
                binding.headerTopBgIv.setAlpha(scrollStatus[1]);
                scrollOffset = scrollStatus[2].intValue();
                if (ThemeMode.isLightTheme()) {
                    StatusBarUtils.setLightStatusBar(mThis, scrollStatus[0] == 1.0F);
                }
            }
        }
    }
}
