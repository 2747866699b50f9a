/*
 * Base fragment that tracks whether its view is alive, holds the title bar, loading view and
 * network notice container, and adds page tracking and instrumentation to the lifecycle. onAttach
 * stores the host activity and parses arguments once. onViewCreated registers with NetworkManager
 * when the fragment is a NoticeCondition that wants notices. onDestroyView cancels pending HTTP
 * observers and drops cached views that belonged to the destroyed view, and onDetach unregisters
 * and clears the activity. onDestroy sends ON_DESTROY to the registered lifecycle callbacks.
 */
package com.draledor.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stat.Statistics;
import com.draledor.activity.LifecycleCallbackDispatcher;
import com.draledor.activity.LifecycleChangedCallback;
import com.draledor.activity.LifecycleHost;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.network.rx.HttpBeanObserver;
import com.draledor.network.rx.HttpObserver;
import com.draledor.network.rx.ObserverUtils;
import com.draledor.network.rx.ResultObserver;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.network2.NetworkManager;
import app.network2.NoticeCondition;

@Instrumented
public class BaseFragment extends Fragment implements LifecycleHost {
    /**
     * Set in onAttach and cleared in onDestroyView; isLive requires it.
     */
    private boolean viewWorking;
    /**
     * Guards performParseArgs so parseArgs runs at most once per instance, even across repeated
     * attaches.
     */
    private boolean hasParsedArgs;
    private CharSequence title = "";
    private HeaderWidget headerWidget;
    private HsTitleBar hsTitleBar;
    private LoadingStatusView loadingView;
    /**
     * Remembers whether onViewCreated registered with NetworkManager, so onDetach only unregisters
     * what was registered.
     */
    private boolean hasNetworkNoticeContainer;
    private ViewGroup noticeContainer;
    public FragmentActivity activity;
    /**
     * Created lazily; volatile together with the synchronized check in addHttpObserver keeps two
     * threads from each creating a list.
     */
    private volatile List<HttpObserver> observers;
    private List<LifecycleChangedCallback> lifecycleChangedCallbacks;

    /**
     * Double-checked creation of the list; the add itself runs outside the lock.
     */
    private void addHttpObserver(HttpObserver httpObserver) {
        if (observers == null) {
            synchronized (BaseFragment.this) {
                if (observers == null) {
                    observers = new ArrayList<>();
                }
            }
        }
        observers.add(httpObserver);
    }

    /**
     * Pushes the stored title to the title bar when one is set. It runs after every title or bar
     * change, so the text shows whichever of the two arrives last, and a null title shows as empty
     * text.
     */
    private void setTitleInner() {
        if (hsTitleBar != null) {
            if (title != "") {
                hsTitleBar.setTitleText(title != null ? title.toString() : "");
            }
        }
    }

