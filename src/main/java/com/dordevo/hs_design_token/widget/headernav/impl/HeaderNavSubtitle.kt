/*
 * Renders the header subtitle in one of several forms chosen by dtNavSubtitleType: an account
 * dropdown with an icon, plain text, text with a market state badge, or a row of change values
 * separated by spacing spans. setupWithAttr sets the typography, picks the badge style and wires
 * the click target, while bindData maps each incoming ValueHolder onto the views for the
 * configured type. Each branch casts the holder to the item subtype it needs and returns early if
 * the cast fails, keeping whatever view changes were already made.
 */
package com.dordevo.hs_design_token.widget.headernav.impl

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.headernav.AbsHeaderNavItem
import com.dordevo.hs_design_token.widget.headernav.HeaderNavAttr
import com.dordevo.hs_design_token.widget.headernav.IconNavItem
import com.dordevo.hs_design_token.widget.headernav.ListNavItem
import com.dordevo.hs_design_token.widget.headernav.MarketNavItem
import com.dordevo.hs_design_token.widget.headernav.NavStyle
import com.dordevo.hs_design_token.widget.headernav.NavSubtitleType
import com.dordevo.hs_design_token.widget.headernav.NavType
import com.dordevo.hs_design_token.widget.headernav.SpaceSpan
import com.dordevo.hs_design_token.widget.headernav.ValueHolder
import com.dordevo.hs_design_token.widget.marketstate.DtMarketState
import com.dordevo.hs_design_token.widget.marketstate.Type
import com.dordevo.hs_design_token.widget.marketstate.impl.MarketState
import viewbinding.HeaderNavSubtitleBinding

