/*
 * Adapts a list of ranking fields to the ScrollItemBuilder contract. Each method drops NAME_CODE
 * and turns fields into keys through ExploreRankingDetailFieldMapper, so every map and list shares
 * the same keys in the given field order.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

class ExploreRankingDetailScrollItemBuilder(
    private val fields: List<ExploreRankFieldKey>,
) : ScrollItemBuilder() {

    /**
     * The key of the first field that is not NAME_CODE, or null when there is no such field.
     */
    override fun getOrderKey2(): String? {
        return fields
            .firstOrNull { it != ExploreRankFieldKey.NAME_CODE }
            ?.let(ExploreRankingDetailFieldMapper::keyOf)
    }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        val items = LinkedHashMap<String, Int>()
        fields
            .filter { it != ExploreRankFieldKey.NAME_CODE }
            .forEach { field ->
                items[ExploreRankingDetailFieldMapper.keyOf(field)] = ExploreRankingText.fieldTitleRes(field)
            }
        return items
    }

    /**
     * No column gets a formatter.
     */
    override fun getFormatItems(): Map<String, IFormat> {
        return LinkedHashMap()
    }

    /**
     * Every column key except the order key: fields [NAME_CODE, A, B] give the order key A and
     * this list [B].
     */
    override fun getNeedNotOrderItems(): ArrayList<String> {
        return fields
            .filter { it != ExploreRankFieldKey.NAME_CODE }
            .map(ExploreRankingDetailFieldMapper::keyOf)
            .filterNot { it == getOrderKey2() }
            .let { ArrayList(it) }
    }

    /**
     * Maps a column key to the key of the field whose value decides its rise or fall colour, and
     * leaves out fields with no colorSourceField.
     */
    override fun getRiseFallItems(): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        fields
            .filter { it != ExploreRankFieldKey.NAME_CODE }
            .forEach { field ->
                val sigField = field.meta.colorSourceField ?: return@forEach
                result[ExploreRankingDetailFieldMapper.keyOf(field)] = ExploreRankingDetailFieldMapper.keyOf(sigField)
            }
        return result
    }
}
