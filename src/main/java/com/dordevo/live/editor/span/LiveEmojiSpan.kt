package com.dordevo.live.editor.span

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An emoji or badge image inside a live room's text line.
 */
class LiveEmojiSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment)
