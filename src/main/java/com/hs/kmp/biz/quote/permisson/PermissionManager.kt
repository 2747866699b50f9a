/*
 * Keeps the quote permission state as a bit set in one process-wide object and passes changes on
 * to registered listeners. Writes go through setPermission or cleanPermission into
 * updatePermissionWithoutNotify, which sets or clears a bit. A pair is emitted on a shared flow
 * only when a bit actually changes. Three collectors started in init copy the matching listener
 * list under its mutex and call each callback, so listeners registered through the add methods
 * receive permission changes, LV2 offline notices and LV2 grab results. Server calls go through a
 * new PermissionUpdater each time, and their results are also emitted on flows before being
 * returned on the main dispatcher.
 */
package com.hs.kmp.biz.quote.permisson

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.quote.callback.PermissionCallback
import com.hs.kmp.biz.quote.permisson.bean.HqPermissionBean
import com.hs.kmp.biz.quote.permisson.bean.LV2SwitchBean
import com.hs.kmp.biz.quote.permisson.bean.NpuHqStm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.quote2.ByteArrayCallback
import app.quote2.LV2SwitchCallback

object PermissionManager : CommonVM(){
    /** Callers reach this object as `PermissionManager.instance`. */
    val instance: PermissionManager get() = this


     /**
     * 当前权限位（按位存储）
     */
    private var permissionFlags: Int = PermissionType.AlwaysAvailable.bitMask
    /**
     * Created with no replay and no extra buffer, so emit waits until the init collector has taken
     * each pair, and a value emitted while nothing collects is dropped.
     */
    private val permissionChangeMutableFlow = MutableSharedFlow<Pair<PermissionType, Boolean>>()

    /**
     * 权限变更流通知
     */
    private val permissionChangeFlow = permissionChangeMutableFlow.asSharedFlow()
    /**
     * Carries the bytes given to sendOfflineNoticeForHKLV2 unchanged, null included, to the second
     * collector in init.
     */
    private val offlineNotifyMutableFlow = MutableSharedFlow<ByteArray?>()
    private val offlineNotifyFlow = offlineNotifyMutableFlow.asSharedFlow()

    /**
     * 港股LV2 下线通知流
     */
    val offlineNotifyForLv2Flow: SharedFlow<ByteArray?>
        get() = offlineNotifyFlow
    /**
     * Carries whatever grabPermission got back, a null response included, to the third collector
     * in init.
     */
    private val grabLv2NoticeMutableFlow = MutableSharedFlow<RespData<LV2SwitchBean?>?>()

    /**
     * 抢占港股LV2
     */
    val grabLv2NoticeFlow = grabLv2NoticeMutableFlow.asSharedFlow()


    /**
     * Only non-null beans from requestPermissionFromServer are emitted here, and nothing in this
     * object collects it.
     */
    private val requestPermissionMutableFlow = MutableSharedFlow<HqPermissionBean>()
    /**
     * 权限通知流
     */
    val requestPermissionNoticeFlow = requestPermissionMutableFlow.asSharedFlow()
    /** 权限变化监听列表 */
    private val permissionListeners: MutableList<PermissionCallback> = mutableListOf()
    /** 权限变化监听列表互斥锁 */
    private val permissionListenersMutex = Mutex()

    /** 港股抢占LV2下线监听列表 */
    private val offlineNotifyCallbacks: MutableList<ByteArrayCallback> = mutableListOf()
    /** 港股抢占LV2下线监听列表互斥锁 */
    private val offlineNotifyCallbacksMutex = Mutex()

    /** 港股抢占LV2监听列表 */
    private val grabLv2Callbacks: MutableList<LV2SwitchCallback> = mutableListOf()
    /** 港股抢占LV2监听列表互斥锁 */
    private val grabLv2CallbacksMutex = Mutex()


    /**
     * 最近一次从服务器获取到的 NpuHqStm
     */
    var currentNpuHqStm: NpuHqStm? = null

    init {
        // SupervisorJob keeps a failure in one collector from cancelling the other two, and
        // nothing here cancels this scope, so the collectors run for the object's lifetime.
        val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        scope.launch {
            permissionChangeFlow.collect { (type, available) ->
                val size = permissionListeners.size
                HSKLog.d(TAG, "监听到行情权限变化 $type, $available, $size")
                // Callbacks run on a copy taken under the lock. A callback that adds or removes a
                // listener therefore does not wait on this non-reentrant mutex or change the list
                // while it is being iterated.
                val listeners = permissionListenersMutex.withLock {
                    permissionListeners.toList()
                }
                listeners.forEach { callback ->
                    callback.onChanged( type, available)
                }
            }
        }

        scope.launch {
            offlineNotifyForLv2Flow.collect {bytes ->
                HSKLog.d(TAG, "监听到港股LV2权限下线 $bytes, ${offlineNotifyCallbacks.size}")
                val listeners = offlineNotifyCallbacksMutex.withLock {
                    offlineNotifyCallbacks.toList()
                }
                listeners.forEach { callback ->
                    callback.onBytes(bytes)
                }
            }
        }

        scope.launch {
            grabLv2NoticeFlow.collect {
                HSKLog.d(TAG, "监听到港股LV2权限抢权限 $it, ${grabLv2Callbacks.size}")
                val listeners = grabLv2CallbacksMutex.withLock {
                    grabLv2Callbacks.toList()
                }
                listeners.forEach { callback ->
                    callback.onLv2Switch(it)
                }
            }
        }
    }
    
