package com.dordevo.post.post.editor.span

import android.text.style.QuoteSpan

/**
 * Marks the lines of a long text that are quoted: drawn with the quote bar, written out as a
 * blockquote.
 */
class HsQuoteSpan : QuoteSpan()
