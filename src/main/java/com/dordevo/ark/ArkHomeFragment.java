/*
 * Hosts a two-tab screen of heat-map lists with a collapsing header image, a subscription toggle,
 * a share action and a holdings panel loaded into its own container. As the app bar scrolls,
 * onAppBarOffsetChanged fades the title bar in and, past a fixed distance, moves the tab strip and
 * the current page's fixed header into stickLayout so they stay pinned. The page-change listener
 * keeps that pinned header matched to the selected page. Subscription state lives in a stored flag
 * mirrored by the selected state of subscriptionText, which toggleSubscription and
 * handleSubscribeResult read and flip.
 */
package com.dordevo.ark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.annotation.Redirect;
import com.dordevo.ark.model.ArkHotModel;
import com.dordevo.ark.share.ArkShareFragment;
import com.dordevo.ark.share.ScreenShotHelper;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.controls.viewPager.AutoViewPager;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.UserPrefStore;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.widget.ZoomConstraintLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.finance.ArkTracker;
import app.loading.LoadingDialog;
import app.quotes.ThemeMode;
import task.TaskRunner;
import handler.HandlerUtil;
import router.ProviderHub;
import user.settings.UserSettings;

import in.srain.cube.views.ptr.PtrRefresh;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import skin.support.widget.SkinCompatAppBarLayout;

/**
 * Registered as a route and as a redirect target; as a MapProvider it serves the page-content map
 * read in parseArgs.
 */
@Route(path = "/ark/arkList")
@Instrumented
@Redirect(androidType = "/ark/arkList", redirectType = "marketARKList\nARK追踪")
public class ArkHomeFragment extends TabBaseFragment implements MapProvider {

    /**
     * Receives the tab strip and then the current page's fixed header when the app bar scrolls
     * past the pin threshold; the page-change listener treats child 1 as that header.
     */
    LinearLayout stickLayout;
    /**
     * Normal parent of the tab strip while the header is not collapsed past the threshold.
     */
    FrameLayout smartTabLayoutParent;
    FrameLayout frameLayoutContainer;
    ImageView arkImage;
    ZoomConstraintLayout zoomLayout;
    /**
     * Page-content map from the launch bundle, returned by getMap; null until parseArgs runs.
     */
    private Map<String, String> params;
    TextView subscriptionText;
    TextView updateTimeText;

    /**
     * Re-reads the stored subscription flag, false when never set, and applies it to both the text
     * and the title bar's first icon, so after this call the selected state of subscriptionText
     * matches storage.
     */
    private void refreshSubscribeState() {
        if (UserSettings.getInstance().getValue("KEY_ARK_NOTIFICATION", false)) {
            subscriptionText.setText(ResourceUtils.getStringById(R.string.qt_ark_subject_old));
            subscriptionText.setSelected(true);
            getHsTitleBar().firstIcon().setSelected(true);
        } else {
            subscriptionText.setText(ResourceUtils.getStringById(R.string.qt_ark_subject_state));
            subscriptionText.setSelected(false);
            getHsTitleBar().firstIcon().setSelected(false);
        }
    }

