/*
 * Lets the user switch nine display items on or off, each paired with a preview image that is
 * dimmed when its item is off. onViewCreated runs initView, which binds every checkbox to its
 * SpKeys boolean key and sets the image alpha from that stored value. Each toggle writes SpKeys
 * and re-dims its own image. onPause pushes all checkbox states to UserPrefStore under numeric
 * codes and sends the tips switch to the view model. Each notifyVisible asks the view model for
 * the schedule-event preference, whose observed result overwrites the tips key and checkbox.
 * onDestroyView reports the final states to StockPageTracker.
 */
package com.dordevo.quotes.ui.set.page

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.dordevo.common.utils.enableString
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.ScheduleEventPrefBean
import com.dordevo.quotes.persistent.SpKeys
import com.dordevo.quotes.vm.ScheduleSettingVM
import com.dordevo.widget.TittleCheckBox
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.market.detail.StockPageTracker
import app.api2.WhiteListManager
import router.ProviderHub

class PageSetFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var adrHighlightImage: ImageView
    private lateinit var ahHighlightImage: ImageView
    private lateinit var communityCheckBox: TittleCheckBox
    private lateinit var communityImage: ImageView
    private lateinit var futureLinkCheckBox: TittleCheckBox
    private lateinit var futureLinkImage: ImageView
    private lateinit var newsCheckBox: TittleCheckBox
    private lateinit var newsImage: ImageView
    private lateinit var adrCheckBox: TittleCheckBox
    private lateinit var adrImage: ImageView
    private lateinit var ahCheckBox: TittleCheckBox
    private lateinit var ahImage: ImageView
    /**
     * Read from the fragment arguments in parseArgs and used only for tracking in onDestroyView;
     * stays null when the argument is absent.
     */
    private var stockInfo: StockBaseInfo? = null

    private lateinit var previewLayout: ConstraintLayout
    private lateinit var previewContainer: ConstraintLayout

    private lateinit var positionChangeCheckBox: TittleCheckBox
    private lateinit var positionChangeImage: ImageView

    private lateinit var tipsCheckBox: TittleCheckBox
    private lateinit var tipsImage: ImageView
    /**
     * Assigned in initSettingTips; its alpha and enabled state follow the "qt_key_tips" preference
     * through refreshItemAlpha.
     */
    private lateinit var settingTipsImage: ImageView

    private lateinit var optionChangeCheckBox: TittleCheckBox
    private lateinit var optionChangeImage: ImageView

    private lateinit var starAgencyCheckBox: TittleCheckBox
    private lateinit var starAgencyImage: ImageView
    private val viewModel by viewModels<ScheduleSettingVM>()

    /**
     * Index-aligned with images, keys and codes: entry i of each list describes the same item, so
     * reorder all four together. These lists read the current views on every access, which
     * must come after initView has assigned every lateinit view.
     */
    val checkBox : List<TittleCheckBox> get() = run {
        mutableListOf(ahCheckBox, adrCheckBox, futureLinkCheckBox,newsCheckBox,communityCheckBox,positionChangeCheckBox, starAgencyCheckBox, tipsCheckBox, optionChangeCheckBox)
    }

    val images : List<ImageView> get() = run {
        mutableListOf(ahImage, adrImage, futureLinkImage,newsImage,communityImage,positionChangeImage, starAgencyImage, tipsImage, optionChangeImage)
    }

    /**
     * SpKeys boolean keys. The literals "qt_key_tips", "qt_key_ah" and "qt_key_adr" are also
     * matched by value further down, so renaming one means changing those places too.
     */
    val keys : List<String> by lazy {
        mutableListOf(
            "qt_key_ah", "qt_key_adr", "qt_key_future_link", "qt_key_news", "qt_key_community",
            "qt_key_position_change", "qt_key_star_agency", "qt_key_tips", "qt_key_option_change"
        )
    }

    // Preference ids sent in onPause, in the same order as keys
    private val codes : List<Int> by lazy {
        // Example: index 2 is "qt_key_future_link", so its state is sent under code 136; the codes
        // do not rise with the index.
        mutableListOf(
            107, 108, 136, 109, 110,
            111, 116, 113, 112
        )
    }

    override fun getLayoutRes() = R.layout.qt_fragment_page_set

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockInfo = args.getParcelable<StockBaseInfo>("stock_base_info")
        return super.parseArgs(context, args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_page_set))
        // Must run before any access to checkBox or images, since those getters touch lateinit
        // views.
        initView(view)
    }

    private fun initView(view: View){
        previewLayout = view.findViewById(R.id.preview)
        previewContainer = view.findViewById(R.id.preContainer)
        previewLayout.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_divider_bold), 16.dpToPxInt().toFloat())
        previewContainer.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_foreground), 6.dpToPxInt().toFloat())

        ahCheckBox = view.findViewById(R.id.ah)
        ahImage = view.findViewById(R.id.aImage)
        ahHighlightImage = view.findViewById(R.id.hImage)

        adrCheckBox = view.findViewById(R.id.adr)
        futureLinkCheckBox = view.findViewById(R.id.future_link)
        adrImage = view.findViewById(R.id.adrImage)
        adrHighlightImage = view.findViewById(R.id.adrHImage)
        futureLinkImage = view.findViewById(R.id.futureLinkImage)
        newsCheckBox = view.findViewById(R.id.news)
        newsImage = view.findViewById(R.id.newsImage)

        communityCheckBox = view.findViewById(R.id.community)
        communityImage = view.findViewById(R.id.communityImage)

        positionChangeCheckBox = view.findViewById(R.id.positionChange)
        positionChangeImage = view.findViewById(R.id.positionChangeImage)

        tipsCheckBox = view.findViewById(R.id.tips)
        tipsImage = view.findViewById(R.id.tipsImage)

        optionChangeCheckBox = view.findViewById(R.id.optionChange)
        optionChangeImage = view.findViewById(R.id.optionChangeImage)

        starAgencyCheckBox = view.findViewById(R.id.starAgency)
        starAgencyImage = view.findViewById(R.id.starAgencyImage)
        // Has to come before the loop below: refreshItemAlpha on the tips index calls
        // setViewEnabled(settingTipsImage), and reading an unassigned lateinit would throw.
        initSettingTips(view)

        // Each index first restores its checkbox from SpKeys, then dims its image to match.
        keys.forEachIndexed { index, key ->
            bindCheckBox(index, key)
            refreshItemAlpha(index)
        }

        // Tied to the view lifecycle, so updates stop after onDestroyView; the data comes from the
        // query in notifyVisible.
        viewModel.scheduleEventPrefBean.observe(viewLifecycleOwner){
            onScheduleEventChanged(it)
        }
    }

    private fun bindCheckBox(index: Int, key: String) {
        // getOrNull makes a list shorter than keys skip that index instead of crashing.
        val box = checkBox.getOrNull(index) ?: return
        val check = SpKeys.getBoolean(key)
        // The listener is attached before setChecked. If TittleCheckBox reports programmatic
        // changes, the restored value is written back to SpKeys unchanged.
        box.setCheckedChangeListener { onCheckChanged(key, index, it) }
        box.setChecked(check)
        box.setMoreLayoutParams(50.dpToPxInt(), 30.dpToPxInt())
    }

    private fun onCheckChanged(key: String, index: Int, checked: Boolean) {
        // Persist first: refreshItemAlpha reads the state back from SpKeys, not from the checkbox.
        SpKeys.put(key, checked)
        refreshItemAlpha(index)
    }

    private fun refreshItemAlpha(index: Int) {
        val key = keys.getOrNull(index) ?: return
        val image = images.getOrNull(index) ?: return
        val enabled = SpKeys.getBoolean(key)
        // Only the ah and adr items have a second image; for the others this is null and the safe
        // calls below do nothing.
        val highlight = findHighlightImage(key)
        if (enabled) {
            image.alpha = 1.0f
            highlight?.alpha = 1.0f
        } else {
            image.alpha = 0.3f
            highlight?.alpha = 0.3f
        }
        // The tips toggle also dims and disables the schedule-settings icon, so it cannot be
        // tapped while tips are off.
        if(TextUtils.equals(key, "qt_key_tips")){
            setViewEnabled(settingTipsImage, enabled)
        }
    }

    private fun setViewEnabled(view: View?, enabled: Boolean) {
        view?.alpha = if (enabled) 1.0f else 0.3f
        view?.isEnabled = enabled
    }

    /**
     * Returns null for any key other than the two listed.
     */
    private fun findHighlightImage(key: String): ImageView? {
        var image: ImageView? = null
        when (key) {
            "qt_key_ah" -> image = ahHighlightImage
            "qt_key_adr" -> image = adrHighlightImage
        }
        return image
    }

    override fun onPause() {
        super.onPause()
        // Maps each code to its checkbox state in enableString form. Example: with future link
        // checked, entry 136 holds true.enableString().
        val maps: HashMap<Int, String> = HashMap<Int, String>().apply {
            keys.forEachIndexed { index, key ->
                val box = checkBox.getOrNull(index) ?: return@forEachIndexed
                val code = codes.getOrNull(index)
                // Indices without a code, or with a negative code, are left out of the push.
                if (code != null && code >= 0) {
                    put(code, box.isChecked().enableString())
                }
            }
        }
        // The push result is passed to a no-op, so a failed push is neither retried nor shown.
        UserPrefStore.getInstance().pushValues(maps) { ignoreResult(it) }

        // The tips state is sent as "1" or "0" on every pause, even when it has not changed; a
        // missing checkbox counts as "0".
        val index = keys.indexOf("qt_key_tips")
        if (index != -1){
            val checkBox = checkBox.getOrNull(index)
            val switch= if(checkBox?.isChecked() ==  true){
                "1"
            } else{
                "0"
            }
            viewModel.updateStockEventPref(showSwitch = switch)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val info = stockInfo
        // Reads the lateinit checkboxes, which initView assigned. The flags are passed in this
        // fixed order, which differs from the keys order, and future link is not among them.
        StockPageTracker.trackMoreSettings(
            info?.stockCode ?: null,
            TextFormatUtils.toStringOrEmpty(info?.dataType),
            ahCheckBox.isChecked(),
            adrCheckBox.isChecked(),
            newsCheckBox.isChecked(),
            communityCheckBox.isChecked(),
            positionChangeCheckBox.isChecked(),
            tipsCheckBox.isChecked(),
            starAgencyCheckBox.isChecked(),
            optionChangeCheckBox.isChecked()
        )
    }

    /**
     * Callback for pushValues that deliberately discards the result.
     */
    private fun ignoreResult(r: Boolean) {
    }

    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        // Runs on each visibility change; the answer arrives through the observer set in initView
        // and is handled by onScheduleEventChanged.
        viewModel.queryStockEventPref2()
    }

    private fun initSettingTips(view: View) {
        settingTipsImage = view.findViewById(R.id.iv_setting_tips)
        // The whitelist is checked once per view creation; when the check fails, the icon stays
        // hidden and gets no click handler.
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_46)) {
            settingTipsImage.isVisible = true
            settingTipsImage.onMultiClickWithDefaults {
                openScheduleSetting(it)
            }
        }else{
            settingTipsImage.isVisible = false
        }
    }

    private fun openScheduleSetting(view: View){
        // Opens the schedule settings screen, passing "show" as its argument.
        ProviderHub.getSettingsProvider().startScheduleSetting(activity, "show")
    }

    private fun onScheduleEventChanged(bean: ScheduleEventPrefBean){
        // The view-model value overrides the local tips preference, then the checkbox and the
        // dimming are brought into line with it.
        SpKeys.put("qt_key_tips", bean.isShowSwitch())
        val index = keys.indexOf("qt_key_tips")
        if (index != -1){
            this.checkBox.getOrNull(index)?.setChecked(bean.isShowSwitch())
            refreshItemAlpha(index)
        }
    }
}
