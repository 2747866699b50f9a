/*
 * Keeps the signed-in user in memory and persists it in the key-value cache as JSON, along with a
 * recent-user list. setCurrentUser merges the incoming user with the held user, the session
 * risk-confirm cache and the listed entry for the same member. recordRecentUser then stores that
 * user without its SID under the current-user key and moves it to the front of the list, which
 * holds at most five users. Reads go through getCurrentUser, which creates a blank bean when
 * nothing is held. init restores the stored user at start, while logout and clearMemoryCache reset
 * the in-memory state.
 */
package com.hs.kmp.biz.login_vb

import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.application.ApplicationConfig
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 用户信息管理器
 * 管理多用户数据（切换、存储、查询）
 */
object HSUserManager {

    /** 用户列表缓存的KEY常量 */
    private const val KEY_USER_LIST = "KEY_USER_LIST"
    /** 当前登录的用户信息缓存的KEY常量 */
    private const val KEY_USER_CURRENT = "KEY_USER_CURRENT"
    /** 当前登录的用户 UID 缓存的KEY常量 */
    private const val KEY_USER_MEMBERID = "KEY_USER_MEMBERID"
    /** 当前登录的用户信息（内存缓存） */
    internal var currentUser: HSUserBean? = null

    /** 期权风险揭示确认状态的会话级独立缓存（key: memberId） */
    private val riskConfirmCache = OptionTradeRiskConfirmMemoryCache()


    // ==================== 对外接口 ====================

    /** This manager, as the app's callers reach it (HSUserManager.instance, a static field for Java). */
    @JvmField
    val instance: HSUserManager = this


    /** 当前用户账号，无则为空串 */
    val account: String get() = getCurrentUser()?.getAccount() ?: ""

    /** 当前用户 memberID，无则为空串 */
    val memberID: String get() = getCurrentUser()?.getMemberID() ?: ""

    /** 当前用户 SID */
    val sid: String? get() = getCurrentUser()?.getSID()

    /** 当前用户 token，无则为空串 */
    val token: String get() = getCurrentUser()?.getToken() ?: ""

    /** 当前用户国家码，无则为空串 */
    val contryCode: String get() = getCurrentUser()?.getContryCode() ?: ""

    /** 当前用户手机号，无则为空串 */
    val mobile: String get() = getCurrentUser()?.getMobile() ?: ""

    /** 当前用户头像，无则为空串 */
    val avatar: String get() = getCurrentUser()?.getAvatar() ?: ""

    /** 获取 HSNo 字段。 */
    fun getHsNo(): String? = getCurrentUser()?.let { it.getHSNo() }
    /** 
     * 获取当前用户的 UID，无用户时返回 "0_0"。
     */
    fun getUid(): String = getCurrentUser()?.getMemberID() ?: "0_0"

    /**
     * 获取期权交易风险揭示确认状态。
     * 优先读会话级独立缓存，回退当前内存用户对象。
     */
    fun getOptionTradeRiskConfirm(): Boolean? = riskConfirmCache.get(memberID) ?: getCurrentUser()?.optionTradeRiskConfirm

    /** 读取本地缓存的用户列表。 */
    fun getUserList(): List<HSUserBean>? {
        // An absent entry and an empty stored value both give null rather than an empty list.
        val json = getHsCache().getString(KEY_USER_LIST, "")
        if (json.isEmpty()) return null
        try {
            // The nullable serializer lets a stored JSON null decode to null instead of throwing.
            val listSerializer = ListSerializer(HSUserBean.serializer()).nullable
            return JsonUtils.decodeFromStringOrThrow(listSerializer, json)
        } catch (e: Exception) {
            // 不输出缓存原文，避免 token/SID 进入日志
            HSKLog.error("JSON字符串 (length=${json.length}) 解码异常", e, JsonUtils.getTag())
            // A corrupt list reads as no list: removeUserByMemberId and updateUserByMemberId then
            // return false, and recordRecentUser starts a new one-entry list.
            return null
        }
    }

