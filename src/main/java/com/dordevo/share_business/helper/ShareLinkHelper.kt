/*
 * Builds outgoing share URLs from link settings fetched from the server. fetchShareLinks caches
 * the list of ShareLinkEntity, and findShareLink picks an entry by code, with the "COMMON" entry
 * as the fallback used by the getOneLink entry points. getOneLink chooses a base URL, strips
 * tracking and invite parameters, then appends the user's uid, the medium tag, the language, an
 * optional invite code and the entity's extra parameters. getDownloadLink gives the last-resort
 * landing URL when no link is configured.
 */
package com.dordevo.share_business.helper

import android.net.Uri
import android.text.TextUtils

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.share_business.api.ShareBusinessApi
import com.dordevo.share_business.api.entity.ShareLinkEntity
import com.dordevo.share_business.utils.UrlUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.net.api.UserExtInfoApi
import app.quotes.AppConfig
import router.ProviderHub
import callback.ResultObserver

import kotlin.jvm.JvmStatic

import org.json.JSONObject

@Instrumented
object ShareLinkHelper {

    /**
     * Null until fetchShareLinks gets a response, so every lookup falls back to "COMMON" or the
     * download link before then.
     */
    private var linkEntities: List<ShareLinkEntity>? = null

    @JvmStatic
    fun fetchShareLinks() {
        ShareBusinessApi.get().getShareLink().subscribe(object : ResultObserver<MutableList<ShareLinkEntity>>() {

            override fun onResult(data: MutableList<ShareLinkEntity>) {

                linkEntities = data
            }

        })
    }

    @JvmStatic
    fun getOneLinkFormCode(url: String?, shareCode: String?): String {
        var oneLink = findShareLink(shareCode)
        // An unknown or null share code falls back to the "COMMON" entry, which also supplies the
        // invite and extra-parameter settings.
        return getOneLink(url, oneLink ?: findShareLink("COMMON"))
    }
    @JvmStatic
    fun getOneLinkFormOther(url: String): String {
        return getOneLink(
            url, findShareLink("COMMON")
        )
    }

    /**
     * Linear search that returns the first entry with a matching code; it returns null for a null
     * code or while the list is not loaded.
     */
    fun findShareLink(code: String?): ShareLinkEntity? {
        if (code == null) {
            return null
        }
        if (linkEntities != null) {
            for (entity in linkEntities!!) {
                if (entity.code == code) {
                    return entity
                }
            }
        }
        return null
    }

    /**
     * The landing page depends on whether Simplified Chinese is selected, and the redirect type
     * and value are packed as JSON into one "_app_redirect" query parameter.
     */
    fun getDownloadLink(
        redirectType: String? = "1",
        redirectValue: String? = ""
    ) = Uri
        .parse(
            if (LanguageUtils.isSimplifiedChineseSelected()) "https://h5.app.example/app-deep-link/cn-landing"
            else  "https://h5.app.example/app-deep-link/hk-landing").buildUpon()
        .appendQueryParameter(
            "_app_redirect",
            Uri.encode(JSONObject()
                .put("redirectType", redirectType)
                .put("redirectValue", redirectValue).toString())
        )
        .build().toString()

    fun getOneLink(
        url: String?,
        shareLink: ShareLinkEntity?
    ): String {
        // Precedence: a non-empty url argument, then the entity's linkUrl, then the "COMMON" link,
        // then getDownloadLink().
        var url_temp = if (!url.isNullOrEmpty()) url else shareLink?.linkUrl
        if (url_temp.isNullOrEmpty()) {
            url_temp = findShareLink("COMMON")?.linkUrl ?: getDownloadLink()
        }

        // The listed parameters are removed first, so the values appended below replace any copies
        // already in the base URL.
        val builder = Uri.parse(
            UrlUtils.deleteQueryParameter(
                url_temp,
                mutableListOf(
                    "appuid", "utm_medium"
                    , "utm_source", "utm_content", "utm_campaign", "lang", "invite", "invite_cnl"
                )
            )
        ).buildUpon()
        builder.appendQueryParameter(
            "appuid",
            ProviderHub.getUserinfoProvider().uid
        )
        builder.appendQueryParameter("utm_medium", "ExampleApp_share")
        builder.appendQueryParameter("lang", AppConfig.language)

        // The user's promo code is added only when the chosen entity sets inviteCodeType to true.
        if (shareLink?.inviteCodeType == true) {
            builder.appendQueryParameter("invite", UserExtInfoApi.promoCode)
        }
        val urlWithPrams = builder.build().toString()
        // expandParams is appended unencoded after an "&", so "a=1&b=2" turns "...&lang=en" into
        // "...&lang=en&a=1&b=2".
        return if (!TextUtils.isEmpty(shareLink?.expandParams)) "$urlWithPrams&${shareLink?.expandParams}" else urlWithPrams
    }
}