    private const val TAG = "permissionM"



    /**
     * 从服务器请求行情权限并更新本地缓存
     */
    suspend fun requestPermissionFromServer(): HqPermissionBean? {
        // Only a non-null bean updates currentNpuHqStm and is broadcast, so a failed request keeps
        // the previous value. The result is then handed back on the main dispatcher.
        val bean = PermissionUpdater().requestPermissionFromServer(7)
        if (bean != null) {
            currentNpuHqStm = bean.npuHqStm
            requestPermissionMutableFlow.emit(bean)
        }
        return withContext(Dispatchers.Main) {bean }
    }

    /**
     * 抢占港股 LV2 权限
     */
    @SuspendInterop.Disabled
    suspend fun grabPermission(): RespData<LV2SwitchBean?>? {
        // The response is emitted before returning, so grab listeners hear the outcome even when
        // the caller ignores the return value.
        val data = PermissionUpdater().grabPermission()
        grabLv2NoticeMutableFlow.emit(data)
        return withContext(Dispatchers.Main) {data }
    }

    /**
     * 接收港股LV2权限被抢占的下线通知：关闭相关权限后发出下线通知
     */
    suspend fun sendOfflineNoticeForHKLV2(byteArray: ByteArray?) {
        // Both HK bits are cleared first, and each sends one change notice if it was set. Those
        // pairs are emitted before the offline bytes go out.
        if (checkPermission(PermissionType.CurrentHkLv2)) {
            setPermission(PermissionType.CurrentHkLv2, false)
        }
        if (checkPermission(PermissionType.CurrentHkLv1)) {
            setPermission(PermissionType.CurrentHkLv1, false)
        }
        offlineNotifyMutableFlow.emit(byteArray)
    }

    /**
     * 接收权限变更推送的字节数组，交给 PermissionUpdater 解析处理
     */
    suspend fun addPermissionChangedSocket(byteArray : ByteArray?) {
        // A fresh PermissionUpdater parses each message, and nothing from it is kept here.
        PermissionUpdater().handelPermissionSocketMsg(byteArray)
    }

    /**
     *  清空所有权限
     */
    suspend fun cleanPermission() {
        // The flags are read once so that the loop bound stays fixed while bits are cleared. For
        // example, with flags 11 (binary 1011), curPort goes 1, 2, 4, 8 and stops at 16. Clear
        // bits and AlwaysAvailable report no change, so only set bits send a notice.
        val flags = permissionFlags
        var curPort = 1
        while (curPort <= flags) {
            val type = PermissionType.getPermissionType(curPort)
            updatePermission(type, false)
            curPort *= 2
        }
    }

    /**
     * 设置指定权限（更新并通知变更）
     */
    suspend fun setPermission(type: PermissionType, available: Boolean) {
        updatePermission(type, available)
    }

    /**
     * 更新权限状态，返回是否发生变化（有变化时发送通知）
     */
    private suspend fun updatePermission(type: PermissionType, available: Boolean): Boolean {
        // A notice goes out only on a real change, so setting a permission to its current value
        // emits nothing.
        val changed = updatePermissionWithoutNotify(type, available)
        if (changed) {
            sendPermissionChangeNotice(type, available)
        }
        return changed
    }

    /**
     * 更新单个权限状态，不发送通知，返回是否发生变化
     */
    fun updatePermissionWithoutNotify(type: PermissionType, available: Boolean): Boolean {
        val oleData = checkPermission(type)
        // AlwaysAvailable is refused here and ORed back in below, so its bit stays set in every
        // state, and any request for it reports no change.
        if (oleData == available || type == PermissionType.AlwaysAvailable) {
            return false
        }
        // With flags 0101, clearing mask 0100 gives 0001, and setting mask 0010 gives 0011.
        permissionFlags = if (available) {
            permissionFlags or type.bitMask // 设置权限位
        } else {
            permissionFlags and type.bitMask.inv() // 清除权限位
        }
        // 确保 AlwaysAvailable 始终可用
        permissionFlags = permissionFlags or PermissionType.AlwaysAvailable.bitMask
        return true
    }

    /**
     * 发送权限变更通知
     */
    suspend fun sendPermissionChangeNotice(type: PermissionType, available: Boolean) {
        // Suspends until the first collector in init takes the pair, and that collector then calls
        // the listeners.
        permissionChangeMutableFlow.emit(Pair(type, available))
    }

