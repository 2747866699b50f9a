/*
 * A PopupWindow that shows a list of checkable dropdown items inside a card inflated from
 * DropdownViewBinding. The two init blocks run in declaration order. The first styles the card and
 * constrains the list's size from DropdownAttrs, and does nothing when attrs is null. The second
 * picks an adapter by level, loads the data, and sets the content view. Because the content view
 * is set during construction, DTDropdownTrigger can measure popup.contentView right after creating
 * the popup.
 */
package com.dordevo.hs_design_token.widget.dropdown

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTDividerItemDecoration
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import viewbinding.DropdownViewBinding

class DTDropdownView<D : Any>(
    context: Context,
    attrs: DropdownAttrs?,
    data: List<CheckData<DropdownItem<D>>>?,
    dropdownListener: IDTDropdownListener<D>?
) : PopupWindow(context) {
    private val binding = DropdownViewBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        if (attrs != null) {
            // 处理卡片
            binding.root.apply {
                setCardBackgroundColor(attrs.bg)
                radius = attrs.radius.toFloat() // 圆角大小
                // Shadow level maps to an elevation in dp, multiplied by density to get pixels.
                // Example: level 2 at density 3 gives 24 px.
                cardElevation = when (attrs.shadow) {
                    1 -> 2f  // 小阴影
                    2 -> 8f  // 中等阴影
                    3 -> 16f // 大阴影
                    else -> 0f // 无阴影
                } * context.resources.displayMetrics.density
            }
            //dropdownContainer
            binding.dropdownContainer.apply {
                val id = R.id.dtDropdownList
                val cs = ConstraintSet()
                // Clones the container's current constraints so that only the list's size limits
                // change when applyTo writes them back.
                cs.clone(this)
                // The minimum list height is two item heights.
                cs.constrainMinHeight(id, attrs.itemHeight * 2)
                cs.constrainMaxHeight(id, attrs.maxHeight)
                cs.constrainMinWidth(id, attrs.minWidth)
                cs.applyTo(this)
            }

            //dropdownList
            binding.dropdownList.apply {
                setPadding(
                    attrs.paddingHorizontal,
                    attrs.paddingVertical,
                    attrs.paddingHorizontal,
                    attrs.paddingVertical
                )
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(
                    DTDividerItemDecoration().also {
                        // Uses attrs.divider when it is set, otherwise the default divider colour
                        // resource.
                        it.setDividerColor(
                            attrs.divider
                                ?: R.color.divider_color_default_1.toResColor(context
                                )
                        )
                        it.setDividerSize(1)
                    }
                )
            }
        }
        // A transparent window background lets the card's rounded corners and elevation show.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {}

    init {
        // Level 1 selects the secondary adapter, 2 the stateful one and 3 the grouped one. Any
        // other level, or null attrs, selects the primary adapter.
        val adapter: IDTDropdownAdapter<D, *> = when(attrs?.level){
            1 -> DTDropdownSecondaryAdapter(attrs, dropdownListener)
            2 -> DTDropdownStatefulAdapter(attrs, dropdownListener)
            3 -> DTDropdownGroupedAdapter(attrs, dropdownListener)
            else -> DTDropdownPrimaryAdapter(attrs, dropdownListener)
        }
        adapter.setData(data)
        binding.dropdownList.adapter = adapter
        setContentView(binding.root)
        setFocusable(true)
    }
}
