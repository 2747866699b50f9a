package codecheck

/**
 * Checks a security code before a request is made for it (the landscape chart's IPO lookup).
 */
object CodeChecker {

    /** True for a code that is present: not null, empty or blank. */
    @JvmStatic
    fun isValid(code: String?): Boolean = !code.isNullOrBlank()
}
