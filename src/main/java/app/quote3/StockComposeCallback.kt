package app.quote3

/** Handed to the option-combination strategy page by its opener; the page keeps no call on it. */
interface StockComposeCallback
