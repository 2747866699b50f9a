/*
 * Supplies the user-center screen with data, with each query method fetching from its own API or
 * plugin and posting into a matching LiveData. The function-module config is kept as JSON in
 * AppSettings: loadLocalFuncs reads it, or builds defaults when it is empty, and queryUserFuncs
 * emits and stores a server result only when its JSON differs. The market banner uses the same
 * JSON comparison against the current LiveData value. My-info and service-adviser queries check
 * LoginStateUtil.isTokenEmpty first. The IPO count LiveData comes from a router provider resolved
 * lazily.
 */
package com.draledor.stock.ui.usercenter.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.AccountApi
import callback.ResultObserver
import com.dordevo.me.net.ApiServices
import com.dordevo.router.provider.IIPOProvider
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.MyinfoBean
import com.draledor.stock.bean.NewAvailableStockBean
import com.draledor.stock.bean.VipinfoBean
import com.draledor.stock.bean.usercenter.HsVipBean
import com.draledor.stock.bean.usercenter.MarketBannerBean
import com.draledor.stock.bean.usercenter.ServiceAdviserBean
import com.draledor.stock.bean.usercenter.UserCenterFuncsBean
import com.draledor.stock.config.FavoriteApi
import com.draledor.stock.config.UserDefaultFuncs
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.WeiboUserBean
import common.json.GsonUtils
import net.valnelor.JsonResponseCallback
import kotlinx.coroutines.launch
import router.ProviderHub
import app.router.RouterUtils

class UserCenterViewModel : ViewModel() {

    /**
     * Set only by loadLocalFuncs from stored JSON and cleared by clearCachedFuncs; queryUserFuncs
     * does not update it.
     */
    private var cachedFuncs: UserCenterFuncsBean? = null

    //微博用户信息
    var weiboUserBean: MutableLiveData<WeiboUserBean> = MutableLiveData()

    //用户常用功能
    var userCenterFuncsBean: MutableLiveData<UserCenterFuncsBean> = MutableLiveData()

    //Hs Vip
    var hsVipBean: MutableLiveData<HsVipBean> = MutableLiveData()

    //我的信息
    var myinfoBean: MutableLiveData<MyinfoBean> = MutableLiveData()

    //三方vip
    var vipinfoBean: MutableLiveData<VipinfoBean> = MutableLiveData()

    //广告banner
    var adBannerLoop: MutableLiveData<Boolean> = MutableLiveData()

    //市场前沿
    var marketBannerLiveData: MutableLiveData<MarketBannerBean> = MutableLiveData()

    // 服务管家
    var adviserLiveData :MutableLiveData<Boolean> = MutableLiveData()

    // IPO提醒
    private val ipoProvider: IIPOProvider by lazy { RouterUtils.getProvider("/quotes/ipo_provider", IIPOProvider::class.java) }


    /**
     * First access resolves the IPO provider through the router and returns its LiveData; later
     * accesses return that same LiveData.
     */
    val newAvailableStockBean: LiveData<NewAvailableStockBean?>  by lazy{
        ipoProvider.getNewAvailableCountLD()
    }

    //获取微博用户信息：头像，昵称
    fun refreshWeiboUser() {
        // Same flow as the profile screen: every result, including null, is written to
        // weiboUserBean, and errors only show a toast.
        ProviderHub.getCommunityPlugin().registerListener(object : JsonResponseCallback<WeiboUserBean>() {
            override fun logError(errorcode: String, strerror: String, ex: Exception?) {
                ToastUtil.showShortText(strerror)
            }

            override fun onResult(weiboUserBean: WeiboUserBean?) {
                this@UserCenterViewModel.weiboUserBean.value = weiboUserBean
            }
        })
    }

    /**
     * 通知ipo模块已读
     */
    fun notifyIpoClick(isClickEvent: Boolean) {
        // Forwards the caller's click flag and passes false for both remaining flags.
        ipoProvider.notifyIpoClick(isClickEvent, false, false)
    }

    fun queryUserFuncs() {
       // If the API returns null, nothing is subscribed and no LiveData changes.
       val  resp =  ApiServices.getMessageApi().getUserCenterModules(1, 2, 2)
        resp?.subscribeOnMainThread(object : ResultObserver<UserCenterFuncsBean>() {
            override fun onResult(result: UserCenterFuncsBean) {
                viewModelScope.launch{
                    val json = GsonUtils.toJson(result)
                    // When the server JSON equals the stored JSON, no value is emitted, so the
                    // first display must come from loadLocalFuncs; a differing result is both
                    // emitted and persisted.
                    if (!TextUtils.equals(json, AppSettings.getUserCenterDefaultFuncs())) {
                        userCenterFuncsBean.value = result
                        AppSettings.setUserCenterDefaultFuncs(json)
                    }
                }
            }
        })
    }

