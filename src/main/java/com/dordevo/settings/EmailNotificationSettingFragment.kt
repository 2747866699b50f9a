/*
 * Shows the email notification screen, where two checkboxes mirror the option number held in the
 * view model's LiveData. onCreate creates the view model, onCreateView inflates the binding, and
 * onViewCreated wires the row clicks and the observer. Every visibility notification asks the
 * server for the current option again. Tapping the "all" row while it is unchecked sends a disable
 * request. Tapping the "login" row while it is unchecked opens an H5 agreement page and changes no
 * state here.
 */
package com.dordevo.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.settings.ui.EmailNotificationSettingBinding
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.createVM
import router.ProviderHub
import app.ui.click.SingleClickListener

class EmailNotificationSettingFragment : LazyFragment<Presenter<IView>>() {

    private lateinit var binding: EmailNotificationSettingBinding
    private lateinit var viewModel: EmailNotificationSettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created here, before the view exists, so the listeners and observer
        // set up in onViewCreated can use it.
        viewModel = createVM(this, EmailNotificationSettingViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EmailNotificationSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化view
        initView()
        //监听
        observeNotifyStatus()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // This refetches on every visibility notification, not only the first, so a change made
        // elsewhere shows when the screen comes back.
        viewModel.fetchValidNotifyStatus()
    }

    //初始化一些view
    private fun initView() {
        //点击不接收全部邮件邮箱通知
        val clickListener = object: SingleClickListener(){
            override fun onMultiClick(v: View) {
                //当不接受的开关按钮被选中时，不做处理
                if(binding.cbAll.isChecked){
                    return
                }
                //取消全部的订阅通知
                viewModel.disableNotify()
            }
        }
        // The title, description and background share one listener so the whole row acts as one
        // tap target; the checkbox itself is made non-clickable so it changes only through the
        // observer.
        binding.tvAllDesc.setOnClickListener(clickListener)
        binding.tvAllTitle.setOnClickListener(clickListener)
        binding.vAllBg.setOnClickListener(clickListener)

        //为了不让用户点击该开关的开关，
        binding.cbAll.isClickable = false

        //点击只接收用户上下线邮件邮箱通知
        val loginClickListener = object: SingleClickListener(){
            // The checkbox is not set here; it turns on only when a later fetch returns option 1.
            override fun onMultiClick(v: View) {
                //当只接收登录通知的开关按钮被选中时，不做处理
                if(binding.cbLogin.isChecked){
                    return
                }
                //打开登录邮件通知协议
                ProviderHub.openLiveUrl(
                    activity, AppConfigBean.getH5Url().loginNotificationAgreement)
            }
        }
        binding.tvLoginDesc.setOnClickListener(loginClickListener)
        binding.tvLoginTitle.setOnClickListener(loginClickListener)
        binding.vLoginBg.setOnClickListener(loginClickListener)
        //为了不让用户点击该开关的开关，
        binding.cbLogin.isClickable = false

    }

    //监听提醒设置状态
    private fun observeNotifyStatus() {
        // Tied to viewLifecycleOwner, so the observer goes away with the view; null values are
        // skipped by it?.run.
        viewModel.validNotifyStatus.observe(viewLifecycleOwner) {
            //修改开关
            it?.run {
                updateCheckboxes(this)
            }
        }
    }

    //根据状态修改开关
    private fun updateCheckboxes(type: Int) {
        //默认全部关闭
        binding.cbAll.isChecked = false
        // Both boxes are cleared first so that at most one stays checked: 1 checks only login, 3
        // checks only all, and any other value, such as 2, leaves both off.
        binding.cbLogin.isChecked = false
        //根据状态修改开关
        when(type) {
            1 -> binding.cbLogin.isChecked = true
            3 -> binding.cbAll.isChecked = true
        }
    }

}
