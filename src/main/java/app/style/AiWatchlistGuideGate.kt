package app.style

/**
 * The shape data that a [TextStyle] may be given; TextStyle does not keep it, so it carries
 * nothing.
 */
class AiWatchlistGuideGate
