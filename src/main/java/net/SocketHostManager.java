/*
 * Keeps the app-wide list of push access points, ranks them by ping and assigns one point to each
 * client type. A new list from updatePointList either comes from cache, which goes straight to
 * onReady with the saved fastest point, or triggers pingAllPoints. That method sorts the shared
 * list, fills the per-type selection on first readiness and then pushes changed points to
 * PushClient through applyPointAsync and applyPointToAll. A dirty flag on each selected entry
 * marks which types the next apply may replace. A nonzero manual point id, persisted in
 * PushConfig, overrides the ping ranking until that point disappears from the list.
 */
package net;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.error.PushAccessEntry;
import app.ping.PingResult;
import app.ping.Pinger;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.push.PushClient;
import com.dordevo.push.PushConfig;
import com.dordevo.push.PushLog;
import com.dordevo.push.core.Param;
import com.dordevo.push.extra.AccessPointBean;
import com.dordevo.push.extra.AccessPointParam;
import com.dordevo.push.extra.HostBean;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import handler.HandlerUtil;

@Instrumented
public class SocketHostManager {
    /**
     * A fresh list identical to the current one is still re-pinged once 5 minutes (300000 ms) have
     * passed since lastPingTime.
     */
    private final static long VALID_DURATION_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * The working list that pingAllPoints reorders in place; index 0 is treated as the best point.
     */
    private final List<AccessPointBean> accessPoints = new ArrayList<>();
    /**
     * Set after a cached list is applied, so the next non-cached list always triggers a ping, even
     * if it is identical.
     */
    private boolean fromCache;
    /**
     * Set by onReady. While true and selectedPoints is non-empty, later onReady calls do nothing,
     * and addListener calls a new listener at once.
     */
    private volatile boolean initialized;
    private boolean enabled = true;
    /**
     * Taken from elapsedRealtime when a fresh list is accepted, before the ping runs, not when the
     * ping finishes.
     */
    private long lastPingTime;
    /**
     * Zero means auto mode; any other value is the id of the point the user picked.
     */
    private int manualPointId = 0;
    /**
     * One entry per client type, stored as clones; an entry flagged dirty is replaced on the next
     * applyPointToAll.
     */
    private final Map<PushClient.ClientType, AccessPointBean> selectedPoints = new HashMap<>();
    /**
     * While true, isPingExpired reports expired, so updatePointList re-pings even an unchanged
     * list.
     */
    private boolean pingInProgress;
    private final Map<PushClient.ClientType, AccessPointParam> accessPointParams = new HashMap<>();
    private List<PointsListener> callbacks = new CopyOnWriteArrayList<>();
    private SwitchListener switchListener;
    private int networkType;
    private PingCompleteListener pingCompleteListener;
    private HostSelectListener hostSelectListener;
    /**
     * Created eagerly, so the constructor starts the background thread and restores the saved
     * manual id when the class loads.
     */
    private static SocketHostManager instance = new SocketHostManager();
    private String currentIp;
    private Handler backgroundHandler;

    private SocketHostManager() {
        initBackgroundHandler();
        restoreManualPoint();
    }

    /**
     * If the handler thread cannot be started, the main looper is used instead, so selectNextPoint
     * still has a handler to delay the switch on.
     */
    private void initBackgroundHandler() {
        try {
            HandlerThread handlerThread = new HandlerThread("SocketHostManager-Background");
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            PushLog.debug("初始化后台Handler失败: " + e.getMessage());
            backgroundHandler = new Handler(Looper.getMainLooper());
        }
    }

    private boolean isAutoMode() {
        return manualPointId == 0;
    }

    /**
     * Needed before any apply that should replace every type, since applyPointToAll skips entries
     * that are not dirty.
     */
    private void markAllDirty() {
        for (Map.Entry<PushClient.ClientType, AccessPointBean> entry : selectedPoints.entrySet()) {
            AccessPointBean point = entry.getValue();
            point.setDirty(true);
        }
    }

    /**
     * 每次网络发生变化都重新ping
     */
    public void onNetworkChanged(final NetworkInfo networkInfo) {
        // Disconnected or null network info is ignored. Marking everything dirty first makes
        // needsRefresh true after the new ping, so each type is re-applied.
        if (networkInfo != null && networkInfo.isConnected()) {
            currentIp = "";
            networkType = networkInfo.getType();
            markAllDirty();
            runPingAsync();
        }
    }

