package com.dordevo.trade.account.todo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import router.ProviderHub

class TodoRecordDialogFragment : BottomDialogFragment() {
    private lateinit var mRecyclerView: RecyclerView
    private val viewModel by createViewModelLazy(TodoRecordVM::class, ViewStoreOwnerProvider(this),
        factoryProducer = ViewModelFactoryProvider(this))
    private val adapter: TodoRecordAdapter by lazy {
        // It is first built in initViews, so it takes the fragment's context as it is at that
        // point.
        TodoRecordAdapter(context).also { adapter ->
            adapter.setOnItemClickListener { item, i ->
                if (!item.link.isNullOrBlank()) {
                    ProviderHub.openLiveUrl(
                        adapter.context,
                        item.link
                    )
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_todo_task_list
    }

    /**
     * The dialog reads no arguments.
     */
    override fun handleBundle(arguments: Bundle) {
    }
    override fun title(): CharSequence {
        return ResourceUtils.getString(R.string.ts_todo_tasks)
    }

    override fun initViews(viewGroup: View) {
        closeButton.setImageResource(R.drawable.close_black)
        mRecyclerView = viewGroup.findViewById(R.id.recyclerView)
        mRecyclerView.addItemDecoration(RecyclerItemDivider(1.dpToPxInt))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // Observing relies on viewLifecycleOwner, so it has to run after the view exists, as it
        // does here.
        observeTaskList()
    }


    fun observeTaskList() {
        viewModel.taskListLD.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty() || list.size <= 1) {
                dismiss()
            } else {
                adapter.setData(list)
            }
        }
    }

}
