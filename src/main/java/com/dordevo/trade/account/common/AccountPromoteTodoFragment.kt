/*
 * Hosts two child fragments in its own layout: a rolling teaching banner and a to-do list.
 * attachTo is the entry point and stores the banner position id in the arguments. onViewCreated
 * matches that id against AccountTeachBannerPosition to attach the banner, and it attaches the
 * to-do list in every case. refreshTodoList reaches both children through childFragmentManager by
 * their container ids, so it only has an effect while the view exists.
 */
package com.dordevo.trade.account.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import binding2.AccountPromoteTodoBinding
import com.dordevo.trade.account.common.banner.AccountTeachBannerFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.common.todolist.TodoListFragment

/**
 * 账户页顶部的推广与待办区域：滚动 banner（按 banner 位置 id，放在 rotatingLanternContainer）加上待办提示条。
 */
class AccountPromoteTodoFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; while it is null, the methods that need the
     * view return early.
     */
    private var binding: AccountPromoteTodoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AccountPromoteTodoBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // A missing key reads as 0. An id that matches no AccountTeachBannerPosition leaves the
        // banner container empty, while the to-do list is still attached.
        val positionId = requireArguments().getInt(ARG_BANNER_POSITION_ID)
        AccountTeachBannerPosition.entries.firstOrNull { it.positionId == positionId }?.let { position ->
            AccountTeachBannerFragment.attachTo(childFragmentManager, b.rotatingLanternContainer.id, position)
        }
        TodoListFragment.attachTo(childFragmentManager, b.todoListContainer.id)
    }

    /** Reloads the to-do tip and the rolling banner. */
    fun refreshTodoList() {
        val b = binding ?: return
        (childFragmentManager.findFragmentById(b.todoListContainer.id) as? TodoListFragment)?.refreshTodoList()
        AccountTeachBannerFragment.refresh(childFragmentManager, b.rotatingLanternContainer.id)
    }

    companion object {
        private const val ARG_BANNER_POSITION_ID = "arg_banner_position_id"

        /** Puts the area into [containerId] once; a second call for the same banner keeps it. */
        fun attachTo(fragmentManager: FragmentManager, containerId: Int, teachBannerPositionId: Int) {
            val existing = fragmentManager.findFragmentById(containerId)
            // An AccountPromoteTodoFragment with the same position id is kept, so repeated calls
            // don't rebuild the banner and to-do children; a different id replaces the whole area.
            if (existing is AccountPromoteTodoFragment &&
                existing.arguments?.getInt(ARG_BANNER_POSITION_ID) == teachBannerPositionId
            ) {
                return
            }
            // commitAllowingStateLoss lets the replace go through even after the host has saved
            // its state, though the change may then be lost when that state is restored.
            fragmentManager.beginTransaction()
                .replace(containerId, AccountPromoteTodoFragment().apply {
                    arguments = bundleOf(ARG_BANNER_POSITION_ID to teachBannerPositionId)
                })
                .commitAllowingStateLoss()
        }
    }
}
