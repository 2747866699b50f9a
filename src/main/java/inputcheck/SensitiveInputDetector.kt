/*
 * Decides whether an Android view holds sensitive input by running a chain of private checks, each
 * wrapped in the same CrashShieldHandler guard. If the handler reports the object as crashing, a
 * check returns false without looking at the view. If a check throws, the throwable goes to the
 * handler and the check also returns false. isSensitiveView is the only public entry point and
 * combines the checks with short-circuit OR.
 */
package inputcheck

import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import com.facebook.appevents.codeless.internal.ViewHierarchy
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 *
 * <pre>
 * @description 敏感输入检测(Sensitive input detection)
 *
 */
object SensitiveInputDetector {
    /**
     * Only a TextView can be flagged, so a null view or any other view type gives false. The
     * checks run in the order written and stop at the first true, so the text-reading checks run
     * only when the cheaper ones before them fail.
     */
    @JvmStatic
    fun isSensitiveView(view: View?): Boolean {
        if (CrashShieldHandler.isObjectCrashing(SensitiveInputDetector::class.java)) {
            return false
        }
        try {
            if (view is TextView) {
                return isPassword(view)
                        || isCreditCard(view)
                        || isNumericPasswordInput(view)
                        || isVisiblePasswordInput(view)
                        || isPhoneInput(view)
                        || isEmail(view)
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, SensitiveInputDetector::class.java)
        }
        return false
    }

    private fun isPassword(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        try {
            // A view counts as a password if either test holds, so a masking transformation marks
            // it even when its inputType differs.
            return (view.inputType == 128
                    || view.transformationMethod is PasswordTransformationMethod)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }

    private fun isNumericPasswordInput(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        return try {
            // This is exact equality, so an inputType that also carries other flag bits does not
            // match; the phone and visible-password checks below work the same way.
            view.inputType == 96
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    private fun isPhoneInput(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        return try {
            view.inputType == 3
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    private fun isVisiblePasswordInput(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        return try {
            view.inputType == 112
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
            false
        }
    }

    private fun isEmail(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        try {
            // A matching inputType returns true before the view's text is read at all.
            if (view.inputType == 32) {
                return true
            }
            val text = ViewHierarchy.getTextOfView(view)
            if (text.isNullOrEmpty()) {
                return false
            }
            // matches() requires the whole text to be an address, so text with words around an
            // address gives false.
            return Patterns.EMAIL_ADDRESS.matcher(text).matches()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }

    private fun isCreditCard(view: TextView): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return false
        }
        try {
            // Whitespace is stripped first, so grouped input such as "1234 5678 9012 3456" is
            // treated as 16 digits.
            val text = ViewHierarchy.getTextOfView(view)
                .replace(Regex("\\s"), "") // 去除空白字符
            val length = text.length
            if (length < 12 || length > 19) {
                return false
            }
            // Luhn 校验
            var sum = 0
            var shouldMultiply = false
            // The loop walks from the rightmost digit and doubles every second digit, starting
            // with the second from the right; any non-digit rejects the text at once.
            for (i in length - 1 downTo 0) {
                val c = text[i]
                if (!Character.isDigit(c)) {
                    return false
                }
                var digit = c.digitToInt()
                if (shouldMultiply) {
                    digit *= 2
                    if (digit > 9) {
                        // For a doubled value above 9, taking the last digit and adding 1 gives
                        // its digit sum: 8 doubles to 16, which becomes 6 + 1 = 7.
                        digit = digit % 10 + 1
                    }
                }
                sum += digit
                shouldMultiply = !shouldMultiply
            }
            return sum % 10 == 0
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
        return false
    }
}
