/*
 * Builds a configurable list of choice items (check or radio style) on a RecyclerView, with an
 * optional select-all row above it. The init block lets the shared DTChoice read its attributes
 * first, then reads this view's attributes, picks an adapter from the multi-select flag and shape,
 * and attaches the layout manager, item spacing and a checked-change listener. Most public methods
 * forward to the current adapter, and the select-all icon is refreshed whenever items change. The
 * DTChoice instance holds item width, padding and icons that are handed to the adapter through
 * setChoiceParams.
 */
package com.dordevo.hs_design_token.widget.choice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTDividerItemSpaceDecoration
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import viewbinding.ChoiceComponentsBinding

/**
 * create medium of choice, which is a generic term for checkBox, toggleButton, switch, RadioButton
 * default mode is list vertical
 *
 * Configuration items
 * [MODE_LIST_HORIZONTAL] [MODE_LIST_VERTICAL] [MODE_GRID] [SHAPE_NORMAL]
 * show select all
 * [DTChoice.isMultiSelect] - if false, the select all group stays hidden and a radio adapter is used
 * [DTChoice.itemPaddingHorizontal]
 * [DTChoice.iconStart]
 * [DTChoice.iconTop]
 * [DTChoice.iconSize]
 * [horizontalSpace]
 * [verticalSpace]
 * [minChoiceCount]
 */
