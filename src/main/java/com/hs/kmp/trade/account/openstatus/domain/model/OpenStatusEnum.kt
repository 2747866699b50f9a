/*
 * Converts status codes from several sources into four opening states. Member and flag codes share
 * one table, and fund account codes use their own. The String overloads parse to Int and then
 * delegate. Null, unparsable or unlisted codes all give NOT_OPENED.
 */
package com.hs.kmp.trade.account.openstatus.domain.model

enum class OpenStatusEnum {
    NOT_OPENED,
    REVIEWING,
    REJECTED,
    OPENED;

    companion object {
        fun fromMemberStatusValue(value: Int?): OpenStatusEnum {
            return when (value) {
                0 -> NOT_OPENED
                1 -> REVIEWING
                // Code 2 maps to OPENED and 3 to REJECTED, which is not the order the constants
                // are declared in, so ordinal cannot stand in for the code.
                2 -> OPENED
                3 -> REJECTED
                else -> NOT_OPENED
            }
        }

        fun fromFlagStatusValue(value: Int?): OpenStatusEnum {
            return when (value) {
                0 -> NOT_OPENED
                1 -> REVIEWING
                2 -> OPENED
                3 -> REJECTED
                else -> NOT_OPENED
            }
        }

        // Fund account status codes: 6 is opened, 20 is under review
        fun fromFundAccountStatusValue(value: Int?): OpenStatusEnum {
            return when (value) {
                6 -> OPENED
                20 -> REVIEWING
                else -> NOT_OPENED
            }
        }

        fun fromMemberStatusValue(value: String?): OpenStatusEnum {
            return fromMemberStatusValue(value?.toIntOrNull())
        }

        fun fromFundAccountStatusValue(value: String?): OpenStatusEnum {
            return fromFundAccountStatusValue(value?.toIntOrNull())
        }
    }
}
