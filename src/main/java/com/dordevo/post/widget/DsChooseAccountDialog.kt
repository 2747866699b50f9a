/*
 * Shows a bottom sheet where the user picks one of three account rows (HK, US, CN) to share from.
 * When the view is created, refreshAccountStatus asks DeepShareDataProvider for a status per
 * account key and styles each row from it. It also wires the row clicks according to shareType.
 * Type 4 fetches position fund data and passes it as JSON to callBack.onDataSelected. Type 5
 * fetches profit data and opens the today-profit share screen with request code 1; the image path
 * that screen returns arrives in onActivityResult and goes to callBack.onImageSelected.
 */
package com.dordevo.post.widget

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.platformview.deep.bean.DsProfitBean
import com.dordevo.post.R
import com.dordevo.post.post.ds.ShareCallback
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import app.quotes.ThemeMode
import app.post.binding.AccountSelectBinding
import common.json.JsonParser
import router.ProviderHub
import java.util.HashMap

/**
 * 点击手动分享，选择开户账户
 */
class DsChooseAccountDialog() : BaseBottomDialog() {


    private lateinit var binding: AccountSelectBinding
    /**
     * Only the two-argument constructor sets this, so share type 4, which calls it unchecked,
     * needs that constructor; onActivityResult checks isInitialized first.
     */
    private lateinit var callBack: ShareCallback
    /**
     * The default of 5 means the one-argument path, and dialogShow without a callback, use the
     * profit-share flow unless told otherwise.
     */
    private var shareType = 5
    /**
     * Set by fetchProfitShare and cleared once the share screen is started, so a second onData
     * delivery for the same click returns early in showProfitShare instead of opening another
     * share screen.
     */
    private var pendingShare = false //标记当前是否处于获取实时数据中的标志位

    constructor(type: Int) : this() {
        shareType = type
    }

    constructor(type: Int, callBack: ShareCallback) : this() {
        this.shareType = type
        this.callBack = callBack
    }

