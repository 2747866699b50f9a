/*
 * Shows VideoSelectedBean items as a list of cover images with durations and lets the user pick
 * one. A tap on a row goes to toggleSelection, which changes the isSelected flag stored on the
 * beans themselves, asks the RecyclerView to redraw the affected rows, then tells the registered
 * OnVideoCallBack. The callback gets onSelected with the chosen item, or onClose when the selected
 * item is tapped again. Each bind copies the bean's flag onto the row view, so redraws reflect the
 * current selection.
 */
package com.draledor.stock.weibo.common.video.selected

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordevo.community.R

import com.bumptech.glide.Glide

class VideoSelectAdapter(val dataList: List<VideoSelectedBean>) : RecyclerView.Adapter<VideoSelectAdapter.SelectHolder>() {

    private var listener:OnVideoCallBack? = null

    interface OnVideoCallBack{
        fun onSelected(position:Int,bean:VideoSelectedBean)
        fun onClose()
    }

    // Single selection: selecting an item clears the previous one; tapping the selected item clears it.
    private fun toggleSelection(position:Int){
        val target = getItem(position)
        if(!target.isSelected){
            // Only the first selected item found is cleared, since selection is expected to be
            // single.
            for(index in 0 until dataList.size){
                val item = getItem(index)
                if(item.isSelected){
                    item.isSelected = false
                    notifyItemChanged(index)
                    break
                }
            }
            target.isSelected = true
            notifyItemChanged(position)
            // The callback fires after the flags are updated, so the listener sees the new state;
            // with no listener set, the change happens silently.
            listener?.onSelected(position,target)
        }else{
            target.isSelected = false
            notifyItemChanged(position)
            listener?.onClose()
        }
    }


    fun getItem(position:Int):VideoSelectedBean = dataList[position]

    override fun getItemCount(): Int = dataList.size


    fun setVideoOnClickListener(listener:OnVideoCallBack){
        this.listener = listener
    }

    override fun onBindViewHolder(holder: SelectHolder, position: Int) {
        val data = getItem(position)
        holder.view.setOnClickListener {
            // The click uses the position this row was bound with.
            toggleSelection(position)
        }
        // Setting the view's selected state lets selector drawables on the row show the highlight.
        holder.view.isSelected = data.isSelected
        holder.tvDuration.text = data.duration
        Glide.with(holder.ivCover.context).load(data.thumbnail).into(holder.ivCover)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectHolder {
        val create = LayoutInflater.from(parent.context).inflate(R.layout.adapter_video_select_item,parent,false)
        return SelectHolder(create)
    }


    class SelectHolder(view: View):RecyclerView.ViewHolder(view){
        val ivCover: ImageView = view.findViewById(R.id.iv_cover)
        val tvDuration: TextView = view.findViewById(R.id.tv_duration)

        val view = view
    }
}
