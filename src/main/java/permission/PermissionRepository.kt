package permission

/**
 * The quotes permission check the Explore IPO use case asks before it marks grey-market items and
 * fetches their quotes.
 */
interface PermissionRepository {
    fun hasQuotesPermission(): Boolean
}
