/*
 * Lottie animation view whose JSON asset path, image folder, looping and auto-play come from XML
 * attributes, loaded once at construction. updateLottie loads a new animation and either plays or
 * cancels it, and onVisibilityChanged pauses and resumes playback when auto-play is on.
 */
package com.dordevo.hs_design_token.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dordevo.hs_design_token.R

class DTLottieImageView : LottieAnimationView {

	private var jsonPath: String? = null
	private var imagesPath: String? = null
	private var loop: Boolean? = null
	private var autoPlay = false

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

		val typedArray =
			context.obtainStyledAttributes(attrs, R.styleable.DTLottieImageView, defStyleAttr, 0)

		typedArray.run {
			jsonPath =
				getString(R.styleable.DTLottieImageView_dt_lottie_json_path)
			imagesPath =
				getString(R.styleable.DTLottieImageView_dt_lottie_images_path)
			// Defaults to true, so animations repeat forever unless the attribute turns looping
			// off.
			loop =
				getBoolean(R.styleable.DTLottieImageView_dt_lottie_loop, true)
			autoPlay = getBoolean(R.styleable.DTLottieImageView_dt_lottie_auto_play, false)
		}
		typedArray.recycle()
		// With no dt_lottie_json_path attribute, jsonPath is null and nothing is loaded.
		loadConfiguredAnimation()
	}

	private fun loadConfiguredAnimation() = updateLottie(jsonPath, autoPlay)

	override fun onVisibilityChanged(changedView: View, visibility: Int) {
		super.onVisibilityChanged(changedView, visibility)

		// Only views configured with auto-play react to visibility; others keep whatever playback
		// state callers set.
		if (autoPlay) {
			if (visibility == VISIBLE) {
				if (!isAnimating) {
					playAnimation()
				}
			} else {
				if (isAnimating) {
					pauseAnimation()
				}
			}
		}
	}

	/**
	 * The default isAutoPlay of true means a call with only a path starts playback, as
	 * DTLoadingStatusView does; a null path leaves the current animation untouched.
	 */
	fun updateLottie(path: String?, isAutoPlay: Boolean = true) {
		path?.let { json ->

			this.setImageAssetsFolder(this@DTLottieImageView.imagesPath)
			this.setAnimation(json)
			// A repeatCount of 0 plays the animation once.
			this.repeatCount = if (this@DTLottieImageView.loop == true) LottieDrawable.INFINITE else 0
			if (isAutoPlay) {
				this.playAnimation()
			} else {
				this.cancelAnimation()
			}
		}
	}
}
