/*
 * Adds the account-derived fields fundAccount and businessType to outgoing trade requests that
 * name an exchange type. For multipart bodies it copies every part and, for each part named
 * exchangeType whose value maps to a known exchange, appends the exchange account and the old code
 * of its account type as quoted form parts. For form bodies it looks for a buzz field holding a
 * JSON object with exchangeType, puts the same two keys into that object, and rebuilds the form
 * from the rewritten JSON, keeping the other original fields. All other bodies, and forms without
 * such a buzz field, pass through unchanged.
 */
package com.dordevo.trade.net.interceptor

import com.alibaba.fastjson.JSONObject
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.util.toAccountType
import com.hs.kmp.biz.util.toExchangeType
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.network.http.HttpUtils
import app.http.RequestBodyBuilder
import app.json.JsonUtils2
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

class TradeBaseParamInterceptor : Interceptor {

    /**
     * Appends fundAccount as a form part with the value wrapped in double quotes, the same quoted
     * form that intercept strips when it reads exchangeType.
     */
    private fun addFundAccountPart(
        builder: MultipartBody.Builder,
        it: String
    ) {
        builder.addPart(
            MultipartBody.Part.createFormData("fundAccount", "\"" + it + "\"")
        )
    }

    private fun addBusinessTypePart(
        builder: MultipartBody.Builder,
        it: String
    ) {
        builder
            .addPart(
                MultipartBody.Part.createFormData(
                    "businessType",
                    "\"" + it + "\""
                )
            )
    }

    private fun putFundAccount(json: JSONObject, value: String) {
        json.put("fundAccount", value)

    }

    private fun putBusinessType(json: JSONObject, value: String) {
        json.put("businessType", value)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        if (body is MultipartBody) {
            // Copies every original part in order into a form-data builder; additions go after
            // them, so an existing fundAccount or businessType stays and a second one follows.
            val build = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .also { builder ->
                    for (part in body.parts) {
                        builder.addPart(part)
                    }
                }
                .also { builder ->
                    // 如果 partName 等于 exchangeType, 则添加 businessType 和 fundAccount
                    for (part in body.parts) {
                        // Names and values are compared with quotes removed; each exchangeType
                        // part whose value maps to an exchange other than UNKNOWN adds its own
                        // pair of parts, and a blank account or old code skips just that part.
                        if (HttpUtils.getPartName(part)?.replace("\"", "") == "exchangeType") {
                            // 解析 exchangeType
                            HttpUtils.readPartBody(part)?.replace("\"", "")
                                .toExchangeType().takeIf {
                                    it != ExchangeType.UNKNOWN
                                }?.let {
                                    // add fundAccount
                                    HSAccountManager.getExchangeAccount(it).ifNotNullOrBlank {
                                        addFundAccountPart(builder, it)
                                    }
                                    // add businessType
                                    val businessType =
                                        it.toAccountType().oldCode
                                    businessType.ifNotNullOrBlank {
                                        addBusinessTypePart(builder, it)
                                    }
                                }
                        }

                    }
                }
                .build()

            // The multipart request is always replaced, even when no part was added.
            return chain.proceed(
                request.newBuilder()
                    .method(request.method, build)
                    .build()
            )
        } else if (body is FormBody) {
            // Holds the rewritten buzz JSON; with several buzz fields the last one that contains
            // exchangeType wins.
            var value: String? = null
            for (i in 0 until body.size) {
                val name = body.name(i)
                val fieldValue = body.value(i)
                // 如果 name == buzz,并且是jsonstring , 那么解析
                if (name == "buzz") {
                    fieldValue
                        .let { JsonUtils2.parseObject(it) }
                        ?.takeIf {
                            it.containsKey("exchangeType")
                        }
                        ?.also { json ->
                            // 解析其中的 exchangeType 字段, 添加 fundAccount 和 businessType
                            val exchangeType = json.getString("exchangeType")
                                ?.let {
                                    it.toExchangeType()
                                }
                            if (exchangeType != ExchangeType.UNKNOWN) {
                                // add fundAccount
                                HSAccountManager.getExchangeAccount(exchangeType).ifNotNullOrBlank {
                                    putFundAccount(json, it)
                                }
                                // add businessType
                                val businessType = exchangeType?.toAccountType()?.oldCode
                                businessType.ifNotNullOrBlank {
                                    putBusinessType(json, it)
                                }
                            }

                            // Reached whenever the key exists, so value is set even when the
                            // exchange type is UNKNOWN and nothing was put.
                            val newBuzz = json.let { JsonUtils2.toJsonString(it) }
                            value = newBuzz
                        }
                }
            }

            // No usable buzz field means the original request goes on untouched.
            if (value.isNullOrBlank()) return chain.proceed(chain.request())
            else {
                // The body built from the rewritten buzz string replaces base, buzz, format and
                // sign. Every other original field follows it unchanged.
                val rebuilt = value?.let(RequestBodyBuilder::buildFormBody)!!
                // Names produced by the rebuilt body win: original fields with such a name are
                // dropped, the rest follow in order; rebuilt a, b plus original a, c give new a,
                // new b, then c.
                val rebuiltNames = (0 until rebuilt.size).map(rebuilt::name)
                val buildFormBody = FormBody.Builder().also { builder ->
                    for (i in 0 until rebuilt.size) builder.addEncoded(rebuilt.encodedName(i), rebuilt.encodedValue(i))
                    for (i in 0 until body.size) {
                        if (body.name(i) !in rebuiltNames) builder.addEncoded(body.encodedName(i), body.encodedValue(i))
                    }
                }.build()
                return chain.proceed(
                    request.newBuilder()
                        .method(request.method, buildFormBody)
                        .build()
                )
            }
        } else {
            return chain.proceed(chain.request())
        }
    }
}