    /**
     * 检查单个权限是否可用
     */
    fun checkPermission(type: PermissionType): Boolean {
        // True when the type's mask shares a set bit with the current flags. For a single-bit
        // mask, that means exactly that bit is on.
        return (permissionFlags and type.bitMask) > 0
    }

    /**
     * 检查给定权限位中是否有任意一项可用
     */
    fun checkPermissionBits(bits: Int): Boolean {
        var bit = PermissionType.AccountHkLv1.bitMask
        val result = buildString {
            var currentBit = bit
            while (currentBit <= bits) {
                if (currentBit and bits > 0) {
                    val type = PermissionType.getPermissionType(currentBit)
                    val name = PermissionType.getPermissionName(type)
                    val value = (permissionFlags and currentBit) > 0
                    append("$name: $value\n")
                }
                currentBit = currentBit shl 1 // 移到下一个权限位
            }
        }

        // The result is true if any requested bit is on. For example, bits 0110 with flags 0011
        // overlap in 0010 and return true even though bit 0100 is off.
        return (bits and permissionFlags) > 0
    }

    /**
     * 获取当前所有可用权限（返回服务器类型 ID 列表）
     */
    fun getAvailablePermissions(): List<Int> {
        val availableTypes = mutableListOf<Int>()
        var curPort = 1
        // Walks powers of two below the current flags. A bit whose server type string is empty is
        // skipped, and any other is parsed into an Int.
        while (curPort < permissionFlags) {
            if (permissionFlags and curPort != 0) {
                val serverType = PermissionType.getServerTypeFromPermission(curPort)
                if (serverType.length > 0) {
                    availableTypes.add(serverType.toInt())
                }
            }
            curPort *= 2
        }
        HSKLog.d(TAG, "当前权限 $availableTypes 可用！")
        return availableTypes
    }

    /**
     * 获取当前所有可用权限（返回权限类型列表）
     */
    fun getTypesFromPermission(): List<PermissionType> {
        val availableTypes = mutableListOf<PermissionType>()
        var curPort = 1
        // This walk includes the top bit. For example, flags 1001 yields the types looked up for 1
        // and 8.
        while (curPort <= permissionFlags) {
            if (permissionFlags and curPort != 0) {
                val permissionTypeFrom = PermissionType.getPermissionType(curPort)
                availableTypes.add(permissionTypeFrom)
            }
            curPort *= 2
        }
        return availableTypes
    }



    /**
     * 添加权限变化监听
     */
    fun addPermissionListener(listener: PermissionCallback) {
        // runBlocking returns only after the lock is taken and the list is updated. Duplicates are
        // ignored, so a listener gets each event once however often it is added, and a single
        // remove detaches it.
        runBlocking {
            permissionListenersMutex.withLock {
                if (!permissionListeners.contains(listener)) {
                    permissionListeners.add(listener)
                }
            }
        }
    }

    /**
     * 移除权限变化监听
     */
    fun removePermissionListener(listener: PermissionCallback) {
        runBlocking {
            permissionListenersMutex.withLock {
                permissionListeners.remove(listener)
            }
        }
    }

    /**
     * 添加港股LV2下线通知监听（回调参数为 ByteArray）
     */
    fun addOfflineNotifyForLv2Callback(listener: ByteArrayCallback) {
        // Same rule as permission listeners: the call blocks until the lock is held, and a
        // listener added twice is stored once.
        runBlocking {
            offlineNotifyCallbacksMutex.withLock {
                if (!offlineNotifyCallbacks.contains(listener)) {
                    offlineNotifyCallbacks.add(listener)
                }
            }
        }
    }

    /**
     * 移除港股LV2下线通知监听
     */
    fun removeOfflineNotifyForLv2Callback(listener: ByteArrayCallback) {
        runBlocking {
            offlineNotifyCallbacksMutex.withLock {
                offlineNotifyCallbacks.remove(listener)
            }
        }
    }

    /**
     * 添加港股LV2权限抢占监听（回调参数为 RespData<LV2SwitchBean>）
     */
    fun addGrabLv2NotifyCallback(listener: LV2SwitchCallback) {
        // Same rule again: the call blocks until the lock is held, and a listener added twice is
        // stored once, so it receives each grab result a single time.
        runBlocking {
            grabLv2CallbacksMutex.withLock {
                if (!grabLv2Callbacks.contains(listener)) {
                    grabLv2Callbacks.add(listener)
                }
            }
        }
    }

    /**
     * 移除港股LV2权限抢占监听
     */
    fun removeGrabLv2NotifyCallback(listener: LV2SwitchCallback) {
        // Removing a listener that was never added leaves the list unchanged.
        runBlocking {
            grabLv2CallbacksMutex.withLock {
                grabLv2Callbacks.remove(listener)
            }
        }
    }

}
