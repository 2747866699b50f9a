/*
 * A ConstraintLayout that shows DTListInfoItem rows in a vertical RecyclerView. During
 * construction, applyAttributes reads the XML attributes, builds the adapter for the chosen mode,
 * gives it the shared DTListInfo parameters and configures the divider. After that,
 * setupRecyclerView attaches the divider and the adapter. The public setters pass lists and
 * listeners to that built-in adapter.
 */
package com.dordevo.hs_design_token.widget.listinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTDividerItemDecoration
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import kotlin.jvm.JvmOverloads
import viewbinding.ListInfoBinding

class DTListInfoComponents @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DTConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated straight into this view, so the layout's children become children of this layout.
     */
    private val binding = ListInfoBinding.inflate(
        LayoutInflater.from(context), this
    )
    private val listInfo = DTListInfo()
    /**
     * Assigned in applyAttributes during init, before any public setter can run.
     */
    private lateinit var mAdapter: DTListInfoBaseAdapter<*>
    private val dividerDecoration = DTDividerItemDecoration()
    /**
     * Pixel height read from attributes. The default divider decoration is attached only when it
     * is above 0.
     */
    private var dividerHeight: Int = 0

    /**
     * Maps the mode attribute to an adapter: for example, 3 gives the S adapter, while 0 (the
     * attribute default) and any value outside 1 to 5 give the common adapter.
     */
    private fun createAdapter(type: Int): DTListInfoBaseAdapter<*> {
        return when (type) {
            1 -> DTListInfoLAdapter()
            2 -> DTListInfoMAdapter()
            3 -> DTListInfoSAdapter()
            4 -> DTListInfoXSAdapter()
            5 -> DTListInfoCheckAdapter()
            else -> DTListInfoCommonAdapter()
        }
    }

    /**
     * applyAttributes must run first, because setupRecyclerView reads mAdapter and dividerHeight,
     * which it sets.
     */
    init {
        applyAttributes(context, attrs, defStyleAttr)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.dtRecyclerView.apply {
            // All animation durations are 0, so list updates appear at once.
            itemAnimator?.changeDuration = 0
            itemAnimator?.removeDuration = 0
            itemAnimator?.addDuration = 0
            itemAnimator?.moveDuration = 0
            layoutManager = LinearLayoutManager(context)
            if (dividerHeight > 0) {
                // Inside apply this resolves to the RecyclerView's own addItemDecoration, not the
                // method of this class.
                addItemDecoration(dividerDecoration)
            }
            adapter = mAdapter
        }
    }

    private fun applyAttributes(
        appContext: Context,
        attrs: AttributeSet?,
        defStyle: Int,
    ) {
        // listInfo is filled from the same attributes before it is handed to the adapter.
        listInfo.handleAttrs(appContext, attrs, defStyle)

        val ta = appContext.obtainStyledAttributes(
            attrs, R.styleable.DTListInfoComponents, defStyle, 0
        )
        val type = ta.getInt(
            R.styleable.DTListInfoComponents_dt_listInfo_mode,
            0
        )
        mAdapter = createAdapter(type)
        mAdapter.setListInfoParams(listInfo)

        // Without the attribute, the height falls back to divider_small, so a divider is shown
        // unless it is set to 0.
        dividerHeight = ta.getDimensionPixelSize(
            R.styleable.DTListInfoComponents_dt_divider_height,
            appContext.resources.getDimensionPixelSize(R.dimen.divider_small)
        )
        val dividerColor = ta.getColor(
            R.styleable.DTListInfoComponents_dt_divider_color,
            ContextCompat.getColor(appContext, R.color.divider_color_default_1)
        )
        val insertStart = ta.getDimensionPixelSize(
            R.styleable.DTListInfoComponents_dt_divider_insertStart, 0
        )
        val insertEnd = ta.getDimensionPixelSize(
            R.styleable.DTListInfoComponents_dt_divider_insertEnd, 0
        )
        val drawEndLine = ta.getBoolean(
            R.styleable.DTListInfoComponents_dt_dividerDrawEndLine, false
        )
        // The decoration is configured even when the height is 0, but in that case it is never
        // attached.
        setDivider(dividerHeight, dividerColor, insertStart, insertEnd, drawEndLine)

        ta.recycle()
    }

    /**
     * 自定义间距，如果后面想要增加间距，可在外层调用
     */
    fun addItemDecoration(decor: RecyclerView.ItemDecoration) {
        // Removes the default divider if it was attached, so the given decoration replaces it.
        // Each call adds one more decoration.
        if (dividerHeight > 0) {
            binding.dtRecyclerView.removeItemDecoration(dividerDecoration)
        }
        binding.dtRecyclerView.addItemDecoration(decor)
    }

    /**
     * 替换默认实现的Adapter
     */
    fun setCustomAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        // Only the RecyclerView's adapter changes. setInfoList and the listener setters keep going
        // to the built-in mAdapter.
        binding.dtRecyclerView.adapter = adapter
    }

    /**
     * 配置分割线
     */
    fun setDivider(
        height: Int,
        @ColorInt color: Int,
        insertStart: Int,
        insertEnd: Int,
        drawEndLine: Boolean
    ) {
        // Updates the shared decoration object. If it was not attached at init because the height
        // was 0, a later positive height does not attach it.
        dividerDecoration.setDividerSize(height)
        dividerDecoration.setDividerColor(color)
        dividerDecoration.setHorizontalInsets(insertStart, insertEnd)
        dividerDecoration.setShowLastDivider(drawEndLine)
    }

    fun setInfoList(list: List<DTListInfoItem>) {
        mAdapter.submitList(list)
    }

    fun setOnItemClickListener(listener: ((v: View, item: DTListInfoItem) -> Unit)?) {
        mAdapter.setItemClickListener(listener)
    }

    fun setOnItemDescIconClickListener(listener: ((v: View, item: DTListInfoItem) -> Unit)?) {
        mAdapter.setDescIconClickListener(listener)
    }

    fun setOnItemTitleIconClickListener(listener: ((v: View, item: DTListInfoItem) -> Unit)?) {
        mAdapter.setTitleIconClickListener(listener)
    }

    fun setOnItemSwitchCheckedChangedListener(listener: ((v: CompoundButton, isOn: Boolean, item: DTListInfoItem) -> Unit)?) {
        mAdapter.setSwitchCheckedChangeListener(listener)
    }

}