    /**
     * 三方VIP信息
     */
    fun queryVipInfo() {
        AccountApi.loadVipInfo(object : JsonResponseCallback<VipinfoBean>() {
            override fun onResult(vipinfo: VipinfoBean?) {
                // A null result is posted as-is.
                vipinfoBean.value =  vipinfo
            }
        })
    }

    /**
     * Hs vip信息
     */
    fun queryHsVip() {
        ApiServices.getVipLevelApi().queryVipLevel()
            .subscribeOnMainThread(object : ResultObserver<HsVipBean>() {
                override fun onResult(result: HsVipBean) {
                    hsVipBean.value = result
                }

                override fun onFailed(code: String, message: String) {
                    super.onFailed(code, message)
                    // Failure posts null so observers can clear any previously shown VIP level.
                    hsVipBean.value = null
                }
            })
    }

    /**
     * 清除缓存的功能配置
     */
    fun clearCachedFuncs() {
        cachedFuncs = null
    }

    /**
     * 查询我的信息，未登录时不查询
     */
    fun queryMyinfo() {
        // With an empty token no request is made and the current myinfoBean value is left
        // unchanged.
        if (!LoginStateUtil.isTokenEmpty()) {
            FavoriteApi.fetchFavorites(object : JsonResponseCallback<MyinfoBean>() {
                override fun logError(errorcode: String, strerror: String, ex: Exception?) {
                    // Any error clears the value to null.
                    myinfoBean.value = null
                }

                override fun onResult(infoBean: MyinfoBean?) {
                    myinfoBean.value = infoBean
                }
            })
        }
    }

    /**
     * 获取本地缓存的功能，没有缓存时返回默认的功能
     */
    fun loadLocalFuncs(): UserCenterFuncsBean? {
        // Non-empty stored JSON is parsed and cached; otherwise a fresh default bean is built from
        // UserDefaultFuncs and is not cached.
        val default = AppSettings.getUserCenterDefaultFuncs()
        if (!TextUtils.isEmpty(default)) {
            cachedFuncs = GsonUtils.fromJson(default, UserCenterFuncsBean::class.java)
            return cachedFuncs
        } else {
            val defaultFuncs = UserDefaultFuncs()
            return UserCenterFuncsBean(
                0,
                false,
                defaultFuncs.getBondFeatures().toMutableList(),
                defaultFuncs.getToolsFunc().toMutableList(), null
            )
        }
    }


    /**
     * 查询我的服务管家
     */
    fun queryServiceAdviser() {
        // When logged out, the adviser is hidden at once without a request.
        val notLoggedIn = LoginStateUtil.isTokenEmpty()
        if (notLoggedIn) {
            adviserLiveData.value = false
            return
        }
        ApiServices.getContentFavoriteApi().showAdviser()
            ?.subscribeOnMainThread(object : ResultObserver<ServiceAdviserBean>(){
                override fun onResult(result: ServiceAdviserBean) {
                    // show null or false posts false; show true posts the inverse of
                    // isBindingEnable, so true with binding enabled still posts false.
                    val show = result.show
                    if (show != null) {
                        if (show){
                            val bindingEnable = ProviderHub.getUserinfoProvider().getBindingState().isBindingEnable
                            adviserLiveData.value =  !bindingEnable
                        }else{
                            adviserLiveData.value =  show
                        }
                    }else {
                        adviserLiveData.value =  false
                    }
                }

                override fun onFailed(
                    errorCode: String,
                    errorMessage: String
                ) {
                    super.onFailed(errorCode, errorMessage)
                    // A failed request hides the adviser.
                    adviserLiveData.value = false
                }
            })
    }


    /**
     * 查询我的服务市场banner
     */
    fun queryMarketBanner() {
        ApiServices.getMessageApi().getMarketBanner()
            ?.subscribeOnMainThread(object : ResultObserver<MarketBannerBean>() {
                override fun onResult(result: MarketBannerBean) {
                    viewModelScope.launch{
                        //初始化没有值，直接赋值
                        if (marketBannerLiveData.value == null) {
                            marketBannerLiveData.value =  result
                        } else {
                            val json = GsonUtils.toJson(result)
                            if (!TextUtils.equals(json, GsonUtils.toJson(marketBannerLiveData.value))) {
                                marketBannerLiveData.value =  result
                            }
                        }
                    }
                }
            })
    }
}
