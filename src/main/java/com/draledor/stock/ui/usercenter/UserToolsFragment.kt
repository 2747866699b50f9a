/*
 * Shows a five-column grid of tool entries built from a list passed in the arguments. `start`
 * copies the list into a serializable `ArrayList` argument, and the `parseArgs` override reads it
 * back. `onViewCreated` sets up the grid and creates the adapter only when that list is present.
 * Each visibility notification redraws the whole grid.
 */
package com.draledor.stock.ui.usercenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.me.binding.MeFragmentUserToolsBinding
import base.presenter.Presenter
import com.dordevo.me.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.usercenter.ToolFeatureBean
import com.draledor.stock.ui.usercenter.adapter.UserToolsAdapter

class UserToolsFragment : LazyFragment<Presenter<IView?>?>() {
    /**
     * Null until `parseArgs` runs or when the argument is missing, and in that case no adapter is
     * set.
     */
    private var toolBeans: List<ToolFeatureBean>? = null
    private var couponCount: String? = ""
    private var binding: MeFragmentUserToolsBinding? = null

    /**
     * Redraws every item each time the fragment reports that it is visible, including the first
     * time.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        binding?.toolsRv?.adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept so that later callbacks can reach the grid.
        return MeFragmentUserToolsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolsRv?.apply {
            // Five items per row; for example, seven tools give one full row and a second row of
            // two.
            layoutManager = GridLayoutManager(context, 5)
            // Keeps the grid out of nested scrolling with an enclosing scroll container.
            isNestedScrollingEnabled = false

            val requiredCtx = requireContext()
            toolBeans?.let {
                adapter = UserToolsAdapter(requiredCtx, it, R.layout.me_item_center_tools)
            }
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The safe cast gives null when the argument is missing or has another type.
        toolBeans =  args.getSerializable("toolBeans") as? MutableList<ToolFeatureBean>
        couponCount = args.getString("couponCount")
        return super.parseArgs(context, args)
    }

    companion object {
        @JvmStatic
        fun start(toolsBeans: List<ToolFeatureBean>?): UserToolsFragment {
            val args = Bundle().apply {
                // A null input produces an empty list, so the argument is always present and the
                // grid gets an adapter with no items.
                val list = ArrayList<ToolFeatureBean>()
                toolsBeans?.let { list.addAll(toolsBeans) }
                putSerializable("toolBeans", list)
            }
            return UserToolsFragment().apply { arguments = args }
        }
    }
}
