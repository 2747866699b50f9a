/*
 * Registers developer settings for each social sharing platform with ShareSDK by building one
 * key-value map per platform and passing it to setPlatformDevInfo. registerConfig is the single
 * entry point: it always configures Sina Weibo and WhatsApp, then picks one of two credential sets
 * for WeChat, WeChat Moments, QQ, QZone, Facebook and Twitter depending on whether the running
 * package is the gg package. Credential values are stored encoded and restored through decode,
 * whose output length depends on the package name length, so the same string yields different
 * results under different package names. No state is kept between calls.
 */
package com.draledor.stock.plugin.share

import android.content.Context
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.twitter.Twitter
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.sharesdk.whatsapp.WhatsApp

class ShareConfig {
    companion object {
        @JvmStatic
        fun registerConfig(context: Context) {
            // Each platform gets exactly one setPlatformDevInfo call per run, so calling this
            // again re-registers every platform with the same maps.
            setupSinaWeibo(context)
            setupWhatsApp()
            // The "gg" package uses its own set of platform credentials
            if (isGgPackage(context)) {
                setupWechat(context)
                setupWechatMoments(context)
                setupQQ(context)
                setupQZone(context)
                setupFacebookSecondary(context)
                setupTwitterBypass(context)
            } else {
                setupWechatSecondary(context)
                setupWechatMomentsSecondary(context)
                setupQQSecondary(context)
                setupQZoneSecondary(context)
                setupFacebook(context)
                setupTwitterSecondary(context)
            }
        }

        /**
         * Reverses the encoded text, shifting each swapped character down by 4,
         * then drops a tail as long as the package name.
         */
        private fun decode(encode: String, context: Context): String {
            val array = encode.toCharArray()
            // Pairs are swapped from both ends inward; for an odd length the middle character is
            // neither moved nor shifted.
            for (i in 0 until array.size / 2) {
                val temp = array[i].code - 4
                // Char minus Int yields a Char, so the mirrored character is shifted as it lands
                // at i, while temp already holds the shifted front character as an Int.
                array[i] = array[array.size - 1 - i].code.toChar() - 4
                array[array.size - 1 - i] = temp.toChar()
            }

            // If the package name is longer than the input, the count is negative and the String
            // constructor throws, which propagates out of registerConfig.
            return String(array, 0, array.size - context.packageName.length)
        }

        private fun isGgPackage(context: Context) =
            context.packageName == "com.draledor.stock.gg"

        /**
         * Used for every package except gg, where setupFacebookSecondary takes its place; both
         * write to the same Facebook.NAME entry.
         */
        private fun setupFacebook(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["OfficialVersion"] = "default"
            hashMap["FaceBookLoginProtocolScheme"] = "fbYOUR_FACEBOOK_APP_ID"
            // Flags are given as the text "true" rather than Boolean values, even though the map
            // accepts Any.
            hashMap["ShareByAppClient"] = "true"
            hashMap["ConsumerKey"] = decode("ogsxw2krilweyl2qog9<5;<5<458:5:97", context)
            hashMap["ConsumerSecret"] =
                decode("ogsxw2krilweyl2qsg5fg6f8;5=4:e6h8hf87<h5f75j<5eg8:", context)
            hashMap["RedirectUrl"] = "https://www.stockapp.example"
            hashMap["Enable"] = "true"
            ShareSDK.setPlatformDevInfo(Facebook.NAME, hashMap)
        }

        private fun setupFacebookSecondary(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["OfficialVersion"] = "default"
            hashMap["FaceBookLoginProtocolScheme"] = "fbYOUR_SECONDARY_FACEBOOK_APP_ID"
            hashMap["ShareByAppClient"] = "true"
            hashMap["ConsumerKey"] = decode("kk2ogsxw2krilweyl2qsg<4;48=49:5587;;", context)
            hashMap["ConsumerSecret"] =
                decode("kk2ogsxw2krilweyl2qsg=eei:ai<9;;:78gjfe=89:e6=e8hjjhh", context)
            hashMap["RedirectUrl"] = "https://www.stockapp.example"
            hashMap["Enable"] = "true"
            ShareSDK.setPlatformDevInfo(Facebook.NAME, hashMap)
        }

        /**
         * In each credential set, QQ and QZone receive the same AppId and AppKey strings.
         */
        private fun setupQQ(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("kk2ogsxw2krilweul2qsg<<85;5:455", context)
            hashMap["AppKey"] = decode("kk2ogsxw2krilweyl2msgOUJRqk:OwLvNMmlK", context)
            ShareSDK.setPlatformDevInfo(QQ.NAME, hashMap)
        }

        private fun setupQZone(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("kk2ogsxw2krilweul2qsg<<85;5:455", context)
            hashMap["AppKey"] = decode("kk2ogsxw2krilweyl2msgOUJRqk:OwLvNMmlK", context)
            ShareSDK.setPlatformDevInfo(QZone.NAME, hashMap)
        }

        /**
         * Used only for the gg package; both Twitter setups set ShareByAppClient and
         * BypassApproval and differ only in the encoded key pair.
         */
        private fun setupTwitterBypass(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["ShareByAppClient"] = "true"
            hashMap["BypassApproval"] = "true"
            hashMap["ConsumerKey"] =
                decode("kk2ogsxw2krilweyl2qsgEQvo{[VfO\\OynjF[v8Mp={s}y", context)
            hashMap["ConsumerSecret"] =
                decode("kk2ogsxw2krilweyl2qsgWl8pnGlGmM^nhm0x~fKE9WHOH}YSXQO8}l6\\QLMkGj7GO9K^[p", context)
            hashMap["CallbackUrl"] = "https://www.stockapp.example"
            ShareSDK.setPlatformDevInfo(Twitter.NAME, hashMap)
        }

        /**
         * The WeChat maps also carry mini-program fields (userName, WithShareTicket,
         * MiniprogramType) that the Moments maps omit.
         */
        private fun setupWechat(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("kk2ogsxw2krilweyl2qogh=ee;hhiig6;e<<<|{", context)
            hashMap["AppSecret"] =
                decode("kk2ogsxw2krilweyl2qsg57ji55<4:4ei;;:76:8e=f84<jfh9j=h", context)
            hashMap["userName"] = "YOUR_WECHAT_MINIPROGRAM_USERNAME"
            hashMap["WithShareTicket"] = "true"
            hashMap["MiniprogramType"] = "0"
            ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap)
        }

