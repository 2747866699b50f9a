/*
 * Process-wide singleton that tracks the connectivity type and passes changes to weakly held
 * Activities, Fragments and callbacks. init reads the initial type and registers a
 * CONNECTIVITY_ACTION receiver. Each broadcast stores the new type, refreshes each observer's
 * notice bar, schedules doChanged deliveries, then calls the ResultCallbacks. updateState
 * separately caches per-code SocketMessage states; any entry whose flag is false makes the bar
 * list disconnected items even while the network is up.
 */
package app.network2;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.layout.NetworkNoticeLayout;
import com.draledor.fragment.LazyFragment;
import com.draledor.network.NetworkUtils2;
import com.draledor.network.listener.NetworkReceiver;
import com.wq.controls.R;
import com.wq.controls.R.ViewIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.socket.model.SocketMessage;
import handler.HandlerUtil;
import callback.ResultCallback;
import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

/**
 * 网络管理者<br/>
 * 监听网络状态并通知所有被监听对象更新状态
 */
public class NetworkManager {

    /** 网络状态变更回调列表 */
    private final List<WeakReference<ResultCallback<NetworkType>>> callbacks = new ArrayList<WeakReference<ResultCallback<NetworkType>>>();
    /** 单例 */
    private static volatile NetworkManager instance;

    /** 当前网络类型 */
    private NetworkType networkType;
    /** 观察者列表，用于监听网络状态变化 */
    private List<WeakReference<Object>> observers = new ArrayList<>();

    /** 缓存各项的连接状态，以 code 为键 */
    private final SparseArray<SocketMessage> stateItems = new SparseArray<SocketMessage>(5);

    private NetworkManager() {

    }

    /**
     * 初始化通知栏布局。
     * 根据是否无网，展示国际化文案 或 描述当前断开项。
     * @param container 注入通知栏的父容器
     * @param noNetwork true表示完全无网；false表示有网但存在未连接项
     */
    private void updateNoticeLayout(ViewGroup container, boolean noNetwork) {
        // The bar is looked up by its fixed id and created only when absent, so repeated refreshes
        // update one view instead of stacking new ones.
        int id = ViewIds.network_notice_view;
        NetworkNoticeLayout view = container.findViewById(id);
        if (null == view) {
            view = new NetworkNoticeLayout(container.getContext());
            view.setId(id);
            container.addView(view);
        }
        // When offline, the bar shows the generic message with a retry control. Otherwise it names
        // the disconnected items and hides the retry control.
        if (noNetwork) {
            view.setTextView(R.string.network_is_disable);
            view.setRetryViewVisibility(true);
            return;
        }

        // 服务端或其他不连接的组件
        view.setTextView(ResourceUtils.getFormattedString(R.string.cm_server_disconnect_and_reconnecting, describeDisconnected()));
        view.setRetryViewVisibility(false);
    }

