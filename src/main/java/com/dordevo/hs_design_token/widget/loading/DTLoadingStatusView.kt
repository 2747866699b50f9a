/*
 * Shows one of three stacked panels (loading, empty, failed) inside a RelativeLayout, or hides
 * itself entirely on success. The constructor inflates the layout and reads styled attributes into
 * the text, icon and animation fields. bindViews then looks up the child views and pushes those
 * values into them. The public loading, empty, failed and success calls all go through
 * applyStatus, which sets this view's visibility and the three panel visibilities and records
 * status. Disabling the view hides it and makes success, empty and failed return without effect,
 * while loading still runs. enableNestedScrolling can move the view into a NestedScrollView that
 * then mirrors its visibility.
 */
package com.dordevo.hs_design_token.widget.loading

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.widget.NestedScrollView
import designstyle.setSVGDrawableOnView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.DTRelativeLayout
import com.dordevo.hs_design_token.widget.textview.HSDTTextView
import com.dordevo.hs_design_token.widget.uibase.DTImageView

class DTLoadingStatusView : DTRelativeLayout, DTMarker {

	companion object {
		const val LOADING_VERTICAL_CENTER = 0

		const val LOADING_VERTICAL_TOP = 1

		const val STATUS_LOADING = 16

		const val STATUS_SUCCESS = 17

		const val STATUS_FAILED = 18

		const val STATUS_EMPTY = 19
	}

	/**
	 * Last value passed to applyStatus; starts as STATUS_LOADING and can be changed only through
	 * the status methods.
	 */
	var status = STATUS_LOADING
		private set

	var failedText: String? = null
	var failedIconSvg: String? = null
	var failedIconDrawable: Drawable? = null
	var refreshText: String? = null
	var animationAssetPath: String? = null
	var emptyIconSvg: String? = null
	var emptyIconDrawable: Drawable? = null
	var emptyText: String? = null
	var emptyClickText: String? = null

	/**
	 * Set only by wrapInNestedScrollView; while it is null, setVisibility affects this view alone.
	 */
	private var scrollContainer: NestedScrollView? = null

	var ivFailed: DTImageView? = null

	var tvFailed: HSDTTextView? = null

	var btnRefresh: HSDTTextView? = null

	var refreshAnimation: DTLottieImageView? = null

	var vgReload: ViewGroup? = null

	var ivEmpty: DTImageView? = null

	var tvEmptyAddView: HSDTTextView? = null

	var tvEmpty: HSDTTextView? = null

	var llLoadingContent: ViewGroup? = null

	var llEmpty: ViewGroup? = null

	var llFailed: ViewGroup? = null

	/**
	 * Gravity mode last applied by applyLoadingGravity, used to skip repeat calls with the same
	 * mode.
	 */
	private var loadingGravity = LOADING_VERTICAL_CENTER

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