        private fun setupWechatMoments(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("kk2ogsxw2krilweyl2qogh=ee;hhiig6;e<<<|{", context)
            hashMap["AppSecret"] =
                decode("kk2ogsxw2krilweyl2qsg57ji55<4:4ei;;:76:8e=f84<jfh9j=h", context)
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap)
        }

        private fun setupQQSecondary(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("ogsxw2krilweyl2qsg76755:9455", context)
            hashMap["AppKey"] = decode("ogsxw2krilweyl2qsg~TTlpUj:=lEFexEu", context)
            ShareSDK.setPlatformDevInfo(QQ.NAME, hashMap)
        }

        private fun setupQZoneSecondary(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("ogsxw2krilweyl2qsg76755:9455", context)
            hashMap["AppKey"] = decode("ogsxw2krilweyl2qsg~TTlpUj:=lEFexEu", context)
            ShareSDK.setPlatformDevInfo(QZone.NAME, hashMap)
        }

        /**
         * Sina Weibo has a single credential set and is registered for every package.
         */
        private fun setupSinaWeibo(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppKey"] = decode("ogsxw2krilweyl2qsg4957;=6648", context)
            hashMap["AppSecret"] =
                decode("ogsxw2krilweyl2qsg4566e458;<ff5h<ffi;g95g84iife<f5", context)
            hashMap["RedirectUrl"] = "https://www.stockapp.example"
            ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMap)
        }

        private fun setupTwitterSecondary(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["ShareByAppClient"] = "true"
            hashMap["BypassApproval"] = "true"
            hashMap["ConsumerKey"] =
                decode("ogsxw2krilweyl2qsghTL07Mkq:I78}Vqv:<LQv<:FK", context)
            hashMap["ConsumerSecret"] =
                decode("ogsxw2krilweyl2qsg8Y6hlZy9pyEvU{squs:fY~GszqIWGp^h6Y9hZYjE7QtjfYF]QV", context)
            hashMap["CallbackUrl"] = "https://www.stockapp.example"
            ShareSDK.setPlatformDevInfo(Twitter.NAME, hashMap)
        }

        private fun setupWechatSecondary(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("ogsxw2krilweyl2qsgij;fjg89;if478jf|{", context)
            hashMap["AppSecret"] =
                decode("ogsxw2krilweyl2qsg5j5hhi=e858:j46i446;e588;e=he6:;", context)
            hashMap["userName"] = "YOUR_WECHAT_MINIPROGRAM_USERNAME"
            hashMap["WithShareTicket"] = "true"
            hashMap["MiniprogramType"] = "0"
            ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap)
        }

        private fun setupWechatMomentsSecondary(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["AppId"] = decode("ogsxw2krilweyl2qsgij;fjg89;if478jf|{", context)
            hashMap["AppSecret"] =
                decode("ogsxw2krilweyl2qsg5j5hhi=e858:j46i446;e588;e=he6:;", context)
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap)
        }

        /**
         * 配置WhatsApp分享
         */
        private fun setupWhatsApp() {
            // No credentials are set for WhatsApp, only the Enable flag, which is why this method
            // takes no context.
            val hashMap = HashMap<String, Any>()
            hashMap["Enable"] = "true"
            ShareSDK.setPlatformDevInfo(WhatsApp.NAME, hashMap)
        }
    }
}
