/*
 * Shows the saved accounts in a swipeable list and lets the user switch to one, add a new one, or
 * swipe-delete one that is not current. initData loads the stored users and treats the first as
 * current, so it must run after initViews has created the adapter. Tapping an unchecked row runs
 * logout, then exitLogin, then either autoLogin with that row's stored token or the login screen.
 * AppConfig.isOfflineMode is set true when a switch starts and set back to false on each path that
 * ends it. One progress dialog spans the whole switch and is dismissed wherever a path ends.
 */
package com.dordevo.settings

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.loginstrategy.HSLogoutManager
import com.hs.kmp.biz.login_vb.loginstrategy.HSSafeLoginManager
import com.hs.kmp.datacenter.HsNetworkException
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.controls.image.ImageLoaderHolder
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.yanzhenjie.recyclerview.swipe.f_2
import com.yanzhenjie.recyclerview.swipe.g
import com.yanzhenjie.recyclerview.swipe.h_2

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.quotes.AppConfig
import listener.CompleteListener
import touch.OnItemStateChangedListener
import kotlinx.coroutines.launch
import router.ProviderHub

class AccountManagerUI : BaseActivity() {
    /**
     * First entry of the stored user list, set in initData; it marks the checked row and is the
     * one account that cannot be deleted.
     */
    private var currentUser: HSUserBean? = null
    private var progressDialog: Dialog? = null
    lateinit var recyclerView: SwipeMenuRecyclerView
    lateinit var addAccount: LinearLayout
    private var accountAdapter:HeaderFooterAdapter<HSUserBean>? = null
    /**
     * Row index recorded on tap and handed to refreshList after a successful switch.
     */
    private var selectedPosition:Int=0

