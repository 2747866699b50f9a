/*
 * Keeps one floating overlay that shows the latest market-monitor alert for the user's chosen
 * target on top of other screens. The singleton restores the target and the overlay's y position
 * from UserSettings and derives a StareRelatedParam from the target. refresh() then shows the
 * overlay through an overlay-permission request, loads the first list row from the monitor APIs
 * and subscribes to the stare push topic. EventBus, network, watch-list and permission callbacks
 * all lead into refresh() or hideIfShown(). onReceive turns pushed notifications into rows that
 * the inner view renders, and removing the overlay writes the position and target back to
 * UserSettings.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.permisson.PermissionObserver;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.util.FunctionPermissions;
import com.dordevo.marketmonitor.bean.MonitorListBean;
import com.dordevo.marketmonitor.event.MonitorTarget;
import com.dordevo.push.bean.StareRelatedParam;
import com.dordevo.push.TopicSubscriber;
import com.dordevo.push.protobuf.notify.StareNotifyProto;
import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import app.listener.DataTypeListener;

import user.settings.UserSettings;

import java.util.ArrayList;
import java.util.List;

import app.push.notify.StareNotifyData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.network2.NetworkChangeListener;
import app.network2.NetworkManager;
import app.network2.NetworkType;

import callback.ResultObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.ProviderHub;
import handler.HandlerUtil;
import event.QuoteStatusEvent;
import event.ChangeEvent;
import theme.ThemeUtils;
import app.bus.event.FlagCount;
import locale.LocaleChangedEvent;
import toggle.ToggleState;
import app.api.monitor.MarketMonitorApis;

/**
 * Implements DataTypeListener so watch-list changes reach onTypeChanged; every other callback
 * reaches the singleton through its EventBus subscriber methods.
 */
public class MarketMonitorWindow implements DataTypeListener {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * destroy() sets it back to null, so a later getInstance builds and registers a fresh one.
     */
    private static volatile MarketMonitorWindow instance;
    /**
     * Subscription key built from target by updateStareParam. It stays null until a target exists,
     * and refresh and unwatchStare return early while it is null.
     */
    private StareRelatedParam stareParam;
    private MonitorTarget target;//用户选中的对象
    /**
     * True from windowManager.addView in addFloatView until removeView in removeFloatView; tryShow
     * and hideIfShown check it so the view is not added or removed twice.
     */
    private boolean viewShowing = false;

    /**
     * Row last bound to the view. bindListData writes it, setTarget clears it when a different
     * target object arrives, and addFloatView skips the network load while it is set.
     */
    private MonitorListBean listBean;//当前请求到的数据

    /**
     * Whether this object is subscribed to the stare topic for stareParam; refresh sets it and
     * unwatchStare clears it, so each subscribe is paired with one unsubscribe.
     */
    private boolean watching = false;
    /**
     * Cleared while the app is away from the foreground; tryShow refuses to show the overlay while
     * it is false.
     */
    private boolean foreground = true;

    private Context context;
    private MarketMonitorView view;

    /**
     * Kept so unregisterListeners can cancel the permission callback.
     */
    private PermissionObserver permissionObserver;

    // 注册事件、网络、自选及行情权限变化监听
    private void registerListeners() {
        // Registers the singleton itself, which works because getInstance calls this only after
        // instance has been assigned.
        if (instance != null) {
            EventBus.getDefault().register(instance);
            NetworkManager.register(marketListener);
            WatchList.register(this);
            // Listens for any permission change. US permission types and HK level types both end
            // in refresh(), which re-queries and resubscribes; every other permission type is
            // ignored.
            permissionObserver = new PermissionObserver(null, FunctionPermissions.PermissionChangeForAnyType.getBitMask(),
                    new Function2<PermissionType, Boolean, Unit>() {
                        @Override
                        public Unit invoke(PermissionType permissionType, Boolean aBoolean) {
                            if (permissionType == PermissionType.CurrentUsAll.INSTANCE || permissionType == PermissionType.CurrentUsBasic.INSTANCE) {
                                refreshAfterPermissionGain();
                            } else if (permissionType == PermissionType.CurrentHkLv1.INSTANCE || permissionType == PermissionType.CurrentHkLv2.INSTANCE) {
                                refreshAfterPermissionLoss();
                            }
                            return null;
                        }
                    });
        }
    }

