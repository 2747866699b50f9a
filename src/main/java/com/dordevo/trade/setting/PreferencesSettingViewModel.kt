/*
 * Backs a preferences settings screen: loadByType picks a group of flags, reads them from
 * UserPrefStore or UserSettings or fetches them, and publishes them through LiveData fields the
 * screen observes. Writes go through setPre, setCondOrderDynamic and saveQuickSetting, which
 * report back through requestResultLiveData or condOrderResultLiveData. Conditional-order flags
 * are shown first from local settings and then replaced by server values through
 * ConditionConfigObserver. The companion helpers take the view model as a parameter and update its
 * LiveData.
 */
package com.dordevo.trade.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api2.TradeApiFactory
import callback.BaseBeanObserver
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.entrust.flashtrade.QuickTradeHelper
import com.dordevo.trade.setting.quick.QuickSetting
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.trans.PrefQueryBean
import com.draledor.stock.net.api.UserExtInfoApi
import com.draledor.stock.tool.UserPrefStore
import user.settings.UserSettings

class PreferencesSettingViewModel : ViewModel() {

    companion object {
        /**
         * Keeps only types 4 and 67 from the fetched list, with a null value read as "0"; a null
         * result gives an empty list. For example, items (4, null) and (5, "1") give just
         * PreferencesBean(4, "0"). The united buy power flag is then requested and published on
         * its own LiveData.
         */
        private fun handlePrefQuery(viewModel: PreferencesSettingViewModel, result: PrefQueryBean?) {
            val preferences = mutableListOf<PreferencesBean>()
            result?.data?.forEach { item ->
                val type = item.type.parseIntValue()
                val value = item.value ?: "0"
                when (type) {
                    4 -> preferences.add(PreferencesBean(4, value))
                    67 -> preferences.add(PreferencesBean(67, value))
                }
            }
            viewModel.preferencesBeanLiveData.value = preferences
            UserExtInfoApi.performGetUnitedBuyPowerFlag { enabled ->
                viewModel.positionUnityLiveData.value = enabled
            }
        }

        /**
         * postValue can be called from any thread and reaches observers later on the main thread;
         * 99 is the same type saveQuickSetting writes to.
         */
        private fun postSaveQuickResult(viewModel: PreferencesSettingViewModel, success: Boolean) {
            viewModel.requestResultLiveData.postValue(PreferencesResultBean(99, success))
        }

        /**
         * The result is reported under the type that was written. Only when type 82 is switched
         * off with "0" and the write succeeds is the ignore counter reset to 0.
         */
        private fun handleSetResult(viewModel: PreferencesSettingViewModel, type: Int, value: String, success: Boolean) {
            viewModel.requestResultLiveData.value = PreferencesResultBean(type, success)
            if (success && type == 82 && "0" == value) {
                UserSettings.getInstance().setInt("key_submit_order_tip_ignore_times", 0)
            }
        }
    }

    /**
     * One result per write, keyed by preference type.
     */
    internal val requestResultLiveData: MutableLiveData<PreferencesResultBean> = MutableLiveData()
    /**
     * Shared by load types 1, 2 and 3, so each load replaces the list from the one before.
     */
    internal val preferencesBeanLiveData: MutableLiveData<MutableList<PreferencesBean>> = MutableLiveData()
    val positionUnityLiveData: MutableLiveData<Boolean> = MutableLiveData()
    internal val condOrderResultLiveData: MutableLiveData<CondOrderConfigBean> = MutableLiveData()
    val mapLiveData: MutableLiveData<MutableMap<String, String>> = MutableLiveData()

    /**
     * Any type other than 1, 2, 3 or 5 does nothing.
     */
    fun loadByType(type: Int) {
        when (type) {
            1 -> queryPreferences()
            2 -> {
                loadCommonPreferences()
                loadCondOrderConfig()
            }
            3 -> loadSpecialPreferences()
            5 -> loadTradeLockMap()
        }
    }

    /**
     * Only the exact string "1" means true; "0", "" or any other text stores false.
     */
    fun setPre(type: Int, value: String) {
        UserPrefStore.getInstance().setFlag(type, "1" == value) { success ->
            handleSetResult(this, type, value, success)
        }
    }

    /**
     * Missing values default to "1" here, while handlePrefQuery defaults them to "0".
     */
    private fun loadCommonPreferences() {
        val preferences = mutableListOf<PreferencesBean>()
        preferences.add(PreferencesBean(82,
            UserPrefStore.getInstance().getValue(82) ?: "1"))
        preferences.add(PreferencesBean(83,
            UserPrefStore.getInstance().getValue(83) ?: "1"))
        preferences.add(PreferencesBean(84,
            UserPrefStore.getInstance().getValue(84) ?: "1"))
        preferences.add(PreferencesBean(119,
            UserPrefStore.getInstance().getValue(119) ?: "1"))
        preferences.add(PreferencesBean(129,
            UserPrefStore.getInstance().getValue(129) ?: "1"))
        preferencesBeanLiveData.value = preferences
    }

