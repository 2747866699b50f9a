/*
 * Event holding one asset string; the rank screen clears its sticky copy.
 */
package com.bravodex.quotes.crypto.event

import com.hs.kmp.biz.event.Events

class CryptoAsset(val asset: String) : Events() {
}
