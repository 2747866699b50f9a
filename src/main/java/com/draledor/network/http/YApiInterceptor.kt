/*
 * Redirects a request to a YApi mock address when its encoded path appears in the assets file
 * yapi.xml; the address is built from the mapped project id and the path. Other requests pass
 * through unchanged. The file is parsed on the first intercept into a map from path to id. Any
 * failure to open or parse it leaves an empty map, so nothing is redirected.
 */
package com.draledor.network.http

import android.util.Xml
import com.draledor.base.app.BaseApp
import okhttp3.Interceptor
import okhttp3.Response
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/**
 * 类描述：YApi的mock数据拦截器，按assets中yapi.xml的配置转发请求
 */
class YApiInterceptor : Interceptor {

    private lateinit var map: Map<String, Any>

    private fun loadMockMap() {
        try {
            val stream = BaseApp.context.assets.open("yapi.xml")
            map = parseMockMap(stream)
        }catch (e:Exception){
            map = mutableMapOf()
        }

    }

    private fun parseMockMap(inputStream: InputStream): Map<String, Any> {

        inputStream.use {
                return Xml.newPullParser().run {
                setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                setInput(inputStream, null)
                nextTag()
                parseApis(this)
            }
        }
    }

    private fun parseApis(
        parser: XmlPullParser
    ): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        // The root element must be map; otherwise require throws and the caller falls back to an
        // empty map.
        parser.require(XmlPullParser.START_TAG, null, "map")
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "api") {

                // Each api element maps its name attribute to the text right after it. An element
                // with no name or no text is skipped, and a repeated name keeps the last value.
                parser.getAttributeValue(null, "name")?.run {
                    parser.next()
                    if (parser.eventType == XmlPullParser.TEXT) {
                        map.put(this, parser.text)
                    }
                }
            }
        }
        return map
    }

    companion object {
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if(!this::map.isInitialized) loadMockMap()
        val path = chain.request().url.encodedPath
        val projectId = map[path]
        if(projectId==null){
            return chain.proceed(request)
        }
        val newRequest =  request.newBuilder()
                    .url("http://yapi.example/mock/${projectId}${path}")
                    .build()
        return chain.proceed(newRequest)
    }


}