    /** 是否有 token 但 sid 为空串 */
    fun hasTokenButNoSid(): Boolean {
        // A null SID gives false here, so this only catches an SID that is present but empty, such
        // as the "" that setCurrentUser assigns when it switches to another member.
        return token.isNotEmpty() && sid?.isEmpty() == true
    }

    /** 获取当前登录用户对象 */
    fun getCurrentUser(): HSUserBean? {
        // After logout or clearMemoryCache the first read installs an empty bean, so currentUser
        // is non-null after any call here and the getters above fall back to that bean's values.
        if (currentUser == null) {
            currentUser = HSUserBean()
        }

        return currentUser
    }

    /** 退出登录：清空缓存、内存中的当前用户与风险揭示确认缓存。 */
    fun logout() {
        // 期权风险揭示确认状态按会话隔离，登出清空
        riskConfirmCache.clear()

        // 清空缓存信息
        clearLoginCache()
        // 清空内存缓存
        currentUser = null
    }

    /** 清空缓存 */
    fun clearLoginCache() {
        // 清空缓存信息
        getHsCache().putString(KEY_USER_CURRENT, "")
        // The recent-user list is left in place, so getUserByMemberId can still fill in the token
        // and profile fields on the next setCurrentUser.
        getHsCache().putString(KEY_USER_MEMBERID, "")
    }

    /** 移除 User By Member Id。 */
    fun removeUserByMemberId(memberId: String): Boolean {
        // A missing or undecodable list returns false without writing anything.
        val currentList = getUserList()?.toMutableList() ?: return false
        val target = currentList.firstOrNull { it.getMemberID() == memberId } ?: return false
        // Only the first match is removed; recordRecentUser keeps member IDs unique in the list.
        currentList.remove(target)
        saveUserList(currentList)
        // 同步清理该用户的风险揭示会话确认缓存
        riskConfirmCache.remove(memberId)
        return true
    }

    /**
     * 更新指定 MemberId 的用户字段（列表中保存的用户不含 sid）
     * @return true 表示更新成功；false 表示入参非法或目标用户不存在
     */
    fun updateUserByMemberId(
        memberId: String,
        updater: (HSUserBean) -> HSUserBean,
    ): Boolean {
        // 1. 校验 memberId 合法性
        if (memberId.isEmpty()) return false

        // 2. 加载列表
        val currentList = getUserList()?.toMutableList() ?: return false

        // 3. 匹配用户是否存在于列表中
        val oldUser = currentList.firstOrNull { it.getMemberID() == memberId }
            ?: return false

        // 4. 更新变量为 updater 返回值
        val newUser = updater(oldUser)

        // 5. 查找该用户在列表中的位置
        var targetIndex = -1
        // The index comes from the same unchanged list, so it points at the entry oldUser came
        // from. That entry is replaced with its SID removed. If it belongs to the held user, that
        // user keeps its live SID in memory, and the stored current user is rewritten without it.
        for (i in currentList.indices) {
            if (currentList[i].getMemberID() == memberId) {
                targetIndex = i
                break
            }
        }
        if (targetIndex == -1) {
            return false
        }

        // 6. 将更新后的 newUser 写入列表
        //    被更新元素清空 sid 字段 newUser.copy(SID = null)
        currentList[targetIndex] = newUser.copy(sid = null)
        // 7. 保存更新后的列表到本地
        saveUserList(currentList)

        // 8. 如果更新列表中的该用户属于当前用户
        if (newUser.getMemberID() == currentUser?.getMemberID()) {
            // 当前用户现有属性 curUsr
            val curUsr = getCurrentUser()
            // 9.1 修改当前用户 currentUser = newUser 并保留 curUsr 中的 sid
            currentUser = newUser.copy(sid = curUsr?.getSID())
            // 10.1 saveUerVBBean() 保存当前用户并清空 sid 字段
            currentUser?.let { saveUerVBBean(it.copy(sid = null)) }
        }

        // Also true when the member is not the current user; in that case only the list changes.
        return true
    }

    /** 更新指定用户的自动登录 token。 */
    fun updateAutoLoginTokenForMember(memberId: String, newAutoLoginToken: String): Boolean {
        // Returns false for an empty memberId or one that is not in the stored list; the in-memory
        // user changes only when it has that memberId.
        return updateUserByMemberId(memberId) { user -> withAutoLoginToken(newAutoLoginToken, user) }
    }

