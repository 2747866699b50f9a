/*
 * Hosts a single fragment chosen at run time. ActivityBuilder or the static start methods write
 * the fragment class name, its arguments and the display options into intent extras. onCreate
 * reads them back to pick a layout, instantiate the fragment, hand it the title bar, notice
 * container and loading view, and add it to the content container. The hosted fragment also
 * receives activity results and can decide when the keyboard hides, and network registration
 * follows onStart and onDestroy.
 */
package com.draledor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.Logger;
import app.network2.NetworkManager;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.BackPressHelper;
import com.draledor.fragment.BaseFragment;
import com.wq.controls.R;

/**
 * 通用的Activity, 通过参数构建要显示的 XXXFragment 对象。
 * 通过 builder 创建要包裹的Fragment。
 */
public class CommonActivity extends com.draledor.activity.BaseActivity {
    /**
     * Extra keys shared by the builder, which writes them, and onCreate, which reads them.
     * Renaming a key on one side only makes onCreate fall back to its defaults.
     */
    protected final static String ARGS_TARGET = "target_name";
    protected final static String ARGS_BUNDLE = "target_bundle";
    protected final static String ARGS_SHOW_LOADING = "show_loading";
    protected final static String ARGS_WITH_HEADER_WIDGET = "with_header_widget";
    protected final static String ARGS_WITH_TITTLE_BAR = "with_tittle_bar";
    protected final static String ARGS_WITH_FULL_SCREEN = "args_with_full_screen";
    protected final static String ARGS_WITH_LAND_SCREEN = "args_with_land_screen";
    protected final static String ARGS_WITH_NOTICE_CONTAINER = "with_notice_container";
    protected final static String ARGS_WITH_DECORVIEW_BACKGROUND = "args_with_decorview_background";

    /**
     * The fragment built in onCreate from the target class name; it is null before onCreate runs.
     */
    private Fragment currentFragment;

    /**
     * True only for the hosted fragment, and only when it is a BaseFragment, so the lifecycle
     * callbacks ignore every other fragment.
     */
    private boolean isCurrentBaseFragment(Fragment baseFrg) {
        return baseFrg == currentFragment && baseFrg instanceof BaseFragment;
    }

    @Override
    public int getBackgroundColor() {
        // The extra holds a color resource id, not a color value. Without it, the default
        // foreground color resource is used.
        return getIntent().getIntExtra(ARGS_WITH_DECORVIEW_BACKGROUND, R.color.hs_foreground);
    }

