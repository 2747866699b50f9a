/*
 * Wraps Android-generated resource ids in moko-resources handles so that shared code can refer to
 * localized strings and raw files without touching the Android R class. MR nests two singleton
 * containers. strings holds one StringResource per R.string id, and files holds one FileResource
 * per R.raw id. Each container also implements ResourceContainer, whose values() returns every
 * handle as a list in declaration order. Each property only stores an integer id. The text or file
 * bytes are looked up later, when a caller hands the handle to moko together with a platform
 * context, so the result follows whatever locale and configuration apply at that moment.
 */
package com.hs.kmp.biz.common.library

import com.hs.kmp.biz.common.R
import dev.icerock.moko.resources.FileResource
import dev.icerock.moko.resources.ResourceContainer
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.ResourcePlatformDetails

/**
 * Acts only as a namespace: MR has no state or behaviour of its own, and all work is done by the
 * two nested objects. Because each nested object compiles to its own JVM class, touching
 * MR.strings initializes only the string handles and leaves MR.files uninitialized until it is
 * first used, and the reverse also holds.
 */
object MR {
    /**
     * Each property here pairs a Kotlin name with the R.string id of the same name from package
     * com.hs.kmp.biz.common; the R class is imported from that package, not from this one. Adding
     * a string takes three steps: a string entry in the Android resources, a property here, and
     * the same property inside values(). If the resource entry is left out, the build fails with
     * an unresolved reference. If the values() entry is left out, direct references still work but
     * any code that iterates the container never sees the string.
     */
    object strings : ResourceContainer<StringResource> {
        /**
         * ResourceContainer requires this property. It is built once with the no-argument
         * constructor when the object initializes, and it is shared by everything that asks this
         * container for its platform details. Nothing in this object reads it, so it has no effect
         * on how the string properties below are built.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()
        /**
         * Each property is a final val whose initializer wraps an integer id in a StringResource.
         * All of them are created together when MR.strings is first accessed, because Kotlin runs
         * every property initializer of an object during its one-time class initialization. After
         * that the same instances are returned on every access, so comparing two reads of one
         * property compares the same wrapper. Two properties with the same name in this object
         * fail to compile, so each name here is unique.
         */
        val com_unit_gu: StringResource = StringResource(R.string.com_unit_gu)
        val com_unit_shou: StringResource = StringResource(R.string.com_unit_shou)
        val com_unit_zhang: StringResource = StringResource(R.string.com_unit_zhang)
        /**
         * Within each prefix group, declarations mostly follow plain character order rather than
         * numeric order. For example, market_app_1_1 is followed by market_app_1_10 through
         * market_app_1_13 and only then by market_app_1_2. Comparing "1_10" with "1_2" decides at
         * the first differing character, and '1' comes before '2'. A new entry placed by that rule
         * keeps the neighbouring order, and values() must follow the same placement if list
         * positions matter to a caller.
         */
        val market_app_1_1: StringResource = StringResource(R.string.market_app_1_1)
        val market_app_1_10: StringResource = StringResource(R.string.market_app_1_10)
        val market_app_1_11: StringResource = StringResource(R.string.market_app_1_11)
        val market_app_1_12: StringResource = StringResource(R.string.market_app_1_12)
        val market_app_1_13: StringResource = StringResource(R.string.market_app_1_13)
        val market_app_1_2: StringResource = StringResource(R.string.market_app_1_2)
        /**
         * This menu_app entry sits inside the market_app run, between market_app_1_2 and
         * market_app_1_3, rather than beside the other menu_app entries declared after the
         * market_app group. values() repeats it at the same spot, so its index in the returned
         * list falls among the market_app handles. Any code that picks handles by list index
         * depends on this exact position.
         */
        val menu_app_1_1: StringResource = StringResource(R.string.menu_app_1_1)
        /**
         * The market_app sequence resumes here with suffix 1_3, directly after the interleaved
         * menu_app entry. Under the same character rule, the entries from 1_30 up follow before
         * 1_4 appears.
         */
        val market_app_1_3: StringResource = StringResource(R.string.market_app_1_3)
        /**
         * The 1_30 to 1_38 entries come right after 1_3 because "1_3" is a prefix of "1_30", and a
         * shorter string that is a prefix of a longer one sorts first. The same rule places 1_4
         * before 1_40 and 1_5 before 1_50 further down.
         */
        val market_app_1_30: StringResource = StringResource(R.string.market_app_1_30)
        val market_app_1_31: StringResource = StringResource(R.string.market_app_1_31)
        val market_app_1_32: StringResource = StringResource(R.string.market_app_1_32)
        val market_app_1_33: StringResource = StringResource(R.string.market_app_1_33)
        val market_app_1_34: StringResource = StringResource(R.string.market_app_1_34)
        val market_app_1_35: StringResource = StringResource(R.string.market_app_1_35)
        val market_app_1_36: StringResource = StringResource(R.string.market_app_1_36)
        val market_app_1_37: StringResource = StringResource(R.string.market_app_1_37)
        val market_app_1_38: StringResource = StringResource(R.string.market_app_1_38)
        /**
         * market_app_1_4 is declared before the 1_40 to 1_49 run, following the prefix rule.
         * Suffixes here are not consecutive: 1_38 is followed by 1_4 and then 1_40, with no 1_39
         * declared. A property therefore cannot be reached by computing its neighbour's number and
         * must be referenced by name.
         */
        val market_app_1_4: StringResource = StringResource(R.string.market_app_1_4)
        val market_app_1_40: StringResource = StringResource(R.string.market_app_1_40)
        val market_app_1_41: StringResource = StringResource(R.string.market_app_1_41)
        val market_app_1_42: StringResource = StringResource(R.string.market_app_1_42)
        val market_app_1_43: StringResource = StringResource(R.string.market_app_1_43)
        val market_app_1_44: StringResource = StringResource(R.string.market_app_1_44)
        val market_app_1_45: StringResource = StringResource(R.string.market_app_1_45)
        val market_app_1_46: StringResource = StringResource(R.string.market_app_1_46)
        val market_app_1_47: StringResource = StringResource(R.string.market_app_1_47)
        val market_app_1_48: StringResource = StringResource(R.string.market_app_1_48)
        val market_app_1_49: StringResource = StringResource(R.string.market_app_1_49)
        /**
         * Same pattern as the 1_4 block: market_app_1_5 is followed by the 1_50 to 1_65 entries,
         * and only then by 1_8 and 1_9. Code that walks values() and expects numeric order would
         * see 1_5, 1_50, 1_51, and so on, not 1_5, 1_6, 1_7.
         */
        val market_app_1_5: StringResource = StringResource(R.string.market_app_1_5)
        val market_app_1_50: StringResource = StringResource(R.string.market_app_1_50)
        val market_app_1_51: StringResource = StringResource(R.string.market_app_1_51)
        val market_app_1_52: StringResource = StringResource(R.string.market_app_1_52)
        val market_app_1_53: StringResource = StringResource(R.string.market_app_1_53)
        val market_app_1_54: StringResource = StringResource(R.string.market_app_1_54)
        val market_app_1_55: StringResource = StringResource(R.string.market_app_1_55)
        val market_app_1_56: StringResource = StringResource(R.string.market_app_1_56)
        val market_app_1_57: StringResource = StringResource(R.string.market_app_1_57)
        val market_app_1_58: StringResource = StringResource(R.string.market_app_1_58)
        val market_app_1_59: StringResource = StringResource(R.string.market_app_1_59)
        val market_app_1_60: StringResource = StringResource(R.string.market_app_1_60)
        val market_app_1_61: StringResource = StringResource(R.string.market_app_1_61)
        val market_app_1_62: StringResource = StringResource(R.string.market_app_1_62)
        val market_app_1_63: StringResource = StringResource(R.string.market_app_1_63)
        val market_app_1_64: StringResource = StringResource(R.string.market_app_1_64)
        val market_app_1_65: StringResource = StringResource(R.string.market_app_1_65)
        /**
         * The numeric jump from 1_65 to 1_8 is a result of character order. '8' is greater than
         * '6', so every 1_6x entry comes first, and 1_8 and 1_9 close the market_app group.
         */
        val market_app_1_8: StringResource = StringResource(R.string.market_app_1_8)
        val market_app_1_9: StringResource = StringResource(R.string.market_app_1_9)
        /**
         * Declared after all market_app entries, in line with character order: "market" and "menu"
         * first differ at their second letter, and 'a' comes before 'e'. The earlier menu_app_1_1
         * is the one entry in this group that does not follow this placement.
         */
        val menu_app_1_5: StringResource = StringResource(R.string.menu_app_1_5)
        /**
         * Declared after menu_app_1_5 because, after the shared "menu_app_" prefix, the digit '1'
         * sorts before the letter 'w'. The word in the middle of the name is kept exactly as
         * declared and must match the R.string resource name character for character.
         */
        val menu_app_watchlist1_5: StringResource = StringResource(R.string.menu_app_watchlist1_5)
        /**
         * The options_app_2 group starts here and runs until the options_app_3 entries. Its
         * suffixes are also ordered by characters: 2_1 is followed by 2_10 to 2_14 and 2_19 before
         * 2_2 appears. Removing one of these strings means deleting both this property and its
         * values() entry, or the build breaks on the now-unresolved R.string id.
         */
        val options_app_2_1: StringResource = StringResource(R.string.options_app_2_1)
        val options_app_2_10: StringResource = StringResource(R.string.options_app_2_10)
        val options_app_2_11: StringResource = StringResource(R.string.options_app_2_11)
        val options_app_2_12: StringResource = StringResource(R.string.options_app_2_12)
        val options_app_2_13: StringResource = StringResource(R.string.options_app_2_13)
        val options_app_2_14: StringResource = StringResource(R.string.options_app_2_14)
        /**
         * options_app_2_19 is the last entry of the 2_1x run. After it comes 2_2, then 2_24 to
         * 2_29, then 2_3, following the prefix and character rules described for the market_app
         * group.
         */
        val options_app_2_19: StringResource = StringResource(R.string.options_app_2_19)
        val options_app_2_2: StringResource = StringResource(R.string.options_app_2_2)
        val options_app_2_24: StringResource = StringResource(R.string.options_app_2_24)
        val options_app_2_25: StringResource = StringResource(R.string.options_app_2_25)
        val options_app_2_26: StringResource = StringResource(R.string.options_app_2_26)
        val options_app_2_27: StringResource = StringResource(R.string.options_app_2_27)
        val options_app_2_28: StringResource = StringResource(R.string.options_app_2_28)
        val options_app_2_29: StringResource = StringResource(R.string.options_app_2_29)
        val options_app_2_3: StringResource = StringResource(R.string.options_app_2_3)
        val options_app_2_30: StringResource = StringResource(R.string.options_app_2_30)
        val options_app_2_31: StringResource = StringResource(R.string.options_app_2_31)
        val options_app_2_32: StringResource = StringResource(R.string.options_app_2_32)
        val options_app_2_33: StringResource = StringResource(R.string.options_app_2_33)
        val options_app_2_34: StringResource = StringResource(R.string.options_app_2_34)
        val options_app_2_35: StringResource = StringResource(R.string.options_app_2_35)
        val options_app_2_36: StringResource = StringResource(R.string.options_app_2_36)
        val options_app_2_37: StringResource = StringResource(R.string.options_app_2_37)
        val options_app_2_38: StringResource = StringResource(R.string.options_app_2_38)
        val options_app_2_39: StringResource = StringResource(R.string.options_app_2_39)
        val options_app_2_4: StringResource = StringResource(R.string.options_app_2_4)
        /**
         * options_app_2_9 is declared between 2_4 and 2_40, which is not where character order
         * would put it. By that order it would come after 2_85 and before 2_90, since "2_9" is a
         * prefix of "2_90". values() repeats this exact position, so the handle's list index
         * matches where it is declared, not where character order would place it.
         */
        val options_app_2_9: StringResource = StringResource(R.string.options_app_2_9)
        /**
         * The 2_40 to 2_46 run continues here after the interleaved 2_9. After 2_46 the order
         * returns to the usual pattern with 2_5, 2_52 and 2_53.
         */
        val options_app_2_40: StringResource = StringResource(R.string.options_app_2_40)
        val options_app_2_41: StringResource = StringResource(R.string.options_app_2_41)
        val options_app_2_42: StringResource = StringResource(R.string.options_app_2_42)
        val options_app_2_43: StringResource = StringResource(R.string.options_app_2_43)
        val options_app_2_44: StringResource = StringResource(R.string.options_app_2_44)
        val options_app_2_46: StringResource = StringResource(R.string.options_app_2_46)
        /**
         * options_app_2_5 follows 2_46 because '5' is greater than '4' at the first differing
         * character. The next entries are 2_52 and 2_53, then 2_6 and the 2_6x run, matching the
         * prefix rule.
         */
        val options_app_2_5: StringResource = StringResource(R.string.options_app_2_5)
        val options_app_2_52: StringResource = StringResource(R.string.options_app_2_52)
        val options_app_2_53: StringResource = StringResource(R.string.options_app_2_53)
        val options_app_2_6: StringResource = StringResource(R.string.options_app_2_6)
        val options_app_2_62: StringResource = StringResource(R.string.options_app_2_62)
        val options_app_2_63: StringResource = StringResource(R.string.options_app_2_63)
        val options_app_2_64: StringResource = StringResource(R.string.options_app_2_64)
        val options_app_2_65: StringResource = StringResource(R.string.options_app_2_65)
        val options_app_2_66: StringResource = StringResource(R.string.options_app_2_66)
        val options_app_2_67: StringResource = StringResource(R.string.options_app_2_67)
        val options_app_2_68: StringResource = StringResource(R.string.options_app_2_68)
        val options_app_2_69: StringResource = StringResource(R.string.options_app_2_69)
        /**
         * options_app_2_7 precedes the 2_70 to 2_79 run for the same reason that 2_5 precedes
         * 2_52. Then 2_8 precedes 2_80 to 2_89, and the group ends with 2_90.
         */
        val options_app_2_7: StringResource = StringResource(R.string.options_app_2_7)
        val options_app_2_70: StringResource = StringResource(R.string.options_app_2_70)
        val options_app_2_71: StringResource = StringResource(R.string.options_app_2_71)
        val options_app_2_72: StringResource = StringResource(R.string.options_app_2_72)
        val options_app_2_73: StringResource = StringResource(R.string.options_app_2_73)
        val options_app_2_74: StringResource = StringResource(R.string.options_app_2_74)
        val options_app_2_75: StringResource = StringResource(R.string.options_app_2_75)
        val options_app_2_76: StringResource = StringResource(R.string.options_app_2_76)
        val options_app_2_77: StringResource = StringResource(R.string.options_app_2_77)
        val options_app_2_78: StringResource = StringResource(R.string.options_app_2_78)
        val options_app_2_79: StringResource = StringResource(R.string.options_app_2_79)
        val options_app_2_8: StringResource = StringResource(R.string.options_app_2_8)
        val options_app_2_80: StringResource = StringResource(R.string.options_app_2_80)
        val options_app_2_81: StringResource = StringResource(R.string.options_app_2_81)
        val options_app_2_82: StringResource = StringResource(R.string.options_app_2_82)
        val options_app_2_83: StringResource = StringResource(R.string.options_app_2_83)
        val options_app_2_84: StringResource = StringResource(R.string.options_app_2_84)
        val options_app_2_85: StringResource = StringResource(R.string.options_app_2_85)
        val options_app_2_87: StringResource = StringResource(R.string.options_app_2_87)
        val options_app_2_88: StringResource = StringResource(R.string.options_app_2_88)
        val options_app_2_89: StringResource = StringResource(R.string.options_app_2_89)
        val options_app_2_90: StringResource = StringResource(R.string.options_app_2_90)
        /**
         * All options_app_3 entries come after every options_app_2 entry because, after
         * "options_app_", '3' is greater than '2'. Inside the group the same character order
         * applies: 3_1, 3_10 to 3_19, 3_2, 3_20 to 3_29, and so on, ending with 3_5 to 3_9.
         */
        val options_app_3_1: StringResource = StringResource(R.string.options_app_3_1)
        val options_app_3_10: StringResource = StringResource(R.string.options_app_3_10)
        val options_app_3_11: StringResource = StringResource(R.string.options_app_3_11)
        val options_app_3_12: StringResource = StringResource(R.string.options_app_3_12)
        val options_app_3_13: StringResource = StringResource(R.string.options_app_3_13)
        val options_app_3_14: StringResource = StringResource(R.string.options_app_3_14)
        val options_app_3_15: StringResource = StringResource(R.string.options_app_3_15)
        val options_app_3_16: StringResource = StringResource(R.string.options_app_3_16)
        val options_app_3_17: StringResource = StringResource(R.string.options_app_3_17)
        val options_app_3_18: StringResource = StringResource(R.string.options_app_3_18)
        val options_app_3_19: StringResource = StringResource(R.string.options_app_3_19)
        val options_app_3_2: StringResource = StringResource(R.string.options_app_3_2)
        val options_app_3_20: StringResource = StringResource(R.string.options_app_3_20)
        val options_app_3_21: StringResource = StringResource(R.string.options_app_3_21)
        val options_app_3_22: StringResource = StringResource(R.string.options_app_3_22)
        val options_app_3_23: StringResource = StringResource(R.string.options_app_3_23)
        val options_app_3_24: StringResource = StringResource(R.string.options_app_3_24)
        val options_app_3_25: StringResource = StringResource(R.string.options_app_3_25)
        val options_app_3_26: StringResource = StringResource(R.string.options_app_3_26)
        val options_app_3_27: StringResource = StringResource(R.string.options_app_3_27)
        val options_app_3_28: StringResource = StringResource(R.string.options_app_3_28)
        val options_app_3_29: StringResource = StringResource(R.string.options_app_3_29)
        val options_app_3_3: StringResource = StringResource(R.string.options_app_3_3)
        val options_app_3_30: StringResource = StringResource(R.string.options_app_3_30)
        val options_app_3_31: StringResource = StringResource(R.string.options_app_3_31)
        val options_app_3_32: StringResource = StringResource(R.string.options_app_3_32)
        val options_app_3_33: StringResource = StringResource(R.string.options_app_3_33)
        val options_app_3_34: StringResource = StringResource(R.string.options_app_3_34)
        val options_app_3_35: StringResource = StringResource(R.string.options_app_3_35)
        val options_app_3_36: StringResource = StringResource(R.string.options_app_3_36)
        val options_app_3_37: StringResource = StringResource(R.string.options_app_3_37)
        val options_app_3_38: StringResource = StringResource(R.string.options_app_3_38)
        val options_app_3_39: StringResource = StringResource(R.string.options_app_3_39)
        val options_app_3_4: StringResource = StringResource(R.string.options_app_3_4)
        val options_app_3_40: StringResource = StringResource(R.string.options_app_3_40)
        val options_app_3_41: StringResource = StringResource(R.string.options_app_3_41)
        val options_app_3_42: StringResource = StringResource(R.string.options_app_3_42)
        val options_app_3_43: StringResource = StringResource(R.string.options_app_3_43)
        val options_app_3_5: StringResource = StringResource(R.string.options_app_3_5)
        val options_app_3_6: StringResource = StringResource(R.string.options_app_3_6)
        val options_app_3_7: StringResource = StringResource(R.string.options_app_3_7)
        val options_app_3_8: StringResource = StringResource(R.string.options_app_3_8)
        val options_app_3_9: StringResource = StringResource(R.string.options_app_3_9)
        /**
         * The qd_ entries come before the qt_ entries because 'd' sorts before 't'. Like every
         * other property here, this one stores only the id, and the displayed text comes from
         * whatever the Android resources hold for that name in the active locale.
         */
        val qd_contract_multiplier: StringResource = StringResource(R.string.qd_contract_multiplier)
        /**
         * This property name and the R.string name it wraps are spelled the same, character for
         * character. Renaming only the property here breaks callers, while renaming only the
         * resource breaks this line at compile time, so both must change together.
         */
        val qd_tittle_option_mei: StringResource = StringResource(R.string.qd_tittle_option_mei)
        /**
         * Declared after the other qd_tittle_option entry because their last segments differ at
         * the first letter, and 'm' sorts before 'o'.
         */
        val qd_tittle_option_ou: StringResource = StringResource(R.string.qd_tittle_option_ou)
        /**
         * The qt_ group is the largest named block and runs until stocks_app_1_1. Its entries are
         * ordered by character comparison of the part after "qt_": ask_price, beta and bid_price
         * come first, and volume_ratio comes last.
         */
        val qt_ask_price: StringResource = StringResource(R.string.qt_ask_price)
        val qt_beta: StringResource = StringResource(R.string.qt_beta)
        val qt_bid_price: StringResource = StringResource(R.string.qt_bid_price)
        val qt_book_value_per_share: StringResource = StringResource(R.string.qt_book_value_per_share)
        val qt_break_point: StringResource = StringResource(R.string.qt_break_point)
        val qt_call_price: StringResource = StringResource(R.string.qt_call_price)
        val qt_ceiling_price: StringResource = StringResource(R.string.qt_ceiling_price)
        val qt_circulating_market_cap: StringResource = StringResource(R.string.qt_circulating_market_cap)
        val qt_circulating_shares: StringResource = StringResource(R.string.qt_circulating_shares)
        val qt_contract_size: StringResource = StringResource(R.string.qt_contract_size)
        val qt_currency: StringResource = StringResource(R.string.qt_currency)
        val qt_daily_position_change: StringResource = StringResource(R.string.qt_daily_position_change)
        val qt_deficit: StringResource = StringResource(R.string.qt_deficit)
        /**
         * qt_delta is declared before qt_delta_value because a name that is a whole prefix of
         * another sorts first. The same rule places qt_turnover before qt_turnover_24h and
         * qt_volume before qt_volume_24h further down.
         */
        val qt_delta: StringResource = StringResource(R.string.qt_delta)
        val qt_delta_value: StringResource = StringResource(R.string.qt_delta_value)
        val qt_dividend_ratio_ttm: StringResource = StringResource(R.string.qt_dividend_ratio_ttm)
        val qt_dividend_ttm: StringResource = StringResource(R.string.qt_dividend_ttm)
        val qt_due_date: StringResource = StringResource(R.string.qt_due_date)
        val qt_effective_leverage: StringResource = StringResource(R.string.qt_effective_leverage)
        val qt_entrust_ratio: StringResource = StringResource(R.string.qt_entrust_ratio)
        val qt_eps_ttm: StringResource = StringResource(R.string.qt_eps_ttm)
        val qt_exchange_price: StringResource = StringResource(R.string.qt_exchange_price)
        val qt_exchange_ratio: StringResource = StringResource(R.string.qt_exchange_ratio)
        val qt_exercise_price: StringResource = StringResource(R.string.qt_exercise_price)
        val qt_first_trading_day: StringResource = StringResource(R.string.qt_first_trading_day)
        val qt_floor_price: StringResource = StringResource(R.string.qt_floor_price)
        val qt_from_mtd: StringResource = StringResource(R.string.qt_from_mtd)
        val qt_from_ytd: StringResource = StringResource(R.string.qt_from_ytd)
        val qt_gamma: StringResource = StringResource(R.string.qt_gamma)
        /**
         * Declared before qt_high_and_low_limited_24h because, after the shared "high_and_low_"
         * prefix, the digit '2' sorts before the letter 'l'.
         */
        val qt_high_and_low_24h: StringResource = StringResource(R.string.qt_high_and_low_24h)
        val qt_high_and_low_limited_24h: StringResource = StringResource(R.string.qt_high_and_low_limited_24h)
        /**
         * The qt_highest_ entries come after the qt_high_and_low_ entries. After "qt_high", one
         * name continues with '_' and the other with 'e', and '_' (code 0x5F) is lower than 'e'
         * (code 0x65). That single character decides the whole block order.
         */
        val qt_highest_24h: StringResource = StringResource(R.string.qt_highest_24h)
        val qt_highest_52_weeks: StringResource = StringResource(R.string.qt_highest_52_weeks)
        val qt_highest_history: StringResource = StringResource(R.string.qt_highest_history)
        val qt_highest_price: StringResource = StringResource(R.string.qt_highest_price)
        /**
         * The plain implied-volatility entry sorts before its _warrant variant by the prefix rule.
         * The two are separate ids, so a caller chooses between them itself; nothing here links
         * them.
         */
        val qt_implied_volatility: StringResource = StringResource(R.string.qt_implied_volatility)
        val qt_implied_volatility_warrant: StringResource = StringResource(R.string.qt_implied_volatility_warrant)
        val qt_index_value: StringResource = StringResource(R.string.qt_index_value)
        val qt_intrinsic_value: StringResource = StringResource(R.string.qt_intrinsic_value)
        val qt_last_trading: StringResource = StringResource(R.string.qt_last_trading)
        val qt_last_trading_day: StringResource = StringResource(R.string.qt_last_trading_day)
        val qt_leverage_ratio: StringResource = StringResource(R.string.qt_leverage_ratio)
        val qt_lot_size: StringResource = StringResource(R.string.qt_lot_size)
        val qt_lowest_24h: StringResource = StringResource(R.string.qt_lowest_24h)
        val qt_lowest_52_weeks: StringResource = StringResource(R.string.qt_lowest_52_weeks)
        val qt_lowest_history: StringResource = StringResource(R.string.qt_lowest_history)
        val qt_lowest_price: StringResource = StringResource(R.string.qt_lowest_price)
        val qt_maturity_yield: StringResource = StringResource(R.string.qt_maturity_yield)
        val qt_mini_yield: StringResource = StringResource(R.string.qt_mini_yield)
        val qt_oas: StringResource = StringResource(R.string.qt_oas)
        val qt_open_interest: StringResource = StringResource(R.string.qt_open_interest)
        val qt_open_price: StringResource = StringResource(R.string.qt_open_price)
        val qt_option_type: StringResource = StringResource(R.string.qt_option_type)
        val qt_pb_mrq: StringResource = StringResource(R.string.qt_pb_mrq)
        val qt_pb_ratio: StringResource = StringResource(R.string.qt_pb_ratio)
        val qt_pe_ratio_static: StringResource = StringResource(R.string.qt_pe_ratio_static)
        val qt_pe_ratio_ttm: StringResource = StringResource(R.string.qt_pe_ratio_ttm)
        val qt_position: StringResource = StringResource(R.string.qt_position)
        val qt_potential_loss_rate: StringResource = StringResource(R.string.qt_potential_loss_rate)
        val qt_potential_return_rate: StringResource = StringResource(R.string.qt_potential_return_rate)
        val qt_pre_close_price: StringResource = StringResource(R.string.qt_pre_close_price)
        val qt_pre_settle: StringResource = StringResource(R.string.qt_pre_settle)
        val qt_premium: StringResource = StringResource(R.string.qt_premium)
        val qt_price_in_out: StringResource = StringResource(R.string.qt_price_in_out)
        val qt_rating: StringResource = StringResource(R.string.qt_rating)
        /**
         * The qt_return_ entries are ordered 12m, 3m, 6m by their first digit ('1' before '3'
         * before '6'), not by the span the names suggest. Code that reads these handles out of
         * values() in sequence gets that character order.
         */
        val qt_return_12m: StringResource = StringResource(R.string.qt_return_12m)
        val qt_return_3m: StringResource = StringResource(R.string.qt_return_3m)
        val qt_return_6m: StringResource = StringResource(R.string.qt_return_6m)
        val qt_return_daily: StringResource = StringResource(R.string.qt_return_daily)
        val qt_return_inception: StringResource = StringResource(R.string.qt_return_inception)
        val qt_return_risk: StringResource = StringResource(R.string.qt_return_risk)
        val qt_return_type: StringResource = StringResource(R.string.qt_return_type)
        val qt_rho: StringResource = StringResource(R.string.qt_rho)
        val qt_risk_rate: StringResource = StringResource(R.string.qt_risk_rate)
        val qt_side: StringResource = StringResource(R.string.qt_side)
        val qt_street_good_quantity: StringResource = StringResource(R.string.qt_street_good_quantity)
        val qt_street_good_ratio: StringResource = StringResource(R.string.qt_street_good_ratio)
        val qt_strike_price: StringResource = StringResource(R.string.qt_strike_price)
        val qt_swing: StringResource = StringResource(R.string.qt_swing)
        /**
         * qt_ten_day_return_rate is declared after qt_swing and before qt_theta because "te" sorts
         * after "sw" and before "th" letter by letter.
         */
        val qt_ten_day_return_rate: StringResource = StringResource(R.string.qt_ten_day_return_rate)
        val qt_theta: StringResource = StringResource(R.string.qt_theta)
        val qt_time_value: StringResource = StringResource(R.string.qt_time_value)
        /**
         * Within the qt_title_ entries, the mixed-case names such as buyBack and financial_FY are
         * kept exactly as the R.string names are spelled. The ordering uses character codes, so
         * the uppercase letters only affect position where they are compared. Here they are not:
         * buyBack is placed by its first letter 'b', before combination.
         */
        val qt_title_buyBack: StringResource = StringResource(R.string.qt_title_buyBack)
        val qt_title_combination: StringResource = StringResource(R.string.qt_title_combination)
        val qt_title_dividend: StringResource = StringResource(R.string.qt_title_dividend)
        val qt_title_earning: StringResource = StringResource(R.string.qt_title_earning)
        val qt_title_eps: StringResource = StringResource(R.string.qt_title_eps)
        /**
         * The qt_title_financial_ entries run FY, H1, Q1, Q3, ordered by the first character after
         * "financial_" ('F' before 'H' before 'Q'), then by digit within the Q entries.
         */
        val qt_title_financial_FY: StringResource = StringResource(R.string.qt_title_financial_FY)
        val qt_title_financial_H1: StringResource = StringResource(R.string.qt_title_financial_H1)
        val qt_title_financial_Q1: StringResource = StringResource(R.string.qt_title_financial_Q1)
        val qt_title_financial_Q3: StringResource = StringResource(R.string.qt_title_financial_Q3)
        /**
         * Declared before the qt_title_repurchase_ entries because after "rep" the next letters
         * are 'o' and 'u', and 'o' sorts first. The capital 'Y' in the middle of this name is part
         * of the id and must match the resource exactly.
         */
        val qt_title_reportYear_unit: StringResource = StringResource(R.string.qt_title_reportYear_unit)
        val qt_title_repurchase_amt: StringResource = StringResource(R.string.qt_title_repurchase_amt)
        val qt_title_repurchase_num: StringResource = StringResource(R.string.qt_title_repurchase_num)
        val qt_title_revenue: StringResource = StringResource(R.string.qt_title_revenue)
        val qt_title_split: StringResource = StringResource(R.string.qt_title_split)
        /**
         * The qt_to_ entries come after every qt_title_ entry because "ti" sorts before "to". The
         * four of them then run call_price, ceiling_price, due_date, floor_price in letter order.
         */
        val qt_to_call_price: StringResource = StringResource(R.string.qt_to_call_price)
        val qt_to_ceiling_price: StringResource = StringResource(R.string.qt_to_ceiling_price)
        val qt_to_due_date: StringResource = StringResource(R.string.qt_to_due_date)
        val qt_to_floor_price: StringResource = StringResource(R.string.qt_to_floor_price)
        val qt_total_market_cap: StringResource = StringResource(R.string.qt_total_market_cap)
        val qt_total_shares: StringResource = StringResource(R.string.qt_total_shares)
        /**
         * The qt_trade_session_ entries are in letter order of their last segment: after, allday,
         * before, fenshi, inner, night. Each segment is used as it stands, matching the resource
         * name.
         */
        val qt_trade_session_after: StringResource = StringResource(R.string.qt_trade_session_after)
        val qt_trade_session_allday: StringResource = StringResource(R.string.qt_trade_session_allday)
        val qt_trade_session_before: StringResource = StringResource(R.string.qt_trade_session_before)
        val qt_trade_session_fenshi: StringResource = StringResource(R.string.qt_trade_session_fenshi)
        val qt_trade_session_inner: StringResource = StringResource(R.string.qt_trade_session_inner)
        val qt_trade_session_night: StringResource = StringResource(R.string.qt_trade_session_night)
        val qt_turnover: StringResource = StringResource(R.string.qt_turnover)
        val qt_turnover_24h: StringResource = StringResource(R.string.qt_turnover_24h)
        val qt_turnover_ratio: StringResource = StringResource(R.string.qt_turnover_ratio)
        /**
         * qt_unknown_stock is an ordinary string handle like the rest. Nothing in this object
         * selects it automatically, so any fallback use of it happens in the code that reads
         * MR.strings.
         */
        val qt_unknown_stock: StringResource = StringResource(R.string.qt_unknown_stock)
        val qt_vega: StringResource = StringResource(R.string.qt_vega)
        val qt_volume: StringResource = StringResource(R.string.qt_volume)
        val qt_volume_24h: StringResource = StringResource(R.string.qt_volume_24h)
        val qt_volume_ratio: StringResource = StringResource(R.string.qt_volume_ratio)
        /**
         * The only stocks_app entry. It sits between the qt_ and trade_app groups because 's'
         * falls between 'q' and 't'.
         */
        val stocks_app_1_1: StringResource = StringResource(R.string.stocks_app_1_1)
        /**
         * The trade_app_1000_ entries come before the trade_app_10_ entries. After the shared
         * "trade_app_10", one name continues with '0' (code 0x30) and the other with '_' (code
         * 0x5F), and the lower code sorts first. Inside this group the usual prefix rule holds:
         * 1_1, then 1_2 and 1_28, then 1_3 and 1_37.
         */
        val trade_app_1000_1_1: StringResource = StringResource(R.string.trade_app_1000_1_1)
        val trade_app_1000_1_2: StringResource = StringResource(R.string.trade_app_1000_1_2)
        val trade_app_1000_1_28: StringResource = StringResource(R.string.trade_app_1000_1_28)
        val trade_app_1000_1_3: StringResource = StringResource(R.string.trade_app_1000_1_3)
        val trade_app_1000_1_37: StringResource = StringResource(R.string.trade_app_1000_1_37)
        val trade_app_1000_1_39: StringResource = StringResource(R.string.trade_app_1000_1_39)
        val trade_app_1000_1_4: StringResource = StringResource(R.string.trade_app_1000_1_4)
        val trade_app_1000_1_5: StringResource = StringResource(R.string.trade_app_1000_1_5)
        val trade_app_1000_1_55: StringResource = StringResource(R.string.trade_app_1000_1_55)
        val trade_app_1000_1_56: StringResource = StringResource(R.string.trade_app_1000_1_56)
        val trade_app_1000_1_58: StringResource = StringResource(R.string.trade_app_1000_1_58)
        val trade_app_1000_1_59: StringResource = StringResource(R.string.trade_app_1000_1_59)
        val trade_app_1000_1_6: StringResource = StringResource(R.string.trade_app_1000_1_6)
        val trade_app_1000_1_60: StringResource = StringResource(R.string.trade_app_1000_1_60)
        val trade_app_1000_1_61: StringResource = StringResource(R.string.trade_app_1000_1_61)
        val trade_app_1000_1_62: StringResource = StringResource(R.string.trade_app_1000_1_62)
        val trade_app_1000_1_64: StringResource = StringResource(R.string.trade_app_1000_1_64)
        val trade_app_1000_1_65: StringResource = StringResource(R.string.trade_app_1000_1_65)
        val trade_app_1000_1_66: StringResource = StringResource(R.string.trade_app_1000_1_66)
        val trade_app_1000_1_67: StringResource = StringResource(R.string.trade_app_1000_1_67)
        val trade_app_1000_1_68: StringResource = StringResource(R.string.trade_app_1000_1_68)
        val trade_app_1000_1_7: StringResource = StringResource(R.string.trade_app_1000_1_7)
        val trade_app_1000_1_76: StringResource = StringResource(R.string.trade_app_1000_1_76)
        val trade_app_1000_1_77: StringResource = StringResource(R.string.trade_app_1000_1_77)
        val trade_app_1000_1_78: StringResource = StringResource(R.string.trade_app_1000_1_78)
        val trade_app_1000_1_79: StringResource = StringResource(R.string.trade_app_1000_1_79)
        val trade_app_1000_1_8: StringResource = StringResource(R.string.trade_app_1000_1_8)
        val trade_app_1000_1_85: StringResource = StringResource(R.string.trade_app_1000_1_85)
        val trade_app_1000_1_86: StringResource = StringResource(R.string.trade_app_1000_1_86)
        val trade_app_1000_1_87: StringResource = StringResource(R.string.trade_app_1000_1_87)
        val trade_app_1000_1_88: StringResource = StringResource(R.string.trade_app_1000_1_88)
        val trade_app_1000_1_9: StringResource = StringResource(R.string.trade_app_1000_1_9)
        val trade_app_1000_1_92: StringResource = StringResource(R.string.trade_app_1000_1_92)
        val trade_app_1000_1_93: StringResource = StringResource(R.string.trade_app_1000_1_93)
        val trade_app_1000_1_94: StringResource = StringResource(R.string.trade_app_1000_1_94)
        val trade_app_1000_1_95: StringResource = StringResource(R.string.trade_app_1000_1_95)
        /**
         * The trade_app_10_ group starts here with suffix 1. The ids after it follow character
         * order: 10_106, 10_110 and 10_111 come before 10_13, and 10_153 comes before 10_160,
         * because comparison stops at the first differing digit.
         */
        val trade_app_10_1: StringResource = StringResource(R.string.trade_app_10_1)
        val trade_app_10_106: StringResource = StringResource(R.string.trade_app_10_106)
        val trade_app_10_110: StringResource = StringResource(R.string.trade_app_10_110)
        val trade_app_10_111: StringResource = StringResource(R.string.trade_app_10_111)
        val trade_app_10_13: StringResource = StringResource(R.string.trade_app_10_13)
        val trade_app_10_153: StringResource = StringResource(R.string.trade_app_10_153)
        val trade_app_10_160: StringResource = StringResource(R.string.trade_app_10_160)
        val trade_app_10_193: StringResource = StringResource(R.string.trade_app_10_193)
        val trade_app_10_194: StringResource = StringResource(R.string.trade_app_10_194)
        val trade_app_10_195: StringResource = StringResource(R.string.trade_app_10_195)
        val trade_app_10_226: StringResource = StringResource(R.string.trade_app_10_226)
        val trade_app_10_227: StringResource = StringResource(R.string.trade_app_10_227)
        val trade_app_10_228: StringResource = StringResource(R.string.trade_app_10_228)
        val trade_app_10_229: StringResource = StringResource(R.string.trade_app_10_229)
        /**
         * trade_app_10_23 is declared before trade_app_10_230 by the prefix rule, even though
         * 10_226 to 10_229 appear just above it. "22x" sorts before "23" because '2' is less than
         * '3' at the third character of the suffix.
         */
        val trade_app_10_23: StringResource = StringResource(R.string.trade_app_10_23)
        val trade_app_10_230: StringResource = StringResource(R.string.trade_app_10_230)
        val trade_app_10_233: StringResource = StringResource(R.string.trade_app_10_233)
        val trade_app_10_234: StringResource = StringResource(R.string.trade_app_10_234)
        val trade_app_10_235: StringResource = StringResource(R.string.trade_app_10_235)
        val trade_app_10_236: StringResource = StringResource(R.string.trade_app_10_236)
        val trade_app_10_237: StringResource = StringResource(R.string.trade_app_10_237)
        val trade_app_10_238: StringResource = StringResource(R.string.trade_app_10_238)
        val trade_app_10_239: StringResource = StringResource(R.string.trade_app_10_239)
        /**
         * trade_app_10_24 comes before the 10_240 to 10_248 run by the prefix rule, then 10_25 to
         * 10_28 follow. The group closes with 10_3 and 10_8, which sort after every
         * two-or-more-digit suffix beginning with '1' or '2'.
         */
        val trade_app_10_24: StringResource = StringResource(R.string.trade_app_10_24)
        val trade_app_10_240: StringResource = StringResource(R.string.trade_app_10_240)
        val trade_app_10_241: StringResource = StringResource(R.string.trade_app_10_241)
        val trade_app_10_242: StringResource = StringResource(R.string.trade_app_10_242)
        val trade_app_10_243: StringResource = StringResource(R.string.trade_app_10_243)
        val trade_app_10_244: StringResource = StringResource(R.string.trade_app_10_244)
        val trade_app_10_245: StringResource = StringResource(R.string.trade_app_10_245)
        val trade_app_10_247: StringResource = StringResource(R.string.trade_app_10_247)
        val trade_app_10_248: StringResource = StringResource(R.string.trade_app_10_248)
        val trade_app_10_25: StringResource = StringResource(R.string.trade_app_10_25)
        val trade_app_10_26: StringResource = StringResource(R.string.trade_app_10_26)
        val trade_app_10_27: StringResource = StringResource(R.string.trade_app_10_27)
        val trade_app_10_28: StringResource = StringResource(R.string.trade_app_10_28)
        val trade_app_10_3: StringResource = StringResource(R.string.trade_app_10_3)
        val trade_app_10_8: StringResource = StringResource(R.string.trade_app_10_8)
        /**
         * The trade_app_11_ entries follow the whole trade_app_10_ group because '1' is greater
         * than '0' at the second digit of the first number. The trade_app_15, 18 and 19 groups
         * after it are ordered the same way.
         */
        val trade_app_11_23: StringResource = StringResource(R.string.trade_app_11_23)
        val trade_app_11_27: StringResource = StringResource(R.string.trade_app_11_27)
        val trade_app_11_28: StringResource = StringResource(R.string.trade_app_11_28)
        val trade_app_11_29: StringResource = StringResource(R.string.trade_app_11_29)
        val trade_app_11_31: StringResource = StringResource(R.string.trade_app_11_31)
        val trade_app_11_32: StringResource = StringResource(R.string.trade_app_11_32)
        val trade_app_15_2: StringResource = StringResource(R.string.trade_app_15_2)
        /**
         * trade_app_18_17 is declared before 18_5 to 18_9 because its suffix starts with '1',
         * which sorts before '5'.
         */
        val trade_app_18_17: StringResource = StringResource(R.string.trade_app_18_17)
        val trade_app_18_5: StringResource = StringResource(R.string.trade_app_18_5)
        val trade_app_18_6: StringResource = StringResource(R.string.trade_app_18_6)
        val trade_app_18_7: StringResource = StringResource(R.string.trade_app_18_7)
        val trade_app_18_8: StringResource = StringResource(R.string.trade_app_18_8)
        val trade_app_18_9: StringResource = StringResource(R.string.trade_app_18_9)
        val trade_app_19_3: StringResource = StringResource(R.string.trade_app_19_3)
        val trade_app_19_4: StringResource = StringResource(R.string.trade_app_19_4)
        val trade_app_19_5: StringResource = StringResource(R.string.trade_app_19_5)
        val trade_app_19_7: StringResource = StringResource(R.string.trade_app_19_7)
        /**
         * trade_app_1_32 and trade_app_1_35 come after all trade_app_19_ entries. After
         * "trade_app_1" one name continues with '_' (0x5F) and the other with '9' (0x39), so the
         * underscore sorts later. This is the reverse of the trade_app_1000 case, where '0' was
         * the lower character.
         */
        val trade_app_1_32: StringResource = StringResource(R.string.trade_app_1_32)
        val trade_app_1_35: StringResource = StringResource(R.string.trade_app_1_35)
        /**
         * The trade_app_2_ group uses the same character order: 2_1, 2_10 to 2_19, 2_20, 2_21,
         * 2_26, then 2_3. Between 2_4 and 2_5 sits 2_39, which is out of that order, and values()
         * repeats it in the same spot.
         */
        val trade_app_2_1: StringResource = StringResource(R.string.trade_app_2_1)
        val trade_app_2_10: StringResource = StringResource(R.string.trade_app_2_10)
        val trade_app_2_11: StringResource = StringResource(R.string.trade_app_2_11)
        val trade_app_2_12: StringResource = StringResource(R.string.trade_app_2_12)
        val trade_app_2_13: StringResource = StringResource(R.string.trade_app_2_13)
        val trade_app_2_14: StringResource = StringResource(R.string.trade_app_2_14)
        val trade_app_2_15: StringResource = StringResource(R.string.trade_app_2_15)
        val trade_app_2_16: StringResource = StringResource(R.string.trade_app_2_16)
        val trade_app_2_17: StringResource = StringResource(R.string.trade_app_2_17)
        val trade_app_2_18: StringResource = StringResource(R.string.trade_app_2_18)
        val trade_app_2_19: StringResource = StringResource(R.string.trade_app_2_19)
        val trade_app_2_20: StringResource = StringResource(R.string.trade_app_2_20)
        val trade_app_2_21: StringResource = StringResource(R.string.trade_app_2_21)
        val trade_app_2_26: StringResource = StringResource(R.string.trade_app_2_26)
        val trade_app_2_3: StringResource = StringResource(R.string.trade_app_2_3)
        val trade_app_2_4: StringResource = StringResource(R.string.trade_app_2_4)
        /**
         * trade_app_2_39 is declared between 2_4 and 2_5, where character order would have put it
         * right after 2_3. Its position in values() follows this declaration, not the sorted spot.
         */
        val trade_app_2_39: StringResource = StringResource(R.string.trade_app_2_39)
        val trade_app_2_5: StringResource = StringResource(R.string.trade_app_2_5)
        val trade_app_2_51: StringResource = StringResource(R.string.trade_app_2_51)
        val trade_app_2_52: StringResource = StringResource(R.string.trade_app_2_52)
        val trade_app_2_53: StringResource = StringResource(R.string.trade_app_2_53)
        val trade_app_2_54: StringResource = StringResource(R.string.trade_app_2_54)
        val trade_app_2_55: StringResource = StringResource(R.string.trade_app_2_55)
        val trade_app_2_56: StringResource = StringResource(R.string.trade_app_2_56)
        val trade_app_2_57: StringResource = StringResource(R.string.trade_app_2_57)
        val trade_app_2_58: StringResource = StringResource(R.string.trade_app_2_58)
        val trade_app_2_59: StringResource = StringResource(R.string.trade_app_2_59)
        val trade_app_2_60: StringResource = StringResource(R.string.trade_app_2_60)
        val trade_app_2_62: StringResource = StringResource(R.string.trade_app_2_62)
        val trade_app_2_63: StringResource = StringResource(R.string.trade_app_2_63)
        val trade_app_2_9: StringResource = StringResource(R.string.trade_app_2_9)
        /**
         * The trade_app_4_, 5_ and 6_ groups follow in first-digit order. In each, multi-digit
         * suffixes are ordered by character, so 5_12 precedes 5_21 and 5_35.
         */
        val trade_app_4_2: StringResource = StringResource(R.string.trade_app_4_2)
        val trade_app_4_3: StringResource = StringResource(R.string.trade_app_4_3)
        val trade_app_4_4: StringResource = StringResource(R.string.trade_app_4_4)
        val trade_app_4_5: StringResource = StringResource(R.string.trade_app_4_5)
        val trade_app_5_12: StringResource = StringResource(R.string.trade_app_5_12)
        val trade_app_5_21: StringResource = StringResource(R.string.trade_app_5_21)
        val trade_app_5_22: StringResource = StringResource(R.string.trade_app_5_22)
        val trade_app_5_23: StringResource = StringResource(R.string.trade_app_5_23)
        val trade_app_5_24: StringResource = StringResource(R.string.trade_app_5_24)
        val trade_app_5_35: StringResource = StringResource(R.string.trade_app_5_35)
        val trade_app_5_36: StringResource = StringResource(R.string.trade_app_5_36)
        val trade_app_5_37: StringResource = StringResource(R.string.trade_app_5_37)
        val trade_app_5_38: StringResource = StringResource(R.string.trade_app_5_38)
        /**
         * trade_app_6_107 opens the 6_ group ahead of 6_16 and 6_19, because after "6_1" the next
         * characters are '0' and '6', and '0' is lower. The group ends with 6_96 for the same
         * reason.
         */
        val trade_app_6_107: StringResource = StringResource(R.string.trade_app_6_107)
        val trade_app_6_109: StringResource = StringResource(R.string.trade_app_6_109)
        val trade_app_6_119: StringResource = StringResource(R.string.trade_app_6_119)
        val trade_app_6_122: StringResource = StringResource(R.string.trade_app_6_122)
        val trade_app_6_123: StringResource = StringResource(R.string.trade_app_6_123)
        val trade_app_6_131: StringResource = StringResource(R.string.trade_app_6_131)
        val trade_app_6_16: StringResource = StringResource(R.string.trade_app_6_16)
        val trade_app_6_19: StringResource = StringResource(R.string.trade_app_6_19)
        val trade_app_6_22: StringResource = StringResource(R.string.trade_app_6_22)
        val trade_app_6_24: StringResource = StringResource(R.string.trade_app_6_24)
        val trade_app_6_29: StringResource = StringResource(R.string.trade_app_6_29)
        val trade_app_6_45: StringResource = StringResource(R.string.trade_app_6_45)
        val trade_app_6_46: StringResource = StringResource(R.string.trade_app_6_46)
        val trade_app_6_47: StringResource = StringResource(R.string.trade_app_6_47)
        val trade_app_6_48: StringResource = StringResource(R.string.trade_app_6_48)
        val trade_app_6_49: StringResource = StringResource(R.string.trade_app_6_49)
        val trade_app_6_50: StringResource = StringResource(R.string.trade_app_6_50)
        val trade_app_6_51: StringResource = StringResource(R.string.trade_app_6_51)
        val trade_app_6_52: StringResource = StringResource(R.string.trade_app_6_52)
        val trade_app_6_53: StringResource = StringResource(R.string.trade_app_6_53)
        val trade_app_6_56: StringResource = StringResource(R.string.trade_app_6_56)
        val trade_app_6_57: StringResource = StringResource(R.string.trade_app_6_57)
        val trade_app_6_58: StringResource = StringResource(R.string.trade_app_6_58)
        val trade_app_6_96: StringResource = StringResource(R.string.trade_app_6_96)
        /**
         * This is the only entry whose suffix is 0. It sorts first in the trade_app_7_ group
         * because '0' is the lowest digit. A suffix of 0 has no special meaning here: it is
         * wrapped the same way as every other id.
         */
        val trade_app_7_0: StringResource = StringResource(R.string.trade_app_7_0)
        val trade_app_7_1: StringResource = StringResource(R.string.trade_app_7_1)
        /**
         * trade_app_7_10 follows 7_1 by the prefix rule, and the 7_1x run ends at 7_19 before 7_2
         * appears. The same two-level pattern repeats for 7_2x, 7_3x and the rest.
         */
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
        /**
         * The 7_40 run follows 7_4 by the prefix rule, and 7_48 is followed by 7_5 because '5' is
         * greater than '4'. After that come 7_50 to 7_59, 7_6 with 7_60 to 7_62, and finally 7_7
         * and 7_8.
         */
        val trade_app_7_40: StringResource = StringResource(R.string.trade_app_7_40)
        val trade_app_7_41: StringResource = StringResource(R.string.trade_app_7_41)
        val trade_app_7_42: StringResource = StringResource(R.string.trade_app_7_42)
        val trade_app_7_43: StringResource = StringResource(R.string.trade_app_7_43)
        val trade_app_7_44: StringResource = StringResource(R.string.trade_app_7_44)
        val trade_app_7_45: StringResource = StringResource(R.string.trade_app_7_45)
        val trade_app_7_48: StringResource = StringResource(R.string.trade_app_7_48)
        val trade_app_7_5: StringResource = StringResource(R.string.trade_app_7_5)
        val trade_app_7_50: StringResource = StringResource(R.string.trade_app_7_50)
        val trade_app_7_51: StringResource = StringResource(R.string.trade_app_7_51)
        val trade_app_7_52: StringResource = StringResource(R.string.trade_app_7_52)
        val trade_app_7_53: StringResource = StringResource(R.string.trade_app_7_53)
        val trade_app_7_54: StringResource = StringResource(R.string.trade_app_7_54)
        val trade_app_7_55: StringResource = StringResource(R.string.trade_app_7_55)
        val trade_app_7_56: StringResource = StringResource(R.string.trade_app_7_56)
        val trade_app_7_57: StringResource = StringResource(R.string.trade_app_7_57)
        val trade_app_7_58: StringResource = StringResource(R.string.trade_app_7_58)
        val trade_app_7_59: StringResource = StringResource(R.string.trade_app_7_59)
        val trade_app_7_6: StringResource = StringResource(R.string.trade_app_7_6)
        val trade_app_7_60: StringResource = StringResource(R.string.trade_app_7_60)
        val trade_app_7_61: StringResource = StringResource(R.string.trade_app_7_61)
        val trade_app_7_62: StringResource = StringResource(R.string.trade_app_7_62)
        val trade_app_7_7: StringResource = StringResource(R.string.trade_app_7_7)
        val trade_app_7_8: StringResource = StringResource(R.string.trade_app_7_8)
        /**
         * This is the last declared string property and the last element of values(). Its name
         * starts with 'w', the highest first letter in the object. A new entry added after it
         * should also go at the end of values() so that list positions keep matching declaration
         * order.
         */
        val watchlist_app_4_1: StringResource = StringResource(R.string.watchlist_app_4_1)

