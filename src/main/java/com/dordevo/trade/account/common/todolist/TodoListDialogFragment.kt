package com.dordevo.trade.account.common.todolist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import router.ProviderHub

class TodoListDialogFragment : BottomDialogFragment() {
    /**
     * Scoped to the parent fragment so that both share one task list; requireParentFragment throws
     * IllegalStateException if this dialog is not a child fragment.
     */
    private val viewModel by viewModels<TodoListVM>({ requireParentFragment() })

    private lateinit var recyclerView: RecyclerView
    /**
     * Built lazily on first access from initViews, so it takes the context available at that
     * point.
     */
    private val adapter: TodoListAdapter by lazy {
        TodoListAdapter(context).apply {
            setOnItemClickListener { item, _ ->
                if (!item.link.isNullOrBlank()) {
                    // Tasks without a link are still listed but ignore taps.
                    ProviderHub.openLiveUrl(this@TodoListDialogFragment.context, item.link)
                }
            }
        }
    }

    private fun observeTasks() {
        viewModel.taskListLD.observe(
            viewLifecycleOwner
        ) { list ->
            if (list == null || list.isEmpty() || list.size <= 1) {
                dismiss()
            } else {
                adapter.setData(list)
            }
        }
    }

    override fun initViews(viewGroup: View) {
        closeButton.setImageResource(R.drawable.close_black)

        recyclerView = viewGroup.findViewById(com.dordevo.trade.account.R.ViewIds.recyclerView)
        recyclerView.addItemDecoration(RecyclerItemDivider(1.dpToPxInt()))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner and started after the adapter is attached, so the first
        // emission is shown.
        observeTasks()
    }

    override fun title(): CharSequence = ResourceUtils.getString(R.string.ts_todo_tasks)

    /**
     * No arguments are read; all data comes from the shared view model.
     */
    override fun handleBundle(arguments: Bundle) = Unit

    override fun getContentLayoutId(): Int = com.dordevo.trade.account.R.layout.trade_dialog_todo_task_list
}
