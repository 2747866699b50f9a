/*
 * Limits text to mMax units as counted by SizeUtil.lengthByGBK, using Android's InputFilter
 * contract. Returning null accepts the edit unchanged, and a returned sequence replaces the
 * inserted text, so "" rejects it. The StringBuilder is kept across calls and cleared before each
 * trim.
 */
package app.notes

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import com.dordevo.notes.util.SizeUtil

class ByteLengthInputFilter(private val mMax: Int) : InputFilter {
    private val buffer = StringBuilder()

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 计算原字符串长度
        var destLength: Int = if (dest != null) SizeUtil.lengthByGBK(dest.toString()) else 0
        // GBK length of the dest span the edit overwrites; it is subtracted so that replacing text
        // does not count twice.
        val replacedLength: Int = if (dest != null) SizeUtil.lengthByGBK(dest.subSequence(dstart, dend).toString()) else 0

        // 计算新输入字符串长度
        val sourceLength: Int = if (source != null) SizeUtil.lengthByGBK(source.toString()) else 0

        // 计算剩余可输入长度
        val keep = mMax - (destLength - (dend - dstart))

        // Three outcomes: no room left, a GBK total above mMax, which trims source one character
        // at a time, or a total that fits.
        return if (keep <= 0) {
            //如果剩余长度为0,禁止输入
            ""
        } else if (destLength - replacedLength + sourceLength > mMax) {
            //如果超出最大长度，则根据剩余长度截取部分输入字符串
            if (source != null) {
                buffer.setLength(0)
                // Starts from the dest length without the replaced span and adds each character's
                // GBK length from index 0. It stops at the first character that would pass mMax;
                // if each character counted 2 with 8 of 10 used, one character is kept.
                destLength -= replacedLength
                var i = 0
                run {
                    val length = source.length
                    while (i < length) {
                        val c = source[i]
                        destLength += SizeUtil.lengthByGBK(c.toString())
                        if (destLength > mMax) {
                            break
                        }
                        buffer.append(c)
                        i++
                    }
                }
                // If not even the first character fits, the whole insertion is rejected.
                if (TextUtils.isEmpty(buffer)) {
                    ""
                } else {
                    buffer.toString()
                }
            } else {
                ""
            }
        } else {
            // If keep covers the number of inserted chars, null accepts the input as typed.
            if (keep >= (end - start)) {
                null
            } else {
                var index: Int = if (source != null) {
                    start + keep
                } else {
                    0
                }
                //避免截断在 emoji 等代理对字符中间
                if (source != null) {
                    // A high surrogate at index - 1 would split a surrogate pair, so the cut moves
                    // back one char; if nothing remains, the input is rejected.
                    if (Character.isHighSurrogate(source[index - 1])) {
                        if (--index == start) {
                            return ""
                        }
                    }
                }
                source?.subSequence(start, index)
            }
        }
    }
}