    private fun loadSpecialPreferences() {
        val preferences = mutableListOf<PreferencesBean>()
        preferences.add(PreferencesBean(71,
            UserPrefStore.getInstance().getValue(71) ?: "1"))
        preferences.add(PreferencesBean(72,
            UserPrefStore.getInstance().getValue(72) ?: "1"))
        preferences.add(PreferencesBean(73,
            UserPrefStore.getInstance().getValue(73) ?: "1"))
        preferencesBeanLiveData.value = preferences
    }

    private fun loadTradeLockMap() {
        val map: MutableMap<String, String> = HashMap()
        map["MAP_TYPE_TRADE_LOCK"] = buildTradeLockText()
        mapLiveData.value = map
    }

    /**
     * The keep-login time defaults to 15, giving for example "<scope text>,15<minute unit>". The
     * scope text depends on whether tab unlock is set.
     */
    private fun buildTradeLockText(): String {
        TransLoginManager.checkLogin()
        val keepLoginTime = UserSettings.getInstance().getInt("KEY_MODE_KEEP_LOGIN", 15)
        val builder = StringBuilder()
        val scopeText = if (TransLoginPreferenceManager.isTabUnlock) {
            ResourceUtils.getStringById(R.string.cm_account_activity)
        } else {
            ResourceUtils.getStringById(R.string.cm_add_order_activity)
        }
        builder.append(scopeText).append(",").append(keepLoginTime).append(ResourceUtils.getStringById(R.string.unit_minute))
        return builder.toString()
    }

    /**
     * Cached flags are shown at once, then the observer overwrites them with the server's values
     * and stores those for the next load.
     */
    private fun loadCondOrderConfig() {
        val settings = UserSettings.getInstance()
        condOrderResultLiveData.value = CondOrderConfigBean(true, settings.getInt("key_cond_max_buy", 0) == 1)
        condOrderResultLiveData.value = CondOrderConfigBean(false, settings.getInt("key_cond_max_sell", 0) == 1)
        TradeApiFactory.transSetApi().getCondOrderTriggerConfig().subscribe(ConditionConfigObserver(settings, this))
    }

    private fun queryPreferences() {
        // The keys are passed as one comma-separated string, matching the two types
        // handlePrefQuery keeps.
        UserPrefStore.getInstance().fetchPrefsByKeys("4,67", { result ->
            handlePrefQuery(this, result)
        }, true)
    }

    /**
     * Builds a fresh copy of the quick setting on every read.
     */
    val isQuickSettingEmpty: Boolean
        get() = QuickTradeHelper.getInstance().copySetting().isEmpty()

    /**
     * On success the new state is published. On failure the opposite state is published, so the
     * switch goes back, and the error text is shown.
     */
    fun setCondOrderDynamic(isBuy: Boolean, enable: Boolean) {
        if (isBuy) {
            TradeApiFactory.transSetApi().setCondOrderTriggerConfigDynamicBuy(if (enable) 1 else 0)
                .subscribe(object : BaseBeanObserver<BaseBean>() {
                override fun onResult(bean: BaseBean) {
                    condOrderResultLiveData.value = CondOrderConfigBean(true, enable)
                }

                override fun onFailed(code: String?, err: String?) {
                    super.onFailed(code, err)
                    condOrderResultLiveData.value = CondOrderConfigBean(true, !enable)
                    ToastUtil.showShortText(err)
                }
            })
        } else {
            TradeApiFactory.transSetApi().setCondOrderTriggerConfigDynamicSell(if (enable) 1 else 0)
                .subscribe(object : BaseBeanObserver<BaseBean>() {
                override fun onResult(bean: BaseBean) {
                    condOrderResultLiveData.value = CondOrderConfigBean(false, enable)
                }

                override fun onFailed(code: String?, err: String?) {
                    super.onFailed(code, err)
                    condOrderResultLiveData.value = CondOrderConfigBean(false, !enable)
                    ToastUtil.showShortText(err)
                }
            })
        }
    }

    fun getQuickSetting(): QuickSetting = QuickTradeHelper.getInstance().copySetting()

    fun getRecord(key: String): String = UserSettings.getInstance().getStringValue(key)

    fun saveQuickSetting(quickSetting: QuickSetting) {
        // Changes the caller's object: a setting with no items is always saved with quick trade
        // off.
        if (quickSetting.isEmpty()) quickSetting.setQuickTrade(false)
        UserPrefStore.getInstance().setStringValue(99, QuickSetting.toJsonString(quickSetting)) { success ->
            postSaveQuickResult(this, success)
        }
    }

    fun saveRecord(key: String, value: String) {
        UserSettings.getInstance().setString(key, value)
    }
}
