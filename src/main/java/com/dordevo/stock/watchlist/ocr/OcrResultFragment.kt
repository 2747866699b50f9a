/*
 * Uploads the images held in the companion's list, shows a looping animation while recognition
 * runs, then lists the returned stocks with checkboxes and imports the chosen ones into the
 * watchlist. The row click handler, the check-all handler and refreshImportButton all share
 * selectedStocks, which keeps the header checkbox and the import button count in step. Callers
 * must fill mSelectImgList before start, because onViewCreated reads it once to begin the upload.
 * A null or all-null result sends the user to OcrFailFragment and finishes the activity. A
 * successful import may then show a group dialog, and dismissing that dialog calls the provider.
 */
package com.dordevo.stock.watchlist.ocr

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.watchlist.binding.WatchFragmentOcrResultBinding
import app.watchlist.binding.WatchListEditItemBinding
import base.presenter.Presenter
import app.quotes.ThemeMode
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.util.WatchSensorsManager
import com.dordevo.widget.shape.State
import com.dordevo.widget.shape.selector
import com.dordevo.widget.shape.shape
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.getDefault
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.userstocks.helper.StockAddToGroupDialog
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import hr.ResultCallback
import router.ProviderHub
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shows the stocks recognized from the selected images and imports the chosen ones into the watchlist.
 */
@Instrumented
class OcrResultFragment : LazyFragment<Presenter<*>>() {

    companion object {
        /**
         * Static, so it outlives any single fragment instance; onViewCreated passes its contents
         * to the view model's upload.
         */
        var mSelectImgList: ArrayList<ImageInfo> = ArrayList()

        @JvmStatic
        fun start(mContext: Context?) {
            // Hosts this fragment in a CommonActivity with a title bar.
            CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(OcrResultFragment::class.java)
                .start3(mContext)
        }
    }

    private lateinit var binding: WatchFragmentOcrResultBinding

    /**
     * Scoped to the host activity, so every fragment in that activity that asks for OcrResultVM
     * gets this same instance.
     */
    private val mViewModel: OcrResultVM by activityViewModels()

    private var adapter: HeaderFooterAdapter<StockBaseBean>? = null

