package app.chart2

class SupportedTypes {
    companion object {
        /**
         * Exact string match on "0" to "6" only; null, "07" or " 1" are unsupported.
         */
        private val SUPPORTED_TYPES: List<String> = arrayListOf("0", "1", "2", "3", "4", "5", "6")

        /** These rules under the names the watch-list requests call them by. */
        val checker get() = this

        fun getSupportedTypes(groupID: String?) = supportFlag(groupID)

        fun getRemoveSupportedTypes(groupID: String?, deleteAll: String?) = deleteFlag(groupID, deleteAll)

        /** A stock removed from a system group ("0" to "6") goes from every group. */
        fun shouldDeleteAll(groupID: String?) = isSupported(groupID)

        fun supportFlag(key: String?): Int {
            return if (isSupported(key)) 1 else 0
        }

        // 1 when the group is a supported type or deleteAll is "1", else 0
        fun deleteFlag(groupID: String?, deleteAll: String?): Int {
            if (isSupported(groupID)) {
                return 1
            }
            return if ("1" == deleteAll) 1 else 0
        }

        /**
         * JvmStatic lets Java call SupportedTypes.isSupported without going through Companion.
         */
        @JvmStatic
        fun isSupported(key: String?): Boolean {
            return SUPPORTED_TYPES.contains(key)
        }
    }
}
