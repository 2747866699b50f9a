/*
 * Shows an agency's performance from a view model shared with the parent fragment. The detail bean
 * fills three signed rate labels, an update date and a multi-line chart, while the CMS object can
 * reveal a content link and a topic card that open other screens. The chart server and marker view
 * are lateinit fields set at the end of onViewCreated, after the observers are registered. This
 * works because LiveData delivers values only once the view lifecycle is started, so bindData
 * never runs before those fields exist.
 */
package com.dordevo.stock.staragency.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.agency.binding.AgencyPerformanceBinding
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.AgencyDetailCMS
import com.dordevo.stock.staragency.bean.CmsContent
import com.dordevo.stock.staragency.bean.StarAgencyDetailBean
import com.dordevo.stock.staragency.bean.Topic
import com.dordevo.stock.staragency.server.StarAgencyDetailServer
import com.dordevo.stock.staragency.viewmodel.AgencyDetailVM
import com.dordevo.stock.staragency.viewmodel.StarAgencyDetailMarkerView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.view.LineView
import router.ProviderHub

internal class AgencyPerformanceFragment : LazyFragment<Presenter<*>>() {
    private lateinit var binding: AgencyPerformanceBinding
    /**
     * The owner is the parent fragment, so this instance is shared with the parent and any sibling
     * using the same owner; requireParentFragment throws if this fragment is hosted directly by an
     * activity.
     */
    private val viewModel: AgencyDetailVM by viewModels(ownerProducer = { requireParentFragment() })

    private lateinit var starAgencyDetailServer: StarAgencyDetailServer
    private lateinit var starAgencyDetailMarkerView: StarAgencyDetailMarkerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AgencyPerformanceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bean is passed through and bindData turns it into the empty state.
        viewModel.agencyDetailBean.observe(viewLifecycleOwner) {
            binding.bindData(it)
        }

        // Both blocks only switch views to visible, so a later emission without content leaves a
        // previously shown link or card on screen; each emission replaces the click handler.
        viewModel.agencyDetailCMS.observe(viewLifecycleOwner) {
            it?.apply {
                cmsContent?.also { content ->
                    binding.tvCms.run {
                        visibility = View.VISIBLE
                        text = content.title
                        onMultiClickWithDefaults {
                            openCmsContent(content, it)
                        }
                    }
                }
            }

            it?.apply {
                topic?.also { pic ->
                    binding.topicLayout.run {
                        visibility = View.VISIBLE
                        binding.tvTopic.text = pic.title
                        binding.tvSee.text = pic.browsesCount
                        binding.tvMsg.text = pic.activeCount
                        onMultiClickWithDefaults {
                            openTopic(pic, it)
                        }
                    }
                }
            }
        }

        binding.tvPerformance.onMultiClickWithDefaults {
            showPerformanceMessage(it)
        }

