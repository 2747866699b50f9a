/*
 * Binds a day-grouped live news feed into a RecyclerView with two row kinds: date headers
 * (itemType 1) and news items (itemType 2). convert sends each row to bindHeader or bindItem.
 * bindItem fills the stock bar, thumbnail, importance marker, time, title and HTML content, then
 * wires the share, open and stock-detail clicks. Host setters and the companion fields showAllTag
 * and animaInfo feed the binding state, and only setImportanceSwitchOn triggers a rebind. Tapping
 * a thumbnail loads the full image into ImageReadyTarget, which saves the thumbnail's Info and
 * animates the shared PhotoView open; tapping the PhotoView animates back to that Info.
 */
package com.dordevo.newsletter.wholeweek

import analytics.events.AppShareTracker
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding6.PhotoNewsBinding
import app.binding6.TagBarBinding
import com.bm.library.Info
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as c_2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.newsletter.R
import com.dordevo.platformcomm.broadcast.LiveBroadcastData
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.trade.condorder.createcond.utils.HsImageSpan
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.share.entity.ShareChannel
import decoration.DividerDecoration
import exposure.ExposureTracker
import org.joda.time.DateTime
import router.ProviderHub
import app.quotes.AppConfig
import app.quotes.ThemeMode
import theme.ThemeUtils
import com.bumptech.glide.request.transition.Transition

/**
 * photoView, rootLayout and allRootLayout form the full-screen image viewer shared by all rows;
 * each one may be null, and the steps that touch a null one are skipped.
 */