        /**
         * Builds a new list on every call from the already-initialized properties, listing each
         * one in the same order as the declarations above. The result is read-only through the
         * List interface. Callers that iterate it often may keep the result, since nothing here
         * caches it. The list only reflects properties that were also added here by hand, so it
         * can fall out of step with the declarations if one side is edited alone.
         */
        override fun values(): List<StringResource> = listOf(
            com_unit_gu,
            com_unit_shou,
            com_unit_zhang,
            market_app_1_1,
            market_app_1_10,
            market_app_1_11,
            market_app_1_12,
            market_app_1_13,
            market_app_1_2,
            menu_app_1_1,
            market_app_1_3,
            market_app_1_30,
            market_app_1_31,
            market_app_1_32,
            market_app_1_33,
            market_app_1_34,
            market_app_1_35,
            market_app_1_36,
            market_app_1_37,
            market_app_1_38,
            market_app_1_4,
            market_app_1_40,
            market_app_1_41,
            market_app_1_42,
            market_app_1_43,
            market_app_1_44,
            market_app_1_45,
            market_app_1_46,
            market_app_1_47,
            market_app_1_48,
            market_app_1_49,
            market_app_1_5,
            market_app_1_50,
            market_app_1_51,
            market_app_1_52,
            market_app_1_53,
            market_app_1_54,
            market_app_1_55,
            market_app_1_56,
            market_app_1_57,
            market_app_1_58,
            market_app_1_59,
            market_app_1_60,
            market_app_1_61,
            market_app_1_62,
            market_app_1_63,
            market_app_1_64,
            market_app_1_65,
            market_app_1_8,
            market_app_1_9,
            menu_app_1_5,
            menu_app_watchlist1_5,
            options_app_2_1,
            options_app_2_10,
            options_app_2_11,
            options_app_2_12,
            options_app_2_13,
            options_app_2_14,
            options_app_2_19,
            options_app_2_2,
            options_app_2_24,
            options_app_2_25,
            options_app_2_26,
            options_app_2_27,
            options_app_2_28,
            options_app_2_29,
            options_app_2_3,
            options_app_2_30,
            options_app_2_31,
            options_app_2_32,
            options_app_2_33,
            options_app_2_34,
            options_app_2_35,
            options_app_2_36,
            options_app_2_37,
            options_app_2_38,
            options_app_2_39,
            options_app_2_4,
            options_app_2_9,
            options_app_2_40,
            options_app_2_41,
            options_app_2_42,
            options_app_2_43,
            options_app_2_44,
            options_app_2_46,
            options_app_2_5,
            options_app_2_52,
            options_app_2_53,
            options_app_2_6,
            options_app_2_62,
            options_app_2_63,
            options_app_2_64,
            options_app_2_65,
            options_app_2_66,
            options_app_2_67,
            options_app_2_68,
            options_app_2_69,
            options_app_2_7,
            options_app_2_70,
            options_app_2_71,
            options_app_2_72,
            options_app_2_73,
            options_app_2_74,
            options_app_2_75,
            options_app_2_76,
            options_app_2_77,
            options_app_2_78,
            options_app_2_79,
            options_app_2_8,
            options_app_2_80,
            options_app_2_81,
            options_app_2_82,
            options_app_2_83,
            options_app_2_84,
            options_app_2_85,
            options_app_2_87,
            options_app_2_88,
            options_app_2_89,
            options_app_2_90,
            options_app_3_1,
            options_app_3_10,
            options_app_3_11,
            options_app_3_12,
            options_app_3_13,
            options_app_3_14,
            options_app_3_15,
            options_app_3_16,
            options_app_3_17,
            options_app_3_18,
            options_app_3_19,
            options_app_3_2,
            options_app_3_20,
            options_app_3_21,
            options_app_3_22,
            options_app_3_23,
            options_app_3_24,
            options_app_3_25,
            options_app_3_26,
            options_app_3_27,
            options_app_3_28,
            options_app_3_29,
            options_app_3_3,
            options_app_3_30,
            options_app_3_31,
            options_app_3_32,
            options_app_3_33,
            options_app_3_34,
            options_app_3_35,
            options_app_3_36,
            options_app_3_37,
            options_app_3_38,
            options_app_3_39,
            options_app_3_4,
            options_app_3_40,
            options_app_3_41,
            options_app_3_42,
            options_app_3_43,
            options_app_3_5,
            options_app_3_6,
            options_app_3_7,
            options_app_3_8,
            options_app_3_9,
            qd_contract_multiplier,
            qd_tittle_option_mei,
            qd_tittle_option_ou,
            qt_ask_price,
            qt_beta,
            qt_bid_price,
            qt_book_value_per_share,
            qt_break_point,
            qt_call_price,
            qt_ceiling_price,
            qt_circulating_market_cap,
            qt_circulating_shares,
            qt_contract_size,
            qt_currency,
            qt_daily_position_change,
            qt_deficit,
            qt_delta,
            qt_delta_value,
            qt_dividend_ratio_ttm,
            qt_dividend_ttm,
            qt_due_date,
            qt_effective_leverage,
            qt_entrust_ratio,
            qt_eps_ttm,
            qt_exchange_price,
            qt_exchange_ratio,
            qt_exercise_price,
            qt_first_trading_day,
            qt_floor_price,
            qt_from_mtd,
            qt_from_ytd,
            qt_gamma,
            qt_high_and_low_24h,
            qt_high_and_low_limited_24h,
            qt_highest_24h,
            qt_highest_52_weeks,
            qt_highest_history,
            qt_highest_price,
            qt_implied_volatility,
            qt_implied_volatility_warrant,
            qt_index_value,
            qt_intrinsic_value,
            qt_last_trading,
            qt_last_trading_day,
            qt_leverage_ratio,
            qt_lot_size,
            qt_lowest_24h,
            qt_lowest_52_weeks,
            qt_lowest_history,
            qt_lowest_price,
            qt_maturity_yield,
            qt_mini_yield,
            qt_oas,
            qt_open_interest,
            qt_open_price,
            qt_option_type,
            qt_pb_mrq,
            qt_pb_ratio,
            qt_pe_ratio_static,
            qt_pe_ratio_ttm,
            qt_position,
            qt_potential_loss_rate,
            qt_potential_return_rate,
            qt_pre_close_price,
            qt_pre_settle,
            qt_premium,
            qt_price_in_out,
            qt_rating,
            qt_return_12m,
            qt_return_3m,
            qt_return_6m,
            qt_return_daily,
            qt_return_inception,
            qt_return_risk,
            qt_return_type,
            qt_rho,
            qt_risk_rate,
            qt_side,
            qt_street_good_quantity,
            qt_street_good_ratio,
            qt_strike_price,
            qt_swing,
            qt_ten_day_return_rate,
            qt_theta,
            qt_time_value,
            qt_title_buyBack,
            qt_title_combination,
            qt_title_dividend,
            qt_title_earning,
            qt_title_eps,
            qt_title_financial_FY,
            qt_title_financial_H1,
            qt_title_financial_Q1,
            qt_title_financial_Q3,
            qt_title_reportYear_unit,
            qt_title_repurchase_amt,
            qt_title_repurchase_num,
            qt_title_revenue,
            qt_title_split,
            qt_to_call_price,
            qt_to_ceiling_price,
            qt_to_due_date,
            qt_to_floor_price,
            qt_total_market_cap,
            qt_total_shares,
            qt_trade_session_after,
            qt_trade_session_allday,
            qt_trade_session_before,
            qt_trade_session_fenshi,
            qt_trade_session_inner,
            qt_trade_session_night,
            qt_turnover,
            qt_turnover_24h,
            qt_turnover_ratio,
            qt_unknown_stock,
            qt_vega,
            qt_volume,
            qt_volume_24h,
            qt_volume_ratio,
            stocks_app_1_1,
            trade_app_1000_1_1,
            trade_app_1000_1_2,
            trade_app_1000_1_28,
            trade_app_1000_1_3,
            trade_app_1000_1_37,
            trade_app_1000_1_39,
            trade_app_1000_1_4,
            trade_app_1000_1_5,
            trade_app_1000_1_55,
            trade_app_1000_1_56,
            trade_app_1000_1_58,
            trade_app_1000_1_59,
            trade_app_1000_1_6,
            trade_app_1000_1_60,
            trade_app_1000_1_61,
            trade_app_1000_1_62,
            trade_app_1000_1_64,
            trade_app_1000_1_65,
            trade_app_1000_1_66,
            trade_app_1000_1_67,
            trade_app_1000_1_68,
            trade_app_1000_1_7,
            trade_app_1000_1_76,
            trade_app_1000_1_77,
            trade_app_1000_1_78,
            trade_app_1000_1_79,
            trade_app_1000_1_8,
            trade_app_1000_1_85,
            trade_app_1000_1_86,
            trade_app_1000_1_87,
            trade_app_1000_1_88,
            trade_app_1000_1_9,
            trade_app_1000_1_92,
            trade_app_1000_1_93,
            trade_app_1000_1_94,
            trade_app_1000_1_95,
            trade_app_10_1,
            trade_app_10_106,
            trade_app_10_110,
            trade_app_10_111,
            trade_app_10_13,
            trade_app_10_153,
            trade_app_10_160,
            trade_app_10_193,
            trade_app_10_194,
            trade_app_10_195,
            trade_app_10_226,
            trade_app_10_227,
            trade_app_10_228,
            trade_app_10_229,
            trade_app_10_23,
            trade_app_10_230,
            trade_app_10_233,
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
            trade_app_10_247,
            trade_app_10_248,
            trade_app_10_25,
            trade_app_10_26,
            trade_app_10_27,
            trade_app_10_28,
            trade_app_10_3,
            trade_app_10_8,
            trade_app_11_23,
            trade_app_11_27,
            trade_app_11_28,
            trade_app_11_29,
            trade_app_11_31,
            trade_app_11_32,
            trade_app_15_2,
            trade_app_18_17,
            trade_app_18_5,
            trade_app_18_6,
            trade_app_18_7,
            trade_app_18_8,
            trade_app_18_9,
            trade_app_19_3,
            trade_app_19_4,
            trade_app_19_5,
            trade_app_19_7,
            trade_app_1_32,
            trade_app_1_35,
            trade_app_2_1,
            trade_app_2_10,
            trade_app_2_11,
            trade_app_2_12,
            trade_app_2_13,
            trade_app_2_14,
            trade_app_2_15,
            trade_app_2_16,
            trade_app_2_17,
            trade_app_2_18,
            trade_app_2_19,
            trade_app_2_20,
            trade_app_2_21,
            trade_app_2_26,
            trade_app_2_3,
            trade_app_2_4,
            trade_app_2_39,
            trade_app_2_5,
            trade_app_2_51,
            trade_app_2_52,
            trade_app_2_53,
            trade_app_2_54,
            trade_app_2_55,
            trade_app_2_56,
            trade_app_2_57,
            trade_app_2_58,
            trade_app_2_59,
            trade_app_2_60,
            trade_app_2_62,
            trade_app_2_63,
            trade_app_2_9,
            trade_app_4_2,
            trade_app_4_3,
            trade_app_4_4,
            trade_app_4_5,
            trade_app_5_12,
            trade_app_5_21,
            trade_app_5_22,
            trade_app_5_23,
            trade_app_5_24,
            trade_app_5_35,
            trade_app_5_36,
            trade_app_5_37,
            trade_app_5_38,
            trade_app_6_107,
            trade_app_6_109,
            trade_app_6_119,
            trade_app_6_122,
            trade_app_6_123,
            trade_app_6_131,
            trade_app_6_16,
            trade_app_6_19,
            trade_app_6_22,
            trade_app_6_24,
            trade_app_6_29,
            trade_app_6_45,
            trade_app_6_46,
            trade_app_6_47,
            trade_app_6_48,
            trade_app_6_49,
            trade_app_6_50,
            trade_app_6_51,
            trade_app_6_52,
            trade_app_6_53,
            trade_app_6_56,
            trade_app_6_57,
            trade_app_6_58,
            trade_app_6_96,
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
            trade_app_7_50,
            trade_app_7_51,
            trade_app_7_52,
            trade_app_7_53,
            trade_app_7_54,
            trade_app_7_55,
            trade_app_7_56,
            trade_app_7_57,
            trade_app_7_58,
            trade_app_7_59,
            trade_app_7_6,
            trade_app_7_60,
            trade_app_7_61,
            trade_app_7_62,
            trade_app_7_7,
            trade_app_7_8,
            watchlist_app_4_1,
        )
    }

