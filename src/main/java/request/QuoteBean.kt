package request

/**
 * Marker for the data beans that the shared layers decode and hand on; it has no members.
 */
interface QuoteBean