    /**
     * 异步ping执行
     */
    private void runPingAsync() {
        // pingInProgress is cleared only after pingAllPoints returns, including its early return
        // on an empty list.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                pingAllPoints();
                pingInProgress = false;
            }
        };
        // Called on the main thread, the ping runs on a new thread; otherwise it blocks the
        // calling thread until finished.
        boolean isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isOnMainThread) {
            AsynchronousInstrumentation.threadStart(new Thread(r));
        } else {
            r.run();
        }
    }

    /**
     * Picks the point after next, matching by identity or id, and wraps around. Example: 3 points
     * with next at index 2 gives (2+1)%3 = 0. If next is null or absent, index stays -1 and
     * becomes 0, the first point.
     */
    private void selectNextPoint(final AccessPointBean next) {
        if (accessPoints.isEmpty()) {
            return;
        }

        int index = -1;
        final int size = accessPoints.size();
        if (next != null) {
            for (int i = 0; i < size; i++) {
                AccessPointBean match = accessPoints.get(i);
                if (next == match || (match != null && match.getId() == next.getId())) {
                    index = i;
                    break;
                }
            }
        }
        index = (index + 1) % size;
        final AccessPointBean target = accessPoints.get(index);

        // 延迟1秒执行切换
        if (backgroundHandler != null) {
            // 先取消之前的任务，避免重复执行
            backgroundHandler.removeCallbacksAndMessages(null);
            // Clearing every pending callback first means repeated switch requests within the 1000
            // ms delay apply only the last target.
            backgroundHandler.postDelayed(() -> applyPointAsync(target), 1000);
        } else {
            // 降级处理：如果后台Handler不可用，直接异步执行
            applyPointAsync(target);
        }
    }

    public void removeListener(PointsListener listener) {
        if (listener != null) {
            callbacks.remove(listener);
        }
    }

    public static SocketHostManager getInstance() {
        return instance;
    }

    public void setPingInProgress(boolean inProgress) {
        this.pingInProgress = inProgress;
    }

    /**
     * Only this type's entry is flagged, so applyPointToAll replaces it and any entries that were
     * already dirty.
     */
    public void switchNextPointFor(final PushClient.ClientType type) {
        final AccessPointBean previous = selectedPoints.get(type);
        if (previous != null) {
            previous.setDirty(true);
        }
        selectNextPoint(previous);
    }

    /**
     * 设置接入点，同时也要标记为手动选择
     */
    public void setManualPoint(final int pointId) {
        // The id is persisted first. Zero returns to auto mode and applies the first list point
        // unless every type already holds it; markAllDirty is required so applyPointToAll replaces
        // every entry.
        updateManualPoint(pointId, true);
        if (isAutoMode()) {
            final AccessPointBean first = getFirstPoint();
            if (first != null && !isSelectedOnAll(first)) {
                markAllDirty();
                applyPointAsync(first);
            }
        } else {
            applyManualSelection();
        }
    }

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    public void setHostSelectListener(HostSelectListener listener) {
        this.hostSelectListener = listener;
    }

    public void setPingCompleteListener(PingCompleteListener listener) {
        this.pingCompleteListener = listener;
    }

    /**
     * true stores the param and false removes it; the event is posted in both cases.
     */
    public synchronized void setAccessPointParam(final PushClient.ClientType key, final boolean action, AccessPointParam param) {
        if (action) {
            accessPointParams.put(key, param);
        } else {
            accessPointParams.remove(key);
        }
        postPointEvent(key, action, param);
    }

    /**
     * Null and illegal points are removed from the caller's own list through its iterator, so the
     * argument is changed too. On the non-cached path the list is re-pinged when the previous list
     * came from cache, the last ping is stale or in progress, or AccessPointDiffer finds a
     * difference. Order alone does not count as a difference.
     */
    public synchronized void updatePointList(List<AccessPointBean> accessPoints, boolean cacheFlag) {
        if (accessPoints == null || accessPoints.isEmpty()) {
            return;
        }
        PushLog.debug("设置接入点列表：" + accessPoints + "\n cacheFlag " + cacheFlag);
        //过滤非法的点
        Iterator<AccessPointBean> iterator = accessPoints.iterator();
        while (iterator.hasNext()) {
            AccessPointBean point = iterator.next();
            if (point == null || point.isIllegal()) {
                iterator.remove();
            }
        }

        if (cacheFlag) {
            fromCache = true;
            replacePoints(accessPoints);
            // May be null when no fastest code was saved or that code is not in this list; onReady
            // then does nothing and selection waits for a ping.
            final AccessPointBean cached = getCachedFastestPoint();
            onReady(cached);
        } else {
            if (fromCache || isPingExpired() || !AccessPointDiffer.isSameList(this.accessPoints, accessPoints)) {
                fromCache = false;
                lastPingTime = SystemClock.elapsedRealtime();
                replacePoints(accessPoints);
                runPingAsync();
            }else {
                PushLog.debug("接入点列表无变化");
            }
        }
    }

    /**
     * Example: lastPingTime 1000 ms and now 302000 ms gives 301000 ms elapsed, which is more than
     * 300000, so the list counts as expired.
     */
    private boolean isPingExpired() {
        if (pingInProgress) {
            return true;
        }
        long elapsed = SystemClock.elapsedRealtime() - lastPingTime;
        return elapsed > VALID_DURATION_MS;
    }


    //设置到PushClient中
    private synchronized void applyPointToAll(final AccessPointBean accessPoint) {
        // Only null or dirty entries are replaced. The client update, the new clone in
        // selectedPoints and the switch callback all run inside the posted runnable, with the
        // previous entry captured first so the callback gets old and new.
        if (!enabled || accessPoint == null) {
            return;
        }
        for (Map.Entry<PushClient.ClientType, AccessPointBean> entry : selectedPoints.entrySet()) {
            final PushClient.ClientType key = entry.getKey();
            final AccessPointBean selected = entry.getValue();
            if (selected == null || selected.isDirty()) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        PushClient.getClient(key).updateAccessPoint(accessPoint);
                        selectedPoints.put(key, accessPoint.clone());
                        onPointSwitched(key, selected, accessPoint);
                    }
                });
            }
        }
    }

    /**
     * Only QUOTATION switches reach switchListener, and only when both old and new points are
     * known.
     */
    private void onPointSwitched(PushClient.ClientType key, AccessPointBean current, AccessPointBean target) {
        if (target != null) {
            persistSelectedPoint(target);
        }

        if (switchListener != null && current != null && target != null && key == PushClient.ClientType.QUOTATION) {
            switchListener.onPointSwitched(current, target);
        }
    }

    //将选中的point进行存储
    private void persistSelectedPoint(@NonNull AccessPointBean target) {
        // Only auto-mode choices are saved, so a manual pick never overwrites the stored auto
        // selection.
        if (isAutoMode()) {
            PushConfig.getInstance().saveValue("socket_selected_point_id", target.getCode());
            PushConfig.getInstance().saveValue("socket_ip_address", currentIp);
        }
    }

    /**
     * If the manual id is not in the list, setManualPoint(0) persists auto mode and applies the
     * first point. Otherwise every existing entry is overwritten with no dirty check, and every
     * client is updated in one PushClient call. Types without an entry get none.
     */
    private synchronized void applyManualSelection() {
        AccessPointBean next = null;
        for (AccessPointBean item : accessPoints) {
            if (item.getId() == manualPointId) {
                next = item;
                break;
            }
        }
        if (next == null) {
            setManualPoint(0);
            PushLog.debug("选择的目标点为null，手动切换失败，已切回自动模式");
            return;
        }
        if (isSelectedOnAll(next)) {
            return;
        }
        for (Map.Entry<PushClient.ClientType, AccessPointBean> entry : selectedPoints.entrySet()) {
            final PushClient.ClientType clientType = entry.getKey();
            final AccessPointBean selectedPoint = entry.getValue();
            selectedPoints.put(clientType, next.clone());
            onPointSwitched(clientType, selectedPoint, next);
        }
        PushClient.updateAllAccessPoints(next);
    }

    /**
     * Equality is AccessPointBean.equals. An empty map returns false, so a first apply is never
     * skipped. Example: 3 entries with 2 equal gives false.
     */
    private boolean isSelectedOnAll(AccessPointBean first) {
        int count = 0;
        for (Map.Entry<PushClient.ClientType, AccessPointBean> entry : selectedPoints.entrySet()) {
            AccessPointBean accessPointBean = entry.getValue();
            if (Objects.equals(first, accessPointBean)) {
                count++;
            }
        }
        return count > 0 && count == selectedPoints.size();
    }

    /**
     * A point is invalid when it is null or its code is gone from the latest list. A point found
     * with no servers is kept. Otherwise it stays valid only while containsIpPort reports the
     * previous servers. A missing manual point also switches to auto mode without saving, so the
     * stored choice survives a restart.
     */
    private boolean isPointInvalid(AccessPointBean previous, List<AccessPointBean> latest) {
        if (previous == null) {
            PushLog.debug("检测到变化：当前接入点为null");
            return true;
        }
        AccessPointBean current = findPointByCode(latest, previous.getCode());
        if (current == null) {
            if (!isAutoMode()) {
                //当手动选择的接入点找不到时，则切回自动模式，但不持久化，下次进入时还可以使用该用户选中的接入点
                setManualPointSilently(0);
            }
            PushLog.debug("检测到变化：当前接入点未找到" + previous.getCode());
            return true;
        }
        List<HostBean> servers = current.getServers();
        if (servers == null || servers.isEmpty()) {
            return false;
        }
        return !current.containsIpPort(previous.getServers());
    }

    /**
     * With nothing selected a refresh is always needed. Otherwise invalid entries are flagged
     * dirty here, which also tells applyPointToAll which types to replace.
     */
    private boolean needsRefresh(List<AccessPointBean> latest) {
        if (selectedPoints.size() > 0) {
            boolean changed = false;
            for (Map.Entry<PushClient.ClientType, AccessPointBean> entry : selectedPoints.entrySet()) {
                AccessPointBean pointBean = entry.getValue();
                if (pointBean.isDirty() || isPointInvalid(pointBean, latest)) {
                    pointBean.setDirty(true);
                    changed = true;
                }
            }
            return changed;
        }
        return true;
    }

    /**
     * Runs once after a list with a usable point arrives, whether from cache or ping. A saved
     * manual point wins over fastest when it is in the list; otherwise auto mode is restored and
     * persisted. Listeners receive the live selectedPoints map, not a copy.
     */
    private void onReady(AccessPointBean fastest) {
        if (fastest == null) {
            return;
        }

        if (initialized && !selectedPoints.isEmpty()) {
            return;
        }

        AccessPointBean manual = null;
        // 检查手动接入点是否有效，设置存在的情况下，用设置的
        if (!isAutoMode()) {
            manual = findPointById(accessPoints, manualPointId);
            if (manual != null) {
                PushLog.debug("首次Ready：使用手动选择的接入点，ID：" + manualPointId + "，code：" + manual.getCode());
            } else {
                // 手动接入点无效，切回自动模式
                PushLog.debug("首次Ready：手动接入点（ID:" + manualPointId + "）不在当前列表中，切回自动模式");
                updateManualPoint(0, true);
            }
        }
        // 填充选中的点
        fillSelectedPoints(manual == null ? fastest : manual);
        if (hostSelectListener != null) {
            hostSelectListener.onHostSelected(selectedPoints, manual == null ? fastest : manual);
        }
        // Set before the callbacks are posted. A listener added meanwhile is also called directly
        // from addListener.
        initialized = true;
        // 通知所有监听器
        for (final PointsListener callback : callbacks) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPointsUpdated(selectedPoints);
                }
            });
        }
    }

    /**
     * Only restores the id in memory, without saving it again. An empty value, zero or a
     * non-number leaves auto mode.
     */
    private void restoreManualPoint() {
        String save = PushConfig.getInstance().getSavedValue("socket_manual_point_id");
        if (!TextUtils.isEmpty(save)) {
            try {
                int pointId = Integer.parseInt(save);
                if (pointId != 0) {
                    updateManualPoint(pointId, false);
                }
            } catch (NumberFormatException e) {
                PushLog.debug("初始化恢复手动接入点ID失败：格式异常 " + save);
            }
        }
    }

    /**
     * Connection mode 0 is auto and 1 is manual. Persisting auto saves null, which clears the
     * stored id.
     */
    private void updateManualPoint(int pointId, boolean persist) {
        manualPointId = pointId;
        if (isAutoMode()) {
            Param.setConnMode(0);
            if (persist) {
                PushConfig.getInstance().saveValue("socket_manual_point_id", null);
            }
        } else {
            Param.setConnMode(1);
            if (persist) {
                PushConfig.getInstance().saveValue("socket_manual_point_id", String.valueOf(pointId));
            }
        }
    }

    /**
     * Used when a manual point disappears from a new list. Memory switches to auto, but the saved
     * id stays for the next start.
     */
    private void setManualPointSilently(int pointId) {
        updateManualPoint(pointId, false);
    }

    /**
     * 添加到监听列表后，同步所有的类型的选中的接入点信息
     */
    public void addListener(PointsListener callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        if (!initialized || callback == null) {
            return;
        }
        callback.onPointsUpdated(selectedPoints);
    }


    private AccessPointBean getFirstPoint() {
        if (!accessPoints.isEmpty()) {
            return accessPoints.get(0);
        }
        return null;
    }

    /**
     * Returns the internal list itself, whose order changes after each ping.
     */
    public List<AccessPointBean> getAccessPoints() {
        return accessPoints;
    }

    /**
     * The saved code belongs to the top point of the last ping-sorted list.
     */
    private AccessPointBean getCachedFastestPoint() {
        String code = PushConfig.getInstance().getSavedValue("socket_fastest_point");
        if (!TextUtils.isEmpty(code)) {
            return findPointByCode(accessPoints, code);
        }
        return null;
    }

    private static AccessPointBean findPointByCode(List<AccessPointBean> list, String code) {
        for (AccessPointBean item : list) {
            if (item != null && TextUtils.equals(item.getCode(), code)) {
                return item;
            }
        }
        return null;
    }

    private static AccessPointBean findPointById(List<AccessPointBean> list, int id) {
        for (AccessPointBean item : list) {
            if (item != null && item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first client type whose param has the same id, or null if none matches.
     */
    public PushClient.ClientType findParamKey(AccessPointBean point) {
        for (Map.Entry<PushClient.ClientType, AccessPointParam> entry : accessPointParams.entrySet()) {
            if (entry.getValue().getId() == point.getId()) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Copies items into the internal list, skipping nulls, so later removals from the caller's
     * list do not affect it.
     */
    private void replacePoints(@NonNull List<AccessPointBean> points) {
        accessPoints.clear();
        for (AccessPointBean item : points) {
            if (item != null) {
                accessPoints.add(item);
            }
        }
    }

    public void postPointEvent(PushClient.ClientType key, boolean ok, AccessPointParam param) {
        EventBus.getDefault().post(new PushAccessEntry(key, ok, param));
    }

    public AccessPointBean getSelectedPoint(PushClient.ClientType key) {
        return selectedPoints.get(key);
    }

    public int getManualPointId() {
        return manualPointId;
    }

    /**
     * Synchronized with updatePointList and the apply methods, so the list is not replaced while
     * points are pinged, sorted and applied.
     */
    private synchronized void pingAllPoints() {
        // 清空之前的IP地址
        currentIp = "";
        PushLog.info("开始执行ping命令，当前IP: " + currentIp);
        long start = SystemClock.elapsedRealtime();
        if (accessPoints.isEmpty()) {
            return;
        }

        final List<Future<PingResult>> futureList = new ArrayList<>();
        // 使用线程池对每个接入点进行ping操作，检测网络连接是否正常
        final ExecutorService executorService = Executors.newFixedThreadPool(accessPoints.size());
        for (int i = 0; i < accessPoints.size(); i++) {
            final AccessPointBean accessPointBean = accessPoints.get(i);
            String firstIP = accessPointBean.findFistIP();
            // A null placeholder keeps futureList index i lined up with accessPoints index i;
            // results below are assigned by that index.
            if (firstIP == null) {
                futureList.add(null);
                continue;
            }

            final String ip = firstIP;
            Future<PingResult> future = executorService.submit(new Callable<PingResult>() {
                @Override
                public PingResult call() throws Exception {
                    Pinger pinger = new Pinger();
                    return pinger.ping(ip);
                }
            });

            futureList.add(future);
        }

        // A ping that throws leaves that point's earlier ping result in place.
        for (int i = 0; i < futureList.size(); i++) {
            try {
                Future<PingResult> future = futureList.get(i);
                if (future == null) {
                    accessPoints.get(i).setPingResult(PingResult.empty());
                    continue;
                }
                PingResult result = future.get();
                if (result == null) {
                    accessPoints.get(i).setPingResult(PingResult.empty());
                } else {
                    PushLog.info(String.format("Ping %s：丢包%s 耗时%s", result.getHost(), result.getPacketLoss(), result.getRttTime()));
                    accessPoints.get(i).setPingResult(result);
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        executorService.shutdownNow();
        long duration = SystemClock.elapsedRealtime() - start;
        PushLog.info(String.format("Ping耗时：%s", duration));

        // Ranks points by lower packet loss, then lower RTT, then higher weight. Example: loss 0
        // with rtt 40 against loss 0 with rtt 25 puts the second first; with equal loss and rtt,
        // weight 10 comes before weight 5.
        Collections.sort(accessPoints, new Comparator<AccessPointBean>() {
            @Override
            public int compare(AccessPointBean o1, AccessPointBean o2) {
                PingResult result1 = o1.getPingResult();
                PingResult result2 = o2.getPingResult();
                if (result1.getPacketLoss() < result2.getPacketLoss()) {
                    return -1;
                } else if (result1.getPacketLoss() > result2.getPacketLoss()) {
                    return 1;
                }

                if (result1.getRttTime() < result2.getRttTime()) {
                    return -1;
                } else if (result1.getRttTime() > result2.getRttTime()) {
                    return 1;
                }
                return -Integer.compare(o1.getWeight(), o2.getWeight());
            }
        });

        AccessPointBean fastest = getFirstPoint();
        if (fastest != null) {
            // 记录按ping结果排序后的第一个接入点
            final AccessPointBean pingFastest = fastest;
            // If even the best point is unhealthy, ping order is dropped. The point saved as
            // fastest last time goes to the front, and the rest follow by descending weight.
            if (!fastest.getPingResult().isHealthy()) {
                final String code = PushConfig.getInstance().getSavedValue("socket_fastest_point");
                AccessPointBean cached = null;
                if (code != null) {
                    for (AccessPointBean item : accessPoints) {
                        if (TextUtils.equals(item.getCode(), code)) {
                            cached = item;
                            accessPoints.remove(item);
                            break;
                        }
                    }
                }
                Collections.sort(accessPoints, (o1, o2) -> -Integer.compare(o1.getWeight(), o2.getWeight()));
                if (cached != null) {
                    accessPoints.add(0, cached);
                }
                fastest = getFirstPoint();
            }
            // Saves the ping-sorted top even when the fallback picked another point; the previous
            // value was read above before this overwrite.
            PushConfig.getInstance().saveValue("socket_fastest_point", pingFastest.getCode());
        }

        if (pingCompleteListener != null) {
            pingCompleteListener.onPingComplete();
        }

        onReady(fastest);

        // In manual mode the point QUOTATION currently uses is re-applied if its code still
        // exists. Otherwise auto mode is restored and the new first point is applied.
        if (needsRefresh(accessPoints)) {
            if (!isAutoMode()) {
                final AccessPointBean current = selectedPoints.get(PushClient.ClientType.QUOTATION);
                if (current != null) {
                    fastest = findPointByCode(accessPoints, current.getCode());
                }
                if (fastest == null) {
                    PushLog.debug("手动接入点在新列表中不存在，自动切回自动模式");
                    updateManualPoint(0, true);
                    fastest = getFirstPoint();
                }
            }
            applyPointAsync(fastest);
        }
    }

    /**
     * 避免在主线程中应用接入点
     */
    private void applyPointAsync(AccessPointBean accessPoint) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                applyPointToAll(accessPoint);
            }
        };
        boolean isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isOnMainThread) {
            AsynchronousInstrumentation.threadStart(new Thread(r));
        } else {
            r.run();
        }
    }

    /**
     * Every client type gets an entry, added when missing or replaced when its id differs. An
     * entry that already holds the same id is kept with its dirty flag.
     */
    private void fillSelectedPoints(AccessPointBean next) {
        if (next == null) {
            return;
        }
        for (PushClient.ClientType type : PushClient.ClientType.values()) {
            AccessPointBean current = selectedPoints.get(type);
            if (current == null || current.getId() != next.getId()) {
                selectedPoints.put(type, next.clone());
            }
        }
        persistSelectedPoint(next);
    }

    /**
     * 为没有接入点参数的类型发送事件
     */
    public synchronized void syncParams() {
        for (PushClient.ClientType type : PushClient.ClientType.values()) {
            if (accessPointParams.get(type) == null) {
                postPointEvent(type, false, null);
            }
        }
    }

    /**
     * Called only for QUOTATION switches, with the entry held before the switch and the applied
     * point.
     */
    public interface SwitchListener {
        void onPointSwitched(AccessPointBean previous, AccessPointBean current);
    }

    /**
     * Receives the live selectedPoints map, which later switches change.
     */
    public interface PointsListener {
        void onPointsUpdated(Map<PushClient.ClientType, AccessPointBean> points);
    }

    /** Told which access point the first ready check chose (the fastest, or the manual one). */
    public interface HostSelectListener {
        void onHostSelected(Map<PushClient.ClientType, AccessPointBean> points, AccessPointBean chosen);
    }

    /**
     * Called after each ping sort, before onReady and the refresh check.
     */
    public interface PingCompleteListener {
        void onPingComplete();
    }
}
