/*
 * Wraps a single mutable tab string and has no other state or behaviour.
 */
package com.hs.quotes.common.bus

class WarrantTab(var tab: String)
