package theme

/** A drawable that redraws itself in the current skin's colours (see AttentionImageView.applySkin). */
interface SkinDrawable {
    fun applySkin()
}
