/*
 * Shows the user's tool entries in a ViewPager of one or two UserToolsFragment pages. The data
 * comes from a UserCenterViewModel shared with the parent fragment. On view creation, locally
 * stored tools are loaded first. Then the view model's LiveData either replaces them, or, when it
 * is null or empty, triggers the local load again. Each display call rebuilds the adapter and
 * registers a one-shot pre-draw listener, which sets the pager height from the tool count.
 */
package com.draledor.stock.ui.usercenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import app.me.binding.UserCenterToolsBinding
import base.presenter.Presenter
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.usercenter.ToolFeatureBean
import com.draledor.stock.bean.usercenter.UserCenterFuncsBean
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ui.usercenter.adapter.ToolsPagerAdapter
import com.draledor.stock.ui.usercenter.viewmodel.UserCenterViewModel
import kotlinx.coroutines.Dispatchers

/**
 *   描述 : 全部工具
 */
class UserToolsTabFragment : LazyFragment<Presenter<*>>() {

    private lateinit var binding: UserCenterToolsBinding

    /**
     * Tool-count cut-off for the pager height: more than 5 tools gives 136 dp, otherwise 68 dp.
     * For example, 7 tools gives 136 and 5 gives 68.
     */
    private val sizeThreshold = 5
    /**
     * The owner lambda makes the view model scoped to the parent fragment, so both see the same
     * instance. requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val viewModelLazy = viewModels<UserCenterViewModel>({ getParentViewModelOwner() })

    private val viewModel: UserCenterViewModel get() = viewModelLazy.value

    /**
     * Holds the last non-empty list that was shown. It is assigned only after the empty check in
     * showToolFeatures.
     */
    private var toolFeatures:List<ToolFeatureBean>?=null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = UserCenterToolsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local load is started before observing, so cached tools can appear before the view
        // model's data arrives.
        initView()
        observeUserCenterFuncs()
    }

    private fun observeUserCenterFuncs() {
        // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed,
        // even if the fragment itself survives.
        viewModel.userCenterFuncsBean.observe(viewLifecycleOwner) { bean: UserCenterFuncsBean? ->
            if (bean == null || bean.toolFeatures.isNullOrEmpty()) {
              loadToolFeatures()
            } else {
                showToolFeatures(bean.toolFeatures)
            }
        }
    }

    private fun getParentViewModelOwner(): ViewModelStoreOwner {
        return requireParentFragment()
    }

    private fun loadToolFeatures() {
        // Runs on the main dispatcher because the result is applied directly to views. A null
        // local result goes down the hide path in showToolFeatures.
        lifecycleScopeLaunch(Dispatchers.Main) {
            val local = viewModel.loadLocalFuncs()
            showToolFeatures(local?.toolFeatures)
        }
    }

    private fun showToolFeatures(features: List<ToolFeatureBean>?) {
        // With nothing to show, both the root and the pager are hidden, and no listeners or
        // adapter are set up.
        if (features.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            binding.toolsPager.visibility = View.GONE
            return
        }
        toolFeatures = features

        binding.root.visibility = View.VISIBLE

        binding.toolsPager.visibility = View.VISIBLE
        // Keeps up to 4 pages on each side of the current one alive, so both pages stay created
        // when the pager has two.
        binding.toolsPager.offscreenPageLimit = 4
        val fragments = ArrayList<UserToolsFragment>()

        val vto = binding.toolsPager.viewTreeObserver
        // A new listener is added on every non-empty call. Each one removes itself after its first
        // pre-draw.
        vto?.addOnPreDrawListener(PreDrawListener(binding, this, features))
        binding.toolsPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The root is enabled only while the pager is idle, so it is disabled during a
                // drag or settle.
                binding.root.isEnabled = state == ViewPager.SCROLL_STATE_IDLE
            }
        })
        // 每页最多 10 个工具，超出部分放到第二页
        if (features.size > 10) {
            fragments.add(
                UserToolsFragment.start(
                    features.subList(
                        0,
                        10
                    )
                )
            )
            fragments.add(
                UserToolsFragment.start(
                    features.subList(
                        10,
                        features.size
                    )
                )
            )
        } else {
            fragments.add(UserToolsFragment.start(features.subList(0, features.size)))
        }
        // Pages are hosted by childFragmentManager, so their fragments belong to this fragment.
        val adapter = ToolsPagerAdapter(fragments, childFragmentManager)
        binding.toolsPager.adapter=adapter
    }

    private fun initView() {
        //先显示本地缓存的数据
        loadToolFeatures()
    }

    class PreDrawListener(
        private val binding: UserCenterToolsBinding,
        private val fragment: UserToolsTabFragment,
        private val list: List<ToolFeatureBean>
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // The listener removes itself first, so the height is set only once per registration.
            // Returning true lets the current frame draw.
            binding.toolsPager.viewTreeObserver?.removeOnPreDrawListener(this)

            var params = fragment.binding.toolsPager.layoutParams
            val height = if (list.size > fragment.getSizeThreshold()) 136 else 68
            // The height is converted from dp to pixels using the host activity's display metrics.
            params?.height = UiUtil.dipToPx(fragment.activity, height).toInt()
            binding.toolsPager.layoutParams = params
            return true
        }
    }

    /**
     * Exposes the private threshold to the nested PreDrawListener, which reaches it through its
     * fragment reference.
     */
    fun getSizeThreshold(): Int {
        return sizeThreshold
    }
}