class WholeWeekNewsAdapter(data: List<LiveBroadcastData>?,
                           private val fragment: WholeWeekNewsFragment?,
                           private val activity: Activity?,
                           private val photoView: PhotoView?,
                           private val rootLayout: LinearLayout?,
                           private val allRootLayout: ViewGroup?,
                           comments: HashMap<String?, Int?>?) : BaseMultiItemQuickAdapter<LiveBroadcastData, BaseViewHolder>(data) {
    /**
     * Holds the last bound thumbnail that had an image; rows are recycled, so it is the most
     * recently bound one, not necessarily the one the user tapped.
     */
    private var currentPhoto: PhotoView? = null

    /**
     * setComments replaces this reference.
     */
    private var comments: HashMap<String?, Int?>? = comments
    /**
     * A row whose commentId matches this shows llPlay instead of the importance point; a blank
     * value means no row matches.
     */
    private var highlightCommentId: String? = null
    /**
     * When set, onBindViewHolder uses its getPosition() to choose which header shows
     * tv_importance.
     */
    private var decoration: DividerDecoration? = null
    /**
     * Passed to the stock detail sensor event; it stays null until setSensorPageName is called.
     */
    private var sensorPageName: String? = null

    /**
     * Text for the header's tag-all chip; init sets it to the cm_text_all string, and a new value
     * shows only when a header is bound again.
     */
    var tvTagRoot:String=""
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The same third argument is passed in onViewAttachedToWindow, so both registrations refer
        // to the same tracking setup.
        ExposureTracker.onAttachedToRecyclerView(recyclerView, this, 1)
    }


    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        ExposureTracker.onViewAttachedToWindow(holder, this, 1)
    }

    /**
     * BaseMultiItemQuickAdapter picks the layout from each item's itemType, so data items must
     * carry 1 or 2 to be inflated with these layouts.
     */
    init {
        addItemType(TYPE_HEADER, R.layout.adapter_whole_week_news_header)
        addItemType(TYPE_ITEM, R.layout.adapter_whole_week_news)
        tvTagRoot= ResourceUtils.getStringById(R.string.cm_text_all)
    }

    /**
     * Selection state of the header's importance toggle; the setter refreshes only position 0, so
     * other headers pick up the value when they are next bound.
     */
    private var importanceSwitchOn = false
    fun setImportanceSwitchOn(importanceSwitchOn: Boolean) {
        this.importanceSwitchOn = importanceSwitchOn
        notifyItemChanged(0)
    }

    /**
     * A fresh view binding is made from itemView on every bind; view types other than header and
     * item are left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: LiveBroadcastData?) {
        if (item == null) {
            return
        }

        when (helper.getItemViewType()) {
            TYPE_HEADER -> bindHeader(TagBarBinding.bind(helper.itemView), item)
            TYPE_ITEM -> bindItem(PhotoNewsBinding.bind(helper.itemView), item)
            else -> {}
        }
    }

    /**
     * Compares item.date with today in "MM-dd" form; for example "03-07" on that day shows the
     * today string, otherwise it splits into ["03","07"] and shows "03/07" in English or month and
     * day units in other languages. A date with no '-' leaves dateView with its recycled text.
     */
    private fun bindHeader(binding: TagBarBinding, item: LiveBroadcastData) {
        if (DateTime().toString("MM-dd") == item.date) {
            binding.dateView.setText(ResourceUtils.getStringById(R.string.today))
        } else {
            val dates = item.date.split("-").toTypedArray()
            if (dates.size > 1) {
                if (LanguageUtils.isEnglishSelected()) {
                    binding.dateView.setText(dates[0] + "/" + dates[1])
                } else {
                    binding.dateView.setText(dates[0] + ResourceUtils.getStringById(R.string.calendar_month) + dates[1] + ResourceUtils.getStringById(
                        R.string.calendar_day
                    ))
                }
            }
        }
        // showAllTag is a companion field shared by every adapter instance; when true, the header
        // shows the tag-all chip in place of the importance toggle.
        if (showAllTag) {
            binding.importanceView.visibility = View.GONE
            binding.tagAllContainer.visibility = View.VISIBLE
            binding.tagAllText.setText(tvTagRoot)
        } else {
            binding.importanceView.visibility = View.VISIBLE
            binding.tagAllContainer.visibility = View.GONE

            binding.importanceView.setSelected(importanceSwitchOn)
        }
    }

    private fun bindItem(binding: PhotoNewsBinding, item: LiveBroadcastData) {
        bindStocks(binding, item)

        if (item.top) {
            binding.ivRecommend.visibility = View.VISIBLE
        } else {
            binding.ivRecommend.visibility = View.GONE
        }
        val pic = item.originalPic
        bindImage(binding, pic)

        val stat = item.important
        val commentId: String? = item.commentId
        // Requiring a non-blank highlight id keeps a null commentId from matching a null
        // highlight.
        if (StringUtils2.isNonBlank(highlightCommentId) && TextUtils.equals(commentId, highlightCommentId)) {
            binding.llPlay.visibility = View.VISIBLE
            binding.llPoint.visibility = View.GONE
        } else {
            binding.llPlay.visibility = View.GONE
            binding.llPoint.visibility = View.VISIBLE
            binding.ivPoint.isSelected = stat
        }
        binding.timeView.setTypeface(AppConfig.typefaceBold)
        binding.timeView.setText(item.time)

        if (StringUtils2.isNonBlank(item.title)) {
            binding.titleView.visibility = View.VISIBLE
            binding.titleView.text = item.title
        } else {
            binding.titleView.visibility = View.GONE
        }


        // Appends a space and the two characters backslash and asterisk, then covers them with an
        // image span. For time "09:30" the text becomes "09:30 \*", start is 6 and end is 8.
        // indexOf finds the first occurrence, so the span lands earlier if the time text already
        // contains those characters.
        if (item.important) {
            val ss_time = binding.timeView.text.toString() + " \\*"
            val spannableStringBuilder = SpannableString(ss_time)
            val start = ss_time.indexOf("\\*")
            val end = ss_time.indexOf("\\*") + 2
            spannableStringBuilder.setSpan(
                HsImageSpan(binding.root.context, R.drawable.wholeweek_line_importance),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.timeView.setText(spannableStringBuilder)

            binding.timeView.setSelected(true)

            setImportanceColor(binding.titleView, true)
            setImportanceColor(binding.contentView, true)
        } else {
            // Colors are reset first, so a recycled row that was important loses its highlight
            // before any server color is applied.
            binding.timeView.setSelected(false)

            setImportanceColor(binding.titleView, false)
            setImportanceColor(binding.contentView, false)

            // The server color overrides only the content text, chosen by the theme;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            if (ThemeMode.isLightTheme()) {

                if (StringUtils2.isNonBlank(item.dayTimeColor)) {
                    binding.contentView.setTextColor(Color.parseColor(item.dayTimeColor))
                }
            } else {
                if (StringUtils2.isNonBlank(item.nightColor)) {
                    binding.contentView.setTextColor(Color.parseColor(item.nightColor))
                }
            }
        }

        binding.contentView.setEllipsize(TextUtils.TruncateAt.END)
        val content = item.content
        // HTML tags in content become spans; the URLSpans this produces are swapped below for
        // AutolinkSpan with the same URL and range.
        val spanned = Html.fromHtml(content)
        val sb = SpannableStringBuilder(spanned)

        // replace the plain URL spans with styled ones
        val urlSpans = sb.getSpans(0, spanned.length, URLSpan::class.java)
        for (urlSpan in urlSpans) {
            val start = sb.getSpanStart(urlSpan)
            val end = sb.getSpanEnd(urlSpan)
            val url = urlSpan.url
            sb.removeSpan(urlSpan)
            sb.setSpan(AutolinkSpan(url), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Term offsets are taken from the raw content string, while sb holds the parsed HTML text.
        linkifyTerms(item, content, sb)

        // The four ideographic spaces are inserted after every span is placed, so
        // SpannableStringBuilder shifts each span right and keeps it on the same words.
        if (item.top) {
            sb.insert(0, "　　　　")
        }
        binding.contentView.text = sb
        // LinkMovementMethod is required for ClickableSpan.onClick to fire; the click listener
        // below forwards plain taps to the root, so the row still opens.
        binding.contentView.setMovementMethod(LinkMovementMethod.getInstance())

        binding.contentView.setOnClickListener {
            binding.root.performClick()

        }



        // Before sharing, the rendered plain text is copied back into item.content, which changes
        // the data item for later binds and shares; returning false leaves the long click
        // unconsumed.
        binding.contentView.setOnLongClickListener { v: View? ->
            EventTracker2.logContextEvent(activity, "HS_NewsLive_Share", "")

            if (binding.contentView.text.length > 0) {
                item.content = binding.contentView.text.toString()
            }
            shareBean(item)
            false
        }

        binding.ivShare.setOnClickListener { v: View? ->
            EventTracker2.logContextEvent(activity, "HS_NewsLive_Share",  "")
            // Reports the content before it is overwritten with the rendered text on the next
            // line.
            WholeWeekTracker.trackExpressShare(item.commentId, item.content)
            if (binding.contentView.text.length > 0) {
                item.content = binding.contentView.text.toString()
            }
            shareBean(item)
        }

        // Tapping the row opens the item's redirect URL through openRedirect.
        binding.root.setOnClickListener { v: View? ->
           openRedirect(v!!.context, item)
        }



    }

    /**
     * Keeps the URL but draws it in the stock-name color without an underline.
     */
    inner class AutolinkSpan(url: String?) : URLSpan(url) {
        override fun onClick(widget: View) {
            // links are only styled, a click does not open them
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.setColor(ResourceUtils.getColor(R.color.hs_stock_name_color))
            ds.isUnderlineText = false
        }
    }

    /**
     * For each terminology tag and each of its names, only the first occurrence in content gets a
     * ClickableSpan that opens tag.url. A name that ends at the last character is skipped: in "AB
     * CPI", "CPI" starts at 3 and 3+3 is not below the length 6. If setSpan throws because the
     * range exceeds sb, the exception is printed and the loop goes on.
     */
    private fun linkifyTerms(liveBroadcastData: LiveBroadcastData, content: String, sb: SpannableStringBuilder) {

        val tags = liveBroadcastData.terminologyTags

        var content: String = content
        if (tags != null) {
            for (tag in tags) {
                if (tag != null && tag.tags != null) {
                    for (name in tag.tags) {
                        if (content.contains(name) && content.length > content.indexOf(name) + name.length) {
                            try {
                                sb.setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                      ProviderHub.openLiveUrl(activity,tag.url)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.setColor(ResourceUtils.getColor(R.color.hs_link))
                                        ds.isUnderlineText = false
                                    }
                                }, content.indexOf(name), content.indexOf(name) + name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only item rows open a link, and a null redirectUrl is passed on as an empty string.
     */
    private fun openRedirect(context: Context?, item: LiveBroadcastData?) {
        if (item != null && item.itemType == TYPE_ITEM) {
           ProviderHub.openLiveUrl(context,item.redirectUrl?:"")
        }
    }

    /**
     * The thumbnail is loaded at 130x93 dp through the application context. A tap reloads the full
     * image into ImageReadyTarget, which opens the viewer.
     */
    private fun bindImage(binding: PhotoNewsBinding, pic: String) {
        binding.imgSmall.disenable()
        if (!TextUtils.isEmpty(pic)) {
            binding.imgSmall.visibility = View.VISIBLE
            currentPhoto = binding.imgSmall
            Glide.with(AcpApplication.getInstance())
                .load(pic)
                .override(dpToPxInt(130),
                    dpToPxInt(93))
                .centerCrop()
                .placeholder(R.drawable.icon_subject_default)
                .error(R.drawable.icon_subject_default)
                .into(binding.imgSmall)
            binding.imgSmall.setOnClickListener(View.OnClickListener { v: View? ->
                Glide.with(binding.imgSmall).load(pic).centerCrop().placeholder(R.drawable.icon_subject_default).error(R.drawable.icon_subject_default)
                    .into(
                        ImageReadyTarget(binding, this))
            })
            if (photoView != null) {
                photoView.enable()
                // This listener is replaced on every bind that has an image, so it restores the
                // thumbnail of the most recently bound such row.
                photoView.setOnClickListener {
                    // Animates back to the Info that ImageReadyTarget saved, then brings back the
                    // thumbnail and the list and clears the black background.
                    photoView.animaTo(animaInfo) {
                        photoView.setVisibility(View.GONE)
                        binding.imgSmall.setVisibility(View.VISIBLE)
                        if (rootLayout != null) {
                            rootLayout.setVisibility(View.VISIBLE)
                        }
                        if (allRootLayout != null) {
                            allRootLayout.setBackground(null)
                        }
                    }
                }
                photoView.setAnimaDuring(binding.imgSmall!!.defaultAnimaDuring)
            }
        } else {
            binding.imgSmall.visibility = View.GONE
        }
    }

    /**
     * Important rows use the point color; others use the primary text color.
     */
    private fun setImportanceColor(tv: TextView, importance: Boolean) {
        tv.setTextColor(if (importance) ResourceUtils.getColor(R.color.item_live_broadcast_point_color) else ResourceUtils.getColor(R.color.hs_text_primary))

    }

    /**
     * Fills one or two stock slots. A null or empty list hides the bar; other list sizes leave the
     * slots as an earlier bind set them.
     */
    private fun bindStocks(binding: PhotoNewsBinding, bean: LiveBroadcastData) {
        val stocks = bean.stockMessage
        if (stocks == null || stocks.isEmpty()) {
            binding.llStockRootAll.visibility = View.GONE
            return
        }

        binding.llStockRootAll.visibility = View.VISIBLE
        if (stocks.size == 1) {
            val first = stocks[0]
            if (first != null) {
                binding.llStockRoo1.visibility = View.VISIBLE
                binding.llStockRoo2.visibility = View.GONE
                // For example "2.35" gives "2.35%". When the rate is empty, bindStockChange is
                // skipped, so the icons and colors keep their earlier values.
                val stockValue = first.highAndLowLimited + "%"
                if ("" != first.highAndLowLimited) {
                    bindStockChange(StringUtils2.parseFloatOrZero(first.highAndLowLimited), first.status, StringUtils2.parseIntOrZero(first.dataType), first.securityCode, binding.stockNameOne, binding.stockDataOne)

                }
                binding.stockDataOne.visibility = View.VISIBLE
                binding.stockDataOne.setTypeface(AppConfig.typefaceBold)
                binding.stockNameOne.setText(first.stockName)
                binding.stockDataOne.setText(TextFormatUtils.signedIfPositive(stockValue, ""))

                bindStockClick(binding.llStockRoo1, first.stockName, StringUtils2.parseIntOrZero(first.dataType), first.securityCode, bean.weiboId, bean.title)
            }
        } else if (stocks.size == 2) {
            binding.llStockRoo1.visibility = View.VISIBLE
            binding.llStockRoo2.visibility = View.VISIBLE
            val stockValueOne: String
            var stockValueTwo: String

            // The second slot repeats the single-stock steps on stocks[1] with the second set of
            // views.
            run {
                val stockOne = stocks[0]
                if (stockOne != null) {
                    stockValueOne = stockOne.highAndLowLimited + "%"
                    if ("" != stockOne.highAndLowLimited) {
                        bindStockChange(StringUtils2.parseFloatOrZero(stockOne.highAndLowLimited), stockOne.status, StringUtils2.parseIntOrZero(stockOne.dataType), stockOne.securityCode, binding.stockNameOne, binding.stockDataOne)

                    }
                    binding.stockDataOne.visibility = View.VISIBLE
                    binding.stockDataOne.setTypeface(AppConfig.typefaceBold)
                    binding.stockNameOne.setText(stockOne.stockName)
                    binding.stockDataOne.setText(TextFormatUtils.signedIfPositive(stockValueOne, ""))

                    bindStockClick(binding.llStockRoo1, stockOne.stockName, StringUtils2.parseIntOrZero(stockOne.dataType), stockOne.securityCode, bean.weiboId, bean.title)

                }
            }
            val stockTwo = stocks[1]
            if (stockTwo != null) {
                stockValueTwo = stockTwo.highAndLowLimited + "%"
                if ("" != stockTwo.highAndLowLimited) {
                    bindStockChange(StringUtils2.parseFloatOrZero(stockTwo.highAndLowLimited), stockTwo.status, StringUtils2.parseIntOrZero(stockTwo.dataType), stockTwo.securityCode, binding.stockNameTwo, binding.stockDataTwo)
                }
                binding.stockDataTwo.visibility = View.VISIBLE
                binding.stockDataTwo.setTypeface(AppConfig.typefaceBold)
                binding.stockNameTwo.setText(stockTwo.stockName)
                binding.stockDataTwo.setText(TextFormatUtils.signedIfPositive(stockValueTwo, ""))

                bindStockClick(binding.llStockRoo2, stockTwo.stockName, StringUtils2.parseIntOrZero(stockTwo.dataType), stockTwo.securityCode, bean.weiboId, bean.title)
            }

        }


    }

    /**
     * Puts the market icon at the start of the name, then picks the value's end icon and colors.
     * Status "1" shows the tingpai icon in secondary colors and skips the rate. With Simplified
     * Chinese selected a rise is red and a fall green; otherwise the colors are swapped. A zero
     * rate is neutral. Bounds are set by hand because setCompoundDrawablesRelative uses the
     * drawable's own bounds, and securityCode!! throws on a null code.
     */
    private fun bindStockChange(changeRate: Float, stockStatus: String?, type: Int, securityCode: String?, tvName: TextView, tvValue: TextView) {
        var drawable = ResourceUtils.getDrawable(activity, MarketIconMapper.getIconByCode(securityCode!!, type))
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvName.setCompoundDrawablesRelative(drawable, null, null, null)
        if ("1" == stockStatus) {
            drawable = ResourceUtils.getDrawable(activity, R.drawable.tingpai)
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            tvValue.setCompoundDrawablesRelative(null, null, drawable, null)
            return
        }
        if (LanguageUtils.isSimplifiedChineseSelected()) {
            if (changeRate > 0f) {
                drawable = ResourceUtils.getDrawable(activity, R.drawable.mx_small_up_red)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_red))
                tvValue.setCompoundDrawablesRelative(null, null, drawable, null)
            } else if (changeRate < 0f) {
                drawable = ResourceUtils.getDrawable(activity, R.drawable.mx_small_down_green)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_green))
                tvValue.setCompoundDrawablesRelative(null, null, drawable, null)
            } else {
                drawable = ResourceUtils.getDrawable(activity, R.drawable.mx_small_o)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                tvValue.setCompoundDrawablesRelative(null, null, drawable, null)
            }
        } else {
            if (changeRate > 0f) {
                drawable = ResourceUtils.getDrawable(activity, R.drawable.mx_small_up_green)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_green))

                tvValue.setCompoundDrawablesRelative(null, null, drawable, null)
            } else if (changeRate < 0f) {
                drawable = ResourceUtils.getDrawable(activity, R.drawable.mx_small_down_red)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_red))

                tvValue.setCompoundDrawablesRelative(null, null, drawable, null)
            } else {
                drawable = ResourceUtils.getDrawable(activity, R.drawable.mx_small_o)
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

                tvName.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                tvValue.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))

                tvValue.setCompoundDrawablesRelative(null, null, drawable, null)
            }
        }
    }

    /**
     * contentId receives the item's weiboId. A click opens quote details with a "news" content
     * bundle and then sends two sensor events.
     */
    private fun bindStockClick(root: LinearLayout, stockName: String?, dataType: Int, securityCode: String?, contentId: String, title: String) {
        root.setOnClickListener { v: View? ->
            if (root.visibility == View.VISIBLE) {
                EventTracker2.logContextEvent(activity, "HS_NewsLive_Stock_H", "7*24关联个股点击数")
                // 个股标签跳行情详情页
                val stockBase = StockBaseInfo()
                stockBase.stockName = stockName
                stockBase.dataType = dataType
                stockBase.stockCode = securityCode
                val extraParams = Bundle()
                PageContentBundles.putContent(extraParams, "news", "")
                ProviderHub.openQuotesDetail(activity, stockBase, extraParams)
                NewsSensorManager.newsStockDetailClick("", sensorPageName, contentId, title, stockBase.stockName, stockBase.stockCode)
                NewsSensorManager.relatedStockClick(contentId, title, "express")
            }
        }
    }

    /**
     * The provider runs the share flow, and the callback reports the chosen channel's name.
     */
    private fun shareBean(bean: LiveBroadcastData) {
        ProviderHub.getNewsProvider().wholeWeekNewsShare(bean,
                { target: ShareChannel ->
                    AppShareTracker.trackAppShareClick("", "", "", null, target.name, "")
                }, null, null)
    }


    fun getCurrentPhoto(): PhotoView? {
        return currentPhoto
    }

    fun setComments(comments: HashMap<String?, Int?>?) {
        this.comments = comments
    }

    fun setHighlightCommentId(highlightCommentId: String?) {
        this.highlightCommentId = highlightCommentId
    }

    fun setDecoration(decoration: DividerDecoration?) {
        this.decoration = decoration
    }

    /**
     * After the normal bind, a header shows tv_importance only when its position equals the
     * decoration's position and its itemView tag is an ItemDecoration.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (decoration != null) {
            if (holder.getItemViewType() == TYPE_HEADER) {
                val important = decoration!!.getPosition()
                holder.setVisible(R.id.tv_importance, position == important && holder.itemView.getTag() is RecyclerView.ItemDecoration)
            }
        }
    }

    fun setSensorPageName(pageName: String?) {
        sensorPageName = pageName
    }

    /**
     * Saves the thumbnail's Info into the companion animaInfo before hiding the thumbnail. It then
     * hides the list, shows the PhotoView with the loaded drawable and animates it open from that
     * Info. The black background stays until the close animation clears it.
     */
    private class ImageReadyTarget(
        private val binding: PhotoNewsBinding,
        private val adapter: WholeWeekNewsAdapter
    ) : c_2<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
            animaInfo = binding!!.imgSmall!!.info

            binding.imgSmall.visibility = View.GONE
            if (adapter.rootLayout != null) {
                adapter.rootLayout.visibility = View.GONE
            }
            if (adapter.photoView != null) {
                adapter.photoView.visibility = View.VISIBLE
                adapter.photoView.setImageDrawable(resource)
                adapter.photoView.animaFrom(animaInfo)
            }
            if (adapter.allRootLayout != null) {
                adapter.allRootLayout.setBackgroundColor(Color.BLACK)
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }

    /**
     * Both mutable fields are per-class statics exposed to Java by JvmField, so every adapter
     * instance shares showAllTag and the saved animation Info.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_ITEM = 2

        @JvmField
        var showAllTag = false

        @JvmField
        var animaInfo: Info? = null
    }
}
