/*
 * Logs search analytics events through EventTracker2.logEventArgs: clicks on search results,
 * successful searches, and adding a stock to the watchlist from search results. Each event is sent
 * as an event id, a display name and key/value pairs given as two-element arrays. The narrower
 * click reporters delegate to reportSearchResultClickFull and fill the fields they lack with empty
 * strings, so every click event carries the same seven keys.
 */
package com.dordevo.search.base

import com.draledor.common.tools.StringUtils2
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.EventTracker2

object GrowingEventSearchUtil {

    fun reportSearchResultClickFull(
        searchWord: String?,
        searchType: String?,
        stockID: String?,
        stockName: String?,
        contentID: String?,
        contentName: String?,
        postWriter: String?
    ) {
        // Each argument is sent as it is, so a null parameter is logged as null rather than as an
        // empty string.
        EventTracker2.logEventArgs(
            "searchResultclick", "搜索结果点击",
            arrayOf("searchWord_var", searchWord),
            arrayOf("searchType_var", searchType),
            arrayOf("stockID_var", stockID),
            arrayOf("stockName_var", stockName),
            arrayOf("contentID_var", contentID),
            arrayOf("contentName_var", contentName),
            arrayOf("postWriter_var", postWriter)
        )
    }

    fun reportSearchResultClick(
        searchWord: String?,
        searchType: String?,
        contentID: String?,
        contentName: String?,
        postWriter: String?
    ) {
        // A content result has no stock, so stockID and stockName are sent as empty strings.
        reportSearchResultClickFull(
            searchWord,
            searchType,
            "",
            "",
            contentID,
            contentName,
            postWriter
        )
    }

    /**
     * Kotlin checks these non-null parameters on entry, so a Java caller passing null gets an
     * exception before anything is logged.
     */
    fun eventSearchSuccess(
        surbordinatingMoule: String,
        ifSearchResult: String,
        searchMethod: String,
        searchWord: String
    ) {
        EventTracker2.logEventArgs(
            "searchSuccess", "搜索",
            arrayOf("surbordinatingMoule_var", surbordinatingMoule),
            arrayOf("ifSearchResult_var", ifSearchResult),
            arrayOf("searchMethod_var", searchMethod),
            arrayOf("searchWord_var", searchWord)
        )
    }

    fun reportSearchResultClickWithStock(
        searchWord: String?,
        searchType: String?,
        stockID: String?,
        stockName: String?
    ) {
        // A stock result has no content, so contentID, contentName and postWriter are sent as
        // empty strings.
        reportSearchResultClickFull(
            searchWord,
            searchType,
            stockID,
            stockName,
            "",
            "",
            ""
        )
    }

    @JvmStatic
    fun reportAddToWatchlist(
        stockID: String?,
        stockName: String?,
        stockType: String?,
        ifadd: String?
    ) {
        EventTracker2.logEventArgs(
            "search_result_addcollection",
            "搜索结果点击加自选",
            arrayOf("stockID_var", stockID),
            arrayOf("stockName_var", stockName),
            arrayOf("stockType_var", stockType),
            arrayOf("ifadd", ifadd)
        )
    }

    @JvmStatic
    fun reportAddToWatchlistByBean(stock: StockBean?, ifadd: String?) {
        // With a null stock, the ID and name are logged as null, and the null dataType is passed
        // to StringUtils2.toStringOrEmpty.
        reportAddToWatchlist(
            stock?.windCode,
            stock?.stockName,
            StringUtils2.toStringOrEmpty(stock?.dataType),
            ifadd
        )
    }
}