    /**
     * 获取该类的单例对象
     *
     * @return 网络管理者单例对象
     */
    public static NetworkManager getInstance() {
        // This is double-checked locking; because instance is volatile, a thread that skips the
        // lock still sees a fully constructed object.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 描述当前缓存中“未连接”的项（flag=false）。
     * 输出形如 [项1，项2]，项为 SocketMessage.message。
     */
    private String describeDisconnected() {
        int index;
        // Items whose flag is false produce a string like "[A，B]", in ascending code order as
        // SparseArray iterates. When no item qualifies, the result is "[]".
        StringBuilder desc = new StringBuilder();
        desc.append('[');
        boolean appended = false;
        for (index = 0; index < stateItems.size(); index++) {
            SocketMessage value = stateItems.valueAt(index);
            if (!value.isFlag()) {
                desc.append(value.getMessage());
                desc.append('，');
                appended = true;
            }
        }
        // The trailing full-width separator is removed only when at least one item was appended,
        // so the empty case keeps its brackets.
        if (appended) {
            desc.deleteCharAt(desc.length() - 1);
        }
        desc.append(']');
        return desc.toString();
    }

    /**
     * 返回当前网络类型的枚举
     *
     * @return 网络类型的枚举
     */
    public static NetworkType getNetworkType() {
        // Returns null until init has stored the initial type.
        return getInstance().currentNetworkType();
    }

    /**
     * 获取当前网络类型
     *
     * @return 当前网络类型的枚举
     */
    private NetworkType currentNetworkType() {
        return this.networkType;
    }

    /**
     * 是否存在未连接的项。
     * 用于决定是否显示断开提示。
     */
    private boolean hasDisconnectedState() {
        // Returns true as soon as any cached entry has flag false; an empty cache counts as
        // nothing disconnected.
        int i;
        for (i = 0; i < stateItems.size(); i++) {
            SocketMessage value = stateItems.valueAt(i);
            if (!value.isFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在Application中调用，进行初始化
     *
     * @param app 作为参数的应用对象
     */
    public static void init(Application app) {
        // Must run once with the Application before anything relies on the network type; a null
        // app throws.
        getInstance().setupReceiver(app);
    }

    /**
     * 通知所有网络状态回调
     *
     * @param state 当前网络状态，类型为NetworkType
     */
    private void dispatchCallbacks(NetworkType state) {
        if (callbacks.isEmpty()) {
            return;
        }
        int i;
        // Callbacks run in registration order. Entries whose referent has been collected are
        // skipped but stay in the list.
        for (i = 0; i < callbacks.size(); i++) {
            ResultCallback<NetworkType> callback = callbacks.get(i).get();
            if (null != callback) {
                callback.onResult(state);
            }
        }
    }

    /**
     * 返回是否有网络
     *
     * @return 有网络返回true，否则返回false
     */
    public static boolean isNetworkAvailable() {
        // Before init stores a type the field is null, which differs from NETWORK_NONE, so this
        // reports true.
        return getNetworkType() != NetworkType.NETWORK_NONE;
    }

    /**
     * 写网络变更通知给子项
     */
    private void notifyFragmentsChanged(FragmentManager fm, NetworkType state) {
        // Each task walks one manager's fragments and recurses into every added fragment's child
        // manager, so nested fragments at any depth are reached, each level through its own
        // scheduled task. Only fragments that implement NetworkChangeListener and still have a
        // host receive doChanged.
        RetryTask task = new RetryTask() {
            @Override
            public boolean condition() {
                return true;
            }

            @Override
            public void run() {
                List<Fragment> fragments = fm.getFragments();
                for (Fragment f : fragments) {
                    if (!f.isAdded()) {
                        continue;
                    }
                    if (f instanceof NetworkChangeListener && f.getHost() != null) {
                        ((NetworkChangeListener) f).doChanged(state);
                    }
                    notifyFragmentsChanged(f.getChildFragmentManager(), state);
                }
            }

            @Override
            public void onFailed() {
                RetryUtils.retry(this);
            }
        };
        RetryHandler.retryAfter(task, 500L);
    }

    /**
     * 刷新附加在观察者上的通知（避免重复add）。
     */
    private void refreshAttachedObservers() {
        // Only redraws notice bars and delivers no doChanged, which fits state-item updates where
        // the network type itself has not changed. Cleared references are skipped because null
        // matches no instanceof check.
        for (WeakReference<Object> ref : observers) {
            Object observer = ref.get();
            if (observer instanceof FragmentActivity) {
                refreshActivityNotice((FragmentActivity) observer);
                continue;
            }
            if (observer instanceof Fragment) {
                refreshFragmentNotice((Fragment) observer);
            }
        }
    }

    /**
     * 写网络变更通知给观察者。
     */
    private void notifyChanged(NetworkType state) {
        for (WeakReference<Object> ref : observers) {
            Object observer = ref.get();

            // One observer can match several branches: a listener that is also an Activity or
            // Fragment gets both a scheduled doChanged and a notice refresh.
            if (observer instanceof NetworkChangeListener) {
                RetryTask task = new RetryTask() {
                    @Override
                    public boolean condition() {
                        return true;
                    }

                    @Override
                    public void run() {
                        ((NetworkChangeListener) observer).doChanged(state);
                    }

                    @Override
                    public void onFailed() {
                        RetryUtils.retry(this);
                    }
                };
                RetryHandler.retryAfter(task, 500L);
            }
            if (observer instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) observer;
                refreshActivityNotice(activity);
                // An Activity's fragments are notified only when it is the application's current
                // activity; other Activities just get their notice bar refreshed.
                if (AcpApplication.getInstance().getCurrentActivity() == activity) {
                    notifyFragmentsChanged(activity.getSupportFragmentManager(), state);
                }
                continue;
            }
            if (observer instanceof Fragment) {
                Fragment fragment = (Fragment) observer;
                refreshFragmentNotice(fragment);
                // A Fragment's children are notified only if it is a LazyFragment that reports
                // itself effectively visible.
                if (fragment instanceof LazyFragment && ((LazyFragment) fragment).isEffectivelyVisible()) {
                    notifyFragmentsChanged(fragment.getChildFragmentManager(), state);
                }
            }
        }
    }

    /**
     * 根据网络状态刷新通知栏（展示/隐藏）。
     */
    private void refreshNoticeLayout(ViewGroup container, NetworkType state) {
        // No network shows the offline bar. Otherwise any disconnected item shows the item list.
        // The bar is removed only when neither case holds.
        if (state == NetworkType.NETWORK_NONE) {
            updateNoticeLayout(container, true);
        } else if (hasDisconnectedState()) {
            updateNoticeLayout(container, false);
        } else {
            View view = container.findViewById(ViewIds.network_notice_view);
            if (null != view) {
                container.removeView(view);
            }
        }
    }

    /**
     * 在 Activity 中刷新通知。
     */
    private void refreshActivityNotice(FragmentActivity activity) {
        // Observers whose layout lacks network_notice_container are skipped silently; the bar is
        // only ever placed inside that container.
        ViewGroup container = activity.findViewById(ViewIds.network_notice_container);
        if (null != container) {
            refreshNoticeLayout(container, networkType);
        }
    }

    /**
     * 在 Fragment 中刷新通知。
     */
    private void refreshFragmentNotice(Fragment fragment) {
        // A detached fragment, or one without a view, is skipped because it has no container to
        // hold the bar.
        if (fragment.isAdded()) {
            View view = fragment.getView();
            if (null != view) {
                ViewGroup container = view.findViewById(ViewIds.network_notice_container);
                if (null != container) {
                    refreshNoticeLayout(container, networkType);
                }
            }
        }
    }

    /**
     * 注册一个网络状态更新监听对象（去重）。
     *
     * @param observer 要加入监听列表的对象
     */
    public static void register(Object observer){
        getInstance().addObserver(observer);
    }

    /**
     * 注册网络变化广播并设置当前网络类型
     *
     * @param app 注册时的应用
     */
    private void setupReceiver(Application app){
        if(app==null){
            throw new RuntimeException("请先在application 中使用NetworkManager.init()初始化");
        }

        // The initial type is read synchronously, so getNetworkType is valid right after init,
        // before any broadcast arrives.
        setNetworkType(NetworkUtils2.getNetworkType(app));

        NetworkReceiver receiver=new NetworkReceiver();
        // The field is stored first because the notice refresh methods read networkType rather
        // than the parameter. Observers are notified next, then callbacks.
        receiver.setCallback(state -> {
            setNetworkType(state);
            notifyChanged(state);
            dispatchCallbacks(state);
        });

        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        app.registerReceiver(receiver,filter);
    }

    /**
     * 添加一个对象为监听者
     *
     * @param observer 要加入监听列表的对象
     */
    private void addObserver(Object observer) {
        // The identity check makes registration idempotent. A newly added Activity or Fragment has
        // its bar refreshed at once, so it reflects the current state without waiting for a
        // change.
        for (WeakReference<Object> ref : observers) {
            if (ref.get() == observer) {
                return;
            }
        }
        observers.add(new WeakReference(observer));
        if (observer instanceof FragmentActivity) {
            refreshActivityNotice((FragmentActivity) observer);
        } else if (observer instanceof Fragment) {
            refreshFragmentNotice((Fragment) observer);
        }
    }

    /**
     * 设置当前网络类型
     *
     * @param type 网络类型的枚举类
     */
    private void setNetworkType(NetworkType type) {
        this.networkType = type;
    }

    /**
     * 取消注册一个网络状态更新监听对象
     *
     * @param observer 要移除的监听对象
     */
    public static void unregister(Object observer) {
        getInstance().removeObserver(observer);
    }

    /**
     * 添加一个网络状态回调（弱引用）。
     *
     * @param callback 网络状态回调
     */
    public void addCallback(ResultCallback<NetworkType> callback) {
        // Only a weak reference is kept, so the caller must hold the callback strongly or it can
        // be collected and stop receiving updates. Duplicates are not filtered.
        callbacks.add(new WeakReference<ResultCallback<NetworkType>>(callback));
    }

    /**
     * 在主线程更新某项的缓存状态，并刷新已注册观察者的通知栏。
     */
    public void updateState(@NonNull SocketMessage message) {
        // Posting through the handler keeps the SparseArray write and the bar refresh on that
        // handler's thread. A message with an existing code replaces the earlier entry.
        HandlerUtil.getHandler().post(() -> {
            stateItems.put(message.getCode(), message);
            refreshAttachedObservers();
        });
    }

    /**
     * 移除已注册的观察者。
     */
    public void removeObserver(Object observer) {
        Iterator<WeakReference<Object>> iter = observers.iterator();
        while (iter.hasNext()) {
            // Removes at most one entry, which is enough because addObserver never stores the same
            // object twice.
            if (iter.next().get() == observer) {
                iter.remove();
                break;
            }
        }
    }
}
