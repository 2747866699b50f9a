/*
 * Shows and edits the option-chain display settings: layout type, expiry mode, price sort order,
 * how many prices to show, and the order of the header columns. start packs the current values
 * into a Bundle, and parseArgs reads them back into fields. onViewCreated builds the selectable
 * buttons and the stepped seek bar from those fields, and each click or seek changes the fields in
 * place. Header column edits arrive from SettingManager live data and go into the list adapter.
 * When the fragment becomes invisible, or the title bar back button is pressed, saveSettings turns
 * the fields into JSON, stores it, and posts a ViewOptions event.
 */
package com.draledor.stock.ui.market.optionchain

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.layout.FlowLayout
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.market.adapter.OptionHeadAdapter
import com.draledor.stock.ui.market.ext.defaultHeadKeys
import com.draledor.stock.ui.market.optionchain.dialog.OptionChainPageSetDialog
import com.draledor.stock.ui.market.optionchain.helper.ItemTouchCallback
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper
import com.draledor.stock.ui.market.optionchain.manager.HeadResp
import com.draledor.stock.ui.market.optionchain.manager.SettingManager
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.binding8.OptionChainSettingBinding
import app.view.ViewOptions
import base.presenter.Presenter
import display.ScreenUtil
import org.json.JSONObject
import events.EventBusHelper

@Instrumented
class OptionSettingFragment : LazyFragment<Presenter<*>>() {
    /**
     * Each key here is also read by parseArgs, so renaming a key means changing both places.
     */
    companion object Launcher {
        private const val isCalendarKey = "isCalendar"
        private const val layoutTypeKey = "layoutType"
        private const val expireDateKey = "expireDate"
        private const val sortTypeKey = "sortType"
        private const val displayCountKey = "displayCount"
        private const val onlyType2Key = "onlyType2"
        /**
         * Opens this fragment inside CommonActivity with a title bar, passing every current
         * setting through the Bundle.
         */
        fun start(
            context: Context?,
            isCalendar: Boolean,
            layoutType: Int,
            expireDate: Int,
            sortType: Int,
            displayCount: Int, onlyType2: Boolean
        ) {
            val builder =
                CommonActivity.ActivityBuilder().setTargetClass(OptionSettingFragment::class.java)
                    .setTitleBar(true)
            val bundle = Bundle()
            bundle.putBoolean(isCalendarKey, isCalendar)
            bundle.putInt(layoutTypeKey, layoutType)
            bundle.putInt(expireDateKey, expireDate)
            bundle.putInt(sortTypeKey, sortType)
            bundle.putInt(displayCountKey, displayCount)
            bundle.putBoolean(onlyType2Key, onlyType2)
            builder.setBundle(bundle).start(context)
        }
    }

    private var stockBaseInfo: StockBaseInfo? = null
    private var isCalendar: Boolean = false
    /**
     * layoutType, expireDate and sortType are button indexes into the matching option lists below,
     * and the same indexes are what gets saved.
     */
    private var layoutType = 0
    private var expireDate = 0
    private var sortType = 0
    /**
     * A code, not a count: 1, 2, 3, 4 and 6 map to seek bar steps 0 to 80, and 0 means all
     * (progress 100).
     */
    private var displayCount = 0

    //为 true 时隐藏布局类型选项
    private var onlyType2: Boolean = false
    /**
     * The list position is the index stored in layoutType, so reordering these entries changes the
     * meaning of saved values.
     */
    private val layoutTypeOptions = arrayListOf(
        ResourceUtils.getStringById(R.string.qt_option_chain_settings_layout_t),
        ResourceUtils.getStringById(R.string.qt_option_chain_settings_layout_d),
    )
    private val expireDateOptions = arrayListOf(
        ResourceUtils.getStringById(R.string.qt_option_chain_settings_expire_date_label),
        ResourceUtils.getStringById(R.string.qt_option_chain_settings_expire_date_list),
    )
    private val sortOptions = arrayListOf(
        ResourceUtils.getStringById(R.string.qt_option_chain_settings_sort_ascending),
        ResourceUtils.getStringById(R.string.qt_option_chain_settings_sort_descending),
    )
    /**
     * Six tick labels give five equal gaps, which matches seek bar progress 0 to 100 in steps of
     * 20.
     */
    private val displayCountOptions = listOf(
        "6", "8", "10", "20", "40", ResourceUtils.getStringById(R.string.all)
    )

