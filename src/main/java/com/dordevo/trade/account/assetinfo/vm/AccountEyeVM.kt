/*
 * Holds per-exchange-type LiveData for whether the account eye is open and for an integer position
 * option. Both are seeded from UserSettings when the view model is created. Each setter writes
 * UserSettings first and then passes the value to the matching LiveData. Only the four keys seeded
 * in the maps have LiveData, so other exchange types are saved but not published, and their
 * getters return null.
 */
package com.dordevo.trade.account.assetinfo.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.log.Logger
import com.hs.kmp.biz.constant.ExchangeType
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.BaseVM
import user.settings.UserSettings

class AccountEyeVM(application: Application) : BaseVM(application) {
    companion object


    private val openEyeMap: HashMap<String, MutableLiveData<Boolean>> = hashMapOf(
        "K" to MutableLiveData(UserSettings.getInstance().isAccountEyeVisible("K")),
        "P" to MutableLiveData(UserSettings.getInstance().isAccountEyeVisible("P")),
        "v,t" to MutableLiveData(UserSettings.getInstance().isAccountEyeVisible("v,t")),
        ExchangeType.CRYPTO_HBL.code to MutableLiveData(UserSettings.getInstance().isAccountEyeVisible(ExchangeType.CRYPTO_HBL.code))
    )


    private val eyeOptionMap: HashMap<String, MutableLiveData<Int>> = hashMapOf(
        "K" to MutableLiveData(getPositionOptionDue("K")),
        "P" to MutableLiveData(getPositionOptionDue("P")),
        "v,t" to MutableLiveData(getPositionOptionDue("v,t")),
        ExchangeType.CRYPTO_HBL.code to MutableLiveData(getPositionOptionDue(ExchangeType.CRYPTO_HBL.code))
    )


    /**
     * Settings returns -1 when no option is stored, and that is read as option 2.
     */
    private fun getPositionOptionDue(exchangeType: String): Int {
        return UserSettings.getInstance().getPositionOptionDue(exchangeType).let {
            if (it == -1) {
                2
            } else {
                it
            }
        }
    }

    /**
     * Toggles the eye: a current true is saved and published as false, and a current false as
     * true. A null LiveData value counts as open, so the first toggle for such a key saves false.
     */
    fun updateOpenEye(exchangeType: String){
        Logger.info("xyz-eye", "$exchangeType 通知开始")
        val isOpen = if (openEyeMap[exchangeType]?.value == null){
            true
        }else {
            openEyeMap[exchangeType]?.value
        }
        UserSettings.getInstance().setAccountEye(exchangeType,isOpen?.not()?:true)
        Logger.info("xyz-eye", "$exchangeType 通知开始")
        openEyeMap[exchangeType]?.setValueNotSame(isOpen?.not()?:true)
        Logger.info("xyz-eye", "$exchangeType 通知完成")
    }

    /**
     * Forces the eye closed whatever its current value.
     */
    fun closeYourEye(exchangeType: String){
        UserSettings.getInstance().setAccountEye(exchangeType,false)
        Logger.info("xyz-eye", "$exchangeType 闭眼--通知开始")
        openEyeMap[exchangeType]?.setValueNotSame(false)
    }

    /**
     * Saves the option before publishing it, so a read of UserSettings triggered by an observer
     * sees the new value.
     */
    fun updateOpenEye(exchangeType: String,eyeOption:Int){
        UserSettings.getInstance().setPositionOptionDue(exchangeType, eyeOption)
        eyeOptionMap[exchangeType]?.setValueNotSame(eyeOption)
    }

    fun getEyeOptionLD(exchangeType: String): LiveData<Int>? {
        return eyeOptionMap[exchangeType]
    }

    fun getOpenEyeLD(exchangeType: String): LiveData<Boolean>? {
        return openEyeMap[exchangeType]
    }
}
