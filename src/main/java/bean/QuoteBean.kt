package bean

/**
 * Marker of the data beans that the kmp layers decode from the servers' JSON replies.
 */
interface QuoteBean
