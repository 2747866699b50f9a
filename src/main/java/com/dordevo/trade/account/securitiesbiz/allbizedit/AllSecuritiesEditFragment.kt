/*
 * Edits the user's favourite functions for one account type. Two 4-column grids are shown:
 * favourites, where items can be removed or dragged into a new order, and all functions grouped
 * under headers, where items can be added. The ViewModel gets its account type from the fragment
 * arguments through ViewModelFactory. Add and remove calls go only to the presenter. Its
 * favoriteItems and allGroups flows then refill the adapters through the two collectors. Save
 * sends the favourite ids in grid order, and restore-default runs only after a confirmation
 * dialog. Both close the page on success and show a toast on failure.
 */
package com.dordevo.trade.account.securitiesbiz.allbizedit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import binding2.AllSecuritiesEditFragmentBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountsettings.accountmanage.ItemTouchCallback
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.expand.toResStr
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.createVM
import kotlinx.coroutines.launch

@Instrumented
class AllSecuritiesEditFragment : HsLoadDataFragment() {

    /**
     * The binding is non-null only between onCreateView and onDestroyView, and the collectors
     * check it to skip updates once the view is gone.
     */
    internal var binding: AllSecuritiesEditFragmentBinding? = null
        private set

    // 接收外部传入的 AccountType
    val accountType: AccountType by lazy {
        // A missing argument falls back to SECURITY's code, and a code that fromCode cannot map
        // also ends as SECURITY.
        AccountType.fromCode(
            arguments?.getString(ARG_ACCOUNT_TYPE) ?: AccountType.SECURITY.code
        ) ?: AccountType.SECURITY
    }

    /**
     * The ViewModel is lazy, so the factory reads accountType on first access, after newInstance
     * or start has set the arguments.
     */
    override val viewModel: AllSecuritiesEditVM by lazy {
        createVM(
            AllSecuritiesEditVM::class.java,
            ViewModelFactory(this@AllSecuritiesEditFragment)
        )
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // This runs on every visibility notification, not only the first, so data reloads each
        // time the page is shown again.
        viewModel.refresh()
    }

    /**
     * The adapters belong to the fragment, not the view, so the collectors can reach them and they
     * survive view recreation.
     */
    internal val favoriteAdapter = FunctionEditFavoriteAdapter()
    internal val allAdapter = FunctionEditAllAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AllSecuritiesEditFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters and layout managers are attached here before observeData starts the collectors
        // that fill them.
        initView()
        bindClickListeners()
        observeData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        StatusBarUtils.adjustForStatusBar(binding!!.viewTarget35)