    /**
     * Set in onCreateView, so the seek bar helpers must not run before the view exists.
     */
    private lateinit var binding: OptionChainSettingBinding
    /**
     * Clears the container and inflates one button per label. A click passes its index to the
     * listener and then marks that button as the only one selected.
     */
    private fun buildOptionButtons(
        cl: ViewGroup,
        textSource: List<String>,
        currentIndex: Int,
        listener: OptionChainPageSetDialog.IndexSelectListener
    ) {
        cl.removeAllViews()
        // Screen width minus 20dp and four 12dp gaps, split four ways; at density 1 on a 360px
        // screen this gives (360 - 20 - 48) / 4 = 73px.
        val twoColumnBtnWidth =
            (UiUtil.getScreenWidth(activity) - dpToPxInt(20) - dpToPxInt(12) * 4) / 4
        for ((index, element) in textSource.withIndex()) {
            val buttonItem = layoutInflater.inflate(R.layout.qt_item_option_chain_page_set, cl, false)
            // Only FlowLayout containers get the fixed width and bottom margin; other containers
            // keep the inflated layout params.
            if (cl is FlowLayout) {
                (buttonItem.layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.width = twoColumnBtnWidth
                    it.bottomMargin = dpToPxInt(12)
                    buttonItem.layoutParams = it
                }
            }
            if (buttonItem is TextView) {
                buttonItem.text = element
            }
            buttonItem.onMultiClickWithDefaults {
                listener.onIndexSelected(index)
                buttonItem.let { selectOption(cl, it) }
            }
            // If currentIndex is outside the list, no button starts selected.
            if (index == currentIndex) {
                buttonItem.isSelected = true
                updateOptionTextColor(buttonItem as? TextView)
            }
            cl.addView(buttonItem)
        }
    }

    /**
     * The observers in onViewCreated skip null. Resetting both values to null stops an observer
     * added later from replaying the last add or delete, because LiveData hands its latest value
     * to each new observer.
     */
    private fun clearFieldEvents() {
        SettingManager.apply {
            addFieldLiveData().value = null
            deleteFieldLiveData().value = null
        }
    }

    /**
     * Afterwards only the target child is selected, and the text colour of every child is
     * refreshed.
     */
    private fun selectOption(cl: ViewGroup, target: View?) {
        for (i in 0 until cl.childCount) {
            val tempView = cl.getChildAt(i)
            tempView.isSelected = tempView == target
            updateOptionTextColor(tempView as? TextView)
        }
    }