    /** 判断“npuHqStmUsStockNsdqBasic”（return getCurrentUser()?.flags?.npuHqStmUsStockNsdqBasic() == true) */
    fun hasNpuHqStmUsStockNsdqBasic(): Boolean {
        return getCurrentUser()?.getFlags()?.npuHqStmUsStockNsdqBasic() == true
    }

    /** 判断“usStockNonProSub”（return getCurrentUser()?.usStockNonProSub == "1")*/
    fun isUsStockNonProSub(): Boolean {
        // Only the exact string "1" counts; a null field or any other value gives false.
        return getCurrentUser()?.getUsStockNonProSub() == "1"
    }

    /** 判断“hasNpuHqStmUsStockAllus”（return getCurrentUser()?.flags?.npuHqStmUsStockAllus() == true)*/
    fun hasNpuHqStmUsStockAllus(): Boolean {
        return getCurrentUser()?.getFlags()?.npuHqStmUsStockAllus() == true
    }

    /** 判断“hasNpuHqStmOptionsUs”（return getCurrentUser()?.flags?.npuHqStmOptionsUs() == true)*/
    fun hasNpuHqStmOptionsUs(): Boolean {
        return getCurrentUser()?.getFlags()?.npuHqStmOptionsUs() == true
    }

    /**
     * 新用户未下发期货开户状态时，返回同一用户的缓存状态。
     *
     * @return String? 可沿用的缓存状态；无需沿用时返回 null。
     */
    fun resolveCachedStockStatus(
        newMemberId: String?,
        newStatus: String?,
        cachedMemberId: String?,
        cachedStatus: String?,
    ): String? {
        // Example: new member "A" with a null status, cached member "A" with status "2" → returns
        // "2". If the new status is "1", or the members differ, or the new ID is empty, it returns
        // null and the new data stands.
        if (!newMemberId.isNullOrEmpty() && newMemberId == cachedMemberId) {
            if (!newStatus.isNullOrEmpty()) return null
            if (!cachedStatus.isNullOrEmpty()) return cachedStatus
        }
        return null
    }

    /** 判断是否“isPwdNotSet”（return getCurrentUser()?.pwdNotSet() == true)*/
    fun isPwdNotSet(): Boolean = getCurrentUser()?.pwdNotSet() == true

    /** 设置当前内存用户的“未设置密码”标记。 */
    fun setPwdNotSet(isNoSetPwd: Boolean) {
        // Acts only on a held user; unlike getCurrentUser it does not create one, so with nothing
        // held the call has no effect.
        currentUser?.setPwdNotSet(isNoSetPwd)
    }

    // ==================== 对外接口 ====================

