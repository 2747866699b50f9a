/*
 * Wraps a fragment in a producer returning that same instance.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.fragment.app.Fragment

internal fun FragmentOwnerProvider(fragment: Fragment): () -> Fragment = { fragment }
