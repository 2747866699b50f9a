package strategy

import util.digit.DigitStrings

/**
 * The combination strategy codes a chain base frame query accepts: "0" through "6", the same set
 * the price spread and expiry interval queries check.
 */
fun supportedCombStrategies(): Set<String> = DigitStrings.getNumbers()
