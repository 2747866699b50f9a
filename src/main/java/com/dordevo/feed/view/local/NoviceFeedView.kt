/*
 * Shows a block of novice missions in the feed. updateStatus empties the item list and asks
 * isNovice whether any mission has actStatus 0 or 1. If none does, it hides the root; otherwise it
 * adds one NoviceItemView per matching mission. The list is rebuilt from scratch on each call, so
 * rows from earlier data never stay behind.
 */
package com.dordevo.feed.view.local

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.feed.binding.NoviceFeedBinding
import com.dordevo.point.point.QueryMissionBean
import com.draledor.stock.ext.setVisible
import skin.support.widget.SkinCompatFrameLayout

class NoviceFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding:NoviceFeedBinding

    init {
        initView()
    }

    private fun initView(){
        binding = NoviceFeedBinding.inflate(LayoutInflater.from(context),this,true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        // LayoutTransition animates changes to the root's children as rows are added or removed
        // and views are shown or hidden.
        binding.clFeedNoviceRoot.layoutTransition = LayoutTransition()
    }

    // Novice while any mission still has status 0 or 1
    fun isNovice(data: QueryMissionBean): Boolean {
        data.missionList?.apply {
            forEach {
                if((it?.actStatus==0)||(it?.actStatus==1)){
                    return true
                }
            }
        }
        return false
    }

    fun updateStatus(data: QueryMissionBean){
        // Rows are cleared before the novice check, so even a hidden block holds no rows from the
        // previous call.
        binding.llItemRoot.removeAllViews()
        if(!isNovice(data)){
            setVisible(binding.clFeedNoviceRoot,false)
            return
        }

        data.missionList?.apply {
            forEach {
                if((it?.actStatus==0)||(it?.actStatus==1)){

                    val itemView = NoviceItemView(context)
                    itemView.setData(it)
                    binding.llItemRoot.addView(itemView)
                    // Visibility is set again for each matching mission; when nothing matches, the
                    // early return above has already hidden the root.
                    setVisible(binding.clFeedNoviceRoot,true)
                }
            }
        }?: kotlin.run {
            setVisible(binding.clFeedNoviceRoot,false)
        }

    }
}
