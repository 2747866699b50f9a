/*
 * Hosts one of two trade container fragments inside containerAccount and keeps the choice in step
 * with the gray-scale flag read from GrayScaleManager. onCreateView inflates the layout and calls
 * loadContainerFragment. That method reads the flag, caches it, and commits the matching child
 * unless a child of the same kind already sits under the shared tag. Each later notifyVisible
 * rechecks the flag and swaps the child only when it differs from the cache. The cache is static,
 * so isGrayEnabled, used by TradeContainerProvider, reflects the last value any instance read.
 */
package com.dordevo.trade.account.tradecontainer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.trade.account.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import binding2.GrayTradeContainerBinding

/**
 * 交易业务容器灰度切换 Fragment
 * 
 * 负责根据灰度状态切换本包的 TradeContainerFragment 或 tradetab 包的 TradeContainerFragment
 */
class TradeContainerGrayFragment : LazyFragment<Presenter<IView>>() {
    
    /**
     * 使用 ViewBinding 访问视图
     */
    private lateinit var mBinding: GrayTradeContainerBinding
    
    /**
     * sIsGray is shared by every instance; it starts from a check made when the companion is first
     * initialised, and both loading and visibility checks overwrite it.
     */
    companion object {
        /** 缓存的灰度状态 */
        private var sIsGray = GrayScaleManager.checkGrayScale("107")
        
        /**
         * 获取灰度开关状态
         *
         * @return true 表示灰度开启
         */
        fun isGrayEnabled(): Boolean {
            return sIsGray
        }
    }
    
    /**
     * 检查灰度状态变化并按需切换 Fragment
     * 
     * 避免每次 notifyVisible 都进行 Fragment 更新
     */
    private fun checkAndSwitchFragment() {
        val newIsGray = GrayScaleManager.checkGrayScale("107")
        
        // Because the comparison is against the shared cache, a change already recorded by
        // loadContainerFragment or another instance does not trigger a swap here.
        if (sIsGray == newIsGray) {
            // 灰度状态没变，无需切换
            return
        }
        
        HSKLog.i(
            "TradeContainerGray",
            "checkAndSwitchFragment: " +
                    "isGray changed from $sIsGray to $newIsGray",
            output = true
        )
        
        // 更新缓存的灰度状态
        sIsGray = newIsGray
        
        // 创建新的 Fragment
        val newFragment = createContentFragment(newIsGray)
        
        // 替换 Fragment
        val transaction = childFragmentManager.beginTransaction()
        // Reusing the same tag lets loadContainerFragment recognise this child again when the
        // fragment manager restores it.
        transaction.replace(
            R.id.containerAccount,
            newFragment,
            "trade_container_gray"
        )
        transaction.commit()
    }
    
    /**
     * 创建内容 Fragment
     * 
     * @param isGray 是否灰度
     * @return 灰度时为本包的 TradeContainerFragment，否则为 tradetab 包的 TradeContainerFragment
     */
    private fun createContentFragment(isGray: Boolean): Fragment {
        // true selects TradeContainerFragment from this package and false the one from tradetab;
        // the fully qualified name keeps the two same-named classes apart.
        return if (isGray) {
            TradeContainerFragment()
        } else {
            com.dordevo.trade.tradetab.TradeContainerFragment()
        }
    }
    
    /**
     * 加载容器 Fragment（首次）
     */
    private fun loadContainerFragment() {
        val isGray = GrayScaleManager.checkGrayScale("107")
        sIsGray = isGray
        
        HSKLog.i("TradeContainerGray", "loadContainerFragment: isGray = $isGray", output = true)
        
        val existing = childFragmentManager.findFragmentByTag("trade_container_gray")
        // A restored child of the right kind is kept, while a child of the wrong kind, or none, is
        // replaced. Example: the flag is true and the restored child is this package's
        // TradeContainerFragment, so nothing is committed.
        if (existing != null && (existing is TradeContainerFragment) == isGray) {
            return
        }
        
        val fragment = createContentFragment(isGray)
        
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.containerAccount,
            fragment,
            "trade_container_gray"
        )
        transaction.commit()
    }
    
    /**
     * 当 Fragment 变为可见时，检查灰度状态变化
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs after the base class has handled visibility, including the first time the fragment
        // becomes visible.
        checkAndSwitchFragment()
    }
    
    /**
     * 创建 Fragment 的视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated before the child is committed, since the child goes into
        // containerAccount inside this layout.
        mBinding = GrayTradeContainerBinding.inflate(inflater, container, false)
        loadContainerFragment()
        return mBinding.root
    }
}
