/*
 * Attaches a bottom-anchored entry card over a watchlist list and drives it from presenter states,
 * but only for groupId "1" or "2". Construction adds the card and its theme and scroll listeners,
 * and starts feeding uiState into render. load then resets and, when AiWatchlistGuideGate allows,
 * enables rendering and asks the presenter to load. render shows, relabels or resets the card, and
 * on first show watches pre-draws so it can call onEntryShown. Scrolling slides the card away and
 * back unless setEntryVisible(true) pins it.
 */
package com.dordevo.stock.watchlist.ai

import android.content.res.Resources
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import app.quotes.ThemeMode
import app.watchlist.binding.AiWatchlistEntryBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.aiwatchlist.di.AiWatchlistModule
import com.hs.kmp.biz.quote.aiwatchlist.presentation.AiWatchlistPresenter
import com.hs.kmp.biz.quote.aiwatchlist.presentation.AiWatchlistUIState
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.util.WatchSensorsManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import eventbus.EventBus2
import router.ProviderHub

@Instrumented
class AiWatchlistEntryController(
    private val fragment: Fragment,
    private val groupId: String,
    private val overlayParent: ViewGroup,
    private val recyclerView: RecyclerView,
    private val onEntryShown: () -> Unit
) {
    /**
     * A null market leaves presenter null and makes init, load and clicks do nothing; e.g. groupId
     * "3".
     */
    private val market = when (groupId) {
        "1" -> "HK"
        "2" -> "US"
        else -> null
    }
    /**
     * Bound to the fragment's view lifecycle scope, so build this controller only while the
     * fragment has a view.
     */
    private val presenter = market?.let {
        AiWatchlistModule.createPresenter(fragment.viewLifecycleOwner.lifecycleScope)
    }
    private val binding = AiWatchlistEntryBinding.inflate(fragment.layoutInflater)
    private val root = binding.root
    private val scrollDelegate = ActivityDelegate(fragment.resources.dpToPx(8))
    /**
     * Set only by load after the gate passes; while false, render drops every state and
     * isEntryReady reports false.
     */
    private var enabled = false
    /**
     * True once a state with showEntry has arrived; only reset clears it.
     */
    private var hasEntry = false
    private var visible = false
    private var hidden = false
    private var lastState: AiWatchlistUIState? = null
    private var renderJob: Job? = null
    /**
     * The observer the pre-draw listener was added to, kept so the listener can be removed even
     * after the card's observer changes.
     */
    private var preDrawObserver: ViewTreeObserver? = null

    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        // Runs before each frame until the card first counts as ready, then unregisters itself and
        // reports once; returning true never cancels the frame.
        override fun onPreDraw(): Boolean {
            if (isEntryReady()) {
                removePreDrawObserver()
                Logger.debug("AiWatchlistGuide", "entry ready; tab=$market")
                onEntryShown()
            }

            return true
        }
    }

    private val eventListener = object : EventBus2.EventListener { override fun onSkinChanged() = refreshTheme() }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Skipped without an entry or while pinned visible; a null from evaluate keeps the
            // card as it is, otherwise true hides it and false shows it, animated.
            if (!hasEntry || visible) return
            val nextHidden = scrollDelegate.evaluate(
                recyclerView.computeVerticalScrollOffset(),
                recyclerView.canScrollVertically(-1),
                recyclerView.computeVerticalScrollRange(),
                recyclerView.computeVerticalScrollExtent()
            ) ?: return
            setHidden(nextHidden, true)
        }
    }

    init {
        if (market != null && presenter != null) {
            overlayParent.clipChildren = false
            overlayParent.addView(
                root,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    fragment.resources.dpToPx(72),
                    Gravity.BOTTOM
                )
            )
            overlayParent.bringChildToFront(root)
            applyTheme()
            EventBus2.getInstance().register(eventListener)
            setLabel(MR.strings.menu_app_watchlist1_5.toLocal())
            root.setOnClickListener { handleClick() }
            recyclerView.addOnScrollListener(scrollListener)
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                presenter.uiState.collectLatest { render(it) }
            }
        }
    }

    private fun showRoot() {
        root.visibility = View.VISIBLE
    }

    private fun refreshTheme() {
        applyTheme()
    }

    private fun applyTheme() {
        val isNight = ThemeMode.isDarkTheme()
        binding.cardLayout.setBackgroundResource(
            if (isNight) R.drawable.ai_watchlist_entry_background_night
            else R.drawable.ai_watchlist_entry_background
        )
        binding.textView.setTextColor(
            ContextCompat.getColor(
                root.context,
                if (isNight) R.color.ai_watchlist_entry_text_night
                else R.color.ai_watchlist_entry_text
            )
        )
        // The shadow view reads the theme inside onDraw, so invalidating it is enough to recolor
        // it.
        binding.entryShadow.invalidate()
    }

    private fun removePreDrawObserver() {
        val observer = preDrawObserver ?: return
        // A dead observer cannot remove listeners, so the card's current observer is used instead.
        val target = if (observer.isAlive) observer else binding.cardLayout.viewTreeObserver
        if (target.isAlive) target.removeOnPreDrawListener(preDrawListener)
        preDrawObserver = null
    }

    private fun Resources.dpToPx(value: Int): Int {
        // Rounds to the nearest pixel: 72dp at density 1.33 gives 95.76 + 0.5 = 96.26, truncated
        // to 96.
        return (value * displayMetrics.density + 0.5f).toInt()
    }

    fun load() {
        val currentMarket = market ?: return
        val currentPresenter = presenter ?: return
        // Disabled and reset before the gate check, so a failing gate still hides any earlier
        // entry and later states are ignored.
        enabled = false
        reset()
        if (!AiWatchlistGuideGate.isEnabled()) return
        enabled = true
        currentPresenter.loadRaw(currentMarket)
    }

    private fun reset() {
        // Clears the entry state but leaves enabled as it is; the scroll baseline goes back to
        // offset 0.
        removePreDrawObserver()
        hasEntry = false
        visible = false
        lastState = null
        renderJob?.cancel()
        resetView()
        scrollDelegate.setOffset()
    }

    private fun resetView() {
        root.animate().cancel()
        root.visibility = View.GONE
        root.translationY = 0f
        root.alpha = 1f
        hidden = false
        root.isEnabled = true
        binding.cardLayout.isEnabled = true
    }

    private fun handleClick() {
        val currentMarket = market ?: return
        val state = lastState ?: return
        if (!hasEntry) return
        // Tracked before any navigation, so a click counts even when there is no redirect.
        WatchSensorsManager.aiWatchlistClick(if (currentMarket == "US") "美股" else "港股")
        if (state.redirectType.isBlank()) {
            Logger.debug("AiWatchlistEntry", "redirectType missing; click tracked without navigation")
            return
        }
        ProviderHub.dispatchRedirect(
            fragment.requireContext(),
            state.redirectType,
            state.redirectValueJson
        )
    }

    private fun render(state: AiWatchlistUIState) {
        // Loading states, and any state arriving while disabled, are dropped without being stored.
        if (state.isLoading || !enabled) return
        lastState = state
        // An error is only logged; whether the card hides depends on showEntry alone.
        if (!state.errorMessage.isNullOrEmpty()) {
            Logger.debug(
                "AiWatchlistEntry",
                "entry request failed; hide entry: ${state.errorMessage}"
            )
        }
        if (!state.showEntry) {
            reset()
            return
        }
        // Only the change from no entry to entry starts ready watching, so label-only updates
        // don't fire onEntryShown again.
        val shouldObserveReady = !hasEntry
        hasEntry = true
        val label = state.displayText.takeIf { it.isNotBlank() }
            ?: MR.strings.menu_app_watchlist1_5.toLocal()
        if (state.isFallbackTextMissing) {
            Logger.debug("AiWatchlistEntry", "fallback text missing; use local resource")
        }
        setLabel(label)
        showRoot()
        updateVisibility()
        if (shouldObserveReady) {
            removePreDrawObserver()
            val observer = binding.cardLayout.viewTreeObserver
            observer.addOnPreDrawListener(preDrawListener)
            preDrawObserver = observer
        }
        // Each render cancels the old highlight timer; a highlighted state starts a new one that
        // clears it after 5 seconds unless cancelled first.
        renderJob?.cancel()
        if (state.isHighlight) {
            renderJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                delay(5_000)
                presenter?.clearHighlight()
            }
        }
    }

    private fun updateVisibility() {
        // Re-bases the scroll baseline at the current offset and shows the card at once, so the
        // next hide needs 8dp of fresh travel.
        scrollDelegate.setOffset(recyclerView.computeVerticalScrollOffset())
        setHidden(false, animated = false)
    }

    private fun setLabel(text: CharSequence) {
        binding.textView.text = text
        root.contentDescription = text
    }

    private fun setHidden(newHidden: Boolean, animated: Boolean) {
        // Animated calls stop when nothing changes; immediate calls always apply and cancel a
        // running slide. A hidden card is disabled, moved 64dp down and faded out.
        if (animated && hidden == newHidden) return
        hidden = newHidden
        root.isEnabled = !newHidden
        binding.cardLayout.isEnabled = !newHidden
        root.animate().cancel()
        val offset = if (newHidden) fragment.resources.dpToPx(64).toFloat() else 0f
        val targetAlpha = if (newHidden) 0f else 1f
        if (!animated) {
            root.translationY = offset
            root.alpha = targetAlpha
            return
        }
        root.animate()
            .translationY(offset)
            .alpha(targetAlpha)
            .setDuration(180)
            .start()
    }

    fun getGuideTarget(): View = binding.cardLayout

    fun isEntryReady(): Boolean {
        val target = binding.cardLayout
        // Ready also needs the card fully on screen: its visible rect must match its size and lie
        // inside the window's, so a 300x56 card cut to 300x30 fails.
        if (!enabled || !hasEntry || hidden || !target.isShown ||
            target.width == 0 || target.height == 0
        ) {
            return false
        }
        val targetRect = Rect()
        val rootRect = Rect()

        return target.getGlobalVisibleRect(targetRect) &&
                root.rootView.getGlobalVisibleRect(rootRect) &&
                targetRect.width() == target.width &&
                targetRect.height() == target.height &&
                rootRect.contains(targetRect)
    }

    /**
     * Stops rendering and ready watching but leaves the card as it is shown; load must run again
     * to re-enable it.
     */
    fun pause() {
        enabled = false
        visible = false
        removePreDrawObserver()
        renderJob?.cancel()
    }

    /**
     * true pins the card shown and mutes the scroll listener; false unpins it and re-bases
     * scrolling through updateVisibility, which also shows it.
     */
    fun setEntryVisible(value: Boolean) {
        visible = value
        if (value) {
            setHidden(false, animated = false)
            return
        }
        updateVisibility()
    }

    fun destroy() {
        // Undoes what init registered, closes the presenter and detaches the card.
        removePreDrawObserver()
        renderJob?.cancel()
        EventBus2.getInstance().unregister(eventListener)
        recyclerView.removeOnScrollListener(scrollListener)
        presenter?.close()
        (root.parent as? ViewGroup)?.removeView(root)
    }

    companion object
}
