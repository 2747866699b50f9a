package com.hs.kmp.biz.common.library

import com.hs.kmp.biz.common.R
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.ResourcePlatformDetails

object MR {
    object strings : ResourceContainer<StringResource> {
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()
        override fun values(): List<StringResource> = listOf(trade_app_1000_1_67, trade_app_1000_1_68)
        val trade_app_1000_1_67: StringResource = StringResource(R.string.trade_app_1000_1_67)
        val trade_app_1000_1_68: StringResource = StringResource(R.string.trade_app_1000_1_68)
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