    /**
     * Holds handles to raw files packaged as Android R.raw resources. Each handle stores only the
     * raw id; reading the content goes through moko's FileResource API with a platform context,
     * not through this object. Adding a file follows the same two-place rule as strings: declare
     * the property and add it to values().
     */
    object files : ResourceContainer<FileResource> {
        /**
         * Built once with the no-argument constructor, the same as in the strings container. It is
         * separate from that container's instance, and nothing in this object reads it.
         */
        override val __platformDetails: ResourcePlatformDetails = ResourcePlatformDetails()
        /**
         * values() is declared above the properties it returns. This works because it is a
         * function: its body runs only when called, and by then object initialization has set
         * every property. If it were turned into a val initialized in this position, its
         * initializer would run before the file properties were assigned, and it would capture
         * uninitialized entries.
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
         * The R.raw name is the property name in all lower case, for example futureTypesFile_json
         * becomes futuretypesfile_json. Android resource names accept only lowercase letters,
         * digits and underscores, so camel-case property names cannot be used for the id itself. A
         * renamed file must be matched here in its lowercase form.
         */
        val futureTypesFile_json: FileResource = FileResource(R.raw.futuretypesfile_json)
        /**
         * Same wrapping as the line above. The camel-case property name is the one callers use,
         * while the R.raw id uses the lowercase form of the same name.
         */
        val hostWhiteListFile_json: FileResource = FileResource(R.raw.hostwhitelistfile_json)
        val dataTypeInfoFile_json: FileResource = FileResource(R.raw.datatypeinfofile_json)
        /**
         * domains_json is already all lowercase, so here the property name and the raw id are
         * identical.
         */
        val domains_json: FileResource = FileResource(R.raw.domains_json)
        val warrantPublishers_json: FileResource = FileResource(R.raw.warrantpublishers_json)
        /**
         * This is the last file handle and the last element of this container's values(). A new
         * file handle belongs after it in both places to keep list positions matching declaration
         * order.
         */
        val futureTypesConfig_json: FileResource = FileResource(R.raw.futuretypesconfig_json)
    }
}
