package com.hs.kmp.biz.common.library

import com.hs.kmp.biz.common.R
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.ResourcePlatformDetails

object MR {
    object strings : ResourceContainer<StringResource> {
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()
        override fun values(): List<StringResource> = listOf(trade_app_1000_1_67, trade_app_1000_1_68) +
            tradeValues()
        val trade_app_1000_1_67: StringResource = StringResource(R.string.trade_app_1000_1_67)
        val trade_app_1000_1_68: StringResource = StringResource(R.string.trade_app_1000_1_68)
        val trade_app_1000_1_37: StringResource = StringResource(R.string.trade_app_1000_1_37)
        val trade_app_1000_1_39: StringResource = StringResource(R.string.trade_app_1000_1_39)
        val trade_app_1000_1_76: StringResource = StringResource(R.string.trade_app_1000_1_76)
        val trade_app_10_1: StringResource = StringResource(R.string.trade_app_10_1)
        val trade_app_10_106: StringResource = StringResource(R.string.trade_app_10_106)
        val trade_app_10_110: StringResource = StringResource(R.string.trade_app_10_110)
        val trade_app_10_111: StringResource = StringResource(R.string.trade_app_10_111)
        val trade_app_10_13: StringResource = StringResource(R.string.trade_app_10_13)
        val trade_app_10_153: StringResource = StringResource(R.string.trade_app_10_153)
        val trade_app_10_193: StringResource = StringResource(R.string.trade_app_10_193)
        val trade_app_10_194: StringResource = StringResource(R.string.trade_app_10_194)
        val trade_app_10_195: StringResource = StringResource(R.string.trade_app_10_195)
        val trade_app_10_226: StringResource = StringResource(R.string.trade_app_10_226)
        val trade_app_10_227: StringResource = StringResource(R.string.trade_app_10_227)
        val trade_app_10_228: StringResource = StringResource(R.string.trade_app_10_228)
        val trade_app_10_229: StringResource = StringResource(R.string.trade_app_10_229)
        val trade_app_10_23: StringResource = StringResource(R.string.trade_app_10_23)
        val trade_app_10_230: StringResource = StringResource(R.string.trade_app_10_230)
        val trade_app_10_234: StringResource = StringResource(R.string.trade_app_10_234)
        val trade_app_10_235: StringResource = StringResource(R.string.trade_app_10_235)
        val trade_app_10_236: StringResource = StringResource(R.string.trade_app_10_236)
        val trade_app_10_237: StringResource = StringResource(R.string.trade_app_10_237)
        val trade_app_10_238: StringResource = StringResource(R.string.trade_app_10_238)
        val trade_app_10_239: StringResource = StringResource(R.string.trade_app_10_239)
        val trade_app_10_24: StringResource = StringResource(R.string.trade_app_10_24)
        val trade_app_10_240: StringResource = StringResource(R.string.trade_app_10_240)
        val trade_app_10_241: StringResource = StringResource(R.string.trade_app_10_241)
        val trade_app_10_242: StringResource = StringResource(R.string.trade_app_10_242)
        val trade_app_10_243: StringResource = StringResource(R.string.trade_app_10_243)
        val trade_app_10_244: StringResource = StringResource(R.string.trade_app_10_244)
        val trade_app_10_245: StringResource = StringResource(R.string.trade_app_10_245)
        val trade_app_10_248: StringResource = StringResource(R.string.trade_app_10_248)
        val trade_app_10_25: StringResource = StringResource(R.string.trade_app_10_25)
        val trade_app_10_26: StringResource = StringResource(R.string.trade_app_10_26)
        val trade_app_10_27: StringResource = StringResource(R.string.trade_app_10_27)
        val trade_app_10_28: StringResource = StringResource(R.string.trade_app_10_28)
        val trade_app_10_3: StringResource = StringResource(R.string.trade_app_10_3)
        val trade_app_10_8: StringResource = StringResource(R.string.trade_app_10_8)
        val trade_app_18_5: StringResource = StringResource(R.string.trade_app_18_5)
        val trade_app_18_6: StringResource = StringResource(R.string.trade_app_18_6)
        val trade_app_2_14: StringResource = StringResource(R.string.trade_app_2_14)
        val trade_app_2_15: StringResource = StringResource(R.string.trade_app_2_15)
        val trade_app_2_16: StringResource = StringResource(R.string.trade_app_2_16)
        val trade_app_2_17: StringResource = StringResource(R.string.trade_app_2_17)
        val trade_app_2_18: StringResource = StringResource(R.string.trade_app_2_18)
        val trade_app_2_19: StringResource = StringResource(R.string.trade_app_2_19)
        val trade_app_2_20: StringResource = StringResource(R.string.trade_app_2_20)
        val trade_app_2_21: StringResource = StringResource(R.string.trade_app_2_21)
        val trade_app_2_26: StringResource = StringResource(R.string.trade_app_2_26)
        val trade_app_2_52: StringResource = StringResource(R.string.trade_app_2_52)
        val trade_app_2_53: StringResource = StringResource(R.string.trade_app_2_53)
        val trade_app_2_54: StringResource = StringResource(R.string.trade_app_2_54)
        val trade_app_2_55: StringResource = StringResource(R.string.trade_app_2_55)
        val trade_app_2_56: StringResource = StringResource(R.string.trade_app_2_56)
        val trade_app_2_57: StringResource = StringResource(R.string.trade_app_2_57)
        val trade_app_2_58: StringResource = StringResource(R.string.trade_app_2_58)
        val trade_app_2_59: StringResource = StringResource(R.string.trade_app_2_59)
        val trade_app_2_9: StringResource = StringResource(R.string.trade_app_2_9)
        val trade_app_5_12: StringResource = StringResource(R.string.trade_app_5_12)
        val trade_app_5_21: StringResource = StringResource(R.string.trade_app_5_21)
        val trade_app_5_22: StringResource = StringResource(R.string.trade_app_5_22)
        val trade_app_5_23: StringResource = StringResource(R.string.trade_app_5_23)
        val trade_app_5_24: StringResource = StringResource(R.string.trade_app_5_24)
        val trade_app_5_36: StringResource = StringResource(R.string.trade_app_5_36)
        val trade_app_5_37: StringResource = StringResource(R.string.trade_app_5_37)
        val trade_app_5_38: StringResource = StringResource(R.string.trade_app_5_38)
        val trade_app_6_109: StringResource = StringResource(R.string.trade_app_6_109)
        val trade_app_7_0: StringResource = StringResource(R.string.trade_app_7_0)
        val trade_app_7_1: StringResource = StringResource(R.string.trade_app_7_1)
        val trade_app_7_10: StringResource = StringResource(R.string.trade_app_7_10)
        val trade_app_7_11: StringResource = StringResource(R.string.trade_app_7_11)
        val trade_app_7_13: StringResource = StringResource(R.string.trade_app_7_13)
        val trade_app_7_14: StringResource = StringResource(R.string.trade_app_7_14)
        val trade_app_7_15: StringResource = StringResource(R.string.trade_app_7_15)
        val trade_app_7_16: StringResource = StringResource(R.string.trade_app_7_16)
        val trade_app_7_17: StringResource = StringResource(R.string.trade_app_7_17)
        val trade_app_7_18: StringResource = StringResource(R.string.trade_app_7_18)
        val trade_app_7_19: StringResource = StringResource(R.string.trade_app_7_19)
        val trade_app_7_2: StringResource = StringResource(R.string.trade_app_7_2)
        val trade_app_7_20: StringResource = StringResource(R.string.trade_app_7_20)
        val trade_app_7_21: StringResource = StringResource(R.string.trade_app_7_21)
        val trade_app_7_22: StringResource = StringResource(R.string.trade_app_7_22)
        val trade_app_7_23: StringResource = StringResource(R.string.trade_app_7_23)
        val trade_app_7_24: StringResource = StringResource(R.string.trade_app_7_24)
        val trade_app_7_25: StringResource = StringResource(R.string.trade_app_7_25)
        val trade_app_7_26: StringResource = StringResource(R.string.trade_app_7_26)
        val trade_app_7_27: StringResource = StringResource(R.string.trade_app_7_27)
        val trade_app_7_28: StringResource = StringResource(R.string.trade_app_7_28)
        val trade_app_7_29: StringResource = StringResource(R.string.trade_app_7_29)
        val trade_app_7_3: StringResource = StringResource(R.string.trade_app_7_3)
        val trade_app_7_30: StringResource = StringResource(R.string.trade_app_7_30)
        val trade_app_7_31: StringResource = StringResource(R.string.trade_app_7_31)
        val trade_app_7_32: StringResource = StringResource(R.string.trade_app_7_32)
        val trade_app_7_4: StringResource = StringResource(R.string.trade_app_7_4)
        val trade_app_7_40: StringResource = StringResource(R.string.trade_app_7_40)
        val trade_app_7_41: StringResource = StringResource(R.string.trade_app_7_41)
        val trade_app_7_42: StringResource = StringResource(R.string.trade_app_7_42)
        val trade_app_7_43: StringResource = StringResource(R.string.trade_app_7_43)
        val trade_app_7_44: StringResource = StringResource(R.string.trade_app_7_44)
        val trade_app_7_45: StringResource = StringResource(R.string.trade_app_7_45)
        val trade_app_7_48: StringResource = StringResource(R.string.trade_app_7_48)
        val trade_app_7_5: StringResource = StringResource(R.string.trade_app_7_5)
        val trade_app_7_6: StringResource = StringResource(R.string.trade_app_7_6)
        val trade_app_7_7: StringResource = StringResource(R.string.trade_app_7_7)
        val trade_app_7_8: StringResource = StringResource(R.string.trade_app_7_8)
        /** The trade layers' texts. */
        private fun tradeValues(): List<StringResource> = listOf(
            trade_app_1000_1_37,
            trade_app_1000_1_39,
            trade_app_1000_1_76,
            trade_app_10_1,
            trade_app_10_106,
            trade_app_10_110,
            trade_app_10_111,
            trade_app_10_13,
            trade_app_10_153,
            trade_app_10_193,
            trade_app_10_194,
            trade_app_10_195,
            trade_app_10_226,
            trade_app_10_227,
            trade_app_10_228,
            trade_app_10_229,
            trade_app_10_23,
            trade_app_10_230,
            trade_app_10_234,
            trade_app_10_235,
            trade_app_10_236,
            trade_app_10_237,
            trade_app_10_238,
            trade_app_10_239,
            trade_app_10_24,
            trade_app_10_240,
            trade_app_10_241,
            trade_app_10_242,
            trade_app_10_243,
            trade_app_10_244,
            trade_app_10_245,
            trade_app_10_248,
            trade_app_10_25,
            trade_app_10_26,
            trade_app_10_27,
            trade_app_10_28,
            trade_app_10_3,
            trade_app_10_8,
            trade_app_18_5,
            trade_app_18_6,
            trade_app_2_14,
            trade_app_2_15,
            trade_app_2_16,
            trade_app_2_17,
            trade_app_2_18,
            trade_app_2_19,
            trade_app_2_20,
            trade_app_2_21,
            trade_app_2_26,
            trade_app_2_52,
            trade_app_2_53,
            trade_app_2_54,
            trade_app_2_55,
            trade_app_2_56,
            trade_app_2_57,
            trade_app_2_58,
            trade_app_2_59,
            trade_app_2_9,
            trade_app_5_12,
            trade_app_5_21,
            trade_app_5_22,
            trade_app_5_23,
            trade_app_5_24,
            trade_app_5_36,
            trade_app_5_37,
            trade_app_5_38,
            trade_app_6_109,
            trade_app_7_0,
            trade_app_7_1,
            trade_app_7_10,
            trade_app_7_11,
            trade_app_7_13,
            trade_app_7_14,
            trade_app_7_15,
            trade_app_7_16,
            trade_app_7_17,
            trade_app_7_18,
            trade_app_7_19,
            trade_app_7_2,
            trade_app_7_20,
            trade_app_7_21,
            trade_app_7_22,
            trade_app_7_23,
            trade_app_7_24,
            trade_app_7_25,
            trade_app_7_26,
            trade_app_7_27,
            trade_app_7_28,
            trade_app_7_29,
            trade_app_7_3,
            trade_app_7_30,
            trade_app_7_31,
            trade_app_7_32,
            trade_app_7_4,
            trade_app_7_40,
            trade_app_7_41,
            trade_app_7_42,
            trade_app_7_43,
            trade_app_7_44,
            trade_app_7_45,
            trade_app_7_48,
            trade_app_7_5,
            trade_app_7_6,
            trade_app_7_7,
            trade_app_7_8,
        )
    }
    object files : ResourceContainer<FileResource> {
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()
        /**
         * A function, not a property, so it reads the fields below only after the object is
         * initialised; a list property declared here would capture nulls.
         */
        override fun values(): List<FileResource> = listOf(
            futureTypesFile_json,
            hostWhiteListFile_json,
            dataTypeInfoFile_json,
            domains_json,
            warrantPublishers_json,
            futureTypesConfig_json
        )
        /**
         * Android raw resource names must be lowercase, hence the lowercased ids.
         */
        val futureTypesFile_json: FileResource = FileResource(R.raw.futuretypesfile_json)
        val hostWhiteListFile_json: FileResource = FileResource(R.raw.hostwhitelistfile_json)
        val dataTypeInfoFile_json: FileResource = FileResource(R.raw.datatypeinfofile_json)
        val domains_json: FileResource = FileResource(R.raw.domains_json)
        val warrantPublishers_json: FileResource = FileResource(R.raw.warrantpublishers_json)
        val futureTypesConfig_json: FileResource = FileResource(R.raw.futuretypesconfig_json)
    }
}