        // 设置收藏 RecyclerView
        binding!!.rvFavorite.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = favoriteAdapter
        }

        // 设置全部 RecyclerView
        binding!!.rvAll.apply {
            val gridLayoutManager = GridLayoutManager(context, 4)
            // 使用 SpanSizeLookup 让头部占满一行
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Headers take all 4 spans and items take 1. For example, a header followed by
                    // 5 items lays out as a header row, a full row of 4 and a row with 1 item.
                    return if (allAdapter.data[position].isHeader) {
                        4  // 头部占满整行
                    } else {
                        1  // 非头部占1列
                    }
                }
            }
            layoutManager = gridLayoutManager
            adapter = allAdapter
        }

        // This runs after rvFavorite has its adapter, because the touch helper reorders
        // favoriteAdapter directly.
        attachItemTouchHelper()
    }

    /**
     * 绑定点击监听器
     */
    private fun bindClickListeners() {
        binding!!.tvCancel.setOnClickListener { onBackClick() }
        binding!!.tvSave.setOnClickListener { onSaveClick() }
        binding!!.tvReset.setOnClickListener { onRestoreDefaultClick() }

        // These handlers change nothing locally; the grids update only when the presenter's flows
        // emit new lists.
        favoriteAdapter.setOnRemoveClickListener { item -> onRemoveItem(item) }
        allAdapter.setOnAddClickListener { item -> onAddItem(item) }
    }

    /**
     * 观察数据
     */
    private fun observeData() {
        // 观察收藏项
        viewLifecycleOwner.lifecycleScope.launch {
            // Each collection lasts until the view lifecycle is destroyed, so a recreated view
            // starts fresh collectors.
            viewModel.presenter.favoriteItems.collect(FavoritesCollector(this@AllSecuritiesEditFragment))
        }

        // 观察分组数据
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.allGroups.collect(GroupsCollector(this@AllSecuritiesEditFragment))
        }
    }

    private fun onBackClick() {
        // Closes the host activity without calling saveFavorites.
        activity?.finish()
    }

    private fun onSaveClick() {
        saveFavorites()
    }

    private fun onRemoveItem(item: FunctionItemUIModel) {
        viewModel.presenter.removeFromFavorite(item)
    }

    private fun onAddItem(item: FunctionItemUIModel) {
        viewModel.presenter.addToFavorite(item)
    }

    private fun onRestoreDefaultClick() {
        // 显示恢复默认设置确认弹窗
        OrderDialogUtil.showTwoBtnAndTitleDialog(
            requireActivity(),
            R.string.trade_app_7_0.toResStr(),
            R.string.trade_app_10_221.toResStr(),
            confirmText = R.string.cm_yes.toResStr()
        ) {
            // 确定恢复默认设置
            restoreDefault()
        }
    }

    /**
     * 恢复默认设置
     */
    private fun restoreDefault() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A suspending call returning a Result; the page closes only if it succeeds.
            val result = viewModel.presenter.restoreDefaultFavorites()
            if (result.isSuccess) {
                // 关闭页面
                activity?.finish()
            }
            // Success and failure are checked separately, and the toast is shown only when the
            // result carries an exception.
            if (result.exceptionOrNull() != null) {
                ToastUtil.showShortText(R.string.trade_app_10_223.toResStr())
            }
        }
    }

    private fun saveFavorites() {
        viewLifecycleOwner.lifecycleScope.launch {
            // 获取当前收藏的IDs（排除空项）
            val currentFavorites = favoriteAdapter.data.filterNotNull()
                .mapNotNull { it.id }

            val result = viewModel.presenter.saveFavorites(currentFavorites)
            if (result.isSuccess) {
                // 保存成功后返回上一页面
                activity?.finish()
            }

            if (result.exceptionOrNull() != null) {
                ToastUtil.showShortText(R.string.trade_app_10_222.toResStr())
            }
        }
    }

    /**
     * 附加 ItemTouchHelper 用于拖拽排序
     */
    private fun attachItemTouchHelper() {
        // 1. 创建并附加触摸助手
        val callback = ItemTouchCallback(
            favoriteAdapter,
            { position ->
                favoriteAdapter.data.getOrNull(position) != null
            },
            ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.RIGHT  // 允许四个方向的拖拽移动
        )
        // The lambda above gives ItemTouchCallback a check that is true only for positions holding
        // a non-null item. The flags allow drags left, up, down and right.
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding!!.rvFavorite)
    }

    companion object {
        /**
         * The same key is written by newInstance and start and read by accountType.
         */
        const val ARG_ACCOUNT_TYPE = "account_type"

        /**
         * 创建 Fragment 实例
         * @param accountType 账户类型
         * @return Fragment 实例
         */
        fun newInstance(accountType: AccountType): AllSecuritiesEditFragment {
            // Only the account type's code is stored, and accountType maps it back when first
            // read.
            return AllSecuritiesEditFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_TYPE, accountType.code)
                }
            }
        }

        /**
         * 打开编辑页面
         * @param activity 当前 Activity，为空时不处理
         * @param accountType 账户类型
         */
        fun start(activity: Activity?, accountType: AccountType) {
            // A null activity makes this return without doing anything.
            if (activity == null) return
            val bundle = Bundle()
            bundle.putString(ARG_ACCOUNT_TYPE, accountType.code)
            // Opens CommonActivity with no title bar, naming this fragment class as its target and
            // passing the bundle with the account type code.
            CommonActivity.ActivityBuilder()
                .setTitleBar(false)
                .setTargetClass(AllSecuritiesEditFragment::class.java)
                .setBundle(bundle)
                .start(activity)
        }
    }
}
