/*
 * Builds a guess card for an original feed item from the share URL data instead of from a guess
 * list. Fields of status.shareUrlObject and its exts are copied into a new
 * StockGuseeArticleObjects flagged isHSI, and percentages are derived from the vote counts. The
 * result goes to the same GuessFeedView that the plain guess item uses. The card is shown only
 * when both shareUrlObject and exts are present; otherwise it is hidden.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dordevo.feed.R
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.feed.view.guess.GuessFeedView
import com.dordevo.platformcomm.platform.bean.Status
import kotlin.math.roundToInt

/**
 *HSIItem恒指
 */
class HSIGuessItemFeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OriginalFeedView(context, attrs, defStyleAttr) {

    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_guess_o)
    }

    override fun setOriginalData(
        activity: Activity, status: Status, weiboMode: Int, position: Int
    ) {
        val guessFeedView = contentView.findViewById<GuessFeedView>(R.id.guess_layout)
        // Set only inside the nested lets, so a missing shareUrlObject or exts leaves it false and
        // the card is hidden at the end.
        var hasData: Boolean = false
        status.shareUrlObject?.let { url ->
            url.exts?.let { exts ->
                val stockGuseeArticleObject = Status.StockGuseeArticleObjects()
                stockGuseeArticleObject.isHSI = true
                stockGuseeArticleObject.redirectType = status.shareUrlObject.redirectType.toString()
                stockGuseeArticleObject.redirectValue = status.shareUrlObject.redirectValue
                stockGuseeArticleObject.text = exts.guessContent
                stockGuseeArticleObject.rightCount = exts.rightCount
                stockGuseeArticleObject.tradeDate = exts.tradeDate
                stockGuseeArticleObject.stockCode = exts.stockCode
                stockGuseeArticleObject.stockName = exts.stockName
                // A null or empty dataType becomes 0 and a null or empty guessAnswer becomes -1,
                // so both fields always receive a value.
                stockGuseeArticleObject.dataType = if (!exts.dataType.isNullOrEmpty()) {
                    exts.dataType.toInt()
                } else {
                    0
                }
                stockGuseeArticleObject.guessAnswer = if (!exts.guessAnswer.isNullOrEmpty()) {
                    exts.guessAnswer.toInt()
                } else {
                    -1
                }
                // Counts and percentages are filled only when statistics exist. Without them, the
                // object keeps its own defaults for these fields.
                exts.guessStatisticsData?.let { guessStatisticsData ->
                    stockGuseeArticleObject.bearishCount = guessStatisticsData.bearishCount
                    stockGuseeArticleObject.bullishCount = guessStatisticsData.bullishCount
                    stockGuseeArticleObject.guessCount =
                        guessStatisticsData.guessCount

                    val guessCount = if (stockGuseeArticleObject.guessCount.isNotEmpty()) {
                        stockGuseeArticleObject.guessCount.toInt()
                    } else {
                        0
                    }
                    // The guessCount > 0 guard keeps the divisions below from dividing by zero.
                    // With zero guesses, the percent fields are left untouched.
                    if (guessCount > 0) {
                        // Each percent is count / guessCount * 100 rounded to the nearest integer,
                        // with an empty count treated as 0. For example, 1 bearish out of 3
                        // guesses gives 33.33, which rounds to 33, and 2 bullish gives 66.67,
                        // which rounds to 67.
                        val bearishPercent =
                            ((if (stockGuseeArticleObject.bearishCount.isNotEmpty()) {
                                stockGuseeArticleObject.bearishCount.toFloat()
                            } else {
                                0F
                            } / stockGuseeArticleObject.guessCount.toFloat()) * 100).roundToInt()

                        val bullishPercent =
                            ((if (stockGuseeArticleObject.bullishCount.isNotEmpty()) {
                                stockGuseeArticleObject.bullishCount.toFloat()
                            } else {
                                0F
                            } / stockGuseeArticleObject.guessCount.toFloat()) * 100).roundToInt()
                        stockGuseeArticleObject.bearishPercent = bearishPercent
                        stockGuseeArticleObject.bullishPercent = bullishPercent
                    }
                }

                guessFeedView.visibility = View.VISIBLE
                guessFeedView.bindData(stockGuseeArticleObject, status.id)
                hasData = true
            }
        }
        if (!hasData) {
            guessFeedView.visibility = View.GONE
        }

    }
}
