/*
 * Keeps the filter and subscription state for a position-change tab. The subscription flag is read
 * from user settings. A toggle first writes flag 104 through UserPrefStore, and only after that
 * call reports success does it update local settings and LiveData. updateScreenNum counts active
 * filters from remindLevel, remindType and extraCount, and loadAdData caches a tip for getAdData.
 */
package com.dordevo.positionchange.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.viewmodel.BaseVM
import user.settings.UserSettings

public class PositionChangeTabViewModel(application: Application) : BaseVM(application) {
    val positionChangeSub = MutableLiveData<Boolean>()
    var remindLevel = ""
    var levelSelectPosition: List<Int> = emptyList()
    private var remindType = 1
    private var extraCount = 0
    val screenNum = MutableLiveData<Int>()
    private var adData: ADImgesBean.DataBean? = null

    fun setRemindType(flag: Int) {
        remindType = flag
    }

    fun loadPositionChangeSub() {
        // Defaults to false when the key has never been stored.
        positionChangeSub.value = UserSettings.getInstance().getValue("key_position_change", false)
    }

    fun setExtraCount(extraCount: Int) {
        this.extraCount = extraCount
    }

    /**
     * Example: levelSelectPosition [2], remindLevel "a,b", remindType 3 and extraCount 5 give 2 +
     * 1 + 1 = 4. A first selection of 0 skips the level count, and an empty remindLevel still
     * counts 1 because split returns one element.
     */
    fun updateScreenNum() {
        var num = 0
        if (levelSelectPosition.isNotEmpty() && levelSelectPosition[0] != 0) {
            num += remindLevel.split(",").size
        }
        if (remindType != 1) {
            num += 1
        }
        if (extraCount != 0) {
            num += 1
        }
        screenNum.value = num
    }

    /**
     * Returns early when a login is needed. The stored value is the inverse of isSelected, and
     * settings and LiveData change only when the callback reports true.
     */
    fun togglePositionChange(isSelected: Boolean) {
        if (LoginStateUtil.needLogin()) return;
        UserPrefStore.getInstance().setFlag(
            104,
            !isSelected
        ) {
            if (it) {
                UserSettings.getInstance().putValue(
                    "key_position_change",
                    !isSelected
                )
                positionChangeSub.value = !isSelected
            }
        }

    }

    public fun getAdData() = adData

    public fun getExtraCount() = extraCount

    public fun getRemindType() = remindType

    fun loadAdData() {
        // Requests tip 67. A null result keeps any previously cached adData instead of clearing
        // it.
        InvestTipProvider.getInstance().queryTip(67) {
            if (it == null) {
                return@queryTip
            }
            adData = it
        }
    }
}
