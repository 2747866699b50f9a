/*
 * Reads and writes the place-order reminder settings. The 155 and 157 switches live in PrefManager
 * memory prefs, where only "0" counts as off. A UserSettings counter limits how often the
 * submit-order tip shows, and UserPrefStore flag 82 backs the pending-order confirmation switch.
 * buildRemindFlags reads both memory switches and packs them into a two-bit int through
 * combineRemindFlags.
 */
package com.dordevo.trade.placeorder.entrust

import com.hs.kmp.biz.pref.PrefManager
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.UserPrefStore
import user.settings.UserSettings

/**
 * 下单提醒相关 SP 读写工具。
 *
 * - 155 单腿提醒开关与 157 组合提醒开关为内存 SP。
 * - 提交下单提示弹框次数、挂单确认开关等配置也在此集中处理。
 * - `buildRemindFlags` 将三项开关合并为提醒位标志。
 */
object PlaceOrderRemindHelper {

    /** 157 组合提醒开关键 */
    private const val KEY_REMIND_157 = "157"

    /** 155 单腿提醒开关键 */
    private const val KEY_REMIND_155 = "155"

    /** 提交下单提示弹框的计数键（达到 orderConfirmationTimes 后不再展示） */
    private const val KEY_SUBMIT_ORDER_TIP_IGNORE_TIMES = "key_submit_order_tip_ignore_times"

    private const val BIT_HAS_COMBO_LEG_REMIND = 0b10
    private const val BIT_HAS_DUPLICATE_REMIND = 0b01
    private const val DEFAULT_ORDER_CONFIRMATION_TIMES = 5

    /**
     * 合并提醒开关：bit0 为重复提醒，bit1 为组合腿提醒
     */
    @JvmStatic
    fun combineRemindFlags(
        skipDuplicateCheck: Boolean,
        remindEnable: Boolean,
        comboLegRemindEnable: Boolean,
    ): Int {
        var flags = 0
        // The duplicate bit needs both an unskipped check and 155 on; for example, not skipping
        // with both switches on gives 0b11 = 3, and skipping gives 0b10 = 2.
        if (!skipDuplicateCheck && remindEnable) flags = flags or BIT_HAS_DUPLICATE_REMIND
        if (comboLegRemindEnable) flags = flags or BIT_HAS_COMBO_LEG_REMIND
        return flags
    }

    /** 关闭 157 组合提醒开关 */
    fun disableRemind157() {
        PrefManager.updateBatchPrefSync(
            mapOf(KEY_REMIND_157 to "0")
        )
    }

    /** 关闭 155 单腿提醒开关 */
    fun disableRemind155() {
        PrefManager.updateBatchPrefSync(
            mapOf(KEY_REMIND_155 to "0")
        )
    }

    /** 按当前 155/157 开关生成提醒位标志 */
    fun buildRemindFlags(skipDuplicateCheck: Boolean): Int {
        return combineRemindFlags(
            skipDuplicateCheck = skipDuplicateCheck,
            remindEnable = isRemind155Enabled(),
            comboLegRemindEnable = isRemind157Enabled(),
        )
    }

    /** 用户暂未勾选不再提醒，默认提醒 */
    fun isRemind157Enabled(): Boolean {
        val value = PrefManager.getMemoryOnePref(KEY_REMIND_157)
        // An unset key or any value other than "0" counts as enabled, so writing "0", as
        // disableRemind157 does, is what turns it off.
        return value != "0"
    }

    /** 用户暂未勾选不再提醒,应提醒 */
    fun isRemind155Enabled(): Boolean {
        val value = PrefManager.getMemoryOnePref(KEY_REMIND_155)
        return value != "0"
    }

    /** 是否展示提交下单提示弹框，并在允许展示时累加展示次数 */
    fun shouldShowSubmitOrderTip(): Boolean {
        val settings = UserSettings.getInstance()
        val times = settings.getInt(KEY_SUBMIT_ORDER_TIP_IGNORE_TIMES, 0)
        val maxTimes = AppConfigBean.getCommons()?.orderConfirmationTimes ?: DEFAULT_ORDER_CONFIRMATION_TIMES
        // With the default limit of 5, the tip shows while the count is 0 to 4 and each showing
        // adds one, so the sixth call onward returns false.
        val canShow = maxTimes > times
        if (canShow) {
            settings.setInt(KEY_SUBMIT_ORDER_TIP_IGNORE_TIMES, times + 1)
        }
        return canShow
    }

    /** 当前是否开启挂单确认 */
    fun isOrderConfirmSwitchOn(): Boolean {
        return UserPrefStore.getInstance().getBooleanOrDefault(82, true)
    }

    /** 设置挂单确认开关，存储值与勾选状态相反 */
    fun setOrderConfirmSwitch(isChecked: Boolean) {
        // A write happens only when the stored state must change; for example, switch on with
        // isChecked true stores false, while switch on with isChecked false writes nothing.
        if (isOrderConfirmSwitchOn() == isChecked) {
            UserPrefStore.getInstance().setFlag(82, !isChecked, null)
        }
    }
}