    private fun initViews() {
        addAccount = findViewById(R.id.add_account)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager

        accountAdapter = object : HeaderFooterAdapter<HSUserBean>(activity, R.layout.item_account_manager) {
            override fun convert(helper: ItemViewHolder, item: HSUserBean) {
                val userImage = helper.findView(R.id.user_image) as ImageView
                val userName = helper.findView(R.id.user_name) as TextView
                val phoneNumber = helper.findView(R.id.phone_number) as TextView
                val checkBox = helper.findView(R.id.check_box) as CheckBox
                // Only the current account's row is checked, and a tap on a checked row does
                // nothing.
                checkBox.isChecked = currentUser?.getMerberID() == item.getMerberID()
                if (!TextUtils.isEmpty(item.communityUserName)) {
                    userName.text = item.communityUserName

                } else {
                    userName.text = this@AccountManagerUI.getString(R.string.without_nick_name)
                }
                val phoneNumberBuilder = StringBuilder()
                val mobile = item.getMobile()
                // Masks the number; it needs at least four characters or substring throws. For
                // mobile "13812345678" under CHN this gives "+ <code> 138****5678"; elsewhere
                // "5551234567" gives "+ <code> 555123****".
                if (item.getContryCode() == "CHN") {
                    phoneNumberBuilder.append("+ ").append(item.getMobileCode()).append(" ").append(mobile.substring(0, 3)).append("****").append(mobile.substring(mobile.length - 4))
                } else {
                    phoneNumberBuilder.append("+ ").append(item.getMobileCode()).append(" ").append(mobile.substring(0, mobile.length - 4)).append("****")
                }
                phoneNumber.text = phoneNumberBuilder.toString()
                // The avatar is requested only when a URL is present, with userinfo_usericon as
                // both placeholder and error image.
                if(!TextUtils.isEmpty(item.communityUserAvatar)){
                    ImageLoaderHolder.getLoader().loadImage(userImage, item.communityUserAvatar,R.drawable.userinfo_usericon, R.drawable.userinfo_usericon)
                }
                helper.getItemView().setOnClickListener {
                    if(checkBox.isChecked){
                        return@setOnClickListener
                    }
                    // helper.position is read when the tap happens, not when the row was bound.
                    selectedPosition = helper.position
                    switchAccount(helper.position)
                }
            }
        }

        // Swipe creator, menu click and item state listeners are registered before the adapter is
        // attached.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator)
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener)
        recyclerView.setOnItemStateChangedListener(itemStateChangedListener)
        recyclerView.adapter = accountAdapter
        // Created once and reused for every switch; onDestroy dismisses it as well.
        progressDialog = ProgressDialog.createLoadingDialog(activity,getString(R.string.account_exchanging))
        addAccount.setOnClickListener { forwardToLoginUI(true) }
    }

    /**
     * Starts a switch. Both logout callbacks continue through exitLogin, so the chosen account is
     * tried whether or not logout succeeded.
     */
    private fun switchAccount(position: Int) {
        progressDialog?.show()
        AppConfig.isOfflineMode =true
        HSLogoutManager.logout(false,false,
            {
                onLogoutSuccess(position)
            },
            { code, message ->
                onLogoutFailure(position,code, message)
            }
        )
    }

    /**
     * Once exitLogin completes, whatever isSuccess is, the tapped row is looked up again. With no
     * stored token the screen closes and login opens prefilled with that member ID; otherwise
     * autoLogin is tried with the token.
     */
    private fun onLogoutSuccess(position: Int) {
        ProviderHub.getUserinfoProvider().getLoginActions().exitLogin(object : CompleteListener {
            override fun onComplete(isSuccess: Boolean) {
                // getOrNull yields null for an index no longer in the list; the empty-token branch
                // then runs and forwardToLoginUI falls back to the current user's ID.
                val userBean =accountAdapter?.data?.getOrNull(position)
                if(TextUtils.isEmpty(userBean?.getToken())){
                    progressDialog?.dismiss()
                    forwardToLoginUI(false,userBean?.getMemberID())
                    AppConfig.isOfflineMode =false
                    return
                }
                autoLogin(userBean?.getToken(),userBean?.getMemberID())
            }
        })
    }

    /**
     * Follows the same steps as onLogoutSuccess, so a failed logout still leads to exitLogin and
     * the same token check.
     */
    private fun onLogoutFailure(position: Int,code: String,message:String) {
        ProviderHub.getUserinfoProvider().getLoginActions().exitLogin(object : CompleteListener {
            override fun onComplete(isSuccess: Boolean) {
                val userBean =accountAdapter?.data?.getOrNull(position)
                if(TextUtils.isEmpty(userBean?.getToken())){
                    progressDialog?.dismiss()
                    forwardToLoginUI(false,userBean?.getMemberID())
                    AppConfig.isOfflineMode =false
                    return
                }
                autoLogin(userBean?.getToken(),userBean?.getMemberID())
            }
        })
    }


    /**
     * Builds one 70dp delete item for the right-hand swipe menu from the badge color, the delete
     * label and white.
     */
    private val swipeMenuCreator = g { _: SwipeMenu?, swipeRightMenu: SwipeMenu, _: Int ->
        val width = UiUtil.dipToPxInt(70)
        // 右滑出现的删除按钮
        val closeItem = SwipeMenuItem(activity)
                .k(R.color.hs_badge)
                .o(getString(R.string.delete))
                .p(ResourceUtils.getColor(R.color.common_white))
                .q(width)
                .n(-1)
        swipeRightMenu.a(closeItem)
    }

    /**
     * Refuses to delete the current account with a toast. The !! on currentUser holds because a
     * row can exist only when initData found a non-empty list. Otherwise the user is removed from
     * HSUserManager, a toast is shown only if that reports success, and the row is dropped from
     * the list either way.
     */
    private val swipeMenuItemClickListener = h_2 { menuBridge: f_2, adapterPosition: Int ->
        menuBridge.a()
        val item=accountAdapter!!.getItem(adapterPosition)
        if (currentUser!!.getMerberID() == item.getMerberID()) {
            ToastUtil.showShortText(getString(R.string.can_not_cancel_current_account))
            return@h_2
        }
        val isDeleteSuccess = HSUserManager.removeUserByMemberId(item.getMerberID())
        if (isDeleteSuccess){
            ToastUtil.showShortText(getString(R.string.delete_account_success))
        }
        accountAdapter?.data?.removeAt(adapterPosition)
        accountAdapter?.notifyDataSetChanged()
    }

    /**
     * Whenever actionState reports 0, every row is redrawn so check boxes and swipe state match
     * the data again.
     */
    private val itemStateChangedListener =
        OnItemStateChangedListener { viewHolder: RecyclerView.ViewHolder?, actionState: Int ->
            if (actionState == 0) {
                accountAdapter!!.notifyDataSetChanged()
            }
        }

    /**
     * A null or empty list leaves currentUser null; if accountAdapter were not yet created, the ?.
     * would drop the list silently.
     */
    private fun initData() {
        val userList =HSUserManager.getUserList()
        currentUser = if(userList.isNullOrEmpty()) null else userList[0]
        accountAdapter?.data = userList
    }

    /**
     * Runs in lifecycleScope, so it is cancelled when the activity is destroyed. A null token is
     * sent as "". If the returned bean has no autoLoginToken, the token used for the call is kept.
     */
    private fun autoLogin(token: String?,defaultMemberID:String?=null){
        lifecycleScope.launch{
            try {
                var hsUserBean = HSSafeLoginManager.autoLogin(token?:"")
                if(hsUserBean!=null){
                    hsUserBean.autoLoginToken=hsUserBean.autoLoginToken?:token
                }
                val userManager = HSUserManager
                // The login type comes from the locally stored copy of that member, or LOGIN_AUTO
                // when none is found.
                val localUser = userManager.getUserByMemberId(hsUserBean?.getMemberID()?:"")
                hsUserBean?.setHSLoginType(localUser?.getLoginType() ?: HSLoginType.LOGIN_AUTO)
                // The login event is sent only when setCurrentUser reports true; onLoginSuccess
                // runs in both cases.
                if(userManager.setCurrentUser(hsUserBean)){
                    HSLoginStatus.sendLoginEvent(true, HSLoginType.LOGIN_AUTO, null, true)
                }
                onLoginSuccess(hsUserBean)
                AppConfig.isOfflineMode =false
            }catch (e: HsNetworkException) {
                progressDialog?.dismiss()
                forwardToLoginUI(false,defaultMemberID)
                AppConfig.isOfflineMode =false
            }
        }
    }

    private fun refreshList(position: Int) {
        accountAdapter?.notifyDataSetChanged()
    }

    /**
     * When not adding, this screen is finished before login launches. The ID is "NOID" when
     * adding, otherwise the given ID, then the current user's ID, then "". For example, (false,
     * "") with current member "A1" launches with "A1".
     */
    private fun forwardToLoginUI(isAdd: Boolean,defaultMemberID:String?=null) {
        if(!isAdd){
            finish()
        }
        var defaultMemberID=defaultMemberID
        defaultMemberID = if (isAdd) "NOID" else defaultMemberID.orEmpty().ifEmpty{currentUser?.getMerberID()?:""}
        ProviderHub.getUserinfoProvider().getLoginActions().launchLoginByMemberId(defaultMemberID)
    }

    /**
     * Toast text depends on the stored number: under four characters only the success message is
     * shown. For CHN, "13812345678" shows the message plus "138****5678" in quotes. Elsewhere,
     * "5551234567" gives "555123****". The country is read from HSUserManager.contryCode, not from
     * the bean.
     */
    fun onLoginSuccess(userBean:HSUserBean?) {
        refreshList(selectedPosition)
        val phoneNumber = userBean?.getMobile()?:""
        if (phoneNumber.length < 4) {
            ToastUtil.showShortText(getString(R.string.account_exchange_success))
        } else if (HSUserManager.contryCode == "CHN") {
            val part1 =phoneNumber.substring(0, 3)
            // 获取手机号的最后四位
            val part2 =phoneNumber.substring(phoneNumber.length - 4)
            ToastUtil.showShortText(getString(R.string.account_exchange_success) + "\"" +part1+"****"+part2 +"\"")
        }else{
            ToastUtil.showShortText(getString(R.string.account_exchange_success) + "\"" +
                    phoneNumber.substring(0, phoneNumber.length - 4) + "****" + "\"")

        }
        // The dialog is dismissed before the next page opens.
        progressDialog?.dismiss()
        ProviderHub.openTempPage(activity)
    }

    override fun getPageTitle(): String ="账号管理页"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing brackets super.onCreate, layout, views and data loading.
        ActivityInfo.startTraceActivity(AccountManagerUI::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_manager_activity)
        initViews()
        initData()
        ActivityInfo.endTraceActivity(AccountManagerUI::class.java.name)
    }

    override fun onDestroy() {
        // Closing the dialog before the window goes away keeps it from leaking.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Any key closes the dialog if it is showing and finishes the activity before deferring to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(progressDialog?.isShowing==true){
            progressDialog?.dismiss()
        }
        finish()
        return super.onKeyDown(keyCode, event)
    }

}