    @Override
    protected boolean isShouldHideInput(View v, MotionEvent ev) {
        // A hosted fragment that implements TouchInterceptor fully replaces the base decision on
        // hiding the soft keyboard.
        if (currentFragment instanceof TouchInterceptor) {
            return ((TouchInterceptor) currentFragment).shouldHideInput(v, ev);
        }
        return super.isShouldHideInput(v, ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs only when BackPressHelper reports no back handler in this
        // activity.
        if (!BackPressHelper.activityHasBackHandler(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent paramIntent = getIntent();
        if (paramIntent.getBooleanExtra(ARGS_WITH_FULL_SCREEN, false)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        if (paramIntent.getBooleanExtra(ARGS_WITH_LAND_SCREEN, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        boolean withHeaderWidget = paramIntent.getBooleanExtra(ARGS_WITH_HEADER_WIDGET, false);
        boolean withTitleBar = paramIntent.getBooleanExtra(ARGS_WITH_TITTLE_BAR, false);
        // The header widget wins over the title bar when both extras are true. With neither, the
        // plain container without a title bar is used; the builder defaults to the header layout.
        if (withHeaderWidget) {
            setContentView(R.layout.activity_header_container);
        } else if (withTitleBar) {
            setContentView(R.layout.activity_tittle_bar_container);
        } else {
            setContentView(R.layout.activity_container);
        }

        String targetClassName = paramIntent.getStringExtra(ARGS_TARGET);
        Bundle targetBundle = paramIntent.getBundleExtra(ARGS_BUNDLE);

        // Fragment.instantiate needs ARGS_TARGET to name a fragment class with a public
        // no-argument constructor. The extras bundle becomes that fragment's arguments.
        currentFragment = Fragment.instantiate(mThis, targetClassName, targetBundle);

        BaseFragment baseFragment = null;
        if (currentFragment instanceof BaseFragment) {
            baseFragment = (BaseFragment) currentFragment;
            // The title bar and notice container are looked up only for the header and title-bar
            // layouts. The notice container extra defaults to true when absent.
            if (withHeaderWidget || withTitleBar) {
                baseFragment.setHsTitleBar((HsTitleBar) findViewById(R.id.hs_title_bar));
                if (paramIntent.getBooleanExtra(ARGS_WITH_NOTICE_CONTAINER, true)) {
                    baseFragment.setNoticeContainer((ViewGroup) findViewById(R.id.network_notice_container));
                }
            }

            // A fragment that rejects its arguments closes the activity before any transaction or
            // callback is set up.
            if (!baseFragment.performParseArgs(mThis)) {
                finish();
                return;
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // Added under the tag targetFragment into the contentContainer view of the chosen layout.
        beginTransaction.add(R.id.contentContainer, currentFragment, "targetFragment");
        beginTransaction.commit();

        final boolean showLoading = paramIntent.getBooleanExtra(ARGS_SHOW_LOADING, false);
        // Registered after commit, but commit runs asynchronously, so this callback still sees the
        // hosted fragment being created. The false argument limits it to fragments of this
        // manager, not nested children.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                // The loading view is inflated with no parent and handed to the fragment at
                // creation, before the fragment's view exists.
                if (isCurrentBaseFragment(f) && showLoading) {
                    LoadingStatusView loadingView = (LoadingStatusView) XMLParseInstrumentation.inflate(mThis, R.layout.activity_loading_view, null);
                    ((BaseFragment) f).setLoadingView(loadingView);
                }
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (!isCurrentBaseFragment(f)) {
                    return;
                }
                // Appended as a child of contentContainer after the fragment's view has been
                // created.
                if (showLoading) {
                    ((ViewGroup) findViewById(R.id.contentContainer)).addView(((BaseFragment) f).getLoadingView());
                }
                // Unregistering after the first matching view makes this setup run once; a later
                // recreated view does not get the loading view again.
                getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
            }
        }, false);

        Logger.info("hsLog","当前fragment："+currentFragment.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration begins in onStart but ends only here, so the activity stays registered
        // while it is stopped.
        NetworkManager.unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkManager.register(this);
    }

    /**
     * Collects the target fragment class and display options and turns them into an intent for
     * getActivityCls. setTargetClass must be called before any create or start, because
     * createIntent calls targetClass.getName().
     */
    public static class ActivityBuilder {
        private Class<?> targetClass;
        private Bundle bundle;
        private boolean showLoading;
        private boolean fullScreen;
        private boolean landScreen;
        /**
         * Defaults are the header layout on, title bar off, notice container on and the default
         * foreground color resource as background; loading, full screen and landscape are off.
         */
        private boolean headerWidget = true;
        private boolean titleBar = false;
        private boolean noticeContainer = true;
        private int decorViewBackground = R.color.hs_foreground;

        @Deprecated
        private ActivityBuilder(Class<?> targetClass, Bundle bundle, boolean showLoading) {
            this.targetClass = targetClass;
            this.bundle = bundle;
            this.showLoading = showLoading;
        }


        /**
         * Subclasses override this to launch a different host activity with the same extras.
         */
        protected Class<?> getActivityCls() {
            return CommonActivity.class;
        }

        public ActivityBuilder() {
        }

        public Intent createIntent(Context context) {
            Intent intent = new Intent(context, getActivityCls());
            intent.putExtra(ARGS_TARGET, targetClass.getName());
            intent.putExtra(ARGS_SHOW_LOADING, showLoading);
            intent.putExtra(ARGS_BUNDLE, bundle);
            intent.putExtra(ARGS_WITH_FULL_SCREEN, fullScreen);
            intent.putExtra(ARGS_WITH_LAND_SCREEN, landScreen);
            intent.putExtra(ARGS_WITH_HEADER_WIDGET, headerWidget);
            intent.putExtra(ARGS_WITH_TITTLE_BAR, titleBar);
            intent.putExtra(ARGS_WITH_NOTICE_CONTAINER, noticeContainer);
            intent.putExtra(ARGS_WITH_DECORVIEW_BACKGROUND, decorViewBackground);
            return intent;
        }

        /**
         * Writes the same extras as createIntent but targets the given activity class instead of
         * getActivityCls.
         */
        public Intent createIntentFor(Context context,Class cls) {
            Intent intent = new Intent(context, cls);
            intent.putExtra(ARGS_TARGET, targetClass.getName());
            intent.putExtra(ARGS_SHOW_LOADING, showLoading);
            intent.putExtra(ARGS_BUNDLE, bundle);
            intent.putExtra(ARGS_WITH_FULL_SCREEN, fullScreen);
            intent.putExtra(ARGS_WITH_LAND_SCREEN, landScreen);
            intent.putExtra(ARGS_WITH_HEADER_WIDGET, headerWidget);
            intent.putExtra(ARGS_WITH_TITTLE_BAR, titleBar);
            intent.putExtra(ARGS_WITH_NOTICE_CONTAINER, noticeContainer);
            intent.putExtra(ARGS_WITH_DECORVIEW_BACKGROUND, decorViewBackground);
            return intent;
        }

        public ActivityBuilder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public ActivityBuilder setDecorViewBackground(int decorViewBackground) {
            this.decorViewBackground = decorViewBackground;
            return this;
        }

        public ActivityBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        @Deprecated
        public ActivityBuilder setLandScreen(boolean landScreen) {
            this.landScreen = landScreen;
            return this;
        }

        public ActivityBuilder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public ActivityBuilder setTargetClass(Class<?> targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public ActivityBuilder setNoticeContainer(boolean noticeContainer) {
            this.noticeContainer = noticeContainer;
            return this;
        }

        public ActivityBuilder setTitleBar(boolean titleBar) {
            // Choosing the title bar always turns the header widget off, even when titleBar is
            // false, and false for both selects the plain container layout.
            this.headerWidget = false;
            this.titleBar = titleBar;
            return this;
        }

        public void start3(Context sat) {
            sat.startActivity(createIntent(sat));
        }

        public void start(Context sat) {
            start3(sat);
        }

        public void startForResult(Activity sat, int requestCode) {
            if (sat == null)
                return;

            Intent intent = createIntent(sat);
            sat.startActivityForResult(intent, requestCode);
        }

        public void startFragmentForResult(Fragment frg, int requestCode) {
            if (frg == null) return;

            Context context = frg.getContext();
            // A fragment that is not attached to a context starts nothing; otherwise the result is
            // delivered to the fragment itself.
            if (context == null) return;

            Intent intent = createIntent(context);
            frg.startActivityForResult(intent, requestCode);
        }
    }

    public interface TouchInterceptor {
        boolean shouldHideInput(View v, MotionEvent ev);
    }

    /**
     * 展现一个包含Fragment targetCls 的Activity
     */
    public static void start(Context context, Class<?> targetCls) {
        start(context, targetCls, null);
    }

    public static void start(Context context, Class<?> targetCls, boolean showLoading) {
        start(context, targetCls, null, showLoading);
    }

    public static void start(Context context, Class<?> targetCls, Bundle bundle) {
        start(context, targetCls, bundle, false);
    }

    public static void start(Context context, Class<?> targetCls, Bundle bundle, boolean showLoading) {
        // The static start overloads go through the private constructor with null arguments by
        // default and no loading view, so they always launch CommonActivity itself with the header
        // layout.
        ActivityBuilder acvtBuilder = new ActivityBuilder(targetCls, bundle, showLoading);
        acvtBuilder.start3(context);
    }
}