        starAgencyDetailServer = StarAgencyDetailServer(null)
        starAgencyDetailMarkerView =
            StarAgencyDetailMarkerView(
                activity,
                R.layout.qt_fragment_star_agency_marker_view
            )
    }


    /**
     * An extension on the binding, so view ids resolve without a binding prefix, while getString
     * still resolves against the fragment.
     */
    fun AgencyPerformanceBinding.bindData(detailBean: StarAgencyDetailBean?) {
        if (null == detailBean) {
            stateController.showEmptyImage()
            return
        }

        stateController.showContent()
        // Each rate shows "--" when its value is missing, and its colour is chosen from the same
        // raw value.
        rateHk.text = TextFormatUtils.signedPercentOrFallback(detailBean.hkUpDown, "--")
        rateHk.setTextColorByRefer(detailBean.hkUpDown)
        rateUs.text = TextFormatUtils.signedPercentOrFallback(detailBean.usUpDown, "--")
        rateUs.setTextColorByRefer(detailBean.usUpDown)
        rateSpx.text = TextFormatUtils.signedPercentOrFallback(detailBean.spxUpDown, "--")
        rateSpx.setTextColorByRefer(detailBean.spxUpDown)
        // The stored date is parsed as yyyyMMdd and re-printed with dashes between year, month and
        // day before being inserted into the format string.
        updateTime.text = String.format(
            getString(R.string.qt_txt_format_update),
            detailBean.updateDate.parseDate("yyyyMMdd").formatDate("yyyy-MM-dd")
        )
        // The chart can still override the content state shown above with the empty image when no
        // series exists.
        setupKlineChart(detailBean, lineView)

    }

    /** Draws the HK, US and SPX lines that are present, or shows the empty state when none is. */
    private fun setupKlineChart(detailBean: StarAgencyDetailBean, lineView: LineView) {
        // Series are added in the fixed order HK, US, SPX, and any missing series is simply
        // skipped.
        val entityList = mutableListOf<CandleDataSet2<ChartEntry>>()
        detailBean.hkKline?.apply {
            this.color = ResourceUtils.getColor(R.color.chart_red)
            // startIndex receives a drawable resource id for the series' dot, not a position.
            this.startIndex = R.drawable.qt_cur_dot_hk
            entityList.add(this)
        }

        detailBean.usKline?.apply {
            this.color = Color.parseColor("#4f70ff")
            this.startIndex = R.drawable.qt_cur_dot_us
            entityList.add(this)
        }

        detailBean.spxKline?.apply {
            this.color = Color.parseColor("#38C2C3")
            this.startIndex = R.drawable.qt_cur_dot_sand
            entityList.add(this)
        }

        // If all three series are null, the empty image replaces the content state even though the
        // rate labels were filled.
        if (entityList.isEmpty()) {
            binding.stateController.showEmptyImage()
        } else {
            // A new series object replaces the provider on every bind, so stale lines from an
            // earlier bean are not kept.
            starAgencyDetailServer.dataProvider = LineSeries<CandleDataSet2<ChartEntry>>(entityList).apply {
                this.lineWidth = 5
                this.isShowLine = false
                this.isShowFill = false
                this.touchColor = ResourceUtils.getColor(R.color.color_999999)
                this.isShowHighlight = true
                this.isShowAxis = false
                this.isShowHighlight = false
            }
            // The marker view is tied to this chart before the server is attached to it.
            starAgencyDetailServer.setMarkerView(starAgencyDetailMarkerView.also {
                it.setChartView(lineView)
            })
            lineView.setBaseDrawServer(starAgencyDetailServer)
            lineView.setCanScroll(true)
            binding.stateController.showContent()

            // Padding is given in dp and converted to pixels, for example 15 dp becomes 45 px at a
            // density of 3.
            ChartPadding().apply {
                this.paddingLeft = 15.dpToPxInt().toFloat()
                this.paddingRight = 15.dpToPxInt().toFloat()
                this.paddingTop = 14.dpToPxInt().toFloat()
                this.paddingBottom = 1.dpToPxInt().toFloat()
                this.bottomGap = 20.dpToPxInt().toFloat()
            }.also {
                lineView.resetStockChartEntity(it)
            }

            // Forces a redraw with the new provider and padding.
            lineView.invalidate()
        }
    }

    /**
     * Opens the content URL, then logs a click event whose argument carries the content title.
     */
    private fun openCmsContent(cmsContent: CmsContent, v: View) {
        ProviderHub.openLiveUrl(activity, cmsContent.contentUrl)
        EventTracker2.logEventArgs(
            "contentName_click",
            "\u673a\u6784\u8be6\u60c5\u9875\u8d44\u8baf\u70b9\u51fb",
            arrayOf("contentName", cmsContent.title)
        )
    }

    private fun openTopic(topic: Topic, view: View) {
        ProviderHub.getCommunityProvider().openTopicDetail(activity, topic.id, topic.title)
    }

    /**
     * Builds a dialog with no title whose body is the explanatory string; the single button only
     * dismisses it.
     */
    private fun showPerformanceMessage(v: View) {
        val title = getString(R.string.qt_txt_per_msg)
        DialogWidget(context).apply {
            addNoTitleView(title, false)
            setRightButton(getString(R.string.know)) {
                dismiss()
            }
            show()
        }
    }
}
