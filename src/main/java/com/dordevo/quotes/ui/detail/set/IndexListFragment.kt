/*
 * Shows seven rows for one indicator and turns the checked rows back into a map keyed by a prefix
 * plus the row number. Each row has a checkbox, a number field and up/down arrows. parseArgs takes
 * the prefix, the current values (dataMap) and the defaults (defaultMap) from the arguments.
 * onViewCreated then finds the views, fills the rows from those maps, limits input to 1..250 and
 * wires the arrows. Arrow taps change the field text, and a text watcher on each field enables or
 * disables the arrows from the new text; reset refills the rows from defaults and getCheckedMap
 * reads them back.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.quotes.R
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.RangeInputFilter
import com.draledor.stock.ui.market.SerializableMap
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.Serializable
import java.util.TreeMap
import base.presenter.Presenter

/**
 * 单个指标
 */
@Instrumented
class IndexListFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Start of every map key: row i (0-based) uses keyPrefix + (i + 1), e.g. "EMA3" for the third
     * row. Only a non-blank index_key argument replaces it.
     */
    private var keyPrefix: String = "EMA"
    /**
     * Current values per key as plain number strings; when this map is empty, refreshViews takes
     * both the text and the checked state from the defaults.
     */
    private var dataMap: MutableMap<String, String> = HashMap()
    /**
     * Defaults per key as "value,checked"; its entry count also sets how many rows refreshViews
     * fills.
     */
    private var defaultMap: MutableMap<String, String> = HashMap()
    lateinit var mDownMa1: ImageView
    lateinit var mDownMa2: ImageView
    lateinit var mDownMa3: ImageView
    lateinit var mDownMa4: ImageView
    lateinit var mDownMa5: ImageView
    lateinit var mDownMa6: ImageView
    lateinit var mDownMa7: ImageView
    lateinit var mUpMa1: ImageView
    lateinit var mUpMa2: ImageView
    lateinit var mUpMa3: ImageView
    lateinit var mUpMa4: ImageView
    lateinit var mUpMa5: ImageView
    lateinit var mUpMa6: ImageView
    lateinit var mUpMa7: ImageView
    lateinit var mEtMa1: EditText
    lateinit var mEtMa2: EditText
    lateinit var mEtMa3: EditText
    lateinit var mEtMa4: EditText
    lateinit var mEtMa5: EditText
    lateinit var mEtMa6: EditText
    lateinit var mEtMa7: EditText
    lateinit var ema_cb1: CheckBox
    lateinit var ema_cb2: CheckBox
    lateinit var ema_cb3: CheckBox
    lateinit var ema_cb4: CheckBox
    lateinit var ema_cb5: CheckBox
    lateinit var ema_cb6: CheckBox
    lateinit var ema_cb7: CheckBox
    /**
     * The four lists line up by index, so position i is row i+1 in every list. Each list is built
     * on first read, so reading one before initView has assigned the lateinit fields throws.
     */
    val upImage: List<ImageView> by lazy {
        mutableListOf(mUpMa1, mUpMa2, mUpMa3, mUpMa4, mUpMa5, mUpMa6, mUpMa7)
    }
    val downImage: List<ImageView> by lazy {
        mutableListOf(mDownMa1, mDownMa2, mDownMa3, mDownMa4, mDownMa5, mDownMa6, mDownMa7)
    }
    val checkBox: List<CheckBox> by lazy {
        mutableListOf(ema_cb1, ema_cb2, ema_cb3, ema_cb4, ema_cb5, ema_cb6, ema_cb7)
    }
    val editText: List<EditText> by lazy {
        mutableListOf(mEtMa1, mEtMa2, mEtMa3, mEtMa4, mEtMa5, mEtMa6, mEtMa7)
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_fragment_index_list
    }

    /**
     * An argument that is missing or is not a SerializableMap leaves its field as it was, so the
     * maps can stay empty and the prefix can stay "EMA".
     */
    override fun parseArgs(context: Context?, arguments: Bundle): Boolean {
        (arguments.getString("index_key")).let {
            (arguments.getSerializable("DATA") as Serializable?).let { dataObj ->
                if (dataObj is SerializableMap) {
                    dataMap = dataObj.map
                }
            }
            (arguments.getSerializable("index_default_map") as Serializable?).let { dataObj ->
                if (dataObj is SerializableMap) {
                    defaultMap = dataObj.map
                }
            }
            if (it != null && it.isNotBlank()) {
                keyPrefix = it
            }
        }
        return super.parseArgs(context, arguments)
    }

    /**
     * Order matters: initView fills the lateinit fields the later steps read, and refreshViews
     * sets the texts before any watcher is attached. bindArrowListeners then computes each row's
     * arrow state from that text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        refreshViews()
        setInputFilters()
        bindArrowListeners()
    }

    /**
     * Keeps the arrows in step with every later text change, whether typed, set by an arrow tap,
     * or set by refreshViews after a reset.
     */
    private fun bindTextWatcher(inputText: EditText, upArrow: ImageView, downArrow: ImageView, position: Int) {
        inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateArrowState(inputText, upArrow, downArrow)
            }
        })
    }

    /**
     * Clears the current values in place, so refreshViews takes its defaults-only branch and
     * restores each default row's text and checked flag; the attached watchers then update the
     * arrows.
     */
    fun reset() {
        dataMap.clear()
        refreshViews()
    }

    /**
     * Compares the exact text: blank or "1" disables the down arrow, "250" disables the up arrow,
     * and anything else enables both. For example, "1" shows down_dis with a clickable up arrow,
     * while "37" enables both arrows.
     */
    private fun updateArrowState(inputText: EditText, upArrow: ImageView, downArrow: ImageView) {
        if (TextFormatUtils.isBlank(inputText.text.toString()) || "1" == inputText.text.toString()) {
            downArrow.setImageResource(R.drawable.down_dis)
            downArrow.isClickable = false
            upArrow.setImageResource(R.drawable.selector_up_click)
            upArrow.isClickable = true
        } else {
            downArrow.setImageResource(R.drawable.selector_down_click)
            downArrow.isClickable = true

            if ("250" == inputText.text.toString()) {
                upArrow.setImageResource(R.drawable.up_dis)
                upArrow.isClickable = false
            } else {
                upArrow.setImageResource(R.drawable.selector_up_click)
                upArrow.isClickable = true
            }
        }
    }

    // Default entries hold "value,checked"; a second field of "1" means checked.
    private fun isDefaultChecked(index: Int): Boolean {
        val propString = defaultMap[keyPrefix + (index + 1)]
        if (null != propString && propString.trim().isNotEmpty()) {
            val propStrings = propString.split(",")
            return propStrings.getOrNull(1)?.let { it == "1" } ?: false
        }
        return false
    }

    /**
     * Returns the part before the first comma, e.g. "10" from "10,1". A missing key gives null,
     * and a blank entry is returned as that blank string.
     */
    private fun getDefaultValue(index: Int): String? {
        val propString = defaultMap[keyPrefix + (index + 1)]
        if (null != propString && propString.trim().isNotEmpty()) {
            val propStrings = propString.split(",")
            return propStrings.getOrNull(0)
        }
        return propString
    }

    /**
     * Raw current value for the row, or null when its key is absent.
     */
    private fun getDataValue(index: Int): String? {
        return dataMap[keyPrefix + (index + 1)]
    }

    private fun initView(view: View) {
        mDownMa1 = view.findViewById(R.id.down_ma1)
        mEtMa1 = view.findViewById(R.id.et_ma1)
        mUpMa1 = view.findViewById(R.id.up_ma1)

        mDownMa2 = view.findViewById(R.id.down_ma2)
        mEtMa2 = view.findViewById(R.id.et_ma2)
        mUpMa2 = view.findViewById(R.id.up_ma2)

        mDownMa3 = view.findViewById(R.id.down_ma3)
        mEtMa3 = view.findViewById(R.id.et_ma3)
        mUpMa3 = view.findViewById(R.id.up_ma3)

        mDownMa4 = view.findViewById(R.id.down_ma4)
        mEtMa4 = view.findViewById(R.id.et_ma4)
        mUpMa4 = view.findViewById(R.id.up_ma4)

        mDownMa5 = view.findViewById(R.id.down_ma5)
        mEtMa5 = view.findViewById(R.id.et_ma5)
        mUpMa5 = view.findViewById(R.id.up_ma5)

        mDownMa6 = view.findViewById(R.id.down_ma6)
        mEtMa6 = view.findViewById(R.id.et_ma6)
        mUpMa6 = view.findViewById(R.id.up_ma6)

        mDownMa7 = view.findViewById(R.id.down_ma7)
        mEtMa7 = view.findViewById(R.id.et_ma7)
        mUpMa7 = view.findViewById(R.id.up_ma7)

        ema_cb1 = view.findViewById(R.id.ema_cb1)
        ema_cb2 = view.findViewById(R.id.ema_cb2)
        ema_cb3 = view.findViewById(R.id.ema_cb3)
        ema_cb4 = view.findViewById(R.id.ema_cb4)
        ema_cb5 = view.findViewById(R.id.ema_cb5)
        ema_cb6 = view.findViewById(R.id.ema_cb6)
        ema_cb7 = view.findViewById(R.id.ema_cb7)
    }

    /**
     * Works in two modes. With no current values, every row takes its default text and checked
     * flag. Otherwise a row with a non-blank current value is checked and shows that value, and
     * any other row is unchecked and shows its default or blank. Example: dataMap {EMA1=5} and
     * defaultMap {EMA1="10,1", EMA2="20,0"} give row 1 checked with 5 and row 2 unchecked with 20.
     */
    private fun refreshViews() {
        if (dataMap.isEmpty()) {
            // Loops to defaultMap.size rather than 7, so rows past the number of defaults are left
            // untouched.
            for (i in 0 until defaultMap.size) {
                val value = getDefaultValue(i)
                val isChecked = isDefaultChecked(i)

                checkBox[i].isChecked = isChecked
                editText[i].setText(value ?: "")
            }
        } else {
            for (i in 0 until defaultMap.size) {
                val value = getDataValue(i)
                if (value != null && value.trim().isNotEmpty()) {
                    checkBox[i].isChecked = true
                    editText[i].setText(value)

                    // Called directly because no text watcher is attached yet during the first
                    // refresh from onViewCreated.
                    updateArrowState(editText[i], upImage[i], downImage[i])
                } else {
                    checkBox[i].isChecked = false

                    val defaultValue = getDefaultValue(i)

                    if (defaultValue != null && defaultValue.trim().isNotEmpty()) {
                        editText[i].setText(defaultValue)
                    } else {
                        editText[i].setText("")

                        updateArrowState(editText[i], upImage[i], downImage[i])
                    }


                }

            }
            // Runs only in the current-values mode: when the first field is non-blank, it takes
            // focus with the cursor placed after its text.
            if (TextFormatUtils.isNonBlank(mEtMa1.text.toString())) {
                mEtMa1.isFocusable = true
                mEtMa1.requestFocus()
                mEtMa1.isFocusableInTouchMode = true
                mEtMa1.setSelection(mEtMa1.text.toString().length)
            }
        }
    }

    /**
     * Reads all seven rows whatever the defaultMap size, and adds a row only when it is checked
     * and its text is non-blank, parsed as an Int. String keys sort so that "EMA1".."EMA7" come
     * out in row order; rows 1 and 3 checked with 5 and 30 give {EMA1=5, EMA3=30}. The map is
     * empty when no row qualifies.
     */
    fun getCheckedMap(): TreeMap<String, Int> {
        val resultMap = sortedMapOf<String, Int>()
        repeat(7) { i ->
            val checkBox = checkBox[i]
            val editText = editText[i]
            if (checkBox.isChecked && TextFormatUtils.isNonBlank(editText.text.toString())) {
                resultMap[keyPrefix + (i + 1)] = editText.text.toString().toInt()
            }
        }
        // On the JVM, sortedMapOf builds a java.util.TreeMap, which is why this cast succeeds.
        return resultMap as TreeMap<String, Int>
    }


    /**
     * Assigning filters replaces any filter array already on the field, so each field keeps only
     * this RangeInputFilter(1, 250).
     */
    private fun setInputFilters() {
        mEtMa1.filters = arrayOf<InputFilter>(RangeInputFilter(1, 250))
        mEtMa2.filters = arrayOf<InputFilter>(RangeInputFilter(1, 250))
        mEtMa3.filters = arrayOf<InputFilter>(RangeInputFilter(1, 250))
        mEtMa4.filters = arrayOf<InputFilter>(RangeInputFilter(1, 250))
        mEtMa5.filters = arrayOf<InputFilter>(RangeInputFilter(1, 250))
        mEtMa6.filters = arrayOf<InputFilter>(RangeInputFilter(1, 250))
        mEtMa7.filters = arrayOf<InputFilter>(RangeInputFilter(1, 250))
    }

    private fun bindArrowListeners() {
        bindClickListeners(mUpMa1, mDownMa1, mEtMa1)
        bindClickListeners(mUpMa2, mDownMa2, mEtMa2)
        bindClickListeners(mUpMa3, mDownMa3, mEtMa3)
        bindClickListeners(mUpMa4, mDownMa4, mEtMa4)
        bindClickListeners(mUpMa5, mDownMa5, mEtMa5)
        bindClickListeners(mUpMa6, mDownMa6, mEtMa6)
        bindClickListeners(mUpMa7, mDownMa7, mEtMa7)
        bindTextWatcher(mEtMa1, mUpMa1, mDownMa1, 1)
        bindTextWatcher(mEtMa2, mUpMa2, mDownMa2, 2)
        bindTextWatcher(mEtMa3, mUpMa3, mDownMa3, 3)
        bindTextWatcher(mEtMa4, mUpMa4, mDownMa4, 4)
        bindTextWatcher(mEtMa5, mUpMa5, mDownMa5, 5)
        bindTextWatcher(mEtMa6, mUpMa6, mDownMa6, 6)
        bindTextWatcher(mEtMa7, mUpMa7, mDownMa7, 7)

    }

    /**
     * setOnClickListener makes a view clickable, so the arrow state is applied after the listeners
     * are set; the other order would leave a disabled arrow clickable.
     */
    private fun bindClickListeners(upArrow: ImageView, downArrow: ImageView, inputText: EditText) {
        upArrow.setOnClickListener { view -> increment(inputText, view) }
        downArrow.setOnClickListener { view -> decrement(inputText, view) }
        updateArrowState(inputText, upArrow, downArrow)
    }

    /**
     * Blank text counts as 0, so the first tap gives "1", and "249" becomes "250", after which the
     * watcher disables the up arrow. The MethodInfo enter and end calls wrap the handler, and the
     * Sensors Data helper records the click in between.
     */
    @SensorsDataInstrumented
    private fun increment(inputText: EditText, view: View) {
        MethodInfo.onClickEventEnter(view, IndexListFragment::class.java)
        val currentValue = if (TextFormatUtils.isBlank(inputText.text.toString())) {
            // Setting "0" first also fires the text watcher once before the final value is set.
            inputText.setText("0")
            0
        } else {
            inputText.text.toString().toInt()
        }
        inputText.setText((currentValue + 1).toString())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * A blank field is left unchanged; otherwise the value drops by one, e.g. "2" becomes "1" and
     * the watcher then disables the down arrow. The click is tracked the same way as in increment.
     */
    @SensorsDataInstrumented
    private fun decrement(inputText: EditText, view: View) {
        MethodInfo.onClickEventEnter(view, IndexListFragment::class.java)
        if (TextFormatUtils.isNonBlank(inputText.text.toString())) {
            val currentValue = inputText.text.toString().toInt()
            inputText.setText((currentValue - 1).toString())
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

}
