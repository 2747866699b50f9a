/*
 * Bottom-sheet dialog listing the enabled header columns, so the user can pick which sort key the
 * second column uses. newInstance stores the current key and a listener directly on the fragment.
 * onViewCreated fills a list whose rows mark the current key, and tapping a row reports its
 * sortKey and dismisses the dialog.
 */
package com.dordevo.stock.watchlist.new_.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.watchlist.binding.KeySwitchDialogBinding
import com.dordevo.common.utils.onMultiClick
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.draledor.base.dialog.BaseDialogFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean

class KeySwitchFragment : BaseDialogFragment() {
    private var currentKey: String? = null
    private var onItemCheckedListener: OnItemCheckedListener? = null
    private lateinit var binding: KeySwitchDialogBinding
    private var adapter: HeaderFooterAdapter<HeaderPrefBean>? = null

    companion object {
        fun newInstance(
            currentKey: String?,
            listener: OnItemCheckedListener?
        ): BaseDialogFragment {
            val f = KeySwitchFragment()
            f.currentKey = currentKey
            f.onItemCheckedListener = listener
            return f
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.filter_dialog)
        dialog.setCanceledOnTouchOutside(true)

        // Padding is cleared and the window is pinned to the bottom at full width and a fixed
        // 380dp height.
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = 380.dpToPxInt()
            window.attributes = lp
            window.setWindowAnimations(R.style.bottomDialogWindowAnim)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = KeySwitchDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeBtn.onMultiClick {
            dismiss()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = createAdapter()
        binding.recyclerView.adapter = adapter

        var list: MutableList<HeaderPrefBean> = PrefHeaderManager.checkedPref().toMutableList()
        // Outside third mode the first checked entry is dropped when there are two or more
        // entries; a list of one entry is kept whole.
        if (!QuotesViewTypeManager.isThirdMode() && list.size > 1) {
            list = list.subList(1, list.size)
        }
        adapter?.setData(list)
    }

    private fun createAdapter(): HeaderFooterAdapter<HeaderPrefBean> {
        return object : HeaderFooterAdapter<HeaderPrefBean>(context, R.layout.item_order_key) {
            override fun convert(helper: ItemViewHolder, item: HeaderPrefBean) {
                helper.setText(R.id.key_name, item.getName())
                // item_order_key must contain select_icon, or the !! throws. The check mark shows
                // only on the row whose sortKey equals currentKey.
                helper.findView<View>(R.id.select_icon)!!
                    .setVisible(currentKey == item.sortKey)

                helper.itemView.onMultiClick {
                    // If no listener was given, the tap only dismisses the dialog.
                    onItemCheckedListener?.onItemChecked(item.sortKey)
                    dismiss()
                }
            }
        }
    }

}