    // 权限变化时需要重新刷新一下
    public void refreshAfterPermissionLoss() {
        refresh();
    }

    // 权限变化时需要重新刷新一下
    public void refreshAfterPermissionGain() {
        refresh();
    }

    /**
     * Lazy double-checked creation. registerListeners runs inside the lock, after creation, in a
     * call that found instance null at the outer check.
     */
    public static MarketMonitorWindow getInstance() {
        if (instance == null) {
            synchronized (MarketMonitorWindow.class) {
                if (instance == null) {
                    instance = new MarketMonitorWindow();
                }
                instance.registerListeners();
            }
        }
        return instance;
    }

    /**
     * Captures the application context and reads the system status-bar height so dragging can stop
     * below it. It then builds layout params for a full-width, wrap-height overlay window.
     */
    private MarketMonitorWindow() {
        context = AppGlobals.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Resources resources = context.getResources();
        if (resources != null) {
            // Looks up the framework dimension by name; if it is absent, statusBarHeight stays 0
            // and dragging is clamped at the top of the screen instead.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = context.getPackageName();
        // Not focusable and not touch-modal, so key input and touches outside the overlay still
        // reach the app beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        ;
        // TYPE_APPLICATION_OVERLAY is required from Android O onward; earlier releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        // Restores the last y that removeFloatView saved under ax_y. -1 means nothing was saved,
        // and then y is the screen height minus UiUtil.dipToPxInt(150); for example, 2400 and 450
        // give 1950.
        int localY = UserSettings.getInstance().getValue("ax_y", -1);
        if (localY != -1) {
            layoutParams.y = localY;
        } else {
            layoutParams.y = UiUtil.getScreenHeight(context) - UiUtil.dipToPxInt(150);
        }

        String targetJson = UserSettings.getInstance().getValue("stared_target", "");

        // Reads the target persisted as JSON by removeFloatView or setTarget. If parsing yields
        // null, stareParam stays null and refresh does nothing until setTarget supplies a target.
        target = JsonParseUtil.parseObject(targetJson, MonitorTarget.class);
        updateStareParam();
    }

    /**
     * Copies the market and stare type from target into the reused stareParam. The existing
     * subscription is cancelled before the fields change, so unwatchStare unsubscribes with the
     * same values it subscribed with.
     */
    private void  updateStareParam() {
        if (target == null) {
            return;
        }
        if (stareParam == null) {
            stareParam = new StareRelatedParam();
        } else {//如果需要更新订阅，需要先取消旧订阅
            unwatchStare();
        }

        stareParam.setMarketType(target.getMarketType());
        stareParam.setStareType(target.getStareType());
        // Stare type 1 carries no related value; every other type passes the target's typeCode.
        if (stareParam.getStareType() != 1) {
            stareParam.setRelatedVal(target.getTypeCode());
        } else {
            stareParam.setRelatedVal(null);
        }
    }


    /**
     * First shows placeholders for stareParam, then fetches a list and binds its first element.
     * Failures and empty results leave the placeholders in place.
     */
    private void loadMonitorData() {
        view.bindStareParam(stareParam);

        // Type 4 targets are watch-list groups and are queried by group id alone; other types are
        // queried by market, type and code.
        if (target.getType() == 4) {//自选

            MarketMonitorApis.getStareChangeApi().queryOptionList(
                    target.getTypeCode(),
                    null,
                    1
            ).subscribe(new ResultObserver<List<MonitorListBean>>() {
                @Override
                public void onFailed(String code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onResult(List<MonitorListBean> result) {
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    view.bindListData(result.get(0));
                }
            });
        } else {
            MarketMonitorApis.getStareChangeApi().queryMonitorList(
                    target.getMarketType(),
                    target.getType(),
                    target.getTypeCode(),
                    null,
                    1
            ).subscribe(new ResultObserver<List<MonitorListBean>>() {
                @Override
                public void onFailed(String code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onResult(List<MonitorListBean> result) {
                    if (result == null || result.isEmpty()) {
                        return;
                    }
                    view.bindListData(result.get(0));
                }
            });
        }
    }

    /**
     * Created in the constructor. The layout params are shared by showing, rotation and dragging,
     * so a dragged y survives a hide and show within the same instance.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int statusBarHeight;

    /**
     * 如果浮层当前处于显示状态，这里将不会做任何事情。
     */
    public synchronized void tryShow() {
        // Each guard must pass in turn: logged in, overlay setting enabled, app in foreground, a
        // stareParam or listBean to display, and no overlay already showing. The view is created
        // once and reused. It is added only when the overlay permission is granted; the rationale
        // callback cancels the pending request, and a denial removes any overlay that is showing.
        if (LoginStateUtil.isTokenEmpty()) { // 如果未登录，不显示
            return;
        }
        if (UserSettings.getInstance().getValue("is_show_float_view", false) == false) {
            return;
        }
        if (foreground == false) {
            return;
        }
        if (stareParam == null && listBean == null) {
            return;
        }
        if (viewShowing) { // 如果浮层已在显示，不再重复显示
            return;
        }
        if (view == null) {
            view = new MarketMonitorView(context);
        }
        AndPermission.with(context)
                .overlay()
                .rationale(new Rationale<Void>() {
                    @Override
                    public void showRationale(Context context, Void aVoid, RequestExecutor executor) {
                        executor.cancel();
                    }
                }).onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        addFloatView();
                    }
                }).onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        if (viewShowing) {
                            removeFloatView();
                        }
                    }
                })
                .start();
    }

    /**
     * Binds the cached row before attaching when listBean exists. With only stareParam it shows
     * placeholders and then loads data once the view is attached.
     */
    private void addFloatView() {
        if (view == null) {
            view = new MarketMonitorView(context);
        }
        if (view != null) {
            if (listBean != null) {
                view.bindListData(listBean);
            } else if (stareParam != null) {
                view.bindStareParam(stareParam);
            }
        }
        // The flag is set only after addView, so refresh treats the overlay as showing only once
        // it is attached.
        windowManager.addView(view, layoutParams);
        viewShowing = true;

        if (listBean == null) {
            loadMonitorData();
        }
    }

    /**
     * Also persists the current y and target, so a new instance restores the overlay where the
     * user left it.
     */
    private void removeFloatView() {
        windowManager.removeView(view);
        viewShowing = false;

        // 如果在盯盘界面，要持续收数据
        if (!(AppGlobals.getCurrentActivity2() instanceof MarketMonitorUI)) {
            unwatchStare();
        }

        if (layoutParams != null) {
            UserSettings.getInstance().putValue("ax_y", layoutParams.y);
        }
        if (target != null) {
            UserSettings.getInstance().putValue("stared_target", JSON.toJSONString(target));
        }
    }


    /**
     * 浮层显示时将其移除。
     */
    public synchronized void hideIfShown() {
        // destroy, the lifecycle handler and the locale handler all call this without checking
        // first; it does nothing unless a view is attached.
        if (viewShowing == false) {
            // 浮窗没有显示，忽略即可
            return;
        }
        if (view == null) {
            return;
        }

        removeFloatView();
    }


    /**
     * 重新刷新数据，首先更新 StareRelatedParam。
     */
    private void refreshView() {
        updateStareParam();
        refresh();
    }


    /**
     * The portrait y, captured when switching to landscape and restored when the orientation
     * returns; it starts at 0.
     */
    private int savedY;

    /**
     * Only moves an overlay that is showing. In landscape the portrait y is saved and the default
     * bottom position is applied; for example, a portrait y of 600 is saved, then written back on
     * return to portrait.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigurationChanged(Configuration configuration) {
        if (view != null && layoutParams != null && viewShowing) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                savedY = layoutParams.y;
                layoutParams.y = UiUtil.getScreenHeight(context) - UiUtil.dipToPxInt(150);
            } else { // 恢复竖屏时候的位置

                layoutParams.y = savedY;

            }
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * 需要监听界面的变化才能实现其它界面不会浮现。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifeCycleChange(QuoteStatusEvent event) {

        // Coming back to the foreground re-enables showing and runs refresh after a 100 ms handler
        // delay. Leaving the foreground hides the overlay and then blocks tryShow.
        if (event.isAvailable()) {
            foreground = true; // 回到前台后恢复之前的显示状态
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 100L);
        } else {
            hideIfShown(); // 离开前台时隐藏浮层
            foreground = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocaleChanged(LocaleChangedEvent event) {

        // The view is dropped because accountNames and tabNames are read from resources only when
        // a MarketMonitorView is built. The next view is inflated for the new locale.
        if (listBean != null) {
            listBean.setName("");
        }

        if (foreground && viewShowing) {
            hideIfShown();

            // With view null, addFloatView builds a new view, rebinds listBean and attaches it
            // without going through tryShow's checks.
            view = null;

            // 按新语言重建浮层
            HandlerUtil.post(this::addFloatView);
            return;
        }

        view = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(FlagCount event) {
        // A true flag, with a token present and the overlay enabled, reloads the persisted target
        // through setTarget. A false flag tears the singleton down through destroy, so the next
        // getInstance starts over.
        if (event.isFlag()) {
            if (LoginStateUtil.isTokenEmpty()) {
                return;
            }
            if (UserSettings.getInstance().getValue("is_show_float_view", false) == false) {
                return;
            }
            // This local shadows the field. The freshly parsed object is a different instance from
            // any held target, so setTarget clears listBean and fetches new data.
            MonitorTarget target = JsonParseUtil.parseObject(UserSettings.getInstance().getValue("stared_target", ""), MonitorTarget.class);
            if (target != null) {
                setTarget(target);
            }
        } else {
            destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onReceive(StareNotifyData event) {
        List<StareNotifyProto.StareNotify> list = event.getItems();
        if (list == null || list.isEmpty()) {
            return;
        }
        List<MonitorListBean> beanList = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; --i) {
            MonitorListBean bean = new MonitorListBean();
            bean.setStareNotify(list.get(i));
            bean.setTypeId(target.getId());
            bean.setMarketType(target.getMarketType());
            beanList.add(bean);
        }
        HandlerUtil.post(() -> dispatchMonitorList(beanList));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedRiseChanged(ChangeEvent event) {
        if (view != null) {
            if (listBean != null) {
                view.bindListData(listBean);
            }
        }
    }

    @Override
    public void onTypeChanged(int type) {
        boolean groupMissing = true;
        if (target != null && target.getType() == 4) {//自选
            List<UserGroupBean> result = WatchList.getAllGroups();
            UserGroupBean defaultGroup = null;
            if (result != null) {
                for (UserGroupBean item : result) {
                    if (item.getSystemGroupIndex().equals("0")) {
                        defaultGroup = item;
                    }
                    if (item.getId().equals(target.getTypeCode())) {
                        groupMissing = false;
                        break;
                    }
                }
            }
            // 选中的分组已不存在时切换到默认分组
            if (groupMissing && defaultGroup != null) {
                target.setTypeCode(defaultGroup.getId());
                target.setName(defaultGroup.getGroupName());
            }

            refreshView();
        }
    }

    private void dispatchMonitorList(List<MonitorListBean> result) {
        // Relies on a non-empty list, which onReceive guarantees. While a target is set, the whole
        // list is also posted on EventBus for other subscribers.
        if (view != null) {
            view.bindListData(result.get(0));
        }
        // Deliver via EventBus
        if (target != null) {
            EventBus.getDefault().post(result);
        }
    }


    // 网络状态监听器
    private NetworkChangeListener marketListener = new NetworkChangeListener() {

        @Override
        public void doChanged(NetworkType type) {
            // Any change to a connected network re-runs refresh, which resubscribes and reloads
            // data; losing the network is ignored.
            if (type != NetworkType.NETWORK_NONE) {
                refresh();
            }
        }
    };

    /**
     * Static teardown. Hiding saves the position and target, so an instance recreated by
     * getInstance restores them.
     */
    public static void destroy() {
        if (instance != null) {
            instance.unregisterListeners();
            instance.hideIfShown();
        }
        instance = null;
    }

    private void unregisterListeners() {
        if (instance != null) {
            EventBus.getDefault().unregister(instance);
            NetworkManager.unregister(marketListener);
            WatchList.unRegister(this);
            if (permissionObserver != null) {
                permissionObserver.cancel();
            }
        }
    }


    /**
     * 尝试显示浮层，并用当前参数重新订阅盯盘数据。
     */
    public synchronized void refresh() {
        // Central re-sync used by permission, lifecycle, network and target changes. The old
        // subscription is dropped first and tryShow may attach the overlay. The topic is then
        // subscribed either for the showing overlay, which also reloads its data, or for the
        // MarketMonitorUI screen, which receives pushes without the overlay. In any other case
        // watching stays false.
        if (this.stareParam == null) {
            return;
        }
        if (watching) { // 正在订阅，先取消旧订阅
            unwatchStare();
        }
        tryShow();
        if (viewShowing) { // 只有等漂浮窗浮现时才做监听
            loadMonitorData();
            TopicSubscriber.ofStare(stareParam).subscribe(this);
            watching = true;
        } else if (AppGlobals.getCurrentActivity2() instanceof MarketMonitorUI) { // 如果在盯盘界面，要持续收数据
            TopicSubscriber.ofStare(stareParam).subscribe(this);
            watching = true;
        }
    }

    /**
     * Unsubscribes with the same stareParam used to subscribe. It does nothing when not watching,
     * so callers may invoke it repeatedly.
     */
    public synchronized void unwatchStare() {
        if (this.stareParam == null) {
            return;
        }
        if (watching) {
            TopicSubscriber.ofStare(stareParam).unsubscribe(this);
            watching = false;
        }
    }

    public MonitorTarget getMonitorTarget() {
        return target;
    }

    public boolean isShowing() {
        return viewShowing;
    }

    /**
     * Passing the object already held while subscribed does nothing; passing it while not watching
     * resubscribes. The comparison is by reference, so a different object counts as a new target
     * and clears listBean. The overlay then fetches fresh data instead of showing the previous
     * target's row.
     */
    public synchronized void setTarget(MonitorTarget target) {

        if (target == null) {
            return;
        }

        if (this.target != null) {
            if (this.target == target) {
                if (watching == true) {
                    return;
                }
            } else {
                listBean = null;
            }
        }

        this.target = target;
        UserSettings.getInstance().putValue("stared_target", JSON.toJSONString(this.target));
        refreshView();
    }


    /**
     * A non-static inner view, so it reads and writes the window's listBean, stareParam, target,
     * layoutParams and windowManager directly.
     */
    @Instrumented
    private class MarketMonitorView extends FrameLayout implements View.OnClickListener {
        private TextView nameView;  // 名称或代码 名称/代码
        private LinearLayout contentLayout;//内容布局
        private TextView exceptionView; // 异动描述
        private TextView detailView; // 详细信息数据
        private TextView typeView; // 点击进去要跳转的界面信息
        private ImageView indicatorView;

        /**
         * Raw y of the current drag anchor; it moves to the finger position after each applied
         * step.
         */
        private float downY;
        private int touchSlop;

        private String[] accountNames;
        private String[] tabNames;

        public MarketMonitorView(@NonNull Context context) {
            super(context);
            // Vertical movement no larger than the system touch slop does not move the overlay.
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            initViews();
        }

        private void initViews() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View bord = XMLParseInstrumentation.inflate(inflater, R.layout.market_monitor_float_view, null);

            nameView = bord.findViewById(R.id.name);
            contentLayout = bord.findViewById(R.id.content);
            exceptionView = bord.findViewById(R.id.exception);
            detailView = bord.findViewById(R.id.detail);
            typeView = bord.findViewById(R.id.type);
            indicatorView = bord.findViewById(R.id.img_indicator);
            nameView.setOnClickListener(this);
            contentLayout.setOnClickListener(this);
            exceptionView.setOnClickListener(this);
            detailView.setOnClickListener(this);
            typeView.setOnClickListener(this);
            // Closing hides the overlay and turns the overlay setting off, so tryShow refuses to
            // show it until the setting is re-enabled. It also posts ToggleState(false) on
            // EventBus.
            bord.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, MarketMonitorWindow.class);
                    hideIfShown();
                    UserSettings.getInstance().putValue("is_show_float_view", false);
                    EventBus.getDefault().post(new ToggleState(false));
                    EventTracker2.logEventArgs(
                            "Floating",
                            "智能盯盘悬浮窗不同区域点击",
                            new String[][]{
                                    {"para", "关闭"},
                            }
                    );
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            addView(bord);

            // Loaded once per view; onLocaleChanged drops the view so that these arrays follow the
            // new language.
            accountNames = ResourceUtils.getStringArray2(R.array.market_monitor_accounts);//市场类型
            tabNames = ResourceUtils.getStringArray2(R.array.market_monitor_tabs);
        }

        /**
         * Stores data as the window's listBean, which later rebinds, addFloatView and onClick
         * reuse. The null check tests the outer field, so results arriving while the window holds
         * no view are ignored.
         */
        public void bindListData(MonitorListBean data) {
            if (view == null) {
                return;
            }

            listBean = data;
            nameView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            nameView.setText(listBean.getName());
            exceptionView.setText(listBean.getChangeName());
            // Joins data1 and data2 with a slash: "1.2" and "3.4" give "1.2/3.4"; a blank data2
            // leaves "1.2", and a blank data1 gives "/3.4".
            StringBuilder ss = new StringBuilder();
            if (StringUtils2.isNonBlank(listBean.getData1())) {
                ss.append(listBean.getData1());
            }
            if (StringUtils2.isNonBlank(listBean.getData2())) {
                ss.append("/").append(listBean.getData2());
            }
            detailView.setText(ss.toString());
            // Side type 1 uses the rise color and side type 2 the fall color. The arrow drawable
            // depends on whether red marks a rise. Any other value hides the arrow.
            if (listBean.getSideType() == 1) {
                exceptionView.setTextColor(ColorUtils2.getRiseColor());
                detailView.setTextColor(ColorUtils2.getRiseColor());
                indicatorView.setVisibility(VISIBLE);
                indicatorView.setBackgroundResource(ThemeUtils.isRedRise() ? R.drawable.market_red_up : R.drawable.market_green_up);
            } else if (listBean.getSideType() == 2) {
                exceptionView.setTextColor(ColorUtils2.getFallColor());
                detailView.setTextColor(ColorUtils2.getFallColor());
                indicatorView.setVisibility(VISIBLE);
                indicatorView.setBackgroundResource(ThemeUtils.isRedRise() ? R.drawable.market_green_down : R.drawable.market_red_down);
            } else {
                exceptionView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                detailView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                indicatorView.setVisibility(GONE);
            }

            // Indexes accountNames with HK as 0, US as 1 and any other market as 2, and indexes
            // tabNames by stare type minus one. For example, US with stare type 2 shows
            // accountNames[1] + "/" + tabNames[1]; group targets (type 4) show only the tab name.
            int viewIndex = 0;
            if (stareParam == null) {
                typeView.setText("--");
                return;
            }
            if (stareParam.getMarketType().equals("HK")) {
                viewIndex = 0;
            } else if (stareParam.getMarketType().equals("US")) {
                viewIndex = 1;
            } else {
                viewIndex = 2;
            }
            int j = stareParam.getStareType() - 1;

            if (target.getType() == 4) {
                typeView.setText(tabNames[j]);
            } else {
                typeView.setText(accountNames[viewIndex] + "/" + tabNames[j]);
            }

        }

        /**
         * Resets every field to "--" with neutral colors and hides the arrow while data is
         * pending. Only the type label is derived, using the same indexing as bindListData.
         */
        public void bindStareParam(StareRelatedParam data) {
            if (view == null) {
                return;
            }
            nameView.setText("--");
            nameView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            exceptionView.setText("--");
            exceptionView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            indicatorView.setVisibility(GONE);
            detailView.setText("--");
            detailView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));


            if (data == null) {
                typeView.setText("--");
                return;
            }
            int viewIndex = 0;
            if (data.getMarketType().equals("HK")) {
                viewIndex = 0;
            } else if (data.getMarketType().equals("US")) {
                viewIndex = 1;
            } else {
                viewIndex = 2;
            }
            int j = data.getStareType() - 1;

            if (target.getType() == 4) {
                typeView.setText(tabNames[j]);
            } else {
                typeView.setText(accountNames[viewIndex] + "/" + tabNames[j]);
            }

        }


        /**
         * The name comparison opens the quote detail only when the displayed name matches
         * listBean, so a tap on a "--" placeholder only logs the click.
         */
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, MarketMonitorWindow.class);
            //左侧和中间点击跳转至对应的行情详情
            int viewId = v.getId();
            if (viewId == R.id.name || viewId == R.id.exception || viewId == R.id.content || viewId == R.id.detail) {
                if (listBean != null && listBean.getName().equals(nameView.getText().toString())) {
                    StockBaseInfo info = new StockBaseInfo();
                    info.dataType = StringUtils2.parseIntOrZero(listBean.getDataType());
                    info.stockName = listBean.getName();
                    info.stockCode = listBean.getSecurityCode();
                    ProviderHub.openQuotesDetail(AppGlobals.getCurrentActivity2(), info);
                }
                EventTracker2.logEventArgs(
                        "Floating",
                        "智能盯盘悬浮窗不同区域点击",
                        new String[][]{
                                {"para", "异动数据"},
                        }
                );
            } else if (viewId == R.id.type) {//右侧点击类型跳转至盯盘页
                // Inside the monitor screen the matching tab is switched in place; anywhere else
                // the screen is started for the target's market.
                if (AppGlobals.getCurrentActivity2() instanceof MarketMonitorUI) {
                    if (target != null) {
                        ((MarketMonitorUI) AppGlobals.getCurrentActivity2()).switchTab(target.getMarketType(), target.getId());
                    }
                } else {
                    if (target != null) {
                        MarketMonitorUI.start(AppGlobals.getCurrentActivity2(), target.getMarketType());
                    }
                }

                EventTracker2.logEventArgs(
                        "Floating",
                        "智能盯盘悬浮窗不同区域点击",
                        new String[][]{
                                {"para", "盯盘分类"},
                        }
                );
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }


        /**
         * Moves the overlay vertically and returns false in every case, so child views still
         * receive their touches. ACTION_DOWN falls through with moveY equal to downY, a difference
         * of 0, so it only records the anchor.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    // 记录按下位置后按移动处理
                case MotionEvent.ACTION_MOVE:
                    float moveY = event.getRawY();
                    // For example, with a slop of 8, an anchor of 500 and the finger at 520, the
                    // difference of 20 exceeds 8, so y grows by 20 and the anchor becomes 520. y
                    // is clamped to statusBarHeight so the overlay stays below the status bar.
                    if ((int) Math.abs(downY - moveY) > touchSlop) {
                        layoutParams.y = (int) (layoutParams.y + moveY - downY);
                        if (layoutParams.y <= statusBarHeight) {
                            layoutParams.y = statusBarHeight;
                        }
                        windowManager.updateViewLayout(this, layoutParams);
                        downY = moveY;
                    }
                    return false;
            }

            return false;
        }
    }
}
