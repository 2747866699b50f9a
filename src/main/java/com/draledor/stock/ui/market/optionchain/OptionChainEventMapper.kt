/*
 * Turns dividend and merge/split feeds into display events and places them between expiration
 * tabs. map drops undatable rows and sorts the rest by date key, then by type.
 * eventsByInsertionIndex binary-searches each event's slot in the tab list, groups events by slot,
 * and re-sorts each group by type alone. divideForDisplayRows then cuts a group into rows. The
 * search is only correct when tabs are in ascending date order.
 */
package com.draledor.stock.ui.market.optionchain

import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.biz.quote.bean.OptionMergeSplitEvent
import java.math.BigDecimal

object OptionChainEventMapper {
    /**
     * Ties on the date key are broken by type rank: earnings, then dividend, then merge/split.
     */
    val eventComparator: Comparator<OptionChainEvent> =
        compareBy<OptionChainEvent> { it.dateKey }
            .thenBy { typeOrder(it) }

    /**
     * The date is ignored here, so only type decides order. sortedWith is stable, so same-type
     * events keep their incoming order.
     */
    val intervalEventComparator: Comparator<OptionChainEvent> =
        compareBy<OptionChainEvent> { typeOrder(it) }

    @JvmStatic
    fun map(
        dividends: List<OptionDividendEvent>?,
        mergeSplits: List<OptionMergeSplitEvent>?
    ): List<OptionChainEvent> {
        val typedEvents = buildList {
            dividends.orEmpty()
                .mapNotNull { event ->
                    val dateText = event.exDateText.orEmpty()
                    // A dividend with no ex-date text is dropped because it cannot be placed.
                    if (dateText.isBlank()) {
                        null
                    } else {
                        // For the second value, "0.500" with unit "USD" becomes "0.5 USD". If both
                        // parts are missing, the value is null rather than an empty string.
                        OptionChainEvent(
                            type = OptionChainEventType.DIVIDEND,
                            title = event.title,
                            firstLabel = event.exDateLabel,
                            firstValue = dateText,
                            dateText = dateText,
                            secondLabel = event.dividendPerShareLabel,
                            secondValue = listOfNotNull(
                                normalizeDecimal(event.dividendPerShare),
                                event.unit?.takeIf { it.isNotBlank() }
                            ).joinToString(" ")
                                .takeIf { it.isNotBlank() }
                        )
                    }
                }
                .forEach(::add)
            mergeSplits.orEmpty()
                .mapNotNull { event ->
                    val dateText = event.splitDateText.orEmpty()
                    // Merge/split rows are also dropped when actionType is the literal "NONE".
                    if (dateText.isBlank() || event.actionType == "NONE") {
                        null
                    } else {
                        OptionChainEvent(
                            type = OptionChainEventType.MERGE_SPLIT,
                            title = event.title,
                            firstLabel = event.splitDateLabel,
                            firstValue = dateText,
                            dateText = dateText,
                            secondLabel = event.ratioLabel,
                            secondValue = event.ratioText
                        )
                    }
                }
                .forEach(::add)
        }
        return typedEvents.sortedWith(eventComparator)
    }

    // Binary search over the expiration tabs for the slot the event belongs in.
    @JvmStatic
    fun findInsertionIndex(tabs: List<String>, event: OptionChainEvent): Int {
        // Returns -1 if the event date, or any tab probed, does not normalize to 6 or 8 digits.
        // Callers treat -1 as unplaceable.
        val eventDate = normalizeDateText(event.dateText) ?: return -1
        val eventPlacesBeforeSameDate = isBeforeSameDateExpiration(event)
        var low = 0
        var high = tabs.size

        while (low < high) {
            val mid = (low + high) ushr 1
            val expirationDate = normalizeDateText(tabs[mid]) ?: return -1
            // With tabs 20240105 and 20240112 and an event on 20240112, a dividend stops at index
            // 1, before that tab. An earnings event whose trading time type is not "-1" moves past
            // it to index 2.
            if (expirationDate < eventDate || expirationDate == eventDate && !eventPlacesBeforeSameDate) {
                low = mid + 1
            } else {
                high = mid
            }
        }

        return low
    }

    @JvmStatic
    fun eventsByInsertionIndex(
        tabs: List<String>,
        events: List<OptionChainEvent>
    ): Map<Int, List<OptionChainEvent>> {
        // Sorting first sets each group's order before the per-slot re-sort. toSortedMap keeps
        // slots ascending.
        return events
            .sortedWith(eventComparator)
            .mapNotNull { event ->
                findInsertionIndex(tabs, event).takeIf { it >= 0 }?.let { it to event }
            }
            .groupBy(keySelector = { it.first }, valueTransform = { it.second })
            .toSortedMap()
            .mapValues { (_, eventsForInterval) ->
                sortForSameInterval(eventsForInterval)
            }
    }

    @JvmStatic
    fun sortForSameInterval(events: List<OptionChainEvent>): List<OptionChainEvent> {
        return events.sortedWith(intervalEventComparator)
    }

    @JvmStatic
    fun divideForDisplayRows(events: List<OptionChainEvent>): List<List<OptionChainEvent>> {
        // Five events become rows of 3 and 2; only the last row can be short.
        return events.chunked(MAX_EVENT_COLUMNS)
    }

    // Earnings go after a same-date expiration unless their trading time type is "-1".
    @JvmStatic
    fun isBeforeSameDateExpiration(event: OptionChainEvent): Boolean {
        return event.type != OptionChainEventType.EARNINGS || event.report?.tradingTimeType == "-1"
    }

    private fun normalizeDateText(dateText: String?): String? {
        // Only digits are kept, so "24-01-05" becomes "20240105". The fixed length lets plain
        // string comparison order the dates.
        val digits = dateText.orEmpty().filter { it.isDigit() }
        return when (digits.length) {
            6 -> "20$digits"
            8 -> digits
            else -> null
        }
    }

    private fun normalizeDecimal(value: String?): String? {
        val text = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // "1.2500" becomes "1.25", and "100" stays "100" rather than "1E+2". Non-numeric text is
        // returned trimmed.
        return try {
            BigDecimal(text).stripTrailingZeros().toPlainString()
        } catch (_: NumberFormatException) {
            text
        }
    }

    private fun typeOrder(event: OptionChainEvent): Int {
        return when (event.type) {
            OptionChainEventType.EARNINGS -> 0
            OptionChainEventType.DIVIDEND -> 1
            OptionChainEventType.MERGE_SPLIT -> 2
        }
    }

    private const val MAX_EVENT_COLUMNS = 3
}