    @Override
    public boolean isLive() {
        // Live only while the view exists, the fragment is attached, and the host activity is
        // reachable both through the stored field and through getActivity.
        return viewWorking && activity != null && !isDetached() && getActivity() != null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity when the context is not a FragmentActivity.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            activity = getActivity();
        }
        viewWorking = true;
        // Arguments are parsed here, before onCreate, so subclasses can rely on their parsed
        // fields from onCreate onward.
        performParseArgs(context);
    }

    /**
     * Returns the result of parseArgs on the first call and false on every later call; a missing
     * arguments bundle is replaced by an empty one.
     */
    public final boolean performParseArgs(Context context) {
        if (!hasParsedArgs) {
            hasParsedArgs = true;
            return parseArgs(context, getNonNullArgs());
        }
        return false;
    }

    /**
     * Hook for subclasses that receives a non-null bundle; the default returns true.
     */
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        return true;// 时候需要初始化view
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Start and end markers bracket fragment creation for instrumentation.
        ActivityInfo.startCreateFragment(getActivity(), (androidx.fragment.app.Fragment) this);
        super.onCreate(savedInstanceState);
        // Page tracking uses getPageTitle, which is null unless a subclass overrides it; a
        // non-empty page title also becomes the displayed title.
        Statistics.INSTANCE.trackPage(this, getPageTitle());
        if (!TextUtils.isEmpty(getPageTitle())) {
            setTitle(getPageTitle());
        }
        ActivityInfo.endCreateFragment(getActivity(), (androidx.fragment.app.Fragment) this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(this.getClass().getName());
        // A non-zero resource from getLayoutRes is inflated without attaching to the container;
        // otherwise the Fragment default view is used. Both paths close the trace started above.
        int layoutRes = getLayoutRes();
        if (layoutRes != 0) {
            View root = !Objects.nonNull(inflater) ? inflater.inflate(layoutRes, container, false) : XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
            ActivityInfo.endTraceFragment(this.getClass().getName());
            return root;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ActivityInfo.endTraceFragment(this.getClass().getName());
        return view;
    }

    @Override
    public void onDetach() {
        // Unregisters only when onViewCreated registered.
        if (hasNetworkNoticeContainer) {
            NetworkManager.unregister(this);
        }
        activity = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Clearing viewWorking first makes isLive false for anything that runs during teardown.
        viewWorking = false;
        if (observers != null && !observers.isEmpty()) {
            // Cancels HTTP requests still tracked by ValueObserver or BeanObserver so their
            // results do not reach a destroyed view.
            ObserverUtils.cancelAll(observers);
        }
        View view = getView();
        // Cached views are dropped only when they are the ones found by id in this view. A bar or
        // container set from outside with setHsTitleBar or setNoticeContainer is kept.
        if (view != null && hsTitleBar != null && view.findViewById(R.id.hs_title_bar) == hsTitleBar) {
            hsTitleBar = null;
        }
        if (view != null && noticeContainer != null && view.findViewById(R.id.network_notice_container) == noticeContainer) {
            noticeContainer = null;
        }
        super.onDestroyView();
    }

    /**
     * Fragment是否处理返回
     */
    public boolean onBackPressed() {
        return false;
    }

    public void setHeaderWidget(HeaderWidget headerWidget) {
        this.headerWidget = headerWidget;
        setTitleInner();
    }

    @Nullable
    protected HeaderWidget getHeaderWidget() {
        return headerWidget;
    }

    public void setHsTitleBar(HsTitleBar hsTitleBar) {
        this.hsTitleBar = hsTitleBar;
        setTitleInner();
    }

    @Nullable
    public HsTitleBar getHsTitleBar() {
        // Returns the bar set through setHsTitleBar; otherwise looks it up by id in the current
        // view and caches it. Gives null before the view exists or when the layout has no such
        // bar.
        if (hsTitleBar != null) {
            return hsTitleBar;
        }
        if (getView() != null) {
            hsTitleBar = getView().findViewById(R.id.hs_title_bar);
        }
        return hsTitleBar;
    }

    public void setLoadingView(LoadingStatusView loadingView) {
        this.loadingView = loadingView;
    }

    public LoadingStatusView getLoadingView() {
        return loadingView;
    }

    @NonNull
    public final Bundle getNonNullArgs() {
        // Never null, but a fragment without arguments gets a new empty Bundle on each call, and
        // values put into it are not stored as the arguments.
        Bundle args = getArguments();
        return args == null ? new Bundle() : args;
    }

    public void setTitle(int resId) {
        // Resolves the string resource at once; the title bar is updated only if one is already
        // set.
        this.title = ResourceUtils.getStringById(resId);
        setTitleInner();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        setTitleInner();
    }

    @Deprecated
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for network notices only when the fragment implements NoticeCondition and
        // needShow returns true; the flag set here ties the later unregistration to this
        // registration.
        if (this instanceof NoticeCondition && ((NoticeCondition) this).needShow()) {
            hasNetworkNoticeContainer = true;
            NetworkManager.register(this);
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 初始化适配Android 15 导航条高度
     */
    public void initAdapterBottom(View root) {
        // Below Android 15 nothing is installed. From Android 15 the root gets left, right and
        // bottom padding equal to the system bar insets, top padding is set to zero, and the
        // insets are returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) { //android 15 以下直接返回
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // 获取系统栏（状态栏、导航栏）的Insets
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // 根据系统栏Insets调整布局的Padding
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);

                // 返回处理过的WindowInsetsCompat（通常直接返回insets）
                return insets;
            }
        });

    }

    public void setNoticeContainer(ViewGroup container) {
        this.noticeContainer = container;
    }

    @Nullable
    public ViewGroup getNoticeContainer() {
        // Same lazy lookup and caching as getHsTitleBar, using the network notice container id.
        if (noticeContainer != null) {
            return noticeContainer;
        }
        if (getView() != null) {
            noticeContainer = getView().findViewById(R.id.network_notice_container);
        }
        return noticeContainer;
    }

    @Override
    public void onDestroy() {
        // Callbacks receive ON_DESTROY before super.onDestroy, and the list is then cleared so
        // none is called again.
        if (lifecycleChangedCallbacks != null && !lifecycleChangedCallbacks.isEmpty()) {
            LifecycleCallbackDispatcher.dispatch(lifecycleChangedCallbacks, Lifecycle.Event.ON_DESTROY);
            lifecycleChangedCallbacks.clear();
        }
        super.onDestroy();
    }

    @Override
    public void addOnLifecycleChangedCallback(LifecycleChangedCallback callback) {
        if (lifecycleChangedCallbacks == null) {
            lifecycleChangedCallbacks = new ArrayList<>();
        }
        // Duplicate registrations are ignored, as judged by equals through contains.
        if (!lifecycleChangedCallbacks.contains(callback)) {
            lifecycleChangedCallbacks.add(callback);
        }
    }

    @Override
    public void removeOnLifecycleChangedCallback(LifecycleChangedCallback callback) {
        if (lifecycleChangedCallbacks != null) {
            lifecycleChangedCallbacks.remove(callback);
        }
    }

    public final void removeSelf() {
        // Does nothing when the fragment is not in a manager. commitAllowingStateLoss lets the
        // removal run even after state is saved, but the removal can then be lost on restore.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(BaseFragment.this).commitAllowingStateLoss();
        }
    }

    public void replaceChildFragment(int containerViewId, BaseFragment fragment, String tag, boolean addToBackStack) {
        // Returns without effect when the fragment has no host, because the child fragment manager
        // needs an attached fragment.
        if (getHost() == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A blank tag is not passed, so the child can be found by tag only when one is given.
        if (TextFormatUtils.isNonBlank(tag)) {
            transaction.replace(containerViewId, fragment, tag);
        } else {
            transaction.replace(containerViewId, fragment);
        }
        if (addToBackStack) {
            // The back stack entry has no name, so it can be popped in order but not by name.
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    protected String getPageTitle() {
        return null;
    }


    @Deprecated
    public abstract class ValueObserver<T> extends ResultObserver<T> {
        public ValueObserver() {
            super(BaseFragment.this);
            addHttpObserver(this);
        }

        @CallSuper
        @Override
        public void onFinished() {
            super.onFinished();
            observers.remove(this);
        }
    }


    @Deprecated
    public abstract class BeanObserver<T extends BaseBean> extends HttpBeanObserver<T> {
        public BeanObserver() {
            super(BaseFragment.this);
            addHttpObserver(this);
        }

        @CallSuper
        @Override
        public void onFinished() {
            super.onFinished();
            observers.remove(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these lifecycle overrides wraps the superclass call in start and end
        // instrumentation markers and reports the event to the analytics tracker in between.
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);

    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }


    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }
}