    /**
     * Holds the same bean objects as the adapter data; contains and remove match rows by the
     * bean's equals.
     */
    private val selectedStocks: MutableList<StockBaseBean?> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WatchFragmentOcrResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Chooses the night or day asset by theme and loops it until the back click cancels it; on
     * success its container is only hidden.
     */
    private fun startLoadingAnimation() {
        if (ThemeMode.isDarkTheme()) {
            binding.loadingAnimation.setAnimation("watch_list_ocr_night.json")
        } else {
            binding.loadingAnimation.setAnimation("watch_list_ocr.json")
        }
        binding.loadingAnimation.repeatCount = ValueAnimator.INFINITE
        binding.loadingAnimation.playAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResUtils.getString(R.string.wl_orc_stock_identify))
        startLoadingAnimation()
        initRecyclerView()
        // The upload starts before observing; observing on viewLifecycleOwner stops updates when
        // the view is destroyed, and a re-created view starts another upload.
        mViewModel.upload(mSelectImgList)
        mViewModel.data.observe(viewLifecycleOwner, ::onResultLoaded)
        // The enabled state uses the solid accent colour, while the default state uses it at alpha
        // (255 × 0.6).roundToInt() = 153.
        binding.importOption.background = selector {
            addState(State.ENABLED) {
                val drawable = shape {
                    corners(dpToPxInt(6).toFloat())
                    solid(ResUtils.getColor(R.color.hs_accent))
                }
                return@addState drawable
            }
            defState {
                val drawable = shape {
                    corners(dpToPxInt(6).toFloat())
                    solid(ColorUtils.setAlphaComponent(ResUtils.getColor(R.color.hs_accent), (255 * 0.6f).roundToInt()))
                }
                return@defState drawable
            }
        }
        bindClickListeners()
        refreshImportButton()
    }

    private fun bindClickListeners() {
        // The back action cancels the pending upload and the animation before finishing, so no
        // result arrives for a closed screen.
        hsTitleBar?.setLeftViewOnclickListener { onBackClick(it) }
        binding.checkAllContainer.onMultiClickWithDefaults { onCheckAllClick(it) }
        binding.importOption.onMultiClickWithDefaults { onImportClick(it) }
    }

    private fun onBackClick(view: View) {
        mViewModel.cancelUpload()
        binding.loadingAnimation.cancelAnimation()
        getActivity()?.finish()
    }

    /**
     * Toggles by comparing sizes only: with 3 rows and 1 selected, all 3 become selected; with 3
     * of 3 selected, all are cleared.
     */
    private fun onCheckAllClick(view: View) {
        val data = adapter?.data ?: return
        if (data.isEmpty()) return
        if (selectedStocks.size != data.size) {
            selectedStocks.clear()
            selectedStocks.addAll(data)
        } else {
            selectedStocks.clear()
        }
        refreshImportButton()
        adapter?.notifyDataSetChanged()
    }

    private fun onImportClick(view: View) {
        // Every selected bean becomes a WatchlistBean; a null bean yields one whose name and code
        // are null.
        if (selectedStocks.isEmpty()) return
        val watchedStocks = selectedStocks.map { bean ->
            WatchlistBean().apply {
                name = bean?.getDisplayName()
                securityCode = bean?.securityCode
                dataType = StringParsers.toInt(bean?.dataType)
            }
        }
        // Failures are ignored and give no feedback; the dialog appears only after a successful
        // add.
        WatchList.addStocks2("0", watchedStocks, object : ResultCallback<Any> {
            override fun onSuccess(data: Any?) {
                showAddToGroupDialog(watchedStocks)
            }

            override fun onFailed(code: String?, msg: String?) {
            }
        })
    }

    private fun initRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            // A zero change duration stops notifyItemChanged from cross-fading a row when its
            // checkbox toggles.
            itemAnimator?.changeDuration = 0L
            adapter = object : HeaderFooterAdapter<StockBaseBean>(activity, R.layout.watch_list_item_ocr_result) {
                override fun convert(helper: ItemViewHolder, item: StockBaseBean?) {
                    if (item == null) return
                    WatchListEditItemBinding.bind(helper.itemView).apply {
                        stockBaseInfo.setSockInfoOnlyBase(item.getDisplayName(), item.securityCode, StringParsers.toInt(item.dataType))
                        // Recycled views carry old state, so the checkbox is recomputed from
                        // selectedStocks on every bind.
                        editCheckbox.isChecked = selectedStocks.contains(item)
                        editContainer.onMultiClickWithDefaults {
                            if (selectedStocks.contains(item)) {
                                selectedStocks.remove(item)
                            } else {
                                selectedStocks.add(item)
                            }
                            // Only this row is redrawn, and the header checkbox and button text
                            // follow through refreshImportButton.
                            this@OcrResultFragment.adapter?.notifyItemChanged(helper.position)
                            refreshImportButton()
                        }
                    }
                }
            }.also { this@OcrResultFragment.adapter = it }
        }
    }

    /**
     * The header checkbox is checked only when every row is selected: 2 of 5 leaves it unchecked
     * and 5 of 5 checks it. The button is disabled at a count of zero.
     */
    private fun refreshImportButton() {
        val count = selectedStocks.size
        binding.run {
            if (count == 0) {
                editCheckbox.isChecked = false
                importOption.isEnabled = false
            } else {
                editCheckbox.isChecked = adapter?.data?.let { count == it.size } ?: false
                importOption.isEnabled = true
            }
            // A fixed locale keeps the formatted count in the same digits whatever the device
            // language.
            importOption.text = String.format(Locale.CHINA, "%s(%d)", getString(R.string.wl_ocr_all_import), count)
        }
    }

    /**
     * Uses the English, simplified or traditional name for the current language, and falls back to
     * name when the chosen one is null or blank.
     */
    private fun StockBaseBean.getDisplayName() : String {
        return when {
            LanguageUtils.isEnglishSelected() -> this.enName
            LanguageUtils.isSimplifiedChineseSelected() -> this.cnName
            else -> this.ftName
        }.takeIf { !it.isNullOrBlank() } ?: this.name.getDefault()
    }

    private fun onResultLoaded(data: List<StockBaseBean>?) {
        // A null list, or one whose entries are all null, counts as a failed recognition and
        // leaves this screen.
        if (CollectionUtils2.isAllNull(data)) {
            OcrFailFragment.start(activity)
            // The failure path reports the page view with 1; the success path below reports it
            // with 2.
            WatchSensorsManager.trackResultsPageView(1)
            getActivity()?.finish()
        } else {
            binding.run {
                // The count includes any null entries, since only a fully null list is treated as
                // failure.
                successText.text = ResUtils.getFormattedString(R.string.wl_ocr_result_number, data?.size ?: 0)
                hsTitleBar?.setTitleText(ResUtils.getString(R.string.wl_orc_identify_result))
                adapter?.data = data
                ocrLoadingContainer.setVisible(false)
                ocrSuccessContainer.setVisible(true)
                WatchSensorsManager.trackResultsPageView(2)
            }
        }
    }

    private fun showAddToGroupDialog(stocks: List<WatchlistBean>) {
        // When the token is empty, no dialog appears and nothing follows the import.
        if (!LoginStateUtil.isTokenEmpty()) {
            val dialog = StockAddToGroupDialog("0", true, false)
            dialog.setStocks(stocks)
            dialog.setDismissListener { openWatchList() }
            dialog.show(childFragmentManager.beginTransaction(), "optionDialog")
        }
    }

    private fun openWatchList() {
        // Called when the group dialog closes, passing the activity and 1 to the temp provider.
        ProviderHub.getTempProvider().openTempSetting(activity, 1)
    }
}
