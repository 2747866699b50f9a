package com.dordevo.parse.matcher

import android.app.Activity
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.parse.R
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.RxUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.ui.market.PageContentBundles
import app.log.Logger
import quote.snapshot.SnapshotLauncher
import callback.ResultCallback
import router.ProviderHub
import java.util.regex.Pattern

/**
 * Turns "$name code$" text into clickable spans and routes a click to an option quote, a snapshot
 * or the stock detail page.
 */
object StockMatcher {
    private fun findStockBean(stock: String): StockBean? = StockDao.findByCodeOrAlias(stock)

    private fun openStockBean(activity: Activity, bean: StockBean?) {
        // A null bean means the code or alias lookup found nothing, so a toast is shown instead of
        // opening a page.
        if (bean == null) {
            ToastUtil.showShortText(activity.getString(R.string.weibo_text_has_no_stock))
        } else {
            //打开详情
            val bundle = Bundle()
            PageContentBundles.putContent(bundle, "community")
            ProviderHub.openQuotesDetail(activity, StockBaseInfo(bean.stockName, bean.windCode, bean.dataType), bundle)
        }
    }

    /**
     * True when the trimmed text has at least 5 characters and the characters just before the last
     * one are all digits. Any exception gives false.
     */
    private fun isStockCodeFormat(textP: String): Boolean {
        //末位之前的几位是否全为数字
        try {
            val symbol: String = textP.trim { it <= ' ' }
            if (symbol.length < 5) {
                return false
            }
            // Length 5 checks the first four characters. Longer text checks the five before the
            // last one, e.g. "ABC123456X" (10) checks "23456".
            val codePos = if (symbol.length == 5) 0 else symbol.length - 6
            val number: String = symbol.substring(codePos, symbol.length - 1)

            val pattern = Pattern.compile("[0-9]*")
            val isNum = pattern.matcher(number)
            return isNum.matches()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Keeps the text after the last space and drops the final character (the closing $), e.g. "$腾讯
     * hk00700$" gives "hk00700", then "00700.HK". Empty, null or failing input gives "".
     */
    private fun normalizeStockCode(textP: String?): String {
        if (TextUtils.isEmpty(textP)) return ""

        try {
            val trim = textP!!.trim { it <= ' ' }
            var symbol: String? = trim.substring(trim.lastIndexOf(" ") + 1, trim.length - 1)
            val str = SpannableStringBuilder("$symbol")
            val hk_pattern = Pattern.compile("^hk(\\w{2})?\\d{1,10}$", Pattern.CASE_INSENSITIVE)
            val sz_pattern = Pattern.compile("^sz(\\w{2})?\\d{1,10}$", Pattern.CASE_INSENSITIVE)
            val sh_pattern = Pattern.compile("^sh(\\w{2})?\\d{1,10}$", Pattern.CASE_INSENSITIVE)
            val matcher_hk = hk_pattern.matcher(str)
            val matcher_sz = sz_pattern.matcher(str)
            val matcher_sh = sh_pattern.matcher(str)
            // The three prefixes exclude each other, so at most one rewrite applies. Other codes
            // are returned unchanged.
            if (matcher_hk.matches()) {
                symbol = "${symbol!!.substring(2)}.HK"
            }
            if (matcher_sz.matches()) {
                symbol = "${symbol!!.substring(2)}.SZ"
            }
            if (matcher_sh.matches()) {
                symbol = "${symbol!!.substring(2)}.SH"
            }
            return symbol ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    internal fun parseStockBaseInfo(textP: String?): StockBaseInfo {
        // The name is the text between the first character and the last space. The text must be
        // non-null and contain a space after index 0.
        val trim = textP!!.substring(1, textP.lastIndexOf(" "))
        return StockBaseInfo(trim, normalizeStockCode(textP), 20003)
    }

    fun gotoStockDetail(activity: Activity, stock: String, status: Status?) {
        Logger.debug("-hsclick-","StockMatcher::gotoStockDetail--------stock_click------ 3 stock = "+ normalizeStockCode(stock))
        // A digit-shaped code counts as an option straight away. Otherwise the portfolio entries
        // below may mark it as one.
        var isOptionStock = isStockCodeFormat(normalizeStockCode(stock))
        var optionStockCode = ""
        if (!isOptionStock && status != null && stock.length > 2) {
            // Entries are "key:code". The key is the whole stock text without its two $
            // delimiters, and the first match wins.
            var key = stock.substring(1, stock.length - 1);   //找去掉$符号的字符串
            if (status.optionPortfolios != null && !status.optionPortfolios.isEmpty()) {
                val optionPortfolio = status.optionPortfolios.iterator()
                while (optionPortfolio.hasNext()) {
                    val optionValue = optionPortfolio.next().split(":")
                    if (optionValue.size > 1 && optionValue[0] == key) {
                        //找到了期权的代码
                        optionStockCode = optionValue[1]
                        //符合期权跳转
                        isOptionStock = true
                        break
                    }
                }
            }
        }
        if (isOptionStock) {
            //跳期权详情
            if(ProviderHub.getUserinfoProvider().getOptionConfig().needOptionStatement()){
                ProviderHub.getWebProvider().openWebPage(activity, AppConfigBean.getH5Url().optionsQuoteStatementUsStock, 1, false)
            }else{
                if (optionStockCode.isNotEmpty()) {
                    val optionCode = OptionStrategyUtil.showCombineStockName(optionStockCode)
                    // An empty combined name opens nothing.
                    if (optionCode.isEmpty()) return

                    val bundle = Bundle()
                    PageContentBundles.putContent(bundle, "community")
                    ProviderHub.openQuotesDetail(activity, StockBaseInfo(optionCode, optionStockCode, 20005), bundle)
                } else {
                    // Digit-shaped codes with no portfolio match go to the snapshot quote.
                    SnapshotLauncher.openQuote(activity,parseStockBaseInfo(stock),null)
                }
            }
        } else {
            //跳详情
            val code: String? = normalizeStockCode(stock)
            // The database lookup runs off the calling thread. A null result reaches
            // openStockBean, which shows the toast.
            RxUtils.runOnNewThread({ findStockBean(code!!) }, { openStockBean(activity, it) })
        }
    }

    fun matcher(context: Activity, stringBuilder: SpannableStringBuilder, status: Status?, clickCallback: ResultCallback<StockBaseInfo>?) {
        // Name: no $, backslash or newline. Then exactly one space. Code: starts with a letter or
        // digit and has no whitespace, backslash, $ or CJK ideographs.
        val pattern = Pattern.compile("\\$([^\\$\\\\\\n]+)([^\\s\\$])( )([a-zA-Z0-9])([^\\s\\\\\\n\\$\\u4e00-\\u9fa5]*)\\$")    //匹配 $名称 代码$ 格式
        val matcher = pattern.matcher(stringBuilder)
        while (matcher.find()) {
            val tempStock = matcher.group()
            val start = matcher.start()
            val end = tempStock.length + start
            val span = StockClickSpan(context, clickCallback, tempStock, status)
            span.setStockCode(tempStock)
            // Only a span is added, so the text and later match offsets are unchanged.
            stringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
