/*
 * Shows a bottom dialog with a four-column grid of default avatars and returns the one the user
 * confirms. getDialog stores the picture list in the fragment arguments, onAttach reads it back,
 * and initView turns it into selectable items and wires the buttons. The adapter keeps one
 * selection by flagging only the tapped item and redrawing. The confirm button hands that item to
 * the callback given to the constructor.
 */
package com.dordevo.app_core.guide.novice

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.DialogConfirmBinding
import com.dordevo.app_core.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.usercenter.PicBean
import com.draledor.stock.ext.setVisible

class SelectedAvatarsIconDialog(private val onClickCallBack: OnClickCallBack) : BaseBottomDialog() {

    companion object {
        fun getDialog(
            callback: OnClickCallBack,
            picList: ArrayList<PicBean>?,
        ): SelectedAvatarsIconDialog {
            val dialog = SelectedAvatarsIconDialog(callback)
            val bundle = Bundle()
            // Stored under "picList", the same key onAttach reads; a null list leaves picList null
            // and the grid empty.
            bundle.putParcelableArrayList("picList", picList)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var picList: ArrayList<PicBean>? = null

    private var binding: DialogConfirmBinding? = null

    /**
     * Pictures with an empty or null picId are dropped; each kept one maps picId to avatarId and
     * originalPic to avatarPath, starting unselected.
     */
    private fun buildIconItems(): List<SelectedAvatarsIconBean> {
        return mutableListOf<SelectedAvatarsIconBean>().apply {
            picList?.forEach { bean ->
                if (!TextUtils.isEmpty(bean.picId)) {
                    this.add(SelectedAvatarsIconBean(bean.picId, bean.originalPic))
                }
            }
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        view?.apply {
            // The dialog layout is bound as a DialogConfirmBinding, so the title, cancel, confirm
            // and recycler views all come from that binding.
            binding = DialogConfirmBinding.bind(this)
            binding?.apply {
                titleText.text = ResourceUtils.getStringById(R.string.cm_hs_default_user_icon)
                cancelText.setOnClickListener {
                    dismiss()
                }
                recyclerView.layoutManager = GridLayoutManager(this@SelectedAvatarsIconDialog.context, 4)
                val adapter = SelectedAvatarsIconAdapter()
                recyclerView.adapter = adapter
                adapter.addData(buildIconItems())
                confirmText.setOnClickListener {
                    // Every flagged item is passed to the callback before dismissing; if nothing
                    // is selected, confirm does nothing and the dialog stays open.
                    adapter.dataList.forEach {
                        if (it.isSel) {
                            onClickCallBack.onSelected(it)
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.apply {
            // Restores the list saved by getDialog; it stays null if arguments are missing.
            picList = getParcelableArrayList<PicBean>("picList")
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_selected_avatars_dialog

    interface OnClickCallBack {
        fun onSelected(bean: SelectedAvatarsIconBean)
    }

    /**
     * isSel is the only mutable field; the adapter sets it as the user taps.
     */
    data class SelectedAvatarsIconBean(
        val avatarId: String?,
        val avatarPath: String?,
        var isSel: Boolean = false,
    )

    private class SelectedAvatarsIconAdapter : RecyclerView.Adapter<SelectedAvatarsIconHolder>() {

        val dataList = mutableListOf<SelectedAvatarsIconBean>()

        /**
         * Replaces rather than appends, so calling this again shows only the new list.
         */
        fun addData(list: List<SelectedAvatarsIconBean>) {
            dataList.clear()
            dataList.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = dataList.size

        override fun onBindViewHolder(holder: SelectedAvatarsIconHolder, position: Int) {
            val bean = dataList[position]
            // Single selection: only the tapped item stays selected
            holder.itemView.setOnClickListener {
                dataList.forEach {
                    // The comparison is data-class equality over avatarId, avatarPath and isSel,
                    // and it clears every other item; notifyDataSetChanged then rebinds all cells
                    // so the marks move.
                    it.isSel = bean == it
                }
                notifyDataSetChanged()
            }
            ImageLoaderHolder.getLoader().loadImage(holder.iv, bean.avatarPath, -1, -1)
            // The check icon and the overlay both follow isSel, so a selected cell shows both and
            // the others show neither.
            holder.ivCheck.setVisible(bean.isSel)
            holder.selectedOverlay.setVisible(bean.isSel)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedAvatarsIconHolder {
            val layout = R.layout.layout_selected_avatars_item
            return SelectedAvatarsIconHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
        }
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again.
     */
    private class SelectedAvatarsIconHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv = itemView.findViewById<ImageView>(R.id.iv)
        val ivCheck = itemView.findViewById<ImageView>(R.id.ivCheck)
        val selectedOverlay = itemView.findViewById<View>(R.id.selectedOverlay)
    }


}