internal class HeaderNavSubtitle(
    attrs: HeaderNavAttr,
    container: ViewGroup
) : AbsHeaderNavItem<HeaderNavSubtitleBinding, ValueHolder<*>>(attrs, container) {

    // Shows the market state next to the subtitle text, or hides it when there is none.
    private fun updateMarketState(marketState: MarketState?, stateView: DtMarketState) {
        if (marketState != null) {
            stateView.updateUIWithData(marketState)
            stateView.visibility = View.VISIBLE
            // Cloning from the root keeps every existing constraint, so applying the set changes
            // only the start margin of the subtitle text, which makes room for the visible badge.
            val set = ConstraintSet()
            set.clone(viewBinding.root)
            set.setMargin(R.id.subtitle_text, ConstraintSet.START, attrs.dtNavSubtitleMarginStart)
            set.applyTo(viewBinding.root)
            return
        }
        stateView.visibility = View.GONE
    }

    override fun bindData(data: ValueHolder<*>?) {
        // A null holder changes nothing, so the views keep what the previous bind left.
        if (null == data) return
        when (attrs.dtNavSubtitleType) {
            NavSubtitleType.SingleAccount -> {
                viewBinding.marketState.visibility = View.GONE
                viewBinding.subtitleText.visibility = View.GONE
                viewBinding.subtitleDropdown.visibility = View.VISIBLE
                // Visibility is switched before this cast, so a holder that is not an IconNavItem
                // returns with the dropdown shown and its title and icon unchanged.
                val iconData = data as? IconNavItem ?: return
                viewBinding.subtitleSelector.setSelectorTitle(iconData.value)
                viewBinding.subtitleSelector.setSelectorStartIcon(iconData.icon)
                // The end icon is the only difference from MultiAccount: it is hidden for a single
                // account and shown for multiple accounts.
                viewBinding.subtitleSelector.showEndIcon(show = false)
                viewBinding.subtitleSelector.updateSelectorTitleAppearance(
                    attrs.dtNavSubtitleColor,
                    attrs.dtNavSubtitleTypography
                )
                viewBinding.subtitleSelector.isSelected = true
            }

            NavSubtitleType.MultiAccount -> {
                viewBinding.marketState.visibility = View.GONE
                viewBinding.subtitleText.visibility = View.GONE
                viewBinding.subtitleDropdown.visibility = View.VISIBLE
                val iconData = data as? IconNavItem ?: return
                viewBinding.subtitleSelector.isSelected = true
                viewBinding.subtitleSelector.setSelectorTitle(iconData.value)
                viewBinding.subtitleSelector.setSelectorStartIcon(iconData.icon)
                viewBinding.subtitleSelector.updateSelectorTitleAppearance(
                    attrs.dtNavSubtitleColor,
                    attrs.dtNavSubtitleTypography
                )
                viewBinding.subtitleSelector.showEndIcon(show = true)
            }

            NavSubtitleType.Normal, NavSubtitleType.Delay -> {
                viewBinding.marketState.visibility = View.GONE
                viewBinding.subtitleText.visibility = View.VISIBLE
                viewBinding.subtitleDropdown.visibility = View.GONE
                // A non-String value gives null here, which leaves the TextView empty.
                val textAny = data.value as? String
                viewBinding.subtitleText.setTextColor(attrs.dtNavSubtitleColor)
                viewBinding.subtitleText.setTypography(attrs.dtNavSubtitleTypography)
                viewBinding.subtitleText.text = textAny
                // Delay reuses the Normal text path and adds the badge. The badge was already set
                // to GONE above, so a holder without market data keeps it hidden.
                if (NavSubtitleType.Delay == attrs.dtNavSubtitleType) {
                    val marketData = data as? MarketNavItem ?: return
                    updateMarketState(marketData.marketState, viewBinding.marketState)
                }
            }

            NavSubtitleType.Change -> {
                // Unlike the other branches, this one does not hide the badge first; its
                // visibility is set only by updateMarketState at the end.
                viewBinding.subtitleText.visibility = View.VISIBLE
                viewBinding.subtitleDropdown.visibility = View.GONE
                viewBinding.subtitleText.setTypography(attrs.dtNavSubtitleTypography)
                val listData = data as? ListNavItem ?: return
                // The color comes from the item rather than dtNavSubtitleColor, so each bind can
                // color the change values.
                viewBinding.subtitleText.setTextColor(listData.subtitleColor)
                // If the value is null, the method returns here and the previous text stays on
                // screen.
                val list = listData.value as List<String>? ?: return
                viewBinding.subtitleText.text = SpannedString(SpannableStringBuilder().apply {
                    list.forEachIndexed { index, s ->
                        append(s)
                        // length is measured after the append, so this is the index where s
                        // begins.
                        val spanStart = length - s.length
                        // Every non-empty item after the first gets a SpaceSpan on its first character to
                        // open a gap of dtNavSubtitleChangeMargin. For example, ["+1.2", "+0.5%"]
                        // builds "+1.2+0.5%" with the span on 4 until 5.
                        if (index != 0 && index < list.size && s.isNotEmpty()) {
                            // endInclusive is passed as the exclusive end, so the span covers
                            // exactly the first character of the item.
                            val range = spanStart..spanStart + 1
                            setSpan(
                                SpaceSpan(attrs.dtNavSubtitleChangeMargin),
                                range.start,
                                range.endInclusive,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                })
                // Runs only after the text is built. A null marketState hides the badge.
                updateMarketState(listData.marketState, viewBinding.marketState)
            }
        }
    }

    override fun setupViewBinding(inflater: LayoutInflater, parent: ViewGroup): HeaderNavSubtitleBinding {
        return HeaderNavSubtitleBinding.inflate(inflater, parent, true)
    }

    override fun setupWithAttr(attrs: HeaderNavAttr) {
        viewBinding.subtitleText.setTypography(attrs.dtNavSubtitleTypography)
        // The Simple badge is used only for a Center-style NORMAL header; every other combination
        // gets Full.
        viewBinding.marketState.updateUIWithType(
            if (attrs.dtNavStyle == NavStyle.Center && attrs.dtNavType == NavType.NORMAL)
                Type.Simple
            else
                Type.Full
        )
        when (attrs.dtNavSubtitleType) {
            // The account types take taps on the whole dropdown, and every other type takes them
            // only on the text view.
            NavSubtitleType.SingleAccount, NavSubtitleType.MultiAccount -> {
                viewBinding.subtitleDropdown.setOnClickListener(clickListener)
            }

            else -> {
                viewBinding.subtitleText.setOnClickListener(clickListener)
            }
        }
    }
}