@Instrumented
@Suppress("unused")
class DTChoiceComponents @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DTConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Display form, list
         */
        const val MODE_LIST_VERTICAL = 0

        /**
         * Display form, list
         */
        const val MODE_LIST_HORIZONTAL = 1

        /**
         * display form, grid
         */
        const val MODE_GRID = 2

        /**
         * shape normal
         */
        const val SHAPE_NORMAL = 0

        /**
         * shape L
         */
        const val SHAPE_L = 1

        /**
         * shape M
         */
        const val SHAPE_M = 2

        /**
         * shape S
         */
        const val SHAPE_S = 3

        /**
         * shape normal variant one
         */
        const val SHAPE_NORMAL_VARIANT_ONE = 4
    }

    /**
     * Inflating with this view as parent attaches the layout's children directly to this layout.
     */
    private val binding = ChoiceComponentsBinding.inflate(LayoutInflater.from(context), this)
    private val choice: DTChoice = DTChoice()
    /**
     * Set in initAttributes and replaced by setCustomAdapter; any call that reaches it before
     * initAttributes assigns it would throw because it is lateinit.
     */
    private lateinit var mAdapter: DTChoiceListBaseAdapter<*>

    /**
     * horizontal item space, corresponding [setItemsSpace]
     */
    private var horizontalSpace: Int = 0

    /**
     * vertical item space, corresponding [setItemsSpace]
     */
    private var verticalSpace: Int = 0

    /**
     * choice count read from attributes, handed to the adapter
     */
    private var minChoiceCount = 0

    /**
     * handleAttrs must run first because initAttributes reads choice.isMultiSelect (for the
     * select-all row and adapter type) and choice.iconStart (for the default icon check).
     */
    init {
        choice.handleAttrs(context, attrs, defStyleAttr)
        initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * select all/shape/display mode/spans/divider space
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ta =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.DTChoiceComponents,
                defStyleAttr,
                0
            )
        // Runs before mAdapter exists, which is fine because it only sets visibility and a click
        // listener that touches the adapter later, on click.
        showSelectAll(
            ta.getBoolean(
                R.styleable.DTChoiceComponents_dt_choice_show_select_all,
                false
            )
        )
        setSelectAllText(ta.getString(R.styleable.DTChoiceComponents_dt_choice_select_all_text))
        val choiceShape =
            ta.getInt(R.styleable.DTChoiceComponents_dt_choice_shape, SHAPE_NORMAL)
        val choiceMode =
            ta.getInt(R.styleable.DTChoiceComponents_dt_choice_mode, MODE_LIST_VERTICAL)
        val itemSpans = ta.getInt(R.styleable.DTChoiceComponents_dt_choice_spans, 2)
        // Must be read before getChoiceAdapter below, which passes this value to
        // setMaxSelectCount.
        minChoiceCount = ta.getInt(R.styleable.DTChoiceComponents_dt_choice_min_choice_count, 0)

        horizontalSpace = ta.getDimensionPixelSize(
            R.styleable.DTChoiceComponents_dt_choice_horizontal_space,
            getHorizontalDefSpace()
        )
        // Grid mode uses the horizontal default for both axes, so rows and columns get the same
        // gap; list modes default to no vertical gap.
        verticalSpace = ta.getDimensionPixelSize(
            R.styleable.DTChoiceComponents_dt_choice_vertical_space,
            if (choiceMode == MODE_GRID) getHorizontalDefSpace() else getVerticalDefSpace()
        )

        mAdapter = getChoiceAdapter(choice.isMultiSelect, choiceShape)
        // Needs mAdapter to be assigned on the line above, since it calls setChoiceParams and
        // reads currentList.
        setItemsParams(width = choice.itemWidth, paddingHorizontal = choice.itemPaddingHorizontal)
        ta.recycle()
        // Zero durations make check and enable changes redraw at once instead of animating.
        binding.dtChoiceRecyclerView.itemAnimator?.apply {
            changeDuration = 0
            removeDuration = 0
            addDuration = 0
            moveDuration = 0
        }
        setChoiceMode(choiceMode, itemSpans)
        setItemsSpace(horizontalSpace, verticalSpace, itemSpans)
        // Registered on the adapter created here; an adapter set later through setCustomAdapter
        // does not get this listener.
        addOnItemsCheckedChangedListener { onItemsCheckedChanged(it) }
    }

    private fun onItemsCheckedChanged(list: List<DTChoiceItem>) {
        updateCheckAllState()
    }

    /**
     * Toggles as a whole: a fully checked list is cleared, and a partly checked or empty-checked
     * list is fully checked.
     */
    private fun onCheckAllClicked(v: View) {
        if (isAllSelected) {
            mAdapter.uncheckAll()
        } else {
            mAdapter.checkAll();
        }
    }

    /**
     * Picks one of three icons: all checked, none checked, or a mixed state. Nothing happens while
     * the select-all group is hidden, as in single-select mode.
     */
    private fun updateCheckAllState() {
        if (binding.groupCheckAll.visibility == View.VISIBLE) {
            if (isAllSelected) {
                binding.cbAll.setIconStart("icon_btn_check-color_check_radio.active")
            } else {
                if (isAllNoSelected) {
                    binding.cbAll.setIconStart("icon_btn_check_nor-color_check_radio.default")
                } else {
                    binding.cbAll.setIconStart("icon_btn_check_all_no-color_check_radio.active")
                }
            }
        }

    }

    /**
     * default horizontal space
     */
    private fun getHorizontalDefSpace(): Int {
        return resources.getDimensionPixelSize(R.dimen.spacing_check_radio_button_margin_xy)
    }

    /**
     * default vertical space
     */
    private fun getVerticalDefSpace(): Int {
        return 0
    }

    /**
     * Set up the display form
     * @param spans only for recycler grid mode
     */
    fun setChoiceMode(
        mode: Int, spans: Int = 0
    ) {
        // A new layout manager is created on every call, and the adapter is then reattached.
        binding.dtChoiceRecyclerView.layoutManager = when (mode) {
            MODE_LIST_HORIZONTAL -> LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            // spans must be at least 1 here, since GridLayoutManager rejects smaller span counts;
            // the default of 0 is only meant for the list modes.
            MODE_GRID -> GridLayoutManager(context, spans)

            else -> LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        binding.dtChoiceRecyclerView.adapter = mAdapter
    }

    /**
     * start icon when selected or default
     */
    fun setIconStart(svg: String?, size: Int = choice.iconSize) {
        // Only the shared DTChoice changes here; nothing in this method notifies the adapter or
        // rebinds items.
        choice.iconStart = svg
        choice.iconSize = size
    }

    /**
     * top icon when selected or default
     */
    fun setIconTop(svg: String?, size: Int = choice.iconSize) {
        choice.iconTop = svg
        choice.iconSize = size
    }

    /**
     * set RecyclerView item width and padding
     */
    fun setItemsParams(
        width: Int?,
        paddingHorizontal: Int? = 0
    ) {
        choice.itemWidth = width
        choice.itemPaddingHorizontal = paddingHorizontal
        // Pushes the updated DTChoice to the adapter. The range change then rebinds every current
        // item so that the new width and padding are applied. This is skipped when the list is
        // empty.
        mAdapter.setChoiceParams(choice)
        if (mAdapter.currentList.isNotEmpty()) {
            mAdapter.notifyItemRangeChanged(0, mAdapter.currentList.size)
        }
    }

    /**
     * set RecyclerView item spaces
     */
    fun setItemsSpace(
        spaceHorizontal: Int,
        spaceVertical: Int,
        spans: Int = 0
    ) {
        val recyclerView = binding.dtChoiceRecyclerView
        // Only the decoration at index 0 is replaced, so repeated calls do not stack gaps as long
        // as this is the only decoration on the RecyclerView.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(
            DTDividerItemSpaceDecoration(
                spaceHorizontal,
                spaceVertical,
                spans
            )
        )
    }

    /**
     * select all text
     */
    fun setSelectAllText(text: CharSequence?) {
        binding.cbAll.setText(text)
    }

    /**
     * show select all, only in multi select mode
     */
    fun showSelectAll(show: Boolean) {
        val isMultiSelect = choice.isMultiSelect
        // Hidden in single-select mode even if show is true; the click listener is only attached
        // when the group is visible.
        val visible = isMultiSelect && show
        binding.groupCheckAll.visibility =
            if (visible) View.VISIBLE else View.GONE
        if (!visible) {
            return
        }
        binding.cbAll.setOnClickListener { v: View -> onCheckAllClicked(v) }
    }

    /**
     * single/multiple
     * @param shape any shape other than L, M and S creates the default check or radio adapter
     */
    fun getChoiceAdapter(
        multiChoice: Boolean,
        shape: Int
    ): DTChoiceListBaseAdapter<*> {
        val tempAdapter: DTChoiceListBaseAdapter<*>
        if (shape == SHAPE_L) {
            tempAdapter = if (multiChoice) {
                DTChoiceListCheckShapeLAdapter()
            } else {
                DTChoiceListRadioShapeLAdapter()
            }
        } else if (shape == SHAPE_M) {
            tempAdapter = if (multiChoice) {
                DTChoiceListCheckShapeMAdapter()
            } else {
                DTChoiceListRadioShapeMAdapter()
            }
        } else if (shape == SHAPE_S) {
            tempAdapter = if (multiChoice) {
                DTChoiceListCheckShapeSAdapter()
            } else {
                DTChoiceListRadioShapeSAdapter()
            }
        } else {
            // For the normal shapes, a default icon spec is set only when no start icon was
            // configured, so an icon from attributes or setIconStart is kept.
            if (multiChoice) {
                if (choice.iconStart.isNullOrEmpty()) {
                    choice.iconStart =
                        "s^e^icon_btn_check-color_check_radio.active|s^-e^icon_btn_check-color_check_radio.active_disable|-s^-e^icon_btn_check_nor-color_check_radio.disable|icon_btn_check_nor-color_check_radio.default"
                }
                tempAdapter = if (shape == SHAPE_NORMAL_VARIANT_ONE)
                    DTChoiceListCheckNormalVariantOneAdapter()
                else
                    DTChoiceListCheckNormalAdapter()

            } else {
                if (choice.iconStart.isNullOrEmpty()) {
                    choice.iconStart =
                        "s^e^icon_btn_radio-color_check_radio.active|s^-e^icon_btn_radio-color_check_radio.active_disable|-s^-e^icon_btn_radio_nor-color_check_radio.disable|icon_btn_radio_nor-color_check_radio.default"
                }
                tempAdapter =
                    if (shape == SHAPE_NORMAL_VARIANT_ONE)
                        DTChoiceListRadioNormalVariantOneAdapter()
                    else
                        DTChoiceListRadioNormalAdapter()
            }
        }
        // Receives the count read from the dt_choice_min_choice_count attribute, so a call before
        // initAttributes passes 0.
        tempAdapter.setMaxSelectCount(minChoiceCount)
        return tempAdapter
    }

    // ------------------------check---------------------

    /**
     * current choice list
     */
    val choiceList: List<DTChoiceItem> get() = mAdapter.currentList

    /**
     * current container
     */
    val containerView: RecyclerView
        get() = binding.dtChoiceRecyclerView

    /**
     * Both flags come straight from the adapter's current items and drive the select-all toggle
     * and icon.
     */
    val isAllNoSelected: Boolean get() = mAdapter.isNoneChecked()

    val isAllSelected: Boolean get() = mAdapter.isAllChecked()

    fun addOnItemClickListener(listener: (position: Int, item: DTChoiceItem) -> Unit) {
        mAdapter.addOnItemClickListener(listener)
    }

    fun addOnItemsCheckedChangedListener(listener: (items: List<DTChoiceItem>) -> Unit) {
        mAdapter.addOnItemsCheckedChangedListener(listener)
    }

    /**
     * check / uncheck choice switch
     */
    fun checkSwitch(id: String) {
        mAdapter.checkSwitch(id)
    }

    /**
     * check / uncheck choice
     */
    fun checkedItem(id: String, checked: Boolean) {
        mAdapter.checkedItem(id, checked)
    }

    /**
     * check / uncheck choice switch, only in multi select mode
     */
    fun checkSwitch(ids: List<String>) {
        // Toggling several ids at once is ignored in single-select mode, whereas the single-id
        // checkSwitch always forwards.
        if (!choice.isMultiSelect) {
            return
        }
        mAdapter.checkSwitch(ids)
    }


    fun checkedItems(ids: List<String>, checked: Boolean) {
        mAdapter.checkedItems(ids, checked)
    }

    /*
    * enable/disable choice
    * */
    fun enabledChoice(id: String, enabled: Boolean) {
        mAdapter.enabledItems(id, enabled)
    }

    /*
    * enable/disable choice
    * */
    fun enabledChoice(ids: List<String>, enabled: Boolean) {
        mAdapter.enabledItems(ids, enabled)
    }

    fun removeOnItemClickListener(listener: (position: Int, item: DTChoiceItem) -> Unit) {
        mAdapter.removeOnItemClickListener(listener)
    }

    fun removeOnItemsCheckedChangedListener(listener: (items: List<DTChoiceItem>) -> Unit) {
        mAdapter.removeOnItemsCheckedChangedListener(listener)
    }

    fun setChoiceList(vararg arr: DTChoiceItem) {
        setChoiceList(arr.toList())
    }

    fun setChoiceList(list: List<DTChoiceItem>) {
        // The select-all icon is refreshed right after submitting, using whatever the adapter
        // reports as its current items.
        mAdapter.submitList(list)
        updateCheckAllState()
    }

    /**
     * custom adapter
     */
    fun setCustomAdapter(adapter: DTChoiceListBaseAdapter<*>) {
        // Listeners added before, including the one that refreshes the select-all icon, remain on
        // the previous adapter. The DTChoice params and max select count are not applied to the
        // new one either.
        binding.dtChoiceRecyclerView.adapter = adapter
        mAdapter = adapter
    }

    /**
     * Only work for grid mode recyclerView
     */
    fun setItemSpans(spans: Int) {
        val layoutManager = binding.dtChoiceRecyclerView.layoutManager
        // With a linear layout manager the call does nothing. In grid mode the spacing decoration
        // is rebuilt with the stored gaps and the new span count.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount = spans
            setItemsSpace(horizontalSpace, verticalSpace, spans)
        }
    }
}
