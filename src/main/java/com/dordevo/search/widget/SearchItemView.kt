/*
 * Search result row with an optional left image, a title with a highlighted part, and a subtitle.
 * setData shows or hides each of the three parts depending on whether its value is null or empty.
 * The other setters restyle the row afterwards. updateIconLeft forces the icon visible with a
 * resource image, and a later setData with an empty leftIcon hides it again.
 */
package com.dordevo.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.search.binding.SearchItemViewBinding
import com.draledor.common.tools.SpanTextUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.text.CustomTextView
import com.dordevo.trade.common.ext.ResourceToolExt
import com.wq.controls.R

class SearchItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){
    private val binding: SearchItemViewBinding
    init {
        binding = SearchItemViewBinding.inflate(LayoutInflater.from(getContext()),this,true)
        initialize(context)
    }

    private fun initialize(context: Context) {

    }
    fun setData(leftIcon :String?,title :String?,hightLight:String?,subtile :String?){
        if(leftIcon.isNullOrEmpty()){
            binding.icon.visibility = GONE
        }else {
            binding.icon.visibility = VISIBLE
            // Remote icons go through the shared ImageLoaderHolder loader, while local resources
            // use updateIconLeft instead.
            ImageLoaderHolder.getLoader().loadImage(binding.icon,leftIcon)
        }
        if(title.isNullOrEmpty()){
            binding.titleText.visibility = GONE
        }else {
            binding.titleText.visibility = VISIBLE
            // The title is built by SpanTextUtils.highlightFirst with the hs_badge color, and a
            // null highlight is passed on as an empty string.
            binding.titleText.text =
                SpanTextUtils.highlightFirst(ResourceToolExt.toResColor(R.color.hs_badge),title,hightLight ?: "")
        }
        if(subtile.isNullOrEmpty()){
            binding.subTitleText.visibility = GONE
        }else {
            binding.subTitleText.visibility = VISIBLE
            binding.subTitleText.text = subtile
        }
    }
    fun setDrawableBg(drawableId :Int){
        binding.root.setBackgroundResource(drawableId)
    }

    fun setTitleColor(color :Int){
        binding.titleText.setTextColor(color)
    }

    /**
     * Sets the color and font type on the same title view that setData fills, so a later setData
     * keeps this styling and only replaces the text.
     */
    fun setTitleStyle(color: Int,textFontType :Int){
        binding.titleText.also {
            it.setTextColor(color)
            it.setTextFontType(textFontType)
        }
    }

    fun updateIconLeft(icon :Int){
        binding.icon.visibility = VISIBLE
        binding.icon.setImageResource(icon)
    }
}
