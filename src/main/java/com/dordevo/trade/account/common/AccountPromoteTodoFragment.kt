package com.dordevo.trade.account.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.banner.AccountTeachBannerFragment
import com.dordevo.trade.account.common.banner.AccountTeachBannerPosition
import com.dordevo.trade.account.common.todolist.TodoListFragment

/**
 * 账户页顶部的推广与待办区域：一个账户的滚动 banner（按 banner 位置 id）加上待办提示条。
 */
class AccountPromoteTodoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trade_fragment_account_promote_todo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val positionId = requireArguments().getInt(ARG_BANNER_POSITION_ID)
        AccountTeachBannerPosition.entries.firstOrNull { it.positionId == positionId }?.let { position ->
            AccountTeachBannerFragment.attachTo(childFragmentManager, R.id.rollingBannerContainer, position)
        }
        TodoListFragment.attachTo(childFragmentManager, R.id.todoListContainer)
    }

    /** Reloads the to-do tip and the rolling banner. */
    fun refreshTodoList() {
        if (!isAdded) return
        (childFragmentManager.findFragmentById(R.id.todoListContainer) as? TodoListFragment)?.refreshTodoList()
        AccountTeachBannerFragment.refresh(childFragmentManager, R.id.rollingBannerContainer)
    }

    companion object {
        private const val ARG_BANNER_POSITION_ID = "arg_banner_position_id"

        /** Puts the area into [containerId] once; a second call for the same banner keeps it. */
        fun attachTo(fragmentManager: FragmentManager, containerId: Int, teachBannerPositionId: Int) {
            val existing = fragmentManager.findFragmentById(containerId)
            if (existing is AccountPromoteTodoFragment &&
                existing.arguments?.getInt(ARG_BANNER_POSITION_ID) == teachBannerPositionId
            ) {
                return
            }
            fragmentManager.beginTransaction()
                .replace(containerId, AccountPromoteTodoFragment().apply {
                    arguments = bundleOf(ARG_BANNER_POSITION_ID to teachBannerPositionId)
                })
                .commitAllowingStateLoss()
        }
    }
}
