package preferences

/**
 * The asset preferences the buying power use case reads.
 */
interface AssetUseCasePrefersManager {
    fun isBuyingPowerEnabled(): Boolean
}