    /**
     * Binds views and wires the title bar. If there is no title bar it returns after the status
     * bar setup, leaving the icons, the intro link and the subscription text without listeners.
     * The first icon and the title start fully transparent and are faded in by
     * onAppBarOffsetChanged.
     */
    private void initView(View view) {
        subscriptionText = view.findViewById(R.id.tvSubscription);
        updateTimeText = view.findViewById(R.id.tvUpdateTime);
        arkImage = view.findViewById(R.id.mImageArk);
        stickLayout = view.findViewById(R.id.mStickLayout);
        smartTabLayoutParent = view.findViewById(R.id.mSmartTabLayoutParent);
        frameLayoutContainer = view.findViewById(R.id.mFrameLayoutContainer);
        zoomLayout = view.findViewById(R.id.mZoomConstraintLayout);
        // Status bar styling is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.applyStatusBar(getActivity());
            StatusBarUtils.adjustForStatusBar(getHsTitleBar());
        }
        HsTitleBar tb = getHsTitleBar();
        if (tb == null) return;
        tb.setTitleText(ResourceUtils.getStringById(R.string.qt_ark_follow));
        tb.addIconForRight(R.drawable.qt_ark_subscription24_selector, this::onSubscriptionIconClick);
        tb.addIconForRight(R.drawable.qt_share, this::onShareClick);
        view.findViewById(R.id.tvDesction).setOnClickListener(introView -> onIntroClick(introView));
        tb.firstIcon().setAlpha(0f);
        tb.getTittleText().setAlpha(0f);
        subscriptionText.setOnClickListener(this::onSubscriptionTextClick);
    }

    /**
     * The click is tracked with the intended state even when the user must log in first, in which
     * case nothing else happens. Example: an unselected text gives next = true; if the reply is ok
     * while the text is still unselected, handleSubscribeResult(true) runs and flips it to
     * subscribed.
     */
    private void toggleSubscription() {
        boolean next = !subscriptionText.isSelected();
        ArkTracker.trackSubscribeClick(next);
        if (LoginStateUtil.needLogin()) return;
        // The callback's ok flag decides whether the local state changes; a failed write is passed
        // on and ignored by handleSubscribeResult.
        UserPrefStore.getInstance().setFlag(86, next, ok -> {
            // A reply for a state that is already shown changes nothing.
            if (ok && subscriptionText.isSelected() == next) return;
            handleSubscribeResult(ok);
        });
    }

    /**
     * Wires the app bar offset listener with a pin threshold of 180 dp converted to pixels, and a
     * page listener that tracks the tab view, resizes the pager, reports exposure and swaps the
     * pinned header.
     */
    private void setupViewPager(View view) {
        AppBarLayout appBarLayout = (SkinCompatAppBarLayout) view.findViewById(R.id.mAppBarLayout);
        int scrollRange = UiUtil.dipToPxInt(180);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> onAppBarOffsetChanged(scrollRange, appBarLayout1, verticalOffset));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 and any other position log different tab names, matching the split in
                // getFragmentName.
                if (position == 0) {
                    ArkTracker.trackTabView("个股热力图");
                } else {
                    ArkTracker.trackTabView("行业热力图");
                }
                ((AutoViewPager) viewPager).resetHeight(position);
                // The cast requires every page fragment to be an ArkHotFragment.
                ArkHotFragment fragment = (ArkHotFragment) pagerAdapter.getItem(position);
                fragment.trackExposure();
                // More than one child means the header of the page just left is pinned; it goes
                // back to the other page's fixed parent and the selected page's fixed layout takes
                // its place. With only the tab strip pinned, or nothing, headers stay inside their
                // pages.
                if (stickLayout.getChildCount() > 1) {
                    if (position == 0) {
                        View view = stickLayout.getChildAt(1);
                        stickLayout.removeView(view);
                        // Leaving page 1 for page 0 means the pinned header belongs to the
                        // industry page at index 1.
                        ArkIndustryHotFragment arkIndustryHotFragment = (ArkIndustryHotFragment) pagerAdapter.getItem(1);
                        arkIndustryHotFragment.getFixedParentLayout().addView(view);
                        fragment.getFixedParentLayout().removeView(fragment.getFixedLayout());
                        stickLayout.addView(fragment.getFixedLayout());
                    }
                    if (position == 1) {
                        View view = stickLayout.getChildAt(1);
                        stickLayout.removeView(view);
                        // The reverse case: the pinned header came from the trade page at index 0.
                        ArkTradeHotFragment arkIndustryHotFragment = (ArkTradeHotFragment) pagerAdapter.getItem(0);
                        arkIndustryHotFragment.getFixedParentLayout().addView(view);
                        fragment.getFixedParentLayout().removeView(fragment.getFixedLayout());
                        stickLayout.addView(fragment.getFixedLayout());
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * zoomLayout is bound in initView, so this must run after it. The header image is the view
     * that zooms, the coordinator layout is the view that moves, and a pull gesture refreshes the
     * child fragments.
     */
    private void setupZoomView(View view) {
        zoomLayout.setBackgroundColor(ResourceUtils.getColor(ThemeMode.isLightTheme() ? R.color.hs_foreground : R.color.hs_foreground_night));
        arkImage = view.findViewById(R.id.mImageArk);
        zoomLayout.setMZoomView(arkImage);
        zoomLayout.setMMoveView(view.findViewById(R.id.mCoordinatorLayout));
        zoomLayout.setPtrRefresh(this::refreshChildFragments);
    }

    /**
     * A failed write returns at once. On success the stored flag is set to the opposite of the
     * current selection; since toggleSubscription only gets here with ok when the text does not
     * yet show the requested state, this stores that requested state. refreshSubscribeState then
     * updates the UI, and the new selection picks the message.
     */
    private void handleSubscribeResult(boolean success) {
        if (!success) return;
        UserSettings.getInstance().putValue("KEY_ARK_NOTIFICATION", !subscriptionText.isSelected());
        refreshSubscribeState();
        if (subscriptionText.isSelected()) {
            EventTracker2.logEventArgs("hq_arkTracking_Reminder", "行情-ARK追踪模块-更新提醒", new String[][]{{"para", "订阅"}});
            DialogWidget dialogWidget = new DialogWidget(getContext());
            // The first subscription shows a dialog and clears this flag, which defaults to true;
            // later ones only show a toast.
            boolean isFirst = UserSettings.getInstance().getValue("FISTINSERTARK_SUBSCRIBE", true);
            if (isFirst) {
                String content = ResourceUtils.getStringById(R.string.qt_ark_subject_start_descption);
                dialogWidget.showTitledMessageWithButton(ResourceUtils.getStringById(R.string.qt_ark_subject_success), content, ResourceUtils.getStringById(R.string.warrant_dialog_btn_know), view -> {
                    MethodInfo.onClickEventEnter(view, ArkHomeFragment.class);
                    dialogWidget.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                });
                UserSettings.getInstance().putValue("FISTINSERTARK_SUBSCRIBE", false);
            } else {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_ark_subject_success));
            }
        } else {
            EventTracker2.logEventArgs("hq_arkTracking_Reminder", "行情-ARK追踪模块-更新提醒", new String[][]{{"para", "取消"}});
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_ark_cancel_subject));
        }
    }

    /**
     * verticalOffset is 0 when expanded and negative as the bar collapses, so textAlpha is the
     * collapsed distance in pixels. While zoomLayout is scrolling only the image translation is
     * applied.
     */
    private void onAppBarOffsetChanged(int scrollRange, AppBarLayout appBarLayout, int verticalOffset) {
//        整个背景 移动
        int textAlpha = Math.abs(verticalOffset);
        arkImage.setTranslationY(verticalOffset);
//        折叠过程  背景 标题透明度变化
        if (!zoomLayout.isScrolling) {
            // For the first 255 px the title alpha is textAlpha / 255 to four decimals and the bar
            // color uses textAlpha as its alpha; an offset of -51 gives alpha 0.2 and color alpha
            // 51. Past 255 px everything is opaque with the theme foreground color.
            if (textAlpha <= 255) {
                float alpha = new BigDecimal(textAlpha).divide(new BigDecimal(255), 4, BigDecimal.ROUND_HALF_UP).floatValue();
                getHsTitleBar().firstIcon().setAlpha(alpha);
                getHsTitleBar().getTittleText().setAlpha(alpha);
                int color = ThemeMode.isLightTheme() ? Color.argb(textAlpha, 255, 255, 255) : Color.argb(textAlpha, 25, 31, 40);
                getHsTitleBar().setBackgroundColor(color);
                setStatusBarColor(color, getActivity());
            } else {
                getHsTitleBar().firstIcon().setAlpha(1);
                getHsTitleBar().getTittleText().setAlpha(1);
                int color = ResourceUtils.getColor(ThemeMode.isLightTheme() ? R.color.hs_foreground : R.color.hs_foreground_night);
                getHsTitleBar().setBackgroundColor(color);
                setStatusBarColor(color, getActivity());
            }
            // The parent checks make the move happen once per crossing of scrollRange, though the
            // listener fires on every offset change. The tab strip goes in first, so the fixed
            // header sits after it.
            if (textAlpha >= scrollRange) {
                if (tabLayout.getParent() == smartTabLayoutParent) {
                    smartTabLayoutParent.removeView(tabLayout);
                    stickLayout.addView(tabLayout);
                    ArkHotFragment fragment = (ArkHotFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    fragment.getFixedParentLayout().removeView(fragment.getFixedLayout());
                    stickLayout.addView(fragment.getFixedLayout());
                }
            } else {
                // Below the threshold the tab strip and the current page's fixed header return to
                // their normal parents.
                if (tabLayout.getParent() == stickLayout) {
                    stickLayout.removeView(tabLayout);
                    smartTabLayoutParent.addView(tabLayout);
                    ArkHotFragment fragment = (ArkHotFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    stickLayout.removeView(fragment.getFixedLayout());
                    fragment.getFixedParentLayout().addView(fragment.getFixedLayout());
                }
            }

            // offset is the collapse still left minus the pinned strip's height; at zero or less
            // the strip is pushed up by that amount. Example: total range 600, collapsed 560,
            // strip 80 gives -40, so the strip moves up 40 px; once offset is positive again its
            // translation is reset to 0.
            int offset = appBarLayout.getTotalScrollRange() - textAlpha - stickLayout.getMeasuredHeight();
            if (offset <= 0) {
                stickLayout.setTranslationY(offset);
            }
            if (offset > 0 && stickLayout.getTranslationY() != 0) {
                stickLayout.setTranslationY(0);
            }
        }
    }

    /**
     * getActivity returns null when the fragment is detached, so a null activity is ignored.
     */
    public static void setStatusBarColor(int color, Activity activity) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Re-reads the flag on every start so a change made elsewhere shows when the screen returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        refreshSubscribeState();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.qt_fragment_ark_home;
    }

    @Override
    @Nullable
    @org.jetbrains.annotations.Nullable
    protected String getPageTitle() {
        return "ARK追踪";
    }

    /**
     * The tab titles come from a string array resource.
     */
    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.qt_ark_hot);
    }

    /**
     * Position 0 is the trade heat list; every other position gets the industry list.
     */
    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        if (position == 0) {
            return ArkTradeHotFragment.class;
        }
        return ArkIndustryHotFragment.class;
    }

    /**
     * initView binds the views that setupZoomView and the offset listener use, so it runs first.
     * The holdings fragment is added under its simple class name, which prepareShare uses to find
     * it again. The update time comes from an activity-scoped ArkHotModel, so other fragments in
     * the same activity can post to it, and observation ends with the view lifecycle.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupZoomView(view);
        initContentView(view);
        setupViewPager(view);
        replaceChildFragment(R.id.mFrameLayoutContainer, new ArkTabCabinFragment(), ArkTabCabinFragment.class.getSimpleName(), false);
        new ViewModelProvider(requireActivity()).get(ArkHotModel.class).getUpdateTime().observe(getViewLifecycleOwner(), this::setUpdateTime);
        EventTracker2.logActivityEvent(getActivity(), new String[][]{{"page_title", "ARK追踪"}});
    }

    /**
     * The resource string is a format that takes the time text.
     */
    private void setUpdateTime(String time) {
        updateTimeText.setText(String.format(ResourceUtils.getStringById(R.string.qt_ark_updatetime), time));
    }

    /**
     * Same as the two-argument start with no extra bundle.
     */
    public static void start(Context context) {
        start(context, null);
    }


    /**
     * The first launch with a non-blank intro URL clears the flag and opens only the intro page;
     * the list screen opens on later calls or when the URL is blank. A null bundle is replaced,
     * the page-content path map is added, and the fragment opens in a CommonActivity without its
     * title bar.
     */
    public static void start(Context ctx, Bundle bundleX) {
        if (UserSettings.getInstance().getValue("FISTINSERTARK", true) && TextFormatUtils.isNonBlank(AppConfigBean.getH5Url().ARK_INTRO_URL)) {
            UserSettings.getInstance().putValue("FISTINSERTARK", false);
            ProviderHub.openLiveUrl(ctx, AppConfigBean.getH5Url().ARK_INTRO_URL);
        } else {
            Bundle bundle = bundleX == null ? new Bundle() : bundleX;
            PageContentBundles.putMap(bundle, PageContentBundles.toMap("quotes", "市场", "美股", "ARK追踪"));
            new CommonActivity.ActivityBuilder()
                    .setTargetClass(ArkHomeFragment.class)
                    .setBundle(bundle)
                    .setTitleBar(false)
                    .start(ctx);
        }
    }

    /**
     * Stores the page-content map for getMap and applies the quote font before the base class
     * parses the rest.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle bundle) {
        params = PageContentBundles.getMapFromBundle(bundle);
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, bundle);
    }

    /**
     * Dismisses the loading dialog shown by onShareClick, then opens the share screen with the
     * captured images.
     */
    private void openShare(ArrayList photos) {
        LoadingDialog.dismiss();
        ArkShareFragment.start(activity, photos);
    }

    /**
     * Runs through TaskRunner; captures pages 0 and 1 and the holdings fragment found by tag,
     * which is null if it is not attached, then posts openShare through HandlerUtil.
     */
    private void prepareShare() {
        String tagHodingName = ArkTabCabinFragment.class.getSimpleName();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tagHodingName);
        ArrayList bitmapBeans = ScreenShotHelper.createArkShareBeans(getFragment(0), getFragment(1), fragment);
        HandlerUtil.post(() -> {
            openShare(bitmapBeans);
        });
    }

    /**
     * Each click handler is wrapped in MethodInfo enter and end calls with view-click tracking
     * between them. Here the loading dialog shows before the screenshot work starts.
     */
    @SensorsDataInstrumented
    private void onShareClick(View view) {
        MethodInfo.onClickEventEnter(view, ArkHomeFragment.class);
        ArkTracker.trackShareTrackingClick();
        LoadingDialog.show(getContext());
        TaskRunner.execute(this::prepareShare);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Opens the intro URL from the app config.
     */
    @SensorsDataInstrumented
    private void onIntroClick(View view) {
        MethodInfo.onClickEventEnter(view, ArkHomeFragment.class);
        ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().ARK_INTRO_URL);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The text and the title bar icon both call toggleSubscription, so either one flips the same
     * state.
     */
    @SensorsDataInstrumented
    private void onSubscriptionTextClick(View view) {
        MethodInfo.onClickEventEnter(view, ArkHomeFragment.class);
        toggleSubscription();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public Map<String, String> getMap() {
        return params;
    }

    @SensorsDataInstrumented
    private void onSubscriptionIconClick(View view) {
        MethodInfo.onClickEventEnter(view, ArkHomeFragment.class);
        toggleSubscription();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Passes a pull-to-refresh to every direct child fragment that implements PtrRefresh; others
     * are skipped and nested fragments are not visited.
     */
    private void refreshChildFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();        // 遍历获取到的 Fragment 列表
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);            // 检查 Fragment 是否实现了 PtrRefresh 接口
            if (fragment instanceof PtrRefresh) {
                ((PtrRefresh) fragment).onPtrRefresh();
            }
        }

    }

    /**
     * The cast requires viewPager to be an AutoViewPager, as the page listener also assumes.
     */
    public AutoViewPager getViewPager() {
        return (AutoViewPager) viewPager;
    }

}