		// Children must be inflated before bindViews looks them up by id.
		inflate(context, getLayoutRes(), this)
		val typedArray = context.obtainStyledAttributes(
			attrs,
			R.styleable.DTLoadingStatusView, defStyleAttr, 0
		)
		typedArray.run {
			failedText = getString(R.styleable.DTLoadingStatusView_dt_loading_fail_tips)
			failedIconSvg = getString(R.styleable.DTLoadingStatusView_dt_loading_fail_icon_svg)
			// getResourceId falls back to the default no-network image when the attribute is
			// absent, so this field is filled even without XML configuration.
			failedIconDrawable = resources.getDrawable(
				getResourceId(
					R.styleable.DTLoadingStatusView_dt_loading_fail_icon,
					R.drawable.img_default_nonetwork
				)
			)
			refreshText = getString(R.styleable.DTLoadingStatusView_dt_loading_refresh_text)
			animationAssetPath =
				getString(R.styleable.DTLoadingStatusView_dt_loading_animationView_lottie)
			emptyText = getString(R.styleable.DTLoadingStatusView_dt_loading_empty_tips)
			emptyIconSvg = getString(R.styleable.DTLoadingStatusView_dt_loading_empty_icon_svg)
			// Same fallback as above, using the default no-data image.
			emptyIconDrawable = resources.getDrawable(
				getResourceId(
					R.styleable.DTLoadingStatusView_dt_loading_empty_icon,
					R.drawable.img_default_nodata
				)
			)
			emptyClickText = getString(R.styleable.DTLoadingStatusView_dt_loading_empty_click_text)
		}
		// Recycled before bindViews because every attribute value has already been copied into
		// fields.
		typedArray.recycle()
		bindViews()
	}

	protected fun getLayoutRes(): Int = R.layout.dt_loading_view

	fun setStatusChangedListener(statusChangedListener: StatusChangedListener?) {}

	private fun wrapInNestedScrollView(parent: ViewGroup?) {
		if (parent == null) {
			return
		}
		scrollContainer = inflate(context, R.layout.dt_loading_view_nested, null) as NestedScrollView
		// Index and params are read before removal so the scroll container takes exactly this
		// view's slot and size in the parent.
		val index = parent.indexOfChild(this)
		val params = layoutParams
		// A view can have only one parent, so it must be removed before being added to the scroll
		// container.
		parent.removeView(this)
		parent.addView(scrollContainer, index, params)
		// Copies the params into plain ViewGroup.LayoutParams, keeping only width and height
		// inside the scroll container.
		scrollContainer!!.addView(this, ViewGroup.LayoutParams(params))
	}

	private fun bindViews() {
		// Runs before the fields below are assigned; this works because setStatusVisibilities
		// looks the panels up by id instead of reading those fields.
		applyStatus(STATUS_LOADING)

		ivFailed = findViewById(R.id.iv_failed)
		tvFailed = findViewById(R.id.tv_failed)
		btnRefresh = findViewById(R.id.btn_refresh)
		refreshAnimation = findViewById(R.id.refresh_animation)
		vgReload = findViewById(R.id.view_reload)
		ivEmpty = findViewById(R.id.iv_empty)
		tvEmptyAddView = findViewById(R.id.extra_empty_add)
		tvEmpty = findViewById(R.id.tv_empty)
		llLoadingContent = findViewById(R.id.layout_loading)
		llEmpty = findViewById(R.id.layout_empty)
		llFailed = findViewById(R.id.layout_failed)

		// The SVG is applied first and the drawable background afterwards, so both can end up on
		// the same image view.
		emptyIconSvg?.let { svg ->
			ivEmpty?.let { view ->
				view.setSVGDrawableOnView(
					context,
					view,
					svg
				)
			}
		}
		emptyIconDrawable?.let { ivEmpty?.background = it }
		this.emptyText?.let { tvEmpty?.text = it }
		this.emptyClickText?.let { tvEmptyAddView?.text = it }

		failedIconSvg?.let { svg ->
			ivFailed?.let { view ->
				view.setSVGDrawableOnView(
					context,
					view,
					svg
				)
			}
		}
		failedIconDrawable?.let { ivFailed?.background = it }
		failedText?.let { tvFailed?.text = it }

		refreshText?.let { btnRefresh?.text = it }
		animationAssetPath?.let { refreshAnimation?.updateLottie(it) }

		// Gives all three panels the same theme background; a single panel can be overridden
		// afterwards with the setters below.
		allStatusBg(resources.getColor(R.color.bg_color_1))
	}

	private fun setStatusVisibilities(
		loadingVisibility: Int,
		emptyVisibility: Int,
		failedVisibility: Int
	) {
		findViewById<ViewGroup>(R.id.layout_loading).visibility = loadingVisibility
		findViewById<ViewGroup>(R.id.layout_empty).visibility = emptyVisibility
		findViewById<ViewGroup>(R.id.layout_failed).visibility = failedVisibility
	}

	fun setLoadingBgColor(@ColorInt i: Int) {
		llLoadingContent?.setBackgroundColor(i)
	}

	fun setEmptyBgColor(@ColorInt i: Int) {
		llEmpty?.setBackgroundColor(i)
	}

	fun setFailedBgColor(@ColorInt i: Int) {
		llFailed?.setBackgroundColor(i)
	}

	fun setEmptyIconSrc(res: Int) {
		ivEmpty?.setImageResource(res)
	}

	/**
	 * A null listener clears the click handler but leaves vgReload's current visibility as it is.
	 */
	fun setOnLoadingFailedListener(failedClickListener: OnClickListener?) {
		vgReload?.setOnClickListener(failedClickListener)
		if (failedClickListener != null) {
			vgReload?.visibility = VISIBLE
		}
	}

	fun allStatusBg(@ColorInt i: Int) {
		setFailedBgColor(i)
		setEmptyBgColor(i)
		setLoadingBgColor(i)
	}

	fun setLoadingVerticalGravity(gravity: Int) {}

	/**
	 * Applies [gravity] only when it differs from the current mode.
	 */
	fun setLoadingVerticalGravity(gravity: Int, margin: Int) {
		// Example: with loadingGravity at LOADING_VERTICAL_CENTER, a call with
		// LOADING_VERTICAL_CENTER returns here even if margin differs, so a new margin alone is
		// not applied.
		if (gravity == loadingGravity) {
			return
		}
		val loadingView: ViewGroup = findViewById(R.id.layout_loading)
		val emptyView: ViewGroup = findViewById(R.id.layout_empty)
		val failedView: ViewGroup = findViewById(R.id.layout_failed)
		applyLoadingGravity(gravity, margin, loadingView)
		applyLoadingGravity(gravity, margin, emptyView)
		applyLoadingGravity(gravity, margin, failedView)
	}

	fun setOnLoadingEmptyClickListener(emptyClickListener: OnClickListener) {
		tvEmptyAddView?.setOnClickListener(emptyClickListener)
	}

	/**
	 * Places [view] at the top with [margin] for [LOADING_VERTICAL_TOP], otherwise centers it.
	 */
	private fun applyLoadingGravity(gravity: Int, margin: Int, view: ViewGroup?) {
		// Views whose params are not RelativeLayout.LayoutParams are skipped, and loadingGravity
		// is then left unchanged for them.
		if (view != null && view.layoutParams is RelativeLayout.LayoutParams) {
			val params = view.layoutParams as RelativeLayout.LayoutParams
			// Top mode swaps CENTER_IN_PARENT for CENTER_HORIZONTAL, so the panel stays centered
			// across but sits margin pixels below the top; any other value restores full centering
			// and clears the margin.
			if (gravity == LOADING_VERTICAL_TOP) {
				params.removeRule(RelativeLayout.CENTER_IN_PARENT)
				params.addRule(RelativeLayout.CENTER_HORIZONTAL)
				params.topMargin = margin
			} else {
				params.addRule(RelativeLayout.CENTER_IN_PARENT)
				params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
				params.topMargin = 0
			}
			loadingGravity = gravity
			view.requestLayout()
		}
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		// Disabling hides the whole view; re-enabling does not show it again, which happens on the
		// next loading call or on an empty or failed call.
		if (!enabled) {
			visibility = GONE
		}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		setLoadingVerticalGravity(loadingGravity)
	}

	override fun setVisibility(visibility: Int) {
		super.setVisibility(visibility)
		// Keeps the wrapping NestedScrollView, if any, in step so a hidden status view leaves no
		// empty scroll area.
		scrollContainer?.visibility = visibility
	}

	private fun applyStatus(status: Int) {

		when (status) {
			STATUS_LOADING -> {
				// Showing goes through setVisibility, so a wrapping scroll container becomes
				// visible too.
				if (visibility != VISIBLE) {
					visibility = VISIBLE
				}
				setStatusVisibilities(VISIBLE, GONE, GONE)
			}
			// Success only hides this view; panel visibilities keep their last values until the
			// next status call.
			STATUS_SUCCESS -> visibility = GONE
			STATUS_FAILED -> {
				if (visibility != VISIBLE) {
					visibility = VISIBLE
				}
				setStatusVisibilities(GONE, GONE, VISIBLE)
			}
			STATUS_EMPTY -> {
				if (visibility != VISIBLE) {
					visibility = VISIBLE
				}
				setStatusVisibilities(GONE, VISIBLE, GONE)
			}
		}

		this.status = status
	}

	fun loading() = applyStatus(STATUS_LOADING)

	/**
	 * With no argument this reuses the stored emptyText and keeps the current icon.
	 */
	fun empty(text: String? = emptyText) = empty(text, 0)

	/** Hides the empty-state icon and shows [text] only. */
	fun emptyOnlyText(text: String?) = empty(text, -1)

	fun success() {
		// Ignored while disabled, so a disabled view stays hidden instead of being switched to a
		// state.
		if (!isEnabled) {
			return
		}
		applyStatus(STATUS_SUCCESS)
	}

	fun emptyWithTextColor(text: String?, @ColorInt textColor: Int) {
		empty(text, 0)
		// A textColor of 0 counts as no color, so the text keeps its current color.
		if (text != null && textColor != 0) {
			tvEmpty?.setTextColor(textColor)
		}
	}

	/**
	 * @param emptyIcon `0` keeps the current icon, `-1` hides it, otherwise sets a drawable.
	 */
	fun empty(text: String?, emptyIcon: Int) {
		if (!isEnabled) {
			return
		}
		applyStatus(STATUS_EMPTY)
		// A non-null text is stored in emptyText so a later empty() without arguments shows it
		// again.
		text?.let {
			emptyText = it
			tvEmpty?.text = it
		}
		when {
			// Only this branch touches the icon's visibility, so after -1 a later call with 0 or a
			// resource id does not make it visible again.
			emptyIcon == -1 -> ivEmpty?.visibility = GONE
			emptyIcon != 0 -> ivEmpty?.setImageResource(emptyIcon)
			else -> Unit
		}
	}

	fun failed(text: String?) = failed(text, showFailedIcon = true, showReloadBtn = true)

	/** Hides the failed-state icon and shows [text] only. */
	fun failedOnlyText(text: String?) = failed(text, showFailedIcon = false, showReloadBtn = false)

	/** Hides the reload hint; keeps the failed text and icon unchanged. */
	fun failedWithoutReload() = failed(text = null, showFailedIcon = null, showReloadBtn = false)

	/**
	 * For each flag, null leaves the current visibility untouched; for example,
	 * failedWithoutReload hides vgReload but keeps the icon and text as they were.
	 */
	fun failed(text: String?, showFailedIcon: Boolean?, showReloadBtn: Boolean?) {
		if (!isEnabled) {
			return
		}
		applyStatus(STATUS_FAILED)
		text?.let { failedText = text; tvFailed?.text = text }
		showReloadBtn?.let { vgReload?.visibility = if (showReloadBtn) VISIBLE else GONE }
		showFailedIcon?.let { ivFailed?.visibility = if (showFailedIcon) VISIBLE else GONE }
	}

	fun enableNestedScrolling() {
		// If the view already has a parent, the wrap happens now; otherwise it waits for the first
		// attach to a window.
		val parent = parent as? ViewGroup
		if (parent != null) {
			wrapInNestedScrollView(parent)
		} else {
			addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
				override fun onViewAttachedToWindow(v: View) {
					// Removing itself first makes the wrap run once, even if the view is attached
					// again later.
					removeOnAttachStateChangeListener(this)
					wrapInNestedScrollView(v.parent as ViewGroup)
				}

				override fun onViewDetachedFromWindow(v: View) = Unit
			})
		}
	}

	interface StatusChangedListener
}
