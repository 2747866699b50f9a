/*
 * Handles channels with code T1012 according to the crypto flag. One function drops them from a
 * list for display. The other reinserts them at their original indexes after the displayed list
 * has been edited.
 */
package com.dordevo.news.chn

import com.dordevo.platformcomm.chn.NewsChannel

fun List<NewsChannel>.withCryptoNewsChannelVisibility(cryptoVisible: Boolean): MutableList<NewsChannel> {
    return if (cryptoVisible) toMutableList() else filterNot { it.code == "T1012" }.toMutableList()
}

/** 关闭 Crypto 时按原始完整顺序保留 Crypto 频道的位置，其余位置依次填入展示频道，多出的展示频道追加到末尾。 */
fun mergeHiddenCryptoNewsChannels(
        originalChannels: List<NewsChannel>,
        displayedChannels: List<NewsChannel>,
        cryptoVisible: Boolean
): MutableList<NewsChannel> {
    if (cryptoVisible) return displayedChannels.toMutableList()
    val cryptoChannels = originalChannels.filter { it.code == "T1012" }
    // If there are no crypto channels to restore, the displayed list comes back as a copy.
    if (cryptoChannels.isEmpty()) return displayedChannels.toMutableList()
    val displayedIterator = displayedChannels.iterator()
    // For example, original [A, T1012, B] and displayed [B, A, D] give [B, T1012, A], and then D
    // is appended to give [B, T1012, A, D].
    return originalChannels.mapNotNull { channel ->
        when {
            channel.code == "T1012" -> channel
            displayedIterator.hasNext() -> displayedIterator.next()
            else -> null
        }
    }.toMutableList().apply {
        while (displayedIterator.hasNext()) add(displayedIterator.next())
    }
}