    override fun getLayoutId() = R.layout.sc_fragment_ds_choose_account


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All other methods read binding, so it must be bound before refreshAccountStatus runs.
        binding = AccountSelectBinding.bind(view)
        refreshAccountStatus()
    }

    /**
     * 刷新当前用户账户的开户状态，打开不同开户情况下得页面不同
     */
    fun refreshAccountStatus() {
        //关闭图标颜色切换
        if (ThemeMode.isDarkTheme()){
            binding.ivCloseAccount.setImageResource(R.drawable.sc_icon_close_white)
        }else{
            binding.ivCloseAccount.setImageResource(R.drawable.sc_icon_close_black)
        }
        // The provider fills a map from account key to status code: 1 enables the row and shows
        // its arrow, 2 dims it and shows the audit text, 3 dims it and shows the no-account text,
        // and a missing key or any other value leaves the row as the layout built it. For example,
        // {"K":1,"P":3} makes the HK row clickable, dims and disables the US row, and leaves the
        // CN row untouched.
        DeepShareDataProvider.getInstance().getAccountStatus(object :
            DeepShareDataProvider.AccountCallBack {
            override fun handleAccountStatus(statusMap: HashMap<String, Int>) {
                //更新账户的开户状态
                val KStatus = statusMap["K"]
                if (KStatus!= null){
                    if (KStatus==1){
                        binding.ivArrowHk.visibility = View.VISIBLE
                        binding.tvHkStatus.visibility = View.GONE
                        binding.layerHk.isClickable = true
                    }else if (KStatus==2){
                        // Dimming to half opacity, together with the hidden arrow, marks the row
                        // as unavailable.
                        binding.ivHkAccount.alpha = 0.5f
                        binding.tvHkAccount.alpha = 0.5f
                        binding.tvHkStatus.alpha = 0.5f
                        binding.ivArrowHk.visibility = View.GONE
                        binding.tvHkStatus.visibility = View.VISIBLE
                        binding.tvHkStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_audit)
                        binding.layerHk.isClickable = false
                    }else if (KStatus==3){
                        binding.ivHkAccount.alpha = 0.5f
                        binding.tvHkAccount.alpha = 0.5f
                        binding.tvHkStatus.alpha = 0.5f
                        binding.ivArrowHk.visibility = View.GONE
                        binding.tvHkStatus.visibility = View.VISIBLE
                        binding.tvHkStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_no)
                        binding.layerHk.isClickable = false
                    }
                }
                val PStatus = statusMap["P"]
                if (PStatus!= null){
                    if (PStatus==1){
                        binding.ivArrowUs.visibility = View.VISIBLE
                        binding.tvUsStatus.visibility = View.GONE
                        binding.layerUs.isClickable = true
                    }else if (PStatus==2){
                        binding.ivUsAccount.alpha = 0.5f
                        binding.tvUsAccount.alpha = 0.5f
                        binding.tvUsStatus.alpha = 0.5f
                        binding.ivArrowUs.visibility = View.GONE
                        binding.tvUsStatus.visibility = View.VISIBLE
                        binding.tvUsStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_audit)
                        binding.layerUs.isClickable = false
                    }else if (PStatus==3){
                        binding.ivUsAccount.alpha = 0.5f
                        binding.tvUsAccount.alpha = 0.5f
                        binding.tvUsStatus.alpha = 0.5f
                        binding.ivArrowUs.visibility = View.GONE
                        binding.tvUsStatus.visibility = View.VISIBLE
                        binding.tvUsStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_no)
                        binding.layerUs.isClickable = false
                    }
                }
                val AStatus = statusMap["A"]
                if (AStatus!= null){
                    if (AStatus==1){
                        binding.ivArrowCn.visibility = View.VISIBLE
                        binding.tvCnStatus.visibility = View.GONE
                        binding.layerCn.isClickable = true
                    }else if (AStatus==2){
                        binding.ivCnAccount.alpha = 0.5f
                        binding.tvCnAccount.alpha = 0.5f
                        binding.tvCnStatus.alpha = 0.5f
                        binding.ivArrowCn.visibility = View.GONE
                        binding.tvCnStatus.visibility = View.VISIBLE
                        binding.tvCnStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_audit)
                        binding.layerCn.isClickable = false
                    }else if (AStatus==3){
                        binding.ivCnAccount.alpha = 0.5f
                        binding.tvCnAccount.alpha = 0.5f
                        binding.tvCnStatus.alpha = 0.5f
                        binding.ivArrowCn.visibility = View.GONE
                        binding.tvCnStatus.visibility = View.VISIBLE
                        binding.tvCnStatus.text = ResourceUtils.getStringById(R.string.sc_text_account_no)
                        binding.layerCn.isClickable = false
                    }
                }

            }
        })

        binding.ivCloseAccount.setOnClickListener {
            dismiss()
        }
        // Only share types 4 and 5 get row click handlers; for any other value the rows do nothing
        // when tapped. The CN row sends the exchange type "v,t" to the provider, while its status
        // is read from key "A".
        when (shareType) {
            4 -> {
                binding.layerHk.setOnClickListener {
                    fetchFundAndFinish("K")
                }
                binding.layerUs.setOnClickListener {
                    fetchFundAndFinish("P")
                }
                binding.layerCn.setOnClickListener {
                    fetchFundAndFinish("v,t")
                }
            }
            5 -> {
                binding.layerHk.setOnClickListener {
                    fetchProfitShare("K")
                }
                binding.layerUs.setOnClickListener {
                    fetchProfitShare("P")
                }
                binding.layerCn.setOnClickListener {
                    fetchProfitShare("v,t")
                }
            }
        }
    }

    companion object {
        fun dialogShow(
            shareType: Int,
            fragmentManager: FragmentManager
        ) {
            // Both overloads show the dialog under the same tag "accountDialog".
            DsChooseAccountDialog(shareType).show(fragmentManager, "accountDialog")

        }

        /**
         * Use this overload when the caller needs the result, as share type 4 and the returned
         * image path both go through callBack.
         */
        fun dialogShow(
            shareType: Int,
            callBack: ShareCallback,
            fragmentManager: FragmentManager
        ) {
            DsChooseAccountDialog(shareType, callBack).show(fragmentManager, "accountDialog")

        }
    }

    override fun isFullHeight(): Boolean {
        return true
    }

    //当前是否处于登录状态
    private fun isLoggedIn(): Boolean{
        // The login state is read locally, so the fetch callbacks drop their result when the user
        // is no longer logged in by the time data arrives.
        return TradeLoginHelper.isLoginLocally()
    }


    //显示 loading，隐藏内容
    private fun showLoading(){
        binding.loadingView.loading()
        // INVISIBLE rather than GONE keeps the content's space, so the sheet keeps its height
        // while the loading view runs.
        binding.rootContent.visibility = View.INVISIBLE
    }

    //获取持仓分享图的数据并回调
    private fun fetchFundAndFinish(exchangeType: String){
        showLoading()
        // The type passed here is fixed at 4, which equals shareType in this branch. When the user
        // is logged out, the dialog stays open and only the content is restored.
        DeepShareDataProvider.getInstance().getPositionFundInfo(this, 4, exchangeType, object : DeepShareDataProvider.DataCallback{
            override fun onData(dataBean: IBean?) {
                if (isLoggedIn()) {
                    dismiss()
                    // Dismissing first and then handing over the serialized bean returns control
                    // to the caller with the chosen account's data.
                    callBack.onDataSelected(JsonParser.toJsonString(dataBean))
                }
                showContent()
            }
        })
    }

    //获取今日盈亏分享图的数据，跳转分享页
    private fun fetchProfitShare(exchangeType: String) {
        showLoading()
        pendingShare = true

        DeepShareDataProvider.getInstance().getPositionFundInfo(
            this,
            shareType,
            exchangeType,
            object : DeepShareDataProvider.DataCallback {
                override fun onData(dataBean: IBean?) {
                    if (!isLoggedIn()) return
                    // The provider's result for this share type is treated as a DsProfitBean.
                    showProfitShare(dataBean as DsProfitBean)
                }
            })
    }


    private fun showContent() {
        binding.loadingView.success()
        binding.rootContent.visibility = View.VISIBLE
    }

    private fun showProfitShare(dsProfitBean: DsProfitBean) {
        showContent()
        // A false flag means this click's share screen has already been started.
        if (!pendingShare) return
        // Request code 1 and the key "BITMAP_PATH_TAG" must match what onActivityResult checks and
        // reads, or the returned image path is never delivered.
        ProviderHub.getTradeProvider()
            .startTodayProfitShareFragment(
                this,
                JsonParser.toJsonString(dsProfitBean),
                1,
                "BITMAP_PATH_TAG"
            )

        pendingShare = false
    }
//分享页返回图片路径后回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled. The path is null when no data or extra comes back, and
        // the dialog closes whatever the result code is.
        when (requestCode) {
            1 -> {
               var path=data?.getStringExtra("BITMAP_PATH_TAG")
                if (::callBack.isInitialized) callBack.onImageSelected(path)
                dismiss()
            }
        }
    }

}