    /**
     * 设置用户信息（单用户，成功返回true，否则返回false）
     *
     */
    fun setCurrentUser(user: HSUserBean?): Boolean {
        // This JSON feeds only the debug log below, and SID and autoLoginToken are removed first;
        // an encoding failure just logs null.
        val json = try {
            val serializer = HSUserBean.serializer().nullable
            // 日志中不输出 token/SID
            JsonUtils.json.encodeToString(serializer, user?.copy(sid = null, autoLoginToken = null))
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        HSKLog.d(
            "==HSLOGIN==",
            "设置用户信息 setUserVBBean() result =$json"
        )

        // 补全签署状态
        if (user != null && user.getSignStatus().isNullOrEmpty()) {
            // The held user's sign status is taken without comparing member IDs, and the incoming
            // object is changed in place.
            user.setSignStatus(getCurrentUser()?.getSignStatus())
        }

        // 本次未下发期货开户状态时沿用缓存值
        keepCachedStockStatus(user)

        // 期权风险揭示确认状态：入参优先，其次会话级缓存，再次同一用户的当前内存值
        val oldUser = getCurrentUser()
        // Example: the incoming flag is null and the session cache holds true for "A" → true. With
        // no cache entry and a held user that is also "A", the held user's value is used. For any
        // other member the result is null.
        val memberIdForRisk = user?.getMemberID() ?: ""
        val optionTradeRiskConfirm = user?.optionTradeRiskConfirm
            ?: riskConfirmCache.get(memberIdForRisk)
            ?: if (memberIdForRisk.isNotEmpty() && memberIdForRisk == oldUser?.getMemberID()) oldUser?.optionTradeRiskConfirm else null

        // 已判定时写入会话级缓存
        if (memberIdForRisk.isNotEmpty() && optionTradeRiskConfirm != null) {
            // Once cached, a later setCurrentUser for the same member with a null flag keeps this
            // answer until logout, clearMemoryCache or removeUserByMemberId.
            riskConfirmCache.update(memberIdForRisk, optionTradeRiskConfirm)
        }

        val newSId = user?.getSID()
        // Non-empty SIDs are logged as "***", so only null or empty values show. getCurrentUser is
        // still the previous user at this point.
        HSKLog.d("==HSLOGIN==-------", "newSId  = ${maskSecret(newSId)}  || oldSId = ${maskSecret(getCurrentUser()?.getSID())}")
        val newUser = user?.let {
            // Example: held user "A" has SID "s1". Incoming "A" with a null SID keeps "s1".
            // Incoming "B" with a null SID gets "", which hasTokenButNoSid then reports when a
            // token exists.
            val newSId = when {
                // 入参 sid 存在时原样保留
                user.getSID() != null -> user.getSID()
                // 同 memberID 但入参 sid 为 null 时沿用当前会话的 SID
                user.getMemberID() == getCurrentUser()?.getMemberID() -> getCurrentUser()?.getSID()
                // 跨用户切换且入参 sid 为 null 时返回 ""
                else -> ""
            }
            // Fields missing from the incoming user are filled from the listed entry for the same
            // member, and each lookup decodes the list again. The token found here is stored as
            // autoLoginToken in the copy below.
            val newToken = user.getToken() ?: getUserByMemberId(user.getMemberID())?.getToken()
            val newCommunityUserName = user.communityUserName ?: getUserByMemberId(user.getMemberID())?.communityUserName
            val newCommunityUserAvatar = user.communityUserAvatar ?: getUserByMemberId(user.getMemberID())?.communityUserAvatar
            val newLoginType = user.getLoginType() ?: getUserByMemberId(user.getMemberID())?.getLoginType()
            val newHsLoginHomeType = user.getHSLoginHomeType() ?: getUserByMemberId(user.getMemberID())?.getHSLoginHomeType()

            user.copy(
                sid = newSId,
                autoLoginToken = newToken,
                optionTradeRiskConfirm = optionTradeRiskConfirm,
                communityUserName = newCommunityUserName,
                communityUserAvatar = newCommunityUserAvatar,
                hsLoginType = newLoginType,
                hsLoginHomeType = newHsLoginHomeType
            )
        }

        // Set before persisting, so memory changes even when saving fails. A null user clears
        // memory and returns false.
        currentUser = newUser

        // 设置 SID 提供者
        ApplicationConfig.sid = { currentSid().orEmpty() }

        // 存储当前用户，并更新用户列表
        val result = currentUser?.let { recordRecentUser(it) } ?: false

        // True only when the user has a non-empty memberID and the final current-user write
        // reported success.
        return result
    }

    /** 设置自动登录 token。 */
    fun setAutoLoginToken(autoLoginToken: String?) {
        // Changes memory only; the token reaches the cache on the next recordRecentUser or
        // saveUerVBBean.
        currentUser = getCurrentUser()?.copy(autoLoginToken = autoLoginToken)
    }

    /**
     * 记录期权交易风险揭示确认结果（供当前登录用户复用）。
     * 写入会话级独立缓存，并同步到当前内存用户。
     */
    fun setOptionTradeRiskConfirm(optionTradeRiskConfirm: Boolean?) {
        // memberID reads through getCurrentUser. With an empty ID nothing changes. A null value
        // leaves the session cache as it was but clears the field on the user, so
        // getOptionTradeRiskConfirm still returns the cached answer.
        val memberId = memberID
        if (memberId.isEmpty()) return
        riskConfirmCache.update(memberId, optionTradeRiskConfirm)
        getCurrentUser()?.optionTradeRiskConfirm = optionTradeRiskConfirm
    }

    /**
     * 更新当前用户权益标记中的 npuHqStmUsStockAllus，并同步更新持久化。
     */
    fun updateSignStatus(isSign: Boolean) {
        // Changes only the flags entry, through updateUserByMemberId; the sign-status field is not
        // touched.
        updateUserByMemberId(memberID) { user -> applyNpuHqStmUsStockAllus(isSign, user) }
    }

    /**
     * 更新当前用户的社区昵称与头像，并保存当前用户与用户列表。
     */
    fun updateCommunityUserInfo(name: String?, avatar: String?): Boolean {
        // Null arguments overwrite both fields. Memory is updated even when recordRecentUser
        // returns false for an empty memberID.
        val newUser = getCurrentUser()?.copy(communityUserName = name, communityUserAvatar = avatar)
        currentUser = newUser
        return newUser?.let { recordRecentUser(it) } ?: false
    }

    /**
     * 将当前用户交给 adapter，用于新旧用户模型适配。
     */
    fun adaptingNewToOld(adapter: (HSUserBean?) -> Unit) {
        // The adapter gets the lazily created bean, so it is non-null here.
        adapter(getCurrentUser())
    }

    /**
     * 适配老版本用户中心模型信息。
     */
    fun setOldUserJson(jsonOldUser: String?): Boolean {
        // Conversion errors are caught and reported as false; a converted user goes through the
        // full setCurrentUser merge.
        if (jsonOldUser.isNullOrEmpty()) return false
        HSKLog.d(TAG, "适配老用户中心模型 setOldUserBean() enter")
        return try {
            val userBean = UserBeanAdapter2.toUserBean(jsonOldUser)
            setCurrentUser(userBean)
        } catch (e: Exception) {
            HSKLog.e(TAG, "适配老用户中心模型 setOldUserBean e = ${e.message}")
            false
        }
    }

    /** 清空内存中的当前用户与风险揭示确认缓存，不清理本地缓存。 */
    fun clearMemoryCache() {
        // 清空内存缓存
        currentUser = null
        // 清空内存中的风险揭示确认记忆
        riskConfirmCache.clear()
    }

    // ==================== 内部实现 ====================

    /** 保存用户列表到本地缓存。 */
    private fun saveUserList(list: List<HSUserBean>) {
        val json = try {
            val serializer = ListSerializer(HSUserBean.serializer())
            JsonUtils.json.encodeToString(serializer, list)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // On encoding failure the list key is overwritten with an empty string, which getUserList
        // then reads as no list.
        getHsCache().putString(KEY_USER_LIST, json ?: "")
    }

    /** Restores the cached current user at application start. */
    fun init() {
        // Replaces memory with the stored user, or with null when nothing is stored or decoding
        // fails; the session risk cache is not touched.
        currentUser = loadCurrentUser()
    }

    /** 读取本地缓存的当前用户。 */
    fun loadCurrentUser(): HSUserBean? {
        val json = getHsCache().getString(KEY_USER_CURRENT, "")
        // An empty or absent entry means no stored user.
        if (json.isEmpty()) return null
        try {
            val serializer = HSUserBean.serializer().nullable
            return JsonUtils.decodeFromStringOrThrow(serializer, json)
        } catch (e: Exception) {
            // 不输出缓存原文，避免 token/SID 进入日志
            HSKLog.error("JSON字符串 (length=${json.length}) 解码异常", e, JsonUtils.getTag())
            return null
        }
    }

    /** 根据 memberId 查找用户列表中的用户。 */
    fun getUserByMemberId(memberId: String): HSUserBean? {
        // Decodes the whole list on every call.
        return getUserList()?.find { it.getMemberID() == memberId }
    }

    /** 保存当前用户信息到本地缓存。 */
    fun saveUerVBBean(value: HSUserBean): Boolean {
        val json = try {
            val serializer = HSUserBean.serializer()
            // 日志中不输出 token/SID
            JsonUtils.json.encodeToString(serializer, value.copy(sid = null, autoLoginToken = null))
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // The log uses the stripped JSON; the value stored below keeps autoLoginToken and whatever
        // SID the argument holds.
        HSKLog.d("==HSLOGIN==", "保存用户信息 - saveUerVBBean() value = $json")

        // 保存用户UID
        getHsCache().putString(KEY_USER_MEMBERID, value.getMemberID())
        // 保存信息
        val valueSave = try {
            val serializer = HSUserBean.serializer()
            // Callers in this object pass copies whose SID is null, so the stored current user
            // carries no SID.
            JsonUtils.json.encodeToString(serializer, value)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // Returns the cache's own success result for the current-user write.
        return getHsCache().putString(KEY_USER_CURRENT, valueSave.orEmpty())
    }

    /** 当前登录用户 SID，供 ApplicationConfig.setSid 闭包安装用户态 SID 提供者。 */
    private fun currentSid(): String? = currentUser?.getSID()

    /** 日志输出时隐藏非空的敏感值。 */
    private fun maskSecret(value: String?): String? = if (value.isNullOrEmpty()) value else "***"

    /** 保存当前用户并将其置于最近用户列表首位（最多保留 MAX_RECENT_USER_COUNT 个）。 */
    private fun recordRecentUser(userBean: HSUserBean): Boolean {
        // Without a memberID nothing is stored and memory is left as set by the caller.
        if (userBean.getMemberID().isEmpty()) return false
        val copyUser = userBean.copy(sid = null)
        val currentList = getUserList()?.toMutableList()
        if (currentList != null) {
            // Example with list [A,B,C,D,E]: recording C gives [C,A,B,D,E]; recording F gives six
            // entries, and removing index 5 drops E. Only one entry is ever added, so one removal
            // keeps the limit.
            val filtered = currentList.filter { it.getMemberID() != copyUser.getMemberID() }.toMutableList()
            filtered.add(0, copyUser)
            if (filtered.size > MAX_RECENT_USER_COUNT) filtered.removeAt(MAX_RECENT_USER_COUNT)
            saveUserList(filtered)
            val reused = saveUerVBBean(copyUser)
            HSKLog.d(TAG, " 更新当前登录用户 updateCurrentUser() success")
            return reused
        }
        // No list, whether absent or undecodable, starts a fresh one-entry list.
        saveUserList(listOf(copyUser))
        return saveUerVBBean(copyUser)
    }

    /** 本次未下发期货开户状态时，沿用同一用户的缓存值。 */
    private fun keepCachedStockStatus(user: HSUserBean?) {
        if (user == null) return
        // setCurrentUser calls this before it assigns currentUser, so this is still the previous
        // user.
        val oldUser = getCurrentUser()
        val cachedStatus = resolveCachedStockStatus(
            newMemberId = user.getMemberID(),
            newStatus = user.getHkFuturesStockStatus(),
            cachedMemberId = oldUser?.getMemberID(),
            cachedStatus = oldUser?.getHkFuturesStockStatus(),
        )
        if (cachedStatus != null) {
            // Writes into the incoming object in place, so setCurrentUser copies the restored
            // status.
            user.setHkFuturesStockStatus(cachedStatus)
            HSKLog.d(TAG, "本次未下发期货开户状态，沿用缓存值 hkFuturesStockStatus = $cachedStatus")
        }
    }

    /** 设置用户权益标记中的 npuHqStmUsStockAllus。 */
    private fun applyNpuHqStmUsStockAllus(isSign: Boolean, user: HSUserBean): HSUserBean {
        // Mutates the flags object in place; with null flags the user is returned unchanged.
        user.getFlags()?.setNpuHqStmUsStockAllus(isSign)
        return user
    }

    /** 设置“token”字段。 */
    private fun withAutoLoginToken(autoLoginToken: String?, user: HSUserBean): HSUserBean {
        return user.copy(autoLoginToken = autoLoginToken)
    }

    private const val TAG = "==HSLOGIN=="
    /**
     * Upper bound on the recent-user list that recordRecentUser enforces.
     */
    private const val MAX_RECENT_USER_COUNT = 5
}