    /**
     * 根据 isSelected 动态更新文字颜色：选中用 accent，未选中用 hs_text_primary
     */
    private fun updateOptionTextColor(textView: TextView?) {
        textView ?: return
        if (textView.isSelected) {
            textView.setTextColor(ResourceUtils.getColor(R.color.accent))
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
    }

    //获取显示数量选项
    private fun updateDisplayCountFromProgress() {
        // onStopTrackingTouch snaps progress to a multiple of 20; any other value leaves
        // displayCount unchanged.
        val progress = binding.optionNumber.progress
        when (progress) {
            0 -> displayCount = 1
            20 -> displayCount = 2
            40 -> displayCount = 3
            60 -> displayCount = 4
            80 -> displayCount = 6
            100 -> displayCount = 0
            else -> {}
        }
    }

    //根据显示数量选项选中对应的 SeekBar 进度
    private fun applySeekBarProgress() {
        // The inverse of updateDisplayCountFromProgress; any code not listed, including 0, puts
        // the thumb at 100.
        val progress = when (displayCount) {
            1 -> 0
            2 -> 20
            3 -> 40
            4 -> 60
            6 -> 80
            else -> 100  // 0 表示全部
        }
        binding.optionNumber.progress = progress
    }

    /**
     * Filled by SettingManager.init() in onViewCreated and handed to applyHeads when saving.
     */
    private var savedFields: List<String>? = null
    /**
     * Clears pending add and delete events first, then saves the header columns, the JSON settings
     * and the event, in that order.
     */
    private fun saveSettings() {
        clearFieldEvents()
        val headArray = SettingManager.applyHeads(savedFields)
        //使用layoutType: Int, expireDate: Int, sortType: Int
        val jsonObject = JSONObject()
        jsonObject.put("priceCount", displayCount.toString())
        jsonObject.put("priceSort", sortType.toString())
        // In calendar mode, expiry index 1 is saved as the value from getExpireDate(0) instead of
        // the index. The posted event still carries the raw expireDate.
        if (isCalendar && expireDate == 1) {
            jsonObject.put("expireDate", OptionChainStrategyHelper.getExpireDate(0).toString())
        } else {
            jsonObject.put("expireDate", expireDate.toString())
        }
        jsonObject.put("layout", layoutType.toString())
        val result = jsonObject.toString()
        // With no token the JSON goes straight to SpKeys. Otherwise it is sent to UserPrefStore
        // under key 128, and the callback writes the same SpKeys entry.
        if (LoginStateUtil.isTokenEmpty()) {
            SpKeys.put("key_option_chain_layout_setting", result)
        } else {
            UserPrefStore.getInstance().setValue(
                128,
                result
            ) {
                SpKeys.put("key_option_chain_layout_setting", result)
            }
        }

        EventBusHelper.post(ViewOptions(headArray, layoutType, expireDate, sortType, displayCount))
    }

    /**
     * Saves whenever the fragment stops being visible, so leaving by any route keeps the edits.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        saveSettings()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OptionChainSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any saveSettings call, because it supplies savedFields.
        savedFields = SettingManager.init()
        hsTitleBar?.let {
            it.setTitleText(ResourceUtils.getStringById(R.string.trade_app_4_18))
        }
        // Back saves and then finishes; the later visibility change can also call saveSettings.
        hsTitleBar?.setLeftViewOnclickListener {
            saveSettings()
            activity?.finish()
        }
        //显示数量刻度文字
        val barPaint = Paint().apply {
            textSize = dpToPxInt(14) * 1f
        }
        // Track length is screen width minus 35dp minus 30dp, split into five gaps. At density 1
        // on a 360px screen, size is 295 and each gap is 59px.
        val deviderSize = dpToPxInt(30) //两边间距
        val size = (ScreenUtil.getScreenWidth(requireContext()) - (dpToPxInt(35)) - deviderSize * 1f)
        val deviderItem = size / (displayCountOptions.size - 1)
        for ((index, item) in displayCountOptions.withIndex()) {
            val textView = TextView(binding.root.context)
            textView.text = item
            textView.includeFontPadding = false
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            textView.maxLines = 1
            //测量当前text的宽度
            val textWidth = barPaint.measureText(item)
            val offset: Float
            if (index == 0) {
                offset = deviderSize - textWidth / 2
            } else {
                offset = deviderSize + index * deviderItem - textWidth / 2
            }
            // Each label's position comes from its start margin offset.
            val layoutParams = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = offset.toInt()
            }
            binding.llOptionNumber.addView(textView, layoutParams)
        }

        //根据显示数量选项选中对应的 SeekBar 位置
        applySeekBarProgress()
        binding.optionNumber.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekbar: SeekBar) {
                //将阶梯显示
                val progress = seekbar.progress
                val dValue = 20
                // Snaps to the nearest multiple of 20, using the thresholds 10, 30, 50, 70 and 90;
                // for example, 47 becomes 40 and 95 becomes 100.
                if (progress < 0 + dValue / 2) {
                    seekbar.progress = 0
                } else if (progress < 0 + dValue / 2 + dValue) {
                    seekbar.progress = 0 + dValue
                } else if (progress < 0 + dValue / 2 + dValue * 2) {
                    seekbar.progress = 0 + dValue * 2
                } else if (progress < 0 + dValue / 2 + dValue * 3) {
                    seekbar.progress = 0 + dValue * 3
                } else if (progress < 0 + dValue / 2 + dValue * 4) {
                    seekbar.progress = 0 + dValue * 4
                } else {
                    seekbar.progress = 0 + dValue * 5
                }

                //更新显示数量选项
                updateDisplayCountFromProgress()
            }

            // Changes made while dragging are ignored; displayCount is updated only when the touch
            // stops.
            override fun onProgressChanged(
                seekBar: SeekBar?, progress: Int, fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // When hidden, no layout buttons are built, so layoutType keeps the value passed in.
        if (onlyType2) {
            binding.tvLayoutType.visibility = View.GONE
            binding.llLayoutType.visibility = View.GONE
        } else {
            binding.tvLayoutType.visibility = View.VISIBLE
            binding.llLayoutType.visibility = View.VISIBLE
            buildOptionButtons(
                binding.llLayoutType,
                layoutTypeOptions,
                layoutType,
                object : OptionChainPageSetDialog.IndexSelectListener {
                    override fun onIndexSelected(index: Int) {
                        if (index != layoutType) {
                            layoutType = index
                        }
                    }
                })
        }

        buildOptionButtons(
            binding.llExpireDate,
            expireDateOptions,
            expireDate,
            object : OptionChainPageSetDialog.IndexSelectListener {
                // Choosing an expiry clears isCalendar, so saveSettings stores the chosen index
                // rather than the calendar date.
                override fun onIndexSelected(index: Int) {
                    if (index != expireDate) {
                        isCalendar = false
                        expireDate = index
                    }
                }
            })
        buildOptionButtons(
            binding.llPriceOrder,
            sortOptions,
            sortType,
            object : OptionChainPageSetDialog.IndexSelectListener {
                override fun onIndexSelected(index: Int) {
                    if (index != sortType) {
                        sortType = index
                    }
                }
            })
        // Only the header columns go back to their defaults; the other choices are left as they
        // are.
        binding.resetSettings.onMultiClickWithDefaults {
            HeadResp.dispatch(defaultHeadKeys())
        }

        // The same ItemTouchHelper is attached to the list and given to the adapter.
        val itemTouchCallback = ItemTouchCallback()
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        val adapter = OptionHeadAdapter(activity, itemTouchHelper)
        binding.recyclerView.let {
            itemTouchHelper.attachToRecyclerView(it)
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed.
        SettingManager.run {
            headFiledChanged().observe(viewLifecycleOwner) { options ->
                adapter.setVisibleItems(options)
            }
            addFieldLiveData().observe(viewLifecycleOwner) {
                // A null value here comes from clearFieldEvents and has nothing to add.
                if (it != null) {
                    adapter.addVisibleItem(it)
                }
            }
            deleteFieldLiveData().observe(viewLifecycleOwner) {
                if (it != null) {
                    adapter.removeVisibleItem(it)
                }
            }
        }
    }

    /**
     * A missing key reads as false or 0, so a bare launch shows the first buttons selected and
     * displayCount 0, which is all.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        isCalendar = args.getBoolean(isCalendarKey)
        layoutType = args.getInt(layoutTypeKey)
        expireDate = args.getInt(expireDateKey)
        sortType = args.getInt(sortTypeKey)
        displayCount = args.getInt(displayCountKey)
        onlyType2 = args.getBoolean(onlyType2Key)
        return super.parseArgs(context, args)
    }
}
